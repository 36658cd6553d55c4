package com.novell.imanage.dnsdhcp.audit;

import java.io.ByteArrayOutputStream;

/**
 * Hardware (MAC) address. This class holds a MAC address which is usually in the
 * form of a byte array. The class is designed to handle message passing and not
 * so much to manipulate the MAC address.
 * 
 * Typical usage is to get the MAC address as a byte[] and send it as a byte
 * array in a message. This class is also capable of building a MAC address
 * message from a delimited hex string.
 * 
 *  
 */
public class MACAddress {
	/**
	 * Holds the address bytes without the length and hardware type bytes.
	 */
	private ByteArray addr;
	/**
	 * Cached byte form built on first getByteArray call and reused after.
	 */
	private byte[] macData;
	private boolean isMacAddr;
	private boolean isWildcard;
	/**
	 * Set to 0xff when the source is not a MAC address.
	 */
	private byte hwType;

	/**
	 * Hardware type stored when none is known.
	 */
	public static final int UNKNOWN_HW_TYPE = 0xff;

	/**
	 * Creates a new instance of MACAddress object based on the byte array
	 * representing the MAC address.
	 * 
	 * @param macArray
	 *            the MAC address
	 */
	public MACAddress(byte macArray[]) {
		this(macArray, null, false);
	}

	/**
	 * Creates a new instance of MACAddress object based on the byte array
	 * received and the MAC address type.
	 * 
	 * @param macArray
	 *            the MAC address.
	 * @param isMacAddr
	 *            a flag to indicate if the byte array is a MAC address or not.
	 *            If it is, the byte array carries a hardware type after the
	 *            length byte.
	 */
	public MACAddress(byte[] macArray, boolean isMacAddr) {
		this(macArray, null, isMacAddr);
	}

	/**
	 * Creates a new instance of MACAddress object based on the byte array
	 * received.
	 * 
	 * @param macArray
	 *            the MAC address.
	 * @param delim
	 *            the delimeter to be used to separate the hex values.
	 */
	public MACAddress(byte macArray[], String delim) {
		// This constructor treats the bytes as a MAC address, so a hardware type byte must follow
		// the length.
		this(macArray, delim, true);
	}

	/**
	 * Creates a new instance of MACAddress object based on the byte array
	 * received, the MAC address type and the delimiter.
	 * 
	 * @param macArray
	 *            the MAC address, prefixed with its length.
	 * @param delim
	 *            delimeter used to separate the hex values.
	 * @param isMacAddr
	 *            a flag to indicate if the byte array is a MAC address or not.
	 *            If it is, the byte array carries a hardware type after the
	 *            length byte.
	 */
	public MACAddress(byte macArray[], String delim, boolean isMacAddr) {
		addr = null;
		macData = null;
		int datalen;
		int offset;

		this.isMacAddr = isMacAddr;
		isWildcard = false;
		offset = 0;
		// The first byte is the length; it is read signed, so a length above 127 becomes negative
		// and the array allocation throws.
		datalen = macArray[offset++];
		if (this.isMacAddr) {
			// For a MAC address the length includes the hardware type byte, so one is taken off.
			datalen--;
			// A length raised by 0x10 marks a wildcard; for 0x17 the data length is 6 and the
			// wildcard flag is set.
			if (datalen > 0x10) {
				datalen -= 0x10;
				isWildcard = true;
			}

			// Get the MAC type
			hwType = macArray[offset++];
		} else {
			hwType = (byte) 0xff;
		}

		byte data[] = new byte[datalen];
		// The array must hold at least the stated number of bytes after the header, or arraycopy
		// throws.
		System.arraycopy(macArray, offset, data, 0, datalen);
		addr = new ByteArray(data);
		if (null != delim) {
			addr.setDelimiter(delim);
		}
	}

	/**
	 * Creates a new instance of MACAddress object based on the hex string
	 * representing the MAC address.
	 * 
	 * @param addrStr
	 *            the MAC address string.
	 * @throws NumberFormatException
	 */
	public MACAddress(String addrStr) throws NumberFormatException {
		this(addrStr, null, 0xff, false, false);
	}

	/**
	 * Creates a new instance of MACAddress object based on the hex string and
	 * the delimeter received.
	 * 
	 * @param addrStr
	 *            the MAC address string
	 * @param delim
	 *            the delimiter used to separate the hex values.
	 * @throws NumberFormatException
	 */
	public MACAddress(String addrStr, String delim)
			throws NumberFormatException {
		this(addrStr, delim, 0xff, false, false);
	}

	/**
	 * Creates a new instance of MACAddress object based on the hex string and
	 * the delimeter received.
	 * 
	 * @param addrStr
	 *            the MAC address string
	 * @param delim
	 *            the delimiter used to separate the hex values.
	 * @param hwType
	 *            the hardware type.
	 * @throws NumberFormatException
	 */
	public MACAddress(String addrStr, String delim, int hwType)
			throws NumberFormatException {
		this(addrStr, delim, hwType, true, false);
	}

	/**
	 * Creates a new instance of MACAddress object based on the hex string and
	 * the delimeter received.
	 * 
	 * @param addrStr
	 *            the MAC address string
	 * @param delim
	 *            the delimiter used to separate the hex values.
	 * @param hwType
	 *            the hardware type.
	 * @param isMacAddr
	 * @param isWildcard
	 * @throws NumberFormatException
	 */
	public MACAddress(String addrStr, String delim, int hwType,
			boolean isMacAddr, boolean isWildcard) throws NumberFormatException {
		addr = new ByteArray(addrStr, delim);
		macData = null;
		this.isMacAddr = isMacAddr;
		if (this.isMacAddr) {
			// The wildcard flag is only kept for MAC addresses.
			this.isWildcard = isWildcard;
		} else {
			this.isWildcard = false;
		}
		this.hwType = (byte) hwType;
	}

	/**
	 * Returns the MAC address as a byte array, prefixed with its length. For a
	 * MAC address the hardware type follows the length byte, and the length is
	 * raised by 0x10 when the address is a wildcard.
	 * 
	 * @return byte array representing the MAC address.
	 */
	public byte[] getByteArray() {
		// The cache is not reset by setWildcard or setDelimiter, so a later change to the wildcard
		// flag does not show once the bytes are built.
		if (macData == null) {
			byte[] macArray = addr.getByteArray();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			// Mirrors the constructor: one byte added for the hardware type, and 0x10 more for a
			// wildcard, so 6 bytes give 0x17.
			int len = macArray.length;
			if (isMacAddr) {
				len++;
				if (isWildcard) {
					len += 0x10;
				}
			}
			data.write(len);
			if (isMacAddr) {
				data.write(hwType);
			}
			data.write(macArray, 0, macArray.length);
			macData = data.toByteArray();
		}

		return macData;
	}

	/**
	 * Convenience method that returns the hardware type as an integer.
	 * 
	 * @return hardware type as an integer.
	 */
	public int getHwType() {
		return hwType & 0xff;
	}

	public boolean isMAC() {
		return isMacAddr;
	}

	public boolean getWildcard() {
		return isWildcard;
	}

	public void setWildcard(boolean wc) {
		// Has no effect unless the address is a MAC address.
		if (isMacAddr) {
			isWildcard = wc;
		}
	}

	/**
	 * Takes a delimeter string and sets the delimiter used in rendering the MAC
	 * address.
	 * 
	 * @param delim
	 *            the delimiter used to separate the hex values.
	 */
	public void setDelimiter(String delim) {
		if (null != addr) {
			addr.setDelimiter(delim);
		}
	}

	/**
	 * Returns the MAC address as a string.
	 * 
	 * @return MAC address as a string.
	 */
	public String toString() {
		return addr.toString();
	}
}
