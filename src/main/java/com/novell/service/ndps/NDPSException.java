/*
 * Wraps an NDPS library error code and turns it into localized text. getMessage uses the code when
 * it is nonzero: its uppercase hex form is the key into a bundle loaded once at class
 * initialization. A missing key yields "NDPS Library Error: " plus the hex and "h".
 */
package com.novell.service.ndps;

import com.novell.service.jncp.NSIException;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class NDPSException extends NSIException
{

    private static final ResourceBundle resource = ResourceBundle.getBundle("com.novell.service.ndps.resources.NDPSLibResourceBundle");

    public NDPSException(int ccode)
    {
        super(ccode);
    }

    public NDPSException(int ccode, String message)
    {
        super(message, ccode, null);
    }

    public NDPSException(String message)
    {
        super(message, null);
    }

    public NDPSException(String message, Throwable throwable)
    {
        super(message, throwable);
    }

    public int getLibError()
    {
        return super.ccode;
    }

    public String getMessage()
    {
        String message;
        // Zero means no code was given, so the stored text is used. With a nonzero code, any text
        // passed to a constructor is not returned here.
        if(super.ccode == 0)
        {
            message = super.getMessage();
        } else
        {
            String hexCode = Integer.toHexString(super.ccode);
            try
            {
                message = getString(hexCode.toUpperCase());
            }
            catch(MissingResourceException _ex)
            {
                message = new StringBuffer("\nNDPS Library Error: ").append(hexCode.toUpperCase()).append("h").toString();
            }
        }
        return message;
    }

    static String getString(String key)
        throws MissingResourceException
    {
        return resource.getString(key.toUpperCase());
    }
}
