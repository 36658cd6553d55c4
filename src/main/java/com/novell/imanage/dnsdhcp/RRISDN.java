package com.novell.imanage.dnsdhcp;

/**
 * ISDN record: the ISDN address and the subaddress character strings.
 */
class RRISDN extends RRBase
{
    /**
     * Initializers run in declaration order, so mISDNAddress is created before mSA.
     */
    RRDTCharacterString mISDNAddress = new RRDTCharacterString(this);
    RRDTCharacterString mSA = new RRDTCharacterString(this);
}
