/*
 * Stands in for the desktop management console's vertical flow layout: the components one under the
 * other, gap pixels apart, at their preferred heights; stretched to the container's width when fill is
 * set, else at their preferred widths; padLeft pixels in from the left.
 */
package com.novell.application.console.widgets;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class NVerticalFlowLayout implements LayoutManager
{
    private boolean fill;
    private int gap;
    private int padLeft;

    public NVerticalFlowLayout(boolean fill, int gap)
    {
        this.fill = fill;
        this.gap = gap;
    }

    public void setVerticalGap(int gap)
    {
        this.gap = gap;
    }

    public void setExternalPadLeft(int padLeft)
    {
        this.padLeft = padLeft;
    }

    public void addLayoutComponent(String name, Component c)
    {
    }

    public void removeLayoutComponent(Component c)
    {
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        Insets in = parent.getInsets();
        int w = 0, h = 0, n = 0;
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            w = Math.max(w, d.width);
            h += d.height + (n++ > 0 ? gap : 0);
        }
        return new Dimension(w + padLeft + in.left + in.right, h + in.top + in.bottom);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right - padLeft;
        int y = in.top;
        for (int i = 0; i < parent.getComponentCount(); i++)
        {
            Component c = parent.getComponent(i);
            if (!c.isVisible())
                continue;
            Dimension d = c.getPreferredSize();
            c.setBounds(in.left + padLeft, y, fill ? width : Math.min(width, d.width), d.height);
            y += d.height + gap;
        }
    }
}
