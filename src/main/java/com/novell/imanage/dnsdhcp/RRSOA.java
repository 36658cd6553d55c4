package com.novell.imanage.dnsdhcp;

/**
 * SOA record: primary server, responsible mailbox, then serial, refresh, retry, expire and minimum TTL.
 */
class RRSOA extends RRBase
{
    /**
     * Initializers run in declaration order: both names first, then the five numbers, each
     * RRBASE_INTEGER_SIZE wide.
     */
    RRDTDomainName mMName = new RRDTDomainName(this);
    RRDTDomainName mRName = new RRDTDomainName(this);
    RRDTNumber mSerial = new RRDTNumber(this, RRBASE_INTEGER_SIZE);
    RRDTNumber mRefresh = new RRDTNumber(this, RRBASE_INTEGER_SIZE);
    RRDTNumber mRetry = new RRDTNumber(this, RRBASE_INTEGER_SIZE);
    RRDTNumber mExpire = new RRDTNumber(this, RRBASE_INTEGER_SIZE);
    RRDTNumber mMinimum = new RRDTNumber(this, RRBASE_INTEGER_SIZE);
}
