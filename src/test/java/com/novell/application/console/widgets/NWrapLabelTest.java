/*
 * Checks the preferred size of NWrapLabel in a headless toolkit. Each newline starts a row one
 * font height tall unless free flow is set, and long text wraps within the width of forty W
 * characters.
 */
package com.novell.application.console.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.FontMetrics;

import org.junit.BeforeClass;
import org.junit.Test;

public class NWrapLabelTest {
    @BeforeClass
    public static void headless() {
        // Set before the tests build any label, since AWT reads the property when its toolkit is
        // first set up.
        System.setProperty("java.awt.headless", "true");
    }

    @Test
    public void rowsBreakAtNewlinesAndAtTheWidestCharsWidth() {
        NWrapLabel label = new NWrapLabel("one\ntwo\nthree");
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        assertEquals(3 * metrics.getHeight(), label.getPreferredSize().height);
        label.setFreeFlow(true);
        assertEquals(metrics.getHeight(), label.getPreferredSize().height);

        // PkisMsg: at most 40 "W"s wide, so a long sentence wraps into several rows
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < 30; i++)
            text.append("certificate ");
        NWrapLabel wrapped = new NWrapLabel(text.toString());
        int widest = metrics.stringWidth("WWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWWW");
        assertTrue(wrapped.getPreferredSize().width <= widest);
        assertTrue(wrapped.getPreferredSize().height >= 3 * metrics.getHeight());
    }

    /**
     * The timeout fails the test rather than letting it hang if sizing a short label never
     * returns.
     */
    @Test(timeout = 10000)
    public void aLineWithoutNewlineIsOneRowAsWideAsItsText() {
        NWrapLabel label = new NWrapLabel("Name");
        FontMetrics metrics = label.getFontMetrics(label.getFont());
        assertEquals(metrics.getHeight(), label.getPreferredSize().height);
        assertTrue(label.getPreferredSize().width >= metrics.stringWidth("Name"));
        // a one-character label
        assertEquals(metrics.getHeight(), new NWrapLabel(":").getPreferredSize().height);
    }
}
