package com.novell.imanage.dnsdhcp;

/**
 * RP record: the responsible person's mailbox and the domain name of its TXT record.
 */
class RRRP extends RRBase
{
    /**
     * Initializers run in declaration order, so mMBoxDName is created before mTxtDName.
     */
    RRDTDomainName mMBoxDName = new RRDTDomainName(this);
    RRDTDomainName mTxtDName = new RRDTDomainName(this);
}
