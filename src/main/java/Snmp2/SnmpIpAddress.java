package Snmp2;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * A SNMP IP Address variable.
 *
 */
public class SnmpIpAddress extends SnmpString {

  /**
   * Cached String value for IP address.
   */
  String ipAddr;

  /**
   * Stores the caller's array as given, without copying or checking its length. toString() and
   * encode() use it directly.
   */
  static SnmpVar newInstance(byte [] b) {
    SnmpIpAddress v = new SnmpIpAddress();
    v.Type = SnmpAPI.IPADDRESS;
    v.byteValue = b;
    return v;
  }

  protected SnmpIpAddress() {} // Protect constructor.


  /**
   * Create a new SnmpIpAddress initialized to the specified value. The incoming String can be a
   * name which can be translated into an IP address, or a dotted IP address. A null string or
   * "0.0.0.0" results in the address 0.0.0.0.
   */
  public SnmpIpAddress (String s) {
    Type = SnmpAPI.IPADDRESS;
    
    if (s == null || s.equals("0.0.0.0"))
      byteValue = new byte[4]; // Default value.
    
    else {
      // On either failure the error is only printed and byteValue is not assigned here. A name
      // resolving to IPv6 yields a 16-byte array.
      try {
	InetAddress addr;
	addr = InetAddress.getByName(s);
	byteValue =  addr.getAddress();
      }
      catch (SecurityException e) {
	System.err.println("Security error creating SnmpIpAddress instance."  + e);
      }
      catch (UnknownHostException e) {
	System.err.println("Error creating SnmpIpAddress: invalid String arg." + e);
      }
    }
  }

  /**
   * Create a new SnmpIpAddress initialized to the specified value.   
   * @param b An array of 4 bytes representing the IP address.
   */
  public SnmpIpAddress (byte [] b) {
    Type = SnmpAPI.IPADDRESS;
    byteValue = new byte[4];
    
    // Anything but exactly four bytes leaves the zero-filled array, i.e. 0.0.0.0.
    if (b != null && b.length == 4)
      System.arraycopy(b,0,byteValue,0,b.length);
    else
	System.err.println("Error creating SnmpIpAddress: invalid byte arg.");
  }
  
  /**
   * Return the Java object corresponding to this instance. 
   * @return A String object.
   */
  public Object toValue() {
    return super.toString(); // We want the value, not the name.
  }

  /**
   * Return the Java string corresponding to this instance. This returns the actual dotted IP address.
   * @return A String representing the variable's value.
   */
  public String toString() {
    // Computed once, so later changes to byteValue are not reflected.
    if (ipAddr == null)
      ipAddr = netbToString(byteValue);

    return ipAddr;
  }

  /**
   * Return the value converted to a string with the name of the ASN.1 type prepended to the value.
   * @return A String corresponding to the ASN.1 type for this instance. 
   */
  public String toTagString() {
    return "IpAddress: " + toString();
  }
  
  /**
   * Get the name associated with the IP address if it exists. If the string is 
   * a valid IP address coded in dotted notation and it has a hostname associated with
   * it, this returns that string. Otherwise it returns the dotted notation string.
   * @return An IP address dotted string or hostname.
   */
   public String toHostName() {
     // getByName on a dotted literal does no forward lookup. getHostName then tries a reverse
     // lookup and falls back to the literal.
     String s = toString();
     try {
       InetAddress addr;
       addr = InetAddress.getByName(s);
       s =  addr.getHostName();
    }
    catch (UnknownHostException e) {
      // Don't do anything, we return the dotted address.
    }
     return s;
  }
  
  int encode (byte [] buff, int space) throws ArrayIndexOutOfBoundsException {
    return ASNTypes.encodeOctets(buff, space, byteValue, 0, byteValue.length, SnmpAPI.IPADDRESS);
  }

  /**
   * Convert an array of bytes representing an IP address to a dotted notation String.
   */
  public static String netbToString(byte[] rawIpAddr) {
    char[] c = new char[rawIpAddr.length*4];
    int j=0,d;
    for (int i=0;i<rawIpAddr.length;i++) {
      d = (rawIpAddr[i] & 0xff);
      if (d > 99) {
	c[j++] = digit[d/100];
	d %= 100;
	c[j++] = digit[d/10];
	d %= 10;
      }
      else if (d > 9) {
	c[j++] = digit[d/10];
	d %= 10;
      }
      c[j++] = digit[d];
      c[j++] = '.';
    }
    // j-1 drops the trailing dot. An empty array makes this negative and throws.
    return new String(c,0,j-1);
  }

  private static final char[] digit = {'0','1','2','3','4','5','6','7','8','9'};
}
