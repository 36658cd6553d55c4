/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

public class AssertionException extends RuntimeException
{
    public AssertionException()
    {
    }

    public AssertionException(String message)
    {
        super(message);
    }
}
