/* Stands in for the ConsoleOne admin SDK's exception of a numbered directory error (com.novell.admin.common.exceptions). */
package com.novell.admin.common.exceptions;

import java.util.MissingResourceException;

/**
 * An exception of a directory error code (e.g. -601), its text looked up in the bundle by the code.
 * An instance made from a bundle name is a factory: newException makes the exceptions thrown.
 */
public final class UniqueSPIException extends SPIException
{
    private int errorCode;
    private String detail;

    public UniqueSPIException(String bundleName)
    {
        super(bundleName);
    }

    private UniqueSPIException(MessageLinkResourceBundle bundle, int errorCode, String detail)
    {
        super(bundle, true);
        this.errorCode = errorCode;
        this.detail = detail;
        setHelpID(String.valueOf(errorCode));
    }

    public SPIException newException(int errorCode, String detail)
    {
        return new UniqueSPIException(bundle, errorCode, detail);
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getLocalizedMessage() throws MissingResourceException
    {
        String msg;
        try
        {
            msg = bundle.getLocalizedMessage(String.valueOf(errorCode));
        }
        catch (MissingResourceException e)
        {
            msg = bundle.getUnknownErrorMessage(String.valueOf(errorCode));
        }
        return detail == null || detail.length() == 0 ? msg : msg + " (" + detail + ")";
    }

    public String getMessage()
    {
        return getLocalizedMessage();
    }
}
