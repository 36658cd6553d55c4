package com.novell.nss.admin;

import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JButton;

// This one is used when we have no idea what button is needed


class WhoKnowsButton extends JButton
{
   private final NSSAdminToolBar toolBar;

   /**
    * Shown for instance data that matches no known media name; it has no tooltip or action.
    */
   WhoKnowsButton(final NSSAdminToolBar toolBarObj, final Icon theIcon)
   {
      super(theIcon);
      toolBar = toolBarObj;
   }

   /**
    * Keeps the same 28 by 28 pixel size as the other buttons so the toolbar stays even.
    */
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
