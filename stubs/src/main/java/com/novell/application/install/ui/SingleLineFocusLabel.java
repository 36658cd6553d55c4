// Stand-in for the product installer's SingleLineFocusLabel: a label that takes the focus.
package com.novell.application.install.ui;

import javax.swing.JLabel;

public class SingleLineFocusLabel extends JLabel {
    public SingleLineFocusLabel(String text) {
        super(text);
        setFocusable(true);
    }
}
