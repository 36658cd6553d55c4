package com.novell.search.Admin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Class Config is used to store a in memory version of the collections config file.
 * The fields of this config object are exposed via getter/setter methods while the confinguration file
 * is loaded with the loadFromFile/reLoad methods.
 */
public class Config {

    // debug field.
    private final static boolean m_DEBUG = false;
	
	// cfg filename and seperator
	protected final static String CONFIG_FILE_ROOTNAME = "NSrch21";
	protected final static String CONFIG_FILE_EXT = "cfg";
	protected final static String CONFIG_FILE_SEPARATOR = ".";
	protected final static String CONFIG_FILENAME = (CONFIG_FILE_ROOTNAME + CONFIG_FILE_SEPARATOR + CONFIG_FILE_EXT);
	
	// constant stuff for directories and extensions
	protected final static String INDEXES_PATH_SEG = new StringBuffer("indexes")
			.append(File.separator).toString();
	
	private final static int INITIAL_VECTOR_SIZE = 10;
	private final static int VECTOR_INCREMENT = 5;
	
	private final static String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_DEBUG";
	private final static String [] DEFAULT_CFG_FILE = {
		 "# Novell Web Search Search configuration file"
		,"IndexTrace             Y"
		,"CollectionDataType     Web"
		,"DocumentCharSet        ISO-8859-1"
		,"AutoTimeOut            30"
		,"MaxFileSize            0"
		,"MaxFileTime            0"
		,"IndexQMarkUrls         N"
		,"CaseSensitivePath      N"
		,"RequireExplicitUpdate  N"
		," "
		," "
		} ;
	
	// Entries (Names) for coming from servlet.
	private final static String DEF_COL_TYPE = "DefColType";
	private final static String DEF_IDX_TRACE = "DefIdxTrace";
	private final static String DEF_REQ_EXP_UPD = "DefReqExpUpd";
	private final static String DEF_DOC_CHAR_SET = "DefDocCharSet";
	private final static String DEF_CASE_SENSITIVE_PATH = "DefCaseSensitive";
	private final static String DEF_INDEX_DYNAMIC_URLS = "DefIndxDynamicURLs";
	private final static String DEF_MAX_FILESIZE = "DefMaxFileSize";
	private final static String DEF_MAX_FILETIME = "DefMaxFileTime";
	private final static String AUTO_TIME_OUT = "AutoTimeOut";
	
	// Keywords separate out sections of the config file.
	private final static String INDEXROOTS = "IndexRoots";
	private final static String INDEXTOPICS = "IndexTopics";
	protected final static String INDEXTRACE = "IndexTrace";
	private final static String MAXIMUMNUMBERLENGTH = "MaximumNumberLength";
	protected final static String COLLECTIONDATATYPE = "CollectionDataType";
	protected final static String DOCUMENTCHARSET = "DocumentCharSet";
	protected final static String AUTOTIMEOUT = "AutoTimeOut";
	protected final static String EXPLICITUPDATE = "RequireExplicitUpdate";
	protected final static String DESCRIPTION = "Description";
	protected final static String STARTURL = "StartingURL";
	protected final static String PATH = "Path";
	protected final static String EXCLUDEPATH = "ExcludePath";
	protected final static String INCLUDEEXTENSION = "IncludeExtension";
	protected final static String EXCLUDEEXTENSION = "ExcludeExtension";
	protected final static String CASESENSITIVEPATH = "CaseSensitivePath";
	protected final static String INDEXQMARKURLS = "IndexQMarkUrls";
	protected final static String MAXFILESIZE = "MaxFileSize";
	protected final static String MAXFILETIME = "MaxFileTime";
	protected final static String INDEXLOCATION = "IndexLocation";
	
	protected final static String BEG_COLLECTION = "<Collection";
	protected final static String END_COLLECTION = "</Collection";
	protected final static String END_COLLECTION_FULL = "</Collection>";
	
	protected final static String BEG_DIRECTORY = "<Directory";
	protected final static String END_DIRECTORY = "</Directory";
	protected final static String END_DIRECTORY_FULL = "</Directory>";
	
	private final static char EQUALS_SIGN = '=';
	
	protected final static String DEF_CHAR_SET_VAL = "iso-8859-1";
	protected final static String DEF_AUTO_TIME_OUT_VAL = "900";
	
	// Globally accessible object that prevents certain lines of code from running
    // at the same time (i.e. this object is for synchronizing the changing/reading 
    // of the configuration file that is associated with this object).
    public Object SYNC_OBJECT = new Object();
	
	// members of the config file.
	private int m_CollectionType           = 2;   // where:  2 = webtype (default), 1 = fileType
	private boolean m_IndexTrace           = true;
	private String m_DocumentCharSet       = DEF_CHAR_SET_VAL;
	private String m_AutoTimeOut           = DEF_AUTO_TIME_OUT_VAL;
	private boolean m_RequireExplicitUpdate = false;
	private Vector m_CollectionList        = null;
	
	// Keep track of where config object was loaded from and file's lastModified date (on disk)[updated from loadFromFile]
	private String m_CfgFilePath           = null;
	private String m_CfgFileName           = null;
	private long m_lDateModifiedCfgFile   = 0;
	
	// new members of config file.
	private boolean m_CaseSensitivePath    = true;
	private boolean m_IndexQMarkUrls       = true;
	private long m_MaxFileSizeBytes        = 0;
	private long m_MaxFileTimeSeconds      = 0;
		
	/**
	 * Creates an empty Config object.  A config object is used to store the data associated with
	 * a configuration file.  It is able to access the configuration file and read/write to it.
	 */
	public Config() {
	}
	
	/** Creates a Config object from the default settings passed in the request parameters. */
	public Config( AdminRequest request ) throws IOException {
		readDefaultsFromCGI( request );
	}
	
	/**
	 * Load errors are swallowed, so a caller only learns of a missing or unreadable file by
	 * checking getNumCollections or getConfigFilename afterwards.
	 */
	public Config( String sFileName ) throws IOException {
		try {
		synchronized( SYNC_OBJECT ) {
		     loadFromFile( sFileName ); }
		} catch ( Exception e ) {
		
			// load errors are ignored here
			
		}
	}
	/** Adds collection to config file (in memory) */
	public void addCollection(Collection colAdd) {
		// The list is created lazily on the first add, so an object with no collections keeps a
		// null list, and every reader checks for that.
		if (m_CollectionList == null)
			m_CollectionList = new Vector(INITIAL_VECTOR_SIZE, VECTOR_INCREMENT);
			m_CollectionList.addElement(colAdd);
			
	}
	
	/** returns an enumeration of all the Collection objects for this config file. */
	public Enumeration collectionElements() {
		// return the enumeration of elements (Collection objects in this config file)
		Enumeration retEnum = null;

		// Returns null rather than an empty enumeration when no collection was ever added, so
		// callers must null-check before iterating.
		if (m_CollectionList != null)
		  retEnum = m_CollectionList.elements();
		
		return retEnum;
	}
	
	/** Tests to see if the config file contains a certain collection by unique name */
	public boolean containsCollection(String strCollectionName) {
		Collection col = null;
		Enumeration colEnum = null;
		boolean cDone = false;
		
		colEnum = collectionElements();
		if ( colEnum != null ) {
		   // Stops at the first match; names compare case-insensitively, so "Docs" and "docs"
		   // count as the same collection.
		   while ( colEnum.hasMoreElements() && cDone == false ) {
                col = (Collection)colEnum.nextElement();
                if ( col != null ) {
                	if ( col.getName().equalsIgnoreCase(strCollectionName) ) {
                		cDone = true;
                	}
                }
		   }
		}
		
		return cDone;
	}
	
	/** Attempt to create a configuration file (assuming caller has security!!) */
	public void createDefaultCfgFile( String strFile ) {
		FileOutputStream fo = null;
		OutputStreamWriter ow = null;
		BufferedWriter bw = null;
		
		if ( strFile != null && strFile.trim().length()>0 ) {
			try {
			  // Opening the stream truncates any existing file of that name, so calling this on a
			  // loaded config replaces it with the defaults.
			  fo = new FileOutputStream( strFile );
			  if ( fo != null )
			    ow = new OutputStreamWriter( fo, AdminServlet.OUT_STREAM_ENCODING );
			  if ( ow != null )
			    bw = new BufferedWriter( ow );
			  if ( bw != null ) {
			    for ( int i = 0; i < DEFAULT_CFG_FILE.length; i++ ) {
			    	bw.write( DEFAULT_CFG_FILE[i] );
			    	bw.newLine();
			    }
			  }
			} catch ( Throwable t ) {
				// squeltch exception (creation problems are ignored).
			}
		}
		
		// always clean up the write objects
		try {
			// Closing here also flushes the lines already written when a write in the loop failed
			// part way.
			if ( bw != null ) {
				bw.flush();
				bw.close();
			}
		} catch ( Throwable t ) {
			// squeltch problems creating file...
		}
	}
	
	/** returns the configured value for autotimeout */
	public String getAutoTimeOut() {
		return m_AutoTimeOut;
	}

	/** returns the configured value for case sensitive path */
	public boolean getCaseSensitivePath() { 
		return m_CaseSensitivePath;
	}
	
	/**
	 * Method getCollection returns a collection object by its index in the collection list.
	 *
	 *
	 * @param n
	 *
	 * @return the collection at that index
	 */
	public Collection getCollection(int n) throws ArrayIndexOutOfBoundsException {
		Collection collRet = null;
		// The list must have been created by addCollection or a load first; with no collections
		// the list is null and this call throws.
		collRet = (Collection) m_CollectionList.elementAt(n);
		return collRet;
	}
	
	/**
	 * Method getCollectionByName returns a collection object by its name (case insensitive).
	 *
	 * @param strCollectionName
	 *
	 * @return the collection (or null if no collection is found)
	 */
	public Collection getCollectionByName(String strCollectionName) {
		Collection col = null;
		Enumeration colEnum = null;
		boolean cDone = false;
		
		colEnum = collectionElements();
		if ( colEnum != null ) {
		  // The first collection whose name matches, ignoring case, wins; later duplicates are
		  // never returned.
		  while ( colEnum.hasMoreElements() && cDone == false ) {
              col = (Collection)colEnum.nextElement();
		      if ( col != null ) {
              	if ( col.getName().equalsIgnoreCase(strCollectionName) ) {
		      	   cDone = true;
              	}
		      }
		   	}
		}
      
		if ( cDone == true )
			return col;
		else
			return null;
	}
	
	/**
	 * Gets the name of the collection at a certain position in the collection list (vector)
	 * 
	 * @param iPos
	 * @return collection name
	 */
	public String getCollectionNameByNumber( int iPos ) {
		String sColName = "";
		Collection col = null;
		
		try {
		   // A negative position, a position past the end or a null list all yield "" instead of
		   // an exception.
		   if ( iPos >= 0 ) {
              col = getCollection( iPos );
              sColName = col.getName();
		   }
		} catch ( Throwable t ) {
			// caller didn't provide valid index guarenteed, so let's give him a 
			// blank name field...
			sColName = "";
		}
		
		return sColName;
	}
	
	/**
	 * Method getCollectionType
	 *
	 *
	 * @return
	 *
	 */
	public int getCollectionType() {
		return m_CollectionType;
	}
	/** returns name of the config file this object was created from */
	public String getConfigFilename() {
		return m_CfgFileName;
	}
	 /** returns path to config file this object was created from (.)  
	  * Function used to return the path of the config file */
	 public String getConfigPath() {
		 return m_CfgFilePath;
	 }
	/** returns the configured value for document character set */
	public String getDocumentCharSet() {
		return m_DocumentCharSet;
	}
	/** returns the configured value for indexing dynamic (question mark) urls */
	public boolean getIndexDynamicUrls() { 
		return m_IndexQMarkUrls;
	}
	/**
	 * Method getIndexTrace
	 * @return
	 */
	public boolean getIndexTrace() {
		return m_IndexTrace;
	}

	/**  Gets the last date/time this file was modified (lastModified native type -> long).
	 *   (this function is also accessible through a JavaBean accessor.) */
	public long getLastModified() {
		return m_lDateModifiedCfgFile;
	}

	/**
	 * Method getLastNonExplicitCol returns the last collection object that doesn't require an explicit update.
	 *
	 *
	 * @return an Collection (or null if no collection is found)
	 */
	public Collection getLastNonExplicitCol() {
		Collection collRet = null;
		int iCnt, iSize;
		boolean bDone = false;
		
		if (m_CollectionList == null) {
			return collRet;  // saves us a lot of code...
		}
	
		iSize = m_CollectionList.size();
		// Walks from the end so the match returned is the last one in file order. A collection
		// value of 2 always qualifies, and 0 qualifies only when the file-level default does not
		// require explicit updates; any other value is skipped.
		for ( iCnt = iSize-1; (iCnt >= 0) && (bDone == false); iCnt-- ) {
		      collRet = (Collection) m_CollectionList.elementAt(iCnt);
		      if ( collRet != null ) {
		      	if ( collRet.getRequireExplicitUpdate() == Collection.TRISTATE_NO )
		      	   bDone = true; 
		      	else if ( collRet.getRequireExplicitUpdate() == Collection.TRISTATE_DEFAULT ) {
		      			// 0 = use the config file's default
		      			if ( m_RequireExplicitUpdate == false )
		      				bDone = true;
		      	}
		      }
		}
		
		if ( bDone == true )
			return collRet;
		else
			return null;
	}
	
	/**  Gets the maximum size (in bytes) to index
	 *   (this function is also accessible through a JavaBean accessor.)*/
	public long getMaxFileSize() {
		return m_MaxFileSizeBytes;
	}

	/**  Gets the maximum size (in bytes) to index as a formatted string 
	 *   (this function is also accessible through a JavaBean accessor.)*/
	public String getMaxFileSizeString() {
		return Long.toString(getMaxFileSize());
	}

	/**  Gets the maximum time (in seconds) to index
	 *   (this function is also accessible through a JavaBean accessor.) */
	public long getMaxFileTime() {
		return m_MaxFileTimeSeconds;
	}

	/**  Gets the maximum time (in seconds) to index as a formatted string 
	 *   (this function is also accessible through a JavaBean accessor.) */
	public String getMaxFileTimeString() {
		return Long.toString(getMaxFileTime());
	}
	
	/** Gets the number of collections in this config file
     *  (this function is also accessible through a JavaBean accessor.) */
    public int getNumCollections() {
    	if ( m_CollectionList == null )
    	 return 0;
    	else
    	 return m_CollectionList.size();
    }
    
	/** returns the default value for the explicit update flag */
	public boolean getRequireExplicitUpdate() {
		return m_RequireExplicitUpdate;
	}
	
	/** checks to see if the date stamp on the file or the name has changed since this bean was
	 * last loaded (TRUE = reload is needed). */
	public boolean hasChanged() {
		boolean bReload = false;
		File fCfgFile = null;
		
		// Test for name equality
		if ( m_CfgFileName == null || m_CfgFileName.trim().length() == 0 ) {
			  bReload = true;
		} else {
			  // Name isn't null, test the date stamp
		      try {
		      	fCfgFile = new File( m_CfgFileName );
		      	if ( fCfgFile != null && fCfgFile.exists() ) {
		      	   // Only a strictly newer timestamp triggers a reload; a file replaced with an
		      	   // older or equal timestamp is not seen as changed.
		      	   if ( fCfgFile.lastModified() > m_lDateModifiedCfgFile ) {
		      	   	  bReload = true;  // date stamp is more recent!  reload!
		      	   }
		      	} else {
		      		// A file that has disappeared since the load also reports a change, so the
		      		// next reload recreates it with defaults.
		      		bReload = true;    // previous config file was set but it can no longer be found
		      	}
		      } catch ( Throwable t ) {
		      	bReload = true;
		      }
		}
		
		return bReload;
	}
	/**
	 * Only these members are reset. The character set, auto time out, max size and max time keep
	 * whatever the previous load set when the new file omits those keys.
	 */
	private void initializeVars() {
		// Initialize all the members before reading the config file
		m_CollectionType = 2;
		m_IndexTrace     = true;
		m_RequireExplicitUpdate = false;
		m_CaseSensitivePath     = false;
		m_IndexQMarkUrls        = false;
		m_CollectionList = null;
	}
	
	private void loadFromFile( String strFile ) throws IOException { 
		FileInputStream fis  = null;
		InputStreamReader isr = null;
		BufferedReader br   = null;
		File cfgFile = null;
		
		if ( strFile == null || strFile.trim().length() == 0 )
		   throw( new IOException( "Config filename not provided" ) );
		
		// before loading, scribble the name onto memory
		m_CfgFileName = new File( strFile ).getAbsolutePath();  // set the new cfg file name
		// Need to find path from file object...
		cfgFile = new File( m_CfgFileName );
		// getParent returns null for a bare root, so the config path can stay null; otherwise a
		// trailing separator is appended so callers can concatenate file names, e.g. "/srv/search"
		// becomes "/srv/search/".
		m_CfgFilePath = cfgFile.getParent();
		// Ensure path, just in case (we always append the FILE SEPARATOR [by logical agreement]
		if ( m_CfgFilePath != null && m_CfgFilePath.length() > 0 && !m_CfgFilePath.endsWith(File.separator))
			m_CfgFilePath = new StringBuffer(m_CfgFilePath)
									.append(File.separator)
									.toString();
		
		try {
		   // Test if cfgFile was even loaded (the name isn't good anymore)
		   if ( cfgFile == null || cfgFile.exists() == false ) {
		   	   // create the file (prevent future problems,
			   // i.e. when config bean thinks it's still unloaded, but is in fact created!)
		      createDefaultCfgFile( m_CfgFileName );
		      // Rebuilt so the File reflects the file just written by createDefaultCfgFile.
		      cfgFile = new File( m_CfgFileName );
		   }
           // name is good, remove potential problem of race condition (modify after create
           // and before lastModified() call)
           m_lDateModifiedCfgFile = cfgFile.lastModified();
		   // The timestamp is taken before reading, so a change written during the read leaves a
		   // newer date on disk and hasChanged reports it next time.
		   fis = new FileInputStream( m_CfgFileName );
		   isr = new InputStreamReader( fis, AdminServlet.OUT_STREAM_ENCODING );
		   br = new BufferedReader(isr);
		   // Any read or parse failure is dropped by the catch below, leaving whatever the parser
		   // had set when it stopped.
		   readFromBufferedReader(br);
		   br.close();
		} catch (Exception e) {
		     // failures to load the file are not reported
		}
	}

	/**
	 * Method reLoad (reloads this config file from disk) 
	 * 
	 * @exception IOException
	 */
	public void reLoad() throws IOException {
		// Holding SYNC_OBJECT keeps the file reload from overlapping other code that synchronizes
		// on the same object.
		synchronized ( SYNC_OBJECT ) {
			loadFromFile( m_CfgFileName );
		}
	}

	/** Support for loading the default configuration from the request parameters */
	private void readDefaultsFromCGI(AdminRequest request) throws java.io.IOException {
		Enumeration paramNames;
		String colName;
		String curVal;
		
		// clear all existing vars.
		m_CollectionType = 2;
      	m_IndexTrace = false;
      	m_RequireExplicitUpdate = false;
      	m_DocumentCharSet = DEF_CHAR_SET_VAL;
      	m_AutoTimeOut = DEF_AUTO_TIME_OUT_VAL;
		m_CaseSensitivePath = false;
      	m_IndexQMarkUrls = false;  // (default for dynamic paths)
      	m_MaxFileSizeBytes = 0;
      	m_MaxFileTimeSeconds = 0;
		
		paramNames = request.getParameterNames();
		while (paramNames.hasMoreElements()) {
			colName = (String) paramNames.nextElement();
			curVal = request.getParameter(colName);
			if (curVal != null)
				curVal = curVal.trim();
			else
				curVal = "";
			if (colName.equalsIgnoreCase(DEF_COL_TYPE)) {
				// Any value other than "Web" (case ignored), including an empty one, selects type
				// 1.
				if (curVal.equalsIgnoreCase("Web") == true)
					m_CollectionType = 2;
				else
					m_CollectionType = 1;
			} else if (colName.equalsIgnoreCase(DEF_IDX_TRACE)) {  // checkbox
				// modified to default to true if this <input> was found.
				   m_IndexTrace = true;
			} else if (colName.equalsIgnoreCase(DEF_REQ_EXP_UPD)) {
				   m_RequireExplicitUpdate = true;   // modified to default to true if this <input> was found
			} else if (colName.equalsIgnoreCase(DEF_DOC_CHAR_SET)) {
			       m_DocumentCharSet = curVal;
			} else if (colName.equalsIgnoreCase(AUTO_TIME_OUT)) {
			       m_AutoTimeOut = curVal;
			} else if (colName.equalsIgnoreCase(DEF_CASE_SENSITIVE_PATH)) {
				   m_CaseSensitivePath = true;   // modified to default to true (checkbox) if found
			} else if (colName.equalsIgnoreCase(DEF_INDEX_DYNAMIC_URLS)) {
				   m_IndexQMarkUrls = true;   // modified to default to true (checkbox) if found
			} else if (colName.equalsIgnoreCase(DEF_MAX_FILESIZE)) {
			  	   setMaxFileSize(curVal);
			} else if (colName.equalsIgnoreCase(DEF_MAX_FILETIME)) {
				   setMaxFileTime(curVal);
			}
		}
	}
	
	/** Get the configuration from BufferedReader (as part of loadingFromFile) */
	private void readFromBufferedReader(BufferedReader br) throws IOException {

		boolean bDone = false;
		String sRead, val;
		
		initializeVars();
		// This locks the object itself, which is a different monitor from SYNC_OBJECT.
		synchronized (this) {
    		try {
       			while (bDone == false) {

          		   sRead = br.readLine();
          		   if (sRead == null) {
    				  bDone = true;
         				break;
         			}

                   sRead = sRead.trim();

         			// Lines of data begin with anything other than # & length
         			if (sRead.length() == 0 || sRead.charAt(0) == '#') {
         				// do nothing...
         			} else if (sRead.length() >= INDEXTRACE.length() && 
         				sRead.substring(0,INDEXTRACE.length()).equalsIgnoreCase(INDEXTRACE) == true) {
         				// handle index trace case (values are Y or N )
         				if ( sRead.trim().length() == INDEXTRACE.length() ) {
         					m_IndexTrace = true; // handle no equals sign and no val (checkbox impl)
         				} else {         				
         				   // The +1 skips one separator character after the key. For "IndexTrace
         				   // Y", substring(11) holds blanks then "Y", and trim leaves "Y". An
         				   // optional "=" is then stripped, and a bare "=" means yes.
         				   val = sRead.substring(1+INDEXTRACE.length()).trim();
         				   if ( val.charAt(0) == EQUALS_SIGN ) {
         					  if ( val.length() == 1 )
         					     val = "y";
         					  else
         				         val = val.substring(1).trim();
         				   }
         				   // Only the first letter counts: "yes" and "Y" give true, and anything
         				   // else gives false.
         				   if ( val.toLowerCase().charAt(0) == 'y' ) 
         					m_IndexTrace = true;
         				   else 
         					m_IndexTrace = false; 
         				}
         			} else if (sRead.length() >= EXPLICITUPDATE.length() && 
         				sRead.substring(0,EXPLICITUPDATE.length()).equalsIgnoreCase(EXPLICITUPDATE) == true) {
         				// handle explicit update case (either Y or N)
         				if ( sRead.trim().length() == EXPLICITUPDATE.length() ) {
         					// A key with no value turns explicit updates off, and so does a bare
         					// "=".
         					m_RequireExplicitUpdate = false;
         				} else {
         				   val = sRead.substring(1+EXPLICITUPDATE.length()).trim();  // +1 skips the separator
         				   if ( val.charAt(0) == EQUALS_SIGN) {
         					 if ( val.length() == 1 )
         						val = "n";
         					 else
         					    val = val.substring(1).trim();
         				   }
         				   if ( val.toLowerCase().charAt(0) == 'y' ) 
         					m_RequireExplicitUpdate = true;
         				   else
         					m_RequireExplicitUpdate = false;
         				}
         			} else if (sRead.length() >= COLLECTIONDATATYPE.length() &&
         				   sRead.substring(0,COLLECTIONDATATYPE.length()).equalsIgnoreCase(COLLECTIONDATATYPE) == true) {
         				// handle coll. data type (values are file (1), or web (2))
         				if ( sRead.trim().length() == COLLECTIONDATATYPE.length() ) {
         					 m_CollectionType = 2;
         				} else {
         				   val = sRead.substring(1+COLLECTIONDATATYPE.length()).trim();
         				   if ( val.charAt(0) == EQUALS_SIGN ) {
         					  if ( val.length() == 1 )
         						  val = "Web";
         					  else
         				         val = val.substring(1).trim();
         				   }
         				   // Only the first three characters are compared, so "Website" counts as
         				   // Web. A value shorter than three characters counts as File.
         				   if ( val.regionMatches(true, 0, "Web", 0, "Web".length()) )
         					m_CollectionType = 2;
         				   else
         					m_CollectionType = 1;
         				}
         			} else if (sRead.length() >= DOCUMENTCHARSET.length() &&
         				sRead.substring(0,DOCUMENTCHARSET.length()).equalsIgnoreCase(DOCUMENTCHARSET) == true) {
         				// handle document character set
         				if ( sRead.trim().length() == DOCUMENTCHARSET.length() ) {
         					// An empty value restores the lowercase default. Any other value keeps
         					// its case as written.
         					m_DocumentCharSet         = DEF_CHAR_SET_VAL;
         				} else {
                		   // we copy this not as upcase...(case is important here)
         				   val = sRead.substring(1+DOCUMENTCHARSET.length()).trim();
         				   if ( val.charAt(0) == EQUALS_SIGN ) {
         					  if ( val.length() == 1 )
         						  val = DEF_CHAR_SET_VAL;
         					  else
         				         val = val.substring(1).trim();
         				   }
         				   // NON-Standard value, store it as is
         				   m_DocumentCharSet = val;
         				}
         			} else if (sRead.length() >= AUTOTIMEOUT.length() &&
         			           sRead.substring(0,AUTOTIMEOUT.length()).equalsIgnoreCase(AUTOTIMEOUT) == true) {
         				// handle auto time out value
         				if ( sRead.trim().length() == AUTOTIMEOUT.length() ) {
         					m_AutoTimeOut    = DEF_AUTO_TIME_OUT_VAL;
         				} else {
         				   val = sRead.substring(1+AUTOTIMEOUT.length()).trim();
         				   if ( val.charAt(0) == EQUALS_SIGN ) {
         					  if ( val.length() == 1 )
         						  val = DEF_AUTO_TIME_OUT_VAL;
         					  else
         				         val = val.substring(1).trim();
         				   }
         				   // assign -- it's up to upper routines to check valid numeric
         				   m_AutoTimeOut = val;
         				}
         			} else if (sRead.length() >= CASESENSITIVEPATH.length()
         					&& sRead.substring(0,CASESENSITIVEPATH.length()).equalsIgnoreCase(CASESENSITIVEPATH) == true) {
         				// handle case sensitive flag  (values are y or n)
        				if ( sRead.trim().length() == CASESENSITIVEPATH.length() ) {
        					// A bare key turns case-sensitive paths on, but a bare "=" turns them
        					// off.
        					m_CaseSensitivePath = true;  // modified to default to true 
        				} else {     
        				   val = sRead.substring(1+CASESENSITIVEPATH.length()).trim();
        				   if ( val.charAt(0) == EQUALS_SIGN ) {
         					  if ( val.length() == 1 )
         						  val = "n";
         					  else
         				         val = val.substring(1).trim();
        				   }
        				   if ( val.toLowerCase().charAt(0) == 'y' ) 
        					   m_CaseSensitivePath = true;
        				   else 
        						m_CaseSensitivePath = false;  
        				}  
         			} else if (sRead.length() >= INDEXQMARKURLS.length()
        					&& sRead.substring(0,INDEXQMARKURLS.length()).equalsIgnoreCase(INDEXQMARKURLS) == true) {
        				// handle qmark url undex flag  (values are y or n)
        				if ( sRead.trim().length() == INDEXQMARKURLS.length() ) {
        					// As with CaseSensitivePath, a bare key means yes and a bare "=" means
        					// no.
        					m_IndexQMarkUrls = true;      // modified to default to true 
        				} else {     
        				   val = sRead.substring(1+INDEXQMARKURLS.length()).trim();
        				   if ( val.charAt(0) == EQUALS_SIGN ) {
											if ( val.length() == 1 )
		         						 val = "n";
		         					 else
		         				    val = val.substring(1).trim();
        				   }
        				   if ( val.toLowerCase().charAt(0) == 'y' ) 
        					    m_IndexQMarkUrls = true;
        				   else 
        						m_IndexQMarkUrls = false;    
        				}     
         			} else if (sRead.length() >= MAXFILESIZE.length()
         					&& sRead.substring(0,MAXFILESIZE.length()).equalsIgnoreCase(MAXFILESIZE) == true) {
         				// handle max filesize (long numeric or blank)
			       		if ( sRead.trim().length() == MAXFILESIZE.length() ) {
			       			  m_MaxFileSizeBytes = 0;   // textbox is empty
			       		} else {
       				         val = sRead.substring(1+MAXFILESIZE.length()).trim();
       				         if ( val.charAt(0) == EQUALS_SIGN ) {
       					        if ( val.length() == 1 )
       						      val = "";
       					        else
       				              val = val.substring(1).trim();
       				         }
       				         // A bare "=" passes "", which fails to parse and sets the limit to 0.
       				         setMaxFileSize( val );
			       		}
		         	    	 
			       	} else if (sRead.length() >= MAXFILETIME.length()
	         				&& sRead.substring(0,MAXFILETIME.length()).equalsIgnoreCase(MAXFILETIME) == true) {
	         					// handle max filetime (value is long numeric or blank)
				       		if ( sRead.trim().length() == MAXFILETIME.length() ) {
				       			  m_MaxFileTimeSeconds = 0;   // textbox is empty
				       		} else {
	       				         val = sRead.substring(1+MAXFILETIME.length()).trim();
	       				         if ( val.charAt(0) == EQUALS_SIGN ) {
	       					        if ( val.length() == 1 )
	       						      val = "";
	       					        else
	       				              val = val.substring(1).trim();
	       				         }
	       				         // Same rules as MaxFileSize: a blank value, a non-numeric value
	       				         // or a negative value all give 0.
	       				         setMaxFileTime( val );
				       		}
	         			} else if (sRead.length() >= BEG_COLLECTION.length()
         				&& sRead.substring(0, BEG_COLLECTION.length()).equalsIgnoreCase(BEG_COLLECTION) == true) {
						// handle secondary schema for collection tags
         			   addCollection(new Collection(sRead,br,this));
					}
       			}	// end of while
    		} catch (Exception e) {
    			// The first malformed line ends parsing. Settings and collections read before it
    			// are kept.
    			e.printStackTrace();
    		}
    	}	// end of synchronization block
	}

	/** Accessor for the automatic time out value (user interface)*/
	public void setAutoTimeOut(String sTime) {
		m_AutoTimeOut = sTime;
	}
	
	/** Accessor for the case sensitive setting when paths added to collections */
	public void setCaseSensitivePath(boolean bFlag) {
		m_CaseSensitivePath = bFlag;
	}
	
	/**
	 * Method setCollectionType
	 *
	 *
	 * @param val
	 * @throws IllegalArgumentException
	 */
	public void setCollectionType(int val) throws IllegalArgumentException {
		// Only 1 (file) and 2 (web) are accepted; any other value leaves the current type
		// unchanged and throws nothing.
		if ( val == 2 || val == 1 ) {
       	   m_CollectionType = val;
		} else
		   val = 2;   // invalid types leave the collection type unchanged.
	}
	
	/** Accessor for the document character set (user interface) */
	public void setDocumentCharSet(String sCharSet) {
		m_DocumentCharSet = sCharSet;
	}

	/** Accessor for allowing dynamic paths when navigating */
	public void setIndexDynamicPaths( boolean bVal ) {
		m_IndexQMarkUrls = bVal;
	}
	
	/**
	 * Method setIndexTrace
	 * @param bTrace
	 */
	public void setIndexTrace( boolean bTrace ) {
		m_IndexTrace = bTrace;
	}
	
	/**  Sets the maximum physical size to index a given page (negative values become 0)
	 *   (this function is also accessible through a JavaBean accessor.) */
	public void setMaxFileSize(long dwBytes) {
		// Negative values become 0; for example, -5 stores 0, while 1048576 is stored as given.
		if ( dwBytes > -1 )
		  m_MaxFileSizeBytes = dwBytes;
		else
		  m_MaxFileSizeBytes = 0;
	}
	
	/**  Sets the maximum physical size to index a given page (wrapper for String/long version)
	 *   (this function is also accessible through a JavaBean accessor.)*/
	public void setMaxFileSize(String sFileSize) {
		try {
		   // A null, blank or non-numeric string, or a value outside the long range, makes
		   // parseLong throw, and the limit becomes 0.
		   setMaxFileSize(Long.parseLong(sFileSize));
		} catch ( Throwable t ) {	
		   m_MaxFileSizeBytes = 0;
		}
	}

	/**  Sets the maximum amout of seconds to index a given page (negative values become 0)
	 *  (this function is also accessible through a JavaBean accessor.) */
	public void setMaxFileTime(long dwSeconds) {
		// Negative seconds become 0; 0 is also what a blank entry produces.
		if ( dwSeconds > -1 )
  		  m_MaxFileTimeSeconds = dwSeconds;
		else
		  m_MaxFileTimeSeconds = 0;
	}
	
	/**  Sets the maximum amout of seconds to index a given page (wrapper for String/long version)
	 *   (this function is also accessible through a JavaBean accessor.)*/
	public void setMaxFileTime(String sFileSize) {
		try {
		   // Any unparsable text, for example "30s", sets the time limit to 0.
		   setMaxFileTime(Long.parseLong(sFileSize));
		} catch ( Throwable t ) {	
		   m_MaxFileTimeSeconds = 0;
		}
	}
	
	/**
	 * Method setRequireExplicitUpdate
	 * @param bVal
	 */
	public void setRequireExplicitUpdate( boolean bVal ) {
		m_RequireExplicitUpdate = bVal;
	}
	
	/**
	 * Method showObjectState prints the value of each field of this object (and of its
	 * collections) to the error stream.
	 */
	public void showObjectState() {
		Collection collRet = null;
		int iCnt;
		
		try {
		System.err.println("\tConfig.m_CollectionType: " + m_CollectionType);
   	    System.err.println("\tConfig.m_IndexTrace: " + m_IndexTrace);
   	    System.err.println("\tConfig.m_DocumentCharSet: " + m_DocumentCharSet);
   	    System.err.println("\tConfig.m_AutoTimeOut: " + m_AutoTimeOut);
   	    System.err.println("\tConfig.m_CaseSensativePath: " + m_CaseSensitivePath);
   	    System.err.println("\tConfig.m_IndexQMarkUrls: " + m_IndexQMarkUrls);
   	    System.err.println("\tConfig.m_MaxFileSizeBytes: " + m_MaxFileSizeBytes);
   	    System.err.println("\tConfig.m_MaxFileTimeSeconds: " + m_MaxFileTimeSeconds);
   	    System.err.println("\tConfig.m_RequireExplicitUpdate: " + m_RequireExplicitUpdate);
   	    
   	    // need to show the entire collection list now!
   	    if (m_CollectionList == null) {
   	    	System.err.println("\tConfig.m_CollectionList: [null]");
   	    } else {
   	    	for ( iCnt = 0; iCnt < m_CollectionList.size(); iCnt++ ) {
   	    		collRet = (Collection) m_CollectionList.elementAt(iCnt);
   	    		// A null entry in the list throws here, and the catch below prints the trace,
   	    		// which ends the listing.
   	    		collRet.showObjectState();
   	    	}
   	    }
        
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Method verifyNonSearchableCollections traverses all of the collections and ensures that
	 * any collections flagged (searchable=false) are also enabled=false.
	 */
	public void verifyNonSearchableCollections() {
		Collection col = null;
		int i;
		
		if ( m_CollectionList != null ) {
		   for ( i = 0; i < m_CollectionList.size(); i++ ) {
		   	  col = (Collection)m_CollectionList.elementAt( i );
		   	  if ( col != null && !col.isSearchable() ) {
		   		 // Only non-searchable collections are changed; searchable ones keep their
		   		 // enabled state.
		   		 col.setEnabled( false );
		      }
		   }
		}
	}
}
