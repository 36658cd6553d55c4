package com.novell.emframe.dev;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.CaseIgnoreListFacade;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * Builds lookup tables between LDAP and NDS class and attribute names from the mapping of the LDAP
 * Group linked to a server, and converts DNs between LDAP and NDS syntax. If any lookup along the
 * way fails, the tables stay empty and every name maps to itself.
 */
public class MappingObject
{
  // Keys used in the mapping list values
  private final static String	MAPKEY_NDS_NAME		= "NDSName";
  private final static String	MAPKEY_LDAP_NAMES	= "LDAPNames";
  private final static String	MAPKEY_OBSOLETE		= "Obsolete";
  private final static String	MAPKEY_DESCRIPTION	= "Description";
  private static final String	MAPKEY_DELIMITER	= "$";

  private static int DEFAULT_CLEAR_PORT = 389;
  private static int DEFAULT_SSL_PORT = 636;

  /**
   * LDAPClassToNDSTable takes an LDAP Class Name and maps it to an NDS Class Name
   * The value is a String
   */
  private HashMap LDAPClassToNDSTable = new HashMap();
 
  /**
   * LDAPAttributeToNDSTable takes an LDAP Attribute Name and maps it to an NDS Attribute Name
   * The value is a String
   * 
   */
  private HashMap LDAPAttributeToNDSTable = new HashMap();
  
  /**
   * NDSClassToLDAPTable takes an NDS Class Name and maps it to an LDAP Class Name
   * The value is a String[]
   */  
  private HashMap NDSClassToLDAPTable = new HashMap();
  
  /**
   * NDSAttributeToLDAPTable takes an NDS Attribute Name and maps it to an LDAP Attribute Name
   * The value is a String[]
   */  
  private HashMap NDSAttributeToLDAPTable = new HashMap();

  private HashMap lowerLDAPAttributeToNDSTable = null;

  private NDSNamespace ndsns;

  private String cachedIpAddress = null;

  private int cachedLDAPClearPort = -1;
  
  private int cachedLDAPSSLPort = -1;

  /** 
    * treeNameNoDots is the name of the tree root with a leading and a trailing dot removed
    */
  private String treeNameNoDots = null;

  private boolean m_IsDirty = false;

  /**
   * The mapping is read before the tree name is derived, so the DN conversions depend on both the
   * tables and treeNameNoDots being set here.
   */
  public MappingObject(ObjectEntry ncpServerOE, String ipAddress) throws NamespaceException, SPIException {

    ndsns = (NDSNamespace)ncpServerOE.getNamespace();
    getMapping(ncpServerOE);

    cachedIpAddress = ipAddress;

    StringBuffer sb = new StringBuffer(ncpServerOE.getRoot().getName());

	// Strips one leading dot and one trailing dot from the root name, so ".TREE." becomes "TREE".
	// A lone "." is kept, because the leading check needs length > 1.
	int slen = sb.length();
	if (slen > 1 && sb.charAt(0) == '.') {
	  sb.deleteCharAt(0);
	  slen--;
    }
    // A trailing dot preceded by a backslash is escaped and belongs to the name, so it is kept.
    if (slen >= 2 && sb.charAt(slen-1) == '.' && sb.charAt(slen-2) != '\\') {
	  sb.deleteCharAt(slen-1);
	}

    treeNameNoDots = sb.toString();
  }

  public String getLDAPIpAddress() { return cachedIpAddress; }

  public int getLDAPClearPort() { return cachedLDAPClearPort; }

  public int getLDAPSSLPort() { return cachedLDAPSSLPort; }

  /**
   * This function takes the LDAP Class Name as input and returns the mapped NDS Class Name
   * as output.  If no mapping was found, it returns the original name.
   */
  public String LDAPClassToNDS(String LDAPClassName)
  {
	String retStr = (String)LDAPClassToNDSTable.get(LDAPClassName);
    if (retStr == null) {
	  return LDAPClassName;
    }

	return retStr;
  }

  /**
   * This function takes the LDAP Attribute Name as input and returns the mapped NDS Attribute Name
   * as output.  If no mapping was found, it returns the original name.
   */
  public String LDAPAttributeToNDS(String LDAPAttributeName)
  {
	String retStr = (String)LDAPAttributeToNDSTable.get(LDAPAttributeName);
    if (retStr == null) {
	  return LDAPAttributeName;
    }

	return retStr;
  }

  /**
   * This function takes the LDAP Attribute Name as input, ignoring case, and returns the mapped
   * NDS Attribute Name as output.  If no mapping was found, it returns null.
   */
  public String lowerLDAPAttributeToNDS(String LDAPAttributeName)
  {
  	// The lower-case table is built once, on first use, from LDAPAttributeToNDSTable. If two keys
  	// differ only in case, the one iterated last wins.
  	if (lowerLDAPAttributeToNDSTable == null) {
		lowerLDAPAttributeToNDSTable = new HashMap(LDAPAttributeToNDSTable.size());
	
	    for(Iterator attrIter=LDAPAttributeToNDSTable.keySet().iterator(); attrIter.hasNext();) {
	      String mixedKeyAttrName = (String)attrIter.next();
	      String keyAttrValue = (String)LDAPAttributeToNDSTable.get(mixedKeyAttrName);
		  String lowerKeyAttrName = mixedKeyAttrName.toLowerCase();
		  lowerLDAPAttributeToNDSTable.put(lowerKeyAttrName,keyAttrValue);
	    }
	}

	// Unlike LDAPAttributeToNDS, this returns null rather than the input when no mapping matches.
	String lowerLDAPAttributeName = LDAPAttributeName.toLowerCase();

	return (String)lowerLDAPAttributeToNDSTable.get(lowerLDAPAttributeName);
  }
  /**
   * This function takes the NDS Class Name as input and returns the mapped LDAP Class Name
   * as output.  If no mapping was found, it returns the original name.
   */
  public String[] NDSClassToLDAP(String NDSClassName)
  {
	// The fallback is a one-element array, so callers can always read index 0.
	String[] retStrArr = (String[])NDSClassToLDAPTable.get(NDSClassName);
    if (retStrArr == null) {
	  return new String [] {NDSClassName};
    }

	return retStrArr;
  }
  /**
   * This function takes the NDS Attribute Name as input and returns the mapped LDAP Attribute
   * Name/s as output.  If no mapping was found, it returns the original name.
   */
  public String[] NDSAttributeToLDAP(String NDSAttributeName)
  {
	String[] retStrArr = (String[])NDSAttributeToLDAPTable.get(NDSAttributeName);
    if (retStrArr == null) {
	  return new String [] {NDSAttributeName};
    }

	return retStrArr;
  }

  /**
   * Follows the chain server -> "LDAP Server" -> "LDAP Group". Any missing link returns early and
   * leaves the tables empty and the ports at -1.
   */
  private void getMapping(ObjectEntry ncpServerOE) throws NamespaceException, SPIException {

	if (ncpServerOE == null) {
      return;
	}

    boolean isOldStyleMapping = false;

	ObjectEntry ldapServerOE = null;
    NSObject nsobj = ((AdminNamespace)ndsns).getDetails(ncpServerOE);
    NDSObjectAttribute attr = (NDSObjectAttribute)nsobj.getAttribute("LDAP Server");

    if (attr != null) {
  	  Enumeration en = ((ObjectAttribute)attr).getValueComponents();
      if (en.hasMoreElements()) {
        String name = ((StringValue)en.nextElement()).getValue();
        ldapServerOE = ((AdminNamespace)ndsns).getObjectEntry(ncpServerOE.getRoot(), name);
      }
    }

    if (ldapServerOE == null) {
  	  return;
    }

    ObjectEntry ldapGroupOE	= null;
    nsobj = ((AdminNamespace)ndsns).getDetails(ldapServerOE);

    attr = (NDSObjectAttribute)nsobj.getAttribute("LDAP TCP Port");
    if (attr != null) {
  	  Enumeration en = ((ObjectAttribute)attr).getValueComponents();
      if (en.hasMoreElements()) {
          cachedLDAPClearPort = (int)(((LongValue)en.nextElement()).getValue());
      }
    }
    // -1 means the attribute was absent or had no value, so the standard LDAP port is used
    // instead.
    if (cachedLDAPClearPort == -1) {
		cachedLDAPClearPort = DEFAULT_CLEAR_PORT;
    }

    attr = (NDSObjectAttribute)nsobj.getAttribute("LDAP SSL Port");
    if (attr != null) {
  	  Enumeration en = ((ObjectAttribute)attr).getValueComponents();
      if (en.hasMoreElements()) {
          cachedLDAPSSLPort = (int)(((LongValue)en.nextElement()).getValue());
      }
    }
    // As with the clear port, -1 falls back to the standard LDAPS port.
    if (cachedLDAPSSLPort == -1) {
		cachedLDAPSSLPort = DEFAULT_SSL_PORT;
    }

    attr = (NDSObjectAttribute)nsobj.getAttribute("LDAP Group");

    if (attr != null) {
  	  Enumeration en = ((ObjectAttribute)attr).getValueComponents();
      if (en.hasMoreElements()) {
          String name = ((StringValue)en.nextElement()).getValue();
          ldapGroupOE = ((AdminNamespace)ndsns).getObjectEntry(ncpServerOE.getRoot(), name);
      }
    }

    if (ldapGroupOE == null) {
  	  return;
    }

    nsobj = ((AdminNamespace)ndsns).getDetails(ldapGroupOE);
    // New-style list attributes are preferred. If either list is missing, the v11 binary
    // attributes are used for that map and isOldStyleMapping switches both maps to the old parser.
    // Both maps must then exist in old form, or nothing is loaded.
    attr = (NDSObjectAttribute)nsobj.getAttribute("ldapClassList");
	if (attr == null) {
      attr = (NDSObjectAttribute)nsobj.getAttribute("LDAP Class Map v11");
	  isOldStyleMapping = true;
	  if (attr == null) {
  		return;
	  }
    }

    NDSObjectAttribute classMapAttr = attr;

    attr = (NDSObjectAttribute)nsobj.getAttribute("ldapAttributeList");
	if (attr == null) {
      attr = (NDSObjectAttribute)nsobj.getAttribute("LDAP Attribute Map v11");
	  isOldStyleMapping = true;
	  if (attr == null) {
  		return;
	  }
    }
    NDSObjectAttribute attrMapAttr = attr;
	
	if (isOldStyleMapping) {
		initializeOldStyleMappingTables(classMapAttr,attrMapAttr);
	}
	else {
		initializeNewStyleMappingTables(classMapAttr,attrMapAttr);
	}
  }

  /**
   * Each value is a case-ignore list whose first string is "NDSName=<name>" and whose second is
   * "LDAPNames=<n1>$<n2>...". Any further strings are ignored.
   */
  private void initializeNewStyleMappingTables(NDSObjectAttribute classMapAttr, NDSObjectAttribute attrMapAttr) {

	if (classMapAttr == null || attrMapAttr == null) {
	  return;
	}

	NDSObjectAttribute[] mapAttrs = {classMapAttr, attrMapAttr};
	ValueList valueList = null;

	for (int mapType=0;mapType<mapAttrs.length;mapType++) {
      Enumeration valueSet = ((ObjectAttribute)mapAttrs[mapType]).getValueComponents();
      while (valueSet.hasMoreElements()) {
    	valueList = (ValueList)valueSet.nextElement();		
		CaseIgnoreListFacade cilFacade = (CaseIgnoreListFacade)valueList.createFacade();
		if (cilFacade == null) {
		  continue;
		}
		String[] ciStrings = cilFacade.getStrings();
		if (ciStrings == null) {
		  continue;
		}
		String ndsName = ""; // This better be set or this entry will be ignored!
		String[] ldapNameArray = null;
		for (int j=0;j<ciStrings.length;j++) {
		  switch (j) {
		    case 0:
		      ndsName = getValueString(MAPKEY_NDS_NAME, ciStrings[j]);
		      break;
		    case 1:
		      ldapNameArray	= getValueStrings(MAPKEY_LDAP_NAMES, ciStrings[j]);
		      break;
			default:
		      break;
           }
        }
        // An entry is stored only when both names were parsed. One NDS name may map to several
        // LDAP names, and each of those LDAP names maps back to it.
        if ((ndsName != "") && (ldapNameArray != null)) {
		  switch (mapType) {
			case 0:
			  for (int x=0;x<ldapNameArray.length;x++) {
		        LDAPClassToNDSTable.put(ldapNameArray[x], ndsName);
		      }
		      // A later entry with the same NDS name replaces the earlier LDAP array rather than
		      // extending it.
		      NDSClassToLDAPTable.put(ndsName, ldapNameArray);
			  break;
			case 1:
			  for (int x=0;x<ldapNameArray.length;x++) {
		        LDAPAttributeToNDSTable.put(ldapNameArray[x],ndsName);
		      }
		      NDSAttributeToLDAPTable.put(ndsName,ldapNameArray);
			  break;
			default:
			  break;
		  }
        }
      }
	}
  }

  /**
   * Returns everything after the first "key=", or "" when the key is absent. For example,
   * "NDSName=User" gives "User".
   */
  private String getValueString(String key, String nameValuePair) {
	String keyEquals = key + "=";
	int valueIndex = nameValuePair.indexOf(keyEquals);
	if (valueIndex > -1) {
	  return nameValuePair.substring(valueIndex + keyEquals.length());
	}
	return "";
  }

  /**
   * Splits the value after "key=" on '$' and trims each part, so "LDAPNames=cn $ commonName" gives
   * {"cn","commonName"}. Returns null when the key is absent or nothing follows the '='. Empty
   * tokens are dropped by StringTokenizer.
   */
  private String[] getValueStrings(String key, String nameValuePair) {
	String keyEquals = key + "=";
	int valueIndex = nameValuePair.indexOf(keyEquals);
	String value = "";
	String[] list = null;
	if ( (valueIndex > -1) && (nameValuePair.length() > valueIndex + keyEquals.length()) ) {	
	  value = nameValuePair.substring(valueIndex + keyEquals.length());
	  StringTokenizer st = new StringTokenizer(value, MAPKEY_DELIMITER);
	  list = new String[st.countTokens()];
	  int i=0;
	  while (st.hasMoreTokens()) {
		list[i++] = st.nextToken().trim();
	  }	
	} else {
	  return list;
	}
	return list;
  }


  // maximum length of a DN in characters
  static final int MAX_DN_CHARS          = 256;

  /**
   * Only the first value of each v11 attribute is read. Its layout is a 4-byte header, a 2-byte
   * little-endian count followed by that many key strings, then a second count followed by the
   * value strings. Keys and values pair by index.
   */
  private void initializeOldStyleMappingTables(NDSObjectAttribute classMapAttr, NDSObjectAttribute attrMapAttr) {
	
	if (classMapAttr == null || attrMapAttr == null) {
	  return;
	}
	
	NDSObjectAttribute[] mapAttrs = {classMapAttr, attrMapAttr};
	for (int mapType=0;mapType<mapAttrs.length;mapType++) {
	  Enumeration valueSet = ((ObjectAttribute)mapAttrs[mapType]).getValueComponents();
	  if (valueSet.hasMoreElements()) {	    
		byte[] mappings = ((HexValue)valueSet.nextElement()).getValue();
		int index = 0;
		String[][] mapArray = new String[2][]; // key attrs and values in same dimension. 
		int attrCounts = 0;
		int i = 0;

		// Check if we actually got mappings.
		if (mappings == null) {
			return;  //let's not do anything
		}

		// Skips the 4-byte header before the key count.
		index += 4;

		// count is stored as a little-endian unsigned 16-bit value
		if (mappings[index] >=0) {
		  attrCounts += mappings[index];	
		} else {
		  attrCounts += (256 + mappings[index]);
		}
		if (mappings[index+1] >=0) {
		  attrCounts += (mappings[index+1])*256;	
		} else {
		 attrCounts += (256 + (mappings[index+1]))*256; 
		}
		mapArray[0] = new String[attrCounts];

		index += 2;
		char tmpChar;
		int tmpInt;
		for (i = 0; i < attrCounts; i++) {
		  int tmpInt1;
		  int tmpInt2;

		  // Each string entry has 3 bytes before its length byte. The length counts characters,
		  // not bytes.
		  index += 3;

		  // This length byte is used as a signed value, so a byte above 127 gives a negative array
		  // size.
		  int stringLength = mappings[index];
		  char[] c = new char[stringLength];
		  index += 1;
		  for (int j = 0; j < stringLength; j++) {
			tmpInt1 = mappings[index];
			tmpInt2 = mappings[index+1];

			tmpInt1 = tmpInt1 & 0xFF;
			tmpInt2 = tmpInt2 & 0xFF;

			// Each character is two bytes, little-endian: the low byte comes first.
			tmpInt = ((tmpInt2 << 8) | tmpInt1);

			tmpChar = (char) tmpInt;
			Character tmpCh = new Character(tmpChar);
			c[j] = tmpCh;
			index += 2;
		  }
		  mapArray[0][i] = new String(c);
		}	

		// Now set values
		attrCounts = 0;
		if (mappings[index] >=0) {
		  attrCounts += mappings[index];	
		} else {
		  attrCounts += (256 + mappings[index]);	
		}
		if (mappings[index+1] >=0) {
		  attrCounts += (mappings[index+1])*256;	
		} else {
		  attrCounts += (256 + (mappings[index+1]))*256;	
		}
		// The value count is read separately and is not checked against the key count.
		// mapArray[1][x] is indexed by key position below.
		mapArray[1] = new String[attrCounts];

		index += 2;
		for (i = 0; i < attrCounts; i++) {
		  int tmpInt1;
		  int tmpInt2;

		  index += 3;
		  int stringLength = mappings[index];
		  char[] c = new char[stringLength];
		  index += 1;
		  for (int j = 0; j < stringLength; j++) {
			tmpInt1 = mappings[index];
		    tmpInt2 = mappings[index + 1];

		    tmpInt1 = tmpInt1 & 0xFF;
		    tmpInt2 = tmpInt2 & 0xFF;

			tmpInt = ((tmpInt2 << 8) | tmpInt1);

			tmpChar = (char) tmpInt;
			Character tmpCh = new Character(tmpChar);
			c[j] = tmpCh;
			index += 2;
		  }
		  mapArray[1][i] = new String(c);
		}
		
		switch (mapType) {
			case 0:
		      for (int x=0;x<mapArray[0].length;x++) {
		        // Old-style data lists LDAP-to-NDS pairs. The reverse table is built by appending
		        // each LDAP name that shares an NDS name.
		        LDAPClassToNDSTable.put(mapArray[0][x], mapArray[1][x]);
				// LDAPClassName is the key.  NDSName is the hashtable value.
				// Check to see if the value exists at all. If not, just add the key,value pair.
				String[] ldapNames = (String[])NDSClassToLDAPTable.get(mapArray[1][x]);
				if (ldapNames != null) {
				  NDSClassToLDAPTable.put(mapArray[1][x],appendStrToArray(ldapNames, mapArray[0][x]));
				} else {
				  String[] oneArray = new String[] { mapArray[0][x] };
				  NDSClassToLDAPTable.put(mapArray[1][x],oneArray);
				}
		      }
		 	  break;
			case 1:
		      for (int x=0;x<mapArray[0].length;x++) {
		        LDAPAttributeToNDSTable.put(mapArray[0][x], mapArray[1][x]);
				// LDAPAttributeName is the key.  NDSName is the hashtable value.
				// Check to see if the value exists at all. If not, just add the key,value pair.
				String[] ldapNames = (String[])NDSAttributeToLDAPTable.get(mapArray[1][x]);
				if (ldapNames != null) {
				  NDSAttributeToLDAPTable.put(mapArray[1][x],appendStrToArray(ldapNames, mapArray[0][x]));
				} else {
				  String[] oneArray = new String[] { mapArray[0][x] };
				  NDSAttributeToLDAPTable.put(mapArray[1][x],oneArray);
				}
		      }
			  break;
		    default:
		      break;
		  }
		}
	  }
  }

  /**
   * Returns a new array one longer, with add at the end. Returns null if either argument is null.
   */
  private String[] appendStrToArray(String[] origArray, String add) {
    if (origArray == null || add == null) { return null; }
    String[] newArray = new String[origArray.length+1];
    for (int i=0;i < origArray.length; i++) {
      newArray[i] = origArray[i];
    }
    newArray[newArray.length-1] = add;
    return newArray;
  }

  /* The following characters will not appear in LDAP DNs, but we make them
  // special for the state machine parser:
  // N.B. DELIM_VALUE should NEVER be embedded in strings. ie if you change the
  // DELIM_VALUE you must make sure you change all the strings below if DELIM_VALUE
  // appears in them.
  */
  static char DELIM_VALUE        = '=';   // name value separator
  static char DELIM_DV           = '+';
  static char DELIM_SF_RDN       = '.';   // should never appear in an LDAP DN
  static char DELIM_SF_ESCAPE    = '\'';   // This character should never appear in a DN
  static char DELIM_DF_ESCAPE    = '\\';   // This character should appear in DNs on the DF side

  static char NDS_SEPARATOR         = DELIM_SF_RDN;
  static char NDS_ESCAPE            = DELIM_SF_ESCAPE;

  static int ERR_DN_TOO_LONG = -353;

  static int ERR_ILLEGAL_DS_NAME = -610;

  static int LDAP_INVALID_DN_SYNTAX = 34;

  /* States of the DN parsers */
  static final int B4TYPE            = 0;   // before a type string
  static final int INTYPE            = 1;   // in a type string
  static final int B4EQUAL           = 2;   // before the equal sign
  static final int B4VALUE           = 3;   // before a value
  static final int INVALUE           = 4;   // in a value
  static final int INQUOTEDVALUE     = 5;   // Is the value enclosed in ""?
  static final int B4LDAPSEPARATOR   = 6;   // after the value; before a , or ;
  static final int INHEXSTRING       = 7;   // In a value that's a hex string, ex: #00223344
  static final int INHEXPAIR         = 8;   // Need the second character of a hex pair

  static boolean LDAPSEPARATOR( char c )  { return ((c == ',') || (c == ';') || (c == '+') ) ; } 
  static boolean SPACE( char c )  { return ((c == ' ') || (c == '\n') ) ; } 
  static boolean LDAPNEEDSESCAPE( char c )  { return (  (c == '\"' ) || ( c == ',' ) ||  ( c == '+' ) || ( c == '<' ) || ( c == '>' )|| ( c == ';' )|| ( c == '\\' )  ) ; } 
  static boolean LDAPMAYESCAPE( char c )  { return  (   ( c == '#' ) || ( c == '=' )   || ( c == ' ' )    ) ;} 
  static boolean LDAPHEXPAIR( char c1, char c2 )  { return ( ( LDAPDIGIT (c1) || ( (('a' <= c1) && (c1 <= 'f') ) ) )&& (  LDAPDIGIT(c2) || ( ( ('a' <= c2) && (c2 <= 'f')  )  ) ) ) ;} 
  static boolean LDAPATTRTYPECHAR( char c )  { return ( ( LDAPALPHA(c) ) || ( LDAPDIGIT(c) ) || ( c == '-' ) || ( c == '.' )  ) ; } 
  static boolean LDAPALPHA( char c )  { return  (  ( ('a' <= c ) && ( c <= 'z' ) ) || ( ( 'A' <= c )&& ( c <= 'Z' ) ) ); } 
  static boolean LDAPDIGIT( char c )  { return  ( ('0' <= c ) && ( c  <= '9' ) ) ; }                            
  
  static boolean NDSDELIMITER( char c )  { return ( (c  ==  DELIM_VALUE ) || ( c  == DELIM_DV ) ||  ( c  == DELIM_SF_RDN  ) ) ; } 
  static boolean NDSSEPARATOR( char c )  { return ( c  == DELIM_SF_RDN ) ; } 
  static boolean NDSESCAPE( char c )  { return ( c  == DELIM_SF_ESCAPE ) ; } 

  /**
   * Expects lower-case hex digits, since only '0'-'9' and 'a'-'f' are handled. For example,
   * '4','f' gives (4<<4)+15 = 0x4F. The cOut argument is overwritten and has no effect.
   */
  static char hexCharsToChar(char c1, char c2, char cOut)
  {
      // Converts the hexpair c1/c2 into an equivalent character and returns it
      if (c1 >= '0' && c1 <= '9')
      {
             cOut = (char) ( c1 - '0');
      }
      else
      {
             cOut = (char) ( c1 - 'a' + 10);
      }
      cOut <<= 4;
      if (c2 >= '0' && c2 <= '9')
      {
             cOut += ( c2 - '0');
      }
      else
      {
             cOut += ( c2 - 'a' + 10);
      }
      return cOut;
  }

  /**
   * Converts an LDAP DN to NDS dot form, keeping the LDAP order. Any syntax error or output of
   * MAX_DN_CHARS or more returns "". With typed and addTreeName both false, "cn=admin,o=acme"
   * gives ".admin.acme".
   */
  public String LDAPNameToNDSName ( String ldapDN_s, boolean typed, boolean addTreeName )
  {
	StringBuffer ldapDN = new StringBuffer(ldapDN_s);
    StringBuffer ndsDN = new StringBuffer();
	String retStr = new String();

    int endndsDNPos = 0;
    int curldapDNPos = 0;

    int state = B4TYPE;
    int err = 0;
    int len = 0;
    char c ='\0';
    char c1 = '\0';
    char c2 = '\0';

    // An empty input string makes charAt(0) throw; only a leading NUL returns "".
    if (ldapDN.charAt(0) == '\0') return retStr;

	// Add the tree name if requested and treeNameNoDots (set in the constructor) is not empty.
	if ( addTreeName && treeNameNoDots.length() != 0 )
    {
	  if (typed) ndsDN.append("T=");
	  ndsDN.append(treeNameNoDots);
    }
	// The separator is always appended, so the result starts with "." when no tree name is added.
	ndsDN.append(NDS_SEPARATOR);

    StringBuffer tmp = new StringBuffer();
    endndsDNPos = MAX_DN_CHARS;
    state = B4TYPE;
    err = 0;
	int tmpcurldapDNPos;

    for (curldapDNPos = 0; curldapDNPos < ldapDN.length(); curldapDNPos++)
    {
      if (ndsDN.length() >= MAX_DN_CHARS)
      {
        return retStr;
      }
      switch(state)
      {
        case B4TYPE:
        /* Skip leading white space */
          if (SPACE(ldapDN.charAt(curldapDNPos)))
          {
            break; // state[B4TYPE]
          }
        /* Find the whole type */
          for(tmpcurldapDNPos = curldapDNPos; (ldapDN.charAt(tmpcurldapDNPos) != '=') && (!SPACE(ldapDN.charAt(tmpcurldapDNPos))); tmpcurldapDNPos++)
          {
            if (!LDAPATTRTYPECHAR(ldapDN.charAt(tmpcurldapDNPos)))
            {
                return retStr;
            }
          }
		  /* illegal if no chars */
          if (tmpcurldapDNPos == curldapDNPos)
          {
                return retStr;
          }
		  if (typed)
          {
			 char[] tmpBuf = new char[tmpcurldapDNPos-curldapDNPos];
			 ldapDN.getChars(curldapDNPos,tmpcurldapDNPos,tmpBuf,0);
			 String ldapAttrName = new String(tmpBuf);
             if (ldapAttrName == null)
             {
                return retStr;
             }
			 String ndsAttrName = LDAPAttributeToNDS(ldapAttrName);

			 if ( ndsAttrName.length() == 0 )
			 {
                return retStr;
			 }
			 ndsDN.append(ndsAttrName);
			 ndsDN.append('=');
          }
          // Leaves curldapDNPos on the '=' or space that ends the type. The loop increment then
          // moves past it into B4VALUE.
          curldapDNPos = tmpcurldapDNPos;
          while ((ldapDN.charAt(tmpcurldapDNPos) != '=') && (!SPACE(ldapDN.charAt(tmpcurldapDNPos))))
          {
            curldapDNPos++;
          }
          state = B4VALUE;
          break;

        case B4VALUE:
          if (ldapDN.charAt(curldapDNPos) == '\"')
          {
            state = INQUOTEDVALUE;
            // Mark beginning of value
            break;
          }
          if (ldapDN.charAt(curldapDNPos) == '#')
          {
            state = INHEXSTRING;
              // Mark beginning of value
            break;
          }
          if (!SPACE(ldapDN.charAt(curldapDNPos)))
          {
            state = INVALUE;
            // Steps back so the loop revisits this character in INVALUE, where it is escaped or
            // appended.
            curldapDNPos--;    /* Don't skip the character */
            // Mark beginning of value
            break;
          }                
          else
          {
            /* Skip over LWS */
            break;
          }

        case INVALUE :
          if (LDAPSEPARATOR (ldapDN.charAt(curldapDNPos)))
          {
              /* Append current state to name */
              ndsDN.append ((Object)tmp);
              tmp = new StringBuffer();
              state = B4TYPE;

              /* append a label seperator */
              if (ldapDN.charAt(curldapDNPos) == '+')
              {
                  ndsDN.append ( DELIM_DV );
              }
              else
              {
                  ndsDN.append ( NDS_SEPARATOR );
              }
              break;
          }
          // Spaces that run up to a separator are dropped by jumping to just before the separator,
          // so "cn=a  ,o=b" yields "a" without the trailing spaces.
          if (SPACE(ldapDN.charAt(curldapDNPos)))
          {
              /* Look for a sequence of spaces followed by a delimiter */
            int i;
			for (i=1;curldapDNPos+i < ldapDN.length() && SPACE(ldapDN.charAt(curldapDNPos+i));i++ );
            if (curldapDNPos+i >= ldapDN.length() || LDAPSEPARATOR(ldapDN.charAt(curldapDNPos+i)))
            {
              // Make the LS be the next character in the name
              // The LS will be added in the next round (see above)
              curldapDNPos += i - 1;
              break;
            }
          }
          /* We didn't see space/semicolon pairing, so pas on */
          if (ldapDN.charAt(curldapDNPos) == DELIM_DF_ESCAPE)
          {
              // filterChar, but first it makes sure the next
              // character is valid
              if ( !(LDAPNEEDSESCAPE(ldapDN.charAt( curldapDNPos+1)))  && !(LDAPMAYESCAPE(ldapDN.charAt( curldapDNPos+1))))
              {
                // An escaped character that is not a known special must begin a hex pair such as
                // "\4f". Otherwise the DN is rejected.
                if (ldapDN.charAt(curldapDNPos+1) == ' ')
                {
                  // Skip the first char
                  curldapDNPos++;
                }
                else
                {
                  c1 = Character.toLowerCase(ldapDN.charAt( curldapDNPos+1));
                  c2 = Character.toLowerCase(ldapDN.charAt( curldapDNPos+2));

                  if (LDAPHEXPAIR( c1, c2))
                  {
                    // c1 and c2 are held until the next iteration, which sits on the second hex
                    // digit. INHEXPAIR then decodes them.
                    state = INHEXPAIR;
                    break;
                  }
                  return retStr;
                }
              }
              else
              {
                // Legal escape ... skip the backslash character
                curldapDNPos++;
              }
          }
          else if (LDAPNEEDSESCAPE(ldapDN.charAt(curldapDNPos)))
          {
              // Illegal character that needs escaping
              return retStr;
          }

          tmp.append(ldapDN.charAt(curldapDNPos));
          // Filter character into name
          break;

        case INQUOTEDVALUE :

          // Allow comma, plus and = to appear in quoted value
          // Find the the closing quote
          if (ldapDN.charAt(curldapDNPos) == '\"')
          {
              if (curldapDNPos+1 < ldapDN.length() && ldapDN.charAt(curldapDNPos+1) == '\0')
              {
                // The entire value was contained in quotes
                // Terminate the name appropriately.
                ndsDN.append('\0');
              }
              state = B4LDAPSEPARATOR;
              break;
          }

          if (ldapDN.charAt(curldapDNPos) == DELIM_DF_ESCAPE)
          {
            // Skip escape character
            curldapDNPos++;
          }

          // If delimiters or the sfEscape character fall within the string,
          // prepend the sfEscape character
          if ((!NDSDELIMITER(ldapDN.charAt(curldapDNPos))) && (!(NDSESCAPE( ldapDN.charAt(curldapDNPos)))))
          {
            ndsDN.append( ldapDN.charAt(curldapDNPos));

          }
          else
          {
            ndsDN.append( NDS_ESCAPE);
            ndsDN.append( ldapDN.charAt(curldapDNPos));
          }

          // Filter character into name
          break;

      // After a closing quote, characters are discarded until ',', ';' or '+'.
      case B4LDAPSEPARATOR :
          // Other characters are ignored until a separator is found
          if (LDAPSEPARATOR(ldapDN.charAt(curldapDNPos)))
          {
              // Append a label seperator to the DN
              if (ldapDN.charAt(curldapDNPos) == '+')
              {
                  ndsDN.append(DELIM_DV);
              }
              else
              {
                  ndsDN.append(NDS_SEPARATOR);
              }
              state = B4TYPE;
          }
          break;

      case INHEXSTRING :
          // Read off hextet
          c1 = Character.toLowerCase(ldapDN.charAt(curldapDNPos));
          c2 = Character.toLowerCase(ldapDN.charAt(curldapDNPos+1));

          /* Check to see if both chars are valid hex digits */
          if (LDAPHEXPAIR(c1, c2))
          {
              /* Convert hexpair to character and append to DN */
              c = hexCharsToChar(c1, c2, c);
              tmp.append( c);
			  // Consumes both digits of the pair in one step.
			  curldapDNPos++;  // skip the second character of the pair
          }
          else
          {
              /* Invalid hextet */
              /* Append RDN to DN, start parsing the next RDN */
              ndsDN.append ((Object)tmp);
              tmp = new StringBuffer();
              if (LDAPSEPARATOR(ldapDN.charAt(curldapDNPos)) )
              {
                state = B4TYPE;
                /* append a label seperator */
                if (ldapDN.charAt(curldapDNPos) == '+')
                {
                  ndsDN.append( DELIM_DV );
                }
                else
                {
                  ndsDN.append( NDS_SEPARATOR);
                }

              }
              else
              {
                state = B4LDAPSEPARATOR;
              }
          }
          break;

      case INHEXPAIR :
          /* Convert hexpair to character and append to DN */
          c = hexCharsToChar(c1, c2, c);
          tmp.append( c);
		  curldapDNPos++;  // skip the second character of the pair
          state = INVALUE;
          break;
      }  /* end of switch */
    }  /* end of loop */

    // The last RDN has no trailing separator, so its pending buffer is flushed here.
    if ( tmp.length() > 0 )
    {
        // Append the last RDN to the DN if it exists
        ndsDN.append ( (Object)tmp);
	}

    retStr = new String(ndsDN);

    return retStr;
  }

  public String NDSNameToLDAPName (ObjectEntry ndsOE)
  {
	String ndsNameString = ndsns.getFullyTypedName(ndsOE);
	return NDSNameToLDAPName(ndsNameString);
  }

  /**
   * Converts a typed NDS name to an LDAP DN, replacing each NDS attribute name with its first
   * mapped LDAP name. For example, with no mapping, ".CN=admin.O=acme" gives "CN=admin,O=acme".
   * Returns "" on a missing type or when the length limit is reached.
   */
  public String NDSNameToLDAPName (String NDSName_s)
  {
	StringBuffer ldapDN 	= new StringBuffer();
	StringBuffer ndsDN 		= new StringBuffer(NDSName_s);
	String retStr = new String();

    int curndsDNPos = 0;

    int state = B4TYPE;

    if (ndsDN.charAt(curndsDNPos) == '.')
    {
	  curndsDNPos++;
	}
    for (; curndsDNPos < ndsDN.length(); curndsDNPos++)
    {
		if (ldapDN.length() >= MAX_DN_CHARS)
		{
			/* This is a heck of a long object name!  We have a limit
		     * of 256.  Return an empty string. */
			return retStr;
		}

		switch(state)
		{
			case B4TYPE :
			// Find the whole type
			int tmpcurndsDNPos;
			// Expects typed input: a name with no '=' after this point runs past the end and
			// throws.
			for(tmpcurndsDNPos = curndsDNPos; (ndsDN.charAt(tmpcurndsDNPos) != '='); tmpcurndsDNPos++)
			{}
			/* illegal if no chars */
			if (tmpcurndsDNPos == curndsDNPos)
			{
				return retStr;
			}
			char[] tmpBuf = new char[tmpcurndsDNPos-curndsDNPos];
			ndsDN.getChars(curndsDNPos,tmpcurndsDNPos,tmpBuf,0);
			String ndsAttrName = new String(tmpBuf);
			if (ndsAttrName == null)
			{
				return retStr;
			}
			String[] ldapAttrNameArr = NDSAttributeToLDAP(ndsAttrName);
			// Only the first LDAP alias is used when an NDS attribute maps to several.
			if (ldapAttrNameArr[0].length() == 0)
			{
				return retStr;
			}
			ldapDN.append(ldapAttrNameArr[0]);
			ldapDN.append('=');

			// Set our place to the DN, skip ahead the whole type in the DN
			curndsDNPos = tmpcurndsDNPos;
			while ((ndsDN.charAt(tmpcurndsDNPos) != '=') && (!SPACE(ndsDN.charAt(tmpcurndsDNPos))) )
			{
				curndsDNPos++;
			}
			state = B4VALUE;
			break;

			case B4VALUE :
			/* leading # or space in value is filtered and placed in DF string */                
			if ((ndsDN.charAt(curndsDNPos) == ' ') || (ndsDN.charAt(curndsDNPos) == '#'))
			{
			  ldapDN.append( DELIM_DF_ESCAPE);
	          ldapDN.append(ndsDN.charAt(curndsDNPos));
			  state = INVALUE;
			  break;
			}
			else
			{
			  // Deliberately falls through so that the first value character is processed as
			  // INVALUE.
			  state = INVALUE;
			  // Fall through to INVALUE
			}

			case INVALUE :
            if ((ndsDN.charAt(curndsDNPos) == NDS_SEPARATOR) || (ndsDN.charAt(curndsDNPos) == DELIM_DV))
			{
				// A trailing space before a separator would be trimmed by LDAP parsers, so a
				// backslash is inserted before it.
				if (SPACE(ldapDN.charAt(ldapDN.length()-1)))
				{
				    char c = ldapDN.charAt(ldapDN.length()-1);
				    ldapDN.insert(ldapDN.length()-1,DELIM_DF_ESCAPE);
				    ldapDN.append(c);

				}

				state = B4TYPE;
			  /* separator is our native character, replace with LDAP separator or label separator */
				if (ndsDN.charAt(curndsDNPos) == NDS_SEPARATOR)
				{
					ldapDN.append(',');
				}
				else
				{
					ldapDN.append('+');
				}
				break;
			}
			else
			{
				/* Process as value */
				/* take care of the possible escaped character. */
				if (NDSESCAPE( ndsDN.charAt(curndsDNPos)) )
				{
					curndsDNPos += 1;
				}
				if (LDAPNEEDSESCAPE (ndsDN.charAt(curndsDNPos)))
				{
					ldapDN.append( DELIM_DF_ESCAPE);
				}
				ldapDN.append(ndsDN.charAt(curndsDNPos));
				break;
			}
			default :
			   return retStr;
		}
	}
	retStr = new String(ldapDN);
    return retStr;
  }
}
