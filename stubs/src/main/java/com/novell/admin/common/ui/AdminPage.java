/*
 * Stands in for the admin snap-ins' property page panel: a page of an AdminPageSnapin on one directory
 * object (nsObj, read by the snap-in). When the book first shows it, it is laid out, filled
 * (readData) and its controls limited to the user's rights (checkRights); saveData puts the changes
 * into nsObj, which the snap-in then writes to the directory. A page that tells the book it is modified
 * after it changed nsObj itself (e.g. from a wizard) is filled from nsObj anew once its event is done.
 */
package com.novell.admin.common.ui;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public abstract class AdminPage extends JPanel
{
    protected InitSnapinInfo info;
    protected AdminPageSnapin pageSnapin;
    protected NSObject nsObj;
    protected Shell shell;
    protected PropertyBook propertyBook;
    protected JFrame parentFrame;
    private boolean started;
    // the handled attributes of nsObj and their values that the page was filled from
    private Vector shown;

    public AdminPage(InitSnapinInfo info, AdminPageSnapin pageSnapin, NSObject nsObj)
    {
        this.info = info;
        this.pageSnapin = pageSnapin;
        this.nsObj = nsObj;
        shell = info.getShell();
        final PropertyBook book = ((PageSnapinContext)info.getSnapinContext()).getPropertyBook();
        propertyBook = new PropertyBook()
        {
            public void setModified(boolean modified, PageSnapin page)
            {
                book.setModified(modified, page);
                if (modified)
                    SwingUtilities.invokeLater(() -> refresh());
            }

            public boolean isModified()
            {
                return book.isModified();
            }

            public void showThisPage(PageSnapin page)
            {
                book.showThisPage(page);
            }
        };
        parentFrame = shell.getShellFrame();
    }

    /** The directory attributes the page reads or writes. */
    public abstract String[] getHandledAttributeNames();

    protected abstract void layoutControls();

    protected abstract void readData();

    protected abstract void checkRights() throws SPIException;

    /** Puts the page's changes into nsObj; false: they can't be saved. */
    public abstract boolean saveData();

    /** Lays out, fills and limits the page, once. */
    public void start()
    {
        if (started)
            return;
        started = true;
        layoutControls();
        readData();
        shown = handled();
        try
        {
            checkRights();
        }
        catch (SPIException e)
        {
            new NSPIExceptionMsgBox(shell, e).show();
        }
    }

    /** Fills the page anew when nsObj's handled attributes changed since it was filled. */
    private void refresh()
    {
        if (started && !handled().equals(shown))
        {
            readData();
            shown = handled();
        }
    }

    private Vector handled()
    {
        Vector v = new Vector();
        String[] names = getHandledAttributeNames();
        for (int i = 0; nsObj != null && names != null && i < names.length; i++)
        {
            ObjectAttribute a = nsObj.getAttribute(names[i]);
            v.addElement(names[i]);
            for (Enumeration e = a == null ? null : a.getValueComponents(); e != null && e.hasMoreElements();)
                v.addElement(e.nextElement());
        }
        return v;
    }

    /** Gives the focus back to the page, e.g. after a dialog of it closed. */
    protected void fixFocus()
    {
        requestFocusInWindow();
    }

    public void setActive(boolean active)
    {
    }

    public boolean killActive()
    {
        return true;
    }

    public void shutdownSnapin()
    {
    }
}
