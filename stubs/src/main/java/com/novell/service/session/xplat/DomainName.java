/*
 * Stands in for the Novell client SDK's domain (tree or server) names.
 */
package com.novell.service.session.xplat;

public class DomainName
{
    /** The name without surrounding blanks and leading or trailing dots. */
    public static String strip(String name)
    {
        String s = name.trim();
        while (s.startsWith("."))
            s = s.substring(1);
        while (s.endsWith("."))
            s = s.substring(0, s.length() - 1);
        return s;
    }
}
