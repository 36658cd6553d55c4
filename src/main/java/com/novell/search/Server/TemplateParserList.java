package com.novell.search.Server;

import com.novell.search.Server.I18N.I18N_ServerConsoleMessages;

import java.io.File;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * This class provides the functions to maintain a list of parsed templates.
 * All templates should be retrieved from this class using getTemplateParser().
 * This first looks to see if a template has already been parsed.  If it has
 * the parsed template instance is returned.  If the templated hasn't been
 * parsed before, but has been found, the parsed instance is kept for any
 * later use.  Otherwise, null is returned.
 */
public class TemplateParserList extends Hashtable
{
	private static final boolean m_DEBUG = false;

	protected static final int DEF_TEMPLATECACHE_SIZE = 10;
	protected static final int DEF_TEMPLATECACHE_MAX = 50;
	protected static final String STORED_NAME_LOCALE_SEP = "[SEP]";
	protected static final String ACTUAL_STORED_NAME_TAG = "[ACT]";
	
	public static final String DEF_TEMPLATE_ENCODING = "iso-8859-1";
	
	protected static String m_templateDir = "";
	protected static int m_templateCacheMax = DEF_TEMPLATECACHE_MAX;
	
	public TemplateParserList() {
		super(DEF_TEMPLATECACHE_SIZE);
		
		initializeVars();
	}

	public TemplateParserList(int initialCapacity) {
		super(initialCapacity);
		
		initializeVars();
	}

	public TemplateParser getTemplateParser(String templateDir, String templateName, String encoding) {
		return getTemplateParser(templateDir, null, templateName, null, encoding);
	}

	public TemplateParser getTemplateParser(String templateDir, String templateTheme, String templateName, String encoding) {
		return getTemplateParser(templateDir, templateTheme, templateName, null, encoding);
	}

	
	public synchronized TemplateParser getTemplateParser(String templateDir, String templateTheme,
														   String templateName, Locale locale, String encoding) {

		TemplateParser parser = null;
		String listKey;
		String listCachedKey;
		String actualKey = null;
		
		// Make sure that the template dir ends with the file separator
		if ( !templateDir.endsWith(System.getProperty("file.separator")) ) {
			templateDir = templateDir + System.getProperty("file.separator");
		}

		// Check the theme.  If it's not valid (pointing to a directory that doesn't
		// exist under the template directory, ignore it.)
		if (   templateTheme != null  &&  templateTheme.length() > 0  ) {
			File themeDirFile = new File(templateDir, templateTheme);
			if (  themeDirFile.isDirectory()  ) {
				try {
					// The canonical path can differ from the requested one, so a themed template
					// gets a different key from the unthemed one.
					templateDir = themeDirFile.getCanonicalPath();
				} catch (Exception ignore) {
					// Use the absolute path
					templateDir = themeDirFile.getAbsolutePath();
				}
				
				// Make sure that the template dir ends with the file separator
				if ( !templateDir.endsWith(System.getProperty("file.separator")) ) {
					templateDir = templateDir + System.getProperty("file.separator");
				}
			} else {
				// Since we changed the theme (because it doesn't exist under this
				// template directory, change it's value
				templateTheme = "";
			}
		}
		
		// The cache key is the separator-terminated directory plus the name, with "[SEP]" and the
		// locale appended when a locale is given, so the same template under two locales is cached
		// twice.
		listKey = templateDir + templateName;
		if (locale != null) {
			listKey += STORED_NAME_LOCALE_SEP + locale.toString();
		}
		parser = (TemplateParser) get(listKey);
		
		if (parser == null) {
			/*
				Since there wasn't an exact match for this template name, now we check
				to see if the actual name was used to reference this template in the
				past.
			 */
			actualKey = TemplateParser.getActualFilename(templateDir + templateName, locale);
			// Keys tagged "[ACT]" alias the resolved file name, so a template reached through
			// several requested names is parsed only once.
			listCachedKey = ACTUAL_STORED_NAME_TAG + actualKey;
			parser = (TemplateParser) get(listCachedKey);
			// If we found it stored with the actual name, then store it with
			// the name currently being referenced.
			if (parser != null) {
				put(listKey, parser);
			}
		}

		/*
			If it isn't already there, then find the template and create
			an instance of it.
		 */
		if (parser == null) {
			
			try
			{
				// Only reached on a full cache miss; a template that fails to parse is not cached,
				// so each later request retries it and logs message 1420 again.
				parser = new TemplateParser(templateDir + templateName, templateTheme, locale);
				System.out.print("Parsing template -- " + parser.getTemplateFullFilename());
				try {
					// A bad or unknown encoding is ignored and the parser keeps its own default.
					parser.setTemplateEncoding( encoding );
				} catch (Exception ignore) {}
				
				parser.preParse();
				System.out.println(" (" + parser.getEncoding() + ")");
				put(listKey, parser);
				
				// When actualKey is still null here the alias stored is "[ACT]null"; a failed
				// lookup leaves both keys unset and null is returned.
				if (  !listKey.equals(actualKey) ) {
					put(ACTUAL_STORED_NAME_TAG + actualKey, parser);
				}
			} 
			catch (Exception e)
			{
				Object[] args = { "TemplateParserList", new Date(), templateName };
				ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString( "1420", args, null) );
			}
		}
		
		return parser;
	}

	public TemplateParser getTemplateParser(String templateDir, String templateName, Locale locale, String encoding) {
		return getTemplateParser(templateDir, null, templateName, locale, encoding);
	}
	

	/*
		Do any variable initialization before the first templated is
		retrieved for processing.
	 */
	private void initializeVars() {
		try {
			// Make sure that we store as many as we're using
			if (  size() > m_templateCacheMax   ) {
				m_templateCacheMax = size();
			}
		} catch (Exception ignore) {
		}
	}
	
	
	/**
	 * Specify how many templates are to be parsed and stored in memory.
	 * Note that setting this value to a value less than what it's currently
	 * set to will have not effect since once templates are loaded, they
	 * are not released.
	 */
	public void setMaxTemplateCache( int max ) {
		// Zero or negative values are ignored and the previous limit stays.
		if ( max > 0 ) {
			m_templateCacheMax = max;
		}
	}

	// Loop through the currently stored templates and rescan the files
	// for changes.  Re-parse the template if they've been changed.
	protected void updateTemplates() {
		Enumeration keys = keys();
		String key, name, locale;
		String actualKey;
		String templateTheme;
		String fullFilename;
		String templateEncoding;
		TemplateParser parser;
		int loc;
		
		while (  keys.hasMoreElements()  ) {
			key = (String) keys.nextElement();
			
			// Actual filename keys are only aliases of the stored
			// templates, so skip them.
			if (  key.startsWith(ACTUAL_STORED_NAME_TAG)  ) {
				continue;
			}

			parser = (TemplateParser) get(key);
			
			// This shouldn't ever happen since the only keys that don't have
			// templates are the ACTUAL keys.
			if (  parser != null  ) {
				templateTheme = parser.getTemplateTheme();
				fullFilename = parser.getTemplateFullFilename();
				templateEncoding = parser.getConverter();
				name = key;
				locale = "";
				
				// Get the actual stored name and locale (if any).
				loc = key.indexOf(STORED_NAME_LOCALE_SEP);
				// Splits "name[SEP]locale" back into its parts; loc is 0 only when the key starts
				// with the separator, which the stored keys never do.
				if (loc > 0) {
					name = key.substring(0, loc);
					locale = key.substring(loc + STORED_NAME_LOCALE_SEP.length());
				}
				actualKey = TemplateParser.getActualFilename(name, locale);
			
				/*
					if the actualKey is different from the one last used, then
					the default file was found for the requested template.
				 */
				 if (actualKey != null  &&  actualKey.length() > 0  &&  !actualKey.equals(fullFilename)) {
					parser = (TemplateParser) get(ACTUAL_STORED_NAME_TAG + actualKey);
					if (parser != null) {
						put(key, parser);
					} else {
						try
						{
							parser = new TemplateParser(name, templateTheme, locale);
							System.out.print("Parsing template -- " + parser.getTemplateFullFilename());
							try {
								parser.setTemplateEncoding( templateEncoding );
							} catch (Exception ignore) {}
							
							parser.preParse();
							System.out.println(" (" + parser.getEncoding() + ")");
							put(key, parser);
							
							if (  !key.equals(actualKey)  ) {
								put(ACTUAL_STORED_NAME_TAG + actualKey, parser);
							}
						}
						catch (Exception e)
						{
							Object[] args = { "TemplateParserList", new Date(), name };
							ErrorConsoleMessages.writeMessage( I18N_ServerConsoleMessages.i18n.getString( "1420", args, null) );
							parser = (TemplateParser) get(key);
						}
					}
				}

				// If the template was modified, then re-parse it.  But be
				// sure to synchronize the parsing to avoid any possible
				// conflicts with a thread using this parser instance even
				// though that possibility is extremely remote.
				if (parser.hasChanged()) {
					// Locks the parser so a thread using it does not see a half-finished re-parse;
					// this method itself is not synchronized against the table.
					synchronized(parser) {
						System.out.print("Re-parsing template -- " + parser.getTemplateFullFilename());
						try {
							parser.setTemplateEncoding( templateEncoding );
						} catch (Exception ignore) {}

						try {
							parser.preParse();
							System.out.println(" (" + parser.getEncoding() + ")");
						} catch (Exception ignore) {}
					}
				}
			}
		}	// End of while (keys)
	}
}
