/*
 * Maps each keyword name of the DHCP 3.0 text format to a small integer code, kept separately for
 * each of six section kinds so the same text can carry a different code in each section. The
 * constructor builds keyTable, an array of six Hashtables indexed by the *_ENTRY constants, and
 * fills each one from the paired name and code constants. getType then turns a section index and a
 * keyword text into its code, or -1. DHCP30Parser uses the section title and message strings:
 * getString looks for a bracketed section header and an attribute inside it, and returns one of
 * these messages instead of a value when the lookup fails.
 */
package com.novell.imanage.dnsdhcp;

import java.util.Hashtable;

/**
 * 
 * <b> Keyword info for DHCP 3.0 File Format</b><br>
 * 
 * This class stores info for all keywords in the DHCP 3.0 File Format. Entry
 * types :<br>
 * 0. GLOBALS_ENTRY 1. SUBNET_ENTRY 2. ADDRESS_RANGE_ENTRY 3. IP_ADDRESS_ENTRY
 * 4. SERVER_ENTRY 5. SUBNET_POOL_ENTRY
 * 
 */

public class DHCP30Keywords
{
    public static final String DHCP30_SIGNATURE_LINE = "; DHCP3TAB";

    /**
     * Section titles as they appear between brackets in the file; getString in DHCP30Parser finds
     * the requested one with equals on the untrimmed bracket contents, so case and any spaces
     * inside the brackets must match exactly.
     */
    public static final String DHCP30_SECTION_VERSION = "Version";

    public static final String DHCP30_SECTION_GLOBALS = "Globals";

    public static final String DHCP30_SECTION_SUBNET = "Subnet";

    public static final String DHCP30_SECTION_ADDR_RANGE = "Subnet Address Range";

    public static final String DHCP30_SECTION_IP_ADDR_CONFIG = "IP Address Configuration";

    public static final String DHCP30_SECTION_SUBNET_POOL = "Subnet Pool";

    /**
     * When the requested section is not reached before end of file, getString picks its message by
     * comparing the section argument with these constants using ==, so a section-specific message
     * comes back only when the caller passes the constant itself; any other string, even with
     * equal text, yields SECTION_NOT_FOUND.
     */
    public static final String DHCP30_SECTION_DHCP_SERVER = "DHCP Server";

    public static final String DHCP30_SUBNET_ADDRESS_RANGE_NAME = "Subnet Address Range Name";

    public static final String DHCP30_SUBNET_IP_ADDRESS_CONFG_NAME = "IP Address Configuration Name";

    /**
     * Codes within each section start at 1 and rise by one in declaration order, so a section's
     * highest code equals its keyword count; getType returns -1 for an unknown keyword, which
     * cannot collide with any code here.
     */
    public static final int GLOBALS_TYPE_SUBNET_ATTRIBUTES = 1;

    public static final String GLOBALS_SUBNET_ATTRIBUTES = "Subnet Attributes";

    public static final int GLOBALS_TYPE_CONFIG_OPTIONS = 2;

    /**
     * Same text as SUBNET_CONFIG_OPTIONS and IP_ADDRESS_CONFIG_OPTIONS; each section has its own
     * table, so "Config Options" resolves to 2 under GLOBALS_ENTRY and to 4 under SUBNET_ENTRY and
     * IP_ADDRESS_ENTRY.
     */
    public static final String GLOBALS_CONFIG_OPTIONS = "Config Options";

    public static final int GLOBALS_TYPE_EXCLUDED_MAC = 3;

    public static final String GLOBALS_EXCLUDED_MAC = "Excluded MAC";

    public static final int GLOBALS_TYPE_INCLUDED_MAC = 4;

    public static final String GLOBALS_INCLUDED_MAC = "Included MAC";

    // Used to index the key table
    public static final int GLOBALS_ENTRY = 0;

    /**
     * Section indexes run from 0 to 5 with no gaps, since each one is used directly as a keyTable
     * array index.
     */
    public static final int SUBNET_ENTRY = 1;

    public static final int ADDRESS_RANGE_ENTRY = 2;

    public static final int IP_ADDRESS_ENTRY = 3;

    public static final int SERVER_ENTRY = 4;

    public static final int SUBNET_POOL_ENTRY = 5;

    /**
     * Length of keyTable; getType treats any entryType of this value or more as unknown and
     * returns -1 without touching the array.
     */
    public static final int MAX_DHCP30_SECTIONS = 6;

    // Different subnet types
    public static final int SUBNET_TYPE_SUBNET_ADDRESS = 1;

    public static final String SUBNET_ADDRESS = "Subnet Address";

    public static final int SUBNET_TYPE_SUBNET_MASK = 2;

    public static final String SUBNET_MASK = "Subnet Mask";

    public static final int SUBNET_TYPE_SUBNET_LEASE_TIME = 3;

    /**
     * "Lease Time" is also a keyword in the IP address section, where it also maps to 3, so the
     * code alone does not tell which section the keyword came from.
     */
    public static final String SUBNET_LEASE_TIME = "Lease Time";

    public static final int SUBNET_TYPE_SUBNET_CONFIG_OPTIONS = 4;

    public static final String SUBNET_CONFIG_OPTIONS = "Config Options";

    public static final int SUBNET_TYPE_SUBNET_AUTO_BOOTP = 5;

    public static final String SUBNET_AUTO_BOOTP = "Automatic BOOTP";

    public static final int SUBNET_TYPE_SUBNET_ZONE_REF = 6;

    public static final String SUBNET_ZONE_REF = "Zone Reference";

    public static final int SUBNET_TYPE_SUBNET_DOMAIN_NAME = 7;

    public static final String SUBNET_DOMAIN_NAME = "Domain Name";

    public static final int SUBNET_TYPE_SERVER_IP_ADDRESS = 8;

    public static final String SUBNET_SERVER_IP_ADDRESS = "Server IP Address";

    public static final int SUBNET_TYPE_TFTP_SERVER_NAME = 9;

    public static final String SUBNET_TFTP_SERVER_NAME = "TFTP Server Name";

    public static final int SUBNET_TYPE_BOOT_FILE = 10;

    public static final String SUBNET_BOOT_FILE = "BOOT File";

    public static final int SUBNET_TYPE_SUBNET_POOL_REFERENCE = 11;

    public static final String SUBNET_POOL_REFERENCE = "Subnet Pool Reference";

    public static final int SUBNET_TYPE_SUBNET_TYPE = 12;

    /**
     * Same text as SUB_POOL_SUBNET_TYPE; getType gives 12 for it under SUBNET_ENTRY and 1 under
     * SUBNET_POOL_ENTRY.
     */
    public static final String SUBNET_TYPE = "Subnet Type";

    public static final int SUBNET_TYPE_SUBNET_COMMENT = 13;

    /**
     * "Comment" is a keyword in four sections with different codes: 13 here, 7 for an address
     * range, 10 for a server and 3 for a subnet pool.
     */
    public static final String SUBNET_COMMENT = "Comment";
    
    // Different address range types
    public static final int RANGE_TYPE_ADDRESS_RANGE_START_ADDRESS = 1;

    public static final String ADDRESS_RANGE_START_ADDRESS = "Start Address";

    public static final int RANGE_TYPE_ADDRESS_RANGE_END_ADDRESS = 2;

    public static final String ADDRESS_RANGE_END_ADDRESS = "End Address";

    public static final int RANGE_TYPE_ADDRESS_RANGE_SERVER_REFERENCE = 3;

    public static final String ADDRESS_RANGE_SERVER_REFERENCE = "DHCP Server Reference";

    public static final int RANGE_TYPE_ADDRESS_RANGE_DNS_UPDATE_OPTION = 4;

    public static final String ADDRESS_RANGE_DNS_UPDATE_OPTION = "DNS Update Option";

    public static final int RANGE_TYPE_ADDRESS_RANGE_TYPE = 5;

    public static final String ADDRESS_RANGE_TYPE = "Range Type";

    public static final int RANGE_TYPE_ADDRESS_RANGE_AUTO_HOST_NAME_START = 6;

    public static final String ADDRESS_RANGE_AUTO_HOST_NAME_START = "Auto Host Name Start";

    public static final int RANGE_TYPE_ADDRESS_RANGE_COMMENT = 7;

    public static final String ADDRESS_RANGE_COMMENT = "Comment";
    
    // Different cfg types
    public static final int CFG_TYPE_IP_ADDRESS_NUMBER = 1;

    public static final String IP_ADDRESS_NUMBER = "IP Address Number";

    public static final int CFG_TYPE_IP_ADDRESS_ASSIGNMENT_TYPE = 2;

    public static final String IP_ADDRESS_ASSIGNMENT_TYPE = "Assignment Type";

    public static final int CFG_TYPE_IP_ADDRESS_LEASE_TIME = 3;

    public static final String IP_ADDRESS_LEASE_TIME = "Lease Time";

    public static final int CFG_TYPE_IP_ADDRESS_CONFIG_OPTIONS = 4;

    public static final String IP_ADDRESS_CONFIG_OPTIONS = "Config Options";

    public static final int CFG_TYPE_IP_ADDRESS_HOST_NAME = 5;

    public static final String IP_ADDRESS_HOST_NAME = "Host Name";

    public static final int CFG_TYPE_IP_ADDRESS_LAST_USED = 6;

    public static final String IP_ADDRESS_LAST_USED = "Last Used";

    public static final int CFG_TYPE_IP_ADDRESS_LEASE_EXPIRATION = 7;

    public static final String IP_ADDRESS_LEASE_EXPIRATION = "Lease Expiration";

    public static final int CFG_TYPE_IP_ADDRESS_OBJECT_REFERENCE = 8;

    public static final String IP_ADDRESS_OBJECT_REFERENCE = "Object Reference";

    public static final int CFG_TYPE_IP_ADDRESS_MAC_ADDRESS = 9;

    public static final String IP_ADDRESS_MAC_ADDRESS = "MAC Address";

    public static final int CFG_TYPE_IP_ADDRESS_CLIENT_ID = 10;

    public static final String IP_ADDRESS_CLIENT_ID = "Client Identifier";

    // Different server types
    public static final int SERVER_TYPE_DHCP_VERSION = 1;

    public static final String SERVER_DHCP_VERSION = "DHCP Version";

    public static final int SERVER_TYPE_IP_ASSIGNMENT_POLICY = 2;

    public static final String SERVER_IP_ASSIGNMENT_POLICY = "IP Assignment Policy";

    public static final int SERVER_TYPE_SNMP_TRAP_FLAG = 3;

    public static final String SERVER_SNMP_TRAP_FLAG = "SNMP Trap Flag";

    public static final int SERVER_TYPE_SUBNET_ADDR_RANGE_ATTR = 4;

    public static final String SERVER_SUBNET_ADDR_RANGE_ATTR = "Subnet Address Range Attribute";

    public static final int SERVER_TYPE_PRIMARY_SERVER_REF = 5;

    public static final String SERVER_PRIMARY_SERVER_REF = "Primary Server Reference";

    public static final int SERVER_TYPE_SECONDARY_SERVER_REF = 6;

    public static final String SERVER_SECONDARY_SERVER_REF = "Secondary Server Reference";

    public static final int SERVER_TYPE_FT_UPDATE_INTERVAL = 7;

    public static final String SERVER_FT_UPDATE_INTERVAL = "FT Update Interval";

    public static final int SERVER_TYPE_FT_AUTOMATIC = 8;

    public static final String SERVER_FT_AUTOMATIC = "FT Automatic";

    public static final int SERVER_TYPE_FT_SYNC_DELAY = 9;

    public static final String SERVER_FT_SYNC_DELAY = "FT Sync Delay";

    public static final int SERVER_TYPE_COMMENT = 10;

    public static final String SERVER_COMMENT = "Comment";
    
    // Different subnet pool types
    public static final int SUB_POOL_TYPE_SUBNET_TYPE = 1;

    public static final String SUB_POOL_SUBNET_TYPE = "Subnet Type";

    public static final int SUB_POOL_TYPE_SUBNET_ATTRIBUTE = 2;

    /**
     * Same text as GLOBALS_SUBNET_ATTRIBUTES, which maps to 1 in the globals table, while here it
     * maps to 2.
     */
    public static final String SUB_POOL_SUBNET_ATTRIBUTE = "Subnet Attributes";

    public static final int SUB_POOL_TYPE_COMMENT = 3;

    public static final String SUB_POOL_COMMENT = "Comment";

    // Some error types
    public static final String FILE_NOT_FOUND = "File not found";

    /**
     * DHCP30Parser.getString returns these strings in place of a value, so a caller can tell a
     * failed lookup from real data only by comparing the result with these constants;
     * FILE_NOT_FOUND comes from its outer catch, which covers any exception during the lookup, not
     * only a file that cannot be opened.
     */
    public static final String VERSRION_NOT_FOUND = "Version not found";

    public static final String GLOBAL_VALUE_NOT_FOUND = "Global value doesn't exist";

    public static final String SUBNET_DOESNOT_EXIST = "This Subnet doesn't exist";

    public static final String SUBNET_ADD_RANGE_DOESNOT_EXIST = "This Subnet Address Range doesn't exist";

    public static final String IP_ADD_CONFG_DOESNOT_EXIST = "This IP Address Confg doesn't exist";

    public static final String SUBNET_POOL_DOESNOT_EXIST = "This Subnet Pool doesn't exist";

    public static final String DHCP_SERVER_DOESNOT_EXIST = "This DHCP Server doesn't exist";

    public static final String KEY_VALUE_DOESNOT_EXIST = "The value of section doesn't exist";

    /**
     * getKeyName returns this very constant when it reads one or more blank lines and then reaches
     * end of file; getString recognises it by reference and passes it on to its caller.
     */
    public static final String ATTRIBUTE_NOT_FOUND = "Attribute not found";

    /**
     * Returned by getString for a missing section whose name is not one of the section constants
     * above.
     */
    public static final String SECTION_NOT_FOUND = "Section not found";
    
    /**
     * One table per section kind, indexed by the *_ENTRY constants, each mapping keyword text to
     * an Integer code; the constructor fills it and getType reads it.
     */
    Hashtable[] keyTable;

    // Initialize the keyTable with the keyword info
    public DHCP30Keywords()
    {
        // Every index below MAX_DHCP30_SECTIONS gets a table below; getType dereferences the slot
        // without a null check, so a new section index needs its table added here.
        keyTable = new Hashtable[MAX_DHCP30_SECTIONS];

        keyTable[GLOBALS_ENTRY] = new Hashtable(3);
        // Keys are matched with String equality, so getType finds a keyword only by text identical
        // to these constants, including case and inner spaces.
        keyTable[GLOBALS_ENTRY].put(GLOBALS_SUBNET_ATTRIBUTES, new Integer(
                GLOBALS_TYPE_SUBNET_ATTRIBUTES));
        keyTable[GLOBALS_ENTRY].put(GLOBALS_CONFIG_OPTIONS, new Integer(
                GLOBALS_TYPE_CONFIG_OPTIONS));
        keyTable[GLOBALS_ENTRY].put(GLOBALS_EXCLUDED_MAC, new Integer(
                GLOBALS_TYPE_EXCLUDED_MAC));
        keyTable[GLOBALS_ENTRY].put(GLOBALS_INCLUDED_MAC, new Integer(
                GLOBALS_TYPE_INCLUDED_MAC));

        // Thirteen subnet keywords, codes 1 through 13; adding one means a new name and code
        // constant pair and a put here.
        keyTable[SUBNET_ENTRY] = new Hashtable(13);
        keyTable[SUBNET_ENTRY].put(SUBNET_ADDRESS,
                new Integer(SUBNET_TYPE_SUBNET_ADDRESS));
        keyTable[SUBNET_ENTRY].put(SUBNET_MASK,
                new Integer(SUBNET_TYPE_SUBNET_MASK));
        keyTable[SUBNET_ENTRY].put(SUBNET_LEASE_TIME,
                new Integer(SUBNET_TYPE_SUBNET_LEASE_TIME));
        keyTable[SUBNET_ENTRY].put(SUBNET_CONFIG_OPTIONS, new Integer(
                SUBNET_TYPE_SUBNET_CONFIG_OPTIONS));
        keyTable[SUBNET_ENTRY].put(SUBNET_AUTO_BOOTP,
                new Integer(SUBNET_TYPE_SUBNET_AUTO_BOOTP));
        keyTable[SUBNET_ENTRY].put(SUBNET_ZONE_REF,
                new Integer(SUBNET_TYPE_SUBNET_ZONE_REF));
        keyTable[SUBNET_ENTRY].put(SUBNET_DOMAIN_NAME,
                new Integer(SUBNET_TYPE_SUBNET_DOMAIN_NAME));
        keyTable[SUBNET_ENTRY].put(SUBNET_SERVER_IP_ADDRESS, new Integer(
                SUBNET_TYPE_SERVER_IP_ADDRESS));
        keyTable[SUBNET_ENTRY].put(SUBNET_TFTP_SERVER_NAME, new Integer(
                SUBNET_TYPE_TFTP_SERVER_NAME));
        keyTable[SUBNET_ENTRY].put(SUBNET_BOOT_FILE,
                new Integer(SUBNET_TYPE_BOOT_FILE));
        keyTable[SUBNET_ENTRY].put(SUBNET_POOL_REFERENCE, new Integer(
                SUBNET_TYPE_SUBNET_POOL_REFERENCE));
        keyTable[SUBNET_ENTRY].put(SUBNET_TYPE, new Integer(
                SUBNET_TYPE_SUBNET_TYPE));
        keyTable[SUBNET_ENTRY].put(SUBNET_COMMENT, new Integer(
                SUBNET_TYPE_SUBNET_COMMENT));

        keyTable[ADDRESS_RANGE_ENTRY] = new Hashtable(7);
        keyTable[ADDRESS_RANGE_ENTRY].put(ADDRESS_RANGE_START_ADDRESS,
                new Integer(RANGE_TYPE_ADDRESS_RANGE_START_ADDRESS));
        keyTable[ADDRESS_RANGE_ENTRY].put(ADDRESS_RANGE_END_ADDRESS,
                new Integer(RANGE_TYPE_ADDRESS_RANGE_END_ADDRESS));
        keyTable[ADDRESS_RANGE_ENTRY].put(ADDRESS_RANGE_SERVER_REFERENCE,
                new Integer(RANGE_TYPE_ADDRESS_RANGE_SERVER_REFERENCE));
        keyTable[ADDRESS_RANGE_ENTRY].put(ADDRESS_RANGE_DNS_UPDATE_OPTION,
                new Integer(RANGE_TYPE_ADDRESS_RANGE_DNS_UPDATE_OPTION));
        keyTable[ADDRESS_RANGE_ENTRY].put(ADDRESS_RANGE_TYPE, new Integer(
                RANGE_TYPE_ADDRESS_RANGE_TYPE));
        keyTable[ADDRESS_RANGE_ENTRY].put(ADDRESS_RANGE_AUTO_HOST_NAME_START,
                new Integer(RANGE_TYPE_ADDRESS_RANGE_AUTO_HOST_NAME_START));
        keyTable[ADDRESS_RANGE_ENTRY].put(ADDRESS_RANGE_COMMENT, new Integer(
                RANGE_TYPE_ADDRESS_RANGE_COMMENT));

        // Ten IP address keywords, codes 1 through 10.
        keyTable[IP_ADDRESS_ENTRY] = new Hashtable(7);
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_NUMBER, new Integer(
                CFG_TYPE_IP_ADDRESS_NUMBER));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_ASSIGNMENT_TYPE, new Integer(
                CFG_TYPE_IP_ADDRESS_ASSIGNMENT_TYPE));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_LEASE_TIME, new Integer(
                CFG_TYPE_IP_ADDRESS_LEASE_TIME));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_CONFIG_OPTIONS, new Integer(
                CFG_TYPE_IP_ADDRESS_CONFIG_OPTIONS));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_HOST_NAME, new Integer(
                CFG_TYPE_IP_ADDRESS_HOST_NAME));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_LAST_USED, new Integer(
                CFG_TYPE_IP_ADDRESS_LAST_USED));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_LEASE_EXPIRATION,
                new Integer(CFG_TYPE_IP_ADDRESS_LEASE_EXPIRATION));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_OBJECT_REFERENCE,
                new Integer(CFG_TYPE_IP_ADDRESS_OBJECT_REFERENCE));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_MAC_ADDRESS, new Integer(
                CFG_TYPE_IP_ADDRESS_MAC_ADDRESS));
        keyTable[IP_ADDRESS_ENTRY].put(IP_ADDRESS_CLIENT_ID, new Integer(
                CFG_TYPE_IP_ADDRESS_CLIENT_ID));

        keyTable[SERVER_ENTRY] = new Hashtable(10);
        keyTable[SERVER_ENTRY].put(SERVER_DHCP_VERSION, new Integer(
                SERVER_TYPE_DHCP_VERSION));
        keyTable[SERVER_ENTRY].put(SERVER_IP_ASSIGNMENT_POLICY, new Integer(
                SERVER_TYPE_IP_ASSIGNMENT_POLICY));
        keyTable[SERVER_ENTRY].put(SERVER_SNMP_TRAP_FLAG, new Integer(
                SERVER_TYPE_SNMP_TRAP_FLAG));
        keyTable[SERVER_ENTRY].put(SERVER_SUBNET_ADDR_RANGE_ATTR, new Integer(
                SERVER_TYPE_SUBNET_ADDR_RANGE_ATTR));
        keyTable[SERVER_ENTRY].put(SERVER_PRIMARY_SERVER_REF, new Integer(
                SERVER_TYPE_PRIMARY_SERVER_REF));
        keyTable[SERVER_ENTRY].put(SERVER_SECONDARY_SERVER_REF, new Integer(
                SERVER_TYPE_SECONDARY_SERVER_REF));
        keyTable[SERVER_ENTRY].put(SERVER_FT_UPDATE_INTERVAL, new Integer(
                SERVER_TYPE_FT_UPDATE_INTERVAL));
        keyTable[SERVER_ENTRY].put(SERVER_FT_AUTOMATIC, new Integer(
                SERVER_TYPE_FT_AUTOMATIC));
        keyTable[SERVER_ENTRY].put(SERVER_FT_SYNC_DELAY, new Integer(
                SERVER_TYPE_FT_SYNC_DELAY));
        keyTable[SERVER_ENTRY].put(SERVER_COMMENT, new Integer(
                SERVER_TYPE_COMMENT));

        // Three pool keywords; two of their texts, "Subnet Type" and "Subnet Attributes", also
        // appear in other sections with other codes.
        keyTable[SUBNET_POOL_ENTRY] = new Hashtable(3);
        keyTable[SUBNET_POOL_ENTRY].put(SUB_POOL_SUBNET_TYPE, new Integer(
                SUB_POOL_TYPE_SUBNET_TYPE));
        keyTable[SUBNET_POOL_ENTRY].put(SUB_POOL_SUBNET_ATTRIBUTE, new Integer(
                SUB_POOL_TYPE_SUBNET_ATTRIBUTE));
        keyTable[SUBNET_POOL_ENTRY].put(SUB_POOL_COMMENT, new Integer(
                SUB_POOL_TYPE_COMMENT));
    }

    // Get the type of a keyword given its entry type and name; -1 if unknown
    int getType(int entryType, String value)
    {
        Integer type;

        // An entryType of MAX_DHCP30_SECTIONS or more skips the table and gives -1, the same
        // result as an unknown keyword, so the caller cannot tell the two cases apart.
        if (entryType < MAX_DHCP30_SECTIONS) {
            // Hashtable.get returns null for text not in this section's table, and throws
            // NullPointerException for a null value argument. For example, getType(SUBNET_ENTRY,
            // "Lease Time") gives 3, while getType(GLOBALS_ENTRY, "Lease Time") gives -1 because
            // the globals table lacks that key.
            type = (Integer) keyTable[entryType].get(value);
            if (type == null)
                return -1;
            return type.intValue();
        }
        return -1;
    }

}
// DHCP30Keywords
