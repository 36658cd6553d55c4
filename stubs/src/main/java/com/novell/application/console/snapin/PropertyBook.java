/*
 * Stands in for the desktop management console's snap-in API: the console's property book window: one tab a page snap-in.
 */
package com.novell.application.console.snapin;

public interface PropertyBook
{
    /** A page has (or has no more) unsaved changes. */
    void setModified(boolean modified, PageSnapin page);

    boolean isModified();

    /** Shows the page's tab. */
    void showThisPage(PageSnapin page);
}
