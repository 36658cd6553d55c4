package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Reads and writes attributes of directory objects, through the object's NSObject
 * when one is held (written on its update), else straight from the directory.
 */
public class NSModel
{
  /**
   * The values (ValueComponents) of an attribute, or null when it has none.
   */
  public static Enumeration getAttribute(ObjectEntry oe, NSObject nsObj, String attrName)
    throws SPIException
  {
    ObjectAttribute oa;
    // With an NSObject held, its values are read, including ones not yet written. Otherwise the
    // directory is asked directly.
    if (nsObj != null)
      oa = nsObj.getAttribute(attrName);
    else
      oa = ((NDSNamespace)oe.getNamespace()).getAttribute(oe, attrName);
    // An attribute with no values counts as missing, so callers see null, never an empty
    // enumeration.
    if (oa == null || oa.getComponentCount() == 0)
      return null;
    return oa.getValueComponents();
  }

  /**
   * The values of a string attribute, or null.
   */
  public static String[] getStrings(ObjectEntry oe, NSObject nsObj, String attrName)
    throws SPIException
  {
    Enumeration e = getAttribute(oe, nsObj, attrName);
    if (e == null)
      return null;
    Vector v = new Vector();
    while (e.hasMoreElements())
      v.addElement(e.nextElement().toString());
    return (String[])v.toArray(new String[v.size()]);
  }

  /**
   * The objects a distinguished name attribute names, or null.
   */
  public static ObjectEntry[] getDN(ObjectEntry oe, NSObject nsObj, String attrName)
    throws SPIException
  {
    String[] names = getStrings(oe, nsObj, attrName);
    if (names == null)
      return null;
    AdminNamespace ns = (AdminNamespace)oe.getNamespace();
    ObjectEntry[] oes = new ObjectEntry[names.length];
    for (int i = 0; i < names.length; i++)
      oes[i] = ns.getObjectEntry(oe.getRoot(), names[i]);
    return oes;
  }

  /**
   * Replaces the values of an attribute of nsObj; null or none removes the attribute.
   */
  public static void setValues(NSObject nsObj, String attrName, ValueComponent[] values)
    throws SPIException, NamespaceException
  {
    // The old attribute is always deleted first, so this replaces rather than merges. With null or
    // no values the attribute stays deleted. Changes live only in nsObj until it is updated.
    nsObj.deleteAttribute(attrName);
    if (values == null || values.length == 0)
      return;
    ObjectEntry oe = nsObj.getObjectEntry();
    ObjectAttribute oa = new ObjectAttribute(
      ((AdminNamespace)oe.getNamespace()).getAttributeDefinition(oe, attrName));
    oa.addComponents(values);
    nsObj.addAttribute(oa);
  }

  public static void setStrings(NSObject nsObj, String attrName, String[] values)
    throws SPIException, NamespaceException
  {
    ValueComponent[] vcs = null;
    // Null stays null, so setValues deletes the attribute.
    if (values != null)
    {
      vcs = new ValueComponent[values.length];
      for (int i = 0; i < values.length; i++)
        vcs[i] = new StringValue(values[i]);
    }
    setValues(nsObj, attrName, vcs);
  }

  /**
   * Replaces the objects a distinguished name attribute names; null removes them.
   */
  public static void setDN(ObjectEntry oe, NSObject nsObj, String attrName, ObjectEntry[] values)
    throws SPIException, NamespaceException
  {
    String[] names = null;
    if (values != null)
    {
      names = new String[values.length];
      for (int i = 0; i < values.length; i++)
        names[i] = ((NDSNamespace)oe.getNamespace()).getUnrootedName(values[i]);
    }
    setStrings(nsObj, attrName, names);
  }

  /**
   * Adds value to the attribute of nsObj unless it is there.
   */
  public static void addValue(NSObject nsObj, String attrName, ValueComponent value)
    throws SPIException, NamespaceException
  {
    ObjectAttribute oa = nsObj.getAttribute(attrName);
    // With no attribute yet, it is created holding just this value.
    if (oa == null)
    {
      setValues(nsObj, attrName, new ValueComponent[] {value});
      return;
    }
    if (!oa.contains(value))
      oa.addComponent(value);
  }

  public static void removeValue(NSObject nsObj, String attrName, ValueComponent value)
  {
    ObjectAttribute oa = nsObj.getAttribute(attrName);
    if (oa != null)
    {
      oa.removeComponent(value);
      // Removing the last value deletes the attribute, which keeps the rule that no values means
      // no attribute.
      if (oa.getComponentCount() == 0)
        nsObj.deleteAttribute(attrName);
    }
  }

  /**
   * Links two objects both ways: obj1's attr1 names obj2 and obj2's attr2 names obj1.
   */
  public static void makeDNRelation(NSObject obj1, NSObject obj2, String attr1, String attr2)
    throws SPIException, NamespaceException
  {
    // Both names come from obj1's namespace. Each side is added only if it is missing, so the call
    // can be repeated.
    NDSNamespace ns = (NDSNamespace)obj1.getObjectEntry().getNamespace();
    addValue(obj1, attr1, new StringValue(ns.getUnrootedName(obj2.getObjectEntry())));
    addValue(obj2, attr2, new StringValue(ns.getUnrootedName(obj1.getObjectEntry())));
  }

  public static void removeDNRelation(NSObject obj1, NSObject obj2, String attr1, String attr2)
  {
    NDSNamespace ns = (NDSNamespace)obj1.getObjectEntry().getNamespace();
    removeValue(obj1, attr1, new StringValue(ns.getUnrootedName(obj2.getObjectEntry())));
    removeValue(obj2, attr2, new StringValue(ns.getUnrootedName(obj1.getObjectEntry())));
  }
}
