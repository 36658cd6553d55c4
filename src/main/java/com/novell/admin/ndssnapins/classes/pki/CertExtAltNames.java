/*
 * Collects the subject alternative names for one certificate extension as AltSubjectName entries,
 * kept in the order they were added, alongside the id and flags inherited from CertExtension.
 * Names are appended one at a time, read back by zero-based index below getNumAltNames, and
 * cleared all together.
 */
package com.novell.admin.ndssnapins.classes.pki;

import java.util.Vector;

/**
 * Class implementing the AltNames certificate extension
 */
public class CertExtAltNames extends CertExtension
{

	/**
	 * Known AltNames type codes
	 */
	public static final int X509_SUBJECT_ALT_NAME_OTHER_NAME				= 0;
	/**
	 * These type codes follow the X.509 GeneralName choice numbering, 0 through 8.
	 */
	public static final int X509_SUBJECT_ALT_NAME_RFC822_NAME				= 1;
	public static final int X509_SUBJECT_ALT_NAME_DNS_NAME					= 2;
	public static final int X509_SUBJECT_ALT_NAME_X400_ADDRESS				= 3;
	public static final int X509_SUBJECT_ALT_NAME_DIRECTORY_NAME			= 4;
	public static final int X509_SUBJECT_ALT_NAME_EDI_PARTY_NAME			= 5;
	public static final int X509_SUBJECT_ALT_NAME_UNIFORM_RESOURCE_IDENTIFIER = 6;
	public static final int X509_SUBJECT_ALT_NAME_IP_ADDRESS				= 7;
	public static final int X509_SUBJECT_ALT_NAME_REGISTERED_ID				= 8;

	public CertExtAltNames( int id, int flags )
	{
		this.id = id;
		this.flags = flags;
System.out.println( "New CertExtAltNames() created with id = " + id +
					" flags = " + flags );
	}

	/**
	 * Duplicate names are kept.
	 */
	public void addAltName( short typeCode, String name )
	{
System.out.println( "Adding new alt name " + name + " with typeCode = " +
					typeCode );
		altNamesVector.addElement( new AltSubjectName( typeCode, name ) );
	}

	/**
	 * The entry comes back as an Object, so callers cast it to AltSubjectName. An index outside 0
	 * to getNumAltNames()-1 makes Vector throw ArrayIndexOutOfBoundsException.
	 */
	public Object getAltName( int index )
	{
		return altNamesVector.elementAt( index );
	}

	public int getNumAltNames()
	{
		return altNamesVector.size();
	}

	public void removeAllAltNames( )
	{
		altNamesVector.removeAllElements();
	}

	private Vector altNamesVector = new Vector( );

}
