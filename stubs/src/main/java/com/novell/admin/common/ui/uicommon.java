/*
 * Stands in for the admin snap-ins' common look: the page colour and the shared images, from
 * com/novell/admin/common/ui/images/ on the class path; a missing image is a blank one.
 */
package com.novell.admin.common.ui;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

public class uicommon
{
    public static Color bgColor = UIManager.getColor("Panel.background");

    private static final ImageLoader loader = new ImageLoader("/com/novell/admin/common/ui/images/");
    private static final ImageCache cache = new ImageCache(40);

    public static Image getImage(String name)
    {
        Image i = loader.get(name);
        return i != null ? i : new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }

    public static Image getImageAsync(String name)
    {
        Image i = loader.getAsync(name);
        return i != null ? i : getImage(name);
    }

    public static Image getCachedImageAsync(String name)
    {
        Image i = cache.find(name);
        if (i == null)
        {
            i = getImageAsync(name);
            cache.add(i, name);
        }
        return i;
    }

    public static ImageIcon getImageIcon(String name)
    {
        return new ImageIcon(getImage(name));
    }
}
