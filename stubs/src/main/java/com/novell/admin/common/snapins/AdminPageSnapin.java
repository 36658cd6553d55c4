/*
 * Stands in for the admin snap-ins' page snap-in base: on start it reads the selected directory object
 * (nsObj); the subclass sets the names and its AdminPage (thePanel). On OK the page saves into nsObj
 * and this writes nsObj back to the directory.
 */
package com.novell.admin.common.snapins;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.common.ui.NSPIExceptionMsgBox;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.context.PageSnapinContext;

import java.awt.Component;

public abstract class AdminPageSnapin implements PageSnapin
{
    protected InitSnapinInfo info;
    protected Shell shell;
    protected NSObject nsObj;
    protected AdminPage thePanel;
    protected String tabName;
    protected String menuName;
    protected String snapin_name;
    protected String snapin_description;

    public boolean initSnapin(InitSnapinInfo info)
    {
        this.info = info;
        shell = info.getShell();
        if (!(info.getSnapinContext() instanceof PageSnapinContext))
            return false;
        ObjectEntry oe = info.getSnapinContext().getObjectCollection().getFirstElement();
        if (oe == null || !(oe.getObjectType().getNamespace() instanceof AdminNamespace))
            return false;
        try
        {
            nsObj = ((AdminNamespace)oe.getObjectType().getNamespace()).getDetails(oe);
        }
        catch (SPIException e)
        {
            new NSPIExceptionMsgBox(shell, e).show();
            return false;
        }
        return nsObj != null;
    }

    public String getSnapinName()
    {
        return snapin_name;
    }

    public String getSnapinDescription()
    {
        return snapin_description;
    }

    public String getTabName()
    {
        return tabName;
    }

    public String getTabID()
    {
        return getClass().getName();
    }

    public String getMenuName()
    {
        return menuName;
    }

    public Component getPage()
    {
        thePanel.start();
        return thePanel;
    }

    public void setActive(boolean active)
    {
        thePanel.setActive(active);
    }

    public boolean killActive()
    {
        return thePanel.killActive();
    }

    public boolean canSave()
    {
        return true;
    }

    /** The page's changes, written to the directory. */
    public boolean saveData()
    {
        if (!thePanel.saveData())
            return false;
        try
        {
            ((AdminNamespace)nsObj.getObjectEntry().getObjectType().getNamespace()).update(nsObj);
        }
        catch (SPIException e)
        {
            new NSPIExceptionMsgBox(shell, e).show();
            return false;
        }
        catch (com.novell.application.console.snapin.SnapinVetoException e)
        {
            return false;
        }
        return true;
    }

    public boolean hasHelp()
    {
        return true;
    }

    public void showHelp()
    {
    }

    public void shutdownSnapin()
    {
        if (thePanel != null)
            thePanel.shutdownSnapin();
    }
}
