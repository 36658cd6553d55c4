package com.novell.webaccess.common;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * A language, country and variant together with the character set that text for it is read and
 * written in. Built from a request's Accept-Language, Content-Type and Accept-Charset headers,
 * or named directly.
 */
public class I18NLocale implements Serializable
{
	/**
	 * Also the fallback whenever setCharset is given a null, empty or unknown name.
	 */
	static final String DEFAULT_CHARSET = "UTF-8";

	private String m_sLanguage;
	private String m_sCountry;
	private String m_sVariant;
	private String m_sCharset;

	/**
	 * English in UTF-8.
	 */
	public I18NLocale()
	{
		// The empty charset makes setCharset fall back to DEFAULT_CHARSET, since m_sCharset is
		// still null here.
		this("en", "", "");
	}

	public I18NLocale(String sLanguage, String sCountry, String sCharset)
	{
		// Language is lower-cased and country upper-cased, so "EN" and "us" give en_US. Neither
		// argument may be null.
		m_sLanguage = sLanguage.toLowerCase();
		m_sCountry = sCountry.toUpperCase();
		m_sVariant = "";
		setCharset(sCharset);
	}

	public I18NLocale(HttpServletRequest request)
	{
		this(request, true);
	}

	/**
	 * Reads only headers: parameters are decoded with this locale's charset, so reading one here
	 * would call back into the request. With bCharset false the charset stays the default.
	 */
	public I18NLocale(HttpServletRequest request, boolean bCharset)
	{
		this();
		String sLang = firstOf(request.getHeader("Accept-Language"));
		if (sLang != null)
		{
			// Underscores are accepted too, so "zh_TW" and "zh-TW" both give language zh and
			// country TW.
			StringTokenizer st = new StringTokenizer(sLang.replace('_', '-'), "-");
			m_sLanguage = st.nextToken().toLowerCase();
			if (st.hasMoreTokens())
				m_sCountry = st.nextToken().toUpperCase();
			if (st.hasMoreTokens())
				m_sVariant = st.nextToken();
		}
		if (bCharset)
		{
			String sType = request.getHeader("Content-Type");
			// A charset in Content-Type wins over Accept-Charset. 8 is the length of "charset=".
			// Quotes become spaces that firstOf trims, so charset="utf-8" gives utf-8.
			int iPos = (sType == null) ? -1 : sType.toLowerCase().indexOf("charset=");
			if (iPos != -1)
				setCharset(firstOf(sType.substring(iPos + 8).replace('"', ' ')));
			else
				setCharset(firstOf(request.getHeader("Accept-Charset")));
		}
	}

	/**
	 * First entry of a header list such as "de-DE,de;q=0.8,en;q=0.5", without its quality; null
	 * for none or "*".
	 */
	private static String firstOf(String sList)
	{
		if (sList == null)
			return null;
		StringTokenizer st = new StringTokenizer(sList, ",;");
		if (!st.hasMoreTokens())
			return null;
		String s = st.nextToken().trim();
		return (s.length() == 0 || s.equals("*")) ? null : s;
	}

	/**
	 * An unknown or empty charset leaves the default.
	 */
	public void setCharset(String sCharset)
	{
		try
		{
			// Charset.isSupported throws IllegalCharsetNameException, an IllegalArgumentException,
			// for a malformed name; that is handled like an unsupported one.
			if (sCharset != null && sCharset.length() != 0 && Charset.isSupported(sCharset))
			{
				m_sCharset = sCharset;
				return;
			}
		}
		catch (IllegalArgumentException e)
		{
		}
		// A rejected name keeps the charset already set rather than resetting it to the default.
		if (m_sCharset == null)
			m_sCharset = DEFAULT_CHARSET;
	}

	public String getCharset()
	{
		return m_sCharset;
	}

	public Locale getLocale()
	{
		return new Locale(m_sLanguage, m_sCountry, m_sVariant);
	}

	public String getLanguage()
	{
		return m_sLanguage;
	}

	public String getCountry()
	{
		return m_sCountry;
	}

	public String getVariant()
	{
		return m_sVariant;
	}

	/**
	 * The first iParts of language, country and variant in the form a browser sends them
	 * ("en-us").
	 */
	public String getLocaleIdentifier(int iParts)
	{
		return getLocaleIdentifier(iParts, true);
	}

	/**
	 * The first iParts of language, country and variant; empty parts are left out. bBrowserForm
	 * true gives "zh-tw", false the Java form "zh_TW".
	 */
	public String getLocaleIdentifier(int iParts, boolean bBrowserForm)
	{
		StringBuffer sb = new StringBuffer(m_sLanguage);
		String[] parts = { m_sCountry, m_sVariant };
		// An empty part stops the loop, so a variant is never added without a country. With zh, TW
		// and no variant, (3, false) gives "zh_TW".
		for (int i = 0; i < iParts - 1 && i < parts.length && parts[i].length() != 0; i++)
			sb.append(bBrowserForm ? '-' : '_').append(parts[i]);
		// The whole string is lower-cased in browser form, country included.
		return bBrowserForm ? sb.toString().toLowerCase() : sb.toString();
	}
}
