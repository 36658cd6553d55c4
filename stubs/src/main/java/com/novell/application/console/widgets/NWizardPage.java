/*
 * Stands in for the desktop management console's wizard page: a panel of an NWizard. By default Next
 * goes to the page added after it and Finish is allowed.
 */
package com.novell.application.console.widgets;

import javax.swing.JPanel;

public class NWizardPage extends JPanel implements NWizardInterface
{
    protected NWizard wizard;

    public NWizardPage(NWizard wizard)
    {
        this.wizard = wizard;
    }

    public int onActivate(int direction)
    {
        return -1;
    }

    public int nextPage()
    {
        return wizard.getPageID(this) + 1;
    }

    public boolean finish()
    {
        return true;
    }

    public void help()
    {
    }
}
