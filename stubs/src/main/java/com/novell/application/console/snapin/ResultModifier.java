/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

import java.io.Serializable;
import java.util.Vector;

/** How a namespace's children are listed: filters, sort key, size, and whether the whole subtree is searched. */
public class ResultModifier implements Serializable
{
    private String descriptiveName;
    private int size;
    private int sortByKey;
    private Vector filters = new Vector();
    private boolean subContainerSearch;

    public ResultModifier(String descriptiveName)
    {
        this.descriptiveName = descriptiveName;
    }

    public ResultModifier(int size)
    {
        this.size = size;
    }

    public ResultModifier(String descriptiveName, int size, int sortByKey, ResultModifierFilterEntry filter,
                          boolean subContainerSearch)
    {
        this.descriptiveName = descriptiveName;
        this.size = size;
        this.sortByKey = sortByKey;
        if (filter != null)
            filters.addElement(filter);
        this.subContainerSearch = subContainerSearch;
    }

    public String getDescriptiveName()
    {
        return descriptiveName;
    }

    public int getSize()
    {
        return size;
    }

    public int getSortByKey()
    {
        return sortByKey;
    }

    public void setSortByKey(int sortByKey)
    {
        this.sortByKey = sortByKey;
    }

    public void addFilter(ResultModifierFilterEntry filter)
    {
        filters.addElement(filter);
    }

    public ResultModifierFilterEntry[] getFilters()
    {
        ResultModifierFilterEntry[] f = new ResultModifierFilterEntry[filters.size()];
        filters.copyInto(f);
        return f;
    }

    public boolean isSubContainerSearch()
    {
        return subContainerSearch;
    }

    public void setSubContainerSearch(boolean subContainerSearch)
    {
        this.subContainerSearch = subContainerSearch;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof ResultModifier))
            return false;
        ResultModifier rm = (ResultModifier) other;
        return subContainerSearch == rm.subContainerSearch && sortByKey == rm.sortByKey && size == rm.size
                && String.valueOf(descriptiveName).equals(String.valueOf(rm.descriptiveName));
    }

    public int hashCode()
    {
        return String.valueOf(descriptiveName).hashCode();
    }
}
