// Stand-in for the product installer's Driver: the running install that the plug-ins ask for its
// response file, profiles, message file, log, window and pages. The Installer main sets it up.
package com.novell.application.install;

import com.novell.application.install.netware.NInPDB;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.InstallLog;
import com.novell.application.install.util.InstallRuntimeException;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;

import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.util.Vector;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class Driver {
    private static Driver instance = new Driver();

    private ResponseFile responseFile = new ResponseFile();
    private Profile shippingProfile = new Profile();
    private PanelManager panelManager = new PanelManager();
    private InstallLog log = new InstallLog();
    private WizardFrame driverUI;
    private String installationMode = "install";

    public static Driver getInstance() {
        return instance;
    }

    /** Starts a fresh install: a window, or none (null) for a run from a response file. */
    public static Driver reset(ResponseFile responseFile, WizardFrame driverUI) {
        instance = new Driver();
        instance.responseFile = responseFile;
        instance.driverUI = driverUI;
        return instance;
    }

    public ResponseFile getResponseFile() {
        return responseFile;
    }

    public Profile getShippingProfile() {
        return shippingProfile;
    }

    /** The products installed on the location's server, from its products list. */
    public Profile getInstalledProfile(InstallLocationProxy location) throws ProfileException {
        return getInstalledProfile();
    }

    public Profile getInstalledProfile() {
        Profile profile = new Profile();
        Vector products = new NInPDB(null).getProducts();
        for (int i = 0; i < products.size(); i++) {
            String[] product = (String[]) products.get(i);
            InstallProduct node = new InstallProduct();
            node.define(product[0], product[0], product[1]);
            profile.addNode(node);
        }
        return profile;
    }

    public PropertiesMsgFile getMsgFile() {
        return new PropertiesMsgFile(getLocale(), "NIMsg");
    }

    public InstallLocale getLocale() {
        return new InstallLocale();
    }

    public InstallLog getLogFile() {
        return log;
    }

    public WizardFrame getDriverUI() {
        return driverUI;
    }

    public PanelManager getPM() {
        return panelManager;
    }

    public String getInstallationMode() {
        return installationMode;
    }

    public void setInstallationMode(String mode) {
        installationMode = mode;
    }

    /** Ends the install. */
    public void abortError(InstallRuntimeException e) {
        throw e;
    }

    /** Shows a page's help, install/help/<helpFile> on the class path. */
    public void showHelp(Component owner, String helpFile) {
        java.net.URL help = Driver.class.getResource("/install/help/" + helpFile);
        if (help == null || driverUI == null) {
            System.err.println("Help: " + helpFile);
            return;
        }
        try {
            JEditorPane page = new JEditorPane(help);
            page.setEditable(false);
            JScrollPane scroll = new JScrollPane(page);
            scroll.setPreferredSize(new Dimension(480, 320));
            JOptionPane.showMessageDialog(owner, scroll, helpFile, JOptionPane.PLAIN_MESSAGE);
        } catch (IOException e) {
            System.err.println("Help: " + helpFile + ": " + e);
        }
    }
}
