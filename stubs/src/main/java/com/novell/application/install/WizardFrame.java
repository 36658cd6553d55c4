// Stand-in for the product installer's WizardFrame: the installer's window, showing one page at a
// time with Help (the page's help file), Back, Next and Cancel.
package com.novell.application.install;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class WizardFrame extends JFrame {
    private JLabel title = new JLabel();
    private JPanel page = new JPanel(new BorderLayout());
    private JButton help = new JButton("Help"), back = new JButton("Back"), next = new JButton("Next"),
        cancel = new JButton("Cancel");
    private Vector panels;
    private int current;
    private Boolean result;

    public WizardFrame(String caption) {
        super(caption);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(help);
        buttons.add(back);
        buttons.add(next);
        buttons.add(cancel);
        getContentPane().add(title, BorderLayout.NORTH);
        getContentPane().add(page, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        help.addActionListener(e -> {
            PropertyPanel panel = (PropertyPanel) panels.get(current);
            Driver.getInstance().showHelp(panel, panel.getHelpFile());
        });
        back.addActionListener(e -> {
            if (((PropertyPanel) panels.get(current)).onBack() && current > 0)
                show(current - 1);
        });
        next.addActionListener(e -> {
            if (((PropertyPanel) panels.get(current)).onNext()) {
                if (current + 1 < panels.size())
                    show(current + 1);
                else
                    finish(true);
            }
        });
        cancel.addActionListener(e -> {
            if (((PropertyPanel) panels.get(current)).onCancel())
                finish(false);
        });
        setSize(640, 480);
    }

    /** Shows the pages and waits until the last one is passed (true) or the user cancels. */
    public synchronized boolean showPanels(Vector panels) {
        if (panels.isEmpty())
            return true;
        this.panels = panels;
        result = null;
        SwingUtilities.invokeLater(() -> {
            setVisible(true);
            show(0);
        });
        while (result == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                return false;
            }
        }
        return result.booleanValue();
    }

    public void setNextEnabled(boolean enabled) {
        next.setEnabled(enabled);
    }

    private void show(int index) {
        current = index;
        PropertyPanel panel = (PropertyPanel) panels.get(index);
        title.setText(panel.getTitle());
        page.removeAll();
        page.add(panel, BorderLayout.CENTER);
        back.setEnabled(index > 0);
        panel.onTop(true);
        page.revalidate();
        page.repaint();
    }

    private synchronized void finish(boolean passed) {
        result = Boolean.valueOf(passed);
        notifyAll();
    }
}
