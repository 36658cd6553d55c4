package com.novell.webaccess.common;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds string tables used to resolve STRING names in templates.
 *<p>
 * There can be multiple string tables at any time.  StringTable is intended for
 * static read-only information. For example, read-only information of the form:.
 * <pre>
 * 	String Name				String Value<br>
 *	myTitle					The Web Server
 *	Option1					Book Mark 1
 *	Option2					My favorite website
 * </pre>
 *
 *<p>
 * Each table is an I18NPropertyBundle for a language, country and variant.
 * A lookup searches the most recently added table first.
 *<p> 
 ** @see VariableList
 */
public class StringTable  extends Properties
{
	private Vector m_vStringTable = new Vector();
	
	/**
	 * Does nothing.
	 */
	public static void init(Properties gConfig)
	{
	
	}
	
	/**
	 * Does nothing.
	 */
	public static void destroy()
	{
	
	}
	
	/**
	 * Add properties in StringTable and associate them with the baseName and language
	 * @param baseName the name of the string file
	 * @param language used to identify language classes like "en" for English, "de" for
	 * German, etc.
	 * @param country a sub-identifier like "US" for United States or "CA" for Canada
	 * @param variant is an optional identifier like "EURO" or "Traditional"
	 * 
	 * @see java.util.Locale
	 * @see java.util.ResourceBundle
	 */
	public void addStringTable (String baseName, String language, String country,
								 String variant, String servletName, String fileFolder, boolean isHeaderFooter)
	{
		I18NPropertyBundle stringBundle = null;
		
		// The bundle name is prefixed with the servlet name, for example "Mail.strings" for
		// servlet "Mail" and base "strings".
		stringBundle = I18NPropertyBundle.getI18NPropertyBundle (
			servletName + "." + baseName, language, country, variant, fileFolder, isHeaderFooter);
		
		m_vStringTable.addElement(stringBundle);
	}

	/**
	 * Get the string in the current StringTables associated with the given name. If the string
	 * does not exist, return null.
	 * <br><code>
	 *
 	 * String sTitle = m_pStringTables.getString("Title");
 	 *</code><br>
	 *
	 * @param p_StringName string reference found in the template file string.
	 * @return the string found, or null.
	 * 
	 */
	public String getString(String p_StringName)
	{
		int i = 0;
		String newString = null;
		
		// Returns null both when no tables exist and when the name is in none of them.
		if (m_vStringTable.size() == 0) 
		{
			return null;
		}

		//
		// get the property string that corresponds to the passed in key in passed in context
		//

		// Looking for the last loaded string first
		for (i=m_vStringTable.size() - 1; i >= 0; i--) 
		{
			I18NPropertyBundle stringBundle 
				= (I18NPropertyBundle) m_vStringTable.elementAt(i);

			newString = stringBundle.getProperty (p_StringName);

			if (newString != null) 
			{
				return newString;
			}
		}
		
		//
		// Not found in any table
		//
		return newString;
	}

	/**
	 * Get the string of the current StringTable properly formatted
	 * 
	 * @return String with string list formatted
	 * 
	 */
	public String toString()
	{
		StringBuffer stringBuffer = new StringBuffer(500);
		Enumeration Keys = null;
		String key = null;
		int i = 0;
		I18NPropertyBundle stringBundle = null;
		
		i = m_vStringTable.size() - 1;
		
		stringBuffer.append("\n\n======= String Table variables ======\n");
																	
		// Keys are gathered into one Vector that is sorted and printed after each table; it is
		// cleared only when i reaches 0, so keys from earlier tables are printed again with the
		// current table's values.
		Vector keyVector = new Vector(100, 100);

		//
		// Write out each list of variables and then the next
		//

		while (i >= 0) 
		{
			stringBundle = (I18NPropertyBundle) m_vStringTable.elementAt(i);

			Keys = stringBundle.keys();

			while (Keys.hasMoreElements()) 
			{
				key = (String) Keys.nextElement();
				keyVector.addElement(key);
			}
			i--;
			
			// Sort the keys in the Vector
			//
			VariableList.sortStringVector(keyVector);

			Keys = keyVector.elements();

			while (Keys.hasMoreElements()) 
			{
				key = (String) Keys.nextElement();
				stringBuffer.append(key + "=" + stringBundle.getProperty(key) + "\n");
			}
			if (i == 0) 
			{
				keyVector.removeAllElements();
			}
		}

		return new String(stringBuffer);
	}
}
