package com.novell.search.Common;

import com.novell.search.Common.I18N.I18N;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * The base clase for all exceptions, which contains the generic localization
 * information for errors
 */
public class CommonException extends Exception
{
    /* The Resource Bundle (I18N) of the localized messages */
    private static I18N common_resource = null;
    /* Class name of the Resource Bundle */
    private static String common_messages =
            "com.novell.search.Common.I18N.CommonMessages";

    /**
     * The default message if the given error id is not found in the Resource Bundle
     */
    private static String default_message = "An unknown error has occured.";
    /**
     * The Exception ID
     */
    private String err_id = "DEFAULT";
    /**
     * The <code>Locale</code> used to look up the localized message
     */
    private Locale locale = null;
    /**
     * Optional arguments to be formatted using the message generated from err_id
     */
    private Object[] args;

    /**
     * Standard Constructor with err_id set to DEFAULT
     */
    public CommonException()
    {
        // Passes a null argument array, so the DEFAULT entry is looked up with no arguments to
        // format.
        this("DEFAULT", null);
    }

    /**
     * Constructor which allows the setting of err_id
     * @param id	The ID of the error
     */
    public CommonException(String id)
    {
        this(id, null);
    }

    /**
     * Constructor which allows the setting of err_id and the message arguments
     * @param id	The ID of the error
     * @param args	The arguments to be formatted into the message
     */
    public CommonException(String id, Object[] args)
    {
        // The bundle is loaded lazily and shared by every exception. A failed load leaves it null
        // and is retried by the next constructor.
        if (common_resource == null )
        {
            try
            {
                // If the bundle is missing, the field stays null and getMessage falls back to the
                // hard-coded default message.
                common_resource = new I18N(common_messages);
            }
            catch (MissingResourceException mse )
            {
                // Since the Common_resource is null it will be caught in
                // getMessage();
            }
        }

        err_id = id;
        this.args = args;
    }

    /**
     * Return the message associated with this exception
     * localized as defined by the Locale parameter
     *
     * @return String The localized message for this exception
     */
    public String getLocalizedMessage(Locale l)
    {
        // Stores the locale on the exception, so later getMessage calls keep using it.
        locale = l;
        return getMessage();
    }

    /**
     * Return the message associated with this exception
     * localized with the Locale last given to getLocalizedMessage,
     * or the default Locale if none was given.
     *
     * @return String The localized message for this exception
     */
    public String getMessage()
    {
        try
        {
            // Without a bundle there is nothing to look up, so the hard-coded text is returned.
            if (common_resource == null)
            {
                return default_message;
            }
            return common_resource.getString(err_id,args,locale);
        }
        // the resource wasn't found, try the DEFAULT message
        catch (MissingResourceException mse0)
        {
            try
            {
                // The fallback lookup passes no arguments, because the DEFAULT entry is formatted
                // without the original args.
                return common_resource.getString("DEFAULT", locale);
            }
            //even the default resource wasn't found, return default
            catch (MissingResourceException mse1)
            {
                // This is the last fallback, so getMessage always returns text rather than
                // throwing MissingResourceException.
                return default_message;
            }
        }
    }
}
