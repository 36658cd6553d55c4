/*
 * Wraps a directory Locator object. It builds the Locator's attributes, reads them within an
 * optional scope, and resolves the zone, subnet and server DNs the object lists. The zone and
 * subnet helpers look up each listed DN through the namespace and read a type or address attribute
 * from that entry. Any entry whose lookup throws SPIException is skipped. The scope given at
 * construction is kept in mStrScope and decides which base read method readAttributes and
 * readAllAttributes call, so getSubnetStartEndAddresses, which re-reads the subnet list, honours
 * it too.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;

import java.util.Arrays;
import java.util.Vector;

/**
 * Locator object container class
 */
class Locator extends DNSDHCPObjectBase
{
	// DNS_SERVERS
	public DNSDHCPAttribute mDNSServers;
	// DHCP_SERVERS
	public DNSDHCPAttribute mDHCPServers;
	// DNS_ZONES
	public DNSDHCPAttribute mDNSZones;
	// SUBNET_POOL_LIST
	public DNSDHCPAttribute mSubnetPoolList;
	// SUBNET_ATTR
	public DNSDHCPAttribute mSubnetAttr;
	// CONFIG_OPTIONS
	public DHCPOptions mConfigOptions;
	// EXCLUDED_MAC_ADDRESS
	public MACAddresses mExcludedMac;
	// INCLUDED_MAC_ADDRESS
	public MACAddresses mIncludedMac;
	// DHCP Service Preferences
	public GlobalPreferences mCfgPreferences;
	// UI_SIGNATURE
	public DNSDHCPAttribute mUISignature;
	// GROUP_REFERENCE
	public DNSDHCPAttribute mGroupReference;

	/**
	 * Scope passed to the base read methods; null means an unscoped read.
	 */
	protected String mStrScope = null;
	
	public Locator(TaskContext taskCtx, String dn, String strScope) throws DNSDHCPException
	{
		super(taskCtx, dn);

		this.mObjectClassName = new DNSDHCPAttribute(this, "Object Class", 
				"DNIP:Locator", NDSSyntax.SYN_CLASS_NAME);
		
		mDNSServers = new DNSDHCPAttribute(this, "DNIP:DNSServers", NDSSyntax.SYN_DIST_NAME);
		mDHCPServers = new DNSDHCPAttribute(this, "DNIP:DHCPServers", NDSSyntax.SYN_DIST_NAME);
		mDNSZones = new DNSDHCPAttribute(this, "DNIP:DNSZones", NDSSyntax.SYN_DIST_NAME);
		mSubnetPoolList = new DNSDHCPAttribute(this, "DNIP:Subnet Pool List", NDSSyntax.SYN_DIST_NAME);
		mSubnetAttr = new DNSDHCPAttribute(this, "DNIP:Subnet Attr", NDSSyntax.SYN_DIST_NAME);
		mConfigOptions = new DHCPOptions(this, "DNIP:Config Options", NDSSyntax.SYN_OCTET_STRING);
		mExcludedMac = new MACAddresses(
				this, "DNIP:Excluded MAC", NDSSyntax.SYN_OCTET_STRING, 2, false);
		mIncludedMac = new MACAddresses(
				this, "DNIP:Included MAC", NDSSyntax.SYN_OCTET_STRING, 2, false);
		mCfgPreferences = new GlobalPreferences(
				this, "DNIP:CfgPreferences", NDSSyntax.SYN_OCTET_STRING);
		mUISignature = new DNSDHCPAttribute(this, "DNIP:UI Signature", NDSSyntax.SYN_OCTET_STRING);
		mGroupReference = new DNSDHCPAttribute(this, "DNIP:Group Reference", NDSSyntax.SYN_DIST_NAME);

		// Both option attributes get the task context after they are built, and initSubOptionCodes
		// is called only once mCfgPreferences has it.
		mConfigOptions.setTaskContext(mTaskContext);
		mCfgPreferences.setTaskContext(mTaskContext);
		mCfgPreferences.initSubOptionCodes();
		
		this.mStrScope = strScope;
	}

	/**
	 * left empty for locator object
	 */
	public void createInDirectory()
	{}
	
	/**
	 * Returns the DNs from the zone list whose entry has zone type "0", each inserted at the
	 * position getIndex gives for it; DNs whose lookup fails are left out.
	 */
	public Vector getForwardZones()
	{
		Vector v = mDNSZones.getVectorValue();

		Vector vectorFZ = new Vector();
		ObjectEntry objZone = null;

		String sDN = null;
		String sZoneType = null;

		int count = v.size();
		
		for (int i = 0; i < count; i++)
		{
			try
			{
				sDN = (String)v.elementAt(i);
				objZone = ((AdminNamespace)this.mNS).getObjectEntry(sDN);
				sZoneType = getAttributeValue(objZone, "DNIP:Zone Type");

				if (sZoneType.equals("0"))
				{
					// forward zone - insert it in the vector
					vectorFZ.insertElementAt(sDN, getIndex(vectorFZ, sDN));
				}
			}
			catch (SPIException excpArg)
			{
				continue;
			}
		}
		
		return vectorFZ;
	}

	/**
	 * True for exactly the five attributes holding server, zone and subnet DN lists; false for
	 * every other name, including the option, MAC, preference, signature and group attributes.
	 */
	protected boolean isPropertyRestrictedByScope(String sAttrName)
	{
		if (sAttrName.equals("DNIP:DNSServers") ||
				sAttrName.equals("DNIP:DHCPServers") ||
				sAttrName.equals("DNIP:DNSZones") ||
				sAttrName.equals("DNIP:Subnet Pool List") ||
				sAttrName.equals("DNIP:Subnet Attr"))
		{
			return true;
		}
		return false;
	}
	
	public void readAttributes()
	{
		// Without a scope the plain base read is used; otherwise the scope is handed to the base
		// read.
		if (null == this.mStrScope)
		{
			super.readAttributes();
		}
		else
		{
			super.readAttributes(mStrScope);
		}
	}
	
	public void readAllAttributes()
	{
		if (null == this.mStrScope)
		{
			super.readAllAttributes();
		}
		else
		{
			super.readAllAttributes(mStrScope);
		}
	}
	
	/**
	 * Method to pull out in single vector the start and end addresses
	 * of the subnets.
	 * 
	 * @return start address, end address and DN of each subnet, in
	 * ascending order of subnet address
	 * @throws DNSDHCPException
	 */
	public Vector getSubnetStartEndAddresses() throws DNSDHCPException
	{
		Vector vAddressValues = new Vector();

		// Marks the subnet list for reading and re-reads it through the scope-aware
		// readAttributes, so the vector taken below is current.
		this.mSubnetAttr.markAttributeToBeRead();
		this.readAttributes();

		Vector v = mSubnetAttr.getVectorValue();	

		String sDN = null;
		String sNetAddress = null;
		String sSubnetMask = null;
		String sStartAddress = null;
		String sEndAddress = null;
		ObjectEntry objSubnet = null;
		long lNetAddress = 0L;

		// for inserting subnet related information
		Vector vectorNetAddressLong = new Vector();
		Long longNetAddress;

		int iCount = v.size();
		IPAddressTranslator ipAddressTranslator = new IPAddressTranslator();

		for (int i = 0; i < iCount; i++)
		{
			try
			{
				sDN = (String)v.elementAt(i);
				objSubnet = ((AdminNamespace)this.mNS).getObjectEntry(sDN);

				// The address is stored as the decimal string of a signed 32-bit value, so it may
				// parse to a negative long.
				sNetAddress = getAttributeValue(objSubnet, "DNIP:Subnet Address");
				// we have 2^32 ip addresses which exceed integer
				// range to allow conversion to positive value of it :long containes 2^64 range long
				lNetAddress = Long.parseLong(sNetAddress);
				
				sSubnetMask = getAttributeValue(objSubnet, "DNIP:Subnet Mask");
				// The end address and the IP-format strings are derived from the raw strings,
				// before lNetAddress is made unsigned below.
				sEndAddress = ipAddressTranslator.getEndAddress(sNetAddress, sSubnetMask);
				
				sStartAddress = ipAddressTranslator.convertToIPFormat(sNetAddress);
				sSubnetMask = ipAddressTranslator.convertToIPFormat(sSubnetMask);

				if (lNetAddress < 0)
				{
					lNetAddress = lNetAddress << 32;
					lNetAddress = lNetAddress >>> 32;
				}

				// we need to insert the vector data in ascending order of
				// subnet address so that all parent subnet will anyway get
				// added before their child generation subnets
				int iInsertionPos = getIndex(vectorNetAddressLong, lNetAddress);
				// One insertion index places both the Long and the three strings, so element k of
				// vectorNetAddressLong matches elements 3k, 3k+1 and 3k+2 of vAddressValues;
				// inserting at position 1 puts start, end and DN at 3, 4 and 5.
				longNetAddress = new Long(lNetAddress);
				vectorNetAddressLong.insertElementAt(longNetAddress, iInsertionPos);

				vAddressValues.insertElementAt(sStartAddress, iInsertionPos * 3);
				vAddressValues.insertElementAt(sEndAddress, iInsertionPos * 3 + 1);
				vAddressValues.insertElementAt(sDN, iInsertionPos * 3 + 2);
			}
			catch (SPIException excpArg)
			{
				// A subnet whose entry cannot be looked up is dropped from both vectors, keeping
				// them aligned.
				continue;
			}
		}

		return vAddressValues;
	}
	
	/**
	 * Sorts zone DNs into the caller's vectors, with type "0" going to vectorFZ and type "4" to
	 * vectorRZ. Passing null for a vector skips that type, other types are ignored, and failed
	 * lookups are skipped silently.
	 */
	public void getAllZones(Vector vectorFZ, Vector vectorRZ)
	{
		Vector v = mDNSZones.getVectorValue();

		ObjectEntry objZone = null;
		String sDN = null;
		String sZoneType = null;
		int iChildClassCount = v.size();
		
		for (int i = 0; i < iChildClassCount; i++)
		{
			try
			{
				sDN = (String)v.elementAt(i);
				objZone = ((AdminNamespace)this.mNS).getObjectEntry(sDN);
				sZoneType = getAttributeValue(objZone, "DNIP:Zone Type");

				if ((null != vectorFZ) && sZoneType.equals("0"))
				{
					vectorFZ.insertElementAt(sDN, getIndex(vectorFZ, sDN));
				}
				else if ((null != vectorRZ) && sZoneType.equals("4"))
				{
					vectorRZ.insertElementAt(sDN, getIndex(vectorRZ, sDN));
				}
			}
			catch (SPIException e)
			{
			}
		}		
	}

	/**
	 * @param bDNS
	 * @return sorted array of the DNS servers in case bDNS is
	 * true, of the DHCP servers otherwise
	 */
	public Object[] getServers(boolean bDNS)
	{
		// Arrays.sort uses natural ordering, so the values must be mutually Comparable or a
		// ClassCastException is thrown; the sorted array is separate from the attribute's vector.
		Vector v = bDNS ? this.mDNSServers.getVectorValue()
				: this.mDHCPServers.getVectorValue();
		Object []arr = v.toArray();
		Arrays.sort(arr);
		return arr;
	}
}
