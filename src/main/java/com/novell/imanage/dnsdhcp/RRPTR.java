package com.novell.imanage.dnsdhcp;

/**
 * PTR record: the standard header followed by one domain name.
 */
class RRPTR extends RRBase
{
    /**
     * Created during field initialization, after the RRBase constructor has run.
     */
    RRDTDomainName mPTRDName = new RRDTDomainName(this);
}
