/*
 * Holds shared string and character constants: punctuation tokens, zone-file keywords, export
 * directory and file names with extensions, search command tokens and object-selector parameter
 * names. Every field is public static final, so callers read them as DNSDHCPConstants.name without
 * creating an instance.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.TaskContext;

public class DNSDHCPConstants
{
    /**
     * Single-character strings used as tokens when building or splitting names.
     */
    public static final String mStrDot = ".";
    public static final String mStrCurlyLeft = "{";
    public static final String mStrCurlyRight = "}";
    public static final String mStrSquaredLeft = "[";
    public static final String mStrSquaredRight = "]";
    public static final String mStrForwardSlash = "/";
    public static final String mStrSpace = " ";
    public static final String mStrBlank = "";
    /**
     * The Java literal "\\" is one backslash character, so this string has length 1.
     */
    public static final String mStrDoubleBackSlash = "\\";
    public static final String mStrEqual = "=";
    public static final String mStrTilde = "~";
    public static final String mStrExclamation = "!";
    public static final String mStrAtTheRate = "@";
    public static final String mStrHash = "#";
    public static final String mStrDollar = "$";
    public static final String mStrPercent = "%";
    public static final String mStrCaret = "^";
    public static final String mStrAmpersand = "&";
    public static final String mStrStar = "*";
    public static final String mStrOpenBrace = "(";
    public static final String mStrCloseBrace = ")";
    public static final String mStrHyphen = "-";
    public static final String mStrUnderScore = "_";
    /**
     * Holds the same "=" as mStrEqual, so equals on either gives the same result.
     */
    public static final String mStrEquals = "=";
    public static final String mStrPlus = "+";
    public static final String mStrColon = ":";
    public static final String mStrSemiColon = ";";
    public static final String mStrComma = ",";
    
    /**
     * char forms of three tokens above, for places where a char rather than a String is needed,
     * such as charAt comparisons.
     */
    public static final char mCharDot = '.';
    public static final char mCharUnderScore = '_';
    public static final char mCharHash = '#';
    /**
     * Zone-file keywords are kept as text here: the SOA type name, the IN class and the $ORIGIN
     * directive. DNSConstant holds numeric codes such as RR_SOA = 6.
     */
    public static final String RR_SOA = "SOA";
    public static final String IN = "IN";
    public static final String ORIGIN = "$ORIGIN";
    
    /**
     * Directory names and extension-less base names for DNS and DHCP export, audit and event
     * files; the extensions are separate constants further down.
     */
    public static final String DNS_DIR = "DnsDownLoad";
    public static final String DHCP_DIR = "DhcpDownLoad";
    public static final String DNS_FILE_NAME = "dnsExportFile";
    public static final String DHCP_FILE_NAME = "dhcpExportFile";
    public static final String DHCP_AUDIT_FILE_NAME = "dhcpAuditFile";
    public static final String DHCP_EVENT_FILE_NAME = "dhcEventFile";
    public static final String DNS_AUDIT_FILE_NAME = "dnsAuditFile";
    public static final String DNS_EVENT_FILE_NAME = "dnsEventFile";
    public static final int MAX_FILE_RANGE = 99;
    public static final String FILE_EXTENSION_TXT = "txt";
    public static final String FILE_EXTENSION_CFG = "cfg";
    public static final String Secondary = "Secondary";
    public static final String Primary = "Primary";
    
    /**
     * All six tokens start with "SearchToken", so a startsWith(SEARCH_CMD_TOKEN) test would match
     * every one of them; exact equals is needed to tell them apart.
     */
    public static final String SEARCH_CMD_TOKEN = "SearchToken";
    public static final String SEARCH_CMD_TOKEN_INIT = "SearchTokenInit";
    public static final String SEARCH_CMD_TOKEN_POST = "SearchTokenPost";
    public static final String SEARCH_CMD_TOKEN_UPDATE = "SearchTokenUpdate";
    public static final String SEARCH_CMD_TOKEN_SELECT_ALL = "SearchTokenSelectAll";
    public static final String SEARCH_CMD_TOKEN_RESTART = "SearchTokenRestart";
    
    /**
     * Bracketed names and the wildcard contain no dot, unlike the "OS."-prefixed parameter keys
     * below, so the two groups cannot be confused.
     */
    public static final String OS_ALL_CONTAINERS = "[containers]";
    
    public static final String OS_WILDCARD = "*";
    
    public static final String OS_ROOT_NAME = "[root]";
    
    /**
     * Search and Browse are the two mode values defined here, alongside the OS.Mode key.
     */
    public static final String OS_SEARCH_MODE = "Search";
    
    /**
     * Every parameter key from here on shares the "OS." prefix.
     */
    public static final String OS_MODE = "OS.Mode";

    public static final String OS_SEARCHSUBCONTAINERS_PARAM = "OS.SearchSubContainers";

    public static final String OS_SEARCHONSTARTUP_PARAM = "OS.SearchOnStartup";

    public static final String OS_BROWSE_MODE = "Browse";

    public static final String OS_LAST_CONTAINER_NAME = "OS.LastContainer";

    public static final String OS_TYPEFILTER_PARAM = "OS.TypeFilter";

    public static final String OS_CONTAINER_PARAM = "OS.Container";

    public static final String OS_INITIALCONTEXT_PARAM = "OS.InitialContext";

    public static final String OS_ANCHOR_DOC_STATE_PARAM = "OS.AnchorDocState";

    public static final String OS_CALLBACK_PARAM = "OS.CallBack";

    public static final String OS_CONTROL_PARAM = "OS.Control";

    public static final String OS_ANCHOR_NAME = "OS.Anchor";

    public static final String OS_RETURNING_TO_ANCHOR = "OS.ReturningToAnchor";

    public static final String OS_ANCHOR_URI = "OS.AnchorURI";

    public static final String OS_ANCHOR_URL_PARM = "OS.AnchorURLParm";
    
    
    public void InitValues(String InitString, TaskContext taskcontext)
    {
        
    }
}
