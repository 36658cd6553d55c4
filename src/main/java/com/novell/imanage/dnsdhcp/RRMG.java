package com.novell.imanage.dnsdhcp;

/**
 * MG record: the standard header followed by one mail group member domain name.
 */
class RRMG extends RRBase
{
    /**
     * Created during field initialization, after the RRBase constructor has run.
     */
    RRDTDomainName mMgmName = new RRDTDomainName(this);
}
