/*
 * A wizard page collects CIFS authentication settings: local workgroup or domain mode, the
 * workgroup or domain name, and, in domain mode, whether the PDC is on the same subnet or is named
 * by a PDC name and address. It also collects a WINS address. The inner RadioListener shows,
 * hides, clears and locks the PDC controls as the mode and subnet buttons change. The constructor
 * builds the controls in the state RadioListener would set for workgroup mode. onNext checks the
 * input and then writes the values to the CIFSWizard node; any failed check shows a message and
 * keeps the wizard on this page.
 */
package com.novell.application.install.nativefs;

import com.novell.application.install.Driver;
import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.IPTextField;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.XmFormLayout;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class CIFSAuthPanel extends PropertyPanel 
{
	//The product node for this panel
	private CIFSWizard productNode;

	/**
	 * Holds either the workgroup name or the domain name; lab0 switches its caption to match the
	 * selected mode, but the field's text is kept across switches.
	 */
	private JTextField domainname;
	private JRadioButton workgroup;
	private JRadioButton domain;

	private JRadioButton sameNetButton;
	private JRadioButton diffNetButton;
	/**
	 * Hidden in workgroup mode and editable only while diffNetButton is selected.
	 */
	private JTextField PDCname;
	private IPTextField PDCaddress;
	/**
	 * Always visible and never checked for content; its text goes to the node in both modes, even
	 * when empty.
	 */
	private IPTextField WINSaddress;
  	private JLabel lab0;
  	private JLabel lab1;
  	private JLabel lab2;
  	private JLabel lab3;

	/**
	 * The two captions swapped into lab0 when the mode radio buttons fire.
	 */
	private String workgroupText;
	private String domainText;

	private transient PropertiesMsgFile mf;
	private transient String constraints;

	/**
	 * One listener serves all four radio buttons, and each branch is chosen by comparing the event
	 * source against the fields.
	 */
	class RadioListener implements ActionListener 
	{
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			
			if (source == workgroup) {
				lab0.setText(workgroupText);
				    
				// doClick selects sameNetButton and fires this listener again through the
				// sameNetButton branch, which empties and locks both PDC fields. Old PDC values
				// therefore cannot linger while the fields are hidden.
				sameNetButton.doClick();
				sameNetButton.setVisible(false);
				diffNetButton.setVisible(false);
				lab1.setVisible(false);
				PDCname.setVisible(false);
				lab2.setVisible(false);
				PDCaddress.setVisible(false);
			} else if (source == domain) {
				lab0.setText(domainText);
				    
				// Domain mode only shows the PDC controls; whether they are editable still depends
				// on the same/different subnet choice.
				sameNetButton.setVisible(true);
				diffNetButton.setVisible(true);
				lab1.setVisible(true);
				PDCname.setVisible(true);
				lab2.setVisible(true);
				PDCaddress.setVisible(true);
			} else if (source == sameNetButton) {
				// Clearing matters because onNext passes these texts to the node in domain mode,
				// even when the same-subnet button is chosen.
				PDCname.setText("");
				PDCname.setEditable(false);
				PDCaddress.setText("");
				PDCaddress.setEditable(false);
			} else if (source == diffNetButton){
				PDCname.setEditable(true);
				PDCaddress.setEditable(true);
			} 
		}
	}

	CIFSAuthPanel(CIFSWizard node) 
	{
		super("CIFS Wizard", "nnfap_authentication.html", "CIFSAuthPanel");
		
		//Initialize
		this.productNode = node;
	
		this.mf = new PropertiesMsgFile(Driver.getInstance().getLocale(), "NativeFSMsg", null);
		this.setTitle(this.mf.getMessage("CIFSAuthPanel.title"));
		this.constraints = this.mf.getMessage("CIFSAuthPanel.constraints");
	
		// Create top label panel
		this.setLayout(new BorderLayout());
		MultiLineLabel intro = new MultiLineLabel(this.mf.getMessage("CIFSAuthPanel.intro"));
		intro.setFont(this.getFont());
		intro.setSize(350, 60);
	
		// The names passed to centerPanel.add below must match those used in the constraints
		// string from the message file.
		JPanel centerPanel = new JPanel(new XmFormLayout(this.constraints));
		centerPanel.setSize(350, 250);
		centerPanel.setBorder(new TitledBorder(new EtchedBorder(),
						      this.mf.getMessage("CIFSAuthPanel.bordertitle")));
		// Workgroup mode is selected at start without firing an action event, which is why the PDC
		// controls are hidden by hand further down.
		workgroup = new JRadioButton(this.mf.getMessage("CIFSAuthPanel.local"), true);
		workgroup.setFont(this.getFont());
		domain = new JRadioButton(this.mf.getMessage("CIFSAuthPanel.domain"));
		domain.setFont(this.getFont());
    
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(workgroup);
		radioGroup.add(domain);
    
		RadioListener myListener = new RadioListener();
		workgroup.addActionListener(myListener);
		domain.addActionListener(myListener);
    
		this.workgroupText = this.mf.getMessage("CIFSAuthPanel.workgroupname");
		this.domainText = this.mf.getMessage("CIFSAuthPanel.domainname");

		lab0 = new JLabel(this.workgroupText);
		lab0.setFont(this.getFont());
		// Starts with a default name from the message file; onNext rejects the page if the user
		// empties it.
		domainname = new JTextField(this.mf.getMessage("CIFSAuthPanel.workgroup"), 20);
        
		lab0.setLabelFor(domainname);

                sameNetButton = new JRadioButton(this.mf.getMessage("CIFSAuthPanel.sameNetButton"), true);
                sameNetButton.setFont(this.getFont());
		
		diffNetButton = new JRadioButton(this.mf.getMessage("CIFSAuthPanel.diffNetButton"));
                diffNetButton.setFont(this.getFont());

                ButtonGroup netGroup = new ButtonGroup();
                netGroup.add(sameNetButton);
                netGroup.add(diffNetButton);

                sameNetButton.addActionListener(myListener);
                diffNetButton.addActionListener(myListener);
    
		lab1 = new JLabel(this.mf.getMessage("CIFSAuthPanel.lab1"));
		lab1.setFont(this.getFont());
    		PDCname = new JTextField(20);
    		lab1.setLabelFor(PDCname);

                lab2 = new JLabel(this.mf.getMessage("CIFSAuthPanel.lab2"));
                lab2.setFont(this.getFont());
		PDCaddress = new IPTextField();
		lab2.setLabelFor(PDCaddress);

                lab3 = new JLabel(this.mf.getMessage("CIFSAuthPanel.lab3"));
                lab3.setFont(this.getFont());
		WINSaddress = new IPTextField();
		WINSaddress.setText("");
    
		lab3.setLabelFor(WINSaddress);

		// These lines reproduce what the workgroup branch of RadioListener and the sameNetButton
		// branch would set, because neither branch runs for the initial selections.
		sameNetButton.setVisible(false);
                diffNetButton.setVisible(false);
		lab1.setVisible(false);
		PDCname.setVisible(false);
		PDCname.setEditable(false);
                lab2.setVisible(false);
		PDCaddress.setVisible(false);
		PDCaddress.setEditable(false);
		
		centerPanel.add("localbutton", workgroup);
		centerPanel.add("domainbutton", domain);
		centerPanel.add("lab0", lab0);
		centerPanel.add("domainname", domainname);
                centerPanel.add("sameNetButton",sameNetButton);
                centerPanel.add("diffNetButton",diffNetButton);
		centerPanel.add("lab1", lab1);
		centerPanel.add("lab2", lab2);
		centerPanel.add("lab3", lab3);
                centerPanel.add("PDCname", PDCname);
                centerPanel.add("PDCaddress", PDCaddress);
                centerPanel.add("WINSaddress", WINSaddress);
	
		this.add(intro, BorderLayout.NORTH);
		this.add(centerPanel, BorderLayout.CENTER);
	}
  
  
	public void onTop(boolean top) 
	{
		super.onTop(top);
	}

	public boolean onNext() 
	{
		// All four texts are read before super.onNext is called; whatever the superclass decides,
		// the checks below use these values.
		String wkgpName = domainname.getText();
		String pdc = PDCname.getText();
		String pdcaddr = PDCaddress.getText();
		String wins = WINSaddress.getText();

		boolean allowContinue = super.onNext();
		if (!allowContinue) {
			return false;
		}

		// An empty workgroup or domain name blocks Next in both modes. The name is not trimmed, so
		// a single space passes this check.
		if (wkgpName.length() == 0) {
			Toolkit.getDefaultToolkit().beep();

			CIFSWizard.promptInfo(this.mf.getMessage("CIFSAuthPanel.wkgpErrorTitle"),
					   this.mf.getMessage("CIFSAuthPanel.wkgpError"));
			return false;
		} else {
			if (domain.isSelected()) {
				if (diffNetButton.isSelected()) {
					// Only both fields empty fails: a PDC name of "PDC1" with an empty address
					// passes, and so does an address alone.
					if ( (pdc.length() == 0) && (pdcaddr.length() == 0) ) {
						Toolkit.getDefaultToolkit().beep();

						CIFSWizard.promptInfo(this.mf.getMessage("CIFSAuthPanel.pdcErrorTitle"),
								   this.mf.getMessage("CIFSAuthPanel.pdcError"));
						return false;
					}
					// The subnet flag is set only in domain mode; local mode leaves whatever value
					// the node already holds.
					productNode.setSameSubnet(false);
				} else {
					productNode.setSameSubnet(true);
				}
				productNode.setAuthenticationMode("domain");
				productNode.setWorkgroupName(wkgpName);
				productNode.setPDCname(pdc);
				productNode.setPDCaddress(pdcaddr);
				productNode.setWINSaddress(wins);

			} else {
				// Local mode sends no PDC name or address, so the node keeps any PDC values it
				// already has.
				productNode.setAuthenticationMode("local");
				productNode.setWorkgroupName(wkgpName);
				productNode.setWINSaddress(wins);
			}
		}
		return true;
	}
}
