package com.novell.search.Common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

/**
 * Utility class for URL encoding.
 *
 */
public class URLEncoder
{
    /**
     * Set of safe characters that should not be converted.
     */
    static BitSet dontNeedEncoding;
    static final int caseDiff = ('a' - 'A');

    /**
     * The characters left as they are: letters, digits, "-", "_", ".", "*" and the space, which
     * becomes "+".
     */
    static
    {
        dontNeedEncoding = new BitSet(256);
        int i;
        for (i = 'a'; i <= 'z'; i++)
        {
            dontNeedEncoding.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++)
        {
            dontNeedEncoding.set(i);
        }
        for (i = '0'; i <= '9'; i++)
        {
            dontNeedEncoding.set(i);
        }
        dontNeedEncoding.set(' '); /* encoding a space to a + is done
        * in the encode() method */
        dontNeedEncoding.set('-');
        dontNeedEncoding.set('_');
        dontNeedEncoding.set('.');
        dontNeedEncoding.set('*');


    }

    private URLEncoder()
    {

    }


    /**
     * Translates a string into x-www-form-urlencoded
     * format.
     *
     * @param     s   <code>String</code> to be translated.
     */
    public static String encode(String s, String charset)
    {
        // The writer is reused for every character; buf is reset after each one so that only that
        // character's bytes are hex-encoded.
        StringBuffer out = new StringBuffer(s.length() * 2);
        ByteArrayOutputStream buf = new ByteArrayOutputStream(10);
        OutputStreamWriter writer = null;
        try
        {
            writer = new OutputStreamWriter(buf, charset);
        }
        catch (UnsupportedEncodingException e)
        {
            // An unknown charset returns the input unchanged, not encoded.
            return s;
        }

        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // Every char is passed to the BitSet, and chars of 256 or above read as clear bits, so
            // they get encoded.
            if (dontNeedEncoding.get(c))
            {
                if (c == ' ')
                {
                    c = '+';
                }
                out.append(c);
                continue;
            }
            // convert to external encoding before hex conversion
            try
            {
                // Writing one char at a time splits surrogate pairs, so characters outside the BMP
                // may not encode as intended.
                writer.write(c);
                writer.flush();
            }
            catch (IOException e)
            {
                // A character that fails to write is dropped from the output.
                buf.reset();
                continue;
            }
            byte[] ba = buf.toByteArray();
            for (int j = 0; j < ba.length; j++)
            {
                out.append('%');
                char ch = Character.forDigit((ba[j] >> 4) & 0xF, 16);
                // converting to use uppercase letter as part of
                // the hex value if ch is a letter.
                if (Character.isLetter(ch))
                {
                    // Turns lowercase hex digits into uppercase, so 'a' (10) becomes 'A' and byte
                    // 0xE9 is written as "%E9".
                    ch -= caseDiff;
                }
                out.append(ch);

                ch = Character.forDigit(ba[j] & 0xF, 16);
                if (Character.isLetter(ch))
                {
                    ch -= caseDiff;
                }
                out.append(ch);
            }
            buf.reset();
        }
        return out.toString();
    }
}
