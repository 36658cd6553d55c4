package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.admin.ns.nds.TypedNameFacade;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Role assignments and rights of the role-based-services objects.
 * A role keeps its members in rbsMember and their scopes in rbsTrusteeOf (Typed Names
 * paired by interval; the level's inheritable bit tells an inherited scope); a member
 * names its roles in rbsAssignedRoles. Rights are ACL values.
 */
public class RBSUtil
{
  /** the inheritable bit of an ACL privilege and of a scope's level */
  public static final long INHERITABLE_BIT = 0x40L;
  /** marks the ACL values that role assignments made */
  public static final long RBS_BIT = 0x40000000L;

  // ------------------------------------------------------------ parameters (key=value;...)

  static Properties parseParameters(String paramStr)
  {
    // Pairs are split on ';' and then at the first '='. "type=x; a=b=c" gives type "x" and a
    // "b=c". A pair with no '=', or one starting with '=', is skipped. A repeated key keeps its
    // last value.
    Properties p = new Properties();
    if (paramStr == null)
      return p;
    StringTokenizer st = new StringTokenizer(paramStr, ";");
    while (st.hasMoreTokens())
    {
      String pair = st.nextToken();
      int eq = pair.indexOf('=');
      if (eq > 0)
        p.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
    }
    return p;
  }

  /**
   * The role's type (rbsParameters "type"); a role without one is an iManager role.
   */
  public static String getTypeFromParameters(ObjectEntry roleOE) throws SPIException
  {
    // Only a missing key gives "iManager". "type=" stores an empty value and returns "".
    String type = parseParameters(new RBSRole(roleOE).getParameters()).getProperty("type");
    return (type == null) ? "iManager" : type;
  }

  /**
   * True when the role lets its members assign it to themselves (self-provisioning=true).
   */
  public static boolean getSelfProvisioningFromParameters(ObjectEntry roleOE, NSObject roleObj) throws SPIException
  {
    RBSRole role = (roleObj != null) ? new RBSRole(roleObj) : new RBSRole(roleOE);
    // A missing key reads as false because equalsIgnoreCase is false for null. "TRUE" counts as
    // true.
    return "true".equalsIgnoreCase(parseParameters(role.getParameters()).getProperty("self-provisioning"));
  }

  // ------------------------------------------------------------ privileges

  public static boolean isInheritedBitset(long level)
  {
    return (level & INHERITABLE_BIT) != 0;
  }

  public static long setInheritableBit(String attrName, long privileges, boolean inheritable)
  {
    // Only bit 0x40 changes: 0x1 becomes 0x41 when inheritable, and 0x41 becomes 0x1 when not.
    return inheritable ? (privileges | INHERITABLE_BIT) : (privileges & ~INHERITABLE_BIT);
  }

  public static long setRBSBit(long privileges)
  {
    return privileges | RBS_BIT;
  }

  // ------------------------------------------------------------ ACLs

  static ValueList aclValue(RBSRights rights)
  {
    // Adding and removing build the ACL value the same way from the rights' protected attribute
    // name, subject name and privileges.
    return ObjectACLFacade.createValueList(rights.getProtectedAttrName(), rights.getSubjectName(), rights.getPrivileges());
  }

  public static void addACLRights(NSObject obj, RBSRights rights) throws SPIException, NamespaceException
  {
    NSModel.addValue(obj, "ACL", aclValue(rights));
  }

  public static void removeACLRights(NSObject obj, RBSRights rights)
  {
    NSModel.removeValue(obj, "ACL", aclValue(rights));
  }

  public static void addACLValuesToScope(NSObject scopeObj, RBSRights[] rights) throws SPIException, NamespaceException
  {
    for (int i = 0; rights != null && i < rights.length; i++)
      addACLRights(scopeObj, rights[i]);
  }

  public static void removeACLValuesFromScope(NSObject scopeObj, RBSRights[] rights)
  {
    for (int i = 0; rights != null && i < rights.length; i++)
      removeACLRights(scopeObj, rights[i]);
  }

  // ------------------------------------------------------------ associations

  /** The name a scope is kept under: the tree root as ".TREE.", else the unrooted name. */
  static String scopeName(ObjectEntry scopeOE)
  {
    // An entry with no parent is the tree root, so a tree named T is kept as ".T.".
    if (scopeOE.getParent() == null)
      return "." + scopeOE.getName() + ".";
    return ((NDSNamespace)scopeOE.getNamespace()).getUnrootedName(scopeOE);
  }

  static TypedNameFacade facade(Object value)
  {
    // The value must be a ValueList whose facade is a TypedNameFacade, or the casts throw
    // ClassCastException.
    return (TypedNameFacade)((ValueList)value).createFacade();
  }

  /**
   * Records the association in the role (rbsMember, rbsTrusteeOf under a new interval)
   * and in the member (rbsAssignedRoles). The objects are written by their update.
   */
  public static void createAssociation(RBSAssociation assoc, NSObject memberObj, NSObject roleObj, NSObject scopeObj)
    throws SPIException, NamespaceException
  {
    NDSNamespace ns = (NDSNamespace)roleObj.getObjectEntry().getNamespace();
    // The new association's interval is one above the highest rbsMember interval and at least 1:
    // intervals 1 and 4 give 5, and no values give 1. The rbsMember and rbsTrusteeOf values share
    // this interval, which is how deleteAssociation finds the pair.
    long interval = 1;
    ObjectAttribute members = roleObj.getAttribute("rbsMember");
    if (members != null)
      for (Enumeration e = members.getValueComponents(); e.hasMoreElements(); )
        interval = Math.max(interval, facade(e.nextElement()).getInterval() + 1);
    long level = assoc.isInherited() ? INHERITABLE_BIT : 0;
    String memberName = ns.getUnrootedName(memberObj.getObjectEntry());
    String roleName = ns.getUnrootedName(roleObj.getObjectEntry());
    NSModel.addValue(roleObj, "rbsMember", TypedNameFacade.createValueList(memberName, 0, interval));
    NSModel.addValue(roleObj, "rbsTrusteeOf", TypedNameFacade.createValueList(scopeName(scopeObj.getObjectEntry()), level, interval));
    // Interval and level are 0, so a member holds one rbsAssignedRoles value per role however many
    // associations it has. deleteAssociation removes it only after the last one.
    NSModel.addValue(memberObj, "rbsAssignedRoles", TypedNameFacade.createValueList(roleName, 0, 0));
  }

  /**
   * Removes the association's rbsMember and rbsTrusteeOf values from the role, and the
   * role from the member's rbsAssignedRoles when no other association of the member is left.
   */
  public static void deleteAssociation(RBSAssociation assoc, NSObject memberObj, NSObject roleObj, NSObject scopeObj)
  {
    NDSNamespace ns = (NDSNamespace)roleObj.getObjectEntry().getNamespace();
    String memberName = ns.getUnrootedName(memberObj.getObjectEntry());
    // Set when this member still has an rbsMember value under another interval, that is, another
    // association with this role.
    boolean otherLeft = false;
    // Matching values are gathered first and removed after the walk, so values are not removed
    // while the attribute is being enumerated.
    Vector remove = new Vector();
    ObjectAttribute members = roleObj.getAttribute("rbsMember");
    if (members != null)
      for (Enumeration e = members.getValueComponents(); e.hasMoreElements(); )
      {
        ValueComponent v = (ValueComponent)e.nextElement();
        TypedNameFacade f = facade(v);
        if (!f.getObject().equalsIgnoreCase(memberName))
          continue;
        if (f.getInterval() == assoc.getInterval())
          remove.addElement(v);
        else
          otherLeft = true;
      }
    for (int i = 0; i < remove.size(); i++)
      NSModel.removeValue(roleObj, "rbsMember", (ValueComponent)remove.elementAt(i));
    remove.removeAllElements();
    ObjectAttribute scopes = roleObj.getAttribute("rbsTrusteeOf");
    if (scopes != null)
      for (Enumeration e = scopes.getValueComponents(); e.hasMoreElements(); )
      {
        ValueComponent v = (ValueComponent)e.nextElement();
        // Scope values are matched by interval alone, not by scope name, because the interval ties
        // a scope to its member value.
        if (facade(v).getInterval() == assoc.getInterval())
          remove.addElement(v);
      }
    for (int i = 0; i < remove.size(); i++)
      NSModel.removeValue(roleObj, "rbsTrusteeOf", (ValueComponent)remove.elementAt(i));
    // The value is rebuilt with interval and level 0, as createAssociation wrote it.
    if (!otherLeft)
      NSModel.removeValue(memberObj, "rbsAssignedRoles",
        TypedNameFacade.createValueList(ns.getUnrootedName(roleObj.getObjectEntry()), 0, 0));
  }
}
