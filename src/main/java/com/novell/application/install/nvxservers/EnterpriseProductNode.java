package com.novell.application.install.nvxservers;

import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;

/**
 * Install product node that warns about deselection when an older Enterprise Server is already
 * present.
 */
public class EnterpriseProductNode
    extends InstallProduct {

    transient PropertiesMsgFile PMFile;
    static final long serialVersionUID = -5596694731297198275L;


    public void initialize()
        {

        WebUtil mysub =  new WebUtil();
        mysub.WebCon("NVX>> EnterpriseProductNode.initialize");
        mysub.WebLog("NVX>> EnterpriseProductNode.initialize");


        super.initialize();
        // PMFile is transient, so it is rebuilt here and again inside validateSelectionState if it
        // is null after deserialization.
        PMFile = new PropertiesMsgFile("NVXProp");

        }

	  public EnterpriseProductNode()
			{

           new WebUtil();
           System.out.println("NVX>> EnterpriseProductNode");
			}

	public boolean validateSelectionState(boolean selected, boolean warn)
			{
		 /*
		 Comes here after select/deselect in the tree.
		 If this node is deselected while an Enterprise Server older
		 than version 6 is installed, the user is asked (unless the
		 install is silent or prompting is off in the response file)
		 whether the deselection should stand.
		 */

		WebUtil mysub = new WebUtil();
		boolean TruthValue = true;
		boolean PromptUser = false;
		String NWHttpdNLM = "NSHTTPD.NLM";
		// ApacheArray is declared here but never used in the comparison; only the major version is
		// checked.
		long[] ApacheArray = {6, 0, 0};
		long[] VersionArray = {0, 0, 0};
		String DestLocStr;

		mysub.WebCon("NVX>> EnterpriseProductNode entering validateSelectionState");
		mysub.WebLog("NVX>> EnterpriseProductNode entering validateSelectionState");
		// Only check when the node is deselected
		if(
			(this.selected() == false)) {
			try {
				// Does the user have an Enterprise Server?
				InstallLocationProxy DestinationLocationProxy = this.getDestinationLocation(0);
				FileLocation DestFileLoc = new FileLocation();
				DestFileLoc = DestinationLocationProxy.getFileLocation();
				DestLocStr =  DestFileLoc.getPath();
				FileLocation TheFileLoc = new FileLocation(DestLocStr);
				// The NLM is looked for in the System folder under the destination path.
				TheFileLoc.append("System");

				// Use nshttpd to tell the version
				if(TheFileLoc.fileExists(NWHttpdNLM) == false) {
					// Dont do anything
					}
				else
					{
					boolean Enterprise5detected = false;

					VersionArray = mysub.GetNLMVersion(TheFileLoc, NWHttpdNLM);

					// See if we need to warn the user
					if(VersionArray[0] < 6) {
						// Here Ent has not be upgraded to 6.x
						Enterprise5detected = true;
						TruthValue = true;
						}
					else if(VersionArray[0] == 6)
						{
						if(VersionArray[1] > 0)
							{
							// Ent is at correct version
							TruthValue = true;
							}
						else
							{
							TruthValue = true;
							Enterprise5detected = false;
							}
						}
					else if(VersionArray[0] > 6) {
						TruthValue = true;
						}

					if(Enterprise5detected == true) {
						// Ask the user only if prompting is on

						ToolKit myinstalltoolkit = ToolKit.getDefaultToolKit();
						ResponseFile theResponseFile	= myinstalltoolkit.getResponseFile();

						boolean SilentModeFlag = myinstalltoolkit.isSilentInstall();

						// Prompting is on unless the "prompt" key under "Selected Nodes" is
						// "False" in any case; a missing key counts as on.
						String PromptFromRespFile = theResponseFile.getString( "Selected Nodes", "prompt" );

						if( PromptFromRespFile != null ) {
							if( PromptFromRespFile.equalsIgnoreCase( "False" ) )
							{
							PromptUser = false;
							}
							else
								PromptUser = true;
							}
						else {
							PromptUser = true;
							}

						// The question is asked only when the install isn't silent, the caller
						// asked for a warning, and prompting is on.
						if((SilentModeFlag == false) && (warn == true) && (PromptUser == true))
							{
							if(PMFile == null)
							   PMFile = new PropertiesMsgFile("NVXProp");
							// A reply of 0 keeps the deselection (true); any other reply refuses
							// it (false).
							if( mysub.WebUtilQuestionBox(
							PMFile.getMessage("NVXGeneral.Warning"),
							PMFile.getMessage("EnterpriseProductNode.Warning")
							) == 0)
								{
								mysub.WebCon("NVX>> EnterpriseProductNode.validateSelectionState - User selected no upgrade.");
								mysub.WebLog("NVX>> EnterpriseProductNode.validateSelectionState - User selected no upgrade.");
								TruthValue = true;
								}
							else
								{
								TruthValue = false;
								}
							}
						else {
							// Can't ask the user, only log it
								mysub.WebCon("NVX>> EnterpriseProductNode.validateSelectionState - Enterprise should be upgraded but is not selected!");
								mysub.WebLog("NVX>> EnterpriseProductNode.validateSelectionState - Enterprise should be upgraded but is not selected!");

							// When the user can't be asked, the deselection is allowed and the
							// problem is only logged.
							TruthValue = true;
							}
						}
					}
				}
			catch(com.novell.application.install.util.InstallException getDestinationLoc)
				{
				// At this point, couldn't
				// get the destination
				TruthValue = true;
				}
			}

		mysub.WebCon("NVX>> EnterpriseProductNode leaving validateSelectionState");
		mysub.WebLog("NVX>> EnterpriseProductNode leaving validateSelectionState");
		return TruthValue;
		}

}
