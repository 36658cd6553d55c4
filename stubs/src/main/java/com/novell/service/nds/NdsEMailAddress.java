/*
 * Stands in for the Novell client SDK's directory e-mail address value: a type and an address.
 */
package com.novell.service.nds;

public class NdsEMailAddress {
    private long type;
    private String address;

    public NdsEMailAddress(long type, String address) {
        this.type = type;
        this.address = address;
    }

    public long getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }
}
