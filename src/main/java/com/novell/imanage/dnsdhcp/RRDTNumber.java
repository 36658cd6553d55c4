/*
 * Encodes and decodes an unsigned big-endian integer of mSize bytes. It is read back as a decimal
 * string and written from a decimal string through its hex form.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

class RRDTNumber extends RRDataTypeBase 
{
	
	int mSize = 0;
	
	RRDTNumber(RRBase aRRBase, int aSize)
	{
		super(aRRBase);
		mSize = aSize;
	}
	
	int fillDataInVector(byte[] aByteArray, int aStart, Vector aVecNumbers)
	{
		if (null != aVecNumbers && aByteArray.length > aStart)
		{
			int offsetStart = aStart;
			long value = getValFromBytes(aByteArray, offsetStart, mSize);
			aStart += mSize;
			aVecNumbers.addElement(String.valueOf(value));
		}
		return aStart;
	}
	
	byte[] getDataFromString(String aStr) throws DNSDHCPException
	{
		// Null or empty input encodes as zero; non-numeric input throws code 61.
		if (null == aStr || aStr.equals(""))
		{
			aStr = "0";
		}
		else
		{
			int numToParse = 0;
			try
			{
				numToParse = Integer.parseInt(aStr);
			}
			catch (NumberFormatException e)
			{
				throw new DNSDHCPException(61);
			}
			// For example, 4660 becomes "1234", giving bytes 0x12 0x34 for a two-byte field.
			aStr = Integer.toHexString(numToParse);
		}
	
		byte[] arrNumAsByte =
			NSUtil.hexStringToByteArray(aStr);
		arrNumAsByte = getByteArrayRightAlligned(arrNumAsByte, mSize);
	
		return arrNumAsByte;
	}
}
