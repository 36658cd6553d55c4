/*
 * Encodes an extended request naming a partition, a server, a replica type and a flag, and checks
 * the reply OID before returning a generic LDAPExtendedResponse. The no-argument constructor
 * leaves both DNs null and both integers zero until the setters run. Nothing is encoded until
 * getEncodedValue is called.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class AddReplicaRequest implements ExtendedRequest {

    private int flag;
    private int replicaType;
    private String partitionDN;
    private String serverDN;

    public AddReplicaRequest() {}

    public AddReplicaRequest(String partitionDN, String serverDN, int replicaType, int flag) {
        this.partitionDN = partitionDN;
        this.serverDN = serverDN;
        this.replicaType = replicaType;
        this.flag = flag;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue,int offset,int length) throws NamingException {
	// Only an exact match with this fixed response OID is accepted; any other id, including the
	// request's own OID from getID, raises NamingException.
	if (!id.equals("2.16.840.1.113719.1.27.100.8")) {
	    throw new NamingException("AddReplica request and response OIDs do not match.");
	}
	return(new LDAPExtendedResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
	try {
	    // Elements are written back to back in the order flag, replica type, server DN, partition
	    // DN, which is not the constructor's argument order; reordering these calls changes the
	    // bytes sent.
	    ber.encodeInt(flag);
	    ber.encodeInt(replicaType);
            ber.encodeString(serverDN, true);
            ber.encodeString(partitionDN, true);
        }
	catch (IOException ioe) {
	    // getEncodedValue cannot throw a checked exception under ExtendedRequest, so encoder
	    // failures surface as an unchecked IllegalStateException.
	    throw new IllegalStateException("BerEncoder error:" + ioe.toString());
        }
        return(ber.getTrimmedBuf());
    }

    public int getFlag() {
        return(flag);
    }
    
    public String getID() {
        return("2.16.840.1.113719.1.27.100.7");
    }

    public String getPartitionDN() {
        return(partitionDN);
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

    public void setPartitionDN(String partitionDN) {
        this.partitionDN = partitionDN;
    }

    public void setReplicaType(int replicaType) {
        this.replicaType = replicaType;
    }

    public void setServerDN(String serverDN) {
        this.serverDN = serverDN;
    }

}
