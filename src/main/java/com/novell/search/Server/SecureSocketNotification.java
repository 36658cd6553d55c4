package com.novell.search.Server;

/** 
 * This class provides an implementation of the SecureSocketNotification
 * class that answers every notification the same way.
 * 
 */

public class SecureSocketNotification extends com.novell.service.security.net.SecureSocketNotification
{
    /*
     ** invoked on a secure socket notification
     */
    public int notification(int err_id)
    {
        // Every err_id gets the same answer, 1; err_id itself is never read.
        return 1;
    }
}
