package Snmp2;

/**
 * A SNMP ASN.1 Opaque variable.
 *
 */
public class SnmpOpaque extends SnmpString {

  /**
   * Stores the caller's array without copying and sets Type itself, since the protected
   * constructor does not.
   */
  static SnmpVar newInstance(byte [] b) {
    SnmpOpaque v = new SnmpOpaque();
    v.Type = SnmpAPI.OPAQUE;
    v.byteValue = b;
    return v;
  }

  protected SnmpOpaque() {} // Protect constructor.

  /**
   * Create a new SnmpOpaque object with the specified value initialized from a String value.
   * @param s The String value will be converted to a byte array for this object's value.
   */
  public SnmpOpaque(String s) {
    super(s);
    // Set after super so this tag replaces any the parent constructor assigned. encode() uses the
    // same 68.
    Type = SnmpAPI.OPAQUE;
  }
  
  /**
   * Create a new SnmpOpaque object directly from a byte array.
   * @param b This byte value will represent this objects value.
   */
  public SnmpOpaque(byte [] b) {
    super(b);
    Type = SnmpAPI.OPAQUE;
  }
  
  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    return "OPAQUE: " + toString();
  }

  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    // A null byteValue throws NullPointerException here.
    return ASNTypes.encodeOctets(buff, space, byteValue, 0, byteValue.length, SnmpAPI.OPAQUE);
  }

}
