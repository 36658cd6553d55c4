package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Converts between domain names as dotted text and wire format, a sequence of length-prefixed
 * labels ending in a zero byte.
 */
class RRDTDomainName extends RRDataTypeBase
{
	
	/**
	 * When true, every label is followed by a dot, so the name ends with one, as in "a.b.". When
	 * false, dots go only between labels, as in "a.b".
	 */
	protected boolean mbEndDotDisplay = true;
	
	RRDTDomainName(RRBase aRRBase)
	{
		super(aRRBase);
	}
	
	public void setSpecialBehaviour(boolean aArg)
	{
		mbEndDotDisplay = aArg;
	}
	
	int fillDataInVector(byte[] aByteArray, int aStart, Vector aVecLabels)
	{
		int labelLength = 0;
		if (null != aVecLabels && aByteArray.length > aStart)
		{
			StringBuffer completeDomainName = new StringBuffer("");
	
			labelLength = NSUtil.byteToDecimal(aByteArray[aStart++]);
			// The first label is read without a zero-length check, so a root name gives an empty
			// label, plus "." when the end dot is shown.
			String label = new String(aByteArray, aStart, labelLength);
			aStart += labelLength;
			completeDomainName.append(label);
			
			if(mbEndDotDisplay)
			{
				completeDomainName.append(".");
			}
			
			boolean bIsEmpty = (labelLength == 0);
			while (bIsEmpty == false)
			{
				if (aByteArray.length > aStart)
				{
					labelLength = NSUtil.byteToDecimal(aByteArray[aStart++]);
	
					if (labelLength == 0)
					{
						bIsEmpty = true;
					}
					else
					{
						if(!mbEndDotDisplay)
						{
							completeDomainName.append(".");
						}
						// A label reaching exactly to the array end, or past it, is skipped,
						// though its separator dot may already have been added. The offset still
						// advances by the label length.
						if (aByteArray.length > (aStart + labelLength))
						{
							label = new String(aByteArray, aStart, labelLength);
							completeDomainName.append(label);
							if(mbEndDotDisplay)
							{
								completeDomainName.append(".");
							}
						}
						aStart += labelLength;
					}
				}
				else
				{
					bIsEmpty = true;
				}
			}
	
			String completeName = new String(completeDomainName);
			aVecLabels.addElement(completeName);
		}
		return aStart;
	}
	
	byte[] getDataFromString(String aStr) throws DNSDHCPException
	{
		if (null == aStr)
		{
			aStr = "";
		}
	
		int totalArraySize = 0;
		// split the given string into labels
		StringTokenizer stk = new StringTokenizer(aStr, ".");
		byte[] arrLabelAsByte = null;
		Vector vecLabels = new Vector();
	
		while (stk.hasMoreTokens())
		{
			// convert the string to a byte array
			arrLabelAsByte = stk.nextToken().getBytes();
			vecLabels.addElement(arrLabelAsByte);
	
			// increment the total array size
			// the '+1' is set for the extra byte required for the length
			// of each string
			totalArraySize = totalArraySize + (arrLabelAsByte.length + 1);
		}
	
		// add the '+1' to totalArraySize
		// for it to account for the final byte which should be NULL
		totalArraySize = totalArraySize + 1;
	
		byte[] retByteArray = new byte[totalArraySize];
	
		int fillIndex = 0;
	
		// populate the vector of byte arrays to the return array
		for (int i = 0; i < vecLabels.size(); i++)
		{
			arrLabelAsByte = (byte[]) vecLabels.elementAt(i);
			// place the length of the string
			retByteArray[fillIndex++] = (byte) arrLabelAsByte.length;
	
			// copy the given string as a character string at the filled index
			for (int j = 0; j < arrLabelAsByte.length; j++)
			{
				retByteArray[fillIndex++] = arrLabelAsByte[j];
			}
		}
	
		// place the NULL as the last byte
		retByteArray[fillIndex] = (byte) 0x00;
	
		return retByteArray;
	}
}
