package com.novell.imanage.dnsdhcp;

/**
 * TXT record: the standard header followed by one character string.
 */
class RRTXT extends RRBase
{
    /**
     * A single character string is the record's only field after the header.
     */
    RRDTCharacterString mText = new RRDTCharacterString(this);
}
