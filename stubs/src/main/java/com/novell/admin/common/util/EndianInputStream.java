/*
 * Stands in for the ConsoleOne admin SDK's reader of little-endian ("lo-hi") request and reply
 * buffers: ints of 4 bytes, low byte first, and strings as a length in characters (an int) followed
 * by that many 16-bit characters, low byte first.
 */
package com.novell.admin.common.util;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;

public class EndianInputStream extends ByteArrayInputStream
{
    public EndianInputStream(byte[] buffer)
    {
        super(buffer);
    }

    public int readLoHiInt() throws IOException
    {
        int value = 0;
        for (int i = 0; i < 4; i++)
            value |= readByte() << (8 * i);
        return value;
    }

    public String readLoHiChars() throws IOException
    {
        int length = readLoHiInt();
        if (length < 0 || length * 2 > available())
            throw new EOFException("string of " + length + " characters past the end of the buffer");
        StringBuffer s = new StringBuffer(length);
        for (int i = 0; i < length; i++)
            s.append((char) (readByte() | (readByte() << 8)));
        return s.toString();
    }

    private int readByte() throws IOException
    {
        int b = read();
        if (b < 0)
            throw new EOFException();
        return b;
    }
}
