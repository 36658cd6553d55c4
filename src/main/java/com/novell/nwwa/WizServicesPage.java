/*
 * Shows each configuration record as a checkbox, except the last five, which are folded into one
 * e-mail checkbox. The help text of the selected entry appears below the list. onActivate fills
 * the list from the configRecord on the first activation only, and nextPage copies the ticks back,
 * sets the mail flag and clears the last five records when e-mail is off. nextPage then picks the
 * next page from the first record in use. List positions line up with record indices, and both
 * valueChanged and nextPage rely on that.
 */
package com.novell.nwwa;

import com.novell.admin.common.ui.uicommon;
import com.novell.application.console.snapin.Snapin;
import com.novell.application.console.widgets.NCheckBoxList;
import com.novell.application.console.widgets.NCheckBoxListNode;
import com.novell.application.console.widgets.NTextArea;
import com.novell.application.console.widgets.NWizard;
import com.novell.application.console.widgets.NWizardPage;
import com.novell.application.console.widgets.NWrapLabel;
import com.novell.utility.localization.Loc;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class WizServicesPage extends NWizardPage
implements ListSelectionListener
{
	private com.novell.application.console.snapin.Shell shell;
	private	NWizard	wiz;
    private NCheckBoxList productList;
    private NTextArea ta;
    private Snapin[] snapins;
    private boolean haveRead = false;
	private configRecord thisConfig;
	private JScrollPane cbScroller;

	public WizServicesPage(NWizard wizard,
						   com.novell.application.console.snapin.Shell sh, configRecord theConfig)
	{
		super(wizard);
		shell = sh;
		wiz = wizard;
		thisConfig = theConfig;
		setLayout(new BorderLayout(0,10));// 10 vertical gap between widgets

		NWrapLabel intro = new NWrapLabel(nwwa.getString("WIZ_SELECT_SERVICES"), false);
		NWrapLabel next = new NWrapLabel(nwwa.getString("WIZ_CLICK_NEXT"), true);

	    // The anonymous subclass fixes the list's preferred size at 350 by 50. The scroll pane
	    // around it adds scrollbars when the entries do not fit.
	    productList = new NCheckBoxList() {
	        @Override
			public Dimension getPreferredSize() {
	            return new Dimension(350,50);
	        }
	    };
        JPanel productPanel = new JPanel(new BorderLayout(0,1));
		JLabel productLabel = new JLabel();
		Loc.setText(productLabel, productList, nwwa.getString("WIZ_AVAILIBLE_SERVIES"));
     	productPanel.add(productLabel,BorderLayout.NORTH);

        cbScroller = new JScrollPane(productList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED ) ;

		JPanel cbPanel = new JPanel(new BorderLayout(0,10));

		JPanel descriptionPanel = new JPanel(new BorderLayout(0,1));
		// getPreferredSize calls the superclass but discards its result, so the area always
		// reports 300 by 50.
		ta = new NTextArea() {
			@Override
			public Dimension getPreferredSize() {
				super.getPreferredSize();
				return new Dimension( 300, 50 );
			}
		};
		JLabel descriptionLabel = new JLabel();
		Loc.setText(descriptionLabel, ta, nwwa.getString("WIZ_DESC_TITLE"));
		descriptionPanel.add(descriptionLabel,BorderLayout.NORTH);
		ta.setEditable(false);
		ta.setBackground(uicommon.bgColor);
		JScrollPane scroller = new JScrollPane(ta);
		descriptionPanel.add(scroller,BorderLayout.CENTER);

		cbPanel.add(cbScroller, BorderLayout.CENTER);
        cbPanel.add(descriptionPanel, BorderLayout.SOUTH);
		productPanel.add(cbPanel,BorderLayout.CENTER);

   		add(productPanel, BorderLayout.CENTER);
   		add(intro, BorderLayout.NORTH);
   		add(next, BorderLayout.SOUTH);
   		
   		productList.setName("ProductList");
		// Selecting an entry calls valueChanged, which replaces the description text.
		productList.addListSelectionListener(this);
    	productList.getAccessibleContext().setAccessibleDescription(nwwa.getString("WIZ_SELECT_SERVICES"));
    	productList.getAccessibleContext().setAccessibleName(nwwa.getString("WIZ_AVAILIBLE_SERVIES"));
	}

	public int onActivate(int direction) {
		int rval = super.onActivate(direction);
		// The list is built only once, so a return to this page shows the ticks the user left
		// rather than rereading the config.
		if (haveRead == false) {
			haveRead = true;

            // The list is cleared before filling, so it ends up with size-5 record nodes followed
            // by the e-mail node.
            productList.removeAllElements();

		    // Node i stands for record i and carries its name, in-use state and help text.
		    for (int i=0; i<(thisConfig.size()-5) ; i++ )
		    {
				 NCheckBoxListNode tempCBNode = 
				     new NCheckBoxListNode(thisConfig.getRecordName(i), thisConfig.getUseRecord(i));
				 tempCBNode.getAccessibleContext().setAccessibleDescription(thisConfig.getHelpText(i));
				 tempCBNode.getAccessibleContext().setAccessibleName(thisConfig.getRecordName(i));
  				 productList.addElement(tempCBNode);

		    }
		    //	The e-mail node is checked if any of the last five
		    //	(mail) records is in use.
		    boolean mailChecked = false;
		    // For example, with size 12 this checks records 7 to 11.
		    for (int i = thisConfig.size()-5 ; i<thisConfig.size(); i++) {
		    	if (thisConfig.getUseRecord(i)) {
		    		mailChecked = true;
		    	}
		    }
			NCheckBoxListNode tempCBNode = 
			    new NCheckBoxListNode(nwwa.getString("EMAIL"), mailChecked);
			tempCBNode.getAccessibleContext().setAccessibleDescription(nwwa.getString("DESCRIBE_EMAIL"));
			tempCBNode.getAccessibleContext().setAccessibleName(nwwa.getString("EMAIL"));
		    productList.addElement(tempCBNode);
            productList.requestFocus();
		}
		return rval;
	}

	public int nextPage()
	{
		//	Store the checked states in the config
		Vector nodes = productList.getAllNodes();
		// Each node except the last writes its checked state into the record with the same index.
		for (int i=0; i<(nodes.size()-1); i++)
		{
			NCheckBoxListNode myNode =
				(NCheckBoxListNode) nodes.elementAt(i);
			thisConfig.setUseRecord(i, myNode.isChecked());
		}
		NCheckBoxListNode mailNode = 
		    (NCheckBoxListNode) nodes.elementAt(5);
		thisConfig.setUseMail(mailNode.isChecked());
		if (mailNode.isChecked() == false) {
		    // nodes.size()-1 equals size-5, so this clears exactly the last five records when
		    // e-mail is unchecked. When e-mail is checked, their in-use flags stay as they were.
		    for (int i=nodes.size()-1; i<thisConfig.size() ; i++ ) {
				thisConfig.setUseRecord(i, false);
		    }
		}

		//	Determine the next page: the one after the first checked
		//	record from index 2 on.  If none is checked, go on after
		//	page 10 when mail is used, otherwise after page 11.
		int i;
		// For example, with records 0 and 3 checked, record 0 is ignored because the scan starts
		// at 2. The loop stops at 3 and the method returns 4. If no record from 2 to size-6 is
		// checked, it returns 11 when mail is used and 12 otherwise.
		for (i=2; i<(thisConfig.size()-5); i++ )
		{
			if (thisConfig.getUseRecord(i)) {
				break;
			}
		}
		if (i == (thisConfig.size()-5)) {
			if (thisConfig.getUseMail() == true) {
				i = 10;
			}
			else {
				i = 11;
			}
		}
		return i + 1;
	}

	public void help() {
		shell.launchHelp("nwwa","select_services", wiz);
		return;
	}

	public void valueChanged(final ListSelectionEvent e) {
		// The selected position is used directly as a record index, so the e-mail node at position
		// size-5 shows the help text of the first of the five mail records. An index of -1 means
		// nothing is selected, and the text is left as it was.
		int index = productList.getSelectedIndex();
		if ( index != -1 )
			ta.setText(thisConfig.getHelpText(index));
	}
	
    public Dimension getPreferredSize() {
        return new Dimension(450, 300);
    }

}
