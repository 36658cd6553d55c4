/*
 * Stands in for the desktop management console's titled panel: a panel in a titled border.
 */
package com.novell.application.console.widgets;

import java.awt.FlowLayout;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class NTitledPanel extends JPanel
{
    public NTitledPanel(String title)
    {
        this(title, new FlowLayout());
    }

    public NTitledPanel(String title, LayoutManager layout)
    {
        super(layout);
        setBorder(BorderFactory.createTitledBorder(title));
    }
}
