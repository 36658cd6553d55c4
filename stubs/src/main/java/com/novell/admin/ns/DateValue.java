/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.util.Date;

public class DateValue extends Value
{
    private Date value;

    public DateValue(Date value)
    {
        this(null, value);
    }

    public DateValue(Syntax syntax, Date value)
    {
        super(syntax);
        this.value = value;
    }

    public Date getValue()
    {
        return value;
    }

    public void setValue(Date value)
    {
        this.value = value;
    }

    protected Object value()
    {
        return value;
    }
}
