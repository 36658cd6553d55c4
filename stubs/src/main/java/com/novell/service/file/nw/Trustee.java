/*
 * Stands in for the Novell client SDK's trustee of a file or directory: a name (an entry or
 * [Public]) and its file rights bits.
 */
package com.novell.service.file.nw;

public class Trustee {
    private String name;
    private int rights;

    public Trustee(String name, int rights) {
        this.name = name;
        this.rights = rights;
    }

    public String getName() {
        return name;
    }

    public int getRights() {
        return rights;
    }
}
