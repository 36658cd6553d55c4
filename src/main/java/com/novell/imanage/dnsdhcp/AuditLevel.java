/*
 * Wraps a single integer-valued directory attribute, stored as a decimal string in the first
 * element of mObjVal, that packs two settings. The upper 16 bits hold the audit flag and the lower
 * 16 bits hold an event logging code of 0, 1 or 255. The getters decode these into a boolean and a
 * level of 0, 1, 2 or -1. Each setter reads the current value, replaces only its own half and
 * writes the result back, so the other setting is kept.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPAttribute;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

/**
 * Abstract the dns Audit/Log level in the iMconsole GUI.
 *
 */

class AuditLevel extends DNSDHCPAttribute {
    /**
     * Maps from the actual DNS Audit/Log level to the upper and lower 16 bits of the
     * integer Attribute
     */
    private static final int UPPER_MAP = 0xFFFF0000;
    private static final int LOWER_MAP = 0x0000FFFF;

    public static final int EVENT_LOGGING_LEVEL_NONE = 0;
    public static final int EVENT_LOGGING_LEVEL_MAJOR = 1;
    public static final int EVENT_LOGGING_LEVEL_ALL = 2;
    public static final int EVENT_LOGGING_LEVEL_UNKNOWN = -1;
    /**
     * Indexed by the EVENT_LOGGING_LEVEL constants: NONE (0) stores 0, MAJOR (1) stores 1 and ALL
     * (2) stores 255.
     */
    private static final int EventLogLevelVals[] = {
        0, 1, 255
    };

    AuditLevel(DNSDHCPObjectBase parent, String attrName, NDSSyntax syntax) {
        super(parent, attrName, syntax);
    }

    AuditLevel(DNSDHCPObjectBase parent, String attrName, NDSSyntax syntax,
               String rdn) {
        super(parent, attrName, syntax, rdn);
    }

    /**
     * An empty attribute reads as 0. A stored string that is not a decimal integer throws
     * NumberFormatException.
     */
    private Integer getValueFromBase() {
        if (mObjVal.size() > 0)
            return new Integer((String) (mObjVal.elementAt(0)));
        else
            return new Integer(0);
    }

    private void setValueInBase(Integer val) {
        if (mObjVal.size() > 0)
            mObjVal.setElementAt(val.toString(), 0);
        else
            mObjVal.addElement(val.toString());

        mState = 2;
    }

    public boolean getAuditEnable() {
        int val;
        int intValue = getValueFromBase().intValue();
        // Only an upper half equal to exactly 1 counts as enabled. For example, 0x000100FF gives
        // 1, which is true.
        val = (intValue & UPPER_MAP) >>> 16;

        return (val == 1);
    }

    public void setAuditEnable(boolean isEnabled) {
        Integer lower;
        Integer upper;
        Integer newVal;

        upper = getValueFromBase();
        // Shifting left 16 and then unsigned right 16 keeps the low 16 bits. For example,
        // 0x000100FF becomes 0x00FF, and disabling the audit then stores 0x000000FF.
        lower = new Integer(upper.intValue() << 16 >>> 16);

        upper =
                new Integer((isEnabled ? 1 : 0) << 16);

        newVal = new Integer(upper.intValue() | lower.intValue());

        setValueInBase(newVal);
    }

    public int getEventLoggingLevel() {
        int val;
        Integer valInt;

        valInt = getValueFromBase();
        // shortValue takes the low 16 bits as a signed short. For example, 0x000100FF gives 255,
        // which maps to level 2 (ALL). Any code other than 0, 1 or 255 gives -1.
        switch (valInt.shortValue()) {
        case 0:
            val = 0;
            break;
        case 1:
            val = 1;
            break;
        case 255:
            val = 2;
            break;
        default:
            val = -1;
        }

        return val;
    }

    public void setEventLoggingLevel(int level) {
        int upperInt;
        Integer integerVal;
        Integer newVal;

        integerVal = getValueFromBase();
        upperInt = integerVal.intValue() >>> 16 << 16;
        // level indexes EventLogLevelVals directly, so values outside 0 to 2, including
        // EVENT_LOGGING_LEVEL_UNKNOWN, throw ArrayIndexOutOfBoundsException. For example, stored
        // 0x00010000 with level 2 becomes 0x000100FF.
        newVal = new Integer(upperInt | EventLogLevelVals[level]);

        setValueInBase(newVal);
    }

}
