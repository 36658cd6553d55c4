/*
 * Registers a property page for bhPortal objects in the NDS namespace, builds a PCOAdminPage as
 * its panel, and asks the portal to refresh after every save. refreshPortal locates the
 * "WebAccess_pco" object and reads its bhLocation URL. It replaces the part from "/portal" onward
 * with "refreshportal", requests that URL and prints each line of the response.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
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

public final class PCOAdminPageSnapin extends AdminPageSnapin implements Registration
{
	public RegistrationItem[] getRegistration()
	{
		NamespaceTypeScope PCOScope = new NamespaceTypeScope( Shell.SNAPIN_PAGE,
				NDSNamespace.name, "bhPortal");

		RegistrationItem[] item = new RegistrationItem[1];
		// A single item ties the page scope for bhPortal objects to this class's name.
		item[0] = new RegistrationItem(PCOScope, this.getClass().getName());
		return item;
	}
	public boolean initSnapin(InitSnapinInfo snapinInfo)
	{
		// When base initialization fails, false is returned and no page is created.
		if (super.initSnapin(snapinInfo))
		{
			super.tabName = nwwa.getString( "GENERAL" );
			super.menuName = nwwa.getString( "PRODUCT_NAME" );
			super.snapin_name = nwwa.getString( "PRODUCT_NAME" );
			super.snapin_description = nwwa.getString( "SNAPIN_DESCRIPTION" );
			
			super.thePanel = new PCOAdminPage(super.info, this, super.nsObj);
			return true;
		}
		return false;
	}
	public void showHelp()
	{
		super.shell.launchHelp("nwwa","pdaaccess");
	}
	public boolean saveData()
	{
		boolean retVal = super.saveData();
		// The refresh is attempted whatever the base save returned, and the base result is passed
		// back unchanged.
		refreshPortal();
		return retVal;
	}
	public void refreshPortal()
	{
		try 
		{
			ObjectEntry tempOE = super.nsObj.getObjectEntry();
			NDSNamespace tempNS = (NDSNamespace) super.nsObj.getObjectEntry().getObjectType().getNamespace();
			String findPCO = bhSnapinCommon.findObject(super.nsObj, "WebAccess_pco", "bhPortal");
			// Keeps what follows the first "/"; with no slash, indexOf gives -1 and the whole
			// string is kept.
			findPCO = findPCO.substring(findPCO.indexOf("/")+1);
			String urlString = "";
			try 
			{
				ObjectEntry thePCO = ((AdminNamespace) tempNS).getObjectEntry(tempOE.getRoot(), findPCO);
				NSObject pcoObj = ((AdminNamespace) tempNS).getDetails(thePCO);
				NDSObjectAttribute urlAttrib =
						(NDSObjectAttribute) pcoObj.getAttribute("bhLocation");
				if (urlAttrib != null)
				{
					Enumeration valueSet = ((ObjectAttribute) urlAttrib).getValueComponents();
					if (valueSet != null)
					{
						while (valueSet.hasMoreElements())
						{
							StringValue sv = (StringValue) valueSet.nextElement();
							// If bhLocation has several values, the last one read is used.
							urlString = sv.getValue();
						}
					}
				}
				if (thePCO.getTypeName().length() < 1)
					//if this doesn't exist, null out the find
					findPCO = "";
			}
			catch (SPIException e)
			{ 
				findPCO = "";
			}
			
			// Cuts just after the slash that starts the last "/portal"; for example,
			// "srv/portal/main" becomes "srv/" and then "srv/refreshportal". Without "/portal" the
			// prefix is empty and the URL is just "refreshportal".
			urlString = urlString.substring(0,urlString.lastIndexOf("/portal")+1);
      urlString += "refreshportal";
						
			// A string that URL rejects raises MalformedURLException, which is printed; IO errors
			// while connecting or reading are ignored.
			URL theURL = new URL(urlString);
			theURL.openConnection();
			
			InputStreamReader isr = new InputStreamReader(theURL.openStream());
			BufferedReader br = new BufferedReader(isr);
			
			String line = null;
			// The refresh response is only echoed to standard output.
			while (( line=br.readLine() )!= null)
			{ System.out.println (line);}
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		catch (IOException e) {}
		
		
	}
}
