// Stand-in for the product installer's LoginPrompter: asks for what a browsed place needs; the volume
// folder needs nothing, so it only keeps its window.
package com.novell.application.install.util;

import java.awt.Frame;

public class LoginPrompter {
    public LoginPrompter(Frame owner) {
    }
}
