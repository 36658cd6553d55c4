/*
 * Supplies English message text for a printing-service library through Java's standard
 * resource-bundle lookup. The static table holds key and text pairs and getContents hands it to
 * ListResourceBundle, which reads it the first time a key is requested and serves later lookups
 * from its own map. Keys fall into three groups: code-like strings, symbolic error-type and
 * error-detail names, and field labels for identifying objects and event types. Callers obtain
 * text by key, so adding a message only means adding a row, while renaming a key breaks any lookup
 * that still uses the old string.
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * Being the base-named bundle, it is the fallback that ResourceBundle.getBundle returns when no
 * class with a locale suffix matches. Any translated variant must keep the same keys, since
 * getString throws MissingResourceException for a key that neither the variant nor this parent
 * defines.
 */
public class NDPSLibResourceBundle
   extends ListResourceBundle
{
    
    /**
     * Required by ListResourceBundle, which calls this to build its key lookup rather than on
     * every getString. The returned value must be an array of two-element rows, each holding a
     * String key followed by its value.
     */
    public Object[][] getContents()
    {
        // Returns the shared static array itself, not a copy. Because the superclass copies the
        // rows into its lookup map on first use, edits made to this array afterwards would not
        // change lookups already served.
        return contents;
    }
    
    /**
     * Keys are matched as exact strings, case included, so "D000A" and "d000a" are different keys
     * and a numeric code must be formatted identically by its caller to be found. Several texts
     * appear under more than one key, for example "Object already exists" under "B0002", "F0003"
     * and "SELECTION_OBJECT_EXISTS". Each of these rows is a separate entry, so editing one does
     * not alter the others. Entries whose text ends in ": ", such as "ERROR_CATEGORY" or
     * "PRINTER_AGENT", are labels: any value joined directly after one reads as "Printer Agent: "
     * followed by that value. Entries such as the event-type rows and "NWDP_OBJ_ID_NONE" are
     * complete phrases with nothing to append. If a key were repeated, the row read later would
     * replace the earlier one in the superclass's map.
     */
    static final Object[][] contents =
    {
        {"90005", "Job not found" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"B0002", "Object already exists" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"B0003", "The requested object does not exist" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"B0005", "NDPS Manager, NDPS Printer Agent, or NDPS broker is not running"}, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"C0006", "Failed to bind to the printer agent" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"D0002", "Unknown-Oid" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"D0006", "Oidname.msg file cannot be opened" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"D0007", "Oidmsg.idx file cannot be opened" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"D0008", "Monoid.idx file cannot be opened" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"D000A", "Value of the language context is not known or recognized" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"F0001", "The requested object does not exist" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"F0003", "Object already exists" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"110002", "INF file is zero length" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"110003", "Resource Manager is not enabled" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"110007", "INF file contains unexpected syntax" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"110008", "Path does not contain any valid INF files" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"ERROR_CATEGORY", "NDPS Library Error Category: "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"OTHER_ERROR", "Other Error: "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"1000004", "Standard I/O Error: " }, //$NON-NLS-1$ //$NON-NLS-2$
        {"100000A", "Windows Error: " }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ERROR_TYPE_SECURITY", "Security Error: "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"ERROR_TYPE_SERVICE", "Service Error: "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"ERROR_TYPE_ACCESS", "Access Error: " }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ERROR_TYPE_SELECTION", "Selection Error: " }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ERROR_TYPE_DOCUMENT_ACCESS", "Document Access Error: "}, //$NON-NLS-1$ //$NON-NLS-2$
        {"ERROR_TYPE_ATTRIBUTE", "Attribute Error: " }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ERROR_TYPE_UPDATE", "Update Error: " }, //$NON-NLS-1$ //$NON-NLS-2$
        
        {"SECURITY_RIGHTS", "Insufficient rights" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SECURITY_CREDENTIALS", "Invalid credential" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_SERVER_UNAVAILABLE", "NDPS Manager, NDPS Printer Agent, or NDPS broker is not running"}, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_RESOURCE_LIMIT", "Resource limit reached" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_UNCLASS_SERVER_ERR", "Unclassified server error" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_RESOURCE_NOT_AVAIL", "Media supported attribute is missing" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_PARM_VAL_SUPPORT", "Parameter value not supported" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_UNSUPPORTED_OP", "Unsupported operation" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_NOTIF_SERVICE_ERR", "Notification service error" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SERVICE_ACCTG_SERVICE_ERR", "Accounting service returned an error" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ACCESS_WRONG_OBJECT_CLASS", "Invalid object class" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ACCESS_LACK_ACCESS_RIGHTS", "Insufficient access rights" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ACCESS_WRONG_OBJECT_STATE", "Wrong object state" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ACCESS_CLIENT_NOT_BOUND", "Client not bound" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ACCESS_NOT_AVAILABLE", "Access denied" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ACCESS_NOTIF_SVC_NOT_CONN", "Notification service is not connected" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ACCESS_PDS_NOT_CONNECTED", "NDPS print device subsystem is not connected"}, //$NON-NLS-1$ //$NON-NLS-2$
        {"SELECTION_INVALID_ID", "Invalid ID" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SELECTION_UNKNOWN_ID", "Unknown ID"}, //$NON-NLS-1$ //$NON-NLS-2$
        {"SELECTION_OBJECT_EXISTS", "Object already exists" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"SELECTION_ID_CHANGED", "ID changed" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"DOC_ACCESS_UNKNOWN_DOC", "Unknown document" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ATTR_CONSTRAINT_VIOLATED", "Attribute constraint violated" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ATTR_ILLEGAL_MODIFICATION", "Illegal attribute modification" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"ATTR_MANDATORY_OMITTED", "Required attribute is missing or unreadable" }, //$NON-NLS-1$ //$NON-NLS-2$
        {"UPDATE_INSUFFICIENT_RIGHTS", "Due to insufficient rights, unable to modify the object" }, //$NON-NLS-1$ //$NON-NLS-2$
        
        
        { "OBJECT_IDENTIFICATION", "Object Identification: " },
        { "PRINTER_AGENT", "Printer Agent: " },
        { "LOCAL_IDENTIFIER", "Local ID: " },
        { "DOC_IDENTIFIER", "Document Identifier: " },
        { "CONTAINING_CLASS", "Containing class: " },
        { "QUALIFIED_NAME", "Qualified name: " },
        { "EVENT_TYPE_PRINTER_ERROR", "Event type: Printer Error" },
        { "EVENT_TYPE_PRINTER_WARNING", "Event type: Printer Warning" },
        { "EVENT_TYPE_PRINTER_REPORT", "Event type: Printer Report" },
        { "EVENT_TYPE_JOB_ERROR", "Event type: Job Error" },
        { "EVENT_TYPE_JOB_WARNING", "Event type: Job Warning" },
        { "EVENT_TYPE_JOB_REPORT", "Event type: Job Report" },
        { "NWDP_OBJ_ID_NONE", "None" },
        
        { "FFFFFCDF", "No memory" },
        { "FFFFFCD3", "Attribute not found" },
        { "FFFFFCD2", "Value not found" },
        { "FFFFFCCE", "Communication error" },
        { "FFFFFCCC", "Printer agent is shutting down" },
        { "FFFFFCCB", "Printer agent has been shutdown" },
        { "FFFFFCC6", "NDPS manager initializing" },
        { "FFFFFCC5", "NDPS manager going down" },
        { "FFFFFCC4", "Notification service error" },
        { "FFFFFCC3", "Medium needs to be mounted" },
        { "FFFFFCC0", "RPC failure" },
        { "FFFFFCBF", "Duplicate value" },
        { "FFFFFCB4", "Printer Agent has no scheduler" },
        { "FFFFFCB0", "Resource Management Service Error" },

    };
    
} // NDPSLibResourceBundle
