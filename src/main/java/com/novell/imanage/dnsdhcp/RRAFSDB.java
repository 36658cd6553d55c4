package com.novell.imanage.dnsdhcp;

/**
 * AFSDB record: a 16-bit subtype followed by the server's domain name.
 */
class RRAFSDB extends RRBase
{
    /**
     * Initializers run in declaration order, so mSubtype is created before mHostName.
     */
    RRDTNumber mSubtype = new RRDTNumber(this, RRBASE_SHORT_SIZE);
    RRDTDomainName mHostName = new RRDTDomainName(this);
}
