/*
 * Creates one shared I18N object for the console message bundle's base name when the class is
 * loaded, and exposes it through the public static field i18n.
 */
package com.novell.search.Server.I18N;

import com.novell.search.Common.I18N.I18N;

public class I18N_ServerConsoleMessages
{
	public static I18N i18n = null;

	static {
		i18n = new I18N("com.novell.search.Server.I18N.ServerConsoleMessages");
		if (i18n==null) {
			System.out.println("Unable to load com.novell.search.Server.I18N.ServerConsoleMessages resource bundles");
		}
	}
}
