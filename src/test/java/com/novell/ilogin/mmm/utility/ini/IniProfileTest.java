/*
 * Tests IniProfile on profiles parsed from in-memory text: lookups that ignore case, defaults for
 * missing or empty values, and listing names with masks. It also covers editing and a byte-array
 * round trip, rejection of malformed lines with a message naming the line, and the static wildcard
 * compare. Name lists are sorted before comparison, so no test depends on the profile's
 * enumeration order.
 */
package com.novell.ilogin.mmm.utility.ini;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.novell.ilogin.mmm.utility.ini.parser.ParseException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

public class IniProfileTest
{
    /**
     * Uses the platform charset, which is harmless here because every test text is plain ASCII.
     */
    static IniProfile profile(String text) throws ParseException
    {
        return new IniProfile(new ByteArrayInputStream(text.getBytes()));
    }

    /**
     * Raw types: the elements are sorted by their natural order, which works here because every
     * name is a String.
     */
    static List names(Enumeration e)
    {
        List l = Collections.list(e);
        Collections.sort(l);
        return l;
    }

    @Test
    public void readsSectionsAndPropertiesWithoutRegardToCase() throws Exception
    {
        // The input mixes both comment markers, a repeated key, an empty value and a second header
        // for the same section in another case.
        IniProfile p = profile("; agents\n[SampleAgent]\nClass Name = a.B\nAgentId=101\nAgentId=999\nEmpty=\n\n[Other]\n# none\nX=1\n[sampleagent]\nExtra=yes\n");
        assertEquals("a.B", p.getStringValue("SAMPLEAGENT", "class name", null));
        // the first of repeated names is kept, and a repeated section adds to the first
        assertEquals(101, p.getIntegerValue("SampleAgent", "AgentId", 0));
        assertEquals("yes", p.getValue("SampleAgent", "Extra", null));
        // an empty value reads as missing
        assertEquals("dflt", p.getStringValue("SampleAgent", "Empty", "dflt"));
        // A section that does not exist yields the caller's default rather than an error.
        assertEquals(7, p.getIntegerValue("Nowhere", "X", 7));
        // The two spellings of SampleAgent give one section, listed under the spelling written
        // first.
        assertEquals(names(Collections.enumeration(List.of("Other", "SampleAgent"))), names(p.listSectionNames()));
        // Names keep their written case and inner space, and Extra from the repeated header
        // appears under the same section.
        assertEquals(List.of("AgentId", "Class Name", "Empty", "Extra"), names(p.listPropertyNames("sampleagent")));
        // The mask Agent* selects AgentId only, so the mask is matched against the whole name.
        assertEquals(List.of("AgentId"), names(p.listPropertyNames("SampleAgent", "Agent*")));
        // An unknown section gives an empty enumeration, not null.
        assertFalse(p.listPropertyNames("Nowhere").hasMoreElements());
    }

    @Test
    public void writesWhatItReadsBack() throws Exception
    {
        IniProfile p = profile("[A]\nx=1\n");
        // Setting a value in a missing section creates that section.
        p.setIntegerValue("B", "y", 2);
        p.setStringValue("A", "x", "3");
        // Removing a property that does not exist passes without an exception.
        p.removeProperty("A", "nothing");
        IniProfile back = IniProfile.fromByteArray(IniProfile.toByteArray(p));
        assertEquals("3", back.getValue("A", "x", null));
        assertEquals(2, back.getIntegerValue("B", "y", 0));
        // Both sections, A and B, have one-letter names, so the mask "?" removes them all.
        back.removeSection("?");
        assertFalse(back.listSectionNames().hasMoreElements());
    }

    @Test
    public void refusesLinesThatAreNoProfile()
    {
        // These cases are a property before any header, an unclosed header, and a line with no
        // equals sign.
        for (String bad : new String[] {"x=1\n", "[A\n", "[A]\njust words\n"}) {
            try {
                profile(bad);
                fail(bad);
            } catch (ParseException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().startsWith("line "));
            }
        }
    }

    @Test
    public void wildcardsMatchAsTheMasksSay()
    {
        assertEquals(0, IniProfile.compare("ABC.INI", "*.INI"));
        assertEquals(0, IniProfile.compare("ABX", "AB?"));
        // A trailing * does not match an empty rest of the name.
        assertTrue(IniProfile.compare("AB", "AB*") != 0);
        // A mask shorter than the name fails, so a match must cover the whole name.
        assertTrue(IniProfile.compare("ABC", "AB") != 0);
    }
}
