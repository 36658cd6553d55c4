package com.novell.imanage.dnsdhcp;

import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * This class retrieves the status of the DNS/DHCP server.
 */
public class SrvrStatusThread implements CommCodes
{
    DNSServer objDNSServer;
    DHCPServer objDHCPServer;
    SessionStatus sessionStatus; // it stores the following DNSServer fields:
                                 // ipaddress( hostname ), displayname, dnsstatus
    int size;
    String ipAddress;
    int type;
    /**
     * Never incremented in this class. readStatus passes its value, and the increment inside
     * updateServerStatus only changes the local parameter.
     */
    static short serverId = 0;

    /**
     * Method SrvrStatusThread
     *
     * @param dnsSrvr The DNSServer object.
     * @param ipAddress The IP address of the server whose status we will read.
     */
    public SrvrStatusThread( DNSServer dnsSrvr, String ipAddress )
    {
        this.objDNSServer = dnsSrvr;
        this.ipAddress = ipAddress;
        type = 0;
    }

    /**
     * Method SrvrStatusThread
     *
     * @param dhcpSrvr The DHCPServer object.
     * @param ipAddress The IP address of the server whose status we will read.
     */
    public SrvrStatusThread( DHCPServer dhcpSrvr, String ipAddress )
    {
        this.objDHCPServer = dhcpSrvr;
        this.ipAddress = ipAddress;
        type = 1;
    }

    /**
     * Method readStatus
     *
     * @exception DNSDHCPException
     */
    public void readStatus() throws DNSDHCPException
    {
        // send a udp status request for the current server
        updateServerStatus( serverId, ipAddress );

        if (this.type == 1)
        {
            try
            {
                if (DNIPDoc.dhcpSocket == null)
                {
                    DNIPDoc.dhcpSocket = new DatagramSocket();
                }
            }
            catch (SocketException e)
            {
                // Code 37 is raised when the shared reply socket cannot be created.
                throw (new DNSDHCPException(37));
            }
        }
        else
        {
            try
            {
                if (DNIPDoc.dnsSocket == null)
                {
                    DNIPDoc.dnsSocket = new DatagramSocket();
                }
            }
            catch (SocketException e)
            {
                throw (new DNSDHCPException(37));
            }
        }
        retry();
    }

    /**
     * Method retry
     *
     * @return The return value of the method.
     *
     * @throws DNSDHCPException
     */
    boolean retry() throws DNSDHCPException
    {
        // Sets a 1 second timeout before the receive. Any timeout or other error makes this method
        // return false and leaves the status at its no-reply value.
        UDPIf.setTimeout(1000);

        boolean status = true;
        DatagramPacket recvPkt = null;
        byte[] recvData = null;
        // A new SessionStatus is made on each call, so getStatus reflects only the most recent
        // attempt. getStatus fails if this method has never run.
        sessionStatus = new SessionStatus();

        try
        {
            if (this.type == 1)
            {
                if (DNIPDoc.dhcpSocket == null)
                {
                    return false;
                }
                recvPkt = UDPIf.recvPacket(DNIPDoc.dhcpSocket);
            }
            else
            {
                if (DNIPDoc.dnsSocket == null)
                {
                    return false;
                }
                recvPkt = UDPIf.recvPacket(DNIPDoc.dnsSocket);
            }
            if (recvPkt != null)
            {
                recvData = recvPkt.getData();

                // InetAddress.toString gives "hostname/literal". The reply is accepted only when
                // ipAddress equals either part, and otherwise code 65 is raised.
                String addr = recvPkt.getAddress().toString();
                if (addr == null)
                {
                    throw (new DNSDHCPException(35));
                }
                else
                {
                    // "hostname/address", the hostname part may be empty
                    int pos = addr.indexOf("/");
                    // Text with no "/" is neither parsed nor rejected, so the status stays at 5.
                    if (pos >= 0)
                    {
                        String domain = addr.substring(0, pos);
                        String newadr = addr.substring(pos + 1, addr.length());
                        if (!ipAddress.equals(domain) && !ipAddress.equals(newadr))
                        {
                            throw (new DNSDHCPException(65));
                        }
                        else
                        {
                            parseRecvPacket(sessionStatus, recvData );
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            status = false;
        }
        return status;
    }

    /**
     * Method getStatus
     *
     * @return The return value of the method.
     */
    public int getStatus()
    {
        // Reply status 0 maps to 2, status 6 maps to 3, and everything else, including no reply,
        // maps to 4. Both server types share this mapping.
        byte b = sessionStatus.getStatus();
        int nStatus;

        if (this.type == 1)
        {
            if (b == 0)
            {
                nStatus = 2;
            }
            else if (b == 6)
            {
                nStatus = 3;
            }
            else
            {
                nStatus = 4;
            }
        }
        else
        {
            if (b == 0)
            {
                nStatus = 2;
            }
            else if (b == 6)
            {
                nStatus = 3;
            }
            else
            {
                nStatus = 4;
            }
        }
        return nStatus;
    }

    /**
     * Method parseRecvPacket
     *
     * @param sessionStatus The SessionStatus object.
     * @param recvData The data received from the server for status.
     */
    void parseRecvPacket(SessionStatus sessionStatus, byte[] recvData)
    {
        CommDataInput input;
        CommHdr commHdr = new CommHdr();
        input = new CommDataInput(recvData);
        // The common header must be read first so that the input is positioned at the data header
        // that holds the status.
        commHdr.readUDP(input);

        CommDataHdr commDataHdr = new CommDataHdr();
        sessionStatus.setStatus(commDataHdr.readUDP(input, SERVER_RESPONSE_DATA_INDEX));
    }

    /**
     * Method updateServerStatus
     *
     * @param id The identifier for the status update component.
     * @param addr The server whose status we are reading.
     */
    public void updateServerStatus(short id, String addr)
    {
        if (this.type == 1)
        {
            try
            {
                DHCPSrvrComm dhcpSrvrComm = new DHCPSrvrComm();
                // Byte 4 is the status-request command. Send errors are ignored, so a failed send
                // shows up only as a receive timeout in retry.
                dhcpSrvrComm.writeUDP(id++, addr, STATUS_QUERY);
            }
            catch (Exception e)
            {
            }
        }
        else
        {
            try
            {
                DNSSrvrComm dnsSrvrComm = new DNSSrvrComm(STATUS_QUERY);
                dnsSrvrComm.writeUDP(id++, addr);
            }
            catch (Exception e)
            {
            }
        }
    }
}//
