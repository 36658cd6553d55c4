/*
 * Sets start or stop flags in the stored option integer of a DHCP or DNS server and reads those
 * flags back. Each constructor marks one attribute to be read and loads it, so the setters see the
 * stored value. Each setter parses the first vector element into an int, ORs in a flag bit, writes
 * the result back as a one-element vector and calls update(). The getters mask the int cached by
 * the last setter call.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

public class GetSetStartStopService implements CommCodes {

	int type;
	DHCPServer dhcpSrvr = null;
	DNSServer dnsSrvr = null;
	
	Vector vecServerOption = null;
	Vector vecPingEnable = null;
	
	int  srvrOptionsVal = 0;
	int pingEnableVal = 0;
	
	String serverOptions = null;
	String pingEnable = null; 
	
	
	
	/**
	 * The attribute read happens once, here, so later setter calls work on the value loaded at
	 * construction time.
	 */
	public GetSetStartStopService(int type, DHCPServer dhcpSrvr) 
	{
		this.type = type;
		this.dhcpSrvr = dhcpSrvr;
		this.dhcpSrvr.mPingEnable.markAttributeToBeRead();
		this.dhcpSrvr.readAttributes();
	}
	
	
	public GetSetStartStopService(int type, DNSServer dnsSrvr) 
	{
		this.type = type;
		this.dnsSrvr = dnsSrvr;
		this.dnsSrvr.mDNSServerOptions.markAttributeToBeRead();
		this.dnsSrvr.readAttributes();
	}
	
	// type 1 is DHCP: start bit 8, stop bit 4; otherwise DNS: start bit 4, stop bit 2
	
	public void setStartBit() throws DNSDHCPException 
	{
		try 
		{
			if(type == 1)
			{
				vecPingEnable = dhcpSrvr.mPingEnable.getVectorValue();
				 
				// If the vector is empty, the cached int keeps its previous value, which is 0
				// before any setter call, so only the flag bit gets written.
				if (!vecPingEnable.isEmpty() && vecPingEnable.size() > 0) 
				{
					
					pingEnable = (vecPingEnable.elementAt(0)).toString();
					// Integer.parseInt throws an unchecked NumberFormatException on non-numeric
					// text, and the catch below does not handle it.
					pingEnableVal = Integer.parseInt(pingEnable);
				}
				
				// For example, a stored "3" gives 3 & 8 == 0, so the value becomes 3 | 8 = 11 and
				// "11" is written back.
				if ( 0 == ( 8 & pingEnableVal )) 
				{
					pingEnableVal = pingEnableVal | 8;
				}
			
				dhcpSrvr.mPingEnable.setVectorValue(IntToVector(pingEnableVal));
				dhcpSrvr.update();
			}
			else
			{
				vecServerOption = dnsSrvr.mDNSServerOptions.getVectorValue();
				if (!vecServerOption.isEmpty() && vecServerOption.size() > 0) 
				{
					serverOptions = (vecServerOption.elementAt(0)).toString();
					srvrOptionsVal = Integer.parseInt(serverOptions);
				}
				if ( 0 == ( 4 & srvrOptionsVal)) 
				{
					srvrOptionsVal = srvrOptionsVal | 4;
				}
				
				dnsSrvr.mDNSServerOptions.setVectorValue(IntToVector(srvrOptionsVal));
				dnsSrvr.update();
			}
		} 
		catch (DNSDHCPException ex) 
		{
			throw ex;
		}
	}
	public void setStopBit() throws DNSDHCPException
	{
		try 
		{
			if(type == 1)
			{
				vecPingEnable = dhcpSrvr.mPingEnable.getVectorValue();
				 
				if (!vecPingEnable.isEmpty() && vecPingEnable.size() > 0) 
				{
					pingEnable = (vecPingEnable.elementAt(0)).toString();
					pingEnableVal = Integer.parseInt(pingEnable);
				}
				
				if ( 0 == ( 4 & pingEnableVal)) 
				{
					pingEnableVal = pingEnableVal | 4;
				}
				
				dhcpSrvr.mPingEnable.setVectorValue(IntToVector(pingEnableVal));
				dhcpSrvr.update();
			}
			else
			{
				vecServerOption = dnsSrvr.mDNSServerOptions.getVectorValue();
				if (!vecServerOption.isEmpty() && vecServerOption.size() > 0) 
				{
					serverOptions = (vecServerOption.elementAt(0)).toString();
					srvrOptionsVal = Integer.parseInt(serverOptions);
				}
				if ( 0 == ( 2 & srvrOptionsVal)) 
				{
					srvrOptionsVal = srvrOptionsVal | 2;
				}
				dnsSrvr.mDNSServerOptions.setVectorValue(IntToVector(srvrOptionsVal));
				dnsSrvr.update();
			}
		} 
		catch (DNSDHCPException ex) 
		{
			throw ex;
		}
	}
	
	/**
	 * Returns the masked bit itself, not a boolean: 8 or 0 for DHCP and 4 or 0 for DNS, taken from
	 * the int cached by a setter.
	 */
	public int getStartBit()
	{
		int startBit = -1;		
		
		if(type == 1)
			startBit = pingEnableVal & 8; 
		else		
			startBit = srvrOptionsVal & 4;
				
		return  startBit;
	}
	
	public int getStopBit()
	{
		int stopBit = -1;
		
		if(type == 1)
			stopBit = pingEnableVal & 4;
		else
			stopBit = srvrOptionsVal & 2;
		return  stopBit;
	}
	
	/**
	 * Stores the value as its decimal string, the same form the setters parse back with toString
	 * and parseInt.
	 */
	private Vector IntToVector(int srvrOptionsVal)
	{
		 Vector vecValue = new Vector();
		 vecValue.addElement((new Integer(srvrOptionsVal)).toString());
		 return vecValue;
	}	
	
}
