// Stand-in for the product installer's ZipImage: the installer's images, read from
// install/images/<name> on the class path (blank placeholders).
package com.novell.application.install.images;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public class ZipImage {
    /** A missing image is a blank one. */
    public Image getImage(String name) {
        try {
            InputStream in = ZipImage.class.getResourceAsStream("/install/images/" + name);
            if (in != null) {
                Image image = ImageIO.read(in);
                in.close();
                if (image != null)
                    return image;
            }
        } catch (IOException e) {
            // blank image below
        }
        return new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
    }
}
