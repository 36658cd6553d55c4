/*
 * Converts an IPv6 address between 16 raw bytes and colon-separated hex text. fillDataInVector
 * turns every two bytes from the offset to the end of the array into one hex group.
 * getDataFromString expands a "::" into zero groups with getNoOfTokens and insertZeros, then packs
 * each group into two bytes of a 16-byte array.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

class RRDTIPv6Address extends RRDataTypeBase
{
	
	static final int mAddressPartLength = 4;
	static final int mAddressLength = 16;
	
	RRDTIPv6Address(RRBase aRRBase)
	{
		super(aRRBase);
	}
	
	int fillDataInVector(byte[] aByteArray, int aStart, Vector aVecAddress)
	{
		int consumedLength = 0;
		int partLength = 0;
		int availableLength = 0;
		boolean bContinueProcessing = true;
	
		if (null != aVecAddress && aByteArray.length > aStart)
		{
			availableLength = aByteArray.length - aStart;
			// Every byte after aStart is consumed, two per group, with a colon between groups; 16
			// bytes give eight groups.
			bContinueProcessing = availableLength > consumedLength ? true : false;
			StringBuffer address = new StringBuffer("");
			while (bContinueProcessing == true)
			{
				partLength = 2;
				address.append(
					NSUtil.toHexString(getByteArray(aByteArray, aStart, partLength)));
				aStart += partLength;
				consumedLength += partLength;
				bContinueProcessing =
					availableLength > consumedLength ? true : false;
				if (bContinueProcessing)
					address.append(":");
			}
			aVecAddress.addElement(address.toString());
		}
		return aStart;
	}
	
	protected int getNoOfTokens(String aStr)
	{
		int nooftokens = 0;
		// StringTokenizer skips empty tokens, so "::" and leading or trailing colons add nothing
		// to the count.
		StringTokenizer stk = new StringTokenizer(aStr, ":");
		if (null != stk)
		{
			nooftokens = stk.countTokens();
		}
		return nooftokens;
	}
	
	protected String insertZeros(String aStr, int numOfZeros)
	{
		StringBuffer str = new StringBuffer("");
		str.append(aStr.substring(0, aStr.indexOf("::")));
		if (getNoOfTokens(str.toString()) > 0)
		{
			str.append(":");
		}
		for (int i = 0; i < numOfZeros; i++)
		{
			str.append("0");
			if (i < numOfZeros - 1)
			{
				str.append(":");
			}
		}
		int nooftokensinserted = getNoOfTokens(str.toString());
	
		// strAfter starts at the second colon of "::"; the doubled colon this can leave, as in
		// "fe80:0:0:0:0:0:0::1", adds no group because tokenizing skips empty tokens.
		String strAfter = aStr.substring(aStr.indexOf("::") + 1, aStr.length());
		if (nooftokensinserted > 0 && getNoOfTokens(strAfter) > 0)
		{
			str.append(":");
		}
	
		str.append(strAfter);
	
		return str.toString();
	}
	
	byte[] getDataFromString(String aStr) throws DNSDHCPException
	{
		if (null == aStr)
		{
			aStr = "";
		}
		if (aStr.indexOf("::") != -1)
		{
			// Counts the groups missing around "::": for "fe80::1" that is 8 - (1 + 1) = 6 zero
			// groups, and "::" alone gives 8.
			int noofzeros =
				(8
					- (getNoOfTokens(aStr.substring(0, aStr.indexOf("::")))
						+ getNoOfTokens(aStr.substring(aStr.indexOf("::") + 1, aStr.length()))));
			aStr = insertZeros(aStr, noofzeros);
		}
	
		byte[] arrPartAsByte = null;
		Vector vecParts = new Vector();
		int arrSize = 0;
		// split the given string into parts of up to four hex digits
		StringTokenizer stk = new StringTokenizer(aStr, ":");
		while (stk.hasMoreTokens())
		{
	
			arrPartAsByte =
				NSUtil.hexStringToByteArray(stk.nextToken());
			// Each group is right-aligned to two bytes before being copied in order.
			arrPartAsByte = getByteArrayRightAlligned(arrPartAsByte, 2);
			vecParts.addElement(arrPartAsByte);
	
			arrSize += arrPartAsByte.length;
		}
		// an IPv6 address is always 16 bytes long
		arrSize = 16;
	
		byte[] retArr = new byte[arrSize];
		int index = 0;
	
		for (int i = 0; i < vecParts.size(); i++)
		{
			arrPartAsByte = (byte[]) vecParts.elementAt(i);
			for (int j = 0; j < arrPartAsByte.length; j++)
			{
				retArr[index++] = arrPartAsByte[j];
			}
		}
		// Groups not supplied leave trailing zero bytes.
		while (index < arrSize)
		{
			retArr[index++] = (byte) 0x00;
		}
	
		return retArr;
	}
}
