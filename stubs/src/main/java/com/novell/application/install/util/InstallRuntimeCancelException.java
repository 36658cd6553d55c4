// Stand-in for the product installer's InstallRuntimeCancelException: the user quit the install.
package com.novell.application.install.util;

public class InstallRuntimeCancelException extends InstallRuntimeException {
    public InstallRuntimeCancelException() {
    }

    public InstallRuntimeCancelException(String message) {
        super(message);
    }
}
