/*
 * Converts IPv4 addresses between dotted-quad text, decimal and hex strings of the 32-bit value,
 * and a 4-byte array. Each form passes through a long: dotted text is summed octet by octet, and
 * the long is split back by dividing by powers of 256.
 */
package com.novell.imanage.dnsdhcp.base;

public class IPAddressTranslator {
	private int power(int x, int y) {
		int result = 1;
		for (int i = 0; i < y; i++) {
			result = result * x;
		}
		return result;
	}

	private String convertToIPFormat(long number) {
		StringBuffer ipAddr = null;
		if (number >= 0) {
			ipAddr = new StringBuffer();
			long n1, rem;
			// Takes the octets most significant first, e.g. 3232235777 gives 192, 168, 1, 1.
			for (int i = 4; i > 0; i--) {
				//Right shifting to the current octet
				n1 = number / power(256, i - 1);
				ipAddr.append(String.valueOf(n1));
				rem = number - ( n1 * power(256, i - 1) );
				number = rem;
				if (i > 1) {
					ipAddr.append(".");
				}
			}
		}
		return ipAddr.toString();
	}

	public String convertToIPFormat(String longAddr) {
		long lAddr = Long.parseLong(longAddr);
		if (lAddr < 0) {
			// A negative value is a signed 32-bit address; its hex form reads back as unsigned,
			// e.g. -1062731519 becomes c0a80101 and then 192.168.1.1.
			return(convertToIPFormatHex(Integer.toHexString((int) lAddr)));
		} else {
			return(convertToIPFormat(lAddr));
		}

	}

	public String convertToIPFormatHex(String longAddrHex) {
		return convertToIPFormat(Long.parseLong(longAddrHex, 16));
	}

	private long convertFromIPFormatToLong(String ipAddr) {
		long lAddr = 0;
		if (ipAddr != null) {
			int beginIndex = 0;
			int endIndex = ipAddr.indexOf(".");
			lAddr = Long.parseLong(ipAddr.substring(beginIndex,	endIndex)) * power(256, 3);
			for (int i = 3; i > 0; i--) {
				beginIndex = endIndex + 1;
				endIndex = ipAddr.indexOf(".", beginIndex);
				if ( endIndex == -1 ) {
					endIndex = ipAddr.length();
				}
				lAddr = lAddr + (Long.parseLong(ipAddr.substring(beginIndex,	endIndex)) * power(256, i - 1));
			}
		}
		return(lAddr);
	}

	public String convertFromIPFormat(String ipAddr) {
		return(String.valueOf((int) (convertFromIPFormatToLong(ipAddr))));
	}

	public String convertFromIPFormatHex(String ipAddr) {
		return(Integer.toHexString((int) (convertFromIPFormatToLong(ipAddr))));
	}

	public byte[] convertToByteArray(String longAddrHex) {
		byte[] addr = null;
		if (null != longAddrHex) {
			addr = new byte[4];
			long lAddr = Long.parseLong(longAddrHex, 16);
			for (int i = 4; i > 0; i--) {
				long n1 = lAddr / power(256, i - 1);
				addr[4 - i] = (byte) n1;
				long rem = lAddr - ( n1 * power(256, i - 1) );
				lAddr = rem;
			}
		}
		return(addr);
	}

	public String getEndAddress(String lAddressHex, String lMaskHex) {
		return(convertToIPFormatHex(Integer.toHexString((int)Long.parseLong(lAddressHex) | (int)~Long.parseLong(lMaskHex))));
	}
}
