/*
 * A wizard page edits the ordered list of contexts for the CIFS wizard. The list is preloaded once
 * from the CIFSWizard node when the panel is built. Add inserts the typed text after the selected
 * row, or appends it when nothing or the last row is selected. Remove deletes the selected row and
 * selects the next row, or the previous one if the last row was removed. The list listener clears
 * the text field after each settled selection change and enables Remove only while a row is
 * selected. onNext refuses an empty list, then replaces the node's contexts with the list in
 * order.
 */
package com.novell.application.install.nativefs;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class CIFSContextUI extends PropertyPanel 
{
	//The product node for this panel
	private CIFSWizard productNode;

	private JTextField contextField;
	private JList contextList;
	private DefaultListModel contextModel;
	private JButton add;
	private JButton remove;
	private JScrollPane scrollpane;

	private transient PropertiesMsgFile mf;
	private transient String constraints;

	/**
	 * Remove is enabled only while a row is selected, and the text field is cleared on every
	 * settled selection change. Because Add selects the new row, the field empties after each
	 * successful add.
	 */
	class MyListListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			if (!e.getValueIsAdjusting()) {
	    			if (contextList.getSelectedIndex() == -1) {
					remove.setEnabled(false);
					contextField.setText("");
				} else {
					remove.setEnabled(true);
					contextField.setText("");
				}
			}
		}
	}

  	class RemoveButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// This relies on Remove being enabled only while a row is selected: the list listener
			// and the empty-list branch below disable it otherwise.
			int index = contextList.getSelectedIndex();
			contextModel.remove(index);

	    		int size = contextModel.getSize();

			if (size == 0) {
				remove.setEnabled(false);
				contextField.setText("");
			} else {
				// With three items, removing index 2 leaves a size of 2, so the index equals the
				// size and the selection moves to index 1. Removing index 0 selects the new index
				// 0, which was the old second item.
				if (index == contextModel.getSize()) {
				    //removed item in last position
					index--;
				}
	    			contextList.setSelectedIndex(index);
			}
        	}

    	}

    	class AddButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only an exactly empty string is refused; text made only of spaces is added as it is.
			if (contextField.getText().equals("")) {
			    Toolkit.getDefaultToolkit().beep();
			    CIFSWizard.promptInfo(mf.getMessage("CIFSContextUI.noContextEnteredTitle"),mf.getMessage("CIFSContextUI.noContextEntered"));
			    return ;
			}

	    		int index = contextList.getSelectedIndex();
	    		int size = contextModel.getSize();
			// With three items and index 2 selected, index+1 equals the size, so the text is
			// appended and index 3, the old size, is selected. With index 0 selected, the text is
			// inserted at index 1.
			if ( (index == -1) || (index+1 == size) ) {
			    	//no selection or last item selected: append
	        		contextModel.addElement(contextField.getText());
	        		contextList.setSelectedIndex(size);
			} else {
			    	//insert after the selected item
				contextModel.insertElementAt(contextField.getText(), index+1);
				contextList.setSelectedIndex(index+1);
			}
    		}
   	}


	CIFSContextUI(CIFSWizard node) 
	{
		super("CIFS Wizard", "nnfap_contexts.html", "CIFSContextUI");
		
		//Initialize
		this.productNode = node;
	
		this.mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
		this.setTitle(this.mf.getMessage("CIFSContextUI.title"));
		this.constraints = this.mf.getMessage("CIFSContextUI.constraints");
	
	

		this.setLayout(new BorderLayout());
		MultiLineLabel intro = new MultiLineLabel(this.mf.getMessage("CIFSContextUI.intro"));
		intro.setFont(this.getFont());
		intro.setSize(350, 60);
	
		JPanel centerPanel = new JPanel(new XmFormLayout(this.constraints));
		centerPanel.setSize(350, 250);
		centerPanel.setBorder(new TitledBorder(new EtchedBorder(),
						      this.mf.getMessage("CIFSContextUI.borderTitle")));
		
		JLabel lab1 = new JLabel(this.mf.getMessage("CIFSContextUI.lab1"));
		lab1.setFont(this.getFont());
		contextField = new JTextField(20);
		lab1.setLabelFor(contextField);

		JLabel lab2 = new JLabel(this.mf.getMessage("CIFSContextUI.lab2"));
		lab2.setFont(this.getFont());
		contextModel = new DefaultListModel();
		// Preload the default contexts from the product node
		int size = productNode.getContextSize();
		if (size != 0) {
			for (int i = 0; i < size ; i++) {
				contextModel.addElement(productNode.getContext(i));
				System.out.println("CIFSContextUI.CIFSContextUI: Default context # "+i+" = "+productNode.getContext(i));
			}
		} else  {
			System.out.println("CIFSContextUI.CIFSContextUI: Default context list is empty");
		}
		
		contextList = new JList(contextModel);
		scrollpane = new JScrollPane(contextList); 
			
		MyListListener contextListener = new MyListListener();
		contextList.addListSelectionListener(contextListener);
		
		add = new JButton(this.mf.getMessage("CIFSContextUI.button1"));
		add.addActionListener(new AddButtonListener());
	
		remove = new JButton(this.mf.getMessage("CIFSContextUI.button2"));
		// Starts disabled because no row is selected at first; the list listener enables it.
		remove.setEnabled(false);
		remove.addActionListener(new RemoveButtonListener());
	
		centerPanel.add("lab1", lab1);
		centerPanel.add("lab2", lab2);
		centerPanel.add("context", contextField);
		centerPanel.add("scrollpane", scrollpane);
		centerPanel.add("add", add);
		centerPanel.add("remove", remove);
	
		this.add(intro, BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);
	}
  
  
	public void onTop(boolean top) 
	{
		super.onTop(top);
	}

	public boolean onNext() 
	{
		boolean allowContinue = super.onNext();
		if (!allowContinue) {
			return false;
		}
		   	
		int size = contextModel.getSize();
		// An empty list blocks Next, so the node always receives at least one context.
		if (size == 0) {
			CIFSWizard.promptInfo(this.mf.getMessage("CIFSContextUI.noContextsTitle"),
					   this.mf.getMessage("CIFSContextUI.noContexts"));
			return false;
		} else {
			// Pass the contexts to the product node
			System.out.println("CIFSContextUI.onNext: Refresh context list from UI");
			// Clearing first makes the node's list match the model exactly, including its order
			// and any rows the user removed, instead of piling up duplicates across repeated Next
			// presses.
			productNode.clearContextList();
			for (int i = 0; i < size ; i++) {
			    	String s = (String)contextModel.getElementAt(i); 
			    	productNode.addContext(s);
			}
		}
        	
		return true;
	}
}
