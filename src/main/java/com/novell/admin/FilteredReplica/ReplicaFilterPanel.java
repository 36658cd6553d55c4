package com.novell.admin.FilteredReplica;

import com.novell.admin.DirXmlJni.DirXMLJNI;
import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.common.ui.NSPIExceptionMsgBox;
import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.Rights;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.NamespaceSnapin;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.util.objectentryselector.ObjectEntrySelector;
import com.novell.application.console.widgets.NList;
import com.novell.application.console.widgets.NListNode;
import com.novell.application.console.widgets.NVerticalFlowLayout;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NActivityBox;
import com.novell.utility.nmsgbox.NMsgBox;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class ReplicaFilterPanel extends AdminPage implements ActionListener, ListSelectionListener {

	private static final int TOP_BORDER = 4;
	private static final int SERVER_OBJECT = 1;
    private static final int INVALID_OBJECT = -1;
    private Rights[] rights = null;

    private NMsgBox msgBox;
    private NList m_classList;
	private NList m_attrList;
	private JButton m_copyButton;
	private JButton m_editButton;
	private JButton m_removeButton;
	private ImageIcon m_attrIcon;
    private JCheckBox m_localLoginCheckBox;
	private Vector m_filters;
	private Vector m_classAttrs;
	private String m_objectDN;
	private DirXMLJNI m_dirXmlJni;
	private boolean m_handlingActionEvent;
    private int m_objectType;
	private String m_allClassesText;
	
	public ReplicaFilterPanel(InitSnapinInfo isi, AdminPageSnapin aps, NSObject nso) 
	{
		super(isi, aps, nso);
		setLayout(new BorderLayout(25,5));
		m_allClassesText = ReplicaCommon.getString("ALLCLASSES");
		m_attrIcon = uicommon.getImageIcon("Attribute.gif");

		//determine the object type and get the filters 
		readFilters();

		//set up the local login check box 
        m_localLoginCheckBox = null;
        // The local login checkbox exists only for servers. Elsewhere it stays null, and every use
        // checks for null.
        if (m_objectType == SERVER_OBJECT)
        {
            m_localLoginCheckBox = NConeFactory.novellJCheckBox(new JCheckBox(), ReplicaCommon.getString("ENABLE_LOCAL_LOGIN"), "");
            m_localLoginCheckBox.addActionListener(this);
		    Loc.setText(m_localLoginCheckBox,ReplicaCommon.getString("ENABLE_LOCAL_LOGIN"));
            // readFilters must run first so the box shows whether both login attributes are in the
            // all-classes filter.
            m_localLoginCheckBox.setSelected(isLocalLoginInFilter());
        }

		//set up the buttons 
		m_copyButton = NConeFactory.novellJButton(new JButton(), Loc.removeHotChar(ReplicaCommon.getString("COPY_FILTER")), "");
		m_editButton = NConeFactory.novellJButton(new JButton(), Loc.removeHotChar(ReplicaCommon.getString("EDIT")), "");
		m_removeButton = NConeFactory.novellJButton(new JButton(), Loc.removeHotChar(ReplicaCommon.getString("REMOVE_CLASS")), "");
		Loc.setText(m_copyButton,ReplicaCommon.getString("COPY_FILTER"));
		Loc.setText(m_editButton,ReplicaCommon.getString("EDIT"));
		Loc.setText(m_removeButton,ReplicaCommon.getString("REMOVE_CLASS"));
		m_copyButton.addActionListener(this);
		m_editButton.addActionListener(this);
		m_removeButton.addActionListener(this);

		//set up the class listbox populated from existing filters 
		m_classList = new NList();
		populateClassListbox();
		m_classList.getList().addListSelectionListener(this);
		m_classList.setSelectedIndex(0);
		// m_classAttrs is still null during the call above, and populateAttributeListbox returns
		// early for a null m_classAttrs or m_attrList. The attribute list is only filled by the
		// call below.
		m_classAttrs = new Vector();

		//set up the attribute list same way 
		m_attrList = new NList();
		populateAttributeListbox(getSelectedClassName());
		m_attrList.getList().setEnabled(false); //the attributes aren't "really" selectable
		validateButtons();
		m_handlingActionEvent = false;

		if (m_classList.getSelectedValue() == null)
			m_removeButton.setEnabled(false);
		if (m_classList.getList() == null)
			m_removeButton.setEnabled(false);

	} //ReplicaFilterPanel constructor 
	
	/** 
	 * Handle all click events from the interface buttons
	 *
	 */
	public void actionPerformed(ActionEvent event) 
	{
		ReplicaClassNAttrs currentClassNAttrs = null;
		String selectedClassName = null;
		
		// Guards against reentry while a dialog opened from this handler is still running. The
		// flag is cleared only on the normal path at the end.
		if (m_handlingActionEvent)
			return;
				
		m_handlingActionEvent = true;
		Object source = event.getSource();
		try 
		{
			// With nothing selected, getSelectedValue() is null and the NPE is swallowed.
			// selectedClassName then stays null for the dialog.
			selectedClassName = m_classList.getList().getSelectedValue().toString();
		} 
		catch (NullPointerException npe) 
		{	
		}
		
		if (source == m_editButton)
		{
			//show the filter dialog 
			boolean icentrusDomain = false;
			if (m_objectType == SERVER_OBJECT)
				icentrusDomain = true;
 
			SelectFilterDlg filterDlg = new SelectFilterDlg(parentFrame, 
															nsObj, 
															m_filters, 
															selectedClassName,
															icentrusDomain,
															this.shell, null, null);
			filterDlg.setSize(640,480);
			filterDlg.show();
			fixFocus();
 
			//get the result after user clicks the "OK" button 
			if (filterDlg.operationCanceled() == false)
			{
				String selection = filterDlg.getSelection();
				// Selecting NONE keeps the current filters. Only the button state and the modified
				// flag are updated.
				if (!selection.equals(ReplicaCommon.getString("NONE")))
				{
					//get the new filters, returned from the SelectFilterDlg
					this.m_filters = filterDlg.getFilter();
					//look up the image for the selected class
					if (selection.equals(m_allClassesText))
					{
						// The returned icons are not stored. These calls only load the image.
						uicommon.getImageIcon("s_classManager.gif");
					}
					else
					{
						
						uicommon.getImageIcon(selection.toString() + ".gif");	
					}					
					//add the local login attributes back in if the box is checked 
                    if (m_localLoginCheckBox != null && m_localLoginCheckBox.isSelected())
                    {
					    addLocalLoginToFilter();
                    }
					//make sure our listbox has all of the current class selections 
					populateClassListbox();
					m_classList.setSelectedIndex(0);
					//get the list of attributes belonging to the newly selected class and populate the 
					//attribute listbox. 
					populateAttributeListbox(getSelectedClassName());
				}
				//set the state of the remove button based on the availability 
				//of classes. 
				validateButtons();
				//the filter list may have changed, so mark the page as modified 
				propertyBook.setModified(true, pageSnapin);
				if (m_classList.getSelectedValue() == null)
						m_removeButton.setEnabled(false);
			}
		}
		else if (source == m_copyButton)
		{	
			copyFilters();
		}
		else if (source == m_removeButton)
		{
			//remove the selected class and the attributes belonging to it
			//make sure that we actually have a class selected 
			if (m_classList.getList().getSelectedIndex() != -1)
			{
				msgBox = new NMsgBox(this, ReplicaCommon.getString("DELETE_CLASS_TITLE"), ReplicaCommon.getString("DELETE_CLASS_RUSURE"), 0);
				msgBox.setVisible(true);
				// A return value of 8 is treated as the confirming button before removal.
				if (msgBox.getPressedButton() == 8)
						removeClass(m_classList.getList().getSelectedIndex());
				this.getParent().requestFocus();	
			}	
			if (m_classList.getList().getSelectedIndex() == -1)
				m_removeButton.setEnabled(false);
		}
        else if (source == m_localLoginCheckBox)
        {
            if (m_localLoginCheckBox.isSelected())
            {
                addLocalLoginToFilter();
            }
            else
            {
                removeLocalLoginFromFilter();  
            }
            validateButtons();
            // setting modified more than once should not be a problem
            propertyBook.setModified(true, pageSnapin);            
        }

		m_handlingActionEvent = false;	
	}
    
    /**
     * Set filters for ndsLoginProperties and ndsContainerLoginProperties
     * to allow local login
     *
     */
    protected void addLocalLoginToFilter()
    {
        ReplicaClassNAttrs currentClassNAttrs = null;
        String selectedClassName = null;
        ImageIcon classIcon = null;
        //Check to see if the filter already exists for ndsLoginProperties or
        //ndsContainerLoginProperties in "ALLCLASSES"
        Vector attrsToAdd = new Vector(2);
        String loginAttr = "ndsLoginProperties";
        // The checks for missing attributes run before any entry is created, so an unchanged
        // filter is not touched.
        if (!isAttributeInFilter(m_allClassesText, loginAttr))
        {
            attrsToAdd.addElement(loginAttr);
        }
        loginAttr = "ndsContainerLoginProperties";
        if (!isAttributeInFilter(m_allClassesText, loginAttr))
        {
            attrsToAdd.addElement(loginAttr);    
        }
        
        if (attrsToAdd.isEmpty())
        {
            return;
        }
        //Otherwise add the filter to the All Classes filter
		currentClassNAttrs = findClassInFilter(m_allClassesText);		
		if (currentClassNAttrs == null)
		{
			currentClassNAttrs = new ReplicaClassNAttrs(m_allClassesText);
			currentClassNAttrs.setVector(new Vector(10, 5));
			m_filters.addElement(currentClassNAttrs);
			classIcon = uicommon.getImageIcon(m_allClassesText.toString() + ".gif");
			m_classList.addNode(m_allClassesText, classIcon);
		}
		Vector currentAttrs = currentClassNAttrs.getVector();
        for (int i = 0; i < attrsToAdd.size(); i++)
        {
		    currentAttrs.addElement((String)attrsToAdd.elementAt(i));
        }
		m_classList.setSelectedIndex(findClassInListbox(m_allClassesText));
		populateAttributeListbox(getSelectedClassName() );        
    }
    
    /**
     * Rights are not checked by this page.
     */
    protected void checkRights() throws SPIException
    {
    }
    
	/** 
	 * Copy the filters from another server 
	 *
	 */
	private void copyFilters() 
	{
		DirXMLJNI dirXMLJNI = null;
		NActivityBox actBox = null;	
		String errorMsg = null;		
		String sourceServer = null;
		ObjectEntry currentObjEntry = (ObjectEntry)nsObj.getObjectEntry();
		NamespaceSnapin namespace = currentObjEntry.getObjectType().getNamespace();
		
		switch (m_objectType)
		{
			case SERVER_OBJECT:
					ObjectType[] objType = {new ObjectType("NCP Server", namespace, false)};
					ObjectEntrySelector oEntrySelector = new ObjectEntrySelector(parentFrame);
					oEntrySelector.setFilter("", objType);
					oEntrySelector.setInitialContext(currentObjEntry);
					oEntrySelector.setRootSelectable(false);
					oEntrySelector.setSelectionMode(0);
					oEntrySelector.setFederationMode(1);
					oEntrySelector.show();
					try
					{
						ObjectEntry[] selectedObjEntry = oEntrySelector.getSelectedObjectEntries();
						if ((selectedObjEntry != null) && (selectedObjEntry.length > 0))
						{
							actBox = new NActivityBox(this, ReplicaCommon.getString("FILTER_COPY_IN_PROGRESS"));
							actBox.showImmediately();
							ObjectEntry objEntry = selectedObjEntry[0];
							ObjectEntry rootEntry = objEntry.getRoot();
							NDSNamespace nsNDS = (NDSNamespace)objEntry.getObjectType().getNamespace();
							String treeName = rootEntry.getName();
							sourceServer = nsNDS.getUnrootedName(objEntry);
							String[] nameComps = nsNDS.getNameComponents(objEntry);
							ObjectEntry parentEntry = rootEntry;
							// Same walk as in readFilters: it finds the container of the selected
							// server from its name components.
							for (int j=nameComps.length-1; j > 0; j--) 
							{
								parentEntry = ((AdminNamespace)nsNDS).getObjectEntry(
										   parentEntry, nameComps[j]);
							}
							String parentDN = nsNDS.getUnrootedName(parentEntry);
							//don't allow the copy to go through if they selected the destination server
							if (sourceServer.equalsIgnoreCase(m_objectDN) == false)
							{
								String[] emptyFilters = {};
								dirXMLJNI = new DirXMLJNI(treeName, 
														  parentDN, 
														  sourceServer, 
														  nsNDS);															
								// This is always true after a constructor call. A failed
								// connection comes out as an IOException instead.
								if (dirXMLJNI != null)
								{
									String[] newFilters = dirXMLJNI.GetReplicationFilter();
									int newFiltersCount = (newFilters == null) ? 0 : newFilters.length;	
									// An empty or null result from the source keeps the current
									// filters and shows a message.
									if (newFiltersCount != 0)
									{
                                        propertyBook.setModified(true, pageSnapin);
										//go ahead and read in the filters from the source server
										readFilters(newFilters);
										//initialize the class listbox 
										populateClassListbox();
										m_classList.setSelectedIndex(0);
										//initialize the attribute listbox for the first class selected
										populateAttributeListbox(getSelectedClassName());
									}
									else
										//no existing filters on the source server. 
										errorMsg = "FILTER_NO_SOURCE_FILTER";
								}
								else
									//failed to connect to the source server.
									errorMsg = "FILTER_CANT_ACCESS_SOURCE_FILTER";
							}
							else
							{
								//The source and destination servers are the same. 
								errorMsg = "FILTER_COPY_SRC_IS_DEST";
							}
						}
					}
					catch (IOException ioe)
					{
						errorMsg = "FILTER_CANT_ACCESS_SOURCE_FILTER";
					}
					catch (SPIException spie)
					{
						new NSPIExceptionMsgBox(shell, spie).show();
						spie = null;
					}
					finally
					{
						if (dirXMLJNI != null)
						{
							dirXMLJNI.cleanup();
							dirXMLJNI = null;
						}	
						if (actBox != null)
						{
							actBox.dispose();
							actBox = null;
						}
						// The message is formatted with sourceServer, which is still null if the
						// failure happened before it was read.
						if (ReplicaUtil.hasString(errorMsg) == true)
						{
							new NMsgBox(this.parentFrame, ReplicaCommon.getString("INFORMATION"),
								ReplicaCommon.getFormattedString(errorMsg, new Object[]{sourceServer}), 1).setVisible(true);
							errorMsg = null;
						}
						fixFocus();
						validateButtons();
					}
					break;
		}
	}
	
	/**
	 * Matches by exact, case-sensitive name using the entry's toString(). Returns null if
	 * m_filters is null or has no such class.
	 */
	private ReplicaClassNAttrs findClassInFilter(String className)
	{
		if (m_filters == null)
			return null;
			
		boolean foundClass = false;
		Enumeration e = m_filters.elements();
		while (e.hasMoreElements() && (foundClass == false)) 
		{
			ReplicaClassNAttrs currentClassNAttrs = null;
			currentClassNAttrs = (ReplicaClassNAttrs)e.nextElement();
			if (className.equals(currentClassNAttrs.toString()) == true)
			{
				foundClass = true;
				return currentClassNAttrs;
			}
		}
		return null;
	}
	
	/**
	 * Returns the first list row whose text equals className, or -1 if there is none.
	 */
	private int findClassInListbox(String className)
	{
		boolean foundClass = false;
		int classIndex = -1;
		for (int i=0; ((i < m_classList.getNumNodes()) && (foundClass == false)); i++)
		{
			NListNode currentNListNode = m_classList.getNodeAt(i);
			if ((currentNListNode != null) && 
				(className.equals(currentNListNode.toString())))
			{
				foundClass = true;
				classIndex = i;
			}
		}
		return classIndex;
	}
	
    /**
     * Get an array of the allowable attribute names
     * @return An array of attribute names that this 
     * panel will handle. The return value is only a
     * placeholder; the filter itself is written
     * through the DirXMLJNI wrapper class. 
     */
     
    public String[] getHandledAttributeNames()
    {
        String [] fillerName = new String[1];
        fillerName[0] = "Not Real"; //need something here
        return fillerName;
    }
    
    public String getSelectedClassName()
    {
		NListNode lNode = null;
		String className = null; 
		if (m_classList == null)
			return className;
		lNode = (NListNode)m_classList.getSelectedValue();
		if (lNode != null)
			className = lNode.toString();
		return className;
	}

	/**
	 * Exact, case-sensitive match against the class's attribute list. Returns false when the class
	 * is absent.
	 */
	private boolean isAttributeInFilter(String className, String attrName)
	{
		ReplicaClassNAttrs currentClassNAttrs = findClassInFilter(className);
		if (currentClassNAttrs == null)
			return false;
			
		Vector currentAttrs = currentClassNAttrs.getVector();
		for (int i=0; i<currentAttrs.size(); i++)
		{
			if (attrName.equals((String)currentAttrs.elementAt(i)) == true)
			{
				return true;
			}
		}
		return false;
	} 

    /**
     * Determine if we were able to set up and initialize everything
     * @return True if we were able to set up and initialize 
     * everything, false otherwise
     */
    public boolean isInitialized()
    {
        if (m_objectType == INVALID_OBJECT)
		{
			return false;
        }
        
        if (m_dirXmlJni == null)
        {
        	return false;
        }

		return true;
    }
    
    
    /**
     * If both ndsLoginProperties and ndsContainerLoginProperties are in the
     * filter for "ALLCLASSES", return true
     */
    protected boolean isLocalLoginInFilter()
    {
        if (isAttributeInFilter(m_allClassesText, "ndsLoginProperties")
            && isAttributeInFilter(m_allClassesText, "ndsContainerLoginProperties"))
        {
            return true;
        }
        return false;
    }
    
	protected void layoutControls()
	{
		//set the size of the panel 
		int width = 600;
		int height = 300;
		Dimension d = new Dimension(width, height);
		Dimension minDim = new Dimension(100,100);
		Dimension prefDim = new Dimension(width/2, height);
		((JComponent)m_classList).setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		((JComponent)m_attrList).setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		//The classes and attributes are in two separate 
		//panels so that there can be a label above them
		JLabel classLabel = NConeFactory.novellJLabel(new JLabel(ReplicaCommon.getString("CLASSES")), ReplicaCommon.getString("CLASSES"), "");
		classLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		JPanel classPanel = NConeFactory.novellJPanel(new JPanel(), "", "");
		classPanel.setLayout(new BorderLayout());
		classPanel.setMinimumSize(minDim);
		classPanel.setPreferredSize(prefDim);
		classPanel.add(classLabel, BorderLayout.NORTH);
		classPanel.add(m_classList, BorderLayout.CENTER);

		JLabel attrLabel = NConeFactory.novellJLabel(new JLabel(ReplicaCommon.getString("ATTRIBUTES")), ReplicaCommon.getString("ATTRIBUTES"), "");
		attrLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
		JPanel attrPanel = NConeFactory.novellJPanel(new JPanel(), "", "");
		attrPanel.setLayout(new BorderLayout());
		attrPanel.setMinimumSize(minDim);
		attrPanel.setPreferredSize(prefDim);
		NConeFactory.makeRelation(attrLabel, m_attrList);
		attrPanel.add(attrLabel, BorderLayout.NORTH);
		attrPanel.add(m_attrList, BorderLayout.CENTER);

		JSplitPane sPane = NConeFactory.novellJSplitPane(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, classPanel, attrPanel), "", "");
		sPane.setPreferredSize(d);
		// The divider starts at 40% of the 600-pixel width, which is 240 pixels.
		int divLoc = (int)((width)*0.4);
		sPane.setDividerLocation(divLoc);
				
		Container buttonPanel = NConeFactory.novellJPanel(new JPanel(new FlowLayout(FlowLayout.RIGHT)), "", "");
		buttonPanel.add(m_copyButton);
		buttonPanel.add(m_editButton);
		buttonPanel.add(m_removeButton);

		// This placeholder text is shown for non-server objects, since only servers have a hint
		// string.
		String guidePart = "???";		
		if (m_objectType == SERVER_OBJECT)
			guidePart = ReplicaCommon.getString("SERVER_FILTER_HINT");
				
		NWrapLabel hintLabel = new NWrapLabel(guidePart);
		  JLabel iCentLabel = new JLabel(guidePart + ReplicaCommon.getString("CLASSES"));
		NConeFactory.makeRelation(iCentLabel, m_classList);
		hintLabel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3), 3);
		hintLabel.setWidthInPixels(d.width);

		NVerticalFlowLayout vFlowLayout = new NVerticalFlowLayout(false, 8);
		Container hintPanel = NConeFactory.novellJPanel(new JPanel(vFlowLayout), "", "");
		hintPanel.add(hintLabel, "Left");
        if (m_localLoginCheckBox != null)
        {
            hintPanel.add(m_localLoginCheckBox, "Left");
        }

		//add the newly created components to the dialog
		add(hintPanel, BorderLayout.NORTH);
		add(sPane, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);

	}
	
	/**
	 * Populate the attributes listbox based on the class name passed in 
	 *
	 * @param className the currently selected class
	 */
	private void populateAttributeListbox(String className)
	{		
		if ((m_classAttrs == null) || (m_attrList == null))
			return;		
	
		NListNode listNode = null;
						
		// m_classAttrs is rebuilt on every call and is only a buffer for addNodes.
		m_classAttrs.removeAllElements();
		m_attrList.removeAllNodes();
			
		if (className == null)
		{
			return;
		}
		
		ReplicaClassNAttrs curClassAttrs = findClassInFilter(className);	
		if (curClassAttrs != null)
		{
			Enumeration v1 = curClassAttrs.getVector().elements();
			while (v1.hasMoreElements())
			{
				String attrName = v1.nextElement().toString();
				listNode = new NListNode(attrName, m_attrIcon);
				m_classAttrs.addElement(listNode);
			}
		}
		m_attrList.addNodes(m_classAttrs);
		
	}
	
	/**
	 * Rebuilds the class list in m_filters order, and each class icon is loaded from "<class
	 * name>.gif". This clears the selection, so callers select again afterwards.
	 */
	private void populateClassListbox()
	{
		Vector classVector = new Vector();
		NListNode listNode = null;
		ImageIcon classIcon = null;
		
		m_classList.removeAllNodes();
		
		//if there are no filters, return
		if (m_filters == null)
			return;
		
		Enumeration e = m_filters.elements();
		while (e.hasMoreElements()) 
		{
			String className = e.nextElement().toString();
			classIcon = uicommon.getImageIcon(className.toString() + ".gif");
			listNode = new NListNode(className.toString(), classIcon);		
			classVector.addElement(listNode);
		}
		
		m_classList.addNodes(classVector);
	}
	
	protected void readData() 
	{

	}
	
	/**
	 * Called from the constructor; determines the object type and
	 * reads the filter from the server. 
	 */
	private void readFilters() 
	{
		readFilters(null);	
	}
	
	/**
	 * Turns the flat server filter list into ReplicaClassNAttrs entries. The format is a class
	 * name, then its attributes, then one blank entry, repeated, with two blanks in a row ending
	 * the list. Example: {"User","cn","","*","*","",""} gives User with cn, then all classes with
	 * all attributes. A null argument means the server is read first and the object type is set.
	 */
	private void readFilters(String[] serverFilters) 
	{
		ReplicaClassNAttrs currentFilter = null;
		boolean errorOccurred = true;
		int i;
				
		// When filters are passed in, as from copyFilters, the object type, DN and m_dirXmlJni are
		// left as they are.
		if (serverFilters == null)
		{	
			try 
			{
				ObjectEntry currentObjEntry = (ObjectEntry)nsObj.getObjectEntry();
				String objectLabel = currentObjEntry.getObjectType().getName();
				
				if (objectLabel.equalsIgnoreCase("NCP Server") == true)
				{
					m_objectType = SERVER_OBJECT;
				
					ObjectEntry rootEntry = currentObjEntry.getRoot();
					NDSNamespace nsNDS = (NDSNamespace)currentObjEntry.getObjectType().getNamespace();
					String treeName = rootEntry.getName();
					m_objectDN = nsNDS.getUnrootedName(currentObjEntry);
					String[] nameComps = nsNDS.getNameComponents(currentObjEntry);
					ObjectEntry parentEntry = rootEntry;
					// Walks from the tree root down the name components, stopping before index 0,
					// so parentEntry ends as the container that holds the object.
					for (i=nameComps.length-1; i>0; i--) 
					{
						parentEntry = ((AdminNamespace)nsNDS).getObjectEntry(
											   parentEntry, nameComps[i]);
					}
					String parentDN = nsNDS.getUnrootedName(parentEntry);
					// This is always true here, because m_objectType was just set to
					// SERVER_OBJECT.
					if (m_objectType == SERVER_OBJECT)
					{
						m_dirXmlJni = new DirXMLJNI(treeName, parentDN, m_objectDN, nsNDS);														
						serverFilters = m_dirXmlJni.GetReplicationFilter();	
					}	
					errorOccurred = false;
				}
				else
				{
					//the selected object is not a type which can have a filter set
					m_objectType = INVALID_OBJECT;
					errorOccurred = false;
					return;
				}
			}
			catch (IOException ioe)
			{
			}
			catch (SPIException spie)
			{
				// An SPIException counts as handled, so the generic read-error box is not shown.
				// The parse below still runs, on null filters, and yields an empty list.
				errorOccurred = false;
			}
			finally
			{
				if (errorOccurred)
				{
					new NMsgBox(shell.getShellFrame(), ReplicaCommon.getString("REPLICA_ERROR_CAPTION"), 
								ReplicaCommon.getString("CANT_READ_FILTERS"), 3).setVisible(true);
					errorOccurred = false;
				}
			}
		}

		// Reset so that the parse below reports its own failure, separate from the read above.
		errorOccurred = true;
		try 
		{
			m_filters = new Vector();			
			currentFilter = new ReplicaClassNAttrs("");
			boolean lastEntryBlank = false;
			boolean nextEntryIsClassName = true;
			int curIndex = 0;
			int filterSize = 0;

			if (serverFilters == null)
				filterSize = 0;
			else if (serverFilters.length == 0)
				filterSize = 0;
			else
				filterSize = serverFilters.length;
				
			boolean getOut = (filterSize == 0);	
			
			while ((getOut == false) && (curIndex < filterSize))
			{
				// A list that ends without two blanks stops at its last entry. Only
				// a NullPointerException is caught below, so any other exception from this loop
				// goes to the caller after the error box is shown.
				String serverRec = serverFilters[curIndex];
				// An empty entry, or one whose first character is NUL, counts as blank. This is the
				// separator test.
				if ((serverRec.length() > 0) && (serverRec.charAt(0) != '\0'))
				{
					//non-blank so add it either as a class name or an attribute name
					if (nextEntryIsClassName == true)
					{	
						lastEntryBlank = false;
						//this value is the class name; "*" is shown 
						//as the "all classes" text
						String className = serverRec;
						if (serverRec.equals("*") == true)
						{
							className = m_allClassesText;
						}
						currentFilter = new ReplicaClassNAttrs(className);
						nextEntryIsClassName = false;	
					}
					else
					{
						//this is an attribute 
						//The stars have to be substituted with the word "All Attributes"
						String attrName = serverRec;
						if (serverRec.equals("*") == true)
							attrName = ReplicaCommon.getString("ALLATTRIBUTES");
						currentFilter.addAttr(attrName);	
					}
					curIndex++;
				}
				else if (lastEntryBlank == false)
				{
					lastEntryBlank = true;
					//add the class and attributes we have found to the filter list so that they can 
					//be displayed in the window. 
					m_filters.addElement(currentFilter);
					//The next item should be a class name. 
					nextEntryIsClassName = true;
					curIndex++;
				}
				else
					//this is the case that the last two were blank 
					getOut = true;
			}
			errorOccurred = false;	
		}
		catch (NullPointerException ne)
		{
			
		}
		finally
		{
			if (errorOccurred)
			{
				new NMsgBox(shell.getShellFrame(), ReplicaCommon.getString("REPLICA_ERROR_CAPTION"), 
							ReplicaCommon.getString("CANT_READ_FILTERS"), 3).setVisible(true);
				errorOccurred = false;
			}
		}
	}
	
	/**
	 * Removes the list row and its filter entry by index and marks the page modified. When the
	 * last row is removed, the selection moves to the new last row. An index past the end does
	 * nothing.
	 */
	private void removeClass(int classListIndex)
	{
		int filterIndex = 0;
		if (classListIndex >= m_classList.getNumNodes())
			return;
		//remove the class from the listbox 
		propertyBook.setModified(true, pageSnapin);
		int size = m_filters.size();
		String className = m_classList.getNodeAt(classListIndex).toString();
        // Removing the all-classes entry also removes the login attributes, so the checkbox is
        // cleared to match.
        if (m_localLoginCheckBox != null && className.equals(m_allClassesText))
        {
            m_localLoginCheckBox.setSelected(false);   
        }
		m_classList.removeNodeAt(classListIndex);
		
		//remove the class and attributes from the filters
		ReplicaClassNAttrs currentClassNAttrs = findClassInFilter(className);
			
		if (currentClassNAttrs != null)
			m_filters.removeElement(currentClassNAttrs); 		
		
		//if the last class was removed, highlight the one before it
		if (--size > 0)
		{
			if (size == classListIndex)
			{
				classListIndex--;
				m_classList.getList().setSelectedIndex(classListIndex);
			}
		}
		//clear out the attribute field and add in the new attribute fields
		//based on the class which has been selected
		populateAttributeListbox(getSelectedClassName());
		m_removeButton.setEnabled(m_classList.getNumNodes() > 0);
	}

	private void removeClass(String className)
	{
		int classIndex = findClassInListbox(className);
		if (classIndex >= 0)
			removeClass(classIndex);		
	}

	/**
	 * Remove login properties from "ALLCLASSES" filter
	 */
	protected void removeLocalLoginFromFilter()
	{
		ReplicaClassNAttrs currentClassNAttrs = findClassInFilter(m_allClassesText);
		if (currentClassNAttrs == null)
		{
			return;
		}
		//Attempt to remove ndsLoginProperties and ndsContainerLoginProperties
		Vector filterAttrs = currentClassNAttrs.getVector();
		if (filterAttrs == null)
		{
			return;
		}
		// i is stepped back after each removal so the element that shifts into slot i is checked
		// too.
		for (int i=0; i<filterAttrs.size(); i++)
		{
			String attrName = (String)filterAttrs.elementAt(i);
			if ("ndsLoginProperties".equals(attrName)
				|| "ndsContainerLoginProperties".equals(attrName))
			{
				filterAttrs.removeElementAt(i);
				i--;
			}
		}
		//If there are no filters left for the "ALLCLASSES" class, then remove this node
		if (filterAttrs.size() == 0)
		{
			removeClass(m_allClassesText);
		}
		else
		{
			m_classList.setSelectedIndex(findClassInListbox(m_allClassesText));
			populateAttributeListbox(getSelectedClassName());
		}
	}
	
	/** 
	 * Write the current filters to the server. 
	 */
	public void saveChanges() 
	{
		ReplicaClassNAttrs currentClassNAttrs = null;
		int totalSize = 0;
		int stringIndex = 0;
		
		Enumeration e = m_filters.elements();
		while (e.hasMoreElements()) 
		{
			currentClassNAttrs = (ReplicaClassNAttrs)e.nextElement();
			totalSize += currentClassNAttrs.getVector().size(); //number of attributes
		}

		//one entry per attribute, plus a class name and a blank separator per class, 
		//plus another blank string at the end. 
		String filterValues[] = new String[totalSize + m_filters.size() * 2 + 1];
		
		e = m_filters.elements();
		while (e.hasMoreElements()) 
		{
			currentClassNAttrs = (ReplicaClassNAttrs)e.nextElement();
			// The "all classes" entry is written as "*", as "all attributes" is below.
			String className = currentClassNAttrs.getName();
			if (className.equals(m_allClassesText))
				className = "*";
			filterValues[stringIndex] = className;
			stringIndex++;
			
			Enumeration attrEnum = currentClassNAttrs.getVector().elements();
			while (attrEnum.hasMoreElements()) 
			{
				String currentAttr = attrEnum.nextElement().toString();
				if (currentAttr.equals(ReplicaCommon.getString("ALLATTRIBUTES")))
					currentAttr = "*";
				filterValues[stringIndex] = currentAttr;
				stringIndex++;
			}
			//add the blank between filter entries 
			filterValues[stringIndex] = "";
			stringIndex++;
		}
		//add the ending blank
		filterValues[stringIndex] = "";
		
		boolean errorOccurred = true;
		
		try 
		{
			// For any other object type nothing is written, but errorOccurred is still cleared, so
			// no error is shown.
			if (m_objectType == SERVER_OBJECT)
				m_dirXmlJni.SetReplicationFilter(filterValues);	
			errorOccurred = false;	
		}
		catch (IOException ioe)
		{
			
		} 
		catch (SPIException spie) 
		{	
			new NSPIExceptionMsgBox(shell, spie).show();
			spie = null;
			errorOccurred = false;
		}
		finally
		{
			if (errorOccurred)
			{
			new NMsgBox(shell.getShellFrame(), ReplicaCommon.getString("REPLICA_ERROR_CAPTION"),
									ReplicaCommon.getString("CANT_SAVE_CHANGES"), 3).setVisible(true);
				errorOccurred = false;
			}
		}
	}
	
	public boolean saveData()
	{
		return true;
	}
	
	/**
	 * Releases the JNI wrapper created in readFilters, and nulls it so a second shutdown does not
	 * clean it up twice.
	 */
	public void shutdownSnapin()
	{	
		super.shutdownSnapin();
        if (m_dirXmlJni != null)
        {
            m_dirXmlJni.cleanup();
        }
        m_dirXmlJni = null;		
	}

    /** 
     * Enable the remove button. 
     */
	 
    private void validateButtons()
    {
        boolean enableButtons = false;

		// The computed value is never used. The remove button is always enabled here, and callers
		// disable it themselves when nothing is selected.
		if ((m_classList.getNumNodes() > 0) && (m_classList.getSelectedIndex() > 0))
			enableButtons = true;
			
		m_removeButton.setEnabled(true);
    }

    /**
	 * used for tracking class list changes
	 * and populating the attribute list 
	 *
	 */
	public void valueChanged(ListSelectionEvent e) 
	{
		Object source = e.getSource();
		boolean adjusting = e.getValueIsAdjusting();
		// Intermediate events during a drag are skipped, so the attribute list is rebuilt once per
		// final selection.
		if (adjusting)
			return;
		if (source == m_classList.getList())
			populateAttributeListbox(getSelectedClassName()); //something changed so we need a new set of attribute names
	}          

}//ReplicaFilterPanel
