package com.novell.imanage.dnsdhcp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends datagrams to the DNS/DHCP servers and receives their replies. The
 * server port named by a caller (53, 67) is a setting:
 * dnsdhcp.udp.port.53 and dnsdhcp.udp.port.67, by default the port itself.
 */
public class UDPIf
{
    /**
     * DatagramSocket.receive cuts off a reply longer than this size.
     */
    static final int MAX_PACKET_SIZE = 512;

    /**
     * This field is static, so a timeout set by one caller applies to every later receive.
     */
    static int mTimeout = 0;

    /**
     * The time a receive waits for a reply, in milliseconds (0: for ever).
     */
    public static void setTimeout(int timeout)
    {
        mTimeout = timeout;
    }

    public static void sendPacket(DatagramSocket socket, short port, byte[] buffer,
                                  int length, String address) throws IOException
    {
        // Integer.getInteger also falls back to port when the property is set but is not a number.
        int serverPort = Integer.getInteger("dnsdhcp.udp.port." + port, port).intValue();
        socket.send(new DatagramPacket(buffer, length, InetAddress.getByName(address), serverPort));
    }

    public static DatagramPacket recvPacket(DatagramSocket socket) throws IOException
    {
        DatagramPacket packet = new DatagramPacket(new byte[MAX_PACKET_SIZE], MAX_PACKET_SIZE);
        // The timeout is applied on every receive, so a change made with setTimeout takes effect
        // on the next call.
        socket.setSoTimeout(mTimeout);
        socket.receive(packet);
        return packet;
    }
}
