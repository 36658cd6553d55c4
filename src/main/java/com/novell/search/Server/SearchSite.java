package com.novell.search.Server;

import com.novell.search.Admin.AdmUtil;
import com.novell.search.Admin.Config;

import java.io.File;
import java.io.IOException;

/**
 *  Represents a single searchable site. A site is a logical
 *  grouping of collections.
 */
public class SearchSite
{
    /** module debugging state */
    private static final boolean m_DEBUG = false;

    /** the supported properties files in each search site */
    public static final int PROPERTIES_ARRAY_SIZE = 11; // how many possible properties files - change this when adding new types

    /** collection property file type id */
    public static final int COLLECTION_PROPERTIES = 0;
      /** general property file type id */
    public static final int GENERAL_PROPERTIES = 1;
      /** security property file type id */
    public static final int SECURITY_PROPERTIES = 2;
      /** admin property file type id */
    public static final int ADMIN_PROPERTIES = 3;
    /** search property file type id */
    public static final int SEARCH_PROPERTIES = 4;
      /** print property file type id */
    public static final int PRINT_PROPERTIES = 5;
      /** tree property file type id */
    public static final int TREE_PROPERTIES = 6;
      /** highlight property file type id */
    public static final int HIGHLIGHT_PROPERTIES = 7;
      /** redirect property file type id */
    public static final int REDIRECTION_PROPERTIES = 8;
      /** stopwords property file type id */
    public static final int STOPWORDS_PROPERTIES = 9;
    /** module id string */
    public static final String MODULE_NAME = "SearchSite";

    /** default searchable site name */
    public static final String DEFAULT_SITE_NAME = MODULE_NAME;

    /** default site alias (no alias by default) */
    public static final String DEFAULT_SITE_ALIAS = null;

    /** default searchable site path */
    public static final String DEFAULT_SITE_PATH = new StringBuffer(File.separator).append("NSearch").append(File.separator).toString();

    /** synchronization filler object */
    private Object SYNC_OBJECT = new Object();

    /** reference to the SiteList that created this site */
    protected SiteList siteList = null; // ** must be set when created by a SiteList **

    /** searchable site name, lower cased */
    protected String siteName = DEFAULT_SITE_NAME;

    /** site alias, lower cased, null if no alias */
    protected String siteAlias = DEFAULT_SITE_ALIAS;

    /** site path - where properties and index files are stored */
    protected String sitePath = DEFAULT_SITE_PATH;

    /** site path including bracket path characters */
    protected String bracketedSitePath = sitePath;

    /** the list of properties files associated with this site */
    private Object[] propertiesList = new Object[PROPERTIES_ARRAY_SIZE];

    /** last time this site was accessed, in milliseconds */
    protected long lastAccessedMillis = 0;

    /** the WriteConsoleMessages instance used for errors to the site log file */
    protected WriteConsoleMessages errorWriter = null;
    /** the WriteConsoleMessages instance used for debug to the site log file */
    protected WriteConsoleMessages debugWriter = null;

    /**
     * Constructor
     * 
     */
    protected SearchSite()
    {
        this(DEFAULT_SITE_NAME, DEFAULT_SITE_ALIAS, DEFAULT_SITE_PATH, null);
    }

    /**
     * Constructor
     * 
     * @param siteName site name
     * @param sitePath the path to the site
     */
    protected SearchSite(String siteName, String sitePath)
    {
        this(siteName, null, sitePath, null);
    }

    /**
     * Constructor
     * 
     * @param siteName site name
     * @param siteAlias site alias
     * @param sitePath the path to the site
     */
    protected SearchSite(String siteName, String siteAlias, String sitePath)
    {
        this(siteName, siteAlias, sitePath, null);
    }

    /**
     * Constructor
     * 
     * @param name site name
     * @param alias site alias
     * @param sitePath path to site
     * @param siteList SiteList instance containing this site
     */
    public SearchSite(String name, String alias, String sitePath, SiteList siteList)
    {
        // The path must be set first because the error log file name is built from getSitePath().
        // A path that is null, empty or not an existing directory leaves DEFAULT_SITE_PATH in
        // place.
        setSitePath(sitePath);

        // create the error log file
        this.errorWriter = new WriteConsoleMessages("file", new StringBuffer(getSitePath()).append("Errors.log").toString(), true, WriteConsoleMessages.DEFAULT_MAX_SIZE);
        if (this.errorWriter == null)
            ErrorConsoleMessages.writeMessage(new StringBuffer("Unable to create error log for SearchSite: ").append(getSiteName()).toString());

        setSiteList(siteList);
        setSiteName(name);
        setSiteAlias(alias);
    }

    /**
     * Called by finalize
     * 
     */
    protected boolean cleanUp()
    {
        if (this.propertiesList != null)
        {
            try
            {
                boolean isCleanedUp = true;
                // Every non-null slot is emptied even when its own cleanUp reports failure. The
                // result is false if any one of them failed.
                for (int i = 0; i < PROPERTIES_ARRAY_SIZE; i++)
                {
                    if (this.propertiesList[i] != null)
                    {
                        if (((Properties)this.propertiesList[i]).cleanUp() == false)
                            isCleanedUp = false;
                        this.propertiesList[i] = null;
                    }
                }
                return isCleanedUp;
            }
            catch (Throwable t)
            {
                return false;
            }
        }
        else
            return true;
    }

    /**
     * Called by GC
     * 
     */
    protected void finalize()
    {
        // Runs the same cleanUp when the collector finalizes this site. The result is ignored.
        cleanUp();
    }

    /**
     * Returns the bracketedSitePath
     * 
     * @returns String
     */
    protected String getBracketedSitePath()
    {
        return bracketedSitePath;
    }

    /**
     * Returns this sites' most recent Config object
     * 
     * @returns Config
     */
    public Config getConfig()
    {
        // May trigger loading of the collection properties. Returns null if that load failed.
        CollectionProperties cp = (CollectionProperties)getProperties(SearchSite.COLLECTION_PROPERTIES);
        return (cp == null) ? null : cp.getConfig();
    }

    /**
     * Returns the required config filename, without a path
     * 
     * @return the config filename
     */
    public String getConfigFilename()
    {
        // Like getConfig, this may load the collection properties and returns null if they cannot
        // be loaded.
        CollectionProperties cp = (CollectionProperties)getProperties(SearchSite.COLLECTION_PROPERTIES);
        return (cp == null) ? null : cp.getConfigFilename();
    }

    /**
     * Returns the debugWriter
     * 
     * @returns WriteConsoleMessages
     */
    public WriteConsoleMessages getDebugLogWriter()
    {
        return this.debugWriter;
    }

    /**
     * Returns the errorWriter
     * 
     * @returns WriteConsoleMessages
     */
    public WriteConsoleMessages getErrorLogWriter()
    {
        return this.errorWriter;
    }

    /**
     * Returns the last time this site was accessed
     * 
     * @returns long - the last time this site was accessed, in milliseconds.
     *          This value may not be accurate is the site hasn't ever been accessed.
     */
    public long getLastAccessedMillis()
    {
        return this.lastAccessedMillis;
    }

    /**
     * Returns the requested properties object, loading it if necessary.
     * <p>
     * To add another properties file type:
     *   - add a new PROPERTIES_NAME variable
     *   - create a constant that will be used to access it
     *   - add a case statement below
     *   - add a load method in the Properties developer that does all the work
     * 
     * @param propertyID - the properties identifier - one of the fields of the format CLASS_PROPERTIES
     *        (example: COLLECTION_PROPERTIES, GENERAL_PROPERTIES, ADMIN_PROPERTIES, SEARCH_PROPERTIES,
     *        PRINT_PROPERTIES).
     * 
     * @returns the Properties object associated with the id (example: CollectionProperties,
     *          GeneralProperties, etc). This instance may also be cast into a Properties
     *          instance to gain access to some generic Properties calls.
     */
    public Object getProperties(int propertyID)
    {
        // Every call counts as an access, including calls with an out-of-range id.
        this.lastAccessedMillis = System.currentTimeMillis();

        Object object = null;
        // Valid ids run from 0 to PROPERTIES_ARRAY_SIZE - 1, that is 0..10. Any other id returns
        // null without taking the lock.
        if ((propertyID > -1) && (propertyID < this.propertiesList.length))
        {
            object = this.propertiesList[propertyID];
            if (object == null)
            {
                // load the properties, synchronizing on this object
                synchronized (this.SYNC_OBJECT)
                {
                    // The slot is read again under SYNC_OBJECT so that when two threads both saw
                    // null, only the first calls loadProperties and the second picks up its
                    // result. A null result is never cached, so ids whose loader yields null are
                    // retried on every call.
                    object = this.propertiesList[propertyID];
                    if (object == null)
                    {
                        try
                        {
                            object = loadProperties(propertyID);
                            this.propertiesList[propertyID] = object;
                        }
                        catch (Throwable t)
                        {
                            String msg = new StringBuffer("Error accessing properties file: ").append(this.getPropertiesFilename(propertyID)).toString();
                            if (this.errorWriter != null)
                                this.errorWriter.writeMessage(msg);
                            ErrorConsoleMessages.writeMessage(new StringBuffer(this.getSiteName()).append(": ").append(msg).toString());
                        }
                    }
                }
            }
        }

        return object;
    }

    /**
     * Returns the file name for the appropriate properties file
     * 
     * @returns String containing the name of the properties file, without a path specifier.
     */
    protected String getPropertiesFilename(int propertyID)
    {
        switch (propertyID)
        {
            case COLLECTION_PROPERTIES: return "Collection.properties";
            case GENERAL_PROPERTIES: return "General.properties";
            case ADMIN_PROPERTIES: return "not yet coded";
            case SECURITY_PROPERTIES: return "Security.properties";
            case SEARCH_PROPERTIES: return "Search.properties";
            case PRINT_PROPERTIES: return "Print.properties";
            case TREE_PROPERTIES: return "not yet coded";
            case HIGHLIGHT_PROPERTIES: return "not yet coded";
            case REDIRECTION_PROPERTIES: return "Redirect.properties";
            default: return null;
        }
    }

    /**
     * Returns the siteAlias
     * 
     * @returns String
     */
    public String getSiteAlias()
    {
        return this.siteAlias;
    }

    /**
     * Returns the site name
     * 
     * @returns String
     */
    public String getSiteName()
    {
        return this.siteName;
    }

    /**
     * Returns the site path
     * 
     * @returns String
     */
    public String getSitePath()
    {
        return this.sitePath;
    }

    /**
     * Returns true if the specified properties file has been loaded, or false
     * if it hasn't or it isn't valid.
     * 
     * @param propertyID - the properties identifier - one of the fields of the format CLASS_PROPERTIES
     *        (example: COLLECTION_PROPERTIES, PRINT_PROPERTIES).
     * 
     * @returns boolean
     */
    public boolean isCachedProperties(int propertyID)
    {
        // Only reports whether a slot is filled. Unlike getProperties, it never loads anything and
        // does not touch lastAccessedMillis.
        if ((propertyID > -1) && (propertyID < this.propertiesList.length))
            return (this.propertiesList[propertyID] != null);
        return false;
    }

    /**
     * Loads the properties file associated with the identifier. If the current
     * site is the global site, we default to the global properties files. If the
     * current site is not the global site, we first look for site-only properties,
     * and if that fails we look for the same properties in the global properties file.
     * 
     * @param propertyID - the properties identifier - one of the fields of the format CLASS_PROPERTIES
     *        (example: COLLECTION_PROPERTIES, GENERAL_PROPERTIES, ADMIN_PROPERTIES, SEARCH_PROPERTIES,
     *        PRINT_PROPERTIES).
     * 
     * @returns The properties object after loading it, or null if it can't be loaded.
     * 
     * @throws NullPointerException if the propertyID is not a valid one
     * @throws IOException if there has been an error reading the file, or if one
     *         of the properties files is not defined.
     */
    protected Object loadProperties(int propertyID) throws NullPointerException, IOException
    {
        Object object = null;
        Properties tmpProps = null;
        switch (propertyID)
        {
            case COLLECTION_PROPERTIES:
                // get the globalSearchSite's properties
                tmpProps = (this.siteList == null || this == this.siteList.globalSearchSite) ? null : ((CollectionProperties)this.siteList.globalSearchSite.getProperties(COLLECTION_PROPERTIES));
                try
                {
                    // With a global instance, this site gets tmpProps.clone(this, tmpProps). If
                    // clone is not supported, a new instance is built with the global one passed
                    // as parent. The same pattern repeats for general, security, search and print.
                    if (tmpProps != null)
                        object = tmpProps.clone(this, tmpProps);
                    else
                        object = new CollectionProperties(this, (CollectionProperties)tmpProps);
                }
                catch (CloneNotSupportedException cnse)
                {
                    object = new CollectionProperties(this, (CollectionProperties)tmpProps);
                }
            break;

            case GENERAL_PROPERTIES:
                // get the globalSearchSite's properties
                tmpProps = (this.siteList == null || this == this.siteList.globalSearchSite) ? null : ((GeneralProperties)this.siteList.globalSearchSite.getProperties(GENERAL_PROPERTIES));
                try
                {
                    if (tmpProps != null)
                        object = tmpProps.clone(this, tmpProps);
                    else
                        object = new GeneralProperties(this, (GeneralProperties)tmpProps);
                }
                catch (CloneNotSupportedException cnse)
                {
                    object = new GeneralProperties(this, (GeneralProperties)tmpProps);
                }
            break;

            case SECURITY_PROPERTIES:
                // get the globalSearchSite's properties
                tmpProps = (this.siteList == null || this == this.siteList.globalSearchSite) ? null : ((SecurityProperties)this.siteList.globalSearchSite.getProperties(SECURITY_PROPERTIES));
                try
                {
                    if (tmpProps != null)
                        object = tmpProps.clone(this, tmpProps);
                    else
                        object = new SecurityProperties(this, (SecurityProperties)tmpProps);
                }
                catch (CloneNotSupportedException cnse)
                {
                    object = new SecurityProperties(this, (SecurityProperties)tmpProps);
                }
            break;

            // Admin, tree and redirection load nothing and return null. So getProperties returns
            // null for them and they never become cached.
            case ADMIN_PROPERTIES:
            break;

            case SEARCH_PROPERTIES:
                // get the globalSearchSite's properties
                tmpProps = (this.siteList == null || this == this.siteList.globalSearchSite) ? null : ((SearchProperties)this.siteList.globalSearchSite.getProperties(SEARCH_PROPERTIES));
                try
                {
                    if (tmpProps != null)
                        object = tmpProps.clone(this, tmpProps);
                    else
                        object = new SearchProperties(this, (SearchProperties)tmpProps);
                }
                catch (CloneNotSupportedException cnse)
                {
                    object = new SearchProperties(this, (SearchProperties)tmpProps);
                }
            break;

            case PRINT_PROPERTIES:
                // get the globalSearchSite's properties
                tmpProps = (this.siteList == null || this == this.siteList.globalSearchSite) ? null : ((PrintProperties)this.siteList.globalSearchSite.getProperties(PRINT_PROPERTIES));
                try
                {
                    if (tmpProps != null)
                        object = tmpProps.clone(this, tmpProps);
                    else
                        object = new PrintProperties(this, (PrintProperties)tmpProps);
                }
                catch (CloneNotSupportedException cnse)
                {
                    object = new PrintProperties(this, (PrintProperties)tmpProps);
                }
            break;

            case TREE_PROPERTIES:
            break;

            case REDIRECTION_PROPERTIES:
            break;

            // Ids 9 (stopwords) and 10 have no loader and also yield null, even though 10 is still
            // a valid index into propertiesList.
            default:
                object = null;
            break;
        }

        return object;
    }

    /**
     * Sets a properties object
     * 
     * @param propertyID - the properties identifier - one of the fields of the format CLASS_PROPERTIES
     *        (example: COLLECTION_PROPERTIES, PRINT_PROPERTIES).
     * @param properties - the Properties instance to store at propertyID index
     */
    protected void setProperties(int propertyID, Properties properties)
    {
        if (properties != null)
        {
            synchronized (this.SYNC_OBJECT)
            {
                // propertyID must lie within 0..PROPERTIES_ARRAY_SIZE - 1, or the array access
                // throws ArrayIndexOutOfBoundsException. Any instance already in the slot is
                // cleaned up before it is replaced. A null properties argument is ignored, so a
                // slot cannot be cleared this way.
                if (this.propertiesList[propertyID] != null)
                    ((Properties)this.propertiesList[propertyID]).cleanUp();
                this.propertiesList[propertyID] = properties;
            }
        }
    }

    /**
     * Sets the siteAlias
     * 
     * @param siteAlias The site alias to set
     */
    protected void setSiteAlias(String siteAlias)
    {
        // The alias is stored as given first, so a null alias stays null and an empty one stays
        // empty. Only a non-empty alias is lower cased.
        this.siteAlias = siteAlias;
        if ((siteAlias != null) && (siteAlias.length() > 0))
            this.siteAlias = siteAlias.toLowerCase();
    }

    /**
     * Sets the siteList that created this site
     * 
     * @param siteList The siteList to set
     */
    protected void setSiteList(SiteList siteList)
    {
        this.siteList = siteList;
    }

    /**
     * Sets the site name, lower cased; null or empty names are ignored
     * 
     * @param siteName The site name to set
     */
    protected void setSiteName(String siteName)
    {
        // A null or empty name keeps the current name. When called from the constructor, that is
        // DEFAULT_SITE_NAME, which is not lower cased.
        if ((siteName != null) && (siteName.length() > 0))
            this.siteName = siteName.toLowerCase();
    }

    /**
     * Sets the sitePath
     * 
     * @param sitePath The sitePath to set
     */
    protected void setSitePath(String sitePath)
    {
        if ((sitePath != null) && (sitePath.length() > 0))
        {
            // Only an existing directory is accepted. Its canonical path is used, or its absolute
            // path if canonicalisation throws. A trailing separator is then added, so "/data/site"
            // becomes "/data/site/" and the error log becomes "/data/site/Errors.log".
            // bracketedSitePath keeps the form returned by AdmUtil.getBracketedPath, while
            // sitePath holds the de-bracketed form of it.
            String newSitePath = AdmUtil.getBracketedPath(sitePath);
            File siteDir = new File(newSitePath);
            if ((siteDir != null) && (siteDir.isDirectory()))
            {
                try { newSitePath = siteDir.getCanonicalPath(); } catch (Exception ex) { newSitePath = siteDir.getAbsolutePath(); }
                if (newSitePath.charAt(newSitePath.length() - 1) != File.separatorChar)
                    newSitePath = new StringBuffer(newSitePath).append(File.separatorChar).toString();
                this.bracketedSitePath = newSitePath;
                this.sitePath = AdmUtil.getDeBracketedString(this.bracketedSitePath);
            }
        }
    }

    /**
     * Update all the cached properties, where necessary.
     */
    public void update()
    {
        for (int i = 0; i < this.propertiesList.length; i++)
        {
            // A file that fails to update is logged to the site error log, and the loop goes on
            // with the remaining slots.
            if ((this.propertiesList[i] != null) && (this.propertiesList[i] instanceof Properties))
            {
                try
                {
                    ((Properties)this.propertiesList[i]).update();
                }
                catch (Throwable t)
                {
                    if (this.errorWriter != null)
                        this.errorWriter.writeMessage(new StringBuffer("Unable to read properties file: ").append(((Properties)this.propertiesList[i]).getPropertiesFilename()).toString());
                }
            }
        }
    }

    /**
     * Writes the message to the debug log
     *
     * @param msg the message
     */
    public void writeDebugMessage(String msg)
    {
        if (this.debugWriter != null)
            this.debugWriter.writeMessage(msg);
    }

    /**
     * Writes the message to the error log
     *
     * @param msg the message
     */
    public void writeErrorMessage(String msg)
    {
        if (this.errorWriter != null)
            this.errorWriter.writeMessage(msg);
    }
}
