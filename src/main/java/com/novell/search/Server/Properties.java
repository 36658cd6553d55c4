package com.novell.search.Server;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
 * Base class of the Web Search properties files. A file holds "Key=value" lines; comment lines
 * begin with '#' or '!'. Each line read is handed to setProperty, and store writes the file back.
 * Site properties take their base path from the owning SearchSite; the others from the file name.
 */
public abstract class Properties implements Cloneable
{
	/** line separator written between the lines of a properties file */
	public static final String lineSeparator = System.getProperty("line.separator");

	/** a value (lower case) that sets a property back to the value of its defaults */
	public static final String STRING_Use_Default_Value = "default";

	/** the site that owns these properties, null for the servlets' own properties */
	protected SearchSite owner = null;

	/** the directory of the properties file, ending with a separator */
	protected String basePath = "";

	/** the time stamp of the file when it was last read or written */
	protected long lastModified = 0;

	/** the full name of the properties file */
	protected String propertiesFile = null;

	public Properties()
	{
	}

	/**
	 * The base path comes from the owner's site path, else from defaults, else stays empty. No
	 * property values are copied from defaults here.
	 */
	public Properties(SearchSite owner, Properties defaults) throws NullPointerException, IOException
	{
		this.owner = owner;
		if (owner != null)
			this.basePath = owner.getBracketedSitePath();
		else if (defaults != null)
			this.basePath = defaults.basePath;
	}

	/** Returns the names of the properties this class holds. */
	public abstract String[] getProperties();

	/** Returns the value of a property as a string, or null when the name is unknown. */
	public abstract String getProperty(String key);

	/** Sets a property from its string value; returns false when the name is unknown. */
	public abstract boolean setProperty(String key, String value);

	/** Writes the properties to the file. */
	protected abstract void store(BufferedWriter bw) throws IOException;

	/** Returns true when no property differs from its defaults. */
	protected abstract boolean isAllDefaults();

	/**
	 * Writes one "key = value" line, the '=' at the given column.
	 */
	public static void saveProperty(BufferedWriter bw, String key, String value, int column) throws IOException
	{
		// The key is padded with spaces up to the column, and a key at least that long gets none.
		// For example, key "Name" with column 8 gives "Name    = value".
		StringBuffer sb = new StringBuffer(key);
		while (sb.length() < column)
			sb.append(' ');
		// A null value writes nothing after "= ", and it reads back as an empty string.
		sb.append("= ").append(value == null ? "" : value);
		bw.write(sb.toString());
		bw.newLine();
	}

	public String getBasePath()
	{
		return basePath;
	}

	public String getPropertiesFilename()
	{
		return (propertiesFile == null) ? null : new File(propertiesFile).getName();
	}

	public String getPropertiesFullName()
	{
		return propertiesFile;
	}

	public String getPropertiesPath()
	{
		String parent = (propertiesFile == null) ? null : new File(propertiesFile).getParent();
		// A file name without a directory reports the base path instead.
		return (parent == null) ? basePath : parent + File.separator;
	}

	/**
	 * Names the properties file and reads it when it exists. A name without a directory is taken
	 * relative to the base path.
	 */
	public void setPropertiesFilename(String filename) throws NullPointerException, IOException
	{
		File file = new File(filename);
		// A bare name is put under the owning site's path. For unowned properties, a name with a
		// directory sets the base path. A bare unowned name stays relative to the working
		// directory, and a name with a directory and an owner is used as given.
		if (file.getParent() == null && owner != null)
			file = new File(basePath, filename);
		else if (file.getParent() != null && owner == null)
			basePath = file.getParent() + File.separator;
		propertiesFile = file.getPath();
		// Clearing the stamp makes update read the file even if its time is unchanged. A missing
		// file also reports 0, so nothing is read then.
		lastModified = 0;
		update();
	}

	/** Returns true when the file changed since it was last read or written. */
	public boolean hasChanged()
	{
		// Any difference counts, so a file replaced by an older copy is read again.
		return (propertiesFile != null) && (new File(propertiesFile).lastModified() != lastModified);
	}

	/** Reads the file again when it changed. */
	public void update() throws FileNotFoundException, NullPointerException, IOException
	{
		if (hasChanged())
			loadProperties();
	}

	/**
	 * Reads the file, handing each "key=value" line to setProperty. A value that setProperty
	 * refuses is logged and the rest of the file is read.
	 */
	public synchronized Properties loadProperties() throws NullPointerException, FileNotFoundException
	{
		// A null file name throws NullPointerException here. A missing file leaves the values and
		// the stamp untouched.
		File file = new File(propertiesFile);
		if (!file.exists())
			return this;
		lastModified = file.lastModified();
		// ISO-8859-1 maps each byte to one character, the same charset saveProperties writes.
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), java.nio.charset.StandardCharsets.ISO_8859_1));
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				line = line.trim();
				// Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c". Lines
				// starting with '=' or having none are skipped.
				int eq = line.indexOf('=');
				if (line.length() == 0 || line.charAt(0) == '#' || line.charAt(0) == '!' || eq < 1)
					continue;
				String key = line.substring(0, eq).trim();
				String value = line.substring(eq + 1).trim();
				try
				{
					// The false returned for an unknown key is ignored. Only thrown errors are
					// logged, and reading goes on.
					setProperty(key, value);
				}
				catch (Throwable t)
				{
					writeErrorMessage(propertiesFile + ": " + key + "=" + value + ": " + t);
				}
			}
		}
		catch (IOException e)
		{
			// A read error ends the loop, and properties set from earlier lines stay set.
			writeErrorMessage(propertiesFile + ": " + e);
		}
		finally
		{
			try { reader.close(); } catch (IOException e) { }
		}
		return this;
	}

	/** Writes the properties to the file; returns false when it can't be written. */
	public synchronized boolean saveProperties()
	{
		try
		{
			File file = new File(propertiesFile);
			// Opening truncates the file, so a store that fails leaves it partly written and
			// returns false.
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), java.nio.charset.StandardCharsets.ISO_8859_1));
			try
			{
				store(bw);
			}
			finally
			{
				bw.close();
			}
			// The stamp is taken after closing so this write does not count as a change.
			lastModified = file.lastModified();
			return true;
		}
		catch (Throwable t)
		{
			writeErrorMessage(propertiesFile + ": " + t);
			return false;
		}
	}

	/** Releases what these properties hold. */
	public boolean cleanUp()
	{
		return true;
	}

	public Object clone() throws CloneNotSupportedException
	{
		// Object.clone copies fields only; the objects they refer to are shared with the copy.
		return super.clone();
	}

	/**
	 * Returns a copy for another site, its base path taken from that site. The subclass then names
	 * its file, which reads the site's own values over the copied ones.
	 */
	protected Object clone(SearchSite owner, Properties defaults) throws CloneNotSupportedException, NullPointerException, IOException
	{
		Properties p = (Properties)clone();
		p.owner = owner;
		if (owner != null)
			p.basePath = owner.getBracketedSitePath();
		// The copy keeps the source's file name until the subclass names its own. Without an
		// owner, the base path stays the source's.
		p.lastModified = 0;
		return p;
	}

	/** Writes a message to the owning site's error log, or to the servlets' error log. */
	protected void writeErrorMessage(String msg)
	{
		if (owner != null)
			owner.writeErrorMessage(msg);
		else
			ErrorConsoleMessages.writeMessage(msg);
	}
}
