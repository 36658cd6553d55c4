/*
 * Stands in for the desktop management console's wizard page callbacks. Pages are numbered from 1 in
 * the order they were added to the NWizard.
 */
package com.novell.application.console.widgets;

public interface NWizardInterface
{
    /**
     * The page is about to be shown, reached going forward (NWizard.FORWARD: the first page, Next)
     * or back (NWizard.BACK). Returns -1 to stay on this page, or the number of a page to show instead.
     */
    int onActivate(int direction);

    /** Next was pressed: the number of the page to go to, 0 for the page after this one, or -1 to stay. */
    int nextPage();

    /** Finish was pressed on this page: true closes the wizard as finished. */
    boolean finish();

    void help();
}
