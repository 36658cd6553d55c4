package com.novell.service.licensing;

/**
 * Debug output of the NLS classes; printed while LicenseProvider's debugging is on
 * (LicenseProvider.debugOn()).
 */
public class NLSDebug
{
	/**
	 * A null source throws NullPointerException, but only while debugging is on.
	 */
	public static void println(Object source, String msg)
	{
		if (LicenseProvider.getDebugStatus())
			System.out.println(source.getClass().getName() + " : " + msg);
	}
}
