/*
 * Stands in for the desktop management console's dialog widget: a Swing dialog over the window of its
 * parent component, placed over it when shown.
 */
package com.novell.application.console.widgets;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public class NDialog extends JDialog
{
    protected Component parent;

    public NDialog(Component parent, String title, boolean modal)
    {
        super(parent == null || parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent),
                title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.parent = parent;
    }

    public void setVisible(boolean visible)
    {
        if (visible)
        {
            if (getWidth() == 0)
                pack();
            setLocationRelativeTo(getOwner());
        }
        super.setVisible(visible);
    }
}
