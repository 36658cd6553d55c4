/*
 * Stands in for the desktop management console's sized text field: a text field of a given width in
 * pixels (or of columns) that takes at most a given number of characters.
 */
package com.novell.application.console.widgets;

import java.awt.Dimension;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class NSizedTextField extends NTextField
{
    private int width;

    /** A field width pixels wide. */
    public NSizedTextField(int width)
    {
        this.width = width;
    }

    /** A field of columns that takes at most maxLength characters. */
    public NSizedTextField(int columns, final int maxLength)
    {
        super(columns);
        setDocument(new PlainDocument()
        {
            public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
            {
                if (str != null && getLength() + str.length() <= maxLength)
                    super.insertString(offs, str, a);
            }
        });
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        return width > 0 ? new Dimension(width, d.height) : d;
    }
}
