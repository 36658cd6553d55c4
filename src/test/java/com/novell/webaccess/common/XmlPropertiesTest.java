/*
 * Tests XmlProperties.main through its x2prop and prop2x commands on files in a temporary folder,
 * and checks that XmlElement escapes attribute values so that a standard DOM parser reads them
 * back unchanged. The two commands take their paths in opposite orders: x2prop takes the output
 * properties file and then the XML input, while prop2x takes the input properties file and then
 * the output XML. Each test writes its input, runs the command, then reads the result back and
 * compares it.
 */
package com.novell.webaccess.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The XmlProperties command: x2prop and prop2x.
 */
public class XmlPropertiesTest
{
    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so tests can reuse
     * file names such as in.xml and out.properties without clashing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File write(String name, String text) throws Exception
    {
        File f = new File(tmp.getRoot(), name);
        FileOutputStream out = new FileOutputStream(f);
        // Encodes the text as UTF-8 so the bytes on disk do not depend on the platform's default
        // charset.
        out.write(text.getBytes("UTF-8"));
        out.close();
        return f;
    }

    private Properties load(File f) throws Exception
    {
        Properties p = new Properties();
        FileInputStream in = new FileInputStream(f);
        // Properties.load reads ISO-8859-1, which is enough here because all the test values are
        // ASCII.
        p.load(in);
        in.close();
        return p;
    }

    @Test
    public void xmlToPropertiesAndBack() throws Exception
    {
        File xml = write("in.xml", "<?XML version=\"1.0\"?>\n<Config>\n  <Server name=\"alpha\" port=\"389\">LDAP server</Server>\n"
                + "  <User><id>admin</id></User>\n  <User><id>guest</id></User>\n</Config>\n");
        File props = new File(tmp.getRoot(), "out.properties");
        XmlProperties.main(new String[] { "x2prop", props.getPath(), xml.getPath() });
        Properties p = load(props);
        // The index is the element's position among Config's children: Server is 1 and the two
        // User elements are 2 and 3. Attribute keys take no index, and text is stored under
        // #CDATA.1.
        assertEquals("alpha", p.getProperty("Config.Server.1.name"));
        assertEquals("389", p.getProperty("Config.Server.1.port"));
        assertEquals("LDAP server", p.getProperty("Config.Server.1.#CDATA.1"));
        assertEquals("admin", p.getProperty("Config.User.2.id.1.#CDATA.1"));
        assertEquals("guest", p.getProperty("Config.User.3.id.1.#CDATA.1"));
        // The declaration's attributes are stored under its tag name with no index. The
        // declaration here uses uppercase XML, and lowercaseDeclaration covers the lowercase form.
        assertEquals("1.0", p.getProperty("?XML.version"));

        // indices become repeated tags, sorted by value (10 after 2)
        File in = write("in.properties", "Config.Server.name=alpha\nConfig.User.10.id=guest\nConfig.User.2.id=admin\n");
        File out = new File(tmp.getRoot(), "out.xml");
        XmlProperties.main(new String[] { "prop2x", in.getPath(), out.getPath() });
        String s = new String(Files.readAllBytes(out.toPath()), "UTF-8");
        // Keys with no index, such as Config.Server.name, give a single element. Each value is
        // written as indented text inside its own element. Index 2 comes before index 10, so the
        // indices are compared as numbers, not as strings.
        assertEquals("<Config>\n<Server>\n<name>\n    alpha\n</name>\n</Server>\n<User>\n<id>\n    admin\n</id>\n</User>\n"
                + "<User>\n<id>\n    guest\n</id>\n</User>\n</Config>\n", s);

        File back = new File(tmp.getRoot(), "back.properties");
        XmlProperties.main(new String[] { "x2prop", back.getPath(), out.getPath() });
        // After the round trip, guest is Config's third child (Server 1, admin 2), so its old
        // index 10 becomes 3. The value is expected to come back without the indentation.
        assertEquals("guest", load(back).getProperty("Config.User.3.id.1.#CDATA.1"));
    }

    @Test
    public void attributeValueWrittenAsEntities() throws Exception
    {
        XmlElement tag = new XmlElement(XmlElement.XML_TAG, "Server", null);
        tag.addAttribute(new XmlElement(XmlElement.XML_ATTRIBUTE, "comment", "say \"hi\" & <bye>"));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        tag.toStream(out, "UTF-8");
        // The double quote, ampersand and less-than sign are written as entities, and the
        // greater-than sign stays raw, which XML allows inside attributes. The DOM parse below
        // therefore returns the original string.
        assertEquals("<Server\n    comment=\"say &quot;hi&quot; &amp; &lt;bye>\"/>\n", out.toString("UTF-8"));
        org.w3c.dom.Document doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new java.io.ByteArrayInputStream(out.toByteArray()));
        assertEquals("say \"hi\" & <bye>", doc.getDocumentElement().getAttribute("comment"));
    }

    @Test
    public void lowercaseDeclaration() throws Exception
    {
        File xml = write("in.xml", "<?xml version=\"1.0\"?>\n<Config><id>admin</id></Config>\n");
        File props = new File(tmp.getRoot(), "out.properties");
        XmlProperties.main(new String[] { "x2prop", props.getPath(), xml.getPath() });
        assertEquals("admin", load(props).getProperty("Config.id.1.#CDATA.1"));
    }

    @Test
    public void missingInputFile() throws Exception
    {
        File xml = new File(tmp.getRoot(), "out.xml");
        XmlProperties.main(new String[] { "prop2x", new File(tmp.getRoot(), "none.properties").getPath(), xml.getPath() });
        // A missing properties file makes prop2x create no output file at all.
        assertFalse(xml.exists());
        File props = new File(tmp.getRoot(), "out.properties");
        XmlProperties.main(new String[] { "x2prop", props.getPath(), new File(tmp.getRoot(), "none.xml").getPath() });
        // A missing XML file still leaves an empty output file; load would throw if no file had
        // been written.
        assertTrue(load(props).isEmpty());
    }
}
