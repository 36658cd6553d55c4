package com.novell.webaccess.common;

import java.util.NoSuchElementException;

/**
 * Splits a byte array on delimiter bytes; by default those are space, tab, CR and LF.
 */
public class ByteArrayTokenizer
{
    /**
     * current input string
     */
    protected byte[] m_buf;

    protected int m_iCurIdx;

    /**
     * delimiters for tokens
     */
    protected byte[] m_delims = new byte[]
    {
            0x20,
            0x09,
            0x0D,
            0x0A
    };

    protected boolean m_bReturnTokens = false;

    /** default ctor */
    public ByteArrayTokenizer(byte[] strIn)
    {
        // make a copy of the input string
        m_buf = new byte[strIn.length];
        System.arraycopy(strIn, 0, m_buf, 0, strIn.length);
        // Moves past leading delimiters so that m_iCurIdx points at the first token.
        readyNextToken();
    }

    /** ctor accepting the delimiters */
    public ByteArrayTokenizer(byte[] strIn, byte[] abDelims)
    {
        // make a copy of the input string
        m_buf = new byte[strIn.length];
        System.arraycopy(strIn, 0, m_buf, 0, strIn.length);
        m_delims = abDelims;
        readyNextToken();
    }

    public ByteArrayTokenizer(byte[] strIn, byte[] abDelims, boolean bRetTokens)
    {
        // make a copy of the input string
        m_buf = new byte[strIn.length];
        System.arraycopy(strIn, 0, m_buf, 0, strIn.length);
        m_delims = abDelims;
        m_bReturnTokens = bRetTokens;
        readyNextToken();
    }

    /**
     * discard any insignificant whitespace
     */
    protected void readyNextToken()
    {
        // When delimiters are returned as tokens, nothing is skipped.
        if (m_bReturnTokens)
            return;

        // guard against end of string
        int iMax = m_buf.length;
        if (m_iCurIdx >= iMax)
            return;

        // Advances m_iCurIdx over consecutive delimiters; a trailing run of delimiters stops on
        // the last one, which then comes back as a one-byte token.
        for (byte b = m_buf[m_iCurIdx];; m_iCurIdx++)
        {
            if (isDelimiter(b))
                if (m_iCurIdx + 1 < iMax)
                    b = m_buf[m_iCurIdx + 1];
            else
                return;
            else
                return;
        }
    }

    /**
     * test whether the byte is one of the delimiters
     */
    public boolean isDelimiter(byte b)
    {
        int iMax = m_delims.length;
        for (int i = 0; i < iMax; i++)
        {
            if (b == m_delims[i])
                return true;
        }
        return false;
    }

    /**
     * test for tokens left to return
     */
    public boolean hasMoreElements()
    {
        if (m_iCurIdx < m_buf.length)
            return true;
        return false;
    }

    /**
     * return next token
     */
    public byte[] nextElement() throws NoSuchElementException
    {
        if (m_iCurIdx >= m_buf.length)
            throw new NoSuchElementException();

        int iCBegin = m_iCurIdx, iCur = m_iCurIdx;
        int iLen;
        byte b = 0;

        // assert pre-condition: m_iCurIdx always points at next token
        for (b = m_buf[m_iCurIdx++]; !isDelimiter(b); b = m_buf[m_iCurIdx++])
        {
            // iCur counts only non-delimiter bytes, so the token excludes the delimiter that ends
            // it.
            iCur++;
            if (m_iCurIdx >= m_buf.length)
                break; // last token has no trailing delimiter
        }

        iLen = iCur - iCBegin;
        // A delimiter at the current position yields a one-byte token holding that delimiter.
        if (iLen == 0)// zero length token
            iLen++;

        byte[] strSub = new byte[iLen];
        System.arraycopy(m_buf, iCBegin, strSub, 0, iLen);

        readyNextToken();

        return strSub;
    }

    public byte[] nextToken()
    {
        return nextElement();
    }

    public byte[] nextToken(byte[] abDelims)
    {
        // The new delimiters remain in effect for every later call.
        m_delims = abDelims;
        return nextElement();
    }

    /**
     * Parses leading ASCII digits and stops at the first non-digit; an empty or non-numeric input
     * gives 0, and overflow wraps silently.
     */
    public static int intValue(byte[] ab)
    {
        int iVal = 0;
        for (byte each : ab)
        {
            if (each < '0' || each > '9')
                return iVal;
            iVal *= 10;
            iVal += each - '0';
        }
        return iVal;
    }

    public static long longValue(byte[] ab)
    {
        long lVal = 0;
        for (byte each : ab)
        {
            if (each < '0' || each > '9')
                return lVal;
            lVal *= 10;
            lVal += each - '0';
        }
        return lVal;
    }
}
