package com.novell.service.ndps;

import com.novell.service.jncp.NSIException;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NDPSException extends NSIException
{

    /**
     * Loaded once, for the default locale, when the class initialises. If no bundle of this base
     * name exists, getBundle throws and the class fails to initialise.
     */
    private static final ResourceBundle resource = ResourceBundle.getBundle("com.novell.service.ndps.resources.NDPSLibResourceBundle");

    public NDPSException(int i)
    {
        super(i);
    }

    public NDPSException(int i, String s)
    {
        super(s, i, null);
    }

    public NDPSException(String s)
    {
        super(s, null);
    }

    public NDPSException(String s, Throwable throwable)
    {
        super(s, throwable);
    }

    public int getLibError()
    {
        return super.ccode;
    }

    /**
     * A nonzero code replaces any text passed in with the bundle text. An unknown code yields a
     * fallback, e.g. "\nNDPS Library Error: C0006h" for 786438.
     */
    public String getMessage()
    {
        String s;
        if(super.ccode == 0)
        {
            s = super.getMessage();
        } else
        {
            String s1 = Integer.toHexString(super.ccode);
            try
            {
                s = getString(s1.toUpperCase());
            }
            catch(MissingResourceException _ex)
            {
                s = new StringBuffer("\nNDPS Library Error: ").append(s1.toUpperCase()).append("h").toString();
            }
        }
        return s;
    }

    static String getString(String s)
        throws MissingResourceException
    {
        return resource.getString(s.toUpperCase());
    }
}
