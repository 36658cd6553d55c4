/*
 * Registers an admin page for directory objects of type "Organization" in NDSNamespace, creates a
 * bhOrgAdminPage as that page's panel once base init succeeds, and requests a portal refresh after
 * each save. refreshPortal locates a portal object through bhSnapinCommon.findObject and reads its
 * bhLocation attribute. It then rewrites the path to end in "refreshportal", requests that URL and
 * echoes the response to standard output. MalformedURLException and IOException raised inside its
 * outer try block are caught there, so they do not alter what saveData returns.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

public final class bhOrgAdminPageSnapin extends AdminPageSnapin implements Registration
{
    public RegistrationItem[] getRegistration()
    {
        // The scope ties this snapin to "Organization" objects; the single registration item names
        // this class.
        NamespaceTypeScope PCOScope = new NamespaceTypeScope(Shell.SNAPIN_PAGE, NDSNamespace.name, "Organization");

        RegistrationItem[] item = new RegistrationItem[1];

        item[0] = new RegistrationItem(PCOScope, this.getClass().getName());

        return item;
    }

    public boolean initSnapin(InitSnapinInfo snapinInfo)
    {
        // Tab, menu and panel are set only when base init succeeds; otherwise false is returned
        // with nothing changed here.
        if (super.initSnapin(snapinInfo))
        {
            // Define the snapin
            super.tabName = nwwa.getString("PRODUCT_NAME");
            super.menuName = nwwa.getString("PRODUCT_NAME");
            super.snapin_name = nwwa.getString("PRODUCT_NAME");
            super.snapin_description = nwwa.getString("SNAPIN_DESCRIPTION");
            // Reads the inherited info and nsObj fields after super.initSnapin has run.
            super.thePanel = new bhOrgAdminPage(info, this, nsObj);

            return true;
        }

        return false;
    }

    public void showHelp()
    {
        super.shell.launchHelp("nwwa", "nwwa_configuration");
    }

    public boolean saveData()
    {
        // The base save runs first, and its result is returned regardless of what refreshPortal
        // does.
        boolean retVal = super.saveData();

        // refresh the portal
        refreshPortal();

        return retVal;
    }

    public void refreshPortal()
    {
        // get URL data
        NDSNamespace tempNS = (NDSNamespace)nsObj.getObjectEntry().getObjectType().getNamespace();
        ObjectEntry tempOE = nsObj.getObjectEntry();
        // Only the part after the first "/" is kept: "A/B/C" becomes "B/C", and a value with no
        // "/" gives indexOf -1, so substring(0) keeps it whole.
        String findPCO = bhSnapinCommon.findObject(nsObj, "WebAccess_pco", "bhPortal");
        findPCO = findPCO.substring(findPCO.indexOf("/")+1);

        try
        {
            String urlString = "";
            ObjectEntry thePCO = null;
            NSObject pcoObj;
            NDSObjectAttribute urlAttrib;

            try
            {
                // The portal object is looked up by that name relative to the root of this page's
                // own object entry.
                thePCO = tempNS.getObjectEntry(tempOE.getRoot(), findPCO);
                pcoObj = tempNS.getDetails(thePCO);
                urlAttrib = (NDSObjectAttribute) pcoObj.getAttribute("bhLocation");
                if (urlAttrib != null)
                {
                    Enumeration valueSet = urlAttrib.getValueComponents();
                    if (valueSet != null)
                    {
                        // When bhLocation holds several values, only the last one read is kept.
                        while (valueSet.hasMoreElements())
                        {
                            StringValue val = (StringValue) valueSet.nextElement();
                            urlString = val.getValue();
                        }
                    }
                }
                
                // after all of the other tests, if typeName is < 1, then it is just the default object
                if (thePCO.getTypeName().length() < 1)
                {
                    findPCO = "";
                }
            }
            catch (SPIException e)
            {
                // After an SPIException, urlString keeps whatever it held, the empty string if no
                // bhLocation value was read.
                findPCO = "";
            }

            // cut the portion off of module from this url
            urlString = urlString.substring(0, urlString.lastIndexOf("/portal")+1)+"refreshportal";

            URL theURL = new URL (urlString);
            theURL.openConnection();
            // openStream performs the request, and each response line is printed until end of
            // stream.
            InputStreamReader isr = new InputStreamReader(theURL.openStream());
            BufferedReader br = new BufferedReader(isr);
            String line=null;
            while((line=br.readLine())!=null) 
            {
                System.out.println(line);
            }
        }
        catch (MalformedURLException mue)
        {
            // Only this failure is reported; an IOException is dropped by the empty handler below.
            mue.printStackTrace();
        }
        catch (IOException ioe)
        {
        }
    }
}
