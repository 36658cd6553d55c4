/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** A value that a syntax can't be made from. */
public class ComponentCreationException extends Exception
{
    public ComponentCreationException(String message)
    {
        super(message);
    }
}
