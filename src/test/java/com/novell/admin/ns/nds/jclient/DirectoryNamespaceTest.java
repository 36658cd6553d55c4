/*
 * Drives NDSNamespaceImpl against the DirectoryServer from the stubs package. start launches the
 * server and logs in as admin, and every test works from the tree entry that this login returns.
 * The tests read the seeded objects, schema, partitions and rights, change them through the
 * namespace and read them back, sometimes through a second NDSNamespaceImpl with its own login to
 * show that a change reached the server. Refusals are checked through the error code of the
 * UniqueSPIException the namespace throws, and stop shuts the server down after each test.
 */
package com.novell.admin.ns.nds.jclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.FilterResultModifier;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.Rights;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSAttributeFlags;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSClassFlags;
import com.novell.admin.ns.nds.NDSObjectRights;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.NDSPropertyRights;
import com.novell.admin.ns.nds.NDSReplica;
import com.novell.admin.ns.nds.NDSReplicaType;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.stubs.DirectoryServer;

import java.util.Arrays;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The directory jobs on the seeded tree, each on a fresh directory stand-in. */
public class DirectoryNamespaceTest
{
    /**
     * The namespace logged in as admin.novell in start; tests that need another identity build
     * their own instance.
     */
    private NDSNamespaceImpl ns;
    /**
     * Root entry of NOVELL_TREE, the first initial entry after login; most lookups take names
     * relative to it.
     */
    private ObjectEntry tree;

    @Before
    public void start() throws Exception
    {
        DirectoryServer.start(0);
        ns = new NDSNamespaceImpl();
        // The arguments go user, tree, password; the user name is typeless and unrooted.
        ns.authenticate("admin.novell", "NOVELL_TREE", "novell");
        tree = ns.getInitialObjectEntries()[0];
    }

    @After
    public void stop()
    {
        DirectoryServer.stop();
    }

    /**
     * Drains en and returns each entry's unrooted name, such as jsmith.novell without the
     * NOVELL_TREE/ prefix, in the order the namespace returned them.
     */
    private Vector names(ObjectEntryEnumeration en)
    {
        Vector v = new Vector();
        while (en.hasMoreElements())
            v.addElement(ns.getUnrootedName(en.next()));
        return v;
    }

    @Test
    public void logInWithRightAndWrongPassword() throws Exception
    {
        // The full name carries the tree as a prefix: NOVELL_TREE/ followed by the unrooted name.
        assertEquals("NOVELL_TREE/admin.novell", ns.getAuthenticatedIdentity(tree).getFullName());
        // A second instance, so the failed login does not touch ns.
        NDSNamespaceImpl other = new NDSNamespaceImpl();
        try
        {
            other.authenticate("jsmith.novell", "NOVELL_TREE", "wrong");
            fail("wrong password accepted");
        }
        catch (SPIException e)
        {
            // NSResourceBundle's text for a failed log-in
            assertTrue(e.getLocalizedMessage().startsWith("The system can't authenticate you"));
        }
        // A typed name with CN=, OU= and O= parts is accepted, and the identity comes back in
        // typeless form.
        other.authenticate("CN=mjones.OU=sales.O=novell", "NOVELL_TREE", "secret");
        assertEquals("mjones.sales.novell", other.getUnrootedName(other.getAuthenticatedIdentity(tree)));
    }

    @Test
    public void listChildrenAndSearchWithFilters() throws Exception
    {
        ObjectEntry novell = ns.getObjectEntry(tree, "novell");
        assertTrue(ObjectFlags.isPartition(novell.getObjectFlags()));
        // getChildren lists one level only; mjones lives under sales.novell, so it is absent.
        Vector children = names(ns.getChildren(novell, null));
        assertTrue(children.containsAll(Arrays.asList(new String[] { "admin.novell", "jsmith.novell", "staff.novell",
                "SERVER1.novell", "sales.novell" })));
        assertFalse(children.contains("mjones.sales.novell"));
        // containers only: the namespace lists containers, then volumes, servers and aliases
        Vector containers = names(ns.getChildContainers(novell, null));
        assertTrue(containers.contains("sales.novell") && containers.contains("SERVER1_SYS.novell"));
        assertFalse(containers.contains("jsmith.novell"));
        // name and type filter
        ResultModifier rm = new ResultModifier("", 0, 0, new ResultModifierFilterEntry("*s*", new String[] { "User", "Group" }), false);
        // The name pattern *s* and the class list User, Group both apply. admin has no s, and
        // sales.novell and SERVER1.novell are not of those classes, which leaves jsmith and staff
        // in that order.
        assertEquals(new Vector(Arrays.asList(new String[] { "jsmith.novell", "staff.novell" })), names(ns.getChildren(novell, rm)));
        // attribute filter over the subtree: Surname = Jones, or Title = Engineer
        FilterResultModifier.Filter filter = new FilterResultModifier.Filter();
        FilterResultModifier.FilterItemGroup group = new FilterResultModifier.FilterItemGroup();
        // One group of two items joined by OR; the last item's join is null, and so is the group's
        // join, since no group follows.
        group.addFilterItem("Surname", FilterResultModifier.EQUAL, "Jones", FilterResultModifier.OR);
        group.addFilterItem("Title", FilterResultModifier.EQUAL, "Engineer", null);
        filter.addFilterItemGroupPair(group, null);
        // Both matches come back: mjones on Surname, and jsmith, whose Surname is Smith, on Title.
        Vector found = names(ns.getChildren(novell, new FilterResultModifier("", filter, true)));
        assertEquals(2, found.size());
        assertTrue(found.contains("mjones.sales.novell") && found.contains("jsmith.novell"));
    }

    @Test
    public void readAndChangeAttributesOfSeveralSyntaxes() throws Exception
    {
        // Looked up by full name with the tree prefix, unlike the tree-relative lookups elsewhere.
        ObjectEntry jsmith = ns.getObjectEntry("NOVELL_TREE/jsmith.novell");
        NSObject o = ns.getDetails(jsmith);
        // Each value is read as the first element of its value enumeration; distinguished-name
        // values print as unrooted names.
        assertEquals("Smith", ((StringValue) o.getAttribute("Surname").getValueComponents().nextElement()).getValue());
        assertEquals("staff.novell", o.getAttribute("Group Membership").getValueComponents().nextElement().toString());
        // An ACL value is a ValueList; createFacade gives a typed view of its protected attribute,
        // subject and privileges.
        ObjectACLFacade acl = (ObjectACLFacade) ((ValueList) o.getAttribute("ACL").getValueComponents().nextElement()).createFacade();
        assertEquals("Telephone Number", acl.getProtectedAttrName());
        assertEquals("jsmith.novell", acl.getSubjectName());
        assertEquals(6, acl.getPrivileges());
        NSObject server = ns.getDetails(ns.getObjectEntry(tree, "SERVER1.novell"));
        // DS Revision is an integer attribute and comes back as a LongValue.
        assertEquals(10552, ((LongValue) server.getAttribute("DS Revision").getValueComponents().nextElement()).getValue());
        NetAddressFacade na = (NetAddressFacade) ((ValueList) server.getAttribute("Network Address").getValueComponents().nextElement()).createFacade();
        assertEquals("127.0.0.1:524", na.getAddressString());

        // change one value, drop an attribute, add another, and a trustee
        ObjectAttribute title = o.getAttribute("Title");
        // A value is replaced by clearing the attribute and then adding; createValueComponent
        // parses the text under the syntax.
        title.removeAllComponents();
        title.addComponent(NDSSyntax.SYN_CI_STRING.createValueComponent("Manager"));
        // These changes go into o in memory only; nothing is written until ns.update below.
        o.deleteAttribute("Telephone Number");
        // The new attribute is built from the schema definition for jsmith's entry, so it carries
        // that attribute's syntax.
        ObjectAttribute desc = ns.getAttributeDefinition(jsmith, "Description").createAttribute();
        desc.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, "Writes code"));
        o.addAttribute(desc);
        o.getAttribute("ACL").addComponent(ObjectACLFacade.createValueList("[Entry Rights]", "mjones.sales.novell", 1));
        // One update sends every change made to o: the replaced Title, the dropped Telephone
        // Number, the new Description and the extra ACL value.
        ns.update(o);

        // Read again from the server rather than from o, so the assertions check what was stored.
        NSObject again = ns.getDetails(jsmith);
        assertEquals("Manager", again.getAttribute("Title").getValueComponents().nextElement().toString());
        assertNull(again.getAttribute("Telephone Number"));
        assertEquals("Writes code", again.getAttribute("Description").getValueComponents().nextElement().toString());
        // Two ACL values: the one read above plus the one just added.
        assertEquals(2, again.getAttribute("ACL").getComponentCount());
        // a value of the wrong syntax is refused by the server
        ObjectAttribute rev = server.getAttribute("DS Revision");
        // Puts a string value into the integer DS Revision; nothing is checked until update, where
        // the server answers -613.
        rev.removeAllComponents();
        rev.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, "not a number"));
        try
        {
            ns.update(server);
            fail("bad integer written");
        }
        catch (SPIException e)
        {
            assertEquals(-613, ((UniqueSPIException) e).getErrorCode());
        }
    }

    @Test
    public void createRenameMoveAndDeleteAnObject() throws Exception
    {
        ObjectEntry novell = ns.getObjectEntry(tree, "novell");
        ObjectEntry sales = ns.getObjectEntry(tree, "sales.novell");
        // createObjectEntry only names the new object and its class; the object exists once create
        // writes it with its attributes.
        ObjectEntry user = ns.createObjectEntry(novell, "newbie", "User");
        Vector attrs = new Vector();
        ObjectAttribute sn = ns.getAttributeDefinition(user, "Surname").createAttribute();
        sn.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, "Newbie"));
        attrs.addElement(sn);
        // Surname goes in with the object; without it, create is refused, as the last block shows.
        ns.create(ns.createNSObject(user, attrs));
        // The password is set after create, on the object that now exists.
        ns.setPassword(user, "pw");
        assertTrue(ns.doesExist(novell, "newbie"));

        // rename and move each return a new entry, and later calls use the returned one, since the
        // old entry names the old place.
        ObjectEntry renamed = ns.rename(user, "oldtimer");
        ObjectEntry moved = ns.move(renamed, sales);
        assertEquals("NOVELL_TREE/oldtimer.sales.novell", moved.getFullName());
        assertFalse(ns.doesExist(novell, "newbie"));
        assertEquals("Newbie", ns.getAttribute(ns.getObjectEntry(tree, "oldtimer.sales.novell"), "Surname")
                .getValueComponents().nextElement().toString());
        // Logging in under the new name with pw passes only if the object and its password
        // survived the rename and the move; a failure throws and ends the test.
        new NDSNamespaceImpl().authenticate("oldtimer.sales.novell", "NOVELL_TREE", "pw");

        ns.delete(moved);
        try
        {
            // A lookup of the deleted name throws, and the test expects code -601.
            ns.getObjectEntry(tree, "oldtimer.sales.novell");
            fail("deleted object found");
        }
        catch (SPIException e)
        {
            assertEquals(-601, ((UniqueSPIException) e).getErrorCode());
        }
        // a container with objects in it can't be deleted
        try
        {
            // sales.novell still holds mjones and SERVER2, so deleting it is refused with -654.
            ns.delete(sales);
            fail("non-leaf deleted");
        }
        catch (SPIException e)
        {
            assertEquals(-654, ((UniqueSPIException) e).getErrorCode());
        }
        // a missing mandatory attribute (Surname) is refused
        try
        {
            // An empty attribute vector is enough; the refusal comes from create, not from
            // createObjectEntry.
            ns.create(ns.createNSObject(ns.createObjectEntry(novell, "nobody", "User"), new Vector()));
            fail("user without surname created");
        }
        catch (SPIException e)
        {
            assertEquals(-609, ((UniqueSPIException) e).getErrorCode());
        }
    }

    @Test
    public void readTheSchemaAndAddAClassAndAnAttribute() throws Exception
    {
        // The cast gives access to NDS-only calls such as getNamingAttributes and
        // putClassDefinition.
        NDSSchemaDefinition schema = (NDSSchemaDefinition) ns.getSchemaDefinition(tree);
        NDSClassDefinition server = (NDSClassDefinition) schema.getClassDefinition("NCP Server");
        assertTrue(server.isClassUsingAttribute("DS Revision"));
        assertTrue(server.canBeContainedBy("Organizational Unit"));
        assertEquals(NDSSyntax.SYN_INTEGER, schema.getAttributeDefinition("DS Revision").getSyntax());
        assertEquals(NDSSyntax.SYN_DIST_NAME, schema.getAttributeDefinition("Member").getSyntax());
        assertEquals(NDSSyntax.SYN_OBJECT_ACL, schema.getAttributeDefinition("ACL").getSyntax());
        assertTrue(schema.getClassDefinition("Organizational Unit").isContainer());
        // User names its objects by CN, its first naming attribute; the new class below reuses
        // User's naming attributes.
        assertEquals("CN", schema.getNamingAttributes("User")[0].getName());
        // inherited from Person
        assertTrue(Arrays.asList(names(schema.getMandatoryAttributes("User"))).contains("Surname"));

        // Flags 1 on the new attribute come back as single-valued when the schema is read again
        // below.
        schema.putAttributeDefinition(new NDSAttributeDefinition("Shoe Size", NDSSyntax.SYN_INTEGER,
                new NDSAttributeFlags(1), 0, 0, null));
        // Cobbler refers to Shoe Size, so the attribute is defined and read back from schema
        // before the class is written.
        schema.putClassDefinition(new NDSClassDefinition("Cobbler", new NDSClassFlags(2), new String[] { "Organization" },
                new String[] { "Top" }, schema.getNamingAttributes("User"), schema.getNamingAttributes("User"),
                new NDSAttributeDefinition[] { (NDSAttributeDefinition) schema.getAttributeDefinition("Shoe Size") }, null));
        // a new login reads the schema from the server again
        NDSNamespaceImpl other = new NDSNamespaceImpl();
        other.authenticate("admin.novell", "NOVELL_TREE", "novell");
        NDSSchemaDefinition read = (NDSSchemaDefinition) other.getSchemaDefinition(tree);
        assertTrue(read.getAttributeDefinition("Shoe Size").isSingleValued());
        assertTrue(read.getClassDefinition("Cobbler").isClassUsingAttribute("Shoe Size"));
        // and objects of it can be made
        ObjectEntry hans = other.createObjectEntry(other.getObjectEntry(tree, "novell"), "hans", "Cobbler");
        ObjectAttribute size = read.getAttributeDefinition("Shoe Size").createAttribute();
        // The integer is given as text and parsed by SYN_INTEGER.
        size.addComponent(NDSSyntax.SYN_INTEGER.createValueComponent("44"));
        Vector attrs = new Vector();
        attrs.addElement(size);
        // Created through other, whose schema already has Cobbler; the object's class name then
        // comes back as Cobbler.
        other.create(other.createNSObject(hans, attrs));
        assertEquals("Cobbler", other.getObjectEntry(tree, "hans.novell").getTypeName());
    }

    /**
     * Maps the definitions to their names in the same order, so Arrays.asList can check membership
     * by name.
     */
    private static String[] names(com.novell.admin.ns.AttributeDefinition[] defs)
    {
        String[] n = new String[defs.length];
        for (int i = 0; i < n.length; i++)
            n[i] = defs[i].getName();
        return n;
    }

    @Test
    public void partitionsReplicasAndReplicationFilters() throws Exception
    {
        ObjectEntry novell = ns.getObjectEntry(tree, "novell");
        ObjectEntry server2 = ns.getObjectEntry(tree, "SERVER2.sales.novell");
        NDSPartitionService ps = (NDSPartitionService) ns.getPartitionService(novell);
        // The replica list of the novell partition: two replicas, with the master on SERVER1
        // first.
        Replica[] ring = ps.getPartitionReplicaList(novell, null);
        assertEquals(2, ring.length);
        assertEquals("SERVER1.novell", ns.getUnrootedName(ring[0].getStoredOnServer()));
        assertEquals(NDSReplicaType.MASTER, ((NDSReplica) ring[0]).getReplicaType());
        // SERVER2 holds replicas of two partitions before the delete below and of one after it.
        assertEquals(2, ps.getServerPartitionList(server2).length);

        // The server is given by name and the type as its int code from NDSReplicaType; the result
        // is read back through getReplicaInfo.
        ps.changeReplicaType(novell, "SERVER2.sales.novell", NDSReplicaType.RO.getType());
        assertEquals(NDSReplicaType.RO, ps.getReplicaInfo(novell, server2).getReplicaType());
        ps.deleteReplica(novell, "SERVER2.sales.novell");
        assertEquals(1, ps.getServerPartitionList(server2).length);
        ps.createReplica(novell, "SERVER2.sales.novell", NDSReplicaType.VIRRW.getType());
        assertEquals(NDSReplicaType.VIRRW, ps.getReplicaInfo(novell, server2).getReplicaType());
        try
        {
            // SERVER2 already holds a replica of novell after the create above, so a second one is
            // refused with -606.
            ps.createReplica(novell, "SERVER2.sales.novell", 1);
            fail("second replica on one server");
        }
        catch (SPIException e)
        {
            assertEquals(-606, ((UniqueSPIException) e).getErrorCode());
        }

        // a new partition at jsmith's container level, then merged back
        ObjectEntry sales = ns.getObjectEntry(tree, "sales.novell");
        // Before the merge, mjones's partition root is sales.novell; after it, novell;
        // createPartition then splits sales off again.
        assertEquals("NOVELL_TREE/sales.novell", ps.getPartitionRoot(ns.getObjectEntry(tree, "mjones.sales.novell")));
        ps.mergePartition(sales);
        assertEquals("NOVELL_TREE/novell", ps.getPartitionRoot(ns.getObjectEntry(tree, "mjones.sales.novell")));
        ps.createPartition(ns.getObjectEntry(tree, "sales.novell"));
        assertEquals(2, ps.getPartitionReplicaList(ns.getObjectEntry(tree, "sales.novell"), null).length);

        ObjectEntry server1 = ns.getObjectEntry(tree, "SERVER1.novell");
        // A replication filter is an array of rows, each a class name followed by its attribute
        // names; deepToString prints it as nested brackets.
        assertEquals("[[User, CN, Surname], [Group, Member]]", Arrays.deepToString(ps.getReplicationFilter(server1)));
        // setReplicationFilter replaces SERVER2's whole filter, so only the one row comes back.
        ps.setReplicationFilter(server2, new String[][] { { "User", "CN", "Title" } });
        assertEquals("[[User, CN, Title]]", Arrays.deepToString(ps.getReplicationFilter(server2)));
    }

    @Test
    public void trusteesAndEffectiveRights() throws Exception
    {
        ObjectEntry jsmith = ns.getObjectEntry(tree, "jsmith.novell");
        ObjectEntry mjones = ns.getObjectEntry(tree, "mjones.sales.novell");
        // admin is supervisor of the tree through the ACL of o=novell
        assertTrue(((NDSObjectRights) ns.getObjectEffectiveRights(mjones, ns.getAuthenticatedIdentity(tree))).hasSupervisorRights());
        // jsmith: compare+read from staff on all attributes, read+write on his own telephone number
        Rights[] r = ns.getPropertyEffectiveRights(jsmith, jsmith, new String[] { "Telephone Number", "Title" });
        // One Rights per name, in the order given. Telephone Number gives 7 and allows modify,
        // while Title does not.
        assertEquals(7, r[0].getRights());
        assertTrue(((NDSPropertyRights) r[0]).canModify());
        assertFalse(((NDSPropertyRights) r[1]).canModify());
        // mjones gets only [Public] browse on head office objects
        NDSObjectRights browse = (NDSObjectRights) ns.getObjectEffectiveRights(jsmith, mjones);
        // The object comes first and the trustee second, so these are mjones's rights on jsmith.
        assertTrue(browse.canBrowse());
        assertFalse(browse.canDelete());
        // the trustees of an object are its ACL values
        ObjectAttribute acl = ns.getAttribute(ns.getObjectEntry(tree, "novell"), "ACL");
        // Collects each ACL value's subject through its facade.
        Vector trustees = new Vector();
        for (java.util.Enumeration e = acl.getValueComponents(); e.hasMoreElements();)
            trustees.addElement(((ObjectACLFacade) ((ValueList) e.nextElement()).createFacade()).getSubjectName());
        assertTrue(trustees.contains("admin.novell") && trustees.contains("[Public]") && trustees.contains("staff.novell"));
    }
}
