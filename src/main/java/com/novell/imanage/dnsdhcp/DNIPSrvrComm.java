package com.novell.imanage.dnsdhcp;

import java.net.DatagramPacket;

/**
 *  Define interface for transmission to and receipt from DNS/DHCP NLMS.
 */
public class DNIPSrvrComm implements CommCodes
{
	/**
	 *  Parse the received packet header and return the data header type.
	 */
	byte parseRecvPacket(byte[] dp)
	{
    	// Read header fields from packet.
    	CommHdr ch = new CommHdr();
		// The common header is read first so the stream stands at the data header when its type is
		// read.
		CommDataInput cdi = new CommDataInput(dp);
	    ch.readUDP(cdi);

	    // Read header type.
	    CommDataHdr cdh = new CommDataHdr();
	    // The data header type is read from the same stream, right after the common header.
	    return cdh.readUDP(cdi,SERVER_RESPONSE_DATA_INDEX);
	}
	
	/**
	 *  Receive a packet from the server and parse its header, returning header info. 
	 */
	public byte receivePacket()
	{
		byte[] buf = null;
		DatagramPacket dp = null;
   		
		try
	    {
			// Without an open socket, 5 is returned, the same value as a failed receive.
			if (DNIPDoc.dnsSocket == null)
			{
		    	return 5;
			}
		    // Any exception while receiving becomes a null buffer, so every failure gives 5.
		    dp = UDPIf.recvPacket(DNIPDoc.dnsSocket);
		    
		    buf = dp.getData();
	    }
	    catch(Exception e)
	    {
	    	buf = null;
	    }
	    
	    if (buf != null)
	    {
	    	return parseRecvPacket(buf);
	    }

	    return 5;
	}
}
