package com.novell.search.Admin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is intended to provide an object-oriented view of data for
 * paths, inclusions/exclusions, etc., as found in the config file for crawlers.
 */
public class PathInfo {
    /**
     * Holds one Directory block from the crawler config file: start path, URL alias, extension
     * filter and excluded paths.
     */
    private static boolean m_Debug = false;

    private static final String DEBUG_KEY = "COM_NOVELL_SEARCH_ADMIN_PATHINFO_DEBUG";
    private static final int INITIAL_VECTOR_SIZE = 10;
    private static final int VECTOR_INCREMENT = 5;
    private static final char EQUALS_SIGN = '=';

    // Class members
    /**
     * The full path.
     */
    private String m_Path = "";
    /**
     * An alternate name associated with the start path.
     */
    private String m_UrlAlias;
    /**
     * All file extensions associated with the start path, to be included or
     * excluded.
     */
    private String m_Extension;
    /**
     * Whether all extensions for this path are to be INCLUDED or EXCLUDED.
     */
    private int m_IncludeOrExclude = -1;
    /**
     * A list of paths to EXCLUDE from crawling.
     */
    private Vector m_ExcludePath;
    /**
     * Indicates whether this directory was created with an advanced config file
     * feature.
     */
    private boolean m_bHasAdvancedFeatures = false;
    /**
     * The parent <tt>Collection</tt> object.
     */
    private Collection m_ParentCollection;

    /**
     * The default constructor.
     */
    public PathInfo() {
        if (m_Debug) {
            System.err
                    .println("(PathInfo.PathInfo:) Empty PathInfo created.");
        }
        return;
    }

    /**
     * The constructor.
     */
    public PathInfo(String sInput, BufferedReader reader, Collection _collection)
            throws IOException {
        m_ParentCollection = _collection;
        boolean bEndOfFile = false;
        String sLine = null;
        if (sInput.trim().length() == "<Directory".length()) {
            m_UrlAlias = "";
        } else {
            // The one extra char skipped is the separator after the keyword; "<Directory docs>"
            // gives the alias "docs".
            m_UrlAlias = sInput.substring(1 + "<Directory".length()).trim();
            if (m_UrlAlias.endsWith(">")) // Strip out the '>' character.
            {
                if (m_UrlAlias.length() != 1) {
                    m_UrlAlias = m_UrlAlias
                            .substring(0, m_UrlAlias.length() - 1);
                    m_UrlAlias = m_UrlAlias.trim();
                } else {
                    m_UrlAlias = "";
                }
            }
        }
        boolean bEndOfDirectory = false;
        while (!bEndOfFile && !bEndOfDirectory) {
            sLine = reader.readLine();
            if (sLine == null) {
                bEndOfFile = true;
                break; // We reached the end of the stream too early.
            }
            // Read through the file, and stop when we find a '</Directory...'
            // line.
            sLine = sLine.trim();
            if (sLine.length() == 0) {
                continue;
            }
            if (sLine.charAt(0) == '#') {
                continue; // Ignore comment lines.
            }
            // Keywords are matched by case-insensitive prefix, so "Paths=x" also counts as Path.
            // ExcludePath is tested before the Extension keywords, and none of them begins with
            // "Path".
            if (sLine.length() >= "Path".length()
                    && sLine.substring(0, "Path".length()).equalsIgnoreCase(
                            "Path")) {
                if (sLine.trim().length() == "Path".length()) {
                    m_Path = "";
                    continue;
                }

                // Both "Path /x" and "Path=/x" yield "/x"; a line that has only "Path " and spaces
                // is trimmed to "Path" and reaches the check above.
                m_Path = sLine.substring(1 + "Path".length()).trim();

                // Text after "Path" may be empty here, as for the line "Path=".
                if (m_Path.length() > 0 && m_Path.charAt(0) == EQUALS_SIGN) {
                    if (m_Path.length() == 1) {
                        m_Path = "";
                        continue;
                    }
                    m_Path = m_Path.substring(1).trim();
                }
            } else if (sLine.length() >= "ExcludePath".length()
                    && sLine.substring(0, "ExcludePath".length())
                            .equalsIgnoreCase("ExcludePath")) {
                if (sLine.trim().length() == "ExcludePath".length())
                // The line was just "ExcludePath", so ignore it.
                {
                    continue;
                }

                // Any ExcludePath, IncludeExtension or ExcludeExtension value marks the directory
                // as using advanced features, even when the value turns out empty.
                m_bHasAdvancedFeatures = true;
                String sField = sLine.substring(1 + "ExcludePath".length())
                        .trim();
                if (sField.length() > 0 && sField.charAt(0) == EQUALS_SIGN) {
                    if (sField.length() == 1) {
                        sField = "";
                    } else {
                        sField = sField.substring(1).trim();
                    }
                }

                if (sField.length() != 0) {
                    addExcludePath(sField);
                }
            } else if (sLine.length() >= "IncludeExtension".length()
                    && sLine.substring(0, "IncludeExtension".length())
                            .equalsIgnoreCase("IncludeExtension")) {
                if (sLine.trim().length() == "IncludeExtension".length()) {
                    continue;
                }

                m_bHasAdvancedFeatures = true;

                if (sLine.trim().length() > "IncludeExtension".length()) {
                    String sField = sLine.substring(
                            1 + "IncludeExtension".length()).trim();
                    if (sField.length() > 0 && sField.charAt(0) == EQUALS_SIGN) {
                        if (sField.length() == 1) {
                            sField = "";
                        } else {
                            sField = sField.substring(1).trim();
                        }
                    }

                    // A later IncludeExtension or ExcludeExtension line replaces both the
                    // extension list and the mode, so the last one wins.
                    if (sField.length() != 0) {
                        setExtension(sField);
                        m_IncludeOrExclude = 1;
                    }
                }
            } else if (sLine.length() >= "ExcludeExtension".length()
                    && sLine.substring(0, "ExcludeExtension".length())
                            .equalsIgnoreCase("ExcludeExtension")) {
                if (sLine.trim().length() == "ExcludeExtension".length()) {
                    continue;
                }

                m_bHasAdvancedFeatures = true;

                String sField = sLine.substring(1 + "ExcludeExtension".length())
                        .trim();
                if (sField.length() > 0 && sField.charAt(0) == EQUALS_SIGN) {
                    if (sField.length() == 1) {
                        sField = "";
                    } else {
                        sField = sField.substring(1).trim();
                    }
                }
                if (sField.length() != 0) {
                    setExtension(sField);
                    m_IncludeOrExclude = 0;
                }
            } else if (sLine.length() >= "</Directory".length()
                    && sLine.substring(0, "</Directory".length())
                            .equalsIgnoreCase("</Directory")) {
                // The end tag is matched by prefix only; text after "</Directory" is ignored.
                bEndOfDirectory = true;
            }
        }

        if (m_Debug) {
            System.err
                    .println("(PathInfo.PathInfo:) Directory created from buffered reader.");
            showObjectState();
        }
    }

    // **********************************************************************
    // Public Methods
    // **********************************************************************
    /**
     * Insert an excluded path into the configuration object's list of excluded
     * paths.
     */
    public void addExcludePath(String sPath) {
        if (sPath != null) {
            if (sPath.trim().length() > 0) {
                // The Vector is created on first use, so excludePathElements returns null until a
                // path is added.
                if (m_ExcludePath == null) // Lazy instantiation.
                {
                    m_ExcludePath = new Vector(INITIAL_VECTOR_SIZE,
                            VECTOR_INCREMENT);
                }
                // Values are stored trimmed; blank and null paths are dropped silently.
                m_ExcludePath.addElement(sPath.trim());
            }
        }

        if (m_Debug) {
            System.err
                    .println("(PathInfo.m_ExcludePath:) At end of PathInfo.m_ExcludePath:");
            showObjectState();
        }
    }

    /**
     * Return an enumeration of exclude paths.
     */
    public Enumeration excludePathElements() {
        if (m_ExcludePath != null) {
            return m_ExcludePath.elements();
        }

        return null;
    }

    /**
     * Return a path to exclude. If <tt>iIndex</tt> is not a valid index, an
     * empty string is returned.
     */
    public String getExcludePath(int iIndex)
            throws ArrayIndexOutOfBoundsException {
        if (m_Debug) {
            System.err
                    .println("(PathInfo.getExcludePath:) Getting exclude path "
                            + iIndex + " ...");
        }

        // A null list and an out-of-range index both give "", never null and never an exception.
        String sReturnValue = null;

        try {
            if (m_ExcludePath != null) {
                sReturnValue = (String) m_ExcludePath.elementAt(iIndex);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            sReturnValue = "";
        }

        if (sReturnValue != null) {
            return sReturnValue;
        }

        return "";
    }

    /**
     * Returns this object's list of include/exclude extensions.
     */
    public String getExtensions() throws ArrayIndexOutOfBoundsException {
        if (m_Debug) {
            System.err
                    .println("(PathInfo.getExtensions:) Getting extensions ...");
        }

        if (m_Extension != null) {
            return m_Extension;
        }

        return "";
    }

    /**
     * Returns whether to include or exclude this extension.
     */
    public int getIncludeOrExclude() {
        return m_IncludeOrExclude;
    }

    /**
     * Returns the number of include/exclude paths maintained in this object.
     */
    public int getNumExcludePaths() {
        int iCount = 0;
        if (m_ExcludePath == null) {
            iCount = 0;
        } else {
            iCount = m_ExcludePath.size();
        }

        if (m_Debug) {
            System.err
                    .println("(PathInfo.getNumExcludePaths:) There are "
                            + iCount + " exclude paths ...");
        }

        return iCount;
    }

    /**
     * Returns the path associated with this object.
     */
    public String getPath() {
        if (m_Path != null) {
            return m_Path;
        }
        return "";
    }

    /**
     * Returns an alternate name for this path.
     */
    public String getUrlAlias() {
        if (m_UrlAlias != null) {
            return m_UrlAlias;
        }
        return "";
    }

    /**
     * Return true or false depending on whether this object's fields have
     * values other than that pre-populated paths and default values.
     */
    public boolean hasAdvancedFeatures() {
        return m_bHasAdvancedFeatures;
    }

    /**
     * Set this object's file extension property.
     */
    public void setExtension(String sExtension) {
        if (sExtension != null) {
            if (sExtension.trim().length() > 0) {
                // Commas and semicolons become spaces, and every "*." is removed; "*.doc, *.txt"
                // becomes "doc txt".
                m_Extension = sExtension.replace(',', ' ');
                m_Extension = m_Extension.replace(';', ' ');

                // Remove every "*." wildcard prefix from the list.
                int iEndIdx = 0;
                int iStartIdx = m_Extension.indexOf("*.");
                String sOut = "";
                boolean bDone = false;

                if (iStartIdx != -1) {
                    while (!bDone) {
                        sOut = new StringBuffer(sOut).append(
                                m_Extension.substring(iEndIdx, iStartIdx))
                                .toString();
                        iEndIdx = iStartIdx + 2;
                        // A trailing "*." ends the scan with nothing after it appended.
                        if (iEndIdx >= m_Extension.length()) {
                            bDone = true;
                        } else {
                            iStartIdx = m_Extension.indexOf("*.", iEndIdx);
                            if (iStartIdx == -1) {
                                sOut = new StringBuffer(sOut).append(
                                        m_Extension.substring(iEndIdx))
                                        .toString();
                                bDone = true;
                            }
                        }
                    }
                    m_Extension = sOut;
                }

                // Runs of spaces left by the replacements collapse to one; leading or trailing
                // single spaces stay.
                m_Extension = strip(m_Extension, ' ');
            }
        }

        if (m_Debug) {
            System.err
                    .println("(PathInfo.setExtension:) At end of PathInfo.setExtension:");
            showObjectState();
        }
    }

    /**
     * Set flag to indicate whether to explicitly include or exclude a given
     * extension.
     */
    public void setIncludeOrExclude(int iFlag) {
        m_IncludeOrExclude = iFlag;

        if (m_Debug) {
            System.err
                    .println("(PathInfo.setIncludeOrExclude:) At end of PathInfo.setIncludeOrExclude:");
            showObjectState();
        }
    }

    /**
     * Set a path for this object.
     */
    public void setPath(String sPath) {
        m_Path = sPath;

        if (m_Debug) {
            System.err
                    .println("(PathInfo.setPath:) At end of PathInfo.setPath:");
            showObjectState();
        }
    }

    /**
     * Sets an alternate name for this path.
     */
    public void setUrlAlias(String sUrlAlias) {
        m_UrlAlias = sUrlAlias;

        if (m_Debug) {
            System.err
                    .println("(PathInfo.setUrlAlias:) At end of PathInfo.setUrlAlias:");
            showObjectState();
        }
    }

    /**
     * Dumps the contents of the private members to standard error.
     */
    public void showObjectState() {
        try {
            System.err.println("\tPathInfo.m_Path: " + m_Path);
            System.err.println("\tPathInfo.m_UrlAlias: " + m_UrlAlias);
            System.err.println("\tPathInfo.m_Extension: " + m_Extension);
            System.err.println("\tPathInfo.m_IncludeOrExclude: "
                    + m_IncludeOrExclude);
            System.err.println("\tPathInfo.m_ExcludePath: ");

            if (m_ExcludePath != null) {
                for (int i = 0; i < m_ExcludePath.size(); i++) {
                    System.err.println("\t" + m_ExcludePath.elementAt(i));
                }
            } else {
                System.err.print("[null]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Given a string and a character, returns the string with every run of
     * consecutive occurrences of that character collapsed to one.
     */
    public static String strip(String sString, char cToStrip) {
        String sOut;

        if (sString == null || sString.length() == 0) {
            return sString;
        }

        // The first char is always kept; each later char is dropped only when both it and the char
        // before it equal cToStrip. For example, "a  b" with ' ' becomes "a b".
        sOut = sString.substring(0, 1); // Initialize our new string.

        for (int i = 1, iLastIdx = 0; i < sString.length(); i++, iLastIdx++) {
            if (sString.charAt(i) != cToStrip || sString.charAt(i) != sString
                    .charAt(iLastIdx))
            // If the current char isn't a blank, or the previous char wasn't a
            // blank
            {
                sOut = new StringBuffer(sOut).append(
                        sString.substring(i, i + 1)).toString();
            }
        }

        return sOut;
    }

    /**
     * Writes the contents of this object to a config file.
     */
    public void writeToConfigStream(BufferedWriter bw) throws IOException {
        // A directory with no path is not written at all, so its alias, extensions and excluded
        // paths are lost on save.
        if (m_Path == null || m_Path.length() == 0) {
            return;
        }
        bw.write("<Directory "
                + ((m_UrlAlias == null) ? "" : m_UrlAlias) + ">");
        bw.newLine();
        if (m_Path != null && m_Path.length() > 0) {
            bw.write("Path " + m_Path);
            bw.newLine();
        }
        if (m_Extension != null && m_Extension.length() > 0) {
            // Extensions are written only with mode 1 or 0; with mode -1 they are left out.
            if (m_IncludeOrExclude == 1) {
                bw.write("IncludeExtension");
                bw.write(" " + m_Extension);
                bw.newLine();
            } else if (m_IncludeOrExclude == 0) {
                bw.write("ExcludeExtension");
                bw.write(" " + m_Extension);
                bw.newLine();
            }
        }

        if (m_ExcludePath != null) {
            for (int i = 0; i < m_ExcludePath.size(); i++) {
                String sTemp = ((String) m_ExcludePath.elementAt(i)).trim();

                if (sTemp != null && sTemp.trim().length() != 0) {
                    // The stored entry is written, not the trimmed copy; stored entries are
                    // already trimmed by addExcludePath.
                    bw.write("ExcludePath " + m_ExcludePath.elementAt(i));
                    bw.newLine();
                }
            }
        }
        bw.write("</Directory>");
        bw.newLine();
    }
}
