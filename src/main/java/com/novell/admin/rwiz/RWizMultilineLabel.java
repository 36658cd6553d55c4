/*
 * Read-only, word-wrapping, opaque text area used as a multi-line label. It is five rows high, and
 * its width follows the WIZARD_SIZE resource rather than its text.
 */
package com.novell.admin.rwiz;

import com.novell.application.console.widgets.NTextArea;

import java.awt.Dimension;

public class RWizMultilineLabel extends NTextArea {
   //****************************************************************************
   // Fields
   //****************************************************************************

   // fields

   private static final String fileName = "snapins.rwiz.RWizMultilineLabel";
   private RWizard m_wizard;

   //****************************************************************************
   // Constructors
   //****************************************************************************

   public
   RWizMultilineLabel(RWizard wizard) {

      super();
      m_wizard = wizard;

      setEditable(false);
      setLineWrap(true);
      setWrapStyleWord(true);
      setRows(5);
      setOpaque(true);
   }

   //****************************************************************************
   // Methods
   //****************************************************************************

   public Dimension
   getMinimumSize() {

      return getPreferredSize();
   }

   public Dimension
   getPreferredSize() {

      final Dimension wizardSize = (Dimension) RWizCommon.getObject(RWizCommon.WIZARD_SIZE);
      // Width is the wizard width less 45, so 500 becomes 455; height stays the text area's own
      // preferred height. The minimum size is the same.
      final int width = wizardSize.width - 45;
      final int height = super.getPreferredSize().height;

      return new Dimension(width, height);
   }

}
