/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** The schema definition of an object class. */
public abstract class ClassDefinition implements java.io.Serializable
{
    public abstract String getName();

    public abstract AttributeDefinition[] getMandatoryAttributes();

    public abstract AttributeDefinition[] getOptionalAttributes();

    public abstract AttributeDefinition[] getNamingAttributes();

    public abstract boolean isContainer();

    public abstract boolean isEffective();

    public abstract boolean isAuxiliary();

    /** Whether an object of this class may be created in one of class parentClass. */
    public abstract boolean canBeContainedBy(String parentClass);

    public boolean isClassUsingAttribute(String attrName)
    {
        AttributeDefinition[][] lists = { getMandatoryAttributes(), getOptionalAttributes(), getNamingAttributes() };
        for (int i = 0; i < lists.length; i++)
            for (int j = 0; lists[i] != null && j < lists[i].length; j++)
                if (lists[i][j].getName().equalsIgnoreCase(attrName))
                    return true;
        return false;
    }

    public String toString()
    {
        return getName();
    }
}
