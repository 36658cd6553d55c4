// Stand-in for the product installer's Util: the host's OS type (setting install.ostype,
// 1 NetWare server, 2 Windows workstation), a pause, the local file separator.
package com.novell.application.install.util;

public class Util {
    public static int getOStype() {
        return Integer.getInteger("install.ostype", 1).intValue();
    }

    public static int getOSType() {
        return getOStype();
    }

    public static void delay(int milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The server's separator: paths here are volume paths such as SYS:\SYSTEM. */
    public static String getFileSeparator() {
        return "\\";
    }
}
