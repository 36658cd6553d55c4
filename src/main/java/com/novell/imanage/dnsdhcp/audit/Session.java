/*
 * Wraps one TCP connection to the audit server and runs request/reply transactions over it.
 * process sends a header built by TxnHdr, then any payload. It then reads the reply header and
 * exactly as many payload bytes as that header declares, keeping both in fields until the next
 * call replaces them. Callers therefore read getByteData or getTxnStatus after process and before
 * issuing another command.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class Session
{
    /* Network variables */
    Socket socket;
    DataInputStream sin;
    DataOutputStream sout;

    byte[] data;
    TxnHdr response;

    public Session(String hostName, int port)
    throws UnknownHostException, IOException
    {
        socket = new Socket(hostName,port);
        sin = new DataInputStream(socket.getInputStream());
        sout = new DataOutputStream(socket.getOutputStream());
    }

    public int process(int command) throws IOException
    {
        return process(command,null);
    }

    /**
     * Returns the reply header's error value, which RequestDNSEventLog treats as success when it
     * is 0. A null or empty request sends length 0 and no payload.
     */
    public int process(int command, byte[] request)
    throws IOException
    {
        int bytesOfData = 0;
        if (request != null && request.length > 0)
        {
            bytesOfData = request.length;
        }

        sendHdr(command,bytesOfData);
        if (bytesOfData > 0)
        {
            writeData(request);
        }

        response = recvHdr();
        bytesOfData = response.getLength();

        // Cleared first so that a reply with no payload leaves getByteData null rather than
        // showing the previous page.
        data = null;
        if (bytesOfData > 0)
        {
            data = readResponse(bytesOfData);
        }
        return response.getError();
    }

    private byte[] readResponse(int bytesOfData)
    throws IOException
    {
        // The buffer holds at most 8192 bytes, so a 20000-byte reply takes at least three reads.
        byte[] chunk = new byte[Math.min(bytesOfData, 8192)];
        ByteArrayOutputStream buffer = new ByteArrayOutputStream(chunk.length);
        int remaining = bytesOfData;
        while (remaining > 0)
        {
            int count = sin.read(chunk, 0, Math.min(chunk.length, remaining));
            if (count < 0)
            {
                // A stream that ends before the declared length is reached fails here instead of
                // returning a short array.
                throw new EOFException();
            }
            buffer.write(chunk, 0, count);
            remaining -= count;
        }
        return buffer.toByteArray();
    }

    public byte[] getByteData()
    {
        return data;
    }

    /**
     * Decodes with the platform default charset and returns an empty string when the last reply
     * had no data.
     */
    public String getData()
    {
        if (data != null)
        {
            return new String(data);
        }
        return "";
    }

    private void sendHdr( int command, int length)
    {
        new TxnHdr(this).write(command,length);
    }

    private TxnHdr recvHdr()
    {
        TxnHdr hdr = new TxnHdr(this);
        hdr.read();
        return hdr;
    }

    /**
     * Valid only after process has run, because response is assigned there.
     */
    public int getTxnStatus()
    {
        return response.getError();
    }

    public void writeData(String data)
    throws IOException
    {
        writeData(data.getBytes());
    }

    public void close()
    {
        try
        {
            socket.close();
        }
        catch ( Exception e )
        {
        }
    }

    public void writeData(byte[] data, int bytesOfData)
    throws IOException
    {
        sout.write(data, 0, bytesOfData);
    }

    public void writeData(byte[] data)
    throws IOException
    {
        writeData(data,data.length);
    }

    /**
     * Loops until exactly bytesOfData bytes fill data from offset 0, throwing EOFException if the
     * stream ends first.
     */
    public int readData(byte[] data, int bytesOfData)
    throws IOException
    {
        int bytesRead = 0;
        do
        {
            int count = sin.read(data, bytesRead,bytesOfData-bytesRead);
            if (count < 0)
            {
                throw new EOFException();
            }
            bytesRead += count;
        }
        while (bytesRead < bytesOfData);
        return bytesRead;
    }
}
