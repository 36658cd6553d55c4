// Stand-in for the product installer's CpData: values (admin IDs, passwords) handed from one
// install plug-in to another for the length of one run, kept in memory only.
package com.novell.application.install.util;

import java.util.Hashtable;

public class CpData {
    private static Hashtable data = new Hashtable();

    public static void setData(String key, String value) {
        if (value == null)
            data.remove(key);
        else
            data.put(key, value);
    }

    public static String getData(String key) {
        return (String) data.get(key);
    }
}
