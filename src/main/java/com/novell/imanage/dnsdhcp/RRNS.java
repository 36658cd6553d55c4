package com.novell.imanage.dnsdhcp;

/**
 * NS record: the standard header followed by the name server's domain name.
 */
class RRNS extends RRBase
{
    /**
     * Created during field initialization, after the RRBase constructor has run.
     */
    RRDTDomainName mNSDName = new RRDTDomainName(this);
}
