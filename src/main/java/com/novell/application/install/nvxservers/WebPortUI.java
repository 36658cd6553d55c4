/*
 * Builds a property page that lets the user set the regular and secure web port numbers and a
 * tuning option, backed by a shared WebConfig object. The constructor lays out two titled
 * sub-panels, sizing and arranging them from values in the NVXProp message file, and fills the
 * fields from WebConfig. onNext validates the entered ports through WebUtil, copies accepted
 * values and the checkbox state back into WebConfig, and reports whether validation passed. onTop
 * reloads the fields from WebConfig each time the page is shown, so that object stays the single
 * holder of the values.
 */
package com.novell.application.install.nvxservers;

import com.novell.application.install.PropertyPanel;
import com.novell.application.install.ui.MultiLineFocusLabel;
import com.novell.application.install.ui.MultiLineLabel;
import com.novell.application.install.util.MessageBox;
import com.novell.application.install.util.PropertiesMsgFile;
import com.novell.application.install.util.ToolKit;
import com.novell.application.install.util.XmFormLayout;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/** The panel for web server properties.
 */

public class WebPortUI extends PropertyPanel implements ActionListener, ItemListener
{
	/**
	 * Shared configuration: the constructor and onTop read its port strings, host and tune flag,
	 * and onNext writes the ports and flag back.
	 */
	WebConfig WebPortNode;
	MultiLineFocusLabel title;	
	JTextField WebPortText;
	JTextField SecureWebPortText;
	JPasswordField passWordText;
	JPasswordField passWordConfirmText;
	boolean cancelFlag;
	String userString;
	String PWString;
	String PWConfirmString;
	JCheckBox TuneBox;
	MultiLineLabel TuneLabel;
	TitledBorder portTitledBorder;
	TitledBorder optionsTitledBorder;
	JPanel portPanel;
	JPanel OptionsPanel;
	

	/**
	 * Builds the page once and reads the host and port strings of WebPortN here, so WebPortN must
	 * already hold a host string, because new String on a null host throws NullPointerException.
	 */
	WebPortUI(WebConfig WebPortN, String title)
	{
		super(title, null, "WebPortUI");
		WebUtil util = new WebUtil();
		util.WebCon("NVX>> WebPortUI");
		util.WebCon("NVX>> WebPortUI");
		WebPortNode = WebPortN;
	
		PropertiesMsgFile propertiesMsgFile = new PropertiesMsgFile("NVXProp");
		Dimension workArea = ToolKit.getDefaultToolKit().getMainWorkArea();
		MultiLineFocusLabel portMessage;
		/* Set up the Main Panel */
		portPanel = new JPanel();
	
		/* Title Border */
		try 
		{			
			// The height comes from the message file as text; if it is not a whole number the
			// error box is shown and construction continues, leaving this panel without this size
			// or its titled border.
			Integer panelHeight = new Integer(propertiesMsgFile.getMessage("WebPortUI.PortPanelHeight"));
			portPanel.reshape(0,0,workArea.width-10,panelHeight.intValue());
			portTitledBorder = 	new TitledBorder( new EtchedBorder(),propertiesMsgFile.getMessage("WebPortUI.PortPanelTitle"));
			portTitledBorder.setTitleFont(getFont());
			portPanel.setBorder(portTitledBorder);
		} 
		catch (NumberFormatException e ) 
		{
			WebUtil webutil = new WebUtil();
			webutil.WebUtilMessageBox(propertiesMsgFile.getMessage("NVXGeneral.ErrorTitle"),propertiesMsgFile.getMessage("NVXGeneral.NumberFormatException")+"WebPortUI.PortPanelHeight");
			
		}
		/* Set up what the panel looks like...*/
		portMessage = new MultiLineFocusLabel(propertiesMsgFile.getMessage("WebPortUI.PortMessage"));
				portMessage.setFont(getFont());

		WebPortText = new JTextField(WebPortNode.WebPortStr);
		WebPortText.setFont(getFont());	
		SecureWebPortText = new JTextField(WebPortNode.SecureWebPortStr);
		SecureWebPortText.setFont(getFont());	
		JLabel theHostLabel = new JLabel(propertiesMsgFile.getMessage("NVXGeneral.HostLable"),SwingConstants.RIGHT);
		theHostLabel.setFont(getFont());
		JLabel PortNumLabel = new JLabel(propertiesMsgFile.getMessage("NVXGeneral.PortNumLable"),SwingConstants.RIGHT);
		PortNumLabel.setFont(getFont());
		JLabel WebPortLabel = new JLabel(propertiesMsgFile.getMessage("NVXGeneral.LocLable"));
		WebPortLabel.setFont(getFont());
		JLabel locLabel = new JLabel(propertiesMsgFile.getMessage("NVXGeneral.RegularLocLable"));
		locLabel.setFont(getFont());
		locLabel.setLabelFor(WebPortText);
		JLabel secureLocLabel = new JLabel(propertiesMsgFile.getMessage("NVXGeneral.SecureLocLable"));
		secureLocLabel.setFont(getFont());
		secureLocLabel.setLabelFor(SecureWebPortText);
		// use this server's address for both URLs
		String myUrl = new String(WebPortNode.theHostStr);
		String theUrl = new String("http://"+myUrl) + ":";		
		JLabel myURLLabel = new JLabel(theUrl,SwingConstants.RIGHT);
		myURLLabel.setFont(getFont());
		String theSecureUrl = new String("https://"+myUrl) + ":";		
		JLabel mySecureURLLabel = new JLabel(theSecureUrl,SwingConstants.RIGHT);
		mySecureURLLabel.setFont(getFont());
		/* Add the compoents to the Main panel 	*/
		String portConstraints = propertiesMsgFile.getMessage("WebPortUI.PortConstraints");
		portPanel.setLayout(new XmFormLayout(portConstraints));
		portPanel.add("Title",portMessage);
		portPanel.add("PortNumLabel",PortNumLabel);
		portPanel.add("HostLable",theHostLabel);
		portPanel.add("locLable",WebPortLabel);
		portPanel.add("RegularLocLable",locLabel);
		portPanel.add("WebPortText",WebPortText);
		portPanel.add("myURLLabel",myURLLabel);
		portPanel.add("secureLocLable",secureLocLabel);
		portPanel.add("mySecureURLLabel",mySecureURLLabel);
		portPanel.add("SecureWebPortText",SecureWebPortText);
		/* Set up the Options Panel */
		OptionsPanel = new JPanel();
		try 
		{
			Integer panelHeight = new Integer(propertiesMsgFile.getMessage("WebPortUI.OptionsPanelHeight"));
			// Places the options panel 10 pixels below the port panel: with the port panel at y 0
			// and a height of 120, the options panel starts at y 130. If the port panel height
			// failed to parse, that panel still has the default height 0, so this one starts at y
			// 10.
			OptionsPanel.reshape(0,portPanel.getY()+portPanel.getHeight()+10,workArea.width-10,panelHeight.intValue());			
			optionsTitledBorder = new TitledBorder( new EtchedBorder(),propertiesMsgFile.getMessage("WebPortUI.OptionsPanelTitle"));
			optionsTitledBorder.setTitleFont(getFont());
			OptionsPanel.setBorder(optionsTitledBorder);
		} 
		catch (NumberFormatException e ) 
		{
			WebUtil webutil = new WebUtil();
			webutil.WebUtilMessageBox(propertiesMsgFile.getMessage("NVXGeneral.ErrorTitle"),propertiesMsgFile.getMessage("NVXGeneral.NumberFormatException")+"WebPortUI.OptionsPanelHeight");
			
		}
			TuneBox = new JCheckBox();
			TuneBox.setFont(getFont());
			TuneBox.setText(propertiesMsgFile.getMessage("WebPortUI.TuneLabel"));
			// The checkbox text and this label come from the same message key, so both show the
			// same text.
			TuneLabel = new MultiLineLabel(propertiesMsgFile.getMessage("WebPortUI.TuneLabel"));
				TuneLabel.setFont(getFont());
			String optionsConstraints = propertiesMsgFile.getMessage("WebPortUI.optionsConstraints");
			OptionsPanel.setLayout(new XmFormLayout(optionsConstraints));
			OptionsPanel.add("TuneBox",TuneBox);
			OptionsPanel.add("TuneLabel",TuneLabel);
		

					
		/* Add the compoents to this panel 	*/
		String theConstraints = propertiesMsgFile.getMessage("WebPortUI.constraints");
		this.setLayout(new XmFormLayout(theConstraints));
		this.add("portPanel",portPanel);	
		this.add("OptionsPanel",OptionsPanel);	
	}

	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();
	}
	public void itemStateChanged(ItemEvent event)
	{
		Object source = event.getSource();
	}

	public boolean onNext()
	{
		WebUtil util = new WebUtil();
		// The superclass step runs first, before any field is validated.
		super.onNext();
		boolean bDefaultForward = true;
		
		// The regular port is stored in WebConfig only when WebUtil accepts it; otherwise
		// WebConfig keeps its previous value and the method returns false.
		if (util.ValidPortNum(WebPortText.getText()) == true)
		{
			WebPortNode.WebPortStr = WebPortText.getText();			
		}
		else
		{
			bDefaultForward = false;
		}
		// the secure port is only checked when the regular port is valid
		if (bDefaultForward && util.ValidPortNum(SecureWebPortText.getText()) == true)
		{
			WebPortNode.SecureWebPortStr = SecureWebPortText.getText();			
		}
		else
		{
			 bDefaultForward = false;
		}
		// The tune flag is saved whatever the outcome of the port checks.
		WebPortNode.bTune = TuneBox.isSelected();
		// Example: if the regular port is accepted and the secure port rejected, WebPortStr is
		// updated, SecureWebPortStr keeps its old value, bTune is saved and false is returned.
		return bDefaultForward;
	}
	public void onTop(boolean vis)
	{
		super.onTop(vis);
		// Replaces any rejected text left from the last onNext with the values last accepted into
		// WebConfig.
		WebPortText.setText(WebPortNode.WebPortStr);	
		SecureWebPortText.setText(WebPortNode.SecureWebPortStr);	
		TuneBox.setSelected(WebPortNode.bTune);
	}

	void promptError(String title, String msg) 
	{

		// Uses the panel manager's current frame as the dialog owner, falling back to a new JFrame
		// when there is none.
		JFrame frame = ((PropertyPanel)this).getPanelManager().getCurrentFrame();
		if (frame == null) 
		{
			frame = new JFrame();
		}
		new MessageBox(frame, title, msg, 3, 3);

	}

}
