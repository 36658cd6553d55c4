package com.novell.webaccess.common;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the text of a template one character at a time, each byte as one character, so the
 * compiler writes the template's bytes out unchanged whatever their encoding. Characters can be
 * put back (any number, read again last in first out), and the current line is counted.
 */
class TemplateTextStream
{
	private InputStream m_is;
	private StringBuffer m_sbPutBack = new StringBuffer();
	private int m_iLine = 1;

	TemplateTextStream(InputStream is)
	{
		m_is = new BufferedInputStream(is);
	}

	char read() throws EOTemplateException
	{
		char c;
		int iLen = m_sbPutBack.length();
		if (iLen > 0)
		{
			// The last character put back is read first.
			c = m_sbPutBack.charAt(iLen - 1);
			m_sbPutBack.setLength(iLen - 1);
		}
		else
		{
			int i;
			try
			{
				i = m_is.read();
			}
			catch (IOException e)
			{
				// A read error ends the template the same way end of file does.
				i = -1;
			}
			if (i == -1)
				throw new EOTemplateException();
			// The byte 0 to 255 becomes the char with the same number, one char per byte.
			c = (char)i;
		}
		if (c == '\n')
			m_iLine++;
		return c;
	}

	void putBack(char c)
	{
		// Decrementing keeps the count right, since reading the newline again increments it.
		if (c == '\n')
			m_iLine--;
		m_sbPutBack.append(c);
	}

	int getLineNumber()
	{
		return m_iLine;
	}
}
