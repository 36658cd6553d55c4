/*
 * Attaches extended error details to an NDPS error code and builds the message from those details
 * instead of from the bundle lookup.
 */
package com.novell.service.ndps;

public class NDPSExtendedException extends NDPSException
{

    public ExtendedErrorInfo extended;

    public NDPSExtendedException(int ccode, ExtendedErrorInfo extendederrorinfo)
    {
        super(ccode);
        extended = extendederrorinfo;
    }

    public NDPSExtendedException(int ccode, ExtendedErrorInfo extendederrorinfo, String message)
    {
        super(ccode, message);
        extended = extendederrorinfo;
    }

    public String getMessage()
    {
        String message;
        // OtherErrorReturnInfo formats itself, while other kinds are given the library code to
        // format with. A null extended fails instanceof, falls to the else branch and throws
        // NullPointerException.
        if(extended instanceof OtherErrorReturnInfo)
            message = ((OtherErrorReturnInfo)extended).getString();
        else
            message = extended.getString(getLibError());
        return message;
    }
}
