/*
 * Stands in for a NetWare server's storage services (NSS) as the storage snap-ins reach them:
 * the XML requests written to the server's _ADMIN/Manage_NSS/manage.cmd and NDS.cmd files are
 * answered from a storage model kept here (devices, partitions, pools, volumes, deleted volumes,
 * legacy volumes, junctions and the volume location database), which the requests change.
 * Each server name gets its own model, seeded with two disks, a pool SYS_POOL holding the NSS
 * volume SYS, and a legacy volume VOL1. A volume put in the directory (NDS.cmd addvolume) gets its
 * Volume object in the directory stand-in, written over LDAP as the server; a VLDB rebuild
 * registers the server's NSS volumes and leaves the service running. Replies mirror the request: for
 * <nssRequest><category><operation>..., the reply is
 * <nssReply><category><result value="0"/><operation><result value="code"/>data</operation></category></nssReply>.
 */
package com.novell.stubs;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.Filter;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.SearchResultEntry;
import com.unboundid.ldap.sdk.SearchScope;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class StorageServer
{
    public static final long MB = 1024L * 1024L;

    /** Server result codes the snap-ins know. */
    public static final int ERR_BAD_REQUEST = 21702;
    public static final int ERR_EXISTING_VOLUME = 7;
    public static final int ERR_LENGTH = 2;
    public static final int ERR_VOLUME_NOT_FOUND = 0x5141;
    public static final int ERR_VOLUME_EXISTS = 0x5148;
    public static final int ERR_POOL_NOT_FOUND = 0x514c;
    public static final int ERR_POOL_HAS_VOLUMES = 93;
    public static final int ERR_NO_SPACE = 8;
    public static final int ERR_NOT_FOUND = 0x5101;
    public static final int ERR_SALVAGE = 61;
    public static final int VLDB_ERR_ENTRY_NOT_FOUND = -9;
    public static final int VLDB_ERR_ENTRY_ALREADY_EXISTS = -10;
    public static final int VLDB_ERR_SERVICE_IS_STOPPED = -15;
    public static final int VLDB_ERR_SERVICE_IS_NOT_STOPPED = -16;
    public static final int VLDB_ERR_DATABASE_UNDER_REPAIR = -17;
    public static final int VLDB_ERR_NO_DATABASE = -3000;
    public static final int VLDB_ERR_SERVICE_NOT_RUNNING = -1006;

    private static Hashtable servers = new Hashtable();

    /** One piece of the model: a device, partition, pool, volume, ... with named properties. */
    public static class Item
    {
        public Hashtable props = new Hashtable();

        Item set(String key, Object value)
        {
            props.put(key, String.valueOf(value));
            return this;
        }

        public String get(String key)
        {
            return (String)props.get(key);
        }

        public long getLong(String key)
        {
            String v = get(key);
            return (v == null || v.length() == 0) ? 0 : Long.parseLong(v);
        }
    }

    private String serverName;
    private int nextId = 1;
    public Vector devices = new Vector();
    public Vector partitions = new Vector();
    public Vector pools = new Vector();
    public Vector volumes = new Vector();
    public Vector deletedVolumes = new Vector();
    public Hashtable junctions = new Hashtable();
    public Hashtable ndsObjects = new Hashtable();
    public Hashtable vldbEntries = new Hashtable();
    public Vector vldbReplicas = new Vector();

    // the volume location database service
    public boolean vldbLoaded = false;
    public boolean vldbCreated = false;
    public String vldbState = "stopped";
    public String vldbPath = "sys:\\etc";
    public boolean vldbAutoLoad = false;
    public int vldbThreads = 4;
    public long vldbLoadTime = 0;
    public int vldbCreates = 0, vldbDeletes = 0, vldbModifies = 0, vldbLookups = 0, vldbErrors = 0;
    public String repairState = "notRepairing";
    public String repairLevel = "none";
    public long repairStart = 0, repairEnd = 0;

    public static synchronized StorageServer forServer(String name)
    {
        StorageServer s = (StorageServer)servers.get(name.toUpperCase());
        if (s == null) {
            s = new StorageServer(name.toUpperCase());
            servers.put(name.toUpperCase(), s);
        }
        return s;
    }

    /** Forget all servers' models (each starts from its seed again). */
    public static synchronized void reset()
    {
        servers.clear();
    }

    StorageServer(String name)
    {
        serverName = name;
        // The disks, partitions, pools and volumes are fixed seed values here, the same for every
        // server name; a real server reports the storage it actually has attached.
        Item disk0 = addDevice("[V358-A0-D0:0] VMware Virtual disk", 4096 * MB, "disk");
        Item disk1 = addDevice("[V358-A0-D1:0] VMware Virtual disk", 2048 * MB, "disk");
        Item sysPart = addPartition(disk0, 0, 1024 * MB, 105);
        addPartition(disk0, 1024 * MB, 512 * MB, 101).set("label", "VOL1");
        Item pool = new Item().set("name", "SYS_POOL").set("state", "active").set("shared", "false")
                .set("segments", sysPart.get("id")).set("guid", newGuid()).set("created", System.currentTimeMillis() / 1000)
                .set("attributes", 0);
        pools.addElement(pool);
        sysPart.set("pool", "SYS_POOL");
        addVolume("SYS", "SYS_POOL", 0).set("used", 200 * MB);
        Item legacy = new Item().set("name", "VOL1").set("type", "traditional").set("state", "mounted")
                .set("size", 512 * MB).set("used", 10 * MB).set("partition", ((Item)partitions.elementAt(1)).get("id"));
        legacy.set("legacy", "true");
        volumes.addElement(legacy);
        if (disk1 == null)
            return;
    }

    // ------------------------------------------------------------------ model

    public Item addDevice(String name, long size, String type)
    {
        Item d = new Item().set("id", nextId++).set("name", name).set("size", size).set("type", type)
                .set("adaptor", 0).set("number", devices.size()).set("vendor", "VMware").set("sharable", "false");
        devices.addElement(d);
        return d;
    }

    public Item addPartition(Item device, long offset, long size, int type)
    {
        Item p = new Item().set("id", nextId++).set("device", device.get("id")).set("offset", offset)
                .set("size", size).set("type", type).set("label", "").set("hotfix", 0)
                .set("hotfixavail", 0).set("raid", 0);
        p.set("mirror", p.get("id")); // a partition of its own is a mirror group of one, its ID the partition's
        partitions.addElement(p);
        return p;
    }

    public Item addVolume(String name, String pool, long quota)
    {
        Item v = new Item().set("name", name).set("pool", pool).set("state", "mounted").set("quota", quota)
                .set("used", 0).set("guid", newGuid())
                .set("blocksize", 4096).set("files", 0).set("directories", 1).set("attributes", 0);
        volumes.addElement(v);
        return v;
    }

    private String newGuid()
    {
        StringBuffer g = new StringBuffer(Long.toHexString(System.nanoTime() ^ serverName.hashCode()));
        g.append(Integer.toHexString(nextId++));
        while (g.length() < 32)
            g.append('0');
        return g.substring(0, 32);
    }

    public Item find(Vector list, String key, String value)
    {
        for (int i = 0; value != null && i < list.size(); i++) {
            Item it = (Item)list.elementAt(i);
            if (value.equalsIgnoreCase(it.get(key)))
                return it;
        }
        return null;
    }

    public Vector partitionsOf(String deviceId)
    {
        Vector v = new Vector();
        for (int i = 0; i < partitions.size(); i++)
            if (((Item)partitions.elementAt(i)).get("device").equals(deviceId))
                v.addElement(partitions.elementAt(i));
        return v;
    }

    /** The device's space not held by partitions. */
    public long freeSpace(Item device)
    {
        long used = 0;
        Vector parts = partitionsOf(device.get("id"));
        for (int i = 0; i < parts.size(); i++)
            used += ((Item)parts.elementAt(i)).getLong("size");
        return device.getLong("size") - used;
    }

    public long poolSize(Item pool)
    {
        long size = 0;
        String[] segs = pool.get("segments").split(",");
        for (int i = 0; i < segs.length; i++) {
            Item p = find(partitions, "id", segs[i]);
            if (p != null)
                size += p.getLong("size");
        }
        return size;
    }

    public long poolUsed(String poolName)
    {
        long used = 0;
        for (int i = 0; i < volumes.size(); i++) {
            Item v = (Item)volumes.elementAt(i);
            if (poolName.equalsIgnoreCase(v.get("pool")))
                used += v.getLong("used");
        }
        return used;
    }

    public Vector volumesOf(Vector list, String poolName)
    {
        Vector v = new Vector();
        for (int i = 0; i < list.size(); i++)
            if (poolName.equalsIgnoreCase(((Item)list.elementAt(i)).get("pool")))
                v.addElement(list.elementAt(i));
        return v;
    }

    // ------------------------------------------------------------------ requests

    /**
     * Answer one request written to manage.cmd (nds false) or NDS.cmd (nds true). Text after the
     * request's root element (left from earlier contents of the file) is ignored.
     */
    public synchronized String handle(String request, boolean nds)
    {
        String replyTag = nds ? "ndsreply" : "nssreply";
        Element root = parse(request);
        if (root == null)
            return "<" + replyTag + "><result value=\"" + ERR_BAD_REQUEST + "\"/></" + replyTag + ">";
        StringBuffer reply = new StringBuffer("<" + replyTag + ">");
        Vector categories = children(root);
        for (int i = 0; i < categories.size(); i++) {
            Element category = (Element)categories.elementAt(i);
            reply.append("<" + category.getTagName() + "><result value=\"0\"/>");
            Vector ops = children(category);
            for (int j = 0; j < ops.size(); j++) {
                Element op = (Element)ops.elementAt(j);
                StringBuffer data = new StringBuffer();
                int code;
                try {
                    code = operation(category.getTagName(), op.getTagName(), op, data);
                } catch (RuntimeException e) {
                    code = ERR_BAD_REQUEST;
                    data.setLength(0);
                }
                reply.append("<" + op.getTagName() + "><result value=\"" + code + "\"/>" + data + "</" + op.getTagName() + ">");
            }
            reply.append("</" + category.getTagName() + ">");
        }
        reply.append("</" + replyTag + ">");
        return reply.toString();
    }

    private int operation(String category, String op, Element req, StringBuffer out)
    {
        if (category.equals("vldb"))
            return vldbOperation(op, req, out);
        if (category.equals("junction"))
            return junctionOperation(op, req, out);
        if (op.equals("getstate")) {
            // the volume by its name on the server (SYS) or by its directory name (SERVER1_SYS.novell)
            String name = text(req, "volumename").replaceFirst("^\\.", "").replaceFirst("\\..*", "");
            Item v = find(volumes, "name", name.regionMatches(true, 0, serverName + "_", 0, serverName.length() + 1)
                    ? name.substring(serverName.length() + 1) : name);
            if (v == null)
                return ERR_VOLUME_NOT_FOUND;
            out.append(tag("volumestate", v.get("state").equals("mounted") ? "mounted" : "dismounted"));
            return 0;
        }
        if (op.equals("addvolume") || op.equals("addpool")) {
            String name = text(req, op.equals("addvolume") ? "volumename" : "poolname");
            String ndsName = serverName + "_" + name;
            if (op.equals("addpool") && ndsObjects.get(ndsName) != null)
                return ERR_VOLUME_EXISTS;
            Item v = find(op.equals("addvolume") ? volumes : pools, "name", name);
            Item obj = new Item().set("name", ndsName).set("resource", name);
            obj.set("dfsguid", text(req, "dfsguid") != null ? text(req, "dfsguid") : (v == null ? "" : v.get("guid")));
            if (op.equals("addvolume")) {
                int code = addVolumeObject(ndsName, name.toUpperCase(), obj.get("dfsguid"));
                if (code != 0)
                    return code;
            }
            ndsObjects.put(ndsName, obj);
            out.append(tag("name", ndsName));
            return 0;
        }
        if (op.equals("removevolume") || op.equals("removepool")) {
            String name = text(req, "name");
            if (ndsObjects.remove(name) == null && ndsObjects.remove(serverName + "_" + name) == null)
                return ERR_NOT_FOUND;
            return 0;
        }
        if (op.equals("getattribute")) {
            Item obj = (Item)ndsObjects.get(text(req, "name"));
            if (obj == null)
                return ERR_NOT_FOUND;
            String value = obj.get(text(req, "attributename").toLowerCase().replace("-", ""));
            if (value == null)
                return ERR_NOT_FOUND;
            out.append("<ndsattribute><result value=\"0\"/>" + value + "</ndsattribute>");
            return 0;
        }
        if (op.equals("getdfsguid") || op.equals("setdfsguid")) {
            Item v = find(volumes, "name", text(req, "volumename"));
            if (v == null)
                v = find(pools, "name", text(req, "volumename"));
            if (v == null)
                return ERR_VOLUME_NOT_FOUND;
            if (op.equals("setdfsguid"))
                v.set("guid", (text(req, "dfsguid") == null) ? newGuid() : text(req, "dfsguid"));
            out.append("<dfsguid><result value=\"0\"/>" + v.get("guid") + "</dfsguid>");
            return 0;
        }
        return StorageOperations.operation(this, category, op, req, out);
    }

    /**
     * The volume's Volume object in the directory, beside the server's own object: made, or, when
     * an object of that name is there already (a volume of that name deleted before), given the
     * new volume's resource name and DFS GUID. Written over LDAP as the server itself.
     */
    private int addVolumeObject(String ndsName, String resource, String guid)
    {
        try {
            LDAPConnection conn = new LDAPConnection("127.0.0.1", Integer.getInteger("directory.port", 10389).intValue());
            try {
                SearchResultEntry server = conn.searchForEntry(System.getProperty("directory.base", "o=novell"), SearchScope.SUB,
                        Filter.createANDFilter(Filter.createEqualityFilter("objectClass", "ncpServer"),
                                Filter.createEqualityFilter("cn", serverName)));
                if (server == null)
                    return ERR_NOT_FOUND;
                String dn = new RDN("cn", ndsName) + "," + server.getParentDNString();
                if (conn.getEntry(dn) == null) {
                    Entry entry = new Entry(dn);
                    entry.addAttribute("objectClass", "volume");
                    entry.addAttribute("cn", ndsName);
                    entry.addAttribute("hostServer", server.getDN());
                    entry.addAttribute("hostResourceName", resource);
                    if (guid.length() > 0)
                        entry.addAttribute("dfsVolumeGuid", guid);
                    conn.add(entry);
                } else
                    conn.modify(dn, new Modification(ModificationType.REPLACE, "hostResourceName", resource),
                            guid.length() > 0 ? new Modification(ModificationType.REPLACE, "dfsVolumeGuid", guid)
                                    : new Modification(ModificationType.REPLACE, "dfsVolumeGuid"));
                return 0;
            } finally {
                conn.close();
            }
        } catch (LDAPException e) {
            return -e.getResultCode().intValue();
        }
    }

    private int junctionOperation(String op, Element req, StringBuffer out)
    {
        String key = text(req, "junctionpath") + "/" + text(req, "junctionname");
        if (op.equals("createjunction")) {
            if (junctions.get(key.toUpperCase()) != null)
                return ERR_VOLUME_EXISTS;
            junctions.put(key.toUpperCase(), new Item().set("path", text(req, "junctionpath"))
                    .set("name", text(req, "junctionname")).set("definition", text(req, "junctiondefinition"))
                    .set("namespace", text(req, "namespace")));
            return 0;
        }
        if (op.equals("deletejunction")) {
            String path = text(req, "junctionpath");
            for (Enumeration e = junctions.keys(); e.hasMoreElements();) {
                String k = (String)e.nextElement();
                if (k.equalsIgnoreCase(path) || ((Item)junctions.get(k)).get("path").equalsIgnoreCase(path)) {
                    junctions.remove(k);
                    return 0;
                }
            }
            return ERR_NOT_FOUND;
        }
        return ERR_BAD_REQUEST;
    }

    private int vldbOperation(String op, Element req, StringBuffer out)
    {
        long now = System.currentTimeMillis() / 1000;
        if (op.equals("loadvldb")) {
            vldbLoaded = true;
            vldbLoadTime = now;
            return 0;
        }
        if (op.equals("shutdownvldb")) {
            vldbLoaded = false;
            vldbState = "stopped";
            return 0;
        }
        if (op.equals("createnewservice")) {
            // a new database: no entries, no counts yet
            vldbEntries.clear();
            vldbCreates = vldbDeletes = vldbModifies = vldbLookups = vldbErrors = 0;
            vldbCreated = true;
            vldbLoaded = true;
            vldbLoadTime = now;
            vldbPath = text(req, "databasepath");
            vldbAutoLoad = first(req, "autoloadvldb") != null;
            vldbState = "stopped";
            return 0;
        }
        if (op.equals("startservice") || op.equals("stopservice")) {
            if (!vldbCreated)
                return VLDB_ERR_NO_DATABASE;
            if (repairState.equals("repairing"))
                return VLDB_ERR_DATABASE_UNDER_REPAIR;
            vldbLoaded = true;
            vldbState = op.equals("startservice") ? "running" : "stopped";
            return 0;
        }
        if (op.equals("setvldbconfiguration")) {
            if (text(req, "numthreads") != null)
                vldbThreads = Integer.parseInt(text(req, "numthreads"));
            if (text(req, "databasepath") != null)
                vldbPath = text(req, "databasepath");
            vldbAutoLoad = first(req, "autoloadvldb") != null;
            return 0;
        }
        if (op.equals("startrepair")) {
            if (!vldbCreated)
                return VLDB_ERR_NO_DATABASE;
            if (repairState.equals("repairing"))
                return VLDB_ERR_DATABASE_UNDER_REPAIR;
            String level = text(req, "repairlevel");
            // a rebuild needs the service stopped; the lighter repairs work on the running service
            if (level.equals("rebuild") && vldbState.equals("running"))
                return VLDB_ERR_SERVICE_IS_NOT_STOPPED;
            if (!level.equals("rebuild") && !vldbState.equals("running"))
                return VLDB_ERR_SERVICE_IS_STOPPED;
            // A repair finishes within this request: the state is set to complete at once, with
            // start and end time equal. On a real server a repair keeps running after the request
            // returns, and getvldbinfo reports its progress until it ends.
            repairLevel = level;
            repairStart = now;
            repairEnd = now;
            repairState = "complete";
            if (level.equals("rebuild")) {
                // the database is made again from the server's NSS volumes, and the service runs again
                vldbEntries.clear();
                for (int i = 0; i < volumes.size(); i++) {
                    Item v = (Item)volumes.elementAt(i);
                    if (v.get("legacy") == null && v.get("guid").length() == 32) {
                        vldbEntries.put(formatGuid(v.get("guid")), new Item().set("server", serverName).set("volume", v.get("name")));
                        vldbCreates++;
                    }
                }
                vldbLoaded = true;
                vldbState = "running";
            }
            return 0;
        }
        if (op.equals("stoprepair")) {
            if (!repairState.equals("repairing"))
                return -18;
            repairState = "notRepairing";
            return 0;
        }
        if (op.equals("getvldbinfo")) {
            out.append("<basicinfo><result value=\"0\"/>");
            // The VLDB and back-end version numbers are fixed here, whatever the server runs; a
            // real server reports those of the VLDB it has loaded.
            out.append("<version>" + tag("majorversion", "1") + tag("minorversion", "0") + tag("releasenumber", "2") + tag("buildnumber", "17") + "</version>");
            out.append("<backendversion>" + tag("majorversion", "3") + tag("minorversion", "1") + tag("releasenumber", "0") + tag("buildnumber", "5") + "</backendversion>");
            out.append(tag("vldbstate", vldbLoaded ? vldbState : "stopped"));
            out.append(tag("numprocessthreads", String.valueOf(vldbThreads)));
            out.append(tag("numrunningthreads", vldbState.equals("running") ? String.valueOf(vldbThreads) : "0"));
            out.append(tag("backenddatabasepath", vldbPath));
            out.append(tag("autoloadvldb", String.valueOf(vldbAutoLoad)));
            out.append("<vldbbuilddate value=\"" + ((2003 << 16) | (5 << 8) | 14) + "\"/>");
            out.append("<vldbloadtime value=\"" + vldbLoadTime + "\"/>");
            out.append("</basicinfo><statisticsinfo><result value=\"0\"/>");
            out.append(tag("vldbcreatecount", String.valueOf(vldbCreates)) + tag("vldbdeletecount", String.valueOf(vldbDeletes))
                    + tag("vldbmodifycount", String.valueOf(vldbModifies)) + tag("vldblookupcount", String.valueOf(vldbLookups))
                    + tag("vldbtotalrequests", String.valueOf(vldbCreates + vldbDeletes + vldbModifies + vldbLookups))
                    + tag("vldberrorcount", String.valueOf(vldbErrors)) + tag("vldbautherrorcount", "0"));
            out.append("</statisticsinfo><repairinfo><result value=\"0\"/>");
            out.append(tag("repairstate", repairState) + tag("repairlevel", repairLevel)
                    + tag("repairpercentcomplete", repairState.equals("complete") ? "100" : "0")
                    + "<repairstarttime value=\"" + repairStart + "\"/><repairendtime value=\"" + repairEnd + "\"/>"
                    + tag("repairstatus", repairState.equals("complete") ? "success" : "none") + tag("repaircompletioncode", "0"));
            out.append("</repairinfo>");
            return 0;
        }
        if (op.equals("addvolumetovldb")) {
            if (!vldbState.equals("running")) {
                vldbErrors++;
                return VLDB_ERR_SERVICE_NOT_RUNNING;
            }
            String guid = text(req, "dfsguid");
            if (vldbEntries.get(guid) != null) {
                vldbErrors++;
                return VLDB_ERR_ENTRY_ALREADY_EXISTS;
            }
            vldbEntries.put(guid, new Item().set("server", text(req, "ndsservername")).set("volume", text(req, "volumename")));
            vldbCreates++;
            return 0;
        }
        if (op.equals("removevolumefromvldb")) {
            if (vldbEntries.remove(text(req, "dfsguid")) == null) {
                vldbErrors++;
                return VLDB_ERR_ENTRY_NOT_FOUND;
            }
            vldbDeletes++;
            return 0;
        }
        if (op.equals("replicaaddedtovldb")) {
            vldbReplicas.addElement(text(req, "ndsservername"));
            return 0;
        }
        if (op.equals("replicaremovedfromvldb")) {
            return vldbReplicas.removeElement(text(req, "ndsservername")) ? 0 : VLDB_ERR_ENTRY_NOT_FOUND;
        }
        return ERR_BAD_REQUEST;
    }

    /** A volume's DFS GUID as the VLDB keys it: the dashed form, the first three groups byte-reversed. */
    static String formatGuid(String g)
    {
        return g.substring(6, 8) + g.substring(4, 6) + g.substring(2, 4) + g.substring(0, 2) + "-" + g.substring(10, 12)
                + g.substring(8, 10) + "-" + g.substring(14, 16) + g.substring(12, 14) + "-" + g.substring(16, 18) + "-"
                + g.substring(18, 20) + "-" + g.substring(20, 32);
    }

    // ------------------------------------------------------------------ XML helpers

    static String tag(String name, String value)
    {
        return "<" + name + ">" + escape(value) + "</" + name + ">";
    }

    static String escape(String s)
    {
        if (s == null)
            return "";
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Element parse(String request)
    {
        String text = request.trim();
        int start = text.indexOf('<');
        if (start < 0)
            return null;
        int nameEnd = start + 1;
        while (nameEnd < text.length() && " />\t\r\n".indexOf(text.charAt(nameEnd)) < 0)
            nameEnd++;
        String endTag = "</" + text.substring(start + 1, nameEnd) + ">";
        int end = text.indexOf(endTag);
        if (end < 0)
            return null;
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(text.substring(start, end + endTag.length())))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    static Vector children(Element parent)
    {
        Vector v = new Vector();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
                v.addElement(nodes.item(i));
        return v;
    }

    /** The first element of that name below parent (any depth), null if none. */
    static Element first(Element parent, String name)
    {
        NodeList list = parent.getElementsByTagName(name);
        return (list.getLength() == 0) ? null : (Element)list.item(0);
    }

    /** The text of the first element of that name below parent; null if it is absent or empty. */
    static String text(Element parent, String name)
    {
        Element e = first(parent, name);
        if (e == null)
            return null;
        String t = e.getTextContent().trim();
        return (t.length() == 0) ? null : t;
    }
}
