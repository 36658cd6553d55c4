/*
 * Drives the NDPS product through an InstallerTestRun on a temporary volume tree. One test runs
 * the pages, install and apply phases from a response file, checks which printer driver sets land
 * under SYS's RESDIR and what the saved response holds, then runs remove to check how the broker
 * LOAD line is edited. The second test builds the product by hand with only install.volumes set,
 * and shows that remove called that way leaves autoexec.ncf as it was. Any system property a test
 * sets is cleared in a finally block, so later tests never see it.
 */
package com.novell.application.install.ndps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallerTestRun;
import com.novell.application.install.util.ResponseFile;

import java.io.File;

import org.junit.Test;

public class NDPSInstallTest {
    /**
     * The product is handed to run by its class name as a string.
     */
    static final String PRODUCT = "com.novell.application.install.ndps.NDPSInstallProduct";

    @Test
    public void chosenDriverSetsAreCopiedAndRemoveDeletesTheBrokerLoadLine() throws Exception {
        // Only HP is yes; Lexmark and Kyocera are no and IBM is false, so both spellings of a
        // refusal are checked to leave a set out, while QMS is not named at all.
        InstallerTestRun run = new InstallerTestRun("[NDPS]\nCopyHP=yes\nCopyLexmark=no\nCopyXerox=no\nCopyKyocera=no\nCopyIBM=false\n");
        assertTrue(run.run("pages,install,apply", PRODUCT));
        // the chosen sets come from the install source (the sample CDROM:\ volume) into RESDIR
        assertEquals(run.read("CDROM/ndps/resdir/prndrv/hp/hp.inf"), run.read("SYS/ndps/resdir/prndrv/hp/hp.inf"));
        // QMS was never answered, yet its set is copied, matching the CopyQMS=true default saved
        // below.
        assertTrue(new File(run.volumes, "SYS/ndps/resdir/prndrv/qms/qms.inf").exists());
        assertFalse(new File(run.volumes, "SYS/ndps/resdir/prndrv/lexmark").exists());
        assertFalse(new File(run.volumes, "SYS/ndps/resdir/prndrv/ibm").exists());
        // the file keeps its answers; options it did not set keep their defaults; copying is always on
        String response = run.response();
        // The two answers from the file come back adjacent and in the order they were given.
        assertTrue(response.contains("CopyHP=yes\nCopyLexmark=no\n"));
        assertTrue(response.contains("CopyResdir=true\n"));
        assertTrue(response.contains("CopyQMS=true\n"));

        // Autoexec gets a commented upper-case broker line, a live lower-case one and two
        // unrelated lines: the live line must go whatever its case, while the line starting with #
        // stays.
        run.write("SYS/system/autoexec.ncf", "# LOAD BROKER .OLD.ACME\nMOUNT ALL\nload broker .BROKER.ACME\nLOAD NDPSM\n");
        assertTrue(run.run("remove", PRODUCT));
        String autoexec = run.read("SYS/system/autoexec.ncf");
        assertTrue(autoexec.contains("# LOAD BROKER .OLD.ACME\n"));
        assertFalse(autoexec.contains("load broker"));
        // The remaining lines keep their order once the broker line is taken out.
        assertTrue(autoexec.endsWith("MOUNT ALL\nLOAD NDPSM\n"));
    }

    @Test
    public void removeOutsideAnUninstallLeavesAutoexecAlone() throws Exception {
        InstallerTestRun run = new InstallerTestRun("");
        run.write("SYS/system/autoexec.ncf", "LOAD BROKER .BROKER.ACME\n");
        // The product is built and driven by hand instead of through run, so only initialize and
        // remove execute.
        NDPSInstallProduct ndps = new NDPSInstallProduct();
        // install.volumes points the product at this test's volume tree; the finally block clears
        // it even if a call throws.
        System.setProperty("install.volumes", run.volumes.getPath());
        try {
            // Driver state is reset with an empty ResponseFile and a null second argument before
            // initialize runs.
            Driver.reset(new ResponseFile(), null);
            ndps.initialize();
            // remove is called with null; the assertion below shows the LOAD BROKER line survives
            // this call.
            ndps.remove(null);
        } finally {
            System.clearProperty("install.volumes");
        }
        assertTrue(run.read("SYS/system/autoexec.ncf").contains("LOAD BROKER"));
    }
}
