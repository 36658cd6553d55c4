/*
 * Stands in for the desktop management console's activity box: a small window with a message that is
 * shown while a long operation runs, until disposed.
 */
package com.novell.utility.nmsgbox;

import java.awt.Component;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class NActivityBox extends JWindow
{
    public NActivityBox(Component parent, String message)
    {
        super(parent == null ? null : parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent));
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createRaisedBevelBorder(),
                BorderFactory.createEmptyBorder(15, 20, 15, 20)));
        getContentPane().add(label);
        pack();
        setLocationRelativeTo(parent);
    }

    /** Shows the box and paints it now, before the caller's work starts. */
    public void showImmediately()
    {
        setVisible(true);
        getRootPane().paintImmediately(getRootPane().getBounds());
    }
}
