package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.Ber;
import com.sun.jndi.ldap.BerEncoder;

import java.io.IOException;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

// If there are more than one filters required for a server, they
// are passed in an 2 dimentional array with each inner array
// holding a set of attributes that are used for that server and last element set to null

public class SetReplicationFilterRequest implements ExtendedRequest
{
  private String serverDN;
  private String[][] replicationFilter;

  public SetReplicationFilterRequest ()
  {
  }

  public SetReplicationFilterRequest ( String serverDN, String[][] replicationFilter )
  {
    this.serverDN          = serverDN;
    this.replicationFilter  = replicationFilter;
  }

  public ExtendedResponse createExtendedResponse ( String id, byte[] berValue, int offset, int length )
    throws NamingException
  {
    if ( !id.equals ( "2.16.840.1.113719.1.27.100.36" ) ) {
      throw new NamingException ( "SetReplicationFilter request and response OIDs do not match." );
    }

    return new LDAPExtendedResponse ( id, berValue, offset, length );
  }

  /**
   * Each row is {objectName, attr1, attr2, ..., null}. Example: {{"cn=F","cn","sn",null}, null}
   * encodes one inner sequence holding "cn=F" and the attribute sequence {"cn","sn"}.
   */
  public byte[] getEncodedValue ( )
  {
    BerEncoder ber = new BerEncoder ( );

    try {

      // RequestValue = SEQUENCE {
      // serverDN                OCTET STRING
      // replicationFilter       SEQUENCE
      //       OCET STRING
      //    }

      ber.encodeString ( serverDN, true );

      // The outer sequence holds one sequence per filter row.
      ber.beginSeq ( Ber.ASN_SEQUENCE | Ber.ASN_CONSTRUCTOR );

      // replicationFilter must be set first, since a null array fails here.
      for ( int i = 0; i < replicationFilter.length ; i++ ) {

        // A null row ends the list, and any rows after it are not sent.
        if ( replicationFilter[i] == null ) {
          break;
        }
        // Every non-null row needs the object name at index 0. A zero-length row throws
        // ArrayIndexOutOfBoundsException.
        ber.beginSeq ( Ber.ASN_SEQUENCE | Ber.ASN_CONSTRUCTOR );

        // set the replication filter object name
        ber.encodeString ( replicationFilter[i][0], true );

        // set the attributes for that replication filter.
        ber.beginSeq ( Ber.ASN_SEQUENCE | Ber.ASN_CONSTRUCTOR );
        // Attributes start at index 1 and stop at a null or at the row's end. A row of length 1
        // sends an empty attribute sequence.
        for ( int j = 1; j < replicationFilter[i].length; j++ ) {
          if ( replicationFilter[i][j] == null ) {
            break;
          }
          ber.encodeString ( replicationFilter[i][j], true );
        }
        ber.endSeq ( );
        ber.endSeq ( ); // for the rf object name.
      }
      ber.endSeq ( );  // for the replicationfilter array.

    }
    catch ( IOException ioe ) {
      throw new IllegalStateException ( "BerEncoder error:" + ioe.toString ( ) );
    }

    return ber.getTrimmedBuf ( );
  }

  public String getID ( )
  {
    return "2.16.840.1.113719.1.27.100.35";
  }

  public String[][] getReplicationFilter ( )
  {
    return replicationFilter;
  }

  public String getServerDN ( )
  {
    return serverDN;
  }

  public void setReplicationFilter ( String[][] replicationFilter )
  {
    this.replicationFilter = replicationFilter;
  }

  public void setServerDN ( String serverDN )
  {
    this.serverDN = serverDN;
  }

} // End class SetReplicationFilterRequest
