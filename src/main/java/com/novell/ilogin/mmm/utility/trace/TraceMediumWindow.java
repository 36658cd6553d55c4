package com.novell.ilogin.mmm.utility.trace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.StringWriter;
import java.util.Date;

import javax.swing.JButton;

public class TraceMediumWindow extends AbstractTraceMedium {
    /**
     * The close button for the window
     */
    JButton closeButton = null;

    /**
     * Default size of a StringWriter object used for writing trace lines.
     */
    private static final int DEFAULT_STRINGWRITER_SIZE = 150;

    /**
     * Name of the TraceMedium.
     */
    private static final String mediumName = WINDOW;

    /**
     * The TraceWindow to draw the trace lines to.
     */
    TraceWindow traceWindow = null;

    /**
     * Used internally to ensure the trace window is created and only created once.
     */
    boolean frameCreated = false;

    /**
     * Creates the trace window once. The window is made visible (after calling the <code>pack()</code> method) if the medium is enabled. Additionally, listeners are added so
     * that the medium is disabled if the user closes the window.
     */
    private void createMediumFrame() {
        // The flag is set before building, so the window is created at most once for this medium;
        // later opens only show or hide it.
        if (frameCreated) {
            // Repeat calls to the open method shouldn't allow for creating multiple
            // trace windows..
            return;
        }

        frameCreated = true;

        closeButton = new JButton("Close");
        traceWindow = new TraceWindow(closeButton);

        // Add an actionListener to the close() button so that when it is
        // clicked, the medium will disable itself
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Both the button and the window's close box disable the medium. That also hides
                // the window, and MediaManager then stops sending it lines.
                setEnabled(false);
            }
        });

        // Add a windowListener to the trace window so that the medium
        // is disabled when the user closes the window
        traceWindow.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                setEnabled(false);
            }
        });

        // Packed while still hidden, then shown only if the medium is enabled at this point.
        traceWindow.pack();

        // Only make the window visible if the medium is enabled
        if (isEnabled() == true) {
            traceWindow.setVisible(true);
        }
    }

    public void open() {
        if (isEnabled()) {
            createMediumFrame();
        }

    }

    /**
     * Closing disables the medium. After closeAllMedia the window stays hidden and receives no
     * lines until it is enabled again.
     */
    public void close() {
        // Disable the medium
        setEnabled(false);
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling builds the window on first use; after that, visibility just follows the enabled
        // state.
        if (enabled) {
            createMediumFrame();
        }
        if (traceWindow != null) {
            traceWindow.setVisible(enabled);
        }
    }

    /**
     * Returns a name identifying this medium.
     * 
     * @return the name of this medium
     */
    public String getMediumName() {
        return mediumName;
    }

    /**
     * @return String representation of this TraceMedium
     */
    public String toString() {
        return getMediumName();
    }

    /**
     * Writes the passed string to the trace window.
     * 
     * @param outputString
     *            the string to write to the trace window
     */
    private void writeToMedia(String outputString) {
        // Lines that arrive before the window exists are dropped.
        if (traceWindow != null) {
            traceWindow.write(outputString);
        }
    }

    /**
     * Formats the trace information with the default scheme and writes it to the trace window.
     * 
     * @param level
     *            the <code>FilterLevel</code> for the trace line
     * @param instanceName
     *            the name passed to the <code>Tracer</code> constructor
     * @param sourceName
     *            the (optional) name of the source of the tracing request, for example a method name
     * @param date
     *            the Date object when the request is generated
     * @param message
     *            the (optional) message string to include in the trace information
     * @param stackTrace
     *            the (optional) stack trace String to include in the trace information
     */
    public void out(FilterLevel level, String instanceName, String sourceName, Date date, String message, String stackTrace) {
        // Write all tracer information to a StringWriter.
        StringWriter strWriter = new StringWriter();
        try {
            // The line is formatted into memory first, so the window receives one complete string
            // per trace line, stack trace included.
            writeDefaultOutput(strWriter, level, instanceName, sourceName, date, message, stackTrace);
        } catch (IOException ex) {
        }

        // Then write that information to the trace window.
        writeToMedia(strWriter.toString());
    }
}
