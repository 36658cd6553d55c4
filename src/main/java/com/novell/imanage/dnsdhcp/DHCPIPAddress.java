package com.novell.imanage.dnsdhcp;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

/**
 * The management object of an IP address entry that DNSDHCPMTFactory builds from
 * the entry's object entry: the IP Address Configuration of that name.
 */
public class DHCPIPAddress extends IPAddressConfiguration
{
	/**
	 * Only the task context and the distinguished name are passed up, in the order the superclass
	 * constructor takes them.
	 */
	public DHCPIPAddress(ObjectEntry oe, String dn, TaskContext taskContext) throws DNSDHCPException
	{
		super(taskContext, dn);
	}
}
