package com.novell.admin.nfs;

import java.util.ResourceBundle;

/**
 * The NFS namespace's names (its object types) and messages: the bundle
 * com/novell/admin/nfs/NamespaceRes.properties.
 */
public class NamespaceRes
{
	public static String getString(String key)
	{
		// The bundle is looked up on each call; a missing key throws MissingResourceException.
		return ResourceBundle.getBundle("com.novell.admin.nfs.NamespaceRes").getString(key);
	}
}
