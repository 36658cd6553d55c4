/*
 * Stands in for the desktop management console's window helpers.
 */
package com.novell.application.console.shell;

import java.awt.Window;

public class Utilities
{
    /** Puts the window in the middle of the screen. */
    public static void centerWindow(Window w)
    {
        w.setLocationRelativeTo(null);
    }
}
