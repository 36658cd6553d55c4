/*
 * Carries a replica DN, a server DN and an integer flag as an LDAP extended request, and checks
 * the matching reply. The values come from the three-argument constructor or the setters. The LDAP
 * layer then calls getID and getEncodedValue, and passes the reply to createExtendedResponse. The
 * request OID ends in .11 and the only accepted reply OID ends in .12.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

// Extended request that removes a replica
// from the given server.

public class RemoveReplicaRequest implements ExtendedRequest
{
  private int flag;
  private String serverDN;
  private String replicaDN;

  public RemoveReplicaRequest ()
  {
  }

  /**
   * The constructor takes the replica DN first, but the encoded value puts the flag first, then
   * the server DN, then the replica DN.
   */
  public RemoveReplicaRequest ( String replicaDN, String serverDN, int flag )
  {
    this.flag = flag;
    this.serverDN = serverDN;
    this.replicaDN = replicaDN;
  }

  public ExtendedResponse createExtendedResponse ( String id, byte[] berValue, int offset, int length )
    throws NamingException
  {
    if ( !id.equals ( "2.16.840.1.113719.1.27.100.12" ) ) {
    throw new NamingException ( "Request and response OIDs do not match." );
    }

    return new LDAPExtendedResponse ( id, berValue, offset, length );
  }

  public byte[] getEncodedValue ( )
  {
    BerEncoder ber = new BerEncoder ( );

    try {

      // RequestValue = SEQUENCE {
      // flag                     INTEGER
      // serverDN                 LDAPDN
      // replicaDN                LDAPDN
      // }

      ber.encodeInt ( flag );
      // The fields go out in the order of the layout above, as an INTEGER flag followed by two
      // UTF-8 strings; swapping these lines would change the bytes the server receives.
      ber.encodeString ( serverDN, true );
      ber.encodeString ( replicaDN, true );
    }
    catch ( IOException ioe ) {
      // getEncodedValue declares no checked exception, so encoder failures are rethrown as
      // IllegalStateException.
      throw new IllegalStateException ( "BerEncoder error:" + ioe.toString ( ) );
    }

    return ber.getTrimmedBuf ( );
  }

  public int getFlag ( )
  {
    return flag;
  }

  public String getID ( )
  {
    return "2.16.840.1.113719.1.27.100.11";
  }

  public String getServerDN ( )
  {
    return serverDN;
  }

  public String getreplicaDN ( )
  {
    return replicaDN;
  }

  public void setFlag ( int flag )
  {
    this.flag = flag;
  }

  public void setReplicaDN ( String replicaDN )
  {
    this.replicaDN = replicaDN;
  }

  public void setServerDN ( String serverDN )
  {
    this.serverDN = serverDN;
  }


} // End class RemoveReplicaRequest
