/*
 * Holds an entry-rights mask as an int, with one bit per right. Each has… method tests one bit,
 * and each set… method changes one bit through set and leaves the others alone. eDirRightsObject
 * builds one from an ACL value's privileges or from effective rights.
 */
package com.novell.emframe.dev.rights;

/**
 * Entry rights of an ACL value: browse, add, delete, rename, supervisor, inheritable.
 */
public class eDirObjectRightsData
{
	/**
	 * Each right is a single bit and 0x20 is not among them, so any other bits passed to the
	 * constructor are still returned unchanged by getRights.
	 */
	static final int BROWSE = 0x01, ADD = 0x02, DELETE = 0x04, RENAME = 0x08, SUPERVISOR = 0x10, INHERITABLE = 0x40;

	int rights;

	public eDirObjectRightsData(int rights)
	{
		this.rights = rights;
	}

	public int getRights()
	{
		return rights;
	}

	void set(int bit, boolean on)
	{
		// ORs the bit in or masks it out; for example, rights 0x03 with set(ADD, false) gives 0x03
		// & ~0x02 = 0x01.
		rights = on ? (rights | bit) : (rights & ~bit);
	}

	public boolean hasBrowseRights() { return (rights & BROWSE) != 0; }
	public boolean hasAddRights() { return (rights & ADD) != 0; }
	public boolean hasDeleteRights() { return (rights & DELETE) != 0; }
	public boolean hasRenameRights() { return (rights & RENAME) != 0; }
	public boolean hasSupervisorRights() { return (rights & SUPERVISOR) != 0; }
	public boolean hasInheritableRights() { return (rights & INHERITABLE) != 0; }

	public void setBrowse(boolean on) { set(BROWSE, on); }
	public void setAdd(boolean on) { set(ADD, on); }
	public void setDelete(boolean on) { set(DELETE, on); }
	public void setRename(boolean on) { set(RENAME, on); }
	public void setSupervisor(boolean on) { set(SUPERVISOR, on); }
	public void setInheritable(boolean on) { set(INHERITABLE, on); }
}
