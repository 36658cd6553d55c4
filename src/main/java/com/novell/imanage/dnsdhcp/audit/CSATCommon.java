/*
 * Decodes the common header of one audit entry from a CSATDataInputStream, reading fields in a
 * fixed order, and exposes the decoded values through getters. CSATAuditEntry builds one per entry
 * and then reads its own trailing fields, so the bytes consumed here decide where the next read
 * starts. The network number is also kept split into four bytes for getNetworkByte.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.util.Date;

public class CSATCommon implements TxnCodes {

    int     auditEntryType;
    int     reserved;
    int     activityNumber;
    Date    auditEventTime;
    CSATCString      productId;
    CSATCString      userName;
    int     recordNo;
    CSATCString      resourceName1;
    CSATCString      resourceName2;
    CSATCString      resourceName3;
    int     resourceId1;
    int     resourceId2;
    int     resourceId3;
    int     network;
    byte[]  node = new byte[CSAT_NODE_ADDR_LEN];
    byte[]  networkArray = new byte[4];

    /**
     * Any read failure is swallowed, so reading stops at that field. That field and every later
     * one keep their defaults: 0, null, or a zero-filled array.
     */
    public CSATCommon(CSATDataInputStream dis) {

        try {

            auditEntryType = dis.readCSATInt();
            reserved       = dis.readCSATInt();
            activityNumber = dis.readCSATInt();

            auditEventTime = dis.readCSATDate();
            productId      = dis.readCSATCString(MAX_PRODUCT_ID_LEN);
            userName       = dis.readCSATCString(CSAT_USER_NAME_LEN);

            recordNo       = dis.readCSATInt();

            resourceName1  = dis.readCSATCString(CSAT_MAX_RESOURCE_NAME_LEN);
            resourceName2  = dis.readCSATCString(CSAT_MAX_RESOURCE_NAME_LEN);
            resourceName3  = dis.readCSATCString(CSAT_MAX_RESOURCE_NAME_LEN);

            // These four use DataInputStream.readInt, which is big-endian, unlike the
            // little-endian readCSATInt used above.
            resourceId1    = dis.readInt();
            resourceId2    = dis.readInt();
            resourceId3    = dis.readInt();
            network        = dis.readInt();

            // read may fill fewer than CSAT_NODE_ADDR_LEN bytes; any bytes it leaves unfilled stay
            // zero.
            dis.read(node);
            // split the network number into its bytes, most significant first
            for (int i=4; i>0; i--) {
                // For example network 0x0A000001 gives networkArray {0x0A, 0x00, 0x00, 0x01}.
                networkArray[4-i] = (byte) (network >>> (8 * (i-1)));
            }

        } catch (Exception e) {
        }

    }

    public Date getAuditEventTime() {
        return auditEventTime;
    }

    public CSATCString getProductId() {
        return productId;
    }

     public CSATCString getUserName() {
        return userName;
    }

    public CSATCString getResourceName1() {
        return resourceName1;
    }

    public CSATCString getResourceName2() {
        return resourceName2;
    }

    public CSATCString getResourceName3() {
        return resourceName3;
    }

    public int getResourceId1() {
        return resourceId1;
    }

    public int getResourceId2() {
        return resourceId2;
    }

    public int getResourceId3() {
        return resourceId3;
    }

    /**
     * Valid indexes are 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
     */
    public byte getNetworkByte(int i) {
        return networkArray[i];
    }

    /**
     * Uses the same byte split as networkArray. Masking with 0xff keeps bytes of 0x80 and above
     * positive, so 0xC0A80101 prints as 192.168.1.1.
     */
    public String getResourceId1AsIPString() {
        byte[] networkIP = new byte[4];
        for (int i=4; i>0; i--) {
            networkIP[4-i] = (byte) (resourceId1 >>> (8 * (i-1)));
        }

        String ipStr = "" + (networkIP[0] & 0xff) + "." + (networkIP[1] & 0xff) + "."
                          + (networkIP[2] & 0xff) + "." + (networkIP[3] & 0xff) ;
        return ipStr;
    }

}
