/*
 * Reads the little-endian integers, dates and fixed-size strings of CSAT audit data from a byte
 * array, on top of DataInputStream.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

public class CSATDataInputStream extends DataInputStream {

    public CSATDataInputStream(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    public CSATDataInputStream(ByteArrayInputStream is) {
        super(is);
    }

    // CSAT values are stored little-endian
    public int readCSATInt() throws IOException, EOFException {

        // Bytes 01 02 03 04 give 0x04030201; read returns -1 at end of data, which makes the OR
        // negative.
        int ch1 = in.read();
        int ch2 = in.read();
        int ch3 = in.read();
        int ch4 = in.read();
        if ((ch1 | ch2 | ch3 | ch4) < 0)
            throw new EOFException();
        return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1 << 0));
    }

    public short readCSATShort() throws IOException, EOFException {

        int ch1 = in.read();
        int ch2 = in.read();
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return ((short)((ch2 << 8) + (ch1 << 0)));
    }

    public Date readCSATDate() throws IOException, EOFException {
        // The mask reads the stored seconds as unsigned, so 0xFFFFFFFF is 4294967295 seconds, not
        // -1; multiplying by 1000 gives milliseconds.
        long num = readCSATInt() & 0x00000000FFFFFFFFL;
        long time = num * 1000L;
        return new Date(time);
    }

    public CSATCString readCSATCString(int len) throws IOException, EOFException {
        byte[] bt = new byte[len];
        // A short read is not an error; bytes left unfilled stay zero, which CSATCString treats as
        // a terminator.
        int nRead = this.read(bt);
        if (nRead == -1)
            throw new EOFException();
        return new CSATCString(bt);
    }

}
