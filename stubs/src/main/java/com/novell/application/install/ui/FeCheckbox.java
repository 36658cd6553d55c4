// Stand-in for the product installer's FeCheckbox: a check box (the third argument, its group,
// needs nothing here).
package com.novell.application.install.ui;

import javax.swing.JCheckBox;

public class FeCheckbox extends JCheckBox {
    public FeCheckbox(String text, boolean selected, int group) {
        super(text, selected);
    }
}
