/*
 * Wraps a server DN and an integer delay as an LDAP extended request, and accepts only the reply
 * carrying its own response OID. The fields are filled by the two-argument constructor or the
 * setters. They are then read by getEncodedValue, which writes the DN as a UTF-8 string before the
 * delay integer.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

// Extended request that asks the given server
// to synchronize its schema after a delay.

public class SchemaSyncRequest implements ExtendedRequest
{
  private String serverDN;
  private int delay;

  public SchemaSyncRequest ()
  {
  }

  public SchemaSyncRequest ( String serverDN, int delay )
  {
    this.serverDN = serverDN;
    this.delay    = delay;
  }

  public ExtendedResponse createExtendedResponse ( String id, byte[] berValue, int offset, int length )
    throws NamingException
  {
    // Replies must carry the OID ending in .28, while the request itself is sent under .27 by
    // getID.
    if ( !id.equals ( "2.16.840.1.113719.1.27.100.28" ) ) {
    throw new NamingException ( "Request and response OIDs do not match." );
    }

    return new LDAPExtendedResponse ( id, berValue, offset, length );
  }

  public int getDelay ( )
  {
    return delay;
  }

  public byte[] getEncodedValue ( )
  {
    BerEncoder ber = new BerEncoder ( );

    try {

      // RequestValue = SEQUENCE {
      // serverDN                 LDAPDN,
      // delay                    INTEGER }

      ber.encodeString ( serverDN, true );
      // If the delay was never set it stays 0, since int fields default to zero, and 0 is still
      // encoded.
      ber.encodeInt ( delay );
    }
    catch ( IOException ioe ) {
      throw new IllegalStateException ( "BerEncoder error:" + ioe.toString ( ) );
    }

    return ber.getTrimmedBuf ( );
  }

  public String getID ( )
  {
    return "2.16.840.1.113719.1.27.100.27";
  }

  public String getServerDN ( )
  {
    return serverDN;
  }

  public void setDelay ( int delay )
  {
    this.delay = delay;
  }

  public void setServerDN ( String serverDN )
  {
    this.serverDN = serverDN;
  }


} // End class SchemaSyncRequest
