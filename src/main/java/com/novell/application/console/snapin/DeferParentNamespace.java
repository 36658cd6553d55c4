package com.novell.application.console.snapin;

/**
 * Interface to allow for deferral of parent linkage until it is needed by
 * the sdk or another snapin.  This can used for any namespace, but is especially
 * useful for flat namespaces.  This interface returns an ObjectEntryParentAndName
 * class for a given objectEntry.
 * <p>
 * This, for example, allows a flat Namespace that holds normal objects and link
 * objects, to create link objects without having ever seen the corresponding
 * parent object.  In this way, when the link objects appear in a flat namespace,
 * the namespace can be searched for the link, and the parent can be searched for
 * or built (depending on whether a link or actual reference is found).
 * <p>
 * For a non-flat namespace, a parent will always be available that can be used
 * when displaying objectEntry, so this parent-link option often isn't used.
 * </p>
 */

public interface DeferParentNamespace
{

    /**
     * This is called when the parent is really needed by the SDK or 
     * third party client.
     *
     * @return An ObjectEntryParentAndName value
     */
    public ObjectEntryParentAndName getParentAndName(ObjectEntry entry);
}
