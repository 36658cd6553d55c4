/*
 * Represents an NCP Server directory entry and declares the attributes this code reads from it.
 * These are a fixed object class, a locator pointer, DNS and DHCP server references held as
 * distinguished names, and the network address, which NCPNetworkAddress turns into strings.
 * createInDirectory has an empty body, so this class creates nothing in the directory.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

class NCPServer extends DNSDHCPObjectBase
{

	public DNSDHCPAttribute		mLocatorPtr;
	public DNSDHCPAttribute		mDNSServerReference;
	public DNSDHCPAttribute		mDHCPServerReference;
	public NCPNetworkAddress	mNetworkAddress;

	NCPServer(TaskContext i_objTaskContext,
			  String i_objDN) throws DNSDHCPException
	{
		super(i_objTaskContext,
			  i_objDN);

		// Unlike the other attributes, the object class is built with the fixed value "NCP
		// Server".
		mObjectClassName = new DNSDHCPAttribute(
                    										this,
		            										"Object Class",
		            										"NCP Server",
		            										NDSSyntax.SYN_CLASS_NAME);

		mLocatorPtr = new DNSDHCPAttribute(
                    								this,
            									 "DNIP:LocatorPtr",
                    								 NDSSyntax.SYN_DIST_NAME);

		mDNSServerReference = new DNSDHCPAttribute(
                    								this,
            									  "DNIP:DNS Server Reference",
                    								  NDSSyntax.SYN_DIST_NAME);

		mDHCPServerReference = new DNSDHCPAttribute(
                    								this,
            									  "DNIP:DHCP Server Reference",
                    								  NDSSyntax.SYN_DIST_NAME);

		// Uses NCPNetworkAddress rather than a plain attribute, so reads give dotted address
		// strings.
		mNetworkAddress = new NCPNetworkAddress(
                    							this,
            								   "Network Address",
                    								NDSSyntax.SYN_NET_ADDRESS);

	}
	public void createInDirectory()
	{

	}

}
