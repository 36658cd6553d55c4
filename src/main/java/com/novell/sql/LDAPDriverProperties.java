package com.novell.sql;

/** LDAPDriverProperties is just a central place where all of the standard
 * properties for our driver are defined.
 */
interface LDAPDriverProperties
{
   /**
    * These are the keys of the Hashtable built by LDAPDriver.parseURL. URL attribute names must
    * match them exactly, case included, since Hashtable lookups are case-sensitive.
    */
   public static final String PROPERTY_PORT         = "port";
   public static final String PROPERTY_HOST         = "host";

   public static final String PROPERTY_USE_CLEARTEXT = "useCleartext";

   public static final String PROPERTY_USER_DN   = "user";

   public static final String PROPERTY_USER_PASSWORD   = "password";

   public static final String PROPERTY_BASE_DN   = "baseDN";
}
