/*
 * Stands in for the desktop management console's localization helper: texts of the bundles mark their
 * mnemonic with '&' (e.g. "&Wizards"); Loc strips the mark and makes the letter the mnemonic.
 */
package com.novell.utility.localization;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

public class Loc
{
    /** The text without its '&' mark ("&&" stands for a plain '&'). */
    public static String removeHotChar(String text)
    {
        int i = hotIndex(text);
        if (i < 0)
            return text == null ? null : text.replace("&&", "&");
        return (text.substring(0, i) + text.substring(i + 1)).replace("&&", "&");
    }

    /** The index of the '&' mark, -1 if none. */
    private static int hotIndex(String text)
    {
        for (int i = 0; text != null && i < text.length() - 1; i++)
        {
            if (text.charAt(i) == '&')
            {
                if (text.charAt(i + 1) != '&')
                    return i;
                i++;
            }
        }
        return -1;
    }

    private static char hotChar(String text)
    {
        int i = hotIndex(text);
        return i < 0 ? 0 : text.charAt(i + 1);
    }

    public static void setText(AbstractButton b, String text)
    {
        b.setText(removeHotChar(text));
        if (hotChar(text) != 0)
            b.setMnemonic(hotChar(text));
    }

    public static void setText(JLabel l, String text)
    {
        l.setText(removeHotChar(text));
        if (hotChar(text) != 0)
            l.setDisplayedMnemonic(hotChar(text));
    }

    /** The label's text and mnemonic; the mnemonic moves the focus to c. */
    public static void setText(JLabel l, Component c, String text)
    {
        setText(l, text);
        l.setLabelFor(c);
    }
}
