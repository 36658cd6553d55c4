package com.novell.ilogin.mmm.utility.trace;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

class TraceWindow extends JFrame {
    /*
     * The following entries are used for set the Main Window position
     */

    private int windowPosX = -1, windowPosY = -1;

    /**
     * The clear button
     */
    private JButton clearButton = null;

    /**
     * The text area that displays the trace lines
     */
    private TextArea textArea = null;

    /**
     * This Constructs a new Trace Window to be displayed.
     * 
     * @param closeButton
     *            A button passed in to close this window.
     */
    public TraceWindow(JButton closeButton) {
        // The window is built hidden; the medium packs it and shows it.
        super("Trace");

        // main text area
        textArea = new TextArea(10, 80);

        // clear button
        clearButton = new JButton("Clear");
        // Clear empties the display only; the medium keeps sending lines.
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                textArea.setText("");
            }
        });

        /*
         * Layout the window and buttons
         */

        // Setup a panel for the two buttons
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBackground(SystemColor.control);
        buttonPanel.add(clearButton);
        // The close button comes from the medium, which attaches the listener that disables it.
        buttonPanel.add(closeButton);
        // Add the button panel to the bottom of the window
        getContentPane().setLayout(new BorderLayout());
        // The text area fills the centre and the button panel sits along the bottom.
        getContentPane().add("Center", textArea);
        getContentPane().add("South", buttonPanel);

        // Set the size and font of the window
        setSize(600, 300);
        setFont(new Font("Dialog", Font.PLAIN, 12));

        // Disable editing the text area
        textArea.setEditable(false);
    }

    /**
     * Write to the trace window that is assigned to this medium.
     * 
     * @param outputString
     *            the string to write to the trace window
     */
    public void write(String outputString) {
        // Lines are appended with no limit, so the text keeps growing until Clear is pressed.
        textArea.append(outputString);
    }
}
