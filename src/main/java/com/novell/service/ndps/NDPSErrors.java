/*
 * Lists NDPS error codes as plain int constants, grouped by the subsystem that reports them, with
 * no logic of their own. NDPSException.getMessage turns a nonzero code into uppercase hexadecimal
 * and looks that string up in a resource bundle. A code therefore gets localized text only when a
 * bundle has its hex form as a key. For example, NDPS_JOB_NO_SUCH_JOB is 589829, which is hex
 * 90005, so its key is "90005".
 */
package com.novell.service.ndps;

public class NDPSErrors
{

    /**
     * 1376257 is hex 150001, so getMessage would look up the key "150001" for it.
     */
    public static final int NDPS_SEE_EXTENDED_ERROR_INFO = 1376257;

    /**
		NDPS Print Agent Error definitions (PA)
	*/
    public static final int NDPS_PA_CLIENT_BIND_FAILED = 786438;

    public static final int NDPS_PA_JOB_CFG_ALREADY_EXISTS = 786439;

    /**
     * The codes in this group are 0xC0006, 0xC0007 and 0xC000C, so their bundle keys are C0006,
     * C0007 and C000C.
     */
    public static final int NDPS_PA_DEST_TREE_DIFFERS = 786444;

    /**
      NDPS Resource Manager Error definitions (RMS)
    */
    public static final int NDPS_RMS_FILE_ZERO_LENGTH = 1114114;

    public static final int NDPS_RMS_MANAGER_NOT_ENABLED = 1114115;

    public static final int NDPS_RMS_ANNOTATION_TOO_LONG = 1114116;

    public static final int NDPS_RMS_NONE_CURRENT = 1114117;

    public static final int NDPS_RMS_SEARCH_FAILED = 1114118;

    public static final int NDPS_RMS_INVALD_INF_FILE_FORMAT = 1114119;

    public static final int NDPS_RMS_NO_INF_FILE_PRESENT = 1114120;

    public static final int NDPS_RMS_NO_PRINTER_TYPE_IN_INF = 1114121;

    /**
     * 85458946 is 0x5180002. That is one above NDPS_BROKER_BOUND_TO_WRONG_ONE, and outside the
     * 0x11000x range of the other RMS codes above.
     */
    public static final int NDPS_RMS_BOUND_TO_WRONG_ONE = 85458946;

    /**
        NDPS PSM and Broker Error definitions
    */
    public static final int NDPS_PSM_CONNECTION_LOST = 196609;

    public static final int NDPS_PSM_BOUND_TO_WRONG_ONE = 85393409;

    public static final int NDPS_BROKER_CONNECTION_LOST = 393217;

    public static final int NDPS_BROKER_BOUND_TO_WRONG_ONE = 85458945;

    /**
        NDPS JOB SUBSYSTEM Error Returns
    */
    public static final int NDPS_JOB_NO_SUCH_JOB = 589829;

    /**
        NDPS Document Manager (DOC) Error definitions (DOC)
    */
    public static final int NDPS_DOC_NO_SUCH_DOCUMENT = 524292;

    /**
        NDPS Fully Qualified Name (FQN) Error definitions
    */
    public static final int NDPS_FQN_NOT_NDPS_MANAGER = 655369;

    public static final int NDPS_FQN_NOT_NDPS_PRINTER = 655370;

    public static final int NDPS_FQN_NOT_NDPS_BROKER = 655371;

    /**
        NDPS NDS Object Management (NDS)
    */
    public static final int NDPS_NDS_OBJECT_EXISTS = 720898;

    public static final int NDPS_NDS_NO_SUCH_OBJECT = 720899;

    public static final int NDPS_NDS_NO_NET_ADDRESS_ATTR = 720901;

    public static final int NDPS_NDS_NOT_IN_SAME_TREE = 720903;

    /**
     * 720907 is 0xB000B. Letters in bundle keys come out uppercase only because getMessage calls
     * toUpperCase on the hex string.
     */
    public static final int NDPS_NDS_INVALID_RMS_DIR_PATH = 720907;

    /**
        NDPS Object ID (OID) Return values
    */
    public static final int NDPS_OID_INVALID_ASCII = 851969;

    public static final int NDPS_OID_NOT_IN_DATABASE = 851970;

    public static final int NDPS_OID_UNSUPPORTED_FORMAT = 851971;

    public static final int NDPS_OID_STRING_NOT_FOUND = 851972;

    public static final int NDPS_OID_NO_STRING_THAT_KIND = 851973;

    public static final int NDPS_OIDNAME_MSG_FILE_NOT_FOUND = 851974;

    public static final int NDPS_OIDMSG_IDX_FILE_NOT_FOUND = 851975;

    public static final int NDPS_MONOID_IDX_FILE_NOT_FOUND = 851976;

    public static final int NDPS_OID_ENUM_XLATE_NOT_FOUND = 851977;

    public static final int NDPS_OID_LANGUAGE_CONTEXT_INVALID = 851978;

    public static final int NDPS_OID_IS_OBJECT_CLASS = 851983;

    public static final int NDPS_OID_IS_VALUE_CLASS = 851984;

    public static final int NDPS_OID_IS_VALUE = 851985;

    /**
     * 851986 is 0xD0012. The OID codes here start at 0xD0001, and none is defined between 0xD000A
     * and 0xD000F.
     */
    public static final int NDPS_OID_NO_LANGUAGE_PATH = 851986;

    /**
        NDPS MODB Return codes
    */
    public static final int NDPS_MODB_NO_SUCH_OBJECT = 983041;

    public static final int NDPS_MODB_NO_SUCH_ATTRIBUTE = 983042;

    public static final int NDPS_MODB_OBJ_ALREADY_EXISTS = 983043;

    /**
        NDPS RPC error codes
    */
    public static final int NDPS_RPC_CANT_RECEIVE = 57671684;

    public static final int NDPS_PSM_GENERATED_OTHER = 16777224;

    /**
     * This is the one negative code. Integer.toHexString prints the 32-bit two's-complement
     * pattern, so -724 gives the eight-digit key FFFFFD2C.
     */
    public static final int NDPS_PSM_PA_SHUTDOWN = -724;

    /**
     * Holds no state, so the constants are read statically.
     */
    public NDPSErrors()
    {
    }
}
