/*
 * Reads the entry count from the BER value of a server's reply to the naming-context entry-count
 * extended request.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerDecoder;

import java.io.IOException;

import javax.naming.NamingException;

public class NamingContextEntryCountResponse extends LDAPExtendedResponse
{
    NamingContextEntryCountResponse(String id, byte[] berValue, int offset, int length) 
    throws NamingException
    {
        super( id, berValue, offset, length );
    }

    public int getEntryCount()
    throws IOException
    {
        BerDecoder ber = getBerValue();

        try
        {
            // The count is the first BER INTEGER in the value; nothing after it is read.
            return ber.parseInt();
        }
        catch (java.io.IOException ioe)
        {
            // Only the decoder's message text is kept in the new exception; the original is not
            // attached as a cause.
            throw new IOException(new StringBuffer("BerDecoder error: ").append(ioe.toString()).toString());
        }
    }
}
