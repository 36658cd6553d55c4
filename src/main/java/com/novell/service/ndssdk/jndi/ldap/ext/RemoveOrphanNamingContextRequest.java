/*
 * Builds the value of an LDAP extended request that names a server DN and a partition DN, and
 * checks the reply. A caller fills both DNs through the two-argument constructor or the setters.
 * The LDAP layer then reads getID and getEncodedValue to send the request, and passes the reply to
 * createExtendedResponse. The request OID ends in .41, while the reply must carry the OID ending
 * in .42.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

// Extended request that removes an orphaned naming context
// of a partition on the given server.

public class RemoveOrphanNamingContextRequest implements ExtendedRequest
{
  private String serverDN;
  private String partitionDN;

  public RemoveOrphanNamingContextRequest ()
  {
  }

  public RemoveOrphanNamingContextRequest ( String serverDN, String partitionDN )
  {
    this.serverDN = serverDN;
    this.partitionDN = partitionDN;
  }

  public ExtendedResponse createExtendedResponse ( String id, byte[] berValue, int offset, int length )
    throws NamingException
  {
    // The reply is checked against its own OID, not against getID, so a valid reply ending in .42
    // passes and any other id raises NamingException.
    if ( !id.equals ( "2.16.840.1.113719.1.27.100.42" ) ) {
    throw new NamingException ( "Request and response OIDs do not match." );
    }

    return new LDAPExtendedResponse ( id, berValue, offset, length );
  }

  public byte[] getEncodedValue ( )
  {
    BerEncoder ber = new BerEncoder ( );

    try {

      // RequestValue = SEQUENCE {
      // serverDN                 LDAPDN
      // partitionDN              LDAPDN
      // }

      ber.encodeString ( serverDN, true );
      // The server DN is written before the partition DN, following the layout in the comment
      // above; true selects UTF-8 for each string.
      ber.encodeString ( partitionDN, true );
    }
    catch ( IOException ioe ) {
      // ExtendedRequest.getEncodedValue cannot throw IOException, so encoder failures surface as
      // this unchecked exception.
      throw new IllegalStateException ( "BerEncoder error:" + ioe.toString ( ) );
    }

    return ber.getTrimmedBuf ( );
  }

  public String getID ( )
  {
    return "2.16.840.1.113719.1.27.100.41";
  }

  public String getPartitionDN ( )
  {
    return partitionDN;
  }

  public String getServerDN ( )
  {
    return serverDN;
  }

  public void setPartitionDN ( String partitionDN )
  {
    this.partitionDN = partitionDN;
  }

  public void setServerDN ( String serverDN )
  {
    this.serverDN = serverDN;
  }


} // End class RemoveOrphanNamingContextRequest
