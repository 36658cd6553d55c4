package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

class RRDTCharacterString extends RRDataTypeBase
{
	
	RRDTCharacterString(RRBase aRRBase)
	{
		super(aRRBase);
	}
	
	/**
	 * Reads one length-prefixed character string, where the length is a single unsigned byte, and
	 * returns the offset just past it. A zero length yields an empty string.
	 */
	int fillDataInVector(byte[] aByteArray, int aStart, Vector aVecLabels)
	{
		if (null != aVecLabels && aByteArray.length > aStart)
		{
			
			int charStrLength = NSUtil.byteToDecimal(aByteArray[aStart++]);
			String charStr = "";
			if (charStrLength > 0)
			{
				// Uses the platform default charset. A length reaching past the array end throws.
				charStr = new String(aByteArray, aStart, charStrLength);
			}
			aStart += charStrLength;
			aVecLabels.addElement(charStr);
		}
	
		return aStart;
	}
	
	byte[] getDataFromString(String aStr) throws DNSDHCPException
	{
		if (null == aStr)
		{
			aStr = "";
		}
	
		// convert the string to a byte array
		byte[] arrLabelAsByte = aStr.getBytes();
	
		if (arrLabelAsByte.length > 255)
		{
			throw new DNSDHCPException(12);
		}
	
		// allocate a byte array of length (length label + 1)
		byte[] retByteArray = new byte[arrLabelAsByte.length + 1];
		// Lengths above 255 are rejected above, so the cast keeps the full length.
		retByteArray[0] = (byte) arrLabelAsByte.length;
	
		// copy the given string as a character string at the index[1]
		for (int j = 0; j < arrLabelAsByte.length; j++)
		{
			retByteArray[j + 1] = arrLabelAsByte[j];
		}
		return retByteArray;
	}
}
