/*
 * Reads one integer from the reply value and wraps it as entry rights or attribute rights,
 * depending on the attribute name the request supplied.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerDecoder;

import java.io.IOException;

import javax.naming.NamingException;

public class GetEffectiveRightsResponse extends LDAPExtendedResponse {
    
    GetEffectiveRightsResponse(String id, byte[] berValue, int offset,int length, String attrName) throws NamingException  {
	super(id, berValue, offset, length, attrName);
    }
    
    public LdapRights getRights() throws IOException {
	// getBerValue returns the response's single decoder, so a second call to getRights parses past
	// the first integer.
	BerDecoder ber = getBerValue();
	int rights;
	try {
            rights = ber.parseInt();
	}
	catch (IOException ioe) {
	    throw new IOException("BerDecoder error: " + ioe.toString());
        }
 
	// The match ignores case, so "[entry rights]" also selects LdapEntryRights; every other name
	// gives LdapAttributeRights, and a null name throws NullPointerException.
	if (getAttrName().equalsIgnoreCase("[Entry Rights]")) {
    	    return new LdapEntryRights(rights);
        }
    
        return new LdapAttributeRights(rights);
    }
}
