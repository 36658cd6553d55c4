// Stand-in for the product installer's MultiLineLabel: wrapped read-only text.
package com.novell.application.install.ui;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class MultiLineLabel extends JTextArea {
    public MultiLineLabel() {
        this("");
    }

    public MultiLineLabel(String text) {
        super(text);
        setEditable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setFocusable(false);
        setFont(UIManager.getFont("Label.font"));
    }
}
