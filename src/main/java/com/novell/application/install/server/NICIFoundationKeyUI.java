/*
 * Shows an install wizard page that asks where the NICI foundation key (.nfk) file is, fills in a
 * starting location, lets the user browse for it, and on Next passes the chosen path to the owning
 * NWINICIFoundationKey to copy and load. The constructor resolves the starting path once into the
 * static path field; if that path is not itself an .nfk file, moreThanOneNICIFile scans it and a
 * single match is appended. The browse button opens a Browser that calls back into qualify to
 * filter entries. onNext copies the file, then loads the modules and checks the parent's
 * niciIsInitialized flag.
 */
package com.novell.application.install.server;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.DescriptionPanel;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.DiskPrompter;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.LoginPrompter;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.NINativeRoutines;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.Qualifier;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Acts as the browser's Qualifier, so qualify decides which entries the browse dialog lists.
 */
public class NICIFoundationKeyUI extends PropertyPanel implements ActionListener, Qualifier
{
	private static final boolean debug = false;
	/**
	 * Passed to JTextField as its column count, which sets the preferred width; it does not cap
	 * the length of the text.
	 */
	private static final int MAX_PATH_SIZE = 255;
	private NWINICIFoundationKey parent;
	private Browser browser;
	private JTextField edit1;			// NICI key path
	private FeButton browserButton;	// browser button
	PropertiesMsgFile mf;

	private static final String FOLDER_GIF_IMAGE = "open24.gif";


	private DescriptionPanel descriptionBox;

	private MultiLineLabel descriptionLabel;
	private String description;
	/**
	 * Set only while it is still null, so it keeps the first .nfk name found by the first scan
	 * that finds one.
	 */
	String firstNICIFile = null;

	/**
	 * Static, so the resolved starting path is computed by the first instance and reused by every
	 * later instance of this panel.
	 */
	static String path;
	/**
	 * Static flag that ignores further browse clicks while a browse dialog is open.
	 */
	static boolean displayedBrowser = false;

	Font font;
	ToolKit tk;
	private InstallLocale displayLocale;		// Locale choice
	Image image;
	MultiLineLabel title;
	JLabel label1;		// NICI location label

	ZipImage zipimg;

	
	public NICIFoundationKeyUI(NWINICIFoundationKey parentParm, String windowTitle)
	{
		super(windowTitle, "Crypto.html", "NICIFC");
		parent=parentParm;
		
		displayLocale = new InstallLocale();
      mf=new PropertiesMsgFile(displayLocale,"nici",null);
         	
		tk = new ToolKit();
		font = tk.getFont();
		
		descriptionLabel = new MultiLineLabel();
		descriptionLabel.setFont(font);
		
		//
		// Set up panel
		//

		setLayout(new XmFormLayout(mf.getMessage("NICIFoundationKeyUI.LayoutConstraints")));

		title = new MultiLineLabel(mf.getMessage("NICIFoundationKeyUI.titleText"));
		title.setFont(font);
		
		//
		// NICI Location controls
		//
		label1 = new JLabel(mf.getMessage("NICIFoundationKeyUI.NICILocation"));
		label1.setFont(font);

		edit1 = new JTextField(MAX_PATH_SIZE);

		ZipImage zipimg = new ZipImage();
		Image image = zipimg.getImage(FOLDER_GIF_IMAGE );
		browserButton = new FeButton(image);

		browserButton.addActionListener(this);			
		//
		// Description box	and contents
		//
		descriptionBox = new DescriptionPanel(mf.getMessage("NICIFoundationKeyUI.Description", "Description"));
		descriptionBox.setFont(font);		
		
		
		//****************************************************
		// Set up panel
		//****************************************************
		setLayout(new XmFormLayout(mf.getMessage("NICIFoundationKeyUI.LayoutConstraints")));
		// Insets the description text 5 pixels from each edge of the description box.
		descriptionBox.setLayout(new XmFormLayout("DescText.top=form.top+5,"+"DescText.left=form.left+5,"+"DescText.right=form.right-5,"+"DescText.bottom=form.bottom-5") );    
		
		//****************************************************
		// Description contents
		//****************************************************	    
		descriptionLabel.setText(mf.getMessage("NICIFoundationKeyUI.DescriptionContents"));

		add("Title", title);
		add("TextLabel", label1);
		add("TextEdit", edit1);
		add("BrowserButton", browserButton);
		add("DescriptionBox", descriptionBox);
		descriptionBox.add("DescText", descriptionLabel);

		
		//
		// Get initial path for NICI bits
		//
		if (path == null)
		{
			path = new String("");

			// Lookup order is the NICI key entry in the NWI:License section, then that section's
			// license file entry, then the localized default, then a fixed diskette folder.
			ResponseFile responseFile = Driver.getInstance().getResponseFile();
			if (responseFile != null)
			{
				path = responseFile.getString("NWI:License", "NICI Foundation Key File");
			}

			//
			// if we did not find the NICI foundation key path entry in
			// the response file try to use the license file path.
			//
			if (responseFile != null && (path == null
											  || path.equals("")))
			{
				path = responseFile.getString("NWI:License",
																 "License File");
			}
			
			//
			// Default the license path on the launch diskette.  If it
			// doesn't exist in the response file or is none.
			//
			if (path == null || path.equals(""))
			{
				path = mf.getMessage("NINotTranslatable.defaultLicensePath");
			}
			
			// A value of "none" in any letter case counts as no path and falls through to the
			// fixed diskette folder.
			if (path == null || path.equalsIgnoreCase("none"))
			{
				path = new String("A:\\License\\");
			}
			
		}
		// A path that does not end in .nfk is treated as a folder. If it holds exactly one key
		// file, that name is appended. For example, "A:\License\" with only "k.nfk" becomes
		// "A:\License\k.nfk". With two or more matches, or none, only the folder is shown.
		if (!path.endsWith(".nfk") && !(path.endsWith(".NFK")))
		{
			// The scan must run before firstNICIFile is tested, because the scan is what sets it.
			if (!moreThanOneNICIFile(path) && firstNICIFile!=null)
				edit1.setText( path + firstNICIFile);
			else
				edit1.setText( path );
		}
		else
		edit1.setText(path);		
	}
	
	//
	// ActionListener interface
	//
	public void actionPerformed(ActionEvent event)
	{

		Object src = event.getSource();
		if ((src == browserButton) && (NICIFoundationKeyUI.displayedBrowser == false))
		{
			// Set before the dialog opens and cleared after it returns.
			NICIFoundationKeyUI.displayedBrowser = true;
			clickedBrowseButton();
			NICIFoundationKeyUI.displayedBrowser = false;
		}
	}

	private void clickedBrowseButton()
	{
		String newPath;
		newPath = edit1.getText();

		JFrame frame = Driver.getInstance().getDriverUI();
		// Passing this as the qualifier makes the browser call qualify for each entry it lists.
		FileLocation newFL = new FileLocation( newPath, new LoginPrompter( frame ), new DiskPrompter( frame ), this );
			
		// Shows the wait cursor while the browser is built and shown, and restores the default
		// cursor once browse returns.
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		String brTitle = Browser.getBrowserTitle ();
		browser = new Browser( newFL, frame, brTitle, true, mf.getMessage("NICIFoundationKeyUI.browserTitle") );

		browser.browse();
		frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		//
		// If the user canceled the browser, return
		//

		if ( browser.returnButtonPressed() == 2 )
		{

			return;
		}

		//
		// Otherwise, set the text field based on the new
		// information in the FileLocation.
		//

		newPath = newFL.getPath();
		// If the location has no path, the text field keeps what the user had typed.
		if ( newPath != null )
			edit1.setText( newPath );
	}
	
		// Qualifier implementation
	public String getQualifierDescription( String name )
	{
		// Returns a single space for every name, so entries get no descriptive text.
		return " ";
	}	

   /** 
    * Enumerates the files in the specified path, if its disk is inserted, and looks for .nfk files in it.
    * The name of the first .nfk file found is stored in firstNICIFile.
    * If more than one .nfk file is found it returns true else false.
    * If no .nfk file is found then false is returned.
    */
   private boolean moreThanOneNICIFile( String tempPath )
   {
   		boolean isDir = true;
   		int numOfNICIFiles = 0;

		FileLocation fl;
   		NINativeRoutines nr = new NINativeRoutines();
         
   		// When the disk is not present, the scan is skipped and false is returned without changing
   		// firstNICIFile.
   		boolean mounted = nr.isDiskInserted( tempPath );

   		if ( ! mounted )
   		{
   			nr = null;
   			return false;
   		}
		
   		fl = new FileLocation(tempPath);
   		Enumeration fileList;
		try
		{
			// If the path names a file rather than a container, nothing is listed and the count
			// stays zero.
			isDir = fl.isContainer(null);
			
			if(isDir)
			{
	   			fileList = fl.list();	
	   			
   			// Stops once a second match is counted, since the caller only needs to know whether
   			// there is more than one.
   			while(fileList.hasMoreElements() && numOfNICIFiles<=1 ) {
   				
   			
	   			String fileName = ( String )fileList.nextElement();
   				
				if(fileName.endsWith(".nfk") || fileName.endsWith(".NFK")) 
				{
					if(firstNICIFile==null) firstNICIFile = fileName;
	   			numOfNICIFiles++;
	   			}
			}

			}
		}
		catch(InstallException e) 
		{
		}
		
		// When listing throws an InstallException, the matches counted before the failure decide
		// the result.
		if(numOfNICIFiles>1) return true;
		return false;
   }

	//
	// onNext
	//
	// Handle "next" requests.
	//
	public boolean onNext()
	{

		String NICIPath = edit1.getText();

		// If the copy fails, modules are not loaded and false is returned.
		boolean success = parent.copyNICIFile( NICIPath );
		if( success )
		{

			parent.loadNICIModules();
			// The flag is read only after loadNICIModules, which is expected to set it.
			if( !parent.niciIsInitialized )
			{
				//
				// The NICI modules could not be loaded.
				//

				JFrame frame = Driver.getInstance().getDriverUI();
				new MessageBox(frame,
														 mf.getMessage("NICIFoundationKeyUI.noNICITitle"),
														 mf.getMessage("NICIFoundationKeyUI.noNICIText"),
														 3,
														 3);

				// The copy succeeded but NICI did not start, so the user is told and Next reports
				// failure.
				return false;
			}
		}

		if (image != null)
			image.flush();

		return success;
	}


// This method determines for the browser what should be displayed:
// .nfk files and containers

    public boolean qualify(Browsable browseObject, String name) throws InstallException    
    {
    	String typeStr = browseObject.getType(name);
    	boolean displayName;
    	displayName=false;   	
		// One named namespace entry is hidden before any other test. This match is case-sensitive,
		// unlike the later "NameSpace" check.
		if (typeStr.equals("Namespace") && name.equals("Novell Network"))
      	return false;
		// Files are listed only when their name ends in .nfk or .NFK. A mixed-case extension is
		// not matched.
		if (typeStr.equalsIgnoreCase("File") )
		{
			if( name.endsWith(".nfk") || name.endsWith(".NFK") )
				displayName = true;			
		}
		else if (browseObject.getPath() != null && (browseObject.getPath().equalsIgnoreCase("NetWare://Trees") || browseObject.getPath().equalsIgnoreCase("NetWare://Servers")))		 	   		
			displayName = true;
		else if (typeStr.equalsIgnoreCase("Organization") ||
                           typeStr.equalsIgnoreCase("Organizational Unit") ||
                           typeStr.equalsIgnoreCase("Volume") ||
                           typeStr.equalsIgnoreCase("Directory") || 
		  typeStr.equalsIgnoreCase("NameSpace") ||
		  typeStr.equalsIgnoreCase("NDS Directory") ||
		  typeStr.equalsIgnoreCase("Country") ||
		  typeStr.equalsIgnoreCase("Server") ||
		  typeStr.equalsIgnoreCase("fileSystem"))
   		displayName = true;
            
        // Entries directly under the tree or server lists are always shown. Elsewhere, only the
        // listed container types, compared ignoring case, are shown, and any other type is hidden.
        return displayName;
    }

}
