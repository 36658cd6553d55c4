package com.novell.search.Server;

import com.novell.search.Admin.Config;
import com.novell.search.Admin.ConfigWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Collection properties read-only from the file system, backed by a Config file and a native QF
 * config handle.
 */
public class CollectionProperties extends com.novell.search.Server.Properties
{
	private static final boolean m_DEBUG = false;

	public static final String MODULE_NAME = "CollectionProperties";

	public static final String DEFAULT_FILES_LOCATION
		= File.separator + "NSearch" + File.separator;

	protected static final String COLLECTION_PROPERTIES_FILENAME = "Collection.properties";
	protected static final String CONFIG_FILENAME                = "NSrch21.cfg";

	protected static final int ALIGNMENTColumn = 46;
	/**
	 * Shared mutable empty array returned to every caller of getProperties.
	 */
	public static String[] CONTAINS_Props = new String[0];
	protected static final String HEADER =
		"# NetWare Web Search, Collection Properties File" + lineSeparator
		+ "#" + lineSeparator
		+ "# Key / Value pairs can take only the following form:" + lineSeparator
		+ "#   (key names are not case-sensitive)" + lineSeparator
		+ "#" + lineSeparator
		+ "#   Key=value    where Key is the name of the property to set"
			+ lineSeparator
		+ "#                and Value is a string version of the value"
			+ lineSeparator
		+ lineSeparator
		+ lineSeparator
		;

	protected CollectionProperties defaults     = null;
	protected int fromDefaults = -1;

	private Config config = null;

	/**
	 * A native handle; 0 means none is held. Any code that swaps it must lock these properties
	 * (this object) and release the old handle first.
	 */
	protected Integer qfConfigID = new Integer(0);


	/**
	 * Creates the collection properties for a site, with the given defaults.
	 */
	public CollectionProperties(SearchSite pCfgOwner, CollectionProperties pCfgDefaults)
		throws NullPointerException, IOException
	{
		super(pCfgOwner, pCfgDefaults);

		this.defaults = pCfgDefaults;
		this.setPropertiesFilename(COLLECTION_PROPERTIES_FILENAME);
	}

	/**
	* Clear memory of data
	* @returns true when successful
	*/
    public boolean cleanUp()
    {
		super.cleanUp();

        // Locks these properties, not the Integer that is replaced inside the block, so a reload
        // that swaps the handle waits for this release and the other way round.
        synchronized (this) {
			if (this.qfConfigID.intValue() != 0) {
				try {
					QF.nativeReleaseAConfig(this.qfConfigID);
				} catch (Throwable e) {
				}
				// Set to 0 even if the release threw, so the handle is never released twice.
				this.qfConfigID = new Integer(0);
			}
        }

		return true;
	}

	/**
	 * Clones these properties for the given owner and defaults.
	 */
	protected Object clone(SearchSite pCfgOwner, Properties pCfgDefaults)
		throws CloneNotSupportedException, NullPointerException,  IOException
	{
		CollectionProperties newCfg = (CollectionProperties)super.clone(pCfgOwner, pCfgDefaults);
		newCfg.defaults     = (CollectionProperties)pCfgDefaults;

		// A clone begins marked as all defaults.
		newCfg.fromDefaults = -1;

		String strConfig = newCfg.getConfigFilename();
		// When the owner differs and so does the config file, the clone needs its own config;
		// otherwise it takes a fresh native reference to the same file.
		if ((pCfgOwner != this.owner) && !strConfig.equalsIgnoreCase(this.getConfigFilename())) {
			newCfg.qfConfigID = new Integer(0);
			newCfg.config     = null;

			// copy config default file to the owner's Config
			if (!(new File(strConfig)).exists()) {
				ConfigWriter cw = null;
				Config c = new Config(strConfig);
				// synchronize on the Config object's lock while writing the defaults
				synchronized (c.SYNC_OBJECT) {
					cw = new ConfigWriter(strConfig);
					cw.updateDefaults(this.config);
				}
			}

			newCfg.setPropertiesFilename(COLLECTION_PROPERTIES_FILENAME);
		} else {
			newCfg.qfConfigID = new Integer(newCfg.getNewConfigRef(strConfig));
		}

		return newCfg;
	}

	/**
	 * Return the loaded config object.
	 */
	public Config getConfig()
	{
		return this.config;
	}

	/**
	 * Return the full name of the config file.
	 */
	public String getConfigFilename()
	{
		return this.basePath + CONFIG_FILENAME;
	}

	/**
	* A native version of QF config
	*/
    public int getNativeQFConfigAddress()
    {
        synchronized (this)
			{
            return(this.qfConfigID.intValue());
        }
	}

	/**
	* Get a new reference to the config file
	*/
    protected int getNewConfigRef(String pStrConfigFile)
    {
		int iLocalID = 0;
        try {
			// the config must list at least one collection
            if (this.config.getNumCollections() > 0) {
               		iLocalID = QF.nativeCreateAConfig(pStrConfigFile);
            }
        } catch (Throwable e) {
        }
		return iLocalID;
	}


	/*
     * Return a list of properties keys.
     */
	public String[] getProperties()
	{
		return this.CONTAINS_Props;
	}

	public String getProperty(String pstrKey)
	{
		return null;
	}

	public boolean hasChanged()
	{
		// With no config loaded this reports a change, so update() loads the properties.
		boolean bReturn = true;

		if (this.config != null) {
			bReturn = this.config.hasChanged();

			// A file timestamp that differs from the one seen at load time also counts as a
			// change.
			if (!bReturn) {		// check whether the config file changed since it was loaded
				if (this.lastModified != this.config.getLastModified()) {
					bReturn = true;
				} else {
					this.config.verifyNonSearchableCollections();
				}
			}

		}
		return bReturn;
	}

	protected boolean isAllDefaults()
	{
		return (this.fromDefaults == -1);
	}

	protected Config loadConfigFile()
	{
		String strFile = this.getConfigFilename();
		try {
			if (this.config == null) {
				this.config = new Config(strFile);
				this.lastModified = this.config.getLastModified();
			} else {
				this.config.reLoad();
				this.lastModified = this.config.getLastModified();
			}

			// get a new reference to the config file
        	int iLocalID = getNewConfigRef(strFile);

			// If it was loaded correctly...
			if (iLocalID != 0) {

				// release old config
				synchronized (this) {
					if (this.qfConfigID.intValue() != 0) {
						try {
							QF.nativeReleaseAConfig(this.qfConfigID);
						} catch (Throwable e) {
						}
					}
					this.qfConfigID = new Integer(iLocalID);
				}

			}

		} catch (Throwable e) {
		}

		return this.config;
	}

	public synchronized Properties loadProperties()
		throws NullPointerException, FileNotFoundException
	{
		Properties cp = super.loadProperties();

		loadConfigFile();

		return cp;
	}

	// do nothing
	protected void store(BufferedWriter bw)
		throws IOException
	{
		return;
	}

	public boolean setProperty(String pstrKey, String pstrValue)
	{
		// do nothing
		return false;
	}

	public void update()
		throws FileNotFoundException, NullPointerException, IOException
	{
		if (hasChanged()) {
			loadProperties();
		}

		return;
	}

}
