package com.novell.imanage.dnsdhcp.base;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * <i>IPAddressValidator</i> performs utility functions used in validating
 * objects which contain IPv4 addresses
 *
 *
 */
public class IPAddressValidator {
	protected static final int mNoOfOctets=4;

	public IPAddressValidator() {
	}

	/**
	 * static utility method that checks whether the given string is
	 * a valid IP address
	 *
	 * @param inStr string value to check
	 *
	 * @return true if given string is valid; false otherwise
	 *
	 */
	public static boolean isValidIPAddress(String inStr) {
		// count the number of octets; no and each octet being with in 256
		StringTokenizer tokens = new StringTokenizer(inStr,".");
		String token = null;
		int octet;
		// StringTokenizer drops empty tokens, so input such as "1..2.3.4" counts as three tokens
		// and is rejected.
		if (tokens.countTokens() !=4 ) {
			return false;
		}
		while (tokens.hasMoreTokens()) {
			token = tokens.nextToken();
			octet = -1;
			try {
				octet = Integer.parseInt(token);
			}catch (NumberFormatException nfEx) {
				return false;
			}
			if ((octet < 0 ) || (octet > 255)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * utility method that checks whether the one octet of
	 *	a subnet mask is valid
	 */
	protected static boolean isValidMaskOctet(String octet) {
		// Callers pass only octets already checked by isValidIPAddress, so this parse cannot fail
		// there.
		int value = Integer.parseInt(octet);
		// These are the values of a byte whose set bits are all contiguous from the top, other
		// than 0 and 255.
		if ((128 == value) || (192 == value) || (224 == value) || (240 == value) ||
                (248 == value) || (252 == value) || (254 == value)) {
			return true;
		}
		return false;
	}

	/**
	 * static utility method that checks whether the given string is
	 * a valid subnet mask
	 *
	 * @param mask string value to check
	 *
	 * @return true if given string is valid; false otherwise
	 *
	 */
	public static boolean isValidSubnetMask(String mask) {
		if (!isValidIPAddress(mask)) {
			return false;
		}
		StringTokenizer tokens = new StringTokenizer(mask,".");
		Vector octets = new Vector();
		while (tokens.hasMoreTokens()) {
			octets.addElement(tokens.nextToken());
		}

		int i=0;
		int octet = 0;
        // the first octet should never be 0
        octet = Integer.parseInt((String)octets.elementAt(i));
		if (octet == 0) {
			return false;
		}
		// The loop stops at the first octet that is not 255, or at index 3, so the last octet is
		// always examined below.
		for (i=0; i <= 2; i++) {
			octet = Integer.parseInt((String)octets.elementAt(i));
			if (octet != 255) {
				break;
			}
		}

		// this is the first non-255 octet
		if (isValidMaskOctet((String)octets.elementAt(i))) {
			// A partial octet is skipped; any other value at this position must be 0 for the loop
			// below to pass.
			i++;
		}

		// all remaining octets must be 0
		for (; i <= 3; i++) {
			octet = Integer.parseInt((String)octets.elementAt(i));
			if (octet != 0) {
				return false;
			}
		}

        // the last octet should never be 255
		if (i != 4) {
			return false;
		}
		octet = Integer.parseInt((String)octets.elementAt(i-1));
		if (octet == 255) {
			return false;
        }

		return true;
	}


}
