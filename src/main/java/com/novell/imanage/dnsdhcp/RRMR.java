package com.novell.imanage.dnsdhcp;

/**
 * MR record: the standard header followed by one mail rename domain name.
 */
class RRMR extends RRBase
{
    /**
     * Created during field initialization, after the RRBase constructor has run.
     */
    RRDTDomainName mNewName = new RRDTDomainName(this);
}
