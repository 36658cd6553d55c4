package Snmp2;

/**
 * A SNMP Gauge variable.
 *
 */
public class SnmpGauge extends SnmpUnsignedInt {
  public SnmpGauge (long s) {
    super(s);
    // Set after super so this tag replaces any tag the parent constructor assigned.
    Type = SnmpAPI.GAUGE;
  }

  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    return "Gauge: " + Long.toString(value);
  }

  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    // Value is narrowed to int, so only its low 32 bits reach encodeUInt, under tag 66 matching
    // Type.
    return ASNTypes.encodeUInt(buff, space, (int)value, SnmpAPI.GAUGE);
  }

}
