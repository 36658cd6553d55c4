/*
 * Stands in for the desktop management console's check-box list node: a list row with a check box,
 * which may be disabled (its state then does not change by clicks).
 */
package com.novell.application.console.widgets;

import javax.swing.JCheckBox;

public class NCheckBoxListNode extends NListNode
{
    private boolean checked;

    public NCheckBoxListNode()
    {
    }

    public NCheckBoxListNode(String text, boolean checked)
    {
        super(text);
        setChecked(checked);
    }

    public boolean isChecked()
    {
        return checked;
    }

    public void setChecked(boolean checked)
    {
        this.checked = checked;
        JCheckBox box = new JCheckBox();
        box.setSelected(checked);
        box.setSize(box.getPreferredSize());
        setIcon(new javax.swing.ImageIcon(paintBox(box)));
    }

    private static java.awt.Image paintBox(JCheckBox box)
    {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(Math.max(1, box.getWidth()),
                Math.max(1, box.getHeight()), java.awt.image.BufferedImage.TYPE_INT_ARGB);
        java.awt.Graphics g = img.getGraphics();
        box.setOpaque(false);
        box.paint(g);
        g.dispose();
        return img;
    }
}
