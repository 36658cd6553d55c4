/*
 * Builds the wizard page where the user may define the partition scope for the server chosen
 * earlier. The page shows the server, a rule, explanatory text and a button that opens the
 * wizard's property book on that server with the partition-scope page snapin. The constructor
 * stores its collaborators and then lays out controls. Each activation pulls the server from the
 * wizard callback and rewrites the label and text. Finish, help, next and activate all run the
 * base behaviour first and then defer to the callback. validateControls leaves Back and Next
 * enabled at all times, so defining a scope is optional.
 */
package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NTextArea;
import com.novell.application.console.widgets.NVerticalFlowLayout;
import com.novell.application.console.widgets.NWizard;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RWizPartitionScopePage extends RWizPage
                                    implements ActionListener,
                                               RWizPageHook {
    
    /**
     * Passed to AdminError so that a failure names this page as its source.
     */
    private final static String fileName = "snapins.rwiz.RWizPartitionScopePage";
    /**
     * Cleared by the first onActivate, so the background change there runs once.
     */
    private boolean m_firstActivation = true;
    private boolean m_focusPaint_Kludge = false;
    
    private RWizard m_wizard;
    /**
     * Receives each forwarded wizard event and supplies the currently selected server.
     */
    private RWizard.RWizCallback m_wizardCallback;
    private InitSnapinInfo m_snapinInfo;
	private ObjectEntry m_objectEntry;
    /**
     * Null until onActivate calls setServer with the callback's server.
     */
    private ObjectEntry m_server;
    private Shell m_shell;
    
    private JButton m_partitionScopeButton;
    private JLabel m_serverLabel;
    private RWizMultilineLabel m_partitionScopeText;
    
    /**
     * @see RWizPage#RWizPage(RWizard)
     */
    public RWizPartitionScopePage(Shell shell,
                                  InitSnapinInfo snapinInfo,
                                  ObjectEntry objectEntry,
                                  RWizard wizard,
                                  RWizard.RWizCallback wizardCallback) {
        super(wizard);
        // Members must be stored first, because layoutControls builds the multiline label from
        // m_wizard.
        initializeDataMembers(shell, snapinInfo, objectEntry, wizard, wizardCallback);
        layoutControls();
        return;
    }
    
    public void actionPerformed(ActionEvent ev) {
        if (ev.getSource() == m_partitionScopeButton) {
            // The button needs a server; if none has been supplied yet, an AdminError with
            // BAD_VALIDATION is thrown instead of opening the book.
            if (m_server == null) throw new AdminError(RWizExceptions.BAD_VALIDATION, fileName);
            // Opens a property book on the server that holds only the partition-scope page snapin
            // obtained from the wizard.
            m_wizard.runPropertyBook(m_server, new PageSnapin[] { m_wizard.getPartitionScopeSnapin() });
        }
        // Runs for every action, not only for the button, so the wizard buttons are reset
        // afterwards.
        validateControls();
        return;
    }
    
    /**
     * @see RWizard.RWizCallback#finish()
     */
    public boolean finish() {
        super.finish();
        // The callback's result decides whether finishing proceeds.
        return m_wizardCallback.finish();
    }
    
    /**
     * @see RWizard.RWizCallback#help()
     */
    public void help() {
        super.help();
        m_wizardCallback.help();
    }
    
    private void initializeDataMembers(Shell shell,
                                       InitSnapinInfo snapinInfo,
                                       ObjectEntry objectEntry,
                                       RWizard wizard,
                                       RWizard.RWizCallback wizardCallback) {
        m_shell = shell;
        m_snapinInfo = snapinInfo;
        m_objectEntry = objectEntry;
        m_wizard = wizard;
        m_wizardCallback = wizardCallback;
        return;
    }
    
    private void layoutControls() {
        Container panel = super.getReplicaWizardPanel();
        panel.setLayout(new NVerticalFlowLayout(true, 3));
        
        // server
        m_serverLabel = new JLabel();
        panel.add(m_serverLabel, "Left");
        
        // add a blank line before the horizontal rule
        panel.add(new RWizVSpacing(1), "Left");
        panel.add(new RWizHLine(), "Left");
        
        // a blank line after the horizontal rule
        panel.add(new RWizVSpacing(1), "Left");
        
        // add the multi-line text area
        m_partitionScopeText = new RWizMultilineLabel(m_wizard);
        // Until a server is known, argument {1} of PARTITION_SCOPE_TEXT is filled with the
        // prototype server name; onActivate later replaces it.
        panel.add(m_partitionScopeText, "Left");
        ((NTextArea)m_partitionScopeText).setText(RWizCommon.getFormattedString("PARTITION_SCOPE_TEXT", new Object[] {
                                                      "NCP Server",
                                                      RWizCommon.getString("COMMON_SERVER_PROTOTYPE"),
                                                      RWizCommon.getStringWithoutMnemonics("PARTITION_SCOPE_DEFINE"),
                                                      RWizCommon.getStringWithoutMnemonics("COMMON_NEXT")}));
        
        // the partition scope definition button
        JPanel partitionScopePanel = new JPanel(new BorderLayout(3, 3));
        // The initial label has its & hot-character marker removed; Loc.setText below then applies
        // the raw string, which carries the marker.
        m_partitionScopeButton =
            NConeFactory.novellJButton(new JButton(),
                                       Loc.removeHotChar(RWizCommon.getString("PARTITION_SCOPE_DEFINE")),
                                       "");
        m_partitionScopeButton.addActionListener(this);
        Loc.setText(m_partitionScopeButton, RWizCommon.getString("PARTITION_SCOPE_DEFINE"));
        // In BorderLayout's WEST slot the button keeps its preferred width instead of stretching
        // across the panel.
        partitionScopePanel.add(m_partitionScopeButton, BorderLayout.WEST);
        panel.add(partitionScopePanel, "Left");
        
        return;
    }
    
    /**
     * @see RWizard.RWizCallback#nextPage()
     */
    public int nextPage() {
        super.nextPage();
        // Returns the page index chosen by the callback.
        return m_wizardCallback.nextPage();
    }
    
    /**
     * @see RWizard.RWizCallback#onActivate(int)
     */
    public int onActivate(int nPageIndex) {
        super.onActivate(nPageIndex);
        int retval = m_wizardCallback.onActivate(nPageIndex);
        // The server is read only after the callback's onActivate has run, and setServer also
        // refreshes the label.
        setServer(m_wizardCallback.getServer());
        
        // update all of the page's variable text
        ((NTextArea)m_partitionScopeText).setText(RWizCommon.getFormattedString("PARTITION_SCOPE_TEXT", new Object[] {
                                                      "NCP Server",
                                                      m_server,
                                                      RWizCommon.getStringWithoutMnemonics("PARTITION_SCOPE_DEFINE"),
                                                      RWizCommon.getStringWithoutMnemonics("COMMON_NEXT")}));
        
        // The flag is tested and cleared before the colour copy, so later activations skip it.
        if (m_firstActivation) {
            // make the text area's background match the label's
            m_firstActivation = false;
            ((JComponent)m_partitionScopeText).setBackground(m_serverLabel.getBackground());
        }
        
        ((Window)m_wizard).pack();
        // The window was packed just before this return, so the text now holding the real server
        // name fits; the callback's activation result is passed back unchanged.
        return(retval);
    }

    public void paint(Graphics g) {
        if (!m_focusPaint_Kludge) {
            m_focusPaint_Kludge = true;
        }
        super.paint(g);
    }

    public void setServer(ObjectEntry server) {
        m_server = server;
        // Argument {0} of COMMON_INFO_SERVER_LABEL receives the server entry itself.
        m_serverLabel.setText(RWizCommon.getFormattedString("COMMON_INFO_SERVER_LABEL", new Object[] { m_server }));
        return;
    }
    
    /**
     * Nothing on this page is required input, so both navigation buttons are unconditionally
     * enabled.
     */
    public void validateControls() {
        ((NWizard)m_wizard).setBackButton(true);
        ((NWizard)m_wizard).setNextButton(true);
        return;
    }
    
}
