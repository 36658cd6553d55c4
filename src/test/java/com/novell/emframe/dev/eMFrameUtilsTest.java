/*
 * Unit checks of the static helpers in eMFrameUtils, with no server involved. They cover dotted
 * directory names in which a backslash escapes a dot, and semicolon-separated key=value parameter
 * strings. They also cover values read from a task descriptor parsed with JDOM, string splitting,
 * and duplicate-free merging into a Vector.
 */
package com.novell.emframe.dev;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.Properties;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.Test;

/**
 * The name, parameter and descriptor rules of eMFrameUtils that the tasks rest on.
 */
public class eMFrameUtilsTest
{
    @Test
    public void namesKeepEscapedDots()
    {
        // The first unescaped dot ends the left-most name, so 10\.0.novell yields 10\.0 with its
        // escape kept.
        assertEquals("10\\.0", eMFrameUtils.getLeftMostName("10\\.0.novell"));
        // The trailing dot and the last name TREE are dropped together.
        assertEquals("admin.novell", eMFrameUtils.removeRightMostName("admin.novell.TREE."));
        // The escaped dot is not a separator, so only .TREE is removed.
        assertEquals("a\\.b", eMFrameUtils.removeRightMostName("a\\.b.TREE"));
        // A tree name before a slash is stripped, not the last dotted name.
        assertEquals("admin.novell", eMFrameUtils.removeRightMostName("NOVELL_TREE/admin.novell"));
        // Every escaping backslash is removed for display.
        assertEquals("10.0.0.0", eMFrameUtils.toDisplay("10\\.0\\.0\\.0"));
        assertEquals("x.y", eMFrameUtils.replaceSubString("x\\.y", "\\.", "."));
    }

    @Test
    public void parametersAreKeyValuePairs()
    {
        // Pairs are split at semicolons and then at the first equals sign, so url keeps /a?b=c;
        // bad has no equals sign and is left out, giving three entries.
        Properties p = eMFrameUtils.parseParameters("type=eGuide;self-provisioning=true;url=/a?b=c;bad");
        assertEquals("eGuide", p.getProperty("type"));
        assertEquals("/a?b=c", p.getProperty("url"));
        assertEquals(3, p.size());
        // A null string with an explicit separator gives empty Properties rather than an
        // exception.
        assertTrue(eMFrameUtils.parseParameters(null, ";").isEmpty());
    }

    @Test
    public void descriptorUrlParamsAndLocalizedNames() throws Exception
    {
        Document doc = new SAXBuilder(false).build(new StringReader("<task><id>m.T</id>"
            + "<url-param><param-key>url</param-key><param-value>/portal</param-value></url-param>"
            + "<resource-properties-file>DevResources</resource-properties-file><display-name-key>Debug.Misc</display-name-key></task>"));
        assertEquals("/portal", eMFrameUtils.getUrlParams(doc).getProperty("url"));
        // Debug.Misc is looked up in the DevResources bundle with a null locale and resolves to
        // Miscellaneous.
        assertEquals("Miscellaneous", eMFrameUtils.getDisplayName(doc, null));
        assertNull(eMFrameUtils.getLocalizedString("DevResources", "no.such.key", null));
        doc.getRootElement().getChild("display-name-key").setText("no.such.key");
        // With a key the bundle lacks, the display name falls back to the descriptor's id.
        assertEquals("m.T", eMFrameUtils.getDisplayName(doc, null));
    }

    @Test
    public void splitAndUnique()
    {
        // + is taken as a literal separator.
        assertArrayEquals(new String[] {"a", "b"}, eMFrameUtils.split("a+b", "+"));
        java.util.Vector v = new java.util.Vector();
        v.add("a");
        // a is already present and b comes twice, so only one b is added, leaving two elements.
        eMFrameUtils.addUnique(v, new String[] {"a", "b", "b"});
        assertEquals(2, v.size());
    }
}
