// Stand-in for the product installer's ConfigFile: a server text file (autoexec.ncf, httpd.conf,
// ...) opened for editing by line number; open hands back a ConfigFileEditor.
package com.novell.application.install.util;

public abstract class ConfigFile {
    public static ConfigFileEditor open(String path, String fileName) throws InstallException {
        return open(null, path, fileName, false);
    }

    public static ConfigFileEditor open(String serverName, String path, String fileName) throws InstallException {
        return open(serverName, path, fileName, false);
    }

    /** Sticky bits (keeping the file's attributes) need nothing here: the file is rewritten in place. */
    public static ConfigFileEditor open(String serverName, String path, String fileName, boolean useStickyBits)
            throws InstallException {
        return new ConfigFileEditor(new FileLocation(path).toFile(fileName));
    }

    public abstract String readLine(int lineNum);

    public abstract int writeLine(String s, int lineNum);

    public abstract int insertLine(String s, int lineNum);

    public abstract int insertLine(String s, String anchor);

    public abstract int deleteLine(int lineNum);

    public abstract boolean isCommentLine(int lineNum);

    public abstract int search(String s);

    public abstract int search(String s, int startLineNum);

    public abstract int search(String[] strs, int startLineNum, boolean ignoreCase);

    public abstract int flush();

    public abstract int close();
}
