/*
 * A wizard page shows an intro label and one checkbox, and on Next it hands the checkbox state to
 * the AFPWizard node as its auto-launch flag. The constructor reads every visible string, and the
 * layout constraints, from the NativeFSMsg message file for the current locale. XmFormLayout
 * places the two named children, "serviceLabel" and "gridWrapper", using those constraints. Any
 * change to the checkbox enables the wizard's Next button through the panel manager. onNext never
 * blocks the wizard.
 */
package com.novell.application.install.nativefs;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.FeCheckbox;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.InstallLocale;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ResponseFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;

public class AFPInput extends PropertyPanel
  implements ItemListener,FocusListener {
   /**
    * Wizard node that receives the auto-launch choice in onNext; the panel keeps no other link to
    * it.
    */
   private AFPWizard productNode;
   
   //Information from configuration
   PropertiesMsgFile mf;   
   ResponseFile rf;
   ToolKit tk;
   Font font;
   
   JLabel serviceLabel;
   private FeCheckbox serviceCheckBoxes;
   static class KeyEventHandler extends KeyAdapter {
      public void keyPressed(KeyEvent evt) {
         if (evt.isActionKey()) {
            return;
         }
         char c = evt.getKeyChar();
         if ((c == KeyEvent.VK_UNDEFINED) ||
               (c == KeyEvent.VK_BACK_SPACE) ||
               (c == KeyEvent.VK_DELETE) ||
               (c == KeyEvent.VK_ENTER) ||
               (c == KeyEvent.VK_TAB));
      }

      private AFPInput     owner;
      KeyEventHandler(AFPInput owner) {
         owner = owner;
         this.owner = owner;
      }
   }

   /**
    * Set to true by the first checkbox change and never set back to false, so any later toggling
    * keeps Next enabled.
    */
   private boolean nextButtonEnabled = false;
   private JPanel gridWrapper;
   private JPanel grid;
   
   boolean displayed = false;
   boolean firstTime = true;
   boolean dontDoSaveSettings = false;
   boolean empty = true;
   /**
    * Base name of the message bundle that holds this panel's title, labels and layout constraints.
    */
   static String NativeFSMsgFile = "NativeFSMsg";

   InstallLocale displayLocale;

   
   AFPInput(AFPWizard node) {
      super();

      productNode = node;
      
      tk = new ToolKit();
      font = tk.getFont();
      rf = tk.getResponseFile();

      displayLocale = new InstallLocale();
      // Every getMessage call below depends on this message file, so it must be built before the
      // title, labels and constraints are read.
      mf = new PropertiesMsgFile(displayLocale, NativeFSMsgFile);
     
      this.setTitle(mf.getMessage("AFPInput.title"));
      
      // The constraints string is written in terms of the child names passed to add at the end of
      // the constructor, so the two must stay in step.
      String constraints = mf.getMessage("AFPInput.constraints");

      gridWrapper = new JPanel();
      gridWrapper.setBorder(new EtchedBorder());
      gridWrapper.setFont(font);
      
      //*****top label panel******
      JTextArea serviceLabel = new MultiLineLabel(mf.getMessage("AFPInput.label0"));
      serviceLabel.setFont(font);
      serviceLabel.setSize(350, 60);

      //*****grid panel************
      grid = new JPanel();
      // The grid has three rows but only the checkbox is added, so the checkbox sits in the first
      // row and the other rows stay empty.
      grid.setLayout(new GridLayout(3, 1, 0, 0));

      //*****checkBox********
      String checkBoxLabel0 = mf.getMessage("AFPInput.label1");
      serviceCheckBoxes = new FeCheckbox(checkBoxLabel0, true, 1);
      serviceCheckBoxes.addItemListener(this);
      serviceCheckBoxes.addFocusListener(this);
      serviceCheckBoxes.addKeyListener(this);
      serviceCheckBoxes.setFont(font);
      grid.add(serviceCheckBoxes);
      gridWrapper.add(grid);
      //************* put everything together **************
      setLayout(new XmFormLayout (constraints));

      add("serviceLabel", serviceLabel);
      add("gridWrapper", gridWrapper);
   }
   
   public void focusGained(FocusEvent event) {
   }

   public void focusLost(FocusEvent e) {
   }

   public boolean onNext() {
        // The new ToolKit replaces the one created in the constructor; nothing else in this method
        // reads it.
        tk = new ToolKit();
       
        //Pass the auto-launch flag to the product node
        productNode.setAutoLaunch(serviceCheckBoxes.isSelected());
        // Returns true in every case, so this panel has no input that can stop the wizard from
        // moving on.
        return true;
   }
   
   /**
    * Both selecting and clearing the checkbox enable Next, but the manager is called only when the
    * event comes from a JCheckBox.
    */
   public void itemStateChanged(ItemEvent event) {
      Object source = event.getSource();

      nextButtonEnabled = true;
      if (source instanceof JCheckBox)
         getPropertyPanelManager().setNextEnabled(nextButtonEnabled);
   }
}
