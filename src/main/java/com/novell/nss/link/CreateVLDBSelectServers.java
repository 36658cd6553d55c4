package com.novell.nss.link;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NDualList;
import com.novell.application.console.widgets.NListNode;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the Back End Replica Sites panel of the 'Create VLDB' wizard.
 */
public class CreateVLDBSelectServers extends NWizardPage implements ActionListener {

    // initialize the link resource to be used
    private final static NSSLinkTools linkRes = new NSSLinkTools();

    /**
     * These fields are static but are assigned through "this" in the constructor, so every
     * instance shares them and the most recently built page wins.
     */
    private static Shell theShell;
    private static NWizard wiz;
    private static String titleString;
    private static ObjectEntry treeOE = null;
    private static ObjectEntry volOE = null;
    private static String treeName;
    private static String contextName;

    /**
     * Read once per construction from nssC1LibMain; later changes to the library list are not seen
     * until a new page is built.
     */
    private static Vector replicaList;

    /**
     * Keys are the plain server name strings from replicaList, and values are their nodes;
     * buildSourceList uses the keys to leave existing replica sites out of the available list.
     */
    private Hashtable replicasAlreadyAdded = new Hashtable();
    private NDualList dualList;
    private Vector source = new Vector();
    private Vector target = new Vector();

    /**
     * Class constructor
     * @param wiz the wizard frame
     * @param theShell for creating help
     * @param treeName tree for the mapping
     * @param contextName context for management
     * @param treeOE object entry where the server search starts
     * @param titleString title for the wizard
     */
    public CreateVLDBSelectServers(NWizard wiz,
			     Shell theShell,
			     String treeName,
			     String contextName,
			     ObjectEntry treeOE,
			     String titleString) {

	super(wiz);
	this.theShell = theShell;
	this.wiz = wiz;
	this.treeName = treeName;
	this.contextName = contextName;
        this.treeOE = treeOE;
        this.titleString = titleString;

        // May be null, in which case buildTargetList adds nothing and the selected list starts
        // empty.
        replicaList = nssC1LibMain.getVLDBReplicaServers();

	initWindow();
    }

    /**
     * Build the GUI components
     */
    private void initWindow() {

	setLayout(new BorderLayout());

	JPanel panel = new JPanel( new GridLayout( 2, 2, 10, 0 ) );
	add(panel, BorderLayout.NORTH);
	panel.add(new JLabel(Loc.removeHotChar(linkRes.getString("treeLabel"))));
	panel.add(new JLabel(treeName));
	panel.add(new JLabel(linkRes.getString("mgmtContext")));
	panel.add(new JLabel(contextName));

	panel = new JPanel( new BorderLayout() );
	add(panel, BorderLayout.SOUTH );
	NWrapLabel wrapLabel = new NWrapLabel(MessageFormat.format(linkRes.getString("serverInfo"),
								 contextName), false) {
	    public Dimension getPreferredSize() { return new Dimension(350, 60); }
	    public Dimension getMinimumSize() { return getPreferredSize(); }
	};
        panel.add(wrapLabel, BorderLayout.NORTH);

        dualList = new NDualList(source, target, linkRes.getString("availableTitle"), linkRes.getString("selectedTitle")) { 
            public Dimension getPreferredSize(){ return new Dimension(350, 150); } 
            public Dimension getMinimumSize(){ return getPreferredSize(); } 
        }; 

	dualList.setVisibleRowCount(15);
        dualList.addActionListener(this);
        panel.add(dualList, BorderLayout.CENTER);
	dualList.setName("ServerList");
    }

    /**
     * Launch help
     */
    public void help() {
	theShell.launchHelp("novellnss", "dfsmcselectservers", wiz);
    }

    /**
     * Do things that are required when this page is activated. This
     * method is called by the wizard framework when it is the active
     * page on the wizard.
     * @param direction the direction the wizard is moving
     * @return flag to the wizard signalling it has validated the page
     */
    public int onActivate(final int direction) {

	// Lists are rebuilt only when direction is 0, so activating the page in any other direction
	// keeps whatever the user already moved between the two lists.
	if (direction == 0) {
            // build list of replica sites that are currently members of
            // the management context and make them unselectable by not putting
            // them in the available servers list

	    dualList.clearLists();
	    // Both vectors are cleared before rebuilding, or servers from an earlier activation would
	    // be listed twice.
	    source.removeAllElements();
	    target.removeAllElements();
            // A fresh table is needed because buildSourceList consults it, and stale keys would
            // hide servers that are no longer replica sites.
            replicasAlreadyAdded = new Hashtable();
            // Must run before buildSourceList so the exclusion table is filled when the source
            // list is filtered.
            buildTargetList();

	    // start searching for servers in the tree below the new 
	    // management context

            String s = treeOE.getFullName();
            // Drops the tree prefix up to the first "/"; with no slash indexOf gives -1 and the
            // whole name is kept.
            String mgmtContextName = s.substring(s.indexOf("/") + 1);
            buildSourceList(treeOE, mgmtContextName);
            // An empty source list returns 0 right away, skipping super.onActivate and the title
            // update.
            if(source.isEmpty() == true){
                BuildC1ServerMessage.displayError(null, linkRes.getString("VLDBNoServersInMCError"));
                return 0;
            }
            dualList.addSourceNodes(source);
            dualList.addTargetNodes(target);
            dualList.refresh();
	}

	int superReturn = super.onActivate(direction);

        ((Dialog)super.wizard).setTitle(titleString+linkRes.getString("ServerTitle"));

	return superReturn;
    }

    /**
     * Returns null if the namespace call throws, which callers treat as having no children.
     */
    private ObjectEntryEnumeration getChildObjects(ObjectEntry container) {

	// The empty modifier string passes no filter to getChildContainers.
	ResultModifier rm = new ResultModifier("");

	ObjectEntryEnumeration oee = null;

	try {
	    oee = (ObjectEntryEnumeration)nssC1LibMain.ndsNS.getChildContainers(container, rm );
	}
        catch(SPIException e) {
System.out.println("getChildObjects - exception");
e.printStackTrace();
        }

	return oee;

    }

    /**
     * Copies every configured replica server into the selected list and records its name, so it
     * cannot also show up as available.
     */
    private void buildTargetList(){

        // Add the replica servers
        if(replicaList == null){
            return;
        }

        // add the servers already in the list
        for(int i=0; i < replicaList.size(); i++){
            try {
                // The elements are cast to String, so a non-String entry throws
                // ClassCastException, which the catch below does not handle.
                String s = (String)replicaList.elementAt(i);
                NListNode n = new NListNode(s);
                target.addElement(n);
                // track the replicas already added
                replicasAlreadyAdded.put(s, n);
            }
            catch(ArrayIndexOutOfBoundsException e){
System.out.println("buildTargetList");
e.printStackTrace();
            }
        }
    }

    /**
     * Walks the tree recursively from oe, adding NCP Server leaves to source with the management
     * context suffix removed.
     */
    private void buildSourceList(ObjectEntry oe, String mgmtContextName){

        // A null enumeration ends this branch of the recursion.
        ObjectEntryEnumeration oee = getChildObjects(oe);
        if(oee == null){
            return;     // there aren't any (more) children
        }

        try {
            ObjectEntry thisOE = null;
            NSObject nso = null;
            NDSObjectAttribute dfsAttr = null;
            NDSObjectAttribute vldbBEIDAttr = null;

            while (oee.hasMoreElements()){
                try {
                    thisOE = oee.next();
                    if (thisOE.getObjectType().isContainer()) {
                        nso = null;
                        AdminNamespace ns = (NDSNamespace)thisOE.getObjectType().getNamespace();
                        try {
                            nso = ns.getDetails(thisOE);
                        } 
                        catch (com.novell.admin.common.exceptions.SPIException e) {
System.out.println("buildSourceList - SPIException");
e.printStackTrace();
                        }
                        // If getDetails threw, nso is still null and this line throws; the inner
                        // catch then logs it and skips this child.
                        dfsAttr = (NDSObjectAttribute)nso.getAttribute( "DFS-VLDB-Hosts" );
                        vldbBEIDAttr = (NDSObjectAttribute)nso.getAttribute( "VLDB-BackEnd-ID" );

                        // containers that are already management contexts are not searched
                        if ((dfsAttr == null) || (vldbBEIDAttr == null)) {
                            buildSourceList( thisOE, mgmtContextName );
                            continue;
                        }
                    }

                    else {

                        // a leaf object - check if it is an NCP Server
                        nso = null;
                        String previousName = "";
                        String normalizedName = null;
                        String fullName = thisOE.getFullName();
                        int slash = fullName.indexOf("/", 0);
                        String nameWithoutTree = fullName.substring(slash + 1);
                        // Finds the first "." followed by the context name; for "SRV1.OU.ORG" with
                        // context "OU.ORG" this gives "SRV1".
                        int dot = nameWithoutTree.indexOf("." + mgmtContextName);
                        if(dot != -1){
                            // strip off the context and add the name
                            previousName = nameWithoutTree.substring(0, dot);
                            normalizedName = previousName;
                        }
                        else {
                            // Names outside the context are kept whole after the tree prefix, so
                            // they may not match plain replica names in the exclusion table.
                            normalizedName = nameWithoutTree;
                        }

                        // check if the leaf is an NCP server that is not already a back end replica site
                        if (thisOE.getObjectType().getName().equals("NCP Server") && !replicasAlreadyAdded.containsKey(normalizedName)) {
                            NListNode n = new NListNode( normalizedName );
                            source.addElement(n);
                        }
                    } // end if
                }
                catch (Exception e1){
System.out.println("getChildren - exception 2");
e1.printStackTrace();
                }
            } // end while

        } 
        catch (Exception e2){
System.out.println("getChildren - exception 1");
e2.printStackTrace();
        }
    }

    /**
     * Advancing to the next wizard page, get what is on the page
     * for the things that need to be done
     * @return -1 to stay on this page, otherwise the result of advancing the wizard
     */
    public int nextPage() {
        Vector userSelectedServers = new Vector();

        // The target items hold everything in the selected list, including preset replica sites as
        // well as newly chosen ones.
        String[] items = dualList.getTargetItems();
        for(int i=0; i < items.length; i++) {
            userSelectedServers.addElement(items[i]);
        }

        if(userSelectedServers.isEmpty()){
            BuildC1ServerMessage.displayError(null, linkRes.getString("VLDBNoServersError"));
            return -1; 
        }

        int n = userSelectedServers.size();
        // At most two back end replica sites are accepted; three or more keep the user on this
        // page.
        if(n > 2){
            BuildC1ServerMessage.displayError(null, linkRes.getString("VLDBMaxServersError"));
            return -1; 
        }

        // set the list in the main library for making the call
        nssC1LibMain.setVLDBReplicaServersFromVector(userSelectedServers);

	// Advance wizard now
	return super.nextPage();
    }

    /**
     * Events from the dual list are received but nothing is done with them.
     */
    public void actionPerformed(ActionEvent evt){
    }

}
