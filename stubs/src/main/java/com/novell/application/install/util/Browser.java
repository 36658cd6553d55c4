// Stand-in for the product installer's Browser: a dialog to pick a place on the volumes. It lists
// the folder of the FileLocation (the volumes at the top), filtered by the location's Qualifier;
// OKAY sets the location to the place picked.
package com.novell.application.install.util;

import java.awt.Frame;
import java.io.File;
import java.util.Arrays;
import java.util.Vector;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

public class Browser implements Browsable {
    public static final int OKAY = 1;
    public static final int CANCEL = 2;

    private FileLocation location;
    private Frame owner;
    private String title;
    private int pressed = CANCEL;

    public Browser(FileLocation location, Frame owner) {
        this(location, owner, getBrowserTitle());
    }

    public Browser(FileLocation location, Frame owner, String title) {
        this.location = location;
        this.owner = owner;
        this.title = title;
    }

    public Browser(FileLocation location, Frame owner, String title, boolean containersOnly) {
        this(location, owner, title);
    }

    public Browser(FileLocation location, Frame owner, String title, boolean containersOnly, String caption) {
        this(location, owner, caption);
    }

    public static String getBrowserTitle() {
        return "Browse";
    }

    public String getPath() {
        return location.getPath();
    }

    public String getType(String name) throws InstallException {
        File file = location.toFile(name);
        if (location.getPath().length() == 0)
            return "Volume";
        return file.isDirectory() ? "Directory" : "File";
    }

    /** The names at the location that its Qualifier lets through. */
    public Vector getNames() throws InstallException {
        File folder = location.getPath().length() == 0 ? FileLocation.getVolumesFolder() : location.toFile(null);
        String[] names = folder.list();
        Vector shown = new Vector();
        if (names == null)
            return shown;
        Arrays.sort(names);
        for (int i = 0; i < names.length; i++)
            if (!names[i].startsWith("_") && (location.getQualifier() == null || location.getQualifier().qualify(this, names[i])))
                shown.add(names[i]);
        return shown;
    }

    public void browse() {
        try {
            JList list = new JList(getNames());
            if (owner == null || JOptionPane.showConfirmDialog(owner, new JScrollPane(list), title,
                    JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION || list.getSelectedValue() == null) {
                pressed = CANCEL;
                return;
            }
            String picked = (String) list.getSelectedValue();
            String path = location.getPath();
            if (path.length() == 0)
                location.setPath(picked + ":\\");
            else
                location.setPath(path + (path.endsWith("\\") || path.endsWith("/") ? "" : "\\") + picked);
            pressed = OKAY;
        } catch (InstallException e) {
            pressed = CANCEL;
        }
    }

    public int returnButtonPressed() {
        return pressed;
    }
}
