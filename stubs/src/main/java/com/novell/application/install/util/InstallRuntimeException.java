// Stand-in for the product installer's InstallRuntimeException: a failed step that ends the run.
package com.novell.application.install.util;

public class InstallRuntimeException extends RuntimeException {
    public InstallRuntimeException() {
    }

    public InstallRuntimeException(String message) {
        super(message);
    }
}
