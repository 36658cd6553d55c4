/*
 * Reads fixed-size values from a byte array in memory. It reads unsigned bytes, 16-bit and 32-bit
 * integers in either little-endian or big-endian order, and terminated strings. Each parse
 * consumes its bytes from the stream's current position, so the calls must follow the field order
 * of the data.
 */
package com.novell.service.licensing;

import java.io.ByteArrayInputStream;

public class NLSByteArrayInputStream extends ByteArrayInputStream implements NLSConstants {
	NLSByteArrayInputStream(byte[] b) {
		super(b);
	}

	protected byte[] read(int len) {
		byte[] b = new byte[len];
		for(int i = 0; i < len; i++)
			b[i] = (byte) read();
		return b;
	}

	public byte[] parseByteArray(int len) {
     	return read(len);
    }

    public int[] parseIntArray(int len) {
		int[] newBuff = new int[len];

		int i = 0;
		byte[] temp = new byte[1];
		for (i = 0; i < len; i++) {
			temp = read(1);
			// Masking makes each byte unsigned, so a stored -1 becomes 255.
			newBuff[i] = temp[0] & 0xff;
		}
		return newBuff;
	}

    public long parseInt16() {
    	return parseInt();
    }

    public int parseInt() {
		byte[] tempBuff = new byte[2];

        tempBuff = parseByteArray(2);
        int tempi = 0;
		
		if (tempBuff != null) {
			int j = 0;
	        for (j = 0; j < 2; j++) {
				// Little-endian: bytes 0x34, 0x12 give 0x34 + (0x12 << 8) = 0x1234, which is 4660.
				tempi += (tempBuff[j] & 0xff) << (j * 8);
			}
		}
		return tempi;
	}

	public int parseIntX() {
		byte[] tempBuff = new byte[2];

    	tempBuff = parseByteArray(2);
    	int tempi = 0;
		
    	if (tempBuff != null) {
			int j = 0;
			for (j = 0; j < 2; j++) 
				tempi += (tempBuff[j] & 0xff) << ((1 - j) * 8);
		}
		return tempi;
	}

	public long parseInt32() {
		return parseLong();
	}
	
	public long parseLong() {
		byte[] tempBuff = new byte[4];

		tempBuff = parseByteArray(4);
    	long templ = 0;
		
		if (tempBuff != null) {
			int j = 0;
			for (j = 0; j < 4; j++) 
				templ += (long) ((tempBuff[j] & 0xff) << (j * 8));
		}
		return templ;
	}

	public long parseLongX() {
		byte[] tempBuff = new byte[4];

    	tempBuff = parseByteArray(4);
		long templ = 0;
		
		if (tempBuff != null) {
			int j = 0;
			for (j = 0; j < 4; j++) 
				templ += (long) ((tempBuff[j] & 0xff) << ((3 - j) * 8));
		}
		return templ;
	}

	public String parseString(int len) {
		if (len > 0) {
	       	// len includes a final terminator byte. The first len - 1 bytes become the string, in
	       	// the platform default charset, and the next byte is read and discarded, so a len of 6
	       	// yields five characters and advances six bytes.
	       	byte[] tempB = parseByteArray(len - 1);
	       	read(1);
	       	String tmp = new String(tempB);
	       	return tmp;
	    }
	    else 
	    	return null;
	}
}
