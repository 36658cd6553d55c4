/*
 * Keeps the console's NFS namespace as a static, in-memory model: a Vector of top-level server
 * entries, and a Hashtable that maps each entry's name to a Vector of its child entries. The first
 * instance built sets up all shared statics (namespace, object types, model and admin connection),
 * and later instances return at once. The console reads the roots through getInitialObjectEntries
 * and the children through getChildren and getChildContainers, while addChild, deleteEntry and
 * deleteAll change the model. Children are keyed only by their parent's name, so two entries with
 * one name share a child list.
 */
package com.novell.admin.nfs;

import com.novell.admin.nfs.comm.AdministeredServer;
import com.novell.application.console.snapin.DefaultObjectEntryEnumeration;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.Registration;
import com.novell.application.console.snapin.RegistrationItem;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.snapin.SnapinException;
import com.novell.application.console.snapin.scope.GlobalScope;
import com.novell.utility.nmsgbox.NMsgBox;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The NFS namespace: the administered server with its Exports (exported directories) and
 * Imports. The model is kept here: the servers in nfsmodel, each entry's children by its name.
 */
public class NFS implements NamespaceSnapin, Registration, Snapin
{
	public static final String UNIQUE_ID = "com.novell.admin.nfs";

	public static Shell shell;
	public static AdministeredServer admnServ;
	public static NFS namespace;
	public static ObjectType server, exports, exporteddir, imports, importeddir;
	/** The servers (ObjectEntry) of the namespace. */
	public static Vector nfsmodel = new Vector();
	/** Children (Vector of ObjectEntry) by their parent's name. */
	static Hashtable children = new Hashtable();

	public NFS()
	{
		// Only the first instance initializes, so the object types and the single server entry are
		// made once.
		if (namespace != null)
			return;
		namespace = this;
		server = new ObjectType(NamespaceRes.getString("Server"), this, true);
		exports = new ObjectType(NamespaceRes.getString("Exports"), this, true);
		exporteddir = new ObjectType(NamespaceRes.getString("ExportedDir"), this, false);
		imports = new ObjectType(NamespaceRes.getString("Imports"), this, true);
		importeddir = new ObjectType(NamespaceRes.getString("ImportedDir"), this, false);
		// The entry's name is AdministeredServer.ServerName, taken from the nfs.server setting.
		nfsmodel.addElement(new ObjectEntry(AdministeredServer.ServerName, server));
		// A failed connection is only logged and leaves admnServ null, and handleIOException later
		// creates it anew.
		try
		{
			admnServ = new AdministeredServer();
		}
		catch (IOException e)
		{
			System.err.println("nfs: no admin service: " + e);
		}
	}

	public RegistrationItem[] getRegistration()
	{
		return new RegistrationItem[] {
			new RegistrationItem(new GlobalScope(Shell.SNAPIN_NAMESPACE), getClass().getName()) };
	}

	public String getSnapinName()
	{
		return NamespaceRes.getString("NFS");
	}

	public String getSnapinDescription()
	{
		return NamespaceRes.getString("NFS");
	}

	public boolean initSnapin(InitSnapinInfo info)
	{
		// handleIOException needs shell for its message box, and it skips the box while shell is
		// still null.
		shell = info.getShell();
		return true;
	}

	public void shutdownSnapin()
	{
	}

	public String getUniqueID()
	{
		return UNIQUE_ID;
	}

	public String getFullName(ObjectEntry entry)
	{
		// Walks the parents up to the root, so child "Exports" of server "SERVER1" gives
		// "SERVER1/Exports".
		return entry.getParent() == null ? entry.getName() : getFullName(entry.getParent()) + "/" + entry.getName();
	}

	public ObjectEntry[] getInitialObjectEntries()
	{
		return (ObjectEntry[]) nfsmodel.toArray(new ObjectEntry[nfsmodel.size()]);
	}

	public ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SnapinException
	{
		// A clone is handed out, so later changes to the model leave the returned enumeration as
		// it was, and an unknown name gives an empty one.
		Vector v = (Vector) children.get(parent.getName());
		return new DefaultObjectEntryEnumeration(v == null ? new Vector() : (Vector) v.clone());
	}

	public ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier) throws SnapinException
	{
		Vector v = new Vector();
		Vector all = (Vector) children.get(parent.getName());
		// The loop also ends at once when the parent has no list, which gives an empty
		// enumeration.
		for (int i = 0; all != null && i < all.size(); i++)
			if (((ObjectEntry) all.elementAt(i)).getObjectType().isContainer())
				v.addElement(all.elementAt(i));
		return new DefaultObjectEntryEnumeration(v);
	}

	/** The entry of this name: a server, or a child in the model; else a new server entry. */
	public ObjectEntry getObjectEntry(String name) throws SnapinException
	{
		// Servers are matched ignoring case, while entries below them are matched by exact name,
		// depth first.
		ObjectEntry e = findNFSModel(nfsmodel, name);
		if (e != null)
			return e;
		for (int i = 0; i < nfsmodel.size(); i++)
			if ((e = findObjectEntry((ObjectEntry) nfsmodel.elementAt(i), name)) != null)
				return e;
		// An unknown name yields a fresh server entry, which is not added to nfsmodel.
		return new ObjectEntry(name, server);
	}

	/** The server of this name in the model, or null. */
	public static ObjectEntry findNFSModel(Vector model, String serverName)
	{
		for (int i = 0; i < model.size(); i++)
			if (((ObjectEntry) model.elementAt(i)).getName().equalsIgnoreCase(serverName))
				return (ObjectEntry) model.elementAt(i);
		return null;
	}

	/** The entry of this name at or below parent, or null. */
	public static ObjectEntry findObjectEntry(ObjectEntry parent, String name)
	{
		if (parent == null)
			return null;
		Vector v = (Vector) children.get(parent.getName());
		for (int i = 0; v != null && i < v.size(); i++)
		{
			ObjectEntry child = (ObjectEntry) v.elementAt(i);
			if (child.getName().equals(name))
				return child;
			// Searches each child's own subtree before moving on to the next sibling.
			if ((child = findObjectEntry(child, name)) != null)
				return child;
		}
		return null;
	}

	public static void addChild(String parentName, ObjectEntry child)
	{
		Vector v = (Vector) children.get(parentName);
		// The list is made on the first child, and no duplicate check is done, so adding a name
		// twice lists it twice.
		if (v == null)
			children.put(parentName, v = new Vector());
		v.addElement(child);
	}

	public static void deleteAll(String parentName)
	{
		// Drops only the direct child list, so lists stored under the children's names stay in
		// place.
		children.remove(parentName);
	}

	public static void deleteEntry(String parentName, ObjectEntry entry)
	{
		Vector v = (Vector) children.get(parentName);
		// Removes every child of that name, and i-- re-checks the slot the next element shifts
		// into, e.g. [a,b,b] without b leaves [a].
		for (int i = 0; v != null && i < v.size(); i++)
			if (((ObjectEntry) v.elementAt(i)).getName().equals(entry.getName()))
				v.removeElementAt(i--);
	}

	/** The connection to the admin service failed: says so and connects anew for the next request. */
	public static void handleIOException()
	{
		if (shell != null)
			new NMsgBox(shell.getShellFrame(), NamespaceRes.getString("NFS"), NamespaceRes.getString("IOException"), 3).setVisible(true);
		try
		{
			// Makes the server object if the constructor failed, and otherwise reopens the socket;
			// a failure is only logged, so the next call tries again.
			if (admnServ == null)
				admnServ = new AdministeredServer();
			else
				admnServ.connect();
		}
		catch (IOException e)
		{
			System.err.println("nfs: no admin service: " + e);
		}
	}
}
