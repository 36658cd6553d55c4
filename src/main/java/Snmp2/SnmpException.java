/*
 * Defines the checked exception for SNMP failures, plus a static lookup that turns a numeric
 * error-status or varbind exception code into a readable sentence for messages and logs.
 */
package Snmp2;

import java.io.Serializable;

/**
 * This class represents a snmp exception.
 *
 */
public class SnmpException extends Exception implements Serializable {

  /**
   * Creates an SnmpException.
   */
  public SnmpException() {
    // Leaves the detail message null, so getMessage() returns null for this form.
    super();
  }

  /**
   * Creates an SnmpException.
   * @param s The string description of the exception.
   */
  public SnmpException(String s) {
    // The given text becomes the value later returned by getMessage().
    super(s);
  }

  /**
   * Maps an error-status or varbind exception code to text. The byte is signed, so codes 128, 129
   * and 130 arrive as -128, -127 and -126. Unlisted codes fall to the default.
   */
  public static String exceptionString (byte error) {
    // Java requires each case label to be a compile-time constant assignable to byte, so every
    // SnmpAPI code used here must fit in the signed byte range.
    switch (error) {
      case SnmpAPI.SNMP_ERR_NOERROR:    
        return "No Error.";  
      case SnmpAPI.SNMP_ERR_TOOBIG:     
	return "Response message would have been too large.";  
      case SnmpAPI.SNMP_ERR_NOSUCHNAME: 
	return "There is no such variable name in this MIB."; 
      case SnmpAPI.SNMP_ERR_BADVALUE:    
	return "The value given has the wrong type or length."; 
      case SnmpAPI.SNMP_ERR_READONLY:   
	return "This variable is read only.";      
      case SnmpAPI.SNMP_ERR_GENERR:     
	return "A general failure occured."; 
      case SnmpAPI.SNMP_ERR_NOACCESS:    
	return "A no access error occured"; 
      case SnmpAPI.SNMP_ERR_WRONGTYPE:    
	return "A wrong type error occured.";  
      case SnmpAPI.SNMP_ERR_WRONGLENGTH:
	return "A wrong length error occured.";  
      case SnmpAPI.SNMP_ERR_WRONGENCODING:
	return "A wrong encoding error occured.";  
      case SnmpAPI.SNMP_ERR_WRONGVALUE:
	return "A wrong value error occured."; 
      case SnmpAPI.SNMP_ERR_NOCREATION: 
	return "A no creation error occured."; 
      case SnmpAPI.SNMP_ERR_INCONSISTENTVALUE:
	return "An incosistent value error occured."; 
      case SnmpAPI.SNMP_ERR_RESOURCEUNAVAILABLE:
	return "A resource unavailable error occured."; 
      case SnmpAPI.SNMP_ERR_COMMITFAILED:
	return "A commit failed error occured."; 
      case SnmpAPI.SNMP_ERR_UNDOFAILED:
	return "A undo failed error occured."; 
      case SnmpAPI.SNMP_ERR_AUTHORIZATIONERROR:
	return "A authorization failed  error occured."; 
      case SnmpAPI.SNMP_ERR_NOTWRITABLE:
	return "A not writable error occured.";
      case SnmpAPI.SNMP_ERR_INCONSISTENTNAME:
	return "An inconsistent name error occured.";      
      case SnmpAPI.NOSUCHINSTANCEEXP:
	return "There is no such instance in this MIB.";
      // Gives the same text as SNMP_ERR_NOSUCHNAME, so a caller cannot tell these two codes apart
      // from the string alone.
      case SnmpAPI.NOSUCHOBJECTEXP:
	return "There is no such variable name in this MIB.";
      case SnmpAPI.ENDOFMIBVIEWEXP:
	return "This is a end of Mib View.";
      // Reached by any byte with no case above, so the method never throws and never returns null.
      default:
	return "I don't know what occured.";
    }
  }

  
}
