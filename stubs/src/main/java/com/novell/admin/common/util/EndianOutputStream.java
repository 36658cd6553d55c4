/*
 * Stands in for the ConsoleOne admin SDK's writer of little-endian ("lo-hi") request buffers: ints
 * of 4 bytes, low byte first, and strings as a length in characters (an int) followed by that many
 * 16-bit characters, low byte first (a null string is written as length 0).
 */
package com.novell.admin.common.util;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class EndianOutputStream extends FilterOutputStream
{
    public EndianOutputStream(OutputStream out)
    {
        super(out);
    }

    public void writeLoHiInt(int value) throws IOException
    {
        for (int i = 0; i < 4; i++)
            out.write(value >>> (8 * i));
    }

    public void writeLoHiChars(String s) throws IOException
    {
        if (s == null)
            s = "";
        writeLoHiInt(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            out.write(s.charAt(i));
            out.write(s.charAt(i) >>> 8);
        }
    }

    /** Writes the low byte of each character. */
    public void writeBytes(String s) throws IOException
    {
        for (int i = 0; i < s.length(); i++)
            out.write(s.charAt(i));
    }
}
