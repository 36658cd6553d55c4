// Stand-in for the product installer's NINativeWin: the Windows workstation's system drive, a
// volume folder (setting install.windowsDrive, C: unless set).
package com.novell.application.install.windows;

public class NINativeWin {
    public String getWindowsDrive() {
        return System.getProperty("install.windowsDrive", "C:");
    }
}
