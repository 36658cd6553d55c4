// Stand-in for the product installer's PropertyPanel: one page of a product's settings. The
// Driver shows it (onTop) and moves on when onNext accepts its values.
package com.novell.application.install;

import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JPanel;

public class PropertyPanel extends JPanel implements KeyListener {
    public static final int WIZARD = 1;
    public static final int CUSTOMIZE = 2;

    protected Font font = new Font("Dialog", Font.PLAIN, 12);
    private String title;
    private String helpFile;
    private String identifier;
    private int displayFlags = WIZARD | CUSTOMIZE;

    public PropertyPanel() {
    }

    public PropertyPanel(String title, String helpFile, String identifier) {
        this.title = title;
        this.helpFile = helpFile;
        this.identifier = identifier;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHelpFile() {
        return helpFile;
    }

    public void setHelpFile(String helpFile) {
        this.helpFile = helpFile;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setDisplayableInWizard(boolean displayable) {
        displayFlags = displayable ? displayFlags | WIZARD : displayFlags & ~WIZARD;
    }

    public void setDisplayableInCustomize(boolean displayable) {
        displayFlags = displayable ? displayFlags | CUSTOMIZE : displayFlags & ~CUSTOMIZE;
    }

    public void unSetDisplayFlags(int flags) {
        displayFlags &= ~flags;
    }

    /** Shown in a custom install (customize pages) or an express one (wizard pages). */
    public boolean isDisplayable(boolean custom) {
        return (displayFlags & (custom ? CUSTOMIZE : WIZARD)) != 0;
    }

    public PanelManager getPanelManager() {
        return Driver.getInstance().getPM();
    }

    public PanelManager getPropertyPanelManager() {
        return getPanelManager();
    }

    public void onTop(boolean focusOnMe) {
    }

    public boolean onNext() {
        return true;
    }

    public boolean onBack() {
        return true;
    }

    public boolean onCancel() {
        return true;
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
