package com.novell.imanage.dnsdhcp;

/**
 * HINFO record: CPU and operating system character strings.
 */
class RRHINFO extends RRBase
{
    /**
     * Initializers run in declaration order, so mCPU is created before mOS.
     */
    RRDTCharacterString mCPU = new RRDTCharacterString(this);
    RRDTCharacterString mOS = new RRDTCharacterString(this);
}
