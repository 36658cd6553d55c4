// Stand-in for the product installer's Browsable: what a Qualifier sees of a browsed place.
package com.novell.application.install.util;

public interface Browsable {
    String getPath();

    /** "Volume", "Directory" or "File". */
    String getType(String name) throws InstallException;
}
