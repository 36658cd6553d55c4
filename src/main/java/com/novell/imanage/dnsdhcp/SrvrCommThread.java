package com.novell.imanage.dnsdhcp;

import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

/**
 * This class is a helper thread that sends a start or stop command to a
 * DNS/DHCP server and waits for it to take effect.
 */
public class SrvrCommThread extends Thread implements CommCodes
{
    byte command;
    /**
     * Shared by every instance and bumped after each send. A short wraps to negative after 32767.
     */
    static short serverId = 0;

    DHCPSrvrComm dhcpSrvrComm;
    DNSSrvrComm dnsSrvrComm;

    GetSetStartStopService s;
    DNSServer dnsSrvr;
    DHCPServer dhcpSrvr;

    int type;
    boolean serveIPAddressFlag = false;

    public SrvrCommThread(byte command, GetSetStartStopService s,
                          DNSServer dnsSrvr)
    {
        this.command = command;
        this.s = s;
        this.dnsSrvr = dnsSrvr;
        type = 0;

        // This flag chooses which server object getIPAddress reads from, the DNS server here and
        // the DHCP server in the other constructor.
        serveIPAddressFlag = true;
    }

    public SrvrCommThread(byte command, GetSetStartStopService s,
                          DHCPServer dhcpSrvr)
    {
        this.command = command;
        this.s = s;
        this.dhcpSrvr = dhcpSrvr;
        type = 1;

        serveIPAddressFlag = false;
    }

    /**
     * Thread.run()
     */
    public void run()
    {
        int i = 0;

        try
        {
            // command 5 is start, anything else is stop
            if ( this.command == START_SERVICE )
            {
                // The start or stop bit is set before the UDP request is sent. The loop below then
                // polls until the server clears that bit.
                s.setStartBit();
            }
            else
            {
                s.setStopBit();
            }

            // send a udp request to a particular server to read Status of that
            // server in GUI
            if (sendUDPReqeustToSrvr(getIPAddress()))
            {
                while (true)
                {
                    // Polls every 10 seconds for up to 30 rounds, which is the 5 minute limit. It
                    // also stops as soon as the matching bit reads 0.
                    Thread.sleep(10000L);

                    if (this.command == START_SERVICE ? this.s.getStartBit() == 0 : this.s.getStopBit() == 0)
                    {
                        break;
                    }

                    if ( ++i == 30 ) // wait for 5min
                    {
                        break;
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
    }// run()

    /**
     * This method gets the IP address of the server, retrieves it from directory
     * if necessary.
     *
     * @return Returns the server IP address.
     */
    private String getIPAddress()
    {
        Vector vecSrvrAddr = new Vector();
        String addr = null;

        try
        {
            // Rereads the address attribute from the directory, so the address used is the current
            // stored one and not a cached value.
            if (serveIPAddressFlag)
            {
                this.dnsSrvr.mServerIPAddresses.markAttributeToBeRead();
                dnsSrvr.readAttributes();// get status from server upon start/stop

                vecSrvrAddr = this.dnsSrvr.mServerIPAddresses.getIPAddresses();

                if (!vecSrvrAddr.isEmpty() && vecSrvrAddr.size() > 0)
                {
                    // Only the first address is used when a server has several.
                    addr = vecSrvrAddr.elementAt(0).toString();
                }
                else
                {
                    // "No" is a marker checked in sendUDPReqeustToSrvr and means no address is
                    // stored. If a DNSDHCPException is thrown, null is returned instead.
                    addr = "No";
                }
            }
            else
            {
                this.dhcpSrvr.mServerIPAddress.markAttributeToBeRead();
                this.dhcpSrvr.readAttributes();// get status from server upon start/stop

                vecSrvrAddr = this.dhcpSrvr.mServerIPAddress.getIPAddresses();

                if (!vecSrvrAddr.isEmpty() && vecSrvrAddr.size() > 0)
                {
                    addr = vecSrvrAddr.elementAt(0).toString();
                }
                else
                {
                    addr = "No";
                }
            }
        }
        catch (DNSDHCPException e)
        {
        }
        return addr;
    }// getIPAddress()

    /**
     * This method sends the command as a UDP request to the server.
     *
     * @param ipAddress The ip address of the server.
     *
     * @return Returns true if the request was sent, false otherwise.
     */
    public boolean sendUDPReqeustToSrvr( String ipAddress )
    {
        boolean flag = true;

        // A null address from getIPAddress causes a NullPointerException here, outside the try
        // block. The run method catches it and ends.
        if (ipAddress.equals("No"))
        {
            return false;
        }
        try
        {
            if (this.type == 1)
            {
                dhcpSrvrComm = new DHCPSrvrComm();
                // serverId++ is a static unsynchronized update, so threads running at the same
                // time may send the same id.
                dhcpSrvrComm.writeUDP(serverId++, ipAddress, this.command);
            }
            else
            {
                dnsSrvrComm = new DNSSrvrComm(this.command);
                dnsSrvrComm.writeUDP(serverId++, ipAddress);
            }
        }
        catch (Exception e)
        {
            flag = false;
        }
        return flag;
    }
}// SrvrCommThread()
