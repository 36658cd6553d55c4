/*
 * Encodes an extended request naming a server DN, a replica DN, a replica type and a flag. A reply
 * is accepted only when its OID matches a fixed value, and is then returned as a plain
 * LDAPExtendedResponse. The constructors and setters just store values, and getEncodedValue reads
 * them on each call, so later setter calls change what is sent.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class ChangeReplicaTypeRequest implements ExtendedRequest {

    private int flag;
    private int replicaType;
    private String replicaDN;
    private String serverDN;

    public ChangeReplicaTypeRequest() {}

    public ChangeReplicaTypeRequest(String serverDN, String replicaDN, int replicaType, int flag) {
        this.replicaType = replicaType;
	this.serverDN = serverDN;
        this.replicaDN = replicaDN;
        this.flag = flag;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset, int length) throws NamingException {
    	// The comparison is exact and case-sensitive on the OID text, and a null id fails with
    	// NullPointerException before the check completes.
    	if (!id.equals("2.16.840.1.113719.1.27.100.16")) {
	    throw new NamingException("Request and response OIDs do not match.");
	}
	return(new LDAPExtendedResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
	try {
	    // The layout is flag, replica type, server DN, replica DN as consecutive elements with no
	    // wrapping sequence; both DNs go through encodeString with UTF-8 requested.
	    ber.encodeInt(flag);
	    ber.encodeInt(replicaType);
            ber.encodeString(serverDN, true);
            ber.encodeString(replicaDN, true);
        }
	catch (IOException ioe) {
            throw new IllegalStateException("BerEncoder error:" + ioe.toString());
        }
        return(ber.getTrimmedBuf());
    }

    public int getFlag() {
        return(flag);
    }
    
    public String getID() {
        return("2.16.840.1.113719.1.27.100.15");
    }

    public String getReplicaDN() {
        return(replicaDN);
    }

    public int getReplicaType() {
        return(replicaType);
    }

    public String getServerDN() {
        return(serverDN);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setReplicaDN(String replicaDN) {
        this.replicaDN = replicaDN;
    }

    public void setReplicaType(int replicaType) {
        this.replicaType = replicaType;
    }

    public void setServerDN(String serverDN) {
        this.serverDN = serverDN;
    }

}
