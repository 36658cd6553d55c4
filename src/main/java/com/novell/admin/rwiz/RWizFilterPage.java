/*
 * Wizard page for setting a replica filter on the chosen server. It shows the server, a separator,
 * an explanatory paragraph and a button that opens the wizard's filter snapin as a property book
 * for that server. Each navigation hook first runs the RWizPage behaviour and then defers to the
 * RWizCallback, whose result it returns. Each activation pulls the current server from the
 * callback, refreshes the label and paragraph, and repacks the wizard window.
 */
package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NVerticalFlowLayout;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

      public
   class RWizFilterPage extends RWizPage implements ActionListener, RWizPageHook {

   //****************************************************************************
   // Fields
   //****************************************************************************

      // fields

   private static final String fileName = "snapins.rwiz.RWizFilterPage";

   private boolean          m_firstActivation;
   private boolean          m_focusPaint_Kludge;
   private JButton          m_filterSetButton;
   private RWizMultilineLabel     m_filterText;
   private InitSnapinInfo   m_snapinInfo;
   private JLabel           m_serverLabel;
   private ObjectEntry      m_objectEntry;
   /**
    * Server the filter applies to; set only through setServer, normally from the callback on
    * activation, and required before the filter button can act.
    */
   private ObjectEntry      m_server;
   private Shell            m_shell;
   private RWizard          m_wizard;
   private RWizard.RWizCallback m_wizardCallback;

      // constructors

   public
   RWizFilterPage(Shell shell, InitSnapinInfo snapinInfo, ObjectEntry objectEntry, RWizard wizard, RWizard.RWizCallback wizardCallback) {

      super(wizard);

      m_firstActivation = true;
      m_focusPaint_Kludge = false;

      // initializeDataMembers

      initializeDataMembers(shell, snapinInfo, objectEntry, wizard, wizardCallback);

      // layoutWizardPanel

      layoutControls();
   }

      // methods

   public void
   actionPerformed (ActionEvent actionEvent) {

      // Other action sources skip the property book but still revalidate the controls.
      if (actionEvent.getSource() == m_filterSetButton) {

            // verify server specified

         if (m_server == null) {

            // Clicking with no server set is treated as a validation failure and raised as an
            // AdminError.
            throw new AdminError(RWizExceptions.BAD_VALIDATION, fileName);
         }

         // The book holds exactly one page, the filter snapin, and is opened for the server entry,
         // not for m_objectEntry.
         PageSnapin[] propPages = new PageSnapin[1];

            // set replica filter

         propPages[0] = m_wizard.getFilterSnapin();

            // begin modeless property page handling

         m_wizard.runPropertyBook(m_server, propPages);
      }

      validateControls();
   }

   public boolean
   finish() {

      super.finish();

      // Whether the wizard may finish is decided entirely by the callback.
      return m_wizardCallback.finish();
   }

   public void
   help() {

      super.help();
      m_wizardCallback.help();
   }

   private void
   initializeDataMembers(Shell shell, InitSnapinInfo snapinInfo, ObjectEntry objectEntry, RWizard wizard, RWizard.RWizCallback wizardCallback) {

      m_shell = shell;
      m_snapinInfo = snapinInfo;
      m_objectEntry = objectEntry;
      m_wizard = wizard;
      m_wizardCallback = wizardCallback;
   }

   private void
   layoutControls() {

      // Content goes into the inner panel because RWizPage rejects add and setLayout on the page
      // itself after construction.
      final JPanel wizardPanel = getReplicaWizardPanel();
      final NVerticalFlowLayout flowLayout = new NVerticalFlowLayout(true, 3);
      wizardPanel.setLayout(flowLayout);

         // server

      m_serverLabel = new JLabel();
      wizardPanel.add(m_serverLabel, "Left");
      wizardPanel.add(new RWizVSpacing(1), "Left");

         // horizontal line

      wizardPanel.add(new RWizHLine(), "Left");

         // vertical spacing

      wizardPanel.add(new RWizVSpacing(1), "Left");

         // informational text

      m_filterText = new RWizMultilineLabel(m_wizard);
      wizardPanel.add(m_filterText, "Left");
      // No server is known yet, so argument {1} is the COMMON_SERVER_PROTOTYPE string; onActivate
      // redoes the text with the real server. Arguments {2} and {3} are the button and Next labels
      // with mnemonics removed.
      m_filterText.setText(RWizCommon.getFormattedString(RWizCommon.FILTER_TEXT, new Object[] {RWizDSUtil.RWIZCLASS_NCP_SERVER,
                                                                                               RWizCommon.getString(RWizCommon.COMMON_SERVER_PROTOTYPE),
                                                                                               RWizCommon.getStringWithoutMnemonics(RWizCommon.FILTER_DEFINE),
                                                                                               RWizCommon.getStringWithoutMnemonics(RWizCommon.COMMON_NEXT)}));

         // filter button

      final Container panel = NConeFactory.novellJPanel(new JPanel(new BorderLayout(3, 3)), "", "");
      // novellJButton receives the label with Loc.removeHotChar applied; Loc.setText is then given
      // the unstripped resource string.
      m_filterSetButton = NConeFactory.novellJButton(new JButton(), Loc.removeHotChar(RWizCommon.getString(RWizCommon.FILTER_DEFINE)), "");
      m_filterSetButton.addActionListener(this);
      Loc.setText(m_filterSetButton, RWizCommon.getString(RWizCommon.FILTER_DEFINE));
      panel.add(m_filterSetButton, "West");

      wizardPanel.add(panel, "Left");
   }

   public int
   nextPage() {

      super.nextPage();

      return m_wizardCallback.nextPage();
   }

   public int
   onActivate(int wizardState) {

      super.onActivate(wizardState);
      // The callback runs before getServer is read, so a server it sets during activation is
      // picked up here.
      int result = m_wizardCallback.onActivate(wizardState);

      setServer(m_wizardCallback.getServer());

      m_filterText.setText(RWizCommon.getFormattedString(RWizCommon.FILTER_TEXT, new Object[] {RWizDSUtil.RWIZCLASS_NCP_SERVER,
                                                                                               m_server,
                                                                                               RWizCommon.getStringWithoutMnemonics(RWizCommon.FILTER_DEFINE),
                                                                                               RWizCommon.getStringWithoutMnemonics(RWizCommon.COMMON_NEXT)}));
      if (m_firstActivation) {

         m_firstActivation = false;
         // Done on the first activation only, so the paragraph takes on the label's background.
         m_filterText.setBackground(m_serverLabel.getBackground());
      }

      ((Window) m_wizard).pack();
      return result;
   }

   public void
   paint(Graphics g) {

      if (!m_focusPaint_Kludge) {

         m_focusPaint_Kludge = true;
      }

      super.paint(g);
   }

   public void
   setServer(ObjectEntry server) {

      m_server = server;
      // MessageFormat renders the entry through its toString, and a null server as the text
      // "null".
      m_serverLabel.setText(RWizCommon.getFormattedString(RWizCommon.COMMON_INFO_SERVER_LABEL, new Object[] {m_server}));
   }

   public void
   validateControls() {

      // Both buttons are enabled unconditionally; nothing on this page blocks navigation.
      m_wizard.setBackButton(true);
      m_wizard.setNextButton(true);
   }

}
