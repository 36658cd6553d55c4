package com.novell.imanage.dnsdhcp.audit;

/**
 * Each different kind of network address can have its own internal format.
 * 
 */
public interface InternetAddress extends java.lang.Cloneable {

	/**
	 * Masks that turn a signed byte into its unsigned value.
	 */
	int BYTE_MASK = 0xFF;

	long LONG_BYTE_MASK = 0xFF;

	// int types for compare()
	int LESS_THAN = -1;
	int EQUAL = 0;
	int GREATER_THAN = 1;

	// Address Type
	int IP_V4 = 0x4;
	int IP_V6 = 0x10;

	/**
	 * Return the address as a string.
	 */
	public String toString();

	/**
	 * Get the address type as a machine readable constant.
	 */
	public int getAddressType();

	/**
	 * Compare to internet address.
	 */
	public int compare(InternetAddress s);

	/**
	 * Return the address as an array of bytes.
	 */
	public byte[] getByteArray();

	/**
	 * The clone method.
	 */
	public Object clone();
}
