// Stand-in for the product installer's FeButton: a button with a text or an image.
package com.novell.application.install.ui;

import java.awt.Image;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class FeButton extends JButton {
    public FeButton(String text) {
        super(text);
    }

    public FeButton(Image image) {
        super(new ImageIcon(image));
    }
}
