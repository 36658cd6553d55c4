package com.novell.imanage.dnsdhcp;

/**
 * A record: the standard header followed by one IPv4 address.
 */
class RRA extends RRBase
{
    /**
     * Created during field initialization, after the RRBase constructor has run.
     */
    RRDTAddress mAddress = new RRDTAddress(this);
}
