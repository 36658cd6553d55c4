/*
 * Reads an NDS network address attribute into dotted-decimal strings. getValueFromObjectAttribute
 * scans the value components and takes the first one whose address type is 8. It writes the bytes
 * after its first two as a dotted string into mObjVal. getIPAddresses returns that list through
 * getVectorValue.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSUtil;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;

import java.util.Enumeration;
import java.util.Vector;

class NCPNetworkAddress
    extends DNSDHCPOctetAttribute
{
	NCPNetworkAddress(DNSDHCPObjectBase i_objDnsDhcpObject,
					  String i_szAttributeName,
					  NDSSyntax i_objNDSSyntax)
	{
		super( i_objDnsDhcpObject,
				i_szAttributeName,
				i_objNDSSyntax);

	}

	public void getValueFromObjectAttribute(ObjectAttribute i_objObjectAttribute)
	{
		// Work happens only when StateTransition(4) returns true; otherwise the stored values are
		// kept as they are.
		if(StateTransition(4))
		{
			// Cleared first so that a repeated read replaces the old values instead of adding to
			// them.
			mObjVal.clear();
			Enumeration enumByteValue =	i_objObjectAttribute.getValueComponents();
			boolean bFound = false;
			ValueComponent valuelist = null;
        		// bFound ends the scan at the first matching component, so at most one address is
        		// stored.
        		while(!bFound && enumByteValue.hasMoreElements())
			{
				valuelist 	=	(ValueComponent) enumByteValue.nextElement();
            			NetAddressFacade netaddressfacade;
            			try
	            		{
        	        		netaddressfacade = new NetAddressFacade((ValueList)valuelist);
    				}
            			catch(IncompatibleComponentException e)
            			{
                			e.printStackTrace();
                			// A component that is not a usable ValueList ends the method; since
                			// nothing was added before a match, mObjVal stays empty.
                			return;
            			}

	    			if(netaddressfacade.getAddressType() == 8L ||
		       	  						netaddressfacade.getAddressType() == 8L)
                			{
                    				netaddressfacade.getAddressString();

						byte[] ba = netaddressfacade.getAddress();

                        					// the IP address bytes start after the first two bytes
                        					int index = 2;
                        					StringBuffer sb = new StringBuffer( String.valueOf(NSUtil.byteToDecimal( ba[index++] )) );
                        					while ( index < ba.length )
                        					{
                            						sb.append(".");
                            						sb.append( String.valueOf(NSUtil.byteToDecimal( ba[index] )) );
                            						index++;
                        					}

						mObjVal.addElement( sb.toString() );
						bFound = true;
					}
			}
		}
	}
	public Vector  getIPAddresses() throws DNSDHCPException
	{
		return getVectorValue();
	}
}
