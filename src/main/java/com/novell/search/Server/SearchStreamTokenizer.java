package com.novell.search.Server;

import java.io.IOException;
import java.io.Reader;

/**
 * Splits a search query into tokens for ParseQuery. After resetSyntax a word runs up to blank
 * space or one of the characters ( ) = / and the double quote; text between double quotes comes
 * back as one token of type '"'; ( ) = / and a '+' or '-' that begins a word come back as
 * single-character tokens.
 */
public class SearchStreamTokenizer
{
	public static final int TT_EOF = -1;
	public static final int TT_WORD = -3;

	/** the type of the current token: TT_WORD, TT_EOF, '"' or the character itself */
	public int ttype = TT_EOF;

	/** the text of the current token */
	public String sval = null;

	private Reader reader;
	/**
	 * -2 means no character is held back; -1 is taken, since read() returns it at the end of
	 * input.
	 */
	private int peekChar = -2;
	private boolean pushedBack = false;

	public SearchStreamTokenizer(Reader r)
	{
		reader = r;
	}

	/** Sets the query syntax described above. */
	public void resetSyntax()
	{
		peekChar = -2;
	}

	public void pushBack()
	{
		// sval is null before the first token and at the end of input, so pushBack is ignored at
		// those points.
		if (ttype != TT_EOF || sval != null)
			pushedBack = true;
	}

	private int read() throws IOException
	{
		if (peekChar != -2)
		{
			int c = peekChar;
			peekChar = -2;
			return c;
		}
		return reader.read();
	}

	private static boolean isSpecial(int c)
	{
		return c == '(' || c == ')' || c == '=' || c == '/' || c == '"';
	}

	public int nextToken() throws IOException
	{
		if (pushedBack)
		{
			pushedBack = false;
			return ttype;
		}
		int c = read();
		while (c != -1 && Character.isWhitespace((char)c))
			c = read();
		if (c == -1)
		{
			sval = null;
			return ttype = TT_EOF;
		}
		if (c == '"')
		{
			StringBuffer sb = new StringBuffer();
			// A quote with no closing quote takes the rest of the input as its token.
			while ((c = read()) != -1 && c != '"')
				sb.append((char)c);
			sval = sb.toString();
			return ttype = '"';
		}
		// + and - stand alone only at the start of a token; inside a word they stay part of it.
		if (isSpecial(c) || c == '+' || c == '-')
		{
			sval = String.valueOf((char)c);
			return ttype = c;
		}
		StringBuffer sb = new StringBuffer();
		while (c != -1 && !Character.isWhitespace((char)c) && !isSpecial(c))
		{
			sb.append((char)c);
			c = read();
		}
		// The character that stopped the word is kept, so a following ( ) = / or quote becomes the
		// next token.
		peekChar = c;
		sval = sb.toString();
		return ttype = TT_WORD;
	}
}
