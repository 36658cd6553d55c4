// Stand-in for the product installer's Enum: an enumeration of profile items.
package com.novell.application.install;

import java.util.Enumeration;
import java.util.Vector;

public class Enum implements Enumeration {
    private Enumeration items;

    public Enum(Vector items) {
        this.items = items.elements();
    }

    public boolean hasMoreElements() {
        return items.hasMoreElements();
    }

    public Object nextElement() {
        return items.nextElement();
    }
}
