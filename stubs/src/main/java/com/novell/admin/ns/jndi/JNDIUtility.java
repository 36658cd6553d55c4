/* Stands in for the ConsoleOne admin SDK's JNDI namespace helper (com.novell.admin.ns.jndi). */
package com.novell.admin.ns.jndi;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;

/** What a namespace over JNDI offers beside AdminNamespace. */
public interface JNDIUtility
{
    /** Deletes the object from the directory. */
    public void delete(ObjectEntry entry) throws SPIException;
}
