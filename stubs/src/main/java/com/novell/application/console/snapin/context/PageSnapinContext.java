/*
 * Stands in for the desktop management console's context of a property-book page: the objects, the
 * book and its window.
 */
package com.novell.application.console.snapin.context;

import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.PropertyBook;

import java.awt.Window;

public class PageSnapinContext extends SnapinContext
{
    private PropertyBook book;
    private Window parent;

    public PageSnapinContext(ObjectEntryCollection objects, PropertyBook book, Window parent)
    {
        super(objects);
        this.book = book;
        this.parent = parent;
    }

    public PropertyBook getPropertyBook()
    {
        return book;
    }

    public Window getParentWindow()
    {
        return parent;
    }
}
