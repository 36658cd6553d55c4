package com.novell.webaccess.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * The strings of one bundle for one language, as Properties. A bundle is either a resource
 * bundle on the class path (e.g. "com.novell.webaccess.common.BaseServletResources") or a set of
 * ".properties" files in a folder. Loaded bundles are cached.
 */
public class I18NPropertyBundle extends Properties
{
	/**
	 * Shared by both lookups and never emptied. Keys are either "base|locale" or a list of file
	 * paths with their modification times.
	 */
	private static Hashtable sm_cache = new Hashtable();

	/**
	 * The class-path bundle sBaseName for the locale, falling back as ResourceBundle does (to
	 * the language alone, then to the bundle without a language). A missing bundle is empty.
	 */
	public static I18NPropertyBundle getI18NPropertyBundle(String sBaseName, I18NLocale locale)
	{
		if (locale == null)
			locale = new I18NLocale();
		String sKey = sBaseName + "|" + locale.getLocaleIdentifier(3, false);
		I18NPropertyBundle bundle = (I18NPropertyBundle)sm_cache.get(sKey);
		if (bundle == null)
		{
			bundle = new I18NPropertyBundle();
			try
			{
				ResourceBundle rb = ResourceBundle.getBundle(sBaseName, locale.getLocale(),
						ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_PROPERTIES));
				for (Enumeration e = rb.getKeys(); e.hasMoreElements();)
				{
					String s = (String)e.nextElement();
					bundle.put(s, rb.getString(s));
				}
			}
			catch (MissingResourceException e)
			{
			}
			sm_cache.put(sKey, bundle);
		}
		return bundle;
	}

	/**
	 * The bundle sName read from the folder sFileFolder: sName.properties, overridden by
	 * sName_language.properties, sName_language_country.properties and
	 * sName_language_country_variant.properties, those that exist (UTF-8). Header and footer strings
	 * (bHeaderFooter) are shared by all interfaces and lie in the folder's parent. Files are read
	 * again when they change.
	 */
	public static I18NPropertyBundle getI18NPropertyBundle(String sName, String sLanguage, String sCountry,
			String sVariant, String sFileFolder, boolean bHeaderFooter)
	{
		File folder = new njFile(sFileFolder == null ? "." : sFileFolder);
		if (bHeaderFooter && folder.getAbsoluteFile().getParentFile() != null)
			folder = folder.getAbsoluteFile().getParentFile();
		String[] suffixes = { "", "_" + sLanguage, "_" + sLanguage + "_" + sCountry,
				"_" + sLanguage + "_" + sCountry + "_" + sVariant };
		I18NPropertyBundle bundle = new I18NPropertyBundle();
		StringBuffer sbKey = new StringBuffer();
		for (int i = 0; i < suffixes.length; i++)
		{
			File f = new File(folder, sName + suffixes[i] + ".properties");
			if (f.isFile())
				sbKey.append(f.getAbsolutePath()).append('|').append(f.lastModified()).append('|');
		}
		I18NPropertyBundle cached = (I18NPropertyBundle)sm_cache.get(sbKey.toString());
		if (cached != null)
			return cached;
		// Files are loaded from general to specific, so a later file overrides keys set by an
		// earlier one.
		for (int i = 0; i < suffixes.length; i++)
		{
			File f = new File(folder, sName + suffixes[i] + ".properties");
			if (!f.isFile())
				continue;
			try
			{
				InputStream is = new FileInputStream(f);
				try
				{
					bundle.load(new InputStreamReader(is, "UTF-8"));
				}
				finally
				{
					is.close();
				}
			}
			catch (IOException e)
			{
				// An unreadable file is skipped, and the bundle is still cached without it under
				// this key.
				e.printStackTrace();
			}
		}
		sm_cache.put(sbKey.toString(), bundle);
		return bundle;
	}
}
