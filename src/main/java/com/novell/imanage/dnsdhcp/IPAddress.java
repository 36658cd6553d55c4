/*
 * Wraps a single-valued attribute holding an IP address, converting between dotted text and the
 * stored form through IPAddressTranslator. Reads use only element 0. Writes replace element 0, or
 * add it when empty, and mark the attribute modified.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;
import com.novell.imanage.dnsdhcp.base.IPAddressValidator;

class IPAddress extends DNSDHCPAttribute
{
	IPAddress(DNSDHCPObjectBase pObjHost, String pStrName, 
			NDSSyntax pSynType)
	{
		super(pObjHost, pStrName, pSynType);				
	}
	
	IPAddress(DNSDHCPObjectBase pObjHost, String pStrName, 
			NDSSyntax pSynType, String value)
	{
		super(pObjHost, pStrName, pSynType, value);
	}
	
	private String getValueFromBase()
	{
		String strTmpReturn;
		
		// An empty value vector yields an empty string, not null.
		if(mObjVal.size() > 0) //one and only value
		{
			IPAddressTranslator ipTrans = 
				new IPAddressTranslator();
			strTmpReturn = 
				ipTrans.convertToIPFormat((String)mObjVal.elementAt(0));
		}
		else
		{
			strTmpReturn = new String();
		}		
		return strTmpReturn;
	}
	
	private void setValueInBase(String pStrIPAddress)
	{		
		// A null argument leaves both the value and mState unchanged.
		if(pStrIPAddress != null)
		{
			IPAddressTranslator ipTrans = 
				new IPAddressTranslator();

			// Replacing element 0 instead of appending keeps the attribute to one value.
			if(mObjVal.size() > 0) //one and only value
			{			
				mObjVal.setElementAt(
						ipTrans.convertFromIPFormat(
								pStrIPAddress), 0);
			}
			else
			{
				mObjVal.addElement(
						ipTrans.convertFromIPFormat(
								pStrIPAddress));				
			}
			
			// mark as modified
			mState = 2;
		}
	}
	
	public String getAddressStringValue()
	{
		return getValueFromBase();
	}
	
	public void setAddressStringValue(String pStrValue)
	{
		setValueInBase(pStrValue);
	}
	
	/**
	 * Checks run before the store, so invalid text throws 66 for a mask or 65 for an address and
	 * leaves mObjVal and mState untouched.
	 */
	public void setAddressStringValueValidated(String pStrValue, boolean pBlnIsMask)
	throws DNSDHCPException
	{
		//validate value first. throw appropriate exception in case of any error		
		if(pBlnIsMask)
		{
			if(!IPAddressValidator.isValidSubnetMask(pStrValue))
				throw new DNSDHCPException(66);
		}
		else
		{
			if(!IPAddressValidator.isValidIPAddress(pStrValue))
				throw new DNSDHCPException(65);
		}
		
		//after validation, this is default value setting
		setValueInBase(pStrValue);
	}		
}
