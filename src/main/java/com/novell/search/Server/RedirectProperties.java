package com.novell.search.Server;

import com.novell.search.Common.URLEncoder;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

/**
 *
 * The RedirectProperties is responsible retrieving Redirect.Properties data AND
 * determining the best target redirection URL that has been configured, should it exist.
 * Data is stored in two different formats. One format, Hashtable, exists for those redirection
 * definitions that don't contain a wildcard. The other format, Vector, exists for those
 * redirection definitions that do contain a wildcard.
 *
 *
 */
public class RedirectProperties extends Properties {
	private static final boolean m_DEBUG = false;
	
	// class identifier  for debugging
	public  static final String  MODULE_NAME             = "RedirectProperties";
	
	public  static final String  REDIRECT_PROPERTIES_FILENAME    = "Redirect.properties"; // filename
	
	public static final char    CHAR_KEY_VALUE_SEP      = '=';
	public static final char    CHAR_WILDCARD_ALL       = '*';
	public static final char 	CHAR_NO_REDIRECT_IF     = '!';
	public static final char 	CHAR_REDIRECT_AFTER     = '@';
	public static final char	CHAR_BEGIN_BLOCK        = '[';
	public static final char	CHAR_END_BLOCK          = ']';
	
	public static final String  REDIRECT_AFTER          = "@NotFound;";
	
	public static final String  SEARCH_TERMS            = "$$SearchTerms";
	public static final String  SERVLET_URL             = "$$ServletURL";
	
	public static final int     BEFORE_SEARCH           = 0;
	public static final int     AFTER_SEARCH            = 1;


	// PROPERTIES - Definition
	protected static final String STRING_enableRedirection   = "Redirection.Enabled";
    private static final int    HASH_enableRedirection   = STRING_enableRedirection.toLowerCase().hashCode();
    private static final int    BIT_enableRedirection   = 0x1;


	// PROPERTIES - Default Values
    protected static final int   PROPSAlignmentColumn  = 22;                      // used by store() for properties
    protected static final int   LISTAlignmentColumn   = 22;                      // used by store() for list entries
    
    public    static String [] CONTAINS_Props          = 
                  {STRING_enableRedirection                    
                  };
                  
    protected  static final 	String HEADER = 
                  "# NetWare Web Search, Redirection Properties File"
					+lineSeparator
					+"#"
					+lineSeparator
                  + "# Key / Value pairs can take only the following form:"
                        +lineSeparator
                  + "#   keywords=[@When;]url[!No Redirect Condition]"
                        +lineSeparator
                  + "#                where: \"keywords\" is a lower-case version of the user search terms to redirect"
                        +lineSeparator
                  + "#                and:\t\"@When;\" is an OPTIONAL tag indicating if the redirection should occur before"
                        +lineSeparator
                  + "#                         the local search is performed or after a NotFound condition occurs"
                        +lineSeparator
                  + "#                and:\t\"url\" is the URL to which the request should be redirected"
                        +lineSeparator
                  + "#                and:   \"!No Redirect Condition\" defines an OPTIONAL condition which, when true,"
                        +lineSeparator
                  + "#                         prevents the redirection from occurring"
                        +lineSeparator
                        +lineSeparator
                        +lineSeparator
                        +lineSeparator;
    
    
    // PROPERTIES - Class Variables
    protected RedirectProperties defaults         = null;  // reference to default values, null if defaults
    protected int                fromDefaults     = -1;    // signifies which properties are from defaults
    
    protected Hashtable          preSearchExactList    = null;    // holds a list of redirections to occur BEFORE a normal collection search
    protected Vector             preSearchPatternList  = null;    // holds a list of redirections to occur BEFORE a normal collection search
    protected Hashtable          notFoundExactList    = null;    // holds a list of redirections to occur if the search is unfound
    protected Vector             notFoundPatternList  = null;    // holds a list of redirections to occur if the search is unfound

	// PROPERTIES - Variables CACHED FOR PERFORMANCE
	public boolean redirectionEnabled = false;
	
	
  	/**
     * RedirectProperties has the following intialization properties which determine 
     * how the properties are used during a redirection of a search.
     * <pre>    
     *
     * public RedirectProperties(SearchSite site, RedirectProperties defaults)
     *                                throws NullPointerException, IOException
     *
     * Where:
     *    site     - The site the properties are used for
     *    defaults - the defaults to base newly created values on, if null, this is the defaults
     *                 
     * </pre>
     */
    public RedirectProperties(SearchSite site, RedirectProperties defaults)
    							       throws NullPointerException, IOException
    {
        super(site, defaults);
        
        this.defaults = defaults;
        
        super.setPropertiesFilename(REDIRECT_PROPERTIES_FILENAME);
    }
    
    /**
     * Constructor which only sets the properties filename.
     */
    protected RedirectProperties(String filename)
							       throws NullPointerException, IOException
    {
        super.setPropertiesFilename (filename);
    }
	
	
	/** 
     * Returns a copy of this properties, the redirection lists have been cloned 
     * as well.
     *    
     * @returns Object which should be cast to RedirectProperties
     */
    public Object clone ()
    				throws CloneNotSupportedException, NullPointerException
    {
    	RedirectProperties props = (RedirectProperties)super.clone();

    	// Lists that are null stay null in the copy. The copies are
    	// shallow, so the items are shared with the original.
    	props.preSearchExactList   = (this.preSearchExactList != null) ? (Hashtable) this.preSearchExactList.clone() : null;
    	props.preSearchPatternList = (this.preSearchPatternList != null) ? (Vector)    this.preSearchPatternList.clone() : null;
    	props.notFoundExactList   = (this.notFoundExactList != null) ? (Hashtable) this.notFoundExactList.clone() : null;
    	props.notFoundPatternList = (this.notFoundPatternList != null) ? (Vector)    this.notFoundPatternList.clone() : null;

		return props;
    }

    /** 
     * Returns a copy of this properties for the given site, based on the given defaults.
     * <pre>
     *
     * public Object clone (SearchSite site, Properties defaults)
     *			 throws CloneNotSupportedException, NullPointerException, IOException
     *
     *
     * Where:
     *    site     - The site the properties are used for
     *    defaults - the defaults to base newly created values on, if null, this is the defaults
     *
     * This returns a new object, cast to 'Properties'
     * 
     * </pre>
     */
    protected Object clone (SearchSite site, Properties defaults)
			 throws CloneNotSupportedException, NullPointerException, IOException
    {
        RedirectProperties props = (RedirectProperties) super.clone(site, defaults);

		// reset our class variables which are needed with differing defaults
		props.defaults     = (RedirectProperties)defaults;

		// reset our flag
		props.fromDefaults = -1;

		// do this again ....
        props.setPropertiesFilename (REDIRECT_PROPERTIES_FILENAME);

		return props;
    }
    
    // ********************************************************************************
    //
    //	 START Service Properties Section of PUBLIC METHODS
    //
    // ********************************************************************************
    
    
    /**
     * Returns the property names which are maintained by his group
     */
    public String[] getProperties ()
    {
        return(CONTAINS_Props);
    }

   /**
    * RedirectProperties has the following properties managed by it:
    *
    *     public String getProperty(String name)
    *     public boolean setProperty(String name, String value)
    *
    *                 
    *    Where:
    *        name  - is the String identifier that specifies the property
    *        value - is the String value of the property to be modified
    *
    */
   
    public String getProperty(String name)
    {
       	if (name == null || name.length() < 1) {
    		return(null);

       	} else if (name.toLowerCase(Locale.ENGLISH).hashCode() == HASH_enableRedirection) {
    		return (redirectionEnabled == true) ? "true" : "false";
    	}

    	return null;

    } // END PUBLIC: getProperty(String name)



    /**
     *  Returns the redirect URL based upon the term which is passed
     */
	public synchronized String getRedirect(String term, String searchTerms, int searchType)
	{
		if (term == null || term.length() < 1) {
			return null;
		}

        Hashtable     exactList  = null;		// search terms to match

		// select the list for the requested search type
		exactList = (searchType == BEFORE_SEARCH) ? 
					preSearchExactList : notFoundExactList;

		// first try to lookup by a exact match
		if (exactList != null) {
    		Object object = exactList.get(term);

            if (object != null) {
            	// An exact match whose URL resolves to null or empty, for example because its
            	// no-redirect condition held, does not end the lookup; the pattern list is still
            	// searched for the same term.
            	String ret = getRedirectItemURL((RedirectItem)object, term, searchTerms);
            	if (ret != null && ret.length() > 0)
            		return ret;
            } // END if an exact match was found
            
            // if no match is found through key, continue on and look through the pattern list
			// it is possible to have an exact search key AND a pattern search for the SAME term
		}

        // we don't have an exact match so, try to match by pattern matching	                

		Vector        patternList  = null;		// search terms to match

		// select the list for the requested search type
		patternList = (searchType == BEFORE_SEARCH) ? 
					preSearchPatternList : notFoundPatternList;

		// then try to lookup by a pattern match
		if (patternList != null) {
			String ret;

			// Patterns are tried in insertion order, and the first one that matches and yields a
			// URL wins, so the order of entries in the file decides precedence.
			for (Enumeration e = patternList.elements(); e.hasMoreElements();) {
    			RedirectItem item = (RedirectItem)e.nextElement();

    			if (item != null && isPatternMatch(term, item.pattern)) {
	            	ret = getRedirectItemURL(item, term, searchTerms);
    	        	if (ret != null && ret.length() > 0) {
						return ret;
                    }
        	    }
					
            }
            
        	return null;

        } else {
        	return null;
        }
}
	
	
	protected String getRedirectItemURL(RedirectItem item, String term, String searchTerms) {
		if (item != null) {
            if (item.url != null && item.url.length() > 0) {
            	
            	if (item.noRedirValue != null && item.noRedirValue.length() > 0) {
            		// With a header field, only the response header is compared against the
            		// condition. A URL that cannot be opened suppresses the redirection instead of
            		// allowing it.
            		if (item.headerField != null && item.headerField.length() > 0) {
						URL u = null;
						URLConnection uc = null;
						try {
							u = new URL(item.url);
							uc = u.openConnection();
						} catch (Exception e) {} // ignore for now
						if (uc != null) {
							String value = uc.getHeaderField(item.headerField);
							if (value != null && value.length() > 0) {
								if (isPatternMatch(value, item.noRedirValue)) {
									return null;
								}
							} // END if a header value exists
						} else {
							// A connection that opens but has no such header, or an empty one,
							// falls through and the redirection proceeds.
							return null;
						} // END else a connection to the URL failed
							
            		} else {
						// try to retrieve the URL and compare the contents to 'noRedirValue'
						try {
							// The fetched page is kept on the item. An empty page or any fetch
							// failure suppresses the redirection.
							item.contents = TemplateParser.getURLContents(item.url,
																		null,
																		true,
																		"iso-8859-1",
																		null,
																		null);
																					
							if (item.contents != null && item.contents.length() > 0) {
								if (isPatternMatch(item.contents, item.noRedirValue)) {
									return null;
								}
							} else {
								return null;
							}
							
						} catch (Exception e) {
							return null;
						}
            		}
            	} // END if NoRedirectCondition specified
						
            	// The term is passed where replaceMarkers expects the search terms, and
            	// searchTerms where it expects the servlet URL, so $$SearchTerms expands from the
            	// term.
            	return replaceMarkers(item.url, term, searchTerms);
            } // END if URL is specified
        }
		return null;
	}

    
   	private void initializeVars() {
   		// With defaults, the lists are shallow copies: the RedirectItem objects are shared with
   		// the defaults, and the fetched contents stored on an item are shared as well.
   		if (defaults != null) {
   			redirectionEnabled 	= defaults.redirectionEnabled;
   			preSearchExactList  = (defaults.preSearchExactList != null)
   			               ? (Hashtable) defaults.preSearchExactList.clone()
   	   			           : null;
   			preSearchPatternList= (defaults.preSearchPatternList != null)
   			               ? (Vector) defaults.preSearchPatternList.clone()
   	   			           : null;
   			notFoundExactList   = (defaults.notFoundExactList != null)
   			               ? (Hashtable) defaults.notFoundExactList.clone()
   	   			           : null;
   			notFoundPatternList = (defaults.notFoundPatternList != null)
   			               ? (Vector) defaults.notFoundPatternList.clone()
   	   			           : null;
   		} else {
   			// Without defaults, the existing lists are emptied rather than set to null, so later
   			// setProperty calls reuse them.
   			redirectionEnabled = false;
   			if (preSearchExactList != null) {
   				preSearchExactList.clear();
   			}
   			if (preSearchPatternList != null) {
   				preSearchPatternList.removeAllElements();
   			}
   			if (notFoundExactList != null) {
   				notFoundExactList.clear();
   			}
   			if (notFoundPatternList != null) {
   				notFoundPatternList.removeAllElements();
   			}
   		} // END else we don't have defaults
   	} // initializeVars()


    /**
     * We need to know if the properties being stored are all from defaults so to
     * prevent the file from being created.
     */
	protected boolean isAllDefaults() {
		// This is true only while fromDefaults is still -1, meaning no setProperty has flipped a
		// bit since construction or clone.
		return (fromDefaults == -1) ? true : false;
	}


	/*
	 *  Returns true if the item's pattern begins or ends with a wildcard.
	 */
	protected synchronized boolean isPatternKey(RedirectItem item) {
		if (item != null && item.pattern != null && item.pattern.length() > 0) {
			if (item.pattern.charAt(0)  == CHAR_WILDCARD_ALL
			 || item.pattern.charAt(item.pattern.length()-1) == CHAR_WILDCARD_ALL) {
				return true;
			}
		}
		return false;
	}


	/*
	 *  Matches the term against a pattern of the form *abc*, *abc or abc*;
	 *  a pattern without a wildcard never matches.
	 */
	protected boolean isPatternMatch(String term, String pattern) {
		// A pattern with no '*' at either end never matches. An empty pattern throws from charAt,
		// and so does a null pattern in the else branch; callers pass only keys that isPatternKey
		// accepted, or condition values.
		if (pattern != null && term != null && pattern.charAt(0) == CHAR_WILDCARD_ALL) {
			if (pattern.charAt(pattern.length()-1) == CHAR_WILDCARD_ALL) {
				// "*abc*" matches any term containing "abc". "*" alone strips to "" and matches
				// every term.
				if (term.indexOf(pattern.substring(1, pattern.length()-1)) > -1) {
					return true;
				}
			} else if (term.endsWith(pattern.substring(1))) {
				return true;
			}
		} else if (pattern.charAt(pattern.length()-1) == CHAR_WILDCARD_ALL
							&& term.startsWith(pattern.substring(0, pattern.length()-1))) {				
			return true;
		}
		return false;
	}


	/**
	 *  Resets the internal variables to the default values and loads
	 *     the properties from the property file.
	 */
	public synchronized Properties loadProperties()
	       									throws NullPointerException, FileNotFoundException
	{
		// The variables must be reset before loading, otherwise entries from a previous load would
		// accumulate in the lists.
		initializeVars();
		return super.loadProperties();
	}


	/**
	 *  Parses a string looking for search term markers and does two things:
	 *	 	1) replaces the markers with the corresponding data from the search request
	 *      2) formats the data according to supplied parameters in the string
	 *      
	 *    template 		- the template which contains the markers, if any
	 *    searchTerms 	- the search term, related data is included
	 *    servletURL 	- the URL of the search servlet, used to replace markers
	 */
	protected String replaceMarkers(String template, String searchTerms, String servletURL) {
		int xmlBeginMarker, closeParen;

		// test for any markers
		if (template == null || template.length() <= 0) {
			return template;
		}

		xmlBeginMarker = template.indexOf("$$");
		if (xmlBeginMarker <= -1) {
			// no markers
			return template;
		}

		String hold = null;
		StringBuffer sb = new StringBuffer(template.length()*2);

		while (xmlBeginMarker > -1) {

			sb.append(template.substring(0, xmlBeginMarker));

			hold = template.substring(xmlBeginMarker);

			if (hold.startsWith(SEARCH_TERMS)) {
				int start 	= 1;
				// Defaults cover the whole search string. A template with no [start,end] block
				// encodes every character.
				int end 	= searchTerms.length();
				String charConversion = "UTF8";

				// general properties
				GeneralProperties props = (GeneralProperties)owner.getProperties(SearchSite.GENERAL_PROPERTIES);
				if (props != null) {
					charConversion = props.getRequestEncodingDefault();
				}

				// test for explicit range specified
				template = hold.substring(SEARCH_TERMS.length());

				if (template.length() > 0 && template.charAt(0) == CHAR_BEGIN_BLOCK) {
					closeParen = template.indexOf(CHAR_END_BLOCK);

					if (closeParen > 0) {
						int offsetStart = 1; 				// skip the '['
						int offsetEnd	 = template.indexOf(',');

						// A comma at or past the ']' belongs to a later part of the template, so
						// the first field ends at the ']' instead.
						if (offsetEnd >= closeParen || offsetEnd <= 0) {
							offsetEnd = closeParen;
						}

						// test for a character encoding
						try {
							hold = template.substring(1, offsetEnd);
							if (hold.length() > 0 && hold.charAt(0) == '"') {
								hold = CharacterEncoding.getConverterName(hold.substring(1, hold.length()-1));
								if (hold != null) {
									charConversion = hold;
								}

								// With a quoted charset such as [\"utf-8\",2,5], the numeric range
								// starts after the first comma. When the charset is absent,
								// offsetStart stays 1, just past the '['.
								offsetStart = offsetEnd+1; 	// skip past the charset token and ','

								offsetEnd = template.indexOf(',', offsetStart);
								if (offsetEnd >= closeParen || offsetEnd <= 0) {
									offsetEnd = closeParen;
								}
							} // END if a charConversion is present
						} catch (Exception e) {
							// keep the current charset
						}

						try {
							hold = template.substring(offsetStart, offsetEnd);
							start = Integer.parseInt(hold);
						} catch (Exception e) {
							// assume the first character
						}
						start = (start > 0) ? start : 1;

						try {
							hold = template.substring(offsetEnd+1, closeParen);
							end = Integer.parseInt(hold);
						} catch (Exception e) {
							// assume the last character
						}
						// An end equal to the length is replaced by the length itself, so only
						// values below it are kept; an end at or before start selects through the
						// last character.
						end = (end > start && end < searchTerms.length()) ? end : searchTerms.length();

						template = template.substring(closeParen+1);
					}	// closeParen test
				}	// CHAR_BEGIN_BLOCK test

				// The range is 1-based and inclusive, so [2,4] on "search" gives "ear". Start is
				// clamped to at least 1, and end falls back to the full length unless start < end
				// < length.
				sb.append(URLEncoder.encode(searchTerms.substring(start-1, end), charConversion));

			} else if (hold.startsWith(SERVLET_URL)) {

				sb.append(servletURL);

				template = hold.substring(SERVLET_URL.length());

			} else {

				sb.append('$');

				template = hold.substring(1);

			} // END else an unknown marker or only '$'

			// reset the length ...
			xmlBeginMarker = template.indexOf("$$");
		} // END while there are markers

		if (template.length() > 0) {
			sb.append(template);
		}
		return sb.toString();
	} // replaceMarkers()


   /**
     * RedirectProperties has the following properties managed by it:
     *
     * public boolean setProperty(String name, String value);
     *
     *                 
     *    Where:
     *        name  - is the String identifier that specifies the property
     *        value - is the String value of the property to be modified
     *
     * For list oriented properties, the "name" is the search term, possibly
     * with a wildcard, and the "value" is of the form [@NotFound;]url[!condition].
     *
    */
    public boolean setProperty(String name, String value)
    {
        boolean success = true;

    	if (name == null || value == null || value.length() < 1) {
	        success = false;

        } else {
    		// since much of this processing is case sensitive, so get our copies
        	String lcvalue = value.toLowerCase();

	    	name = name.toLowerCase();

	        // This uses the default-locale lowercase, unlike getProperty, which uses the ENGLISH
	        // locale.
	        if (name.hashCode() == HASH_enableRedirection) {

	            if (lcvalue.equals(Properties.STRING_Use_Default_Value)) {
		            if (defaults != null) {
						redirectionEnabled = defaults.redirectionEnabled;
					}
					
					// Setting a bit makes fromDefaults nonzero; since it starts at -1,
					// isAllDefaults then reports false.
					fromDefaults |= BIT_enableRedirection;

	            } else {
					redirectionEnabled = Boolean.valueOf(value).booleanValue();
					// Clearing the bit marks the value as explicit, so store() writes it.
					fromDefaults &= ~BIT_enableRedirection;
				}

	            success = true;

	        } else {
				String url;
    	        RedirectItem item = new RedirectItem();

				if (defaults != null) {
					// Items parsed while defaults exist are marked as local, so store() keeps
					// them; without defaults this stays true but everything is saved anyway.
					item.fromDefaults = false;
				}

				// test to see if this is a search condition of type before a local search or after
				item.searchType = (value.charAt(0) == CHAR_REDIRECT_AFTER) 
										? AFTER_SEARCH : BEFORE_SEARCH;
				if (item.searchType == AFTER_SEARCH) {
					value = value.substring(REDIRECT_AFTER.length());
				}

				// test to see if a no redirection exists
				int noRedir = value.indexOf(CHAR_NO_REDIRECT_IF);

				if (noRedir > -1) {
					// reduce the token to the URL
					url = value.substring(0, noRedir);

					// test to see if there is a header field before an '=' after the NO_REDIRECT_IF Character
					int index = value.indexOf('=', noRedir);

					if (index > -1) {
						// the condition follows the '='
						item.noRedirValue = value.substring(index+1);

						item.headerField = value.substring(noRedir+1, index);
					} else {
						item.noRedirValue = value.substring(noRedir+1);
					}

				} else {
					url = value;
				}	// END else there is no NO_REDIRECT_IF

				item.url = url;

				// Keys are lower-cased above, and terms passed to getRedirect must be lower-case
				// to find them.
				item.pattern = new String(name);

				if (item.searchType == BEFORE_SEARCH) {
					// test for wildcards
					if (isPatternKey(item)) {
						if (preSearchPatternList == null) {
							preSearchPatternList = new Vector(20, 10); // default cache of 20 elements, expand by 10 when limit is exceeded
						}

						if (preSearchPatternList != null) {
							preSearchPatternList.addElement(item);
							success = true;
						} else {
							success = false;
						}

					} else {

						if (preSearchExactList == null) {
							preSearchExactList = new Hashtable(20); // default cache of 20 elements; expands when limit is exceeded
		   				}
	
						if (preSearchExactList != null) {
							// A repeated exact key replaces the earlier item. A repeated pattern
							// is appended, so both remain and the first added is tried first.
							preSearchExactList.put(name, item);
							success = true;
						} else {
							success = false;
						}
					}

				} else {
					// test for wildcards
					if (isPatternKey(item)) {
						if (notFoundPatternList == null) {
							notFoundPatternList = new Vector(20, 10); // default cache of 20 elements, expand by 10 when limit is exceeded
						}

						if (notFoundPatternList != null) {
							notFoundPatternList.addElement(item);
							success = true;
						} else {
							success = false;
						}

					} else {

						if (notFoundExactList == null) {
							notFoundExactList = new Hashtable(20); // default cache of 20 elements; expands when limit is exceeded
		   				}
	
						if (notFoundExactList != null) {
							notFoundExactList.put(name, item);
							success = true;
						} else {
							success = false;
						}
					}
				} // END else 

			} // ENd else we have a non-'use default value'
		} // END else the value was not null

        return success;
    } // setProperty(String)
    
    
    // ********************************************************************************
    //
    //	 END   Service Properties Section of PUBLIC METHODS
    //
    // ********************************************************************************
    
    
    // Writes the header, the service properties and the lists of
    // redirected search terms to the writer.
    //
    protected void store(BufferedWriter fileOut)
    							throws IOException
    {
		RedirectItem item;

		// store the header - always
    	fileOut.write(HEADER);

		// The enable flag is written only when it was set explicitly and not taken from defaults.
		if ((fromDefaults & BIT_enableRedirection) == 0) {

    		// Header for the redirection properties
   	    	fileOut.write("# Service Properties");
   			fileOut.newLine();

		    saveProperty(fileOut, STRING_enableRedirection, 
								(redirectionEnabled == true) ? "true" : "false", 
								PROPSAlignmentColumn);
  		} // END if storing from non-defaults

		item = null;

   	    fileOut.newLine();
   	    fileOut.newLine();
   	    fileOut.newLine();
   		fileOut.write("# LIST OF REDIRECTED SEARCH TERMS");				// LIST HEADER
		fileOut.newLine();

   		if (preSearchExactList != null && !preSearchExactList.isEmpty()) {
   	    	fileOut.newLine();
   			fileOut.write("# REDIRECT BEFORE LOCAL SEARCH; EXACT MATCH");
			fileOut.newLine();

			for (Enumeration e = preSearchExactList.elements(); e.hasMoreElements(); ) {
    			item = (RedirectItem)e.nextElement();

				// skip items taken from the defaults
				if (item.fromDefaults && defaults != null)
					continue;

		   		saveProperty(fileOut, item.pattern, item.value(), LISTAlignmentColumn);
			}
   		}

   		if (preSearchPatternList != null && !preSearchPatternList.isEmpty()) {
   	    	fileOut.newLine();
   			fileOut.write("# REDIRECT BEFORE LOCAL SEARCH; PATTERN MATCH");
			fileOut.newLine();

			for (Enumeration e = preSearchPatternList.elements(); e.hasMoreElements(); ) {
    			item = (RedirectItem)e.nextElement();

				// skip items taken from the defaults
				if (item.fromDefaults && defaults != null)
					continue;

	   			saveProperty(fileOut, item.pattern, item.value(), LISTAlignmentColumn);
			}
		}

   		if (notFoundExactList != null && !notFoundExactList.isEmpty()) {
   	    	fileOut.newLine();
   			fileOut.write("# REDIRECT AFTER LOCAL SEARCH FAILURE; EXACT MATCH");
			fileOut.newLine();

			for (Enumeration e = notFoundExactList.elements(); e.hasMoreElements(); ) {
    			item = (RedirectItem)e.nextElement();
    			
				// skip items taken from the defaults
				if (item.fromDefaults && defaults != null)
					continue;

		   		saveProperty(fileOut, item.pattern, item.value(), LISTAlignmentColumn);
			}
   		}

		if (notFoundPatternList != null && !notFoundPatternList.isEmpty()) {
   	    	fileOut.newLine();
   			fileOut.write("# REDIRECT AFTER LOCAL SEARCH FAILURE; PATTERN MATCH");
			fileOut.newLine();

			for (Enumeration e = notFoundPatternList.elements(); e.hasMoreElements(); ) {
    			item = (RedirectItem)e.nextElement();

				// skip items taken from the defaults
				if (item.fromDefaults && defaults != null)
					continue;

	   			saveProperty(fileOut, item.pattern, item.value(), LISTAlignmentColumn);
			}
		}

    } // store()

	// a single redirection definition; also records whether it was specified by the defaults
	class RedirectItem {
		int searchType;
		String pattern, url, headerField, noRedirValue, contents;
		boolean fromDefaults;

		RedirectItem() {
			this.searchType = BEFORE_SEARCH;
			this.pattern 	= null;	// the search term key stored before the '='
			this.url 		= null;	// the URL stored after the '=' and before the '!'
			this.headerField = null; // the MIME field to examine; if null, entire page
			this.noRedirValue= null; // the condition which, if true, prevents the redirection ...
			this.contents	= null;	// the contents of the URL, used to test 'NoRedirectCondition'
			this.fromDefaults = true;
		}

		// for debugging
		public String toString() {

			StringBuffer sb = new StringBuffer(200);

			sb.append("RedirectItem:\n");
			sb.append("   searchType   : "+((searchType == BEFORE_SEARCH) ? "Before" : "After")+"\n");
			sb.append("   pattern      : "+pattern+"\n");
			sb.append("   url          : "+url+"\n");
			sb.append("   headerField  : "+headerField+"\n");
			sb.append("   noRedirValue : "+noRedirValue+"\n");
			sb.append("   contents     : "+((contents == null) ? "null" : Integer.toString(contents.length()))+"\n");

			return sb.toString();
		}

		/**
		 *  Returns the value to be save to the file for this item; Good for unit testing, too
		 */
		String value() {
			StringBuffer sb =  new StringBuffer(url.length() 
											+ ((noRedirValue == null) 
											? 0 : noRedirValue.length())+25);	// add a padding of up to 25 characters

			if (searchType == AFTER_SEARCH) {
				// This must match REDIRECT_AFTER so the saved value round-trips through
				// setProperty.
				sb.append("@NotFound;");
			}

			sb.append(url);		// the URL stored after the '=' and before the '!'

			if (noRedirValue != null && noRedirValue.length() > 0) {
				sb.append(CHAR_NO_REDIRECT_IF);
				// A header field is written only when a condition exists, rebuilding
				// "!field=value" so that setProperty parses it back identically.
				if (headerField != null) {
					sb.append(headerField);
					sb.append("=");
				}
				sb.append(noRedirValue);			// the string to compare with the contents, if any
			}
			return sb.toString();
		}
	}
	
} // class RedirectProperties
