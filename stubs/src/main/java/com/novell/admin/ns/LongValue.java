/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

public class LongValue extends Value
{
    private long value;

    public LongValue(long value)
    {
        this(null, value);
    }

    public LongValue(Syntax syntax, long value)
    {
        super(syntax);
        this.value = value;
    }

    public long getValue()
    {
        return value;
    }

    public Long getLongValue()
    {
        return new Long(value);
    }

    public void setValue(long value)
    {
        this.value = value;
    }

    protected Object value()
    {
        return new Long(value);
    }
}
