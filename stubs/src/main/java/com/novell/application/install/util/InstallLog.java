// Stand-in for the product installer's InstallLog: the install log, SYS:\ni\install.log on the
// volumes, one line per entry (level, type, node, text).
package com.novell.application.install.util;

import com.novell.application.install.InstallObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class InstallLog {
    public void writeLogFile(Object node, int level, int type, String text) {
        String id = node instanceof InstallObject ? ((InstallObject) node).getIDName() : String.valueOf(node);
        File file = new FileLocation("SYS:\\ni").toFile("install.log");
        file.getParentFile().mkdirs();
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file, true));
            out.println(level + " " + type + " " + id + ": " + text);
            out.close();
        } catch (IOException e) {
            System.err.println(id + ": " + text);
        }
    }

    public void writeLogFileString(String text) {
        writeLogFile("", 0, 0, text);
    }

    public void writeLogFile(Object node, int level, int type, Exception e) {
        writeLogFile(node, level, type, e.toString());
    }
}
