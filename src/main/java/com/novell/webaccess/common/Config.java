package com.novell.webaccess.common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Utility class to read and save name/value properties files.
 */
public class Config extends Properties
{

    public Config()
    {
        super();
    }

    /**
     * Load the Config object with the properties from file
     * <p>
     * 
     * @param BSEFileName
     *            the file name to load from
     * 
     * @return true if loaded OK.
     */
    public boolean LoadConfig(String BSEFileName)
    {
        // A properties-style parser: "#" or "!" starts a comment line, and a name ends at "=",
        // ":", a space or a tab.
        FileInputStream bseInput = null;

        try
        {
            // The char buffer doubles whenever it fills, so names and values of any length fit.
            int len = 80;
            char[] a = new char[len];
            int bi = 0;
            bseInput = new FileInputStream(BSEFileName);
            int in = bseInput.read();

            for (;;) // go get name/value pairs
            {
                switch (in)
                {
                case ' ':
                case '\t':
                case '\n':
                case '\r': // skip whitespace here
                    in = bseInput.read();
                    break;

                case '#':
                case '!': // comment, skip to end of line
                    do
                    {
                        in = bseInput.read();
                    }
                    while (in >= 0 && in != 10 && in != 13);
                    break;

                case -1: // end of file
                    return true; // got all names/values

                default: // its a name
                    bi = 0;
                    while (in >= 0 && in != '=' && in != ':' && in != ' ' && in != '\t' && //
                            in != 10 && in != 13)
                    {
                        if (bi >= len)
                        { // out of room, grow buffer
                            len = len * 2;
                            char[] na = new char[len];
                            System.arraycopy(a, 0, na, 0, a.length);
                            a = na; // grow buffer
                        }
                        // Each byte becomes a char directly, so multi-byte encodings are not
                        // decoded.
                        a[bi++] = (char) in;
                        in = bseInput.read();
                    }
                    while (in == ' ' || in == '\t') // skip extra whitespace
                    {
                        in = bseInput.read();
                    }
                    if (in == '=' || in == ':') // skip name/value delimiters
                    {
                        in = bseInput.read();
                    }
                    while (in == ' ' || in == '\t') // skip extra whitespace
                    {
                        in = bseInput.read();
                    }
                    String name = new String(a, 0, bi);// name found
                    bi = 0;
                    while (in >= 0 && in != 10 && in != 13)
                    { // while not end of line
                        if (bi >= len)
                        { // out of room, grow buffer
                            len = len * 2;
                            char[] na = new char[len];
                            System.arraycopy(a, 0, na, 0, a.length);
                            a = na; // grow buffer
                        }
                        a[bi++] = (char) in;
                        in = bseInput.read();// get next
                    }
                    String value = new String(a, 0, bi);
                    // A macro can refer only to keys loaded on earlier lines; a later duplicate
                    // name replaces the earlier value.
                    put(name.trim(), expandMacros(value.trim()));
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            // Any read error returns false, but the pairs already put stay in the map.
            return false;
        }
        finally
        {
            try
            {
                if (bseInput != null)
                    bseInput.close();
            }
            catch (Exception ex)
            {}
        }
    }

    public boolean SaveConfig(String BSEFileName)
    {
        FileOutputStream out = null;
        boolean bReturn = true;

        try
        {
            // open file
            out = new FileOutputStream(BSEFileName);

            // Each pair is written as a plain name=value line, one byte per char, the form that
            // LoadConfig reads back.
            out.write(("#Last modified: \n#" + new Date() + "\n").getBytes("ISO-8859-1"));
            Enumeration e = keys();
            while (e.hasMoreElements())
            {
                Object name = e.nextElement();
                out.write((name + "=" + get(name) + "\n").getBytes("ISO-8859-1"));
            }
        }
        catch (Exception ex)
        { // if error
            bReturn = false;
        }
        finally
        {
            try
            {
                if (out != null)
                    out.close();
            }
            catch (Exception ex)
            {}
        }

        return bReturn;
    }

    public String expandMacros(String value)
    {
        int i = 0, basei = 0, endi = 0;
        StringBuffer expValue = new StringBuffer();

        while (i < value.length())
        {
            basei = i;
            i = value.indexOf("$(", basei);
            if (i == -1)
            {
                expValue.append(value.substring(basei));
                break;
            }
            // Example: with X=abc, "$(X)/d" expands to "abc/d"; an unknown "$(Y)" is kept as it
            // stands.
            endi = value.indexOf(")", i);
            if (endi == -1)
            {
                expValue.append(value.substring(basei));
                break;
            }
            String macroVarName = value.substring(i + 2, endi);
            String macroValue = (String) get(macroVarName);

            if (macroValue != null)
            {
                // valid macro name was found.
                expValue.append(value.substring(basei, i));
                expValue.append(macroValue);
            }
            else
            {
                expValue.append(value.substring(basei, endi + 1));
            }
            // Expansion is single-pass; a macro value that itself contains "$(" is not expanded
            // again.
            i = endi + 1;
        }
        return expValue.toString();
    }
}
