/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

public class SnapinVetoException extends SnapinException
{
    public SnapinVetoException()
    {
    }

    public SnapinVetoException(String message)
    {
        super(message);
    }
}
