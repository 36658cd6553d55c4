/*
 * Reads and writes one octet-string attribute value that packs a next-server IPv4 address, a
 * server name and a boot file name. The layout is 4 address bytes, then the NUL-terminated server
 * name, then the NUL-terminated boot file name. Reading decodes it into a six-element array: the
 * four octets as decimal strings, then the server name, then the boot file name. Writing encodes
 * the same array shape. Passing null removes the current value.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;

import java.util.Vector;

/**
 * This is the octet object for boot file parameters of next server, server name,
 * boot file name.
 */
class BootFileParameters extends DNSDHCPOctetAttribute {
    private int mMaxLength;

    public BootFileParameters(DNSDHCPObjectBase parent, String attrName, NDSSyntax syntax) {
        super(parent, attrName, syntax);
        mMaxLength = 198;
    }

    public BootFileParameters(DNSDHCPObjectBase parent, String attrName, NDSSyntax syntax, String rdn) {
        super(parent, attrName, syntax, rdn);
        mMaxLength = 198;
    }

    /**
     * Returns null when the attribute has no value. Otherwise it decodes the first stored string
     * back into bytes with makeOctetFromString.
     */
    private String[] getValueFromBase() {
//        Bytes Stored in the base: Bytes  Info
//                                  1:4    IP Address of NextServer
//                                 5:End   Zero terminated servername, zero terminated bootfilename.
        String params[] = null;
        if (mObjVal.size() > 0) {
            params = new String[6];
            String strFromBase = (String) mObjVal.elementAt(0);
            byte octetArr[] = makeOctetFromString(strFromBase);
            int i, j;
            for (i=0, j=0; i<4; i++) {
                /* If we do not mask, when we cast the byte to an int, we loose
                   data because of signed extension */
                int temp = (octetArr[j++] << 24) >>> 24;
                params[i] = String.valueOf(temp);
            }

            int servnameOffset = j;
            int len = 0;
            // Each scan stops at a NUL byte, and j ends one past it, so the next field starts
            // after the terminator. If no NUL is present, the read runs off the array and throws
            // ArrayIndexOutOfBoundsException.
            while (0 != octetArr[j++])
                len++;
            // Uses the platform default charset, as params[i].getBytes() does in setValueInBase.
            params[4] = new String(octetArr, servnameOffset, len);

            int bootfileOffset = j;
            len = 0;
            while (0 != octetArr[j++])
                len++;
            params[5] = new String(octetArr, bootfileOffset, len);
        }
        return params;
    }

    private void setValueInBase(String params[]) {
        byte octetArr[][] = new byte[5][];
        Vector values = new Vector();

        StringBuffer sb = new StringBuffer(params[0]);
        for (int i=1; i<4; i++) {
            sb.append(".");
            sb.append(params[i]);
        }

        IPAddressTranslator ipAddressTrans = new IPAddressTranslator();
        sb = new StringBuffer(ipAddressTrans.convertFromIPFormatHex(sb.toString()));
        octetArr[0] = ipAddressTrans.convertToByteArray(sb.toString());
        octetArr[1] = params[4].getBytes();
        octetArr[2] = new byte[1];
        octetArr[2][0] = 0x00;

        octetArr[3] = params[5].getBytes();
        octetArr[4] = new byte[1];
        octetArr[4][0] = 0x00;

        String str = makeStringFromOctet(octetArr);
        values.addElement(str);
        setVectorValue(values);
    }

    public String[] getBootParameters() {
        return getValueFromBase();
    }

    /**
     * With null, only the first stored value is passed to deleteStringValues, and nothing happens
     * if there is none.
     */
    public void setBootParameters(String params[]) {
        if (null == params) {
            if (mObjVal.size() > 0) {
                String value[] = new String[1];
                value[0] = (String)mObjVal.elementAt(0);
                deleteStringValues(value);
            }
        }else {
            setValueInBase(params);
        }
    }
}
