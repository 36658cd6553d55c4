/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** A value that doesn't fit the attribute's syntax or bounds. */
public class IncompatibleComponentException extends Exception
{
    public IncompatibleComponentException(String message)
    {
        super(message);
    }
}
