/*
 * Uses the same page-then-refresh pattern as the portal group snapin, but it is registered for
 * User objects, builds a bhUserAdminPage and uses the product name as its tab label. After the
 * base save, refreshPortal passes the edited object, the name WebAccess_pco and the class bhPortal
 * to bhSnapinCommon.findObject and uses the name it returns. It then reads that object's
 * bhLocation values and requests the refreshportal page on the same server, echoing the reply to
 * standard output.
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

public final class bhUserAdminPageSnapin
      extends AdminPageSnapin implements Registration
{
   /**
    * One registration item for the User type in the NDS namespace makes the console offer this
    * page on user objects.
    */
   @Override
   public RegistrationItem[] getRegistration()
   {
     NamespaceTypeScope PCOScope = new NamespaceTypeScope( Shell.SNAPIN_PAGE, NDSNamespace.name, "User" );  

     RegistrationItem[] item = new RegistrationItem[1];
     item[0] = new RegistrationItem( PCOScope,this.getClass().getName() );
      
     return item;
   }
   
   public boolean initSnapin( InitSnapinInfo info )
   {  
      if ( super.initSnapin( info ) )
      {
         tabName = nwwa.getString("PRODUCT_NAME");

         menuName = nwwa.getString( "PRODUCT_NAME" );
         snapin_name = nwwa.getString( "PRODUCT_NAME" );
         snapin_description = nwwa.getString( "SNAPIN_DESCRIPTION" );

         thePanel = new bhUserAdminPage( super.info, this, nsObj );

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
      // Saving comes first; malformed URLs and I/O errors are caught inside refreshPortal, so they
      // never alter the returned save result.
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
        
         String fullName = bhSnapinCommon.findObject( nsObj, "WebAccess_pco", "bhPortal");
         // Drops everything up to and including the first slash of the name findObject returns; a
         // name without a slash is kept whole.
         fullName = fullName.substring( fullName.indexOf("/") + 1);

         String theBHLocation = "";

         try
         {
            // The lookup starts at the root of the user's tree. If it throws SPIException, the
            // location stays empty, which later yields the bare string "refreshportal" and a
            // MalformedURLException.
            ObjectEntry thePCOObj = ((AdminNamespace)theNamespace).getObjectEntry( theUserEntry.getRoot(), fullName);
            NSObject pcoNS = ((AdminNamespace)theNamespace).getDetails( thePCOObj );
            NDSObjectAttribute theLoginAttribute = (NDSObjectAttribute)pcoNS.getAttribute("bhLocation");

            // take the last value of the location attribute, if present
            if ( theLoginAttribute != null )
            {
               Enumeration values = ((com.novell.admin.ns.ObjectAttribute)theLoginAttribute).getValueComponents();

               if ( ( values != null) )
               {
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

        // openStream performs the request whose reply lines are echoed below; an IOException here
        // ends the method without output.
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
