package com.novell.rbs;

import com.novell.admin.ns.nds.ObjectACLFacade;

import java.io.Serializable;

/**
 * A rights assignment: privileges of a subject (trustee) to an attribute or to
 * "[Entry Rights]" / "[All Attributes Rights]", as in an ACL value.
 */
public class RBSRights implements Serializable
{
  /** attribute privileges by name */
  static final String[] PRIVILEGE_NAMES = {"Compare", "Read", "Write", "Self", "Supervisor"};
  /**
   * Parallel to PRIVILEGE_NAMES: the name at index j sets bit PRIVILEGE_BITS[j]. Supervisor is
   * 0x20, not 0x10.
   */
  static final long[] PRIVILEGE_BITS = {1L, 2L, 4L, 8L, 0x20L};

  private String subjectName;
  private String protectedAttrName;
  private long privileges;

  public RBSRights(String subjectName, String protectedAttrName, long privileges)
  {
    this.subjectName = subjectName;
    this.protectedAttrName = protectedAttrName;
    this.privileges = privileges;
  }

  /**
   * Attribute rights from privilege names (Compare, Read, Write, Self, Supervisor).
   */
  public RBSRights(String subjectName, String protectedAttrName, String[] privilegeNames)
  {
    this(subjectName, protectedAttrName, 0L);
    // Unknown names are ignored and repeated names set the same bit; e.g. Read and Write give 2 |
    // 4 = 6.
    for (int i = 0; i < privilegeNames.length; i++)
      for (int j = 0; j < PRIVILEGE_NAMES.length; j++)
        if (PRIVILEGE_NAMES[j].equalsIgnoreCase(privilegeNames[i]))
          privileges |= PRIVILEGE_BITS[j];
  }

  public RBSRights(ObjectACLFacade facade)
  {
    this(facade.getSubjectName(), facade.getProtectedAttrName(), facade.getPrivileges());
  }

  public String getSubjectName()
  {
    return subjectName;
  }

  public void setSubjectName(String subjectName)
  {
    this.subjectName = subjectName;
  }

  public String getProtectedAttrName()
  {
    return protectedAttrName;
  }

  public long getPrivileges()
  {
    return privileges;
  }

  public void setPrivileges(long privileges)
  {
    this.privileges = privileges;
  }

  /** the same subject, protected attribute and privileges (names compared without case) */
  public boolean equals(Object o)
  {
    if (!(o instanceof RBSRights))
      return false;
    RBSRights r = (RBSRights)o;
    // String.valueOf makes null names compare as "null" instead of failing.
    return privileges == r.privileges && String.valueOf(subjectName).equalsIgnoreCase(String.valueOf(r.subjectName))
      && String.valueOf(protectedAttrName).equalsIgnoreCase(String.valueOf(r.protectedAttrName));
  }

  public int hashCode()
  {
    // Uses the lower-cased subject and the privileges only, so it stays consistent with the
    // case-blind equals.
    return String.valueOf(subjectName).toLowerCase().hashCode() + (int)privileges;
  }

  /**
   * The rights as a task keeps them (rbsTaskRights): "attribute#privileges".
   */
  public String toString()
  {
    // The subject is not written; e.g. attribute CN with privileges 6 gives "CN#6", which
    // RBSTask.getRights reads back with an empty subject.
    return protectedAttrName + "#" + privileges;
  }
}
