package com.novell.sql;

/**
 * Thrown when a literal's text cannot be converted to the value type asked for.
 */
class NotConvertableException extends Exception {
    /**
     * Carries no message or cause, so the exception type alone signals the failure.
     */
    NotConvertableException() {
        super();
    }
}
