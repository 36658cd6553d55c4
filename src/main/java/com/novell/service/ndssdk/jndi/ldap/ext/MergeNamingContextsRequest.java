package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class MergeNamingContextsRequest implements ExtendedRequest
{

    private String partitionDN;
    private int    flag;

    /**
     * Leaves partitionDN null and flag 0. Set both before the request is encoded.
     */
    public MergeNamingContextsRequest()
    {
    }

    /**
     * Constructs an extended request which merges one partition with the rest of the tree.
     * 
     * @param partitionDN the context of partition which will be merged with the rest of the tree
     * @param flag to indicate type of merge
     */
    public MergeNamingContextsRequest( String partitionDN, int flag )
    {
        super();
        this.partitionDN = partitionDN;
        this.flag = flag;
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
        // This operation's response OID is .6, one above the request OID .5. A mismatched OID is
        // rejected.
        if ( !id.equals( "2.16.840.1.113719.1.27.100.6" ) )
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
            // Field order is part of the wire format: the INTEGER flag comes first, then the DN as
            // a UTF-8 OCTET STRING. Swapping these two calls changes what the server reads.
            ber.encodeInt( flag );
            ber.encodeString( partitionDN, true );
        }
        catch (IOException ioe)
        {
            // getEncodedValue may not throw checked exceptions, so the IOException is wrapped in
            // an unchecked one.
            throw new IllegalStateException( new StringBuffer( "BerEncoder error:" ).append(
                ioe.toString() ).toString() );
        }
        // Only the written bytes are returned.
        return ber.getTrimmedBuf();
    }

    /**
     * @return the type of merge which is requested to be performed
     */
    public int getFlag()
    {
        return flag;
    }

    /**
     * Retrieves the LDAPv3 object identifier (OID) of the LDAP extended operation.
     * 
     * @return A string containing the OID.
     */
    public String getID()
    {
        // The request OID; createExtendedResponse expects .6.
        return "2.16.840.1.113719.1.27.100.5";
    }

    /**
     * @return the partitionDN which will be merged with the rest of the tree
     */
    public String getPartitionDN()
    {
        return partitionDN;
    }

    /**
     * @param flag the to indicate type of merge
     */
    public void setFlag( int flag )
    {
        this.flag = flag;
    }

    /**
     * @param partitionDN the DN of partition which will be merged with the rest of the tree
     */
    public void setPartitionDN( String partitionDN )
    {
        this.partitionDN = partitionDN;
    }
}
