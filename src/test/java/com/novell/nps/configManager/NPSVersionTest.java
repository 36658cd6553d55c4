/*
 * Checks that NPSVersion.main prints the portal version, that parsing pads the numeric parts and
 * sets a non-numeric part to 0, and how compareTo and equals treat versions.
 */
package com.novell.nps.configManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class NPSVersionTest
{
    @Test
    public void mainPrintsPortalVersion()
    {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and restored in finally, so output goes back to the
        // console even if main throws.
        System.setOut(new PrintStream(out));
        try
        {
            NPSVersion.main(new String[0]);
        }
        finally
        {
            System.setOut(old);
        }
        assertEquals("1.01.0918.", out.toString().trim());
    }

    @Test
    public void parsesPartsAndComparesOlderAsPositive()
    {
        NPSVersion v = new NPSVersion("1.2.3.a.b");
        // The second part is padded to two digits and the third to four, e.g. 2 becomes 02 and 3
        // becomes 0003; the parts after that stay as text.
        assertEquals("1.02.0003.a.b", v.toString());
        assertEquals(0, new NPSVersion("2.x").getMinor());
        // Comparing an older version with a newer one gives a positive result, and equals ignores
        // a trailing text part.
        assertTrue(new NPSVersion("1.1.0").compareTo("1.2.0") > 0);
        assertTrue(new NPSVersion("1.1.918.beta").equals("1.1.918"));
    }
}
