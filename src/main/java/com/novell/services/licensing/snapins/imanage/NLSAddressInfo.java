/*
 * Decodes an address record from an EndianInputStream: type and len are read with readLoHiInt,
 * then a fixed 100-byte buffer is read and rendered into addr according to type.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.common.util.EndianInputStream;

public class NLSAddressInfo {
	public int type;
	public int len;
	public String addr;
	
	/**
	 * Returns false on any exception, leaving whatever fields were already read.
	 */
	public boolean parseReply(EndianInputStream is) {
		boolean rc = true;
    	
    	try {
    		type = is.readLoHiInt();
    		len = is.readLoHiInt();
    		byte byteBuffer[] = new byte[100];
    		is.read(byteBuffer);
    		parseAddressData(type, byteBuffer);
    	} catch (Exception e) {
    		rc = false;
    	}
		return rc;
	}

	/**
	 * Type 1 yields the hex network/node form, type 8 yields the dotted four-byte form, and any
	 * other type yields an empty string.
	 */
	private void parseAddressData(int type, byte buffer[]) {
		if (type == 0x1)
			parseIPXAddressData(buffer);
		else
			if (type == 0x8)
				parseIPAddressData(buffer);
			else
				addr = "";
	}
	
	/**
	 * Writes the first four bytes as eight lowercase hex digits, then a slash, then the next six
	 * bytes as twelve digits. Masking before shifting keeps each nibble within 0..15 even for
	 * negative bytes, so byte 0xFA writes "fa".
	 */
	private void parseIPXAddressData(byte buffer[]) {
		int i;
		addr = "";
		for (i = 0; i < 4; i++) {
			byte b = buffer[i];
			addr = addr + Integer.toHexString((b & 0xf0) >> 4);
			addr = addr + Integer.toHexString((b & 0x0f));
		}
		addr = addr + "/";
		for (i = 4; i < 10; i++) {
			byte b = buffer[i];
			addr = addr + Integer.toHexString((b & 0xf0) >> 4);
			addr = addr + Integer.toHexString((b & 0x0f));
		}
	}

	/**
	 * The & 0xFF turns each signed byte into 0..255, so byte -64 prints as 192.
	 */
	private void parseIPAddressData(byte buffer[]) {
		addr = Integer.toString((buffer[0]&0xFF)) 
			+ "." + Integer.toString((buffer[1]&0xFF)) 
			+ "." + Integer.toString((buffer[2]&0xFF)) 
			+ "." + Integer.toString((buffer[3]&0xFF));
	}
	
}
