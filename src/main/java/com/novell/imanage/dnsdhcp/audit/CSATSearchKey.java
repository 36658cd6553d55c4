/*
 * Encodes one search condition for a CSAT read request as bytes: flag, operator and field id bytes
 * written by flatten, then a little-endian short length, then the value. Each constructor writes
 * the whole key into its own in-memory stream, and toByteArray returns what was written.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

public class CSATSearchKey implements TxnCodes {

    CSATDataOutputStream dos;

    /**
     * The date is written as seconds in four bytes, hence length 4.
     */
    public CSATSearchKey(byte flagFields, byte byteOp, byte byteFid, Date dateValue) {

        dos = new CSATDataOutputStream();
        flatten(flagFields, byteOp, byteFid);
        try {

            dos.writeCSATShort((short) 4);
            dos.writeCSATDate(dateValue);

        } catch (Exception e) {
        }

    }

    public CSATSearchKey(byte byteOp, byte byteFid, Date dateValue) {

        this((byte) 2, byteOp, byteFid, dateValue);

    }

    public CSATSearchKey(byte flagFields, byte byteOp, byte byteFid, int intValue) {

        dos = new CSATDataOutputStream();
        flatten(flagFields, byteOp, byteFid);
        try {

            dos.writeCSATShort((short) 4);
            dos.writeCSATInt(intValue);

        } catch (Exception e) {
        }

    }

    /**
     * For example shortValue 5 yields flag, op, fid, 02 00, 05 00: seven bytes in all.
     */
    public CSATSearchKey(byte flagFields, byte byteOp, byte byteFid, short shortValue) {

        dos = new CSATDataOutputStream();
        flatten(flagFields, byteOp, byteFid);
        try {

            dos.writeCSATShort((short) 2);
            dos.writeCSATShort(shortValue);

        } catch (Exception e) {
        }

    }

    /**
     * getBytes uses the platform default charset, so the value bytes for non-ASCII text can differ
     * between platforms.
     */
    public CSATSearchKey(byte flagFields, byte byteOp, byte byteFid, String value) {

        this(flagFields, byteOp, byteFid, value.getBytes());

    }

    public CSATSearchKey(byte flagFields, byte byteOp, byte byteFid, byte[] arrayValue) {

        dos = new CSATDataOutputStream();
        flatten(flagFields, byteOp, byteFid);
        try {

            // Only the low 16 bits of the length are written, so arrays over 65535 bytes don't fit
            // the length field.
            dos.writeCSATShort((short)(arrayValue.length));
            dos.writeCSATByteArray(arrayValue);

        } catch (Exception e) {
        }

    }

    public CSATSearchKey(byte flagFields, byte byteOp, byte byteFid, byte byteValue) {

        dos = new CSATDataOutputStream();
        flatten(flagFields, byteOp, byteFid);
        try {

            dos.writeCSATShort((short) 1);
            dos.writeCSATByte(byteValue);

        } catch (Exception e) {
        }

    }

    public byte[] toByteArray() {
        return dos.toByteArray();
    }

    /**
     * Must run before the length and value writes, since the stream only appends; write failures
     * are ignored.
     */
    private void flatten(byte flagFields, byte byteOp, byte byteFid) {

        try {

            dos.writeCSATByte(flagFields);
            dos.writeCSATByte(byteOp);
            dos.writeCSATByte(byteFid);

        } catch (Exception e) {
        }

    }

}
