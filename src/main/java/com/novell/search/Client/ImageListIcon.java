/*
 * Wraps an image table entry that is either given as an Image or fetched lazily from a URL, and
 * defines equality so that table lookups by icon, Image or URL find it. getImage loads on first
 * use through loadImage, which waits up to five seconds; a failed or timed-out load leaves the
 * icon unloaded, so a later call tries again.
 */
package com.novell.search.Client;

import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Toolkit;
import java.net.URL;

public class ImageListIcon {
    private boolean imageLoaded = false;
    protected Image image = null;
    private URL url = null;
    /**
     * Shared by all icons as the MediaTracker's component and as the lock that makes loads run one
     * at a time.
     */
    protected static final Panel panel = new Panel();
    

    public ImageListIcon(Image image) {
        this.image = image;
        imageLoaded = true;
    }


    public ImageListIcon(URL url) {
        this.url = url;
        imageLoaded = false;
    }


    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // obj is an ImageListIcon
        if (obj instanceof ImageListIcon) {
            ImageListIcon icon = (ImageListIcon)obj;
            // Images are compared only when both sides are loaded; otherwise URLs decide, so an
            // unloaded icon built from a URL still matches an entry with the same URL.
            if (icon.isLoaded() && isLoaded()) {
                if (image.equals(icon.image)) {
                    return true;
                }
            }
            if (url != null) {
                return url.equals(icon.getURL());
            }
            return false;
        }

        // obj is an Image
        if (obj instanceof Image) {
            if (image != null) {
                return image.equals(obj);
            }
            return false;
        }

        // obj is a URL
        if (obj instanceof URL) {
            if (url != null) {
                return url.equals(obj);
            }
            return false;
        }

        return false;
    }


    public Image getImage() {
        if (imageLoaded) {
            return (image);
        }

        image = loadImage();

        return (image);
    }


    public URL getURL() {
        return (url);
    }


    public boolean isLoaded() {
        return (imageLoaded);
    }


    private Image loadImage() {
        if (url == null) {
            return null;
        }
        synchronized (panel) {
            // Marked loaded before the wait and reset below on failure.
            imageLoaded = true;
            Image img = Toolkit.getDefaultToolkit().getImage(url);
            MediaTracker mt = new MediaTracker(panel);
            mt.addImage(img, 0);
            try {
                // wait at the most 5 seconds
                mt.waitForID(0, 5000);
            }
            catch (InterruptedException e) {}
            // Anything short of COMPLETE, including the timeout, discards the image and returns
            // null.
            if (mt.statusID(0, false) != MediaTracker.COMPLETE) {
                imageLoaded = false;
                img = null;
            }
            return (img);
        }
    }
}
