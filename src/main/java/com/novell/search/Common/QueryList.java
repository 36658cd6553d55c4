/*
 * Collects everything one search request needs: query items, sort keys, filters, index lists,
 * paging, language, templates and flags. Values arrive from a table of parameter names mapped to
 * String[] values through decode, or from the setters and addQuery. They leave either as a URL
 * query string through encode, or as a stream of key/value pairs through the custom writeObject
 * and readObject. Most outputs skip a field while it still holds its default, so the per-instance
 * defaults (hit count, encoding, collections, expansion) must be set before reset or decode for
 * them to count. initFields, run by the constructor, reset and readObject, puts every field back
 * to those defaults.
 */
package com.novell.search.Common;

import com.novell.search.Admin.NWBase64;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Holds the parameters of a search query and converts them to and from
 * URL parameters and a serialized form.
 */
public class QueryList implements Serializable, UserIDInterface, Cloneable
{
  private static final boolean m_DEBUG = false;
  /****************************/
  /*** Non-Static Defaults ****/
  /****************************/
  private int DEFAULT_NUM_HITS = 25;

  // Default encoding for use for query submissions
  public String default_Encoding = "UTF8";

  // Default setting for whether to expand the search into alternative indexes
  public boolean default_Allow_Expansion = false;


  /*********************************/
  /*** Static Default Definitions ***/
  /**********************************/
  public static final String QUERYLIST_VERSION = "1.1";
  /**
   * Shared empty Vector that stands for "no query items". addQuery and decode check for it by
   * identity and swap in a fresh Vector before adding, so this shared instance never gains
   * elements. clearQueries and initFields point the field back at it, and encode and writeObject
   * skip the items while it is in place.
   */
  private static final Vector DEFAULT_QUERY_ITEMS = new Vector(1);
  private static final boolean DEFAULT_KEYWORD_FLAG = true;
  private static final boolean DEFAULT_MORPH_FLAG = false;
  private static final boolean DEFAULT_SYNONYM_FLAG = false;
  public static final String DEFAULT_FILTER = "*.*";
  private static final boolean DEFAULT_SUBDIR_SEARCH = true;
  private static final Date DEFAULT_DATE = null;
  private static final int DEFAULT_START_HIT = 1;
  /**
   * Null, so a null sortKeys means no sort keys; writeObject writes the sort keys whenever the
   * field is non-null.
   */
  public static final Vector DEFAULT_SORT_FIELDS = null;
  public static final boolean DEFAULT_SORT_BY_RELEVANCE = true;
  public static final String[] DEFAULT_RETURN_FIELDS = null;
  private static final String DEFAULT_RESPONSE = "";
  private static final boolean DEFAULT_SHOW_FIRST_HIT = false;
  private static final boolean DEFAULT_GET_TOTAL_HITS = true;
  private static final String DEFAULT_USERID = null;
  private static final String DEFAULT_PASSWORD = null;
  private static final boolean DEFAULT_HIDE_FIELDS = false;
  private static final boolean DEFAULT_ALLOW_REDIRECTION = true;

  // A null value for collections is interpreted to mean
  // "use the default list, whatever it is."  A zero-length
  // list means "search all collections."
  public String[] default_Collections = null;
  /**
   * Fallback for expandedCollections, used by initFields, by decode when the expand values are
   * empty or unreadable, and as the baseline writeObject compares against;
   * setDefaultAllowSearchExpansion(false) sets it back to null.
   */
  public String[] default_Expanded_Collections = null;
  public static final String[] NO_COLLECTIONS = null;
  /**
   * A zero-length array that means every index; decode assigns this shared instance when a
   * collection value contains the all-indexes phrase.
   */
  public static final String[] ALL_COLLECTIONS = new String[0];
  protected static final boolean DEFAULT_SORT_BY_DATE = false;

  // Phrase in a collection parameter that selects all collections
  public static final String ALL_COLLECTIONS_String = "all indexes";

  // JDK data types for language and country, as opposed to
  // the HTML language and country strings we use for the parms.
  private static final java.util.Locale DEFAULT_LOCALE = null;
  private static final String DEFAULT_TEMPLATE = null;
  private static final String DEFAULT_TEMPLATE_THEME = null;
  private static final String DEFAULT_RET_ENCODING = null;

  /*********************************/
  /*** STATIC PARAMETER NAMES ******/
  /*********************************/
  public static final String PARAM_LANGUAGE = "lang";
  /**
   * The language branch of decode reads this key on its own; no separate branch handles it, so a
   * country without a language is ignored.
   */
  public static final String PARAM_COUNTRY = "country";
  public static final String PARAM_RESPONSE_ENCODING = "retencoding";
  public static final String PARAM_QUERY_ENCODING = "encoding";
  public static final String PARAM_SEARCH_SITE = "site";
  public static final String PARAM_SEARCH_SERVER = "server";


  /**********************************/
  /*** private static parameters ****/
  /**********************************/

  // Version parameter
  private static final String PARAM_VERSION = "version";

  /**
   * Used only as a key in the serialized stream; in the URL form each QueryItem writes its own
   * parameters through QueryItem.encode.
   */
  private static final String PARAM_QUERYITEMS = "queryitems";

  private static final String PARAM_KEYWORD_FLAG = "keyflag";
  private static final String PARAM_MORPHOLOGY_FLAG = "morphflag";
  private static final String PARAM_SYNONYM_FLAG = "synflag";
  private static final String PARAM_DIR_FILTER = "dirfilter";
  private static final String PARAM_SUB_DIR_FLAG = "subdirflag";
  private static final String PARAM_FILE_FILTER = "filefilter";
  private static final String PARAM_COLLECTION = "collection";
  private static final String PARAM_INDEX = "index";
  private static final String PARAM_BEGIN_DATE = "date";
  private static final String PARAM_NUM_HITS = "numhits";
  private static final String PARAM_START_HIT = "starthit";
  private static final String PARAM_TEMPLATE = "template";
  private static final String PARAM_TEMPLATE_THEME = "theme";
  private static final String PARAM_SORT_RELEVANCE = "relevance";
  private static final String PARAM_RETURN_FIELD = "retfield";
  private static final String PARAM_RESPONSE_BUTTON = "buttonpressed";
  private static final String PARAM_SHOW_FIRST_HIT = "showfirsthit";
  private static final String PARAM_GET_TOTAL_HITS = "gettotalhits";
  private static final String PARAM_HIDE_FIELDS = "hide";
  private static final String PARAM_NOALLOW_REDIRECTION = "noredirect";
  private static final String PARAM_EXPAND_COLLECTION = "expandcollection";
  private static final String PARAM_EXPAND_INDEX = "expandindex";
  /**
   * Despite the value "noexpand", decode inverts the parsed boolean before storing it in
   * allowSearchExpansion, while writeObject stores the field itself under this key and readObject
   * reads it back unchanged.
   */
  private static final String PARAM_ALLOW_EXPANSION = "noexpand";
  private static final String PARAM_SORT_BY_DATE = "sortbydate";

  // Marks the end of a serialized QueryList
  private static final String PARAM_END = "end";


  /********************************/
  /***** Hash Codes For Lookups ***/
  /********************************/
  // Hash codes used to avoid string compares when matching keys
  private static final int HASH_VERSION = PARAM_VERSION.hashCode();
  /**
   * Both the site and the server parameter fill siteName; encode and writeObject always write it
   * back under the server key.
   */
  private static final int HASH_SEARCH_SITE = PARAM_SEARCH_SITE.hashCode();
  private static final int HASH_SEARCH_SERVER = PARAM_SEARCH_SERVER.hashCode();
  private static final int HASH_QUERY_ITEMS = PARAM_QUERYITEMS.hashCode();
  private static final int HASH_KEYWORD_FLAG = PARAM_KEYWORD_FLAG.hashCode();
  private static final int HASH_MORPHOLOGY_FLAG = PARAM_MORPHOLOGY_FLAG.hashCode();
  private static final int HASH_SYNONYM_FLAG = PARAM_SYNONYM_FLAG.hashCode();
  private static final int HASH_DIR_FILTER = PARAM_DIR_FILTER.hashCode();
  private static final int HASH_SUB_DIR_FLAG = PARAM_SUB_DIR_FLAG.hashCode();
  private static final int HASH_FILE_FILTER = PARAM_FILE_FILTER.hashCode();
  /**
   * Both the collection and the index parameter fill the collections array; outputs always use the
   * index key.
   */
  private static final int HASH_COLLECTIONS = PARAM_COLLECTION.hashCode();
  private static final int HASH_INDEXES = PARAM_INDEX.hashCode();
  private static final int HASH_BEGIN_DATE = PARAM_BEGIN_DATE.hashCode();
  private static final int HASH_NUM_HITS = PARAM_NUM_HITS.hashCode();
  private static final int HASH_START_HIT = PARAM_START_HIT.hashCode();
  private static final int HASH_LANGUAGE = PARAM_LANGUAGE.hashCode();
  private static final int HASH_COUNTRY = PARAM_COUNTRY.hashCode();
  private static final int HASH_TEMPLATE = PARAM_TEMPLATE.hashCode();
  private static final int HASH_TEMPLATE_THEME = PARAM_TEMPLATE_THEME.hashCode();
  private static final int HASH_SORT_RELEVANCE = PARAM_SORT_RELEVANCE.hashCode();
  private static final int HASH_RETURN_FIELDS = PARAM_RETURN_FIELD.hashCode();
  private static final int HASH_RESPONSE = PARAM_RESPONSE_BUTTON.hashCode();
  private static final int HASH_SHOW_FIRST_HIT = PARAM_SHOW_FIRST_HIT.hashCode();
  private static final int HASH_GET_TOTAL_HITS = PARAM_GET_TOTAL_HITS.hashCode();
  private static final int HASH_RETURN_ENCODING = PARAM_RESPONSE_ENCODING.hashCode();
  private static final int HASH_QUERY_ENCODING = PARAM_QUERY_ENCODING.hashCode();
  private static final int HASH_HIDE_FIELDS = PARAM_HIDE_FIELDS.hashCode();
  private static final int HASH_NOALLOW_REDIRECTION = PARAM_NOALLOW_REDIRECTION.hashCode();
  private static final int HASH_EXPAND_COLLECTION = PARAM_EXPAND_COLLECTION.hashCode();
  private static final int HASH_EXPAND_INDEX = PARAM_EXPAND_INDEX.hashCode();
  private static final int HASH_ALLOW_EXPANSION = PARAM_ALLOW_EXPANSION.hashCode();
  private static final int HASH_SORT_BY_DATE = PARAM_SORT_BY_DATE.hashCode();
  /**
   * Built from the literal that writeObject writes for the sort keys, so the two must stay
   * identical.
   */
  private static final int HASH_SORT_KEYS = "sortkeys".hashCode();
  private static final int HASH_END = PARAM_END.hashCode();

  /***************************/
  /***** Instance Fields *****/
  /***************************/
  private String hostURL;
  /**
   * Read from either the site or the server parameter; empty values are not written out by encode
   * or writeObject.
   */
  private String siteName;             // site name (server=)
  /**
   * Holds QueryItem objects in the order they were added; the first one supplies getUserQuery, and
   * encode numbers them from -1 in this order.
   */
  protected Vector queryItems;

  /**
   * Starts as the QUERYLIST_VERSION constant object; encode adds a version parameter whenever the
   * field holds any other String object.
   */
  private String version;
  private boolean keywordSearch;
  private boolean morphFlag;
  private boolean synonymFlag;
  private String directoryFilter;
  private boolean subDirFlag;
  private String fileFilter;
  /**
   * Null means use the default list and zero length means all indexes; getCollections returns this
   * unless isExpandedSearch is set.
   */
  private String[] collections;
  /**
   * Null means no date parameter is written; decode turns 0 into null and a negative number into a
   * time relative to now.
   */
  private java.util.Date beginDate;
  /**
   * Page size; decode replaces values below 1 with the instance default DEFAULT_NUM_HITS.
   */
  private int numHits;
  /**
   * One-based index of the first hit to return; decode turns values below 1 into 1.
   */
  private int startHitNum;
  private java.util.Vector sortKeys;
  private boolean sortByRelevance;
  private java.util.Locale language;
  private String template;
  private String templateTheme;
  private String[] returnFields;
  private String response;
  private boolean showFirstHit;
  private boolean getTotalHits;
  private String retEncoding;
  private String encoding;
  private String userID;
  private String password;
  // A base64 encoding of the user name:password.
  private String credentialsBase64;
  private boolean hide_fields;
  /**
   * Kept as a positive flag, but the URL and stream forms carry its inverse under the noredirect
   * key.
   */
  private boolean allowRedirection;
  private String[] expandedCollections;
  private boolean allowSearchExpansion;
  /**
   * Not read by decode or readObject and not written by encode or writeObject; only
   * setIsExpandedSearch and initFields change it, and it decides whether getCollections returns
   * the query or the expanded collections.
   */
  private boolean isExpandedSearch;
  /**
   * Set only by decode, setSortByDate and readObject.
   */
  private boolean sortByDate;

  /**
   * initFields copies the instance defaults that are current at this point; a later setDefault
   * call reaches the fields only through setDefaultCollections, or through reset or decode.
   */
  public QueryList()
  {
    initFields();
  }

  /**
	 * addQuery - formats and adds a query to the list record.
	 *
	 * @param query string which is the user query
	 */
  public QueryItem addQuery(String query)
  {
     // Uses combiner 1, no docs to check, similarity 0, weight 100 and flags 0; the (String[])
     // casts pick the overload with a docsToCheck array, because a bare null would match both the
     // String and the String[] overloads.
     return addQuery(query, (String[])null, 1, (String[])null, 0, 100, 0);
  }

  /**
	 * addQuery - formats and adds a query to the list record.
	 *
	 * @param query string which is the user query
	 * @param documentIDs array of documents for this query
	 */
  public QueryItem addQuery(String query, String[] documentIDs)
  {
     return addQuery(query, documentIDs, 1, (String[])null, 0, 100, 0);
  }

  /**
	 * addQuery - formats and adds a query to the list record.
	 *
	 * @param query string which is the user query
	 * @param documentIDs array of documents for this query
	 * @param weight weight of this query
	 */
  public QueryItem addQuery(String query, String[] documentIDs, int weight)
  {
     // Same defaults as the shorter overloads except that the caller's weight replaces 100.
     return addQuery(query, documentIDs, 1, (String[])null, 0, weight, 0);
  }

  /**
	 * addQuery - formats and adds a query to the list record.
	 *
	 * @param query string which is the user query
	 * @param documentIDs array of documents for this query
	 * @param combiner the logical AND or OR of combining this queryItem with
	 *		the prior
	 * @param documentID document to search within
	 * @param flags bitwise flags
	 */
  public QueryItem addQuery(String query, String[] documentIDs, int combiner, String documentID, int flags)
  {
    // Fills similarity 0 and weight 100, then wraps the single document id through the next
    // overload.
    return addQuery(query, documentIDs, combiner, documentID, 0, 100, flags);
  }

  /**
	 * addQuery - formats and adds a query to the list record.
	 *
	 * @param query string which is the user query
	 * @param documentIDs array of documents for this query
	 * @param combiner the logical AND or OR of combining this queryItem with
	 *		the prior
	 * @param documentID document to search within
	 * @param sims similarity threshold
	 * @param weight weight of this query
	 * @param flags bitwise flags
	 */
  public QueryItem addQuery(String query, String[] documentIDs, int combiner, String documentID, int sims, int weight, int flags)
  {
    // Wraps documentID in a one-element array even when it is null, so docsToCheck becomes {null}
    // rather than null.
    String[] temp = new String[1];
    temp[0] = documentID;

    return addQuery(query, documentIDs, combiner, temp, sims, weight, flags);
  }

  /**
	 * addQuery - formats and adds a query to the list record.
	 *
	 * @param query string which is the user query
	 * @param documentIDs array of documents for this query
	 * @param combiner the logical AND or OR of combining this queryItem with
	 *		the prior
	 * @param docsToCheck documents to search within
	 * @param flags bitwise flags
	 */
  public QueryItem addQuery(String query, String[] documentIDs, int combiner, String[] docsToCheck, int flags)
  {
    return addQuery(query, documentIDs, combiner, docsToCheck, 0, 100, flags);
  }

  /**
	 * addQuery - formats and adds a query to the list record.
	 *
	 * @param query string which is the user query
	 * @param documentIDs array of documents for this query
	 * @param combiner the logical AND or OR of combining this queryItem with
	 *		the prior
	 * @param docsToCheck documents to search within
	 * @param sims similarity threshold
	 * @param weight weight of this query
	 * @param flags bitwise flags
	 */
  public QueryItem addQuery(String query, String[] documentIDs, int combiner, String[] docsToCheck,
      								 int sims, int weight,  int flags)
  {
    // Replaces the shared sentinel with a private Vector before the first add, so no other
    // QueryList sees this item.
    if (queryItems == DEFAULT_QUERY_ITEMS)
    {
      queryItems = new Vector();
    }
    QueryItem qItem = new QueryItem(query, documentIDs, combiner, docsToCheck,
		    				sims, weight, flags);
    // Appends at the end; encode numbers items by position, so the order here decides the
    // parameter index each item gets.
    queryItems.addElement(qItem);
    return qItem;
  }

  /**
	 * addReturnField - appends a field to the list of returned fields
	 * unless the same string is already in it.
	 *
	 * @param field the field name
	 * @throws ArrayIndexOutOfBoundsException
	 * @throws ArrayStoreException
	 * @throws IllegalArgumentException if the field is null or empty
	 */
   public void addReturnField(String field)
   	throws ArrayIndexOutOfBoundsException, ArrayStoreException,
	   			IllegalArgumentException
   {
    int i;
    int max;
    String[] array;

    // Rejects null and the empty string before anything is copied, so returnFields stays unchanged
    // on bad input.
    if ((field == null) || (field.length() < 1))
    {
      throw new IllegalArgumentException();
    }

    if (returnFields != null)
    {
      for (i = 0; i < returnFields.length; i++)
      {
	if (returnFields[i] == field)
	{
	    return;
	}
      }
    }

    // The array grows by one slot per added field; with two fields present max is 3, both are
    // copied into slots 0 and 1, and the new field goes into slot 2.
    if (returnFields == null)
    {
      max = 1;
    }
    else
    {
      max = returnFields.length + 1;
    }

    array = new String[max];
    if (returnFields != null)
    {
      System.arraycopy(returnFields, 0, array, 0, returnFields.length);
    }

    array[max - 1] = field;
    // A new array replaces the old one, so an array handed out earlier by getReturnFields keeps
    // its old contents.
    returnFields = array;

  }

  /**
	 * clearQueries - removes queryitems.
	 */
  public void clearQueries()
  {
    // Points back at the shared sentinel instead of emptying the list, so a Vector obtained
    // earlier from getQueryItemsVector keeps its items.
    queryItems = DEFAULT_QUERY_ITEMS;
  }

  /**
	 * clone - clones contents of list record to a new querylist object
	 */
  public Object clone() throws CloneNotSupportedException
  {
    // Object.clone gives a shallow copy: both objects share the same queryItems Vector, sortKeys
    // Vector and String arrays, and the sentinel identity checks still work on the copy.
    return super.clone();
  }

  /**
	 * decode - reads the query parameters from a table of parameter names
	 * mapped to String[] values.
	 *
	 * @param datatable the parameter table
	 */
  public void decode(Hashtable datatable)
  {
    // Index -1 is the first one tried because encode numbers the first item -1.
    int i = -1;
    QueryItem qItem;
    int tmp;
    boolean loop = true;
    boolean gotOne = false;
    Enumeration names;
    String key;

    if (datatable == null)
    {
      return;
    }
    // Tries QueryItem.decode at indices -1, 0, 1, … and counts any exception as no item at that
    // index. Once an item has been found, the first failure ends the loop. Before that, failures
    // end it only at index 1 or later, so with nothing present it probes -1, 0 and 1 and stops.
    // With items at -1 and 0 it reads both and stops when 1 fails.
    while (loop)
    {
      try{

	  qItem = new QueryItem();
	  qItem.decode(datatable, i);
	  if (queryItems == DEFAULT_QUERY_ITEMS)
	  {
	     queryItems = new Vector(1, 1);
  	  }
	  // Appends to whatever list is already held, so calling decode twice without reset
	  // accumulates items.
	  queryItems.addElement(qItem);
	  gotOne = true;

      }
      catch (Exception e)
      {
	 if (gotOne == true)
	 {
	   loop = false;
	 }
	 else
	 {
	   if (i >= 1)
	   {
	     loop = false;
	   }
	 }
      }
      finally
      {
	// Runs on the stopping pass too; i is reset before the next loop, so the extra step has no
	// effect.
	i++;
      }
    }

    // Probes sort keys with the same rules, treating an exception from the SortKey constructor as
    // no key at that index.
    i = -1;
    loop = true;
    gotOne = false;
    SortKey sortKey;
    while (loop)
    {
      try{

	  sortKey = new SortKey(datatable, i);
	  // Adds to any sort keys set earlier, creating the Vector only when the field is still null.
	  if (sortKeys == null)
	  {
	     sortKeys = new Vector(1, 1);
  	  }
	  sortKeys.addElement(sortKey);
	  gotOne = true;
      }
      catch (Exception e)
      {
	 if (gotOne == true)
	 {
	   loop = false;
	 }
	 else
	 {
	   if (i >= 1)
	   {
	     loop = false;
	   }
	 }
      }
      finally
      {
	i++;
      }
    }
    // Each table key is matched by its hashCode against the precomputed constants, and keys that
    // match none are ignored. Hashtable gives keys in no fixed order, so no branch may depend on
    // another having run first.
    i = 0;
    names = datatable.keys();
    while (names.hasMoreElements())
    {
      key = (String)names.nextElement();
      int hash = key.hashCode();

      if (hash == HASH_VERSION)
      {
	  try
	  {
	    // getStringValue takes the last of several values, so version=1.0&version=1.1 gives "1.1".
	    version = getStringValue(datatable.get(key));
	  }
	  catch (Exception e)
	  {
	    version = QUERYLIST_VERSION;
          }
      }
      else if ((hash == HASH_SEARCH_SITE) || (hash == HASH_SEARCH_SERVER))
      {
	  try
	  {
	    siteName = getStringValue(datatable.get(key));
	  }
	  catch (Exception e)
	  {
	    siteName = null;
          }
      }
      else if (hash == HASH_KEYWORD_FLAG)
      {
	  try
	  {
	    // getBoolValue treats an empty value as the default and otherwise follows Boolean.valueOf,
	    // so "false" clears the flag and "yes" also clears it.
	    keywordSearch = getBoolValue(datatable.get(key), DEFAULT_KEYWORD_FLAG);
	  }
	  catch (Exception e)
	  {
	    keywordSearch = DEFAULT_KEYWORD_FLAG;
          }
      }
      else if (hash == HASH_MORPHOLOGY_FLAG)
      {
	  try
	  {
	    morphFlag = getBoolValue(datatable.get(key), DEFAULT_MORPH_FLAG);
	  }
	  catch (Exception e)
	  {
	    morphFlag = DEFAULT_MORPH_FLAG;
          }
      }
      else if (hash == HASH_SYNONYM_FLAG)
      {
	  try
	  {
	    synonymFlag = getBoolValue(datatable.get(key), DEFAULT_SYNONYM_FLAG);
	  }
	  catch (Exception e)
	  {
	    synonymFlag = DEFAULT_SYNONYM_FLAG;
          }
      }
      else if (hash == HASH_DIR_FILTER)
      {
	  try
	  {
	    // A value that is not a String[] becomes the empty string here rather than the default
	    // filter, because getStringValue returns "" and does not throw.
	    directoryFilter = getStringValue(datatable.get(key));
	  }
	  catch (Exception e)
	  {
	    directoryFilter = DEFAULT_FILTER;
          }
      }
      else if (hash == HASH_SUB_DIR_FLAG)
      {
	  try
	  {
	    subDirFlag = getBoolValue(datatable.get(key), DEFAULT_SUBDIR_SEARCH);
	  }
	  catch (Exception e)
	  {
	    subDirFlag = DEFAULT_SUBDIR_SEARCH;
          }
      }
      else if (hash == HASH_FILE_FILTER)
      {
	  try
	  {
	    fileFilter = getStringValue(datatable.get(key));
	  }
	  catch (Exception e)
	  {
	    fileFilter = DEFAULT_FILTER;
          }
      }
      else if ((hash == HASH_COLLECTIONS) || (hash == HASH_INDEXES))
      {
	  try
	  {
	    // Cleared first so that, after the loop, a null still means no all-indexes value was seen
	    // and a non-null value can only be ALL_COLLECTIONS.
	    collections = null;
	    String[] tmpCollections = getStringValues(datatable.get(key));
	    Vector tmpVec = new Vector();
	    String tmpStr;
	    String tmpStr2;
	    boolean  hasSubstantiveCollections = false;
            // Now separate the list into individual indexes
            // NOTE: Collections can be separated by semi-colons OR by
            // multiple repetitions of the key/value pair, e.g.,
            //      specialcollection;index1;index2
            //                      OR
            //      index=index1
            //      index=index2
	    for (int j = 0; j < tmpCollections.length; j++)
	    {
              tmpStr2 = tmpCollections[j];
              // Empty values, such as a blank form field, are skipped and do not count as a real
              // selection.
              if (tmpStr2.length() <= 0)
              {
                  // Just an empty string
                  continue;
              }

              hasSubstantiveCollections = true;

              // Check for "all indexes"
              if (tmpStr2.toLowerCase().indexOf("all indexes") > -1)
              {
                  collections = ALL_COLLECTIONS;
                  break;
              }

              int startCtr = 0;
              int endCtr = 0;

              // Separate out multiple collection names by semi-colons
              while ((endCtr = tmpStr2.indexOf((int)';', startCtr)) > -1)
              {
                tmpStr = tmpStr2.substring(startCtr, endCtr);
                tmpVec.addElement(tmpStr);
                startCtr = endCtr + 1;
                endCtr = startCtr;
              }

              // Check for any remaining text
              if (startCtr < tmpStr2.length() )
              {
                tmpStr = tmpStr2.substring(startCtr);
                if (tmpStr.length() > 0)
                {
                    // Not just an empty space between two semi-colons
                    tmpVec.addElement(tmpStr);
                }
              }
	    }
	    // Only empty values were seen, so the query falls back to the default list rather than to
	    // an empty one.
	    if (hasSubstantiveCollections == false)
	    {
	        collections = default_Collections;
	    }
	    else if (collections == null)
	    {
		if (tmpVec.size() > 0)
		{
		    collections = new String[tmpVec.size()];
		    // The split names are copied into a new array sized to the Vector, so with index=a;b
		    // and index=c the result is {a, b, c}.
		    tmpVec.copyInto((Object[])collections);
		}
		else
		{
		    collections = default_Collections;
		}
	    }
	  }
	  catch (Exception e)
	  {
		// Any failure, such as a value that is not a String[], also falls back to the default
		// collections.
		collections = default_Collections;
          }
      }
      else if (hash == HASH_BEGIN_DATE)
      {
	  try
	  {
	    // values of 0, null, or "" should result in NULL dates.
	    long iDate = Long.parseLong(getStringValue(datatable.get(key)));
	    if (iDate == 0)
	    {
               beginDate = null;
	    }
	    else if (iDate < 0)
	    {
	       // negative means milliseconds before now.
	       beginDate = new java.util.Date(System.currentTimeMillis() + iDate);
	    }
	    else
	    {
               // Positive values are read as milliseconds since the epoch, the same form encode
               // writes.
               beginDate = new java.util.Date(iDate);
	    }

	  }
	  catch (Exception e)
	  {
	    beginDate = DEFAULT_DATE;
          }
      }
      else if (hash == HASH_NUM_HITS)
      {
	  try
	  {
	    numHits = getIntValue(datatable.get(key));
	    if (numHits < 1)
	    {
	      // Uses the instance default, which setDefaultNumHits may have changed from 25.
	      numHits = DEFAULT_NUM_HITS;
	    }
	  }
	  catch (NumberFormatException e)
	  {
	    numHits = DEFAULT_NUM_HITS;
          }
      }
      else if (hash == HASH_START_HIT)
      {
	  try
	  {
	    startHitNum = getIntValue(datatable.get(key));
	    // Values of zero or below become 1; for example starthit=0 starts at the first hit.
	    if (startHitNum < 1)
	    {
	      startHitNum = DEFAULT_START_HIT;
	    }
	  }
	  catch (NumberFormatException e)
	  {
	    startHitNum = DEFAULT_START_HIT;
          }
      }
      else if (hash == HASH_SORT_RELEVANCE)
      {
	  try
	  {
	    sortByRelevance = getBoolValue(datatable.get(key), DEFAULT_SORT_BY_RELEVANCE);
	  }
	  catch (Exception e)
	  {
	    sortByRelevance = DEFAULT_SORT_BY_RELEVANCE;
          }
      }
      else if (hash == HASH_LANGUAGE)
      {
	  try
	  {
	    String tmpLanguage;
	    String tmpCountry;
	    // The country is fetched directly from its own key so it is found whichever key the loop
	    // reaches first; a missing country reads as "" and gives a Locale without a country.
	    tmpCountry = getStringValue(datatable.get(PARAM_COUNTRY));
	    tmpLanguage = getStringValue(datatable.get(key));
	    // An empty language leaves the current Locale untouched, which after initFields is null.
	    if (!tmpLanguage.equals(""))
	    {
	      language = new Locale(tmpLanguage, tmpCountry);
	    }
          }
	  catch (Exception e)
	  {
	    // do nothing
          }
      }
      else if (hash == HASH_TEMPLATE)
      {
	  try
	  {
	    // setTemplate keeps only the last path element, so "dir/page.html" is stored as
	    // "page.html".
	    setTemplate(getStringValue(datatable.get(key)));
	  }
	  catch (Exception e)
	  {
	    template = DEFAULT_TEMPLATE;
          }
      }
      else if (hash == HASH_TEMPLATE_THEME)
      {
	  try
	  {
	    setTemplateTheme(getStringValue(datatable.get(key)));
	  }
	  catch (Exception e)
	  {
	    templateTheme = DEFAULT_TEMPLATE_THEME;
          }
      }
      else if (hash == HASH_RETURN_FIELDS)
      {
	  try
	  {
	    boolean hasSubstantiveFields = false;
	    // The incoming array is kept as it is, empty entries included, as long as one entry is
	    // non-empty; {"", "title"} stays a two-entry array.
	    returnFields = getStringValues(datatable.get(key));
	    if (returnFields != null)
	    {
	        for (tmp = 0; tmp < returnFields.length; tmp++)
	        {
	          if (returnFields[tmp].length() > 0)
	          {
	              hasSubstantiveFields = true;
	              break;
	          }
	        }
	    }
	    if (hasSubstantiveFields == false)
	    {
	        // If every entry is empty, the array is replaced with null, the default.
	        returnFields = DEFAULT_RETURN_FIELDS;
	    }
	  }
	  catch (Exception e)
	  {
	    returnFields = DEFAULT_RETURN_FIELDS;
          }
      }
      else if (hash == HASH_RESPONSE)
      {
	  try
	  {
	    response = getStringValue(datatable.get(key));
	  }
	  catch (Exception e)
	  {
	    response = DEFAULT_RESPONSE;
          }
      }
      else if (hash == HASH_SHOW_FIRST_HIT)
      {
	  try
	  {
	    Object obj = datatable.get(key);
	    if (obj != null)
	    {
	    	// The default of true means a present but empty parameter turns the flag on; only a
	    	// value that Boolean.valueOf reads as false turns it off.
	    	showFirstHit = getBoolValue(obj, true);
	    }
	    else
	    {
	    	showFirstHit = true;
	    }
	  }
	  catch (Exception e)
	  {
	    // If there is a malformed parameter, assume it is true.
	    showFirstHit = true;
          }
      }
      else if (hash == HASH_GET_TOTAL_HITS)
      {
	  try
	  {
	    getTotalHits = getBoolValue(datatable.get(key), DEFAULT_GET_TOTAL_HITS);
	  }
	  catch (Exception e)
	  {
	    getTotalHits = DEFAULT_GET_TOTAL_HITS;
          }
      }
      else if (hash == HASH_RETURN_ENCODING)
      {
	  try
	  {
	    retEncoding = getStringValue(datatable.get(key));
	  }
	  catch (Exception e)
	  {
	    retEncoding = DEFAULT_RET_ENCODING;
          }
      }
      else if (hash == HASH_QUERY_ENCODING)
      {
	  try
	  {
	    // A failure falls back to default_Encoding, so encode compares against the same object and
	    // leaves the parameter out.
	    encoding = getStringValue(datatable.get(key));
	  }
	  catch (Exception e)
	  {
	    encoding = default_Encoding;
          }
      }
      else if (hash == HASH_HIDE_FIELDS)
      {
	  try
	  {
	    hide_fields = getBoolValue(datatable.get(key), DEFAULT_HIDE_FIELDS);
	  }
	  catch (Exception e)
	  {
	    hide_fields = DEFAULT_HIDE_FIELDS;
          }
      }
      else if (hash == HASH_NOALLOW_REDIRECTION)
      {
	  try
	  {
	    Object obj = datatable.get(key);
	    if (obj != null)
	    {
	    	// The value is inverted: an empty noredirect or noredirect=true turns redirection off,
	    	// and noredirect=false turns it back on.
	    	allowRedirection = !getBoolValue(obj, true);
	    }
	    else
	    {
	    	allowRedirection = false;
	    }
	  }
	  catch (Exception e)
	  {
	    // If there is a malformed parameter, assume "noredirect" is true.
	    allowRedirection = false;
          }
      }
      else if ((hash == HASH_EXPAND_COLLECTION) || (hash == HASH_EXPAND_INDEX))
      {
	  try
	  {
            // Unlike the query collections, these values are not split on semicolons; the whole
            // array is kept unless the all-indexes check or the empty check replaces it.
            expandedCollections = getStringValues(datatable.get(key));
	    boolean hasSubstantiveCollections = false;
	    int index = 0;
	    // Only the first non-empty entry is examined
	    while (index < expandedCollections.length)
	    {
		String coll = expandedCollections[index];
      		if (coll.length() <= 0)
		{
		    // Just an empty string
		    index++;
		    continue;
		}
		hasSubstantiveCollections = true;
		// Check for "all indexes"
		if (coll.toLowerCase().indexOf("all indexes") > -1)
		{
                  expandedCollections = ALL_COLLECTIONS;
                  break;
		}
		break;
	     }
	     if (hasSubstantiveCollections == false)
	     {
                // Every entry was empty, so the default expanded list is used instead.
                expandedCollections = default_Expanded_Collections;
             }
	  }
	  catch (Exception e)
	  {
                expandedCollections = default_Expanded_Collections;
	  }
      }
      else if (hash == HASH_ALLOW_EXPANSION)
      {
	  try
	  {
	    Object obj = datatable.get(key);
	    if (obj != null)
	    {
	    	// Inverted as for noredirect: an empty value or true turns search expansion off, and
	    	// false turns it on.
	    	allowSearchExpansion = !getBoolValue(obj, true);
	    }
	    else
	    {
	    	allowSearchExpansion = false;
          	}
	  }
	  catch (Exception e)
	  {
	    allowSearchExpansion = false;
	  }
      }
      else if (hash == HASH_SORT_BY_DATE)
      {
            try
	    {
		Object obj = datatable.get(key);
		if (obj != null)
	    	{
		    // A present but empty value turns date sorting on; any exception falls back to false.
		    sortByDate = getBoolValue(obj, true);
		}
	        else
		{
                    sortByDate = true;
		}
	    }
	    catch (Exception e)
	    {
                sortByDate = DEFAULT_SORT_BY_DATE;
            }
      }
    }
  }

  /**
   * doSortByDate
   *
   * @return whether the results are sorted by date
   */
  public boolean doSortByDate()
  {
    return sortByDate;
  }

  /**
   * encode - formats all the internal values into http query string parameters
   * @return String - returns a url encodable query string
   */
  public String encode()
  {
    // Builds the string in the same key=value form decode reads; most fields are added only when
    // they differ from their defaults, which keeps the string short.
    StringBuffer retval = new StringBuffer();
    // Compares object identity, so the version is added whenever the field holds anything but the
    // constant itself, for example after decode or readObject stored a parsed string.
    if (version != QUERYLIST_VERSION)
    {
      retval.append(PARAM_VERSION);
      retval.append("=");
      retval.append(QUERYLIST_VERSION);
    }
    if ((siteName != null) && (siteName.length() > 0))
    {
    	retval.append("&");
    	retval.append(PARAM_SEARCH_SERVER);
    	retval.append("=");
    	// The site name is URL-encoded with the current query encoding.
    	retval.append(URLEncoder.encode(siteName, encoding));

    }

    if (queryItems != DEFAULT_QUERY_ITEMS)
    {
      Enumeration enu;
      QueryItem qItem;
      // Numbering starts at -1 to match the first index decode probes, and each item writes its
      // own parameters through QueryItem.encode.
      int i = -1;

      enu = queryItems.elements();
      while (enu.hasMoreElements())
      {
	qItem = (QueryItem)enu.nextElement();
        retval.append(qItem.encode(i, encoding));
        i++;
      }
    }
    // The keyword flag defaults to true, so only false is written; the morphology and synonym
    // flags below default to false, so only true is written.
    if (!keywordSearch)
    {
      retval.append("&");
      retval.append(PARAM_KEYWORD_FLAG);
      retval.append("=");
      retval.append(keywordSearch);
    }
    if (morphFlag)
    {
      retval.append("&");
      retval.append(PARAM_MORPHOLOGY_FLAG);
      retval.append("=");
      retval.append(morphFlag);
    }
    if (synonymFlag)
    {
      retval.append("&");
      retval.append(PARAM_SYNONYM_FLAG);
      retval.append("=");
      retval.append(synonymFlag);
    }
    // Written only when the field no longer holds the DEFAULT_FILTER constant object.
    if (directoryFilter != DEFAULT_FILTER)
    {
      retval.append("&");
      retval.append(PARAM_DIR_FILTER);
      retval.append("=");
      retval.append(URLEncoder.encode(directoryFilter, encoding));
    }
    if (!subDirFlag)
    {
      retval.append("&");
      retval.append(PARAM_SUB_DIR_FLAG);
      retval.append("=");
      retval.append(subDirFlag);
    }
    if (fileFilter != DEFAULT_FILTER)
    {
      retval.append("&");
      retval.append(PARAM_FILE_FILTER);
      retval.append("=");
      retval.append(URLEncoder.encode(fileFilter, encoding));
    }
    // Each collection is written as a separate index parameter, the repeated-key form decode also
    // accepts, and nothing is written while the field still holds the default list.
    if ((collections != default_Collections) && (collections != null))
    {
      for (int i = 0; i < collections.length; i++)
      {
        retval.append("&");
        retval.append(PARAM_INDEX);
        retval.append("=");
        retval.append(URLEncoder.encode(collections[i], encoding));
      }
    }
    if (beginDate != null)
    {
      retval.append("&");
      retval.append(PARAM_BEGIN_DATE);
      retval.append("=");
      // Written as milliseconds since the epoch, which decode reads back as an absolute date.
      retval.append(beginDate.getTime());
    }
    if (numHits != DEFAULT_NUM_HITS)
    {
      retval.append("&");
      retval.append(PARAM_NUM_HITS);
      retval.append("=");
      retval.append(numHits);
    }
    if (startHitNum != DEFAULT_START_HIT)
    {
      retval.append("&");
      retval.append(PARAM_START_HIT);
      retval.append("=");
      retval.append(startHitNum);
    }
    // Sort keys are numbered from -1 in Vector order, matching the probing loop in decode.
    if ((sortKeys != null) && (sortKeys != DEFAULT_SORT_FIELDS))
    {
      Enumeration enu;
      SortKey sortKey;
      int i = -1;

      enu = sortKeys.elements();
      while (enu.hasMoreElements())
      {
	sortKey = (SortKey)enu.nextElement();
        retval.append(sortKey.encode(i));
        i++;
      }
    }
    if (!sortByRelevance)
    {
      retval.append("&");
      retval.append(PARAM_SORT_RELEVANCE);
      retval.append("=");
      retval.append(sortByRelevance);
    }

    if (language != null)
    {  // encode both lang and country
      retval.append("&");
      retval.append(PARAM_LANGUAGE);
      retval.append("=");
      retval.append(language.getLanguage());
      // Country is added only when the Locale has one, so Locale("en", "") produces just lang=en.
      if (language.getCountry().length() > 0)
      {
         retval.append("&");
         retval.append(PARAM_COUNTRY);
         retval.append("=");
         retval.append(language.getCountry());
      }
    }
    if (template != null)
    {
      retval.append("&");
      retval.append(PARAM_TEMPLATE);
      retval.append("=");
      retval.append(URLEncoder.encode(template, encoding));
    }
    if (templateTheme != null)
    {
      retval.append("&");
      retval.append(PARAM_TEMPLATE_THEME);
      retval.append("=");
      retval.append(URLEncoder.encode(templateTheme, encoding));
    }
    if ((returnFields != null) && (returnFields != DEFAULT_RETURN_FIELDS))
    {
      for (int i = 0; i < returnFields.length; i++)
      {
        retval.append("&");
        retval.append(PARAM_RETURN_FIELD);
        retval.append("=");
        retval.append(returnFields[i]);
      }
    }
    // Compared by identity to the empty default string.
    if (response != DEFAULT_RESPONSE)
    {
      retval.append("&");
      retval.append(PARAM_RESPONSE_BUTTON);
      retval.append("=");
      retval.append(response);
    }
    if (showFirstHit)
    {
      retval.append("&");
      retval.append(PARAM_SHOW_FIRST_HIT);
      retval.append("=");
      retval.append(showFirstHit);
    }
    if (!getTotalHits)
    {
      retval.append("&");
      retval.append(PARAM_GET_TOTAL_HITS);
      retval.append("=");
      retval.append(getTotalHits);
    }
    if (retEncoding != DEFAULT_RET_ENCODING)
    {
      retval.append("&");
      retval.append(PARAM_RESPONSE_ENCODING);
      retval.append("=");
      retval.append(retEncoding);
    }
    if (encoding != default_Encoding)
    {
      retval.append("&");
      retval.append(PARAM_QUERY_ENCODING);
      retval.append("=");
      retval.append(encoding);
    }
    if (hide_fields)
    {
      retval.append("&");
      retval.append(PARAM_HIDE_FIELDS);
      retval.append("=");
      retval.append(hide_fields);
    }
    // The field is stored positive, so the inverse is written here: noredirect=true when
    // redirection is off.
    if (!allowRedirection)
    {
      retval.append("&");
      retval.append(PARAM_NOALLOW_REDIRECTION);
      retval.append("=");
      retval.append(!allowRedirection);
    }

    if (sortByDate)
    {
        retval.append("&");
        retval.append(PARAM_SORT_BY_DATE);
        retval.append("=");
        retval.append(sortByDate);
    }

    return retval.toString();
  }

  /**
   * getAllDocumentIDs -
   *
   *
   * @return a Vector containing all the associated document ids for the query
   */
  public Vector getAllDocumentIDs()
  {
    // Collects the document ids of every query item in order into one Vector; items whose
    // getDocumentIDs returns null add nothing.
    java.util.Vector retval = new Vector();

    Enumeration enu = queryItems.elements();
    QueryItem qItem;
    String[] sval;

    while (enu.hasMoreElements())
    {

      qItem = (QueryItem)enu.nextElement();
      sval = qItem.getDocumentIDs();
      for (int k = 0; (sval != null) && (k < sval.length); k++)
      {
        retval.addElement(sval[k]);
      }

    }

    return retval;

  }

  /**
   * Returns whether redirection is allowed
   *
   */
  public boolean getAllowRedirection()
  {
    return allowRedirection;
  }

  /**
   * Return allowSearchExpansion
   *
   */
  public boolean getAllowSearchExpansion()
  {
    return allowSearchExpansion;
  }

  /**
   * getBeginDate
   *
   */
   public java.util.Date getBeginDate()
   {
     return beginDate;
   }

  /**
   * Returns the last value as a boolean, or def if it is empty.
   *
   */
  private boolean getBoolValue(Object value, boolean def)
  {
    // The last value decides, an empty one gives def, and anything other than a case-insensitive
    // "true" gives false.
    String val = getStringValue(value);
    if (val.length() > 0)
    {
      return Boolean.valueOf(val).booleanValue();
    }
    return def;
  }

  /**
   * getCollections - the expanded collections during an expanded search,
   * otherwise the query collections
   *
   */
    public String[] getCollections()
    {
	    // isExpandedSearch, set only through setIsExpandedSearch, chooses between the two lists.
	    if (!isExpandedSearch)
	    {
		    return collections;
	    }
	    return expandedCollections;
    }
  /**
   * Returns a base64 encoded version of username and password.
   *
   * @return      a base64 encoded version of username and password.
   */
  public String getCredentialsBase64Encoded()
  {
    // Built on first use from the user id and password, then cached; setUserID and setPassword do
    // not clear the cache, and only initFields does.
    if ((credentialsBase64 == null) && (userID != null) && (password != null))
    {
      credentialsBase64 = NWBase64.encode(userID, password);
    }
    return credentialsBase64;
  }

  /**
   * getDirectoryFilter
   */
    public String getDirectoryFilter()
    {
	    return directoryFilter;
    }

  /**
   * getExpandedCollections
   *
   */
  public String[] getExpandedCollections()
  {
      return expandedCollections;
  }

  /**
   * getFileFilter
   */
  public String getFileFilter()
  {
    return fileFilter;
  }

  /**
   * getHideFields
   */
  public boolean getHideFields()
  {
    return hide_fields;
  }

  /**
   * getHost
   * @return String - returns the URL of the host server
   */
  public String getHost()
  {
    return hostURL;
  }

  /**
   * Returns the last value as an int.
   *
   */
  private int getIntValue(Object value) throws NumberFormatException
  {
    String val;
    // Null is reported as a NumberFormatException so callers need to catch only that one type.
    if (value == null)
    {
      throw new NumberFormatException();
    }
    val = getStringValue(value);
    return Integer.parseInt(val);
  }

  /**
   * getLanguage
   * @return Locale - returns the query language
   */
  public Locale getLanguage()
  {
    return this.language;
  }

  /**
   * getNumQueryItems
   *
   */
   public int getNumQueryItems()
   {
     // Returns 0 both for the shared empty sentinel and for a null Vector.
     if (queryItems != null)
     {
       return queryItems.size();
     }
     return 0;
   }

  /**
   * getNumberHits
   *
   */
   public int getNumberHits()
   {
     return numHits;
   }
  /**
   * getPassword()
   */
  public String getPassword()
  {
    return password;
  }

  /**
   * getQueryCollections
   */
  public String[] getQueryCollections()
  {
    return collections;
  }

  /**
   * getQueryEncoding
   */
  public String getQueryEncoding()
  {
    return encoding;
  }

  /**
   * getQueryItems
   */
   public Enumeration getQueryItems()
   {
     // An Enumeration over the live Vector, so adding items while iterating affects it.
     if (queryItems != null)
     {
       return queryItems.elements();
     }
     return null;
   }

   public Vector getQueryItemsVector()
   {
      // Returns the held Vector itself, which is the shared sentinel when no items were added, so
      // adding to it directly would show up in every QueryList without items.
      return queryItems;
   }

   /**
    * getReturnEncoding
    */
   public String getReturnEncoding()
   {
     return retEncoding;
   }

   /**
    * getReturnFields
    */
   public String[] getReturnFields()
   {
     return returnFields;
   }

   /**
    * getShowFirstHit
    */
   public boolean getShowFirstHit()
   {
     return showFirstHit;
   }

  /**
   * getSiteName
   *
   */
  public String getSiteName()
  {
    return siteName;
  }

   /**
    * getSortByRelevance
    */
   public boolean getSortByRelevance()
   {
     return sortByRelevance;
   }

   /**
    * getSortKeys
    */
   public Vector getSortKeys()
   {
     return sortKeys;
   }

   /**
    * getStartHitNumber
    */
   public int getStartHitNumber()
   {
     return startHitNum;
   }

  /**
   * getUserID
   */
  public String getUserID()
  {
    return userID;
  }

  /**
   * Returns the last of the values.
   *
   */
  private String getStringValue(Object value)
  {
    // Takes the last element, so a parameter repeated as a=x&a=y reads as "y"; a zero-length array
    // makes the index -1 and throws, which the catch blocks in decode turn into the field default.
    String[] vals = getStringValues(value);
    return vals[vals.length - 1];
  }

  /**
   * Returns "value" if it is a String[], otherwise an array holding one empty String.
   *
   * @return      The array of Strings.
   */
  private String[] getStringValues(Object value)
  {
    // Anything other than a String[], including null, becomes a one-element array holding "", so
    // callers always get at least one value.
    if (value != null)
    {
      if (value instanceof String[])
      {
        return (String[])value;
      }
    }
    String[] vals = new String[1];
    vals[0] = "";
    return vals;
  }

  /**
   * getTemplate
   */
  public String getTemplate()
  {
    return template;
  }

  /**
   * getTemplateTheme
   */
  public String getTemplateTheme()
  {
    return templateTheme;
  }

  /**
   * getTotalHitsFlag
   */
  public boolean getTotalHitsFlag()
  {
    return getTotalHits;
  }

  /**
   * getUserQuery returns the user created search statement string for display
   *
   * @return the query of the first query item, or "" if there is none.
   */
  public String getUserQuery()
  {
    QueryItem qItem;
    try
    {
      // firstElement throws NoSuchElementException on an empty Vector, which the catch turns into
      // "".
      qItem = (QueryItem)queryItems.firstElement();
      return qItem.getQuery();
    }
    catch (NoSuchElementException e)
    {
      return "";
    }

  }

  /**
   * getUserQueryItem returns the first query item
   *
   * @return the first query item, or null if there is none.
   */
  public QueryItem getUserQueryItem()
  {
    try
    {
      // An empty list, including the shared sentinel, gives null through the
      // NoSuchElementException catch.
      return (QueryItem)queryItems.firstElement();
    }
    catch (NoSuchElementException e)
    {
      return null;
    }

  }

  /**
   * getUserResponse
   */
  public String getUserResponse()
  {
    return response;
  }

  /**
   * getVersion
   */
  public String getVersion()
  {
    return version;
  }

  /**
   * Sets all fields to their defaults.
   *
   */
  private void initFields()
  {
    hostURL = null;
    siteName = null;             // site name (server=)
    // Shares the static sentinel instead of allocating, so a reset drops the items without
    // creating a new Vector.
    queryItems = DEFAULT_QUERY_ITEMS;
    version = QUERYLIST_VERSION;
    keywordSearch = DEFAULT_KEYWORD_FLAG;
    morphFlag = DEFAULT_MORPH_FLAG;
    synonymFlag = DEFAULT_SYNONYM_FLAG;
    directoryFilter = DEFAULT_FILTER;
    subDirFlag = DEFAULT_SUBDIR_SEARCH;
    fileFilter = DEFAULT_FILTER;
    // Reads the instance defaults, so setDefaultCollections or setDefaultQueryEncoding must be
    // called before reset for their values to take effect here.
    collections = default_Collections;
    beginDate = DEFAULT_DATE;
    numHits = DEFAULT_NUM_HITS;
    startHitNum = DEFAULT_START_HIT;
    sortKeys = DEFAULT_SORT_FIELDS;
    language = DEFAULT_LOCALE;
    template = DEFAULT_TEMPLATE;
    templateTheme = DEFAULT_TEMPLATE_THEME;
    sortByRelevance = DEFAULT_SORT_BY_RELEVANCE;
    returnFields = DEFAULT_RETURN_FIELDS;
    response = DEFAULT_RESPONSE;
    showFirstHit = DEFAULT_SHOW_FIRST_HIT;
    getTotalHits = DEFAULT_GET_TOTAL_HITS;
    retEncoding = DEFAULT_RET_ENCODING;
    encoding = default_Encoding;
    userID = DEFAULT_USERID;
    password = DEFAULT_PASSWORD;
    // Clearing the cache makes the next getCredentialsBase64Encoded call rebuild it from the
    // current user id and password.
    credentialsBase64 = null;
    hide_fields = DEFAULT_HIDE_FIELDS;
    allowRedirection = DEFAULT_ALLOW_REDIRECTION;
    expandedCollections = default_Expanded_Collections;
    allowSearchExpansion = default_Allow_Expansion;
    isExpandedSearch = false;
  }

  /**
   * isExpandedSearch
   *
   */
  public boolean isExpandedSearch()
  {
    return isExpandedSearch;
  }

  /**
   * isKeywordSearch
   *
   */
  public boolean isKeywordSearch()
  {
    return keywordSearch;
  }

  /**
   * isMorphologySearch
   *
   */
  public boolean isMorphologySearch()
  {
    return morphFlag;
  }


  /**
   * isSubDirectorySearch
   *
   */
  public boolean isSubDirectorySearch()
  {
    return subDirFlag;
  }

  /**
   * isSynonymSearch
   *
   */
  public boolean isSynonymSearch()
  {
    return synonymFlag;
  }


  /**
   * readObject - reads the key/value pairs written by writeObject
   * up to the end key.
   */
  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
  {
    // Deserialization does not run this class's field initializers, so these two instance defaults
    // are set again before initFields copies them into the fields.
    DEFAULT_NUM_HITS = 25;
    default_Encoding = "UTF8";
    initFields();
    boolean done = false;
    String dkey;
    int hash;
    // Reads a key then its value, in whatever order writeObject wrote them; each branch must read
    // exactly the value type writeObject wrote for that key, or the next key read goes out of
    // step.
    while (!done)
    {
      dkey = in.readUTF();
      hash = dkey.hashCode();

      if (hash == HASH_VERSION)
      {
  	  version = in.readUTF();
      }
      else if ((hash == HASH_SEARCH_SITE) || (hash == HASH_SEARCH_SERVER))
      {
  	  siteName = in.readUTF();
      }
      else if (hash == HASH_QUERY_ITEMS)
      {
  	  // Replaces the sentinel with the deserialized Vector.
  	  queryItems = (Vector)in.readObject();
      }
      //--------------------------
      else if (hash == HASH_KEYWORD_FLAG)
      {
  	  keywordSearch = in.readBoolean();
      }
      else if (hash == HASH_MORPHOLOGY_FLAG)
      {
  	  morphFlag = in.readBoolean();
      }
      else if (hash == HASH_SYNONYM_FLAG)
      {
  	  synonymFlag = in.readBoolean();
      }
      //--------------------------
      else if (hash == HASH_DIR_FILTER)
      {
	  directoryFilter = in.readUTF();
      }
      else if (hash == HASH_SUB_DIR_FLAG)
      {
  	  subDirFlag = in.readBoolean();
      }
      else if (hash == HASH_FILE_FILTER)
      {
	  fileFilter = in.readUTF();
      }
      else if ((hash == HASH_COLLECTIONS) || (hash == HASH_INDEXES))
      {
	  // May read null, because writeObject writes the field whenever it differs from the default,
	  // even when it is null.
	  collections = (String[])in.readObject();
      }
      else if (hash == HASH_BEGIN_DATE)
      {
	  beginDate = (java.util.Date)in.readObject();
      }
      //--------------------------
      else if (hash == HASH_NUM_HITS)
      {
  	  numHits = in.readInt();
      }
      else if (hash == HASH_START_HIT)
      {
  	  startHitNum = in.readInt();
      }
      //--------------------------
      else if ((hash == 225035640) || (hash == HASH_SORT_KEYS))
      {
	  // sort keys
  	  sortKeys = (java.util.Vector)in.readObject();
      }
      else if (hash == HASH_SORT_RELEVANCE)
      {
  	  sortByRelevance = in.readBoolean();
      }
      //--------------------------
      else if (hash == HASH_LANGUAGE)
      {
	  // The Locale is serialized whole, so language and country come back together.
	  language = (java.util.Locale)in.readObject();
      }
      else if (hash == HASH_TEMPLATE)
      {
	  template = in.readUTF();
      }
      else if (hash == HASH_TEMPLATE_THEME)
      {
	  templateTheme = in.readUTF();
      }
      //--------------------------
      else if (hash == HASH_RETURN_FIELDS)
      {
	  returnFields = (String[])in.readObject();
      }
      //--------------------------
      else if (hash == HASH_RESPONSE)
      {
	  response = in.readUTF();
      }
      else if (hash == HASH_SHOW_FIRST_HIT)
      {
  	  showFirstHit = in.readBoolean();
      }
      //--------------------------
      else if (hash == HASH_GET_TOTAL_HITS)
      {
  	  getTotalHits = in.readBoolean();
      }
      else if (hash == HASH_RETURN_ENCODING)
      {
	  retEncoding = in.readUTF();
      }
      //--------------------------
      else if (hash == HASH_QUERY_ENCODING)
      {
	  encoding = in.readUTF();
      }
      else if (hash == HASH_HIDE_FIELDS)
      {
  	  hide_fields = in.readBoolean();
      }
      //--------------------------
      else if (hash == HASH_NOALLOW_REDIRECTION)
      {
	  // Inverted back, because writeObject stores the inverse of allowRedirection under the
	  // noredirect key.
	  allowRedirection = !in.readBoolean();
      }
      //--------------------------
      else if ((hash == HASH_EXPAND_COLLECTION) || (hash == HASH_EXPAND_INDEX))
      {
	  expandedCollections = (String[])in.readObject();
      }
      //--------------------------
      else if (hash == HASH_ALLOW_EXPANSION)
      {
	  // Stored without inversion here, unlike the noexpand handling in decode.
	  allowSearchExpansion = in.readBoolean();
      }
      //--------------------------
      else if (hash == HASH_SORT_BY_DATE)
      {
          sortByDate = in.readBoolean();
      }
      //--------------------------
      else if (hash == HASH_END)
      {
	  // The end key that writeObject always writes last is what stops the loop.
	  done = true;
      }
    }
  }

  /**
	 * reset - removes data from the querylist
	 */
  public void reset()
  {
    // Does not touch the instance defaults, so defaults set earlier still apply to the reset
    // fields.
    initFields();
  }

  /**
	 * Sets whether redirection is allowed
	 */
  public void setAllowRedirection(boolean allow)
  {
    allowRedirection = allow;
  }

  /**
   * Set to perform an expanded search
   *
   */
  public void setAllowSearchExpansion(boolean val)
  {
    allowSearchExpansion = val;
  }

  /**
   * setBeginDate
   *
   */
    public void setBeginDate(java.util.Date date)
    {
	    beginDate = date;
    }

  /**
   * setCollections
   *
   */
    public void setCollections(String[] cols)
    {
	    collections = cols;
    }


  /**
   * setDefaultAllowSearchExpansion
   *
   */
  public void setDefaultAllowSearchExpansion(boolean val)
  {
    default_Allow_Expansion = val;
    // Turning the default off also drops the default expanded collections, while
    // allowSearchExpansion itself keeps its current value.
    if (val == false)
    {
      default_Expanded_Collections = null;
    }
  }

  /**
   * setDefaultCollections
   *
   */
    public void setDefaultCollections(String[] cols)
    {
	    // Identity check: if the field still holds the old default, it moves to the new default; a
	    // list set explicitly stays as it is.
	    if (collections == default_Collections)
	    {
		    collections = cols;
	    }

	    default_Collections = cols;
    }

  /**
   * setDefaultNumHits
   *
   */
  public void setDefaultNumHits(int num)
  {
    // Values of zero or below are ignored; a numHits already set keeps its value until reset or
    // decode.
    if (num > 0)
    {
        DEFAULT_NUM_HITS = num;
    }
  }
  /**
   * setDefaultQueryEncoding
   *
   */
  public void setDefaultQueryEncoding(String enc)
  {
   // Null is ignored; encoding changes only after reset or decode, or where decode falls back to
   // this default.
   if (enc != null)
   {
     default_Encoding = enc;
   }
 }


  /**
   * setDirectoryFilter
   */
    public void setDirectoryFilter(String value)
    {
	    directoryFilter = value;
    }

  /**
   * setExpandedCollections
   *
   */
  public void setExpandedCollections(String[] cols)
  {
      expandedCollections = cols;
  }


  /**
   * setFileFilter
   *
   */
  public void setFileFilter(String value)
  {
    fileFilter = value;
  }

  /**
   * setHideFields
   *
   */
  public void setHideFields(boolean hide)
  {
    hide_fields = hide;
  }

  /**
   * setHost - ignores null or empty values
   */
  public void setHost(String url)
  {
    // Null and empty URLs are ignored, so the previous host stays.
    if ((url != null) && (url.length() > 0))
    {
      this.hostURL = url;
    }
  }

  /**
   * setIsExpandedSearch
   *
   */
  public void setIsExpandedSearch(boolean val)
  {
    isExpandedSearch = val;
  }

  /**
   * setKeywordSearch
   *
   */
  public void setKeywordSearch(boolean bool)
  {
    this.keywordSearch = bool;
  }

  /**
    * setLanguage
    *
    */
    public void setLanguage(Locale language)
    {
      // Null is ignored, so this setter cannot clear the language; only initFields sets it back to
      // null.
      if (language != null)
      {
        this.language = language;
      }
    }
  /**
   * setMorphologyFlag
   *
   */
  public void setMorphologyFlag(boolean bool)
  {
    this.morphFlag = bool;
  }

  /**
   * setNumber Hits
   *
   */
  public void setNumberHits(int x)
  {
    numHits = x;
  }

  /**
   * setPassword
   */
  public void setPassword(String pswd)
  {
    password = pswd;
  }

  /**
   * setQueryEncoding
   */
  public void setQueryEncoding(String enc)
  {
    encoding = enc;
  }
  /**
   * setReturnEncoding
   */
  public void setReturnEncoding(String enc)
  {
    retEncoding = enc;
  }

   /**
    * setReturnFields
    */
   public void setReturnFields(String[] val)
   {
     returnFields = val;
   }

   /**
    * setShowFirstHit
    */
   public void setShowFirstHit(boolean val)
   {
     showFirstHit = val;
   }
  /**
   * setSiteName
   *
   *
   */
  public void setSiteName(String site)
  {
    siteName = site;
  }

   /**
    * setSortByDate
    */
   public void setSortByDate(boolean val)
   {
     sortByDate = val;
   }

   /**
    * setSortByRelevance
    */
   public void setSortByRelevance(boolean val)
   {
     sortByRelevance = val;
   }

   /**
    * setSortKeys
    */
   public void setSortKeys(Vector val)
   {
     sortKeys = val;
   }

   /**
    * setStartHitNumber
    */
   public void setStartHitNumber(int num)
   {
     startHitNum = num;
   }

  /**
   * setSubDirectorySearchFlag
   *
   *
   */
  public void setSubDirectorySearchFlag(boolean bool)
  {
    this.subDirFlag = bool;
  }
    /**
	 * setSynonymFlag
	 */
  public void setSynonymFlag(boolean flag)
  {
    synonymFlag = flag;
  }

  /**
	 * setTemplate - keeps only the file name part
	 */
  public void setTemplate(String template)
  {
    File f;
    if (template != null)
    {
      // File.getName keeps only the last path element, so "themes/a/page.html" becomes
      // "page.html".
      f = new File(template);
      this.template = f.getName();
    }
    else
    {
      this.template = null;
    }
  }

  /**
	 * setTemplateTheme - keeps only the file name part
	 */
  public void setTemplateTheme(String templateTheme)
  {
    File f;
    if (templateTheme != null)
    {
      f = new File(templateTheme);
      // Same trimming as setTemplate, so a theme given with a directory keeps only its last
      // element.
      this.templateTheme = f.getName();
    }
    else
    {
      this.templateTheme = null;
    }
  }
  /**
	 * setTotalHitsFlag
	 */
  public void setTotalHitsFlag(boolean flag)
  {
    getTotalHits = flag;
  }

  /**
	 * setUserID
	 */
  public void setUserID(String id)
  {
    userID = id;
  }

  /**
	 * setUserResponse
	 */
  public void setUserResponse(String response)
  {
    this.response = response;
  }

  public String toString()
  {
    Enumeration enu = null;
    StringBuffer buff = new StringBuffer(1000);
    int i;

    // Produces a multi-line dump of the main fields; query items and sort keys use their own
    // toString and collections and return fields are listed one per line.
    buff.append("\nQueryList:");

    // Start with the version
    buff.append("\n  version: ");
    buff.append(version);
    // Now start showing the statuses
    buff.append("\n  site param: ");
    buff.append(siteName);
    buff.append("\n  hostURL: ");
    buff.append(hostURL);
    buff.append("\n  queryitems: ");
    // Guards against a null Vector, which the empty sentinel never is.
    buff.append((queryItems == null ? 0 : queryItems.size()));
    if (queryItems != null)
    {
      enu = queryItems.elements();
      while ((enu != null) && (enu.hasMoreElements()))
      {
        buff.append(enu.nextElement().toString());
      }
    }
    buff.append("\n  indexes: ");
    buff.append((collections == null ? 0 : collections.length));
    if (collections != null)
    {
      for (i = 0; i < collections.length; i++)
      {
        buff.append("\n    ");
        buff.append(collections[i]);
      }
    }
    buff.append("\n  keyword search: ");
    buff.append(keywordSearch);
    buff.append("\n  beginDate: ");
    buff.append(beginDate);
    buff.append("\n  numHits: ");
    buff.append(numHits);
    buff.append("\n  startHitNum: ");
    buff.append(startHitNum);
    buff.append("\n  retencoding: ");
    buff.append(retEncoding);
    buff.append("\n  query encoding: ");
    buff.append(encoding);
    buff.append("\n  language: ");
    buff.append(language);
    buff.append("\n  template: ");
    buff.append(template);
    buff.append("\n  templateTheme: ");
    buff.append(templateTheme);
    buff.append("\n  fileFilter: ");
    buff.append(fileFilter);
    buff.append("\n  returnFields: ");
    buff.append((returnFields == null ? 0 : returnFields.length));
    if (returnFields != null)
    {
      for (i = 0; i < returnFields.length; i++)
      {
        buff.append("\n    ");
        buff.append(returnFields[i]);
      }
    }
    buff.append("\n  response: ");
    buff.append(response);
    buff.append("\n  showFirstHit: ");
    buff.append(showFirstHit);
    buff.append("\n  getTotalHits: ");
    buff.append(getTotalHits);
    buff.append("\n  hideFields: ");
    buff.append(hide_fields);
    buff.append("\n  sortByDate: ");
    buff.append(sortByDate);

    buff.append("\n  sortByRelevance: ");
    buff.append(sortByRelevance);
    buff.append("\n  sortkeys: ");
    buff.append((sortKeys == null ? 0 : sortKeys.size()));
    if (sortKeys != null)
    {
      enu = sortKeys.elements();
      while (enu.hasMoreElements())
      {
        buff.append("\n    ");
        buff.append(enu.nextElement().toString());
      }
    }

    buff.append("\nEnd QueryList\n");

    return buff.toString();

  }

  /**
	*  writeObject - writes the non-default values as key/value pairs
	*  followed by the end key.
	*/
  private void writeObject(ObjectOutputStream out) throws IOException
  {
    // The version pair is always written first, so every stream holds at least the version and end
    // keys.
    out.writeUTF(PARAM_VERSION);
    out.writeUTF(QUERYLIST_VERSION);
    if ((siteName != null) && (siteName.length() > 0))
    {
      out.writeUTF(PARAM_SEARCH_SERVER);
      out.writeUTF(siteName);
    }
    if (queryItems != DEFAULT_QUERY_ITEMS)
    {
      out.writeUTF(PARAM_QUERYITEMS);
      // Trimmed before writing so the serialized Vector carries no spare capacity.
      queryItems.trimToSize();
      out.writeObject(queryItems);
    }
				//--------------------------
    if (!keywordSearch)
    {
      out.writeUTF(PARAM_KEYWORD_FLAG);
      out.writeBoolean(keywordSearch);
    }
    if (morphFlag)
    {
      out.writeUTF(PARAM_MORPHOLOGY_FLAG);
      out.writeBoolean(morphFlag);
    }
    if (synonymFlag)
    {
      out.writeUTF(PARAM_SYNONYM_FLAG);
      out.writeBoolean(synonymFlag);
    }
    //--------------------------
    if (directoryFilter != DEFAULT_FILTER)
    {
      out.writeUTF(PARAM_DIR_FILTER);
      out.writeUTF(directoryFilter);
    }
    if (!subDirFlag)
    {
      out.writeUTF(PARAM_SUB_DIR_FLAG);
      out.writeBoolean(subDirFlag);
    }
    if (fileFilter != DEFAULT_FILTER)
    {
      out.writeUTF(PARAM_FILE_FILTER);
      out.writeUTF(fileFilter);
    }
    // Written whenever the field differs from the default list by identity, including when it is
    // null or ALL_COLLECTIONS.
    if (collections != default_Collections)
    {
      out.writeUTF(PARAM_INDEX);
      out.writeObject(collections);
    }
    if (beginDate != DEFAULT_DATE)
    {
      out.writeUTF(PARAM_BEGIN_DATE);
      out.writeObject(beginDate);
    }
    //--------------------------
    if (numHits != DEFAULT_NUM_HITS)
    {
      out.writeUTF(PARAM_NUM_HITS);
      out.writeInt(numHits);
    }
    if (startHitNum != DEFAULT_START_HIT)
    {
      out.writeUTF(PARAM_START_HIT);
      out.writeInt(startHitNum);
    }
    if (sortKeys != DEFAULT_SORT_FIELDS)
    {
      // This literal must match the one HASH_SORT_KEYS is built from, or readObject will not
      // recognize the key.
      out.writeUTF("sortkeys");
      sortKeys.trimToSize();
      out.writeObject(sortKeys);
    }
    if (!sortByRelevance)
    {
      out.writeUTF(PARAM_SORT_RELEVANCE);
      out.writeBoolean(sortByRelevance);
    }
    // Written as a whole Locale object, which readObject casts back.
    if (language != DEFAULT_LOCALE)
    {
      out.writeUTF(PARAM_LANGUAGE);
      // the following also writes and stores country and language.
      out.writeObject(language);
    }
    if (template != DEFAULT_TEMPLATE)
    {
      out.writeUTF(PARAM_TEMPLATE);
      out.writeUTF(template);
    }
    if (templateTheme != DEFAULT_TEMPLATE_THEME)
    {
      out.writeUTF(PARAM_TEMPLATE_THEME);
      out.writeUTF(templateTheme);
    }
    if (returnFields != DEFAULT_RETURN_FIELDS)
    {
      out.writeUTF(PARAM_RETURN_FIELD);
      out.writeObject(returnFields);
    }
    if (response != DEFAULT_RESPONSE)
    {
      out.writeUTF(PARAM_RESPONSE_BUTTON);
      out.writeUTF(response);
    }
    if (showFirstHit)
    {
      out.writeUTF(PARAM_SHOW_FIRST_HIT);
      out.writeBoolean(showFirstHit);
    }
    if (!getTotalHits)
    {
      out.writeUTF(PARAM_GET_TOTAL_HITS);
      out.writeBoolean(getTotalHits);
    }
    if (retEncoding != DEFAULT_RET_ENCODING)
    {
      out.writeUTF(PARAM_RESPONSE_ENCODING);
      out.writeUTF(retEncoding);
    }
    if (encoding != default_Encoding)
    {
      out.writeUTF(PARAM_QUERY_ENCODING);
      out.writeUTF(encoding);
    }
    if (hide_fields)
    {
      out.writeUTF(PARAM_HIDE_FIELDS);
      out.writeBoolean(hide_fields);
    }
    if (!allowRedirection)
    {
      out.writeUTF(PARAM_NOALLOW_REDIRECTION);
      // Stores the inverse of allowRedirection to match the meaning of the noredirect key.
      out.writeBoolean(!allowRedirection);
    }
    if (expandedCollections != default_Expanded_Collections)
    {
      out.writeUTF(PARAM_EXPAND_INDEX);
      out.writeObject(expandedCollections);
    }
    // Compared with the current instance default, which setDefaultAllowSearchExpansion can change.
    if (allowSearchExpansion != default_Allow_Expansion)
    {
      out.writeUTF(PARAM_ALLOW_EXPANSION);
      out.writeBoolean(allowSearchExpansion);
    }
    if (sortByDate)
    {
      out.writeUTF(PARAM_SORT_BY_DATE);
      out.writeBoolean(sortByDate);
    }
    // Every stream ends with this key; readObject keeps reading keys until it sees it.
    out.writeUTF(PARAM_END);

  }
}
