/*
 * Builds the value of an LDAP extended request made of an integer flag and a partition DN. When a
 * reply carries the expected OID, it wraps the reply in a plain LDAPExtendedResponse. Values come
 * from the two-argument constructor or the setters and are read only when getEncodedValue runs, so
 * they must be set before the request is sent.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class AbortNamingContextOperationRequest implements ExtendedRequest {

    private int flag;
    private String partitionDN;

    public AbortNamingContextOperationRequest() {}

    public AbortNamingContextOperationRequest(String partitionDN, int flag) {
        this.partitionDN = partitionDN;
        this.flag = flag;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset,int length) throws NamingException {
    	// The reply OID is compared exactly with a fixed string that differs from the one getID
    	// returns; a null id throws NullPointerException here.
    	if (!id.equals("2.16.840.1.113719.1.27.100.30")) {
	    throw new NamingException("Request and response OIDs do not match.");
        }
        return(new LDAPExtendedResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
        try {
	    // The flag is written before the DN with no enclosing sequence, and this order fixes the
	    // byte layout of the value.
	    ber.encodeInt(flag);
            ber.encodeString(partitionDN, true);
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
        return("2.16.840.1.113719.1.27.100.29");
    }

    public String getPartitionDN() {
        return(partitionDN);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setPartitionDN(String partitionDN) {
        this.partitionDN = partitionDN;
    }

}
