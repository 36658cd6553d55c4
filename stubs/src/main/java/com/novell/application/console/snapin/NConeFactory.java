/*
 * Stands in for the desktop management console's component factory: it gives a Swing component the
 * accessible name and description that the console's screen readers use, and returns it.
 */
package com.novell.application.console.snapin;

import java.awt.Component;

import javax.accessibility.AccessibleContext;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;

public class NConeFactory
{
    private static <T extends JComponent> T novell(T c, String name, String description)
    {
        AccessibleContext ac = c.getAccessibleContext();
        if (name != null && name.length() > 0)
            ac.setAccessibleName(name);
        if (description != null && description.length() > 0)
            ac.setAccessibleDescription(description);
        return c;
    }

    public static JButton novellJButton(JButton c, String name, String description) { return novell(c, name, description); }
    public static JCheckBox novellJCheckBox(JCheckBox c, String name, String description) { return novell(c, name, description); }
    public static JComboBox novellJComboBox(JComboBox c, String name, String description) { return novell(c, name, description); }
    public static JLabel novellJLabel(JLabel c, String name, String description) { return novell(c, name, description); }
    public static JList novellJList(JList c, String name, String description) { return novell(c, name, description); }
    public static JMenu novellJMenu(JMenu c, String name, String description) { return novell(c, name, description); }
    public static JMenuItem novellJMenuItem(JMenuItem c, String name, String description) { return novell(c, name, description); }
    public static JPanel novellJPanel(JPanel c, String name, String description) { return novell(c, name, description); }
    public static java.awt.Container novellJPanel(java.awt.Container c, String name, String description)
    {
        return c instanceof JComponent ? novell((JComponent)c, name, description) : c;
    }
    public static JRadioButton novellJRadioButton(JRadioButton c, String name, String description) { return novell(c, name, description); }
    public static JScrollPane novellJScrollPane(JScrollPane c, String name, String description) { return novell(c, name, description); }
    public static JSplitPane novellJSplitPane(JSplitPane c, String name, String description) { return novell(c, name, description); }
    public static JTable novellJTable(JTable c, String name, String description) { return novell(c, name, description); }
    public static JTextField novellJTextField(JTextField c, String name, String description) { return novell(c, name, description); }
    public static JTree novellJTree(JTree c, String name, String description) { return novell(c, name, description); }

    /** The label names the component: its mnemonic moves the focus there. */
    /** The label names c: its hot character ('&') becomes the mnemonic that moves the focus to c. */
    public static void makeRelation(JLabel label, Component c)
    {
        com.novell.utility.localization.Loc.setText(label, c, label.getText());
    }
}
