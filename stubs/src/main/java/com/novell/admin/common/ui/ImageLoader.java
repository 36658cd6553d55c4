/*
 * Stands in for the admin snap-ins' image loader: images by name from one folder of the class path.
 */
package com.novell.admin.common.ui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader
{
    private String path;

    public ImageLoader(String path)
    {
        this.path = path;
    }

    /** The image, loaded completely; null if there is none of that name. */
    public Image get(String name)
    {
        URL url = getClass().getResource(path + name);
        return url == null ? null : new ImageIcon(url).getImage();
    }

    /** The image, loading while it is drawn; null if there is none of that name. */
    public Image getAsync(String name)
    {
        URL url = getClass().getResource(path + name);
        return url == null ? null : Toolkit.getDefaultToolkit().getImage(url);
    }
}
