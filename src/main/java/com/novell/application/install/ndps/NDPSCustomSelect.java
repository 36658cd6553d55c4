/*
 * Provides a customize-mode install page where the user decides whether to copy the NDPS resource
 * directory, which volume it goes to, and which printer driver manufacturers are included. The
 * volume is typed or picked with a browser. Pressing Enter in the field, leaving it, or confirming
 * a browse rebuilds the read-only path field by appending a fixed suffix to the volume. When
 * onNext runs, it checks the volume with validateEntry and stores the path in the shared
 * NDPSInstallInfo. It then walks the product's install-node tree and copies each manufacturer
 * check box into the matching flag. Through qualify, the panel also acts as a Qualifier that
 * decides which browsable entries are acceptable.
 */
package com.novell.application.install.ndps;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallContainer;
import com.novell.application.install.InstallNodeProxy;
import com.novell.application.install.InstallObjectProxy;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.images.ZipImage;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.util.Browsable;
import com.novell.application.install.util.Browser;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.Qualifier;
import com.novell.application.install.util.ToolKit;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** This class provides the custom page UI that is used to select the
 * features of the products which are to be installed.
 * It extends the PropertyPanel to be displayed in customize mode.
 *
 */

public class NDPSCustomSelect extends PropertyPanel implements ItemListener,
    ActionListener, Qualifier, FocusListener
{


    /** Instance of the message file handler.
     */
    PropertiesMsgFile mf;

    /**
     * Shared settings object. onNext writes copyResdir, resdirPath and the per-manufacturer copy
     * flags into it.
     */
    NDPSInstallInfo ndpsInfoRef;


    /** The base name of the message file.*/
    String ndpsMsgFile = "ndps";

    /** The toolkit framework*/
    ToolKit tk;

    /**
     * Product whose child nodes onNext searches. It is cast to InstallContainer there, so at
     * runtime it must also be an InstallContainer or the cast throws ClassCastException.
     */
    NDPSInstallProduct ndpsInstProductRef;

    /**
     * Platform file separator from the file.separator system property; only its first character is
     * used when the suffix is built.
     */
    String sep;

    /**
     * Suffix appended to the chosen volume to form the resource directory path, for example
     * "\ndps\resdir" on Windows or "/ndps/resdir" where the separator is "/".
     */
    String resdirPath;

    // Check boxes and fields used on the panel
    JCheckBox copyResdirCB;
    /**
     * Editable destination volume. Every change reaches the path field through actionPerformed or
     * focusLost.
     */
    JTextField resdirVolumeTF;
    /**
     * Derived, non-editable path field. Only code sets it, always as volume text plus resdirPath
     * or the message-file default.
     */
    JTextField resdirPathTF;
    /**
     * Opens the volume browser; handled in actionPerformed.
     */
    JButton browseVolButton;



    /**
     * Manufacturer check boxes, all selected at start. onNext reads each one only when a node with
     * the matching name is found in the tree.
     */
    JCheckBox hpDriversCB;
    JCheckBox kyoceraDriversCB;
    JCheckBox lexmarkDriversCB;
    JCheckBox ibmDriversCB;
    JCheckBox okiDriversCB;
    JCheckBox qmsDriversCB;
    JCheckBox xeroxDriversCB;





    /** Constructor */
    public NDPSCustomSelect(NDPSInstallInfo info,
                            NDPSInstallProduct prodRef)
    {
        // Initialize some key variable for this object
        ndpsInfoRef = info;
        ndpsInstProductRef = prodRef;
        tk = new ToolKit() ;
        // The separator string is copied into a new String. Only charAt(0) is used below, so a
        // multi-character separator would be cut to its first character.
        sep = new String(System.getProperty("file.separator"));
        // Builds separator + "ndps" + separator + "resdir", e.g. '\' gives "\ndps\resdir".
        resdirPath = new String(sep.charAt(0)+"ndps"+sep.charAt(0)+"resdir");
        // Set the framework layout for this panel
        this.setLayout(new BorderLayout(5,5));

        // Get the message file for the required language
        mf = new PropertiesMsgFile(com.novell.application.install.Driver.getInstance().getLocale(), ndpsMsgFile, null);

        // Set up the PropertyPanel variables for upper level identification
        this.setTitle(mf.getMessage("NDPSInstall.MainFrameTitle"));
        // Help page and identifier that the PropertyPanel framework uses for this page.
        this.setHelpFile("ndpshlp.html");
        this.setIdentifier("NDPS Custom Panel");
        // Hidden from the wizard flow and shown only in customize mode.
        this.setDisplayableInWizard(false);
        this.setDisplayableInCustomize(true);

        // All major containers are created here
        JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Create the "copying" section
        // Create the NDPSResources Section
        copyResdirCB = new JCheckBox(mf.getMessage("NDPSInstall.CopyResdir"), true);
        // Registering the item listener lets itemStateChanged enable or disable the whole copy
        // section when this box is toggled.
        copyResdirCB.addItemListener(this);
        topPanel.add(copyResdirCB);


        // Here all referenced top level panels are created
        JPanel mainPanel = new JPanel(new GridLayout(8,1, 5,5));
        // Holds the volume field in the center with the browse button to its east.
        JPanel calcPanel1 = new JPanel(new BorderLayout(5,5));
        // Holds the path label west of the read-only path field.
        JPanel calcPanel2 = new JPanel(new BorderLayout(5,5));
        // Four one-by-two grids hold the seven manufacturer boxes in pairs. The last one holds
        // only Oki, so its second cell stays empty.
        JPanel NDPSGP1 = new JPanel(new GridLayout(1,2,5,5));
        JPanel NDPSGP1a = new JPanel(new GridLayout(1,2,5,5));
        JPanel NDPSGP1b = new JPanel(new GridLayout(1,2,5,5));
        JPanel NDPSGP1c = new JPanel(new GridLayout(1,2,5,5));



        // Calcpanel group
        JLabel resdirVolumeLbl = new JLabel(mf.getMessage("NDPSInstall.ChooseDestVol"));
        // The default volume text comes from the message file. Both listeners are added so the
        // path field updates on Enter and on focus loss.
        resdirVolumeTF = new JTextField(mf.getMessage("NDPSInstall.SysVol"));
        resdirVolumeTF.addActionListener(this);
        resdirVolumeTF.addFocusListener(this);
        // Ties the label to the field so the label acts as the field's accessible name.
        resdirVolumeLbl.setLabelFor(resdirVolumeTF);



        Image img;
        ZipImage zip = new ZipImage();
        // Loads the browse icon from the zip image store through ZipImage.
        img = zip.getImage("open24.gif");

        browseVolButton = new JButton(new ImageIcon(img));
        // Icon-only button, so the tooltip is its only visible text.
        browseVolButton.setToolTipText(mf.getMessage("NDPSInstall.Browse"));
        browseVolButton.addActionListener(this);
        calcPanel1.add(resdirVolumeTF, "Center");
        calcPanel1.add(browseVolButton, "East");


        JLabel resdirPathLbl = new JLabel (mf.getMessage("NDPSInstall.ShowResdirPath"));
        // The initial path text is a separate message-file default, not volume text plus
        // resdirPath. The two only become consistent after the first action or focus event on the
        // volume field.
        resdirPathTF= new JTextField(mf.getMessage("NDPSInstall.ResdirPathDefault"));
        // Not editable, so the user cannot make the path disagree with the volume.
        resdirPathTF.setEditable(false);
        resdirPathLbl.setLabelFor(resdirPathTF);


        calcPanel2.add(resdirPathLbl, "West");
        calcPanel2.add(resdirPathTF, "Center");

        // Multi-line label for the manufacturer prompt. The leading newline puts a blank line
        // above the text.
        JTextArea selMfrLbl = new MultiLineFocusLabel("\n"+mf.getMessage("NDPSInstall.SelectMfr"));


        // Gives the text-area-based label the same font as a normal JLabel so the page looks
        // consistent.
        selMfrLbl.setFont(resdirPathLbl.getFont());



        // Printer driver manufacturer check boxes
        hpDriversCB = new JCheckBox(mf.getMessage("NDPSInstall.HP"), true);

        qmsDriversCB = new JCheckBox(mf.getMessage("NDPSInstall.QMS"), true);

        kyoceraDriversCB = new JCheckBox(mf.getMessage("NDPSInstall.Kyocera"), true);

        lexmarkDriversCB = new JCheckBox(mf.getMessage("NDPSInstall.Lexmark"), true);

        ibmDriversCB = new JCheckBox(mf.getMessage("NDPSInstall.IBM"), true);

        okiDriversCB = new JCheckBox(mf.getMessage("NDPSInstall.Oki"), true);

        xeroxDriversCB = new JCheckBox(mf.getMessage("NDPSInstall.Xerox"), true);


        // Row pairs are HP/QMS, Kyocera/Lexmark, Xerox/IBM, then Oki alone. This differs from the
        // order in which the boxes are declared.
        NDPSGP1.add(hpDriversCB);
        NDPSGP1.add(qmsDriversCB);
        NDPSGP1a.add(kyoceraDriversCB);
        NDPSGP1a.add(lexmarkDriversCB);
        NDPSGP1b.add(xeroxDriversCB);
        NDPSGP1b.add(ibmDriversCB);
        NDPSGP1c.add(okiDriversCB);





        // Here we add the various groups and/or check boxes to the panel
        //
        mainPanel.add(resdirVolumeLbl);
        // Order of these adds fixes the top-to-bottom order of the rows in the eight-row grid.
        mainPanel.add(calcPanel1);
        mainPanel.add(calcPanel2);
        mainPanel.add(selMfrLbl);
        mainPanel.add(NDPSGP1);
        mainPanel.add(NDPSGP1a);
        mainPanel.add(NDPSGP1b);
        mainPanel.add(NDPSGP1c);





        // Add a spacer around the main panel
        JComponent westSpacer = new JPanel();
        // Empty panels placed west and east of the main panel to inset it from the page edges.
        westSpacer.setMinimumSize(new Dimension(75,40));
        JComponent eastSpacer = new JPanel();
        eastSpacer.setMinimumSize(new Dimension(40,40));

        // Wraps the main grid between the two spacers.
        JPanel outerMainPanel = new JPanel(new BorderLayout(5,5));
        outerMainPanel.add(westSpacer, "West");
        outerMainPanel.add(mainPanel, "Center");
        outerMainPanel.add(eastSpacer, "East");

        // The copy check box sits alone above everything else because it controls the enabled
        // state of the rest of the page.
        this.add(topPanel, "North");
        this.add(outerMainPanel, "Center");

    }



    // Provide permission control for this specific panel
    public boolean qualify( Browsable file, String type)
        throws InstallException
    {
        // Gets the kind reported for the given type string. Below, the type string is treated as
        // the entry's name and the result as its kind, such as NameSpace, File or Directory.
        String path = file.getType(type);
        String pathname = type;

        // An empty or null name or kind is rejected at once, which also keeps the later string
        // calls from failing on null.
        if(( pathname == null || pathname.equals("")) ||
            (path == null || path.equals("")))
        {
            return false;
        }

        // The Novell Network and Internet namespace entries are rejected; other namespaces fall
        // through to the later checks.
        if( path.equalsIgnoreCase("NameSpace"))
        {
            if( pathname.equalsIgnoreCase("Novell Network") ||
                pathname.equalsIgnoreCase("Internet"))
            {
                return false;
            }
        }

        // Plain files are never acceptable; only container-like entries can pass.
        if( path.equalsIgnoreCase("File"))
        {
            return false;
        }

        // Position of the first colon decides between a local drive letter and a volume-qualified
        // name.
        int colonIndex = pathname.indexOf(':');



        // A colon at index 1 means a drive letter. For example "C:\temp" gives 1 and is rejected,
        // while "SYS:ndps" gives 3 and continues.
        if( colonIndex == 1)
        {
            // This is a Windows local volume
            return false;
        }


        // Directories must carry a volume prefix. A Directory entry with no colon at all is
        // rejected.
        if( path.equalsIgnoreCase("Directory") && (colonIndex == -1))
        {
            return false;
        }



        // Anything that passed the checks above is accepted, e.g. a volume named "SYS:".
        return true;
    }


    /**
     * The description shown for a type is simply the type string itself.
     */
    public String getQualifierDescription( String type)
    {
        return type;
    }

    /**
     * Intentionally empty. onTop calls it each time the page comes to the front.
     */
    public void initUI()
    {
    }


    /**
     * Reacts only to the main copy check box. Other item events are ignored.
     */
    public void itemStateChanged(ItemEvent ec)
    {
        if(ec.getSource() == copyResdirCB)
        {
            // Selecting the box re-enables the volume, browse, path and all seven manufacturer
            // controls. Their earlier values are kept because only the enabled state changes.
            if( ec.getStateChange() == ItemEvent.SELECTED)
            {
                // enable/set the buttons/text entries for the Driver Copy section
                // to their "default"
                resdirVolumeTF.setEnabled(true);
                browseVolButton.setEnabled(true);
                resdirPathTF.setEnabled(true);
                hpDriversCB.setEnabled(true);
                kyoceraDriversCB.setEnabled(true);
                lexmarkDriversCB.setEnabled(true);
                ibmDriversCB.setEnabled(true);
                okiDriversCB.setEnabled(true);
                qmsDriversCB.setEnabled(true);
                xeroxDriversCB.setEnabled(true);
            }
            else if(ec.getStateChange() == ItemEvent.DESELECTED)
            {
                // Deselecting disables the same set of controls. onNext then skips validation and
                // the tree walk and only records copyResdir as false.
                resdirVolumeTF.setEnabled(false);
                browseVolButton.setEnabled(false);
                resdirPathTF.setEnabled(false);
                hpDriversCB.setEnabled(false);
                kyoceraDriversCB.setEnabled(false);
                lexmarkDriversCB.setEnabled(false);
                ibmDriversCB.setEnabled(false);
                okiDriversCB.setEnabled(false);
                qmsDriversCB.setEnabled(false);
                xeroxDriversCB.setEnabled(false);
            }
        }
    }


    /**
     * Handles two sources: the browse button, and Enter pressed in the volume field.
     */
    public void actionPerformed(ActionEvent ec)
    {
        // Must be "Choose Installation Volume" Button (Top button)
        if(ec.getSource() == browseVolButton)
        {

            // Seed the browser with the current proposed resdir volume
            String browseSeedVolume = resdirVolumeTF.getText();

            // The browser starts from the volume currently typed. The panel passes itself, a
            // Qualifier, to the FileLocation.
            FileLocation fl = new FileLocation(browseSeedVolume, null, null, this);



            com.novell.application.install.Driver controller = com.novell.application.install.Driver.getInstance();

            // Wait cursor is shown while the browser is built and running; browse() is expected to
            // return when the dialog closes.
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            Browser browser = null;

            browser = new Browser(
                                 fl,
                                 controller.getDriverUI(),
                                 mf.getMessage("NDPSInstall.BrowserTitle")
                                 );
            browser.browse();

            this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));


            // Fields change only when the user confirms with OK. Any other button leaves the
            // current volume and path as they were.
            if( browser.returnButtonPressed() == Browser.OKAY)
            {
                // second validation of path (this time checking for path which is _ADMIN volume)
                String selectedVolume = fl.getPath();
                // Checks for the case-sensitive substring "_ADMIN:". validateEntry later rejects
                // "_admin" in any case and anywhere in the text.
                if( (selectedVolume.indexOf("_ADMIN:")) != -1)
                {

                    // Explains the rejection, then resets both fields to their message-file
                    // defaults instead of keeping the previous entry.
                    new MessageBox(com.novell.application.install.Driver.getInstance().getDriverUI(),
                                         mf.getMessage("NDPSInstall.Title"),
                                         mf.getMessage("NDPSInstall.InvalidVolume"));
                     resdirVolumeTF.setText(mf.getMessage("NDPSInstall.SysVol"));
                    resdirPathTF.setText(mf.getMessage("NDPSInstall.ResdirPathDefault"));
                }
                else
                {

                    // The accepted path becomes the volume text. The path field gets it plus the
                    // suffix, e.g. "X" becomes "X\ndps\resdir" on Windows.
                    this.resdirVolumeTF.setText(selectedVolume);

                    resdirPathTF.setText(selectedVolume+resdirPath);

                }
                System.out.println("NDPS<< actionPerformed() resdirVolumeTF: "+selectedVolume+" resdirPathTF: "+selectedVolume+resdirPath);
            }




        }
        else if(ec.getSource() == resdirVolumeTF)
        {
            // Reset the resdirPathTF
            resdirPathTF.setText(resdirVolumeTF.getText()+resdirPath);
        }
    }



    /**
     * Nothing to do on focus gain; only focus loss updates the path.
     */
    public void focusGained(FocusEvent ec)
    {
    }

    /**
     * Recomputes the path when the volume field loses focus, so a typed volume is reflected even
     * if Enter was never pressed.
     */
    public void focusLost(FocusEvent ec)
    {
        if(ec.getSource() == resdirVolumeTF)
        {
            // Reset the resdirPathTF
            resdirPathTF.setText(resdirVolumeTF.getText()+resdirPath);
        }
    }

    /**
     * Lets the base class handle being brought to the front, then calls initUI.
     */
    public void onTop(boolean focusOnMe)
    {
        super.onTop(focusOnMe) ;
        initUI();
    }


    /**
     * Returns false only when copying is enabled and validateEntry fails, after showing an error
     * box. Every other path returns true.
     */
    public boolean onNext()
    {
        boolean retCode = true;


        System.out.println("NDPS<< Inside onNext method");

        // copyResdir is stored before validation, so it is recorded even when the method then
        // returns false.
        ndpsInfoRef.copyResdir = copyResdirCB.isSelected();
        if( copyResdirCB.isSelected())
        {
            // First check if specified directory is valid
            if( !validateEntry())
            {
                // Invalid volume: warns the user and leaves the stored resdirPath and manufacturer
                // flags untouched.
                new MessageBox(Driver.getInstance().getDriverUI(),
                                     mf.getMessage("NDPSInstall.Title"),
                                    mf.getMessage("NDPSInstall.InvalidDestination"));
                retCode = false;
            }
            else
            {
                // Must set the NDPS info items/vars to required values
                String  tempString  = new String(resdirVolumeTF.getText()+resdirPath);
                System.out.println("NDPS<< Main copy checkbox selected, setting destination path to: "+tempString);


                ndpsInfoRef.resdirPath = tempString;

                System.out.println("NDPS<< Main copy checkbox selected, start of search");

                InstallNodeProxy testNode;
                String tempStr2 = null;
                // This is the basic search through the "node tree" to validate / confirm items being installed
                long count1 = ((InstallContainer) ndpsInstProductRef).getChildCnt();
                // Three-level search: product children, then the NDPSResourceFiles node, then
                // NDPSPrndrv, then its manufacturer children. Names must match exactly and are
                // case-sensitive.
                for(long x=0; x<count1; x++)
                {
                    // Each child is fetched by a long index from 0 to getChildCnt() - 1.
                    testNode = ((InstallContainer) ndpsInstProductRef).getChild(x);
                    tempStr2 = ((InstallObjectProxy) testNode).getName();
                    if(tempStr2.equals("NDPSResourceFiles"))
                    {
                        System.out.println("NDPS<< Found Resdir Node");

                        // This is the additional level for the Resdir Structure
                        long count2 = testNode.getChildCnt();
                        System.out.println("NDPS<< count2= "+count2);

                        // Try to find NDPSPrndrv child
                        for(long y=0; y<count2; y++)
                        {
                            InstallNodeProxy testNode2 = testNode.getChild(y);
                            tempStr2 = ((InstallObjectProxy) testNode2).getName();
                            // Only the NDPSPrndrv child under NDPSResourceFiles holds manufacturer
                            // nodes. Other children at this level are skipped.
                            if(tempStr2.equals("NDPSPrndrv"))
                            {
                                System.out.println("NDPS onNext::Found NDPSPrndrv Node");

                                // This is the additional level for the Printer Driver Options
                                long mfrCount = testNode2.getChildCnt();
                                System.out.println("NDPS onNext::mfrCount= "+mfrCount);

                                // Here we are walking through all the various Printing Driver Manufacturer Objects
                                for (long z=0; z<mfrCount; z++)
                                {
                                    // A manufacturer flag changes only if its node is present.
                                    // Missing manufacturers keep their previous value, which is
                                    // true by default.
                                    InstallNodeProxy testNode3 = testNode2.getChild(z);
                                    tempStr2 = ((InstallObjectProxy) testNode3).getName();
                                    // Each branch sets the flag to the check box's isSelected()
                                    // value, e.g. an unchecked HP box gives copyHP = false.
                                    if(tempStr2.equals("NDPSPrndrv-HP"))
                                    {
                                        if( hpDriversCB.isSelected())
                                        {
                                            ndpsInfoRef.copyHP=true;
                                        }
                                        else
                                        {
                                            ndpsInfoRef.copyHP=false;
                                        }
                                    }
                                    else if(tempStr2.equals("NDPSPrndrv-Xerox"))
                                    {
                                        if( xeroxDriversCB.isSelected())
                                        {
                                            ndpsInfoRef.copyXerox = true;
                                        }
                                        else
                                        {
                                            ndpsInfoRef.copyXerox=false;
                                        }
                                    }
                                    else if(tempStr2.equals("NDPSPrndrv-Kyocera"))
                                    {
                                        if( kyoceraDriversCB.isSelected())
                                        {
                                            ndpsInfoRef.copyKyocera = true;
                                        }
                                        else
                                        {
                                            ndpsInfoRef.copyKyocera=false;
                                        }
                                    }
                                    else if(tempStr2.equals("NDPSPrndrv-Lexmark"))
                                    {
                                        if( lexmarkDriversCB.isSelected())
                                        {
                                            ndpsInfoRef.copyLexmark = true;
                                        }
                                        else
                                        {
                                            ndpsInfoRef.copyLexmark=false;
                                        }
                                    }
                                    else if(tempStr2.equals("NDPSPrndrv-IBM"))
                                    {
                                        if( ibmDriversCB.isSelected())
                                        {
                                            ndpsInfoRef.copyIBM = true;
                                        }
                                        else
                                        {
                                            ndpsInfoRef.copyIBM=false;
                                        }
                                    }
                                    else if(tempStr2.equals("NDPSPrndrv-Oki"))
                                    {
                                        if( okiDriversCB.isSelected())
                                        {
                                            ndpsInfoRef.copyOki = true;
                                        }
                                        else
                                        {
                                            ndpsInfoRef.copyOki=false;
                                        }
                                    }
                                    else if(tempStr2.equals("NDPSPrndrv-QMS"))
                                    {
                                        if( qmsDriversCB.isSelected())
                                        {
                                            ndpsInfoRef.copyQMS=true;
                                        }
                                        else
                                        {
                                            ndpsInfoRef.copyQMS=false;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // True unless validation failed above.
        return(retCode);
    }


    /**
     * Resets the volume and path fields to their defaults. Check boxes and the shared
     * NDPSInstallInfo are left as they are, and the method always returns true.
     */
    public boolean onCancel()
    {
        // Console trace only; has no effect on the result.
        System.out.println("NDPS<< onCancel()");

        // Set the destination back to the defaults
        this.resdirVolumeTF.setText(mf.getMessage("NDPSInstall.SysVol"));
        this.resdirPathTF.setText(mf.getMessage("NDPSInstall.ResdirPathDefault"));


        return(true);
    }

    /**
     * Returns true only if three checks all pass. FileLocation must report a container, the text
     * must contain no "_admin" in any case, and the text, after stripping any "file:" prefix, must
     * exist as a local File.
     */
    public boolean validateEntry()
    {
        boolean retStatus = false;
        // Validation begins here
        //
        try
        {
            System.out.println("NDPS<< validateEntry: string= "+resdirVolumeTF.getText());
            // Building the location or asking isContainer can throw InstallException. The catch
            // below turns that into a false result.
            FileLocation fl = new FileLocation(resdirVolumeTF.getText());

            // First must check for existance
            if( fl.isContainer())
            {
                System.out.println("NDPS<< validateEntry: isContainer=TRUE");


                // lets first reject anything with _admin in it
                String tempString = resdirVolumeTF.getText().toLowerCase();
                // Lower-casing first means "_ADMIN", "_Admin" and "_admin" are all rejected,
                // anywhere in the text.
                if( tempString.indexOf("_admin") != -1)
                {
                    retStatus=false;
                    return(retStatus);
                }
                tempString = resdirVolumeTF.getText();

                // Strip a "file:" URL prefix down to the path
                if (tempString.regionMatches(true, 0, "file:/", 0, 6))
                {
                    tempString = tempString.substring(tempString.indexOf('/'));
                }


                // Existence is checked through java.io.File on the resulting string, so the path
                // must be reachable from the local file system.
                File tstFile = new File(tempString);
                if( tstFile.exists())
                {
                    System.out.println("NDPS<< validateEntry: Path Exists(): "+tempString);
                    retStatus = true;
                }
                else
                {
                    System.out.println("NDPS<< validateEntry: Path Does not exist(): "+tempString);
                }
            }
            else
            {
                System.out.println("NDPS<< validateEntry: isContainer=FALSE");
            }
        }
        catch( InstallException ie)
        {
            // Treated as an invalid entry
        }

        // Stays false when the location is not a container, the path does not exist, or an
        // InstallException was caught.
        return(retStatus);
    }
}
