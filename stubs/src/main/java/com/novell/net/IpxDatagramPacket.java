/*
 * Stand-in for the IPX datagram packet of the NetWare client's networking library, which can't be had here:
 * a buffer, its length and the peer's IPX address and socket number.
 */
package com.novell.net;

public class IpxDatagramPacket
{
    byte[] data;
    int length;
    IpxAddress address;
    int port;

    public IpxDatagramPacket(byte[] data, int length)
    {
        this.data = data;
        this.length = length;
    }

    public IpxDatagramPacket(byte[] data, int length, IpxAddress address, int port)
    {
        this(data, length);
        this.address = address;
        this.port = port;
    }

    public byte[] getData()
    {
        return data;
    }

    public int getLength()
    {
        return length;
    }

    public IpxAddress getAddress()
    {
        return address;
    }

    public int getPort()
    {
        return port;
    }
}
