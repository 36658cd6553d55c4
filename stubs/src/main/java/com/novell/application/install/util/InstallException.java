// Stand-in for the product installer's InstallException: a failed installer step.
package com.novell.application.install.util;

public class InstallException extends Exception {
    public InstallException() {
    }

    public InstallException(String message) {
        super(message);
    }
}
