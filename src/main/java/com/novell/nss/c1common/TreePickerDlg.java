/*
 * Modal dialog that lists the child entries of the NetWare namespace's "Trees" object and lets the
 * user pick one. The constructor resets the shared button state, fills the list through launch,
 * preselects the caller's tree name and then shows itself. Because the dialog is modal,
 * setVisible(true) blocks until actionPerformed hides it, so getButtonPressed, getTreeName and
 * getTreeOE hold the outcome once the constructor returns.
 */
package com.novell.nss.c1common;

import com.novell.admin.ns.nw.NetWareNamespace;
import com.novell.application.console.shell.Utilities;
import com.novell.application.console.snapin.NConeFactory;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.Shell;
import com.novell.application.console.snapin.SnapinException;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class TreePickerDlg extends JDialog implements ActionListener, FocusListener
{
	private static final NSSTools resources = new NSSTools();
	private JButton okButton      = new JButton();	
	private JButton cancelButton  = new JButton();		
	/**
	 * Parallel to objModel: launch adds a name here and its entry there in the same step, so index
	 * i means the same tree in both lists.
	 */
	private DefaultListModel<String> listModel = new DefaultListModel<String>();
	private DefaultListModel<ObjectEntry> objModel = new DefaultListModel<ObjectEntry>();
	private JList<String> treeList = new JList<String>(listModel);
	/**
	 * Static, so the value is shared by every instance: 1 for OK, 2 for Cancel, 0 if neither was
	 * pressed since the latest dialog was created.
	 */
	private static int buttonPressed;
	/**
	 * Starts as the caller's name, is replaced on OK, and is set to empty if the tree enumeration
	 * fails.
	 */
	private String treeName = "";
	private ObjectEntry treeOE = null;
	private NetWareNamespace nameSpace;

	
	public TreePickerDlg(Shell parent, String tName) 
	{
		super(parent.getShellFrame(), NSSTools.getString("TreePickerTitle"), true);
		
		setSize(310, 420);
		Utilities.centerWindow(this);
		setResizable(false);
		setModal(true);
		this.treeName = (tName == null ? "" : tName);
		// Reset here because the field is static; otherwise an earlier dialog's result would still
		// show until a button is pressed.
		buttonPressed = 0;
		nameSpace = (NetWareNamespace) parent.getNamespaceSnapin(NetWareNamespace.name);				
		setVisible(false);
		initWindow();
		// The list must be filled before the caller's name can be selected.
		launch();
		treeList.setSelectedValue(this.treeName, true);		
		setVisible(true);	
	}

	private void initWindow() 
	{
		// With a null layout, each component is placed only by its setBounds call.
		getContentPane().setLayout(null);

		treeList.setSelectedIndex(0);
			
		okButton.setText(NSSTools.getString("OKButton"));
		NConeFactory.novellJButton(okButton, 
								   Loc.removeHotChar(NSSTools.getString("OKButton")),
								   "");
		getContentPane().add(okButton);
		okButton.setBounds(215, 5, 80, 24);
		okButton.addActionListener(this);

		cancelButton.setText(NSSTools.getString("CancelButton"));
		NConeFactory.novellJButton(cancelButton, 
									Loc.removeHotChar(NSSTools.getString("CancelButton")), 
									"");
		cancelButton.addActionListener(this);
		getContentPane().add(cancelButton);
		cancelButton.setBounds(215, 40, 80, 24);

		treeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		treeList.setCellRenderer(new TreeListRenderer());
		JScrollPane scrollPane = new JScrollPane(treeList);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBounds(5, 5, 200, 375);
		
	}

	public void setTreeName(String name)
	{
		this.treeName = name;
	}

	public String getTreeName()
	{
		return(this.treeName);
	}
	
	public ObjectEntry getTreeOE()
	{
		return(this.treeOE);
	}
	
	public int getButtonPressed()
	{
		return buttonPressed;
	}
	
	
	public void launch()
	{
		ObjectEntry trees = null;
		ObjectEntryEnumeration enumTrees = null;

		trees = nameSpace.getObjectEntry("Trees");
	    try 
	    {
	        // If this throws, enumTrees stays null, and the else branch below clears treeName.
	        enumTrees = nameSpace.getChildren(trees, null);
	    } 
	    catch (SnapinException e) 
	    {
	        e.printStackTrace();
	    } 
	    finally 
	    {
		    // Runs whether or not the lookup failed.
		    treeList.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    }
		
		// build trees list
	    if (enumTrees != null) 
	    {
	        while (enumTrees.hasMoreElements()) 
	        {
	            ObjectEntry tObj = (ObjectEntry)enumTrees.next();
	            listModel.addElement(tObj.getName());
	            objModel.addElement(tObj);
	        }
	    }
	    else
	    {
	    	treeName = "";
	    }	    
	}

	
	

	public void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();
		if(source == cancelButton)
		{
			// Disabled buttons do not react, even if an event still arrives.
			if(!cancelButton.isEnabled())
				return;
			buttonPressed = 2;
			setVisible(false);
		}
		else
		if(source == okButton)
		{
			if(!okButton.isEnabled())
				return;
			// Set before the selection check, so with nothing selected the dialog stays open but
			// already reports 1.
			buttonPressed = 1;
			
			int indx = treeList.getSelectedIndex();
			// nothing selected: keep the dialog open
			if(indx < 0)
				return;
			// Both reads use the same index: choosing the third row (index 2) returns the third
			// name and the third ObjectEntry.
			this.treeName = listModel.getElementAt(indx);
			this.treeOE = objModel.getElementAt(indx);
			setVisible(false);
		}
	}
			
	/**
	 * Focus events cause no action in this dialog.
	 */
	public void focusGained(FocusEvent e) 
	{
		
	}

	public void focusLost(FocusEvent e) 
	{
		
	}

}
