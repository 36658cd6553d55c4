/*
 * Per-user session state: an id and hash, creation and last-access times, status flags, a login
 * mark, a property table of arbitrary values, and tables of named providers and authenticators.
 * ProviderLoader stores each provider both as a value and through addProvider, and destroy calls
 * destroy on every provider registered through addProvider.
 */
package com.novell.webaccess.common;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class Session implements Serializable
{
	/**
	 * Distinct bits, so setFlags can take several combined with OR, e.g. TIMED_OUT | INVALID_HASH
	 * gives 9.
	 */
	public static final int TIMED_OUT = 1;
	public static final int AUTHENTICATION_REQUIRED = 2;
	public static final int ALREADY_LOGGED_IN = 4;
	public static final int INVALID_HASH = 8;

	private String m_sId;
	private long m_lHash;
	private long m_lCreationTime;
	private long m_lLastAccessTime;
	private boolean m_bNew = true;
	private boolean m_bIsLoggedIn = false;
	private int m_iFlags;
	private Properties m_properties;
	private Hashtable m_authenticators = new Hashtable();
	private Hashtable m_providers = new Hashtable();

	private boolean m_bInService = false;

	public Session(String sId, long lHash)
	{
		setCreationTime();
		m_properties = new Properties();
		m_sId = sId;
		m_lHash = lHash;
	}

	private transient Object m_syncInService = new Object();

	public void setFlags(int iFlags)
	{
		m_iFlags = iFlags;
	}

	public int getFlags()
	{
		return m_iFlags;
	}

	private void setCreationTime()
	{
		m_lCreationTime = System.currentTimeMillis();
		m_lLastAccessTime = m_lCreationTime;
	}

	public long getCreationTime()
	{
		return m_lCreationTime;
	}

	public void setLastAccessedTime()
	{
		m_lLastAccessTime = System.currentTimeMillis();
	}

	public long getLastAccessedTime()
	{
		return m_lLastAccessTime;
	}

	/**
	 * True only on the first call; each call clears the mark.
	 */
	public boolean isNew()
	{
		boolean bNew = m_bNew;
		m_bNew = false;
		return bNew;
	}

	public void setLoggedIn(boolean bLoggedIn)
	{
		m_bIsLoggedIn = bLoggedIn;
	}

	public boolean getLoggedIn()
	{
		return m_bIsLoggedIn;
	}

	public void invalidate()
	{
	}

	public void destroy(int iDestructionFlags)
	{
		Enumeration providers = getProviders();
		while (providers.hasMoreElements())
		{
			((Provider)providers.nextElement()).destroy(iDestructionFlags);
		}
	}

	/**
	 * Backed by a Hashtable, so a null key or value throws NullPointerException.
	 */
	public void putValue(String sKey, Object oValue)
	{
		m_properties.put(sKey, oValue);
	}

	public Object getValue(String sKey)
	{
		return m_properties.get(sKey);
	}

	public void removeValue(String sKey)
	{
		m_properties.remove(sKey);
	}

	public String getId()
	{
		return m_sId;
	}

	public long getHash()
	{
		return m_lHash;
	}

	/**
	 * USER is the same key ProviderLoader.initProvider reads the user's browser OS from.
	 */
	public UserInfo getUserInfo()
	{
		return (UserInfo)getValue("USER");
	}

	public void addProvider(String sProvider, Provider provider)
	{
		m_providers.put(sProvider, provider);
	}

	public Provider getProvider(String sProvider)
	{
		return (Provider)m_providers.get(sProvider);
	}

	public Enumeration getProviders()
	{
		return m_providers.elements();
	}

	public Enumeration getProviderNames()
	{
		return m_providers.keys();
	}

	public void addAuthenticator(String sAuthenticator, Authenticator auth)
	{
		m_authenticators.put(sAuthenticator, auth);
	}

	public Authenticator getAuthenticator(String sAuthenticator)
	{
		return (Authenticator)m_authenticators.get(sAuthenticator);
	}

	public Enumeration getAuthenticators()
	{
		return m_authenticators.elements();
	}
}
