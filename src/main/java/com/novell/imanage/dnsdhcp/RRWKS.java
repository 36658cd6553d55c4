package com.novell.imanage.dnsdhcp;

/**
 * WKS record: an IPv4 address, the protocol number and the services bitmap.
 */
class RRWKS extends RRBase
{
    RRDTAddress mAddress = new RRDTAddress(this);
    /**
     * The protocol number takes RRBASE_BYTE_SIZE, unlike the short-sized numbers of other records.
     */
    RRDTNumber mProtocol = new RRDTNumber(this, RRBASE_BYTE_SIZE);
    RRDTBitmap mBitmap = new RRDTBitmap(this);
}
