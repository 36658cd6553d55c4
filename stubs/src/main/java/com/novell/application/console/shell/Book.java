/*
 * Part of the desktop management console stand-in: a property book's rules, apart from its window.
 * Each page snap-in is started for the objects (one whose initSnapin refuses or fails is left out). Moving to
 * another tab asks the shown page (killActive) and tells the new one (setActive). OK asks the shown
 * page to be left and every page whether it can save (canSave), and only then saves each (saveData);
 * a refusal keeps the book open. Cancel saves nothing. Both end the pages (shutdownSnapin).
 */
package com.novell.application.console.shell;

import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;

import java.awt.Window;
import java.util.Vector;

import javax.swing.JTabbedPane;

public class Book implements PropertyBook
{
    private Vector pages = new Vector();
    private Vector modified = new Vector();
    private int current = -1;
    private JTabbedPane tabs;

    /** Starts the pages for the objects; window is the book's window (null: none yet). */
    public Book(Shell shell, PageSnapin[] all, ObjectEntryCollection objects, Window window)
    {
        ObjectEntry first = objects.getFirstElement();
        NamespaceTypeScope scope = first == null ? null
                : new NamespaceTypeScope(Shell.SNAPIN_PAGE, first.getNamespaceUniqueID(), first.getTypeName());
        for (int i = 0; i < all.length; i++)
        {
            try
            {
                if (all[i].initSnapin(new InitSnapinInfo(shell, scope, new PageSnapinContext(objects, this, window))))
                    pages.addElement(all[i]);
            }
            catch (RuntimeException e)
            {
                System.err.println("console: page " + all[i].getClass().getName() + " left out: " + e);
            }
        }
    }

    public PageSnapin[] getPages()
    {
        return (PageSnapin[])pages.toArray(new PageSnapin[pages.size()]);
    }

    /** The tabs that show the pages, in order; showThisPage selects among them. */
    public void setTabs(JTabbedPane tabs)
    {
        this.tabs = tabs;
    }

    public int getCurrent()
    {
        return current;
    }

    /** Moves to page i; false if the shown page won't be left. */
    public boolean select(int i)
    {
        if (i == current)
            return true;
        if (current >= 0 && !page(current).killActive())
            return false;
        if (current >= 0)
            page(current).setActive(false);
        current = i;
        page(i).setActive(true);
        return true;
    }

    /** OK: true when every page saved and the book may close. */
    public boolean ok()
    {
        if (current >= 0 && !page(current).killActive())
            return false;
        for (int i = 0; i < pages.size(); i++)
            if (!page(i).canSave())
                return false;
        for (int i = 0; i < pages.size(); i++)
            if (!page(i).saveData())
                return false;
        shutdown();
        return true;
    }

    /** Cancel: nothing is saved. */
    public void cancel()
    {
        shutdown();
    }

    private void shutdown()
    {
        for (int i = 0; i < pages.size(); i++)
            page(i).shutdownSnapin();
    }

    private PageSnapin page(int i)
    {
        return (PageSnapin)pages.elementAt(i);
    }

    public void setModified(boolean m, PageSnapin page)
    {
        modified.remove(page);
        if (m)
            modified.addElement(page);
    }

    public boolean isModified()
    {
        return !modified.isEmpty();
    }

    public void showThisPage(PageSnapin page)
    {
        int i = pages.indexOf(page);
        if (i < 0)
            return;
        if (tabs != null)
            tabs.setSelectedIndex(i);
        else
            select(i);
    }
}
