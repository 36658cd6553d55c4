package Snmp2;

/**
 * A SNMP NSAP variable.
 *
 */
public class SnmpNsap extends SnmpString {

  /**
   * Stores the caller's array without copying and sets Type itself, since the protected
   * constructor does not.
   */
  static SnmpVar newInstance(byte [] b) {
    SnmpNsap v = new SnmpNsap();
    v.Type = SnmpAPI.NSAP;
    v.byteValue = b;
    return v;
  }

  protected SnmpNsap() {} // Protect constructor.

  public SnmpNsap(String s) {
    super(s);
    Type = SnmpAPI.NSAP;
  }
  
  public SnmpNsap(byte [] b) {
    super(b);
    Type = SnmpAPI.NSAP;
  }
  
  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    return "NSAP: " + toString();
  }

  /**
   * Tag 69 matches Type. A null byteValue throws NullPointerException here.
   */
  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    return ASNTypes.encodeOctets(buff, space, byteValue, 0, byteValue.length, SnmpAPI.NSAP);
  }

}
