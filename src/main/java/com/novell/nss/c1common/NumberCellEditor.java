package com.novell.nss.c1common;

import java.awt.Toolkit;
import java.text.NumberFormat;
import java.text.ParseException;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 *-------------------------------------------------------------------------
 * NumberCellEditor
 *-------------------------------------------------------------------------
 * Utility class to wrap to fields to contain only numbers.
 *
 **/

public class NumberCellEditor extends JTextField
{

    private Toolkit               toolkit = Toolkit.getDefaultToolkit();
    /**
     * Reads the locale from nssC1LibMain.shell at construction time, so that shell must already be
     * set before any editor is built.
     */
    private NumberFormat integerFormatter = NumberFormat.getNumberInstance(nssC1LibMain.shell.getLocale());
    
    // ---------------------------------------------------------------------
    // Constructors.
    // ---------------------------------------------------------------------

    // C L A S S   N U M B E R   C E L L   E D I T O R
    public NumberCellEditor(int value, int columns)
    {
    	super(columns);
        // Integer-only parsing makes getValue stop at a decimal separator instead of returning a
        // fraction.
        integerFormatter.setParseIntegerOnly(true);
        // Formatting may insert grouping separators (e.g. 12,345); setText routes through
        // WholeNumberDocument, which drops them, so only the digits remain in the field.
        setValue(value);
    }

    public int getValue()
    {
        int retVal = 0;

        // Try to return the integer value as represented by 
        // the string in this JTextField
        try
        {
            // intValue silently truncates values beyond int range; an empty field fails to parse
            // and yields 0 after a beep.
            retVal = integerFormatter.parse(getText()).intValue();
        } catch (ParseException e)
        {
            toolkit.beep();
        }
        return retVal;
    }

    public void setValue(int value)
    {
        setText(integerFormatter.format(value));
    }

    protected Document createDefaultModel()
    {
        // Replacing the default model is what restricts every edit, including setText, to digits.
        return new WholeNumberDocument(this);
    }

    protected static class WholeNumberDocument extends PlainDocument
    {
        // enclosing class
        private final NumberCellEditor editor;

        protected WholeNumberDocument(NumberCellEditor editor)
        {
            this.editor = editor;
        }

        // public insertString method that does the work
        public void insertString(int offset, String chars, AttributeSet as) throws BadLocationException
        {
            // Get the String to be inserted into a char array
            char[] charArray = chars.toCharArray();
            // Sized for the worst case; insertIndex tracks how many characters were kept.
            char[] acceptedChars = new char[charArray.length];
            int insertIndex = 0;

            // Check each character to see if it is a digit. If it is then add
            // it to the "accepted" array. Else beep.
            for (int j = 0; j < acceptedChars.length; j++)
            {
                // isDigit accepts Unicode digits from any script, not only ASCII 0-9.
                if (Character.isDigit(charArray[j]))
                {
                    acceptedChars[insertIndex++] = charArray[j];
                } else
                {
                    editor.toolkit.beep();
                    System.err.println("insertString: " + charArray[j]);
                }
            }

            // Call super for insertion of the string with the array of
            // only the accepted characters.
            super.insertString(offset, new String(acceptedChars, 0, insertIndex), as);
        }
    }

}
