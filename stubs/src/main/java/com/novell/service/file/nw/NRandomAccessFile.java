/*
 * Stands in for the Novell client SDK's NRandomAccessFile: a server file opened through its
 * directory context (a DataAccessable). The content is read when the file opens, written back
 * before the first read after a write and on close, so a server's virtual command files
 * (_ADMIN/Manage_NSS/manage.cmd) answer a written request with their reply.
 */
package com.novell.service.file.nw;

import com.novell.java.io.DataAccessable;
import com.novell.java.io.RandomAccess;

import java.io.EOFException;
import java.io.IOException;

public class NRandomAccessFile implements RandomAccess
{
    private String name;
    private DataAccessable dir;
    private byte[] data;
    private int length;
    private int position;
    private boolean written;

    public NRandomAccessFile(String name, DataAccessable dir, int mode) throws IOException
    {
        this.name = name;
        this.dir = dir;
        data = dir.readData(name);
        length = data.length;
    }

    public NRandomAccessFile(String name, DataAccessable dir) throws IOException
    {
        this(name, dir, 3);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        if (position + len > data.length) {
            byte[] grown = new byte[Math.max(position + len, data.length * 2)];
            System.arraycopy(data, 0, grown, 0, length);
            data = grown;
        }
        System.arraycopy(b, off, data, position, len);
        position += len;
        length = Math.max(length, position);
        written = true;
    }

    public void writeBytes(String s) throws IOException
    {
        byte[] b = s.getBytes("ISO-8859-1");
        write(b, 0, b.length);
    }

    /** Reads len bytes; at the end of the file it reads what there is, then throws EOFException. */
    public void readFully(byte[] b, int off, int len) throws IOException
    {
        flush();
        int n = Math.min(len, length - position);
        if (n > 0)
            System.arraycopy(data, position, b, off, n);
        position += Math.max(n, 0);
        if (n < len)
            throw new EOFException(name);
    }

    public long getPosition()
    {
        return position;
    }

    public void setPosition(long pos)
    {
        position = (int)pos;
    }

    public void close() throws IOException
    {
        if (written) {
            byte[] content = new byte[length];
            System.arraycopy(data, 0, content, 0, length);
            dir.writeData(name, content);
            written = false;
        }
    }

    private void flush() throws IOException
    {
        if (written) {
            close();
            data = dir.readData(name);
            length = data.length;
        }
    }
}
