/*
 * Holds an attribute-rights mask, plus a flag saying whether the mask covers all attributes. The
 * has… methods test one bit each, and the set… methods change one bit through set.
 * eDirRightsObject sets the flag only for the "[All Attributes Rights]" value and passes false for
 * effective rights.
 */
package com.novell.emframe.dev.rights;

/**
 * Attribute rights of an ACL value (one attribute, or all attributes): compare, read,
 * write, self, supervisor, inheritable.
 */
public class eDirPropertyRightsData
{
	/**
	 * Supervisor is 0x20 here but 0x10 in the entry-rights mask, so a mask from one class cannot
	 * be read with the other's constants.
	 */
	static final int COMPARE = 0x01, READ = 0x02, WRITE = 0x04, SELF = 0x08, SUPERVISOR = 0x20, INHERITABLE = 0x40;

	int rights;
	boolean allAttributes;

	public eDirPropertyRightsData(int rights, boolean allAttributes)
	{
		this.rights = rights;
		this.allAttributes = allAttributes;
	}

	public int getRights()
	{
		return rights;
	}

	public boolean isAllAttributes()
	{
		return allAttributes;
	}

	void set(int bit, boolean on)
	{
		// For example, rights 0x02 with set(WRITE, true) gives 0x02 | 0x04 = 0x06.
		rights = on ? (rights | bit) : (rights & ~bit);
	}

	public boolean hasCompareRights() { return (rights & COMPARE) != 0; }
	public boolean hasReadRights() { return (rights & READ) != 0; }
	public boolean hasWriteRights() { return (rights & WRITE) != 0; }
	public boolean hasSelfRights() { return (rights & SELF) != 0; }
	public boolean hasSupervisorRights() { return (rights & SUPERVISOR) != 0; }
	public boolean hasInheritableRights() { return (rights & INHERITABLE) != 0; }

	public void setCompare(boolean on) { set(COMPARE, on); }
	public void setRead(boolean on) { set(READ, on); }
	public void setWrite(boolean on) { set(WRITE, on); }
	public void setSelf(boolean on) { set(SELF, on); }
	public void setSupervisor(boolean on) { set(SUPERVISOR, on); }
	public void setInheritable(boolean on) { set(INHERITABLE, on); }
}
