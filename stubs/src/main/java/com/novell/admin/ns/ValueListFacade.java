/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** Reads and writes the fields of a structured value (a ValueList) by name. */
public abstract class ValueListFacade
{
    protected ValueList valueList;

    /** A facade for a value of syntax (null: any). */
    protected ValueListFacade(ValueList valueList, Syntax syntax) throws IncompatibleComponentException
    {
        if (syntax != null && valueList.getSyntax() != null && !syntax.equals(valueList.getSyntax()))
            throw new IncompatibleComponentException(valueList.getSyntax() + " is not " + syntax);
        this.valueList = valueList;
    }

    public boolean equals(Object other)
    {
        return other != null && other.getClass() == getClass() && valueList.equals(((ValueListFacade) other).valueList);
    }

    public int hashCode()
    {
        return valueList.hashCode();
    }

    public ValueList getValueList()
    {
        return valueList;
    }

    protected String string(int i)
    {
        return i < valueList.getComponentCount() ? ((StringValue) valueList.getComponent(i)).getValue() : null;
    }

    protected long number(int i)
    {
        return i < valueList.getComponentCount() ? ((LongValue) valueList.getComponent(i)).getValue() : 0;
    }

    protected byte[] bytes(int i)
    {
        return i < valueList.getComponentCount() ? ((HexValue) valueList.getComponent(i)).getValue() : null;
    }

    protected String[] strings()
    {
        String[] s = new String[valueList.getComponentCount()];
        for (int i = 0; i < s.length; i++)
            s[i] = string(i);
        return s;
    }
}
