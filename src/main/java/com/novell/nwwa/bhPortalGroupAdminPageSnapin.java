/*
 * Adds a page to the admin console for directory objects of type bhPortalGroup and asks the portal
 * server to reload after each save of that page. The console reads getRegistration to learn where
 * the page belongs, then calls initSnapin, which builds the bhPortalGroupAdminPage panel and its
 * labels from localized strings. saveData lets the base class store the edits first and then calls
 * refreshPortal. refreshPortal finds an object named WebAccess_pco under the same parent, reads
 * its bhLocation URL and requests the refreshportal address on that server.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.ns.AdminNamespace;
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

public final class bhPortalGroupAdminPageSnapin
      extends AdminPageSnapin implements Registration
{
   /**
    * A single registration item ties this class to the page slot of the NDS namespace for the
    * bhPortalGroup object type.
    */
   @Override
   public RegistrationItem[] getRegistration()
   {
     NamespaceTypeScope PCOScope = new NamespaceTypeScope( Shell.SNAPIN_PAGE, NDSNamespace.name, "bhPortalGroup" );  

     RegistrationItem[] item = new RegistrationItem[1];
     item[0] = new RegistrationItem( PCOScope,this.getClass().getName() );
      
     return item;
   }
   
   public boolean initSnapin( InitSnapinInfo info )
   {  
      // The labels and panel are set only when the base initialisation succeeds; on false the
      // console gets no panel from this snapin.
      if ( super.initSnapin( info ) )
      {
         tabName = nwwa.getString("GENERAL");

         menuName = nwwa.getString( "PRODUCT_NAME" );
         snapin_name = nwwa.getString( "PRODUCT_NAME" );
         snapin_description = nwwa.getString( "SNAPIN_DESCRIPTION" );

         thePanel = new bhPortalGroupAdminPage( super.info, this, nsObj );

         return true;
      }
      else
      {
         return false;
      }
   }
   
   public void showHelp()
   {
      shell.launchHelp( "nwwa", "nwwa_configuration" );
   }
   
   public boolean saveData()
   {
      // The base save runs before the refresh so the portal reloads stored data; the refresh runs
      // even when the save reports false, and it does not change the returned value.
      boolean retVal = super.saveData();
      
      // refresh the portal after saving
      refreshPortal();
      
      return retVal;
   }

   public void refreshPortal()
   {
      try
      {
         ObjectEntry theUserEntry = nsObj.getObjectEntry();
         NDSNamespace theNamespace = (NDSNamespace) nsObj.getObjectEntry().getObjectType( ).getNamespace( );
        
         String fullName = theUserEntry.getParent().getFullName();
         // Keeps the text after the first slash, so a parent name "A/B.C" gives
         // "WebAccess_pco.B.C"; with no slash indexOf is -1 and the whole name is kept.
         fullName = fullName.substring( fullName.indexOf("/") + 1);

         fullName = "WebAccess_pco." + fullName;

         String theBHLocation = "";

         try
         {
            ObjectEntry thePCOObj = ((AdminNamespace)theNamespace).getObjectEntry( theUserEntry.getRoot(), fullName);
            NSObject pcoNS = ((AdminNamespace)theNamespace).getDetails( thePCOObj );
            NDSObjectAttribute theLoginAttribute = (NDSObjectAttribute)pcoNS.getAttribute("bhLocation");

            // take the last value of the location attribute, if present
            if ( theLoginAttribute != null )
            {
               Enumeration values = ((com.novell.admin.ns.ObjectAttribute)theLoginAttribute).getValueComponents();

               if ( ( values != null) )
               {
                  // Each pass overwrites the location, so with several values only the last one is
                  // used; with no values it stays empty.
                  while( values.hasMoreElements())
                  {      
                    StringValue theValue = (StringValue)values.nextElement();
                    theBHLocation = theValue.getValue();
                  }
               }
            }

            if ( thePCOObj.getTypeName().length() < 1 )
            {
               fullName = "";
            }
         }
         catch ( SPIException ex )
         {
            fullName = "";
         }

         theBHLocation = theBHLocation.substring(0, theBHLocation.lastIndexOf("/portal")+1);
         theBHLocation = theBHLocation + "refreshportal";

         URL theURL = new URL(theBHLocation);

          // open the url stream, wrap it in a few "readers"
        theURL.openConnection();

        InputStreamReader isr = new InputStreamReader(theURL.openStream());

        BufferedReader br = new BufferedReader(isr);

        String line = null;
        // read each line and send to stdout
        while ((line = br.readLine()) != null)
          System.out.println(line);
      }
      catch (MalformedURLException ex)
      {
         ex.printStackTrace();
      }
      catch (IOException ioe)
      {
      }
   }

}
