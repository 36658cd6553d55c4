/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

public class BooleanValue extends Value
{
    private boolean value;

    public BooleanValue(boolean value)
    {
        this(null, value);
    }

    public BooleanValue(Syntax syntax, boolean value)
    {
        super(syntax);
        this.value = value;
    }

    public boolean getValue()
    {
        return value;
    }

    public void setValue(boolean value)
    {
        this.value = value;
    }

    protected Object value()
    {
        return Boolean.valueOf(value);
    }
}
