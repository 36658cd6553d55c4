package com.novell.imanage.dnsdhcp.audit;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Date;

/**
 * Wrapper around DataOutputStream. Provides some specialized functions
 */
public class CSATDataOutputStream extends DataOutputStream {

    /**
     * Creates a new data output stream writing to a new in-memory
     * buffer.
     */
    public CSATDataOutputStream() {
        this(new ByteArrayOutputStream());
    }

    public CSATDataOutputStream(int size) {
        this(new ByteArrayOutputStream(size));
    }

    /**
     * Creates a new data output stream writing to the specified
     * in-memory buffer.
     *
     * @param      baos   the underlying output stream
     */
    public CSATDataOutputStream(ByteArrayOutputStream baos) {
        super(baos);
    }

    // CSAT values are written little-endian
    public int writeCSATInt(int i) throws IOException, EOFException {

        byte[] b = new byte[4];
        b[0] = (byte)(i  & 0xFF);
        b[1] = (byte)((i & 0xFF00) >> 8);
        b[2] = (byte)((i & 0xFF0000) >> 16);
        b[3] = (byte)((i & 0xFF000000) >> 24);
        write(b);

        return (4);
    }

    public int writeCSATShort(short i) throws IOException, EOFException {

        byte[] b = new byte[2];
        b[0] = (byte)(i  & 0xFF);
        b[1] = (byte)((i & 0xFF00) >> 8);
        write(b);
        return (2);
    }

    public int writeCSATByte(byte i) throws IOException, EOFException {
        write(i);
        return (1);
    }

    public int writeCSATByteArray(byte[] b) throws IOException, EOFException {
        write(b);
        return (b.length);
    }

    public byte[] toByteArray() {
        // Valid only because every constructor wraps a ByteArrayOutputStream.
        return ((ByteArrayOutputStream)out).toByteArray();
    }

    public int writeCSATDate(Date date) throws IOException, EOFException {
        // Milliseconds become seconds truncated to int; dates past the 32-bit seconds range wrap.
        int id = (int) (date.getTime()/1000L);
        return (writeCSATInt(id));
    }

}
