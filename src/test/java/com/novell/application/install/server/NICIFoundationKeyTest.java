/*
 * Checks the product that installs the NICI foundation key. The key is either copied from the
 * install source's LICENSE folder, with the licence file beside it, or from a path named in the
 * response file; either way it lands under the fixed name SYS/system/NICIFK. With no key to be
 * found, the run fails and logs why. The first test also checks the paths recorded in the saved
 * response and the modules added to modules.txt.
 */
package com.novell.application.install.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.InstallerTestRun;

import org.junit.Test;

public class NICIFoundationKeyTest {
    static final String PRODUCT = "com.novell.application.install.server.NWINICIFoundationKey";

    @Test
    public void keyFromTheSourceIsCopiedAndLicenceFilesRecorded() throws Exception {
        InstallerTestRun run = new InstallerTestRun("");
        // The source holds a readme, a .nfk key and a .nlf licence; the key lands as NICIFK and
        // the licence in SYS/ni/data.
        run.write("CDROM/LICENSE/readme.txt", "licence diskette");
        run.write("CDROM/LICENSE/server.nfk", "key");
        run.write("CDROM/LICENSE/server.nlf", "licence");
        assertTrue(run.run("pages,install,apply", PRODUCT));
        assertEquals("key", run.read("SYS/system/NICIFK"));
        assertEquals("licence", run.read("SYS/ni/data/server.nlf"));
        String response = run.response();
        assertTrue(response.contains("License File=SYS:\\ni\\data\n"));
        // The recorded key path keeps the CDROM: volume form with a doubled backslash after the
        // colon.
        assertTrue(response.contains("NICI Foundation Key File=CDROM:\\\\LICENSE\\server.nfk\n"));
        // NOVXENG.XLM and MASV.NLM are added to the module list in this order; PkisInstallTest
        // stages the first by hand.
        assertTrue(run.read("_server/modules.txt").contains("NOVXENG.XLM\nMASV.NLM\n"));
    }

    @Test
    public void withNoKeyThePageAsksForOne() throws Exception {
        // License File points at A:\ and no key is staged anywhere, so there is nothing to copy.
        InstallerTestRun run = new InstallerTestRun("[NWI:License]\nLicense File=A:\\\n");
        assertFalse(run.run("pages,install,apply", PRODUCT));
        assertTrue(run.read("SYS/ni/install.log").contains("No NICI foundation key file could be installed"));
    }

    @Test
    public void aKeyNamedInTheResponseFileIsCopiedUnderItsFixedName() throws Exception {
        // The key is named by its full path under A:\keys, while the licence file stays A:\.
        InstallerTestRun run = new InstallerTestRun("[NWI:License]\nNICI Foundation Key File=A:\\keys\\acme.nfk\nLicense File=A:\\\n");
        run.write("A/keys/acme.nfk", "acme key");
        run.write("A/keys/other.nlf", "not copied");
        assertTrue(run.run("pages,install,apply", PRODUCT));
        // The key's own file name is dropped and its content goes to NICIFK.
        assertEquals("acme key", run.read("SYS/system/NICIFK"));
        // the response file names a licence file, so none is copied from beside the key
        assertFalse(new java.io.File(run.volumes, "SYS/ni/data/other.nlf").exists());
    }
}
