/*
 * Loads provider classes named in configuration and gives each session its own initialized
 * provider instance. init stores the configuration, servlet objects and log, picks the default
 * provider name and resets the class cache. loadProvider then resolves a name to a class through
 * the property Provider.<name>.class, caches the class and one ProviderClassContext per name in
 * m_providerData, and creates, initializes and stores a new instance in the session. init must run
 * before loadProvider, since both the configuration and the log come from it.
 */
package com.novell.webaccess.common;

import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;

public class ProviderLoader extends ClassLoader
{
	private Log m_log;
	private String m_sDefaultProvider;
	private Properties m_propsConfig;
	/**
	 * Holds the class cache under _ClassCache_ and one ProviderClassContext per loaded provider
	 * under _Provider_<name>; the table is kept across repeated init calls.
	 */
	private Hashtable m_providerData;
	private ServletContext m_servletContext;
	private HttpServlet m_servlet;

	private static Object sm_syncObject = new Object();

	public Class loadClass(String sClass, boolean bResolve) throws ClassNotFoundException
	{
		Class cls = null;
		// Delegates to the loader that loaded this class; a null loader means the bootstrap
		// loader, so system lookup is used instead.
		ClassLoader cl = getClass().getClassLoader();

		if (cl == null)
			cls = findSystemClass(sClass);
		else
			cls = cl.loadClass(sClass);

		return cls;
	}

	public void init(Properties propsConfig,
							Log oLog,
							ServletContext sc,
							HttpServlet servlet)
	{
		// Null arguments keep whatever an earlier init stored, so a later call can pass only new
		// configuration.
		if (sc != null)
			m_servletContext = sc;

		if (servlet != null)
			m_servlet = servlet;

		if (m_providerData == null)
			m_providerData = new Hashtable();

		// Each init starts an empty class cache, so classes are looked up again on the next
		// loadProvider, while existing provider contexts are kept and refreshed below.
		m_providerData.put("_ClassCache_", new Hashtable());

		if (oLog != null)
			m_log = oLog;

		m_propsConfig = propsConfig;
		m_sDefaultProvider = (String)m_propsConfig.get("Provider.default");
		if (m_sDefaultProvider == null)
			m_sDefaultProvider = "GWAP";

		String sProvider;

		ProviderClassContext pcc;

		// Only keys beginning with _Provider_ hold contexts; substring(10) strips that
		// ten-character prefix back to the provider name, e.g. _Provider_GWAP gives GWAP.
		Enumeration e = m_providerData.keys();
		while (e.hasMoreElements())
		{
			Object _pcc = null;

			sProvider = (String)e.nextElement();
			if (sProvider.startsWith("_Provider_"))
			{
				_pcc = m_providerData.get(sProvider);
				if (_pcc != null)
				{
					pcc = (ProviderClassContext)_pcc;
					String sName = sProvider.substring(10);
					initializeProviderData(sName, pcc, m_propsConfig);
				}
			}
		}
	}

	public String getDefaultProviderName()
	{
		return m_sDefaultProvider;
	}

	public Provider loadProvider(String sProvider, Session session)
	{
		String sClass = null;
		Class cls = null;

		Provider provider = null;
		ProviderClassContext pcc;
		try
		{
			// E.g. a null or empty name with no Provider.default entry becomes GWAP, so the class
			// is read from Provider.GWAP.class.
			if ((sProvider == null) || (sProvider.length() == 0))
				sProvider = m_sDefaultProvider;

			// A provider already created for this session is reused; instances are per session,
			// while classes and contexts are shared.
			provider = (Provider)session.getValue(sProvider);
			if (provider == null)
			{
				sClass = m_propsConfig.getProperty("Provider." + sProvider + ".class");
				if (sClass == null)
					logError("Loader.missingCfgEntry", sProvider, null, null, null, null, null);
				else
				{
					// The lock is static, so class loading, provider construction and provider
					// init are serialized across every ProviderLoader instance.
					synchronized (sm_syncObject)
					{
						Hashtable htCache = (Hashtable)m_providerData.get("_ClassCache_");
						cls = (Class)htCache.get(sProvider);
						if (cls == null)
						{
							try
							{
								cls = loadClass(sClass, true);
								htCache.put(sProvider, cls);

								// Create a context for this provider.  Initialize it with
								// configuration data.
								pcc = new ProviderClassContext(sProvider, m_servletContext, m_servlet);
								initializeProviderData(sProvider, pcc, m_propsConfig);
								// The context must be stored before initProvider below, which
								// looks it up by this same key.
								m_providerData.put("_Provider_" + sProvider, pcc);
								logVerbose("Loader.providerLoaded", sClass, null, null, null, null, null);
							}
							catch (ClassNotFoundException e1)
							{
								logError("Loader.classNotFound", sClass, null, null, null, null, null);
								e1.printStackTrace();
							}
							catch (Exception e2)
							{
								logError("Loader.failure", sClass, null, null, null, null, null);
								e2.printStackTrace();
							}
						}

						if (cls != null)
						{
							try
							{
								provider = (Provider)cls.getConstructor().newInstance(new Class[] {});
								initProvider(sProvider, provider, session, m_log);
								session.putValue(sProvider, provider);
								session.addProvider(sProvider, provider);
							}
							catch (NoSuchMethodException e1)
							{
								logError("Loader.missingMethod", sClass, null, null, null, null, null);
								e1.printStackTrace();
							}
							catch (InstantiationException e2)
							{
								logError("Loader.noInstantiation", sClass, null, null, null, null, null);
								e2.printStackTrace();
							}
							catch (IllegalAccessException e3)
							{
								logError("Loader.noConstructorAccess", sClass, null, null, null, null, null);
								e3.printStackTrace();
							}
							catch (IllegalArgumentException e4)
							{
								logError("Loader.badConstructorArg", sClass, null, null, null, null, null);
								e4.printStackTrace();
							}
							catch (InvocationTargetException e5)
							{
								logError("Loader.constructorException", sClass, null, null, null, null, null);
								((Exception)e5.getTargetException()).printStackTrace();
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any unexpected exception, such as a ClassCastException from a session value of
			// another type, makes the result null.
			provider = null;
		}

		return provider;
	}

	// Set up the provider context and call the provider's init.
	void initProvider(String sProvider, Provider provider, Session session, Log log)
	{
		String sOS = null;

		// Requires a UserInfo stored under USER; its Browser.os property and the session's locale
		// values reach the provider through its ProviderContext.
		UserInfo ui = (UserInfo)session.getValue("USER");
		sOS = (String)ui.getProperties().get("Browser.os");

		I18NLocale uiLocale = null;
		I18NLocale browserLocale = null;

		uiLocale = (I18NLocale)session.getValue("UILocale");
		browserLocale = (I18NLocale)session.getValue("BrowserLocale");

		ProviderClassContext pcc = (ProviderClassContext)m_providerData.get("_Provider_" + sProvider);
		provider.init(new ProviderContext(pcc, session, uiLocale, browserLocale, sOS, m_propsConfig, log));
	}

	// Iterate through the supplied configuration information.  Anything with the appropriate
	// prefix for the supplied provider name is extracted out
	private void initializeProviderData(String sProvider, ProviderClassContext pcc, Properties props)
	{
		// Copies each key with this prefix unchanged, e.g. Provider.GWAP.class for GWAP; keys()
		// lists only entries set directly in props, not its defaults.
		String sPrefix = "Provider." + sProvider + ".";
		String sProperty = null;

		// Iterate the properties that are available in this servlet.
		Enumeration p = props.keys();
		while (p.hasMoreElements())
		{
			sProperty = (String)p.nextElement();
			if (sProperty.startsWith(sPrefix))
			{
				pcc.put(sProperty, props.get(sProperty));
			}
		}
	}

	private void logError(String sKey,
								String sArg1,
								String sArg2,
								String sArg3,
								String sArg4,
								String sArg5,
								String sArg6)
	{
		String sMsg;
		String[] sArgs = new String[6];

		sArgs[0] = sArg1;
		sArgs[1] = sArg2;
		sArgs[2] = sArg3;
		sArgs[3] = sArg4;
		sArgs[4] = sArg5;
		sArgs[5] = sArg6;

		// Fetches the message pattern for sKey in the log's locale and fills {0} to {5} from the
		// six arguments; m_log must already be set by init.
		sMsg = MessageFormat.format(I18NPropertyBundle.getI18NPropertyBundle(
				"com.novell.webaccess.common.ProviderResources", m_log.getI18NLocale()).getProperty(sKey),
				sArgs);

		// Errors go out at SEVERITY_ERROR with level 1; logVerbose uses SEVERITY_INFO with level
		// 2.
		m_log.logMessage(sMsg, "PROVIDER", null, null, Log.SEVERITY_ERROR, 1);
	}

	private void logVerbose(String sKey,
								String sArg1,
								String sArg2,
								String sArg3,
								String sArg4,
								String sArg5,
								String sArg6)
	{
		String sMsg;
		String[] sArgs = new String[6];

		sArgs[0] = sArg1;
		sArgs[1] = sArg2;
		sArgs[2] = sArg3;
		sArgs[3] = sArg4;
		sArgs[4] = sArg5;
		sArgs[5] = sArg6;

		sMsg = MessageFormat.format(I18NPropertyBundle.getI18NPropertyBundle(
				"com.novell.webaccess.common.ProviderResources", m_log.getI18NLocale()).getProperty(sKey),
				sArgs);

		m_log.logMessage(sMsg, "PROVIDER", null, null, Log.SEVERITY_INFO, 2);
	}
}
