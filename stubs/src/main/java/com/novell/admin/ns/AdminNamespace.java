/* Stands in for the ConsoleOne admin SDK namespace type of the same name (com.novell.admin.ns). */
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;

import java.util.Vector;

/** What a namespace offers an administration tool: objects, their attributes, the schema and rights. */
public interface AdminNamespace
{
    /** The object's name within the namespace, e.g. "admin.novell"; "" for its root. */
    public String getUnrootedName(ObjectEntry entry);

    public ObjectEntry getObjectEntry(String fullName) throws SPIException;

    public ObjectEntry getObjectEntry(ObjectEntry root, String name) throws SPIException;

    public ObjectEntry createObjectEntry(ObjectEntry parent, String name, String className) throws SPIException, NamespaceException;

    public NSObject createNSObject(ObjectEntry entry, Vector attributes) throws SPIException;

    public void create(NSObject object) throws SPIException, com.novell.application.console.snapin.SnapinVetoException;

    public NSObject getDetails(ObjectEntry entry) throws SPIException;

    public ObjectAttribute[] getAttributes(ObjectEntry entry, String[] names) throws SPIException, NamespaceException;

    public void update(NSObject object) throws SPIException, com.novell.application.console.snapin.SnapinVetoException;

    public void delete(ObjectEntry entry) throws SPIException, com.novell.application.console.snapin.SnapinVetoException;

    public ObjectEntry rename(ObjectEntry entry, String newName) throws SPIException, com.novell.application.console.snapin.SnapinVetoException;

    public ObjectEntry move(ObjectEntry entry, ObjectEntry newParent) throws SPIException, com.novell.application.console.snapin.SnapinVetoException;

    public boolean doesExist(ObjectEntry parent, String name) throws SPIException;

    public ObjectEntryEnumeration getChildren(ObjectEntry parent) throws SPIException;

    public ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SPIException;

    public SchemaDefinition getSchemaDefinition(ObjectEntry entry) throws SPIException;

    public ClassDefinition getClassDefinition(ObjectEntry entry, String className) throws SPIException, NamespaceException;

    public AttributeDefinition getAttributeDefinition(ObjectEntry entry, String attrName) throws SPIException, NamespaceException;

    public Rights getObjectEffectiveRights(ObjectEntry entry, ObjectEntry trustee) throws SPIException;

    public Rights[] getPropertyEffectiveRights(ObjectEntry entry, ObjectEntry trustee, String[] attrNames) throws SPIException;
}
