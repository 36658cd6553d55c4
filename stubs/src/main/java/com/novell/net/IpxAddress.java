/*
 * Stand-in for the IPX address class of the NetWare client's networking library, which can't be had here.
 * There is no IPX network on this machine: an IPX address keeps its 4-byte network and 6-byte node number,
 * written "network:node" in hex, and every node is reached over UDP on the loopback address.
 */
package com.novell.net;

import java.net.UnknownHostException;

public class IpxAddress
{
    private final byte[] address;

    IpxAddress(byte[] address)
    {
        this.address = address.clone();
    }

    /** Parses "nnnnnnnn:hhhhhhhhhhhh" (network and node number in hex). */
    public static IpxAddress getByName(String name) throws UnknownHostException
    {
        String[] parts = name == null ? new String[0] : name.split(":");
        if (parts.length != 2 || parts[0].length() > 8 || parts[1].length() > 12)
            throw new UnknownHostException(name);
        try
        {
            long net = Long.parseLong(parts[0], 16);
            long node = Long.parseLong(parts[1], 16);
            byte[] b = new byte[10];
            for (int i = 0; i < 4; i++)
                b[i] = (byte) (net >>> (8 * (3 - i)));
            for (int i = 0; i < 6; i++)
                b[4 + i] = (byte) (node >>> (8 * (5 - i)));
            return new IpxAddress(b);
        }
        catch (NumberFormatException e)
        {
            throw new UnknownHostException(name);
        }
    }

    public byte[] getAddress()
    {
        return address.clone();
    }
}
