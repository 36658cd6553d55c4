/* Stands in for the ConsoleOne snap-in SDK type of the same name (com.novell.application.console.snapin). */
package com.novell.application.console.snapin;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** The window Debug writes its trace to. */
public class TraceWindow extends JFrame
{
    private JTextArea text = new JTextArea(25, 80);

    public TraceWindow()
    {
        super("Trace");
        text.setEditable(false);
        getContentPane().add(new JScrollPane(text));
        pack();
    }

    public void write(String s)
    {
        text.append(s);
    }
}
