package Snmp2;

/**
 * A null SNMP variable.
 *
 */
public class SnmpNull extends SnmpVar {
  /**
   * Value of this instance.
   */
  protected int value;

  /**
   * Cached byte [] value to avoid excessive object creation. 
   */
  protected byte [] byteValue;

  /**
   * Creates a new SnmpNull object initialized to null.
   */
  public SnmpNull() {
    Type = 5;
  }

  /**
   * This constructor is used to create error varbinds in SNMP response messages.
   * @param b A byte value representing the error code.
   */
  public SnmpNull(byte b) {
    // A non-zero code makes encode() write it as the tag in place of 5, so the varbind carries the
    // error in its type byte.
    Type = 5;
    varbindErrorVal = b;
  }

  /**
   * Return a null value.
   * @return Null.
   */
  public Object toValue() {
    return null;
  }

  /**
   * Return the null as a Java string.
   * @return The string "NULL".
   */
  public String toString() {
    return "NULL";
  }

  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value. 
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    // Each test is independent and the prefix follows Type. A Type not listed leaves s null, which
    // concatenation renders as "null".
    String s = null;
    if (Type == 2)
      s = "INTEGER: ";
    if (Type == 4)
      s = "STRING: ";
    if (Type == 6)
      s = "OBJID: ";
    if (Type == 5)
      s = "NULLOBJ: ";				
    if (Type == 64)
      s = "IPADDRESS: ";
    if (Type == 65)
      s = "COUNTER: ";
    if (Type == 66)
      s = "GAUGE: ";
    if (Type == 67)
      s = "TIMETICKS: ";
    if (Type == 68)
      s = "OPAQUE: ";
    return s + "NULL";
  }

  /**
   * Get the object instance in byte [] format. This returns a null reference.
   */
  public byte [] toBytes() {
    return null;
  }

  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    // Zero means no error, so the ordinary NULL tag is written.
    if (varbindErrorVal == 0)
      return ASNTypes.encodeNull(buff, space, 5);
    else
      return ASNTypes.encodeNull(buff, space, varbindErrorVal);

  }

   
}
