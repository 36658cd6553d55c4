package com.novell.search.Server;

import com.novell.search.Admin.AdmUtil;
import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * This is the Site List Properties File.  It is made up of search sites, each
 * of which represents a Search Server instance.  Each search site is associated
 * with a directory on the local file system dedicated to that instance of the
 * Search Server.
 *<p>
 * The properties for this file are stored by "SiteName" (the name of the search
 * site) and the location of the directory that the Search Server instance is 
 * found in.
 */
public class SiteList extends Properties
{
	//============================================================================
	//  class constants
	//============================================================================
	private static final boolean		m_DEBUG								= false;
	public static final String			MODULE_NAME							= "SiteList";
	public static final String			DEFAULT_FILES_LOCATION				= (new StringBuffer(String.valueOf(java.io.File.separator))).append("NSearch").append(java.io.File.separator).toString();
	public static final String			SITELIST_FILENAME					= "SiteList.properties";
	public static final int				MAX_REGISTERED_SITES				= 99999;
	public static final String			SITE_ALIAS_MARKER					= "@Alias:";

	public static final long			SITECACHE_UpdateInterval_Default	= 300000;	// default to be 5 min. between updates
	public static final long			TEMPLATECACHE_UpdateInterval_Default= 300000;	// default to be 5 min. between updates

// prop keys / defaults
	public static final String			STRING_numSites						= "SiteList.NumSites";
	/**
	 * Each key is matched by the hash of its lowercase form, so property names are
	 * case-insensitive. Two different names with the same hash would be treated as the same key.
	 */
	private static final int			HASH_numSites						= STRING_numSites.toLowerCase().hashCode();

	public static final String			STRING_maxCachedSites				= "SiteList.MaxCachedSites";
	private static final int			HASH_maxCachedSites					= STRING_maxCachedSites.toLowerCase().hashCode();

	// global search site vars
	public static final String			GLOBAL_SEARCHSITE_NAME				= "GlobalSearchSite";
	public static final String			STRING_GlobalSite					= "SiteList.GlobalSite";
	private static final int			HASH_GlobalSite						= STRING_GlobalSite.toLowerCase().hashCode();

	public static final String			STRING_SiteCache_UpdateInterval		= "Monitor.SiteCache.UpdateInterval";
	private static final int			HASH_SiteCache_UpdateInterval		= STRING_SiteCache_UpdateInterval.toLowerCase().hashCode();

	public static final String			STRING_SiteCache_DynamicUpdates		= "Monitor.SiteCache.DynamicUpdates";
	private static final int			HASH_SiteCache_DynamicUpdates		= STRING_SiteCache_DynamicUpdates.toLowerCase().hashCode();

	public static final String			STRING_TemplateCache_UpdateInterval		= "Monitor.TemplateCache.UpdateInterval";
	private static final int			HASH_TemplateCache_UpdateInterval		= STRING_TemplateCache_UpdateInterval.toLowerCase().hashCode();

	public static final String			STRING_TemplateCache_DynamicUpdates		= "Monitor.TemplateCache.DynamicUpdates";
	private static final int			HASH_TemplateCache_DynamicUpdates		= STRING_TemplateCache_DynamicUpdates.toLowerCase().hashCode();

	//================================================================
	//  class fields
	//================================================================
	protected static final	int		PROPSAlignmentColumn			= 37;	// used to indent properties (from comments) when saving to the file
	protected static final	int		SITESAlignmentColumn			= 30;	// used to indent properties (from comments) when saving to the file

	public static String[]			CONTAINS_Props					=	{	STRING_numSites,			// define the props that are in this class
																			STRING_maxCachedSites,
																			STRING_GlobalSite,
																			STRING_SiteCache_UpdateInterval,
																			STRING_SiteCache_DynamicUpdates,
																			STRING_TemplateCache_UpdateInterval,
																			STRING_TemplateCache_DynamicUpdates
																		};

	protected static final	String	HEADER							=	(new	StringBuffer(	"# NetWare Web Search, Site List Properties File"						)).append(Properties.lineSeparator)
																			.append("#"																							).append(Properties.lineSeparator)
																			.append("# The Site List contains the list of registered sites that are available"					).append(Properties.lineSeparator)
																			.append("# to be searched.  The Site List is used by all Search services"							).append(Properties.lineSeparator)
																			.append("#"																							).append(Properties.lineSeparator)
																			
																			.append("#"																							).append(Properties.lineSeparator)							
																			.append("# The Site List is organized by"															).append(Properties.lineSeparator)
																			.append("#   SiteName=LocationOnDisk"																).append(Properties.lineSeparator)
																			.append("#                where: \"SiteName\" is a case-insensitive name of the site in which to perform a search").append(Properties.lineSeparator)
																			.append("#                and:\t \"LocationOnDisk\" is a Java-compliant path to the directory containing the").append(Properties.lineSeparator)
																			.append("#                         configuration files associated with that search site"				).append(Properties.lineSeparator)
																			.append("#"																							).append(Properties.lineSeparator)

																			.append("#                NOTE:\t \"SiteName\" and \"LocationOnDisk\" may contain non-ASCII values as long as they").append(Properties.lineSeparator)
																			.append("#                         are entered using encoded Unicode syntax (\\uxxxx)."				).append(Properties.lineSeparator)
																			.append(Properties.lineSeparator)
																			.append(Properties.lineSeparator)
																			.append(Properties.lineSeparator)
																		.toString();

	//================================================================
	//  instance fields
	//================================================================
	private Object		SYNC_OBJECT							= new Object();
	private boolean		bCreateCacheManagers				= true;

	//  This Hashtable caches the Search Sites that have been used, and thus
	//  allows future accesses for the Search Site thru the in-memory
	//  Search Site object. The actual Search Site objects are not freed
	//  until the maximum cache size is exceeded, then the oldest
	//  Search Sites (based on last-access time) are freed.
	private int					maxCachedSites						= 10;
	private Hashtable			siteCache							= null;
	private int					iCachedSites						= 0;		// this field keeps track of the number of sites cached
	private long				siteCacheUpdateInterval				= TEMPLATECACHE_UpdateInterval_Default;
	private boolean				siteCacheDynamicUpdates				= false;
	private SiteCacheManager	siteCacheManager					= null;

	// cached list of parsed templates (shared amongst all cached search sites)
	private int					maxCachedTemplates					= maxCachedSites * 5;
	protected TemplateParserList parsedTemplateList					= null;
	protected long				templateCacheUpdateInterval			= TEMPLATECACHE_UpdateInterval_Default;
	private boolean				templateCacheDynamicUpdates			= false;
	private TemplateCacheManager templateCacheManager				= null;

	// global search site vars
	protected SearchSite		globalSearchSite					= null;

	private int					numRegisteredSites					= 10;
	private Hashtable			registeredSites						= null;	// a replacement for the properties structure for holding the search sites

	//================================================================
	//  constructors
	//================================================================
	/**
	 * Constructs a SiteList with the default search site location.
	 */
	protected SiteList ()
		throws NullPointerException, FileNotFoundException, IOException
	{
		this(new StringBuffer(String.valueOf(DEFAULT_FILES_LOCATION))
			.append(SITELIST_FILENAME)
			.toString()
			);
	}
	public SiteList (String location)
		throws NullPointerException, FileNotFoundException, IOException
	{
		this(location, true);
	}
	protected SiteList (String location, boolean bCreateCacheManagers)
		throws NullPointerException, FileNotFoundException, IOException
	{
		// This has to be set before update() runs, because loadProperties decides from it whether
		// cache managers and the template list are created.
		this.bCreateCacheManagers = bCreateCacheManagers;

		// The filename has to be set before update(), so that the load reads this file and later
		// saves write back to it.
		super.setPropertiesFilename(location);	// do this so the updated properties are stored in the correct place
		update();
	}

	//================================================================
	//  class methods
	//================================================================
	/**
	 * Wrapper utility to add a search site to the registered sites list.
	 * <p>
	 * If the <code>siteName</code> currently exists in the site list, this
	 * method will update its location.  The <code>siteName</code> and alias
	 * are case-insensitive.
	 *<p>
	 * If the given <code>location</code> is a relative path, the path of the global search site is used
	 * as the base path upon which to append it.  The location directory is created if it does not exist.
	 *<p>
	 * This method fails if the specified <code>siteName</code> is the same as the GLOBAL_SEARCHSITE_NAME
	 * (case doesn't matter).
	 *<p>
	 * Returns a boolean to signify whether the operation succeeded or not.
	 *
	 * @param siteName the name of the search site to register
	 * @param alias (optional) an alias for the sitename
	 * @param location the path where the actual search site directory resides (defaults to the site name)
	 */
	public boolean addSearchSite(String siteName, String alias, String location)
	{
		if (siteName == null || siteName.length() < 1)
			return false;

		if (siteName.equalsIgnoreCase(GLOBAL_SEARCHSITE_NAME))	// make sure the site name is acceptable and not protected
			return false;

		if (registeredSites != null)
		{
			if (this.getNumberOfRegisteredSites() >= MAX_REGISTERED_SITES)
			{
				ErrorConsoleMessages.writeMessage("Unable to create additional search sites.  This version of Web Search is limited to only three search sites.");
				return false;
			}
		}

		if (location == null || location.length() < 1)
			location = siteName;

		// The name and alias are lowercased before they are trimmed. Every table key is lowercase,
		// which is what the lookups expect.
		String name = siteName.toLowerCase();
		if (alias != null)
			alias = alias.toLowerCase();

		name = name.trim();
		if (alias != null)
			alias = alias.trim();

		// an alias equal to the site name is dropped
		if (name.equalsIgnoreCase(alias))
			alias = null;

		// an alias may not take the name of another registered site
		if (registeredSites != null && alias != null && alias.length() > 0)
		{
			String aliasEntry = (String)registeredSites.get(alias);
			if (aliasEntry != null && !aliasEntry.startsWith(SITE_ALIAS_MARKER))
				return false;
		}
		
		try
		{
			location = AdmUtil.getBracketedPath(location);
			File loc_file = new File(location);

			// if this is a relative location, assume it is relative to the global search site location
			if (loc_file.getParent() == null)
			{
				loc_file = new File(getGlobalSearchSite().getBracketedSitePath(), location);
				location = loc_file.getAbsolutePath();
			}

			// The site directory is created when it is missing. A failed mkdirs is not reported
			// here.
			if (!loc_file.exists())
				loc_file.mkdirs();

			// update the properties record
			if (registeredSites != null)
			{
				// When the name already exists, its entry is replaced. The alias entry points back
				// to the lowercase site name.
				registeredSites.put(name, location + ((alias != null && alias.length() > 0) ? (SITE_ALIAS_MARKER + alias) : ""));

				// register the alias
				if (alias != null && alias.length() > 0)
					registeredSites.put(alias, SITE_ALIAS_MARKER + name);
			}
			return true;
		}
		catch (Throwable exc)  {  return false;  }
	}

	protected void addSiteToCache(SearchSite site)
	{
		if (site == null)
			return;

		if (siteCache != null)
		{
			synchronized (siteCache)
			{
				siteCache.put(site.siteName, site);
				// Only the site-name entry is counted. The alias maps to the same object.
				iCachedSites += 1;	// increment the number of cached sites this siteList object is responsible for

				if (site.siteAlias != null && site.siteAlias.length() > 0)
					siteCache.put(site.siteAlias, site);
			}
		}
	}

	/**
	 * Cleans up a SiteList object's internal references to other objects: the cached
	 * search sites and the global search site are cleaned up and released.
	 *<p>
	 * The only way to stop the cache manager threads contained in this SiteList is via a call to cleanUp.
	 * <p>
	 * Returns true.
	 */
	public boolean cleanUp()
	{
		return cleanUp(true);
	}
	/**
	 * With stopManagers set to false, the refresh threads keep running. loadProperties uses this
	 * to release old sites while keeping its managers.
	 */
	protected boolean cleanUp(boolean stopManagers)
	{
		if (stopManagers)
		{
			if (templateCacheManager != null)
			{
				templateCacheManager.cancel ();
				templateCacheManager = null;
			}
			if (siteCacheManager != null)
			{
				siteCacheManager.cancel ();
				siteCacheManager = null;
			}
		}

		// free the search sites that were cached and make SiteList as if just created...
		String thisKey = null;
		SearchSite thisSite = null;
		Hashtable thisSiteCache = null;
		SearchSite thisGlobalSite = null;
		// The cache and the global site are detached under the lock. They are cleaned up outside
		// it, so that other callers see a null cache and do not use sites that are being released.
		synchronized (siteCache)
		{
			thisSiteCache = siteCache;
			siteCache = null;

			thisGlobalSite = globalSearchSite;
			globalSearchSite = null;
		}

		thisGlobalSite.cleanUp();

		for (Enumeration en = thisSiteCache.keys();  en.hasMoreElements(); )
		{
			thisKey = (String)en.nextElement();
			if (thisKey != null)
			{
				thisSite = (SearchSite)thisSiteCache.get(thisKey);
				// Only entries whose key equals the site name are cleaned, so each site is cleaned
				// once and not again through its alias.
				if (thisSite != null && thisKey.equalsIgnoreCase(thisSite.getSiteName()))
					thisSite.cleanUp();
			}
		}
		return true;
	}

	public Object clone()
		throws CloneNotSupportedException, NullPointerException
	{
		SiteList clone = (SiteList)super.clone();
		if (registeredSites != null)
			clone.registeredSites = (Hashtable)this.registeredSites.clone();

		return clone;
	}

	/**
	 * This method is used by loadProperties to clone a (more than) shallow copy of "data" cacheing objects from
	 * each SearchSite object, depending on the values set as "defaults"
	 *
	 * @param source the SearchSite object whose in-memory Properties are to be cloned
	 * @param dest the SearchSite object which is to receive the cloned Properties object values
	 * @param defaults the SearchSite whose properties should be used as the "default" properties
	 */
	private boolean cloneProperties(SearchSite source, SearchSite dest, SearchSite defaults)
	{
		Properties sProps = null;
		Properties dProps = null;
		Properties dProps_defaults = null;

		if (source != null && dest != null)
		{
			for (int iType = 0;  iType < 11;  iType++)
			{
				if (source.isCachedProperties(iType))
				{
					// obtain the properties object that is currently cached in memory for this SearchSite
					sProps = (Properties)source.getProperties(iType);

					if (sProps != null)
					{
						try
						{
							// first, get the defaults (from default search site instance for the specific properties type)
							dProps_defaults = (defaults == null) ? null : (Properties)defaults.getProperties(iType);

							// then, clone the properties object from the old (current) property object and set the default properties
							dProps = (Properties)sProps.clone((dest == null) ? null : dest, dProps_defaults);
						}
						catch (Throwable thrown)  {  dProps = null;  }

						if (dProps != null)
						{
							try
							{
								dProps.update();	// reload the cloned properties
							}
							catch (Throwable e)  {  }

							dest.setProperties(iType, dProps);
						}
					}
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * This deletes a directory tree depth first. Errors on single entries are swallowed, and the
	 * result is whether the path is gone afterwards.
	 */
	public static boolean deleteFile(File fileObj)
	{
		String fileSep = java.io.File.separator;

		try
		{
			if (fileObj.isDirectory())
			{
				String[] subFiles = fileObj.list();
				for (int i = 0;  i < subFiles.length;  i++)
				{
					File subFile = new File(new StringBuffer(String.valueOf(fileObj.getPath())).append(fileSep).append(subFiles[i]).toString());
					if (subFile.isDirectory())
						deleteFile(subFile);

					try
					{
						subFile.delete();
					}
					catch (Throwable e)  {  }
				}
			}

			try
			{
				fileObj.delete();
			}
			catch (Throwable e)  {  }
		}
		catch (Throwable e)  {  }

		return !fileObj.exists();
	}
	public static boolean deleteFile(String location)
	{
		File fileObj = new File(location);

		if (fileObj != null)
			return deleteFile(fileObj);
		return false;
	}

	/**
	 * Wrapper utility to delete a search site instance on the server and in the site list.
	 * <p>
	 * The call to this method will actually remove the corresponding search site instance directory on the server and any
	 * references to that search site (and its alias) in the SiteList and its cache.  If the directory cannot be deleted,
	 * the search site is registered again.  On success, the SiteList is saved.
	 * <p>
	 * Returns a boolean to signify whether the operation succeeded or not.
	 * 
	 * @param siteName the name (or alias) of the search site to delete
	 */
	public boolean deleteSearchSite(String siteName)
	{
		if (siteName == null || siteName.length() < 1)
			return false;

		// make sure the site name is acceptable and not protected
		if (siteName.equalsIgnoreCase(GLOBAL_SEARCHSITE_NAME))
			return false;

		String name = siteName.toLowerCase();

		try
		{
			String location = null;
			String alias = null;
			if (registeredSites != null)
			{
				location = (String)registeredSites.get(name);

				// When given an alias, the real site's entry is resolved, so that both the site
				// and its alias are removed.
				if (location.startsWith(SITE_ALIAS_MARKER))
				{
					name = (location.substring(SITE_ALIAS_MARKER.length())).toLowerCase();
					location = (String)registeredSites.get(name);
				}
				alias = getSiteAliasFromPropertyString(location);	// this string should already be in all lowercase
				location = getSiteLocationFromPropertyString(location);

				if (name != null && name.length() > 0)
					registeredSites.remove(name);
				if (alias != null && alias.length() > 0)
					registeredSites.remove(alias);
			}

			if (siteCache != null)
			{
				synchronized (siteCache)
				{
					if (name != null && name.length() > 0)
					{
						siteCache.remove(name);
						// The count goes down once per site. The alias entry in the cache is not
						// counted.
						iCachedSites -= 1;
					}
					if (alias != null && alias.length() > 0)
						siteCache.remove(alias);
				}
			}

			// When the directory cannot be deleted, the site is registered again under its name,
			// alias and location. The file is saved only after a successful delete.
			if (!deleteFile(location))
			{
				this.addSearchSite(name, alias, location);
				return false;
			}

			saveProperties();

			return true;
		}
		catch (Throwable exc)  {  }
		return false;
	}

	/**
	 * This also stops the manager threads, in case cleanUp was never called explicitly.
	 */
	protected void finalize()
	{
		cleanUp(true);
	}

	/**
	 * The "GlobalSearchSite" is the base search site; relative search site locations are resolved against its path.
	 * <p>
	 * Returns the SearchSite object that represents the GlobalSearchSite specified within the SiteList.
	 */
	public SearchSite getGlobalSearchSite()
	{
		return globalSearchSite;
	}

	/**
	 * Wrapper utility to count how many sites are registered in the site list.
	 * <p>
	 * Returns the total number of sites registered in the site list (aliases are not counted).
	 */
	public synchronized int getNumberOfRegisteredSites()
	{
		int iSites = 0;

		if (registeredSites != null)
		{
			String thisLocation = null;
			for (Enumeration en = registeredSites.elements();  en.hasMoreElements(); )
			{
				thisLocation = (String)en.nextElement();

				// if this is a registered site and not an alias, count it as a "registered site"
				if (thisLocation != null && thisLocation.length() > 0 && !thisLocation.startsWith(SITE_ALIAS_MARKER))
					iSites += 1;
			}
			return iSites;
		}
		return iSites;
	}

	/**
	 * Anticipates an ideal Hashtable size for a given data size.
	 * 
	 * @param approxDataSize the approx. size of data that will be added
	 */
	private int getOptimalHashtableSize (int approxDataSize)
	{
		int thisSize = (int)((double)approxDataSize / 0.75);	// ideally keep 75% full

		int optimalSize = 11;
		if (thisSize <= 11)
			optimalSize = 11;
		else if (thisSize <= 17)
			optimalSize = 17;
		else if (thisSize <= 37)
			optimalSize = 37;
		else if (thisSize <= 67)
			optimalSize = 67;
		else if (thisSize <= 131)
			optimalSize = 131;
		else if (thisSize <= 257)
			optimalSize = 257;
		else if (thisSize <= 521)
			optimalSize = 521;
		else if (thisSize <= 1031)
			optimalSize = 1031;
		else if (thisSize <= 2053)
			optimalSize = 2053;
		else if (thisSize <= 4099)
			optimalSize = 4099;
		else
			optimalSize = 8209;

		return optimalSize;
	}

	public String[] getProperties()
	{
		return CONTAINS_Props;
	}

	public String getProperty(String key)
	{
		if (key == null || key.length() < 1)
			return null;

		// The lookup is case-insensitive, like setProperty. Intervals are reported in seconds,
		// while they are kept in milliseconds.
		int hashCode = key.toLowerCase(Locale.ENGLISH).hashCode();
		if (hashCode == HASH_numSites)
		{
			return Integer.toString(numRegisteredSites);
		}
		else if (hashCode == HASH_maxCachedSites)
		{
			return Integer.toString(maxCachedSites);
		}
		else if (hashCode == HASH_GlobalSite)
		{
			// When no global site is loaded, an empty string is returned.
			return (globalSearchSite != null) ? globalSearchSite.getSitePath() : "";
		}
		else if (hashCode == HASH_SiteCache_UpdateInterval)
		{
			return Integer.toString((int)(this.siteCacheUpdateInterval / 1000));
		}
		else if (hashCode == HASH_SiteCache_DynamicUpdates)
		{
			return (this.siteCacheDynamicUpdates == true) ? "true" : "false";
		}
		else if (hashCode == HASH_TemplateCache_UpdateInterval)
		{
			return Integer.toString((int)(this.templateCacheUpdateInterval / 1000));
		}
		else if (hashCode == HASH_TemplateCache_DynamicUpdates)
		{
			return (this.templateCacheDynamicUpdates == true) ? "true" : "false";
		}

		return null;
	}

	/**
	 * Wrapper utility to extract all of the search sites registered in the site list.
	 * <p>
	 * Returns a Hashtable keyed by the lowercase search site name (or alias), whose values are the
	 * site location strings (an alias entry holds the alias marker followed by the site name).
	 */
	public synchronized Hashtable getRegisteredSearchSites()
	{
		return registeredSites;
	}

	/**
	 * Utility to extract the SearchSite object that corresponds to the specified <code>name</code> from the SiteList.
	 * <p>
	 * Note: this method asks for the site name (or alias), not the path name.
	 * Further, unlike other methods in this object, this method also caches any SearchSites obtained from the
	 * SiteList.
	 * <p>
	 * Returns a SearchSite object associated with the <code>name</code>
	 * 
	 * @param name the name of the search site to be associated with the returned SearchSite object
	 */
	public SearchSite getSearchSite(String name)
	{
		if (name == null || name.length() < 1)
			return null;

		name = name.toLowerCase();

		// handle the special case of global search site
		if (name.equalsIgnoreCase(GLOBAL_SEARCHSITE_NAME))
			return getGlobalSearchSite();

		SearchSite thisSite = null;

		// pull SearchSite object from cache
		if (siteCache != null)
			thisSite = (SearchSite)siteCache.get(name);

		// if necessary (ie, if search site did not exist in cache), create the object and add to the SiteList's cache
		if (thisSite == null && registeredSites != null)
		{
			// synchronize only when not found in the cache, then look it up again inside the lock
			synchronized (SYNC_OBJECT)
			{
				thisSite = (SearchSite)siteCache.get(name);

				if (thisSite == null)
				{
					String location = (String)registeredSites.get(name);
					if (location != null && location.length() > 0)
					{
						String siteAlias = null;
						// When the name is an alias, it is redirected to the real site's entry.
						// The SearchSite is then cached under both the site name and the alias.
						if (location.startsWith(SITE_ALIAS_MARKER))
						{
							name = location.substring(SITE_ALIAS_MARKER.length());
							location = (String)registeredSites.get(name);
						}
						siteAlias = getSiteAliasFromPropertyString(location);	// this string should already be in all lowercase
						location = getSiteLocationFromPropertyString(location);
						if (location != null)
						{
							// A new SearchSite is created only for a registered name whose entry
							// has a location.
							thisSite = new SearchSite(name, siteAlias, location, this);
							addSiteToCache(thisSite);
						}
					}
				}
			}
		}
		return thisSite;
	}

	/**
	 * This returns the lowercase text after the alias marker, or null when there is no marker. For
	 * "sites/a@Alias:b" it returns "b".
	 */
	public static String getSiteAliasFromPropertyString(String pString)
	{
		String alias = null;

		if (pString == null || pString.length() < 1)
			return alias;

		int j = pString.indexOf(SITE_ALIAS_MARKER);
		if (j > -1)
			alias = (pString.substring(j + SITE_ALIAS_MARKER.length())).toLowerCase();

		return alias;
	}

	/**
	 * This returns the text before the alias marker, or the whole string when there is no marker.
	 * For "sites/a@Alias:b" it returns "sites/a".
	 */
	public static String getSiteLocationFromPropertyString(String pString)
	{
		String location = null;

		if (pString == null || pString.length() < 1)
			return location;

		int j = pString.indexOf(SITE_ALIAS_MARKER);
		if (j > -1)
			location = pString.substring(0, j);
		else
			location = pString;

		return location;
	}

	protected synchronized void initializeVars()
	{
		maxCachedSites = 10;

		// The defaults match the field initialisers. The caches and the site table are released,
		// so that the next load builds them again.
		numRegisteredSites = 10;

		if (siteCache != null)
			siteCache.clear();
		siteCache = null;

		siteCacheUpdateInterval					= SiteList.SITECACHE_UpdateInterval_Default;
		siteCacheDynamicUpdates					= false;

		maxCachedTemplates						= maxCachedSites * 5;
		templateCacheUpdateInterval				= SiteList.TEMPLATECACHE_UpdateInterval_Default;
		templateCacheDynamicUpdates				= false;
		if (parsedTemplateList != null)
			parsedTemplateList.clear();
		parsedTemplateList						= null;

		globalSearchSite						= null;
		numRegisteredSites						= 10;

		if (registeredSites != null)
			registeredSites.clear();
		registeredSites							= null;
	}

	protected boolean isAllDefaults()
	{
		return true;
	}

	/**
	 * Loads current contents of persistent properties file into this in-memory Properties object.
	 * <p>
	 * If search sites are already registered, a new SiteList is loaded from the file, the in-memory
	 * properties of the cached search sites are cloned into it, and its contents are swapped into this object.
	 * <p>
	 * Throws a FileNotFoundException if no global search site was loaded, and a NullPointerException
	 * if the caches could not be created.
	 */
	public synchronized Properties loadProperties ()
		throws NullPointerException, FileNotFoundException
	{
		// check if we validate the properties from the current in-memory members
		if (registeredSites != null)
		{
			// newSiteList is for temporary use
			SiteList newSiteList = null;

			// try to create new instance of SiteList
			boolean bExcp = false;
			try
			{
				// Passing false here keeps the temporary SiteList from starting its own manager
				// threads.
				newSiteList = new SiteList(getPropertiesFullName(), false);
			}
			catch (Throwable thrown)  {  bExcp = true;  }
			if (bExcp || newSiteList == null)
			{
				Object params[] = {	(MODULE_NAME + ".loadProperties"),
									new Date(),
									propertiesFile
								};
				String msg = I18N_ServerConsoleMessages.i18n.getString("1100", params, null);
				ErrorConsoleMessages.writeMessage(msg);
				return this;
			}

			// clone the in-memory site cache objects into the new instance
			cloneProperties(this.globalSearchSite, newSiteList.globalSearchSite, null);
			// Cloned sites are pointed back at this object, because the temporary list is thrown
			// away after the swap.
			newSiteList.globalSearchSite.siteList = this;

			if (this.siteCache != null)
			{
				String thisKey = null;
				SearchSite thisSite = null;
				SearchSite newSearchSite = null;
				for (Enumeration en = this.siteCache.keys();  en.hasMoreElements(); )
				{
					thisKey = (String)en.nextElement();
					// Only sites that are still registered in the reloaded file carry over. The
					// key has to equal the site name, so that each site is cloned once and not
					// again through its alias.
					if (thisKey != null && newSiteList.searchSiteExists(thisKey))
					{
						thisSite = (SearchSite)this.siteCache.get(thisKey);
						if (thisSite != null && thisKey.equalsIgnoreCase(thisSite.getSiteName()))
						{
							newSearchSite = newSiteList.getSearchSite(thisKey);
							cloneProperties(thisSite, newSearchSite, newSiteList.globalSearchSite);
							newSearchSite.siteList = this;
						}
					}
				}
			}

			// now swap out the new properties object into this object

			Hashtable sitesCache = null;
			SearchSite globalSearchSite = null;

			synchronized (siteCache)
			{
				// we can't simply swap out ALL of the components of this object that make up properties
				//  because it is important to maintain a valid reference to this object

				// first, update all the info that could have changed with the recently saved properties
				propertiesFile				= newSiteList.propertiesFile;
				lastModified				= newSiteList.lastModified;

				// now, swap the data around

				// MUST do these prior to setting this object's reference to newSiteList, and the newSiteList's pointer to siteCache
				sitesCache					= this.siteCache;
				globalSearchSite			= this.globalSearchSite;

				this.globalSearchSite		= newSiteList.globalSearchSite;
				registeredSites				= newSiteList.registeredSites;
				
				numRegisteredSites			= newSiteList.numRegisteredSites;
				// general properties
				maxCachedSites				= newSiteList.maxCachedSites;

				this.siteCache				= newSiteList.siteCache;
				iCachedSites				= newSiteList.iCachedSites;
				// siteCache (depends on SearchSite properties files)
				try
				{
					// NOTE: setting the interval BEFORE setting dynamic updates
					this.setSiteCacheUpdateInterval((int)(newSiteList.siteCacheUpdateInterval / 1000));
					this.setSiteCacheDynamicUpdates(newSiteList.siteCacheDynamicUpdates);
				}
				catch (Throwable e)  {  }

				// templateCache (is "global" to all cached search sites)
				maxCachedTemplates			= newSiteList.maxCachedTemplates;
				// NOTE: setting the interval BEFORE setting dynamic updates
				try
				{
					this.setTemplateCacheUpdateInterval((int)(newSiteList.templateCacheUpdateInterval / 1000));
					this.setTemplateCacheDynamicUpdates(newSiteList.templateCacheDynamicUpdates);
				}
				catch (Throwable e)  {  }
			}

			// now, clean up the old cached objects through the new object
			newSiteList.globalSearchSite		= globalSearchSite;
			newSiteList.siteCache				= sitesCache;
			// Passing false leaves the manager threads running, because they now belong to this
			// object.
			newSiteList.cleanUp(false);	// don't stop the cache managers
			newSiteList							= null;
		}
		else
		{
			// first, initialize all of this objects internal properties, just in case they are not set next
			initializeVars();

			// now, load the properties file and distribute those values to this classes members
			super.loadProperties();
	
			// perform a little post-processing to finish cache initialization
			if (globalSearchSite == null)
				throw new FileNotFoundException("GlobalSearchSite :  " + ((globalSearchSite == null) ? "null" : (new StringBuffer(String.valueOf(globalSearchSite.getSitePath()))).append(globalSearchSite.getSiteName()).toString()));
	
			// The cache is sized by the smaller of the registered count and the cache limit. The
			// template cache gets five slots per site.
			if (numRegisteredSites < maxCachedSites)
			{
				siteCache = new Hashtable(getOptimalHashtableSize(numRegisteredSites));
				if (bCreateCacheManagers)
					parsedTemplateList = new TemplateParserList(getOptimalHashtableSize(numRegisteredSites * 5));
			}
			else
			{
				siteCache = new Hashtable(getOptimalHashtableSize(maxCachedSites));
				if (bCreateCacheManagers)
					parsedTemplateList = new TemplateParserList(getOptimalHashtableSize(maxCachedSites * 5));
			}
		}

		// Reached on both paths. When no cache exists, or cache managers are wanted but the
		// template list is missing, the load fails with a NullPointerException.
		if (siteCache == null || (parsedTemplateList == null && bCreateCacheManagers))
		{
			Object params[] = {	"SiteList",
								new Date(),
								"SiteList caches",
								(new NullPointerException()).getLocalizedMessage()
							};
			String msg = I18N_ServerConsoleMessages.i18n.getString("1060", params, null);
			ErrorConsoleMessages.writeMessage(msg);
			throw new NullPointerException();
		}
		return this;
	}

	/**
	 * Eviction happens only once the count of cached sites, with aliases not counted, is above
	 * maxCachedSites. For example, 12 cached sites with a maximum of 10 removes the 2 least
	 * recently accessed.
	 */
	protected void purgeCache ()
	{
		if (iCachedSites > maxCachedSites)
		{
			// sort the list of cached sites by last accessed time
			long[] accessTimes = new long[iCachedSites];
			Object[] cachedSites = new Object[accessTimes.length];

			int i = 0;
			String thisKey = null;
			SearchSite thisSite = null;
			for (Enumeration en = siteCache.keys();  en.hasMoreElements(); )
			{
				thisKey = (String)en.nextElement();
				if (thisKey != null)
				{
					thisSite = (SearchSite)siteCache.get(thisKey);
					// Only entries keyed by the site name are collected, so that a site is not
					// listed a second time under its alias.
					if (thisSite != null && thisKey.equalsIgnoreCase(thisSite.getSiteName()) && i < accessTimes.length)
					{
						accessTimes[i] = thisSite.getLastAccessedMillis();
						cachedSites[i++] = thisSite;
					}
				}
			}
			// Sorting is ascending by last-access time, so the oldest sites come first and are the
			// ones removed below.
			quickSort(accessTimes, cachedSites, 0, accessTimes.length - 1);

			// now, remove the oldest SearchSites from the cache
			int oldSitesLength = accessTimes.length - maxCachedSites;

			// do the synchronization around the loop instead of inside
			synchronized (siteCache)
			{
				for (i = 0;  i < oldSitesLength;  i++)
				{
					thisSite = (SearchSite)cachedSites[i];
					if (thisSite.siteName != null)
					{
						siteCache.remove(thisSite.siteName);
						iCachedSites -= 1;	// decrement the number of cached sites this siteList object is responsible for
					}
					// The alias entry is removed as well, so that no stale reference to the
					// cleaned-up site stays behind.
					if (thisSite.siteAlias != null)
						siteCache.remove(thisSite.siteAlias);

					thisSite.cleanUp();
				}
			}
		}
	}

	/**
	 * The quickSort algorithm receives a table of long values and sorts them 
	 * into ascending order.
	 * @param keys the values to sort
	 * @param objects may be null; moved along with their keys
	 * @param lowIndex the lowest index of interest
	 * @param highIndex the highest index of interest
	 */
	private static void quickSort(long[] keys, Object[] objects, int lowIndex,
		int highIndex)
	{
		int lo = lowIndex;
		int hi = highIndex;
		long mid = keys[(lowIndex + highIndex) / 2];

		do
		{
			while (lo < highIndex && mid > keys[lo])
				lo += 1;

			while (hi > lowIndex && mid < keys[hi])
				hi -= 1;

			if (lo < hi)
			{
				long T = keys[lo];
				
				keys[lo] = keys[hi];
				keys[hi] = T;

				if (objects != null)
				{
					Object T2 = objects[lo];

					objects[lo] = objects[hi];
					objects[hi] = T2;
				}
			}

			if (lo <= hi)
			{
				lo += 1;
				hi -= 1;
			}
		}
		while (lo <= hi);

		if (lowIndex < hi)
			quickSort(keys, objects, lowIndex, hi);

		if (lo < highIndex)
			quickSort(keys, objects, lo, highIndex);
	}

	/**
	 * The name is lowercased to match the stored keys. An alias counts as existing.
	 */
	public boolean searchSiteExists(String name)
	{
		if (name == null || name.length() < 1)
			return false;

		String location = (String)registeredSites.get(name.toLowerCase());
		return (location != null);
	}

	public boolean setProperty(String key, String data)
	{
		if (key == null || key.length() < 1 || data == null)
			return false;

		key = key.toLowerCase();

		// The key has already been lowercased, so its hash can be compared directly with the HASH_
		// constants.
		int hashCode = key.hashCode();
		SearchSite newSite = null;
		File loc_file = null;
		if (hashCode == HASH_numSites)
		{
			// A negative count falls back to 10. The value is only used to size the site table,
			// and a value that does not parse throws out of this method.
			numRegisteredSites = Integer.parseInt(data);
			if (numRegisteredSites < 0)
				numRegisteredSites = 10;
		}
		else if (hashCode == HASH_maxCachedSites)
		{
			maxCachedSites = Integer.parseInt(data);
		}
		else if (hashCode == HASH_GlobalSite)
		{
			// The global site has to be set before any relative site entry is read. addSearchSite
			// resolves bare names against the global site's path, which is why store() writes the
			// management properties first.
			String path = null;
			String siteAlias = getSiteAliasFromPropertyString(data);
			data = getSiteLocationFromPropertyString(data);

			// a relative location is taken from the folder of this file, as the shipped file names it
			loc_file = new File(data);
			if (!loc_file.isAbsolute())
				loc_file = new File(getPropertiesPath(), data).toPath().normalize().toFile();
			if (loc_file != null)
				path = loc_file.getAbsolutePath();
			if (!loc_file.exists())
				loc_file.mkdirs();

			newSite = new SearchSite(GLOBAL_SEARCHSITE_NAME, siteAlias, path, this);
			if (newSite == null)
				return false;

			globalSearchSite = newSite;
		}
		else if (hashCode == HASH_SiteCache_UpdateInterval)
		{
			try
			{
				setSiteCacheUpdateInterval(Integer.parseInt(data));
			}
			catch (Throwable thrown)
			{
				// this property is not set
			}
		}
		else if (hashCode == HASH_SiteCache_DynamicUpdates)
		{
			try
			{
				setSiteCacheDynamicUpdates(Boolean.valueOf(data).booleanValue());
			}
			catch (Throwable thrown)
			{
				// this property is not set
			}
		}
		else if (hashCode == HASH_TemplateCache_UpdateInterval)
		{
			try
			{
				setTemplateCacheUpdateInterval(Integer.parseInt(data));
			}
			catch (Throwable thrown)
			{
				// this property is not set
			}
		}
		else if (hashCode == HASH_TemplateCache_DynamicUpdates)
		{
			try
			{
				setTemplateCacheDynamicUpdates(Boolean.valueOf(data).booleanValue());
			}
			catch (Throwable thrown)
			{
				// this property is not set
			}
		}
		else
		{
			// Any key that is not a management property is taken as a site registration. For each
			// such line the file's key is the site name, and the value is the location with an
			// optional alias suffix.
			if (registeredSites == null)
				registeredSites = new Hashtable(getOptimalHashtableSize(numRegisteredSites));

			return addSearchSite(key, getSiteAliasFromPropertyString(data), getSiteLocationFromPropertyString(data));
		}
		return true;
	}

	/**
	 * Turns dynamic updates of the site cache on or off.
	 *
	 * @param useSiteCacheManager whether a site cache manager should update the cached sites
	 */
	protected void setSiteCacheDynamicUpdates(boolean useSiteCacheManager)
	{
		this.siteCacheDynamicUpdates = useSiteCacheManager;

		// if we are using a site cache manager, make sure we are ready for dynamic updates
		if (this.siteCacheDynamicUpdates)
		{
			if (bCreateCacheManagers && siteCacheManager == null)
				siteCacheManager = new SiteCacheManager(this, siteCacheUpdateInterval);
		}
		else if (siteCacheManager != null)
		{
			siteCacheManager.cancel ();
			siteCacheManager = null;
		}
	}

	/**
	 * Sets the interval between site cache updates.
	 *
	 * @param seconds the interval in seconds (ignored unless positive)
	 */
	protected void setSiteCacheUpdateInterval(int seconds)
	{
		// if we are using a site cache manager, make sure to set the new interval
		if (seconds > 0)
		{
			this.siteCacheUpdateInterval = seconds * 1000;	// this is in milliseconds

			if (siteCacheManager != null)
			{
				siteCacheManager.setDelay(siteCacheUpdateInterval);
				siteCacheManager.interrupt();
			}
		}
	}

	/**
	 * Turns dynamic updates of the template cache (used by all the sites' property templates) on or off.
	 *
	 * @param useTemplateCacheManager whether a template cache manager should update the cached templates
	 */
	protected void setTemplateCacheDynamicUpdates (boolean useTemplateCacheManager)
	{
		this.templateCacheDynamicUpdates = useTemplateCacheManager;

		// if we are using a template cache manager, make sure we are ready for dynamic updates
		if (this.templateCacheDynamicUpdates)
		{
			if (bCreateCacheManagers && templateCacheManager == null)
				templateCacheManager = new TemplateCacheManager(this, templateCacheUpdateInterval);
		}
		else if (templateCacheManager != null)
		{
			templateCacheManager.cancel ();
			templateCacheManager = null;
		}
	}

	/**
	 * Sets the interval between template cache updates.
	 *
	 * @param seconds the interval in seconds (ignored unless positive)
	 */
	protected void setTemplateCacheUpdateInterval(int seconds)
	{
		// if we are using a template cache manager, make sure to set the new interval
		if (seconds > 0)
		{
			this.templateCacheUpdateInterval = seconds * 1000;	// this is in milliseconds

			if (templateCacheManager != null)
			{
				templateCacheManager.setDelay(templateCacheUpdateInterval);
				templateCacheManager.interrupt();
			}
		}
	}

	//================================================================
	//  internal methods
	//================================================================
	/**
	 * This saves the SiteList properties file to a persistent store.
	 *
	 * @param bw the Writer to use to write the property values
	 */
	protected void store(BufferedWriter bw)
		throws IOException
	{
		//save header
		bw.write(HEADER);

		// The management properties have to come first. Site entries with relative paths depend on
		// the global site being set, and the site table is sized from NumSites.
		bw.write("# SiteList management properties (these properties must appear before the actual list of search sites)");
		bw.newLine();
		// The count is the size of the whole site table, so alias entries are counted too.
		saveProperty(bw, STRING_numSites, Integer.toString((registeredSites != null) ? registeredSites.size() : 0), PROPSAlignmentColumn);

		saveProperty(bw, STRING_maxCachedSites, Integer.toString(maxCachedSites), PROPSAlignmentColumn);

		saveProperty(bw, STRING_GlobalSite, (globalSearchSite != null) ? globalSearchSite.getSitePath() : "", PROPSAlignmentColumn);

		// write out the cache monitoring properties
		bw.newLine();
		bw.write("# Cache monitoring properties");
		bw.newLine();
		saveProperty(bw, STRING_SiteCache_UpdateInterval, Integer.toString((int)(siteCacheUpdateInterval / 1000)), PROPSAlignmentColumn);
		saveProperty(bw, STRING_SiteCache_DynamicUpdates, (siteCacheDynamicUpdates == true) ? "true" : "false", PROPSAlignmentColumn);

		saveProperty(bw, STRING_TemplateCache_UpdateInterval, Integer.toString((int)(templateCacheUpdateInterval / 1000)), PROPSAlignmentColumn);
		saveProperty(bw, STRING_TemplateCache_DynamicUpdates, (templateCacheDynamicUpdates == true) ? "true" : "false", PROPSAlignmentColumn);

		if (registeredSites != null && !registeredSites.isEmpty())
		{
			bw.newLine();
			bw.newLine();

			bw.write("# LIST OF SEARCH SITES");
			bw.newLine();

			String location = null;
			String sAlias = null;
			for (Enumeration en = registeredSites.keys();  en.hasMoreElements(); )
			{
				String sName = (String)en.nextElement();
				location = (String)registeredSites.get(sName);
				// Alias entries are not written. Each alias is saved as the suffix on its site's
				// line.
				if (!location.startsWith(SITE_ALIAS_MARKER))
				{
					sAlias = getSiteAliasFromPropertyString(location);
					location = getSiteLocationFromPropertyString(location);
					location = AdmUtil.getDeBracketedString(location);
					saveProperty(bw, sName, new StringBuffer(String.valueOf(location)).append((sAlias != null && sAlias.length() > 0) ? (new StringBuffer(String.valueOf(SITE_ALIAS_MARKER))).append(sAlias).toString() : "").toString(), SITESAlignmentColumn);
				}
			}
		}
	}

	/**
	 * The order matters here. First the site list is reloaded from disk, then stale sites are
	 * evicted, and only then are the remaining sites refreshed. Read errors leave the current
	 * in-memory list in use.
	 */
	protected void updateSiteCache ()
	{
		try
		{
			update();	// update the SiteList properties (in case it was modified)
		}
		catch (FileNotFoundException e)  {  }
		catch (IOException e)  {  }
		if (siteCache != null)
		{
			purgeCache();

			globalSearchSite.update();
	
			// now, update all the cached search sites
			updateSiteCacheProperties();
		}
	}

	protected void updateSiteCacheProperties()
	{
		// update each cached search site
		for (Enumeration en = siteCache.elements();  en.hasMoreElements(); )
			((SearchSite)en.nextElement()).update();
	}

	protected void updateTemplateCache()
	{
		if (parsedTemplateList != null)
			parsedTemplateList.updateTemplates();
	}

}
