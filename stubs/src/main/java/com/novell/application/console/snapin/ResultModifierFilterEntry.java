/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

import java.io.Serializable;

/** One filter of a ResultModifier: a name pattern ("*" wildcards) and the object types to keep. */
public class ResultModifierFilterEntry implements Serializable
{
    private String nameFilter;
    private String[] typeFilter;

    public ResultModifierFilterEntry(String nameFilter, String[] typeFilter)
    {
        this.nameFilter = nameFilter;
        this.typeFilter = typeFilter;
    }

    public String getNameFilter()
    {
        return nameFilter;
    }

    public void setNameFilter(String nameFilter)
    {
        this.nameFilter = nameFilter;
    }

    public String[] getTypeFilter()
    {
        return typeFilter;
    }

    public void setTypeFilter(String[] typeFilter)
    {
        this.typeFilter = typeFilter;
    }
}
