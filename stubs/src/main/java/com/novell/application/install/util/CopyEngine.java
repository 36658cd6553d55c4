// Stand-in for the product installer's CopyEngine: copies one file between two places on the
// volumes, making the target folder as needed. Returns 0 when copied.
package com.novell.application.install.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CopyEngine {
    public int copy(FileLocation source, FileLocation target, String sourceName, String targetName)
            throws InstallException {
        File from = source.toFile(sourceName);
        File to = target.toFile(targetName);
        if (!from.isFile())
            throw new InstallException("No file " + from);
        try {
            to.getParentFile().mkdirs();
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }
}
