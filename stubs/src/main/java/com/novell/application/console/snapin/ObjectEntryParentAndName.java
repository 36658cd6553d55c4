/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

public class ObjectEntryParentAndName
{
    private ObjectEntry parent;
    private String name;

    public ObjectEntryParentAndName(ObjectEntry parent, String name)
    {
        this.parent = parent;
        this.name = name;
    }

    public ObjectEntry getParent()
    {
        return parent;
    }

    public String getName()
    {
        return name;
    }
}
