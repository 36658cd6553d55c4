/* Stands in for the ConsoleOne admin SDK's message bundle base (com.novell.admin.common.exceptions). */
package com.novell.admin.common.exceptions;

import java.util.ListResourceBundle;
import java.util.MissingResourceException;

/**
 * A bundle whose values are { message, help link } pairs, keyed by error id.
 */
public abstract class MessageLinkResourceBundle extends ListResourceBundle
{
    public String getLocalizedMessage(String errorId) throws MissingResourceException
    {
        return ((String[]) getObject(errorId))[0];
    }

    public String getLink(String errorId) throws MissingResourceException
    {
        return ((String[]) getObject(errorId))[1];
    }

    public abstract String getUnknownErrorMessage(String errorId);

    public abstract String getHelpSet();
}
