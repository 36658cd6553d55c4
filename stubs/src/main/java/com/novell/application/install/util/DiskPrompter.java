// Stand-in for the product installer's DiskPrompter: asks for what a browsed place needs; the volume
// folder needs nothing, so it only keeps its window.
package com.novell.application.install.util;

import java.awt.Frame;

public class DiskPrompter {
    public DiskPrompter(Frame owner) {
    }
}
