package com.novell.ilogin.mmm.oaf.loader;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits an argument line into tokens at white space; text in double quotes is one token, quotes
 * removed. For example: -v "a b" c gives -v, a b and c.
 */
public class CommandLineParser
{
	private Reader m_Reader;

	public CommandLineParser(Reader reader)
	{
		m_Reader = reader;
	}

	/**
	 * The next token, or null at the end of the line.
	 */
	public String getToken()
	{
		StringBuffer token = new StringBuffer();
		boolean inToken = false;
		boolean quoted = false;
		try
		{
			int c;
			while ((c = m_Reader.read()) != -1)
			{
				if (c == '"')
				{
					// A quote toggles quoting and also starts a token, so "" on its own gives an
					// empty token.
					quoted = !quoted;
					inToken = true;
				}
				else if (Character.isWhitespace((char) c) && !quoted)
				{
					// Leading white space is skipped. White space after a token ends it.
					if (inToken) break;
				}
				else
				{
					token.append((char) c);
					inToken = true;
				}
			}
		}
		catch (IOException e)
		{
		}
		// A read error is handled like end of input, and the text read so far is still returned.
		return inToken ? token.toString() : null;
	}
}
