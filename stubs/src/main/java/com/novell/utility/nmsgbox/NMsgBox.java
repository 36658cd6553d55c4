/*
 * Stands in for the desktop management console's message box: a modal dialog with a title, a message and
 * the buttons of its type (QUESTION: Yes and No; INFORMATION, WARNING, ERROR: OK). getPressedButton
 * tells the button that closed it (closing the window counts as No, or OK).
 */
package com.novell.utility.nmsgbox;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class NMsgBox extends JDialog implements ActionListener
{
    /** Types. */
    public static final int QUESTION = 0;
    public static final int INFORMATION = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;

    /** Buttons. */
    public static final int OK = 1;
    public static final int YES = 8;
    public static final int NO = 16;

    private int pressed;

    public NMsgBox(Component parent, String title, String message, int type)
    {
        this(parent, title, message, type, null);
    }

    public NMsgBox(Component parent, String title, String message, int type, Icon icon)
    {
        super(owner(parent), title, ModalityType.APPLICATION_MODAL);
        pressed = type == QUESTION ? NO : OK;
        getContentPane().setLayout(new BorderLayout(10, 10));
        JTextArea text = new JTextArea(message, 0, 40);
        text.setEditable(false);
        text.setOpaque(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setSize(text.getPreferredSize().width, Short.MAX_VALUE);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        getContentPane().add(text, BorderLayout.CENTER);
        Icon shown = icon != null ? icon : UIManager.getIcon(
                type == QUESTION ? "OptionPane.questionIcon" : type == WARNING ? "OptionPane.warningIcon"
                : type == ERROR ? "OptionPane.errorIcon" : "OptionPane.informationIcon");
        if (shown != null)
            getContentPane().add(new JLabel(shown), BorderLayout.WEST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        if (type == QUESTION)
        {
            buttons.add(button("Yes", YES));
            buttons.add(button("No", NO));
        }
        else
            buttons.add(button("OK", OK));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    private static Window owner(Component parent)
    {
        if (parent == null)
            return null;
        return parent instanceof Window ? (Window)parent : SwingUtilities.getWindowAncestor(parent);
    }

    private JButton button(String text, final int code)
    {
        JButton b = new JButton(text);
        b.setActionCommand(String.valueOf(code));
        b.addActionListener(this);
        return b;
    }

    public void actionPerformed(ActionEvent e)
    {
        pressed = Integer.parseInt(e.getActionCommand());
        setVisible(false);
        dispose();
    }

    /** Shows the box until a button closes it; returns that button. */
    public int launch()
    {
        setVisible(true);
        return pressed;
    }

    public int getPressedButton()
    {
        return pressed;
    }
}
