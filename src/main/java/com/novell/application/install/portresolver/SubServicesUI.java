/*
 * Shows a modal dialog with one checkbox for each sub-service of the service at a given index in
 * the InstallProduct's service list, and writes the choices back when OK is pressed. The
 * constructor builds the components, lays them out through an XmFormLayout attachment string, and
 * shows the dialog; because the dialog is modal, the constructor does not return until it closes.
 * Select-all and deselect-all change only the checkboxes, while cancel and the window's close box
 * leave the data untouched. OK copies each checkbox into its SubServiceListItem, selects or
 * unselects the matching shipping install node and recomputes the service's subServicesSelected
 * flag. Callers then read the outcome with getButtonClicked.
 */
package com.novell.application.install.portresolver;

import com.novell.application.install.InstallNodeProxy;
import com.novell.application.install.ui.FeButton;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;

public class SubServicesUI
    extends JDialog
    implements WindowListener, ActionListener, ItemListener
{

     /**
      * Result codes for buttonClicked; only UNDEFINED_BUTTON, CANCEL_BUTTON and OK_BUTTON are ever
      * stored in it.
      */
     public static final int UNDEFINED_BUTTON = -1 ;
     public static final int CANCEL_BUTTON = 0 ;
     public static final int OK_BUTTON = 1 ;
     public static final int SELECT_ALL_BUTTON = 2 ;
     public static final int CLEAR_ALL_BUTTON = 3 ;
     /**
      * Stays UNDEFINED_BUTTON if the constructor fails before the dialog is shown, so callers can
      * tell that case from a cancel.
      */
     int buttonClicked = UNDEFINED_BUTTON ;
     FeButton selectAllButton ;
     FeButton clearAllButton ;
     FeButton cancelButton ;
     FeButton okButton ;
     MultiLineFocusLabel descriptionLabel ;
     JCheckBox apacheCheckBox ;
     /**
      * Parallel to service.subServicesList: the checkbox at index i stands for the sub-service at
      * index i, and OK relies on that to write the states back.
      */
     JCheckBox [] subServices ;

     /**
      * Kept so that actionPerformed can look the service up again by serviceIndex after the
      * constructor has returned.
      */
     InstallProduct node ;
     int serviceIndex ;
     boolean serviceSelected ;

     public SubServicesUI (Frame parent, String title, InstallProduct current_node, int current_serviceIndex, boolean current_serviceSelected)
     {
          super(parent, title, true) ;
          // Closing the window does nothing by itself; windowClosing records a cancel and disposes
          // the dialog.
          setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );

          try
          {
              node = current_node ;

              serviceIndex = current_serviceIndex ;
              serviceSelected = current_serviceSelected ;
              // The index must be valid for node.serviceList, and the item's subServicesList must
              // not be null, or the exception is caught below and no dialog appears.
              ServiceListItem service = (ServiceListItem)node.serviceList.elementAt(serviceIndex) ;

              addWindowListener(this) ;

              Font windowFont = node.tk.getFont() ;

              StringBuffer attachmentBuffer = new StringBuffer() ;

              // Set these constraints so that this screen looks right.
              final String textVerticalSpacing = "4" ;
              final String textHorizontalSpacing = "8" ;
              final String buttonHorizontalSpacing = "5" ;
              final String attachmentInset = "10" ;
              int preferredWidth = 400 ;
              int minimumWidth = 250 ;
              int maximumWidth = 640 ;
              int preferredHeight = 260-20 ; // 240 ;
              int trailerWidth = 150 ;
              int trailerHeight = 480 ;


              // Each edge starts at the form border inset by 10, and topAttachments is then moved
              // down after every component so that the next one stacks below it.
              String topAttachmentConstraint = "form.top+" + attachmentInset ;
              String bottomAttachmentConstraint = "form.bottom-" + attachmentInset ;
              String leftAttachmentConstraint = "form.left+" + attachmentInset ;
              String rightAttachmentConstraint = "form.right-" + attachmentInset ;
              String topAttachments = topAttachmentConstraint ;
              String bottomAttachments = bottomAttachmentConstraint ;
              String leftAttachments = leftAttachmentConstraint ;
              String rightAttachments = rightAttachmentConstraint ;


              // Worked sizes with the inset of 10: the preferred width is 400 - 40 = 360, the
              // minimum is 250 - 20 = 230 and the maximum is 640 - 20 = 620, all 20 high.
              Dimension checkBoxPreferredDimension = new Dimension( preferredWidth - (new Integer( attachmentInset ).intValue() * 4), 20 ) ;
              Dimension checkBoxMinimumDimension = new Dimension( minimumWidth - (new Integer( attachmentInset ).intValue()*2), 20 ) ;
              Dimension checkBoxMaximumDimension = new Dimension( maximumWidth - (new Integer( attachmentInset ).intValue()*2), 20 ) ;

              /// Label
              String fileName = null ;

              String descriptionKey = null ;
              // The message asks about selecting or deselecting depending on whether the parent
              // service was selected, and it fills in the service's friendly name.
              if( serviceSelected == true )
                  descriptionKey = "SubServicesUI.DescriptionSelect" ;
              else // if( serviceSelected == false )
                  descriptionKey = "SubServicesUI.DescriptionDeselect" ;
              String [] descriptionParms = new String[1] ;
              descriptionParms[0] = service.serviceName ;
              String descriptionMessage = node.portResolverMsg.getMessage( descriptionKey, descriptionParms ) ;
              descriptionLabel = new MultiLineFocusLabel( descriptionMessage ) ;

              descriptionLabel.setFont( windowFont ) ;

              // The label's preferred height comes from wrapping its text at 360 pixels; the
              // maximum height is left open so long messages can grow.
              Dimension preferredDimension = node.getPreferredSize( descriptionLabel, preferredWidth - (new Integer( attachmentInset ).intValue() * 4) ) ;
              Dimension minimumDimension = new Dimension( minimumWidth - (new Integer( attachmentInset ).intValue() * 2), 13 ) ;
              Dimension maximumDimension = new Dimension( maximumWidth - (new Integer( attachmentInset ).intValue() * 2), Short.MAX_VALUE ) ;

              descriptionLabel.setPreferredSize( preferredDimension ) ;
              descriptionLabel.setMinimumSize( minimumDimension ) ;
              descriptionLabel.setMaximumSize( maximumDimension ) ;

              String child = "descriptionLabel" ;
              attachmentBuffer.append(
                  child + ".top=" + topAttachments + "," +
                  child + ".left=" + leftAttachments + "," +
                  child + ".right=" + rightAttachments + "," ) ;

              // The first checkbox is attached 4 below the label, for example
              // subServices0.top=descriptionLabel.bottom+4, then
              // subServices1.top=subServices0.bottom+4.
              topAttachments = child + ".bottom+" + textVerticalSpacing ;

              // Put the checkboxes in 1 column.
              String attachColumn0 ;
              {
                  int numberOfSubServices = service.subServicesList.size() ;
                  subServices = new JCheckBox [numberOfSubServices] ;

                  // With an empty sub-service list, no checkboxes are made and the buttons sit
                  // directly under the label.
                  for( int i = 0; i < numberOfSubServices; i++ )
                  {
                      SubServiceListItem subService = (SubServiceListItem)service.subServicesList.elementAt(i) ;

                      // Get the friendly name.
                      subServices[i] = new JCheckBox( subService.subServiceName ) ;
                      subServices[i].setPreferredSize( checkBoxPreferredDimension ) ;
                      subServices[i].setMinimumSize( checkBoxMinimumDimension ) ;
                      subServices[i].setMaximumSize( checkBoxMaximumDimension ) ;
                      // The index is stored as the action command, but no handler reads it.
                      subServices[i].setActionCommand( Integer.valueOf(i).toString() ) ;
                      // The checkbox starts from the stored choice, so reopening the dialog shows
                      // the last state that OK saved.
                      subServices[i].setSelected( subService.selectedForInstall ) ;
                      subServices[i].setFont( windowFont ) ;

                      subServices[i].addItemListener( this ) ;

                      child = "subServices" + i ;
                      attachColumn0 = ".left" + "=" + leftAttachments ;

                      attachmentBuffer.append(
                          child + ".top=" + topAttachments + "," +
                          child + attachColumn0 + "," +
                          child + ".right=" + rightAttachments + "," ) ;

                      topAttachments = child + ".bottom+" + textVerticalSpacing ;
                  } // For

              }

              // The two selection buttons are anchored bottom left, with deselect-all 5 pixels to
              // the right of select-all.
              selectAllButton = new FeButton( node.tk.getMsgFile().getMessage("FeButton.SelectAll") ) ;
              selectAllButton.addActionListener( this ) ;
              child = "selectAllButton" ;
              attachmentBuffer.append(
                  child + ".bottom=" + bottomAttachments + "," +
                  child + ".left=" + leftAttachments + "," ) ;

              // The button positions are expressed relative to their neighbours, so they adapt to
              // the localized label widths.
              String clearAllButtonLeft = child + ".right" + "+" + buttonHorizontalSpacing ;
              clearAllButton = new FeButton( node.tk.getMsgFile().getMessage("FeButton.DeselectAll") ) ;
              clearAllButton.addActionListener( this ) ;
              child = "clearAllButton" ;
              attachmentBuffer.append(
                  child + ".bottom=" + bottomAttachments + "," +
                  child + ".left=" + clearAllButtonLeft + "," ) ;

              String okButtonRight = child + ".right" + "+" + buttonHorizontalSpacing ;
              okButton = new FeButton( node.tk.getMsgFile().getMessage("FeButton.Ok") ) ;
              okButton.addActionListener( this ) ;
              child = "okButton" ;
              attachmentBuffer.append(
                  child + ".bottom=" + bottomAttachments + "," +
                  child + ".right=" + rightAttachments + "," ) ;

              // Cancel sits 5 pixels to the left of OK, and OK is pinned to the bottom right
              // inset.
              String cancelButtonRight = child + ".left" + "-" + buttonHorizontalSpacing ;
              cancelButton = new FeButton( node.tk.getMsgFile().getMessage("FeButton.Cancel") ) ;
              cancelButton.addActionListener( this ) ;
              child = "cancelButton" ;
              attachmentBuffer.append(
                  child + ".bottom=" + bottomAttachments + "," +
                  child + ".right=" + cancelButtonRight + "," ) ;

              String cancelButtonLeft = child + ".left" + "-" + ( 3 * new Integer( buttonHorizontalSpacing ).intValue() ) ;


              // The names passed to add are the same names used in the attachment string built
              // above.
              getContentPane().setLayout( new XmFormLayout( attachmentBuffer.toString() ) ) ;
              getContentPane().add( "descriptionLabel", descriptionLabel ) ;
              for( int i = 0; i < service.subServicesList.size(); i++ )
                  getContentPane().add( "subServices" + i, subServices[i] ) ;
              getContentPane().add( "okButton", okButton ) ;
              getContentPane().add( "cancelButton", cancelButton ) ;
              getContentPane().add( "clearAllButton", clearAllButton ) ;
              getContentPane().add( "selectAllButton", selectAllButton ) ;

              // The trial size is 388 by 207, but pack resizes the dialog to the components'
              // preferred sizes right after.
              getContentPane().setSize( preferredWidth-12, preferredHeight-33 ) ;
              pack() ;

              setLocationRelativeTo( (Frame)parent ) ;
              // Modal, so this call blocks until closeDialog runs from a button or from
              // windowClosing.
              setVisible( true ) ;
              requestFocus();
          }
          catch( Exception ex )
          {
              // Construction errors are only logged; the caller then sees UNDEFINED_BUTTON unless
              // the failure happens after the dialog was shown.
              node.DebugMessage( "Exception during SubServicesUI constructor\n" + ex ) ;
              ex.printStackTrace() ;
          }
     }

     /**
      * Closes the dialog
      */
     private void closeDialog()
     {
          // Hides the dialog first, which releases the blocked setVisible(true) in the
          // constructor, then frees its native resources.
          setVisible( false ) ;
          dispose() ;
     }

     /**
      * Dispatches on the event source, not the action command; only the OK branch changes the
      * model.
      */
     public void actionPerformed( ActionEvent event )
     {
         boolean selectOption = false ;

          Object object = event.getSource() ;

          // Select-all sets every checkbox to true and deselect-all sets them to false, without
          // touching the SubServiceListItem objects until OK is pressed.
          if( object == selectAllButton || object == clearAllButton )
          {
              if( object == selectAllButton )
                  selectOption = true ;

              ServiceListItem service = (ServiceListItem)node.serviceList.elementAt(serviceIndex) ;

              for( int i = 0; i < service.subServicesList.size(); i++ )
                  subServices[i].setSelected( selectOption ) ;
              return ;
          }


          // Cancel throws away any checkbox changes, because the model is only written in the OK
          // branch.
          if( object == cancelButton )
          {
               buttonClicked = CANCEL_BUTTON ;
               closeDialog() ;
               return ;
          }

          // Each checkbox state is copied into its sub-service, and the install node is then
          // synchronized with it.
          if( object == okButton )
          {
              buttonClicked = OK_BUTTON ;

              ServiceListItem service = (ServiceListItem)node.serviceList.elementAt(serviceIndex) ;

              // Reset first and then set true if any sub-service ends up selected, so the flag is
              // true only when at least one is checked; an empty list leaves it false.
              service.subServicesSelected = false ;

              // Update all of the sub services.
              for( int i = 0; i < service.subServicesList.size(); i++ )
              {
                  SubServiceListItem subService = (SubServiceListItem)service.subServicesList.elementAt(i) ;

                  // Get the new state.
                  subService.selectedForInstall = subServices[i].isSelected() ;

                  // Select or deselect the corresponding install node if necessary.
                  {
                      InstallNodeProxy subNode = subService.shippingNode ;
                      // A sub-service without a shipping node only keeps its flag. Select or
                      // unSelect is called only when the node's current state differs, so
                      // unchanged nodes get no calls.
                      if( subNode != null )
                      {
                          boolean oldSubServiceSelectedForInstall = subNode.selected() ;
                          if( subService.selectedForInstall && (oldSubServiceSelectedForInstall == false) )
                          {
                              node.DebugMessage( subService.subServiceName + " select()" ) ;
                              subNode.select() ;
                          }
                          else if( (subService.selectedForInstall == false) && oldSubServiceSelectedForInstall )
                          {
                              node.DebugMessage( subService.subServiceName + " unSelect()" ) ;
                              subNode.unSelect() ;
                          }
                      } // if
                  }

                  if( subService.selectedForInstall )
                      service.subServicesSelected = true ;
              } // For



              closeDialog() ;
              return ;
          }
     }

    /**
     * Intentionally empty: checkbox changes are read only when OK is pressed.
     */
    public void itemStateChanged( ItemEvent isc )
    {
    }

    /**
     * Closing the window counts as a cancel, which matches the Cancel button.
     */
    public void windowClosing(WindowEvent e)
        {
            buttonClicked = CANCEL_BUTTON ;
                closeDialog() ;
        }

          public void windowClosed(WindowEvent e)
        {
        }

        public void windowOpened(WindowEvent e)
        {
        }

          public void windowDeiconified(WindowEvent e)
      {
      }

      public void windowIconified(WindowEvent e)
      {
      }

      public void windowActivated(WindowEvent e)
      {
      }

      public void windowDeactivated(WindowEvent e)
      {
      }

    /**
     * Get the button that was clicked: CANCEL_BUTTON, OK_BUTTON, or
     * UNDEFINED_BUTTON if the dialog was not closed by a button.
     */
    public int getButtonClicked()
    {
        // Meaningful only after the constructor returns, since the modal display blocks until a
        // button or the close box ends the dialog.
        return buttonClicked ;
    }
}
