/*
 * Builds an extended request for one of six background processes, chosen by the integer constants
 * declared below. setProcessIDAndOIDs maps a process ID to a request OID, a response OID and a
 * display name. getID and createExtendedResponse read the two OIDs, so those fields stay null
 * until that method has run. The request encodes no value fields, so the operation is identified
 * by its OID alone.
 */
package com.novell.service.ndssdk.jndi.ldap.ext;

import com.sun.jndi.ldap.BerEncoder;

import javax.naming.NamingException;
import javax.naming.ldap.ExtendedRequest;
import javax.naming.ldap.ExtendedResponse;

public class TriggerBackgroundProcessRequest implements ExtendedRequest
{
  private int processID;
  private String requestOID;
  /**
   * Holds the OID that createExtendedResponse compares the reply id against; with the no-argument
   * constructor it stays null until setProcessIDAndOIDs is called.
   */
  private String responseOID;
  private String backgroundProcessName;

  public static final int BACKGROUND_PROCESS_BKLINKER                                  = 1;
  public static final int BACKGROUND_PROCESS_JANITOR                                   = 2;
  public static final int BACKGROUND_PROCESS_LIMBER                                    = 3;
  public static final int BACKGROUND_PROCESS_PART_PURGE                                = 4;
  public static final int BACKGROUND_PROCESS_SCHEMA_SYNC                               = 5;
  public static final int BACKGROUND_PROCESS_SKULKER                                   = 6;

  public TriggerBackgroundProcessRequest ()
  {
  }

  /**
   * Any ID outside 1 to 6 makes setProcessIDAndOIDs throw NamingException.
   */
  public TriggerBackgroundProcessRequest ( int processID )
    throws NamingException
  {
    this.processID = processID;
    setProcessIDAndOIDs ( this.processID );
  }

  public ExtendedResponse createExtendedResponse ( String id, byte[] berValue, int offset, int length )
    throws NamingException
  {
    // While responseOID is still null, equals returns false, so every reply is rejected with
    // NamingException.
    if ( !id.equals ( responseOID ) ) {
      throw new NamingException ( "TriggerBackgroundProcessRequest request and response OIDs do not match." );
    }

    return new LDAPExtendedResponse ( id, berValue, offset, length );
  }

  public String getBackgroundProcessName ( )
  {
    return backgroundProcessName;
  }

  public byte[] getEncodedValue ( )
  {
    BerEncoder ber = new BerEncoder ( );
    return ber.getTrimmedBuf ( );
  }

  public String getID ( )
  {
    return requestOID;
  }
  
  public int getProcessID ( )
  {
    return processID;
  }

  public void setProcessIDAndOIDs ( int processID ) throws NamingException
  {
    // processID is assigned before the switch, so an invalid ID stays in the field while the OIDs
    // and the name keep their earlier values.
    this.processID      = processID;
    switch ( this.processID ) {
      // Each case sets a response OID one above its request OID; for example, BKLINKER (1) gets
      // .43 and .44. The suffixes do not follow ID order: SCHEMA_SYNC (5) uses .53, while SKULKER
      // (6) uses .51.
      case BACKGROUND_PROCESS_BKLINKER :
        requestOID            = "2.16.840.1.113719.1.27.100.43";
        responseOID           = "2.16.840.1.113719.1.27.100.44";
        // The name is stored with its leading and trailing spaces and single quotes, exactly as
        // getBackgroundProcessName returns it.
        backgroundProcessName = " 'back linker' ";
        break;
      case BACKGROUND_PROCESS_JANITOR :
        requestOID            = "2.16.840.1.113719.1.27.100.47";
        responseOID           = "2.16.840.1.113719.1.27.100.48";
        backgroundProcessName = " 'janitor' ";
        break;
      case BACKGROUND_PROCESS_LIMBER :
        requestOID            = "2.16.840.1.113719.1.27.100.49";
        responseOID           = "2.16.840.1.113719.1.27.100.50";
        backgroundProcessName = " 'limber' ";
        break;
      case BACKGROUND_PROCESS_PART_PURGE :
        requestOID            = "2.16.840.1.113719.1.27.100.55";
        responseOID           = "2.16.840.1.113719.1.27.100.56";
        backgroundProcessName = " 'partition purge' ";
        break;
      case BACKGROUND_PROCESS_SCHEMA_SYNC :
        requestOID            = "2.16.840.1.113719.1.27.100.53";
        responseOID           = "2.16.840.1.113719.1.27.100.54";
        backgroundProcessName = " 'schema sync' ";
        break;
      case BACKGROUND_PROCESS_SKULKER :
        requestOID            = "2.16.840.1.113719.1.27.100.51";
        responseOID           = "2.16.840.1.113719.1.27.100.52";
        backgroundProcessName = " 'skulker' ";
        break;
      default :
        throw new NamingException ( "Invalid processID." );
    }
  }

} // End class TriggerBackgroundProcessRequest
