/*
 * Turns integer error codes into SQLExceptions or plain message strings using a resource bundle. A
 * code at or below 1000 picks a key name from keys1 by index; a higher code picks from keys2 after
 * subtracting 1000. The bundle entry for that key holds a five-character SQLSTATE, one separator
 * character, then the message, and each method splits it that way, optionally fills {0} and {1}
 * placeholders with MessageFormat, and either wraps the result in an SQLException carrying the
 * state and the original code or returns only the text.
 */
package com.novell.sql;

import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.naming.NamingException;

/**
 * Utility class for building exceptions from error codes.
 */

class Errors implements LDAPSQLExceptionCodes, SQLErrorCodes
{
   /**
    * Loaded once when the class initializes, for the default locale; the cast fails at that point
    * if the bundle found is not a ListResourceBundle.
    */
   private static ListResourceBundle s_messageBundle = (ListResourceBundle)ResourceBundle.getBundle("com.novell.sql.ErrorsBundle", Locale.getDefault());
   
   // Make sure any code added in LDAPSQLExceptionCodes has corresponding
   // string entry in ErrorsBundle
   static final String[] keys1 = {"", "LDAPSQL_NOT_SUPPORTED", "LDAPSQL_PARSE_EXCEPTION",
                                  "LDAPSQL_MULTIPLE_STATEMENTS", "LDAPSQL_UPDATES_NOT_SUPPORTED",
                                  "LDAPSQL_INVALID_URL", "LDAPSQL_INVALID_PORTNUMBER",
                                  "LDAPSQL_CONNECT_FAILED", "LDAPSQL_DISCONNECT_FAILED",
                                  "LDAPSQL_INVALID_SQL_TO_JAVA_TYPE_CONVERSION", "", //leave empty
                                  "LDAPSQL_ROW_INDEX_OUT_OF_RANGE", "",
                                  "", "", // leave empty
                                  "LDAPSQL_NO_LDAP_CONNECTION",
                                  "LDAPSQL_CANNOT_READ_CATALOG",
                                  "LDAPSQL_SYNTAX_ERROR","LDAPSQL_RESULT_SET_CLOSED","LDAPSQL_NO_CURRENT_ROW",
                                  "LDAPSQL_INVALID_TYPE_GET","LDAPSQL_READ_FAILURE",
                                  "LDAPSQL_INCOMPATIBLE_TYPE_COMPARE",
                                  "LDAPSQL_INVALID_CALL_TO_SETVALUE",
                                  "LDAPSQL_AUTHENTICATION_FAILED",
                                  "LDAPSQL_TYPE_CONVERSION_FORMAT_ERROR"
   };
   // codes above 1000 index this table after subtracting 1000
   static final String[] keys2 = {"", "ERR_MEMALLOCFAIL", "ERR_DATATRUNCATED",
                                  "ERR_NOTSUPPORTED", "ERR_INVALIDCURSORNAME",
                                  "ERR_CURSORNAMEINUSE", "ERR_CONNECTIONINUSE",
                                  "ERR_CURSORSTATE","ERR_INVALIDCOLUMNID",
                                  "ERR_NOTCONVERTABLE","ERR_NOTCAPABLE",
                                  "ERR_OUTOFRANGE","ERR_ASSIGNMENTERROR",
                                  "ERR_UNEXPECTEDEND","ERR_ELEMENTTOOBIG",
                                  "ERR_EXPECTEDOTHER","ERR_MALFORMEDNUMBER",
                                  "ERR_UNEXPECTEDTOKEN","ERR_BADESCAPE",
                                  "ERR_INTERNAL","ERR_ISAM",
                                  "ERR_COLUMNNOTFOUND","ERR_UNKNOWNTYPE",
                                  "ERR_INVALIDOPERAND","ERR_INVALIDTABLENAME",
                                  "ERR_ORDINALTOOLARGE","ERR_ORDERBYTOOLARGE",
                                  "ERR_ORDERBYCOLUMNONLY","ERR_UNEQUALINSCOLS",
                                  "ERR_INVALIDINSVAL","ERR_INVALIDINVAL",
                                  "ERR_ALIASINUSE","ERR_COLUMNONLIST",
                                  "ERR_INVALIDCOLNAME","ERR_NOSUCHTYPE",
                                  "ERR_BADPARAMCOUNT","ERR_COLUMNFOUND", "ERR_NODATAFOUND",
                                  "ERR_INVALIDCONNSTR","ERR_UNABLETOCONNECT",
                                  "ERR_PARAMETERMISSING","ERR_DESCOUTOFRANGE",
                                  "ERR_OPTOUTOFRANGE","ERR_INFOUTOFRANGE",
                                  "ERR_CANTORDERBYONTHIS","ERR_SORT",
                                  "ERR_GROUPBYTOOLARGE","ERR_CANTGROUPBYONTHIS",
                                  "ERR_AGGNOTALLOWED","ERR_NOSELECTSTAR",
                                  "ERR_GROUPBY","ERR_NOGROUPBY","ERR_ZERODIVIDE",
                                  "ERR_PARAMINSELECT","ERR_CONCATOVERFLOW",
                                  "ERR_INVALIDINDEXNAME","ERR_TOOMANYINDEXCOLS",
                                  "ERR_SCALARNOTFOUND","ERR_SCALARBADARG",
                                  "ERR_SCALARNOTSUPPORTED","ERR_TXNINPROGRESS",
                                  "ERR_DDLENCOUNTERD","ERR_DDLIGNORED",
                                  "ERR_DDLCAUSEDACOMMIT","ERR_DDLSTATEMENTLOST",
                                  "ERR_MULTICOLUMNSELECT","ERR_NOTSINGLESELECT"};
   
   public static SQLException sqlException(int errorCode)
   {
      String key;
      
      // Example: code 19 reads keys1[19], "LDAPSQL_NO_CURRENT_ROW"; code 1021 reads keys2[21],
      // "ERR_COLUMNNOTFOUND". A negative code or one past the end of either table throws
      // ArrayIndexOutOfBoundsException instead of producing an SQLException.
      if (errorCode <= 1000)
         key = keys1[errorCode];
      else
         key = keys2[errorCode - 1000];
      // getObject throws MissingResourceException when the bundle has no entry for the key, so
      // every name in both tables needs one.
      String value = (String)s_messageBundle.getObject(key);
      // The first five characters become the SQLSTATE and index 5 is skipped as a separator; an
      // entry shorter than six characters makes substring throw StringIndexOutOfBoundsException.
      String e = value.substring(0, 5);
      value = value.substring(6);
      // The vendor code given to SQLException is the caller's code unchanged, not the table index,
      // so 1021 stays 1021.
      return new SQLException(value, e, errorCode);
   }
   
   /**
    * Same lookup and split as the one-argument form, plus one value for the {0} placeholder in the
    * message.
    */
   public static SQLException sqlException(int errorCode, String substitute1)
   {
      String key;
      
      if (errorCode <= 1000)
         key = keys1[errorCode];
      else
         key = keys2[errorCode- 1000];
      String value = (String)s_messageBundle.getObject(key);
      String e = value.substring(0, 5);
      value = value.substring(6);
      Object[] params = new Object[1];
      params[0] = substitute1;
      // Only the substituting variants run MessageFormat, so only their messages get {0} replaced
      // and single quotes treated as quoting; the plain variants return the text verbatim.
      value = MessageFormat.format(value, params);
      return new SQLException(value, e, errorCode);
   }
   
   public static SQLException sqlException(int errorCode, String substitute1,
                                           String substitute2)
   {
      String key;
      
      if (errorCode <= 1000)
         key = keys1[errorCode];
      else
         key = keys2[errorCode - 1000];
      String value = (String)s_messageBundle.getObject(key);
      String e = value.substring(0, 5);
      value = value.substring(6);
      Object[] params = new Object[2];
      params[0] = substitute1;
      params[1] = substitute2;
      // Fills {0} with the first substitute and {1} with the second; MessageFormat writes a null
      // substitute as the text null.
      value = MessageFormat.format(value, params);
      return new SQLException(value, e, errorCode);
   }
   
   /**
    * Builds the same state and message as sqlException, then appends the NamingException's
    * toString so the JNDI cause text survives in the message; the NamingException itself is not
    * attached as the cause.
    */
   protected static SQLException NamingtoSQLException(NamingException eNameing, int errorCode)
   {
      String key;
      
      if (errorCode <= 1000)
         key = keys1[errorCode];
      else
         key = keys2[errorCode - 1000];
      String value = (String)s_messageBundle.getObject(key);
      String sqlstate = value.substring(0, 5);
      value = value.substring(6);
      value = value + " - JNDI Error: " + eNameing.toString();
      return new SQLException(value, sqlstate, errorCode);
   }
   
   // follows the same as above, but returns just the message String instead of an Exception
   public static String getErrorMessage(int errorCode)
   {
      String key;
      String sqlstate;
      
      if (errorCode <= 1000)
         key = keys1[errorCode];
      else
         key = keys2[errorCode - 1000];
      // Same lookup and split as sqlException, but only the message text after the separator is
      // returned; the state prefix is dropped.
      String value = (String)s_messageBundle.getObject(key);
      sqlstate = value.substring(0, 5);
      value = value.substring(6);
      return value;
   }
   
   public static String getErrorMessage(int errorCode, String substitute1)
   {
      String key;
      String sqlstate;
      
      if (errorCode <= 1000)
         key = keys1[errorCode];
      else
         key = keys2[errorCode - 1000];
      String value = (String)s_messageBundle.getObject(key);
      sqlstate = value.substring(0, 5);
      value = value.substring(6);
      Object[] params = new Object[1];
      params[0] = substitute1;
      // Example: an entry whose message part reads Column {0} not found, with substitute1 set to
      // cn, returns Column cn not found.
      value = MessageFormat.format(value, params);
      return value;
   }
   
   public static String getErrorMessage(int errorCode, String substitute1,
                                        String substitute2)
   {
      String key;
      String sqlstate;
      
      if (errorCode <= 1000)
         key = keys1[errorCode];
      else
         key = keys2[errorCode - 1000];
      String value = (String)s_messageBundle.getObject(key);
      sqlstate = value.substring(0, 5);
      value = value.substring(6);
      Object[] params = new Object[2];
      params[0] = substitute1;
      params[1] = substitute2;
      value = MessageFormat.format(value, params);
      return value;
   }
}
