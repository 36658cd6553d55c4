// Stand-in for the product installer's ResponseFile: the answers of an install, as sections of
// key=value lines ([section] headers, as in the server's response files). The installer main
// reads it before a run and writes it back after.
package com.novell.application.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResponseFile {
    private LinkedHashMap<String, LinkedHashMap<String, String>> sections = new LinkedHashMap<>();

    public ResponseFile() {
    }

    public ResponseFile(File file) throws IOException {
        BufferedReader in = new BufferedReader(new FileReader(file));
        String section = "";
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.startsWith("[") && line.endsWith("]"))
                section = line.substring(1, line.length() - 1);
            else if (line.indexOf('=') > 0 && !line.startsWith(";"))
                putString(section, line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
        }
        in.close();
    }

    public String getString(String section, String key) {
        Map<String, String> s = sections.get(section);
        return s == null ? null : s.get(key);
    }

    /** The value of the section's first key, or null when the section has none. */
    public String getFirstEntry(String section) {
        Map<String, String> s = sections.get(section);
        return s == null || s.isEmpty() ? null : s.values().iterator().next();
    }

    public int getInt(String section, String key, int defaultValue) {
        String value = getString(section, key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A null section or key stores nothing; a null value drops the key. */
    public void putString(String section, String key, String value) {
        if (section == null || key == null)
            return;
        LinkedHashMap<String, String> s = sections.get(section);
        if (s == null)
            sections.put(section, s = new LinkedHashMap<>());
        if (value == null)
            s.remove(key);
        else
            s.put(key, value);
    }

    /** Takes every answer of other over this one's. */
    public void putAll(ResponseFile other) {
        for (Map.Entry<String, LinkedHashMap<String, String>> s : other.sections.entrySet())
            for (Map.Entry<String, String> e : s.getValue().entrySet())
                putString(s.getKey(), e.getKey(), e.getValue());
    }

    public void save(File file) throws IOException {
        PrintWriter out = new PrintWriter(new FileWriter(file));
        for (Iterator<String> i = sections.keySet().iterator(); i.hasNext(); ) {
            String section = i.next();
            out.println("[" + section + "]");
            for (Map.Entry<String, String> e : sections.get(section).entrySet())
                out.println(e.getKey() + "=" + e.getValue());
            out.println();
        }
        out.close();
    }
}
