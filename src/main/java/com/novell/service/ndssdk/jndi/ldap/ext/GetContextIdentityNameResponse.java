package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerDecoder;

import java.io.IOException;

import javax.naming.NamingException;

public class GetContextIdentityNameResponse extends LDAPExtendedResponse {

    private String identityName;

    GetContextIdentityNameResponse(String id, byte[] berValue, int offset,int length) throws NamingException  {
	super(id, berValue, offset, length);
    }
    
    /**
     * Reads one tag-length header, ignoring the tag, then takes that many bytes as the name. The
     * text is decoded as UTF-8 from the response's shared decoder.
     */
    public String getIdentityName() throws IOException {
	int rlen[] = new int[1];
	BerDecoder ber = getBerValue();
	try {
	    ber.parseSeq( rlen );
	    byte[] octets = new byte[rlen[0]];
            for (int i=0; i<rlen[0]; i++) {
		octets[i] = (byte)ber.parseByte();
	    }
	    identityName = new String(octets, 0, rlen[0], "UTF-8");
	}
	catch (IOException ioe) {
	    throw new IOException("BerDecoder error: " + ioe.toString());
	}
        return(identityName);
    }
}
