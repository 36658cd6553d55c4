package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.application.console.snapin.DefaultObjectEntryCollection;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardInterface;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;

/*****************************************************************************
 ** This class specializes on running the replica wizard.
 **
 *****************************************************************************/

public class RWizard extends NWizard
{
   private final static String fileName = "snapins.rwiz.RWizard"; 

   public final static int WIZARD_SERVER_PAGE_ID = 1 ;
   public final static int WIZARD_FILTER_PAGE_ID = 2 ;
   public final static int WIZARD_PARTITION_SCOPE_PAGE_ID = 3 ;
   public final static int WIZARD_SUMMARY_PAGE_ID = 4 ;

   private boolean m_cancelIsClose = false ;
   private boolean m_validatePaint_Kludge = false;

   private InitSnapinInfo     m_snapinInfo ;
   private int                m_lastActivePage ;
   private ObjectEntry        m_objectEntry ;
   private PageSnapin         m_filterSnapin ;
   private PageSnapin         m_partitionScopeSnapin ;
   private Shell              m_shell ;
   private RWizFilterPage     m_filterPage ;
   private RWizPartitionScopePage   m_partitionScopePage ;
   private RWizServerPage           m_serverPage ;
   private RWizSummaryPage          m_summaryPage ;


   /**************************************************************************
    ** Construct a RWizard instance.
    **
    ** @param m_shell       the snap-in shell object.
    ** @param m_snapinInfo  the snap-in info object.
    ** @param m_objectEntry the nds object context.
    ** @param m_filterSnapin the snap-in object for filter page. 
    ** @param m_partitionScopeSnapin the snap-in object for partition scope page. 
    *************************************************************************/

   public
   RWizard( final Shell        m_shell,
            final InitSnapinInfo   m_snapinInfo,
            final ObjectEntry      m_objectEntry,
            final PageSnapin       m_filterSnapin,
            final PageSnapin       m_partitionScopeSnapin )
   {
      super( m_shell.getShellFrame(), 
             RWizCommon.getString( "WIZARD_TITLE" ), 
             null, 
             true ) ;

      initializeDataMembers( m_shell, m_snapinInfo, 
                                m_objectEntry, m_filterSnapin, 
                                       m_partitionScopeSnapin ) ;
      layoutControls() ;
   }


   /**************************************************************************
    ** This method overrides NWizard and adds handling for
    ** the <B>cancel button so the cancel button exits the wizard after
    ** permission is asked.
    **
    ** @param event The event to which this button is responding.
    **
    *************************************************************************/

   public void
   actionPerformed( final ActionEvent event )
   {
      // Only Cancel (shown as Close) asks for confirmation; every other button goes straight to
      // NWizard.
      if ( event.getSource() == cancelButton )
      {
         NMsgBox dialog = new NMsgBox( super.parentFrame, 
                                          RWizCommon.getString( "WIZARD_TITLE" ),
                                          RWizCommon.getString( 
                                                "WIZARD_CONFIRM_CLOSE_QUESTION" ),
                                          0 ) ;
         dialog.setVisible( true ) ;

         // only close when the confirming button was pressed
         if ( dialog.getPressedButton() != 8 )
         {
            return ;
         }
      }
      super.actionPerformed( event ) ;
   }


   /**************************************************************************
    ** This method changes the label on the cancel button from Cancel to Close
    ** to indicate the process is completed.  To allow for the close button
    ** to function more than once, a flag is used to allow the close label
    ** to be changed only once.
    **
    *************************************************************************/

   public void
   changeCancelToClose()
   {
      // The flag makes the relabel run only once, so calling this method again does nothing.
      if ( !m_cancelIsClose )
      {
         m_cancelIsClose = true ;
         Loc.setText( super.cancelButton, RWizCommon.getString( "COMMON_CLOSE" ) ) ;

         // The button is set up again with its new text so its look matches the other console
         // buttons.
         NConeFactory.novellJButton( super.cancelButton, cancelButton.getText(),
                                      ""              ) ;
      }
   }


   /**************************************************************************
    ** Retrieve the snapin object for the filter page. 
    **
    ** @return The snapin object for the filter page. 
    *************************************************************************/

   public PageSnapin
   getFilterSnapin()
   {
      return this.m_filterSnapin ;
   }


   /**************************************************************************
    ** Retrieve the minimum size of this wizard.
    **
    ** @return The minimum size of this wizard.
    *************************************************************************/

   public Dimension 
   getMinimumSize()
   {
      // The minimum size equals the preferred size, so the wizard cannot shrink below the size
      // that getPreferredSize returns.
      return getPreferredSize() ;
   }


   /**************************************************************************
    ** Retrieve the snapin object for the partition scope page. 
    **
    ** @return The snapin object for the partition scope page. 
    *************************************************************************/

   public PageSnapin
   getPartitionScopeSnapin()
   {
      return this.m_partitionScopeSnapin ;
   }


   /**************************************************************************
    * Retrieve the preferred size of this wizard.
    *
    * @return The preferred size of this wizard.
    ****************************************************************************/

   public Dimension 
   getPreferredSize()
   {
      Dimension size = super.getPreferredSize() ;
      // The size stored under WIZARD_SIZE sets a lower bound; for example, a natural size of
      // 400x300 with a stored size of 500x250 gives 500x300.
      Dimension wantedSize = ( Dimension ) RWizCommon.getObject( "WIZARD_SIZE" ) ;
      return new Dimension( Math.max( size.width, wantedSize.width ),
                            Math.max( size.height, wantedSize.height ) ) ;
   }


   /**************************************************************************
    ** Handle the <b>Help</b> button when pressed.
    *************************************************************************/

   protected void
   help()
   {
      // Uses the page recorded by the most recent onActivate call, so help matches the page the
      // user is looking at.
      helpOnPage( m_lastActivePage ) ;
   }


   /**************************************************************************
    ** Provide context-sensitive help for the wizard.
    *************************************************************************/

   public void 
   helpOnPage( int pageID )
   {
      String section = null ;

      // Each page ID maps to one help section; any other ID throws an AdminError instead of
      // opening help at no section.
      switch ( pageID )
      {
         case WIZARD_SERVER_PAGE_ID:
            section = "selectserver" ;
            break ;

         case WIZARD_FILTER_PAGE_ID:
            section = "definefilter" ;
            break ;

         case WIZARD_PARTITION_SCOPE_PAGE_ID:
            section = "definepartition" ;
            break ;

         case WIZARD_SUMMARY_PAGE_ID:
            section = "configurevr" ;
            break ;

         default:
            throw new AdminError( 5, fileName ) ;
      }

      m_shell.launchHelp( "novellvrwiz", section, this ) ;
   }


   /**************************************************************************
    ** Initialize the data members of this class.
    **
    ** @param  m_shell       the snap-in shell object.
    ** @param  m_snapinInfo  the snap-in info object.
    ** @param  m_objectEntry the nds object context.
    ** @param  m_filterSnapin the snap-in object for filter page. 
    ** @param  m_partitionScopeSnapin the snap-in object for 
    **                                                partition scope page. 
    *************************************************************************/

   private void
   initializeDataMembers( final Shell        m_shell,
                          final InitSnapinInfo   m_snapinInfo,
                          final ObjectEntry      m_objectEntry,
                          final PageSnapin       m_filterSnapin,
                          final PageSnapin       m_partitionScopeSnapin )
   {
      this.m_shell = m_shell ;
      this.m_snapinInfo = m_snapinInfo ;
      this.m_objectEntry = m_objectEntry ;
      this.m_filterSnapin = m_filterSnapin ;
      this.m_partitionScopeSnapin = m_partitionScopeSnapin ;
   }


   /**************************************************************************
    ** Layout and construct the controls that are associated with this wizard.
    *************************************************************************/

   private void
   layoutControls()
   {
      // change the cancel button to close                 

      changeCancelToClose() ;

      // create and add pages 

      m_filterPage = new RWizFilterPage( m_shell, 
                                         m_snapinInfo,
                                         m_objectEntry, 
                                         this,
                                         new RWizCallback( WIZARD_FILTER_PAGE_ID ) ) ;

      m_partitionScopePage = 
            new RWizPartitionScopePage( m_shell, 
                                        m_snapinInfo,
                                        m_objectEntry, 
                                        this,
                                        new RWizCallback( WIZARD_PARTITION_SCOPE_PAGE_ID ) ) ;

      m_serverPage = new RWizServerPage( m_shell, 
                                         m_snapinInfo,
                                         m_objectEntry, 
                                         this,
                                         new RWizCallback( WIZARD_SERVER_PAGE_ID ) ) ;

      m_summaryPage = new RWizSummaryPage( m_shell, 
                                           m_snapinInfo,
                                           m_objectEntry, 
                                           this,
                                           new RWizCallback( WIZARD_SUMMARY_PAGE_ID ) ) ;

      // Pages are added in the order server, filter, partition scope, summary, which is the order
      // the callback's nextPage walks, so the server page comes first even though it is created
      // third.
      addPage( m_serverPage ) ;
      addPage( m_filterPage ) ;
      addPage( m_partitionScopePage ) ;
      addPage( m_summaryPage ) ;
   }


   /**************************************************************************
    * Method inherited from component.
    *
    * Paints the wizard into the graphics context.
    *
    * Performs a kludge to make sure the wizard is valided as soon
    * as it is painted for the first time.
    *
    * @see Component.paint
    *
    * @param g the graphics context for the component.
    ****************************************************************************/

   public void
   paint( final Graphics g )
   {
      super.paint( g ) ;

      // The server page's buttons are validated once, after the first paint, when its controls
      // exist on screen; later paints skip this.
      if ( !m_validatePaint_Kludge )
      {
         m_validatePaint_Kludge = true;
         m_serverPage.validateControls() ;
      }
   }


   /**************************************************************************
    ** Run the property book with the specified <tt>ObjectEntry</tt> object.
    **
    ** @param objEntry    the object entry obj
    **
    ** @throws AdminError if a null Object Entry is provided.
    *************************************************************************/

   public void 
   runPropertyBook( final ObjectEntry objEntry )
   {
      // A null entry is rejected before the collection is built.
      if ( objEntry == null )
      {
         throw new AdminError( 1, fileName ) ;
      }

      final DefaultObjectEntryCollection collection = 
                  new DefaultObjectEntryCollection( objEntry ) ;
      m_shell.showDetails( collection, true ) ;
   }


   /**************************************************************************
    ** Run the property book with the specified <tt>ObjectEntry</tt> object
    ** with the specified set of <tt>PageSnapin</tt> objects.
    **
    ** @param objEntry    the object entry obj
    **
    ** @throws AdminError if a null Object Entry is provided.
    *************************************************************************/

   public void 
   runPropertyBook( final ObjectEntry objEntry,
                    final PageSnapin  child_pages[] )
   {
      // A null or empty page array falls back to the plain property book, where a null entry is
      // still rejected.
      if ( child_pages != null && child_pages.length != 0 )
      {
         if ( objEntry == null )
         {
            throw new AdminError( 1, fileName ) ;
         }

         final DefaultObjectEntryCollection collection = 
               new DefaultObjectEntryCollection( objEntry ) ;

         m_shell.showDetails( collection, child_pages, true ) ;
      }
      else
      {
         runPropertyBook( objEntry ) ;
      }
   }


   /**************************************************************************
    ** This class contains the details of the interface between the pages
    ** that make up the main wizard and the main wizard itself.
    **
    *************************************************************************/

   public class RWizCallback implements NWizardInterface
   {
      /**
       * This ID fixes which page the callback serves; every switch below throws an AdminError for
       * any ID not defined on RWizard.
       */
      private int    m_wizardPageID ;   // the page ID of this page.


      /***********************************************************************
       ** Construct  the RWizCallback instance.
       **
       ** @param m_wizardPageID the ID of this page.
       *******************************************************************/

      public
      RWizCallback( final int m_wizardPageID )
      {
         initializeDataMembers( m_wizardPageID ) ;
      }


      /***********************************************************************
       ** Handle the <b>Finish</b> button when pressed.
       ** <p>
       ** Only the summary page may finish the wizard; any other page
       ** raises an error.
       **
       ** @return <tt>true</tt> if the wizard can be exited.
       *******************************************************************/

      public boolean
      finish()
      {
         boolean exitValue = false ;

         // Only the summary page can finish; the other known pages throw a different AdminError
         // code than an unknown ID does.
         switch( m_wizardPageID )
         {
            case WIZARD_SUMMARY_PAGE_ID:
               exitValue = true ;
               break ;

            case WIZARD_SERVER_PAGE_ID:
            case WIZARD_FILTER_PAGE_ID:
            case WIZARD_PARTITION_SCOPE_PAGE_ID:
               throw new AdminError( 7, fileName ) ;
            
            default:
               throw new AdminError( 5, fileName ) ;
         }
         return exitValue ;
      }


      /***********************************************************************
       ** Retrieve the server for the replica.
       **
       ** @return the server object to use for the replica wizard.
       *******************************************************************/

      public ObjectEntry
      getServer()
      {
         return m_serverPage.getServer() ;
      }


      /***********************************************************************
       ** Handle the <b>Help</b> button when pressed.
       *******************************************************************/

      public void
      help()
      {
         helpOnPage( m_wizardPageID ) ;
      }


      /***********************************************************************
       ** Initialize the data members of this class.
       **
       ** @param m_wizardPageID the ID of this page.
       *******************************************************************/

      private void
      initializeDataMembers( final int m_wizardPageID )
      {
         this.m_wizardPageID = m_wizardPageID ;
      }


      /***********************************************************************
       ** Handle the <b>Next</b> button when pressed.
       **
       ** @return the identifier of the next page to be advanced to.
       *******************************************************************/

      public int
      nextPage()
      {
         // -1 means there is no next page; the summary page keeps this value.
         int nextPageID = -1 ;

         switch ( m_wizardPageID )
         {
            case WIZARD_SERVER_PAGE_ID:
               nextPageID = WIZARD_FILTER_PAGE_ID ;
               break ;
   
            case WIZARD_FILTER_PAGE_ID:
               nextPageID = WIZARD_PARTITION_SCOPE_PAGE_ID ;
               break ;
   
            case WIZARD_PARTITION_SCOPE_PAGE_ID:
               nextPageID = WIZARD_SUMMARY_PAGE_ID ;
               break ;
   
            case WIZARD_SUMMARY_PAGE_ID:
               break ;
   
            default:
               throw new AdminError( 5, fileName ) ;
         }
         return nextPageID ;
      }


      /***********************************************************************
       ** This callback is made to inform the main wizard that the page
       ** corresponding to the "m_wizardPageID" specified during construction
       ** is about to be presented to the user.
       **
       ** @param lastPageID  the page ID of the last page seen.
       **
       ** @return            -1, the page is not changed.
       *******************************************************************/

      public int
      onActivate( final int lastPageID )
      {
         boolean nextEnabled = false ;
         boolean finishEnabled = false ;
         boolean backEnabled = false ;
         final int MAY_NOT_CHANGE_THE_PAGE = -1 ;

         // determine whether to enable or disable the back, finish and next buttons.

         m_lastActivePage = m_wizardPageID ;

         switch ( m_wizardPageID )
         {
            case WIZARD_SERVER_PAGE_ID:
               // Next stays off on the first page until a server has been chosen; Back is off
               // because there is no earlier page.
               nextEnabled = ( m_serverPage.getServer() != null ) ;
               backEnabled = false ;
               finishEnabled = false ;
               break ;

            case WIZARD_PARTITION_SCOPE_PAGE_ID:
            case WIZARD_FILTER_PAGE_ID:
               nextEnabled = true ;
               backEnabled = true ;
               finishEnabled = false ;
               break ;

            case WIZARD_SUMMARY_PAGE_ID:
               nextEnabled = false ;
               backEnabled = true ;
               finishEnabled = true ;
               break ;

            default:
               throw new AdminError( 5, fileName ) ;
         }
         setBackButton( backEnabled ) ;
         setFinishButton( finishEnabled ) ;
         setNextButton( nextEnabled ) ;

         // Always -1, so activation never sends the wizard to another page.
         return MAY_NOT_CHANGE_THE_PAGE ;
      }

   }
}
