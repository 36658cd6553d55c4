package com.novell.imanage.dnsdhcp;

/**
 * MINFO record: responsible mailbox and error mailbox domain names.
 */
class RRMINFO extends RRBase
{
    /**
     * Initializers run in declaration order, so mRMailBx is created before mEMailBx.
     */
    RRDTDomainName mRMailBx = new RRDTDomainName(this);
    RRDTDomainName mEMailBx = new RRDTDomainName(this);
}
