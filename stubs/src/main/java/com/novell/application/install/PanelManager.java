// Stand-in for the product installer's PanelManager: the pages the products registered, run one
// after the other, in the wizard window or, with no window, by taking each page's values as they
// stand (from the response file) through its onNext.
package com.novell.application.install;

import javax.swing.JFrame;
import java.util.Vector;

public class PanelManager {
    private Vector panels = new Vector();

    public void addPanel(String nodeId, PropertyPanel panel) {
        panels.add(panel);
    }

    public Vector getPanels() {
        return panels;
    }

    public JFrame getCurrentFrame() {
        return Driver.getInstance().getDriverUI();
    }

    /** Lets the user go on from the page shown, or not. */
    public void setNextEnabled(boolean enabled) {
        if (Driver.getInstance().getDriverUI() != null)
            Driver.getInstance().getDriverUI().setNextEnabled(enabled);
    }

    /** Runs the pages of this install kind; false when a page refused its values or the user quit. */
    public boolean showPanels(boolean custom) {
        Vector shown = new Vector();
        for (int i = 0; i < panels.size(); i++)
            if (((PropertyPanel) panels.get(i)).isDisplayable(custom))
                shown.add(panels.get(i));
        WizardFrame frame = Driver.getInstance().getDriverUI();
        if (frame != null)
            return frame.showPanels(shown);
        for (int i = 0; i < shown.size(); i++) {
            PropertyPanel panel = (PropertyPanel) shown.get(i);
            panel.onTop(true);
            if (!panel.onNext()) {
                System.err.println("Page " + panel.getTitle() + " refused its values");
                return false;
            }
            System.err.println("Page " + panel.getTitle() + " accepted");
        }
        return true;
    }
}
