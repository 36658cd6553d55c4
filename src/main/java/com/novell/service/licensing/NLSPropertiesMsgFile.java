package com.novell.service.licensing;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
    This class serves as support to NLS* classes retrieving the location-specific
    error messages for the local locale.
*/
public class NLSPropertiesMsgFile implements NLSConstants {
    protected static ResourceBundle defaultResourceBundle;
    protected ResourceBundle resourceBundle;
    protected Locale         locale;

    protected boolean usesProperties = false;
    protected Properties props = null;
		protected String rootName;
		protected boolean createFlag;

		/**
		 * Maps status codes to message keys; getMessage(int) looks a code up here and then in the
		 * bundle.
		 */
		private static Hashtable msg = new Hashtable();

		protected static final String DEFAULT_PROP_FILE = "NLSMsg";



		static {
			msg.put(new Integer(-1), "LS_FAILURE" );
			msg.put(new Integer(0), "LS_SUCCCESS" );
			msg.put(new Integer(-1073737727), "LS_BAD_HANDLE" );
			msg.put(new Integer(-1073737726), "LS_INSUFFICIENT_UNITS" );
			msg.put(new Integer(-1073737725), "LS_SYSTEM_UNAVAILABLE" );
			msg.put(new Integer(-1073737724), "LS_LICENSE_TERMINATED" );
			msg.put(new Integer(-1073737723), "LS_AUTHORIZATION_UNAVAILABLE" );
			msg.put(new Integer(-1073737722), "LS_LICENSE_UNAVAILABLE" );
			msg.put(new Integer(-1073737721), "LS_RESOURCES_UNAVAILABLE" );
			msg.put(new Integer(-1073737720), "LS_NETWORK_UNAVAILABLE" );
			msg.put(new Integer(-2147479543), "LS_TEXT_UNAVAILABLE" );
			msg.put(new Integer(-1073737718), "LS_UNKNOWN_STATUS" );
			msg.put(new Integer(-1073737717), "LS_BAD_INDEX" );
			msg.put(new Integer(-2147479540), "LS_LICENSE_EXPIRED" );
			msg.put(new Integer(-1073737715), "LS_BUFFER_TOO_SMALL" );
			msg.put(new Integer(-1073737714), "LS_BAD_ARG" );
			msg.put(new Integer(-2147467263),    "NLS_TOO_MANY_UNITS");
   			msg.put(new Integer(-1073725438), "NLS_ALREADY_INSTALLED");

      	}



    /**Creates a message file without loading any resource bundle; messages
       are returned as their keys. */
    public NLSPropertiesMsgFile () { }


    /**Constructor for the case when you just have the locale. The default properties
       file in the CLASSPATH will be used. */
    public NLSPropertiesMsgFile (Locale locale) {

		if (locale == null) {
			locale = Locale.getDefault();
		}
		loadMsgFile(locale, DEFAULT_PROP_FILE, null);

    }

    /**Constructor for the case when you just intend to use your own
       properties file.
       @param propFileRootName root name of the property file you will use
       for your messages.
       */
    public NLSPropertiesMsgFile (String propFileRootName) {

		locale = Locale.getDefault();
		loadMsgFile( locale, propFileRootName, null);

    }


    /**Constructor for the case when you just intend to use your own
       properties file.
       @param locale
       @param propFileRootName root name of the property file you will use
       for your messages.
       @param version Version string to append to the properties file name.
       */
    public NLSPropertiesMsgFile ( Locale locale, String propFileRootName, String version) {

			if (locale == null) {
				this.locale = Locale.getDefault();
			}
			else {
				this.locale = locale;
			}

			loadMsgFile( this.locale, propFileRootName, version);
	}


    /** Returns the message text which corresponds to the keyName message key.
        @param keyName the message key
        @return The message corresponding to the given message key for the current locale's message file.
        The returned message is the keyName variable if the key isn't found. If keyName is null
        then null is returned. */
    public synchronized String getMessage ( String keyName ) {
			// Lookup order: properties if enabled, otherwise the bundle; a missing key or no
			// bundle falls back to returning the key itself.
			String msg = null;
			if ( keyName == null )
				return null;
			try {
				if (usesProperties) {
				    msg = props.getProperty(keyName);
				}
				else {
					if (resourceBundle == null) {
					    return keyName;
					}
		        	msg = resourceBundle.getString( keyName );
        		}
			}
			catch (MissingResourceException e) {
			}
			if ( msg == null )
				return keyName;
		return msg;
		}

    /** Like getMessage(messageKey) except that MessageFormat is applied to the message.*/
    public String getMessage ( final String messageKey, final Object params[] ) {
			String format = getMessage( messageKey );
			// Reference comparison on purpose: if the key came back unchanged, the lookup failed
			// and the key is returned without formatting.
			if ( format == messageKey ) return format;
			return formatString(format, params);
			}


	public String getMessage ( final int NLSCode ) {
		// An unmapped code gives a null key, and getMessage(String) returns null for it.
		return getMessage((String) msg.get(new Integer(NLSCode)));
	}


	public String getErrorMessage ( final int NLSCode ) {
		// Appends the code in hexadecimal, e.g. -1 gives "ffffffff".
		return getMessage((String) msg.get(new Integer(NLSCode))) + " (" + Integer.toHexString(NLSCode) + ")";
	}


    public String formatString(String format, Object params[]) {
			MessageFormat message = new MessageFormat( format );
			message.setLocale(locale);
			message.applyPattern(format);
			return message.format(params);

		}



	/**
	 * The version, when given, is joined straight onto the root name with no separator.
	 */
	private synchronized void loadMsgFile (Locale locale, String propFileName, String version) {
			this.locale = locale;
			if (version != null) {
				rootName = propFileName + version;
				}
			else {
				rootName = propFileName;
			}



		try {
			// Each candidate bundle name is tried in turn: a relative data path, the bare root
			// name, then the package-qualified name. If none is found, resourceBundle stays null
			// and messages fall back to their keys.
			resourceBundle = ResourceBundle.getBundle("..\\data\\" + rootName, locale );
		}
		catch (MissingResourceException e) {
			try {
				resourceBundle = ResourceBundle.getBundle( rootName, locale );
			}
			catch (MissingResourceException e1) {
				try {
					resourceBundle = ResourceBundle.getBundle ( "com.novell.service.licensing." + rootName, locale );
				}
				catch (MissingResourceException e2) {
				}
			}	// end try
		} // end try

	// end private loadMsgFile()
	}


	private static synchronized void checkAndInitializeDefaultProperties(NLSPropertiesMsgFile obj) {


	}

}
