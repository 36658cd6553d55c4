package Snmp2;

/**
 * A 64 bit SNMP Counter64 variable.
 *
 */
public class SnmpCounter64 extends SnmpVar {
  /**
   * Value of this instance. Counter64's are unsigned 64 bit values. There is no unsigned 64 bit data 
   * type in Java so we store a 64 bit value in an array of two longs.
   */
  protected long value[] = new long[2];

  /**
   * Cached byte [] value to avoid excessive object creation. 
   */
  protected byte [] byteValue;

  /**
   * Package-private. Splits val as the public constructor takes it: value[0] receives the lower
   * 32 bits and value[1] the higher 32 bits.
   */
  SnmpCounter64 (long val) {
    value[0] = val & 0xFFFFFFFFL;
    value[1] = val >>> 32;
    Type = SnmpAPI.COUNTER64;
  }

  /**
   * Create a new SnmpCounter64 object initialized to the specified value. This constructor requires 
   * two values. The lower 32 bits of the 64 bit value are in the arg[0] array value. The higher 
   * 32 bits are in arg[1].   
   * @param val This is an array of two long values which collectively hold a 64 bit value.
   */
  public SnmpCounter64 (long [] val) {
    // A null array leaves the value 0. An array shorter than two elements throws
    // ArrayIndexOutOfBoundsException.
    if (val != null) {
      value[0] = val[0];
      value[1] = val[1];
    }
    Type = SnmpAPI.COUNTER64;
  }

  /**
   * Return the Java object corresponding to this instance. 
   * @return An Object reference which is a long [] object.
   */
  public Object toValue() {
    // Return a copy so it can't be messed with after fact.
    long [] val = new long[2];
    val[0] = value[0];
    val[1] = value[1];
    return val;
  }

  /**
   * Return the Java string corresponding to this instance. The number is hex and starts with "0x". 
   * @return A String representing the variable's value.
   */
  public String toString() {
    return "0x" + Long.toHexString((value[1] << 32) | value[0]);
  }

  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    return "COUNTER64: " + toString();
  }

  /**
   * Returns the difference between two Counter64 objects. The result is assumed to be the 
   * difference between the first operand and the second.  
   * @return A long representing the difference between the two objects. If the difference is 
   * more than a Java long can represent, the value of Long.MIN_VALUE is returned. 
   */
  public long diff(SnmpCounter64 val) {
    final long MAX = Long.MAX_VALUE;

    // Assumes value[0] holds only the low 32 bits and value[1] the high 32, e.g. {5, 1} gives
    // 0x100000005 = 4294967301.
    long lvalue = (value[1] << 32) | value[0];
    long lval = (val.value[1] << 32) | val.value[0];

    // Operands of equal sign lie in the same half of the unsigned range, so their signed
    // difference is exact and always fits.
    if (lvalue >= 0 && lval >= 0) // No overflows to deal with.
      return (lvalue - lval);

    else if (lvalue < 0 && lval < 0) // Same as postive case.
      return (lvalue - lval);

    // First arg is negative, second is positive.
    else if (lvalue < 0) {
      // Unsigned lvalue is 2^63 + (lvalue & MAX), so the result exceeds MAX once lval <= that
      // remainder. E.g. remainder 10 and lval 20 give MAX - 9.
      if (lval <= (lvalue & MAX)) // Result overflows 
	return Long.MIN_VALUE;
      return MAX - lval + (lvalue & MAX) + 1;
    }
      
    // First arg is positive, second is negative.
    else if (lval < 0 && lvalue > (lval & MAX)) 
      return (lvalue - (lval & MAX)) - MAX - 1;

    // Also the exact result when the two differ by exactly 2^63, so Long.MIN_VALUE alone does not
    // prove overflow.
    return Long.MIN_VALUE; // Result overflows.
  }

  /** 
   * Get the object instance in byte [] format. Note that this is a de-referenced value, the
   * whole 64 bit value, high half included.
   */
  public byte [] toBytes() {
    // Computed once and cached, so later changes to value are not reflected. Written big-endian,
    // e.g. 0x1234 gives six zero bytes then 0x12, 0x34, and {5, 1} gives 0, 0, 0, 1, 0, 0, 0, 5.
    if (byteValue == null) {
      byteValue = new byte [8];
      long v;      

      v = (value[1] << 32) | value[0];
      for (int i = byteValue.length; v != 0; v >>>= 8)
	    byteValue[--i] = (byte)((v) & 0xFF);
    }

    return byteValue;
  }

  /**
   * The whole 64 bit value, high half included, is encoded under tag 70, the same value as Type.
   */
  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    return ASNTypes.encodeUInt(buff, space, (value[1] << 32) | value[0], SnmpAPI.COUNTER64);
  }

   
}
