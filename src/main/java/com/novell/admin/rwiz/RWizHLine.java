/*
 * Thin lowered-bevel panel used as a horizontal separator, as wide as the larger of its own
 * preferred width and the COMMON_RIGHT_PANEL_SIZE resource.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class RWizHLine extends JPanel {
   //****************************************************************************
   // Fields
   //****************************************************************************

   // fields

   private static final String fileName = "snapins.rwiz.RWizHLine";

   //****************************************************************************
   // Constructors
   //****************************************************************************

   public
   RWizHLine() {

      setBorder(new BevelBorder(BevelBorder.LOWERED));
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

      final Dimension superSize = super.getPreferredSize();
      final Dimension rightPanelSize = (Dimension) RWizCommon.getObject(RWizCommon.COMMON_RIGHT_PANEL_SIZE);
      final int width = Math.max(superSize.width, rightPanelSize.width);
      final int height = 4; // nice aesthetic height

      return new Dimension(width, height);
   }

}
