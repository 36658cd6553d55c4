package com.novell.nss.c1common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.PropertyBook;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.util.objectentryselector.ObjectEntrySelector;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * The state the storage snap-ins share: the tree, context and server being administered, the
 * console shell and directory name space, and the helpers for sizes, dates and directory objects.
 * StorageMain and LinkMain build on it.
 */
public class nssC1LibMain
{
	/**
	 * These are static, so every snap-in in the console reads and changes the same shell, name
	 * space, server and selection. A change made by one is seen by all.
	 */
	public static Shell shell = null;
	public static NDSNamespace ndsNS = null;
	public static ObjectEntry currentOE = null;
	public static PropertyBook currentPropertyBook = null;

	public static String myServerName = null;
	public static String myContextName = null;
	public static String myTreeName = null;
	/**
	 * Cached list of VLDB replica servers. writeAttribute refreshes it after a successful
	 * DFS-Hosts write.
	 */
	public static Vector myVLDBReplicaServers = null;

	public static boolean isNSSAvailable = false;
	public static boolean serverInitialized = false;
	public static int numServerProperties = 0;

	private static boolean connectedFlag = false;
	/**
	 * Starts true so the first server chosen counts as new. Code here only sets it to true, when
	 * the server name changes; only setNewServerFlag clears it.
	 */
	private static boolean newServerFlag = true;

	/**
	 * The index is the number the server is sent for a name space: DOS 0, MAC 1, NFS 2, LONG 3.
	 * Reordering the array changes what is sent.
	 */
	private static final String[] NAMESPACES = { "DOS", "MAC", "NFS", "LONG" };
	/**
	 * The index is the unit's power of 1024: bytes 0, KB 1, MB 2, GB 3, TB 4. getPowerInt,
	 * getSizeString and getSizeFromPower depend on this order.
	 */
	private static final String[] POWER_KEYS = { "byteString", "kbString", "mbString", "gbString", "tbString" };

	public static String getServerName() { return myServerName; }
	public static void setServerName(String name) { myServerName = name; }
	public static String getTreeName() { return myTreeName; }
	public static void setTreeName(String name) { myTreeName = name; }
	public static String getContextName() { return myContextName; }
	public static void setContextName(String name) { myContextName = name; }
	public static boolean getConnectedFlag() { return connectedFlag; }
	public static void setConnectedFlag(boolean flag) { connectedFlag = flag; }
	public static boolean getNewServerFlag() { return newServerFlag; }
	public static void setNewServerFlag(boolean flag) { newServerFlag = flag; }

	/**
	 * Take the tree, context and server from the object selected in the console's tree (a server
	 * or cluster object) and return the selected object's class name ("" when nothing is selected).
	 */
	public static String updateMembersFromTreeSelection()
	{
		// With no shell the selection counts as empty.
		ObjectEntry sel = (shell == null) ? null : shell.getTreeSelection();
		if (sel == null)
			return "";
		String type = sel.getObjectType().getName();
		// Only server and cluster objects change the administered server. Any other type is just
		// returned.
		if (type.equalsIgnoreCase("NCP Server") || type.equalsIgnoreCase("NCS:NetWare Cluster"))
			setServerFromEntry(sel);
		return type;
	}

	private static void setServerFromEntry(ObjectEntry servOE)
	{
		String fqn = NSSTools.getFqnFromFullName(servOE.getFullName());
		int dot = fqn.indexOf('.');
		// This compares before myServerName is overwritten and ignores case, so selecting the same
		// server again does not mark it new.
		if (!servOE.getName().equalsIgnoreCase(myServerName))
			newServerFlag = true;
		currentOE = servOE;
		myServerName = servOE.getName();
		// The context is everything after the first dot of the distinguished name. A name without
		// a dot gives an empty context.
		myContextName = (dot < 0) ? "" : fqn.substring(dot + 1);
		myTreeName = servOE.getRoot().getName();
	}

	/** The directory object of the server being administered, null if it is not found. */
	public static ObjectEntry getServerOE()
	{
		if (ndsNS == null || myServerName == null)
			return null;
		try {
			// Looked up as tree/server.context: tree "T", server "SRV1", context "org" gives
			// "T/SRV1.org". With no context the server name stands alone.
			String name = (myContextName == null || myContextName.length() == 0) ? myServerName : myServerName + "." + myContextName;
			return ndsNS.getObjectEntry(myTreeName + "/" + name);
		} catch (SPIException e) {
			// A lookup failure reads the same as no server: null.
			return null;
		}
	}

	/** The tree's root object. */
	public static ObjectEntry getTreeOE()
	{
		ObjectEntry servOE = getServerOE();
		// When the server object cannot be found, the selected object is used instead, and that
		// may itself be null.
		return (servOE == null) ? currentOE : servOE.getRoot();
	}

	public static boolean isAuthenticated()
	{
		// Any failure counts as not authenticated, including a name space that is not an
		// AuthenticationNamespace.
		try {
			return ((AuthenticationNamespace)ndsNS).getAuthenticatedIdentity(getTreeOE()) != null;
		} catch (Exception e) {
			return false;
		}
	}

	/** Make the server (or the server holding the volume) the one administered and find out whether it runs NSS. */
	public static void initServer(ObjectEntry servOE)
	{
		String type = servOE.getObjectType().getName();
		// Anything other than a server or cluster is taken to be a volume or pool, and its host
		// server is used.
		if (!type.equalsIgnoreCase("NCP Server") && !type.equalsIgnoreCase("NCS:NetWare Cluster")) {
			// a volume or pool object: its host server
			CheckIfServerRunningNSS(servOE);
			return;
		}
		setServerFromEntry(servOE);
		// Must follow setServerFromEntry, because the check uses the server fields set there.
		isNSSAvailable = BuildC1ServerMessage.isNSSAvailable();
	}

	/**
	 * Find out whether the server runs NSS: the server holding the given volume object, or the
	 * current server when none is given.
	 */
	public static void CheckIfServerRunningNSS(ObjectEntry oe)
	{
		if (oe != null) {
			String host = getAttributeString(oe, "Host Server");
			if (host != null) {
				// The Host Server value is split at its first dot: "SRV1.org.acme" gives server
				// "SRV1" and context "org.acme". The tree comes from the volume object's root.
				// Without the attribute the current server stays.
				String hostName = host.indexOf('.') < 0 ? host : host.substring(0, host.indexOf('.'));
				if (!hostName.equalsIgnoreCase(myServerName))
					newServerFlag = true;
				myServerName = hostName;
				myContextName = host.indexOf('.') < 0 ? "" : host.substring(host.indexOf('.') + 1);
				myTreeName = oe.getRoot().getName();
			}
		}
		// With no server name known, the answer is false without asking the server.
		isNSSAvailable = (myServerName != null) && BuildC1ServerMessage.isNSSAvailable();
	}

	/** The first value of a directory attribute as text, null if there is none. */
	private static String getAttributeString(ObjectEntry oe, String attrName)
	{
		try {
			ObjectAttribute[] attrs = ((AdminNamespace)ndsNS).getAttributes(oe, new String[] { attrName });
			if (attrs == null || attrs.length == 0 || attrs[0] == null)
				return null;
			Enumeration values = attrs[0].getValueComponents();
			// Only the first value is read. A missing attribute, no value or any failure gives
			// null.
			return values.hasMoreElements() ? values.nextElement().toString() : null;
		} catch (Exception e) {
			return null;
		}
	}

	/** The storage resource (volume name on its server) of a volume object. */
	public static String getHostResourceFromNDS(ObjectEntry oe)
	{
		String res = getAttributeString(oe, "Host Resource Name");
		// Without Host Resource Name the object name is used, cut after its first underscore:
		// "SRV1_VOL1" gives "VOL1", and "VOL1" stays as it is.
		if (res == null) {
			res = oe.getName();
			if (res.indexOf('_') >= 0)
				res = res.substring(res.indexOf('_') + 1);
		}
		return res;
	}

	private static ObjectEntry findVolumeObject(String volName)
	{
		try {
			String name = (myContextName == null || myContextName.length() == 0) ? volName : volName + "." + myContextName;
			return ndsNS.getObjectEntry(myTreeName + "/" + name);
		} catch (Exception e) {
			return null;
		}
	}

	/** The DFS GUID of a volume's directory object, null if it has none. */
	public static String getDFSGuidFromNDS(String volTreeName)
	{
		ObjectEntry oe = findVolumeObject(volTreeName);
		return (oe == null) ? null : getAttributeString(oe, "DFS-Volume-Guid");
	}

	/** Delete a volume's or pool's directory object. */
	public static void deleteFromNDS(String name)
	{
		// The plain name is tried first, then the server_name form ("VOL1", then "SRV1_VOL1"). If
		// neither is found, nothing is deleted and nothing is reported.
		ObjectEntry oe = findVolumeObject(name);
		if (oe == null)
			oe = findVolumeObject(myServerName + "_" + name);
		if (oe == null)
			return;
		try {
			((AdminNamespace)ndsNS).delete(oe);
		} catch (Exception e) {
			// A failed delete is only printed; the caller is not told.
			System.out.println("deleteFromNDS - could not delete " + name);
		}
	}

	/** Let the user pick one object of the given classes below the named container or tree. */
	public static ObjectEntry selectObject(String base, String[] classes)
	{
		ObjectType[] types = new ObjectType[classes.length];
		for (int i = 0; i < classes.length; i++)
			types[i] = new ObjectType(classes[i], ndsNS, false);
		ObjectEntrySelector sel = new ObjectEntrySelector(shell == null ? null : shell.getShellFrame());
		sel.setFilter("*", types);
		try {
			// If the base cannot be looked up, the selector starts at the selected object instead.
			sel.setInitialContext(ndsNS.getObjectEntry(base));
		} catch (Exception e) {
			sel.setInitialContext(currentOE);
		}
		sel.setSelectionMode(0);
		sel.show();
		ObjectEntry[] picked = sel.getSelectedObjectEntries();
		// Only the first choice is returned. A cancelled or empty selection gives null.
		return (picked == null || picked.length == 0) ? null : picked[0];
	}

	public static Vector getVLDBReplicaServers()
	{
		// Created on first use, so callers always get a list, never null.
		if (myVLDBReplicaServers == null)
			myVLDBReplicaServers = new Vector();
		return myVLDBReplicaServers;
	}

	public static void setVLDBReplicaServersFromVector(Vector servers)
	{
		// Cloned, so later changes to the caller's Vector do not change the stored list. The clone
		// is shallow and shares the elements.
		myVLDBReplicaServers = (Vector)servers.clone();
	}

	/** Write the list of VLDB replica servers into the container's DFS hosts attribute. */
	public static boolean modifyDFSHostsAttribute(ObjectEntry containerOE, Vector replicaList)
	{
		return writeAttribute(containerOE, "DFS-Hosts", replicaList);
	}

	/** Write the VLDB replica servers and the replication flags onto the management container. */
	public static boolean setDFSAttributes(ObjectEntry containerOE, Vector replicaList, String flags)
	{
		Vector flagList = new Vector();
		flagList.addElement(flags);
		// && stops after a failed hosts write, so the flags are then not written. A successful
		// hosts write followed by a failed flags write leaves the hosts changed.
		return writeAttribute(containerOE, "DFS-Hosts", replicaList) && writeAttribute(containerOE, "DFS-Flags", flagList);
	}

	private static boolean writeAttribute(ObjectEntry oe, String attrName, Vector values)
	{
		try {
			ObjectAttribute attr = ndsNS.getAttribute(oe, attrName);
			if (attr == null)
				attr = new ObjectAttribute(ndsNS.getAttributeDefinition(oe, attrName));
			// All old values are replaced, so an empty Vector clears the attribute. Elements must
			// be Strings; otherwise the cast fails and false is returned.
			attr.removeAllComponents();
			for (int i = 0; i < values.size(); i++)
				attr.addComponent(new StringValue((String)values.elementAt(i)));
			ndsNS.setAttribute(oe, attr);
			// The cached replica list follows DFS-Hosts only after the write has succeeded.
			if (attrName.equals("DFS-Hosts"))
				myVLDBReplicaServers = (Vector)values.clone();
			return true;
		} catch (Exception e) {
			System.out.println("writeAttribute - could not write " + attrName + ": " + e);
			return false;
		}
	}

	/** The number the server uses for a name space name (DOS, MAC, NFS, LONG), -1 if unknown. */
	public static int getNSSNamespaceInt(String ns)
	{
		for (int i = 0; i < NAMESPACES.length; i++)
			if (NAMESPACES[i].equalsIgnoreCase(ns))
				return i;
		return -1;
	}

	/** The directory part of the path the console's tree selection names (e.g. "VOL1:/dir"). */
	public static String getDirectoryPath()
	{
		String name = getDirectoryName();
		int idx = name.indexOf(':');
		// "VOL1:/dir" gives "/dir". A name without ':' is returned whole.
		return (idx < 0) ? name : name.substring(idx + 1);
	}

	/** The volume:path name of the object selected in the console's tree. */
	public static String getDirectoryName()
	{
		ObjectEntry sel = (shell == null) ? null : shell.getTreeSelection();
		if (sel == null)
			return "";
		StringBuffer path = new StringBuffer();
		ObjectEntry e = sel;
		// Walks up to the enclosing volume, putting each name in front: "b" under "a" under VOL1
		// gives "VOL1:/a/b". The volume part is its Host Resource Name, not its object name.
		while (e != null && !e.getObjectType().getName().equalsIgnoreCase("Volume")) {
			path.insert(0, "/" + e.getName());
			e = e.getParent();
		}
		if (e == null)
			return sel.getName() + ":/";
		return getHostResourceFromNDS(e) + ":" + (path.length() == 0 ? "/" : path.toString());
	}

	/** The unformatted (server order) GUID text of a formatted GUID. */
	public static StringBuffer getNSSUnFormattedGUID(String guid)
	{
		StringBuffer buf = new StringBuffer();
		// Only '-' characters are dropped; the rest keep their order and case. "12ab-34" gives
		// "12ab34".
		for (int i = 0; i < guid.length(); i++)
			if (guid.charAt(i) != '-')
				buf.append(guid.charAt(i));
		return buf;
	}

	public static String toHexString(long value)
	{
		return Long.toHexString(value).toUpperCase();
	}

	/** A time in seconds since 1970 (the server's form) as a date; "" if there is none. */
	public static String changeToDateFormat(String seconds, boolean dateOnly)
	{
		if (seconds == null || seconds.length() == 0)
			return "";
		long secs;
		try {
			secs = Long.parseLong(seconds.trim());
		} catch (NumberFormatException e) {
			// Text that is not a number is returned unchanged.
			return seconds;
		}
		// 0 means no time and gives "".
		if (secs == 0)
			return "";
		// Seconds become milliseconds. The date is formatted in the default locale and time zone.
		Date d = new Date(secs * 1000L);
		return dateOnly ? DateFormat.getDateInstance().format(d) : DateFormat.getDateTimeInstance().format(d);
	}

	/** The names of the size units: bytes, KB, MB, GB, TB. */
	public static Vector getPowerStrings()
	{
		Vector list = new Vector();
		for (int i = 0; i < POWER_KEYS.length; i++)
			list.addElement(NSSTools.getString(POWER_KEYS[i]));
		return list;
	}

	/** The power of 1024 of a size unit name, 0 for an unknown one. */
	public static int getPowerInt(String power)
	{
		Vector list = getPowerStrings();
		for (int i = 0; i < list.size(); i++)
			if (((String)list.elementAt(i)).equalsIgnoreCase(power == null ? "" : power.trim()))
				return i;
		return 0;
	}

	/** The unit name at the end of a size text such as "12.5 MB". */
	public static String getStringPower(String sizeString)
	{
		if (sizeString == null)
			return NSSTools.getString("byteString");
		String s = sizeString.trim();
		int idx = s.lastIndexOf(' ');
		// The unit is the text after the last space: "12.5 MB" gives "MB". Text without a space
		// counts as bytes.
		return (idx < 0) ? NSSTools.getString("byteString") : s.substring(idx + 1);
	}

	public static long convertSizeToBytes(double size, int power)
	{
		// The result is truncated toward zero: 1.5 at power 1 gives 1536, and 0.4 bytes gives 0.
		// Results beyond the long range become Long.MAX_VALUE.
		return (long)(size * Math.pow(1024, power));
	}

	/** A size in bytes in the unit toPower (fromPower being the unit of the count given, bytes). */
	public static double getSizeFromPower(long size, String fromPower, String toPower)
	{
		// The exponent is the difference of the powers. 1572864 from bytes (0) to MB (2) divides
		// by 1024^2, giving 1.5.
		int exp = getPowerInt(toPower) - getPowerInt(fromPower);
		return size / Math.pow(1024, exp);
	}

	public static String formatDoubleToString(double value, boolean twoDecimals)
	{
		NumberFormat nf = NumberFormat.getInstance();
		// No grouping separators and at most two fraction digits, rounded, with no trailing zeros:
		// 1536.256 gives "1536.26" and 1.5 gives "1.5".
		nf.setGroupingUsed(false);
		nf.setMaximumFractionDigits(twoDecimals ? 2 : 0);
		return nf.format(value);
	}

	/** A size in the largest unit that keeps it at least 1: "12.5 MB". */
	public static String getSizeString(String size, String fromPower)
	{
		long bytes = convertSizeToBytes(parseSize(size), getPowerInt(fromPower));
		Vector list = getPowerStrings();
		int p = 0;
		// Steps up while the size reaches the next unit, stopping at TB. 1572864 bytes passes 1024
		// and 1048576 but not 1024^3, giving "1.5 MB".
		while (p < list.size() - 1 && bytes >= Math.pow(1024, p + 1))
			p++;
		return formatDoubleToString(bytes / Math.pow(1024, p), true) + " " + list.elementAt(p);
	}

	/** A size in the given unit: "12.5 MB". */
	public static String getSizeString(String size, String fromPower, String toPower)
	{
		long bytes = convertSizeToBytes(parseSize(size), getPowerInt(fromPower));
		// The result is labelled with toPower as given. An unknown toPower converts to bytes but
		// still carries that label.
		return formatDoubleToString(getSizeFromPower(bytes, NSSTools.getString("byteString"), toPower), true) + " " + toPower;
	}

	private static double parseSize(String size)
	{
		try {
			return Double.parseDouble(size.trim());
		} catch (Exception e) {
			// Null or unparsable text counts as 0.
			return 0;
		}
	}

	/** part as a percentage of whole, "12.5%". */
	public static String getPercentString(long part, long whole)
	{
		// A whole of 0 gives "0%" instead of dividing by zero. 1 of 8 gives "12.5%".
		double pct = (whole == 0) ? 0 : (part * 100.0) / whole;
		return formatDoubleToString(pct, true) + "%";
	}

	/** Put an editor taking whole numbers only into the table's cells. */
	public static NumberCellEditor setUpIntegerEditor(JTable table)
	{
		final NumberCellEditor field = new NumberCellEditor(0, 5);
		field.setHorizontalAlignment(NumberCellEditor.RIGHT);
		DefaultCellEditor editor = new DefaultCellEditor(field) {
			public Object getCellEditorValue() {
				// The table receives the edited value as an Integer.
				return Integer.valueOf(field.getValue());
			}
		};
		// Also registered for Object, so every column without a more specific editor edits whole
		// numbers.
		table.setDefaultEditor(Integer.class, editor);
		table.setDefaultEditor(Object.class, editor);
		return field;
	}
}
