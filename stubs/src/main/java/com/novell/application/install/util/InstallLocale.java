// Stand-in for the product installer's InstallLocale: the locale the user chose for the install
// (setting install.locale, else the JVM default).
package com.novell.application.install.util;

import java.util.Locale;

public class InstallLocale {
    private Locale locale;

    public InstallLocale() {
        String tag = System.getProperty("install.locale");
        locale = tag != null ? Locale.forLanguageTag(tag.replace('_', '-')) : Locale.getDefault();
    }

    public Locale getLocale() {
        return locale;
    }

    public String toString() {
        return locale.toString();
    }
}
