/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** A single (not list) value of an attribute: string, number, boolean, date, bytes or stream. */
public abstract class Value extends ValueComponent
{
    protected Value(Syntax syntax)
    {
        super(syntax);
    }
}
