package com.novell.admin.FilteredReplica;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.ui.NSPIExceptionMsgBox;
import com.novell.admin.common.ui.uicommon;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultClassDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.widgets.NCheckBoxList;
import com.novell.application.console.widgets.NCheckBoxListNode;
import com.novell.application.console.widgets.widgets;
import com.novell.utility.localization.Loc;
import com.novell.utility.nmsgbox.NActivityBox;
import com.novell.utility.nmsgbox.NMsgBox;
import com.objectspace.jgl.DList;
import com.objectspace.jgl.DListIterator;
import com.objectspace.jgl.algorithms.Sorting;
import com.objectspace.jgl.predicates.LessCollator;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

/**
 * The SelectFilterDlg is a J2SE dialog class used to select
 * the classes and attributes for the Filtered Replica.
 * It maintains its own UI representation.
 */
public final class SelectFilterDlg extends com.novell.application.console.widgets.NDialog
                                   implements ActionListener,
                                              MouseListener,
                                              KeyListener,
                                              ListSelectionListener  {

	private static ImageIcon m_checkedIcon = null;
	private static ImageIcon m_checkedGrayedIcon = null;
	private static ImageIcon m_uncheckedIcon = null;
	private static ImageIcon m_uncheckedGrayedIcon = null;

    final static private String fileName = "snapins.FilteredReplica.SelectFilterDlg";

	final static private boolean NOT_MANDATORY = false;


	private NCheckBoxList m_classList;
	private NCheckBoxList m_attrList;
	private DList m_attrDListArray[] = null;
	private DList m_allAttrsDList = null;
	private DList m_classDList;
	private DList m_dListUsedByAttrListbox;
	private com.novell.application.console.widgets.NWrapLabel m_attrHint;

	private String m_attrHintStringId;
	private String m_classHintStringId;
	private JButton m_okButton;
	private JButton m_cancelButton;
	private JButton m_helpButton;

	private JCheckBox m_showAllAttribsCheckBox = null;

    private AdminNamespace		m_ans;
	private NDSNamespace		m_ndsns;
	private NDSSchemaDefinition m_schemaDef;
	private SchemaDefinition    m_allAttrsSchemaDef;

	private javax.swing.JFrame m_parentFrame;

	private NSObject m_mainNSObj = null;

	private Vector m_theFilter;

	private String m_filterClassSelection;
	private boolean m_cancelOperation;
	private boolean m_fixFocusKludge = true;

	private String m_allClassesText = null;
	private String m_allAttributesText = null;

	/**
	 * If m_allowAllAttributes is true, then "All Attributes" can be selected.  If
	 * false, then each and every optional attribute must be selected individually
	 */
	private boolean m_allowAllAttributes;

	private Shell m_shell = null;


	/**
	 * Constructor
	 * @param frame  the parent window
	 * @param mainNSObj NSObject associated with the Replica span.
	 * @param theFilter Vector of selected classes and attributes
	 * @param initialClassName Name of the first class to display
	 * @param allowAllAttributes it true, then "All Attributes" can be selected.
	 *                           If false, then each and every optional attribute must
	 *                           be selected individually
	 * @param classHintStringId ID of the string to be used in the hint
	 *        for class selection.  If null, the default will be used.
	 * @param attrHintStringId ID of the string to be used in the hint
	 *        for attribute selection.  If null, the default will be used.
	 */
	public SelectFilterDlg(JFrame frame,
						NSObject mainNSObj,
						Vector theFilter,
						String initialClassName,
						boolean allowAllAttributes,
						Shell shell,
						String classHintStringId,
						String attrHintStringId) {

		super(frame, ReplicaCommon.getString("SELECTFILTER"), true);
		m_shell = shell;

		javax.swing.JLabel selectedItem = null;
		m_parentFrame = frame;

		getContentPane().setLayout(new BorderLayout(10,5));

		m_mainNSObj = mainNSObj;

		m_okButton = new javax.swing.JButton()
		{
			public boolean isDefaultButton()
			{
				return true;
			}
		};


		m_okButton = NConeFactory.novellJButton(m_okButton, Loc.removeHotChar(ReplicaCommon.getString("OK")), "");
		Loc.setText(m_okButton, ReplicaCommon.getString("OK"));


		m_theFilter = theFilter;
		m_allowAllAttributes = allowAllAttributes;

		m_allClassesText = ReplicaCommon.getString("ALLCLASSES");

		m_classHintStringId = "FILTER_CLASSES_HINT";
		if( classHintStringId != null )
		{
			m_classHintStringId = classHintStringId;
		}

		m_attrHintStringId = "FILTER_ATTR_HINT";
		if( attrHintStringId != null )
		{
			m_attrHintStringId = attrHintStringId;
		}

		// Set the layout
        setLayout(new BorderLayout(25, 5));

		ObjectEntry entry = mainNSObj.getObjectEntry();
		entry.getRoot();
		m_ans = (AdminNamespace)entry.getNamespace();
		m_ndsns = (NDSNamespace)entry.getNamespace();

		try
		{
			m_schemaDef = (NDSSchemaDefinition) m_ndsns.getSchemaDefinition(entry);
			m_allAttrsSchemaDef = m_ans.getSchemaDefinition(entry);
		}
		catch (SPIException spie)
		{
			new NSPIExceptionMsgBox(m_shell, spie).show();
			m_cancelOperation = true;
			m_fixFocusKludge = false;
			dispose();
			return;
		}


		// After this point, we don't have to catch the NamespaceException that
		// might be throw by calls to ClassDefinition.getName and such.

        // Get the classes
		ClassDefinition[] classDefs = m_schemaDef.getClassDefinitions();

		// Sort these into an DList
		m_classDList = new DList();
		int index;
        for ( index = 0; index < classDefs.length; index++)
        {
        	// get the name of the class
            String className = classDefs[index].getName();
			JLabel classVal;

			// see if the class is in the filter already
			boolean selected;
			classVal = null;
			selected = (isClassInFilter(className) != null);

            // Get the icon

            ImageIcon classIcon = uicommon.getImageIcon(className + ".gif");

            // Class nodes are never mandatory; only the checked state comes from the filter,
            // matched by a case-insensitive name lookup.
            classVal = new IconNCheckBoxListNode(this, className, selected, classIcon, NOT_MANDATORY);
			m_classDList.add(classVal);

			if( (selectedItem == null) &&
				className.equals(initialClassName))
			{
				selectedItem = classVal;
			}

        }

		// Add all of the items to the classlist
		m_classList = new NCheckBoxList();
		// Sorting uses the collator on the nodes, so the order follows the nodes' text rather than
		// the schema order.
		Sorting.sort(m_classDList, new LessCollator());

		for( index = 0; index < m_classDList.size(); ++index)
		{
			NCheckBoxListNode classVal =
				(NCheckBoxListNode)m_classDList.at(index);
			m_classList.addElementAt(index, classVal);
		}

		// Add the "All Classes" element
		ImageIcon classIcon = uicommon.getImageIcon("s_classManager.gif");
		NCheckBoxListNode classVal =
			new IconNCheckBoxListNode(this, m_allClassesText, isForAllClassesInFilter(), classIcon, NOT_MANDATORY);
		// The "All Classes" node is inserted at index 0 after the sorted classes are added, so
		// every real class sits one index higher in the list than in m_classDList.
		m_classList.addElementAt(0, classVal);

		if (selectedItem == null)
		{
			// Don't choose All Classes by default. Select the first real class.
			int firstRealClass = 1;
			// Index 1 is the first class after the "All Classes" entry at 0. This assumes the
			// schema has at least one class; with none, getElementAt(1) is out of range.
			selectedItem = (NCheckBoxListNode)m_classList.getModel().getElementAt(firstRealClass);
		}
		m_filterClassSelection = selectedItem.getText();
		m_classList.setSelectedValue(selectedItem, true );

		m_allAttributesText = ReplicaCommon.getString("ALLATTRIBUTES");

		m_attrHint = new com.novell.application.console.widgets.NWrapLabel(" ");
		m_allAttrsDList = null;
		m_attrList = new NCheckBoxList();


		// Associate the global attributes checkbox with the class selection
		m_classList.addMouseListener(this);
		m_attrList.addMouseListener(this);
		m_classList.addKeyListener(this);
		m_attrList.addKeyListener(this);
		m_classList.addListSelectionListener(this );
		m_attrList.addCheckListener( new com.novell.application.console.widgets.events.CheckListener()
		{
			public void stateChanged( com.novell.application.console.widgets.events.CheckEvent e)
			{
				boolean checked;
				IconNCheckBoxListNode targetNode = (IconNCheckBoxListNode)e.getNode();

				// The "All Attributes" node checks or unchecks every other node and skips the
				// per-node handling below.
				if( targetNode.getText().equals( m_allAttributesText))
				{
					selectAllAttributes( targetNode.isChecked() );
					return;
				}

				checked = targetNode.isChecked();
				// A disabled node must keep its state, so the toggle the list just made is
				// reversed.
				if( targetNode.isEnabled())
				{
					if (!checked)
					{
						// A mandatory attribute cannot be unchecked. It is checked again after the
						// message box closes.
						if( targetNode.isMandatory())
						{
							NMsgBox msgBox = new NMsgBox( getContentPane(),
											ReplicaCommon.getString("INFORMATION"),
											ReplicaCommon.getString("CANT_UNCHECK_MANDATORY"),
											1);
							msgBox.setVisible( true );
							msgBox = null;
							targetNode.setChecked(true);
						}
					}
				}
				else
				{
					targetNode.setChecked(!checked);
				}

				// Unchecking any single attribute also clears "All Attributes", so that node never
				// stays checked while some attribute is off.
				if( !targetNode.isChecked() )
				{
					NCheckBoxListNode allAttrsNode;
					allAttrsNode = getAllAttributesNode();
					if( allAttrsNode != null )
					{
						allAttrsNode.setChecked(false);
					}
				}
			}
		});

		IconNCheckBoxListRenderer iconRenderer =
		  new IconNCheckBoxListRenderer();
		m_classList.setCellRenderer(iconRenderer);
		m_attrList.setCellRenderer(iconRenderer);

		layoutControls();

		pack();

		// Populate the attribute box with the appropriate attributes
		handleNewClassSelection(selectedItem.getText());
	}


	/**
	 * Handles the dialog buttons and the "show all attributes" check box.
	 * @param event  A user-specified event
	 */
	public void actionPerformed(ActionEvent event)
	{

		Object src = event.getSource();
		boolean closeDlg = true;

		if (src == m_okButton)
		{
			NCheckBoxListNode selectedClass =
				(NCheckBoxListNode)m_classList.getSelectedValue();
			if( selectedClass != null )
			{

				// Update the filter which is handled by this object

				updateFilter(selectedClass.getText(), selectedClass.isChecked());
			}
			// The current class's checks are saved into the filter before sorting. Otherwise edits
			// to the visible class would be lost when the dialog closes.
			sortFilter();

		}

		else if (src == m_cancelButton)
		{
			// On cancel the selection becomes the localized "NONE" text, and the cancel flag is
			// set for operationCanceled().
			m_filterClassSelection = ReplicaCommon.getString("NONE");
			m_cancelOperation = true;
		}

		else if (src == m_helpButton)
		{
			invokeHelp();

			// Help leaves the dialog open, and the mnemonic is set again after the help call
			// returns.
			m_helpButton.setMnemonic( 'H' );
			closeDlg = false;
		}

		else if (src == m_showAllAttribsCheckBox)
		{
			String infoMessage = ReplicaCommon.getString("READING_CLASS_INFO");
			NActivityBox msg = null;
			msg = new NActivityBox(parent, infoMessage );
			msg.showImmediately();
			closeDlg = false;

			// Get the class that is selected
			NCheckBoxListNode selectedClass
				= (NCheckBoxListNode)m_classList.getSelectedValue();


			String className = null;
			// When the box is checked, the attributes of all classes are listed. Otherwise only
			// the selected class's own attributes are listed.
			if( m_showAllAttribsCheckBox.isSelected())
			{
				className = m_allClassesText;
			}
			else
			{
				if( selectedClass != null )
				{
					className = selectedClass.getText();
				}
			}

			if( (className != null) && (selectedClass != null) )
			{

				// Update the filter which is handled by this object
				updateFilter(selectedClass.getText(), selectedClass.isChecked());

				// Populate the attribute listbox
				populateAttributeListbox(className);


				// Mark the attributes in the filter
				checkAttributesFoundInFilter(selectedClass.getText());


			}

			msg.dispose();

		}

		if (closeDlg)
		{
			dispose();
		}

	}


	/**
	 * Add the given attribute to the list of attributes.  This does not
	 * get called with allAttricDList representing all attributes.
	 *
	 * @param allAttricDList The list of attributes gets appended to this list,
	 * provided it does not already exist in the list.
	 * @param nodeToAdd The node to add.
	 */
	private void addAttributeToList(
		DList		        allAttricDList,
		IconNCheckBoxListNode nodeToAdd )
	{

		String newAttrName;
		String currentAttrName;
		boolean wasFound = false;
		DListIterator attrDListIterator;

		currentAttrName = null;
		newAttrName = nodeToAdd.getText();
		// This is a linear search by name, so adding n attributes costs O(n squared). It stops at
		// the first match.
		for (attrDListIterator = allAttricDList.begin();
			 !attrDListIterator.equals( allAttricDList.end() ) && !wasFound;
			 attrDListIterator.advance() )
		{
			IconNCheckBoxListNode currentNode =
					(IconNCheckBoxListNode)attrDListIterator.get();
			currentAttrName = currentNode.getText();
			if (newAttrName.equals( currentAttrName ) )
			{
				wasFound = true;
			}
		}

		// Duplicate names are dropped, and the first node added wins. That node keeps the icon of
		// whichever class added it first, which is the superclass, because superclasses are walked
		// first.
		if (!wasFound)
		{
			allAttricDList.add( nodeToAdd );
		}

		currentAttrName = null;
		attrDListIterator = null;
	}

	/**
	 * Add all of the attributes for the given class to the list of attributes.
	 * This does not get called with allAttricDList representing all attributes.
	 *
	 * @param allAttricDList The list of attributes gets appended to this list,
	 * provided they do not already exist in the list.
	 * @param classDef The class definition to get the attributes of.
	 */
	private void addAttributesToList(
		DList		        allAttricDList,
		NDSClassDefinition    classDef )
			throws SPIException,
					NamespaceException
	{

		// First add all attributes from the super classes
		String[] superClasses = classDef.getSuperClasses();

		String superClassName;
		ClassDefinition superClassDef;
		int index;
		// Superclasses are walked recursively before this class. An attribute inherited from
		// several ancestors therefore appears once, with the icon of the first ancestor visited.
		for (index = 0; index < superClasses.length; index++ )
		{
			superClassName = superClasses[index];

			superClassDef =
				m_schemaDef.getUnexpandedClassDefinition(superClassName);

			// Add all attributes of this superclass
			addAttributesToList( allAttricDList, (NDSClassDefinition)superClassDef );

		}

		// Add the attributes from this class definition

		ImageIcon classIcon = uicommon.getImageIcon(((DefaultClassDefinition)classDef).getName() + ".gif");

		IconNCheckBoxListNode attrVal ;

		AttributeDefinition[] attributeDefs;
		attributeDefs  = (AttributeDefinition[])((DefaultClassDefinition)classDef).getMandatoryAttributes();

		for (index = 0; index < attributeDefs.length; index++)
		{
			String attributeName = attributeDefs[index].getName();
			// Mandatory schema attributes are also created with NOT_MANDATORY, so in this list
			// they can be unchecked like optional ones.
			attrVal = new IconNCheckBoxListNode(this, attributeName, false, classIcon, NOT_MANDATORY);
			addAttributeToList( allAttricDList, attrVal );
		}

		attributeDefs = (AttributeDefinition[])((DefaultClassDefinition)classDef).getOptionalAttributes();
		for (index = 0; index < attributeDefs.length; index++)
		{
			String attributeName = attributeDefs[index].getName();
			attrVal = new IconNCheckBoxListNode(this, attributeName, false, classIcon, NOT_MANDATORY);
			addAttributeToList( allAttricDList, attrVal );
		}


	}


 	/**
	 * This function checks all attribute items in the attrList that are
	 * also found in the filter for the given class. Any attribute items
	 * that are checked but are not in the filter will be un-checked.
	 * @param className Name of class to use to check attributes in the list
	 */
	public void checkAttributesFoundInFilter(String className)
	{
		Vector vector = null;
		Enumeration enumeration = m_theFilter.elements();
		Enumeration nodeEnum = null;
		String nextVal = null;
		boolean checkSomeAttributes = true;
		ReplicaClassNAttrs classInFilter;

		// Get the set of attributes for the class

		classInFilter = isClassInFilter(className);

		if( classInFilter != null )
		{
			vector = classInFilter.getVector();
		}

		// A class with no filter entry, a null vector or an empty vector leaves every attribute
		// unchecked.
		if (vector == null)
		{
			checkSomeAttributes = false;
		}
		else if (vector.isEmpty())
		{
			checkSomeAttributes = false;
		}

		// Get the list of attributes for the specified class

		DList attribDList = getDListUsedByAttrListbox();

		// Initialize all of the attribute checkboxes to off

		nodeEnum = m_attrList.getAllNodes().elements();
		// Every node, including "All Attributes", is cleared first. The loop below then checks
		// only names that are in the filter.
		IconNCheckBoxListNode selectedNode;
		while( nodeEnum.hasMoreElements())
		{
			selectedNode = (IconNCheckBoxListNode)nodeEnum.nextElement();
			selectedNode.setChecked(false);
		}

		if (!checkSomeAttributes)
		{
			return;
		}

		// Now go through the vector and mark off the entries in the attribute
		// list that are found in the filter vector

		for (enumeration = vector.elements(); enumeration.hasMoreElements(); )
		{
			int index;
			nextVal = (String) enumeration.nextElement();
			// The "All Attributes" marker checks the whole list. It does so only if the list has
			// that node, which requires m_allowAllAttributes.
			if( nextVal.equals( m_allAttributesText))
			{
				IconNCheckBoxListNode allAttrsNode = getAllAttributesNode();
				if( allAttrsNode != null )
				{
					allAttrsNode.setChecked(true);

					// The allAttrsNode is in the list - then need to select all
					// because we do not check off all attributes unless the
					// user chooses All Attributes
					selectAllAttributes(true);
				}
			}
			else
			{
				// Filter names that are not in the listbox's DList are skipped without notice.
				index = ReplicaUtil.findNameInDList(nextVal, attribDList);
				if (index != -1)
				{
					((NCheckBoxListNode)attribDList.at(index)).setChecked(true);
				}

			}
		}
	}



	/**
	 * Gets the DList of all the attributes of all classes in the schema.
	 * These will be sorted in alphabetic order.
	 */
 	private DList getAllAttributesForAllClasses()
 	{
 		// This is built once and cached for the life of the dialog. Later calls return the same
 		// node objects, so their check states carry over between classes.
 		if( m_allAttrsDList == null )
 		{
 			// Formulate the list of all attributes for all classes
 			m_allAttrsDList = new DList();
 			int index;
 			AttributeDefinition[] attribDefs =
				m_allAttrsSchemaDef.getAttributeDefinitions();
			ImageIcon attributeIcon = uicommon.getImageIcon("Attribute.gif");
			for( index = 0; index < attribDefs.length; ++index )
			{
				m_allAttrsDList.add( new IconNCheckBoxListNode(this,
															   attribDefs[index].getName(),
															   false,
															   attributeIcon,
															   NOT_MANDATORY
															 ) );
			}
			Sorting.sort(m_allAttrsDList, new LessCollator());

		}
		return m_allAttrsDList;

	}

	/**
	 * This relies on populateAttributeListbox putting "All Attributes" at index 0. An empty
	 * attribute list makes getElementAt(0) fail.
	 */
	private IconNCheckBoxListNode getAllAttributesNode()
	{
		IconNCheckBoxListNode firstNode = null;
		firstNode =
		  (IconNCheckBoxListNode)((JList)m_attrList).getModel().getElementAt(0);
		if( firstNode.getText().equals( m_allAttributesText) )
		{
			return firstNode;
		}
		return null;

	}


	/**
	 * Gets the DList of all the attributes of the class
	 * These will be sorted in alphabetic order.
	 */
	private DList getAttributesForClass(String className)
	{
		DList allAttricDList = null;

		if (className.equals( m_allClassesText ))
		{
			return getAllAttributesForAllClasses();
		}

		// The cache slot is found by the class's position in the sorted m_classDList. That
		// position does not count the "All Classes" row, which is handled above.
		int targetClassIndex = ReplicaUtil.findNameInDList( className, m_classDList );

		// An unknown class name gives an empty, uncached list instead of an error.
		if( targetClassIndex < 0 )
		{
			return new DList();
		}

		if( m_attrDListArray == null )
		{
			m_attrDListArray = new DList[m_classDList.size()];
		}

		allAttricDList = m_attrDListArray[targetClassIndex];

		// A null slot means not loaded yet, or that an earlier load failed. Failures are not
		// cached, so they are retried on the next call.
		if( allAttricDList == null )
		{
			boolean reportError = true;
			try
			{

				// Formulate the list of all attributes for the specified class
				NDSClassDefinition classDef;

				classDef =
					(NDSClassDefinition)m_schemaDef.getUnexpandedClassDefinition(className);

				allAttricDList = new DList();
				addAttributesToList(allAttricDList, classDef);
				Sorting.sort(allAttricDList, new LessCollator());
				m_attrDListArray[targetClassIndex] = allAttricDList;
				// This is cleared only on success, so the finally block reports any
				// NamespaceException. SPIException clears it because its own message box has
				// already been shown.
				reportError = false;

			}
			catch( NamespaceException nse)
			{
				// Reported in the finally block
			}
			catch( SPIException spiEx )
			{
				new NSPIExceptionMsgBox(m_shell, spiEx).show();
				reportError = false;
			}
			finally
			{
				if (reportError)
				{
					NMsgBox msgBox = new NMsgBox (m_shell.getShellFrame(),
										ReplicaCommon.getString("REPLICA_ERROR_CAPTION"),
										ReplicaCommon.getFormattedString("CANT_GET_CLASS_ATTRS",
                                                                        new String[] {className}),
										3);
					msgBox.setVisible(true);
					msgBox = null;
				}

			}
		}
		return allAttricDList;

	}

	/**
	 * Gets the DList that is used to populate the attribute listbox.
	 */

	private DList getDListUsedByAttrListbox()
	{
		return m_dListUsedByAttrListbox;
	}

	/**
	 * Gets the vector representing the filter
	 */

	public Vector getFilter()
	{
		return m_theFilter;
	}

	/**
	 * Gets the name of the selected item.
	 */

	public String getSelection()
	{
		return m_filterClassSelection;
	}


	private void handleNewClassSelection(String className)
	{
		Vector vector = null;
		ReplicaClassNAttrs classInFilter;

		// Remove the attributes associated with the previous class.
		m_attrList.removeAllElements();

		if( className == null )
		{
			return;
		}

		String infoMessage = ReplicaCommon.getString("READING_CLASS_INFO");
		NActivityBox msg = null;
		// The activity box stays up while the schema is read and is disposed at the end of this
		// method.
		msg = new NActivityBox(super.parent, infoMessage );
		msg.showImmediately();

		boolean mustUseAllAttrs = false;
		boolean allowCheckAllAttribs = true;
		// Choosing "All Classes" forces the full attribute list and disables the "show all" box.
		if( className.equals( m_allClassesText))
		{
			mustUseAllAttrs = true;
			allowCheckAllAttribs = false;
		}
		else
		{
			classInFilter = isClassInFilter(className);
			if( classInFilter != null )
			{
				vector = classInFilter.getVector();

				if (vector != null)
				{
					if (!vector.isEmpty())
					{
						// There are some attributes associated with this class.
						// See if they are all in the list of attributes.  If not,
						// then "All attributes" must be checked.
						DList attricDList = getAttributesForClass(className);

						// Look for every attribute in the vector in
						// the attribute list
						for( Enumeration attrEnum = vector.elements();
							  attrEnum.hasMoreElements() && !mustUseAllAttrs; )
						{
							String val = (String)attrEnum.nextElement();
							if( !val.equals( m_allAttributesText) )
							{
								// A filter attribute that is not among the class's own attributes
								// means the short list cannot show it. In that case the full list
								// is used so the attribute stays visible and checked.
								if( ReplicaUtil.findNameInDList(val, attricDList) == -1 )
								{
									mustUseAllAttrs = true;
								}
							}
						}
					}
				}
			}
		}

		if( mustUseAllAttrs )
		{
			populateAttributeListbox(m_allClassesText);
		}
		else
		{
			populateAttributeListbox(className);
		}

		// The listener is removed while the box is set, so this programmatic change does not fire
		// actionPerformed and reload the list again.
		m_showAllAttribsCheckBox.removeActionListener(this);
		m_showAllAttribsCheckBox.setSelected(mustUseAllAttrs);
		m_showAllAttribsCheckBox.setEnabled(allowCheckAllAttribs);
		m_showAllAttribsCheckBox.addActionListener(this);

		// Check the attributes that are found in the filter
		checkAttributesFoundInFilter(className);


    	// Update the attribute list label so that it relates to the appropriate class
		updateAttributeLabel(className);

		msg.dispose();

	}

	/**
	 * Invoke the help ui for SelectFilterDlg.
	 */
	public void invokeHelp()
	{
		java.lang.String helpPage = "selectfilter";
		m_shell.launchHelp("novellreplica",helpPage, this );
	}

	/**
	 * Returns true if the specified attribute is in the filter
	 * as being associated with the given class.
	 * The className and attributeName arguments must not be null.
	 */
	public boolean isAttributeInFilter(String className, String attributeName)
	{
		boolean isAssociated = false;
		int index;
		ReplicaClassNAttrs classInFilter;

		classInFilter = isClassInFilter(className);
		if( classInFilter == null )
		{
			return false;
		}

		index = this.isStringInVector(classInFilter.getVector(), attributeName);

		if (index != -1)
		{
			isAssociated = true;
		}

		return isAssociated;
	}


	/**
	 * Returns null if the class is not in the filter.  Else, returns
	 * object that represents the class.
	 * @param className Name of class to check if associated with the filter
	 */
	public ReplicaClassNAttrs isClassInFilter(String className)
	{
		ReplicaClassNAttrs val = null;

		if( m_theFilter != null)
		{
			for (Enumeration filterEnum = m_theFilter.elements();
				 filterEnum.hasMoreElements() && val == null; )
			{

				ReplicaClassNAttrs fc = (ReplicaClassNAttrs) filterEnum.nextElement();

				// The match ignores case, unlike updateFilter, which compares names with case.
				if (className.equalsIgnoreCase(fc.toString()))
				{
					val  = fc;
				}
			}
		}
		return val;
	}


	/**
	 * Returns true if the "All Classes" entry is in the filter with
	 * attributes other than just the local login properties.
	 */
	protected boolean isForAllClassesInFilter()
	{
		ReplicaClassNAttrs classInFilter;
		classInFilter = isClassInFilter(m_allClassesText);
		if( classInFilter == null)
		{
			return false;
		}
		Vector vector = classInFilter.getVector();
		// The "All Classes" entry counts only if it has attributes.
		if( vector == null || vector.size() <= 0)
		{
			return false;
		}

		if (isLocalLoginInFilter())
		{
			// >= 3 because at least ndsLoginProperties and ndsContainerLoginProperties
			//    must be in the filter

			if( vector.size() > 2)
			{
				return true;
			}
		}
		else
		{
			// The vector has to be at least 1
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the local login properties are in the filter
	 */
	protected boolean isLocalLoginInFilter()
	{
		if( isAttributeInFilter( m_allClassesText, "ndsLoginProperties") &&
		    isAttributeInFilter( m_allClassesText, "ndsContainerLoginProperties"))
		{
			return true;
		}
		return false;
	}

	/**
	 * If it finds the string in the vector, its index (>= 0) is returned.
	 * Else, -1 is returned.
	 */
	public int isStringInVector(Vector vector, String searchFor)
	{
		if( vector == null)
		{
			return -1;
		}
		if( searchFor == null)
		{
			return -1;
		}

		for( int index = 0; index < vector.size(); ++index)
		{
			if( searchFor.equals((String)vector.elementAt( index)) )
			{
				return index;
			}
		}
		return -1;
	}

	/**
	 * Called when a key is pressed.
	 * This method is invoked by Swing.
	 *
	 * @param event The key event
	 */
	public void keyPressed(java.awt.event.KeyEvent event)
	{
		int keyCode = event.getKeyCode();
		// Tab from the class list selects the first attribute row, which is "All Attributes" when
		// that row is shown.
		if( ( (event.getSource() == m_classList) )
			  && keyCode == KeyEvent.VK_TAB )
		{
			// Move the selection into the attribute list
			((JList)m_attrList).setSelectionMode( ListSelectionModel.SINGLE_SELECTION);
			((JList)m_attrList).setSelectedIndex( 0 );
		}
	}

	/**
	 * Called when a key is released.
	 * This method is invoked by Swing.
	 *
	 * @param event The key event
	 */
	public void keyReleased(KeyEvent event)
	{

		int keyCode;
		NCheckBoxListNode selectedNode;

		if ( (event.getSource() == m_classList) ||
			 (event.getSource() == m_attrList) )
		{
			NCheckBoxList activeList = (NCheckBoxList) event.getSource();

			keyCode = event.getKeyCode();
			if( keyCode == KeyEvent.VK_SPACE )
			{
				selectedNode = (IconNCheckBoxListNode)activeList.getSelectedValue();
				if(selectedNode == null )
				{
					return;
				}

				// For disabled nodes the toggle the list made from the space key is undone, so
				// their state stays fixed.
				if(!selectedNode.isEnabled())
				{
					// Don't allow the node to change
					selectedNode.setChecked(!selectedNode.isChecked());
				}
				repaint();
			}
		}
	}

	/**
	 * Called when a key is typed.
	 * This method is needed for compatibility with the KeyListener interface.
	 *
	 * @param event The key event
	 */
	public void keyTyped(KeyEvent event)
	{
		//Nothing to do
	}


	protected void layoutControls()
	{

    	JPanel splitPaneTemp = null;
    	com.novell.application.console.widgets.NWrapLabel hintVal = null;
    	JScrollPane scroller = null;

		int preferredWidth = 580;
		int preferredHeight = 375;
		Dimension maxSize = new Dimension(preferredWidth, preferredHeight);
    	Dimension minSize = new Dimension(100, 100);
    	// Each side pane prefers half of the 580-pixel width, which is 290 by 375. The divider
    	// starts at 290.
    	Dimension prefSize = new Dimension(preferredWidth/2, preferredHeight);

	    m_classList.setBorder( javax.swing.BorderFactory.createEmptyBorder( 0, 3, 0, 3 ));
	    m_attrList.setBorder( javax.swing.BorderFactory.createEmptyBorder( 0, 3, 0, 3));

		hintVal = new com.novell.application.console.widgets.NWrapLabel(ReplicaCommon.getString(m_classHintStringId));
		hintVal.setBorder( javax.swing.BorderFactory.createEmptyBorder( 3, 3, 3, 3), 3 );

		m_attrHint.setBorder( javax.swing.BorderFactory.createEmptyBorder( 3, 3, 3, 3), 3 );

		scroller = new JScrollPane(m_classList);
		scroller = (JScrollPane)NConeFactory.novellJScrollPane(scroller, "", "");

		splitPaneTemp = new JPanel( new BorderLayout() );
    	splitPaneTemp = (JPanel)NConeFactory.novellJPanel(splitPaneTemp, "", "");

		splitPaneTemp.setMinimumSize(minSize);
		splitPaneTemp.setPreferredSize( prefSize );
		splitPaneTemp.add( hintVal, BorderLayout.NORTH );
		splitPaneTemp.add( scroller, BorderLayout.CENTER );
		java.awt.Container leftPanel = splitPaneTemp;

		scroller = new JScrollPane(m_attrList);
		scroller = (JScrollPane)NConeFactory.novellJScrollPane(scroller, "", "");

		splitPaneTemp = new JPanel( new BorderLayout() );
    	splitPaneTemp = (JPanel)NConeFactory.novellJPanel(splitPaneTemp, "", "");
		splitPaneTemp.setMinimumSize(minSize);
		splitPaneTemp.setPreferredSize(prefSize);
		splitPaneTemp.add( m_attrHint, BorderLayout.NORTH );
		splitPaneTemp.add( scroller, BorderLayout.CENTER );
		java.awt.Container rightPanel = splitPaneTemp;


		javax.swing.JSplitPane centerPanel = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
		centerPanel = (javax.swing.JSplitPane)NConeFactory.novellJSplitPane(centerPanel, "", "");

		centerPanel.setPreferredSize(maxSize);
		centerPanel.setDividerLocation((int)(preferredWidth * 0.5));

		java.awt.Container buttonField =
			new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		buttonField =
		  (JPanel)NConeFactory.novellJPanel(
			buttonField, "", "");

		m_okButton.addActionListener(this);

        m_cancelButton = new JButton(ReplicaCommon.getString("CANCEL"));
		m_cancelButton = (JButton) NConeFactory.novellJButton(m_cancelButton, (ReplicaCommon.getString("CANCEL")), "");
        m_cancelButton.addActionListener(this);
		Loc.setText(m_cancelButton, ReplicaCommon.getString("CANCEL"));

 	    m_helpButton = new JButton(ReplicaCommon.getString("HELP"));
		m_helpButton = (JButton) NConeFactory.novellJButton(m_helpButton, Loc.removeHotChar(ReplicaCommon.getString("HELP")), "");
		Loc.setText(m_helpButton, ReplicaCommon.getString("HELP"));
    	m_helpButton.addActionListener(this);

		buttonField.add( new JLabel(ReplicaCommon.getString("SP")));
		buttonField.add(m_okButton);
		buttonField.add(m_cancelButton);
		buttonField.add(m_helpButton);

        // Create showAllAttribs checkbox
        m_showAllAttribsCheckBox = new JCheckBox();
        m_showAllAttribsCheckBox = (JCheckBox)NConeFactory.novellJCheckBox(m_showAllAttribsCheckBox, Loc.removeHotChar(ReplicaCommon.getString("SHOW_ALL_ATTRIBS")), "");
        m_showAllAttribsCheckBox.addActionListener(this);
        Loc.setText(m_showAllAttribsCheckBox, ReplicaCommon.getString("SHOW_ALL_ATTRIBS"));

        java.awt.Container showAllPanel =
			new javax.swing.JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
		showAllPanel =
		  (JPanel)NConeFactory.novellJPanel(
			showAllPanel, "", "");

        showAllPanel.add(m_showAllAttribsCheckBox);

		add(showAllPanel, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(buttonField, BorderLayout.SOUTH);

	}

	/**
	 * Called when the mouse button is clicked.
	 * This method is invoked by Swing.
	 *
	 * @param event The mouse event
	 */
	public void mouseClicked(java.awt.event.MouseEvent event)
	{
		//Nothing to do
	}

	/**
	 * Called when the mouse pointer enters the bounds of a component.
	 * This method is invoked by Swing.
	 *
	 * @param event The mouse event
	 */
	public void mouseEntered(java.awt.event.MouseEvent event)
	{
		//Nothing to do
	}

	/**
	 * Called when the mouse pointer exits the bounds of a component.
	 * This method is invoked by Swing.
	 *
	 * @param event The mouse event
	 */
	public void mouseExited(java.awt.event.MouseEvent event)
	{
		//Nothing to do
	}

	/**
	 * Called when a mouse button is pressed.
	 * This method is invoked by Swing.
	 *
	 * @param event The mouse event
	 */
	public void mousePressed(java.awt.event.MouseEvent event)
	{
		//Nothing to do
	}

	/**
	 * Called when a mouse button is released.
	 * This method is invoked by Swing.
	 *
	 * @param event The mouse event
	 */
	public void mouseReleased(java.awt.event.MouseEvent event)
	{
		//Nothing to do
	}

	/**
	 * This method returns true if the user cancels the operation.
	 */
	public boolean operationCanceled()
	{
		return m_cancelOperation;
	}


    /**
     * Paint method. Override in order to set selection after list is
	 * actually visible. Call only once.
     *
     * @param g The graphics object associated with the canvas
     */
    public void paint (Graphics g)
	{
		// This runs only on the first paint, because requestFocus and scrolling have no effect
		// until the list is visible.
		if (m_fixFocusKludge)
		{
			m_fixFocusKludge = false;

			m_classList.requestFocus();
			((JList)m_classList).ensureIndexIsVisible(((JList)m_classList).getSelectedIndex());
		}

		// Call the parent paint
		super.paint(g);
    }


	/**
	 * Populate the listbox with attributes associated with
	 * the specified class.  This method does not look to
	 * see what has been previously been chosen for this class.
	 * But, when "All Attributes" is allowed, this method does
	 * guarantee that the "All Attributes" item will be the first
	 * item in the list.
	 *
	 * @param className Name of class with which to associate
	 *        the choices available in the list.  This identifier
	 *        must not be null.
	 */
	public void populateAttributeListbox(String className)
	{
		Cursor hourglassCursor = null;
		boolean success = false;

		try
		{
			hourglassCursor = getCursor();
			setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));

			m_attrList.removeAllElements();
			if( className == null )
			{
				return;
			}

			// Formulate the list of attributes for the specified class


			DList allAttricDList = getAttributesForClass(className);
			// This remembers the backing DList so checkAttributesFoundInFilter can mark nodes by
			// their index in it.
			m_dListUsedByAttrListbox = allAttricDList;

			// Add all of the items to the attrlist
			for (int index = 0; index < allAttricDList.size(); index++)
			{
				NCheckBoxListNode attrVal =
				(NCheckBoxListNode)allAttricDList.at(index);
				// These are the cached node objects. Check states set here persist in the cache
				// for the next time this class is shown.
				m_attrList.addElementAt(index, attrVal);
			}

			if( m_allowAllAttributes)
			{
				//   Add the "All Attributes" at the start
				ImageIcon attrIcon = uicommon.getImageIcon("Attribute.gif");
				IconNCheckBoxListNode allAttrsNode =
					new IconNCheckBoxListNode(this, m_allAttributesText, false, attrIcon, NOT_MANDATORY);
				// Inserted after the loop, so it becomes index 0 and shifts every attribute by
				// one.
				m_attrList.addElementAt(0, allAttrsNode);
			}

			((JList)m_attrList).setSelectedIndex(0);
			((JList)m_attrList).ensureIndexIsVisible(0);
			success = true;
		}
		catch( NullPointerException nspiEx )
		{
			// Returning here leaves success false, so the finally block still shows the error and
			// restores the cursor. The early return for a null className also leaves success
			// false, so that path shows the error too.
			return;
		}
		finally
		{
			setCursor(hourglassCursor);
			if (!success)
			{
				NMsgBox msgBox = new NMsgBox (m_shell.getShellFrame(),
									ReplicaCommon.getString("REPLICA_ERROR_CAPTION"),
									ReplicaCommon.getFormattedString("CANT_GET_CLASS_ATTRS",
                                                                    new String[] {className}),
									3);
				msgBox.setVisible(true);
				msgBox = null;
			}
		}
	}

 	/**
	 * Remove the specified attribute from the filter with which
	 * it is associated to the given class.
	 * className and attributeName must not be null.
	 * @param className Name of class to use to look for the attribute
	 *        in the filter.
	 * @param attributeName Name of attribute to look for and
	 *        remove if found
	 */
	protected void removeAttributeFromFilter(String className, String attributeName)
	{
		ReplicaClassNAttrs classInFilter;
		Vector vector;
		int index;

		classInFilter = isClassInFilter(className);
		if( classInFilter == null )
		{
			return;
		}

		index = this.isStringInVector(classInFilter.getVector(), attributeName);

		if (index != -1)
		{
			vector = classInFilter.getVector();
			if (vector != null)
			{
				vector.removeElementAt(index);
			}
		}
		return;
	}

	/**
	 * Check/uncheck all attributes, except for the first one which is the
	 * all attributes icon.
	 */
	public void selectAllAttributes(boolean check)
	{
		int index = 0;
		boolean success = false;
		IconNCheckBoxListNode attrNode;
		Enumeration nodeEnum;
		Cursor hourglassCursor = getCursor();

		setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR));
		try
		{

			nodeEnum = m_attrList.getAllNodes().elements();

			index = 0;
			attrNode = null;

			while( nodeEnum.hasMoreElements())
			{
				attrNode = (IconNCheckBoxListNode)nodeEnum.nextElement();

				// Check all except for the first one
				if( index > 0 )
				{
					boolean checked = check;
					// Mandatory nodes stay checked even when unchecking all.
					if( attrNode.isMandatory())
					{
						checked = true;
					}
					attrNode.setChecked(checked);
				}
				++index;
			}
			success = true;
		}
		catch (NullPointerException nspiEx)
		{
			success = false;
		}
		finally
		{
			setCursor(hourglassCursor);
			if (!success)
			{
				NMsgBox msgBox = new NMsgBox (m_shell.getShellFrame(),
									ReplicaCommon.getString("REPLICA_ERROR_CAPTION"),
									ReplicaCommon.getString("CANT_SELECT_ALL"),
									3);
				msgBox.setVisible(true);
				msgBox = null;
			}
		}

	}

	/**
	 * Sorts the filter entries alphabetically.
	 */
	public void sortFilter()
	{

		Enumeration enumeration;
		ReplicaClassNAttrs val;
		int index;

		// Put the classes in the Vector into a DList for ease of manipulation.
		enumeration = m_theFilter.elements();
		DList thisFilterDList = new DList();

		for (; enumeration.hasMoreElements();)
		{
			val = (ReplicaClassNAttrs)enumeration.nextElement();

			thisFilterDList.add(val);
		}

		// The filter Vector is emptied and refilled in place, so the caller's reference sees the
		// sorted order.
		m_theFilter.removeAllElements();
		Sorting.sort(thisFilterDList, new LessCollator());

 		for( index = 0; index < thisFilterDList.size(); ++index)
 		{
 			val = (ReplicaClassNAttrs)thisFilterDList.at(index);
			m_theFilter.addElement(val);
 		}
 	}


	/**
	 * Returns the start time for a timing measurement.
	 */
	private long startTiming()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Prints the time elapsed since the given start time.
	 * @param start Start time, which was the return value from a
	 *        previous call to startTiming()
	 * @param str Description string to be printed along with time markings
	 */
	private void stopTiming(long start, String str)
	{
		long total;
		total = System.currentTimeMillis() - start;
		System.out.println( str + "  elapsed time: " + total);
	}

	/**
	 * Set the text of the attribute hint label
	 */
    public void updateAttributeLabel(String className)
    {
		Object[] args = {className};
    	m_attrHint.setText(ReplicaCommon.getFormattedString(m_attrHintStringId, args));
    }


	/**
	 * Updates the filter entry of the specified class from the
	 * checked attributes.
	 * isClassChecked indicates what the checkbox state for
	 * the class icon should be in the selection dialog.
	 * @param className Name of class whose filter entry is to be updated
	 * @param isClassChecked if true, then the class gets put in the filter and stays
	 *        there.  If false, then the class is taken out of the filter.
	 */
	public void updateFilter(String className, boolean isClassChecked)
	{
		Enumeration enumeration;
		ReplicaClassNAttrs classItem = null;
		ReplicaClassNAttrs val = null;

		enumeration= m_theFilter.elements();
		classItem = null;
		val = null;

		while (enumeration.hasMoreElements() && val == null)
		{
			classItem = (ReplicaClassNAttrs) enumeration.nextElement();

			// The match is case-sensitive, unlike isClassInFilter. An entry that differs only in
			// case is not found, and a second entry is added.
			if (className.equals(classItem.toString()))
			{
				val  = classItem;
			}
		}

		if( isClassChecked )
		{
			if (val == null)
			{
				val = new ReplicaClassNAttrs( className );
				m_theFilter.addElement(val);
			}

			Vector vector = null;
			IconNCheckBoxListNode allAttrNode = getAllAttributesNode();
			// A checked "All Attributes" is stored as a single marker element instead of listing
			// every attribute.
			if( allAttrNode != null && allAttrNode.isChecked())
			{
				vector = new Vector(1);
				vector.addElement( ((javax.swing.JLabel)allAttrNode).getText() );
			}
			else
			{
				Vector checked = m_attrList.getCheckedNodes();
				if( checked == null )
				{
					// With no checked-node vector, the class is still added to the filter, but its
					// attribute vector is left unchanged.
					return;
				}

				vector = new Vector(checked.size());
				Enumeration checkedEnum = checked.elements();
				while( checkedEnum.hasMoreElements() )
				{
					vector.addElement(((NCheckBoxListNode)checkedEnum.nextElement()).getText());
				}
			}

			val.setVector( vector);
		}
		else
		{
			if (val != null)
			{
				m_theFilter.removeElement(val);
			}
		}
		return;
	}

	/**
	 * Called when the list selection changes.
	 * This method is invoked by Swing.
	 *
	 * @param event The list selection event
	 */
	public void valueChanged(javax.swing.event.ListSelectionEvent event)
	{

		if (event.getValueIsAdjusting())
		{
			return;
		}

		if( event.getSource() == m_classList )
		{

			NCheckBoxListNode deselectedNode = null;
			NCheckBoxListNode newSelection = null;
			int deselectedIndex = -1;

			// Figure out which object has been deselected
			int newSelectedIndex = ((JList)m_classList).getSelectedIndex();

			if( newSelectedIndex == -1 )
			{
				return;
			}

			// The event gives only the changed range. The end of that range which is not the new
			// selection is taken as the old one. This assumes single selection.
			if( event.getFirstIndex() == newSelectedIndex )
			{
				deselectedIndex = event.getLastIndex();
			}
			else
			{
				deselectedIndex = event.getFirstIndex();
			}

			if( deselectedIndex == -1 )
			{
				return;
			}

			deselectedNode = (NCheckBoxListNode)
				((JList)m_classList).getModel().getElementAt(deselectedIndex);

			if( deselectedNode == null )
			{
				return;
			}

			newSelection = (NCheckBoxListNode)m_classList.getSelectedValue();

			if( newSelection == null )
			{
				return;
			}

			m_filterClassSelection = newSelection.getText();

			// The outgoing class is saved from the attribute list before handleNewClassSelection
			// clears and refills it.
			if( deselectedNode.isEnabled() )
			{
				updateFilter(deselectedNode.getText(), deselectedNode.isChecked());
			}

    		// If either node is disabled, the attribute list is not refreshed and keeps showing
    		// the previous class.
    		if( newSelection.isEnabled() && deselectedNode.isEnabled())
			{
				// The handleNewClassSelection makes sure the correct
				// items in the listboxes are checked
				handleNewClassSelection(newSelection.getText());
			}
		}
	}


	/**
	 * Check box list node that also draws an icon next to its check box.
     */
    public static class IconNCheckBoxListNode extends NCheckBoxListNode
    {
		private ImageIcon m_icon;
		private boolean m_isChecked;
		private boolean m_isMandatory;
		private int m_xPos;

		/**
		 * This constructor creates a new list node with the specified text
	     * and initial selection state.
		 * @param dlg			The dialog that owns the node.
		 * @param text		The label's text
		 * @param initialState	The initial selection state of the node.
		 * @param icon			Icon to put to the left of the checkbox.
		 * @param checked		If true, the node is mandatory and always checked.
		 */
		public IconNCheckBoxListNode( SelectFilterDlg dlg, String text, boolean initialState, ImageIcon icon, boolean checked )
		{

			// The check-box icons are static and loaded once, on first use by any node.
			if (m_checkedIcon == null)
			{
				m_checkedIcon = widgets.getImageIcon("RightsChecked.gif");
				m_checkedGrayedIcon = widgets.getImageIcon("RightsCheckedGrayed.gif");
				m_uncheckedIcon = widgets.getImageIcon("RightsUnchecked.gif");
				m_uncheckedGrayedIcon = widgets.getImageIcon("RightsUncheckedGrayed.gif");
			}

			// The last parameter marks the node mandatory, which forces its initial state to
			// checked.
			if( checked )
			{
				initialState = true;
			}
			super.setText(text);
			this.setChecked(initialState);
			m_xPos = 0;
			m_isMandatory = checked;
			m_icon = icon;
			if (m_icon != null)
			{
				int iconTextGap = getIconTextGap();

				Icon leadingIcon = this.getIcon();
				if( leadingIcon != null)
				{
					// The class icon is drawn just after the check-box icon, at its width plus one
					// gap. The text gap is widened by the icon width and one more gap so the text
					// clears both icons.
					m_xPos = leadingIcon.getIconWidth() + iconTextGap;
				}
				setIconTextGap(iconTextGap + m_icon.getIconWidth() + iconTextGap);
			}
		}

		/**
		 * Returns the state of the node
		 */
		public boolean isChecked()
		{
			return m_isChecked;
		}

		/**
		 * Returns true if the node is mandatory
		 */
		public boolean isMandatory()
		{
			return m_isMandatory;
		}

		/**
		 * The paint method overrided to draw the icon.
		 */
		public void paint(Graphics g)
		{
			super.paint(g);
			if (m_icon != null)
			{
		     	  m_icon.paintIcon(this, g, m_xPos, getVerticalAlignment());
			}
		}

        /**
         * Sets the checked state and the matching check box icons.
         */
        public void setChecked(boolean newState)
        {
			m_isChecked = newState;
			if( m_isChecked )
			{
				setIcon(m_checkedIcon);
				setDisabledIcon(m_checkedGrayedIcon);
			}
			else
			{
				setIcon(m_uncheckedIcon);
				setDisabledIcon(m_uncheckedGrayedIcon );
			}
		}

        /**
         * Returns the text of the node.
         */
        public String toString()
        {
            return getText();
        }
    } // End IconNCheckBoxListNode

	/**
	 * Renderer class for NCheckBoxListNodes.
	 */
	public class IconNCheckBoxListRenderer implements ListCellRenderer
	{
		private javax.swing.border.Border m_border;

		/**
		 * Creates the renderer.
		 */
		public IconNCheckBoxListRenderer()
		{

			m_border = null;
		}

		/**
		 * Returns the component to render
		 */
		public java.awt.Component getListCellRendererComponent(JList list,
                                                  Object value,
                                                  int index,
                                                  boolean isSelected,
                                                  boolean cellHasFocus)
		{

			IconNCheckBoxListNode renderNode;
			JComponent returnItem;

			renderNode = (IconNCheckBoxListNode)value;

			// The node itself is the renderer component, so the border and colours set here stay
			// on the node until the next render.
			returnItem = (JComponent)renderNode;
		    if ( m_border == null)
		    {
				m_border = javax.swing.BorderFactory.createEtchedBorder();
			}

			// Draw the square around the current item
			if( (list == m_classList) && (!list.hasFocus()) && isSelected )
		    {
		    	returnItem.setBorder(m_border);
			}
			else
			{
		    	returnItem.setBorder( null );
			}


    		if( isSelected && list.hasFocus() )
    		{
				returnItem.setBackground( list.getSelectionBackground() );
				returnItem.setForeground( list.getSelectionForeground() );
			}
			else
			{
				returnItem.setBackground( list.getBackground() );
				returnItem.setForeground( list.getForeground() );
			}
			returnItem.setOpaque(true);

			return returnItem;
		}

	} // End IconNCheckBoxListRenderer
}
