package com.novell.application.install.ndps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.application.install.Driver;
import com.novell.application.install.InstallerTestRun;
import com.novell.application.install.util.ResponseFile;

import org.junit.Test;

public class NDPSInstallTest {
    static final String PRODUCT = "com.novell.application.install.ndps.NDPSInstallProduct";

    @Test
    public void copyOptionsAreKeptAndRemoveDeletesTheBrokerLoadLine() throws Exception {
        InstallerTestRun run = new InstallerTestRun("[NDPS]\nCopyHP=no\nCopyXerox=YES\nCopyOki=false\n");
        assertTrue(run.run("pages,install,apply", PRODUCT));
        String response = run.response();
        assertTrue(response.contains("CopyHP=false\n"));
        assertTrue(response.contains("CopyXerox=true\n"));
        assertTrue(response.contains("CopyOki=false\n"));
        // options the response file did not set keep their defaults; copying is always on
        assertTrue(response.contains("CopyResdir=true\n"));
        assertTrue(response.contains("CopyQMS=true\n"));

        run.write("SYS/system/autoexec.ncf", "# LOAD BROKER .OLD.ACME\nMOUNT ALL\nload broker .BROKER.ACME\nLOAD NDPSM\n");
        assertTrue(run.run("remove", PRODUCT));
        String autoexec = run.read("SYS/system/autoexec.ncf");
        assertTrue(autoexec.contains("# LOAD BROKER .OLD.ACME\n"));
        assertFalse(autoexec.contains("load broker"));
        assertTrue(autoexec.endsWith("MOUNT ALL\nLOAD NDPSM\n"));
    }

    @Test
    public void removeOutsideAnUninstallLeavesAutoexecAlone() throws Exception {
        InstallerTestRun run = new InstallerTestRun("");
        run.write("SYS/system/autoexec.ncf", "LOAD BROKER .BROKER.ACME\n");
        NDPSInstallProduct ndps = new NDPSInstallProduct();
        System.setProperty("install.volumes", run.volumes.getPath());
        try {
            Driver.reset(new ResponseFile(), null);
            ndps.initialize();
            ndps.remove(null);
        } finally {
            System.clearProperty("install.volumes");
        }
        assertTrue(run.read("SYS/system/autoexec.ncf").contains("LOAD BROKER"));
    }
}
