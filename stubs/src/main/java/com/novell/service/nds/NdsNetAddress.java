/*
 * Stands in for the Novell client SDK's directory network address value: an address type
 * (e.g. IP) and its bytes.
 */
package com.novell.service.nds;

public class NdsNetAddress {
    private int type;
    private byte[] address;

    public NdsNetAddress(int type, byte[] address) {
        this.type = type;
        this.address = address.clone();
    }

    public int getType() {
        return type;
    }

    public byte[] getAddress() {
        return address.clone();
    }

    public int getLength() {
        return address.length;
    }
}
