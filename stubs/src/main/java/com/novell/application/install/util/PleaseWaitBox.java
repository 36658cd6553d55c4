// Stand-in for the product installer's PleaseWaitBox: a note that a long step runs; it goes to
// stderr, and in a window run also to the window's title.
package com.novell.application.install.util;

import java.awt.Frame;

public class PleaseWaitBox {
    private Frame owner;
    private String title;

    public PleaseWaitBox(Frame owner, String title, String text) {
        this.owner = owner;
        this.title = title;
        setText(text);
    }

    /** With a help file and button; the note has no help here. */
    public PleaseWaitBox(Frame owner, String helpFile, String title, String text, boolean helpButton) {
        this(owner, title, text == null ? "" : text);
    }

    public void setText(String text) {
        System.err.println(title + ": " + text);
        if (owner != null)
            owner.setTitle(title + ": " + text);
    }

    public void setVisible(boolean visible) {
    }

    public void dispose() {
    }
}
