/*
 * Walks the nested BER of a replication-filter reply and flattens it into display strings, each
 * class name followed by its attribute names. parseSeq consumes only a tag and a length, so the
 * loop steps into every sequence and reads octet-string contents itself. preTag and isClass
 * together tell a class name from an attribute.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.Ber;
import com.sun.jndi.ldap.BerDecoder;

import java.io.IOException;
import java.util.Vector;

import javax.naming.NamingException;

public class GetReplicationFilterResponse extends LDAPExtendedResponse {

    /**
     * Elements are appended on every getFilters call, so a second call adds to the same vector
     * while reading from the already advanced decoder.
     */
    private Vector filters = new Vector(1, 1);

    GetReplicationFilterResponse(String id, byte[] berValue, int offset,int length) throws NamingException  {
	super(id, berValue, offset, length);
    }
    
    private byte[] decodeOctetString (BerDecoder ber, int[] rlen) throws IOException {
	byte[] octets = new byte[rlen[0]];
        for (int i=0; i<rlen[0]; i++) {
	    octets[i] = (byte)ber.parseByte();
        }
        return(octets);
    }
    
    public Vector getFilters() throws IOException {
	int[] rlen = new int[1];
	int tag = 0;
	int preTag = 0;
	boolean isClass = true;
	BerDecoder ber = getBerValue();
	try {
	    // Peeking leaves the first byte unread; if it is not a constructed encoding, the vector
	    // comes back empty.
	    tag = ber.peekByte();
	    // 0x20: constructed encoding, 4: OCTET STRING, 48: constructed SEQUENCE
	    if ((tag & Ber.ASN_CONSTRUCTOR) != 0) {
	        // Example: 30{30{04 "user", 30{04 "cn"}}} reaches "user" with preTag 48 and isClass
	        // true, so it becomes a class and isClass turns false; "cn" also follows a 48 header
	        // but is taken as an attribute.
	        tag = ber.parseSeq(rlen);
		for (int i=0; ber.bytesLeft() > 0; i++) {
            	    tag = ber.parseSeq(rlen);
		    if ((tag == Ber.ASN_OCTET_STR) &&
	    		(preTag == 48) && isClass) {
            		byte[] content = decodeOctetString(ber, rlen);
			// The content bytes become text in the platform default charset, unlike the UTF-8
			// decoding used for DNs in the other responses.
			filters.addElement("Class: " + new String(content, 0, rlen[0]));
			isClass = false;
		    }
		    else if (tag == Ber.ASN_OCTET_STR) {
			byte[] content = decodeOctetString(ber, rlen);
			filters.addElement( "    Attribute: " + new String(content, 0, rlen[0]));
			isClass = true;
		    }
		    else if ((tag == 48) && (preTag == 48))
			isClass = true; // an empty attribute list: the next filter's class follows
		    preTag = tag;
		}
	    }
	}
	catch (IOException ioe) {
	    throw new IOException("BerDecoder error: " + ioe.toString());
	}
	return(filters);
    }
}
