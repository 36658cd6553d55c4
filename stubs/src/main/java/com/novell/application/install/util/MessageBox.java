// Stand-in for the product installer's MessageBox: a message to the user. In a window run it is a
// modal dialog; without one (response-file runs) the message goes to stderr and the install log.
// A box with button set 3 (OK) shows at once; others show on display(), which gives the button
// pressed (set 6 asks yes, 3, or no, 4).
package com.novell.application.install.util;

import com.novell.application.install.Driver;

import java.awt.Frame;
import javax.swing.JOptionPane;

public class MessageBox {
    private Frame owner;
    private String title, text;
    private int buttons;

    public MessageBox(Frame owner, String title, String text) {
        this(owner, title, text, 3, 0);
    }

    public MessageBox(Frame owner, String title, String text, int buttons, int type) {
        this.owner = owner;
        this.title = title;
        this.text = text;
        this.buttons = buttons;
        if (buttons == 3)
            display();
    }

    public int display() {
        new InstallLog().writeLogFile("MessageBox", 1, 0, title + ": " + text);
        if (Driver.getInstance().getDriverUI() == null) {
            System.err.println("MessageBox " + title + ": " + text);
            return buttons;
        }
        if (buttons == 6)
            return JOptionPane.showConfirmDialog(owner, text, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION ? 3 : 4;
        JOptionPane.showMessageDialog(owner, text, title, JOptionPane.PLAIN_MESSAGE);
        return buttons;
    }

    public void setButtonLabel(int button, String label) {
    }

    public void dispose() {
    }
}
