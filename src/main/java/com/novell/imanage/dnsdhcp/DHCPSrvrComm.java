/*
 * Sends a command byte to DHCP servers as a 12-byte UDP packet, through a socket held in DNIPDoc
 * and shared by all instances. The constructor opens that socket on first use, and writeUDP builds
 * the packet and sends it, dropping any exception.
 */
package com.novell.imanage.dnsdhcp;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * 
 * Sends commands to DHCP modules over the UDP (DHCP) port
 *
 */
public class DHCPSrvrComm extends DNIPSrvrComm implements CommCodes
{
    byte command;
	public DHCPSrvrComm()  throws SocketException
	{
		super();
		// Opened only when no socket exists yet, so later instances reuse it.
		if(DNIPDoc.dhcpSocket==null)
			DNIPDoc.dhcpSocket = new DatagramSocket();
	}

	public void writeUDP(short dhcpesrver,String serverIPs,byte command)
	{
		try
		{
			if (DNIPDoc.dhcpSocket==null) return;
	        // Layout: 'G','U','I', the command, a 4-byte module ID, then two 2-byte IDs, all zero;
	        // 4+4+2+2 gives 12 bytes.
	        byte[] output = new byte[12];
		    CommDataOutput out = new CommDataOutput(output);
			int i = 0;
            out.writeCommByte(i, (byte)'G'); i++;
		    out.writeCommByte(i, (byte)'U'); i++;
		    out.writeCommByte(i, (byte)'I'); i++;
		    out.writeCommByte(i, command); i++;
		    out.writeCommInt(i, 0); i += 4;    // moduleID
		    out.writeCommShort(i, (short) 0); i += 2;        // client Conversation ID
		    out.writeCommShort(i, (short) 0); i += 2;     // screen ID
		    byte[] fulloutput = out.getBuffer();

	
			UDPIf.sendPacket ( DNIPDoc.dhcpSocket,DHCP_SEND_PORT, out.getBuffer(), out.getBuffer().length,serverIPs);
		}
		catch(Exception ex){}
		return;
    }
}
