/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

/** The schema of a namespace: its classes and attributes. */
public abstract class SchemaDefinition
{
    public abstract ClassDefinition getClassDefinition(String name) throws NamespaceException;

    public abstract ClassDefinition[] getClassDefinitions();

    public abstract AttributeDefinition getAttributeDefinition(String name) throws NamespaceException;

    public abstract AttributeDefinition[] getAttributeDefinitions();

    /** Whether an object of class childClass may be created in one of class parentClass. */
    public boolean canContain(String parentClass, String childClass)
    {
        try
        {
            ClassDefinition cd = getClassDefinition(childClass);
            return cd != null && cd.canBeContainedBy(parentClass);
        }
        catch (NamespaceException e)
        {
            return false;
        }
    }
}
