package com.novell.admin.rwiz;

import com.novell.application.console.widgets.NVerticalFlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/*****************************************************************************
 ** This panel displays the vertical spacing of the panel.
 **
 *****************************************************************************/

public class RWizVSpacing extends JPanel
{
   private final static String fileName = "snapins.rwiz.RWizVSpacing"; 

   /**************************************************************************
    ** Construct a RWizVSpacing instance.
    **
    ** @param numberOfLines the number of vertical lines to display.
    *************************************************************************/

   public
   RWizVSpacing( final int numberOfLines )
   {
      // Each line is an empty JLabel, so the height of the spacer grows with numberOfLines; zero
      // or a negative count adds no lines.
      setLayout( new NVerticalFlowLayout( false, 5 ) ) ;

      for ( int i = 0; i < numberOfLines; ++i )
      {
         add( new JLabel( "" ), "Left" ) ;
      }
   }
}
