// Stand-in for the product installer's Profile: a tree of product nodes, either the products
// shipped in this run (the shipping profile) or those installed on a server (read from its
// products list, SYS:\system\products.dat, by NInPDB).
package com.novell.application.install;

import java.util.Vector;

public class Profile {
    private Vector nodes = new Vector();

    public void addNode(InstallObject node) {
        nodes.add(node);
    }

    public Vector getNodes() {
        return nodes;
    }

    /** The node whose ID name or descriptive name is name (any case), searched through the tree. */
    public static InstallNodeProxy findNode(Profile profile, String name) throws ProfileException {
        if (profile == null)
            throw new ProfileException("No profile");
        for (int i = 0; i < profile.nodes.size(); i++) {
            InstallNodeProxy node = findNode((InstallNodeProxy) profile.nodes.get(i), name);
            if (node != null)
                return node;
        }
        return null;
    }

    private static InstallNodeProxy findNode(InstallNodeProxy node, String name) {
        if (name.equalsIgnoreCase(node.getIDName()) || name.equalsIgnoreCase(node.getDescriptiveName()))
            return node;
        for (long i = 0; i < node.getChildCnt(); i++) {
            InstallNodeProxy found = findNode(node.getChild(i), name);
            if (found != null)
                return found;
        }
        return null;
    }

    /** The node named name (as findNode), or null. */
    public Object getObject(String name) throws ProfileException {
        return findNode(this, name);
    }

    /** The install locations of the profile's nodes named id. */
    public static Enum findPersistent(Profile profile, String id, boolean all) throws ProfileException {
        if (profile == null)
            throw new ProfileException("No profile");
        Vector found = new Vector();
        for (int i = 0; i < profile.nodes.size(); i++)
            ((InstallObject) profile.nodes.get(i)).findLocations(id, found);
        return new Enum(found);
    }
}
