/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

/** A namespace: the tree of ObjectEntries a snap-in browses. */
public interface NamespaceSnapin
{
    public String getUniqueID();

    public String getFullName(ObjectEntry entry);

    public ObjectEntry[] getInitialObjectEntries();

    public ObjectEntryEnumeration getChildren(ObjectEntry parent, ResultModifier modifier) throws SnapinException;

    public ObjectEntryEnumeration getChildContainers(ObjectEntry parent, ResultModifier modifier) throws SnapinException;
}
