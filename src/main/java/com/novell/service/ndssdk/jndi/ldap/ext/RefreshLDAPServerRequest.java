package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class RefreshLDAPServerRequest implements ExtendedRequest
{
    /**
     * Constructs an extended request.
     */
    public RefreshLDAPServerRequest()
    {
        // This request holds no fields, so every instance encodes identically.
        super();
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
        // The response OID is .10, one above the request OID .9. Any other OID is rejected before
        // a response is built.
        if ( !id.equals( "2.16.840.1.113719.1.27.100.10" ) )
            throw new NamingException( "Request and response OIDs do not match." );
        // A plain response is enough because no response value is decoded here.
        return new LDAPExtendedResponse( id, berValue, offset, length );
    }

    /**
     * Retrieves the ASN.1 BER encoded value of the LDAP extended operation request.
     * The request carries no value, so the result is empty.
     * 
     * @return A byte array representing the ASN.1 BER encoded value.
     */
    public byte[] getEncodedValue()
    {
        // Nothing is written, so no IOException can arise and no try block is needed.
        BerEncoder ber = new BerEncoder();
        return ber.getTrimmedBuf();
    }

    /**
     * Retrieves the LDAPv3 object identifier (OID) of the LDAP extended operation.
     * 
     * @return A string containing the OID.
     */
    public String getID()
    {
        // The request OID; createExtendedResponse expects .10.
        return "2.16.840.1.113719.1.27.100.9";
    }
}
