/*
 * Stands in for the desktop management console's snap-in API: a page (one tab) of a property book.
 */
package com.novell.application.console.snapin;

import java.awt.Component;

public interface PageSnapin extends Snapin
{
    /** The tab's text. */
    String getTabName();

    String getTabID();

    String getMenuName();

    Component getPage();

    /** The page became the shown tab. */
    void setActive(boolean active);

    /** The page is about to be left; false keeps it shown. */
    boolean killActive();

    /** Asked of every page on OK before any saves; false keeps the book open. */
    boolean canSave();

    boolean saveData();

    boolean hasHelp();

    void showHelp();
}
