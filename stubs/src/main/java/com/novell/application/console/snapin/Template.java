/*
 * Stands in for the desktop management console's snap-in API: a snap-in of the console's template kind.
 * One is started for each of its registration items, and the console hands it the item's instance data
 * before it starts it.
 */
package com.novell.application.console.snapin;

public interface Template
{
    void setInstanceData(Object obj);
}
