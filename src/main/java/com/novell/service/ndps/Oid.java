/*
 * Builds every constant from its dotted text through of, which writes the contents octets, and
 * getString runs the same encoding backwards, so a constant prints as the text it was made from.
 * Ordering, equality and hashing look only at the encoded bytes, which lets an Oid serve as a key
 * in sorted or hashed collections. Both constructors and getBytes copy the array, so a caller's
 * array and the instance's never share storage through those paths.
 */
package com.novell.service.ndps;

import java.io.ByteArrayOutputStream;

/**
 * An ASN.1 object identifier as the print services know it: oid holds its encoded form (BER
 * contents octets), getString gives the dotted form ("1.3.6...") that names an attribute in an
 * attribute set. The NDPS_* constants name the attribute types, object classes and values the
 * printing API and its callers use.
 */
public class Oid implements Comparable {

    /**
     * Encoded contents octets: each arc in base 128, most significant group first, with the high
     * bit set on every byte but an arc's last; the first byte packs the first two arcs together.
     */
    public byte[] oid;

    // attribute types
    public static final Oid NDPS_ATT_COPY_COUNT = of("1.3.6.1.4.1.99999.9.1.1");
    /**
     * Each constant is encoded once when the class is initialized; since equals compares bytes, an
     * Oid built elsewhere from the same encoding equals the constant, not just the same instance.
     */
    public static final Oid NDPS_ATT_IPP_ENABLED = of("1.3.6.1.4.1.99999.9.1.2");
    public static final Oid NDPS_ATT_IPP_SECURITY_CONFIGED = of("1.3.6.1.4.1.99999.9.1.3");
    public static final Oid NDPS_ATT_JOB_BANNER_REQUESTED = of("1.3.6.1.4.1.99999.9.1.4");
    public static final Oid NDPS_ATT_JOB_HOLD = of("1.3.6.1.4.1.99999.9.1.5");
    public static final Oid NDPS_ATT_JOB_OPERATOR_HOLD = of("1.3.6.1.4.1.99999.9.1.6");
    public static final Oid NDPS_ATT_JOB_POOL = of("1.3.6.1.4.1.99999.9.1.7");
    public static final Oid NDPS_ATT_JOB_PRIORITY = of("1.3.6.1.4.1.99999.9.1.8");
    public static final Oid NDPS_ATT_JOB_RETENTION_PERIOD = of("1.3.6.1.4.1.99999.9.1.9");
    public static final Oid NDPS_ATT_LPR_ACCESS_FILTER = of("1.3.6.1.4.1.99999.9.1.10");
    public static final Oid NDPS_ATT_LPR_CONFIGURED_TIME = of("1.3.6.1.4.1.99999.9.1.11");
    public static final Oid NDPS_ATT_LPR_DATA_FILTER = of("1.3.6.1.4.1.99999.9.1.12");
    public static final Oid NDPS_ATT_LPR_ENABLED = of("1.3.6.1.4.1.99999.9.1.13");
    public static final Oid NDPS_ATT_MANAGER_DNS_NAME = of("1.3.6.1.4.1.99999.9.1.14");
    public static final Oid NDPS_ATT_MEDIA_SUPPORTED = of("1.3.6.1.4.1.99999.9.1.15");
    public static final Oid NDPS_ATT_NDS_INSTALL_PAP = of("1.3.6.1.4.1.99999.9.1.16");
    public static final Oid NDPS_ATT_NDS_PRT_TO_PA_ID_MAPS = of("1.3.6.1.4.1.99999.9.1.17");
    public static final Oid NDPS_ATT_PAGE_MEDIA_SELECT = of("1.3.6.1.4.1.99999.9.1.18");
    public static final Oid NDPS_ATT_PDS_EXEC_AND_PARAMS = of("1.3.6.1.4.1.99999.9.1.19");
    public static final Oid NDPS_ATT_PRINTER_AGENT_NAME = of("1.3.6.1.4.1.99999.9.1.20");
    public static final Oid NDPS_ATT_PRINTER_ENABLED = of("1.3.6.1.4.1.99999.9.1.21");
    public static final Oid NDPS_ATT_PRINTER_ID = of("1.3.6.1.4.1.99999.9.1.22");
    public static final Oid NDPS_ATT_PRINTER_LOCATIONS = of("1.3.6.1.4.1.99999.9.1.23");
    public static final Oid NDPS_ATT_PRINTER_MANAGER_NAME = of("1.3.6.1.4.1.99999.9.1.24");
    public static final Oid NDPS_ATT_PRINTER_MANUFACTURER = of("1.3.6.1.4.1.99999.9.1.25");
    public static final Oid NDPS_ATT_PRINTER_MODEL = of("1.3.6.1.4.1.99999.9.1.26");
    public static final Oid NDPS_ATT_PRINTER_NAME_ALIASES = of("1.3.6.1.4.1.99999.9.1.27");
    public static final Oid NDPS_ATT_PRINTER_SECURITY_LEVEL = of("1.3.6.1.4.1.99999.9.1.28");
    public static final Oid NDPS_ATT_PRINTER_STATE = of("1.3.6.1.4.1.99999.9.1.29");
    public static final Oid NDPS_ATT_PRINTER_STATE_REASONS = of("1.3.6.1.4.1.99999.9.1.30");
    public static final Oid NDPS_ATT_PRINTER_VOL_FREE_SPACE = of("1.3.6.1.4.1.99999.9.1.31");
    public static final Oid NDPS_ATT_PRTCONDISPLAYBUFTEXT = of("1.3.6.1.4.1.99999.9.1.32");
    public static final Oid NDPS_ATT_PRT_CUR_RESOURCE_SERV = of("1.3.6.1.4.1.99999.9.1.33");
    public static final Oid NDPS_ATT_PRT_DATA_POOL_SIZE_LMT = of("1.3.6.1.4.1.99999.9.1.34");
    public static final Oid NDPS_ATT_PRT_JOBS_ACTIVE_COUNT = of("1.3.6.1.4.1.99999.9.1.35");
    public static final Oid NDPS_ATT_PRT_JOBS_SCHED_COUNT = of("1.3.6.1.4.1.99999.9.1.36");
    public static final Oid NDPS_ATT_PRT_RESOURCE_PRT_ID = of("1.3.6.1.4.1.99999.9.1.37");
    public static final Oid NDPS_ATT_PRT_RETAINED_SIZE_LMT = of("1.3.6.1.4.1.99999.9.1.38");
    public static final Oid NDPS_ATT_SCHEDULER_ID = of("1.3.6.1.4.1.99999.9.1.39");
    public static final Oid NDPS_ATT_SCHEDULER_READY = of("1.3.6.1.4.1.99999.9.1.40");
    public static final Oid NDPS_ATT_XRI_SUPPORTED = of("1.3.6.1.4.1.99999.9.1.41");
    // object classes
    public static final Oid NDPS_OC_BUFFER = of("1.3.6.1.4.1.99999.9.2.1");
    public static final Oid NDPS_OC_DOC_DEFAULTS = of("1.3.6.1.4.1.99999.9.2.2");
    public static final Oid NDPS_OC_DOC_LIMITS = of("1.3.6.1.4.1.99999.9.2.3");
    public static final Oid NDPS_OC_JOB_DEFAULTS = of("1.3.6.1.4.1.99999.9.2.4");
    public static final Oid NDPS_OC_JOB_LIMITS = of("1.3.6.1.4.1.99999.9.2.5");
    public static final Oid NDPS_OC_PRINTER = of("1.3.6.1.4.1.99999.9.2.6");
    public static final Oid NDPS_OC_SCHEDULER = of("1.3.6.1.4.1.99999.9.2.7");
    // values
    public static final Oid NDPS_VAL_DEV_CTRL_PAUSE_INPUT = of("1.3.6.1.4.1.99999.9.3.1");
    public static final Oid NDPS_VAL_DEV_CTRL_PAUSE_OUTPUT = of("1.3.6.1.4.1.99999.9.3.2");
    public static final Oid NDPS_VAL_DEV_CTRL_RESUME_INPUT = of("1.3.6.1.4.1.99999.9.3.3");
    public static final Oid NDPS_VAL_DEV_CTRL_RESUME_OUTPUT = of("1.3.6.1.4.1.99999.9.3.4");
    public static final Oid NDPS_VAL_MSTATE_ACTIVE = of("1.3.6.1.4.1.99999.9.3.5");
    public static final Oid NDPS_VAL_MSTATE_DOWN = of("1.3.6.1.4.1.99999.9.3.6");
    public static final Oid NDPS_VAL_MSTATE_INITIALIZING = of("1.3.6.1.4.1.99999.9.3.7");
    public static final Oid NDPS_VAL_PSTATE_PAUSED_NC = of("1.3.6.1.4.1.99999.9.3.8");
    public static final Oid NDPS_VAL_PSTATE_P_STOPPED = of("1.3.6.1.4.1.99999.9.3.9");
    public static final Oid ID_VAL_PSTATE_PAUSED = of("1.3.6.1.4.1.99999.9.3.10");
    public static final Oid ID_VAL_PSTATE_SHUTDOWN = of("1.3.6.1.4.1.99999.9.3.11");
    // notification delivery methods
    public static final Oid NTFY_METHOD_ID_POP_UP = of("1.3.6.1.4.1.99999.9.4.1");
    public static final Oid NTFY_METHOD_ID_DIRECT_POP_UP = of("1.3.6.1.4.1.99999.9.4.2");
    public static final Oid NTFY_METHOD_ID_LOG_FILE = of("1.3.6.1.4.1.99999.9.4.3");
    public static final Oid NTFY_METHOD_ID_SMTP_EMAIL = of("1.3.6.1.4.1.99999.9.4.4");
    public static final Oid NTFY_METHOD_ID_MHS_EMAIL = of("1.3.6.1.4.1.99999.9.4.5");
    public static final Oid NTFY_METHOD_ID_GROUPWISE_EMAIL = of("1.3.6.1.4.1.99999.9.4.6");

    /**
     * Copies the array, so later changes to the caller's array do not reach this Oid; a null array
     * throws NullPointerException.
     */
    public Oid(byte[] oid) {
        this.oid = oid.clone();
    }

    /**
     * Goes through the byte-array constructor, so the new Oid gets its own array rather than
     * sharing the source's.
     */
    public Oid(Oid oid) {
        this(oid.oid);
    }

    /**
     * Expects at least two arcs: fewer throws ArrayIndexOutOfBoundsException, and a non-numeric
     * arc throws NumberFormatException.
     */
    private static Oid of(String dotted) {
        String[] arcs = dotted.split("\\.");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first two arcs share one byte as first*40+second; for "1.3" that is 43 (0x2B).
        out.write(Integer.parseInt(arcs[0]) * 40 + Integer.parseInt(arcs[1]));
        for (int i = 2; i < arcs.length; i++) {
            long arc = Long.parseLong(arcs[i]);
            // Start at the highest 7-bit group a long can hold; shift stays a multiple of 7, from
            // 63 down to 0.
            int shift = 63;
            // Skip leading zero groups so no 0x80 padding bytes are written; an arc below 128 ends
            // with shift at 0 and takes a single byte.
            while (shift > 0 && (arc >> shift) == 0)
                shift -= 7;
            // Every group but the last gets the continuation bit 0x80. For 840 this loop starts at
            // shift 7 and writes (840>>7)|0x80 = 0x86, then the final write adds 840&0x7f = 0x48.
            for (; shift > 0; shift -= 7)
                out.write((int) ((arc >> shift) & 0x7f) | 0x80);
            out.write((int) (arc & 0x7f));
        }
        return new Oid(out.toByteArray());
    }

    /**
     * Returns a copy, so callers cannot alter this instance's encoding through the result.
     */
    public byte[] getBytes() {
        return oid.clone();
    }

    /**
     * Collects 7-bit groups into arc until a byte without the high bit closes the arc, then
     * appends it.
     */
    public String getString() {
        StringBuffer sb = new StringBuffer();
        long arc = 0;
        for (int i = 0; i < oid.length; i++) {
            arc = (arc << 7) | (oid[i] & 0x7f);
            if ((oid[i] & 0x80) == 0) {
                // The first completed arc holds two arcs packed as first*40+second, so 43 splits
                // into 1 and 3; later arcs are appended as they are, and bytes 0x86 0x48 give
                // (6<<7)|72 = 840.
                if (sb.length() == 0)
                    sb.append(arc / 40).append('.').append(arc % 40);
                else
                    sb.append('.').append(arc);
                arc = 0;
            }
        }
        return sb.toString();
    }

    /**
     * Orders by the first differing byte read unsigned, so 0x86 sorts after 0x48 although it is
     * negative as a Java byte; when one encoding is a prefix of the other, the shorter sorts
     * first. A non-Oid argument throws ClassCastException.
     */
    public int compareTo(Object o) {
        byte[] other = ((Oid) o).oid;
        for (int i = 0; i < oid.length && i < other.length; i++)
            if (oid[i] != other[i])
                return (oid[i] & 0xff) - (other[i] & 0xff);
        return oid.length - other.length;
    }

    /**
     * Equal exactly when both encodings have the same bytes and length, which keeps equals
     * consistent with compareTo.
     */
    public boolean equals(Object o) {
        return o instanceof Oid && compareTo(o) == 0;
    }

    /**
     * Hashes the same bytes that equals compares, so equal Oids hash alike.
     */
    public int hashCode() {
        return java.util.Arrays.hashCode(oid);
    }

    public String toString() {
        return getString();
    }
}
