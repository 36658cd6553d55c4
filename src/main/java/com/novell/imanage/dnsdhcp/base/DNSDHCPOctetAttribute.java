/*
 * Property type for octet-string attributes; it converts between raw bytes and hex strings through
 * NSUtil and otherwise keeps the DNSDHCPAttribute behavior.
 */
package com.novell.imanage.dnsdhcp.base;

import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.nds.NDSSyntax;

public class DNSDHCPOctetAttribute extends DNSDHCPAttribute {
	public DNSDHCPOctetAttribute(DNSDHCPObjectBase obj,String propName,NDSSyntax syntaxType)
	{
		super(obj,propName,syntaxType);
	}
	//////////////////////////////////////////////////////////////////////
	public DNSDHCPOctetAttribute(DNSDHCPObjectBase obj,String propName,NDSSyntax syntaxType,String defaultValue)
	{
		super(obj,propName,syntaxType,defaultValue);
	}
	//////////////////////////////////////////////////////////////////////
	protected String getValueFromOctet(byte[] val, int startIndex, int len)
	{
		// Copies len bytes starting at startIndex and hex-encodes them; the range must lie within
		// val.
		byte[] value = new byte[len];

		for(int i = 0;i < len;i++) {
			value[i] = val[startIndex + i];
		}
		return(NSUtil.toHexString(value));
	}
	//////////////////////////////////////////////////////////////////////
	protected byte[] makeOctetFromString(String value)
	{
		byte[] retVal = null;
		// A null string gives a null array.
		if(null != value) {
			retVal = NSUtil.hexStringToByteArray(value);
		}
		return(retVal);
	}
	//////////////////////////////////////////////////////////////////////
	protected String makeStringFromOctet(byte[][] value)
	{
		// The rows are joined in order and the result is hex-encoded, e.g. a one-byte row followed
		// by a two-byte row gives three bytes before encoding.
		int offset = 0;

        int totalLength = 0;
		for(int i = 0;i < value.length;i++) {
			if(null == value[i]) {
			}
			totalLength += value[i].length;
		}
		byte[] val = new byte[totalLength];
		for(int i = 0;i < value.length;i++) {
			for(int j = 0; j < value[i].length;j++) {
				val[offset++] = value[i][j];
			}
		}
		return(NSUtil.toHexString(val));
	}
	//////////////////////////////////////////////////////////////////////
} // EOF
