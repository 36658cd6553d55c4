package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.ui.NSPIExceptionMsgBox;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NVerticalFlowLayout;
import com.novell.application.console.widgets.NWizard;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

/**
 * Panel used to select the server for the filtered replica's auxilliary
 * replica ring.
 *
 * <p><b>Responsibilities:</b><br>
 *   To display the panel for specifying the server to associate with the filtered
 * replicas.  The Next button is enabled only after a vaild DS server is specified.
 *
 * <p><b>Collaborators:</b><br>
 *   RWizard,
 *   RWizPage
 *
 * @see RWizard
 * @see RWizPage
 */
public class RWizServerPage
extends RWizPage
implements DocumentListener,
           RWizPageHook,
           KeyListener {
    
	/**
	 * Location tag in the same form as the other classes' fileName constants.
	 */
	private static final String fileName = "snapins.rwiz.RWizServerPage";
	/**
	 * Set on the first paint and not read anywhere in this class.
	 */
	private boolean m_focusPaint_Kludge = false;
    
	private RWizard m_wizard;
	private RWizard.RWizCallback m_wizardCallback;
	private InitSnapinInfo m_snapinInfo;
	private ObjectEntry m_objectEntry;
	private Shell m_shell;
    
	private RWizDNTextField m_serverTF;
    
	/**
	 * @see RWizPage#RWizPage(RWizard)
	 */
	public RWizServerPage(Shell shell,
                          InitSnapinInfo snapinInfo,
                          ObjectEntry objectEntry,
                          RWizard wizard,
                          RWizard.RWizCallback wizardCallback) {
		// The base page must exist first, because layoutControls adds its controls to the base
		// page's panel.
		super(wizard);
		initializeDataMembers(shell, snapinInfo, objectEntry, wizard, wizardCallback);
		layoutControls();
		return;
	}
    
	public void changedUpdate(DocumentEvent ev) {
		validateControls();
		return;
	}
    
	/**
	 * @see RWizard.RWizCallback#finish()
	 */
	public boolean finish() {
		super.finish();
		return m_wizardCallback.finish();
	}
    
	/**
	 * Returns null when the field is empty, when the text does not resolve to an object, or when
	 * the object fails the type or revision check. A failed revision read also shows an error box
	 * here.
	 */
	public ObjectEntry getServer() {
		ObjectEntry oe = null;
		if ((m_serverTF != null) && RWizUtil.hasString(m_serverTF.getText())) {
            // get the selected object
			oe = m_serverTF.getSelectedObject();
			if (oe == null) return(null);
            
            // check against a set of rules to determine whether the server is a valid replica server
			if (!isOEValidVRReplicaServer(oe)) return(null);
		}
		return(oe);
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
    
	public void insertUpdate(DocumentEvent ev) {
		validateControls();
		return;
	}
    
	/**
	 * The class name is compared case-insensitively, so only "NCP Server" objects qualify.
	 */
	private boolean isOEVRReplicaServer(ObjectEntry oe) {
		if (oe == null) return(false);
		return(oe.getObjectType().getName().equalsIgnoreCase("NCP Server"));
	}
    
	/**
	 * Determine if the ObjectEntry is a valid Virtual Replica Replica
	 * server (ie. the server object meets all criteria for inclusion
	 * in a dn field within this LUW)
	 *
	 */
	private boolean isOEValidVRReplicaServer(ObjectEntry oe) {
		// A valid server must be an NCP Server whose "DS Revision" is at least 8400. For example,
		// a revision of 8399 is rejected and 8400 is accepted.
		if (!isOEVRReplicaServer(oe)) return(false);
        
		// the server's DS Revision
		Integer dsRevision = null;
		try {
			dsRevision = RWizDSUtil.getIntegerFromAttribute(RWizDSUtil.getNSOFromOE(oe), "DS Revision");
		} catch (SPIException e) {
			(new NSPIExceptionMsgBox(m_shell, e)).show();
            dsRevision = null;
		}
		if (dsRevision == null) return(false);
		return(dsRevision.intValue() >= RWizDSUtil.RWIZSERVER_MIN_DS_REVISION);
	}
    
	public void keyPressed(KeyEvent ev) {
		return;
	}
    
	/**
	 * Key released events occur when the user enters or deletes
	 * text into the field (or selects an entry from the DN dialog).
	 */
	public void keyReleased(KeyEvent ev) {
		// Selecting an entry from the DN dialog may not produce a document event, so the key
		// events also trigger a re-check.
		validateControls();
		return;
	}
    
	public void keyTyped(KeyEvent ev) {
		return;
	}
    
	private void layoutControls() {
		Container panel = super.getReplicaWizardPanel();
		panel.setLayout(new NVerticalFlowLayout(true, 3));
        
		// define the right panel, never smaller than COMMON_RIGHT_PANEL_SIZE
		Container p = new JPanel(new BorderLayout(0, 0)) {
                // The minimum size is tied to the preferred size, so layouts cannot shrink the
                // panel below the configured floor.
                public Dimension getMinimumSize() { return(getPreferredSize()); }
                public Dimension getPreferredSize() {
                    Dimension d0 = super.getPreferredSize();
                    Dimension d1 = (Dimension)RWizCommon.getObject("COMMON_RIGHT_PANEL_SIZE");
                    // Each dimension is the larger of the natural size and
                    // COMMON_RIGHT_PANEL_SIZE. For example, a natural size of 200x25 against a
                    // floor of 350x20 gives 350x25.
                    return(new Dimension(Math.max(d0.width, d1.width), Math.max(d0.height, d1.height)));
                }
            };
        
		// add container for server selection panel
		Container p1 = new JPanel(new BorderLayout(3, 3));
        
		// the server's label
		JLabel sl = new JLabel();
		// The current selection is pre-filled only when it is already an NCP Server, and the
		// field's browse list is limited to that class.
		m_serverTF = new RWizDNTextField(m_shell.getShellFrame(), m_objectEntry,
                                         isOEVRReplicaServer(m_objectEntry) ? m_objectEntry : null,
                                         new String[] { "NCP Server" },
                                         false);
		p.add(m_serverTF, BorderLayout.CENTER);
		p1.add(sl, BorderLayout.NORTH);
		p1.add(p, BorderLayout.SOUTH);
		panel.add(p1, "Left");
        
		// register for validatecontrols when there's a change to the textfiled
		((JTextComponent)(RWizSnapin.findNTextFieldChild(m_serverTF))).getDocument().addDocumentListener(this);
		// Document events alone may miss selections made through the browse dialog, so key events
		// are also watched.
		m_serverTF.addKeyListener(this);
        
		//
		// set the labels
		//
        
		// server
		sl.setText(RWizCommon.getString("SERVER_LABEL"));
		// Links the label to the text field so that the label's mnemonic focuses the field.
		NConeFactory.makeRelation(sl, m_serverTF.getTextField());
        
		return;
	}
    
	/**
	 * @see RWizard.RWizCallback#nextPage()
	 */
	public int nextPage() {
		// check to see that the DN has been defined for Server
		ObjectEntry oe = ((m_serverTF != null) && RWizUtil.hasString(m_serverTF.getText())) ? m_serverTF.getSelectedObject() : null;
		// Without a resolved object the page stays put, and -1 keeps the wizard on the current
		// page.
		if (oe == null) {
			validateControls();
			return(-1);
		}
        
		// check to see if the server selected is legitimate
		if (!isOEValidVRReplicaServer(oe)) {
			// alert the user
			NMsgBox m = new NMsgBox(
                                    m_shell.getShellFrame(),
                                    RWizCommon.getFormattedString(
                                                                  "SERVER_ERROR_CAPTION", new Object[] { "NCP Server" }),
                                    RWizCommon.getFormattedString(
                                                                  "SERVER_BAD_VERSION", new Object[] { "NCP Server", "DS Revision", (new Integer(RWizDSUtil.RWIZSERVER_MIN_DS_REVISION)).toString() }),
                                    3);
            
			// The box is shown before the field is cleared and Next is disabled.
			m.setVisible(true);
			m = null;
            
			// reset the control
			m_serverTF.setText("");
            
			// revalidate
			validateControls();
			return(-1);
		}
        
		// The wizard moves on only after the server passed both checks.
		super.nextPage();
		return m_wizardCallback.nextPage();
	}
    
	/**
	 * @see RWizard.RWizCallback#onActivate(int)
	 */
	public int onActivate(int nPageIndex) {
		super.onActivate(nPageIndex);
		return m_wizardCallback.onActivate(nPageIndex);
	}
    
	public void paint(Graphics g) {
		if (!m_focusPaint_Kludge) {
			m_focusPaint_Kludge = true;
		}
		super.paint(g);
	}
    
	/**
	 * A removal event occurs when a user presses one of the following keys:
	 *  - BackSpace
	 *  - Delete
	 */
	public void removeUpdate(DocumentEvent ev) {
		validateControls();
		return;
	}
    
	/**
	 * Enables Next once text resolves to an object. The type and revision are checked only later,
	 * in nextPage.
	 */
	public void validateControls() {
		boolean valid = false;
		if ((m_serverTF != null) && (m_serverTF.getSelectedObject() != null) && RWizUtil.hasString(m_serverTF.getText())) {
			valid = true;
		}
        
		((NWizard)m_wizard).setNextButton(valid);
		return;
	}
    
}
