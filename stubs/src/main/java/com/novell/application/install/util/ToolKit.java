// Stand-in for the product installer's ToolKit: the plug-ins' view of the running install, all
// kept by the Driver stand-in.
package com.novell.application.install.util;

import com.novell.application.install.Driver;
import com.novell.application.install.PanelManager;
import com.novell.application.install.Profile;

import java.awt.Font;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import javax.swing.JFrame;

public class ToolKit {
    private static ToolKit defaultToolKit = new ToolKit();

    public static ToolKit getDefaultToolKit() {
        return defaultToolKit;
    }

    public InstallLog getLogFile() {
        return Driver.getInstance().getLogFile();
    }

    /** Setting install.mode: 5, a new server (unless set), or 2, a product added to a running one. */
    public int getInstallMode() {
        return Integer.getInteger("install.mode", 5).intValue();
    }

    /** "install", or "uninstall" while products are removed. */
    public String getInstallationMode() {
        return Driver.getInstance().getInstallationMode();
    }

    /** A run from a response file with no window. */
    public boolean isSilentInstall() {
        return Driver.getInstance().getDriverUI() == null;
    }

    /** 0 express, 1 custom (setting install.custom). */
    public int getExpressCustom() {
        return Boolean.getBoolean("install.custom") ? 1 : 0;
    }

    public PropertiesMsgFile getMsgFile() {
        return Driver.getInstance().getMsgFile();
    }

    public PanelManager getPanelManager() {
        return Driver.getInstance().getPM();
    }

    public ResponseFile getResponseFile() {
        return Driver.getInstance().getResponseFile();
    }

    public Profile getShippingProfile() {
        return Driver.getInstance().getShippingProfile();
    }

    /** Where the install was started from (setting install.source, a volume such as CDROM:). */
    public String getSourcePath() {
        return System.getProperty("install.source", "CDROM:\\");
    }

    /** The installer's own work folder on the server. */
    public String getNITargetPath() {
        return "SYS:\\ni\\data";
    }

    public Font getFont() {
        return new Font("Dialog", Font.PLAIN, 12);
    }

    public JFrame getCurrentFrame() {
        return Driver.getInstance().getDriverUI();
    }

    /** The screen's size (a usual one with no screen). */
    public Dimension getMainWorkArea() {
        if (GraphicsEnvironment.isHeadless())
            return new Dimension(800, 600);
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().getSize();
    }

    public JFrame getDriverUI() {
        return Driver.getInstance().getDriverUI();
    }
}
