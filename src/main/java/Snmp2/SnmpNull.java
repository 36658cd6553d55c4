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
    Type = SnmpAPI.NULLOBJ;
  }

  /**
   * This constructor is used to create error varbinds in SNMP response messages.
   * @param b A byte value representing the error code.
   */
  public SnmpNull(byte b) {
    // A non-zero code makes encode() write it as the tag in place of 5, so the varbind carries the
    // error in its type byte.
    Type = SnmpAPI.NULLOBJ;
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
    if (Type == SnmpAPI.INTEGER)
      s = "INTEGER: ";
    if (Type == SnmpAPI.STRING)
      s = "STRING: ";
    if (Type == SnmpAPI.OBJID)
      s = "OBJID: ";
    if (Type == SnmpAPI.NULLOBJ)
      s = "NULLOBJ: ";				
    if (Type == SnmpAPI.IPADDRESS)
      s = "IPADDRESS: ";
    if (Type == SnmpAPI.COUNTER)
      s = "COUNTER: ";
    if (Type == SnmpAPI.GAUGE)
      s = "GAUGE: ";
    if (Type == SnmpAPI.TIMETICKS)
      s = "TIMETICKS: ";
    if (Type == SnmpAPI.OPAQUE)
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
      return ASNTypes.encodeNull(buff, space, SnmpAPI.NULLOBJ);
    else
      return ASNTypes.encodeNull(buff, space, varbindErrorVal);

  }

   
}
