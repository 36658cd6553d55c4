package com.novell.application.install.nativefs;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallLocationProxy;
import com.novell.application.install.InstallNode;
import com.novell.application.install.InstallProduct;
import com.novell.application.install.PanelManager;
import com.novell.application.install.Profile;
import com.novell.application.install.WizardFrame;
import com.novell.application.install.netware.NInPDB;
import com.novell.application.install.util.ConfigFile;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PleaseWaitBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.Util;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Install component for AFP. Selection checks gather the server, tree and context and check NMAS.
 * At apply time it edits autoexec.ncf and ctxs.cfg and registers the lsmafp login method. On
 * uninstall it removes the autoexec.ncf block.
 */
public class AFPWizard extends InstallProduct
{

	static final long serialVersionUID = -4256670529571786086L;

	// The section in the response file that contains the AFP contexts.
	static final String AfpContextSection="NFAM: AFP Contexts";

	// Constants passed to updateAutoexec
	static final int REMOVE = 0;
	static final int ADD = 1;

	/**
	 * All state is transient, so after deserialization it is null or false until initialize()
	 * runs. nodeRemove() rebuilds the pieces it needs for that reason.
	 */
	private transient ToolKit tk;
	private transient PropertiesMsgFile mf;
	private transient ResponseFile rf;
	private transient String NWServer = ""; // destination servername
	private transient String NWTree = ""; // destination tree
	private transient String NWServerContext = ""; // destination context
	/**
	 * Stored here but not read anywhere else in this class.
	 */
	private transient boolean autoLaunch; // set by setAutoLaunch
	/**
	 * Set only by validateSelectionState(). It decides whether applySettings() does a full install
	 * or only re-registers the login method. It also makes nodeRemove() return 0 at once.
	 */
	private transient boolean afpUpgrade = false; // set to true if upgrade occurs
	/**
	 * Reset and set by validateSelectionState(), and read by checkNw60Dependencies(). The
	 * selection check must therefore run before the dependency check, or a stale value is used.
	 */
	private transient boolean NmasSelected = false; // set to true if nmas is selected

	// Contexts that are obtained from the response file.
	private transient Vector contextsFromResFile;

	private transient boolean autoLaunchFromResFile;

	// Login methods object
	private transient NativeFSLoginMethods lm;

	/**
	 * Must run before any other method, because mf, rf, lm and the context vector are created only
	 * here.
	 */
	public void initialize()
	{
		System.out.println ("AFPWizard.initialize: AFPWizard Entry");
		super.initialize();
		tk = ToolKit.getDefaultToolKit();
		mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
		rf = tk.getResponseFile();
		// Create the Vector object that holds the contexts from response file
		contextsFromResFile = new Vector();
		// Instantiate the login methods object
		lm = new NativeFSLoginMethods(this);
	}

	/* Sets the autoLaunch flag */
	public void setAutoLaunch(boolean launch)
	{
		System.out.println ("AFPWizard.setAutoLaunch: Entry");
		autoLaunch = launch;
	}

	/**
	 * Called when the selection state of the AFP product changes.
	 *
	 * @param selected denotes if the node represented by this component
	 * class is selected.
	 * @param choiceScreen denotes whether the choice panel is displayed.
	 * @return always true.
	 */
	public boolean validateSelectionState(boolean selected,
			boolean choiceScreen)
	{
		System.out.println ("AFPWizard.validateSelectionState: Entry, Checking for selection of NMAS and AFP");

		Driver driver = Driver.getInstance();
		WizardFrame frame;
		InstallNode nmasNode;

		// Initialize the flag that says NMAS product is selected to false
		NmasSelected = false;

		// If we're selecting AFP product
		if (selected == true)
		{
			// Make sure user has admin rights
			frame = driver.getDriverUI();

			// With no admin rights the product is deselected, but the method goes on to probe the
			// server anyway.
			if (lm.getUserWithAdminRights() == false)
			{
				new MessageBox(frame, mf.getMessage("AFPWizard.loginError"), mf.getMessage("AFPWizard.loginErrorMsg"),
						3, 3);
				this.unSetSelected();
			}

			// Get the server name, tree name and context name
			getServerNameTreeContext();

			// If NFAM is already installed, this is an upgrade
			if (checNFAMInstalled() == true)
				afpUpgrade = true;

			// See if NMAS product is available in this shipping profile, and if it is/is not selected.
			nmasNode = findNmasNode();
			if (nmasNode != null)
			{
				// If NMAS is not selected
				if (nmasNode.selected() == false)
				{
					System.out.println ("AFPWizard.validateSelectionState: NMAS not selected");

					if (choiceScreen)	// are we on the choice panel?
					{
						System.out.println ("AFPWizard.validateSelectionState: Choice panel is displayed (not silent)");
					}
				}
				else
				{
					NmasSelected = true;
					System.out.println ("AFPWizard.validateSelectionState: The NMAS product was available and selected");
				}
			}
			else	// findNmasNode() returned null
			{
				System.out.println ("AFPWizard.validateSelectionState: NMAS not present in this sp");
			}
		}
		else	// AFP is not selected, we don't care
		{
			System.out.println ("AFPWizard.validateSelectionState: AFP not selected");
		}

		return true;
	}

	/**
	 * Registers the settings panels and checks the dependencies of AFP.
	 *
	 * @param pm the <code>PanelManager</code> that will execute the
	 * <code>show()</code> method of each settings panel currently selected.
	 */
	public void registerSettingsPanels(PanelManager pm)
	{
		System.out.println ("AFPWizard.registerSettingsPanels: Entry");
		// Call super.registerSettingPanels
		super.registerSettingsPanels(pm);

		System.out.println ("AFPWizard.registerSettingsPanels: Check for Dependencies");

		if (checkNw60Dependencies() == false)
			System.out.println ("AFPWizard.registerSettingsPanels: Dependency check failed - AFP will not be installed");
		else
			System.out.println ("AFPWizard.registerSettingsPanels: Install AFP");

		return;
	}

	/*
	 * Get the server name, tree name, and destination context.
	 **/
	public void getServerNameTreeContext()
	{
		System.out.println ("AFPWizard.getServerNameTreeContext: Entry");

		// Get the name of the destination server from the profile and store it.
		try
		{
			NWServer = getDestinationLocation(0).getServerName();
			System.out.println ("AFPWizard.getServerNameTreeContext: Destination server = " + NWServer);
		}
		catch (InstallException e)
		{
			e.printStackTrace();
			System.out.println ("AFPWizard.getServerNameTreeContext: Get destination server failed");
		}

		// Get the name of the destination tree from the profile and store it.
		try
		{
			NWTree = getDestinationLocation(0).getFileLocation().getTreeName();
			System.out.println ("AFPWizard.getServerNameTreeContext: Destination tree = " + NWTree);
		}
		catch (InstallException e)
		{
			e.printStackTrace();
			System.out.println ("AFPWizard.getServerNameTreeContext: Get destination tree failed");
		}

		// Get the context from the response file (if we have one)
		if (rf != null)
		{
			NWServerContext = rf.getString("NWI:NDS", "Server Context");
			System.out.println ("AFPWizard.getServerNameTreeContext: Response file context for server " + NWServer + 
					" = " + NWServerContext);
		}

		// If we did not get a context from the response file, get it from the  install object
		if (NWServerContext == null)
		{
	
			try
			{
				NWServerContext = getDestinationLocation(0).getFileLocation().getServerContext();
				System.out.println("AFPWizard.getServerNameTreeContext: getServerContext for server " + NWServer + 
						" = " + NWServerContext);
			}
			catch (InstallException e)
			{
				e.printStackTrace();
				System.out.println("AFPWizard.getServerNameTreeContext: Get destination context failed");
				// Returns early with the context null, so callers must not assume NWServerContext
				// is set.
				return;
			}
		}

		String tempContext;
		StringBuffer bufferContext = new StringBuffer();
		boolean flag = false;

		// The delimiter is returned as a token, so the dots are kept in place in the rebuilt
		// string.
		StringTokenizer st = new StringTokenizer(NWServerContext, ".", true);  // return '.' as a token too

		// loop through each item in the context, stripping the attribute type prefixes
		while (st.hasMoreElements())
		{
			tempContext = st.nextToken();

			if (tempContext.equals("."))
			{
				bufferContext.append(tempContext);
			}
			else
			{
				if (tempContext.startsWith("ou=") || tempContext.startsWith("OU="))
				{
					tempContext = tempContext.substring(3);
					bufferContext.append(tempContext);
					flag = true;
				}
				else if (tempContext.startsWith("o=") || tempContext.startsWith("O="))
				{
					tempContext = tempContext.substring(2);
					bufferContext.append(tempContext);
					flag = true;
				}
				else if (tempContext.startsWith("c=") || tempContext.startsWith("C="))
				{
					tempContext = tempContext.substring(2);
					bufferContext.append(tempContext);
				}
				else if (tempContext.startsWith("dc=") || tempContext.startsWith("DC="))
				{
					tempContext = tempContext.substring(3);
					bufferContext.append(tempContext);
				}				
				else if (tempContext.startsWith("l=") || tempContext.startsWith("L="))
				{
					tempContext = tempContext.substring(2);
					bufferContext.append(tempContext);
				}
				else if (tempContext.startsWith("s=") || tempContext.startsWith("S="))
				{
					tempContext = tempContext.substring(2);
					bufferContext.append(tempContext);
				}				
			} // end else of if tempContext.equals(".")
		} // end while

		// bufferContext now holds the context without type prefixes; it is used
		// only if an o= or ou= component was found.
		if (true == flag)
		{
			NWServerContext = bufferContext.toString();
			System.out.println ("AFPWizard.getServerNameTreeContext: Final string for context " + NWServerContext);
		}
		System.out.println ("AFPWizard.getServerNameTreeContext: Final string for server context " + NWServer + 
				" = " + NWServerContext);
	}

	/*
	 * Verifies that the appropriate dependencies are met for this intaller
	 */

	public boolean checkNw51Dependencies()
	{
		System.out.println ("AFPWizard.checkNw51Dependencies: Entry");
		final String NMAS_PRODUCT_ID = "NMAS";
		final String NMAS_MINIMUM_VERSION = "2.0.0";
		final String NMAS_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForNMAS";

		final String EDIR_PRODUCT_ID = "EDIR";
		final String EDIR_MINIMUM_VERSION = "85.0.0";
		final String EDIR_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForEdir";

		final String SPACK_PRODUCT_ID = "SPACK";
		final String SPACK_MINIMUM_VERSION = "5.1.3";
		final String SPACK_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForSpack";

		Driver driver = Driver.getInstance();
		WizardFrame frame = driver.getDriverUI();

		InstallNode node;

		// If the NMAS node is present in the shipping profile
		if ((node = findNmasNode()) != null)
		{
			System.out.println ("AFPWizard.checkNw51Dependencies: NMAS node was found - proceed");

			// See if NMAS is installed and look at version.
			if (checkProductInstalled(NMAS_PRODUCT_ID, NMAS_MINIMUM_VERSION, NMAS_PLEASE_WAIT_MESSAGE) == false)
			{
				// NMAS is missing or too old, so select the bundled NMAS
				System.out.println ("AFPWizard.checkNw51Dependencies: NMAS 2.0.0 or later was not found - install the bundled NMAS");

				node.setSelected();
			}
			else	// NMAS is installed, make sure it's not selected from the bundle
			{
				System.out.println ("AFPWizard.checkNw51Dependencies: NMAS 2.0.0 or later was found - do not install the bundled NMAS");

				node.unSetSelected();
			}

			// See if eDir is at the minimum release level.  If not, the install is blocked.
			if (checkProductInstalled(EDIR_PRODUCT_ID, EDIR_MINIMUM_VERSION, EDIR_PLEASE_WAIT_MESSAGE) == false)
			{
				System.out.println ("AFPWizard.checkNw51Dependencies: eDir 85.0.0 or later was not found - install fails");

				new MessageBox(frame,
						mf.getMessage("AFPWizard.edirError"),
						mf.getMessage("AFPWizard.edirErrorMsg"),
						3, 3);
				this.unSetSelected();
				return false;
			}

			// See if SPACK is at the minimum release level.  If not, the install is blocked.
			if (checkProductInstalled(SPACK_PRODUCT_ID, SPACK_MINIMUM_VERSION, SPACK_PLEASE_WAIT_MESSAGE) == false)
			{
				System.out.println ("AFPWizard.checkNw51Dependencies: Spack 5.1.3 or later was not found - install fails");

				new MessageBox(frame,
						mf.getMessage("AFPWizard.spackError"),
						mf.getMessage("AFPWizard.spackErrorMsg"),
						3, 3);
				this.unSetSelected();
				return false;
			}
		}
		else
		{
			System.out.println ("AFPWizard.checkNw51Dependencies: NMAS node was not found - profile error");
		}
		// When the NMAS node is absent, no level is checked and true is returned.
		return true;	// success (so far)
	}

	/*
	 * Verifies that the appropriate dependencies are met for this intaller
	 */

	public boolean checkNw60Dependencies()
	{
		System.out.println ("AFPWizard.checkNw60Dependencies: Entry");
		final String NMAS_PRODUCT_ID = "NMAS";
		final String NMAS_MINIMUM_VERSION = "2.0.0";
		final String NMAS_PLEASE_WAIT_MESSAGE = "NativeFS.checkingForNMAS";

		Driver driver = Driver.getInstance();
		WizardFrame frame = driver.getDriverUI();

		// If NMAS is selected for install, no need to check the installed version.
		if(NmasSelected)
		{
			 System.out.println ("AFPWizard.checkNw60Dependencies: NMAS is selected for install - proceed");
			 return true;
		}

		// See if NMAS is installed and look at version.
		if (checkProductInstalled(NMAS_PRODUCT_ID, NMAS_MINIMUM_VERSION, NMAS_PLEASE_WAIT_MESSAGE) == false)
		{
			System.out.println ("AFPWizard.checkNw60Dependencies: NMAS 2.0.0 or later was not found - install fails");

			new MessageBox(frame,
					mf.getMessage("AFPWizard.NMASError"),
					mf.getMessage("AFPWizard.NMASErrorMsg"),
					3, 3);
			this.unSetSelected();
			return false;
		}

		System.out.println ("AFPWizard.checkNw60Dependencies: NMAS 2.0.0 or later was found - proceed");
		return true;	// success (so far)
	}

	/**
	 * See if NMAS product is available in the shipping profile.
	 *
	 * @return node - the NMAS node, or null if not found.
	 */

	public InstallNode findNmasNode()
	{
		System.out.println ("AFPWizard.findNmasNode: Entry");

		InstallNode node = null;
		Driver driver = Driver.getInstance();
		Profile sp = driver.getShippingProfile();

		try
		{
			node = (InstallNode) Profile.findNode(sp, "Novell NMAS Install");

			if (node != null)
			{
				System.out.println ("AFPWizard.findNmasNode: NMAS node was located");
			}
			else
			{
				System.out.println ("AFPWizard.findNmasNode: NMAS not present in this sp");
			}
			return (node);

		} // end try
		catch(Exception ie)
		{
			ie.printStackTrace();
			System.out.println ("AFPWizard.findNmasNode: Exception");
			return (null);
		}
	}

	/**
	 * See if NMAS is installed and at the minimum release level for this installation.
	 *
	 * @return boolean - true if NMAS is installed and at the minimum level, else false.
	 */
	public boolean checkNmasInstalled()
	{
		final String NMAS_PRODUCT_ID = "NMAS";

		System.out.println ("AFPWizard.checkNmasInstalled: Entry");

		// Put up a "Please Wait" box, because the NCP calls can take some seconds to complete.
		PleaseWaitBox pleasewait = new PleaseWaitBox(
				ToolKit.getDefaultToolKit().getDriverUI(),
				mf.getMessage("NativeFS.pleaseWait"),
				mf.getMessage("NativeFS.checkingForNMAS"));
				
		try
		{
			NInPDB Pdb = new NInPDB(NWServer);

			// A nonzero return from open() skips everything and ends in the final false return.
			if (Pdb.open() == 0)
			{
				// is NMAS in the product database?
				int retVal = Pdb.getProductInfo(NMAS_PRODUCT_ID);
				if (retVal != 0)
				{
				    System.out.println ("AFPWizard.checkNmasInstalled: NMAS not installed");
					pleasewait.dispose();
					return false;
				}
				else
				{
					// Always true at this point, since the nonzero case has already returned.
					if (retVal == 0)
					{
						// get the product installed's version
						String pdbVersion = Pdb.getStringProductVersion();
						// strip blank spaces from both ends
						pdbVersion = pdbVersion.trim();
						System.out.println ("AFPWizard.checkNmasInstalled: NMAS version is " + pdbVersion);

						// Compare the strings in place of comparing the integers
						// since that is more conservative i.e. you don't need to
						// make assumptions about how the versions will "grow"
						// as new versions of product are released
						int comp = compareVersionStrings(pdbVersion, "2.0.0");
						System.out.println ("AFPWizard.checkNmasInstalled: Compare NMAS version " + pdbVersion +
								" against 2.0.0 = " + comp);

						if (comp < 0)
						{
							System.out.println ("AFPWizard.checkNmasInstalled: NMAS was < 2.0.0 - install is not allowed");
							pleasewait.dispose();
							return false;
						}
						else
						{
							System.out.println ("AFPWizard.checkNmasInstalled: NMAS version is acceptable");
							pleasewait.dispose();
							return true;
						}
					}
				}
			}
		}
		catch (Exception eh)
		{
			eh.printStackTrace();
		}
		pleasewait.dispose();
		return false;	// something bombed out!
	}

	/**
	 * This does the actual checking of the minimum version for the named product.
	 *
	 * @param product (i.e. "EDIR", "SPACK", etc.)
	 * @param minimumVersion (i.e. "85.0.0")
	 * @param pleaseWaitMessage - the message to display in the "Please Wait box"
	 * @return boolean - true if product level is at or above the minimum level, else false.
	 */
	public boolean checkProductInstalled(String product, String minimumVersion, String pleaseWaitMessage)
	{
		System.out.println ("AFPWizard.checkProductInstalled: Entry");

		// Put up a "Please Wait" box, because the NCP calls can take some seconds to complete.
		PleaseWaitBox pleasewait = new PleaseWaitBox(
				ToolKit.getDefaultToolKit().getDriverUI(),
				mf.getMessage("NativeFS.pleaseWait"),
				mf.getMessage(pleaseWaitMessage));

		try
		{
			NInPDB Pdb = new NInPDB(NWServer);

			if (Pdb.open() == 0)
			{
				// is the product in the product database?
				int retVal = Pdb.getProductInfo(product);
				if (retVal != 0)
				{
					System.out.println ("AFPWizard.checkProductInstalled: Product " + product + " was not found");
					pleasewait.dispose();
					return false;
				}
				else
				{
					if (retVal == 0)
					{
						// get the product installed's version
						String pdbVersion = Pdb.getStringProductVersion();
						// strip blank spaces from both ends
						pdbVersion = pdbVersion.trim();
						System.out.println ("AFPWizard.checkProductInstalled: Product " + product + " version is " + pdbVersion);

						// Compare the strings in place of comparing the integers
						// since that is more conservative i.e. you don't need to
						// make assumptions about how the versions will "grow"
						// as new versions of product are released
						int comp = compareVersionStrings(pdbVersion, minimumVersion);
						System.out.println ("AFPWizard.checkProductInstalled: Compare product version " + pdbVersion + 
								" with minimum version " + minimumVersion + " = " + comp);

						if (comp < 0)
						{
							System.out.println ("AFPWizard.checkProductInstalled: Product version was less than minimum - install is not allowed");
							pleasewait.dispose();
							return false;
						}
						else
						{
							System.out.println ("AFPWizard.checkProductInstalled: Product version is acceptable");
							pleasewait.dispose();
							return true;
						}
					}
				}
			}
		}
		catch (Exception eh)
		{
			eh.printStackTrace();
		}
		pleasewait.dispose();
		return false;	// something bombed out!
	}

	/*
	 * Verifies that the AFP product is installed already (upgrade)
	 * This is used to set the flag afpUpgrade
	 **/
	public boolean checNFAMInstalled()
	{
		System.out.println ("AFPWizard.checNFAMInstalled: Entry");

		// Put up a "Please Wait" box, because the NCP calls can take some seconds to complete.
		PleaseWaitBox pleasewait = new PleaseWaitBox(
				ToolKit.getDefaultToolKit().getDriverUI(),
				mf.getMessage("NativeFS.pleaseWait"),
				mf.getMessage("NativeFS.checkingForNFAM"));

		try
		{
			NInPDB Pdb = new NInPDB(NWServer);

			if (Pdb.open() == 0)
			{
				// is NFAM in the product database?
				int retVal = Pdb.getProductInfo("NFAM");
				if (retVal != 0)
					{
						//The product is not installed.So it's a new install
					    System.out.println ("AFPWizard.checNFAMInstalled: New Install");
						pleasewait.dispose();
						return false;
					}
					else
					{
						// get the product installed version
						String pdbVersion = Pdb.getStringProductVersion();
						// strip blank spaces from both ends
						pdbVersion = pdbVersion.trim();
						System.out.println ("AFPWizard.checNFAMInstalled: NFAM version is " + pdbVersion);

						//Product is installed. So it's an Upgrade
						pleasewait.dispose();
						return true;
					}
			}
		}
		catch (Exception eh)
		{
			eh.printStackTrace();
		}
		pleasewait.dispose();
		return false;	// something bombed out!
	}

	/**
	 * Compares two strings values, "." separated part by part. Useful for comparing versions.
	 *
	 * @param newVersion
	 * @param existingVersion
	 * @return a negative value if newVersion is less than existingVersion,
	 * 0 if newVersion is equal to existingVersion,
	 * a positive value if newVersion is greater than existingVersion
	 */
	int compareVersionStrings(String newVersion, String existingVersion)
	{
		// A null newVersion ranks lowest even when existingVersion is also null.
		if (newVersion == null)
		{
			return -1;
		}
		else
		{
			if (existingVersion == null)
			{
				return 1;
			}
		}

		// Returned unchanged when either string has no parts, for example "" or ".". The caller
		// then sees a positive result.
		int comp = 100 ;

		// form string tokenizers for each version
		// Tokenize using "." as the delimiter
		StringTokenizer newStrTok = new StringTokenizer(newVersion, ".");
		StringTokenizer existStrTok = new StringTokenizer(existingVersion, ".");

		// run whichever is smaller
		while ((newStrTok.hasMoreElements() == true) &&
				(existStrTok.hasMoreElements() == true))
		{
			String nVer = newStrTok.nextToken();
			String eVer = existStrTok.nextToken();

			try
			{
				comp = Integer.compare(Integer.parseInt(nVer), Integer.parseInt(eVer));
			}
			catch (NumberFormatException nfe)
			{
				comp = nVer.compareTo(eVer);
			}

			if (comp != 0)
			{
				// the values differ. Return the difference
				break;
			}
		}

		return comp;	// return the result we last got
	}

	/**
	 * This method will write the default settings in to the response file.
	 */
	public void saveSettingsToResponseFile()
	{
		System.out.println ("AFPWizard.saveSettingsToResponseFile: Entry");
		// Here we will write the contexts to this file.
		rf.putString("Settings", getIDName(), "");
		writeContextDataToResponseFile(rf, mf);
		System.out.println ("AFPWizard.saveSettingsToResponseFile: Exit");
	}

	/**
	 * This method will add context data to the response file.
	 * @param rf the response file to write to
	 * @param mf the message file
	 */
	public void writeContextDataToResponseFile(ResponseFile rf, PropertiesMsgFile mf)
	{
		System.out.println ("AFPWizard.writeContextDataToResponseFile: Entry");

		// Write the context data to the response file.
		rf.putString(AfpContextSection, "context0", NWServerContext);
		// This writes the context as it stands at call time. If getServerNameTreeContext() ended
		// early this may be null.
		System.out.println ("AFPSWizard.writeContextDataToResponseFile: Context context0=" + NWServerContext + " added to response file");
	}

	/**
	 * Reads the contexts that updateCtxsCfg() will write later. The message file built here is
	 * discarded.
	 */
	public void preInstallValidate(InstallLocationProxy location)
	{
		System.out.println ("AFPWizard.preInstallValidate: Entry");

		new PropertiesMsgFile(Driver.getInstance().getLocale(),
				"NativeFSMsg",
				null);

		ResponseFile rf = Driver.getInstance().getResponseFile();

		// Read the contexts from the response file.
		System.out.println ("AFPWizard.preInstallValidate: Read data from response file");
		buildContextDataFromResponseFile(rf);
		System.out.println ("AFPWizard.preInstallValidate: Completed reading data from response file");
	}

	/*
	 *
	 * Get the contexts from th response file
	 *
	 */

	public void buildContextDataFromResponseFile(ResponseFile rf)
	{
		int count=0;

		String sec=null;

		System.out.println ("AFPSWizard.buildContextDataFromResponseFile: Entry");

		// Get all of the context info.
		sec = rf.getString(AfpContextSection,"context"+String.valueOf(count));

		while (sec != null)
		{
			// Add the context to the vector
			contextsFromResFile.addElement(sec);
			System.out.println ("AFPWizard.buildContextDataFromResponseFile: Context # " + count + " " + sec + " returned from response file");
			count++;
			// Read the next context.
			sec = rf.getString(AfpContextSection,"context"+String.valueOf(count));
		}
	}  // buildContextDataFromResponseFile

	/*
	 *
	 * Show the information message to the user
	 *
	 * */
	public static void promptInfo(String title, String message)
	{
		ToolKit tk = ToolKit.getDefaultToolKit();
		// Find the current frame
		JFrame parentFrame = tk.getPanelManager().getCurrentFrame();

		// Falls back to a new, unshown frame so the message box still has a parent.
		if (parentFrame == null)
		{
			parentFrame = new JFrame();
		}
		new MessageBox(parentFrame, title, message, 3, 0);
	}

	/**
	 * Launched by driver after the user wizard has completed.
	 *
	 * Modifies the autoexec.ncf and the ctxs.cfg file and installs the lsmafp login method.
	 */
	public void applySettings()
	{
		System.out.println ("AFPWizard.applySettings: Entry");

		final String funcName = "AFPWizard.applySettings: ";
		Driver driver = Driver.getInstance();
		WizardFrame frame = driver.getDriverUI();

		boolean rc = true;
		int size = 0;

		// Call super.applySettings
		super.applySettings();


		if (lm.getUserWithAdminRights() == false)
		{
			// These message keys are the CIFS ones, unlike the AFP keys used in
			// validateSelectionState().
			new MessageBox(frame, mf.getMessage("CIFSWizard.loginError"), mf.getMessage("CIFSWizard.loginErrorMsg"),
					3, 3);
			return;
		}

		/* Upgrade  , if product exists */
		if (afpUpgrade == true)
		{
			if (installLsmAfp() == true)
			{
				System.out.println ("AFPWizard.applySettings: Upgrade of lsmafp login method was successful");

				System.out.println ("AFPWizard.applySettings: Exit - AFP Upgrade was successful");
			}
			else
			{
				System.out.println ("AFPWizard.applySettings: Exit - AFP Upgrade failed");

				// Display a warning telling the admin that the upgrade wasn't successful
				new MessageBox(frame, mf.getMessage("AFPWizard.installationFailed"), mf.getMessage("AFPWizard.installationFailedMsg"), 3, 3);
			}
		}
		/* Fresh installation */
		else
		{
			if ((rc = updateAutoexec(ADD)) == true)
			{
				System.out.println ("AFPWizard.applySettings: Update of autoexec.ncf was successful");

				if ((rc = updateCtxsCfg()) == true)
				{
					System.out.println ("AFPWizard.applySettings: Update of ctxs.cfg was successful");

					if ((rc = installLsmAfp()) == true)
					{
						System.out.println ("AFPWizard.applySettings: Install of lsmafp login method was successful");

						System.out.println ("AFPWizard.applySettings: Exit - AFP Installation was successful");
						return;
					}
					else
					{
						System.out.println (funcName + "Install of lsmafp login method failed");
					}
				}
				else
				{
					System.out.println (funcName + "Update of ctxs.cfg failed");
				}
			}
			else
			{
				System.out.println (funcName + "Update of autoexec.ncf failed");
			}

			/* If we get here the installation has failed so clean up the PDB and
			 * report an error.  */

			// Remove the NFAM entry from the PDB
			pdbEntryRemove("NFAM");

			System.out.println ("AFPWizard.applySettings: Exit - AFP Install failed");

			// Display a warning telling the admin that the installation wasn't successful
			new MessageBox(frame, mf.getMessage("AFPWizard.installationFailed"), mf.getMessage("AFPWizard.installationFailedMsg"), 3, 3);
		}
	}

	/**
	 * Called by applySettings to fix the autoexec.
	 *
	 * @see #applySettings
	 *
	 * @param option - ADD = remove old entries and add the new ones; REMOVE = remove entries only
	 *
	 * @return Boolean TRUE if changes to the autoexec.ncf were made successfully
	 */
	/*
	 * Add (remove) the next to the autoexec

    # -- Added by AFP Install --
    AFPSTRT.NCF
    # -- End of AFP Install --

	 * */

	public boolean updateAutoexec(int option)
	{
		System.out.println ("AFPWizard.updateAutoexec: Entry");

		ConfigFile ancf = null;
		// List of command lines we'll need to update
		final int NUMBER_OF_LINES = 3; // total number of lines that are added/deleted

		// Lines to be removed
		String[] commandLine = new String[NUMBER_OF_LINES];
		commandLine[0] = "# -- Added by AFP Install --";
		commandLine[1] = "LOAD AFPTCP.NLM";
		commandLine[2] = "# -- End of AFP Install --";

		// Lines to be added.
		String[] newCommandLine = new String[NUMBER_OF_LINES];
		newCommandLine[0] = "# -- Added by AFP Install --";
		newCommandLine[1] = "AFPSTRT.NCF";
		newCommandLine[2] = "# -- End of AFP Install --";

		// If the server name is missing, the ConfigFile ancf loop below will
		// bomb out, so try to get it again.
		if (NWServer == null)
		{
			System.out.println ("AFPWizard.updateAutoexec: Yikes - NWServer is null, refresh it");
			try
			{
				NWServer = getDestinationLocation(0).getServerName();
				System.out.println ("AFPWizard.updateAutoexec: Destination server = " + NWServer);
			}
			catch (InstallException e)
			{
				e.printStackTrace();
				System.out.println ("AFPWizard.updateAutoexec: Get destination server failed");
			}			
		}

		try
		{
			// Fails with an exception that returns false if NWServer is still null or the file
			// cannot be opened.
			ancf = ConfigFile.open(NWServer, "sys:\\system", "autoexec.ncf");

			/*
			 * Search the autoexec.ncf for a match to the command line to be
			 * added.  If the line already exists, delete it so we don't insert
			 * multiple copies of the same command line.
			 */
			// Remove all of the command lines (lines to be deleted) and insert new
			// command lines.
			int line = 0;
			for (int i = 0; i < NUMBER_OF_LINES; i++)
			{
				// first delete the old and the new line, then add the new one
				line = ancf.search(commandLine[i]);
				if (line != -1)
				{
					ancf.deleteLine(line);
				}
				line = ancf.search(newCommandLine[i]);
				if (line != -1)
				{
					ancf.deleteLine(line);
				}
				if (option == ADD)
					// Insert the statements into the autoexec.ncf file in order.
					ancf.insertLine(newCommandLine[i], "END");
			}


			ancf.close();
		}
		catch (InstallException e)
		{
			e.printStackTrace();
			System.out.println ("AFPWizard.updateAutoexec: Update failed with exception");
			return false;
		}

		return true;
	}

	/**
	 * Called by applySettings to update the ctxs.cfg.
	 *
	 * @see #applySettings
	 *
	 * @return Boolean TRUE if changes to the ctxs.cfg were made successfully
	 */

	public boolean updateCtxsCfg()
	{
		// number of contexts to write
		int size = 0;
		ConfigFile ctxscfg = null;

		System.out.println ("AFPWizard.updateCtxsCfg: Entry");

		try
		{
			ctxscfg = ConfigFile.open(NWServer, "sys:\\etc", "ctxs.cfg", true);

			// Get the size of the vector that contains the contexts
			size = contextsFromResFile.size();
			System.out.println ("AFPWizard.applySettings: Contexts number = " + size + " returned from response file");

			// Add the administration contexts to the given ASCII configuration
			// file.
			for (int i = 0; i < size; i++)
			{
				String s = (String) contextsFromResFile.elementAt(i);
				System.out.println ("AFPWizard.updateCtxsCfg: Context " + s + " returned from response file");
				// Lines are appended without checking for existing entries, so rerunning adds
				// duplicates.
				ctxscfg.insertLine(s, "END");
			}

			ctxscfg.close();
		}
		catch (InstallException e)
		{
			e.printStackTrace();
			System.out.println ("AFPWizard.updateCtxsCfg: Update failed with exception");
			return false;
		}

		return true;
	}

	/**
	 * Installs the "Simple Password" login method if it's not already installed.
	 * Note that the call to lm.installLoginMethod will handle that.
	 * @return always true; a failure is only logged.
	 */
	public boolean installSimplePassword()
	{
		System.out.println ("AFPWizard.installSimplePassword: Entry");

		boolean continueProcessing = true;
		final String loginMethod = "Simple Password";
		final String loginConfigFile = "sys:\\public\\nmas\\methods\\Novell\\SimplePassword\\config.txt";
		final String loginValueComponent = "Simple Password;Logged in;Simple Password";
		final boolean DO_NOT_REPLACE = false;			// do not replace if the method already exists

		PleaseWaitBox pleasewait = new PleaseWaitBox(
				ToolKit.getDefaultToolKit().getDriverUI(),
				mf.getMessage("NativeFS.pleaseWait"),
				mf.getMessage("NativeFS.installingSimplePasswordLoginMethod"));

		continueProcessing = lm.installLoginMethod(
				NWServer,
				NWServerContext,
				NWTree,
				loginMethod,
				loginConfigFile,
				loginValueComponent,
				DO_NOT_REPLACE);	// do not replace if the method already exists

		pleasewait.dispose();

		if (continueProcessing == false)
		{
			System.out.println ("AFPWizard.installSimplePassword: Install of Simple Password login method failed");

			System.out.println ("AFPWizard.installSimplePassword: Continue for now");

			continueProcessing = true;

		}
		return continueProcessing;
	}

	/**
	 * Install the "lsmafp" login method.
	 * @return Boolean TRUE if it was successfully installed.
	 */
	public boolean installLsmAfp()
	{
		System.out.println ("AFPWizard.installLsmAfp: Entry");

		boolean continueProcessing = true;
		final String loginMethod = "lsmafp";
		final String loginConfigFileClient = "sys\\public\\nmas\\methods\\afp\\config.txt";
		final String loginConfigFileServer = "sys:\\public\\nmas\\methods\\afp\\config.txt";
		final String loginValueComponent = "lsmafp;logged in;lsmafp";
		final boolean REPLACE = true;
		String loginConfigFile;

		// Need a UNC path (\\server\...) when not running on the server
		if (Util.getOSType()!= 1)
		{
			StringBuffer sb = new StringBuffer();
			sb.append("\\");
			sb.append("\\");
			sb.append(NWServer);
			sb.append("\\");
			sb.append(loginConfigFileClient);
			loginConfigFile = sb.toString();
		}
		else
			loginConfigFile = loginConfigFileServer;

		PleaseWaitBox pleasewait = new PleaseWaitBox(
				ToolKit.getDefaultToolKit().getDriverUI(),
				mf.getMessage("NativeFS.pleaseWait"),
				mf.getMessage("NativeFS.installingAfpLoginMethod"));

		continueProcessing = lm.installLoginMethod(
				NWServer,
				NWServerContext,
				NWTree,
				loginMethod,
				loginConfigFile,
				loginValueComponent,
				REPLACE);	// replace if the method already exists

		pleasewait.dispose();

		if (continueProcessing == false)
		{
			// Return false here so applySettings reports the failure.
			System.out.println ("AFPWizard.installLsmAfp: Install of lsmafp login method failed");

			return false;
		}
		return true;
	}

	/**
	 * Called by <code>Driver</code> when user uninstalls AFP
	 *
	 * Removes the AFP entries from the autoexec.ncf to reverse install actions
	 */

	public int nodeRemove(byte mode, InstallLocationProxy location)
	throws InstallException
	{
		int rc = 0;
		boolean rcBoolean = true;
		String loginMethod = "lsmafp";
		String loginValueComponent = "lsmafp;logged in;lsmafp";

		System.out.println ("AFPWizard.nodeRemove: Entry");

		// If this is an upgrade, do nothing
		if (afpUpgrade == true)
		{
			System.out.println ("AFPWizard.nodeRemove: This is an Upgrade");
			return 0;	// return before calling super.nodeRemove
		}

		/* Handle uninstalls only */

		// Test for uninstall
		if (mode == 3)
		{
			System.out.println ("AFPWizard.nodeRemove: Uninstall");

			// Make sure we have mf, rf, NWServer, NWServerContext, NWTree and lm object in hand

			if (rf == null)
			{
				System.out.println ("AFPWizard.nodeRemove: rf was null - get the response file");
				tk = ToolKit.getDefaultToolKit();
				mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
				rf = tk.getResponseFile();
			}

			// Refreshes the server, tree and context, which updateAutoexec() needs.
			if (NWServer == null)
			{
				System.out.println ("AFPWizard.nodeRemove: NWServer was null - get the server info");
				getServerNameTreeContext();
			}

			if (lm == null)
			{
				System.out.println ("AFPWizard.nodeRemove: lm was null - instantiate the login method class");
				lm = new NativeFSLoginMethods(this);
			}

			// Let superclass handle removing beans and such from the product.
			try
			{
				// A failure here is only logged, so the autoexec.ncf cleanup still runs. rc then
				// keeps 0.
				rc = super.nodeRemove(mode, location);
			}
			catch(InstallException ie)
			{
				ie.printStackTrace();
				System.out.println ("AFPWizard.nodeRemove: super.nodeRemove failed");
			}

			// Remove the AFP entries from the autoexec.ncf

			if (mode == 3)
			{
				System.out.println ("AFPWizard.nodeRemove: Continue uninstall");

			    System.out.println ("AFPWizard.nodeRemove: Removing the afp info from autoexec.ncf, etc.");
			    // The result of this cleanup is not reflected in the returned rc.
			    rcBoolean = updateAutoexec(REMOVE);

			}

			System.out.println ("AFPWizard.nodeRemove: Exit, rc = " + rc);
			return rc;

		}	// end if (mode == 3)
		else
		{
			System.out.println ("AFPWizard.nodeRemove: Not uninstall");
			return 0;	// just return
		}
	}	// end nodeRemove

	/*
	 * Remove the specified product from the PDB
	 */
	public void pdbEntryRemove(String productID)
	{
		NInPDB pdb = new NInPDB(NWServer);
		pdb.removeEntryFromProductsDat(productID);
	}

}
