/*
 * Holds one IPv4 address in an octet-string attribute as a length byte of 4 followed by the four
 * address bytes, and converts between that form and dotted-decimal text. Reading decodes only the
 * first stored value, while writing replaces all values with one encoded value through the base
 * setVectorValue.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;

import java.util.Vector;

class MasterServerIPAddress extends DNSDHCPOctetAttribute
{
	private IPAddressTranslator mIPAddressTranslator = null;

	MasterServerIPAddress(DNSDHCPObjectBase parentObjBase, String strAttrName, NDSSyntax attrSyntax)
	{
		super(parentObjBase, strAttrName, attrSyntax);
		mIPAddressTranslator = new IPAddressTranslator();
	}

	MasterServerIPAddress(DNSDHCPObjectBase parentObjBase, String strAttrName, NDSSyntax attrSyntax, String hexString)
	{
		super(parentObjBase, strAttrName, attrSyntax, hexString);
		mIPAddressTranslator = new IPAddressTranslator();
	}

	private String getValueFromBase()
	{
		String strAddressValue = "";

		// here just get the value from base and convert them into
		// appropriate form of UI
		if (this.mObjVal.size() > 0)
		{
			int IPBytesCount = 4;
			String strObjVal = (String)this.mObjVal.elementAt(0);
			byte[] bytesObjVal = makeOctetFromString(strObjVal);

			int counter = 0;
			// Only a length byte of exactly 4 is decoded; any other length, or no stored value,
			// yields an empty string.
			if (bytesObjVal[counter++] == IPBytesCount)
			{
				StringBuffer strBuffer = new StringBuffer("");
				for (int i = 0; i < IPBytesCount; i++)
				{
					// Shifting left then unsigned right by 24 removes sign extension, so the byte
					// -64 becomes 192.
					int unsignedValue = bytesObjVal[counter++] << 24;
					unsignedValue = unsignedValue >>> 24;
					strBuffer.append(String.valueOf(unsignedValue));

					if (i < (IPBytesCount - 1))
					{
						strBuffer.append(".");
					}
				}
				strAddressValue = strBuffer.toString();
			}
		}

		return strAddressValue;
	}

	private void setValueInBase(String strAddressValue)
	{
		// Null or empty input leaves the stored value unchanged.
		if ((null == strAddressValue)  || (strAddressValue.equals("")))
		{
			return;
		}

		Vector vectorForBase = new Vector();
		int counter = 0;
		String sValue = null;

		// while passing to base add on additional byte
		byte[][] byteValues = new byte[2][];
		// 1 length of value
		// 2 address value value
		byteValues[counter] = new byte[1];
		byteValues[counter++][0] = 4; // length of the address in bytes

		// The dotted text is converted to hex and then to the address bytes that follow the length
		// byte.
		String hexAddress = mIPAddressTranslator.convertFromIPFormatHex(strAddressValue);
		byteValues[counter] = mIPAddressTranslator.convertToByteArray(hexAddress);

		sValue = makeStringFromOctet(byteValues);
		vectorForBase.addElement(sValue);

		// now here we got the vector for base in the desired format
		super.setVectorValue(vectorForBase);
	}
	
	public String getAddressStringValue()
	{
		return getValueFromBase();
	}

	public void setAddressStringValue(String strAddrValue)
	{
		this.setValueInBase(strAddrValue);
	}
}
