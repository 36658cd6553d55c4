package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class NamingContextSyncRequest implements ExtendedRequest
{
    private String serverDN;
    private String namingContextDN;
    private int delay;

    /**
     * Leaves both DNs null and delay 0. Set them before encoding.
     */
    public NamingContextSyncRequest()
    {
    }

    /**
     * Constructs an extended request for a master to sync its replicas.
     * 
     * @param serverDN The distinguished name of the master whose replicas you want synced.
     * @param namingContextDN The distinguished name of the naming context you want to sync.
     * @param delay The delay before the synchronization starts.
     */
    public NamingContextSyncRequest( String serverDN, String namingContextDN, int delay )
    {
        super();
        this.namingContextDN = namingContextDN;
        this.serverDN = serverDN;
        this.delay = delay;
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
        // The response OID is .26, one above the request OID .25. Any other OID is rejected.
        if ( !id.equals( "2.16.840.1.113719.1.27.100.26" ) )
            throw new NamingException( "Request and response OIDs do not match." );
        // No subclass is needed because this response carries no value that needs decoding here.
        return new LDAPExtendedResponse( id, berValue, offset, length );
    }

    /**
     * @return the delay before the synchronization starts.
     */
    public int getDelay()
    {
        return delay;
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
            // Field order is fixed on the wire: the server DN, then the naming context DN, both
            // UTF-8 OCTET STRINGs, then the INTEGER delay. Reordering these calls changes the
            // meaning of the request.
            ber.encodeString( serverDN, true );
            ber.encodeString( namingContextDN, true );
            ber.encodeInt( delay );
        }
        catch (IOException ioe)
        {
            // Wrapped unchecked because getEncodedValue cannot throw checked exceptions.
            throw new IllegalStateException( new StringBuffer( "BerEncoder error:" ).append(
                ioe.toString() ).toString() );
        }
        // Only the bytes that were written are returned.
        return ber.getTrimmedBuf();
    }

    /**
     * Retrieves the LDAPv3 object identifier (OID) of the LDAP extended operation.
     * 
     * @return A string containing the OID.
     */
    public String getID()
    {
        // The request OID; createExtendedResponse expects .26.
        return "2.16.840.1.113719.1.27.100.25";
    }

    /**
     * @return the namingContextDN that is to be synchronized
     */
    public String getNamingContextDN()
    {
        return namingContextDN;
    }

    /**
     * @return the DN of the master whose replicas are to be synced
     */
    public String getServerDN()
    {
        return serverDN;
    }

    /**
     * @param delay The delay before the synchronization starts.
     */
    public void setDelay( int delay )
    {
        this.delay = delay;
    }

    /**
     * @param namingContextDN the namingContextDN to set
     */
    public void setNamingContextDN( String namingContextDN )
    {
        this.namingContextDN = namingContextDN;
    }

    /**
     * @param serverDN The distinguished name of the master whose replicas you want synced.
     */
    public void setServerDN( String serverDN )
    {
        this.serverDN = serverDN;
    }
}
