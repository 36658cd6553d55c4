package com.novell.imanage.dnsdhcp;

/**
 * PX record: a 16-bit preference, the RFC 822 domain and the X.400 domain.
 */
class RRPX extends RRBase
{
    /**
     * Initializers run in declaration order: the preference, then mMap822, then mMapX400.
     */
    RRDTNumber mPreference = new RRDTNumber(this, RRBASE_SHORT_SIZE);
    RRDTDomainName mMap822 = new RRDTDomainName(this);
    RRDTDomainName mMapX400 = new RRDTDomainName(this);
}
