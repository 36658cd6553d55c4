/*
 * Zip file group whose install runs the inherited install first and then looks up destination 0's
 * novonyx/suitespot folder and checks it for https-webserver. The method always returns the
 * inherited install result. A failed destination lookup only shows an error box, using message
 * texts the constructor loads into PMFile.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.ZipFileGroup;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.PropertiesMsgFile;

public class WEB_NovonyxNonConfigZip
    extends ZipFileGroup {

    transient PropertiesMsgFile PMFile;



    public int install(InstallLocationProxy locationProxy)
        {
        int value = 0;
        // The files are installed before the folder check, so a lookup failure below does not stop
        // the install.
        value = super.install(locationProxy);
		  // Check for suitespot's https-webserver directory
		  try{
		  String BasePath;
		  InstallLocationProxy DestinationLocationProxy = this.getDestinationLocation(0);
		  FileLocation DestFileLoc =  new FileLocation();
          DestFileLoc = DestinationLocationProxy.getFileLocation();
		  BasePath =  DestFileLoc.getPath();
		  FileLocation TheFileLoc = new FileLocation( BasePath);
		  TheFileLoc.append("novonyx");
		  TheFileLoc.append("suitespot");
		  boolean otherval = TheFileLoc.fileExists("https-webserver");

		  int TruthValue = 0;
		  ++TruthValue;
		}
		  catch( InstallException e)
					{
					WebUtil mysub = new WebUtil();
					mysub.WebUtilMessageBox(
					 PMFile.getMessage("NVXGeneral.ErrorTitle"),
					  PMFile.getMessage("AdminConfig.ErrorBasepath"));
					}

		  return value;
        }

    public WEB_NovonyxNonConfigZip()
        {
        new WebUtil();
        System.out.println("NVX>> WEB_NovonyxNonConfigZip");

        // PMFile is loaded here instead of in initialize, so the catch in install can use it.
        PMFile = new PropertiesMsgFile("NVXProp");
        }

    static final long serialVersionUID = -4351485703440851890L;
}
