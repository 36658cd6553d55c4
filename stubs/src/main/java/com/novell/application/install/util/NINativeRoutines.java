// Stand-in for the product installer's NINativeRoutines: a removable disk counts as inserted when
// its volume folder is there.
package com.novell.application.install.util;

public class NINativeRoutines {
    public boolean isDiskInserted(String path) {
        try {
            new FileLocation(path).validate(false, false);
            return true;
        } catch (InstallException e) {
            return false;
        }
    }
}
