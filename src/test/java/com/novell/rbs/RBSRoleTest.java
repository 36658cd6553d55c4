/*
 * Starts the stub directory server once for the class, logs the admin in through NDSNamespaceImpl,
 * and takes the first initial entry as the tree root that every lookup starts from. The one test
 * adds a role membership, reads it back through RBSAssociatedObject, then removes it, checking the
 * role's member count at each step.
 */
package com.novell.rbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.nds.jclient.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.stubs.DirectoryServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Role assignments in the seeded directory: a role given to a member is among the member's
 * roles (with its scope and inheritance), and is gone once taken away.
 */
public class RBSRoleTest
{
    private static NDSNamespaceImpl ns;
    private static ObjectEntry tree;

    @BeforeClass
    public static void start() throws Exception
    {
        DirectoryServer.start(0);
        ns = new NDSNamespaceImpl();
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        tree = ns.getInitialObjectEntries()[0];
    }

    @AfterClass
    public static void stop()
    {
        DirectoryServer.stop();
    }

    @Test
    public void assignedRoleIsListedUntilRemoved() throws Exception
    {
        ObjectEntry roleOE = ns.getObjectEntry(tree, "eMFrame Debugging.Role Based Service.novell");
        ObjectEntry member = ns.getObjectEntry(tree, "jsmith.novell");
        ObjectEntry scope = ns.getObjectEntry(tree, "novell");
        // The member starts with no direct role; none is reported as null, not an empty array.
        assertNull(new RBSAssociatedObject(member).getDirectRoleAssociations());

        RBSRole role = new RBSRole(roleOE);
        // The scope is the top container, and the last argument comes back as isInherited in the
        // check below.
        role.addMembers(new RBSAssociation[] {new RBSAssociation(member, role, scope, 0, true)});
        // Only associations of the asked role type are returned, looked up with the given
        // relation.
        RBSAssociation[] assocs = new RBSAssociatedObject(member).getSpecifiedRoleAssociations(new String[] {"iManager"}, "parent");
        assertEquals(1, assocs.length);
        assertEquals("eMFrame Debugging", assocs[0].getRole().getObjectEntry().getName());
        assertEquals("novell", assocs[0].getScope().getName());
        assertTrue(assocs[0].isInherited());
        // The seeded role already has one member, so adding this one makes two.
        assertEquals(2, new RBSRole(roleOE).getMembers().length);
        // only roles of the asked type
        assertNull(new RBSAssociatedObject(member).getSpecifiedRoleAssociations(new String[] {"eGuide"}, "parent"));

        // The member's own direct associations are handed back to deleteMembers, so only this
        // member's link goes.
        new RBSRole(roleOE).deleteMembers(new RBSAssociatedObject(member).getDirectRoleAssociations());
        assertNull(new RBSAssociatedObject(member).getDirectRoleAssociations());
        assertEquals(1, new RBSRole(roleOE).getMembers().length);
    }
}
