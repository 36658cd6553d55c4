/*
 * Stand-in for the IPX datagram socket of the NetWare client's networking library, which can't be had here.
 * There is no IPX network on this machine: datagrams travel over UDP on the loopback address, the IPX socket
 * number being the UDP port, and the sender is reported as the local IPX node (network 0, node 1).
 */
package com.novell.net;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

public class IpxDatagramSocket
{
    private static final IpxAddress LOCAL_NODE = new IpxAddress(new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 1});
    private final DatagramSocket socket;

    public IpxDatagramSocket() throws SocketException
    {
        socket = new DatagramSocket(0, InetAddress.getLoopbackAddress());
    }

    public IpxDatagramSocket(int port) throws SocketException
    {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
    }

    public int getLocalPort()
    {
        return socket.getLocalPort();
    }

    public void setSoTimeout(int timeout) throws SocketException
    {
        socket.setSoTimeout(timeout);
    }

    public void send(IpxDatagramPacket packet) throws IOException
    {
        socket.send(new DatagramPacket(packet.data, packet.length, InetAddress.getLoopbackAddress(), packet.port));
    }

    public void receive(IpxDatagramPacket packet) throws IOException
    {
        DatagramPacket udp = new DatagramPacket(packet.data, packet.data.length);
        socket.receive(udp);
        packet.length = udp.getLength();
        packet.port = udp.getPort();
        packet.address = LOCAL_NODE;
    }

    public void close()
    {
        socket.close();
    }
}
