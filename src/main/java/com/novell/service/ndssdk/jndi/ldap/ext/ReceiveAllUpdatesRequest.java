package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class ReceiveAllUpdatesRequest implements ExtendedRequest
{
    private String partitionDN, toServerDN, fromServerDN;

    /**
     * Leaves all three DNs null. Set them before encoding.
     */
    public ReceiveAllUpdatesRequest()
    {
    }

    /**
     * Constructs an extended request to force outbound sync from a source server to a target server.
     * 
     * @param partitionDN the context of partition which will be sent by the source server
     * @param toServerDN the DN of the server which will receive the sync
     * @param fromServerDN the DN of the server which will do the sync
     */
    public ReceiveAllUpdatesRequest( String partitionDN, String toServerDN, String fromServerDN )
    {
        super();
        this.partitionDN = partitionDN;
        this.toServerDN = toServerDN;
        this.fromServerDN = fromServerDN;
    }

    /**
     * Get the response to this extended request.
     * 
     * @param id The response OID.
     * @param berValue The berValue.
     * @param offset Int at which BER data begins.
     * @param length Int of length of BER data.
     * @return The response to this extended request.
     * @exception NamingException The request and response OIDs do not match or a response could not be created.
     */
    public ExtendedResponse createExtendedResponse( String id, byte[] berValue, int offset, int length )
                                        throws NamingException
    {
        // The response OID is .22, one above the request OID .21. A mismatched OID is rejected.
        if ( !id.equals( "2.16.840.1.113719.1.27.100.22" ) )
            throw new NamingException( "Request and response OIDs do not match." );
        // No subclass is needed because this response carries no value that needs decoding here.
        return new LDAPExtendedResponse( id, berValue, offset, length );
    }

    /**
     * Retrieves the ASN.1 BER encoded value of the LDAP extended operation request.
     * 
     * @return A byte array representing the ASN.1 BER encoded value.
     */
    public byte[] getEncodedValue()
    {
        BerEncoder ber = new BerEncoder();
        try
        {
            // The three DNs go out as consecutive UTF-8 OCTET STRINGs in this order: partition,
            // receiving server, sending server. The server tells them apart only by position, so
            // the order must not change.
            ber.encodeString( partitionDN, true );
            ber.encodeString( toServerDN, true );
            ber.encodeString( fromServerDN, true );
        }
        catch (IOException ioe)
        {
            // Wrapped unchecked because getEncodedValue declares no checked exceptions.
            throw new IllegalStateException( new StringBuffer( "BerEncoder error:" ).append(
                ioe.toString() ).toString() );
        }
        // The result is trimmed to the bytes actually encoded.
        return ber.getTrimmedBuf();
    }

    /**
     * @return the fromServerDN
     */
    public String getFromServerDN()
    {
        return fromServerDN;
    }

    /**
     * Retrieves the LDAPv3 object identifier (OID) of the LDAP extended operation.
     * 
     * @return A string containing the OID.
     */
    public String getID()
    {
        // The request OID; createExtendedResponse expects .22.
        return "2.16.840.1.113719.1.27.100.21";
    }

    /**
     * @return the partitionDN
     */
    public String getPartitionDN()
    {
        return partitionDN;
    }

    /**
     * @return the toServerDN
     */
    public String getToServerDN()
    {
        return toServerDN;
    }

    /**
     * @param fromServerDN the DN of the server which will do the sync to set
     */
    public void setFromServerDN( String fromServerDN )
    {
        this.fromServerDN = fromServerDN;
    }

    /**
     * @param partitionDN the context of partition which will be sent by the source server
     */
    public void setPartitionDN( String partitionDN )
    {
        this.partitionDN = partitionDN;
    }

    /**
     * @param toServerDN the DN of the server which will receive the sync to set
     */
    public void setToServerDN( String toServerDN )
    {
        this.toServerDN = toServerDN;
    }
}
