/*
 * Compound input for picking a directory object. An NTextField shows the object's DN, and a browse
 * button to its right opens an ObjectEntrySelector. A browse pick replaces the text and marks the
 * field modified. getSelectedObject then returns the picked entry, and before any pick the initial
 * one. Listener, enable and text calls are forwarded to the inner text field or button.
 */
package com.novell.admin.rwiz;

import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.util.objectentryselector.ObjectEntrySelector;
import com.novell.application.console.widgets.NTextField;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

      public
   class RWizDNTextField extends JPanel implements ActionListener {

   //****************************************************************************
      private static
   class RWizOESButton extends JButton {

   //****************************************************************************

         // fields

      private final RWizDNTextField dnTextField;

         // methods

      public
   RWizOESButton(RWizDNTextField dnTextField) {

         this.dnTextField = dnTextField;
      }

      public
   RWizOESButton(RWizDNTextField dnTextField, final String text) {

         super(text);

         this.dnTextField = dnTextField;

         // NConeFactory gets the given text with Loc.removeHotChar applied.
         NConeFactory.novellJButton(this, Loc.removeHotChar(text), "");
      }

      public
   RWizOESButton(RWizDNTextField dnTextField, ImageIcon imageIcon) {

         super(imageIcon);

         this.dnTextField = dnTextField;

         // The icon variant has no text of its own, so the COMMON_BROWSE resource string, stripped
         // the same way, is passed instead.
         NConeFactory.novellJButton(this, Loc.removeHotChar(RWizCommon.getString(RWizCommon.COMMON_BROWSE)), "");
      }

      /**
       * Minimum and preferred size are both fixed at 20 by 20 pixels, so the button stays square
       * whatever its text or icon.
       */
      public Dimension
   getMinimumSize() {

         return new Dimension(20, 20);
      }

      public Dimension
   getPreferredSize() {

         return new Dimension(20, 20);
      }
   }


   //****************************************************************************
   // Fields
   //****************************************************************************

      // fields

   private Component m_focusComponent;
   private RWizOESButton m_button;
   private JFrame m_parentFrame;
   private NTextField m_textField;
   /**
    * Entry shown at creation or after setInitialOE; cleared once the user picks an entry by
    * browsing.
    */
   private ObjectEntry m_initialOE;
   /**
    * Starting context for the selector; actionPerformed replaces a non-container with its parent
    * and keeps that parent for later browses.
    */
   private ObjectEntry m_objectEntry;
   /**
    * Last entry picked through the selector; null until the first pick.
    */
   private ObjectEntry m_selectedOE;
   /**
    * Class names the selector is filtered to; must be non-null when the button is clicked.
    */
   private String[] m_filterStrings;
   private boolean m_canType;

      // constructors

   public
   RWizDNTextField(JFrame parentFrame,
                   final ObjectEntry objectEntry,
                   final ObjectEntry initialOE,
                   final String[] filterStrings,
                   final boolean canType) {

      // No component is refocused after browsing until setFocusComponent supplies one.
      m_focusComponent = null;
      // Data members are stored first because layoutControls reads m_canType and m_initialOE.
      initializeDataMembers(parentFrame, objectEntry, initialOE, filterStrings, canType);
      layoutControls();
   }

      // methods

   public void
   actionPerformed(ActionEvent actionEvent) {

      // A leaf entry is swapped for its parent so the selector opens on a container; the field
      // keeps the parent for later clicks.
      if (!m_objectEntry.getObjectType().isContainer()) {

         m_objectEntry = m_objectEntry.getParent();
      }

         // create OES

      final ObjectEntrySelector oes = new ObjectEntrySelector(m_parentFrame);

         // set filter

      final NamespaceSnapin namespaceSnapin = m_objectEntry.getObjectType().getNamespace();

      // Each filter string becomes an ObjectType in the context entry's namespace; two strings,
      // for example, give a two-element type array.
      final ObjectType[] objectTypes = new ObjectType[m_filterStrings.length];

      for (int i = 0; i < objectTypes.length; i++) {

         objectTypes[i] = new ObjectType(m_filterStrings[i], namespaceSnapin, false);
      }

      oes.setFilter("", objectTypes);

         // display OES dialog

      oes.setInitialContext(m_objectEntry);
      oes.setRootSelectable(false);
      oes.setSelectionMode(0);
      oes.setFederationMode(1);
      oes.show();

      // Ensure the page has focus as the OES returns modal

      requestFocus();
      m_button.requestFocus();

         // get selected object

      final ObjectEntry[] newObjectEntries = oes.getSelectedObjectEntries();

      // This runs before the cancel check, so the focus component is refocused whether or not
      // anything was picked.
      if (m_focusComponent != null) {

         m_focusComponent.requestFocus();
      }

      // Null from the selector leaves the text, the selection and the modified flag unchanged.
      if (newObjectEntries == null) {

         return;
      }

         // set text box to new DN

      m_initialOE = null;
      // Only the first returned entry is used; m_initialOE was cleared just before, so
      // getSelectedObject now reports this pick.
      m_selectedOE = newObjectEntries[0];
      m_textField.setText(RWizDSUtil.getDNFromOE(m_selectedOE));
      // Set explicitly so isModified reports a browse pick.
      m_textField.setModified(true);
   }

   public void
   addActionListener(final ActionListener l) {

      // Listeners added here fire on browse clicks, alongside the panel's own handler registered
      // in layoutControls.
      m_button.addActionListener(l);
   }

   public void
   addKeyListener(final KeyListener l) {

      // Key listeners go on the text field, so they see typing but not button use.
      m_textField.addKeyListener(l);
   }

   private void
   initializeDataMembers(JFrame parentFrame,
                         final ObjectEntry objectEntry,
                         final ObjectEntry initialOE,
                         final String[] filterStrings,
                         final boolean canType) {

      m_parentFrame = parentFrame;
      m_objectEntry = objectEntry;
      m_initialOE = initialOE;
      m_filterStrings = filterStrings;
      m_canType = canType;
   }

   public boolean
   isModified() {

      return m_textField.isModified();
   }

   private void
   layoutControls() {

      final int columnCount = 20;
      final int hgap = 2;
      final int vgap = 0;

      setLayout(new BorderLayout(hgap, vgap));

         // create DN text field

      m_textField = new NTextField(columnCount);
      add(m_textField, BorderLayout.CENTER);
      // Typing is allowed only when canType was true; otherwise the text changes only through
      // browsing or the setters.
      m_textField.setEditable(m_canType);

      if (m_initialOE != null) {

         m_textField.setText(RWizDSUtil.getDNFromOE(m_initialOE));
      }

         // create button

      final ImageIcon imageIcon = RWizCommon.getImageIcon("RWizBrowser.gif");

      if (imageIcon == null) {

         // Null here means neither RWizBrowser.gif nor the UnknownDSObject.gif fallback loaded, so
         // a button labelled "*" is used.
         m_button = new RWizOESButton(this, "*");
      }
      else {

         m_button = new RWizOESButton(this, imageIcon);
      }

      m_button.addActionListener(this);
      add(m_button, BorderLayout.EAST);

         // set component names

      m_textField.setName("TextField");
      m_button.setName("Browse");
   }

   public void
   removeActionListener(final ActionListener l) {

      m_button.removeActionListener(l);
   }

   public void
   removeKeyListener(final KeyListener l) {

      m_textField.removeKeyListener(l);
   }

   public void
   setEnabled(boolean enabled) {

      // Only the two children change state; super.setEnabled is not called, so the panel's own
      // enabled flag stays as it was.
      m_textField.setEnabled(enabled);
      m_button.setEnabled(enabled);
   }

   public void
   setFilterStrings(final String[] filterStrings) {

      m_filterStrings = filterStrings;
   }

   public void
   setFocusComponent(Component component) {

      m_focusComponent = component;
   }

   public void
   setInitialOE(final ObjectEntry initialOE) {

      m_initialOE = initialOE;
      // A null entry clears the text. m_selectedOE is left as is, so getSelectedObject still
      // prefers any earlier browse pick.
      m_textField.setText(m_initialOE == null ? "" : RWizDSUtil.getDNFromOE(m_initialOE));
   }

   public void
   setModified(final boolean modified) {

      m_textField.setModified(modified);
   }

   public void
   setObjectEntry(ObjectEntry objectEntry) {

      // Takes effect on the next browse click as the selector's starting context.
      m_objectEntry = objectEntry;
   }

   public void
   setText(final String text) {

      m_textField.setText(text);
   }

   public ObjectEntry
   getSelectedObject()
   {
	   // Prefers the browsed entry; before any pick this is the initial entry, which may be null.
	   if (m_selectedOE == null)
		   return m_initialOE;
	   else
		   return m_selectedOE;
   }

   public String
   getText() {

      return m_textField.getText();
   }

   public NTextField
   getTextField() {

      return m_textField;
   }

   public JButton
   getButton() {

      return m_button;
   }

}
