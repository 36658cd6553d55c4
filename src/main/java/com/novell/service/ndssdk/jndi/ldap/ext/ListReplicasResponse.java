package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.Ber;
import com.sun.jndi.ldap.BerDecoder;

import java.io.IOException;
import java.util.Vector;

import javax.naming.NamingException;

/**
 * The response to the <code>listReplicas</code> extended request.
 */

/*
 * Extended operation ID:
 *
 *      2.16.840.1.113719.1.27.100.20
 *
 *	Extended operation response value:
 *
 *  ReplicaChoice ::= CHOICE {
 *			partialNDSTree  LDAPString,
 *			fullNDSTree     NULL
 *		}
 *
 *      where
 *
 *      partialNDSTree = context of a naming context that the server holds
 *
 *	Replicas ::= SEQUENCE OF ReplicaChoice
 *
 */

public class ListReplicasResponse extends LDAPExtendedResponse
{

	/**
	 * Starts with room for one DN and grows by one for each DN added.
	 */
	private Vector replicas = new Vector(1, 1);

	/**
	 * ListReplicasResponse Constructor
	 * 
	 * @param id
	 *            The response OID.
	 * @param berValue
	 *            The berValue.
	 * @param offset
	 *            Int at which BER data begins.
	 * @param length
	 *            Int of length of BER data.
	 * @exception NamingException
	 *                A response could not be created.
	 */
	ListReplicasResponse(String id, byte[] berValue, int offset, int length)
			throws NamingException
	{
		super(id, berValue, offset, length);
	}

	/**
	 * Reads exactly rlen[0] bytes, the content length that the preceding tag parse stored. The
	 * caller must parse that header first.
	 */
	private byte[] decodeOctetString(BerDecoder ber, int[] rlen)
			throws IOException
	{
		byte[] octets = new byte[rlen[0]];
		for (int i = 0; i < rlen[0]; i++)
		{
			octets[i] = (byte) ber.parseByte();
		}

		return octets;
	}

	/**
	 * getReplicas
	 * 
	 * <pre>
	 * Return a list of DNs
	 * </pre>
	 * 
	 * @return Vector
	 * @throws IOException
	 */
	public Vector getReplicas() throws IOException
	{
		int[] rlen = new int[1];
		int tag;
		byte[] content;

		BerDecoder ber = getBerValue();

		try
		{
			// only a constructed value (SEQUENCE OF ReplicaChoice) holds names
			tag = ber.peekByte();
			if ((tag & Ber.ASN_CONSTRUCTOR) != 0)
			{
				// Consumes the outer SEQUENCE header. Its length is not used; the loop runs until
				// no bytes remain.
				tag = ber.parseSeq(rlen);

				while (ber.bytesLeft() > 0)
				{
					// Reads each element's tag and length into rlen. Tag 4 is a universal OCTET
					// STRING, the LDAPString choice.
					tag = ber.parseSeq(rlen);
					if (tag == Ber.ASN_OCTET_STR)
					{
						content = decodeOctetString(ber, rlen);
						// Empty names are skipped, so the list holds only non-empty DNs.
						if (rlen[0] != 0)
						{
							// Decodes the bytes as UTF-8, the LDAPString encoding.
							replicas.addElement(new String(content, 0, rlen[0], "UTF-8"));
						}
					}
				}
			}

		}
		catch (java.io.IOException ioe)
		{
			// Rethrown with a prefix so the caller can tell a decoding failure from other I/O
			// errors.
			throw new IOException(new StringBuffer("BerDecoder error: ").append(
					ioe.toString()).toString());
		}

		// The internal vector itself is returned, not a copy.
		return replicas;
	}

}
