package com.novell.imanage.dnsdhcp;

/**
 * RT record: a 16-bit preference followed by the intermediate host's domain name.
 */
class RRRT extends RRBase
{
    /**
     * Initializers run in declaration order, so mPreference is created before mIntermediateHost.
     */
    RRDTNumber mPreference = new RRDTNumber(this, RRBASE_SHORT_SIZE);
    RRDTDomainName mIntermediateHost = new RRDTDomainName(this);
}
