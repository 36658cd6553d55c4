/*
 * Wraps a task object and reads and writes its attributes through the RBSObject helpers and
 * NSModel. Rights values are parsed into RBSRights with an empty subject name. Which roles hold
 * the task is worked out from the roles of the collection two levels above it: each role's content
 * is scanned for this entry. setContentMembership writes back only the roles whose holding
 * changes.
 */
package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.StringTokenizer;

import org.jdom.JDOMException;
import java.util.Vector;

/**
 * A task (rbsTask in a module): the class that runs it or "url:..." (rbsEntryPoint),
 * its parameters (rbsParameters) and the rights it needs (rbsTaskRights
 * "attribute#privileges"). The roles holding it name it in their rbsContent.
 */
public class RBSTask extends RBSObject
{
  public RBSTask(ObjectEntry objectEntry)
  {
    super(objectEntry);
  }

  public RBSTask(NSObject nsobject)
  {
    super(nsobject);
  }

  public String getEntryPoint() throws SPIException, NamespaceException, ComponentCreationException
  {
    return getString("rbsEntryPoint");
  }

  public void setEntryPoint(String entryPoint) throws SPIException, NamespaceException
  {
    setString("rbsEntryPoint", entryPoint);
  }

  public String getParameters() throws SPIException
  {
    // A multi-valued rbsParameters is joined with ";", so the values {"a=1", "b=2"} give
    // "a=1;b=2"; a missing attribute gives null.
    String[] values = NSModel.getStrings(oe, nsObj, "rbsParameters");
    if (values == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < values.length; i++)
      sb.append(i > 0 ? ";" : "").append(values[i]);
    return sb.toString();
  }

  public void setParameters(String parameters) throws SPIException, NamespaceException
  {
    setString("rbsParameters", parameters);
  }

  /**
   * The rights the task needs, or null.
   */
  public RBSRights[] getRights() throws SPIException
  {
    String[] values = NSModel.getStrings(oe, nsObj, "rbsTaskRights");
    if (values == null)
      return null;
    RBSRights[] rights = new RBSRights[values.length];
    for (int i = 0; i < values.length; i++)
    {
      // The split is at the last '#', so any earlier '#' stays in the attribute name: "Member#3"
      // gives attribute "Member" and privileges 3.
      int hash = values[i].lastIndexOf('#');
      rights[i] = new RBSRights("", values[i].substring(0, hash), Long.parseLong(values[i].substring(hash + 1)));
    }
    return rights;
  }

  public void setRights(RBSRights[] rights) throws SPIException, NamespaceException
  {
    verifyNSObject();
    String[] values = null;
    if (rights != null)
    {
      values = new String[rights.length];
      for (int i = 0; i < rights.length; i++)
        values[i] = rights[i].toString();
    }
    NSModel.setStrings(nsObj, "rbsTaskRights", values);
  }

  /** the roles of the collection that holds this task's module */
  RBSRole[] collectionRoles() throws SPIException
  {
    // The task's parent is its module, and the module's parent is the collection whose roles are
    // read.
    return new RBSCollection(oe.getParent().getParent()).getRoles();
  }

  static boolean names(RBSObject[] objects, ObjectEntry entry)
  {
    // Entries are matched by ObjectEntry equality, and a null array matches nothing.
    for (int i = 0; objects != null && i < objects.length; i++)
      if (objects[i].getObjectEntry().equals(entry))
        return true;
    return false;
  }

  /**
   * The roles of the collection that hold this task, or null.
   */
  public RBSRole[] getContentMembership() throws SPIException
  {
    RBSRole[] roles = collectionRoles();
    Vector v = new Vector();
    for (int i = 0; roles != null && i < roles.length; i++)
      if (names(roles[i].getContent(), oe))
        v.addElement(roles[i]);
    // Callers get null rather than an empty array when no role holds the task.
    if (v.size() == 0)
      return null;
    return (RBSRole[])v.toArray(new RBSRole[v.size()]);
  }

  /**
   * Makes the given roles, and no others of the collection, hold this task.
   */
  public void setContentMembership(RBSRole[] members)
    throws SPIException, NamespaceException, SnapinVetoException, ComponentCreationException, RBSException, JDOMException
  {
    RBSRole[] roles = collectionRoles();
    for (int i = 0; roles != null && i < roles.length; i++)
    {
      RBSObject[] content = roles[i].getContent();
      boolean holds = names(content, oe);
      boolean member = names(members, roles[i].getObjectEntry());
      // A role whose holding already matches the wanted state is skipped, so it is not rewritten.
      if (holds == member)
        continue;
      if (member)
      {
        // setContent is given the role's whole content, so the existing entries are copied first
        // and this task is appended.
        Vector v = new Vector();
        for (int j = 0; content != null && j < content.length; j++)
          v.addElement(content[j]);
        v.addElement(this);
        roles[i].setContent((RBSObject[])v.toArray(new RBSObject[v.size()]));
      }
      else
        roles[i].deleteContent(new RBSObject[] {this});
      // Each changed role is written as soon as it is changed. An exception part way through
      // leaves the roles handled before it already written.
      roles[i].update();
    }
  }

  static String[] split(String s)
  {
    Vector v = new Vector();
    // Empty tokens are dropped, so "a,,b" gives {"a", "b"} and "" gives a zero-length array.
    StringTokenizer st = new StringTokenizer(s, ",");
    while (st.hasMoreTokens())
      v.addElement(st.nextToken());
    return (String[])v.toArray(new String[v.size()]);
  }
}
