package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class NamingContextEntryCountRequest implements ExtendedRequest
{
    private String namingContextDN;

    /**
     * Leaves namingContextDN null until setNamingContextDN is called.
     */
    public NamingContextEntryCountRequest()
    {
        super();
    }

    public NamingContextEntryCountRequest( String namingContextDN )
    {
        super();
        this.namingContextDN = namingContextDN;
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
        // The response OID is .14, one above the request OID .13. Any other response OID is
        // rejected.
        if ( !id.equals( "2.16.840.1.113719.1.27.100.14" ) )
            throw new NamingException( "Request and response OIDs do not match." );
        // The subclass is returned so callers can read the count through getEntryCount.
        return new NamingContextEntryCountResponse( id, berValue, offset, length );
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
            // The whole request value is one UTF-8 OCTET STRING holding the naming context DN,
            // with no enclosing SEQUENCE.
            ber.encodeString( namingContextDN, true );
        }
        catch (IOException ioe)
        {
            // The IOException is wrapped because getEncodedValue cannot declare checked
            // exceptions.
            throw new IllegalStateException( new StringBuffer( "BerEncoder error:" ).append(
                ioe.toString() ).toString() );
        }
        // The result is trimmed to the bytes actually encoded.
        return ber.getTrimmedBuf();
    }

    /**
     * Retrieves the LDAPv3 object identifier (OID) of the LDAP extended operation.
     * 
     * @return A string containing the OID.
     */
    public String getID()
    {
        return "2.16.840.1.113719.1.27.100.13";
    }

    /**
     * @return the namingContextDN whose entries are to be counted
     */
    public String getNamingContextDN()
    {
        return namingContextDN;
    }

    /**
     * @param namingContextDN the namingContextDN to set
     */
    public void setNamingContextDN( String namingContextDN )
    {
        this.namingContextDN = namingContextDN;
    }
}
