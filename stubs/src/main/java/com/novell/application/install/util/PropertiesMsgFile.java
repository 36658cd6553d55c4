// Stand-in for the product installer's PropertiesMsgFile: a plug-in's message file, read from
// install/<name>[_<locale>].properties on the class path (shipped with the plug-ins).
package com.novell.application.install.util;

import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.Properties;

public class PropertiesMsgFile {
    private String name;
    private Properties messages = new Properties();

    public PropertiesMsgFile(String name) {
        this(new InstallLocale(), name);
    }

    public PropertiesMsgFile(InstallLocale locale, String name) {
        this(locale, name, null);
    }

    /** The third argument names no other place here: every message file is on the class path. */
    public PropertiesMsgFile(InstallLocale locale, String name, String path) {
        this.name = name;
        Locale l = locale.getLocale();
        String[] names = { name + "_" + l, name + "_" + l.getLanguage(), name };
        for (int i = names.length - 1; i >= 0; i--) {
            InputStream in = PropertiesMsgFile.class.getResourceAsStream("/install/" + names[i] + ".properties");
            if (in == null)
                continue;
            try {
                messages.load(in);
                in.close();
            } catch (IOException e) {
                throw new InstallRuntimeException("Can't read message file " + names[i] + ": " + e);
            }
        }
    }

    /** A missing message comes back as its key, so a page shows what is missing. */
    public String getMessage(String key) {
        return messages.getProperty(key, key);
    }

    /** With report false a missing message comes back as null. */
    public String getMessage(String key, boolean report) {
        String message = messages.getProperty(key);
        return message == null && report ? key : message;
    }

    public String getMessage(String key, String defaultMessage) {
        return messages.getProperty(key, defaultMessage);
    }

    public String getMessage(String key, Object[] args) {
        return MessageFormat.format(getMessage(key), args);
    }

    public String toString() {
        return name;
    }
}
