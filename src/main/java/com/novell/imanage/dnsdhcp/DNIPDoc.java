package com.novell.imanage.dnsdhcp;

import java.net.DatagramSocket;

/**
 * The UDP sockets that the plug-in shares to talk to the DNS and the DHCP
 * servers; each is made by the first class that needs it.
 */
public class DNIPDoc
{
    /**
     * Both sockets start null, so every user must check for null first, as receivePacket does.
     */
    static DatagramSocket dnsSocket = null;
    static DatagramSocket dhcpSocket = null;
}
