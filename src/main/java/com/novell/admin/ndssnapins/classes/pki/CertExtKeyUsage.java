/*
 * Holds the key-usage extension as its inherited id and flags plus one short key-usage value,
 * which setKeyUsage can replace.
 */
package com.novell.admin.ndssnapins.classes.pki;

/**
 * Class implementing the KeyUsage certificate extension
 */
public class CertExtKeyUsage extends CertExtension
{
	public CertExtKeyUsage( int id, int flags, short keyUsage )
	{
		this.id = id;
		this.flags = flags;
		this.keyUsage = keyUsage;
	}

	public void setKeyUsage( short keyUsage )
	{
		this.keyUsage = keyUsage;
	}

	public short getKeyUsage()
	{
		return keyUsage;
	}

	private short	keyUsage;
}
