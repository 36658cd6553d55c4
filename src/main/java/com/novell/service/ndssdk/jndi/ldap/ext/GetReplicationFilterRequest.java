/*
 * Encodes an extended request holding only a server DN and builds a GetReplicationFilterResponse
 * from a reply whose OID matches. The DN can be given only through the constructor; with the
 * no-argument constructor it stays null.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class GetReplicationFilterRequest implements ExtendedRequest {

    private String serverDN;

    public GetReplicationFilterRequest() {}

    public GetReplicationFilterRequest(String serverDN) {
        this.serverDN = serverDN;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset, int length) throws NamingException {
    	// An exact string match on the reply OID decides whether a response object is built at
    	// all.
    	if (!id.equals("2.16.840.1.113719.1.27.100.38")) {
	    throw new NamingException("Request and response OIDs do not match.");
	}
	return(new GetReplicationFilterResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
	try {
            ber.encodeString(serverDN, true);
        }
	catch (IOException ioe) {
	    throw new IllegalStateException("BerEncoder error:" + ioe.toString());
        }
        return(ber.getTrimmedBuf());
    }
    
    public String getID() {
        return("2.16.840.1.113719.1.27.100.37");
    }
}
