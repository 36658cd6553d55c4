/*
 * Converts a directory-agent option between its raw bytes and a list of display strings: one
 * localized multicast label followed by IPv4 addresses. fillDataInVector decodes the leading flag
 * byte and hands the remaining bytes to GPSyntaxIP. fillDataInOctet turns the label back into a
 * flag byte and again lets GPSyntaxIP write the addresses. The raw flag byte is kept in
 * mMulticastData between the two calls, so the MulticastNotSupported label only gets its exact
 * byte back when both calls run on the same instance.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.eMFrameUtils;

import java.util.Vector;

class GPSyntaxDirectoryAgentFormat
    extends GPSyntaxBase {

    /**
     * Flag bits of the leading byte: 0x80 marks the backward-compatible form, and 0x01 set means
     * no multicast.
     */
    public static byte mBackwardCompatibleMap = (byte) 0x80;
    public static byte mMulticastMap = (byte) 0x01;

    /**
     * Raw leading byte saved when the 0x80 bit is set; a fresh object holds 0, so writing then
     * falls back to a plain 0x80.
     */
    protected byte mMulticastData;

    GPSyntaxDirectoryAgentFormat() {
        super(false);
    }

    int fillDataInVector(byte[] data, int offset, int size,
                         Vector subOptVector) {
        if (null == subOptVector || data.length < offset + size)
            return offset;

        // with the backward compatible bit set, the raw byte is kept for writing it back
        boolean isBackwardCompatibility=( data[offset] & mBackwardCompatibleMap)==0?false:true;
        String multicastOrMulticastData = "";
        if(false == isBackwardCompatibility)
        {
            multicastOrMulticastData = ( data[offset] & mMulticastMap)==0?
                eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.Multicast", mTaskContext):
                eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.NoMulticast", mTaskContext);
        }
        else
        {
            mMulticastData = data[offset];
            multicastOrMulticastData = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.MulticastNotSupported", mTaskContext);
        }
        subOptVector.addElement(multicastOrMulticastData);
        offset++;

        GPSyntaxIP ip = new GPSyntaxIP(true /*isList*/);
        // The addresses take the remaining size-1 bytes, e.g. a 9-byte option gives one flag byte
        // and two 4-byte addresses.
        offset = ip.fillDataInVector(data, offset, size-1, subOptVector);

        return offset;
    }

    int fillDataInOctet(byte[][] octets, int offset, Vector subOptVector, int startIndex) {
        if (null == octets || null == subOptVector)
            return offset;

        String multicastOrDA = (String)subOptVector.elementAt(startIndex++);

        String multicast = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.Multicast", mTaskContext);
        String noMulticast = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.NoMulticast", mTaskContext);
        String multicastNotSupported = eMFrameUtils.getLocalizedString("DNSDHCPResources", "DHCPOptions.MulticastNotSupported", mTaskContext);

        if (multicastOrDA.equals(multicast) &&
            multicastOrDA.equals(noMulticast) &&
            multicastOrDA.equals(multicastNotSupported)) {
            return offset;
        }

        // Label to byte: MulticastNotSupported gives the saved byte if it still has 0x80 and 0x80
        // otherwise, NoMulticast gives 0x01, and any other label, Multicast included, gives 0.
        octets[offset] = new byte [1];
        byte pByte = 0;
        if (multicastOrDA.equals(multicastNotSupported)) {//for backwardcompatable bit is on
            pByte = (byte)
                ((mMulticastData & mBackwardCompatibleMap) != 0 ? mMulticastData : mBackwardCompatibleMap);
        } else if (multicastOrDA.equals(noMulticast)) {
            pByte = (byte)0x01;
        }
        octets[offset++][0] = pByte;

        GPSyntaxIP ip = new GPSyntaxIP(true /*isList*/);
        offset = ip.fillDataInOctet(octets, offset, subOptVector, startIndex);

        return offset;
    }
}
