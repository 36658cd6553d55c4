/*
 * Converts IPv4 addresses between 4-byte groups and dotted strings, one vector entry per address,
 * for the single and list address syntaxes and for the directory-agent format.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;

import java.util.StringTokenizer;
import java.util.Vector;

class GPSyntaxIP
    extends GPSyntaxBase {
    protected int mSize;

    GPSyntaxIP(boolean isList) {
        super(isList);
        mSize = 4;
    }

    int fillDataInVector(byte[] data, int offset, int size,
                         Vector subOptVector) {
        if (null == subOptVector || data.length < offset + size)
            return offset;

        // Bytes that do not fill a whole group are not shown, yet offset still moves past all size
        // bytes: size 10 yields two addresses and returns offset+10.
        int count = size / mSize; //number of Elements
        StringBuffer ipStr = null;

        for (int i = 0; i < count; i++) {
            ipStr = new StringBuffer("");
            int k = 0;
            // Each byte goes through NSUtil.byteToDecimal, and the four results are joined with
            // dots.
            ipStr.append(String.valueOf(NSUtil.byteToDecimal(data[offset + i * mSize + k++])));
            for (; k < mSize; k++) {
                ipStr.append(".");
                ipStr.append(String.valueOf(NSUtil.byteToDecimal(data[offset + i * mSize + k])));
            }
            subOptVector.addElement(ipStr.toString());
        }
        offset += size;

        return offset;
    }

    int fillDataInOctet(byte[][] octets, int offset, Vector subOptVector, int startIndex) {
        if (null == octets || null == subOptVector)
            return offset;

        for (int i = startIndex; i < subOptVector.size(); i++)
        {
            // Each entry from startIndex onward fills one 4-byte row, so an entry must have at
            // most four dot-separated parts; fewer parts leave zero bytes at the end.
            octets[offset] = new byte[mSize];
            int k = 0;
            String ip = (String) subOptVector.elementAt(i);
            StringTokenizer tokenizer = new StringTokenizer(ip,".");
            Object token = null;
            while (tokenizer.hasMoreTokens())
            {
                token = tokenizer.nextToken();
                // The shifts leave just the low eight bits of the parsed number, so "200" is
                // stored as 0xC8 and "300" as 0x2C.
                byte pByte = (byte)
                    (((byte)Integer.parseInt((String)token)) << 24 >>> 24);

                octets[offset][k++] = pByte;
            }

            offset++;
        }

        return offset;
    }

}
