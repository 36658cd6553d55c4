package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;

/**
 * Where products install their role-based-services objects: the container of the
 * tree's first collection, found top down, and the scope roles are given (the tree).
 */
public class RBSInstallUtil
{
  private ObjectEntry treeOE;

  public RBSInstallUtil(ObjectEntry treeOE) throws SPIException
  {
    this.treeOE = treeOE;
  }

  /**
   * The unrooted name of the container of the first collection, or null when the tree has none
   * (or can't be read).
   */
  public String getContext()
  {
    try
    {
      ObjectEntry collection = findCollection(treeOE);
      if (collection == null)
        return null;
      return ((NDSNamespace)treeOE.getNamespace()).getUnrootedName(collection.getParent());
    }
    catch (SPIException e)
    {
      // A failed read is reported the same way as a tree with no collection, so callers can't tell
      // the two apart.
      return null;
    }
  }

  public ObjectEntry getScopeOE()
  {
    return treeOE;
  }

  /**
   * Depth first in enumeration order: a container is searched fully before its later siblings, so
   * a collection deep under an earlier container wins over a later sibling collection.
   */
  ObjectEntry findCollection(ObjectEntry parent) throws SPIException
  {
    AdminNamespace ns = (AdminNamespace)treeOE.getNamespace();
    ObjectEntryEnumeration e = ns.getChildren(parent);
    while (e.hasMoreElements())
    {
      ObjectEntry child = e.next();
      if (child.getObjectType().getName().equalsIgnoreCase("rbsCollection"))
        return child;
      if (child.getObjectType().isContainer())
      {
        ObjectEntry found = findCollection(child);
        if (found != null)
          return found;
      }
    }
    return null;
  }
}
