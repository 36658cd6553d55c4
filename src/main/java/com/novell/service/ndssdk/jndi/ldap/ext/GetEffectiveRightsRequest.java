/*
 * Encodes an extended request of three strings, entry DN, trustee DN and attribute name, and
 * builds a GetEffectiveRightsResponse from a reply whose OID matches. The attribute name is both
 * encoded into the request and handed to the response, where it decides which rights class
 * getRights returns.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class GetEffectiveRightsRequest implements ExtendedRequest {

    private String attrName;
    private String entryDN;
    private String trusteeDN;

    public GetEffectiveRightsRequest() {}

    public GetEffectiveRightsRequest(String entryDN, String trusteeDN,String attrName) {
        this.entryDN = entryDN;
        this.trusteeDN = trusteeDN;
        this.attrName = attrName;
    }

    public ExtendedResponse createExtendedResponse(String id, byte[] berValue, int offset,int length) throws NamingException {
    	if (!id.equals("2.16.840.1.113719.1.27.100.34")) {
	    throw new NamingException("Request and response OIDs do not match.");
        }
	// attrName is read when this method runs, not when the value was encoded, so a setAttrName
	// call in between changes how the response interprets the rights.
	return(new GetEffectiveRightsResponse(id, berValue, offset, length, attrName));
    }

    public String getAttrName() {
        return(attrName);
    }

    public byte[] getEncodedValue() {
        BerEncoder ber = new BerEncoder();
        try {
            // The strings go out in the order entry DN, trustee DN, attribute name, each as its
            // own element with no enclosing sequence.
            ber.encodeString(entryDN, true); 
            ber.encodeString(trusteeDN, true);
            ber.encodeString(attrName, true);
        }
	catch (IOException ioe) {
            throw new IllegalStateException("BerEncoder error: " + ioe.toString());
        }
        return(ber.getTrimmedBuf());
    }

    public String getEntryDN() {
        return(entryDN);
    }
    
    public String getID() {
        return("2.16.840.1.113719.1.27.100.33");
    }

    public String getTrusteeDN() {
        return(trusteeDN);
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }
    
    public void setEntryDN(String entryDN) {
	this.entryDN = entryDN;
    }
    
    public void setTrusteeDN(String trusteeDN) {
	this.trusteeDN = trusteeDN;
    }
}
