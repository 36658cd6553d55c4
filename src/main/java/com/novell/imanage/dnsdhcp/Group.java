/*
 * Models a directory Group as a DNSDHCPObjectBase whose object class is fixed to "Group", with two
 * distinguished-name attributes, Member and Equivalent To Me, bound to this host object.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

class Group extends DNSDHCPObjectBase
{
	public DNSDHCPAttribute mMembers;
	public DNSDHCPAttribute mEquivList;

	public Group (TaskContext pTaskContext, String pStrName) throws DNSDHCPException
	{
		// The base constructor takes the context and name first, so the attributes below can
		// register against this host.
		super(pTaskContext,pStrName);

		// Creating objects instances of the different attributes of the group
		mObjectClassName = 
			new DNSDHCPAttribute(this,"Object Class","Group",NDSSyntax.SYN_CLASS_NAME);
		
		mMembers = 
			new DNSDHCPAttribute(this,"Member",NDSSyntax.SYN_DIST_NAME);		
		mEquivList =
			new DNSDHCPAttribute(this,"Equivalent To Me",NDSSyntax.SYN_DIST_NAME);			
	}

	/**
	 * The body is empty, so calling it creates nothing in the directory.
	 */
	public void createInDirectory()
	{
	}
}
