/*
 * Stands in for the desktop management console's snap-in API: a class named in the console's configuration that tells which snap-ins plug in where.
 */
package com.novell.application.console.snapin;

public interface Registration
{
    RegistrationItem[] getRegistration();
}
