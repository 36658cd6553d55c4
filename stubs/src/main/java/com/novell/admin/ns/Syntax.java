/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** The syntax of an attribute: makes its values. */
public abstract class Syntax implements java.io.Serializable
{
    public abstract int getId();

    public abstract String getName();

    /** A value of this syntax from a String, Number, Boolean, Date, byte[] or (structured) Vector of fields. */
    public abstract ValueComponent createValueComponent(Object value) throws ComponentCreationException;

    /** The facade that reads a structured value of this syntax. */
    public abstract ValueListFacade createFacade(ValueList list);

    public boolean equals(Object other)
    {
        return other instanceof Syntax && ((Syntax) other).getId() == getId();
    }

    public int hashCode()
    {
        return getId();
    }

    public String toString()
    {
        return getName();
    }
}
