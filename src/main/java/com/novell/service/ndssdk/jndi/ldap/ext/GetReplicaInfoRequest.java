/*
 * Encodes an extended request of a server DN followed by a partition DN, and builds a
 * GetReplicaInfoResponse from a reply whose OID matches the expected value. The constructor takes
 * the server DN first, and getEncodedValue writes the two DNs in that same order.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class GetReplicaInfoRequest implements ExtendedRequest {

    private String partitionDN;
    private String serverDN;

    public GetReplicaInfoRequest() {}

    public GetReplicaInfoRequest(String serverDN, String partitionDN) {
        this.partitionDN = partitionDN;
        this.serverDN = serverDN;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset,int length) throws NamingException {
	// A mismatched OID raises NamingException instead of producing a GetReplicaInfoResponse, so
	// this request never yields a reply of the wrong kind.
	if (!id.equals("2.16.840.1.113719.1.27.100.18")) {
            throw new NamingException("Request and response OIDs do not match.");
        }
        return(new GetReplicaInfoResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
        try {
            ber.encodeString(serverDN, true);
            ber.encodeString(partitionDN, true);
        }
	catch (IOException ioe) {
            // The encoder's checked IOException is rethrown as IllegalStateException because the
            // interface method declares no exceptions.
            throw new IllegalStateException("BerEncoder Error." + ioe.toString());
        }
        return(ber.getTrimmedBuf());
    }

    public String getID() {
        return("2.16.840.1.113719.1.27.100.17");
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
