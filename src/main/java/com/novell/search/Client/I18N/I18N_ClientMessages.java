package com.novell.search.Client.I18N;

import com.novell.search.Common.I18N.I18N;

/**
 * Shared access point to the client message resource bundles.
 */
public class I18N_ClientMessages
{
	/**
	 * Public and non-final, so any code can replace this shared instance.
	 */
	public static I18N i18n = null;

	static
		{
			// Built once when the class loads, from the base bundle name.
			i18n = new I18N(ClientMessages.FILE_NAME);

			// A constructor result is never null, so this message never prints.
			if (i18n == null)
				System.out.println("Unable to load " + ClientMessages.FILE_NAME + " resource bundles");
		}
}
