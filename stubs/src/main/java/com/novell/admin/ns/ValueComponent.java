/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import java.io.Serializable;

/** One value of an attribute, of the attribute's syntax. */
public abstract class ValueComponent implements Serializable, Cloneable
{
    protected Syntax syntax;

    protected ValueComponent(Syntax syntax)
    {
        this.syntax = syntax;
    }

    public Syntax getSyntax()
    {
        return syntax;
    }

    public void setSyntax(Syntax syntax)
    {
        this.syntax = syntax;
    }

    /** The value itself, for comparing. */
    protected abstract Object value();

    public boolean equals(Object other)
    {
        return other instanceof ValueComponent && getClass() == other.getClass()
                && valueEquals(value(), ((ValueComponent) other).value());
    }

    static boolean valueEquals(Object a, Object b)
    {
        if (a instanceof byte[] && b instanceof byte[])
            return java.util.Arrays.equals((byte[]) a, (byte[]) b);
        if (a instanceof String && b instanceof String)
            return ((String) a).equalsIgnoreCase((String) b);
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode()
    {
        Object v = value();
        return v instanceof String ? ((String) v).toLowerCase().hashCode() : v instanceof byte[] ? ((byte[]) v).length : v == null ? 0 : v.hashCode();
    }

    public String toString()
    {
        return String.valueOf(value());
    }
}
