/*
 * Shows one checkbox that reflects and toggles the PDA device settings stored in the first value
 * of the object's bhConfig attribute. readData decodes that value into a config record. If the
 * record is type 0 and its SingleGadgetDevices setting is "pda", readData ticks the box, then
 * remembers the box state in lastCBValue. saveData does nothing unless the box now differs from
 * lastCBValue; otherwise CreatePDAOCR rebuilds the type 0 record with or without the PDA settings,
 * and the attribute's values are replaced by that record's serialized bytes. layoutControls must
 * run before checkRights, readData and shutdownSnapin, because each of them uses the checkbox it
 * creates.
 */
package com.novell.nwwa;

import com.novell.admin.common.exceptions.AdminError;
import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.snapins.AdminPageSnapin;
import com.novell.admin.common.ui.AdminPage;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.Rights;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSPropertyRights;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.InitSnapinInfo;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.widgets.NCheckBox;
import com.novell.application.console.widgets.NVerticalFlowLayout;
import com.novell.application.console.widgets.events.MvedEvent;
import com.novell.nps.authentication.PortalDirectoryException;
import com.novell.nps.configManager.ConfigSettings;
import com.novell.nps.configManager.ObjectConfigRecord;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JPanel;

public final class PCOAdminPage extends AdminPage implements ActionListener
{
	/**
	 * Both are taken from the page's object in the constructor; checkRights uses them to look up
	 * the caller's rights.
	 */
	private ObjectEntry oe;
	private NDSNamespace ns;
	
	private NCheckBox PDACheckBox;
	
	/**
	 * Checkbox state as last read or written; saveData compares against it, so toggling the box
	 * and back again leads to no write.
	 */
	private boolean lastCBValue = false;
	
	/**
	 * Set by readData and stays null when the object has no bhConfig attribute, in which case
	 * saveData writes nothing.
	 */
	private NDSObjectAttribute bhConfigAttrib = null;

	private final String BHCONFIG = "bhConfig";
	
	public PCOAdminPage (InitSnapinInfo snapinInfo, AdminPageSnapin theSnapin, NSObject obj)
	{
		super(snapinInfo, theSnapin, obj);
		
		oe = super.nsObj.getObjectEntry();
		ns =
				(NDSNamespace) super.nsObj.getObjectEntry().getObjectType().getNamespace();
	}
	
	public boolean killActive()
	{
		return super.killActive();
	}
	public void shutdownSnapin()
	{
		super.shutdownSnapin();
		PDACheckBox.removeActionListener( this );
	}
	public String[] getHandledAttributeNames ()
	{
		// BHCONFIG must stay at index 0, because checkRights looks only at the first entry of the
		// rights returned for this array.
		String[] attributes = new String[10];

		attributes[0] = BHCONFIG;
		attributes[1] = "bhGroupList";
		attributes[2] = "bhLocation";
		attributes[3] = "bhObjectGUID";
		attributes[4] = "bhObjectList";
		attributes[5] = "bhVersion";
		attributes[6] = "bhCommunityContainer";
		attributes[7] = "bhPageList";
		attributes[8] = "bhPageSetList";
		attributes[9] = "bhThemeList";

		return attributes;
	}
	
	protected void checkRights()
		throws SPIException
	{
		String[] attributes = getHandledAttributeNames();

		// Rights are checked for the identity currently authenticated against the namespace, not
		// for the object being edited.
		ObjectEntry whoami = ( ( AuthenticationNamespace )ns )
	        .getAuthenticatedIdentity( oe );

		Rights[] rights = ( ( AdminNamespace ) ns ).getPropertyEffectiveRights( oe,
						whoami, attributes );

		// Only the first Rights entry is consulted; without modify rights the checkbox is disabled
		// and stays read-only.
		if (!((NDSPropertyRights)rights[0]).canModify())
			PDACheckBox.setEnabled(false);
	}
	protected void layoutControls()
	{
		setLayout(new BorderLayout(0, 1));

		JPanel checkboxPanel = new JPanel( new NVerticalFlowLayout(true, 5) );
		
		// The box starts unselected; readData selects it only when the stored setting matches.
		PDACheckBox = new NCheckBox(nwwa.getString("ENABLE_PDA"), false,false);
		// This listener lets a click flag the page as modified; shutdownSnapin removes it again.
		PDACheckBox.addActionListener(this);
		checkboxPanel.add(PDACheckBox, BorderLayout.CENTER);
		add(checkboxPanel, BorderLayout.CENTER);
			
		
	}
	public void actionPerformed( ActionEvent e )
	{
		Object src = e.getSource();
		
		// Only events coming from the checkbox mark the property book modified.
		if (src == PDACheckBox) super.propertyBook.setModified(true, pageSnapin);
		
	}
	public void mvedChanged( MvedEvent e)
	{
		// Any multi-value edit or key press marks the page modified, whichever component raised
		// it.
		super.propertyBook.setModified(true, pageSnapin);
	}
	public void keyPressed(KeyEvent e)
	{
		super.propertyBook.setModified(true, pageSnapin);
	}
	public void keyTyped(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	
	protected void readData()
	{
		// Because only the first attribute value is read, this vector holds at most one record.
		Vector ocrVector = new Vector(12, 2);
		
		bhConfigAttrib = (NDSObjectAttribute) super.nsObj.getAttribute(BHCONFIG);
		
		if (bhConfigAttrib != null)
		{
		// only read the first bhConfig value
			Enumeration valueSet = ((ObjectAttribute) bhConfigAttrib).getValueComponents();
			byte[] bytes = null;
			
			if ( valueSet.hasMoreElements())
			{
				// The value is cast to HexValue and its raw bytes are parsed by
				// ObjectConfigRecord.read through a buffered stream.
				HexValue hv = (HexValue) valueSet.nextElement();
				bytes = hv.getValue();
								
				ObjectConfigRecord ocr = new ObjectConfigRecord();
				ByteArrayInputStream bais = new ByteArrayInputStream (bytes);
				ocr.read(new BufferedInputStream (bais));
				ocrVector.addElement(ocr);
			}
		}
		// look for the type 0 config record
		if (!ocrVector.isEmpty()) 
		{
			for (int i = 0; i < ocrVector.size(); i++) {
				ObjectConfigRecord tempocr = (ObjectConfigRecord) ocrVector.elementAt(i);

				if (tempocr.getType() == 0) {
					ConfigSettings tempCS = new ConfigSettings(tempocr);
					tempCS.readSettings();
					String devices = tempCS.getSingleSetting("SingleGadgetDevices");
					// The match is exact and case-sensitive, so a value such as "PDA" leaves the
					// box unchecked.
					if (devices!=null && tempCS.getSingleSetting("SingleGadgetDevices").equals(new String("pda")))
						PDACheckBox.setSelected(true);
				}
			}
		}
		// Recorded after the selection is applied, so a freshly loaded page compares equal and
		// saveData skips writing.
		lastCBValue = PDACheckBox.isSelected();
	}
	/**
	 * Builds a type 0 record from the first bhConfig value. Every setting except Devices,
	 * SingleGadgetDevices and names ending in DetectionStrings is kept, and the PDA settings are
	 * added back only when EnablePDA is true. GUID, gadget ID, PCO and scheme ID are copied over.
	 * Returns null when there is no value or no type 0 record, and also when bhConfigAttrib is not
	 * set.
	 */
	private ObjectConfigRecord CreatePDAOCR(boolean EnablePDA)
	{
		// The record is parsed again from the attribute rather than reused from readData; saveData
		// calls this only after checking that bhConfigAttrib is non-null.
		Enumeration valueSet = ((ObjectAttribute) bhConfigAttrib).getValueComponents();
		byte[] bytes = null;
		Vector OldOCRVector = new Vector(12, 2);
		
		if ( valueSet.hasMoreElements())
		{
			HexValue hv = (HexValue) valueSet.nextElement();
			bytes = hv.getValue();
							
			ObjectConfigRecord ocr = new ObjectConfigRecord();
			ByteArrayInputStream bais = new ByteArrayInputStream (bytes);
			ocr.read(new BufferedInputStream (bais));
			OldOCRVector.addElement(ocr);
		}
		if (!OldOCRVector.isEmpty()) 
		{
			for (int i = 0; i < OldOCRVector.size(); i++) 
			{
				ObjectConfigRecord tempocr = (ObjectConfigRecord) OldOCRVector.elementAt(i);

				if (tempocr.getType() == 0) 
				{
					// Starting from an empty settings set means the filtered-out names are really
					// dropped rather than left with old values.
					ConfigSettings PCO_ConfigSettings = new ConfigSettings();
					ConfigSettings tempCS = new ConfigSettings(tempocr);
					tempCS.readSettings();
					String[] settingNames = tempCS.getSettingNames();
					for (int j=0; j < settingNames.length; j++)
					{
						// The suffix test removes every setting ending in DetectionStrings, not
						// only the PDA ones; for example, a setting named "Old_CEDetectionStrings"
						// is dropped and comes back only when EnablePDA is true.
						if (!((settingNames[j].equals("Devices"))
								||(settingNames[j].equals("SingleGadgetDevices"))
								||((settingNames[j].endsWith("DetectionStrings")))
								))
						{
							PCO_ConfigSettings.addSettingValue(settingNames[j],tempCS.getSingleSetting(settingNames[j]));
						}
					}
					//check the value of the checkbox and write the 
					//required changes
					if (EnablePDA)
					{
						String[] customDevices = {"Old_CE","pda"};
						// Devices receives two values, while SingleGadgetDevices receives the
						// single value "pda" that readData looks for.
						PCO_ConfigSettings.setSetting("Devices",customDevices);
						PCO_ConfigSettings.addSettingValue("SingleGadgetDevices","pda");
						String[] pdaDetectionStrings = {"MSIE 3.02; Windows CE;","AvantGo"};
						PCO_ConfigSettings.setSetting("pdaDetectionStrings",pdaDetectionStrings);
						PCO_ConfigSettings.addSettingValue("Old_CEDetectionStrings","MSIE 4.01; Windows NT Windows CE");
					}
					
					ObjectConfigRecord PCO_ObjectConfigRecord = new ObjectConfigRecord(PCO_ConfigSettings);
					// The type is forced to 0 and the identifying fields are copied from the old
					// record; convertDOMtoXML runs only after every setting has been added.
					PCO_ObjectConfigRecord.setType(0);
					PCO_ObjectConfigRecord.setObjectGUID(tempocr.getObjectGUID());
					PCO_ObjectConfigRecord.setGadgetID(tempocr.getGadgetID());
					PCO_ObjectConfigRecord.setPCO(tempocr.getPCO());
					PCO_ObjectConfigRecord.setSchemeID(tempocr.getSchemeID());
					PCO_ObjectConfigRecord.convertDOMtoXML();
					
					return PCO_ObjectConfigRecord;
				}
			}
		}
		return null;
	}

	public boolean saveData()
	{
		try 
		{
			// If the checkbox is unchanged, nothing is written and true is returned.
			if (PDACheckBox.isSelected() != lastCBValue)
			{	
				
				if (bhConfigAttrib != null)	
				{
					Vector OCRVector = new Vector(4,2);
					
					ObjectConfigRecord pdaOcr = CreatePDAOCR(PDACheckBox.isSelected());
					// When no type 0 record exists, true is returned without touching the
					// attribute, and lastCBValue is left as it was.
					if (pdaOcr == null)
						return true;
					OCRVector.addElement(pdaOcr);
					
					((ObjectAttribute) bhConfigAttrib).removeAllComponents();
					
					// The existing values were cleared just before, so the attribute ends up
					// holding exactly the one rebuilt record.
					ValueComponent[] vc = new ValueComponent[
							OCRVector.size()];
					
					for (int i = 0; i < OCRVector.size(); i++) 
					{
							ObjectConfigRecord tempOcr = 
								(ObjectConfigRecord) OCRVector.elementAt(i);
							tempOcr.getRecordData();
							byte[] bytes = null;
							
							bytes = tempOcr.write();
							
							// The record's serialized bytes are wrapped as an octet-string value
							// component.
							vc[i] = ((Syntax) NDSSyntax.SYN_OCTET_STRING)
								.createValueComponent(bytes);
					}

					((ObjectAttribute) bhConfigAttrib).addComponents(vc);
					super.propertyBook.setModified(true,
						super.pageSnapin);
				}
				else 
				{	
					// Here bhConfigAttrib is null, so CreatePDAOCR has no record to build from
					// and nothing is written.
					return true;
				}
				// Updated only after the attribute has been rewritten, so saving again without
				// another toggle writes nothing.
				lastCBValue = PDACheckBox.isSelected();
				
			}
		} 
		catch (NamespaceException e)
		{
			// Namespace failures are reported as AdminError code 2, and component creation
			// failures below as code 3.
			throw new AdminError(2, 
					this.getClass().getName());
		}
		catch (ComponentCreationException e)
		{
			throw new AdminError(3, 
					this.getClass().getName());
		}
		catch (PortalDirectoryException e)
		{
    	// Portal directory errors are only printed; saveData still returns true.
    	e.printStackTrace();
		}
		return true;
	}
}
