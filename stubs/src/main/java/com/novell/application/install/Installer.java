// The installer main standing in for the product installer: creates the product node named by its
// class (and any further nodes named, which join the shipping profile), runs its pages and its
// install, apply or remove steps against the volume folder that stands in for the server's volumes.
//
//   java com.novell.application.install.Installer <product class> [<product class> ...]
// The pages show in a window when there is a display (none with -Djava.awt.headless=true: then
// each page takes the values it was given, and the response file's answers stand).
//   settings: install.volumes  the volume folder (seeded from the shipped templates where empty)
//             install.response a response file: answers read from it, saved back to it
//             install.steps    pages,install,apply (default) or remove
//             install.custom   true for a custom install (customize pages)
//             install.removeMode the mode handed to a node's remove (default 0; 3: remove its settings too)
// A node's profile (ID, names, destination, child nodes with their files, named locations, the nodes
// above it: parents=) is read from install/profiles/<class>.properties (<child>.base: a resource
// folder whose files keep their path below it; <child>.source: a folder of the install source,
// install.source, that holds its files instead; <child>.destination: a named location to copy to).
package com.novell.application.install;

import com.novell.application.install.util.ResponseFile;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

public class Installer {
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: Installer <product class> [<product class> ...]");
            System.exit(2);
        }
        System.exit(run(args) ? 0 : 1);
    }

    /** One install run; false when a step failed or a page refused its values. */
    public static boolean run(String[] classNames) throws Exception {
        File volumes = com.novell.application.install.util.FileLocation.getVolumesFolder();
        seed("install/volumes.txt", "/install/volumes/", volumes);
        seed("install/server.txt", "/install/server/", volumes);
        String response = System.getProperty("install.response");
        ResponseFile responseFile = response != null && new File(response).exists()
            ? new ResponseFile(new File(response)) : new ResponseFile();
        Driver driver = Driver.reset(responseFile, GraphicsEnvironment.isHeadless() ? null : new WizardFrame("Install"));
        String steps = System.getProperty("install.steps", "pages,install,apply");
        // the installer runs on a workstation logged in to the tree: the admin the response file names
        if (com.novell.application.install.util.NSIAuthenticator.getTreeNameVariable() != null)
            new com.novell.application.install.util.NSIAuthenticator().getUserWithAdminRights(null, null);
        boolean ok = true;
        Vector nodes = new Vector();
        for (int i = 0; i < classNames.length; i++) {
            InstallObject node = create(classNames[i]);
            nodes.add(node);
            driver.getShippingProfile().addNode(node);
        }
        for (int i = 0; i < nodes.size(); i++)
            ((InstallObject) nodes.get(i)).initialize();
        if (steps.indexOf("pages") >= 0) {
            for (int i = 0; i < nodes.size(); i++) {
                InstallObject node = (InstallObject) nodes.get(i);
                if (node.selected() && !(node.validateSelection() && node.validateSelectionState(true, true)))
                    node.unSelect();
            }
            for (int i = 0; i < nodes.size(); i++)
                if (((InstallObject) nodes.get(i)).selected())
                    ((InstallObject) nodes.get(i)).registerSettingsPanels(driver.getPM());
            ok = driver.getPM().showPanels(Boolean.getBoolean("install.custom"));
            if (ok) {
                for (int i = 0; i < nodes.size(); i++)
                    if (((InstallObject) nodes.get(i)).selected())
                        ((InstallObject) nodes.get(i)).interviewComplete();
                for (int i = 0; i < nodes.size(); i++)
                    if (((InstallObject) nodes.get(i)).selected()) {
                        ((InstallObject) nodes.get(i)).postShowPanels();
                        ((InstallObject) nodes.get(i)).saveSettingsToResponseFile();
                    }
                // unattended (no window): the answers the response file gave stand; what the products
                // save fills in the rest (their pages ran with the values they were given)
                if (driver.getDriverUI() == null && response != null && new File(response).exists())
                    responseFile.putAll(new ResponseFile(new File(response)));
                if (response != null)
                    responseFile.save(new File(response));
            }
        }
        for (int i = 0; ok && i < nodes.size(); i++) {
            InstallObject node = (InstallObject) nodes.get(i);
            if (!node.selected()) {
                System.err.println(node.getIDName() + " not selected");
                continue;
            }
            InstallLocationProxy destination = node.getDestinationLocation(0);
            if (steps.indexOf("install") >= 0) {
                node.preInstallValidate(destination);
                ok = node.install(destination) == 0;
                System.err.println(node.getIDName() + " install: " + (ok ? "done" : "failed"));
            }
            if (ok && steps.indexOf("apply") >= 0) {
                node.applySettings();
                node.complete(destination);
                System.err.println(node.getIDName() + " apply: done");
            }
            if (steps.indexOf("remove") >= 0) {
                driver.setInstallationMode("uninstall");
                ok = node.nodeRemove(Integer.getInteger("install.removeMode", 0).byteValue(), destination) == 0;
                System.err.println(node.getIDName() + " remove: " + (ok ? "done" : "failed"));
            }
        }
        if (driver.getDriverUI() != null)
            driver.getDriverUI().dispose();
        return ok;
    }

    /** Creates the node and sets it up from its profile. */
    static InstallObject create(String className) throws Exception {
        InstallObject node = (InstallObject) Class.forName(className).getDeclaredConstructor().newInstance();
        Properties profile = new Properties();
        InputStream in = Installer.class.getResourceAsStream("/install/profiles/" + className + ".properties");
        if (in == null)
            throw new IOException("No profile install/profiles/" + className + ".properties");
        profile.load(in);
        in.close();
        String id = profile.getProperty("id");
        node.define(id, profile.getProperty("name", id), profile.getProperty("description", id));
        node.addDestinationLocation(new InstallLocation("DST%" + id, profile.getProperty("destination", "SYS:\\")));
        for (Enumeration e = profile.propertyNames(); e.hasMoreElements(); ) {
            String key = (String) e.nextElement();
            if (key.startsWith("location."))
                node.addPersistentLocation(new InstallLocation(key.substring(9), profile.getProperty(key)));
        }
        addChildren(node, node, "children", profile);
        // the nodes above this one in the product tree (parents=, descriptive names, nearest first)
        InstallNode below = (InstallNode) node;
        for (StringTokenizer st = new StringTokenizer(profile.getProperty("parents", ""), ","); st.hasMoreTokens(); ) {
            String name = st.nextToken().trim();
            InstallNode above = new InstallNode();
            above.define(name, name, name);
            above.addChild(below);
            below = above;
        }
        return node;
    }

    private static void addChildren(InstallObject product, InstallObject node, String key, Properties profile) {
        for (StringTokenizer st = new StringTokenizer(profile.getProperty(key, ""), ","); st.hasMoreTokens(); ) {
            String name = st.nextToken().trim();
            InstallNode child = new InstallNode();
            child.define(name, name, name);
            node.addChild(child);
            child.setFileBase(profile.getProperty(name + ".base"));
            child.setFileSource(profile.getProperty(name + ".source"));
            if (profile.getProperty(name + ".destination") != null) {
                Vector found = new Vector();
                product.findLocations(profile.getProperty(name + ".destination"), found);
                child.addDestinationLocation((InstallLocation) found.get(0));
            }
            for (StringTokenizer files = new StringTokenizer(profile.getProperty(name + ".files", ""), ","); files.hasMoreTokens(); )
                child.addFile(files.nextToken().trim());
            addChildren(product, child, name + ".children", profile);
        }
    }

    /** Copies the listed files that the volume folder does not have yet. */
    static void seed(String index, String base, File volumes) throws IOException {
        InputStream in = Installer.class.getResourceAsStream("/" + index);
        if (in == null)
            return;
        BufferedReader list = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        for (String name; (name = list.readLine()) != null; ) {
            name = name.trim();
            File target = new File(volumes, name);
            if (name.length() == 0 || target.exists())
                continue;
            target.getParentFile().mkdirs();
            InputStream file = Installer.class.getResourceAsStream(base + name);
            if (file == null)
                throw new IOException("No template " + base + name);
            Files.copy(file, target.toPath());
            file.close();
        }
        list.close();
    }
}
