package com.novell.imanage.dnsdhcp;

import java.util.Hashtable;

/**
 * Which page edits the value of a DHCP option: by the option's syntax id
 * (GPSyntaxObjectFactory.SYNTAX_VALUE_*), or, for the options with a format
 * of their own, by the option code. Creating one fills the tables.
 */
class dhcpOptHttExtractor
{
	/**
	 * Keys are syntax ids as strings, and values are the page names.
	 */
	static final Hashtable mHT = new Hashtable();
	static final Hashtable mHTSpecialOptions = new Hashtable();

	/**
	 * The tables are static, so every new instance puts the same entries again and the content
	 * stays the same.
	 */
	dhcpOptHttExtractor()
	{
		String[] single = {"2", "3", "4", "5", "6", "7", "8", "9", "10", "12"};
		for (int i = 0; i < single.length; i++)
			mHT.put(single[i], "dnsdhcp.OptionValue");
		mHT.put("11", "dnsdhcp.OptionIP");
		String[] lists = {"18", "19", "20", "21", "22", "23", "24", "25", "26"};
		for (int i = 0; i < lists.length; i++)
			mHT.put(lists[i], "dnsdhcp.OptionList");
		mHT.put("27", "dnsdhcp.OptionIPList");
		mHT.put("13", "dnsdhcp.OptionList");
		mHT.put("14", "dnsdhcp.OptionList");
		mHT.put("15", "dnsdhcp.OptionList");
		mHT.put("128", "dnsdhcp.OptionList");
		// These are keyed by option code. Codes and syntax ids overlap as numbers, so they need a
		// table of their own.
		mHTSpecialOptions.put("43", "dnsdhcp.OptionList");
		mHTSpecialOptions.put("63", "dnsdhcp.OptionList");
		mHTSpecialOptions.put("78", "dnsdhcp.OptionList");
		mHTSpecialOptions.put("79", "dnsdhcp.OptionList");
	}
}
