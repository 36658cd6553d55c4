/*
 * Stands in for the desktop management console's text area: a word-wrapping text area.
 */
package com.novell.application.console.widgets;

import javax.swing.JTextArea;

public class NTextArea extends JTextArea
{
    public NTextArea()
    {
        this("", 0, 0);
    }

    public NTextArea(String text, int rows, int columns)
    {
        super(text, rows, columns);
        setLineWrap(true);
        setWrapStyleWord(true);
    }
}
