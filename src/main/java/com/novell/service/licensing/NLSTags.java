/*
 * Builds, once at class load, a fixed registry of licensing tags keyed by tag number. For each tag
 * it records a data type code, a message key and the number of the tag that contains it. Tags 1 to
 * 14 and seven NLS tags also get a tag structure, with a reverse map from structure back to
 * number. Static lookups read these tables directly, while the description methods are instance
 * methods because they turn the stored key into text through a locale-specific message file held
 * in a static field shared by every instance. Lookups of unknown numbers return 0, -1 or null
 * depending on the method.
 */
package com.novell.service.licensing;

import java.util.Hashtable;
import java.util.Locale;

/** 
 * <p>The NLSTags class maps NLS tag numbers to their tag structures,
 * data types, descriptions and containing tags.</p>
 * 
 */
public class NLSTags implements Tags
{
    /**
     * Tag number to tag structure; it is filled only for tags given a structure, so many
     * registered numbers are absent here.
     */
    private static Hashtable tagsById = new Hashtable();
    /**
     * Reverse of tagsById, from tag structure to tag number; as a Hashtable key, a structure is
     * found through LSTagStruct's equals and hashCode.
     */
    private static Hashtable idsByTag = new Hashtable();
    /**
     * Tag number to an Integer data type code; every registered tag has an entry here, including
     * those without a structure.
     */
    private static Hashtable dataType = new Hashtable();
    /**
     * Tag number to a message key, which getTagDescription resolves through msgFile rather than
     * returning as is.
     */
    private static Hashtable descript = new Hashtable();
    /**
     * Tag number to the number of its containing tag; 0 marks a tag with no container, which in
     * this table is only tag 1.
     */
    private static Hashtable containedBy = new Hashtable();
    /**
     * Static, so shared by all instances: whichever instance was constructed last, or had
     * setLocale called last, decides the language used by every instance's getTagDescription; it
     * stays null until the first instance is built.
     */
    private static NLSPropertiesMsgFile msgFile = null;
    /**
     * Locale of this instance; it is only used to build msgFile.
     */
    private Locale thisLocale = null;
    
    /**
     * Runs once when the class is loaded, so the tables are complete before any static lookup; a
     * later put with a number already present replaces the earlier values for that number.
     */
    static
    {
        
        // Scratch variables reused for every entry; t is only read by entries that also get a
        // structure.
        LSTagStruct t = null;
        Integer tNum = null;

        // LSAPI Tags
        int LS_TCPIP_PROTOCOL = 1;

        // The LSAPI structures share their first eight arguments and LS_TCPIP_PROTOCOL and differ
        // only in the two long values; tag 1 is the root of the containment chain (container 0),
        // and tags 2 to 14 are all contained by it.
        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521927L, 100L);
        tNum = new Integer(1);
        tagsById.put(tNum, t);
        // Storing the structure in the reverse map lets getTagID recover 1 from it; without this
        // put, getTagID would return 0 for it.
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(4));
        descript.put(tNum, "LSAPI_CERTIFICATE_TAG");
        containedBy.put(tNum, new Integer(0));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521928L, 225L);
        tNum = new Integer(2);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "LSAPI_PUBLISHER_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521929L, 59L);
        tNum = new Integer(3);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "LSAPI_PRODUCT_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521929L, 983L);
        tNum = new Integer(4);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "LSAPI_VERSION_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521931L, 148L);
        tNum = new Integer(5);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(5));
        descript.put(tNum, "LSAPI_SECRETS_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521932L, 316L);
        tNum = new Integer(6);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "LSAPI_INSTALLED_UNITS_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521933L, 731L);
        tNum = new Integer(7);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(6));
        descript.put(tNum, "LSAPI_START_DATE_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521934L, 25L);
        tNum = new Integer(8);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(6));
        descript.put(tNum, "LSAPI_EXP_DATE_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521934L, 894L);
        tNum = new Integer(9);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "LSAPI_LICENSE_ID_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521936L, 74L);
        tNum = new Integer(10);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "LSAPI_DEFAULT_METERED_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521937L, 327L);
        tNum = new Integer(11);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "LSAPI_ASSIGN_REQUIRED_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521945L, 472L);
        tNum = new Integer(12);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        // Tag 12 has data type 4 like tag 1 and is the container of NLS tag 40, so it links the
        // NLS tags to the LSAPI chain.
        dataType.put(tNum, new Integer(4));
        descript.put(tNum, "LSAPI_SYSTEM_AREA_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521946L, 372L);
        tNum = new Integer(13);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "LSAPI_DEFAULT_UPDATE_TAG");
        containedBy.put(tNum, new Integer(1));

        t = new LSTagStruct(137, 65, 21, 73, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521948L, 193L);
        tNum = new Integer(14);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "LSAPI_DEF_UNITS_TO_CONSUME_TAG");
        containedBy.put(tNum, new Integer(1));

        // NLS Tags
        t = new LSTagStruct(137, 65, 21, 75, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521983L, 491L);
        // NLS structures differ from the LSAPI ones in their fourth argument (75 instead of 73);
        // the NLS numbers given a structure are 20, 25, 30, 31, 67, 35 and 40, and they are not
        // consecutive.
        tNum = new Integer(20);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_USER_INFO");
        containedBy.put(tNum, new Integer(40)); // container = system area

        t = new LSTagStruct(137, 65, 21, 75, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521987L, 852L);
        tNum = new Integer(25);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_OWNER");
        containedBy.put(tNum, new Integer(40)); // container = system area

        t = new LSTagStruct(137, 65, 21, 75, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521993L, 467L);
        tNum = new Integer(30);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_ASSIGNMENT");
        containedBy.put(tNum, new Integer(40)); // container = system area

        t = new LSTagStruct(137, 65, 21, 75, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785522032L, 310L);
        tNum = new Integer(31);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_FS_ASSIGNMENT");
        containedBy.put(tNum, new Integer(40)); // container = system area

        t = new LSTagStruct(137, 65, 21, 75, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785522035L, 420L);
        tNum = new Integer(67);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(6));
        descript.put(tNum, "NLS_EVAL_START_DATE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        // Shares its first long value with tag 30's structure and differs only in the last one.
        t = new LSTagStruct(137, 65, 21, 75, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785521993L, 567L);
        tNum = new Integer(35);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_ACTIVATION_KEY");
        containedBy.put(tNum, new Integer(40)); // container = system area

        t = new LSTagStruct(137, 65, 21, 75, 0, 0, 0, 0, LS_TCPIP_PROTOCOL, 785522031L, 320L);
        tNum = new Integer(40);
        tagsById.put(tNum, t);
        idsByTag.put (t, tNum);
        dataType.put(tNum, new Integer(4));
        descript.put(tNum, "NLS_SYSTEM_AREA");
        // Worked chain: tag 20 is contained by 40, 40 by 12, 12 by 1 and 1 by 0, so following
        // getContainerType from 20 reaches 0 after four steps.
        containedBy.put(tNum, new Integer(12)); // container = LSAPI System area

        // The remaining tags have no tag structure; only their data type,
        // description and container are recorded.

        // policies
        tNum = new Integer(41);
        // From here on no structure is created, so getTag returns null and getTagID cannot map
        // back to these numbers, while getDataType, getTagDescription and getContainerType still
        // answer; all of these entries are contained by tag 40.
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_LIC_CONSUMABLE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(42);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_LIC_SHAREABLE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(43);
        dataType.put(tNum, new Integer(3));
        descript.put(tNum, "NLS_LIC_PP_SECURED");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(44);
        dataType.put(tNum, new Integer(3));
        descript.put(tNum, "NLS_LIC_HW_SECURED");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(45);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_LIC_MAX_UNITS_TO_CONSUME");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(46);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_LIC_MIN_UNITS_TO_CONSUME");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(47);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_LIC_NODAL_REUSE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(48);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_LIC_USER_REUSE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(49);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_FS_ASSIGN_REQ");
        containedBy.put(tNum, new Integer(40)); // container = system area

        // error codes
        tNum = new Integer(50);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_ERR_INSUF_UNITS");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(51);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_ERR_LIC_TERM");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(52);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_ERR_LIC_UNAVAIL");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(53);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_ERR_RES_UNAVAIL");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(54);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_ERR_LIC_EXPIRED");
        containedBy.put(tNum, new Integer(40)); // container = system area

        // miscellaneous
        tNum = new Integer(60);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_LIC_MAX_UNITS_INSTALLED");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(61);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_LIC_CHECK_SUM");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(62);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_STOP_POLICY");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(63);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_POLICY_MODEL");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(64);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_DUP_INST_ALLOWED");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(65);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_TIME_BOMB");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(66);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_OEM_ID");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(68);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_LINKED_PRODUCT_NAME");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(69);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_DISALLOW_REINSTALL");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(70);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_SECRETS_REQUIRED");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(71);
        dataType.put(tNum, new Integer(3));
        descript.put(tNum, "NLS_VENDOR_SPECIFIC_INFO");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(75);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_STATIC_LICENSING");
        containedBy.put(tNum, new Integer(40)); // container = system area

        // Registered after 75 although numbered 73; insertion order does not matter because every
        // table is keyed by number.
        tNum = new Integer(73);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_RETAIN_USAGE_INFO_AFTER_DELETE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(74);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_DUPLICATE_CHECK_PERIOD");
        containedBy.put(tNum, new Integer(40)); // container = system area

        // Number 75 was already stored above with the same values, so these puts replace them with
        // equal ones and the tables end up the same.
        tNum = new Integer(75);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_STATIC_LICENSING");
        containedBy.put(tNum, new Integer(40)); // container = system area
        
        tNum = new Integer(76);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_UNITS_SYNCHRONIZATION_LEVEL");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(77);
        dataType.put(tNum, new Integer(0));
        descript.put(tNum, "NLS_REQUIRED_LEVEL_OF_SERVICE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(78);
        dataType.put(tNum, new Integer(1));
        descript.put(tNum, "NLS_DISALLOW_HANDLE_DELETE");
        containedBy.put(tNum, new Integer(40)); // container = system area

        tNum = new Integer(79);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_COPYRIGHT");
        containedBy.put(tNum, new Integer(40)); // container = system area

        // No tag 72 or 80 is registered, so lookups on those numbers take the not-found branches.
        tNum = new Integer(81);
        dataType.put(tNum, new Integer(2));
        descript.put(tNum, "NLS_LINKED_PRODUCT_VER");
        containedBy.put(tNum, new Integer(40)); // container = system area
        
    }

    /**
     * Constructs an instance of this class with the default locale.
     */
    public NLSTags()
    {
       // Passing null makes the other constructor substitute Locale.getDefault().
       this(null);
    }

    /**
     * Constructs an instance of this class with the locale passed in.
     */
    public NLSTags(Locale locale)
    {        
        if (locale == null)
        {
           locale = Locale.getDefault();
        }
        thisLocale = locale;
        // Assigns the static field, so creating this instance also changes the message file seen
        // by every existing instance.
        msgFile = new NLSPropertiesMsgFile(thisLocale);
    }

    /**
     * Allows users to specify another locale.
     */
    public void setLocale(Locale locale)
    {
        // Unlike the constructor, this does not replace a null locale with the default; the value
        // goes to NLSPropertiesMsgFile unchanged.
        thisLocale = locale;
        // Rebuilds the shared static message file, so the new locale applies to all instances, not
        // only this one.
        msgFile = new NLSPropertiesMsgFile(thisLocale);
    }
    
    /**
     * Returns the TagID
     * @param t the LSTagStruct
     * @return int
     */
    protected static int getTagID(LSTagStruct t)
    {
        // 0 is the not-found result, and no tag is registered under number 0. For example, the
        // structure stored for tag 12 yields 12, while no structure can yield 41 or 50 because
        // none was registered for them.
        int rc = 0;
        if (idsByTag.containsKey(t))
        {
            Integer i = (Integer)idsByTag.get(t);
            rc = i.intValue();
        }
        return rc;
    }

    /**
     * Returns the TagID
     * @param t the LSTagStruct
     * @return int
     */
    protected static int getTagNum(LSTagStruct t)
    {
        // Same as getTagID under another name; it adds no lookup of its own.
        return (getTagID(t));
    }

    /**
     * Returns the LSTagStruct
     * @param tagNum the integer indexing the LSTagStruct
     * @return LSTagStruct
     */
    protected static LSTagStruct getTag(int tagNum)
    {
        // Boxing lets the int serve as a Hashtable key; Integer compares by value, so a fresh
        // Integer finds the entry stored in the static block.
        Integer tNum = new Integer(tagNum);
        if (tagsById.containsKey(tNum))
        {
            return (LSTagStruct)tagsById.get(tNum);
        }
        else
        {
            // Also null for numbers registered without a structure, such as 41 or 50, so null does
            // not by itself mean the number is unknown.
            return null;
        }
    }

    /**
     * Returns the datatype of a tag
     * @param tagNum the integer indexing the tag
     * @return int datatype
     */
    protected static int getDataType(int tagNum)
    {
        Integer tNum = new Integer(tagNum);
        if (dataType.containsKey(tNum))
        {
            Integer i = (Integer)dataType.get(tNum);
            return i.intValue();
        }
        else
        {
            // -1 marks an unknown number; the stored codes all lie between 0 and 6, so -1 cannot
            // be mistaken for a real code.
            return -1;
        }
    }

    /**
     * Returns a string known in the message file
     * @param tagNum the tag number whose description key is looked up
     * @return the phrase in the correct language
     */
    protected String getTagDescription(int tagNum)
    {
        // Two steps: number to message key in descript, then key to localized text through the
        // shared msgFile; for an unknown number, null is returned without touching msgFile.
        Integer tNum = new Integer(tagNum);
        String rc = null;
        if (descript.containsKey(tNum))
        {
            String key = (String)descript.get(tNum);
            // Uses the message file installed most recently by any instance, which need not be the
            // one built from thisLocale.
            rc = msgFile.getMessage(key);
        }
        return rc;
    }

    /**
     * Returns a string known in the message file
     * @param tagNum the tag number whose description key is looked up
     * @param sub the substitution arguments for the message
     * @return the phrase in the correct language
     */
    protected String getTagDescription(int tagNum, Object sub[])
    {
        Integer tNum = new Integer(tagNum);
        String rc = null;
        if (descript.containsKey(tNum))
        {
            String key = (String)descript.get(tNum);
            // Same lookup as the one-argument form, with sub handed to the message file for
            // substitution into the message.
            rc = msgFile.getMessage(key, sub);
        }
        return rc;
    }

    /**
     * Returns the containing tag type
     * @param tagNum is the tag value
     * @return int
     */
    protected static int getContainerType(int tagNum)
    {
        Integer tNum = new Integer(tagNum);
        if (containedBy.containsKey(tNum))
        {
            Integer i = (Integer)containedBy.get(tNum);
            return i.intValue();
        }
        else
        {
            // -1 means unknown, while 0 is a real answer meaning tag 1 has no container, so a loop
            // walking containers ends on 0 for a registered chain and on -1 for an unknown number.
            return -1;
        }
    }

    /**
     * Returns the hashtable containing tag-data type pairs
     * @return the tag-data type table
     */
    protected static Hashtable getDataTypes()
    {
        // Returns the static table itself, so changes a caller makes to it change what getDataType
        // answers for everyone.
        return dataType;
    }

    /**
     * Returns the hashtable containing tag-container type pairs
     * @return the tag-container type table
     */
    protected static Hashtable getContainers()
    {
        // Returns the static table itself, so changes made through it change what getContainerType
        // answers.
        return containedBy;
    }

    /**
    * Returns whether or not the tag is Unicode
     * @param tagNo is the tag value
     * @return boolean
     */
    protected static boolean tagIsUnicode(int tagNo)
    {
        // True only for 2, 3, 4, 9 and 31. All of these have data type code 2, but other type-2
        // tags such as 20 or 68 return false, so the answer cannot be derived from getDataType.
        switch(tagNo)
        {
            case 2:
            {
                return true;
            }

            case 3:
            {
                return true;
            }

            case 4:
            {
                return true;
            }

            case 9:
            {
                return true;
            }

            case 31:
            {
                return true;
            }

            default:
            {
                // Unregistered numbers also land here and return false.
                return false;
            }
        }
    }
}
