// Stand-in for the product installer's DescriptionPanel: a titled frame around a description.
package com.novell.application.install.ui;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class DescriptionPanel extends JPanel {
    public DescriptionPanel(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }
}
