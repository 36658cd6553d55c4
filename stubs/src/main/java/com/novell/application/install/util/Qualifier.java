// Stand-in for the product installer's Qualifier: decides which names a Browser lists.
package com.novell.application.install.util;

public interface Qualifier {
    boolean qualify(Browsable browsable, String name) throws InstallException;

    String getQualifierDescription(String name);
}
