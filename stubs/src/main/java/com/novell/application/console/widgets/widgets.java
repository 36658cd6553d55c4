/*
 * Stands in for the desktop management console's widget resources: its images, loaded from
 * com/novell/application/console/widgets/images/ on the class path; a missing one is a blank icon.
 */
package com.novell.application.console.widgets;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class widgets
{
    public static ImageIcon getImageIcon(String name)
    {
        URL url = widgets.class.getResource("images/" + name);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
