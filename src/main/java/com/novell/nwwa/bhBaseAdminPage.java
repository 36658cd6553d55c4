/*
 * Shows and edits the portal services stored for one directory object as serialized
 * ObjectConfigRecord values in its bhConfig attribute. readData builds a myOcrRecs cache from
 * readOCRs and lists each scheme record's Name in a read-only text area. The change button seeds a
 * configRecord from that cache and runs a multi-page wizard over it. If the wizard returns 0, the
 * bhConfig values are replaced by scheme and gadget records built by CreateSchemeOCR and
 * CreateGadgetOCR, and CreateSchemeOCR links the object and each gadget through their bhObjectList
 * attributes. The clear button empties bhConfig, and checkRights disables both buttons when
 * bhObjectGUID cannot be modified.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.Rights;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSPropertyRights;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.application.console.widgets.NTextArea;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.events.MvedEvent;
import com.novell.application.console.widgets.events.MvedListener;
import com.novell.nps.authentication.PortalDirectoryException;
import com.novell.nps.configManager.ConfigManager;
import com.novell.nps.configManager.ConfigSettings;
import com.novell.nps.configManager.GadgetAssignment;
import com.novell.nps.configManager.ObjectConfigRecord;
import com.novell.nps.configManager.Scheme;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The page is its own listener for both buttons, for the summary area's keys and for Mved events.
 * The key and Mved handlers are empty, so only actionPerformed does any work.
 */
public class bhBaseAdminPage extends AdminPage implements
        java.awt.event.ActionListener, KeyListener, MvedListener
{
    /**
     * Read-only list of configured services, filled by readData and blanked after a new bhConfig
     * attribute is created.
     */
    private NTextArea ConfigSummaryTA;
    private javax.swing.JButton changeButton;
    private javax.swing.JButton clearButton;
    private javax.swing.JButton debugButton;
    /**
     * Multi-valued attribute holding one octet-string value per serialized record. It is read in
     * readOCRs, replaced in actionPerformed and emptied by the clear button.
     */
    private final String CONFIG = "bhConfig";
    private final String bhObjGUID = "bhObjectGUID";
    /**
     * The object being edited, cached in the constructor and passed as the context of every
     * namespace call.
     */
    private ObjectEntry oe;
    /**
     * Held as NDSNamespace and recast to AdminNamespace or AuthenticationNamespace where those
     * calls are needed.
     */
    private NDSNamespace ns;
    /**
     * Set on each readOCRs call to the current bhConfig attribute, or to null when the object has
     * none.
     */
    private NDSObjectAttribute ConfigAttrib=null;
    private NDSObjectAttribute ObjGuidAttrib=null;
    /**
     * Created on the first readData and refreshed on later ones. actionPerformed reads it without
     * a null check to seed the wizard, so readData must have run before the change button is used.
     */
    private myOcrRecs theOcrRecs=null;
    /**
     * Filled by checkRights with one entry per name from getHandledAttributeNames, in the same
     * order, so index 2 holds the rights on bhObjectGUID.
     */
    private Rights[] rights;
    /**
     * When true, the change button first gives the object the bhPortalConfig auxiliary class if it
     * lacks it.
     */
    private boolean needsAuxClass;

    /**
     * The casts assume the edited object lives in a directory namespace; any other namespace type
     * makes the constructor throw ClassCastException.
     */
    public bhBaseAdminPage(InitSnapinInfo snapinInfo, AdminPageSnapin theSnapin,
            NSObject obj, boolean wantsAuxClass)
    {
        super(snapinInfo, theSnapin, obj);
        oe = super.nsObj.getObjectEntry();
        ns = (NDSNamespace)(super.nsObj).getObjectEntry().getObjectType().getNamespace();
        needsAuxClass = wantsAuxClass;
    }

    public boolean killActive()
    {
        return super.killActive();
    }

    /**
     * The null check covers a page whose layoutControls never ran, because only layoutControls
     * creates the text area and registers the listener.
     */
    public void shutdownSnapin() {
        super.shutdownSnapin();
        if (ConfigSummaryTA != null)
        {
            ConfigSummaryTA.removeKeyListener(this);
        }
    }

    /**
     * Order matters: checkRights requests rights for these names and reads the result by position.
     * A new array is built on each call.
     */
    public String[] getHandledAttributeNames()
    {
        String [] attributes =
        {
            "bhConfig",
            "bhGroupList",
            "bhObjectGUID",
            "bhObjectList",
            "bhQueryString"
         };
        return attributes;
    }

    /**
     * Asks the namespace for the logged-in identity and that identity's effective rights on each
     * handled attribute. Only the bhObjectGUID entry is tested. The method touches changeButton
     * and clearButton, so layoutControls must have created them first, or a NullPointerException
     * follows.
     */
    protected void checkRights()
    throws SPIException {
        ObjectEntry whoami;

        // this returns the currently authenticated ID as an ObjectEntry
        whoami = ((AuthenticationNamespace)ns).getAuthenticatedIdentity(oe);

        // fetch the rights for each attribute
       rights = ((AdminNamespace)ns).getPropertyEffectiveRights(oe, whoami,
                                                                  getHandledAttributeNames());
   // if we don't have modify rights on the bhObjectGUID attribute then disable the buttons
        if (!((NDSPropertyRights)rights[2]).canModify())
        {
           // Both buttons are disabled together, because either one rewrites the stored
           // configuration.
           changeButton.setEnabled(false);
           clearButton.setEnabled(false);
        }
    }

    /**
     * Lays out a labelled summary area in the center and a right-aligned row with the two buttons
     * at the bottom, separated by a 10-pixel vertical gap. Both buttons report their clicks to
     * actionPerformed.
     */
    protected void layoutControls()
    {
        this.setLayout(new BorderLayout(0,10));

        ConfigSummaryTA = new NTextArea();
        ConfigSummaryTA.setLineWrap(true);
        ConfigSummaryTA.setWrapStyleWord(true);
        // The area only displays the scheme names read from bhConfig; every change goes through
        // the wizard or the clear button.
        ConfigSummaryTA.setEditable(false);
        ConfigSummaryTA.setRows(20);
        ConfigSummaryTA.setColumns(87);
        ConfigSummaryTA.setText("");
        ConfigSummaryTA.addKeyListener(this);

        JScrollPane scroller =
             new JScrollPane(ConfigSummaryTA,
                             JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                             JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        JPanel servicesPanel = new JPanel(new BorderLayout(0,1));
        JLabel servicesLabel = new JLabel();
        // The label text comes from the nwwa resource key SERVICES_INSTALLED, and Loc.setText is
        // also given the scroller.
        Loc.setText(servicesLabel, scroller, nwwa.getString("SERVICES_INSTALLED"));
        servicesPanel.add(servicesLabel,BorderLayout.NORTH);
        servicesPanel.add(ConfigSummaryTA,BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

        // Button captions and their tooltips use the same nwwa resource keys.
        changeButton = new javax.swing.JButton(nwwa.getString("BUTTON_CONFIGURE"));
        changeButton.addActionListener(this);
        clearButton = new javax.swing.JButton(nwwa.getString("BUTTON_CLEAR_CONFIGURATION"));
        clearButton.addActionListener(this);
        buttonPanel.add(changeButton,BorderLayout.SOUTH);
        buttonPanel.add(clearButton,BorderLayout.SOUTH);

        this.add(servicesPanel,BorderLayout.CENTER);
        this.add(buttonPanel,BorderLayout.SOUTH);

//     *** ACCESSIBILITY: set accessible names
        ConfigSummaryTA.setName("Configuration");
        changeButton.setName("Change");
        clearButton.setName("Clear");

//     *** ACCESSIBILITY: set accessible description for controls
        ConfigSummaryTA.getAccessibleContext().setAccessibleDescription(
                          nwwa.getString("SERVICES_INSTALLED"));
        ConfigSummaryTA.getAccessibleContext().setAccessibleName(
                          nwwa.getString("SERVICES_INSTALLED"));
        changeButton.setToolTipText(nwwa.getString("BUTTON_CONFIGURE"));
        clearButton.setToolTipText(nwwa.getString("BUTTON_CLEAR_CONFIGURATION"));
    }

    /**
     * Dispatches on the event source. The change button ensures the auxiliary class, loads the
     * current values into a configRecord, runs the wizard and, on a return of 0, rebuilds every
     * record from the wizard's choices and writes them over bhConfig. The clear button empties
     * bhConfig. Any other source only prints a line.
     */
    public void actionPerformed(ActionEvent e)
    {
        Object src = e.getSource();
        if (src == changeButton)
        {
            // A failure while adding the auxiliary class is only printed, and the wizard still
            // runs.
            if (needsAuxClass && !bhSnapinCommon.doesObjectHaveAuxClassInst(super.nsObj,"bhPortalConfig"))
            {
                try {
                    bhSnapinCommon.addAuxClassInst(super.nsObj, "bhPortalConfig");
                } catch (SnapinVetoException ex) {
                    ex.printStackTrace();
                } catch (NamespaceException ex) {
                    ex.printStackTrace();
                } catch (SPIException ex) {
                    ex.printStackTrace();
                }
            }

            /*  Hard coded index values for array  */
            int AddrIndex=0;
            // These indices must match the order of the addNewRecord calls below, because
            // theRecord is addressed by position. The first call (Address Book) is 0, the third
            // (Home) is 2 and the tenth (Exchange label) is 9.
            int PassWIndex=1;
            int HomeIndex=2;
            int IPPIndex=3;
            int FileIndex=4;
            int GWIndex=5;
            int NimsIndex=6;
            int WebMIndex=7;
            int NotesIndex=8;
            int ExchIndex=9;
            int MailIndex=10;

            /*  Hard coded Labels */
            String AddrBookName="Address Book";
            // Each label goes to addNewRecord and, as both the scheme caption and the gadget
            // assignment caption, to CreateSchemeOCR, so readData later lists these exact strings.
            String ChangePassName="Change Password";
            String HomeName="Home";
            String IPPName="iPrint";
            String FileName="NetStorage";
            String GWName="GroupWise Mail";
            String NimsName="NIMS Mail";
            String WebMName="Web based Mail";
            String NotesName="Notes Mail";
            String ExchangeName="Exchange Mail";

            /*  Hard coded CN of gadgets */
            String AddrBookCN="Phonebook";
            // myOcrRecs matches these names as substrings of each stored scheme's first gadget DN.
            // For example, serviceIsPresent("IPP") is true for any such DN that contains "IPP"
            // anywhere.
            String ChangePassCN="ChangePasswordGadget";
            String HomeCN="HomePage";
            String IPPCN="IPP";
            String FileCN="NetStorage";
            String GWCN="GWWebAccess";
            String NimsCN="NIMS";
            String WebMCN="WebMail";
            String NotesCN="Notes";
            String ExchangeCN="Exchange";

            // For each service, the record gets a present flag from the stored records and a
            // description, and then the stored settings with fallbacks. getValue returns the
            // default whenever no matching scheme or gadget record exists, so an object with an
            // empty bhConfig opens the wizard with every default shown here.
            configRecord theRecord = new configRecord();
            theRecord.addNewRecord(AddrBookName,theOcrRecs.serviceIsPresent(AddrBookCN),
                                    nwwa.getString("DESCRIBE_PHONEBOOK"));
            theRecord.addNewRecord(ChangePassName,theOcrRecs.serviceIsPresent(ChangePassCN),
                                    nwwa.getString("DESCRIBE_CHANGE_PASSWORD"));
            theRecord.addNewRecord(HomeName,theOcrRecs.serviceIsPresent(HomeCN),
                                    nwwa.getString("DESCRIBE_HOMEPAGE"));
            // Example: if no stored scheme's gadget DN contains "HomePage", value1 at index 2
            // becomes the placeholder URL.
            theRecord.setValue1(HomeIndex,theOcrRecs.getValue(HomeCN,"URL",
                                    "http://<server address or dns name>/home.htm"));
            theRecord.addNewRecord(IPPName,theOcrRecs.serviceIsPresent(IPPCN),
                                    nwwa.getString("DESCRIBE_IPP"));
            theRecord.setValue1(IPPIndex,theOcrRecs.getValue(IPPCN,"URL",
                                    "http://<server address or dns name>"+":"+"631/login/ippdocs/pcontrol.htm"));
            theRecord.addNewRecord(FileName,theOcrRecs.serviceIsPresent(FileCN),
                                    nwwa.getString("DESCRIBE_MYFILES"));
            // The FileIndex entry carries two settings: WEBSERVER in value1 and PATHNAME in
            // value2.
            theRecord.setValue1(FileIndex,theOcrRecs.getValue(FileCN,"WEBSERVER",
                                    "http://<server address or dns name>"));
            theRecord.setValue2(FileIndex,theOcrRecs.getValue(FileCN,"PATHNAME",
                                    "oneNet/NetStorage"));
            theRecord.addNewRecord(GWName,theOcrRecs.serviceIsPresent(GWCN),
                                    nwwa.getString("DESCRIBE_EMAIL"));
            theRecord.setValue1(GWIndex,theOcrRecs.getValue(GWCN,"URL",
                                    "http://<server address or dns name>/servlet/webacc"));
            theRecord.setValue2(GWIndex,theOcrRecs.getValue(GWCN,"PresetUsername","%cn%"));
            // The existing scheme and assignment IDs are carried into the record so that the save
            // below can reuse them. A value of 0 means no scheme with this gadget name was found.
            theRecord.setSchemeID(GWIndex,theOcrRecs.getSchemeID(GWCN));
            theRecord.setGadgetID(GWIndex,theOcrRecs.getGadgetID(GWCN));

            theRecord.addNewRecord(NimsName,theOcrRecs.serviceIsPresent(NimsCN),"");
            theRecord.setValue1(NimsIndex,theOcrRecs.getValue(NimsCN,"URL",
                                    "https://webmail.myrealbox.com"));
            theRecord.setValue2(NimsIndex,theOcrRecs.getValue(NimsCN,"PresetUsername","%cn%"));
            theRecord.setSchemeID(NimsIndex,theOcrRecs.getSchemeID(NimsCN));
            theRecord.setGadgetID(NimsIndex,theOcrRecs.getGadgetID(NimsCN));

            theRecord.addNewRecord(WebMName,theOcrRecs.serviceIsPresent(WebMCN),"");
            // The WebMIndex entry uses four value slots: Server in value1, SMTPServer in value2,
            // SetProtocol in value3 and PresetUsername in value4. The save block reads them back
            // from the same slots.
            theRecord.setValue1(WebMIndex,theOcrRecs.getValue(WebMCN,"Server","imap.myrealbox.com"));
            theRecord.setValue2(WebMIndex,theOcrRecs.getValue(WebMCN,"SMTPServer","smtp.myrealbox.com"));
            theRecord.setValue4(WebMIndex,theOcrRecs.getValue(WebMCN,"PresetUsername","%cn%"));
            theRecord.setValue3(WebMIndex,theOcrRecs.getValue(WebMCN,"SetProtocol","IMAP"));
            theRecord.setSchemeID(WebMIndex,theOcrRecs.getSchemeID(WebMCN));
            theRecord.setGadgetID(WebMIndex,theOcrRecs.getGadgetID(WebMCN));

            theRecord.addNewRecord(NotesName,theOcrRecs.serviceIsPresent(NotesCN),"");
            // The NotesIndex slots are Server in value1, username in value2, Protocol in value3
            // and Authentication in value4.
            theRecord.setValue1(NotesIndex,theOcrRecs.getValue(NotesCN,"Server","showcase2.notes.net"));
            theRecord.setValue3(NotesIndex,theOcrRecs.getValue(NotesCN,"Protocol","http"));
            theRecord.setValue4(NotesIndex,theOcrRecs.getValue(NotesCN,"Authentication","Basic"));
            theRecord.setValue2(NotesIndex,theOcrRecs.getValue(NotesCN,"username","%cn%"));
            theRecord.setSchemeID(NotesIndex,theOcrRecs.getSchemeID(NotesCN));
            theRecord.setGadgetID(NotesIndex,theOcrRecs.getGadgetID(NotesCN));

            theRecord.addNewRecord(ExchangeName,theOcrRecs.serviceIsPresent(ExchangeCN),"");
            theRecord.setValue1(ExchIndex,
                             theOcrRecs.getValue(ExchangeCN,"URL","http://<server address or dns name>"));
            theRecord.setValue2(ExchIndex,theOcrRecs.getValue(ExchangeCN,"PresetUsername","%cn%"));
            theRecord.setSchemeID(ExchIndex,theOcrRecs.getSchemeID(ExchangeCN));
            theRecord.setGadgetID(ExchIndex,theOcrRecs.getGadgetID(ExchangeCN));

            // Every page except the intro page receives theRecord. The save code after launch
            // reads only theRecord, so it carries whatever the pages leave in it.
            NWizard wiz = new NWizard(super.shell.getShellFrame(),
                                      nwwa.getString("MODIFY_WIZARD_TITLE"),
                                          uicommon.getImage("P_COUPLE_6.gif"), true);

            // The service pages get the index of their own entry in theRecord.
            WizIntroPage introP = new WizIntroPage(wiz, super.shell);
            WizServicesPage servP = new WizServicesPage(wiz, super.shell, theRecord);
            WizSummaryPage summP = new WizSummaryPage(wiz, super.shell, theRecord);
            WizHomePage homeP = new WizHomePage(wiz, super.shell, theRecord,HomeIndex);
            WizIppPage ippP = new WizIppPage(wiz, super.shell, theRecord,IPPIndex);
            WizGWPage gwP = new WizGWPage(wiz,super.shell,theRecord,GWIndex);
            WizFilePage fileP = new WizFilePage(wiz,super.shell,theRecord,FileIndex);
            WizNimsPage nimsP = new WizNimsPage(wiz,super.shell,theRecord,NimsIndex);
            WizWebmailPage wmP = new WizWebmailPage(wiz,super.shell,theRecord,WebMIndex);
            WizNotesPage notesP = new WizNotesPage(wiz,super.shell,theRecord,NotesIndex);
            WizExchangePage exchP = new WizExchangePage(wiz,super.shell,theRecord,ExchIndex);
            WizMailPage mailP = new WizMailPage(wiz,super.shell,theRecord,MailIndex);
            // Pages are added in this order: intro, service selection, one page per service, then
            // the summary.
            wiz.addPage(introP);
            wiz.addPage(servP);
            wiz.addPage(homeP);
            wiz.addPage(ippP);
            wiz.addPage(fileP);
            wiz.addPage(gwP);
            wiz.addPage(nimsP);
            wiz.addPage(wmP);
            wiz.addPage(notesP);
            wiz.addPage(exchP);
            wiz.addPage(mailP);
            wiz.addPage(summP);

            // Only a return of 0 leads to the rewrite; any other value leaves bhConfig untouched.
            int retVal=wiz.launch();
            if (retVal==0)
            {
                // These two GUIDs are stamped into every record built below.
                String objGuid=bhSnapinCommon.getObjGuid(super.nsObj,ns);
                String pcoGuid=bhSnapinCommon.getPCOGuid(ns,super.nsObj);
                // Services with settings add a scheme record followed by a gadget record, while
                // the Address Book and password entries add a scheme only. With Home and the
                // GWIndex service checked, newOCR ends up holding Home scheme, Home gadget, GW
                // scheme and GW gadget, in that order.
                Vector newOCR = new Vector(4,2);  //Minimum of 1 Scheme and 1 Gadget OCR for each
                // Reused across blocks: each block clears it before adding its pairs.
                // CreateGadgetOCR has already read the previous pairs into its own ConfigSettings
                // by the time the next block clears it.
                Vector gadgetSettings = new Vector(2,2);
                /* Home is handled first so that, when checked, it is always the first
                 * new OCR record for the user.
                 */

                if (theRecord.getUseRecord(HomeIndex)) // When home service checked
                {
                    // Every service block follows the same pattern: take the scheme ID from
                    // theRecord, look up the gadget's DN by its name, fetch that gadget's GUID,
                    // and take the assignment ID from theRecord.
                    int schemeID=theRecord.getSchemeID(HomeIndex);
                    String foundGadgetDN = bhSnapinCommon.findGadgetDN("HomePage",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(HomeIndex);

                    // Names and values alternate, so these six entries give three settings: URL,
                    // WIDTH and HEIGHT.
                    gadgetSettings.removeAllElements();
                    gadgetSettings.addElement(new String("URL"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(HomeIndex)));
                    gadgetSettings.addElement(new String("WIDTH"));
                    gadgetSettings.addElement(new String("800"));
                    gadgetSettings.addElement(new String("HEIGHT"));
                    gadgetSettings.addElement(new String("600"));
                    // Scheme priorities in use: Home 10, FileIndex 20, GWIndex 30, NimsIndex 31,
                    // WebMIndex 32, NotesIndex 33, ExchIndex 34, IPPIndex 40, Address Book 50,
                    // password change 100.
                    newOCR.addElement(CreateSchemeOCR(HomeName,10,schemeID,pcoGuid,
                                      objGuid,HomeName,gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid, objGuid, schemeID, gadgetAssignID,
                                                     gadgetSettings));
                }


                if (theRecord.getUseRecord(GWIndex))  //GroupWise
                {
                    int schemeID=theRecord.getSchemeID(GWIndex);
                    String foundGadgetDN =bhSnapinCommon. findGadgetDN("GWWebAccess",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(GWIndex);
                    gadgetSettings.removeAllElements();
                    gadgetSettings.addElement(new String("URL"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(GWIndex)));

                    gadgetSettings.addElement(new String("WIDTH"));
                    gadgetSettings.addElement(new String("800"));
                    gadgetSettings.addElement(new String("HEIGHT"));
                    gadgetSettings.addElement(new String("600"));

                    // This block yields four settings: URL, WIDTH, HEIGHT and PresetUsername
                    // (value2).
                    gadgetSettings.addElement(new String("PresetUsername"));
                    gadgetSettings.addElement(new String(theRecord.getValue2(GWIndex)));
                    newOCR.addElement(CreateSchemeOCR(GWName,30,schemeID,pcoGuid,objGuid,GWName,
                                      gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid,objGuid, schemeID, gadgetAssignID,
                                                       gadgetSettings));
                }
                // The Address Book and password change services write only a scheme record; no
                // type 3 settings record is made for them.
                if (theRecord.getUseRecord(AddrIndex)) //Phone book
                {
                    int schemeID=theRecord.getSchemeID(AddrIndex);
                    String foundGadgetDN =bhSnapinCommon. findGadgetDN("Phonebook",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(AddrIndex);
                    newOCR.addElement(CreateSchemeOCR(AddrBookName,50,schemeID,pcoGuid,objGuid,
                                        AddrBookName,gadgetDN,gadgetGuid,gadgetAssignID));
                }
                if (theRecord.getUseRecord(IPPIndex))  //iPrint
                {
                    int schemeID=theRecord.getSchemeID(IPPIndex);
                    String foundGadgetDN =bhSnapinCommon. findGadgetDN("IPP",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(IPPIndex);
                    gadgetSettings.removeAllElements();
                    gadgetSettings.addElement(new String("URL"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(IPPIndex)));
                    gadgetSettings.addElement(new String("WIDTH"));
                    gadgetSettings.addElement(new String("800"));
                    gadgetSettings.addElement(new String("HEIGHT"));
                    gadgetSettings.addElement(new String("600"));

                    newOCR.addElement(CreateSchemeOCR(IPPName,40,schemeID,pcoGuid,objGuid,IPPName,
                                                    gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid,objGuid,schemeID,gadgetAssignID,
                                                    gadgetSettings));
                }
                if (theRecord.getUseRecord(PassWIndex))  //Password Change
                {
                    int schemeID=theRecord.getSchemeID(PassWIndex);
                    String foundGadgetDN = bhSnapinCommon.findGadgetDN("ChangePasswordGadget",
                                                                        ns, super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(PassWIndex);
                    newOCR.addElement(CreateSchemeOCR(ChangePassName,100,schemeID,pcoGuid,
                                      objGuid,ChangePassName,gadgetDN,gadgetGuid,gadgetAssignID));
                }
                if (theRecord.getUseRecord(WebMIndex))  //WebMail
                {
                    int schemeID=theRecord.getSchemeID(WebMIndex);
                    String foundGadgetDN = bhSnapinCommon.findGadgetDN("WebMail",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(WebMIndex);

                    // Five pairs are built here. DisplayCount is fixed at 10, and the other four
                    // values come from the slots filled when the record was seeded.
                    gadgetSettings.removeAllElements();
                    gadgetSettings.addElement(new String("SMTPServer"));
                    gadgetSettings.addElement(new String(theRecord.getValue2(WebMIndex)));
                    gadgetSettings.addElement(new String("Server"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(WebMIndex)));
                    gadgetSettings.addElement(new String("SetProtocol"));
                    gadgetSettings.addElement(new String(theRecord.getValue3(WebMIndex)));
                    gadgetSettings.addElement(new String("DisplayCount"));
                    gadgetSettings.addElement(new String("10"));
                    gadgetSettings.addElement(new String("PresetUsername"));
                    gadgetSettings.addElement(new String(theRecord.getValue4(WebMIndex)));
                    newOCR.addElement(CreateSchemeOCR(WebMName,32,schemeID,pcoGuid,objGuid,
                                                        WebMName,gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid, objGuid, schemeID, gadgetAssignID,
                                                      gadgetSettings));
                }
                if (theRecord.getUseRecord(NimsIndex))  //Nims
                {
                    int schemeID=theRecord.getSchemeID(NimsIndex);
                    // The gadget is looked up by the literal "Nims" here, while the seeding step
                    // above matched stored records by NimsCN.
                    String foundGadgetDN = bhSnapinCommon.findGadgetDN("Nims",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(NimsIndex);

                    gadgetSettings.removeAllElements();
                    gadgetSettings.addElement(new String("URL"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(NimsIndex)));
                    gadgetSettings.addElement(new String("WIDTH"));
                    gadgetSettings.addElement(new String("800"));
                    gadgetSettings.addElement(new String("HEIGHT"));
                    gadgetSettings.addElement(new String("600"));
                    gadgetSettings.addElement(new String("PresetUsername"));
                    gadgetSettings.addElement(new String(theRecord.getValue2(NimsIndex)));
                    newOCR.addElement(CreateSchemeOCR(NimsName,31,schemeID,pcoGuid,objGuid,NimsName,
                                                gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid,objGuid, schemeID,
                                                    gadgetAssignID, gadgetSettings));
                }
                if (theRecord.getUseRecord(NotesIndex))  //Notes
                {
                    int schemeID = theRecord.getSchemeID(NotesIndex);
                    String foundGadgetDN = bhSnapinCommon.findGadgetDN("Notes",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(NotesIndex);

                    gadgetSettings.removeAllElements();
                    // The NotesIndex block builds six settings: four from the record slots plus
                    // the fixed WIDTH and HEIGHT.
                    gadgetSettings.addElement(new String("Server"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(NotesIndex)));
                    gadgetSettings.addElement(new String("username"));
                    gadgetSettings.addElement(new String(theRecord.getValue2(NotesIndex)));
                    gadgetSettings.addElement(new String("Protocol"));
                    gadgetSettings.addElement(new String(theRecord.getValue3(NotesIndex)));
                    gadgetSettings.addElement(new String("Authentication"));
                    gadgetSettings.addElement(new String(theRecord.getValue4(NotesIndex)));
                    gadgetSettings.addElement(new String("WIDTH"));
                    gadgetSettings.addElement(new String("800"));
                    gadgetSettings.addElement(new String("HEIGHT"));
                    gadgetSettings.addElement(new String("600"));
                    newOCR.addElement(CreateSchemeOCR(NotesName,33,schemeID,pcoGuid,objGuid,NotesName,
                                                       gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid,objGuid, schemeID,
                                                        gadgetAssignID, gadgetSettings));
                }
                if (theRecord.getUseRecord(ExchIndex))  //Exchange
                {
                    int schemeID = theRecord.getSchemeID(ExchIndex);
                    String foundGadgetDN = bhSnapinCommon.findGadgetDN("Exchange",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=theRecord.getGadgetID(ExchIndex);

                    gadgetSettings.removeAllElements();
                    gadgetSettings.addElement(new String("URL"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(ExchIndex)));
                    gadgetSettings.addElement(new String("PresetUsername"));
                    gadgetSettings.addElement(new String(theRecord.getValue2(ExchIndex)));
                    gadgetSettings.addElement(new String("WIDTH"));
                    gadgetSettings.addElement(new String("800"));
                    gadgetSettings.addElement(new String("HEIGHT"));
                    gadgetSettings.addElement(new String("600"));
                    newOCR.addElement(CreateSchemeOCR(ExchangeName,34,schemeID,pcoGuid,objGuid,
                                            ExchangeName,gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid, objGuid, schemeID,
                                                    gadgetAssignID, gadgetSettings));
                }
                if (theRecord.getUseRecord(FileIndex))   // NetStorage
                {
                    // Unlike the other services, this one gets fresh scheme and assignment IDs
                    // from ConfigManager.getGUIDAsInt on every save, instead of IDs read from the
                    // stored records.
                    int schemeID = ConfigManager.getGUIDAsInt();
                    String foundGadgetDN = bhSnapinCommon.findGadgetDN("NetStorage",ns,super.nsObj);
                    String gadgetDN=foundGadgetDN;
                    String gadgetGuid=bhSnapinCommon.getGadgetGuid(foundGadgetDN,ns,super.nsObj);
                    int gadgetAssignID=ConfigManager.getGUIDAsInt();

                    gadgetSettings.removeAllElements();
                    gadgetSettings.addElement(new String("WEBSERVER"));
                    gadgetSettings.addElement(new String(theRecord.getValue1(FileIndex)));
                    gadgetSettings.addElement(new String("PATHNAME"));
                    gadgetSettings.addElement(new String(theRecord.getValue2(FileIndex)));
                    gadgetSettings.addElement(new String("PresetUsername"));
                    // PresetUsername is taken from value3 of the FileIndex entry.
                    gadgetSettings.addElement(new String(theRecord.getValue3(FileIndex)));
                    newOCR.addElement(CreateSchemeOCR(FileName,20,schemeID,pcoGuid,
                                objGuid,FileName,gadgetDN,gadgetGuid,gadgetAssignID));
                    newOCR.addElement(CreateGadgetOCR(pcoGuid, objGuid, schemeID, gadgetAssignID,
                                        gadgetSettings));
                }
                // now write new data back to directory replacing the old.

                try
                {
                    // Each record is serialized with write() into one octet-string value, in
                    // newOCR order; readOCRs decodes the values in attribute order.
                    NDSObjectAttribute configAttrib =
                             (NDSObjectAttribute)super.nsObj.getAttribute(CONFIG);
                    // With no attribute, one is built from the schema definition, filled and
                    // attached to the object. With an existing attribute, all its values are
                    // removed and refilled, so old records are dropped rather than merged.
                    if (configAttrib == null) { // add a new CONFIG attribute
                      NDSAttributeDefinition def = (NDSAttributeDefinition)
                                ((AdminNamespace)ns).getAttributeDefinition(oe, CONFIG);
                      configAttrib = new NDSObjectAttribute(def);
                      // When no service is checked, newOCR is empty and the attribute receives
                      // zero values.
                      ValueComponent[] vc = new ValueComponent[newOCR.size()];
                      for (int i=0;i< newOCR.size();i++)
                      {
                          ObjectConfigRecord tempOcr = (ObjectConfigRecord)newOCR.elementAt(i);
                          tempOcr.getRecordData();
                          byte[] bytes=tempOcr.write();
                          vc[i] = NDSSyntax.SYN_OCTET_STRING.createValueComponent(bytes);
                       }
                      configAttrib.addComponents(vc);
                      super.nsObj.addAttribute(configAttrib);
                      super.propertyBook.setModified(true,super.pageSnapin);
                      // The summary is blanked only on this branch; the existing-attribute branch
                      // leaves the old text in place.
                      ConfigSummaryTA.setText("");
                    } else { // remove old records and replace with new
                        configAttrib.removeAllComponents();
                        ValueComponent[] vc = new ValueComponent[newOCR.size()];
                        for (int i=0;i< newOCR.size();i++)
                        {
                            ObjectConfigRecord tempOcr = (ObjectConfigRecord)newOCR.elementAt(i);
                            tempOcr.getRecordData();
                            byte[] bytes=tempOcr.write();
                            vc[i] = NDSSyntax.SYN_OCTET_STRING.createValueComponent(bytes);
                       }
                        configAttrib.addComponents(vc);
                        super.propertyBook.setModified(true,super.pageSnapin);
                    }
                    // Grants the object's own unrooted name rights on bhConfig and bhObjectGUID,
                    // passing the value 2L through unchanged.
                    bhSnapinCommon.addACLRights(super.nsObj,ns.getUnrootedName(oe),CONFIG,
                                                2L);
                    bhSnapinCommon.addACLRights(super.nsObj,ns.getUnrootedName(oe),bhObjGUID,
                                                2L);
                    // set modified flag for this page to clear the tab
                    super.propertyBook.setModified(true, super.pageSnapin);
                }
                catch (ComponentCreationException ex)
                        {
                    ex.printStackTrace();
                }
                catch(NamespaceException ex)
                {
                    // A namespace failure is rethrown as AdminError and ends the handler. The
                    // other exceptions are only printed, and any values already changed before the
                    // failure stay changed.
                    throw new AdminError(2,
                                                        this.getClass().getName());
                }
                catch (SPIException ex) {
                    ex.printStackTrace();
                }
                catch (PortalDirectoryException ex) {
                    ex.printStackTrace();
                    }
                catch (SnapinVetoException ex) {
                    ex.printStackTrace();
                    }
                /* If Cancel has been pushed no need to set modified flag else advice console to
                    save data */
            }

        }  // action "change" button
        else
            if (src == clearButton)
            {
                // Removes every value but keeps the attribute on the object. The summary text is
                // not refreshed here.
                NDSObjectAttribute configAttrib=
                            (NDSObjectAttribute)super.nsObj.getAttribute(CONFIG);
                if (configAttrib != null) {
                    configAttrib.removeAllComponents();
                    // set modified flag for this page to clear the tab
                    super.propertyBook.setModified(true, super.pageSnapin);
                    }
            }
            else if (src == debugButton)
            {
                System.out.println("debug");



            }
    }


    /**
     * Mved events are ignored.
     */
    public void mvedChanged(MvedEvent e) { }

    /**
     * Key events from the summary area are ignored; the page registers for them but does nothing
     * with them.
     */
    public void keyPressed(KeyEvent e) {
    }
    public void keyTyped(KeyEvent e) {}
    public void keyReleased(KeyEvent e)
    {
    }

    /**
     * Refreshes the cache and lists one line per type 1 (scheme) record; type 3 (gadget settings)
     * records are skipped. Example: with Home and Address Book schemes stored, the text becomes a
     * newline, three spaces and "Home", then a newline, three spaces and "Address Book".
     */
    protected void readData() {
        // On the first call the myOcrRecs constructor already reads the records, and readNewData
        // then reads them again. On later calls, readNewData replaces the cleared vector with a
        // fresh one from readOCRs.
        if (theOcrRecs==null){theOcrRecs = new myOcrRecs();} else {theOcrRecs.myOcr.clear();}
        theOcrRecs.readNewData();
        ConfigSummaryTA.setText("");
        String newLine=new String("\n");
        String indent="   ";

        for (int i=0;i< theOcrRecs.myOcr.size();i++)
        {
          ObjectConfigRecord tempocr = (ObjectConfigRecord)theOcrRecs.myOcr.elementAt(i);
          if (tempocr.getType()==1){
             int gadAssignID=0;
             ConfigSummaryTA.append(newLine);
             ConfigSettings tempCS=new ConfigSettings(tempocr);
             tempCS.readSettings();
             // Name is the scheme caption that CreateSchemeOCR stored.
             ConfigSummaryTA.append(indent+tempCS.getSingleSetting("Name"));
          }
        }  //for loop
    }  // read data

    /* The OCRs are written directly in actionPerformed, so there is nothing to save here. */
    public boolean saveData() {
        return true;
    }

    /**
     * Decodes each bhConfig value into an ObjectConfigRecord by reading its bytes through a
     * buffered stream, keeping attribute order. It returns an empty vector when the attribute or
     * its value enumeration is absent, and it also stores the attribute in ConfigAttrib.
     */
    public Vector readOCRs(){
        Vector retVal = new Vector(12,2); //initial capacity 12, increment by 2
        ConfigAttrib=(NDSObjectAttribute) super.nsObj.getAttribute(CONFIG);
        if (ConfigAttrib != null) {
            Enumeration e = ConfigAttrib.getValueComponents();
            byte[] bytes = null;
            if (e!= null){
                 while(e.hasMoreElements()) {
                       // Each value is cast to HexValue, which holds for the octet-string values
                       // that actionPerformed writes.
                       bytes = ((HexValue)e.nextElement()).getValue();
                       ObjectConfigRecord ocr = new ObjectConfigRecord();
                       ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                       ocr.read(new BufferedInputStream(bais));
                       retVal.addElement(ocr);
                    }
                }
            } //else retVal should be returned as an empty vector.
        return (retVal);
    }  //end read OCR method


    /**
     * Builds a type 1 scheme record with settings Name, Scheme Type "1 Column", Users Can Add
     * Gadgets false and the given priority. It then attaches one gadget assignment for GadgetDN,
     * placed in Body, Column 1, priority "1", framed and not user-configurable. myOcrRecs later
     * reads the assignment's DN and GadgetAssignID back from this record.
     */
    public ObjectConfigRecord CreateSchemeOCR(String SchemeCaption,
                int SchemePriority, int SchemeID, String PCOGUID,
                String objGUID, String GadgetCaption,
                 String GadgetDN, String GadgetGUID, int GadgetAssignID)
    {
         ConfigSettings newCS = new ConfigSettings();

         newCS.addSettingValue("Name", SchemeCaption);
         newCS.addSettingValue("Scheme Type", "1 Column");
         newCS.addSettingValue("Users Can Add Gadgets", "false");
         newCS.addSettingIntValue("Scheme Priority", SchemePriority);

         Scheme newScheme = new Scheme();
         newScheme.setSettings(newCS);

         ObjectConfigRecord newOCR = new ObjectConfigRecord(newCS);
         newOCR.setObjectGUID(objGUID);
         // The scheme record itself keeps gadget ID 0; the assignment ID is stored on the
         // GadgetAssignment instead.
         newOCR.setGadgetID(0);
         newOCR.setPCO(PCOGUID);
         newOCR.setSchemeID(SchemeID);
         newOCR.setType(1);

         GadgetAssignment newGA = new GadgetAssignment();
         newGA.setAssignmentName(GadgetCaption);
         // The DN is converted by formatNDStoLDAP relative to the tree root. verifyObjectList
         // below still receives the unconverted GadgetDN.
         newGA.setGadgetDN(bhSnapinCommon.formatNDStoLDAP(ns,oe.getRoot(),GadgetDN));
         newGA.setGadgetID(GadgetGUID);
         newGA.setGadgetAssignmentID(GadgetAssignID);
         newGA.setLocation("Body");
         newGA.setColumn("Column 1");
         newGA.setPriority("1");
         newGA.setIsUserConfigurable(false);
         newGA.setIsServiceAssignment(false);
         newGA.setHasFrame(true);
         newGA.setIsAssignmentOverwriteable(false);

         // Side effect: links this object and the gadget through their bhObjectList attributes,
         // which can write the gadget object to the directory at once.
         verifyObjectList(GadgetDN);


         ConfigSettings GACS = (ConfigSettings)newGA.getAssignmentProperties(newOCR);
         GACS.addSettingsToDOM();  // assigns the settings for gadget Assignment to the OCR
         newOCR.convertDOMtoXML();
         return newOCR;
    }  /* Create Scheme OCR  */

    /**
     * Builds a type 3 record that ties settings to scheme SchemeID and assignment GadgetAssignID;
     * getValue finds it by that gadget ID. settingStrings alternates names and values, so 6
     * entries give i = 0, 2, 4 and three settings. An odd count makes elementAt(i+1) throw
     * ArrayIndexOutOfBoundsException at the last name.
     */
    public ObjectConfigRecord CreateGadgetOCR(String PCOGUID, String objGUID, int SchemeID,
                                int GadgetAssignID, Vector settingStrings){
         ConfigSettings newCS = new ConfigSettings();
         for (int i=0;i< settingStrings.size();i+=2)
         {
             newCS.addSettingValue((String)settingStrings.elementAt(i),
                               (String)settingStrings.elementAt(i+1));
         }
         newCS.markAllSettingsOverwriteable();

         // Create gadget Configuration OCR
         ObjectConfigRecord newOCR = new ObjectConfigRecord(newCS);
         newOCR.setPCO(PCOGUID);
         newOCR.setObjectGUID(objGUID);
         newOCR.setSchemeID(SchemeID);
         newOCR.setGadgetID(GadgetAssignID);
         newOCR.setType(3);

         newOCR.convertDOMtoXML();
         return newOCR;
    }  // Create gadget OCR

    /**
     * Makes the link between this object and the gadget two-way. If this object's bhObjectList
     * already lists GadgetDN, nothing happens, and the gadget side is not checked. Otherwise
     * GadgetDN is added here, creating the attribute if needed, and this object's name is added to
     * the gadget's list if it is missing there. The gadget is updated in the directory
     * immediately, while this object's change is only marked modified on the property book.
     */
    public void verifyObjectList(String GadgetDN){
    // make sure the gadget and this object have the link between them required.
        String retVal=null;
        String treeName=oe.getRoot().getName();
        String thisObjFullNameNoTree=bhSnapinCommon.findNPSObject(oe.getName(),oe.getTypeName(),
                                                                    ns,super.nsObj);
        //snip off left part of string thru first "/" to get the full name
        thisObjFullNameNoTree=thisObjFullNameNoTree.substring(
                                thisObjFullNameNoTree.indexOf("/")+1);
        NDSObjectAttribute objListAttrib=
              (NDSObjectAttribute)super.nsObj.getAttribute("bhObjectList");
        Vector theObjList =new Vector(2,2);  // 2 minimun Increment 2
        if (objListAttrib != null) {
            Enumeration e = objListAttrib.getValueComponents();
            if (e!= null){
                 while(e.hasMoreElements()) {
                     String tempString=((StringValue)e.nextElement()).getValue();
                     theObjList.addElement(tempString);
                    }
                }
            }
        // Vector.indexOf compares with equals, so only an exact, case-sensitive string match
        // counts as already listed.
        if (theObjList.indexOf(GadgetDN) == -1)
        {
           try {
             if (objListAttrib == null){ // add a bhObjectList attribute to this object
                  NDSAttributeDefinition def = (NDSAttributeDefinition)
                                ((AdminNamespace)ns).getAttributeDefinition(oe, "bhObjectList");
                  objListAttrib = new NDSObjectAttribute(def);
                  ValueComponent vc = NDSSyntax.SYN_DIST_NAME.createValueComponent(GadgetDN);
                  objListAttrib.addComponent(vc);
                  super.nsObj.addAttribute(objListAttrib);
              } else { // add it to existing attribute
                  ValueComponent vc = NDSSyntax.SYN_DIST_NAME.createValueComponent(GadgetDN);
                  objListAttrib.addComponent(vc);
              }
              // The gadget is fetched by the tree name, "/" and GadgetDN, and is loaded separately
              // from the page's own object.
              ObjectEntry gadgetOE=((AdminNamespace)ns).getObjectEntry(treeName+"/"+GadgetDN);
              NSObject gadgetObj = ((AdminNamespace)ns).getDetails(gadgetOE);
              NDSObjectAttribute gadObjListAttrib=
                          (NDSObjectAttribute)gadgetObj.getAttribute("bhObjectList");
              // If the gadget has no list yet, it gets a new attribute holding only this object's
              // name.
              if (gadObjListAttrib == null){
                    NDSAttributeDefinition def2 = (NDSAttributeDefinition)
                                ((AdminNamespace)ns).getAttributeDefinition(gadgetOE, "bhObjectList");
                    gadObjListAttrib = new NDSObjectAttribute(def2);
                    ValueComponent vc2 = NDSSyntax.SYN_DIST_NAME.createValueComponent(
                                         thisObjFullNameNoTree);
                    gadObjListAttrib.addComponent(vc2);
                    gadgetObj.addAttribute(gadObjListAttrib);
              } else {
                    // gadget attribute exists. make sure this object is in the list
                    Vector theObjList2 = new Vector(2,2);
                    Enumeration e =gadObjListAttrib.getValueComponents();
                    if (e!= null){
                            while(e.hasMoreElements()) {
                                String tempString=((StringValue)e.nextElement()).getValue();
                                theObjList2.addElement(tempString);
                            }
                        }
                    // Adds this object to the gadget's list only when it is missing, so repeated
                    // saves do not create duplicates.
                    if (theObjList2.indexOf(thisObjFullNameNoTree) == -1)
                    {
                        ValueComponent vc2 = NDSSyntax.SYN_DIST_NAME.createValueComponent(
                                                thisObjFullNameNoTree);
                        gadObjListAttrib.addComponent(vc2);
                    }
              }
              ((AdminNamespace)ns).update(gadgetObj);
              super.propertyBook.setModified(true,super.pageSnapin);
          }
          catch (ComponentCreationException ex)
                {
                  ex.printStackTrace();
                }
          catch (NamespaceException ex)
                {
                  // As in actionPerformed, a namespace failure becomes AdminError, and the other
                  // failures are only printed.
                  throw new AdminError(2,
                          this.getClass().getName());
                }
          catch (SPIException ex) {
                   ex.printStackTrace();
                }
          catch (SnapinVetoException ex) {
                   ex.printStackTrace();
                }
        }
    }  //verifyObjectList


    /**
     * Snapshot of the records read from bhConfig. Each lookup scans the type 1 scheme records,
     * takes each scheme's first gadget assignment, and treats a DN that contains the given name as
     * a match; the first match wins.
     */
    class myOcrRecs {
       /**
        * The constructor's readNewData call replaces this initial vector with the one from
        * readOCRs.
        */
       private Vector myOcr = new Vector(8,2);
       public myOcrRecs(){
           readNewData();
       }

       private void readNewData() {
           myOcr=readOCRs();
       }

       /**
        * Returns true at the first scheme whose first gadget DN contains schemeName. Schemes
        * without assignments and type 3 records never match.
        */
       public boolean serviceIsPresent(String schemeName){
           boolean retVal=false;
           for (int i=0;((!retVal)&&(i< myOcr.size()));i++)
           {
                ObjectConfigRecord tempocr = (ObjectConfigRecord)myOcr.elementAt(i);
                if (tempocr.getType()==1)
                {
                   ConfigSettings tempCS = new ConfigSettings(tempocr);
                   tempCS.readSettings();
                   Scheme tempScheme = new Scheme();
                   tempScheme.setData(tempocr);
                   Vector tempVector = tempScheme.getGadgetAssignments();
                   GadgetAssignment tempGA=null;
                   if (tempVector.size()>0)
                   {
                       tempGA=(GadgetAssignment)tempVector.elementAt(0);//only one gadget per scheme
                       if(tempGA.getGadgetDN().indexOf(schemeName)>-1){retVal=true;}
                   }
                }
           }
           return retVal;
       }  // serviceIsPresent

       /**
        * Returns the scheme ID of the first match, or 0 when nothing matches. The loop continues
        * while the result is 0, so a match whose ID is 0 does not stop it, and a later match can
        * be returned.
        */
       public int getSchemeID(String schemeName){
           int retVal=0;
           for (int i=0;((retVal==0)&&(i< myOcr.size()));i++)
           {
                ObjectConfigRecord tempocr = (ObjectConfigRecord)myOcr.elementAt(i);
                if (tempocr.getType()==1)
                {
                   ConfigSettings tempCS = new ConfigSettings(tempocr);
                   tempCS.readSettings();
                   Scheme tempScheme = new Scheme();
                   tempScheme.setData(tempocr);
                   Vector tempVector = tempScheme.getGadgetAssignments();
                   GadgetAssignment tempGA=null;
                   if (tempVector.size()>0)
                   {
                       tempGA=(GadgetAssignment)tempVector.elementAt(0);//only one gadget per scheme
                       if(tempGA.getGadgetDN().indexOf(schemeName)>-1){retVal=tempocr.getSchemeID();}
                   }
                }
           }
           return retVal;
       }  // getSchemeID

       /**
        * Same scan as getSchemeID, but returns the assignment ID of the matching scheme's first
        * gadget as a long, with 0 for no match.
        */
       public long getGadgetID(String schemeName){
           long retVal=0;
           for (int i=0;((retVal==0)&&(i< myOcr.size()));i++)
           {
                ObjectConfigRecord tempocr = (ObjectConfigRecord)myOcr.elementAt(i);
                if (tempocr.getType()==1)
                {
                   ConfigSettings tempCS = new ConfigSettings(tempocr);
                   tempCS.readSettings();
                   Scheme tempScheme = new Scheme();
                   tempScheme.setData(tempocr);
                   Vector tempVector = tempScheme.getGadgetAssignments();
                   GadgetAssignment tempGA=null;
                   if (tempVector.size()>0)
                   {
                       tempGA=(GadgetAssignment)tempVector.elementAt(0);//only one gadget probably could just use vector index
                       if(tempGA.getGadgetDN().indexOf(schemeName)>-1){
                                retVal=tempGA.getGadgetAssignmentID();
                                }
                   }
                }
           }
           return retVal;
       }  // getGadgetID

       /**
        * Works in two passes. The first pass finds the assignment ID of the first matching scheme;
        * the second finds the type 3 record with that gadget ID and reads ValueName from it,
        * falling back to Default. Example: getValue("HomePage","URL",d) finds a scheme with
        * assignment 7, then the gadget record with ID 7, and returns its URL, or d if that setting
        * is absent.
        */
       public String getValue(String schemeName,String ValueName, String Default){
           String retVal = ""; // Null is not an option not allowed in actual XML spec.
           int gadID=0;
           int i;
           for (i=0;((gadID==0)&&(i< myOcr.size()));i++)
           {
                ObjectConfigRecord tempocr = (ObjectConfigRecord)myOcr.elementAt(i);
                if (tempocr.getType()==1)
                {
                   ConfigSettings tempCS = new ConfigSettings(tempocr);
                   tempCS.readSettings();
                   Scheme tempScheme = new Scheme();
                   tempScheme.setData(tempocr);
                   Vector tempVector = tempScheme.getGadgetAssignments();
                   GadgetAssignment tempGA=null;
                   if (tempVector.size()>0)
                   {
                       tempGA=(GadgetAssignment)tempVector.elementAt(0);//get first gadget
                       if(tempGA.getGadgetDN().indexOf(schemeName)>-1){
                                // The ID is cast to int to compare it with the records'
                                // getGadgetID values in the second pass.
                                gadID=(int)tempGA.getGadgetAssignmentID();
                                }
                   }
                }
           }
           // With no matching scheme, or a matching ID of 0, the second pass is skipped and the
           // result falls back to Default.
           if (gadID!=0){
             for (i=0;((retVal=="")&&(i< myOcr.size()));i++)
             {
                ObjectConfigRecord tempocr = (ObjectConfigRecord)myOcr.elementAt(i);
                if ((tempocr.getType()==3)&&(tempocr.getGadgetID()==gadID))
                {
                   ConfigSettings tempCS = new ConfigSettings(tempocr);
                   tempCS.readSettings();
                   retVal = tempCS.getSingleSetting(ValueName,Default);
                }
             }
           }
           // This also covers a matching scheme that has no type 3 record with its gadget ID.
           if (retVal==""){retVal=Default;}
           return retVal;
       }  //getValue
    }   // End (Inner Class) myOCRRecs definition
}  // End (Outer Class) bhBaseAdminPage definition
