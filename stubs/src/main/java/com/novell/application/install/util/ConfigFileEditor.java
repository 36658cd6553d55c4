// Stand-in for the product installer's ConfigFileEditor: the file's lines in memory, numbered from
// 0, written back on flush and close. insertLine puts the new line at that number (past the end,
// or at the anchor "END", it is appended); search gives the first line at or after the start that
// holds the text, or -1.
package com.novell.application.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;

public class ConfigFileEditor extends ConfigFile {
    private File file;
    private Vector lines = new Vector();
    private String backupExtension;
    private boolean changed;

    ConfigFileEditor(File file) throws InstallException {
        this.file = file;
        if (!file.exists())
            return;   // a new file: written on close when lines were put in
        try {
            BufferedReader in = new BufferedReader(new FileReader(file));
            for (String line; (line = in.readLine()) != null; )
                lines.add(line);
            in.close();
        } catch (IOException e) {
            throw new InstallException("Can't open " + file + ": " + e.getMessage());
        }
    }

    public String readLine(int lineNum) {
        return lineNum >= 0 && lineNum < lines.size() ? (String) lines.get(lineNum) : null;
    }

    public int writeLine(String s, int lineNum) {
        if (lineNum < 0 || lineNum >= lines.size())
            return -1;
        lines.set(lineNum, s);
        changed = true;
        return 0;
    }

    public int insertLine(String s, int lineNum) {
        if (lineNum < 0)
            return -1;
        lines.add(Math.min(lineNum, lines.size()), s);
        changed = true;
        return 0;
    }

    /** "END" appends; another anchor puts the line after the first line holding it. */
    public int insertLine(String s, String anchor) {
        int lineNum = anchor.equals("END") ? lines.size() : search(anchor);
        if (lineNum == -1)
            return -1;
        return insertLine(s, anchor.equals("END") ? lineNum : lineNum + 1);
    }

    public int deleteLine(int lineNum) {
        if (lineNum < 0 || lineNum >= lines.size())
            return -1;
        lines.remove(lineNum);
        changed = true;
        return 0;
    }

    /** Lines starting with #, ; or REM (the server's comment forms). */
    public boolean isCommentLine(int lineNum) {
        String line = readLine(lineNum);
        if (line == null)
            return false;
        line = line.trim();
        return line.startsWith("#") || line.startsWith(";") || line.regionMatches(true, 0, "rem ", 0, 4)
            || line.equalsIgnoreCase("rem");
    }

    public int search(String s) {
        return search(s, 0);
    }

    public int search(String s, int startLineNum) {
        return search(new String[] { s }, startLineNum, false);
    }

    /** The first line at or after the start holding every one of the texts. */
    public int search(String[] strs, int startLineNum, boolean ignoreCase) {
        for (int i = Math.max(startLineNum, 0); i < lines.size(); i++) {
            String line = (String) lines.get(i);
            if (ignoreCase)
                line = line.toLowerCase();
            int found = 0;
            for (int j = 0; j < strs.length; j++)
                if (line.indexOf(ignoreCase ? strs[j].toLowerCase() : strs[j]) != -1)
                    found++;
            if (found == strs.length)
                return i;
        }
        return -1;
    }

    /** The first write after this keeps the file as it was under this extension. */
    public void setBackupExtension(String extension) {
        backupExtension = extension;
    }

    public int flush() {
        if (!changed)
            return 0;
        try {
            if (backupExtension != null && file.exists()) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                String ext = backupExtension.startsWith(".") ? backupExtension : "." + backupExtension;
                File backup = new File(file.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + ext);
                Files.copy(file.toPath(), backup.toPath(), StandardCopyOption.REPLACE_EXISTING);
                backupExtension = null;
            }
            file.getParentFile().mkdirs();
            PrintWriter out = new PrintWriter(new FileWriter(file));
            for (int i = 0; i < lines.size(); i++)
                out.println(lines.get(i));
            out.close();
            changed = false;
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    public int close() {
        return flush();
    }
}
