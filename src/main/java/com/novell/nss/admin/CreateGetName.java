/*
 * Wizard page that collects a name for a new volume or pool, or renames an existing one. In create
 * mode onActivate reads the object type from StorageMain.NewVolume and shows the pool-type combo
 * only for pools. nextPage then validates the name and writes it, the pool type and a cleared
 * cluster virtual server into that shared object. In edit mode the constructor switches the wizard
 * to Finish only, and finish validates the name, sends a volume or pool rename chosen by the first
 * partition's type, reloads storage state and refreshes the tree; wasFinishSuccessful then reports
 * whether the name was accepted and the rename worked.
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

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CreateGetName extends NWizardPage {
    private NWizard wizard;
    /**
     * Set to 2 before each empty-name error and passed as the code to displayServerError.
     */
    private int errorType = 1;
    private final static NSSAdminTools adminRes = new NSSAdminTools();
    private Shell theShell;
    private String helpFile = null;
    private JTextField nameText = new JTextField(20);
    private JLabel poolTypeLabel = new JLabel();
    private JComboBox poolTypeCombo;
    private Volume editObject;
    /**
     * Object kind code; in edit mode fixed from the edited volume, in create mode re-read from
     * StorageMain.NewVolume on every activation.
     */
    private int createType;
    /**
     * Current name appended to the wizard title; empty while creating.
     */
    private String newObjectName = "";
    /**
     * Written by finish and read through wasFinishSuccessful; true until a finish runs.
     */
    private boolean finishSuccessful = true;

    public CreateGetName(NWizard wzd, String wTitle, Shell s, String hFile) {
        super(wzd);
        this.setLayout(null);
        editObject = null;
        wizard = wzd;
        theShell = s;
        helpFile = hFile;
        initWindow(wTitle);
    }

    /**
     * eObject must be non-null. After initWindow the field is refilled with the current name and
     * its accessible name is set again with that name appended.
     */
    public CreateGetName(NWizard wzd, String wTitle, Volume eObject, Shell s, String hFile) {
        super(wzd);
        this.setLayout(null);
        editObject = eObject;
        createType = editObject.getVolumeType();
        newObjectName = editObject.getVolumeName();
        wizard = wzd;
        theShell = s;
        helpFile = hFile;
        initWindow(wTitle);
        nameText.setText(eObject.getVolumeName());
        NConeFactory.novellJTextField(nameText, wTitle + nameText.getText(), "");
        wizard.setNextButton(false);
        wizard.setFinishButton(true);
    }

    private void initWindow(String wTitle) {
        NWrapLabel title = new NWrapLabel(wTitle, false);
        this.add(title);
        // Four 24-pixel title rows end at y 96, above the name row at 120 and the pool type row at
        // 168.
        title.setBounds(6, 0, 340, 24 * 4);

        JLabel nameLabel = new JLabel();
        nameLabel.setText(adminRes.getString("nameLabel"));
        nameLabel.setLabelFor(nameText);
        this.add(nameLabel);
        nameLabel.setBounds(12, 120, 60, 24);
        NConeFactory.novellJTextField(nameText, wTitle + Loc.removeHotChar(adminRes.getString("nameLabel")), "");
        Loc.setText(nameLabel, nameText, adminRes.getString("nameLabel"));
        this.add(nameText);
        nameText.setBounds(72, 120, 200, 24);
        nameText.requestFocus();

        poolTypeLabel.setText(adminRes.getString("poolLSSType"));
        this.add(poolTypeLabel);
        poolTypeLabel.setBounds(12, 168, 60, 24);
        poolTypeCombo = new JComboBox();
        NConeFactory.makeRelation(poolTypeLabel, poolTypeCombo);
        Loc.setText(poolTypeLabel, poolTypeCombo, adminRes.getString("poolLSSType"));
        this.add(poolTypeCombo);
        poolTypeCombo.setBounds(72, 168, 100, 24);
        fillLSSTypeCombo();
    }

    public void help() {
        theShell.launchHelp("novellnss", helpFile, wizard);
    }

    public int onActivate(int direction) {
        int rval = super.onActivate(direction);

        // Only create mode re-reads the type, so it matches the shared new-volume object as set
        // before this page shows.
        if (editObject == null) {
            createType = StorageMain.NewVolume.getVolumeType();
        }
        // 101: volume, 105: pool
        if (createType == 101) {
            String title = (editObject == null) ? adminRes.getString("volCreateTitle") : adminRes.getString("volRenameTitle");
            wizard.setTitle(title + newObjectName);
        } else {
            String title = (editObject == null) ? adminRes.getString("poolCreateTitle") : adminRes.getString("poolRenameTitle");
            wizard.setTitle(title + newObjectName);
        }

        nameText.requestFocus();
        // The pool type choice applies only when creating a pool; it stays hidden for volumes and
        // for every rename.
        poolTypeLabel.setVisible((createType == 105) && (editObject == null));
        poolTypeCombo.setVisible((createType == 105) && (editObject == null));

        return rval;
    }

    public int nextPage() {
        String name = nameText.getText();

        if ((name == null) || (name.compareTo("") == 0)) {
            errorType = 2;
            BuildC1ServerMessage.displayServerError(errorType, name);
            return -1;
        }

        // A rejected name returns -1 without a message, keeping the user on the page; unlike
        // finish, the name is stored as typed rather than uppercased.
        int nameCheck = testName(name);
        if (nameCheck != 0)
            return -1;

        Volume vInfo = StorageMain.NewVolume;
        vInfo.setVolumeName(name);

        // Only pools record the LSS type; the combo holds a single entry, so the selection is that
        // entry.
        if (createType == 105)
            vInfo.setPoolLSSType((String) poolTypeCombo.getSelectedItem());

        // The cluster virtual server is cleared on each pass forward through this page.
        vInfo.setClusterVirtualServer(null);

        return super.nextPage();
    }

    public boolean finish() {
        String name = nameText.getText().toUpperCase();

        if ((name == null) || (name.compareTo("") == 0)) {
            errorType = 2;
            BuildC1ServerMessage.displayServerError(errorType, name);
            return true;
        }
        int nameCheck = testName(name);
        // Keeping the same name counts as success even when testName rejects it, e.g. existing
        // VOL1 entered as vol1.
        finishSuccessful = (nameCheck == 0) || name.equalsIgnoreCase(editObject.getVolumeName());

        StringBuffer oldName = new StringBuffer(editObject.getVolumeName());
        // The rename kind comes from the first partition's type, not createType, so the partition
        // list must be non-empty.
        int type = ((Partition[]) editObject.getPartitionList())[0].getPartitionType();

        if ((nameCheck == 0) && (!name.equalsIgnoreCase(oldName.toString()))) {
            int result = -1;

            Cursor currentCursor = this.getCursor();
            this.setCursor(new Cursor(Cursor.WAIT_CURSOR));

            // 101 renames a volume and 105 a pool; any other type leaves result at -1, which is
            // handled as a failed rename.
            if (type == 101)
                result = StorageMain.buildServerMessage.renameVolume(oldName.toString(), name, false);
            else
                if (type == 105)
                    result = StorageMain.buildServerMessage.renamePool(oldName.toString(), name, false);

            // A failed rename marks the finish unsuccessful and shows an error, but the reload and
            // tree refresh still run.
            if (result != 0) {
                //shouldnt happen
                finishSuccessful = false;
                BuildC1ServerMessage.displayError(null, adminRes.getString("ChangeNameError"));
                oldName = new StringBuffer(oldName.toString());
                //continue processing

            }

            StorageMain.statStorage.initialize();
            theShell.refreshEntireTree();
            this.setCursor(currentCursor);
        }

        // Returns true whether or not the rename worked; callers learn the outcome through
        // wasFinishSuccessful.
        return true;
    }

    public boolean wasFinishSuccessful() {
        return finishSuccessful;
    }

    /**
     * Adds a single LSS type, so the combo holds exactly one item.
     */
    private void fillLSSTypeCombo() {
        poolTypeCombo.addItem(adminRes.getString("ZLSSType"));
    }

    /**
     * Uppercases and trims before checking. A syntax failure and a duplicate name both return 42,
     * and a syntax failure skips the uniqueness lookup; 0 means the name is acceptable.
     */
    private int testName(String vName) {
        vName = vName.toUpperCase().trim();

        int err = 0;

        if (!StorageMain.validNameSyntax(vName)) {
            err = 42;
            return err;
        }

        if (!Volume.isUniqueName(vName)) {
            err = 42;
        }

        return err;
    }
}
