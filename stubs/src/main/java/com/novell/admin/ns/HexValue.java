/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** An octet value. */
public class HexValue extends Value
{
    private byte[] value;

    public HexValue(byte[] value)
    {
        this(null, value);
    }

    public HexValue(Syntax syntax, byte[] value)
    {
        super(syntax);
        this.value = value;
    }

    public byte[] getValue()
    {
        return value;
    }

    public void setValue(byte[] value)
    {
        this.value = value;
    }

    protected Object value()
    {
        return value;
    }

    public String toString()
    {
        return NSUtil.toHexString(value);
    }
}
