/*
 * Holds a reply's OID, its raw value and a BER decoder over the given offset and length, which
 * subclasses read through getBerValue. The decoder is created once per response and keeps its
 * position, so each read by a subclass moves it forward for any later read.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerDecoder;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedResponse;

public class LDAPExtendedResponse implements ExtendedResponse {

    private byte[] responseBer;
    private String responseOID;
    private BerDecoder ber;
    private String attrName;

    LDAPExtendedResponse(String id, byte[] berValue, int offset,int length) throws NamingException {
        responseOID = id;
        responseBer = berValue;
	ber = new BerDecoder(berValue, offset, length);
    }

    LDAPExtendedResponse(String id, byte[] berValue, int offset,int length, String attrName) throws NamingException {
        responseOID = id;
        responseBer = berValue;
	ber = new BerDecoder(berValue, offset, length);
	this.attrName = attrName;
    }

    String getAttrName() {
	return(attrName);
    }

    BerDecoder getBerValue() {
	return(ber);
    }

    /**
     * Returns the array as it was given, including any bytes outside the offset and length range
     * that the decoder covers.
     */
    public byte[] getEncodedValue() {
        return(responseBer);
    }

    public String getID() {
        return(responseOID);
    }

}
