/*
 * Sends an extended request with no value data and, after checking that the reply carries the
 * expected OID, builds a GetContextIdentityNameResponse from it.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class GetContextIdentityNameRequest implements ExtendedRequest {

    public GetContextIdentityNameRequest() {}

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset,int length) throws NamingException {
    	if (!id.equals("2.16.840.1.113719.1.27.100.32")) {
	    throw new NamingException("Request and response OIDs do not match.");
	}
	return(new GetContextIdentityNameResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        // Nothing is written to the fresh encoder, so the trimmed buffer is an empty byte array.
        BerEncoder ber = new BerEncoder();
        return(ber.getTrimmedBuf());
    }
    
    public String getID() {
        return("2.16.840.1.113719.1.27.100.31");
    }
}
