/*
 * Shared integer and string constants for the CSAT audit protocol, which classes pick up by
 * implementing the interface and then use by bare name. Command codes go to Session.process.
 * Search-key, operator and attribute bytes fill CSATSearchKey entries. Severity and state values
 * tag DNSEventRecord rows, and return codes describe what process returns. Several groups reuse
 * the same small numbers, so a value only means something within the group it was read from.
 */
package com.novell.imanage.dnsdhcp.audit;

public interface TxnCodes
{
    /**
     * Command numbers passed first to Session.process. RequestDNSEventLog sends
     * CSAT_PA_CMD_READ_COMMON once and then CSAT_PA_CMD_READ_COMMON_NEXT until the status is
     * nonzero. RequestDateRange sends CSAT_PA_CMD_GET_DATE with no payload.
     */
    public static final int CSAT_PA_CMD_INITIATE = 1;             // register connection
    public static final int CSAT_PA_CMD_TERMINATE = 2;            // unregister connection
    public static final int CSAT_PA_CMD_GET_STATUS = 3;           // get audit status with reg.
    public static final int CSAT_PA_CMD_SET_STATUS = 4;           // set audit status
    public static final int CSAT_PA_CMD_GET_CONFIG = 5;           // get auditing parameter configuration
    public static final int CSAT_PA_CMD_SET_CONFIG = 6;           // set auditing parameter configuration
    public static final int CSAT_PA_CMD_GET_DATE = 7;             // get range of dates of available data
    public static final int CSAT_PA_CMD_READ_COMMON = 8;          // get CSAT common data
    public static final int CSAT_PA_CMD_READ_COMMON_NEXT = 9;     // get next set of CSAT common data

    public static final int MAX_PRODUCT_ID_LEN = 9;
    public static final int CSAT_USER_NAME_LEN = 512;
    public static final int CSAT_MAX_RESOURCE_NAME_LEN = 64;

    public static final int CSAT_NODE_ADDR_LEN = 6;

    /*
    * Search Key for Audit Entry
    */
    public static final byte CSAT_KeyAuditEntryType    = 0;
    public static final byte CSAT_KeyActivityNo         = 1;
    public static final byte CSAT_KeyAuditEventTime    = 2;
    /**
     * RequestDNSEventLog filters on this key with CSAT_OP_EQUAL and the string "NAMED".
     */
    public static final byte CSAT_KeyProductId         = 3;
    public static final byte CSAT_KeyUserName          = 4;
    public static final byte CSAT_KeyRecordNo          = 5;
    public static final byte CSAT_KeyResourceName1      = 6;
    public static final byte CSAT_KeyResourceName2      = 7;
    public static final byte CSAT_KeyResourceName3      = 8;
    public static final byte CSAT_KeyResourceId1        = 9;
    public static final byte CSAT_KeyResourceId2        = 10;
    public static final byte CSAT_KeyResourceId3        = 11;
    public static final byte CSAT_KeyNetAddr           = 12;
    public static final byte CSAT_KeyEventType         = 13;
    public static final byte CSAT_KeyEventId           = 14;
    /**
     * Counts the key ids above, 0 through 14; a new key would take 15 and this count would have to
     * rise to 16 to stay correct.
     */
    public static final byte CSAT_TOTAL_KEYS           = 15;

    /*
    * Search Key Operator
    */
    public static final byte CSAT_OP_EQUAL          = 1;
    /**
     * RequestDNSEventLog pairs its start date with CSAT_OP_GRTR_EQUAL and its end date with
     * CSAT_OP_LESS_EQUAL.
     */
    public static final byte CSAT_OP_GRTR           = 2;         // >
    public static final byte CSAT_OP_LESS           = 3;         // <
    public static final byte CSAT_OP_NOT_EQUAL      = 4;         // !=
    public static final byte CSAT_OP_GRTR_EQUAL     = 5;         // >=
    public static final byte CSAT_OP_LESS_EQUAL     = 6;         // <=

    /**
    * AuditEntryType enumeration (in use)
    */
    public static final int CSAT_LOGIN = 1;
    /**
     * CSAT_EVENTLOG (7) is the entry type RequestDNSEventLog asks for in its final search key.
     */
    public static final int CSAT_LOGOUT = 2;
    public static final int CSAT_START_RSRC = 3;
    public static final int CSAT_STOP_RSRC = 4;
    public static final int CSAT_ADD_APPLIC_NAME = 5;
    public static final int CSAT_AUDITLOG = 6;
    public static final int CSAT_EVENTLOG = 7;

    /**
    * SearchAttr RecordType
    */
    public static final byte CSAT_SEARCHATTR_LASTKEY = 0;
    /**
     * In RequestDNSEventLog, every search key but the last carries CSAT_SEARCHATTR_AND, and the
     * last carries CSAT_SEARCHATTR_LASTKEY (0).
     */
    public static final byte CSAT_SEARCHATTR_AND     = 1;
    public static final byte CSAT_SEARCHATTR_OR      = 2;


    /**
    * severity
    */
    public static final int CSAT_MINOR         = 0;
    /**
     * Severity values read from an entry's resource id 2. processCommon handles only
     * CSAT_INFORMATIONAL, CSAT_MAJOR and CSAT_CRITICAL, so an entry with CSAT_WARNING (1) produces
     * no row.
     */
    public static final int CSAT_WARNING       = 1;
    public static final int CSAT_MAJOR         = 2;
    public static final int CSAT_CRITICAL      = 3;

    /**
     * Shares value 0 with CSAT_MINOR, so the two cannot both be case labels in one switch, and
     * processCommon formats a minor entry as informational.
     */
    public static final int CSAT_INFORMATIONAL = 0;

    /**
    * state
    */
    public static final int CSAT_OPERATIONAL = 0;
    /**
     * State values stored in each DNSEventRecord. handleSeverityMajor starts its state at 0, which
     * is CSAT_OPERATIONAL, so an unmatched major code is recorded as operational.
     */
    public static final int CSAT_INOPERATIVE = 1;
    public static final int CSAT_DEGRADED = 2;

    /**
    * dns PA Agent
    */
    public static final int CSAT_AGENT_READY = 3;
    /**
     * These values 3 to 6 overlap the severity, state, dhcp and dns event groups, so they can only
     * be told apart by context.
     */
    public static final int CSAT_QUERY_RECEIVED = 4;
    public static final int CSAT_QUERY_FORWARDED = 5;
    public static final int CSAT_RESPONSE_RECEIVED = 6;

    /**
    * dhcp audit/event
    */
    public static final int CSAT_DHCPAUDIT_START = 4;
    /**
     * CSAT_DHCPAUDIT_START and CSAT_DHCPAUDIT_END take 4 and 5, the same values as
     * CSAT_DHCPAUDIT_IPCP and CSAT_EXPIRATION_PROCESSING_ABORT's neighbours in other groups.
     */
    public static final int CSAT_DHCPAUDIT_END   = 5;
    /**
     * The values from here to CSAT_DHCPAUDIT_IP_EXCLUSION are distinct powers of two (1, 2, 4, 8,
     * 32, 64, 128), each holding its own bit, with 16 unassigned; CSAT_DHCPAUDIT_IPCP therefore
     * equals CSAT_DHCPAUDIT_START.
     */
    public static final int CSAT_DHCPAUDIT_AUTOMATIC = 1;
    public static final int CSAT_DHCPAUDIT_DYNAMIC = 2;
    public static final int CSAT_DHCPAUDIT_IPCP = 4;
    public static final int CSAT_DHCPAUDIT_MANUAL = 8;
    public static final int CSAT_DHCPAUDIT_UNAUTHORIZED = 32;
    public static final int CSAT_DHCPAUDIT_FIX_HOST_DYNAMIC = 64;
    public static final int CSAT_DHCPAUDIT_IP_EXCLUSION = 128;

    public static final int CSAT_LOG_ACCESS_FAILED = 3;
    public static final int CSAT_EXPIRATION_PROCESSING_ABORT = 9;

    /**
    * dns event
    */
    public static final int CSAT_PROTOCOL_ENGINE_READY = 2;
    /**
     * CSAT_FILE_TRANS_RECOVERED shares 5 with CSAT_QUERY_FORWARDED and CSAT_DHCPAUDIT_END.
     */
    public static final int CSAT_FILE_TRANS_RECOVERED = 5;
    public static final int CSAT_NDS_UPDATE_FAILED = 6;
    public static final int CSAT_INTERNAL_FAULT_RECOVERED = 7;

    /**
    * events that both dhcp and dns share
    */
    public static final int CSAT_SUBNET_HAS_NO_MORE_ADDRESS = 8;

    /**
    * return code
    */
    public static final int CSAT_PA_OK                     = 0;
    /**
     * Every error code has 0x0024 in its upper 16 bits and differs only in the low 16 bits. Any of
     * them, like any nonzero status, ends RequestDNSEventLog's page loop, which continues only
     * while process returns the CSAT_PA_OK value 0.
     */
    public static final int CSAT_PA_ERR_DB_NO_AT_FILE      = 0x002400F0;

    /**
     * Codes 0x00240101 through 0x00240112 run without gaps, so a new code after them would take
     * 0x00240113 to keep the run unbroken.
     */
    public static final int CSAT_PA_ERR_FAIL_PARSE             =  0x00240101;
    public static final int CSAT_PA_ERR_UNKNOWN_COMMAND        =  0x00240102;
    public static final int CSAT_PA_ERR_INVALID_NLM_VERSION    =  0x00240103;
    public static final int CSAT_PA_ERR_RESPONSE_TOOBIG         =  0x00240104;
    public static final int CSAT_PA_ERR_UNKNOWN_AGENT           =  0x00240105;
    public static final int CSAT_PA_ERR_MEMORY_ALLOC            =  0x00240106;

    public static final int CSAT_PA_ERR_REGISTER_FAILED         =  0x00240107;
    public static final int CSAT_PA_ERR_ALREADY_REGISTERED      =  0x00240108;
    public static final int CSAT_PA_ERR_NOT_LOGIN               =  0x00240109;
    public static final int CSAT_PA_ERR_NO_RETURN_BUFFER        =  0x0024010a;
    public static final int CSAT_PA_ERR_NO_REQUEST_BUFFER       =  0x0024010b;
    public static final int CSAT_PA_ERR_UNKNOWN_CLIENT          =  0x0024010c;
    public static final int CSAT_PA_ERR_NO_CONN_INFO            =  0x0024010d;
    public static final int CSAT_PA_ERR_NO_RIGHTS               =  0x0024010e;
    public static final int CSAT_PA_ERR_NO_KEYS                 =  0x0024010f;
    public static final int CSAT_PA_ERR_INVALID_FNAME           =  0x00240110;
    public static final int CSAT_PA_ERR_PARTIAL_COPIED          =  0x00240111;
    public static final int CSAT_PA_ERR_CANNOT_DELETE           =  0x00240112;

    /**
     * Catch-all code with all low 16 bits set, the highest value in the 0x0024 range.
     */
    public static final int CSAT_PA_ERR_GENERAL                 = 0x0024FFFF;       // unknown reason

    /**
    * localized strings
    */
    public static final String LS_ENTRYTIME = "L6045";
    /**
     * Every string key in this interface is distinct. RequestDNSEventLog does not use these keys
     * and instead passes literal keys such as "Critical" to eMFrameUtils.getLocalizedString.
     */
    public static final String LS_DESCRIPTION = "L6054";
    public static final String LS_IPADDRESS = "L6046";
    public static final String LS_DOMAIN_NAME = "L6047";

    /**
    * dhcp audit record type
    */
    public static final String LS_MANUAL = "L6026";
    public static final String LS_DYNAMIC = "L6024";
    public static final String LS_AUTOMATIC = "L6023";
    public static final String LS_UNAUTHORIZED = "L6027";
    public static final String LS_FIX_HOST_DYNAMIC = "L6028";
    public static final String LS_IP_EXCLUSION = "L6029";
    public static final String LS_IPCP = "L6025";

    /**
    * dhcp event
    */
    public static final String LS_REALTIME = "L6031";
    public static final String LS_DUMPED = "L6032";
    public static final String LS_RELEASED = "L6036";
    public static final String LS_LEASE_EXPIRED = "L6035";
    public static final String LS_UI_ELIMINATED = "L6037";
    public static final String LS_MOVED = "L6038";
    public static final String LS_START = "L6033";
    public static final String LS_END = "L6034";

    /**
    * shared by all
    */
    public static final String LS_STARTING_DATE = "L6007";
    public static final String LS_ENDING_DATE = "L6008";
    public static final String LS_LEASE_TYPE = "L6012";
    public static final String LS_SEVERITY = "L6009";
    public static final String LS_STATE = "L6011";

    public static final String LS_MINOR         = "L6018";
    public static final String LS_WARNING       = "L6019";
    public static final String LS_MAJOR         = "L6017";
    public static final String LS_CRITICAL      = "L6014";
    public static final String LS_INFORMATIONAL = "L6022";

    public static final String LS_OPERATIONAL = "L6016";
    public static final String LS_INOPERATIVE = "L6015";
    public static final String LS_DEGRADED = "L6021";

    /*
    * dns event
    */
    public static final String LS_TRANSACTION_TYPE = "L6039";
    public static final String LS_TYPE = "L6048";

    public static final String LS_AGENT_READY = "L6041";
    public static final String LS_QUERY_RECEIVED = "L6042";
    public static final String LS_QUERY_FORWARDED = "L6043";  //Query Forwarded
    public static final String LS_RESPONSE_RECEIVED = "L6044";

    /*
    * dns audit
    */
    public static final String LS_DONE = "L6055";

    /**
     * Keys in this section keep the same L6000-series prefix as the ones above, while the menu
     * titles below use their own series.
     */
    public static final String LS_PROCESSING = "L6056";
    public static final String LS_FILTERED = "L6061";

    /*
    * top level menu
    */
    public static final String LS_TITLE_DHCP_AUDIT = "C1007";
    /**
     * Menu title keys form one consecutive series, C1007 through C1010.
     */
    public static final String LS_TITLE_DHCP_EVENT = "C1008";
    public static final String LS_TITLE_DNS_AUDIT  = "C1009";
    public static final String LS_TITLE_DNS_EVENT  = "C1010";

}
