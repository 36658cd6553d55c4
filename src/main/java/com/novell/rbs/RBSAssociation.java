package com.novell.rbs;

import com.novell.application.console.snapin.ObjectEntry;

import java.io.Serializable;

/**
 * A role assignment: a member holds a role at a scope, inherited below the scope or
 * not. The interval pairs the role's rbsMember value with its rbsTrusteeOf value.
 */
public class RBSAssociation implements Serializable
{
  private ObjectEntry member;
  private RBSRole role;
  private ObjectEntry scope;
  /**
   * Members and scopes are paired by this value: RBSRole.getMembers matches an rbsMember value to
   * the rbsTrusteeOf value that has the same interval.
   */
  private long interval;
  private boolean inherited;

  /**
   * role may be null; RBSRole.addMembers then uses its own role in its place.
   */
  public RBSAssociation(ObjectEntry member, RBSRole role, ObjectEntry scope, long interval, boolean inherited)
  {
    this.member = member;
    this.role = role;
    this.scope = scope;
    this.interval = interval;
    this.inherited = inherited;
  }

  public ObjectEntry getMember()
  {
    return member;
  }

  public RBSRole getRole()
  {
    return role;
  }

  public ObjectEntry getScope()
  {
    return scope;
  }

  public long getInterval()
  {
    return interval;
  }

  public boolean isInherited()
  {
    return inherited;
  }
}
