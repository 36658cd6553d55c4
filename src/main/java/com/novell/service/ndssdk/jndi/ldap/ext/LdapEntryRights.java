package com.novell.service.ndssdk.jndi.ldap.ext;

/**
 * LdapEntryRights contains the effective rights on an entry, as well as the
 * Supervisor right, and the Inherit Control right.
 *
 * <hr>
 */
public final class LdapEntryRights extends LdapRights
{

	/**
	 * Constructs a new instance of LdapEntryRights used for holding information
	 * regarding the rights held to this object.
	 *
	 * @param rights
	 *            an integer representing the rights held to an object which are
	 *            indicated by the following bits:<br>
	 *            0x01 browse, 0x02 add, 0x04 delete, 0x08 rename,
	 *            0x10 supervisor, 0x40 inherit control
	 */
	public LdapEntryRights(int rights)
	{
		// The value is stored unmasked, so bits outside the six listed (0x20, for example) are
		// kept but no method here reports them.
		this.rights = rights;
	}

	/**
	 * Whether this rights object contains ADD rights.
	 * 
	 * @return true if this LdapEntryRights object contains ADD rights
	 */
	public boolean hasAdd()
	{
		// Bit 0x02. For example, rights 0x13 has browse, add and supervisor set, and delete,
		// rename and inherit control clear.
		return ((getRights() & 2) != 0);
	}

	/**
	 * Whether this rights object contains BROWSE rights.
	 *
	 * @return true if this LdapEntryRights object contains BROWSE rights
	 */
	public boolean hasBrowse()
	{
		return ((getRights() & 1) != 0);
	}

	/**
	 * Whether this rights object contains DELETE rights.
	 *
	 * @return true if this LdapEntryRights object contains DELETE rights
	 */
	public boolean hasDelete()
	{
		return ((getRights() & 4) != 0);
	}

	/**
	 * Whether this rights object contains INHERITENCE CONTROL.
	 *
	 * @return true if this LdapEntryRights object contains INHERITENCE CONTROL
	 */
	public boolean hasInheritCtl()
	{
		// Bit 0x40 is inherit control. Bit 0x20 lies between this and supervisor and is never
		// tested.
		return ((getRights() & 0x40) != 0);
	}

	/**
	 * Whether this rights object contains RENAME rights.
	 *
	 * @return true if this LdapEntryRights object contains RENAME rights
	 */
	public boolean hasRename()
	{
		return ((getRights() & 8) != 0);
	}

	/**
	 * Whether this rights object contains SUPERVISOR rights.
	 *
	 * @return true if this LdapEntryRights object contains SUPERVISOR rights
	 */
	public boolean hasSupervisor()
	{
		return ((getRights() & 0x10) != 0);
	}

	/**
	 * Creates a string representation of this object.
	 *
	 * @return a String-based representation of this object.
	 */
	public String toString()
	{
		// Always lists all six flags in this fixed order, each as true or false, whatever the
		// value holds.
		return new StringBuffer("browse: ").append(hasBrowse())
				.append(", add: ").append(hasAdd()).append(", delete: ")
				.append(hasDelete()).append(", rename: ").append(hasRename())
				.append(", supervisor: ").append(hasSupervisor())
				.append(", inherit_ctl: ").append(hasInheritCtl()).toString();
	}

}
