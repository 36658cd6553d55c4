package com.novell.nss.admin;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Keeps a fixed 28 by 28 pixel size so it lines up with the other toolbar buttons.
 */
class PoolButton extends JButton
{
   private final NSSAdminToolBar toolBar;

   PoolButton(final NSSAdminToolBar toolBarObj, final Icon theIcon)
   {
      super(theIcon);
      toolBar = toolBarObj;
   }

   public Dimension getPreferredSize()
   {
      // Return the width and height of the button, were each button must
      // be the same size!!

      return new Dimension(28,28);
   }

   /**
    * Returning the preferred size keeps layout managers from shrinking the button below 28 by 28.
    */
   public Dimension getMinimumSize()
   {
      //Return the width and height of the button, same as above !!
      return getPreferredSize();
   }
}
