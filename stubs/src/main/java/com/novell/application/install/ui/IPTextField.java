// Stand-in for the product installer's IPTextField: an IP address typed in four fields, one per
// octet (the panel's children, in order).
package com.novell.application.install.ui;

import java.awt.Font;
import java.awt.GridLayout;
import java.util.StringTokenizer;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class IPTextField extends JPanel {
    public IPTextField() {
        super(new GridLayout(1, 4, 4, 0));
        for (int i = 0; i < 4; i++)
            add(new JTextField(3));
    }

    private JTextField octet(int i) {
        return (JTextField) getComponent(i);
    }

    public void setText(String address) {
        StringTokenizer st = new StringTokenizer(address == null ? "" : address, ".");
        for (int i = 0; i < 4; i++)
            octet(i).setText(st.hasMoreTokens() ? st.nextToken() : "");
    }

    public String getText() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++)
            sb.append(i > 0 ? "." : "").append(octet(i).getText().trim());
        // a field left empty gives an empty address
        return sb.toString().equals("...") ? "" : sb.toString();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getComponentCount(); i++)
            getComponent(i).setEnabled(enabled);
    }

    public void setEditable(boolean editable) {
        for (int i = 0; i < 4; i++)
            octet(i).setEditable(editable);
    }

    public void setFont(Font font) {
        super.setFont(font);
        for (int i = 0; i < getComponentCount(); i++)
            getComponent(i).setFont(font);
    }
}
