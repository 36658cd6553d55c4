/*
 * Sets up a temporary volumes folder with a response file beside it. It passes both paths and the
 * step list to Installer.run through system properties, and reads or writes files under the
 * folder.
 */
package com.novell.application.install;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Runs the installer without a window on a fresh volume folder, with a response file.
 */
public class InstallerTestRun {
    public final File volumes;
    public final File response;

    public InstallerTestRun(String responseText) throws IOException {
        System.setProperty("java.awt.headless", "true");
        volumes = Files.createTempDirectory("volumes").toFile();
        // A sibling of the folder, named after it with ".rsp" added, so it sits outside the
        // volumes tree.
        response = new File(volumes.getParentFile(), volumes.getName() + ".rsp");
        Files.write(response.toPath(), responseText.getBytes("UTF-8"));
    }

    /** Runs the steps (pages,install,apply or remove) for the product classes. */
    public boolean run(String steps, String... classNames) throws Exception {
        System.setProperty("install.volumes", volumes.getPath());
        System.setProperty("install.response", response.getPath());
        System.setProperty("install.steps", steps);
        try {
            return Installer.run(classNames);
        } finally {
            System.clearProperty("install.volumes");
            System.clearProperty("install.response");
            System.clearProperty("install.steps");
        }
    }

    /**
     * path is relative to the volumes folder, as in "SYS/system/autoexec.ncf".
     */
    public String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(volumes, path).toPath()), "UTF-8");
    }

    public void write(String path, String text) throws IOException {
        Path p = new File(volumes, path).toPath();
        Files.createDirectories(p.getParent());
        Files.write(p, text.getBytes("UTF-8"));
    }

    public String response() throws IOException {
        return new String(Files.readAllBytes(response.toPath()), "UTF-8");
    }
}
