package com.novell.imanage.dnsdhcp;

/**
 * AAAA record: the standard header followed by one IPv6 address.
 */
class RRAAAA extends RRBase
{
    /**
     * Created during field initialization, after the RRBase constructor has run.
     */
    RRDTIPv6Address mAddress = new RRDTIPv6Address(this);
}
