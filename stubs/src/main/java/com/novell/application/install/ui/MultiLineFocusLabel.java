// Stand-in for the product installer's MultiLineFocusLabel: wrapped read-only text that takes the
// focus, so a screen reader reads it.
package com.novell.application.install.ui;

public class MultiLineFocusLabel extends MultiLineLabel {
    public MultiLineFocusLabel(String text) {
        super(text);
        setFocusable(true);
    }
}
