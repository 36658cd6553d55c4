/* Stands in for the ConsoleOne admin SDK directory (NDS) namespace type of the same name (com.novell.admin.ns.nds). */
package com.novell.admin.ns.nds;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.PartitionService;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ObjectEntryEnumeration;

/** The directory (NDS) namespace. Names are dotted and untyped, e.g. "admin.novell"; full names "TREE/admin.novell". */
public interface NDSNamespace extends AdminNamespace, AuthenticationNamespace, NamespaceSnapin
{
    public static final String name = "NDS";

    /** The object's name below the tree, e.g. "admin.novell"; "" for the tree. */
    public String getUnrootedName(ObjectEntry entry);

    public ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier) throws SPIException;

    /** e.g. "CN=admin.O=novell". */
    public String getFullyTypedName(ObjectEntry entry);

    /** The names from the object up, e.g. { "admin", "novell" }. */
    public String[] getNameComponents(ObjectEntry entry);

    /** rdn with each "." not yet escaped escaped as "\.". */
    public String escapeTheRDNDot(String rdn);

    public ObjectAttribute getAttribute(ObjectEntry entry, String attrName) throws SPIException;

    /** Writes one attribute of an object with the values given. */
    public void setAttribute(ObjectEntry entry, ObjectAttribute attribute) throws SPIException;

    public PartitionService getPartitionService(ObjectEntry entry) throws SPIException;

    public boolean isServerUp(ObjectEntry server);

    public NDSNCPExtension getNCPExtension(String extensionName, ObjectEntry server) throws SPIException;
}
