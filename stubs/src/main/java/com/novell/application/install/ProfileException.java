// Stand-in for the product installer's ProfileException: a profile that can't be read.
package com.novell.application.install;

public class ProfileException extends Exception {
    public ProfileException(String message) {
        super(message);
    }
}
