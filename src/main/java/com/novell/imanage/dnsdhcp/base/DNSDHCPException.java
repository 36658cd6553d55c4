package com.novell.imanage.dnsdhcp.base;

/**
 * The checked exception of the DNS/DHCP plug-in. It carries a numeric code;
 * DNSDHCPExceptionHandle maps the codes to the messages of DNSDHCPResources.
 */
public class DNSDHCPException extends Exception {
	private int mExceptionCode;

	public DNSDHCPException(int exceptionCode)
	{
		// The message holds only the number, for example "DNSDHCP error 11". Text for users comes
		// from the code.
		super("DNSDHCP error " + exceptionCode);
		mExceptionCode = exceptionCode;
	}

	public int getExceptionCode()
	{
		return(mExceptionCode);
	}
} // EOF
