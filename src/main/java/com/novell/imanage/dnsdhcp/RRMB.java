package com.novell.imanage.dnsdhcp;

/**
 * MB record: the standard header followed by one mailbox domain name.
 */
class RRMB extends RRBase
{
    /**
     * Created during field initialization, after the RRBase constructor has run.
     */
    RRDTDomainName mMadName = new RRDTDomainName(this);
}
