/*
 * Builds and sends a UDP request to a DNS server and reads one status byte back from a reply. The
 * constructor fixes the data header for one action and makes sure the DatagramSocket shared
 * through DNIPDoc.dnsSocket exists. writeUDP packs a fresh header and then that data header into a
 * buffer and sends it. parseRecvPacket unpacks a received buffer in the same header-then-data
 * order.
 */
package com.novell.imanage.dnsdhcp;

import java.net.DatagramSocket;
import java.net.SocketException;

public class DNSSrvrComm extends DNIPSrvrComm implements CommCodes
{

  CommDataHdr data;

  public DNSSrvrComm ( byte commAction)
                                                   throws SocketException
  {

    data = new CommDataHdr ( GUI_ID,
                        (byte) 0,
                        (byte) 0,
                        commAction);
    // The socket is created once and reused by every later instance; if creating it fails, the
    // SocketException reaches the caller.
    if (DNIPDoc.dnsSocket == null)
      DNIPDoc.dnsSocket = new DatagramSocket();
  }

  public void writeUDP ( short dataFlags, String udpAddress)
  {
    if (DNIPDoc.dnsSocket == null)
      return;

    byte outBuff[] = null;
    CommDataOutput output = null;

    try
      {
        CommHdr outHeader =
          new CommHdr ( dataFlags,
                        RECURSION_DESIRED,
                        (short)1 /* version */,
                        (short) 4);
        output =
          new CommDataOutput (
                                new byte[DNS_STATUS_QUERY_PACKET_SIZE]);

        outHeader.buildPacket ( output);
        data.buildPacket ( output);
        // A zero short is written at offset 27 after both headers. Any failure while building or
        // sending is caught here and never reaches the caller.
        output.writeCommShort ( 27, (short) 0);
        outBuff = output.getBuffer();
        UDPIf.sendPacket( DNIPDoc.dnsSocket, DNS_SEND_PORT,
                                             outBuff, outBuff.length,
                                             udpAddress);
      }
    catch ( Exception e)
      {
      }
  }

  byte parseRecvPacket ( byte inBuff [])
  {
    CommHdr        inHeader = new CommHdr();
    CommDataHdr    dataHdr  = new CommDataHdr();
    CommDataInput  input = new CommDataInput(inBuff);

    inHeader.readUDP  ( input);
    return ( dataHdr.readUDP ( input, SERVER_RESPONSE_DATA_INDEX));
  }
};
