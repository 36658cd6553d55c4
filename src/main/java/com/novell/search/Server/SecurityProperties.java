/*
 * Holds a search site's security settings and converts them to and from string key/value pairs:
 * which hits are shown, how unauthorized hits are filtered, whether HTTPS is required, the
 * auto-logout time and the Basic-authentication realm. setProperty and getProperty pick a property
 * by the hash code of the lowercased key, turning text into the int, boolean and millisecond
 * fields and back into text. Each property can instead follow a parent SecurityProperties given as
 * defaults, and the fromDefaults bit mask records which ones do, so store writes only the
 * overridden values. Security.validateRequest reads forceHTTPS, autoLogout and realm directly to
 * decide redirects, cookie expiry and the WWW-Authenticate challenge.
 */
package com.novell.search.Server;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Locale;

public class SecurityProperties extends com.novell.search.Server.Properties
{
	private static final boolean m_DEBUG = false;						// debug switch
	public static final String MODULE_NAME = "SecurityProperties";

	////////////////////////////////////////////////////////////////////////////////////////
	//**************************************************************************************
	// Defaults
	// Default Value
	// Valid Values
	// Propery filename
	// master CONTAINS_Props String list
	//**************************************************************************************
	////////////////////////////////////////////////////////////////////////////////////////

	protected static final String SECURITY_PROPERTIES_FILENAME = "Security.properties";

	// What we use to align the Property Values
	protected static final int ALIGNMENTColumn = 39;

	// Authorization Properties Propertry Key Strings
	protected final static String STRING_AccessRights_BasedOn = "Security.AccessRights.BasedOn";
	/**
	 * Each key is matched by the hash code of its lowercased text, so setProperty and getProperty
	 * accept the key in any letter case.
	 */
	private static final int HASH_AccessRights_BasedOn = STRING_AccessRights_BasedOn.toLowerCase().hashCode();
	/**
	 * The BIT_ constants are the distinct powers of two 1, 2, 4, 8 and 16, one bit of fromDefaults
	 * per property; a set bit means the property follows the defaults.
	 */
	private static final int BIT_AccessRights_BasedOn = 1;

	protected final static String STRING_UnauthorizedHits_FilteredBy = "Security.UnauthorizedHits.FilteredBy";
	private static final int HASH_UnauthorizedHits_FilteredBy = STRING_UnauthorizedHits_FilteredBy.toLowerCase().hashCode();
	private static final int BIT_UnauthorizedHits_FilteredBy = 2;

	// Connection Properties Propertry Key Strings
	protected final static String STRING_RequireHTTPS = "Security.RequireHTTPS";
	private static final int HASH_RequireHTTPS = STRING_RequireHTTPS.toLowerCase().hashCode();
	private static final int BIT_RequireHTTPS = 4;

	protected final static String STRING_AutoLogoutTime = "Security.AutoLogoutTime";
	private static final int HASH_AutoLogoutTime = STRING_AutoLogoutTime.toLowerCase().hashCode();
	private static final int BIT_AutoLogoutTime = 8;

	// Authentication Properties Propertry Key Strings
	protected final static String STRING_Authentication_RealmString = "Security.Authentication.RealmString";
	private static final int HASH_Authentication_RealmString = STRING_Authentication_RealmString.toLowerCase().hashCode();
	private static final int BIT_Authentication_RealmString = 16;

	/**
	 * Security compares autoLogout with this value: when they are equal it sends no expiry cookie
	 * and treats every request as authorized once the credentials check out.
	 */
	public static final int NEVER_LOG_OUT = -1;		// auto logout value meaning never log out

	// Default values for Access Rights
	public static final String SHOWHITS_All_String = "All";
	/**
	 * SHOWHITS_ and FILTEREDBy_ pair each value written in the file with the int kept in memory;
	 * the setters accept only these ints.
	 */
	public static final int SHOWHITS_All = 0;

	public static final String SHOWHITS_Public_String = "Public";
	public static final int SHOWHITS_Public = -1;

	public static final String SHOWHITS_UserID_String = "UserID";
	public static final int SHOWHITS_UserID = -2;

	// Default values for UnauthorizedHitsFilteredBy
	public static final String FILTEREDBy_SearchEngine_String = "SearchEngine";
	public static final int FILTEREDBy_SearchEngine = 0;

	public static final String FILTEREDBy_Template_String = "Template";
	public static final int FILTEREDBy_Template = -1;

	// Authentication cookie names
	protected static final String EXPIRES_COOKIE_NAME = "NWSearchAuthExpires";
	protected static final String LOGIN_REQUEST_COOKIE_NAME = "NWSearchLoginRequest";

	// static authentication utility variables
	private static final long COOKIE_AUTHENTICATING = -1;

	// Authentication paramter strings
	private static final String LOGIN_PARAM = "login";
	private static final String LOGOUT_PARAM = "logout";

	private static final int HASH_LOGIN = 208176873;
	private static final int HASH_LOGOUT = -887381702;

	// Return values of the authentication check
	protected static final int AUTH_RequestRedirected = 0;
	protected static final int AUTH_NotAuthorized = -1;
	protected static final int AUTH_Authorized = -2;

	/**
	 * getProperties hands out this array itself, so a change a caller makes to it is seen through
	 * every instance.
	 */
	public static String[] CONTAINS_Props =
	{
		STRING_AccessRights_BasedOn,
		STRING_UnauthorizedHits_FilteredBy,

		STRING_RequireHTTPS,
		STRING_AutoLogoutTime,

		STRING_Authentication_RealmString,
	};

	// Default Property Values
	protected SecurityProperties defaults = null;		// the default SecurityProperties to use for creation and storage
	// The Access values
	protected int fromDefaults = -1;					// keeps track of which property values are following the defaults
	/**
	 * The field values here apply until setProperty changes them: public hits only, filtering by
	 * the search engine, HTTPS required, 1,800,000 ms of auto-logout and a fixed realm string.
	 */
	protected int hitsToShow = SHOWHITS_Public;
	protected int unAuthorizedHitsFilteredBy = FILTEREDBy_SearchEngine;
	protected boolean forceHTTPS = true;
	/**
	 * Kept in milliseconds, or NEVER_LOG_OUT; the property file and getProperty express it in
	 * minutes.
	 */
	protected int autoLogout = 1000 * 60 * 30;			// thirty minutes in ms
	protected String realm = "NetWare Web Search Server";

	// Create a new SecurityProperties with properties from the filename
	// referenced for the default value.
	public SecurityProperties(SearchSite folderContext, SecurityProperties defaults)
								throws NullPointerException, IOException
	{
		// get the properties read in from the filename
		super(folderContext,defaults);
		// Kept as the parent whose values setProperty copies when a key is given the use-default
		// value.
		this.defaults = defaults;
		// Now set the filename that we reference
		super.setPropertiesFilename( SECURITY_PROPERTIES_FILENAME );
	}

	/**
	 * Builds the copy through the base class, then points it at the new defaults and resets
	 * fromDefaults, so every property of the copy starts out following the defaults whatever the
	 * source had.
	 */
	protected Object clone(SearchSite folderContext, Properties defaults)
													throws CloneNotSupportedException,
															NullPointerException,
															IOException
	{
		// get a new copy of the Settings with properties read in from the filename
		SecurityProperties newSP = (SecurityProperties)super.clone(folderContext,defaults);
		// set the defaults, filename, and fromDefaults for this SecurityProperties
		newSP.defaults = (SecurityProperties)defaults;
		newSP.fromDefaults = -1;
		newSP.setPropertiesFilename(SECURITY_PROPERTIES_FILENAME);

		return newSP;
	}

	public boolean forceHTTPS()
	{
		return this.forceHTTPS;
	}

	protected boolean forceHTTPS(boolean newValue)
	{
		this.forceHTTPS = newValue;
		return true;
	}

	// return the value in minutes or -1
	public int getAuthenticationAutoLogout()
	{
		// Converts milliseconds to whole minutes, for example 1,800,000 / 60,000 = 30, but passes
		// -1 through unchanged so "never" is not divided.
		return this.autoLogout == SecurityProperties.NEVER_LOG_OUT ? this.autoLogout : this.autoLogout / (1000 * 60);
	}

	// return the value in ms or -1
	public int getAuthenticationAutoLogoutMillis()
	{
		return this.autoLogout;
	}

	public String getAuthenticationRealm()
	{
		return this.realm;
	}

	public int getHitsToShow()
	{
		return this.hitsToShow;
	}

	public String getHitsToShowString()
	{
		String		result;

		// A value that matches none of the three constants gives an empty string rather than null.
		switch(this.hitsToShow)
		{
			case SHOWHITS_All:
				result = SHOWHITS_All_String;
				break;
			case SHOWHITS_Public:
				result = SHOWHITS_Public_String;
				break;
			case SHOWHITS_UserID:
				result = SHOWHITS_UserID_String;
				break;
			default:
				result = "";
		}

		return result;
	}

	// return all the primary key values that
	// this Properties object contains
	public String[] getProperties()
	{
		return CONTAINS_Props;
	}

	public String getProperty( String key )
	{
	    String			result = "";
	    int				strHashCode;

		if(key != null && key.length() >= 1)
		{
			// Returns null for an empty, null or unknown key, and otherwise the same text that
			// store would write for that key.
			strHashCode = key.toLowerCase(Locale.ENGLISH).hashCode();
			if(strHashCode == HASH_AccessRights_BasedOn)
			{
				result = getHitsToShowString();
			}
			else if(strHashCode == HASH_UnauthorizedHits_FilteredBy)
			{
				result = getUnAuthorizedHitsFilteredByString();
			}
			else if(strHashCode == HASH_RequireHTTPS)
			{
				result = this.forceHTTPS ? "true": "false";
			}
			else if(strHashCode == HASH_AutoLogoutTime)
			{
				// Same minutes conversion as getAuthenticationAutoLogout, so the value read here
				// can be passed back to setProperty unchanged.
				result = Integer.toString(this.autoLogout == SecurityProperties.NEVER_LOG_OUT ?
											this.autoLogout :
											this.autoLogout / (1000 * 60));
			}
			else if(strHashCode == HASH_Authentication_RealmString)
			{
				result = this.realm;
			}
			else
				result = null;
		}
		else
			result = null;

		return result;
	}

	public int getUnAuthorizedHitsFilteredBy()
	{
		return this.unAuthorizedHitsFilteredBy;
	}

	protected String getUnAuthorizedHitsFilteredByString()
	{
		String		result;

		switch(this.unAuthorizedHitsFilteredBy)
		{
			case FILTEREDBy_SearchEngine:
				result = FILTEREDBy_SearchEngine_String;
				break;
			case FILTEREDBy_Template:
				result = FILTEREDBy_Template_String;
				break;
			default:
				result = "";
		}

		return result;
	}

	protected boolean isAllDefaults()
	{
		// True only while every bit is set; because a use-default assignment sets its bit again,
		// the mask can return to -1 after an override.
		return this.fromDefaults == -1 ? true : false;
	}

	// the value entered will be treated as Minutes.
	protected boolean setAuthenticationAutoLogout(int newValue)
	{
		// negative values mean never log out,
		// other values are converted from minutes to ms
		this.autoLogout = newValue < 0 ? SecurityProperties.NEVER_LOG_OUT : newValue * (1000 * 60);
		// Negative input becomes -1 and any other value is taken as minutes, for example 45
		// becomes 45 * 60,000 = 2,700,000 ms.
		return true;
	}

	// The realm that the browser client is protecting
	protected boolean setAuthenticationRealm(String newRealm)
	{
		String		setto;
		int			len;

		if(newRealm != null && newRealm.length() > 0)
		{
			// Let's trim off starting or ending quotes
			setto = newRealm.trim();
			// After trimming, at most one leading and one trailing double quote is removed, so a
			// quoted realm such as "My Realm" becomes My Realm; null or empty input leaves the
			// realm unchanged and returns false.
			if(setto.charAt(0) == '\"')
				setto = setto.substring(1);
			len = setto.length();
			if(setto.charAt(len-1) == '\"')
				setto = setto.substring(0,len - 1);

			this.realm = setto;
			return true;
		}
		else
			return false;
	}

    // This sets only valid values
	protected boolean setHitsToShow( int newViewValue)
	{
		boolean		result = false;

		// Any value other than the three SHOWHITS_ constants leaves hitsToShow unchanged and
		// returns false.
		switch(newViewValue)
		{
			case SHOWHITS_All:
			case SHOWHITS_Public:
			case SHOWHITS_UserID:
				this.hitsToShow = newViewValue;
				result = true;
		}
		return result;
	}

	protected boolean setHitsToShow( String newHitsToShow )
	{
		boolean		result;

		// Matches the names without regard to case; a null argument would throw here.
		if(newHitsToShow.equalsIgnoreCase(SHOWHITS_All_String))
			result = setHitsToShow(SHOWHITS_All);
		else
		if(newHitsToShow.equalsIgnoreCase(SHOWHITS_Public_String))
			result = setHitsToShow(SHOWHITS_Public);
		else
		if(newHitsToShow.equalsIgnoreCase(SHOWHITS_UserID_String))
			result = setHitsToShow(SHOWHITS_UserID);
		else
			result = false;

		return result;
	}

	public boolean setProperty(String key, String value )
	{
	    int				strHashCode;
	    String			comparator;
	    boolean				result;

		if(key != null && key.length() >= 1 && value != null)
		{
			// Only the value is lowercased for comparison with the use-default marker; the
			// original text is what the setters receive.
			comparator = value.toLowerCase();
			strHashCode = key.toLowerCase().hashCode();
			if(strHashCode == HASH_AccessRights_BasedOn)
			{
				if(comparator.equals(com.novell.search.Server.Properties.STRING_Use_Default_Value))
				{
					if(this.defaults != null)
						this.hitsToShow = this.defaults.hitsToShow;
					// With no defaults object the field keeps its current value, yet the bit is
					// still set, so store will leave this property out of the file.
					this.fromDefaults |= BIT_AccessRights_BasedOn;
				}
				else
				{
					setHitsToShow(value);
					// The bit is cleared even when setHitsToShow rejects the text, so store then
					// writes the value the field already had.
					this.fromDefaults &= ~BIT_AccessRights_BasedOn;
				}
			}
			else
			if(strHashCode == HASH_UnauthorizedHits_FilteredBy)
			{
				if(comparator.equals(com.novell.search.Server.Properties.STRING_Use_Default_Value))
				{
					if(this.defaults != null)
						this.unAuthorizedHitsFilteredBy = this.defaults.unAuthorizedHitsFilteredBy;
					this.fromDefaults |= BIT_UnauthorizedHits_FilteredBy;
				}
				else
				{
					unAuthorizedHitsFilteredBy(value);
					this.fromDefaults &= ~BIT_UnauthorizedHits_FilteredBy;
				}
			}
			else
			if(strHashCode == HASH_RequireHTTPS)
			{
				if(comparator.equals(com.novell.search.Server.Properties.STRING_Use_Default_Value))
				{
					if(this.defaults != null)
						this.forceHTTPS = this.defaults.forceHTTPS;
					this.fromDefaults |= BIT_RequireHTTPS;
				}
				else
				{
					// Boolean.valueOf returns true only for "true" in any letter case; every other
					// text turns HTTPS enforcement off.
					forceHTTPS(Boolean.valueOf(value).booleanValue());
					this.fromDefaults &= ~BIT_RequireHTTPS;
				}
			}
			else if(strHashCode == HASH_AutoLogoutTime)
			{
				if(comparator.equals(com.novell.search.Server.Properties.STRING_Use_Default_Value))
				{
					if(this.defaults != null)
						this.autoLogout = this.defaults.autoLogout;
					this.fromDefaults |= BIT_AutoLogoutTime;
				}
				else
				{
					// A non-numeric value makes Integer.parseInt throw NumberFormatException,
					// which leaves setProperty before the bit is changed.
					setAuthenticationAutoLogout(Integer.parseInt(value));
					this.fromDefaults &= ~BIT_AutoLogoutTime;
				}
			}
			else
			if(strHashCode == HASH_Authentication_RealmString)
			{
				if(comparator.equals(com.novell.search.Server.Properties.STRING_Use_Default_Value))
				{
					if(this.defaults != null)
						this.realm = this.defaults.realm;
					this.fromDefaults |= BIT_Authentication_RealmString;
				}
				else
				{
					setAuthenticationRealm(value);
					this.fromDefaults &= ~BIT_Authentication_RealmString;
				}
			}
			else
			{
				result = false;
				return result;
			}
		}
		else
		{
			result = false;
			return result;
		}

		// Reached for every recognized key, so true means only that the key was known, not that
		// the value was accepted.
		result = true;
		return result;
	}

	protected static final String HEADER =
		"# NetWare Web Search Security Properties File"+Properties.lineSeparator+
		"#"+Properties.lineSeparator+
		"# The Security properties are applied to all search services (search, print, tree, etc.)"+Properties.lineSeparator+
		"#"+Properties.lineSeparator+
		"# Key / Value pairs can take only the following form:"+Properties.lineSeparator+
		"#   PropertyName=value"+Properties.lineSeparator+
		"#   (Property names are not case-sensitive)"+Properties.lineSeparator+
		lineSeparator+lineSeparator+lineSeparator;

	// Override the Properties derived store implementation
	// to handle the header at the beginning and the default
	// property values.
	protected void store(BufferedWriter out) throws IOException
	{
		// Writes the fixed comment header first, then one section per group, each only if at least
		// one of its properties has a cleared bit.
		out.write(HEADER);

		// If any of these values do not follow the defaults then write the section
		if ( ( ( this.fromDefaults & BIT_AccessRights_BasedOn ) == 0) ||
			 ( ( this.fromDefaults & BIT_UnauthorizedHits_FilteredBy ) ==0 ))
		{
			out.write("# Authorization Properties");out.newLine();

			if ( ( this.fromDefaults & BIT_AccessRights_BasedOn ) == 0 )
				saveProperty(out, STRING_AccessRights_BasedOn, getHitsToShowString(), ALIGNMENTColumn);
			if ( ( this.fromDefaults & BIT_UnauthorizedHits_FilteredBy ) == 0 )
				saveProperty(out, STRING_UnauthorizedHits_FilteredBy, getUnAuthorizedHitsFilteredByString(), ALIGNMENTColumn);
		}

		// If any of these values do not follow the defaults then write the section
		if ( ( ( this.fromDefaults & BIT_RequireHTTPS ) == 0 ) ||
			 ( ( this.fromDefaults & BIT_AutoLogoutTime ) == 0 ))
		{
			out.newLine();out.write("# Connection Properties");out.newLine();

			if ( ( this.fromDefaults & BIT_RequireHTTPS ) == 0 )
				saveProperty(out, STRING_RequireHTTPS, this.forceHTTPS == true ? "true" : "false", ALIGNMENTColumn);

			// Written in minutes, or -1, so reading the file back through
			// setAuthenticationAutoLogout gives the same milliseconds, for example 2,700,000 ms is
			// written as 45.
			if ( ( this.fromDefaults & BIT_AutoLogoutTime ) == 0 )
				saveProperty(out, STRING_AutoLogoutTime, Integer.toString(this.autoLogout == SecurityProperties.NEVER_LOG_OUT ?
																SecurityProperties.NEVER_LOG_OUT :
																this.autoLogout / (1000 * 60)), ALIGNMENTColumn);
		}

		// The realm is written as stored, without the surrounding quotes that
		// setAuthenticationRealm removed.
		if ( ( this.fromDefaults & BIT_Authentication_RealmString ) == 0)
		{
			out.newLine();out.write("# Authentication Properties"); out.newLine();
			saveProperty(out, STRING_Authentication_RealmString, this.realm, ALIGNMENTColumn);
		}
	}

	// newUnAuthorizedHitsFilteredBy must be 0, -1
	protected boolean unAuthorizedHitsFilteredBy(int newUnAuthorizedHitsFilteredBy)
	{
		boolean		result = false;

		// Only 0 and -1 are accepted; any other value leaves the field unchanged and returns
		// false.
		switch(newUnAuthorizedHitsFilteredBy)
		{
			case FILTEREDBy_SearchEngine:
			case FILTEREDBy_Template:
				this.unAuthorizedHitsFilteredBy = newUnAuthorizedHitsFilteredBy;
				result = true;
		}
		return result;
	}

	protected boolean unAuthorizedHitsFilteredBy( String newUnAuthorizedHitsFilteredBy )
	{
		boolean		result;

		// Case-insensitive match of the two names, in the same way as setHitsToShow(String);
		// unknown text returns false.
		if(newUnAuthorizedHitsFilteredBy.equalsIgnoreCase(FILTEREDBy_SearchEngine_String))
			result = unAuthorizedHitsFilteredBy(FILTEREDBy_SearchEngine);
		else
		if(newUnAuthorizedHitsFilteredBy.equalsIgnoreCase(FILTEREDBy_Template_String))
			result = unAuthorizedHitsFilteredBy(FILTEREDBy_Template);
		else
			result = false;

		return result;
	}
}
