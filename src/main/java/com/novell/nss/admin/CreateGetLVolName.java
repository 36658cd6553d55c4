/*
 * Wizard page that collects a logical volume name, either for a new logical volume or to rename an
 * existing one or set its salvage name. The create constructor leaves editObject null, and
 * nextPage passes the uppercased, trimmed name forward into StorageMain.NewLogicalVol. The edit
 * constructor records the current name in origName and switches the wizard to Finish only. In that
 * mode finish validates the name against the owning pool, then either stores it as the salvage
 * name or asks the server to rename the volume before reloading storage state and refreshing the
 * tree.
 */
package com.novell.nss.admin;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.utility.localization.Loc;

import java.awt.Cursor;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class CreateGetLVolName extends NWizardPage {
    private NWizard wizard;
    private final static NSSAdminTools adminRes = new NSSAdminTools();
    private Shell theShell;
    private String helpFile;
    private JTextField nameText = new JTextField(20);
    /**
     * Holds the volume's current name in edit mode and stays empty when creating; it prefills the
     * field, suffixes the wizard title and decides whether finish sees a change.
     */
    private StringBuffer origName = new StringBuffer();
    private LogicalVolume editObject;
    private boolean salvageProcess;

    public CreateGetLVolName(NWizard wzd, String wTitle, Shell s, String hFile) {
        super(wzd);
        theShell = s;
        wizard = wzd;
        helpFile = hFile;
        editObject = null;
        salvageProcess = false;
        initWindow(wTitle);
    }

    /**
     * Edit mode: eObject must be non-null because its name is read at once, and sProcess makes
     * finish record a salvage name instead of renaming on the server.
     */
    public CreateGetLVolName(NWizard wzd, String wTitle, LogicalVolume eObject, boolean sProcess, Shell s, String hFile) {
        super(wzd);
        theShell = s;
        wizard = wzd;
        helpFile = hFile;
        editObject = eObject;
        origName.append(editObject.getVolumeName());
        salvageProcess = sProcess;
        initWindow(wTitle);
        wizard.setNextButton(false);
        wizard.setFinishButton(true);
    }

    private void initWindow(String wTitle) {
        this.setLayout(null);

        NWrapLabel title = new NWrapLabel(wTitle, false);
        this.add(title);
        // Five 24-pixel rows (120 px) of title text, so the name row at y 124 sits just below it.
        title.setBounds(6, 0, 340, 24 * 5);

        JLabel nameLabel = new JLabel();
        nameLabel.setText(adminRes.getString("nameLabel"));
        nameLabel.setLabelFor(nameText);
        this.add(nameLabel);
        nameLabel.setBounds(12, 124, 50, 20);
        nameText.setText(origName.toString());
        NConeFactory.novellJTextField(nameText, wTitle + Loc.removeHotChar(adminRes.getString("nameLabel")), "");
        Loc.setText(nameLabel, nameText, adminRes.getString("nameLabel"));
        // Selecting the prefilled text lets typing replace the old name at once; in create mode
        // the field is empty.
        nameText.selectAll();
        this.add(nameText);
        nameText.setBounds(58, 124, 200, 20);
        nameText.requestFocus();
    }

    public void help() {
        theShell.launchHelp("novellnss", helpFile, wizard);
    }

    public int onActivate(int direction) {
        int rval = super.onActivate(direction);
        // editObject picks the create or rename title; origName appends the current name when
        // renaming and nothing when creating.
        String title = (editObject == null) ? adminRes.getString("lVolCreateTitle") : adminRes.getString("lVolRenameTitle");
        wizard.setTitle(title + origName.toString());
        nameText.requestFocus();
        return rval;
    }

    public int nextPage() {
        int errorType = 1;
        String name = nameText.getText();

        // An empty field shows a length error, and returning -1 keeps the wizard on this page.
        if ((name == null) || (name.compareTo("") == 0)) {
            BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_LENGTH, name);
            return -1;
        }
        name = name.toUpperCase().trim();

        // The stored value is uppercased and trimmed, so later pages see the normalized name in
        // the shared new-volume object.
        StorageMain.NewLogicalVol.setVolumeName(name);

        return super.nextPage();
    }

    public boolean finish() {
        int errorType = 1;
        String name = nameText.getText().toUpperCase();

        if ((name == null) || (name.compareTo("") == 0)) {
            BuildC1ServerMessage.displayServerError(BuildC1ServerMessage.ERR_LENGTH, name);
            return true;
        }
        int nameCheck;
        String lpName;

        // Validation runs against the owning pool: the logical-volume pool name during salvage,
        // the plain pool name otherwise.
        if (salvageProcess)
            lpName = editObject.getLogicalVolumePoolName();
        else
            lpName = editObject.getPoolName();

        nameCheck = testName(lpName, name);
        // A failed check is reported only when the name differs from the current one ignoring
        // case, e.g. original DATA and entry data pass even if testName rejects it; returning
        // false keeps the wizard open.
        if ((nameCheck != 0) && (!name.equalsIgnoreCase(origName.toString()))) {
            BuildC1ServerMessage.displayServerError(nameCheck, name);
            return false;
        }

        // With an unchanged name nothing is sent and finish returns true; salvage mode only
        // records the new name on the object.
        if ((nameCheck == 0) && (!name.equalsIgnoreCase(origName.toString()))) {
            if (salvageProcess) {
                editObject.setVolumeSalvageName(name);
                return true;

            } else {
                // The wait cursor covers the server rename and the storage reload, and the saved
                // cursor is restored afterwards.
                Cursor currentCursor = this.getCursor();
                this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                // A nonzero result shows an error, but the reload and tree refresh below still run
                // so the display follows the server state.
                if (StorageMain.buildServerMessage.renameVolume(origName.toString(), name, false) != 0) 
                {
                    //shouldnt happen
                    BuildC1ServerMessage.displayError(null,
                            adminRes.getString("ChangeNameError"));
                    StringBuffer failName = new StringBuffer(origName.toString());

                    //continue processing

                }

                StorageMain.statStorage.initialize();
                theShell.refreshEntireTree();
                this.setCursor(currentCursor);
            }
        }

        return true;
    }

    /**
     * Returns true unconditionally, so the wizard treats any finish that returned true as done.
     */
    public boolean wasFinishSuccessful() {
        return true;
    }

    /**
     * Delegates to LogicalVolume.validVolumeName with the pool name; 0 means accepted, and any
     * other value is the code that finish passes to displayServerError.
     */
    private int testName(String pName, String vName) {
        return LogicalVolume.validVolumeName(pName, vName);
    }

}
