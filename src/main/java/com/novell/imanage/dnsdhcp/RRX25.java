package com.novell.imanage.dnsdhcp;

/**
 * X25 record: one PSDN address character string.
 */
class RRX25 extends RRBase
{
    /**
     * The PSDN address is the record's only field besides the header.
     */
    RRDTCharacterString mPSDNAddress = new RRDTCharacterString(this);
}
