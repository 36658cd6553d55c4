/*
 * Packs a partition DN and an originating server DN into an LDAP extended request value, and vets
 * the server's reply. The partition DN is encoded first and the originating server DN second, both
 * as UTF-8 strings, matching the constructor's argument order. createExtendedResponse accepts only
 * the OID ending in .24, one above the request OID .23 that getID returns.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class SendAllUpdatesRequest implements ExtendedRequest
{
  private String partitionDN;
  private String originatingServerDN;

  public SendAllUpdatesRequest ()
  {
  }

  public SendAllUpdatesRequest ( String partitionDN, String originatingServerDN )
  {
    this.partitionDN        = partitionDN;
    this.originatingServerDN = originatingServerDN;
  }

  public ExtendedResponse createExtendedResponse ( String id, byte[] berValue, int offset, int length )
    throws NamingException
  {
    // Any other reply OID raises NamingException instead of returning a response object.
    if ( !id.equals ( "2.16.840.1.113719.1.27.100.24" ) ) {
      throw new NamingException ( "Request and response OIDs do not match." );
    }

    return new LDAPExtendedResponse ( id, berValue, offset, length );
  }

  public byte[] getEncodedValue ( )
  {
    BerEncoder ber = new BerEncoder ( );

    try {

      // RequestValue = SEQUENCE {
      // partitionDN               OCTET STRING 
      // originatingServerDN       OCTET STRING }

      ber.encodeString ( partitionDN, true );
      ber.encodeString ( originatingServerDN, true );
    }
    catch ( IOException ioe ) {
      // Encoding errors become unchecked because the interface method cannot throw IOException.
      throw new IllegalStateException ( "BerEncoder error:" + ioe.toString ( ) );
    }

    return ber.getTrimmedBuf ( );
  }

  public String getID ( )
  {
    return "2.16.840.1.113719.1.27.100.23";
  }

  public String getOriginatingServerDN ( )
  {
    return originatingServerDN;
  }

  public String getPartitionDN ( )
  {
    return partitionDN;
  }

  public void setOriginatingServerDN ( String originatingServerDN )
  {
    this.originatingServerDN = originatingServerDN;
  }

  public void setPartitionDN ( String partitionDN )
  {
    this.partitionDN = partitionDN;
  }

} // End class SendAllUpdatesRequest
