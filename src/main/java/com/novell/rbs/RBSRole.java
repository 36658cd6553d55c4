/*
 * Reads and changes a role's directory attributes through NSModel and the held NSObject. Members
 * are not written on the role itself: addMembers and deleteMembers change each member through
 * RBSAssociatedObject and write it at once, then drop the role's cached details. getMembers pairs
 * each rbsMember value with an rbsTrusteeOf value that has the same interval to form
 * RBSAssociations. The rbsScope children are found by class name, created with collision-free
 * names and deleted once no rbsAssociatedObject value is left.
 */
package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.TypedNameFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.SnapinVetoException;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import org.jdom.JDOMException;

/**
 * A role (rbsRole in a collection): the tasks and books it holds (rbsContent), its
 * members with their scopes (rbsMember, rbsTrusteeOf) and its parameters
 * (rbsParameters "key=value;..."). Its rbsScope children stand for the scopes.
 */
public class RBSRole extends RBSObject
{
  public RBSRole(ObjectEntry objectEntry)
  {
    super(objectEntry);
  }

  public RBSRole(NSObject nsobject)
  {
    super(nsobject);
  }

  /**
   * Several values are joined with ";", so "type=x" and "a=b" give "type=x;a=b". Null is returned
   * when the attribute has no values.
   */
  public String getParameters() throws SPIException
  {
    String[] values = NSModel.getStrings(oe, nsObj, "rbsParameters");
    if (values == null)
      return null;
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < values.length; i++)
      sb.append(i > 0 ? ";" : "").append(values[i]);
    return sb.toString();
  }

  /**
   * The whole string is stored as one value and is not split at ";". Null removes rbsParameters.
   */
  public void setParameters(String parameters) throws SPIException, NamespaceException
  {
    setString("rbsParameters", parameters);
  }

  /**
   * The tasks and books of the role, or null.
   */
  public RBSObject[] getContent() throws SPIException
  {
    ObjectEntry[] oes = NSModel.getDN(oe, nsObj, "rbsContent");
    if (oes == null)
      return null;
    RBSObject[] content = new RBSObject[oes.length];
    // An entry whose class name is rbsBook, compared without case, becomes an RBSBook; every other
    // class becomes an RBSTask.
    for (int i = 0; i < oes.length; i++)
      content[i] = oes[i].getObjectType().getName().equalsIgnoreCase("rbsBook")
        ? (RBSObject)new RBSBook(oes[i]) : new RBSTask(oes[i]);
    return content;
  }

  public void setContent(RBSObject[] content)
    throws SPIException, NamespaceException, ComponentCreationException, RBSException, JDOMException
  {
    verifyNSObject();
    ObjectEntry[] oes = null;
    if (content != null)
    {
      oes = new ObjectEntry[content.length];
      for (int i = 0; i < content.length; i++)
        oes[i] = content[i].getObjectEntry();
    }
    // Null or an empty array clears rbsContent. The change stays in nsObj until update().
    NSModel.setDN(oe, nsObj, "rbsContent", oes);
  }

  public void deleteContent(RBSObject[] content)
    throws SPIException, NamespaceException, ComponentCreationException, RBSException, JDOMException
  {
    // getContent reads through nsObj when it is held, so changes not yet written by update() are
    // seen here.
    RBSObject[] current = getContent();
    if (current == null || content == null)
      return;
    Vector keep = new Vector();
    for (int i = 0; i < current.length; i++)
    {
      boolean deleted = false;
      // Entries match by unrooted name compared without case. Objects in content that the role
      // does not hold are ignored, and removing every item leaves an empty array, which clears the
      // attribute.
      for (int j = 0; j < content.length; j++)
        if (ns.getUnrootedName(current[i].getObjectEntry()).equalsIgnoreCase(ns.getUnrootedName(content[j].getObjectEntry())))
          deleted = true;
      if (!deleted)
        keep.addElement(current[i]);
    }
    setContent((RBSObject[])keep.toArray(new RBSObject[keep.size()]));
  }

  /**
   * The role's members with their scopes, or null.
   */
  public RBSAssociation[] getMembers() throws SPIException, RBSException
  {
    // The details are fetched first, so members come from the NSObject, including changes not yet
    // written.
    verifyNSObject();
    ObjectAttribute members = nsObj.getAttribute("rbsMember");
    ObjectAttribute scopes = nsObj.getAttribute("rbsTrusteeOf");
    if (members == null || scopes == null)
      return null;
    Vector v = new Vector();
    for (Enumeration m = members.getValueComponents(); m.hasMoreElements(); )
    {
      TypedNameFacade member = (TypedNameFacade)((ValueList)m.nextElement()).createFacade();
      for (Enumeration s = scopes.getValueComponents(); s.hasMoreElements(); )
      {
        TypedNameFacade scope = (TypedNameFacade)((ValueList)s.nextElement()).createFacade();
        // A member with interval 3 pairs only with an rbsTrusteeOf value whose interval is 3. The
        // first such scope is used because of the break below, and a member with no matching scope
        // gives no association.
        if (scope.getInterval() != member.getInterval())
          continue;
        String scopeName = scope.getObject();
        // A scope name that both starts and ends with a dot maps to the root entry instead of
        // being looked up by name.
        ObjectEntry scopeOE = (scopeName.startsWith(".") && scopeName.endsWith("."))
          ? oe.getRoot() : ((AdminNamespace)ns).getObjectEntry(oe.getRoot(), scopeName);
        v.addElement(new RBSAssociation(((AdminNamespace)ns).getObjectEntry(oe.getRoot(), member.getObject()),
          this, scopeOE, member.getInterval(), RBSUtil.isInheritedBitset(scope.getLevel())));
        break;
      }
    }
    if (v.size() == 0)
      return null;
    return (RBSAssociation[])v.toArray(new RBSAssociation[v.size()]);
  }

  /**
   * Assigns the role to the associations' members (written at once).
   */
  public void addMembers(RBSAssociation[] assocs)
    throws SPIException, RBSException, SnapinVetoException, NamespaceException,
           ComponentCreationException, IOException, JDOMException
  {
    // A null array runs no iterations, but nsObj is still cleared below.
    for (int i = 0; assocs != null && i < assocs.length; i++)
    {
      RBSAssociatedObject member = new RBSAssociatedObject(assocs[i].getMember());
      // an association naming no role is one with this role
      RBSAssociation assoc = assocs[i].getRole() != null ? assocs[i] : new RBSAssociation(assocs[i].getMember(),
        this, assocs[i].getScope(), assocs[i].getInterval(), assocs[i].isInherited());
      member.addDirectRoleAssociations(new RBSAssociation[] {assoc});
      member.update();
    }
    // Dropping the held details makes later reads go to the directory, or fetch again through
    // verifyNSObject, instead of using the NSObject held before the members were written. Changes
    // to that NSObject that update() has not written are lost with it.
    nsObj = null;
  }

  public void deleteMembers(RBSAssociation[] assocs)
    throws SPIException, RBSException, SnapinVetoException, NamespaceException,
           ComponentCreationException, JDOMException
  {
    for (int i = 0; assocs != null && i < assocs.length; i++)
    {
      RBSAssociatedObject member = new RBSAssociatedObject(assocs[i].getMember());
      member.deleteDirectRoleAssociations(new RBSAssociation[] {assocs[i]});
      member.update();
    }
    nsObj = null;
  }

  public void setMembers(RBSAssociation[] assocs)
    throws SPIException, RBSException, SnapinVetoException, NamespaceException,
           ComponentCreationException, IOException, JDOMException
  {
    // Every current member is removed before the new ones are added, so an association in both
    // sets is deleted and added again. A role with no members passes null, which deletes nothing.
    deleteMembers(getMembers());
    addMembers(assocs);
  }

  ObjectEntry[] getScopeEntries() throws SPIException
  {
    Vector v = new Vector();
    ObjectEntryEnumeration children = ((AdminNamespace)ns).getChildren(oe);
    while (children.hasMoreElements())
    {
      ObjectEntry child = children.next();
      if (child.getObjectType().getName().equalsIgnoreCase("rbsScope"))
        v.addElement(child);
    }
    // An empty array, never null, is returned when the role has no rbsScope children.
    return (ObjectEntry[])v.toArray(new ObjectEntry[v.size()]);
  }

  /**
   * The role's scope object for this scope and inheritance, or null.
   */
  public RBSScope getScopeObject(ObjectEntry scopeOE, boolean inherited) throws SPIException
  {
    ObjectEntry[] scopes = getScopeEntries();
    String name = RBSUtil.scopeName(scopeOE);
    for (int i = 0; i < scopes.length; i++)
    {
      RBSScope scope = new RBSScope(scopes[i]);
      ObjectEntry context = scope.getContext();
      // A scope object matches only when its context has the same scopeName, compared without
      // case, and the same inheritable flag. Scope objects with no context are skipped.
      if (context != null && RBSUtil.scopeName(context).equalsIgnoreCase(name) && scope.getInheritable() == inherited)
        return scope;
    }
    return null;
  }

  /**
   * Creates an rbsScope object under the role, named after the scope.
   */
  public NSObject createRBSScopeObject(ObjectEntry roleOE, String scopeName)
    throws SPIException, NamespaceException, SnapinVetoException
  {
    AdminNamespace ans = (AdminNamespace)ns;
    String name = scopeName.replace('.', '_');
    // For scopeName "a.b" the name tried first is "a_b", then "a_b_1", "a_b_2" and so on. The
    // suffix is always added to the base name and never stacked.
    for (int n = 1; ans.doesExist(roleOE, name); n++)
      name = scopeName.replace('.', '_') + "_" + n;
    ObjectEntry scopeOE = ans.createObjectEntry(roleOE, name, "rbsScope");
    ans.create(ans.createNSObject(scopeOE, new Vector()));
    // The details come from a fresh lookup of the new entry under roleOE, the parameter, not this
    // role's oe.
    return ans.getDetails(ans.getObjectEntry(roleOE, name));
  }

  /**
   * Deletes the role's scope objects that no member uses any more.
   */
  public void removeUnusedRBSScopeObjects() throws SPIException, SnapinVetoException
  {
    ObjectEntry[] scopes = getScopeEntries();
    for (int i = 0; i < scopes.length; i++)
      if (NSModel.getAttribute(scopes[i], null, "rbsAssociatedObject") == null)
        ((AdminNamespace)ns).delete(scopes[i]);
  }
}
