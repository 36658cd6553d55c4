/*
 * Converts the service-scope option, whose leading byte is 0 when static configuration is allowed
 * and 1 when it is not, followed by comma-separated scope names as text. Decoding yields a
 * localized label and then one vector entry per scope. Encoding turns the label back into that
 * byte and writes the scopes as byte rows whose concatenation restores the comma list.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.eMFrameUtils;

import java.util.StringTokenizer;
import java.util.Vector;

class GPSyntaxServiceScopeFormat
    extends GPSyntaxBase {
    GPSyntaxServiceScopeFormat() {
        super(false);
    }

    int fillDataInVector(byte[] data, int offset, int size,
                         Vector subOptVector) {
        if (null == subOptVector || data.length < offset + size)
            return offset;

        byte addrType = data[offset];//0-Static allocation is allowed
        if(!(addrType == 0 || addrType == 0x01))
        {
            // unknown leading byte: skip the whole option
            return (size+offset);
        }
        String staticAllocationOrNot = (addrType == 0)?
            eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.StaticConfigAllowed", mTaskContext):
            eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.StaticConfigNotAllowed", mTaskContext);
        subOptVector.addElement(staticAllocationOrNot);

        offset++;
        // With only the flag byte there is no scope text, and offset moves by one.
        if(size > 1)
        {
            byte temp[] = getByteArray(data, offset, size-1);
            // The bytes become text in the platform default charset, and StringTokenizer drops
            // empty pieces, so "a,,b" yields just a and b.
            String ddsscopes = new String(temp);
            StringTokenizer st = new StringTokenizer(ddsscopes,",");
            while (st.hasMoreTokens())
                subOptVector.addElement(st.nextToken());

            offset += (size-1);
        }
        return offset;
    }

    int fillDataInOctet(byte[][] octets, int offset, Vector subOptVector, int startIndex) {
        if (null == octets || null == subOptVector)
            return offset;

        String staticAllocationOrNot = (String)subOptVector.elementAt(startIndex++);

        String allowed = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.StaticConfigAllowed", mTaskContext);
        String notAllowed = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.StaticConfigNotAllowed", mTaskContext);
        if (!staticAllocationOrNot.equals(allowed) &&
            !staticAllocationOrNot.equals(notAllowed)) {
            // unrecognized setting: fill the remaining entries with a zero byte
            byte[] emptyParam = new byte[1];
            emptyParam[0] = 0;
            int start = startIndex;
            // Every remaining entry gets the same one-byte zero array, and offset advances once
            // per entry.
            for (; startIndex < subOptVector.size(); startIndex++) {
                octets[startIndex - start] = emptyParam;
                offset++;
            }

            return offset;
        }

        // A recognized label becomes one byte: 0 for allowed and 1 for not allowed.
        octets[offset] = new byte [1];
        octets[offset][0] = (staticAllocationOrNot.equals(allowed)) ? (byte)0 : (byte)1;

        offset++;

        if(startIndex < subOptVector.size())
        {
            // The first scope is written bare and each later one with a leading comma, so entries
            // a and b become rows "a" and ",b".
            String ele = (String)subOptVector.elementAt(startIndex++);
            octets[offset++] = ele.getBytes();

            for(;startIndex<subOptVector.size(); ) {
                StringBuffer comma_ddsscope = new StringBuffer(",");
                comma_ddsscope.append((String)subOptVector.elementAt(startIndex++));
                octets[offset++] = comma_ddsscope.toString().getBytes();
            }
        }

        return offset;
    }
}
