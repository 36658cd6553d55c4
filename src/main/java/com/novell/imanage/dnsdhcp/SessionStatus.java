/*
 * Holds the one-byte status taken from a server's reply, together with that server's display name
 * and address, for the status code to read back.
 */
package com.novell.imanage.dnsdhcp;

class SessionStatus
{
    byte status;
    String displayName;
    String addr;
    boolean retry=false;

    public SessionStatus()
    {
        // no reply received yet
        status = 5;
    }

    public String getDisplayName()
    {
        return displayName;
    }


    public void setStatus( byte status )
    {
        this.status = status;
    }

    public byte getStatus() { return status; }

    public String getAddr()
    {
        return addr;
    }

}
