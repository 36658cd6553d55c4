/*
 * Stands in for the Novell client SDK's effective rights of a file or directory (NetWare file
 * rights bits).
 */
package com.novell.service.file.nw;

public class EffectiveRights {
    private int rights;

    public EffectiveRights(int rights) {
        this.rights = rights;
    }

    public int getRights() {
        return rights;
    }
}
