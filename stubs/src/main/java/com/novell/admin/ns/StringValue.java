/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

public class StringValue extends Value
{
    private String value;

    public StringValue()
    {
        this(null, "");
    }

    public StringValue(String value)
    {
        this(null, value);
    }

    public StringValue(Syntax syntax, String value)
    {
        super(syntax);
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    protected Object value()
    {
        return value;
    }
}
