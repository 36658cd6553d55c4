/*
 * Builds gadget packages as zip files and checks how UnZipGadget handles them. The constructor
 * reads the gadget code and version from GadgetSetup.xml and fails when the package has no such
 * file. unZip then puts src/ entries under the classes folder and bin/lib/ entries under lib. The
 * setup file and bin/resources/ entries go into a gadget folder named after the gadget code.
 */
package com.novell.nps.serviceProviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class UnZipGadgetTest
{
    static File zip(File dir, String... entries) throws Exception
    {
        // Each package is written as g.npg in the given folder; arguments alternate entry name and
        // text content.
        File f = new File(dir, "g.npg");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(f)))
        {
            for (int i = 0; i < entries.length; i += 2)
            {
                zos.putNextEntry(new ZipEntry(entries[i]));
                zos.write(entries[i + 1].getBytes("UTF-8"));
            }
        }
        return f;
    }

    @Test
    public void entriesGoToClassesLibAndGadgetFolderButNotOutside() throws Exception
    {
        File dir = Files.createTempDirectory("unzip").toFile();
        File pkg = zip(dir, "GadgetSetup.xml", "<GadgetSetup><GADGETCODE>a.B</GADGETCODE><GADGETVERSION>2.0.1</GADGETVERSION></GadgetSetup>",
                       "src/a/B.class", "c", "bin/lib/x.jar", "j", "bin/resources/style.xsl", "s",
                       "../../../evil.txt", "e");
        UnZipGadget unzip = new UnZipGadget(pkg.getPath());
        assertEquals("a.B", unzip.getGadgetCode());
        assertEquals("2.0.1", unzip.getGadgetVersion());
        unzip.unZip(dir + "/classes", dir + "/gadgets", dir + "/lib", 1);
        assertTrue(new File(dir, "classes/a/B.class").isFile());
        assertTrue(new File(dir, "lib/x.jar").isFile());
        // The gadget folder is named by the code a.B from the setup file, and the bin/resources/
        // prefix is dropped.
        assertTrue(new File(dir, "gadgets/a.B/style.xsl").isFile());
        assertTrue(new File(dir, "gadgets/a.B/GadgetSetup.xml").isFile());
        assertFalse(new File(dir.getParentFile(), "evil.txt").exists());
    }

    @Test
    public void packageWithoutSetupFileIsRefused() throws Exception
    {
        File pkg = zip(Files.createTempDirectory("unzip").toFile(), "greeting.txt", "hi");
        try
        {
            new UnZipGadget(pkg.getPath());
            fail("package without GadgetSetup.xml taken");
        }
        catch (Exception e)
        {
        }
    }
}
