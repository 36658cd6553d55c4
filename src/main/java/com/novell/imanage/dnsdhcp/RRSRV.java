package com.novell.imanage.dnsdhcp;

/**
 * SRV record: 16-bit priority, weight and port, then the target's domain name.
 */
class RRSRV extends RRBase
{
    /**
     * Priority, weight and port each take RRBASE_SHORT_SIZE, and they are declared in the order
     * the record lists them.
     */
    RRDTNumber mPriority = new RRDTNumber(this, RRBASE_SHORT_SIZE);
    RRDTNumber mWeight = new RRDTNumber(this, RRBASE_SHORT_SIZE);
    RRDTNumber mPort = new RRDTNumber(this, RRBASE_SHORT_SIZE);
    RRDTDomainName mTarget = new RRDTDomainName(this);
}
