package com.novell.imanage.dnsdhcp;

/**
 * MX record: a 16-bit preference followed by the exchange's domain name.
 */
class RRMX extends RRBase
{
    /**
     * Initializers run in declaration order, so mPreference is created before mExchange.
     */
    RRDTNumber mPreference = new RRDTNumber(this, RRBASE_SHORT_SIZE);
    RRDTDomainName mExchange = new RRDTDomainName(this);
}
