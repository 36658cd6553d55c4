/*
 * Stands in for the desktop management console's base of a property-book page that is its own panel:
 * the subclass sets itself up in initAbstractSnapin and overrides what it needs.
 */
package com.novell.application.console.snapin;

import com.novell.application.console.snapin.context.PageSnapinContext;

import java.awt.Component;

import javax.swing.JPanel;

public abstract class AbstractPageSnapin extends JPanel implements PageSnapin
{
    private PropertyBook book;

    public boolean initSnapin(InitSnapinInfo info)
    {
        if (info.getSnapinContext() instanceof PageSnapinContext)
            book = ((PageSnapinContext)info.getSnapinContext()).getPropertyBook();
        return initAbstractSnapin(info);
    }

    /** Tells the book that the page has (or has no more) unsaved changes. */
    public void setModified(boolean modified, PageSnapin page)
    {
        if (book != null)
            book.setModified(modified, page);
    }

    public abstract boolean initAbstractSnapin(InitSnapinInfo info);

    public String getSnapinDescription()
    {
        return getSnapinName();
    }

    public String getTabName()
    {
        return getSnapinName();
    }

    public String getTabID()
    {
        return getClass().getName();
    }

    public String getMenuName()
    {
        return getTabName();
    }

    public Component getPage()
    {
        return this;
    }

    public void setActive(boolean active)
    {
    }

    public boolean killActive()
    {
        return true;
    }

    public boolean canSave()
    {
        return true;
    }

    public boolean saveData()
    {
        return true;
    }

    public boolean hasHelp()
    {
        return false;
    }

    public void showHelp()
    {
    }

    public void shutdownSnapin()
    {
    }
}
