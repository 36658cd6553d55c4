package com.novell.sql;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Hashtable;
import java.util.Properties;

/** LDAPDriver implements the standard JDBC java.sql.Driver interface.
 */
public class LDAPDriver implements Driver, LDAPDriverProperties, LDAPSQLExceptionCodes
{
   private static final int MAJOR_VERSION = 0;
   private static final int MINOR_VERSION = 1;
   private static final String JDBC_PROTOCOL_NAME = "JDBC";
   private static final String LDAP_PROTOCOL_NAME = "LDAP";

   /** s_driverInst is a cached instance of the LDAPDriver, registered with
    * java.sql.DriverManager when this class is loaded.
    */
   private static LDAPDriver s_driverInst = new LDAPDriver();
   
   static {
      // Register with java.sql.DriverManager when this class is loaded.
      DriverManager.setLogStream(System.out);
      // Loading this class is enough to register it with DriverManager. The log stream is set to
      // System.out first, and that setting is global to every driver in the JVM.
      try
      {
         DriverManager.registerDriver(s_driverInst);
      }
      catch (SQLException e)
      {
         // we don't expect to get this.
         System.out.println("   " + e.toString());
      }
   }

   public LDAPDriver()
   {
   }

   //==========================================================================
   // These methods are the implementations of the java.sql.Driver interface.
   //==========================================================================

   /** Attempts to make a database connection to the given URL.
    *
    * <P> The java.util.Properties argument can be used to pass "user" and
    * "password" properties; values given in the URL take precedence.
    *
    * @param url The URL of the database to connect to.
    * @param info A list of arbitrary tag/value pairs as connection arguments.
    * @return a Connection to the URL.
    * @exception SQLException if the URL is invalid or a database-access error occurs.
    */
   public Connection connect(String url, Properties info) throws SQLException
   {
      Hashtable properties = parseURL(url, info);
      // parseURL returns null for any URL lacking the jdbc:ldap: prefix or the // host part, so
      // such URLs end here with an exception.
      if (properties == null)
         throw Errors.sqlException(LDAPSQL_INVALID_URL);

      return new LDAPSQLConnection(url, properties);
   }

   /** Returns true if the driver thinks it can open a connection to the given
    * URL. Our driver accepts URLs that begin with "jdbc:ldap", ignoring case.
    * @param url the URL of the database.
    * @return <code>true</code> if this driver can connect to the given URL.
    * @exception SQLException if a database-access error occurs.
    */
   public boolean acceptsURL(String url) throws SQLException
   {
      // The upper-cased URL is checked for "JDBC:LDAP" without the trailing colon that parseURL
      // requires. A null url throws here.
      if (url.toUpperCase().startsWith(JDBC_PROTOCOL_NAME + ":" + LDAP_PROTOCOL_NAME))
      {
         return(true);
      }
      else
      {
         return(false);
      }
   }

   /** The getPropertyInfo method is intended to allow a generic GUI tool to
    * discover what properties it should prompt a human for in order to get
    * enough information to connect to a database.
    *
    * @param url The URL of the database to connect to.
    * @param info A proposed list of tag/value pairs that will be sent on
    * connect open.
    * @return An array of DriverPropertyInfo objects describing the user,
    * password and base DN properties.
    * @exception SQLException if a database-access error occurs.
    */
   public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
                  throws SQLException
   {
      // We have three properties.
      // Start by getting the current state of all of our valid properties.
      DriverPropertyInfo[] propInfo = new DriverPropertyInfo[3];

      // A URL that fails to parse yields null here. The three entries are still returned, with
      // null values.
      Hashtable propTable = parseURL(url, info);

      propInfo[0] = new DriverPropertyInfo(LDAPDriverProperties.PROPERTY_USER_DN, null);
      propInfo[1] = new DriverPropertyInfo(LDAPDriverProperties.PROPERTY_USER_PASSWORD, null);
      propInfo[2] = new DriverPropertyInfo(LDAPDriverProperties.PROPERTY_BASE_DN, null);

      // propInfo[1] keeps a null value whatever the URL or info holds. Only the user and baseDN
      // values are filled in.
      if (propTable != null) {
         String value = (String)propTable.get(LDAPDriverProperties.PROPERTY_USER_DN);
         propInfo[0].value = value;

         value = (String)propTable.get(LDAPDriverProperties.PROPERTY_BASE_DN);
         propInfo[2].value = value;
      }
      return(propInfo);
   }

   /** Gets the driver's major version number.
    * @return this driver's major version number.
    */
   public int getMajorVersion()
   {
      return(MAJOR_VERSION);
   }

   /** Gets the driver's minor version number.
    * @return this driver's minor version number.
    */
   public int getMinorVersion()
   {
      return(MINOR_VERSION);
   }

   /** Reports whether this driver is a genuine JDBC COMPLIANT (tm) driver.
    * @return will always return <code>false</code>
    */
   public boolean jdbcCompliant()
   {
      return(false);
   }

   //==========================================================================
   //=== The following methods are helpers of the LDAPDriver class.         =====
   //==========================================================================

   /** Parses the JDBC URL that the user provided, and returns a Hashtable
    * containing all information contained in that URL.
    * @param url the JDBC URL to be parsed.
    * @param info a list of arbitrary tag/value pairs as connection arguments.
    * @return a Hashtable containing all information from the JDBC URL, or
    * null if the URL is not a valid LDAP JDBC URL.
    */
   Hashtable parseURL(String url, Properties info)
   {
      Hashtable properties = null;
      // a string representing the port number in the URL
      String port;
      // a string representing the host id in the URL
      String host;
      // the positions of the current and the next semicolon in the URL
      int semicolon, nextSemicolon;
      // a string representing one attribute/value pair in the URL
      String attrValuePair;

      // too short to hold the protocol prefix
      if (url.length() < JDBC_PROTOCOL_NAME.length() + LDAP_PROTOCOL_NAME.length() + 2)
         return(null);

      // the URL *must* begin with JDBC:LDAP:, so make sure we use the 
      // appropriate offsets.
      String protocolSpec = url.substring(0, JDBC_PROTOCOL_NAME.length() + 
                                          LDAP_PROTOCOL_NAME.length() + 2);
      // The prefix is compared ignoring case, so JDBC:LDAP: and jdbc:ldap: both pass. The length
      // check above keeps the substring from throwing.
      if (!protocolSpec.equalsIgnoreCase(JDBC_PROTOCOL_NAME + ":" + 
                                          LDAP_PROTOCOL_NAME + ":"))
      {
         return(null);
      }

      // look for the first ';' character
      semicolon = url.indexOf(";");

      if (semicolon == -1)
      {
         host = url.substring(JDBC_PROTOCOL_NAME.length() + LDAP_PROTOCOL_NAME.length() + 2);
      }
      else
      {
         host = url.substring(JDBC_PROTOCOL_NAME.length() + LDAP_PROTOCOL_NAME.length() + 2, semicolon);
      }

      // the host identification must start with "//" 
      if (!host.startsWith("//"))
         return(null);

         // search the host identification for a ':' (which precedes the port number)
      int colon = host.indexOf(':');
      // The first ':' splits host from port. Without one, the port is the literal string DEFAULT,
      // and nothing here checks that a given port is numeric.
      if (colon == -1)
      {
         // no port given
         port = "DEFAULT";
         // doesn't include the two leading slashes.
         host = host.substring(2);
      }
      else
      {
         // everything after the ':' is the port
         port = host.substring(colon + 1);
         // reads from 2..colon-position (from just after "//" to the :)
         host = host.substring(2, colon);
      }
      
      // Host and port are stored trimmed. A later attribute pair whose key is host or port
      // overwrites them.
      properties = new Hashtable(10);
      properties.put(LDAPDriverProperties.PROPERTY_PORT, port.trim());
      properties.put(LDAPDriverProperties.PROPERTY_HOST, host.trim());

      // now we read in any attribute/value pairs
      while ( semicolon != -1 )
      {
         // Each attribute runs up to the next ';'. Empty segments, as from ";;" or a trailing ';',
         // hold no '=' and are skipped.
         nextSemicolon = url.indexOf(';', semicolon + 1);
         if (nextSemicolon != -1)
            attrValuePair = url.substring(semicolon + 1, nextSemicolon);
         else
            attrValuePair = url.substring(semicolon + 1);
         semicolon = nextSemicolon;
         
         // Only the first '=' splits a pair, so values may contain '='. For example,
         // baseDN=ou=a,o=b gives key baseDN and value ou=a,o=b.
         int equalPosition = attrValuePair.indexOf('=');
         if ( equalPosition != -1 )
         {
            properties.put(attrValuePair.substring(0, equalPosition).trim(), 
                           attrValuePair.substring(equalPosition +1).trim());
         }
      }

      // Attributes in the URL take precedence; a user or password from
      // info is only used when the URL doesn't supply one.
      if (info != null)
      {
         // look for a username property...
         String property = info.getProperty(LDAPDriverProperties.PROPERTY_USER_DN);
         if (property != null)
         {
            // info only fills gaps: a user or password already set in the URL is kept. baseDN is
            // never taken from info.
            if (properties.get(LDAPDriverProperties.PROPERTY_USER_DN) == null)
               properties.put(LDAPDriverProperties.PROPERTY_USER_DN, property);
         }
         property = info.getProperty(LDAPDriverProperties.PROPERTY_USER_PASSWORD);
         if (property != null)
         {
            if (properties.get(LDAPDriverProperties.PROPERTY_USER_PASSWORD) == null)
               properties.put(LDAPDriverProperties.PROPERTY_USER_PASSWORD, property);
         }
      }
      return(properties);
   }

   // Later JDBC methods that this driver does not have.
   public java.util.logging.Logger getParentLogger() throws SQLFeatureNotSupportedException {
      throw new SQLFeatureNotSupportedException("Driver.getParentLogger()");
   }
}
