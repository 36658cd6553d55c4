/*
 * Encodes an extended request made of an integer flag followed by a partition DN, and turns a
 * reply into a plain LDAPExtendedResponse once its OID matches the expected fixed value. Its value
 * layout is the same as AbortNamingContextOperationRequest; only the request and response OIDs
 * differ.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class CreateNamingContextRequest implements ExtendedRequest {

    private int flag;
    private String partitionDN;

    public CreateNamingContextRequest() {}

    public CreateNamingContextRequest(String partitionDN, int flag) {
        this.partitionDN = partitionDN;
        this.flag = flag;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset,int length) throws NamingException {
        // A reply whose OID differs from this string in any way, even by letter case, is rejected
        // with NamingException rather than wrapped.
        if (!id.equals("2.16.840.1.113719.1.27.100.4")) {
	    throw new NamingException("Request and response OIDs do not match.");
	}
	return(new LDAPExtendedResponse(id, berValue, offset, length));
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
	try {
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
        return("2.16.840.1.113719.1.27.100.3");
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
