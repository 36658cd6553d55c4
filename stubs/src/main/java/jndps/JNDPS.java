/*
 * Stands in for the NDPS print services and their client library JNDPS (libJNDPS.so), which the
 * com.novell.service.ndps classes load: the C stand-in stubs/native/JNDPS.c hands each of their
 * native methods to invoke(), which calls the method of the same name here with the Java object
 * first. The print services are kept in memory: brokers (their enabled services, banners and
 * printer drivers, first those of the resource folder jndps/resdir), managers with their printer
 * agents (attribute sets, contained objects, notification profiles, jobs and documents). Brokers, managers and printers are also entries of
 * the directory stand-in (com.novell.stubs.DirectoryServer, classes ndpsBroker, ndpsManager,
 * ndpsPrinter), written as the user logged in to the NDS context the call names. Errors are
 * NDPSException(code) with the codes of com.novell.service.ndps.NDPSErrors, NDSException(-601)
 * for a directory entry that is not there. submit() stands in for a workstation that prints. A printer
 * agent started with an LPR gateway (HOSTADDRESS=) gives its printer objects that network address.
 */
package jndps;

import com.novell.service.jncp.NDSException;
import com.novell.service.nds.NdsNetAddress;
import com.novell.service.ndps.*;
import com.novell.service.session.nds.NDSContextSessionState;
import com.novell.service.session.xplat.NDSContext;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.DN;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;
import com.unboundid.ldap.sdk.LDAPException;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;
import com.unboundid.ldap.sdk.RDN;
import com.unboundid.ldap.sdk.ResultCode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;

public class JNDPS {
    // error codes (NDPSErrors and the library's message bundle)
    static final int OBJECT_EXISTS = 0xB0002, NO_SUCH_OBJECT = 0xB0003, NOT_RUNNING = 0xB0005,
        AGENT_EXISTS = 0xF0003, NOT_A_PRINTER = 655370, NO_SUCH_JOB = 589829, NO_SUCH_DOCUMENT = 524292,
        UNKNOWN_OID = 0xD0002, RMS_NOT_ENABLED = 1114115, NO_INF_FILE = 1114120, IO_ERROR = 0x1000004;

    // values of the print services that the API names no constant for
    static final Oid PSTATE_IDLE = oid(1), JOB_PENDING = oid(2), JOB_HELD = oid(3), JOB_INTERRUPTED = oid(4);

    static class Broker {
        String dn, host;
        int services;
        boolean running = true;
        List banners = new ArrayList();
        List drivers = new ArrayList(); // of Object[] { Integer osType, PrinterDriverInfo }
    }

    static class Manager {
        String dn, host, volume;
        boolean running = true;
        Map agents = new LinkedHashMap();
    }

    static class Agent {
        String name;
        Manager manager;
        boolean running = true;
        BasicAttributes attrs = new BasicAttributes();
        Map mods = new LinkedHashMap(); // "class|identification" to its attributes
        Map modIds = new HashMap(); // "class|identification" to the identification
        List printers = new ArrayList();
        List jobs = new ArrayList();
        List profiles = new ArrayList();
    }

    static class Job {
        int id;
        String name, owner;
        int size, time;
        Oid state = JOB_PENDING;
        BasicAttributes attrs = new BasicAttributes();
        Agent agent;
        List docs = new ArrayList();
    }

    static class Doc {
        Job job;
        BasicAttributes attrs = new BasicAttributes();
    }

    // by DN, in any case
    static Map brokers = new TreeMap(String.CASE_INSENSITIVE_ORDER), managers = new TreeMap(String.CASE_INSENSITIVE_ORDER),
        printerAgents = new TreeMap(String.CASE_INSENSITIVE_ORDER), objectAttrs = new TreeMap(String.CASE_INSENSITIVE_ORDER);
    static Map refs = new HashMap();
    static int lastRef, lastJob, lastPrinterId;

    /** Called by the C library: runs the method of that name with the Java object (or class) first. */
    public static synchronized Object invoke(Object self, String name, Object[] args) throws Throwable {
        Method[] methods = JNDPS.class.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name)) {
                Object[] a = new Object[args.length + 1];
                a[0] = self;
                System.arraycopy(args, 0, a, 1, args.length);
                try {
                    return methods[i].invoke(null, a);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        throw new UnsatisfiedLinkError(name);
    }

    // ---- helpers ----

    /** The stand-in's own values: 1.3.6.1.4.1.99999.9.5.n */
    static Oid oid(int n) {
        return new Oid(new byte[] { 43, 6, 1, 4, 1, (byte) 0x86, (byte) 0x8d, 31, 9, 5, (byte) n });
    }

    static void set(Object o, String field, int value) throws Exception {
        Field f = o.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(o, value);
    }

    static int ref(Object o) {
        refs.put(new Integer(++lastRef), o);
        return lastRef;
    }

    static Object get(int ref, Class type) {
        Object o = refs.get(new Integer(ref));
        if (!type.isInstance(o))
            throw new NDPSException(NO_SUCH_OBJECT);
        return o;
    }

    static NDSContext context(int contextHandle) {
        NDSContext c = NDSContext.forHandle(contextHandle);
        if (c == null)
            throw new NDPSException("NDS context " + contextHandle + " is not open");
        return c;
    }

    /** An NDS name ("P1.sales.novell", ".CN=P1.O=novell", with or without "TREE/") as a DN. */
    static String dn(String fqn) {
        String name = fqn.substring(fqn.indexOf('/') + 1);
        if (name.startsWith("."))
            name = name.substring(1);
        if (name.endsWith("."))
            name = name.substring(0, name.length() - 1);
        String[] parts = name.split("\\.");
        RDN[] rdns = new RDN[parts.length];
        for (int i = 0; i < parts.length; i++) {
            int eq = parts[i].indexOf('=');
            rdns[i] = eq > 0 ? new RDN(parts[i].substring(0, eq), parts[i].substring(eq + 1))
                : new RDN(i == 0 ? "cn" : i == parts.length - 1 ? "o" : "ou", parts[i]);
        }
        try {
            return new DN(rdns).toString();
        } catch (Exception e) {
            throw new NDPSException(NO_SUCH_OBJECT, fqn);
        }
    }

    /** The NDS name of a DN: "P1.sales.novell". */
    static String ndsName(String dn) {
        try {
            RDN[] rdns = new DN(dn).getRDNs();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rdns.length; i++)
                sb.append(i == 0 ? "" : ".").append(rdns[i].getAttributeValues()[0]);
            return sb.toString();
        } catch (LDAPException e) {
            return dn;
        }
    }

    static LDAPConnection connect(int contextHandle) {
        NDSContext c = NDSContext.forHandle(contextHandle);
        try {
            LDAPConnection conn = new LDAPConnection("127.0.0.1", Integer.getInteger("directory.port", 10389).intValue());
            if (c != null && c.getUserDN() != null)
                conn.bind(c.getUserDN(), c.getPassword());
            return conn;
        } catch (LDAPException e) {
            throw new NDSException(e.getMessage(), e.getResultCode().intValue());
        }
    }

    static NDSException ndsError(LDAPException e) {
        return new NDSException(e.getMessage(), e.getResultCode() == ResultCode.NO_SUCH_OBJECT ? -601
            : e.getResultCode() == ResultCode.ENTRY_ALREADY_EXISTS ? -606 : -e.getResultCode().intValue());
    }

    /** Adds the directory entry of a print services object; a volume named must be there (-601). */
    static String addEntry(int ch, String dn, String objectClass, String volumeAttr, String volume) {
        LDAPConnection conn = connect(ch);
        try {
            if (conn.getEntry(dn) != null)
                throw new NDPSException(OBJECT_EXISTS);
            Entry entry = new Entry(dn);
            entry.addAttribute("objectClass", objectClass);
            entry.addAttribute("cn", new DN(dn).getRDN().getAttributeValues()[0]);
            if (volume != null) {
                Entry vol = conn.getEntry(dn(volume));
                if (vol == null || !vol.hasObjectClass("volume"))
                    throw new NDSException("no volume " + volume, -601);
                entry.addAttribute(volumeAttr, vol.getDN());
                if (vol.getAttributeValue("hostServer") != null)
                    entry.addAttribute("hostServer", vol.getAttributeValue("hostServer"));
            }
            conn.add(entry);
            objectAttrs.put(dn, new BasicAttributes());
            return entry.getAttributeValue("hostServer");
        } catch (LDAPException e) {
            throw ndsError(e);
        } finally {
            conn.close();
        }
    }

    static void deleteEntry(int ch, String dn) {
        LDAPConnection conn = connect(ch);
        try {
            conn.delete(dn);
            objectAttrs.remove(dn);
        } catch (LDAPException e) {
            throw ndsError(e);
        } finally {
            conn.close();
        }
    }

    static void modifyEntry(int ch, String dn, String attr, Object value) {
        LDAPConnection conn = connect(ch);
        try {
            conn.modify(dn, value == null ? new Modification(ModificationType.DELETE, attr) : value instanceof byte[]
                ? new Modification(ModificationType.REPLACE, attr, (byte[]) value) : new Modification(ModificationType.REPLACE, attr, (String) value));
        } catch (LDAPException e) {
            if (e.getResultCode() != ResultCode.NO_SUCH_ATTRIBUTE)
                throw ndsError(e);
        } finally {
            conn.close();
        }
    }

    static BasicAttributes select(BasicAttributes attrs, Oid[] oids) {
        if (oids == null)
            return (BasicAttributes) attrs.clone();
        BasicAttributes result = new BasicAttributes();
        for (int i = 0; i < oids.length; i++) {
            javax.naming.directory.Attribute a = attrs.get(oids[i].getString());
            if (a != null)
                result.put((javax.naming.directory.Attribute) a.clone());
        }
        return result;
    }

    /** Applies attributes with a native operation code: 1 replace, 2 add, 5 remove. */
    static void modify(BasicAttributes target, NamingEnumeration attrs, int mod) throws NamingException {
        while (attrs != null && attrs.hasMore()) {
            javax.naming.directory.Attribute a = (javax.naming.directory.Attribute) attrs.next();
            modify(target, a, mod == 2 ? DirContext.ADD_ATTRIBUTE : mod == 5 ? DirContext.REMOVE_ATTRIBUTE : DirContext.REPLACE_ATTRIBUTE);
        }
    }

    static void modify(BasicAttributes target, ModificationItem[] items) throws NamingException {
        for (int i = 0; items != null && i < items.length; i++)
            modify(target, items[i].getAttribute(), items[i].getModificationOp());
    }

    static void modify(BasicAttributes target, javax.naming.directory.Attribute a, int op) throws NamingException {
        javax.naming.directory.Attribute old = target.get(a.getID());
        if (op == DirContext.REPLACE_ATTRIBUTE || old == null) {
            if (op != DirContext.REMOVE_ATTRIBUTE)
                target.put((javax.naming.directory.Attribute) a.clone());
        } else if (op == DirContext.ADD_ATTRIBUTE) {
            for (int i = 0; i < a.size(); i++)
                old.add(a.get(i));
        } else if (a.size() == 0) {
            target.remove(a.getID());
        } else {
            for (int i = 0; i < a.size(); i++)
                old.remove(a.get(i));
        }
    }

    static void put(BasicAttributes attrs, Oid oid, Object value) {
        attrs.put(new BasicAttribute(oid.getString(), value));
    }

    static Broker broker(String dn) {
        Broker b = (Broker) brokers.get(dn);
        if (b == null)
            throw new NDPSException(NO_SUCH_OBJECT);
        return b;
    }

    static Agent agent(Manager m, String name) {
        Agent a = (Agent) m.agents.get(name.toUpperCase());
        if (a == null)
            throw new NDPSException(NO_SUCH_OBJECT);
        return a;
    }

    static Agent running(Agent a) {
        if (!a.manager.running)
            throw new NDPSException(NOT_RUNNING);
        if (!a.running)
            throw new NDPSExtendedException(NDPSErrors.NDPS_SEE_EXTENDED_ERROR_INFO,
                new ServiceErrorReturnInfo(1, 16777224, -724, 0, new ObjIdent_SimpleName(a.name)));
        return a;
    }

    static Manager running(Manager m) {
        if (!m.running)
            throw new NDPSException(NOT_RUNNING);
        return m;
    }

    /** The agent's attributes with the counts and resource service brought up to date. */
    static BasicAttributes current(Agent a) {
        int active = 0;
        for (Iterator i = a.jobs.iterator(); i.hasNext();)
            if (((Job) i.next()).state != JOB_HELD)
                active++;
        put(a.attrs, Oid.NDPS_ATT_PRT_JOBS_ACTIVE_COUNT, new Integer(active));
        put(a.attrs, Oid.NDPS_ATT_PRT_JOBS_SCHED_COUNT, new Integer(a.jobs.size()));
        Broker rms = null;
        for (Iterator i = brokers.values().iterator(); rms == null && i.hasNext();) {
            Broker b = (Broker) i.next();
            if (b.running && (b.services & com.novell.service.ndps.Broker.NWDP_SERVICE_TYPE_RMS) != 0)
                rms = b;
        }
        put(a.attrs, Oid.NDPS_ATT_PRT_CUR_RESOURCE_SERV, rms == null ? new QualifiedName()
            : new QualifiedName(ndsName(rms.dn), System.getProperty("directory.tree", "NOVELL_TREE")));
        return a.attrs;
    }

    static BasicAttributes mod(Agent a, byte[] oidBytes, ObjIdentification id) {
        Oid oid = new Oid(oidBytes);
        if (oid.equals(Oid.NDPS_OC_PRINTER))
            return current(a);
        String key = oid.getString() + "|" + id.getString();
        BasicAttributes attrs = (BasicAttributes) a.mods.get(key);
        if (attrs == null) {
            a.mods.put(key, attrs = new BasicAttributes());
            a.modIds.put(key, id.clone());
        }
        return attrs;
    }

    static Job job(Agent a, int jobId) {
        for (Iterator i = a.jobs.iterator(); i.hasNext();) {
            Job j = (Job) i.next();
            if (j.id == jobId)
                return j;
        }
        throw new NDPSException(NO_SUCH_JOB);
    }

    /** A workstation prints: a job of that owner and size is queued on the printer agent. */
    public static synchronized int submit(String managerFqn, String agentName, String owner, String jobName, int size) {
        Manager m = (Manager) managers.get(dn(managerFqn));
        if (m == null)
            throw new NDPSException(NO_SUCH_OBJECT);
        Agent a = running(agent(m, agentName));
        if (!isEnabled(a))
            throw new NDPSException(NOT_RUNNING, "printer input paused");
        Job j = new Job();
        j.id = ++lastJob;
        j.name = jobName;
        j.owner = owner;
        j.size = size;
        j.time = (int) (System.currentTimeMillis() / 1000);
        j.agent = a;
        j.docs.add(new Doc());
        ((Doc) j.docs.get(0)).job = j;
        put(j.attrs, Oid.NDPS_ATT_JOB_PRIORITY, new Integer(50));
        put(j.attrs, Oid.NDPS_ATT_COPY_COUNT, new Integer(1));
        put(j.attrs, Oid.NDPS_ATT_JOB_HOLD, new Integer(0));
        a.jobs.add(j);
        return j.id;
    }

    // ---- NDPSReferenceManager, NDPSObjectFactory, OidUtil ----

    static int registerExitCallback(final Object referenceManager) {
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    Method closeAll = referenceManager.getClass().getDeclaredMethod("closeAll", new Class[0]);
                    closeAll.setAccessible(true);
                    closeAll.invoke(referenceManager, new Object[0]);
                } catch (Exception e) {
                }
            }
        });
        return 0;
    }

    static NDSContext getNDSContext(Object cls, NDSContextSessionState state) {
        return state.getContext();
    }

    static PrinterAgent[] PrtListPAPs(Object cls, int tg, int ch) throws Exception {
        List result = new ArrayList();
        Constructor c = PrinterAgent.class.getDeclaredConstructor(new Class[] { int.class, int.class, NdsNetAddress.class, String.class });
        c.setAccessible(true);
        for (Iterator m = managers.values().iterator(); m.hasNext();) {
            Manager manager = (Manager) m.next();
            for (Iterator i = manager.agents.values().iterator(); i.hasNext();) {
                Agent a = (Agent) i.next();
                if (manager.running && a.printers.isEmpty())
                    result.add(c.newInstance(new Object[] { new Integer(tg), new Integer(ch),
                        new NdsNetAddress(0, new byte[] { 127, 0, 0, 1 }), a.name }));
            }
        }
        return (PrinterAgent[]) result.toArray(new PrinterAgent[result.size()]);
    }

    static int LibInit(Object self) throws Exception {
        int ref = ref("oids");
        set(self, "accessorRef", ref);
        return ref;
    }

    static void OidCleanUp(Object self, int accessorRef) {
        refs.remove(new Integer(accessorRef));
    }

    static String OidInterpret(Object self, int accessorRef, byte[] bytes) throws Exception {
        get(accessorRef, String.class);
        Oid oid = new Oid(bytes);
        Field[] fields = Oid.class.getFields();
        for (int i = 0; i < fields.length; i++)
            if (fields[i].getType() == Oid.class && oid.equals(fields[i].get(null)))
                return words(fields[i].getName().replaceFirst("^(NDPS_|ID_)(ATT|OC|VAL)_(PSTATE_|MSTATE_)?", "")
                    .replaceFirst("^NTFY_METHOD_ID_", ""));
        String[][] own = { { PSTATE_IDLE.getString(), "Idle" }, { JOB_PENDING.getString(), "Pending" },
            { JOB_HELD.getString(), "Held" }, { JOB_INTERRUPTED.getString(), "Interrupted" },
            { oid(5).getString(), "First in, first out" }, { oid(6).getString(), "Priority" } };
        for (int i = 0; i < own.length; i++)
            if (own[i][0].equals(oid.getString()))
                return own[i][1];
        throw new NDPSException(UNKNOWN_OID);
    }

    /** "PAUSED_NC" as "Paused nc". */
    static String words(String constant) {
        String s = constant.replace('_', ' ').toLowerCase();
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    // ---- NDSObjectUtil: the directory objects ----

    static void BrkCreateObject(Object self, int tg, int ch, String fqn, String volume, String resDir, int flags) {
        String dn = dn(fqn);
        Broker b = new Broker();
        b.host = addEntry(ch, dn, "ndpsBroker", "resourceMgrDatabaseVolume", volume);
        b.dn = dn;
        b.services = flags & 7;
        loadResourceFolder(b);
        brokers.put(dn, b);
        status(b.dn, b.host, "status", b.running ? "1" : "0", b.running);
        services(ch, b);
    }

    /** A broker's entry tells which of its services are enabled. */
    static void services(int ch, Broker b) {
        String[] attrs = { "registryServiceEnabled", "resourceMgmtServiceEnabled", "notificationServiceEnabled" };
        for (int i = 0; i < attrs.length; i++)
            modifyEntry(ch, b.dn, attrs[i], (b.services & (1 << i)) != 0 ? "TRUE" : "FALSE");
    }

    /** A started or stopped broker or manager shows it in its entry: a status and its server's address. */
    static void status(String dn, String host, String attr, Object value, boolean up) {
        String address = null;
        LDAPConnection conn = connect(-1);
        try {
            Entry server = host == null ? null : conn.getEntry(host);
            address = server == null ? null : server.getAttributeValue("networkAddress");
        } catch (LDAPException e) {
        } finally {
            conn.close();
        }
        modifyEntry(-1, dn, attr, value);
        modifyEntry(-1, dn, "networkAddress", up ? address : null);
    }

    static void status(Manager m) {
        status(m.dn, m.host, "ndpsManagerStatus", (m.running ? Oid.NDPS_VAL_MSTATE_ACTIVE : Oid.NDPS_VAL_MSTATE_DOWN).getBytes(), m.running);
    }

    /** The server loads a module: "Broker name" or "ndpsm .name" starts that broker or manager of the server. */
    public static synchronized void load(String server, String command) {
        String[] words = command.trim().split("\\s+", 2);
        String name = words.length > 1 ? words[1].replace("\"", "") : "";
        if (words[0].equalsIgnoreCase("broker")) {
            Broker b = broker(dn(name));
            b.running = true;
            status(b.dn, b.host, "status", "1", true);
        } else if (words[0].equalsIgnoreCase("ndpsm")) {
            Manager m = (Manager) managers.get(dn(name));
            if (m == null)
                throw new NDPSException(NO_SUCH_OBJECT);
            m.running = true;
            status(m);
        } else
            throw new NDPSException(NO_SUCH_OBJECT, "no module " + words[0]);
    }

    /** The server unloads a module: its broker ("Broker") or manager ("ndpsm") stops. */
    public static synchronized void unload(String server, String module) {
        Map objects = module.equalsIgnoreCase("broker") ? brokers : managers;
        for (Iterator i = objects.values().iterator(); i.hasNext();) {
            Object o = i.next();
            String host = o instanceof Broker ? ((Broker) o).host : ((Manager) o).host;
            if (host == null || !ndsName(host).split("\\.")[0].equalsIgnoreCase(server))
                continue;
            if (o instanceof Broker) {
                ((Broker) o).running = false;
                status(((Broker) o).dn, host, "status", "0", false);
            } else {
                ((Manager) o).running = false;
                status((Manager) o);
            }
        }
    }

    static void BrkDeleteObject(Object self, int tg, int ch, String fqn) {
        String dn = dn(fqn);
        deleteEntry(ch, dn);
        brokers.remove(dn);
    }

    static void PsmCreateObject(Object self, int tg, int ch, String fqn, String volume) {
        String dn = dn(fqn);
        Manager m = new Manager();
        m.host = addEntry(ch, dn, "ndpsManager", "databaseVolumeName", volume);
        m.dn = dn;
        m.volume = volume;
        managers.put(dn, m);
        if (m.host != null)
            modifyEntry(ch, dn, "hostDevice", m.host);
        status(m);
    }

    static void PsmDeleteObject(Object self, int tg, int ch, String fqn) {
        String dn = dn(fqn);
        deleteEntry(ch, dn);
        managers.remove(dn);
    }

    static void PrtCreateObject(Object self, int tg, int ch, String fqn) {
        addEntry(ch, dn(fqn), "ndpsPrinter", null, null);
    }

    static void PrtDeleteObject(Object self, int tg, int ch, String fqn) {
        String dn = dn(fqn);
        deleteEntry(ch, dn);
        Agent a = (Agent) printerAgents.remove(dn);
        if (a != null) {
            a.printers.remove(dn);
            linked(a);
        }
    }

    /** The print services' attributes of a directory entry (e.g. a container's printers to install). */
    static BasicAttributes objectAttrs(int ch, String fqn) {
        String dn = dn(fqn);
        BasicAttributes attrs = (BasicAttributes) objectAttrs.get(dn);
        if (attrs == null) {
            LDAPConnection conn = connect(ch);
            try {
                // an untyped leaf is a cn, else a container's ou
                if (conn.getEntry(dn) == null && (fqn.indexOf('=') > 0 || conn.getEntry(dn = "ou" + dn.substring(2)) == null))
                    throw new NDSException("no entry " + fqn, -601);
            } catch (LDAPException e) {
                throw ndsError(e);
            } finally {
                conn.close();
            }
            objectAttrs.put(dn, attrs = new BasicAttributes());
        }
        return attrs;
    }

    static javax.naming.directory.Attributes NSrvObjGetAttributeSet(Object self, int tg, int ch, String fqn, Oid[] oids) {
        return select(objectAttrs(ch, fqn), oids);
    }

    static void NSrvModifyAttrs(Object self, int tg, int ch, String fqn, NamingEnumeration attrs, int count, int mod) throws NamingException {
        modify(objectAttrs(ch, fqn), attrs, mod);
    }

    static void NSrvModifyAttrsWithModItem(Object self, int tg, int ch, String fqn, ModificationItem[] items) throws NamingException {
        modify(objectAttrs(ch, fqn), items);
    }

    // ---- Broker ----

    static int BrkCreateRefBasedOnFQN(Object self, int tg, int ch, String fqn) throws Exception {
        context(ch);
        int ref = ref(broker(dn(fqn)));
        set(self, "accessorRef", ref);
        set(self, "brokerRef", ref);
        set(self, "notifyRef", ref);
        return ref;
    }

    static void BrkCleanUp(Object self, int tg, int ch, int acc, int brk, int notify) {
        refs.remove(new Integer(acc));
    }

    static Broker runningBroker(int ref) {
        Broker b = (Broker) get(ref, Broker.class);
        if (!b.running)
            throw new NDPSException(NOT_RUNNING);
        return b;
    }

    static void BrkEnableService(Object self, int tg, int ch, int acc, int brk, int type) {
        runningBroker(brk).services |= type;
        services(ch, runningBroker(brk));
    }

    static void BrkDisableService(Object self, int tg, int ch, int acc, int brk, int type) {
        runningBroker(brk).services &= ~type;
        services(ch, runningBroker(brk));
    }

    static void BrkShutdown(Object self, int tg, int ch, int acc, int brk) {
        Broker b = runningBroker(brk);
        b.running = false;
        status(b.dn, b.host, "status", "0", false);
    }

    static int BrkGetEnabledServices(Object self, int tg, int ch, int acc, int brk) {
        return runningBroker(brk).services;
    }

    static NotifyDeliveryMethod[] BrkGetDeliveryMethods(Object self, int tg, int ch, int acc, int notify, int type) {
        Broker b = runningBroker(notify);
        if ((b.services & com.novell.service.ndps.Broker.NWDP_SERVICE_TYPE_ENS) == 0)
            return new NotifyDeliveryMethod[0];
        Oid[] ids = { Oid.NTFY_METHOD_ID_POP_UP, Oid.NTFY_METHOD_ID_LOG_FILE, Oid.NTFY_METHOD_ID_SMTP_EMAIL };
        String[] names = { "Pop-up", "Log file", "SMTP e-mail" };
        NotifyDeliveryMethod[] methods = new NotifyDeliveryMethod[ids.length];
        for (int i = 0; i < ids.length; i++)
            methods[i] = new NotifyDeliveryMethod(new NameOrOid(ids[i]), names[i], "1.0", "", 1);
        return methods;
    }

    // ---- ResourceManager: a broker's resource management service ----

    static int RmsInit(Object self, int tg, int ch, String fqn) throws Exception {
        context(ch);
        Broker b = broker(dn(fqn));
        if ((b.services & com.novell.service.ndps.Broker.NWDP_SERVICE_TYPE_RMS) == 0)
            throw new NDPSException(RMS_NOT_ENABLED);
        int ref = ref(b);
        set(self, "accessorRef", ref);
        set(self, "resourceRef", ref);
        return ref;
    }

    static void RmsCleanUp(Object self, int tg, int ch, int acc, int res) {
        refs.remove(new Integer(acc));
    }

    static Broker rms(int ref) {
        Broker b = runningBroker(ref);
        if ((b.services & com.novell.service.ndps.Broker.NWDP_SERVICE_TYPE_RMS) == 0)
            throw new NDPSException(RMS_NOT_ENABLED);
        return b;
    }

    /** A banner file: its name, and its type by extension (.pcl, .ps, else text). */
    static void RmsAddBannerFile(Object self, int tg, int ch, int acc, int res, String file) {
        Broker b = rms(res);
        File f = new File(file);
        if (!f.isFile())
            throw new NDPSException(IO_ERROR, file);
        b.banners.remove(f.getName());
        b.banners.add(f.getName());
    }

    static void RmsDeleteBannerFile(Object self, int tg, int ch, int acc, int res, String name) {
        if (!rms(res).banners.remove(name))
            throw new NDPSException(NO_SUCH_OBJECT);
    }

    static String[] RmsGetBannerList(Object self, int tg, int ch, int acc, int res, int type) {
        List result = new ArrayList();
        String[] ext = { "", ".pcl", ".ps", "" };
        for (Iterator i = rms(res).banners.iterator(); i.hasNext();) {
            String name = (String) i.next();
            String lower = name.toLowerCase();
            int t = lower.endsWith(".pcl") ? 1 : lower.endsWith(".ps") ? 2 : 3;
            if (type == 0 || type == t)
                result.add(name);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /** The drivers of an archive (zip): entries "<os type>/<printer type>.inf" with a line "Manufacturer=...". */
    static void RmsUploadResourceFileFromArchive(Object self, int tg, int ch, int acc, int res, String file) {
        Broker b = rms(res);
        int added = 0;
        try {
            ZipFile zip = new ZipFile(file);
            try {
                for (Enumeration e = zip.entries(); e.hasMoreElements();) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    String[] path = entry.getName().split("/");
                    if (path.length != 2 || !path[1].toLowerCase().endsWith(".inf"))
                        continue;
                    addDriver(b, path[0], path[1], zip.getInputStream(entry));
                    added++;
                }
            } finally {
                zip.close();
            }
        } catch (java.io.IOException e) {
            throw new NDPSException(IO_ERROR, file + ": " + e.getMessage());
        }
        if (added == 0)
            throw new NDPSException(NO_INF_FILE);
    }

    /** One driver: its operating system's number, its file "<printer type>.inf" with a line "Manufacturer=...". */
    static void addDriver(Broker b, String os, String file, InputStream stream) throws java.io.IOException {
        String mfr = "";
        BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null;)
                if (line.startsWith("Manufacturer="))
                    mfr = line.substring(13).trim();
        } finally {
            in.close();
        }
        String type = file.substring(0, file.length() - 4);
        // its INF file as the resource folder keeps it, "<os>/<driver folder>/<file>.inf": the broker's pages name a driver by its folder
        b.drivers.add(new Object[] { new Integer(Integer.parseInt(os)), new PrinterDriverInfo(type, mfr, os + "/" + type + "/" + file, mfr + " " + type) });
    }

    /** A new broker's resource folder holds the drivers of jndps/resdir: "<os type>/<printer type>.inf". */
    static void loadResourceFolder(Broker b) {
        java.net.URL url = JNDPS.class.getResource("/jndps/resdir");
        try {
            File[] systems = url == null || !"file".equals(url.getProtocol()) ? null : new File(url.toURI()).listFiles();
            for (int i = 0; systems != null && i < systems.length; i++) {
                File[] files = systems[i].listFiles();
                java.util.Arrays.sort(files);
                for (int j = 0; j < files.length; j++)
                    if (files[j].getName().toLowerCase().endsWith(".inf"))
                        addDriver(b, systems[i].getName(), files[j].getName(), new java.io.FileInputStream(files[j]));
            }
        } catch (Exception e) {
            throw new NDPSException(IO_ERROR, url + ": " + e.getMessage());
        }
    }

    static void RmsDeleteResourceFile(Object self, int tg, int ch, int acc, int res, int os, String name) {
        for (Iterator i = rms(res).drivers.iterator(); i.hasNext();) {
            Object[] d = (Object[]) i.next();
            if (((Integer) d[0]).intValue() == os && ((PrinterDriverInfo) d[1]).getName().equals(name)) {
                i.remove();
                return;
            }
        }
        throw new NDPSException(NO_SUCH_OBJECT);
    }

    static PrinterDriverInfo[] RmsGetDriverList(Object self, int tg, int ch, int acc, int res, int os) {
        List result = new ArrayList();
        for (Iterator i = rms(res).drivers.iterator(); i.hasNext();) {
            Object[] d = (Object[]) i.next();
            if (((Integer) d[0]).intValue() == os)
                result.add(d[1]);
        }
        return (PrinterDriverInfo[]) result.toArray(new PrinterDriverInfo[result.size()]);
    }

    static PrinterDriverInfo[] RmsGetDriverListFromPath(Object self, int tg, int ch, int acc, int res, int os, String path) {
        return RmsGetDriverList(self, tg, ch, acc, res, os);
    }

    static PrinterDriverInfo[] RmsGetDriverListFromCAB(Object self, int tg, int ch, int acc, int res) {
        List result = new ArrayList();
        for (Iterator i = rms(res).drivers.iterator(); i.hasNext();)
            result.add(((Object[]) i.next())[1]);
        return (PrinterDriverInfo[]) result.toArray(new PrinterDriverInfo[result.size()]);
    }

    // ---- NDPSManager ----

    static int PsmCreateRefBasedOnFQN(Object self, int tg, int ch, String fqn) throws Exception {
        context(ch);
        Manager m = (Manager) managers.get(dn(fqn));
        if (m == null)
            throw new NDPSException(NO_SUCH_OBJECT);
        int ref = ref(m);
        set(self, "accessorRef", ref);
        set(self, "psmRef", ref);
        return ref;
    }

    static void PsmCleanUp(Object self, int tg, int ch, int acc, int psm) {
        refs.remove(new Integer(acc));
    }

    static void PsmAddPrinterAgent(Object self, int tg, int ch, int acc, int psm, String name) {
        Manager m = running((Manager) get(psm, Manager.class));
        if (m.agents.containsKey(name.toUpperCase()))
            throw new NDPSException(AGENT_EXISTS);
        Agent a = new Agent();
        a.name = name;
        a.manager = m;
        put(a.attrs, Oid.NDPS_ATT_PRINTER_AGENT_NAME, name);
        put(a.attrs, Oid.NDPS_ATT_PRINTER_MANAGER_NAME, new QualifiedName(ndsName(m.dn), System.getProperty("directory.tree", "NOVELL_TREE")));
        put(a.attrs, Oid.NDPS_ATT_PRINTER_ID, new Integer(++lastPrinterId));
        put(a.attrs, Oid.NDPS_ATT_PRINTER_ENABLED, new Integer(1));
        put(a.attrs, Oid.NDPS_ATT_PRINTER_STATE, PSTATE_IDLE);
        a.attrs.put(new BasicAttribute(Oid.NDPS_ATT_PRINTER_STATE_REASONS.getString()));
        put(a.attrs, Oid.NDPS_ATT_JOB_POOL, new QualifiedName(m.volume, System.getProperty("directory.tree", "NOVELL_TREE")));
        // the agent's schedulers: first in first out (ready) and by priority
        for (int i = 5; i <= 6; i++)
            put(mod(a, Oid.NDPS_OC_SCHEDULER.getBytes(), new ObjIdent_NameOrOid(oid(i))), Oid.NDPS_ATT_SCHEDULER_ID, oid(i));
        put(a.attrs, Oid.NDPS_ATT_SCHEDULER_READY, new NameOrOid(oid(5)));
        m.agents.put(name.toUpperCase(), a);
    }

    static void PsmRemovePrinterAgent(Object self, int tg, int ch, int acc, int psm, String name) {
        Manager m = running((Manager) get(psm, Manager.class));
        Agent a = agent(m, name);
        m.agents.remove(name.toUpperCase());
        for (Iterator i = a.printers.iterator(); i.hasNext();)
            printerAgents.remove(i.next());
        a.printers.clear();
        linked(a);
    }

    static PrinterAgentInfo[] PsmListPAs(Object self, int tg, int ch, int acc, int psm) throws NamingException {
        Manager m = running((Manager) get(psm, Manager.class));
        PrinterAgentInfo[] result = new PrinterAgentInfo[m.agents.size()];
        int n = 0;
        for (Iterator i = m.agents.values().iterator(); i.hasNext();) {
            Agent a = (Agent) i.next();
            QualifiedName[] objects = new QualifiedName[a.printers.size()];
            for (int p = 0; p < objects.length; p++)
                objects[p] = new QualifiedName(ndsName((String) a.printers.get(p)), System.getProperty("directory.tree", "NOVELL_TREE"));
            Oid state = a.running ? (Oid) current(a).get(Oid.NDPS_ATT_PRINTER_STATE.getString()).getAll().next() : Oid.ID_VAL_PSTATE_SHUTDOWN;
            result[n++] = new PrinterAgentInfo(a.name, "", "", state.getBytes(), isEnabled(a), objects);
        }
        return result;
    }

    static boolean isEnabled(Agent a) {
        try {
            return ((Integer) a.attrs.get(Oid.NDPS_ATT_PRINTER_ENABLED.getString()).get()).intValue() == 1;
        } catch (NamingException e) {
            return false;
        }
    }

    static void PsmShutdown(Object self, int tg, int ch, int acc, int psm, int type) {
        Manager m = running((Manager) get(psm, Manager.class));
        m.running = false;
        status(m);
    }

    static BasicAttributes PsmGetMODObjAttrSet(Object self, int tg, int ch, int acc, int psm, byte[] oid, ObjIdentification id, Oid[] oids) {
        Manager m = running((Manager) get(psm, Manager.class));
        if (!(id instanceof ObjIdent_SimpleName))
            throw new NDPSException(NO_SUCH_OBJECT);
        return select(mod(agent(m, ((ObjIdent_SimpleName) id).getName()), oid, id), oids);
    }

    static MODObjectInfo[] PsmListMODObjects(Object self, int tg, int ch, int acc, int psm, byte[] oid, Oid[] oids) {
        Manager m = running((Manager) get(psm, Manager.class));
        List result = new ArrayList();
        if (new Oid(oid).equals(Oid.NDPS_OC_PRINTER))
            for (Iterator i = m.agents.values().iterator(); i.hasNext();) {
                Agent a = (Agent) i.next();
                result.add(new MODObjectInfo(new ObjIdent_SimpleName(a.name), Oid.NDPS_OC_PRINTER, select(current(a), oids)));
            }
        return (MODObjectInfo[]) result.toArray(new MODObjectInfo[result.size()]);
    }

    static void PsmModifyMODObjectAttrs(Object self, int tg, int ch, int acc, int psm, byte[] oid, ObjIdentification id, NamingEnumeration attrs, int count, int mod) throws NamingException {
        Manager m = running((Manager) get(psm, Manager.class));
        if (!(id instanceof ObjIdent_SimpleName))
            throw new NDPSException(NO_SUCH_OBJECT);
        modify(mod(agent(m, ((ObjIdent_SimpleName) id).getName()), oid, id), attrs, mod);
    }

    // ---- PrinterAgent ----

    static int agentRef(Object self, Agent a) throws Exception {
        int ref = ref(a);
        set(self, "accessorRef", ref);
        set(self, "printerRef", ref);
        return ref;
    }

    static int PrtCreateRefBasedOnPsm(Object self, int tg, int ch, int psm, String name) throws Exception {
        context(ch);
        return agentRef(self, agent((Manager) get(psm, Manager.class), name));
    }

    static int PrtCreateRefBasedOnFQN(Object self, int tg, int ch, String fqn) throws Exception {
        context(ch);
        Agent a = (Agent) printerAgents.get(dn(fqn));
        if (a == null)
            throw new NDPSException(NOT_A_PRINTER);
        return agentRef(self, a);
    }

    static int PrtCreateRefBasedOnAddr(Object self, int tg, int ch, String name, int type, byte[] addr, int length) throws Exception {
        context(ch);
        for (Iterator m = managers.values().iterator(); m.hasNext();) {
            Agent a = (Agent) ((Manager) m.next()).agents.get(name.toUpperCase());
            if (a != null)
                return agentRef(self, a);
        }
        throw new NDPSException(NO_SUCH_OBJECT);
    }

    static void PrtCleanUp(Object self, int tg, int ch, int acc, int prt) {
        refs.remove(new Integer(acc));
    }

    static Agent agent(int ref) {
        return running((Agent) get(ref, Agent.class));
    }

    static BasicAttributes PrtGetAttributeSet(Object self, int tg, int ch, int acc, int prt, Oid[] oids) {
        return select(current(agent(prt)), oids);
    }

    static BasicAttributes PrtGetStatus(Object self, int tg, int ch, int acc, int prt) {
        return select(current(agent(prt)), new Oid[] { Oid.NDPS_ATT_PRINTER_STATE, Oid.NDPS_ATT_PRINTER_STATE_REASONS,
            Oid.NDPS_ATT_PRINTER_ENABLED, Oid.NDPS_ATT_PRT_JOBS_ACTIVE_COUNT, Oid.NDPS_ATT_PRT_JOBS_SCHED_COUNT });
    }

    static void PrtModifyAttrs(Object self, int tg, int ch, int acc, int prt, NamingEnumeration attrs, int count, int mod) throws NamingException {
        modify(agent(prt).attrs, attrs, mod);
    }

    static void PrtModifyAttrsWithModItem(Object self, int tg, int ch, int acc, int prt, ModificationItem[] items) throws NamingException {
        modify(agent(prt).attrs, items);
    }

    static BasicAttributes PrtGetMODObjAttrSet(Object self, int tg, int ch, int acc, int prt, byte[] oid, ObjIdentification id, Oid[] oids) {
        return select(mod(agent(prt), oid, id), oids);
    }

    static void PrtCreateMODObject(Object self, int tg, int ch, int acc, int prt, byte[] oid, ObjIdentification id, boolean reserved, NamingEnumeration attrs, int count) throws NamingException {
        Agent a = agent(prt);
        String key = new Oid(oid).getString() + "|" + id.getString();
        if (a.mods.containsKey(key) || new Oid(oid).equals(Oid.NDPS_OC_PRINTER))
            throw new NDPSException(OBJECT_EXISTS);
        modify(mod(a, oid, id), attrs, 1);
    }

    static void PrtDeleteMODObject(Object self, int tg, int ch, int acc, int prt, byte[] oid, ObjIdentification id) {
        agent(prt).modIds.remove(new Oid(oid).getString() + "|" + id.getString());
        if (agent(prt).mods.remove(new Oid(oid).getString() + "|" + id.getString()) == null)
            throw new NDPSException(NO_SUCH_OBJECT);
    }

    static void PrtModifyMODObjectAttrs(Object self, int tg, int ch, int acc, int prt, byte[] oid, ObjIdentification id, NamingEnumeration attrs, int count, int mod) throws NamingException {
        modify(mod(agent(prt), oid, id), attrs, mod);
    }

    static MODObjectInfo[] PrtListMODObjects(Object self, int tg, int ch, int acc, int prt, byte[] oid, Oid[] oids) {
        Agent a = agent(prt);
        String prefix = new Oid(oid).getString() + "|";
        List result = new ArrayList();
        for (Iterator i = a.mods.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            if (((String) e.getKey()).startsWith(prefix))
                result.add(new MODObjectInfo((ObjIdentification) a.modIds.get(e.getKey()), new Oid(oid),
                    select((BasicAttributes) e.getValue(), oids)));
        }
        return (MODObjectInfo[]) result.toArray(new MODObjectInfo[result.size()]);
    }

    /** Input (paused: enabled 0) and output (paused state) of the printer. */
    static void PrtControl(Object self, int tg, int ch, int acc, int prt, byte[] data) {
        Agent a = agent(prt);
        Oid control = new Oid(data);
        if (control.equals(Oid.NDPS_VAL_DEV_CTRL_PAUSE_INPUT))
            put(a.attrs, Oid.NDPS_ATT_PRINTER_ENABLED, new Integer(0));
        else if (control.equals(Oid.NDPS_VAL_DEV_CTRL_RESUME_INPUT))
            put(a.attrs, Oid.NDPS_ATT_PRINTER_ENABLED, new Integer(1));
        else if (control.equals(Oid.NDPS_VAL_DEV_CTRL_PAUSE_OUTPUT))
            put(a.attrs, Oid.NDPS_ATT_PRINTER_STATE, Oid.ID_VAL_PSTATE_PAUSED);
        else if (control.equals(Oid.NDPS_VAL_DEV_CTRL_RESUME_OUTPUT))
            put(a.attrs, Oid.NDPS_ATT_PRINTER_STATE, PSTATE_IDLE);
        else
            throw new NDPSException(UNKNOWN_OID);
    }

    static void PrtShutdownPA(Object self, int tg, int ch, int acc, int prt, int mode) {
        Agent a = agent(prt);
        if (mode == PrinterAgent.NWDP_SHUTDOWN_IMMEDIATE)
            a.jobs.clear();
        a.running = false;
    }

    static void PrtStartupPA(Object self, int tg, int ch, int acc, int prt) throws NamingException {
        Agent a = (Agent) get(prt, Agent.class);
        running(a.manager);
        a.running = true;
        put(a.attrs, Oid.NDPS_ATT_PRINTER_STATE, PSTATE_IDLE);
        gatewayAddress(ch, a);
    }

    /** The gateway the agent loads ("NDPSGW PORT=LPR HOSTADDRESS=a.b.c.d ...") gives its printer objects that IP address (LPR port 515). */
    static void gatewayAddress(int ch, Agent a) throws NamingException {
        javax.naming.directory.Attribute exec = a.attrs.get(Oid.NDPS_ATT_PDS_EXEC_AND_PARAMS.getString());
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("HOSTADDRESS=(\\d+)\\.(\\d+)\\.(\\d+)\\.(\\d+)")
            .matcher(exec == null ? "" : String.valueOf(exec.size() > 0 ? exec.get() : ""));
        if (!m.find())
            return;
        byte[] ip = new byte[4];
        for (int i = 0; i < 4; i++)
            ip[i] = (byte) Integer.parseInt(m.group(i + 1));
        for (Iterator i = a.printers.iterator(); i.hasNext();)
            modifyEntry(ch, (String) i.next(), "networkAddress", "1#0203" + com.novell.admin.ns.NSUtil.toHexString(ip));
    }

    /** The agent's printer objects: its name aliases, and its manager's map of printer objects to agents. */
    static void linked(Agent a) {
        BasicAttribute aliases = new BasicAttribute(Oid.NDPS_ATT_PRINTER_NAME_ALIASES.getString());
        for (Iterator i = a.printers.iterator(); i.hasNext();)
            aliases.add(new QualifiedName(ndsName((String) i.next()), System.getProperty("directory.tree", "NOVELL_TREE")));
        a.attrs.put(aliases);
        BasicAttributes managerAttrs = (BasicAttributes) objectAttrs.get(a.manager.dn);
        if (managerAttrs == null)
            return;
        BasicAttribute map = new BasicAttribute(Oid.NDPS_ATT_NDS_PRT_TO_PA_ID_MAPS.getString());
        for (Iterator m = a.manager.agents.values().iterator(); m.hasNext();)
            for (Iterator i = ((Agent) m.next()).printers.iterator(); i.hasNext();)
                map.add(new TypedName(ndsName((String) i.next()), 0, 0));
        managerAttrs.put(map);
    }

    /** Links printer objects (comma-separated names) to the agent: their PSM and agent name attributes. */
    static void PrtAddPrinterObjToPA(Object self, int tg, int ch, int acc, int prt, String names) {
        Agent a = agent(prt);
        String[] fqns = names.split(",");
        for (int i = 0; i < fqns.length; i++) {
            String dn = dn(fqns[i].trim());
            modifyEntry(ch, dn, "psmName", a.manager.dn);
            try {
                modifyEntry(ch, dn, "printerAgentName", a.name.getBytes("UTF-16LE"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e.toString());
            }
            a.printers.add(dn);
            printerAgents.put(dn, a);
        }
        linked(a);
    }

    static void PrtRemovePrinterObjFromPA(Object self, int tg, int ch, int acc, int prt, String names) {
        Agent a = agent(prt);
        String[] fqns = names.split(",");
        for (int i = 0; i < fqns.length; i++) {
            String dn = dn(fqns[i].trim());
            if (!a.printers.remove(dn))
                throw new NDPSException(NO_SUCH_OBJECT);
            printerAgents.remove(dn);
            modifyEntry(ch, dn, "psmName", null);
            modifyEntry(ch, dn, "printerAgentName", null);
        }
        linked(a);
    }

    static JobInfo[] PrtListJobs(Object self, int tg, int ch, int acc, int prt, boolean all) {
        Agent a = agent(prt);
        String user = ndsName(String.valueOf(context(ch).getUserDN()));
        List result = new ArrayList();
        for (int i = 0; i < a.jobs.size(); i++) {
            Job j = (Job) a.jobs.get(i);
            if (all || j.owner.equalsIgnoreCase(user))
                result.add(new JobInfo(j.id, i + 1, j.size, j.time, j.name, j.owner, j.state));
        }
        return (JobInfo[]) result.toArray(new JobInfo[result.size()]);
    }

    static void PrtDeleteAllJobs(Object self, int tg, int ch, int acc, int prt, int flag) {
        Agent a = agent(prt);
        String user = ndsName(String.valueOf(context(ch).getUserDN()));
        for (Iterator i = a.jobs.iterator(); i.hasNext();)
            if (((Job) i.next()).owner.equalsIgnoreCase(user) || flag == PrinterAgent.NWDP_FLG_REMOVE_ALL_JOBS)
                i.remove();
    }

    static EventHandlingProfile[] PrtListProfiles(Object self, int tg, int ch, int acc, int prt) {
        List profiles = agent(prt).profiles;
        return (EventHandlingProfile[]) profiles.toArray(new EventHandlingProfile[profiles.size()]);
    }

    static EventHandlingProfile withId(int id, EventHandlingProfile p) {
        return new EventHandlingProfile(id, p.getPersistence(), p.getLanguageId(), p.getConsumerName(), p.getDeliveryAddress(), p.getEventObjectSet());
    }

    static void PrtAddProfile(Object self, int tg, int ch, int acc, int prt, EventHandlingProfile profile) {
        Agent a = agent(prt);
        int id = 1;
        for (Iterator i = a.profiles.iterator(); i.hasNext();)
            id = Math.max(id, ((EventHandlingProfile) i.next()).getProfileId() + 1);
        a.profiles.add(withId(id, profile));
    }

    static int profile(Agent a, int id) {
        for (int i = 0; i < a.profiles.size(); i++)
            if (((EventHandlingProfile) a.profiles.get(i)).getProfileId() == id)
                return i;
        throw new NDPSException(NO_SUCH_OBJECT);
    }

    static void PrtModifyProfile(Object self, int tg, int ch, int acc, int prt, EventHandlingProfile profile) {
        Agent a = agent(prt);
        a.profiles.set(profile(a, profile.getProfileId()), withId(profile.getProfileId(), profile));
    }

    static void PrtRemoveProfile(Object self, int tg, int ch, int acc, int prt, int id) {
        Agent a = agent(prt);
        a.profiles.remove(profile(a, id));
    }

    /** No events are sent by the stand-in, so it supports none. */
    static NotifySupportedEventsObject[] PrtGetSupportedEvents(Object self, int tg, int ch, int acc, int prt) {
        agent(prt);
        return new NotifySupportedEventsObject[0];
    }

    // ---- JobObject and DocObject ----

    static int JobCreateRefBasedOnJobId(Object self, int tg, int ch, int acc, int prt, int jobId) throws Exception {
        Job j = job(agent(prt), jobId);
        int ref = ref(j);
        set(self, "jobRef", ref);
        return ref;
    }

    static Job job(int ref) {
        Job j = (Job) get(ref, Job.class);
        if (!j.agent.jobs.contains(j))
            throw new NDPSException(NO_SUCH_JOB);
        running(j.agent);
        return j;
    }

    static void JobPause(Object self, int tg, int ch, int acc, int jobRef) {
        Job j = job(jobRef);
        j.state = JOB_HELD;
        put(j.attrs, Oid.NDPS_ATT_JOB_HOLD, new Integer(1));
    }

    static void JobResume(Object self, int tg, int ch, int acc, int jobRef) {
        Job j = job(jobRef);
        j.state = JOB_PENDING;
        put(j.attrs, Oid.NDPS_ATT_JOB_HOLD, new Integer(0));
    }

    static void JobInterrupt(Object self, int tg, int ch, int acc, int jobRef) {
        job(jobRef).state = JOB_INTERRUPTED;
    }

    static void JobCancel(Object self, int tg, int ch, int acc, int jobRef, int option) {
        Job j = job(jobRef);
        j.agent.jobs.remove(j);
    }

    static void JobPromote(Object self, int tg, int ch, int acc, int jobRef) {
        Job j = job(jobRef);
        j.agent.jobs.remove(j);
        j.agent.jobs.add(0, j);
    }

    static void JobReorder(Object self, int tg, int ch, int acc, int jobRef, int position) {
        Job j = job(jobRef);
        j.agent.jobs.remove(j);
        j.agent.jobs.add(Math.max(0, Math.min(position - 1, j.agent.jobs.size())), j);
    }

    static void JobCopy(Object self, int tg, int ch, int acc, int jobRef, int prt) {
        Job j = job(jobRef);
        Agent dest = agent(prt);
        Job copy = new Job();
        copy.id = ++lastJob;
        copy.name = j.name;
        copy.owner = j.owner;
        copy.size = j.size;
        copy.time = j.time;
        copy.attrs = (BasicAttributes) j.attrs.clone();
        copy.agent = dest;
        copy.docs.addAll(j.docs);
        dest.jobs.add(copy);
    }

    static void JobMove(Object self, int tg, int ch, int acc, int jobRef, int prt) {
        Job j = job(jobRef);
        Agent dest = agent(prt);
        j.agent.jobs.remove(j);
        j.agent = dest;
        dest.jobs.add(j);
    }

    static BasicAttributes JobGetAttributeSet(Object self, int tg, int ch, int acc, int jobRef, Oid[] oids) {
        return select(job(jobRef).attrs, oids);
    }

    static void JobModifyAttrs(Object self, int tg, int ch, int acc, int jobRef, NamingEnumeration attrs, int count, int mod) throws NamingException {
        modify(job(jobRef).attrs, attrs, mod);
    }

    static void JobModifyAttrsWithModItem(Object self, int tg, int ch, int acc, int jobRef, ModificationItem[] items) throws NamingException {
        modify(job(jobRef).attrs, items);
    }

    static int DocCreateRefBasedOnDocId(Object self, int tg, int ch, int acc, int jobRef, int docId) throws Exception {
        Job j = job(jobRef);
        if (docId < 1 || docId > j.docs.size())
            throw new NDPSException(NO_SUCH_DOCUMENT);
        int ref = ref(j.docs.get(docId - 1));
        set(self, "docRef", ref);
        return ref;
    }

    static Doc doc(int ref) {
        Doc d = (Doc) get(ref, Doc.class);
        if (!d.job.docs.contains(d))
            throw new NDPSException(NO_SUCH_DOCUMENT);
        return d;
    }

    static void DocCancel(Object self, int tg, int ch, int acc, int docRef) {
        Doc d = doc(docRef);
        d.job.docs.remove(d);
    }

    static BasicAttributes DocGetAttributeSet(Object self, int tg, int ch, int acc, int docRef, Oid[] oids) {
        return select(doc(docRef).attrs, oids);
    }

    static void DocModifyAttrs(Object self, int tg, int ch, int acc, int docRef, NamingEnumeration attrs, int count, int mod) throws NamingException {
        modify(doc(docRef).attrs, attrs, mod);
    }

    static void DocModifyAttrsWithModItem(Object self, int tg, int ch, int acc, int docRef, ModificationItem[] items) throws NamingException {
        modify(doc(docRef).attrs, items);
    }
}
