package Snmp2;

/**
 * A signed 32 bit SNMP integer variable.
 *
 */
public class SnmpInt extends SnmpVar {
  /**
   * Value of this instance.
   */
  protected int value;

  /**
   * Cached byte [] value to avoid excessive object creation. 
   */
  protected byte [] byteValue;

  /**
   * Creates a new SnmpInt object initialized to the specified value.
   * @param i The value of the newly created object.
   */
  public SnmpInt(int i) {
    value = i;
    Type = SnmpAPI.INTEGER;
  }

  /**
   * Return the Java object corresponding to this instance. 
   * @return A java.lang.Integer object.
   */
  public Object toValue() {
    return new Integer(value);
  }

  public int intValue() {
    return value;
  }

  /**
   * Return the Java string corresponding to this instance. 
   * @return A String representing the variable's value.
   */
  public String toString() {
    return Integer.toString(value);
  }

  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    return "INTEGER: " + Integer.toString(value);
  }

  /**
   * Return the an enumeration corresponding to this instance. The enumeration mapping is based on the
   * the underlying value of this instance. If the value is not an enumeration in the proper MIB module or,
   * if the object identifier is not properly initialized or valid, the integer value will be converted
   * to a string and returned.
   * @param oid An object identifier associated with this value within an SNMP object identifier/value tuple.
   * @return A String corresponding to an enumeration. 
   */
  public String toEnumString(SnmpOID oid) {
    String s = null;

    // Resolves oid.node lazily and stores it on the caller's oid. This is skipped when node lookup
    // is globally off or no SnmpAPI is attached. A null oid throws NullPointerException.
    if (oid.API != null && SnmpOID.getNodeLookup() && oid.node == null) 
      oid.getNode(oid.API);

    if (oid.node != null && oid.node.syntax != null) 
      s = oid.node.syntax.getLabel(value);
    
    // With a label the result reads "label (value)", otherwise just the decimal value.
    if (s == null)
      s = Integer.toString(value);
    else
      s += (" (" + Integer.toString(value) + ")");
      
    return s;
  }

  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * This differs from <I>toTagString</I> in that it gives an enumeration based on the MIB module
   * associated with this object identifer instance.
   * @param oid An object identifier associated with this value within an SNMP object identifier/value tuple.
   * @return A String corresponding to the ASN.1 type for this instance. 
   * @see toEnumString 
   */
  public String toEnumTagString(SnmpOID oid) {
    return "INTEGER: " + toEnumString(oid);
  }

  /**
   * Get the object instance in byte [] format. Note that this is a de-referenced value.
   */
  public byte [] toBytes() {
    // Cached on first call. Four big-endian bytes, and >>> lets negatives terminate, e.g. -1 gives
    // FF FF FF FF and 258 gives 00 00 01 02. Zero leaves all bytes 0.
    if (byteValue == null) {
      byteValue = new byte [4];
      int v;      

      v = value;
      for (int i = byteValue.length; v != 0; v >>>= 8)
	byteValue[--i] = (byte)(v & 0xff);
    }

    return byteValue;
  }

  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    // Tag 2 matches Type.
    return ASNTypes.encodeInt(buff, space, value, SnmpAPI.INTEGER);
  }

   
}
