/*
 * Keeps a list of IP addresses inside one octet-string attribute value and exposes it as a String
 * array. Each public accessor decodes the whole list with getValueFromBase, edits a copy, and
 * writes the full list back with setValueInBase, which rebuilds the encoding and stores it as the
 * first value. The encoding is a count byte followed, for each address, by a length byte and that
 * many address bytes.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;
import com.novell.imanage.dnsdhcp.base.IPAddressTranslator;

import java.util.Vector;

class FWDList extends DNSDHCPOctetAttribute {

    /**
     * Turns each address string into bytes when the list is written back.
     */
    IPAddressTranslator mIPAddressTranslator = new IPAddressTranslator();

    public FWDList (DNSDHCPObjectBase parent, String schemaName, NDSSyntax synTax) {
        super(parent, schemaName, synTax);
    }

    public FWDList (DNSDHCPObjectBase parent, String schemaName, NDSSyntax synTax, String comment) {
        super(parent, schemaName, synTax, comment);

    }

    /**
     * Decodes stored values into dotted strings, one per address, and returns null when nothing is
     * stored or every value has a zero count. The array is rebuilt for each stored element, so the
     * result comes from the last element with a non-zero count.
     */
    private String[] getValueFromBase() throws DNSDHCPException {
        byte[] oneOctet;
        String[] value = null;
        int ipAddressCount;
        int NumberOfSegments = 0;
        int indexPointer = 0;

        if (0 != mObjVal.size()) {
            for (int i = 0; i<mObjVal.size(); i++) {
                oneOctet = makeOctetFromString((String) mObjVal.elementAt(i));
                indexPointer = 0;
                ipAddressCount = oneOctet[indexPointer++];
                if (0 == ipAddressCount) {
                    continue;
                }
                value = new String[ipAddressCount];

                for (int j = 0; j<ipAddressCount; j++) {
                    NumberOfSegments = oneOctet[indexPointer++];
                    StringBuffer strBuf = new StringBuffer("");

                    for (int  k=0; k<NumberOfSegments; k++) {
                        // unsigned value of the byte
                        int number = (int) oneOctet[indexPointer++];
                        // Shifting left and then unsigned right by 24 keeps only the low 8 bits,
                        // so a byte of -64 reads as 192 rather than as a negative segment.
                        number = number << 24;
                        number = number >>> 24;
                        strBuf.append(String.valueOf(number));

                        if (k < NumberOfSegments-1) {
                            strBuf.append(".");
                        }
                    }
                    value[j] = strBuf.toString();
                }
            }
        }
        return value;
    }

    /**
     * Encodes the array as byte chunks: slot 0 holds the count, then each address takes two slots,
     * its length and its bytes, so two addresses need 2*2+1 = 5 slots. A null array stores only a
     * zero count, which getValueFromBase later reads as no list.
     */
    private void setValueInBase(String[] value) {
        //setValue in the octet format
        int totalBytes = 0;
        int ipAddressCount = 0;
        int bytePointer = 0;
        String[] allIPAddress = null;

        if (null != value) {
            ipAddressCount = value.length;
            allIPAddress = new String[ipAddressCount];
            totalBytes = (2 * ipAddressCount) + 1;
        } else {
            totalBytes = 1;
        }

        byte[][] byteValue = new byte[totalBytes][];
        byteValue[bytePointer] = new byte [1];
        byteValue[bytePointer++][0] = (byte) ipAddressCount;

        for (int i = 0; i<ipAddressCount; i++) {
            allIPAddress[i] = mIPAddressTranslator.convertFromIPFormatHex(value[i]);

            byteValue[bytePointer ] = new byte[1];
            byteValue[bytePointer + 1] = mIPAddressTranslator.convertToByteArray(allIPAddress[i]);
            byteValue[bytePointer][0] = (byte) byteValue[bytePointer + 1].length;
            bytePointer += 2;
        }

        String newString = makeStringFromOctet(byteValue);

        // Only the first value is replaced; any other elements of mObjVal are left as they are.
        if (0 == mObjVal.size()) {
            mObjVal.addElement(newString);
        } else {
            mObjVal.setElementAt(newString, 0);
        }
        mState = 2;
    }

    public String[] getAllIPAddresses() throws DNSDHCPException {
        return getValueFromBase();
    }

    public void setAllIPAddresses(String[] allIPAddresses) {
        // The argument must not be null, because its length is read before encoding.
        for (int i=0; i<allIPAddresses.length; i++) {
        }
        setValueInBase(allIPAddresses);
    }

    public String getIPAddress(int index) throws DNSDHCPException {
        String[] allIPAddresses = getValueFromBase();

        // allIPAddresses can be null when nothing is stored, which is reported as
        // DNSDHCPException 12.
        if (null != allIPAddresses && index >= 0 && index < allIPAddresses.length) {
            return allIPAddresses[index];
        } else {
            throw new DNSDHCPException(12);
        }

    }

    public void setIPAddress(String ipAddress, int index) throws DNSDHCPException {
        String[] allIPAddresses = getValueFromBase();

        // Replaces one entry and writes the whole list back, under the same bounds and null rules
        // as getIPAddress.
        if (null != allIPAddresses && index >= 0 && index < allIPAddresses.length) {
            allIPAddresses[index] = ipAddress;
            setValueInBase(allIPAddresses);
        } else {
            throw new DNSDHCPException(12);
        }
    }

    public int getCount() throws DNSDHCPException {
        String[] allIPAddresses = getValueFromBase();
        // A missing list counts as zero addresses.
        return null == allIPAddresses ? 0 : allIPAddresses.length;
    }

    public void addIPAddress(String ipAddress) throws DNSDHCPException {
        String[] allIPAddresses = getValueFromBase();
        String[] newIPAddresses = null;
        int index = 0;

        if (null != allIPAddresses) {
            newIPAddresses = new String[allIPAddresses.length + 1];
        } else {
            newIPAddresses = new String[1];
        }

        if (null != allIPAddresses) {
            for (index = 0; index < allIPAddresses.length; index++) {
                newIPAddresses[index] = allIPAddresses[index];
            }
        }
        // After the copy loop, index equals the old length, so the new address lands in the last
        // slot; with no stored list it goes to slot 0.
        newIPAddresses[index] = ipAddress;
        setValueInBase(newIPAddresses);
    }

    public void addIPAddresses(String[] ipAddresses) throws DNSDHCPException {
        String[] allIPAddresses = null;
        String[] newIPAddresses = null;
        int index = 0;

        // A null argument leaves the stored list untouched.
        if (null != ipAddresses) {
            allIPAddresses = getValueFromBase();

            if (null != allIPAddresses) {
                newIPAddresses = new String[allIPAddresses.length + ipAddresses.length];
            } else {
                newIPAddresses = new String[ipAddresses.length];
            }

            if (null != allIPAddresses) {
                //add the already present ones
                for (index = 0; index < allIPAddresses.length; index++) {
                    newIPAddresses[index] = allIPAddresses[index];
                }
            }

            //add the new ones now
            for (int i = 0; i < ipAddresses.length; i++) {
                // New addresses follow the existing ones in their given order.
                newIPAddresses[index + i] = ipAddresses[i];
            }
            setValueInBase(newIPAddresses);
        }
    }

    public void deleteIPAddresses(String[] ipAddresses) throws DNSDHCPException  {
        String[] allIPAddresses = null;
        String[] allRemainingIPAddresses = null;
        if (null != ipAddresses) {
            for (int i = 0; i<ipAddresses.length; i++) {
            }

            allIPAddresses = getValueFromBase();

            // With no stored list, nothing is written.
            if (null != allIPAddresses) {
                Vector remainingIPAddresses = new Vector();

                for (int i = 0; i < allIPAddresses.length; i++) {
                    remainingIPAddresses.addElement(allIPAddresses[i]);
                }

                for (int i = 0; i < ipAddresses.length; i++) {
                    // Vector.remove drops only the first equal entry, so each argument removes at
                    // most one copy of a repeated address, and absent addresses are ignored.
                    if (remainingIPAddresses.contains(ipAddresses[i])) {
                        remainingIPAddresses.remove(ipAddresses[i]);
                    }
                }
                if (remainingIPAddresses.size() > 0) {
                    allRemainingIPAddresses = new String[remainingIPAddresses.size()];
                    for (int i = 0; i < remainingIPAddresses.size(); i++) {
                        allRemainingIPAddresses[i] = (String)remainingIPAddresses.elementAt(i);
                    }
                }
                // If every address was removed, the array stays null and a zero count is stored.
                setValueInBase(allRemainingIPAddresses);
            }
        }
    }

    public void deleteIPAddress(int index) throws DNSDHCPException  {

        String[] allIPAddresses = getValueFromBase();
        // Needs a stored list and an index from 0 to length-1: with no list, reading its length
        // fails, and with an out-of-range index no slot is skipped, so the copy overruns the
        // shorter array.
        String[] allRemainingIPAddresses = new String[allIPAddresses.length-1];
        int j=0;
        for(int i=0; i<allIPAddresses.length; i++) {
            if ( i != index ) {
                allRemainingIPAddresses[j++] = allIPAddresses[i];
            }
        }
        setValueInBase(allRemainingIPAddresses);
    }
}
