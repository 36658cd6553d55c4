package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;

import java.util.Vector;

/**
 * A collection (rbsCollection): the container of roles and modules, with its owners
 * (Owner; each owner names it in rbsOwnedCollections).
 */
public class RBSCollection extends RBSObject
{
  public RBSCollection(ObjectEntry objectEntry)
  {
    super(objectEntry);
  }

  public RBSCollection(NSObject nsobject)
  {
    super(nsobject);
  }

  public ObjectEntry[] getOwners() throws SPIException
  {
    return NSModel.getDN(oe, nsObj, "Owner");
  }

  public void setOwners(ObjectEntry[] owners) throws SPIException, NamespaceException
  {
    verifyNSObject();
    NSModel.setDN(oe, nsObj, "Owner", owners);
  }

  /** the children of the given class */
  static ObjectEntry[] children(AdminNamespace ns, ObjectEntry parent, String className) throws SPIException
  {
    Vector v = new Vector();
    ObjectEntryEnumeration e = ns.getChildren(parent);
    while (e.hasMoreElements())
    {
      ObjectEntry child = e.next();
      // Class names are compared without case, and only direct children are looked at, not deeper
      // levels.
      if (child.getObjectType().getName().equalsIgnoreCase(className))
        v.addElement(child);
    }
    return (ObjectEntry[])v.toArray(new ObjectEntry[v.size()]);
  }

  /**
   * The roles of the collection, or null.
   */
  public RBSRole[] getRoles() throws SPIException
  {
    return getSpecifiedRoles(null);
  }

  /**
   * The roles of the collection whose type is one of types (all when types is null), or null.
   */
  public RBSRole[] getSpecifiedRoles(String[] types) throws SPIException
  {
    ObjectEntry[] oes = children((AdminNamespace)ns, oe, "rbsRole");
    Vector v = new Vector();
    for (int i = 0; i < oes.length; i++)
    {
      String type = RBSUtil.getTypeFromParameters(oes[i]);
      // With types null the loop condition is always true, so the inner test adds the role and
      // break ends the loop. Otherwise a role is added only once, even if several types match.
      for (int j = 0; types == null || j < types.length; j++)
        if (types == null || types[j].equalsIgnoreCase(type))
        {
          v.addElement(new RBSRole(oes[i]));
          break;
        }
    }
    // An empty result is null, not an empty array, so callers must test for null.
    if (v.size() == 0)
      return null;
    return (RBSRole[])v.toArray(new RBSRole[v.size()]);
  }
}
