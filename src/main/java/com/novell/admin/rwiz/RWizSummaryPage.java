package com.novell.admin.rwiz;

import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NVerticalFlowLayout;

import java.awt.Container;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;

/*****************************************************************************
 ** This page displays the replica wizard summary page.
 **
 *****************************************************************************/

public class RWizSummaryPage extends RWizPage implements RWizPageHook, KeyListener
{
   private final static String fileName = "snapins.rwiz.RWizSummaryPage"; 

   private boolean m_firstActivation = true;

   private boolean m_focusPaint_Kludge = false;

   private RWizard                  m_wizard ;
   private RWizard.RWizCallback     m_wizardCallback ;
   private InitSnapinInfo           m_snapinInfo ;
   private ObjectEntry              m_objectEntry ;
   private ObjectEntry              m_server ;
   private Shell                    m_shell ;
   private JLabel                   m_serverLabel ;
   private RWizMultilineLabel       m_finishText ;


   /**************************************************************************
    ** Construct a RWizSummaryPage instance.
    **
    ** @param m_shell       the snap-in shell object.
    ** @param m_snapinInfo  the snap-in info object.
    ** @param m_objectEntry the nds object context.
    ** @param m_wizard      the main wizard object.
    ** @param m_wizardCallback the replica wizard general callback object.
    *************************************************************************/

   public
   RWizSummaryPage( final Shell                  m_shell,
                    final InitSnapinInfo         m_snapinInfo,
                    final ObjectEntry            m_objectEntry,
                    final RWizard                m_wizard,
                    final RWizard.RWizCallback   m_wizardCallback )
   {
      // The base class must exist before layoutControls runs, since layoutControls fills the panel
      // returned by getReplicaWizardPanel.
      super( m_wizard ) ;

      // The fields are set before layoutControls because it reads m_wizard when it builds the
      // multiline label.
      initializeDataMembers( m_shell, m_snapinInfo, 
                                m_objectEntry, m_wizard, m_wizardCallback ) ;
      layoutControls() ;
   }


   /**************************************************************************
    ** Called when the user pressed <b>Finish.
    ** 
    ** @see RWizPage#finish
    *************************************************************************/

   public boolean
   finish()
   {
      // The base class runs first, and the callback's result decides whether the wizard may close;
      // for this page's callback that result is always true.
      super.finish() ;
      return m_wizardCallback.finish() ;
   }


   /**************************************************************************
    ** Called when the user pressed <b>Help.
    ** 
    ** @see RWizPage#help
    *************************************************************************/

   public void
   help()
   {
      super.help() ;
      m_wizardCallback.help() ;
   }


   /**************************************************************************
    ** Initialize the data members of this class.
    **
    ** @param m_shell       the snap-in shell object.
    ** @param m_snapinInfo  the snap-in info object.
    ** @param m_objectEntry the nds object context.
    ** @param m_wizard      the main wizard object.
    ** @param m_wizardCallback the replica wizard general callback object.
    *************************************************************************/

   private void
   initializeDataMembers( final Shell                  m_shell,
                          final InitSnapinInfo         m_snapinInfo,
                          final ObjectEntry            m_objectEntry,
                          final RWizard                m_wizard,
                          final RWizard.RWizCallback   m_wizardCallback )
   {
      this.m_shell = m_shell ;
      this.m_snapinInfo = m_snapinInfo ;
      this.m_objectEntry = m_objectEntry ;
      this.m_wizard = m_wizard ;
      this.m_wizardCallback = m_wizardCallback ;
   }


   /**************************************************************************
    ** Method inherited from KeyListener.
    **
    ** @param event The KeyEvent that occured
    **
    *************************************************************************/

   public void
   keyPressed( KeyEvent event )
   {
      // do nothing
   }


   /**************************************************************************
    ** Method inherited from KeyListener.
    **
    ** @param event The KeyEvent that occured
    **
    *************************************************************************/

   public void
   keyReleased( KeyEvent event )
   {
      // do nothing
   }


   /**************************************************************************
    ** Method inherited from KeyListener.
    **
    ** @param event The KeyEvent that occured
    **
    *************************************************************************/

   public void
   keyTyped( KeyEvent event )
   {
      // do nothing
   }


   /**************************************************************************
    ** Layout and construct the controls that are associated with this page.
    *************************************************************************/

   private void
   layoutControls()
   {
      Container panel = getReplicaWizardPanel() ;

      // Every child is added with the "Left" constraint, so all rows line up at the left edge of
      // the panel.
      panel.setLayout( new NVerticalFlowLayout( true, 3 ) ) ;

      m_serverLabel = new JLabel() ;
      panel.add( m_serverLabel, "Left" ) ;

      // One blank row above and below the rule keeps it apart from the server label and the finish
      // text.
      panel.add( new RWizVSpacing( 1 ), "Left" ) ;
      panel.add( new RWizHLine(), "Left" ) ;
      panel.add( new RWizVSpacing( 1 ), "Left" ) ;

      m_finishText = new RWizMultilineLabel( m_wizard ) ;
      panel.add( m_finishText, "Left" ) ;

      // Placeholder arguments so the label has text to measure before any server is chosen;
      // onActivate replaces this text each time the page is shown.
      m_finishText.setText( RWizCommon.getFormattedString(
                                       "SUMMARY_FINISH",
                                       new Object[] 
                                            {
                                               "NCP Server",
                                               RWizCommon.getString( 
                                                  "COMMON_SERVER_PROTOTYPE" )
                                            } ) ) ;

   }


   /**************************************************************************
    ** Called when the user pressed <b>Next.
    **
    ** @see RWizPage#nextPage
    *************************************************************************/

   public int
   nextPage()
   {
      // The callback returns -1 for the summary page because it is the last page.
      super.nextPage() ;
      return m_wizardCallback.nextPage() ;
   }


   /**************************************************************************
    ** Called when this page is about to be displayed to the user.
    **
    ** @see RWizPage#onActivate
    **
    ** @param lastPageID  the ID of the last page seen.
    *************************************************************************/

   public int
   onActivate( final int lastPageID )
   {
      super.onActivate( lastPageID ) ;

      // The callback also records this page as the wizard's last active page, so the wizard-level
      // Help button opens the summary help section.
      int nextPageID = m_wizardCallback.onActivate( lastPageID ) ;

      // The server is fetched from the server page on every activation because the user may have
      // gone back and picked a different one.
      setServer( m_wizardCallback.getServer() ) ;

      // The finish text is rebuilt with the chosen server; layoutControls only filled it with the
      // prototype string so the first layout had text to size against.
      m_finishText.setText(
         RWizCommon.getFormattedString( 
                       "SUMMARY_FINISH",
                       new Object[] 
                            { 
                               "NCP Server",
                               m_server 
                            } ) ) ;

      // Matching the background needs the label to have been laid out with the parent's colors, so
      // it is done once on the first activation rather than in the constructor.
      if ( m_firstActivation )
      {
         m_firstActivation = false ;
         
         m_finishText.setBackground( m_serverLabel.getBackground() ) ;
      }
      // The wizard is packed again because the server name and finish text change the preferred
      // size of the page.
      m_wizard.pack() ;
      // Runs after the callback's own button settings and leaves Back and Finish enabled and Next
      // disabled, the same state the callback sets for the summary page.
      validateControls() ;
      return nextPageID ;
   }

   
   // request the focus the first time this page is painted
   public void paint( Graphics g )
   {
      // The flag makes the focus request happen only on the first paint; requesting it on every
      // paint would take focus back each time the page is repainted.
      if( !m_focusPaint_Kludge )
      {
         m_focusPaint_Kludge = true ;
         requestFocus() ;
      }
      super.paint( g ) ;
   }


   /**************************************************************************
    ** Set the server for this replica.
    **
    ** @param server the server for this replica.
    *************************************************************************/

   private void
   setServer( final ObjectEntry server )
   {
      // The server may be null if none was chosen, and it is passed to the formatter as it is.
      m_server = server ;
      m_serverLabel.setText( RWizCommon.getFormattedString( 
                                    "COMMON_INFO_SERVER_LABEL", 
                                    new Object[] { m_server } ) ) ;
   }


   /**************************************************************************
    ** Validate the controls.
    *************************************************************************/

   public void
   validateControls()
   {
      m_wizard.setBackButton( true ) ;
      m_wizard.setFinishButton( true ) ;
      m_wizard.setNextButton( false ) ;
   }
}
