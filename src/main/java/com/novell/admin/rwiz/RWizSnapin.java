package com.novell.admin.rwiz;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.MenuSnapin;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryCollection;
import com.novell.application.console.snapin.PageSnapin;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.snapin.context.MenuSnapinContext;
import com.novell.application.console.snapin.context.SnapinContext;
import com.novell.application.console.snapin.scope.NamespaceTypeScope;
import com.novell.application.console.widgets.NTextField;
import com.novell.application.console.widgets.NWizard;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Handler for the menu for running the RWiz: Filtered Replica Wizard.
 *
 * <p><b>Responsibilities:</b><br>
 *   To display and control the Filtered Replica wizard as invoked by a menu
 * selection.
 */
public class RWizSnapin
    implements ActionListener,
               MenuSnapin{
    
	/**
	 * Passed as the location tag to AdminError when initSnapin rejects its context.
	 */
	private static final String fileName = "snapins.rwiz.RWizSnapin";
	public final static String SNAPINNAME = "RWiz";
	public final static String SNAPINCLASS = "com.novell.admin.rwiz.RWizSnapin";
    
	// the missing page snapin message is shown only once
	private static boolean m_displayedMissingSnapinMsg = false;
    
	// snapin globals
	private InitSnapinInfo m_snapinInfo;
	/**
	 * Set in getMenuItems, which must run before actionPerformed dereferences it.
	 */
	private JMenuItem m_wizardMenuItem;
	private MenuSnapinContext m_context;
	private Shell m_shell;
    
	public void actionPerformed(ActionEvent ev) {
		Object source = ev.getSource();
		// A menu event is accepted only when its text matches the wizard item's text, so other
		// sources are ignored.
		if ((source == null) ||
			(!(source instanceof JMenuItem)) ||
			(!((JMenuItem)source).getText().equals(m_wizardMenuItem.getText()))) {
            
			// leave
			return;
		}
        
		// only permit the wizard to run when at most 1 object is selected
        
		// get the selected objects
		ObjectEntryCollection oec = m_context.getObjectCollection();
		// When more than one object is selected, the user is told and the wizard does not open.
		if (oec.hasMultipleElements()) {
			NMsgBox m = new NMsgBox(
                                    m_shell.getShellFrame(),
                                    RWizCommon.getString("SNAPIN_ERROR_CAPTION"),
                                    RWizCommon.getString("SNAPIN_MULTIPLE_ITEMS"),
                                    3);
            
			// present the MsgBox to the user
			m.setVisible(true);
			m = null;
            
			return;
		}
        
		// use the selected entry, if any
		ObjectEntry oe =  (oec.hasNoElements()) ? null : oec.getFirstElement();
        
		// throw up the wizard
		RWizard w = new RWizard(m_shell,
                                m_snapinInfo,
                                oe,
                                getFilterSnapin(),
                                getPartitionScopeSnapin());
        
		((NWizard)w).show();
		w = null;
		return;
	}
    
	/**
	 * Searches direct children only, not nested containers, and returns the first NTextField found
	 * or null. RWizServerPage casts the result without a null check.
	 */
	public static NTextField findNTextFieldChild(Container parent) {
		Component[] c = parent.getComponents();
        
		for(int i = 0; i < c.length; i++)
			{
				Component comp = c[i];
				if (comp instanceof NTextField)
					return (NTextField)comp;
			}
		return null;
	}
    
	//--------------
	// get the filter snapin for the wizard
	// Return null if there is no snapin
	//--------------
	private PageSnapin getFilterSnapin()
		{
			String sname =  "com.novell.admin.FilteredReplica.ReplicaFilterSnapin";
			return getPageSnapin( sname );
		}
    
	public JMenuItem[] getMenuItems() {
		JMenu menu = new JMenu();
		menu.setActionCommand("Wizards");
		Loc.setText(menu, RWizCommon.getString("SNAPIN_MENU"));
        
		m_wizardMenuItem = NConeFactory.novellJMenuItem(new JMenuItem(), Loc.removeHotChar(RWizCommon.getString("SNAPIN_MENU_ITEM")), "");
		m_wizardMenuItem.addActionListener(this);
		Loc.setText(m_wizardMenuItem, RWizCommon.getString("SNAPIN_MENU_ITEM"));
		menu.add(m_wizardMenuItem);
		return(new JMenuItem[] {menu});
	}
    
	public String getMenuLocation() {
		return "";
	}
    
	//--------------
	// get a page snapin for the wizard
	// Return null if there is no page snapin
	//--------------
	private PageSnapin getPageSnapin( String iSnapin)
		{
			// The page snapins are searched among those registered for NCP Server objects in the
			// NDS namespace.
			NamespaceTypeScope scope = new NamespaceTypeScope( Shell.SNAPIN_PAGE, NDSNamespace.name, "NCP Server");
			Snapin[] snapins =  m_shell.loadSnapins( scope );
            
			for ( int ii = 0; ii < snapins.length; ii++) {
				if (snapins[ii] instanceof PageSnapin) {
					// Matches the class name case-insensitively, and the first match wins.
					if ( snapins[ii].getClass().getName().equalsIgnoreCase(iSnapin)) {
						return ((PageSnapin)snapins[ii]);
					}
				}
			}
			return null;
		}
    
	//--------------
	// get the partition snapin for the wizard
	// Return null if there is no snapin
	//--------------
	private PageSnapin getPartitionScopeSnapin()
		{
			String sname =  "com.novell.admin.FilteredReplica.ReplicaPartitionScopeSnapin";
			return getPageSnapin( sname );
		}
    
	public String getSnapinDescription() {
		return RWizCommon.getString("SNAPIN_DESCRIPTION");
	}
    
	public String getSnapinName() {
		return RWizSnapin.SNAPINNAME;
	}
    
	/**
	 * Returns false when either page snapin is missing, which leaves the menu snapin disabled.
	 */
	public boolean initSnapin(InitSnapinInfo snapinInfo) {
		// initialize the snapin globals
		m_snapinInfo = snapinInfo;
        
		// make sure the context is correct
		SnapinContext sc = snapinInfo.getSnapinContext();
		if (!(sc instanceof MenuSnapinContext)) {
			// Anything other than a menu context is rejected, since actionPerformed relies on the
			// MenuSnapinContext collection.
			throw new AdminError(RWizExceptions.BOGUS_SNAPIN_EXCEPTION, fileName);
		}
        
		m_context = (MenuSnapinContext)sc;
		m_shell = snapinInfo.getShell();
        
		// access the page snapins used by the RWiz wizard
		PageSnapin fs = getFilterSnapin();
		PageSnapin ps = getPartitionScopeSnapin();
        
		// if either is missing, the snapin is not enabled
		boolean snapinEnabled = (fs != null) && (ps != null);
        
		// alert the user of the inability to load the snapin ONE TIME
		if (!snapinEnabled && !RWizSnapin.m_displayedMissingSnapinMsg) {
			RWizSnapin.m_displayedMissingSnapinMsg = true;
            
			String wizardName = RWizCommon.getString("WIZARD_TITLE");
			NMsgBox m1 = new NMsgBox(
                                     m_shell.getShellFrame(),
                                     wizardName,
                                     RWizCommon.getFormattedString(
                                                                   "SNAPIN_NO_FILTERED_REPLICA", new String[] { wizardName, RWizCommon.getString("SNAPIN_FILTERED_REPLICA") }),
                                     1);
            
			m1.setVisible(true);
			m1 = null;
		}
        
		return(snapinEnabled);
	}
    
	public void shutdownSnapin() {
		// required by the Snapin interface, but it's benign here
		return;
	}
    
}
