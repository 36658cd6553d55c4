/*
 * Resource record type that adds one domain-name field to the RRBase fields.
 */
package com.novell.imanage.dnsdhcp;

class RRCName extends RRBase
{
    RRDTDomainName mCName = new RRDTDomainName(this);
}
