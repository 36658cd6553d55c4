/*
 * Splits a StringBuffer into tokens separated by configurable delimiters, optionally returning
 * some delimiters as tokens and grouping quoted text with nesting and an escape character.
 * tokenize consumes a working buffer through buildNextToken, storing each non-empty token with its
 * offset in an untouched copy of the input; nextToken, putBackToken and getRemaining then walk
 * that list with a cursor. setDelims and setQuotes affect only a later tokenize call.
 */
package com.novell.webaccess.common;

import java.util.Vector;

public class SBTokenizer
{
	static final String DELIMS = " \t\r\n";
	static final String RETDELIMS = "";

	private boolean m_bReturnQuotedStrings = true;

	private StringBuffer m_sbBuffer;
	/**
	 * Untouched copy of the input; removeChars swaps m_sbBuffer for ever shorter buffers, so
	 * getRemaining needs this copy to map offsets back to text.
	 */
	private StringBuffer m_sbOriginal;
	private Vector m_vTokens;
	private Vector m_vTokenPosition;
	private int m_iCurrentToken;

	/**
	 * Pairs of opening and closing quote chars at even and odd indices, e.g. ( at index 0 and ) at
	 * index 1; empty by default, so no quoting.
	 */
	private StringBuffer m_sbQuotes;
	private StringBuffer m_sbRetQuotes;
	/**
	 * Left at the zero char, escaping is off in getQuotedToken.
	 */
	private char m_escapeChar;
	private StringBuffer m_sbDelims;
	private StringBuffer m_sbReturnableDelims;

	public SBTokenizer(StringBuffer sb)
	{
		m_vTokens = new Vector();
		m_vTokenPosition = new Vector();
		m_sbQuotes = new StringBuffer();
		m_sbRetQuotes = new StringBuffer();
		m_sbDelims = new StringBuffer();
		m_sbReturnableDelims = new StringBuffer();

		m_sbDelims.append(DELIMS);
		m_sbReturnableDelims.append(RETDELIMS);

		m_sbBuffer = sb;

		int iLen = m_sbBuffer.length();
		char[] cBuffer = new char[iLen];
		m_sbOriginal = new StringBuffer();
		if (iLen > 0)
		{
			m_sbBuffer.getChars(0, iLen, cBuffer, 0);
			m_sbOriginal.append(cBuffer);
		}
	}

	public int tokenize()
	{
		int iNumTokens = 0;
		fillVector();
		iNumTokens = m_vTokens.size();
		return iNumTokens;
	}

	public int getRemainingCount()
	{
		return m_vTokens.size() - m_iCurrentToken;
	}

	public void returnQuotedStrings(boolean bReturn)
	{
		m_bReturnQuotedStrings = bReturn;
	}

	public void setDelims(StringBuffer sbDelims, StringBuffer sbReturnableDelims)
	{
		if (sbDelims != null)
			m_sbDelims = sbDelims;

		if (sbReturnableDelims != null)
			m_sbReturnableDelims = sbReturnableDelims;
	}

	public void setQuotes(StringBuffer sbQuotes, StringBuffer sbRetQuotes, char cEscapeChar)
	{
		m_sbQuotes = sbQuotes;
		m_sbRetQuotes = sbRetQuotes;
		m_escapeChar = cEscapeChar;
	}

	private void fillVector()
	{
		int iStart = m_sbBuffer.length();
		StringBuffer sbToken;

		while (m_sbBuffer.length() > 0)
		{
			// Offset where this scan begins, before any leading delimiters; e.g. for a, two
			// spaces, b the tokens are a at 0 and b at 2, the space before b.
			int iTokenPosition = iStart - m_sbBuffer.length();
			sbToken = buildNextToken();
			// Empty results, as from trailing delimiters, are dropped.
			if (sbToken.length() > 0)
			{
				m_vTokens.addElement(sbToken);
				m_vTokenPosition.addElement(new Integer(iTokenPosition));
			}
		}

		m_iCurrentToken = 0;
	}

	public StringBuffer getRemaining()
	{
		StringBuffer sbRet = new StringBuffer();

		if (m_iCurrentToken >= m_vTokenPosition.size())
			return sbRet;

		Integer I = (Integer)m_vTokenPosition.elementAt(m_iCurrentToken);
		int iStart = I.intValue();
		int iLength = m_sbOriginal.length();
		// Copies from the next token's offset to the end, so in the example above, after one
		// nextToken, this returns a space followed by b.
		char[] cRemaining = new char[iLength - iStart];
		m_sbOriginal.getChars(iStart, iLength, cRemaining, 0);
		sbRet.append(cRemaining);
		return sbRet;
	}

	public StringBuffer nextToken()
	{
		if (m_iCurrentToken < m_vTokens.size())
		{
			return (StringBuffer)m_vTokens.elementAt(m_iCurrentToken++);
		}
		else
			return null;
	}

	public boolean hasMoreTokens()
	{
		if (m_iCurrentToken < m_vTokens.size())
			return true;

		return false;
	}

	public void putBackToken()
	{
		if (m_iCurrentToken > 0)
			m_iCurrentToken--;
	}

	protected StringBuffer buildNextToken()
	{
		StringBuffer sb = new StringBuffer();

		int iLen = m_sbBuffer.length();
		int i;
		char ch;
		for (i = 0; i < iLen; /*nothing*/)
		{
			ch = m_sbBuffer.charAt(i++);
			if (m_bReturnQuotedStrings)
			{
				// Quotes are checked before delimiters, so a char in both sets opens a quote.
				if (isQuote(ch, m_sbQuotes, true))
				{	// A quote glues together a whole bunch of chars into
					// a single token.  Any text already collected is
					// returned first as a separate token.
					if (sb.length() > 0)
					{
						// Stepping back one char leaves the quote in the buffer, so the next call
						// starts the quoted token with it.
						i--;
						removeChars(i);
						return sb;
					}
					else
					{
						sb = getQuotedToken(ch, i);
						return sb;
					}
				}
			}

			if (isDelimeter(ch, m_sbDelims))
			{	// Delimeters are thrown away, except those included in the
				// returnable string.
				if (isDelimeter(ch, m_sbReturnableDelims))
				{
					if (sb.length() == 0)
					{
						sb.append(ch);
						removeChars(i);
						return sb;
					}
					else
					{	// If we already have a token, put this char
						// back and return the token.
						i--;
						removeChars(i);
						return sb;
					}
				}
				else
				{
					if (sb.length() > 0)
					{
						removeChars(i);
						return sb;
					}
					continue;
				}
			}

			sb.append(ch);
		}

		removeChars(i);
		return sb;
	}

	public StringBuffer getQuotedToken(char ch, int i)
	{
		int iLen;
		StringBuffer sb = new StringBuffer();

		boolean bIncludeQuotes = false;
		int iNesting = 1;

		if (isDelimeter(ch, m_sbRetQuotes))
		{	// Include quotes in the output
			bIncludeQuotes = true;
			sb.append(ch);
		}

		iLen = m_sbBuffer.length();
		char c = ch;
		// A second opening quote raises the nesting unless it also closes; with the pair ( ) the
		// text (a(b)c) yields a(b)c, the inner ) kept because nesting is still 1 after it.
		while ((i < iLen) && (iNesting > 0))
		{
			c = m_sbBuffer.charAt(i++);
			// An escape char adds the following char literally, even a quote; an escape as the
			// very last char is dropped.
			if ((m_escapeChar != '\0') && (c == m_escapeChar))
			{
				if (i < iLen)
				{
					c = m_sbBuffer.charAt(i++);
					sb.append(c);
				}
			}
			else
			{
				if (isEndQuote(c, ch))
				{
					if (--iNesting > 0)
						sb.append(c);
				}
				else
				{
					sb.append(c);
					if (c == ch)
						iNesting++;
				}
			}
		}

		removeChars(i);

		// Appends the last char read, which is the closing quote when the text was terminated.
		if (bIncludeQuotes)
			sb.append(c);

		return sb;
	}

	public boolean isQuote(char ch, StringBuffer sbQuotes, boolean bStartQuote)
	{
		int iQuotes = sbQuotes.length();
		int iStartAt = (bStartQuote) ? 0 : 1;
		// Even indices hold opening quotes and odd ones closing quotes; bStartQuote picks which
		// set is searched.
		for (int i = iStartAt; i < iQuotes; i += 2)
		{
			if (ch == sbQuotes.charAt(i))
			{
				return true;
			}
		}

		return false;
	}

	public boolean isEndQuote(char ch, char chBegin)
	{
		int iQuotes = m_sbQuotes.length();
		for (int i = 0; i < iQuotes - 1; i += 2)
		{
			if (chBegin == m_sbQuotes.charAt(i) && ch == m_sbQuotes.charAt(i+1))
			{
				return true;
			}
		}

		return false;
	}

	public boolean isDelimeter(char ch, StringBuffer sbDelims)
	{
		for (int i = sbDelims.length(); i > 0; i--)
		{
			if (ch == sbDelims.charAt(i-1))
				return true;
		}

		return false;
	}

	private void removeChars(int start)
	{
		int iLength = m_sbBuffer.length();
		// When everything is consumed the buffer is emptied in place; otherwise the rest is copied
		// into a new buffer and the old one is left unchanged.
		if (iLength == start)
		{
			m_sbBuffer.setLength(0);
			return;
		}

		StringBuffer sbNew = new StringBuffer(iLength - start);
		char[] cBuffer = new char[iLength - start];

		m_sbBuffer.getChars(start, iLength, cBuffer, 0);
		sbNew.append(cBuffer);
		m_sbBuffer = sbNew;
	}
}
