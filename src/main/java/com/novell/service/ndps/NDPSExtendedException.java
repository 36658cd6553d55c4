package com.novell.service.ndps;

public class NDPSExtendedException extends NDPSException
{

    public ExtendedErrorInfo extended;

    public NDPSExtendedException(int i, ExtendedErrorInfo extendederrorinfo)
    {
        super(i);
        extended = extendederrorinfo;
    }

    public NDPSExtendedException(int i, ExtendedErrorInfo extendederrorinfo, String s)
    {
        super(i, s);
        extended = extendederrorinfo;
    }

    /**
     * Skips the bundle lookup. A null extended is not an OtherErrorReturnInfo, so it reaches the
     * getString call and fails there.
     */
    public String getMessage()
    {
        String s;
        if(extended instanceof OtherErrorReturnInfo)
            s = ((OtherErrorReturnInfo)extended).getString();
        else
            s = extended.getString(getLibError());
        return s;
    }
}
