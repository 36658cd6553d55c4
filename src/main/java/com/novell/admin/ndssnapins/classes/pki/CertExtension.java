package com.novell.admin.ndssnapins.classes.pki;

import java.util.Vector;

/**
 * A class supporting extensions to certificate requests
 * and exported certificates.  Specific extension classes
 * descend from this class and define
 * extension specific data requirements.
 */
public class CertExtension
{
	/**
	 * Certificate extension id codes
	 */
	public static final int PKI_KEY_USAGE_EXTENSION			= 0;
	public static final int PKI_BASIC_CONSTRAINTS_EXTENSION	= 1;
	public static final int PKI_ALT_SUBJECT_NAME_EXTENSION	= 2;
	public static final int PKI_NOVELL_ATTRS_EXTENSION		= 3;
	/**
	 * Must stay one more than the highest extension id above.
	 */
	public static final int NUMBER_OF_KNOWN_CERT_EXTENSIONS	= 4; //PKI_NOVELL_ATTRS_EXTENSION + 1

	/**
	 * Flags used in extension creation specification
	 */
	public static int PKI_EXTENSION_INCLUDE					= 0x0000;
	public static int PKI_EXTENSION_DONT_INCLUDE			= 0x0001;
	public static int PKI_EXTENSION_CRITICAL				= 0x0002;

	/* BasicConstraints extension flags */
	public static int PKI_BASIC_CONSTRAINTS_CA = 0x0100;

	/**
	 * Package-private so only subclasses in this package create extensions.
	 */
	CertExtension() {}

	public int getID()
	{
		return id;
	}

	public int getFlags()
	{
		return flags;
	}

	public void setFlags( int flags )
	{
		this.flags = flags;
	}

	/**
	 * Returns the first element whose id matches, or null if none does. Every element of v must be
	 * a CertExtension or the cast throws.
	 */
	public static CertExtension findExtension(Vector v, int ext)
	{
		CertExtension currExt;
		for( int i = 0, cnt = v.size(); i < cnt; i++)
		{
			currExt = (CertExtension)v.elementAt(i);
			if ( ext == currExt.getID() )
			{
				return currExt;
			}
		}

		return null;
	}

	protected int     		id;
	protected int			flags;
}
