/*
 * Stands in for the desktop management console's snap-in API: a snap-in of the console's template kind (a mark only).
 */
package com.novell.application.console.snapin;

public interface Template
{
}
