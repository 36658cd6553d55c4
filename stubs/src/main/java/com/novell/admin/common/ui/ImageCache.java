/*
 * Stands in for the admin snap-ins' image cache: at most size images by name; the oldest goes first.
 */
package com.novell.admin.common.ui;

import java.awt.Image;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImageCache
{
    private final int size;
    private final Map images;

    public ImageCache(int size)
    {
        this.size = size;
        images = new LinkedHashMap()
        {
            protected boolean removeEldestEntry(Map.Entry eldest)
            {
                return size() > ImageCache.this.size;
            }
        };
    }

    public synchronized Image find(String name)
    {
        return (Image)images.get(name);
    }

    public synchronized void add(Image image, String name)
    {
        images.put(name, image);
    }
}
