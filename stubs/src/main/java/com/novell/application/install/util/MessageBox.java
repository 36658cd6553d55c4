// Stand-in for the product installer's MessageBox: a message to the user. In a window run it is a
// modal dialog; without one (response-file runs) the message goes to stderr and the install log.
// A box with button set 3 (OK) shows at once; others show on display(), which gives the button
// pressed: set 1 OK 7 or Cancel 2, set 6 yes 3 or no 4, sets 9 and 4 Retry 6 or Cancel 2. Without a
// window the answer goes on without repeating a step: OK of set 1, else the last button.
package com.novell.application.install.util;

import com.novell.application.install.Driver;

import java.awt.Frame;
import javax.swing.JOptionPane;

public class MessageBox {
    private Frame owner;
    private String title, text;
    private int buttons;
    private String[] labels;
    private int[] codes;

    public MessageBox(Frame owner, String title, String text) {
        this(owner, title, text, 3, 0);
    }

    public MessageBox(Frame owner, String title, String text, int buttons, int type) {
        this.owner = owner;
        this.title = title;
        this.text = text;
        this.buttons = buttons;
        labels = buttons == 6 ? new String[] { "Yes", "No" } : buttons == 1 ? new String[] { "OK", "Cancel" } : new String[] { "Retry", "Cancel" };
        codes = buttons == 1 ? new int[] { 7, 2 } : buttons == 6 ? new int[] { 3, 4 } : buttons == 9 || buttons == 4 ? new int[] { 6, 2 } : null;
        if (buttons == 3)
            display();
    }

    public int display() {
        new InstallLog().writeLogFile("MessageBox", 1, 0, title + ": " + text);
        if (Driver.getInstance().getDriverUI() == null) {
            System.err.println("MessageBox " + title + ": " + text);
            return codes == null ? buttons : codes[buttons == 1 ? 0 : 1];
        }
        if (codes != null)
            return codes[JOptionPane.showOptionDialog(owner, text, title, JOptionPane.DEFAULT_OPTION,
                JOptionPane.PLAIN_MESSAGE, null, labels, labels[0]) == 0 ? 0 : 1];
        JOptionPane.showMessageDialog(owner, text, title, JOptionPane.PLAIN_MESSAGE);
        return buttons;
    }

    public void setButtonLabel(int button, String label) {
        labels[button] = label;
    }

    public void dispose() {
    }
}
