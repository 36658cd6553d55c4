package com.novell.imanage.dnsdhcp.audit;

import java.io.ByteArrayOutputStream;
import java.util.StringTokenizer;

/**
 * IPV4 address class
 *
 *
 */
public class IPv4Address implements InternetAddress, DataObject {

	/**
	 * Widens a signed int to its unsigned 32-bit value.
	 */
	private static final long INT_MASK = 0xFFFFFFFFL;

	/**
	 * Network masks for classes A to C; the class D mask keeps all 32 bits.
	 */
	public static final long CLASS_A_MASK = 0xFF000000L;
	public static final long CLASS_B_MASK = 0xFFFF0000L;
	public static final long CLASS_C_MASK = 0xFFFFFF00L;
	public static final long CLASS_D_MASK = 0xFFFFFFFFL;

	public static final int CLASS_A = 1;
	public static final int CLASS_B = 2;
	public static final int CLASS_C = 3;
	public static final int CLASS_D = 4;

	/**
	 * Null after initialize(), in which case getByteArray returns null.
	 */
	U32Integer ipData;
	private String dataStr;
	/**
	 * When true, the byte form carries a leading length byte ahead of the four octets.
	 */
	private boolean lengthPrefixNeeded;

	protected IPv4Address() {
		initialize();
	}

	/**
	 * Make an IPv4Address object
	 *
	 * @param ip
	 */
	public IPv4Address(int ip) {
		this(ip, false);
	}

	/**
	 * Make an IPv4Address object
	 *
	 * @param ip
	 */
	public IPv4Address(Integer ip) {
		this(ip.intValue(), false);
	}

	/**
	 * Make an IPv4Address object
	 *
	 * @param ip
	 * @param lengthPrefixNeeded
	 */
	public IPv4Address(Integer ip, boolean lengthPrefixNeeded) {
		this(ip.intValue(), lengthPrefixNeeded);
	}

	/**
	 * Make an IPv4Address object
	 *
	 * @param ip
	 * @param lengthPrefixNeeded
	 */
	public IPv4Address(int ip, boolean lengthPrefixNeeded) {
		initialize(ip, lengthPrefixNeeded);
	}

	/**
	 * Make an IPv4Address object
	 *
	 * @param ip
	 */
	public IPv4Address(long ip) {
		// Only the low 32 bits of the long are kept.
		this((int) ip, false);
	}

	/**
	 * Make an IPv4Address object
	 *
	 * @param ip
	 * @param lengthPrefixNeeded
	 */
	public IPv4Address(long ip, boolean lengthPrefixNeeded) {
		this((int) ip, lengthPrefixNeeded);
	}

	/**
	 * Make an IP address object.
	 *
	 * @param ip
	 */
	public IPv4Address(byte[] ip) {
		this(ip, false);
	}

	/**
	 * Make an IP address object.
	 *
	 * @param ip
	 * @param lengthPrefixNeeded
	 */
	public IPv4Address(byte[] ip, boolean lengthPrefixNeeded) {
		initialize(ip, lengthPrefixNeeded);
	}

	/**
	 * Make an IP address object,
	 *
	 * @param ip
	 */
	public IPv4Address(long[] ip) {
		this(ip, false);
	}

	/**
	 * Make an IP address object,
	 *
	 * @param ip
	 * @param lengthPrefixNeeded
	 */
	public IPv4Address(long[] ip, boolean lengthPrefixNeeded) {
		// Each long is cut to its low 8 bits, so for 256 the octet becomes 0.
		byte tmpip[] = new byte[ip.length];

		for (int i = 0; i < ip.length; i++) {
			tmpip[i] = (byte) ip[i];
		}
		initialize(tmpip, lengthPrefixNeeded);
	}

	/**
	 * Make an IP address object
	 *
	 * @param ipStr
	 * @exception NumberFormatException
	 */
	public IPv4Address(String ipStr)
			throws NumberFormatException {
		this(ipStr, false);
	}

	/**
	 * Make an IP address object
	 *
	 * @param ipStr
	 * @param lengthPrefixNeeded
	 * @exception NumberFormatException
	 */
	public IPv4Address(String ipStr, boolean lengthPrefixNeeded)
			throws NumberFormatException {
		initialize(ipStr, lengthPrefixNeeded);
	}

	public void initialize() {
		initialize(false);
	}

	protected void initialize(boolean lengthPrefixNeeded) {
		dataStr = null;
		ipData = null;
		this.lengthPrefixNeeded = lengthPrefixNeeded;
	}

	protected void initialize(int ip) {
		initialize(ip, false);
	}

	protected void initialize(int ip, boolean lengthPrefixNeeded) {
		dataStr = null;
		ipData = new U32Integer(ip);
		this.lengthPrefixNeeded = lengthPrefixNeeded;
	}

	/**
	 * Initialize IPv4 address.
	 */
	public void initialize(byte[] ipArray) {
		initialize(ipArray, false);
	}

	/**
	 * Initialize IPv4 address.
	 * 
	 * @param ipArray
	 * @param lengthPrefixNeeded
	 */
	protected void initialize(byte[] ipArray, boolean lengthPrefixNeeded) {
		dataStr = null;
		int ipValue = 0;
		// The last byte is the lowest octet; for {10,0,0,1} the value is 0x0A000001.
		int len = ipArray.length - 1;
		int pos = 0;

		this.lengthPrefixNeeded = lengthPrefixNeeded;
		if (this.lengthPrefixNeeded) {
			// Skips the length byte, so it is not counted as an octet.
			pos++;
		}
		for (int i = pos; i <= len; i++) {
			// More than four octets shift the earlier ones past bit 31 and they are lost.
			ipValue |= (int) (((long) (ipArray[i] & 0xff)) << (8 * (len - i)));
		}
		ipData = new U32Integer(ipValue);
	}

	/**
	 * Initialize IPv4 address.
	 */
	public void initialize(String ip)
			throws NumberFormatException {
		initialize(ip, false);
	}

	/**
	 * Initialize IPv4 address.
	 * 
	 * @param ip
	 * @param lengthPrefixNeeded
	 * @exception NumberFormatException
	 */
	protected void initialize(String ip, boolean lengthPrefixNeeded)
			throws NumberFormatException {
		// The input string is kept as given and returned by toString, not rebuilt from the parsed
		// value.
		dataStr = ip;
		StringTokenizer st;
		int ipValue = 0;
		int ipOctet = 0;
		int shiftCount = 3;

		st = new StringTokenizer(ip, ".");

		// Exactly four dot-separated parts are required; "1.2.3" throws.
		if (st.countTokens() != 4) {
			throw new NumberFormatException(ip);
		} else {
			while (st.hasMoreTokens()) {
				// Octets are not range checked; a part above 255 spills into the octet to its
				// left.
				ipOctet = Integer.parseInt(st.nextToken());
				ipValue |= (ipOctet << (8 * shiftCount));

				--shiftCount;
			}
		}

		ipData = new U32Integer(ipValue);
		this.lengthPrefixNeeded = lengthPrefixNeeded;
	}

	/**
	 * Return the IP address as a string using the dot notation.
	 * 
	 * @return string representation of the IP address
	 */
	public String toString() {
		if (dataStr == null) {
			StringBuffer buffer = new StringBuffer();
			byte ipBuff[] = getByteArray();
			// The last index gets no trailing dot.
			int len = ipBuff.length - 1;
			int pos = 0;

			if (lengthPrefixNeeded) {
				pos++;
			}
			for (int i = pos; i < ipBuff.length; i++) {
				buffer.append(ipBuff[i] & 0xFF);
				if (i < len) {
					buffer.append(".");
				}
			}
			dataStr = buffer.toString();
		}
		return dataStr;
	}

	/**
	 * Return the address type.
	 * 
	 * @return IPV4 address type
	 */
	public int getAddressType() {
		return IP_V4;
	}

	/**
	 * Return the IP class.
	 * 
	 * @return IP class
	 */
	public int getIPClass() {
		int octet;
		int ipclass;
		boolean classA, classB, classC;

		// The class comes from the first octet alone: 1-127 A, 128-191 B, 192-223 C, and 0 or 224
		// and up fall to D.
		octet = ipData.getByteArray()[0] & 0xFF;
		classA = classB = classC = false;

		classA = ((octet > 0) & (octet <= 127));
		if (classA) {
			ipclass = CLASS_A;
		} else {
			classB = ((octet >= 128) & (octet <= 191));
			if (classB) {
				ipclass = CLASS_B;
			} else {
				classC = ((octet >= 192) & (octet <= 223));
				if (classC) {
					ipclass = CLASS_C;
				} else {
					ipclass = CLASS_D;
				}
			}
		}

		return ipclass;
	}

	/**
	 * Return the entire IP as an unsigned int. It is as a long to get
	 * unsigned int representation.
	 * 
	 * @return the IP as an unsigned integer.
	 */
	public long getIP() {
		return ipData.getLong();
	}

	/**
	 * Compare two Internet Address.
	 */
	public int compare(InternetAddress inAddr) {
		// A null or non-IPv4 argument counts as smaller, so this address compares GREATER_THAN.
		int res = GREATER_THAN;

		if (inAddr != null && inAddr instanceof IPv4Address) {
			IPv4Address ip = (IPv4Address) inAddr;
			if (getIP() < ip.getIP()) {
				res = LESS_THAN;
			} else {
				if (getIP() == ip.getIP()) {
					res = EQUAL;
				}
			}
		}
		return res;
	}

	/**
	 * Get IPv4 address as a byte array.
	 */
	public byte[] getByteArray() {
		byte ip[] = null;

		if (ipData != null) {
			byte[] ipArray = ipData.getByteArray();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			int len = ipArray.length;

			if (lengthPrefixNeeded) {
				// The length byte is the octet count, written before the octets.
				data.write(ipArray.length);
			}
			data.write(ipArray, 0, ipArray.length);
			ip = data.toByteArray();
		}
		return ip;
	}

	/**
	 * Get IPv4 address as an array of unsigned octets.
	 * 
	 * @return long array of the IP address octets
	 */
	public long[] getLongArray() {
		byte[] ipArray = ipData.getByteArray();
		long[] ipNum = new long[ipArray.length];

		for (int i = 0; i < ipArray.length; i++) {
			ipNum[i] = ipArray[i] & 0xFF;
		}
		return ipNum;
	}

	// ================================================================================
	// G E N E R A L M E T H O D S
	// ================================================================================

	/**
	 * Get the class mask based on the IP.
	 * 
	 * @param ip
	 * @return class mask for this IP
	 */
	public long getClassMask(int ip) {
		// IP mask is set to classD by default
		long ipMask = CLASS_D_MASK;
		int ipClass = getIPClass();
		switch (ipClass) {
		case CLASS_A:
			ipMask = CLASS_A_MASK;
			break;
		case CLASS_B:
			ipMask = CLASS_B_MASK;
			break;
		case CLASS_C:
			ipMask = CLASS_C_MASK;
			break;
		default:
			break;
		}
		return ipMask;
	}

	/**
	 * Get the ending/broadcast address for this IP.
	 * 
	 * @return end address for this net.
	 */
	public IPv4Address getClassEndAddress() {
		int classMask = getIPClass();
		long ipMask = getClassMask(classMask);
		return new IPv4Address(getIP() | ~ipMask);
	}

	/**
	 * Get IPv4 address as a long array when it is passed as an long.
	 * 
	 * @param ip
	 * @return long array of passed IP as long.
	 */
	public static long[] longToLongArray(long ip) {
		IPv4Address ipAddr = new IPv4Address((int) ip);
		return ipAddr.getLongArray();
	}

	/**
	 * Get IPv4 address in dot notation when it is passed as an long.
	 * 
	 * @param ip
	 * @return the passed IP address as a dot string.
	 */
	public static String addressToDotString(long ip) {
		IPv4Address ipAddr = new IPv4Address((int) ip);
		return ipAddr.toString();
	}

	/**
	 * Clone this IPv4Address.
	 */
	public Object clone() {
		// The copy is rebuilt from the dotted string, so the length-prefix flag carries over.
		return (new IPv4Address(toString(), lengthPrefixNeeded));
	}

}
