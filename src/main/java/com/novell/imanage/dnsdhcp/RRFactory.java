/*
 * Maps a record type number to the name of a class in this package and creates an instance of that
 * class by reflection, through its no-argument constructor. The table is static but is filled by
 * the constructor, so it stays empty until the first RRFactory is built. Unknown numbers and
 * missing classes give code 18, an instantiation failure gives 19 and an access failure gives 20.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Hashtable;

class RRFactory
{
	RRFactory()
	{
		// Each new factory rewrites the same entries; keys are Integer objects, so getRRObject
		// boxes the type the same way before looking it up.
		mHT.put(new Integer(1), "RRA");
		mHT.put(new Integer(2), "RRNS");
		mHT.put(new Integer(5), "RRCName");
		mHT.put(new Integer(6), "RRSOA");
		mHT.put(new Integer(7), "RRMB");
		mHT.put(new Integer(8), "RRMG");
		mHT.put(new Integer(9), "RRMR");
		mHT.put(new Integer(11), "RRWKS");
		mHT.put(new Integer(12), "RRPTR");
		mHT.put(new Integer(13), "RRHINFO");
		mHT.put(new Integer(14), "RRMINFO");
		mHT.put(new Integer(15), "RRMX");
		mHT.put(new Integer(16), "RRTXT");
		mHT.put(new Integer(17), "RRRP");
		mHT.put(new Integer(18), "RRAFSDB");
		mHT.put(new Integer(19), "RRX25");
		mHT.put(new Integer(20), "RRISDN");
		mHT.put(new Integer(21), "RRRT");
		mHT.put(new Integer(26), "RRPX");
		mHT.put(new Integer(28), "RRAAAA");
		mHT.put(new Integer(33), "RRSRV");
	}
	
	protected static final Hashtable mHT = new Hashtable();
	
	RRBase getRRObject(int aType) throws DNSDHCPException
	{
		RRBase aBase = null;
		Class cls = null;
		String strToInstantiate = null;
		try
		{
			Integer aInt = new Integer(aType);
			if (mHT.containsKey(aInt))
			{
				strToInstantiate = "com.novell.imanage.dnsdhcp.";
				strToInstantiate += (String) mHT.get(aInt);
				cls = Class.forName(strToInstantiate);
				aBase = (RRBase) cls.newInstance();
			}
			else
			{
				throw new DNSDHCPException(18);
			}
		}
		catch (ClassNotFoundException ex)
		{
			ex.printStackTrace();
			throw new DNSDHCPException(18);
		}
		catch (InstantiationException ex)
		{
			ex.printStackTrace();
			throw new DNSDHCPException(19);
		}
		catch (IllegalAccessException ex)
		{
			ex.printStackTrace();
			throw new DNSDHCPException(20);
		}
		return aBase;
	}
}
