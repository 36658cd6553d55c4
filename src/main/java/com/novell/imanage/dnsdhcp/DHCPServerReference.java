package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Vector;

/**
 * The primary reference attributes used for this object
 */
class DHCPServerReference extends DNSDHCPAttribute
{
	protected String mOldServerName=null; // Holds the old value
	
	public DHCPServerReference(DNSDHCPObjectBase objBaseOE,String strDisplayName,NDSSyntax nssSyntax)
	{
		super(objBaseOE,strDisplayName,nssSyntax);
	}
	
	public DHCPServerReference(DNSDHCPObjectBase objBaseOE,String strDisplayName,NDSSyntax nssSyntax,String strAttribName)
	{
		super(objBaseOE,strDisplayName,nssSyntax,strAttribName);
	}
	
	public void setVectorValue(Vector  vtValue)
	{
		// keep the current value before it is replaced
		if(mState==1 && mObjVal.size()>0){
			mOldServerName=(String)mObjVal.elementAt(0);
		}
		super.setVectorValue(vtValue);
	}
	
	public String getNewServerName()
	{
		String strServerName=null; // Holds server name
		if(mObjVal.size()>0){
		   strServerName=(String)mObjVal.elementAt(0);
		}
		return strServerName;
	}
	
	public String getOldServerName()
	{
		return mOldServerName;
	}
}
