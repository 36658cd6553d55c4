/*
 * Encodes an extended request of two DNs, a server DN and then a partition DN, with no integer
 * fields. A reply is wrapped in a plain LDAPExtendedResponse after its OID is checked. Under the
 * no-argument constructor both DNs start as null and must be set through the setters before the
 * value is encoded.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class CreateOrphanNamingContextRequest implements ExtendedRequest {

    private String serverDN;
    private String partitionDN;

    public CreateOrphanNamingContextRequest() {}

    public CreateOrphanNamingContextRequest(String serverDN, String partitionDN) {
        this.serverDN = serverDN;
	this.partitionDN = partitionDN;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset, int length) throws NamingException {
	if (!id.equals("2.16.840.1.113719.1.27.100.40")) {
	    throw new NamingException("Request and response OIDs do not match.");
	}
	return(new LDAPExtendedResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
	try {
            // The server DN is written first, matching the constructor's argument order; swapping
            // these two calls would swap the DNs in the encoded value.
            ber.encodeString(serverDN, true);
            ber.encodeString(partitionDN, true);
        }
	catch (IOException ioe) {
            // The encoder's IOException becomes IllegalStateException because getEncodedValue may
            // not declare checked exceptions.
            throw new IllegalStateException("BerEncoder error:" + ioe.toString());
        }
        return(ber.getTrimmedBuf());
    }

    public String getID() {
        return("2.16.840.1.113719.1.27.100.39");
    }

    public String getPartitionDN() {
        return(partitionDN);
    }

    public String getServerDN() {
        return(serverDN);
    }

    public void setPartitionDN(String partitionDN) {
	this.partitionDN = partitionDN;
    }
    
    public void setServerDN(String serverDN) {
        this.serverDN = serverDN;
    }
}
