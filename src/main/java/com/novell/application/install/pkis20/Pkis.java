/*
 * Holds two static lookup tables that pair directory constant names, as strings, with their
 * values. Each row is a two-element Object array: index 0 is the name and index 1 the value, so a
 * reader must cast both. Both tables are package-private and final, but their rows are ordinary
 * arrays.
 */
package com.novell.application.install.pkis20;

import com.novell.admin.ns.nds.NDSSyntax;

public class Pkis   
{
   /**
    * Maps each NDSSyntax constant name to the NDSSyntax constant of the same name. A name can be
    * turned into its syntax value by scanning index 0 and reading index 1, and the reverse works
    * the same way. Rows are in alphabetical order by name.
    */
   static final Object[][] sntxStrings = new Object[][]
   {
   	  {"SYN_BACK_LINK",         NDSSyntax.SYN_BACK_LINK },
      {"SYN_BOOLEAN",           NDSSyntax.SYN_BOOLEAN },
      {"SYN_CE_STRING",         NDSSyntax.SYN_CE_STRING },
      {"SYN_CI_LIST",           NDSSyntax.SYN_CI_LIST },
      {"SYN_CI_STRING",         NDSSyntax.SYN_CI_STRING },
      {"SYN_CLASS_NAME",        NDSSyntax.SYN_CLASS_NAME },
      {"SYN_COUNTER",           NDSSyntax.SYN_COUNTER },
      {"SYN_DIST_NAME",         NDSSyntax.SYN_DIST_NAME },
      {"SYN_EMAIL_ADDRESS",     NDSSyntax.SYN_EMAIL_ADDRESS },
      {"SYN_FAX_NUMBER",        NDSSyntax.SYN_FAX_NUMBER },
      {"SYN_HOLD",              NDSSyntax.SYN_HOLD },
      {"SYN_INTEGER",           NDSSyntax.SYN_INTEGER },
      {"SYN_INTERVAL",          NDSSyntax.SYN_INTERVAL },
      {"SYN_NET_ADDRESS",       NDSSyntax.SYN_NET_ADDRESS },
      {"SYN_NU_STRING",         NDSSyntax.SYN_NU_STRING },
      {"SYN_OBJECT_ACL",        NDSSyntax.SYN_OBJECT_ACL },
      {"SYN_OCTET_LIST",        NDSSyntax.SYN_OCTET_LIST },
      {"SYN_OCTET_STRING",      NDSSyntax.SYN_OCTET_STRING },
      {"SYN_PATH",              NDSSyntax.SYN_PATH },
      {"SYN_PO_ADDRESS",        NDSSyntax.SYN_PO_ADDRESS },
      {"SYN_PR_STRING",         NDSSyntax.SYN_PR_STRING },
      {"SYN_REPLICA_POINTER",   NDSSyntax.SYN_REPLICA_POINTER },
      {"SYN_STREAM",            NDSSyntax.SYN_STREAM },
      {"SYN_TEL_NUMBER",        NDSSyntax.SYN_TEL_NUMBER },
      {"SYN_TIME",              NDSSyntax.SYN_TIME },
      {"SYN_TIMESTAMP",         NDSSyntax.SYN_TIMESTAMP },
      {"SYN_TYPED_NAME",        NDSSyntax.SYN_TYPED_NAME },
      {"SYN_UNKNOWN",           NDSSyntax.SYN_UNKNOWN }
   };
 
   /**
    * Pairs flag names with single-bit masks in two runs. The first eleven rows are attribute flags
    * from 0x0001 up to 0x0400, and the last six are class flags that start again at 0x0001.
    * Because the runs reuse the same bits, a mask value alone does not identify a row. For
    * example, 0x0008 matches both DS_READ_ONLY and DS_AMBIGUOUS_NAMING, so decoding by value has
    * to know which run applies.
    */
   static final Object[][] flagStrings = new Object[][]   
   {
   	  {"DS_SINGLE_VALUED_ATTR",        new Integer(0x0001)},
 
 	  {"DS_SIZED",                     new Integer(0x0002)},
 
 	  {"DS_NONREMOVABLE",              new Integer(0x0004)},
 
 	  {"DS_READ_ONLY",                 new Integer(0x0008)},
 
 	  {"DS_HIDDEN",                    new Integer(0x0010)},
 
 	  {"DS_STRING",                    new Integer(0x0020)},
 
 	  {"DS_SYNC_IMMEDIATE",            new Integer(0x0040)},
 
 	  {"DS_PUBLIC_READ",               new Integer(0x0080)},
 
 	  {"DS_SERVER_READ",               new Integer(0x0100)},
 
 	  {"DS_WRITE_MANAGED",             new Integer(0x0200)},
 
 	  {"DS_PER_REPLICA",               new Integer(0x0400)},
 
 	  {"DS_CONTAINER_CLASS",           new Integer(0x0001)},
 
 	  {"DS_EFFECTIVE_CLASS",           new Integer(0x0002)},
 
 	  {"DS_NONREMOVABLE_CLASS",        new Integer(0x0004)},
 
 	  {"DS_AMBIGUOUS_NAMING",          new Integer(0x0008)},
 
 	  {"DS_AMBIGUOUS_CONTAINMENT",     new Integer(0x0010)},
 
 	  {"DS_AUXILARY_CLASS",            new Integer(0x0020)}
   };  	 
}
