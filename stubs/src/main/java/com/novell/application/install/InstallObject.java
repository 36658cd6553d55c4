// Stand-in for the product installer's InstallObject: one node of a product tree with its steps,
// which the Driver stand-in calls in this order: initialize, validateSelection,
// validateSelectionState, registerSettingsPanels (the pages run), postShowPanels,
// saveSettingsToResponseFile; then install (after preInstallValidate), applySettings; or, in an
// uninstall run, remove. The base steps keep the server's products list (NInPDB). Also called: interviewComplete after the
// pages, complete after applySettings, and nodeRemove (which calls remove) for an uninstall.
package com.novell.application.install;

import com.novell.application.install.netware.NInPDB;
import com.novell.application.install.util.FileLocation;
import com.novell.application.install.util.InstallException;
import com.novell.application.install.util.ToolKit;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Hashtable;
import java.util.Vector;

public class InstallObject implements InstallObjectProxy, java.io.Serializable, Cloneable {
    private String idName;
    private String name;
    private String descriptiveName;
    private boolean selected = true;
    private Vector children = new Vector();
    private Vector destinations = new Vector();
    private Vector locations = new Vector();
    private Hashtable attributes = new Hashtable();
    private Vector files = new Vector();
    private String fileBase;
    private String fileSource;
    private InstallObject parent;

    /** Sets what the product's profile says of this node. */
    public void define(String idName, String name, String descriptiveName) {
        this.idName = idName;
        this.name = name;
        this.descriptiveName = descriptiveName;
    }

    /** A file the node installs: a resource under install/files/. */
    public void addFile(String resource) {
        files.add(resource);
    }

    /** Files under this resource folder keep their path below it (the others go by name alone). */
    public void setFileBase(String base) {
        fileBase = base;
    }

    /** The files are on the install source (ToolKit.getSourcePath()) below this folder, and keep
     *  their path below it. */
    public void setFileSource(String folder) {
        fileSource = folder;
    }

    public void addChild(InstallNode child) {
        ((InstallObject) child).parent = this;
        children.add(child);
    }

    public void addDestinationLocation(InstallLocation location) {
        destinations.add(location);
    }

    /** A location other nodes find by its ID (Profile.findPersistent). */
    public void addPersistentLocation(InstallLocation location) {
        locations.add(location);
    }

    void findLocations(String id, Vector found) {
        for (int i = 0; i < locations.size(); i++)
            if (((InstallLocation) locations.get(i)).getIDName().equalsIgnoreCase(id))
                found.add(locations.get(i));
        for (int i = 0; i < children.size(); i++)
            ((InstallObject) children.get(i)).findLocations(id, found);
    }

    public void initialize() {
    }

    public boolean validateSelection() {
        return true;
    }

    public boolean validateSelectionState(boolean initialState, boolean isSelected) {
        return true;
    }

    public void registerSettingsPanels(PanelManager panelManager) {
    }

    public void postShowPanels() {
    }

    public void saveSettingsToResponseFile() {
    }

    public void preInstallValidate(InstallLocationProxy location) {
    }

    /** Copies the files of the node and its selected children to the destination (a node's own
     *  destination, where it has one, for it and the nodes below it), and records
     *  the node in the server's products list. */
    public int install(InstallLocationProxy destination) {
        try {
            copyFiles(destination.getFileLocation());
        } catch (Exception e) {
            System.err.println(getIDName() + ": " + e);
            return 1;
        }
        new NInPDB(null).addEntryToProductsDat(getIDName(), getDescriptiveName());
        return 0;
    }

    private void copyFiles(FileLocation destination) throws Exception {
        if (!destinations.isEmpty())
            destination = ((InstallLocationProxy) destinations.get(0)).getFileLocation();
        FileLocation source = fileSource == null ? null : new FileLocation(ToolKit.getDefaultToolKit().getSourcePath());
        for (int i = 0; i < files.size(); i++) {
            String resource = (String) files.get(i);
            InputStream in = source != null ? source.getInputStream(fileSource + "/" + resource)
                : InstallObject.class.getResourceAsStream("/" + resource);
            if (in == null)
                throw new InstallException("No file " + resource);
            File target = destination.toFile(source != null ? resource : fileBase != null && resource.startsWith(fileBase)
                ? resource.substring(fileBase.length()) : resource.substring(resource.lastIndexOf('/') + 1));
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
        }
        for (int i = 0; i < children.size(); i++)
            if (((InstallObject) children.get(i)).selected())
                ((InstallObject) children.get(i)).copyFiles(destination);
    }

    /** After the pages. */
    public void interviewComplete() throws InstallException {
    }

    public void applySettings() {
    }

    /** After install and apply. */
    public void complete(InstallLocationProxy destination) {
    }

    /** The uninstall step: removes the node. */
    public int nodeRemove(byte mode, InstallLocationProxy destination) throws InstallException {
        return remove(destination);
    }

    /** Drops the node from the server's products list. */
    public int remove(InstallLocationProxy destination) {
        new NInPDB(null).removeEntryFromProductsDat(getIDName());
        return 0;
    }

    /** A destination is good when its volume is on the server. */
    public boolean validateDestinationLocation(String destinationPath) {
        try {
            new FileLocation(destinationPath).validate(true, false);
            return true;
        } catch (InstallException e) {
            return false;
        }
    }

    public String getNodeID() {
        return idName;
    }

    public String getIDName() {
        return idName;
    }

    public String getName() {
        return name;
    }

    public String getDescriptiveName() {
        return descriptiveName;
    }

    public boolean selected() {
        return selected;
    }

    public void select() {
        selected = true;
    }

    public void unSelect() {
        selected = false;
    }

    public void setSelected() {
        select();
    }

    public void unSetSelected() {
        unSelect();
    }

    public InstallNodeProxy getParent(int level) {
        InstallObject node = parent;
        for (int i = 0; i < level && node != null; i++)
            node = node.parent;
        return (InstallNodeProxy) node;
    }

    public long getChildCnt() {
        return children.size();
    }

    public InstallNodeProxy getChild(long index) {
        return (InstallNodeProxy) children.get((int) index);
    }

    public int getDestinationLocationCnt(boolean all) {
        return destinations.size();
    }

    public InstallLocationProxy getDestinationLocation(int index) throws InstallException {
        if (index >= destinations.size())
            throw new InstallException(getIDName() + " has no destination " + index);
        return (InstallLocationProxy) destinations.get(index);
    }

    public int getAttrCount() throws ClassNotFoundException {
        return 0;
    }

    public ClassInfoProxy getAttrItem(int index) throws ClassNotFoundException {
        return null;
    }

    public void setAttribute(String name, Object value) {
        if (value == null)
            attributes.remove(name);
        else
            attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    public Object clone() throws CloneNotSupportedException {
        InstallObject clone = (InstallObject) super.clone();
        clone.attributes = (Hashtable) attributes.clone();
        return clone;
    }

    public String toString() {
        return idName;
    }
}
