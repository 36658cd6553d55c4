package com.novell.application.install.server;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallModule;
import com.novell.application.install.InstallNode;
import com.novell.application.install.InstallObject;
import com.novell.application.install.PanelManager;
import com.novell.application.install.ProfileException;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.server.cobra.ServerProxy;
import com.novell.application.install.util.CopyEngine;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.InstallRuntimeException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.Util;
import com.novell.application.install.windows.NINativeWin;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Enumeration;

import javax.swing.JFrame;

/*------------------------------------------------------------------------------
 * Overview:
 * NWINICIFoundationKey installs the NICI Foundation Key if needed for Netware.
 *
 *----------------------------------------------------------------------------*/

public class NWINICIFoundationKey
	extends InstallModule
{
	final static boolean debug = true;

	// version of class for deserialization purposes.
	static final long serialVersionUID = 7101525719553365894L;

	// Class data
   private transient PropertiesMsgFile    mf;
   private transient NICIFoundationKeyUI  niciPage;
   public transient InstallLog log;
   public  transient boolean niciIsInitialized = false;
   private transient InstallLocale         displayLocale;
   private transient String                completedNICIPath;

   public transient String   domain;
   public transient String nameservers;
   public transient String niTargetPath = "";

   // utility object
   ToolKit tk;

   // source path of the install and its separator, looked up on demand
   String sourcePath;
   char sourcePathSeparator;

   /*** License File Support ***/
   public transient boolean licenseFileCopied = false;
   public transient boolean upgrade;
   public transient int oldOSMinorVersion;
   public transient int oldOSMajorVersion;

/***************************************************************  checkNICI Status ***/
  public void checkNICIStatus()
  {
     if (Util.getOStype() == 1)
     {
        // Grab the remote server name
        String serverName = null;
        try {
           serverName = ((InstallNode)this).getDestinationLocation(0).getServerName();
        }
        catch(InstallException e) {System.out.println("Error getting remote server name"); }

        if (serverName != null)
        {
           ServerProxy proxy = ServerProxy.open(serverName);
           try
           {
             if (proxy == null)
             {
                 throw new InstallRuntimeException("Unable to initialize ServerProxy");
             }
             int niciStatus = proxy.checkNiciStatus();
             if (0 == niciStatus)
             {
               niciIsInitialized = true;
             } else
               {
               niciIsInitialized = false;
               }
           }
           catch(InstallException e)
           {
               String msg = new StringBuffer("Exception thrown:").append(
                                                            e.getMessage())
                                                              .toString();
               System.out.println(msg);
           }

        }

     }
  }

  //------------------------------------------------------------------------------
  //    clone
  //------------------------------------------------------------------------------
  public Object clone()
    throws CloneNotSupportedException
  {
    NWINICIFoundationKey obj = (NWINICIFoundationKey) super.clone();

    return obj;
  }


    public boolean copyNICIFile(String niciPath)
    {
        FileLocation flNICIPath = new FileLocation(niciPath);
        JFrame frame = Driver.getInstance().getDriverUI();

        boolean exceptionThrown = false;
        String exceptionDescription = new String("");
        FileLocation filePath = new FileLocation();

        String NICIFileName = null;
        String pathName = null;

		try
		{
			// Only a .nfk file may be selected directly; any other existing file is rejected
			if (flNICIPath.fileExists(null) &&
				(!flNICIPath.getPath().endsWith(".nfk")) &&
					(!flNICIPath.getPath().endsWith(".NFK")))
			{
				throw new InstallException("Can't find file or directory");
			}

			if (!flNICIPath.fileExists(null))
			{
				// not a file, so the path must be a directory holding an .nfk file
				if (!flNICIPath.isContainer(null))
				{
					System.out.println("This is not a file or directory: " + flNICIPath.getPath());
					throw new InstallException("Can't find file or directory");
				}
				System.out.println("This is a directory: " + flNICIPath.getPath());

				Enumeration dirFiles = flNICIPath.list();
				// Takes the first entry whose name ends in .nfk or .NFK, in whatever order list()
				// returns; later matches are ignored.
				while( dirFiles.hasMoreElements() )
				{
					String fileName = dirFiles.nextElement().toString();
					System.out.println("This is a file in the directory: " + fileName);
					if ( fileName.endsWith(".nfk") || fileName.endsWith(".NFK") )
					{
						NICIFileName = new String( fileName );
						System.out.println("This an NFK file!");
						break;
					}
				}
				if (NICIFileName == null || NICIFileName == "")
				{
					System.out.println("This isn't a file: " + flNICIPath.getPath());
					throw new IOException("Can't find first file in directory");
				}
				pathName = new String(flNICIPath.getPath());
			}
			else
			{
	            System.out.println("This is a file: " + flNICIPath.getPath());

	            // get filename of NICI
	            // from flNICIPath
	            int index = 0;
	            int temp = 0;

	            // The file name starts after the last '/', '\' or ':' in the path; e.g.
	            // "SYS:KEYS/a.nfk" gives index 8, name "a.nfk" and path "SYS:KEYS/". With no
	            // separator, index stays 0 and the whole string is the name.
	            temp = niciPath.lastIndexOf('/');
	            index = (temp>index)? temp : index;
	            temp = niciPath.lastIndexOf('\\');
	            index = (temp>index)? temp : index;
	            temp = niciPath.lastIndexOf(':');
	            index = (temp>index)? temp : index;
				// When no separator exists the lookups return -1, so index stays 0 and this
				// increment makes it 1, dropping the first character of a bare file name.
				index++;

				// save for completed NICI Settings later
	            NICIFileName = new String(niciPath.substring( index ));
	            pathName = new String(niciPath.substring(0, index ));
	            System.out.println("This is the path with the filename removed: " + pathName);
			}

	               filePath = new FileLocation( pathName );

	                /****************************  License File Support ********************/
	                CopyEngine copyEngine = new CopyEngine();
						 System.out.println("Filename: " + NICIFileName + " path: " + pathName );
	                    // The key file is always stored under the fixed name NICIFK in
	                    // SYS:\SYSTEM, whatever its source name.
	                    int copyResult = copyEngine.copy( new FileLocation( pathName ), new FileLocation( "SYS:\\SYSTEM" ), NICIFileName, "NICIFK" );
	            	System.out.println("NICI .nfk file copy status is: " + copyResult);

						// License files are only copied from beside the key when the response file
						// names no license file; an existing setting is left as it is.
						ResponseFile rf = Driver.getInstance().getResponseFile();
						// License File Support changes
						String lic = rf.getString("NWI:License", "License File");
						// if we don't have license file specified in the rf
						if (lic == null)
						{
							// copy the .NLF files found next to the .nfk file
							// into the destination install path
							Enumeration allFiles = filePath.list();

							// for every file in the directory
							while( allFiles.hasMoreElements() )
							{
								String temp = (String)(allFiles.nextElement());
								System.out.println("License File in " + filePath.getPath() + " is " + temp);
								// search for matching extension .NLF (or .nlf)
								if ( temp.endsWith(".NLF") || temp.endsWith(".nlf") )
								{
									//copy the file to NI target directory
									int copyResult2 = copyEngine.copy( filePath, new FileLocation(niTargetPath), temp, temp );
									System.out.println("License .nlf file copy status is: " + copyResult2);
									if (copyResult2 == 0)
									{
										licenseFileCopied = true;
									}
								}
							}

							// Update the ResponseFile with the license location
							if(licenseFileCopied)
							{
								rf = Driver.getInstance().getResponseFile();
								rf.putString("NWI:License", "License File", niTargetPath );
	            					System.out.println("NWI:License License File=" + niTargetPath );
							}
						}

	            // The copy result is checked only after the license files are handled, so .nlf
	            // files may already be copied and the response file updated when this throws.
	            if(copyResult != 0)
					{// copying of .nfk file failed, return error back to user
						throw new InstallException("Copy Engine failed copy");
					}
		} 
		catch (IOException e)
		{
			exceptionThrown = true;
			exceptionDescription = e.getMessage();
		} 
		catch(InstallException e) 
		{
			exceptionThrown = true;
			exceptionDescription = e.getMessage();
		}
		
		// Every IOException or InstallException ends here: the user is shown a message box and the
		// method returns false without setting completedNICIPath.
		if (exceptionThrown)
		{
            String msg = new StringBuffer("Exception thrown:").append(
                exceptionDescription).toString();
            System.out.println(msg);

			new MessageBox(frame,
			mf.getMessage("NICIFoundationKeyUI.noNICITitle"),
			mf.getMessage("NICIFoundationKeyUI.noNICIText"),
			3,
			3);
			return false;
		}
		// Store NICIPath for responsefile
		completedNICIPath = new String( filePath.getPath() + Util.getFileSeparator() + NICIFileName );

		System.out.println("copyNICIFile returning true");
		return true;

	}

    String getSourcePath()
    {
        // Looked up once from the toolkit set in registerSettingsPanels; calling this before that
        // toolkit is set fails.
        if (sourcePath == null)
        {
            sourcePath = tk.getSourcePath();
        }
        return sourcePath;
    }

    char getSourcePathSeparator()
    {
        // Zero marks "not yet determined", so the lookup runs only once.
        if (sourcePathSeparator == 0)
        {
            getSourcePath();
            // have source path, determine file separator
            try
            {
                FileLocation fl = new FileLocation(sourcePath);
                sourcePathSeparator = fl.getPathSeparator();
            }
            catch(InstallException e)
            {   System.out.println("NWINICIFoundationKey SourcePathSeparator error");
                if ((sourcePath.indexOf("file://") != -1) ||
                            (sourcePath.indexOf("File://") != -1))
                sourcePathSeparator = '\\';
                else
                sourcePathSeparator = '/';
            }
            String msg = new StringBuffer("NWINICIFoundationKey  SourcePathSeparator is ").append(
                                                            sourcePathSeparator)
                                                              .toString();
            System.out.println(msg);
        }
        return sourcePathSeparator;

    }




    /******************************************************************************
     * Method      :  initialize
     * Description :
     * Parameters  :
     * Returns     :
     *****************************************************************************/
    public void initialize()
    {
        System.out.println("NWINICIFoundationKey initialize: ");
        // niTargetPath must be set before registerSettingsPanels, which searches it for a nicifk
        // file and copies license files into it.
        ToolKit kit = new ToolKit();
        niTargetPath = kit.getNITargetPath();

        displayLocale = new InstallLocale();
        mf = new PropertiesMsgFile(displayLocale, "nici", null);
        niciPage = new NICIFoundationKeyUI( this, mf.getMessage( "NICIFoundationKey.WindowTitle" ) );

        log = Driver.getInstance().getLogFile();

        // A missing response file is fatal; it is logged and then thrown as a runtime exception.
        ResponseFile rf = Driver.getInstance().getResponseFile();
        //if we have a response file
        if (rf != null)
        {
            /****************************  License File Support changes ********************/
         	// Check for upgrade and get old OS version if applicable
         	// read Options section, Upgrade key
           	String ro = rf.getString("NWI:Install Options", "Upgrade");

					// Only the exact string "true", in any letter case, marks an upgrade; any
					// other value leaves upgrade as it was.
					if (ro != null)
					{
						ro = ro.toLowerCase();
						if (ro.equals("true") == true)
           				upgrade = true;
					}

					// if it's an upgrade read old version number
					if (upgrade)
					{
						// Old version numbers default to 0 when absent, which fails the 5.10 check
						// in registerSettingsPanels.
						oldOSMinorVersion = rf.getInt("NWI:Source Media", "Old OS Version Minor", 0);
						oldOSMajorVersion = rf.getInt("NWI:Source Media", "Old OS Version Major", 0);
	            }
					else
					{
		    			oldOSMinorVersion = 0;
		    			oldOSMajorVersion = 0;
					}

            /****************************  NICI Support changes ********************/
            // see if response file has key location
            String lic = rf.getString("NWI:License", "NICI Foundation Key File");

            // if we have a key location setting
            if (lic != null)
            {
                String msg = new StringBuffer("Copying file: " ).append(lic).toString();
                System.out.println(msg);

                // copy key file , set flag for licenses
                if ( true == copyNICIFile( lic ) )
                {
						  loadNICIModules();
				    }
					}
				}
				else
				{
					log.writeLogFile(this, 1, 3, mf.getMessage("NWINICIFoundationKey.norferror"));
					// fatal - no response file
					throw new InstallRuntimeException(mf.getMessage("NWINICIFoundationKey.norferror"));
				}
    }

   /************************************************************************
     * Method      :  loadNICIModules
     * Description :  load NOVXENG.XLM and MASV.NLM on the destination server
     *                and wait for NICI to be initialized
     * Parameters  :
     * Returns     :
     ****************************************************************************/

   public void loadNICIModules()
   {
      System.out.println("About to load NICI modules");
      // Remote server calls are made only when Util.getOStype() returns 1; for any other value
      // nothing is loaded.
      if (Util.getOStype() == 1)
      {

         // Grab the remote server name
         String serverName = null;
         try {
            serverName = ((InstallNode)this).getDestinationLocation(0).getServerName();
         }
         catch(InstallException e) {System.out.println("Error getting remote server name"); }
         if (serverName != null)
         {
            // One proxy serves both the loads and the status checks, and it is closed at the end
            // whether or not either step failed.
            ServerProxy proxy = ServerProxy.open(serverName);
            try
            {
               if (proxy == null)
               {
                  throw new InstallRuntimeException("Unable to initialize ServerProxy");
               }

               // Both modules are loaded before the status check; if the first load throws, the
               // second is skipped but the status is still checked.
               proxy.loadNLM("NOVXENG.XLM");
				   proxy.loadNLM("MASV.NLM");

            }
           catch(InstallException e)
           {
              String msg = new StringBuffer("Exception thrown:").append(
                                                               e.getMessage())
                                                                 .toString();
              System.out.println(msg);
           }
            // If the proxy was null, the runtime exception thrown above is not an InstallException
            // and so is not caught; it leaves the method before this point and before close.
            try
            {
               int niciStatus = proxy.checkNiciStatus();
               // Status 0 means initialized. One more try is made after 5000 ms; if NICI is still
               // not ready, niciIsInitialized keeps its previous value.
               if (0 == niciStatus)
               {
                  niciIsInitialized = true;
               } else {
                  System.out.println("NICI not initialized. Waiting 5 seconds to try again...");
                  Util.delay(5000);
                  niciStatus = proxy.checkNiciStatus();
                  if (0 == niciStatus)
                  {
                     niciIsInitialized = true;
                  } else {
                     System.out.println("NICI not initialized after 5 second delay.");
                  }
               }
            }
           catch(InstallException e)
           {
              String msg = new StringBuffer("Exception thrown:").append(
                                                               e.getMessage())
                                                                 .toString();
              System.out.println(msg);
           }
           ServerProxy.close(serverName);
         }
      }
   }

    /************************************************************************
     * Method      :  niciInstalled
     * Description :  Checks if the NICI directory already installed
     * Parameters  :
     * Returns     :
     ****************************************************************************/

	private boolean niciInstalled()
	{
		// The directory counts as installed only if it exists and lists at least one entry; a null
		// list, an empty list or any Throwable gives false.
		boolean status = true;  // we'll assume true until proven otherwise

		// check to see if the NICI subdirectory already exists
		try
		{
			File dir = new File("SYS:SYSTEM/NICI");
			if (dir.exists() && dir.isDirectory())
			{
				String [] list = dir.list();


				if (list == null)
				{
					status = false;
				}
				else
				{
					if (list.length <= 0)
					{
						status = false;
					}
				}
			}
			else
			{
				status = false;
			}
		}
		catch (Throwable t)  // just in case
		{
			status = false;
		}

		return(status);
	}



	/******************************************************************************
	 * Method      : postRead()
	 * Description : If this element was being read from java serial form, after
	 *				 reading the object, this message is sent to it before it
	 *				 becomes a live part of the running system.
	 *
	 *               this allows any initializations that are necessary that
	 *               cannot be saved in serialized form to be taken care of
	 *               at this point.
	 *
	 *               this method is called from readObject() and is not to be
	 *               called by any other method.
	 *
	 *               warning this is not called for objects read via cloning.
	 * Parameters  :
	 * Returns     : void
	 **************************************************************************/

    public void postRead()
	{
	    // upgrade is transient, so it is reset after deserialization; initialize sets it again
	    // from the response file.
	    upgrade = false;
	}

	/**
	 * @param in  ObjectInputStream the serialized object.
	 */

	private void readObject(ObjectInputStream in)
		throws IOException, ClassNotFoundException, ProfileException
	{
		// Default field reading must come first so that postRead works on a fully restored object.
		in.defaultReadObject( );
		postRead();
	}

    public void registerSettingsPanels(PanelManager panelManager)
    {
        File file = null;
        java.io.File nicifkFile = null;
        NINativeWin nwnw = null;

        System.out.println("NWINICIFoundationKey registerSettingsPanels: ");
        tk = ToolKit.getDefaultToolKit();
        // For the OS type 1 case, an upgrade from 5.10 or later with a non-empty NICI directory
        // loads the modules before the status is checked.
        if (Util.getOStype() == 1)
        {
            nicifkFile = new File("SYS:SYSTEM/nicifk");

            // an upgrade from 5.10 or later may already have NICI installed
            if (upgrade && (oldOSMajorVersion > 5 || (oldOSMajorVersion == 5 && oldOSMinorVersion >= 10)))
                if (niciInstalled())
                    loadNICIModules();
        }
        else if (Util.getOStype() == 2)
                {
                    nwnw = new NINativeWin();
                    // nwnw is created only when the OS type is 2; the copy below that uses it runs
                    // only under the same condition.
                    nicifkFile = new File(nwnw.getWindowsDrive()+"\\Novell\\NICI\\nicifk");
                }

         // The flag is cleared first so a stale true cannot skip the key search when
         // checkNICIStatus returns early or fails.
         niciIsInitialized = false;
         checkNICIStatus();
        if (!niciIsInitialized)
        {
            System.out.println("NWINICIFoundationKey: nicifk file not found");
            // look in the target directory
            file = new File(niTargetPath + "\\nicifk");
            // Search order: nicifk in the target directory, then for OS type 1 a .nfk file in the
            // source LICENSE directory, and finally the user panel.
            boolean fileFound = false;
            if (file.exists())
            {
                CopyEngine copy = new CopyEngine();
                System.out.println("copying nicifk file from path: " + niTargetPath);
                try
                {
                    FileLocation flTempPath = new FileLocation( niTargetPath );
                    if (Util.getOStype() == 1)
                    {
                        // fileFound is set whatever the copy returns, since the integer result is
                        // not checked.
                        copy.copy( flTempPath, new FileLocation( "SYS:\\SYSTEM" ), "NICIFK", "NICIFK" );
                        fileFound = true;
                    }
                    if (Util.getOStype() == 2)
                    {
                        copy.copy( flTempPath, new FileLocation( nwnw.getWindowsDrive()+"\\Novell" ), "NICIFK", "NICIFK" );
                        fileFound = true;
                    }
                    
                    // The temporary key is removed from the target directory after the copy,
                    // unless the copy threw.
                    flTempPath.unlink("NICIFK");
                }
                catch(InstallException e)
                {
                    String msg = new StringBuffer("Exception thrown:").append(
                                                                 e.getMessage())
                                                                   .toString();
                    System.out.println(msg);
                }
            }

            //########################################## License File Support #################################################
            // if still not found, then try the LICENSE directory of the source path for a NICI file,
            // if the file can be found copy it to the install directory

		if (fileFound == false && Util.getOStype() == 1)
		{
			System.out.println("about to get License directory.");
			try
			{
				FileLocation flTempPath1 = new FileLocation(getSourcePath() +
					getSourcePathSeparator() + "LICENSE");
				System.out.println("License directory is: " +
					flTempPath1.getPath() );
				//check each file in directory for *.nfk file
				boolean bMatch = false;
				String winLicenseFileName = "";
				Enumeration allFiles = flTempPath1.list();

				// for every file in the license directory
				while( allFiles.hasMoreElements() )
				{
					String filSearchls1 = allFiles.nextElement().toString();
					System.out.println("This is a file in the directory: " + filSearchls1 );

					// search for matching extension .NFK (or .nfk)
					if ( filSearchls1.endsWith(".nfk") ||
						filSearchls1.endsWith(".NFK") )
					{
						winLicenseFileName = new String( filSearchls1 );
						bMatch = true;
						System.out.println("This an NFK file!");
						break;
					}
				}

				if (bMatch)
				{
					System.out.println("about to copy NICI file");
					// The LICENSE directory is passed as a whole; copyNICIFile finds the .nfk file
					// in it again. fileFound is set even when that copy returns false.
					copyNICIFile( flTempPath1.getPath() );
					fileFound = true;
				}
				else
				{
					System.out.println("didn't find file in license\\demo directory");
				}
			}
			catch(InstallException e)
			{
				String msg = new StringBuffer("Exception thrown:").append(
										e.getMessage()).toString();
				System.out.println(msg);
			}
		}

		// When no key file could be found, the panel is added so the user can supply one;
		// otherwise the copied key is loaded at once.
		if (fileFound == false)
		{
         	// no key file available, so show the panel asking the user for one
         	((PropertyPanel)niciPage).unSetDisplayFlags(2);
         	panelManager.addPanel(((InstallObject)this).getIDName(), niciPage);
		}
		else // file was copied to the destination
		{
			loadNICIModules();
		}

      	} // end if not nici is loaded
      	else // nici already loaded
      	{
			System.out.println("NWINICIFoundationKeyUI: nicifk file found");
			loadNICIModules();
		} // end else nici is already loaded
	}

	/******************************************************************************
     * Method      :  saveSettingsToResponseFile
     * Description :  Inherited from InstallObject. Saves all given information
     *                from NICILicenseKey panel to the response file.
     * Parameters  :
     * Returns     :  void
     *****************************************************************************/
    public void saveSettingsToResponseFile()
    {
       super.saveSettingsToResponseFile();

       ResponseFile rf = Driver.getInstance().getResponseFile();
       // This test uses reference equality with ""; a path built by concatenation is never that
       // same object, so only null is really excluded here.
       if( completedNICIPath != null && completedNICIPath != "" )
       	{
            rf.putString("NWI:License", "NICI Foundation Key File", completedNICIPath );
       	}
	}

} // end NWINICIFoundationKey
