package com.novell.imanage.dnsdhcp.audit;

import java.util.StringTokenizer;

/**
 * Class to convert a byte array to a String or vice versa
 */
public class ByteArray implements DataObject {
    //default delimiter that separates the HEX digits
    private static final String DEFAULT_DELIMITER = ":";
    private static final String emptyString = "";
    private static final String zeroString = "0";

    // byte array before conversion
    protected byte[] dataArray;
    /**
     * String representation of the byte array. dataStr = null when
     * byte[] -> String conversion has not happened
     */
    private String dataStr;

    // String to be inserted between the bytes
    private String delimiter;

    /**
     * Set the byte array to the specified value
     *
     * @param val the byte array to be converted to String
     */
    public ByteArray(byte [] val) {
        initialize(val);
    }

    /**
     * Default Constructor. To be used only for extending the class
     */
    protected ByteArray() {
        initialize();
    }

    /**
     * Set the byte array to the specified value
     * with specified delimiter
     *
     * @param val the byte array to be converted to String
     * @param sDelimiter the delimiter between the HEX digits
     */
    public ByteArray(byte[] val, String sDelimiter) {
        initialize(val, sDelimiter);
    }

    /**
     * Set the String to the specified value with
     * the default delimiter
     *
     * @param val the String to be converted
     */
    public ByteArray(String val) throws NumberFormatException {
        initialize(val);
    }

    /**
     * Set the String to the specified value with
     * the specified delimiter
     *
     * @param val the String to be converted
     * @param sDelimiter the delimiter between the HEX digits
     */
    public ByteArray(String val, String sDelimiter) throws NumberFormatException {
        initialize(val, sDelimiter);
    }

    /**
     * Reset all fields, using the default delimiter
     */
    public void initialize() {
        dataArray = null;
        delimiter = DEFAULT_DELIMITER;
        dataStr = null;
    }

    /**
     * Intialize all fields with default delimiter.
     *
     * @param val the byte array to be converted to String
     */
    public void initialize(byte[] val) {
        dataArray = val;
        delimiter = DEFAULT_DELIMITER;
        dataStr = null;
    }

    /**
     * Intialize all fields
     *
     * @param val the byte array to be converted to String
     * @param sDelimiter the delimiter between the HEX digits
     */
    public void initialize(byte[] val, String sDelimiter) {
        dataArray = val;
        delimiter = sDelimiter;
        dataStr = null;
    }

    /**
     * Intialize all fields with default delimiter.
     *
     * @param val the String to be converted to byte array
     */
    public void initialize(String val) throws NumberFormatException {
        initialize(val, DEFAULT_DELIMITER);
    }

    /**
     * Intialize all fields with the specified delimiter.
     *
     * @param val the String to be converted to byte array
     * @param sDelimiter the delimiter between the HEX digits
     */
    public void initialize(String val, String sDelimiter) throws NumberFormatException {
        delimiter = sDelimiter;
        // The trimmed input is kept as the cached string form, so toString returns it as given
        // rather than re-formatting the bytes.
        dataStr = val.trim();
        dataArray = parseHexString(dataStr, delimiter);
    }

    /**
     * Convert valid hex characters in 'dataStr' to 'byte[]' element.
     */
    private byte[] parseHexString(String dataStr, String delimiter)
                                throws NumberFormatException {
        // With no delimiter, input is read as packed pairs of hex digits; an odd length gets a
        // leading "0", so "ABC" becomes 0x0A, 0xBC. Lower-case digits are upper-cased first.
        StringBuffer tempSb = null;
        //prepare data to be converted.
        if ((delimiter == null) || (delimiter.length() == 0)) {
            if (dataStr.length()%2 ==0) {
                tempSb = new StringBuffer(dataStr.toUpperCase());
            }
            else {
                tempSb = new StringBuffer(zeroString).append(dataStr.toUpperCase());
            }
            char[] chArray = new char[tempSb.length()];
            tempSb.getChars(0, chArray.length, chArray, 0);

            byte[] hexBytes = new byte[chArray.length/2];
            for (int i=0,j=0; i < hexBytes.length; i++, j=j+2) {
                hexBytes[i] = getByteFromHexChars(chArray[j], chArray[j+1]);
            }
            return hexBytes;
        }
        else {
            // With a delimiter, each token is parsed on its own, so "a:5:FF" gives 0x0A, 0x05,
            // 0xFF; empty tokens between adjacent delimiters are skipped by StringTokenizer.
            StringTokenizer stk = new StringTokenizer(dataStr, delimiter);
            byte[] hexBytes = new byte[stk.countTokens()];
            for (int i=0;i<hexBytes.length;i++) {
                String temp = stk.nextToken();
                temp = temp.trim();
                // Values above 0xFF are not rejected: the cast keeps only the low 8 bits, so "1FF"
                // yields 0xFF.
                hexBytes[i] = (byte) Integer.parseInt(temp, 16);
            }
            return hexBytes;
        }
    }

    /**
     * get the byte from 2 character hex String.
     */
    private byte getByteFromHexChars(char c1, char c2) throws NumberFormatException {
        // Each digit must be 0-9 or A-F; any other character throws NumberFormatException.
        int c1I = getIntValueForHexDigit(c1);
        int c2I = getIntValueForHexDigit(c2);

        // c1 is the MSB of the final byte and c2 is LSB
        byte result = (byte)((c1I << 4) & (byte)0xf0);
        result |= (c2I & (byte)0x0f);
        return result;
    }

    private byte getIntValueForHexDigit(char ch) throws NumberFormatException {
        switch (ch) {
        case '0' : return (byte)0; 
        case '1' : return (byte)1;
        case '2' : return (byte)2;
        case '3' : return (byte)3;
        case '4' : return (byte)4; 
        case '5' : return (byte)5;
        case '6' : return (byte)6;
        case '7' : return (byte)7;
        case '8' : return (byte)8; 
        case '9' : return (byte)9;
        case 'A' : return (byte)10;
        case 'B' : return (byte)11;
        case 'C' : return (byte)12; 
        case 'D' : return (byte)13;
        case 'E' : return (byte)14;
        case 'F' : return (byte)15;
        default : throw new NumberFormatException("getIntValueForHexDigit() :"
                                                  +ch);
        }
    }

    /**
     * Overridden to display this object as delimited HEX digits
     *
     * @return a String representation of this object
     */
    public String toString() {
        // If the String representation has been created earlier,
        // return it
        if (dataStr != null)
            return dataStr;

        StringBuffer hexStr = new StringBuffer();

        // A null array formats as an empty string and is not cached, so a later array still gets
        // formatted.
        if (dataArray == null)  {
            return hexStr.toString();
        }

        // arrayLen is the last index; the delimiter goes only between bytes, so {0x01, 0xAB} gives
        // "01:AB".
        for (int i=0, arrayLen = dataArray.length -1; i < dataArray.length; i++) {
            hexStr.append(byteToPadHexString(dataArray[i]));

            // Append the delimiter if i < dataArray.length - 1
            if (i < arrayLen)
                hexStr.append(delimiter);
        }
        this.dataStr = hexStr.toString();
        return dataStr;
    }

    /**
     * Return the created byte array
     *
     * @return byte array equivalent of the given String
     */
    public byte[] getByteArray() {
        return dataArray;
    }

    /**
     * Set the delimiter between the HEX digits
     *
     * @param sDelimiter the delimiter between the HEX digits
     */
    public void setDelimiter(String sDelimiter) {
        this.delimiter = sDelimiter;
        // A null delimiter is stored as an empty string, so formatting packs the digits with
        // nothing between them.
        if (null == this.delimiter) {
            this.delimiter = emptyString;
        }
    }

    /**
     * Convert each byte in 'byte[]' to valid pad hex String.
     */
    public static String byteToPadHexString(byte bt) {
        String str = null;
        // Masking with 0xff keeps negative bytes positive, so (byte)0xF0 prints "F0", and
        // one-digit values are padded, 0x05 giving "05".
        int x = bt & 0xff;
        str = Integer.toHexString(x).toUpperCase();
        if (str.length() < 2) {
            str = zeroString + str;
        }
        return str;
    }

}
