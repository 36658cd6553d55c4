/*
 * Decodes and encodes the predefined-format option, whose value is a run of sub-options, each made
 * of a code byte, a length byte and a value. fillDataInVector looks each code up in
 * GlobalPreferences.NovellPredefinedFormat_SubOptions, where column 0 is the code, column 1 the
 * syntax id and column 2 the name. The GPSyntaxObjectFactory codec for that syntax then decodes
 * the value into a nested vector. fillDataInOctet encodes a single sub-option value, finding its
 * code two rows before offset.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.NSUtil;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;

import java.util.Vector;

class GPSyntaxNovellPredefinedFormat
    extends GPSyntaxBase {

    GPSyntaxNovellPredefinedFormat() {
        super(false);
    }

    /**
     * Linear search of the table by code; returns 0 when the code is absent.
     */
    private int syntaxFromCode(int code) {
        int result = 0;
        for (int i = 0; i < GlobalPreferences.NovellPredefinedFormat_SubOptions.length; i++)
        {
            if (code == Integer.parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][0]))
            {
                result = Integer.parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[i][1]);
                break;
            }
        }
        return result;
    }

    /**
     * Sub-option 12 is the one whose numbers are read and written in hex, because the factory
     * passes this flag as the hex setting of GPSyntaxNumber.
     */
    protected boolean isSpecial(int code) {
        if (code == 12)
            return true; //special
        return false;//not special
    }
    int fillDataInVector(byte[] data, int offset, int size,
                         Vector subOptVector) throws DNSDHCPException {
        if (null == subOptVector || data.length < offset + size)
            return offset;

        GPSyntaxObjectFactory obf = new GPSyntaxObjectFactory();
        Object type = null;

        // The parent option code is taken from two bytes before offset, so the caller must pass
        // offset just past the option's code and length bytes.
        String parentNo = String.valueOf(NSUtil.byteToDecimal(data[offset - 2]));
        while (size > 0)
        {
            // Each sub-option becomes its own vector: "parent-code", the name, then the decoded
            // values; that whole vector is added as one element of subOptVector.
            Vector newSubOptVector = new Vector();
            //get type
            type = String.valueOf(NSUtil.byteToDecimal(data[offset++]));
            size--;

            // The row index is the code minus the first row's code, so table rows must run in code
            // order without gaps; e.g. if row 0 holds code 1, code 3 selects row 2.
            int ith = Integer.parseInt((String)type) -
                Integer.parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[0][0]);
            //order number
            newSubOptVector.addElement(parentNo + "-" + GlobalPreferences.NovellPredefinedFormat_SubOptions[ith][0]);
            //option name
            newSubOptVector.addElement(GlobalPreferences.NovellPredefinedFormat_SubOptions[ith][2]);

            //get length & buf
            int elLen = NSUtil.byteToDecimal(data[offset++]);
            size--;

            String tmpELLen = String.valueOf(elLen);

            int syntax = syntaxFromCode(Integer.parseInt((String)type));
            if (0 != syntax)
            {
                GPSyntaxBase syntaxObject = obf.getSyntaxObject(syntax, isSpecial(Integer.parseInt((String)type)));
                offset = syntaxObject.fillDataInVector(data, offset, elLen, newSubOptVector);
                // The header bytes and the value length both come off size, which ends the loop
                // once the option is used up.
                size -= elLen;
            }
            subOptVector.addElement(newSubOptVector);
        }
        return offset;
    }

    int fillDataInOctet(byte[][] octets, int offset, Vector subOptVector, int startIndex) throws DNSDHCPException {
        if (null == octets || null == subOptVector)
            return offset;

        // Same row lookup as in decoding, but here the code is the first byte of the row two
        // places before offset, which the caller must already have filled.
        int temp = NSUtil.byteToDecimal(octets[offset - 2][0]);
        int ith = temp - Integer.parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[0][0]);
        int syntax = Integer.parseInt(GlobalPreferences.NovellPredefinedFormat_SubOptions[ith][1]);

        GPSyntaxObjectFactory obf = new GPSyntaxObjectFactory();
        GPSyntaxBase syntaxObject = obf.getSyntaxObject(syntax, isSpecial(temp));
        offset = syntaxObject.fillDataInOctet(octets, offset, subOptVector, startIndex);

        return offset;
    }
}
