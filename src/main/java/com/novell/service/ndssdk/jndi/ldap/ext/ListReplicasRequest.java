package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

/**
 * The request for the <code>listReplicas</code> extended operation.
 */

/*
 * Extended operation ID:
 *
 *      2.16.840.1.113719.1.27.100.19
 *
 *  Extended operation request value:
 *
 *      Dn ::= LDAPString
 *
 *      The serverDN parameter is an octet string (LDAPString)
 *      representing the DN of the server that you want
 *      to do the replica listing on.
 *
 *	Extended operation response value:
 *
 *      ReplicaChoice ::= CHOICE {
 *         partialNDSTree  LDAPString,  fullNDSTree     NULL
 *      }
 *
 *      where
 *
 *      partialNDSTree = context of a naming context that the server holds
 *
 *      Replicas ::= SEQUENCE OF ReplicaChoice
 *
 */

public class ListReplicasRequest implements ExtendedRequest
{

	private String serverDN;

	/**
	 * This leaves serverDN null. Call setServerDN before the request is encoded.
	 */
	public ListReplicasRequest()
	{
		super();
	}

	/**
	 * Constructs an extended request to return a list of replicas held by the
	 * server.
	 * 
	 * @param serverDN
	 *            The distinguished name of the server whose
	 *            replicas you want to list.
	 */
	public ListReplicasRequest(String serverDN)
	{
		super();
		this.serverDN = serverDN;
	}

	/**
	 * Get the response to this extended request.
	 * 
	 * @param id
	 *            The response OID.
	 * @param berValue
	 *            The berValue.
	 * @param offset
	 *            Int at which BER data begins.
	 * @param length
	 *            Int of length of BER data.
	 * @return The response to this extended request.
	 * @exception NamingException
	 *                The request and response OIDs do not match or a response
	 *                could not be created.
	 */
	public ExtendedResponse createExtendedResponse(String id, byte[] berValue,
			int offset, int length) throws NamingException
	{
		// The response OID is the request OID with its last arc raised by one (.19 to .20). Any
		// other OID is rejected before the bytes are parsed.
		if (!id.equals("2.16.840.1.113719.1.27.100.20"))
		{ throw new NamingException(
				"Request and response OIDs do not match.");
		}

		// The response keeps the offset and length, so only that slice of berValue is decoded.
		return new ListReplicasResponse(id, berValue, offset, length);
	}

	/**
	 * Retrieves the ASN.1 BER encoded value of the LDAP extended operation
	 * request.
	 * 
	 * @return A byte array representing the ASN.1 BER encoded value.
	 */
	public byte[] getEncodedValue()
	{
		BerEncoder ber = new BerEncoder();
		try
		{
			// The request value is a single OCTET STRING holding the DN, encoded as UTF-8 because
			// the flag is true.
			ber.encodeString(serverDN, true);
		}
		catch (IOException ioe)
		{
			// ExtendedRequest.getEncodedValue declares no checked exceptions, so an encoding
			// failure is rethrown unchecked.
			throw new IllegalStateException(
					new StringBuffer("BerEncoder error:").append(
							ioe.toString()).toString());

		}
		// Returns only the bytes written, not the encoder's whole internal buffer.
		return ber.getTrimmedBuf();
	}

	/**
	 * Retrieves the LDAPv3 object identifier (OID) of the LDAP extended
	 * operation.
	 * 
	 * @return A string containing the OID.
	 */
	public String getID()
	{
		return "2.16.840.1.113719.1.27.100.19";
	}

	/**
	 * @return The distinguished name of the server whose
	 *         replicas you want to list.
	 */
	public String getServerDN()
	{
		return serverDN;
	}

	/**
	 * Set the distinguished name of the server whose replicas
	 * you want to list.
	 * 
	 * @param serverDN
	 *            The distinguished name of the server whose
	 *            replicas you want to list.
	 */
	public void setServerDN(String serverDN)
	{
		this.serverDN = serverDN;
	}
}
