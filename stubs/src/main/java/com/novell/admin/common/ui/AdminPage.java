/*
 * Stands in for the admin snap-ins' property page panel: a page of an AdminPageSnapin on one directory
 * object (nsObj, read by the snap-in). When the book first shows it, it is laid out, filled
 * (readData) and its controls limited to the user's rights (checkRights); saveData puts the changes
 * into nsObj, which the snap-in then writes to the directory.
 */
package com.novell.admin.common.ui;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;

import javax.swing.JFrame;

import javax.swing.JPanel;

public abstract class AdminPage extends JPanel
{
    protected InitSnapinInfo info;
    protected AdminPageSnapin pageSnapin;
    protected NSObject nsObj;
    protected Shell shell;
    protected PropertyBook propertyBook;
    protected JFrame parentFrame;
    private boolean started;

    public AdminPage(InitSnapinInfo info, AdminPageSnapin pageSnapin, NSObject nsObj)
    {
        this.info = info;
        this.pageSnapin = pageSnapin;
        this.nsObj = nsObj;
        shell = info.getShell();
        propertyBook = ((PageSnapinContext)info.getSnapinContext()).getPropertyBook();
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
        try
        {
            checkRights();
        }
        catch (SPIException e)
        {
            new NSPIExceptionMsgBox(shell, e).show();
        }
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
