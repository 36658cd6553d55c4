/*
 * Stands in for the NetWare Java class library's secure-socket notification callback, which a
 * web server's SSL layer calls with an error id; subclasses answer how to go on.
 */
package com.novell.service.security.net;

public abstract class SecureSocketNotification
{
    public abstract int notification(int err_id);
}
