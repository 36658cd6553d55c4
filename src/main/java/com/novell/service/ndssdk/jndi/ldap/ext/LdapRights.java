package com.novell.service.ndssdk.jndi.ldap.ext;

/**
 * LdapRights defines a base class used to hold information regarding rights.
 *
 * <hr>
 */
public abstract class LdapRights
{
	/**
	 * Subclass constructors assign this field directly. Each subclass decides what the bits mean.
	 */
	protected int rights;

	/**
	 * Gets the rights held by this instance of LdapRights. The <code>rights</code>
	 * value is an integer whose bits indicate the rights held to an object,
	 * as interpreted by the subclass.
	 *
	 * @return An integer representing the rights held to an object.
	 */
	public int getRights()
	{
		// Returns the raw bits without masking them.
		return rights;
	}

}
