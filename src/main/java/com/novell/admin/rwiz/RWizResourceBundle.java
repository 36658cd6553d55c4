package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * Resource bundle to globalize dialogs and snapins
 *
 * <p><b>Responsibilities:</b><br>
 *   Provide a resource bundle in English
 */
public class RWizResourceBundle extends ListResourceBundle {
    
	/**
	 * Kept for consistency with the other classes and not used in this bundle.
	 */
	private static final String fileName = "snapins.rwiz.RWizResourceBundle";
    
	/**
	 * Returns the contents of the ResourceBundle
	 */
	public Object[][] getContents() {
		return contents;
	}
    
	/**
	 * MessageFormat patterns use doubled single quotes to print one quote, so '' around {0} shows
	 * as quotes in the message. An ampersand marks the mnemonic character, which the
	 * getStringWithoutMnemonics and removeHotChar calls strip out. The FILTER_TEXT and
	 * PARTITION_SCOPE_TEXT placeholders must keep the order the pages supply: server class, server
	 * name, Define button text, Next button text. The two Dimension entries are read with
	 * getObject and cast, so they must stay Dimension values.
	 */
	private static final Object[][] contents = {
        
		//
		// General
		//
		// Common hot buttons
		{"COMMON_BROWSE", "&Browse" },
		{"COMMON_CANCEL", "Cancel" },
		{"COMMON_CLOSE", "Close" },
		{"COMMON_HELP", "&Help" },
		// Common label for displaying the wizard's already selected server
		{"COMMON_INFO_SERVER_LABEL", "Server:  {0}" },
		{"COMMON_NEXT", "Next" },
		{"COMMON_OK", "OK" },
        
		// The minimum size of the panel in the wizard
		// that holds the server field
		{"COMMON_RIGHT_PANEL_SIZE", new Dimension(350, 20) },

		// Placeholder server name used before a server has been selected
        {"COMMON_SERVER_PROTOTYPE", "This is a prototype server name" },
        
        // Asked when the user closes the wizard
		{"WIZARD_CONFIRM_CLOSE_QUESTION", "Do you really want to close the wizard and possibly lose any changes?" },
        
		// General size of the wizard
		{"WIZARD_SIZE", new Dimension(550, 475) },
        
		// The wizard's title
		{"WIZARD_TITLE", "Filtered Replica Configuration Wizard" },
        
		//
		// Replica filter definition
		//
        
		// hot button for defining the filter
		{"FILTER_DEFINE", "&Define the filter set..." },
        
		// explanatory text for this panel
		// {0} - the server class name
		// {1} - the server name
		// {2} - the Define button's text
		// {3} - the name of the wizard's Next button
		{"FILTER_TEXT", "To define the NDS classes and attributes for a filter set on the ''{0}'' named ''{1}'', press the ''{2}'' push button.  Otherwise, press the ''{3}'' push button." },
        
		//
		// Partition scope definition
		//
        
		// hot button for defining the partition scope
		{"PARTITION_SCOPE_DEFINE", "&Define the partition scope..." },
        
		// explanatory text for this panel
		// {0} - the server class name
		// {1} - the server name
		// {2} - the Define button's text
		// {3} - the name of the wizard's Next button
		{"PARTITION_SCOPE_TEXT", "To define the partition structure on the ''{0}'' named ''{1}'', press the ''{2}'' push button.  Otherwise, press the ''{3}'' push button." },
        
		//
		// Server selection panel
		//
		// text for the error message when the selected server does not meet the version requirements
		// {0} - the class name for the version attribute
		// {1} - the attribute name for the version attribute
		// {2} - the specific version required for this wizard
		{"SERVER_BAD_VERSION", "The ''{0}'' object selected is not compatible with filtered replica operations.  The server you select must have a ''{1}'' of at least ''{2}''." },
        
		// the caption of the message box displayed when the selected server does not meet the version requirements
		// {0} - the class name for the version attribute
		{"SERVER_ERROR_CAPTION", "''{0}'' Selection - Error" },
        
		// resource identifier for the server label
		{"SERVER_LABEL", "&Select the server on which you want to configure a filtered replica:" },
        
		//
		// Snapin
		//
		// RWiz snapin description
		{"SNAPIN_DESCRIPTION", "Filtered Replica Configuration Wizard Snapin" },
		{"SNAPIN_FILTERED_REPLICA", "Filtered Replica" },
        
		// variable data for the caption of any message boxes the snapin produces
		{"SNAPIN_ERROR_CAPTION", "Filtered Replica Configuration Wizard" },
        
		// RWiz snapin main menu string
		{"SNAPIN_MENU", "&Wizards" },
        
		// RWiz snapin menuitem string
		{"SNAPIN_MENU_ITEM", "&Filtered Replica Configuration..." },
        
		// a message for the MessageBox indicating that the wizard cannot run
		// with more than one object selected
		{"SNAPIN_MULTIPLE_ITEMS", "The Filtered Replica Configuration Wizard cannot run when more than one object has been selected." },
        
		// message displayed when RWiz cannot complete its loading because the affiliated page snapins were not found
		{"SNAPIN_NO_FILTERED_REPLICA", "The ''{0}'' cannot be used without the ''{1}'' snapin." },
        
		//
		// Summary panel
		//
		{"SUMMARY_FINISH", "To complete the operation of configuring the filtered replicas on the ''{0}'' named ''{1}'', press the ''Finish'' push button." },
        
		//
		//  Snapin Descriptor
	    //
		{"Snapin-Collection-Name",						"Filtered Replica Configuration Wizard Snapin" },
		{"Snapin-Collection-Description",				"Snapin for managing the configuration of filtered replicas." },
		{"Snapin-Collection-Copyright",					"Copyright (c) 1999-2001 Example Vendor Corp.  All Rights Reserved." },
		{"Snapin-Collection-Vendor-Name",   			"Example Vendor Corp." },
		{"Snapin-Collection-Vendor-Address",			"100 Example Street, Sample City, ST  00000" },
		{"Snapin-Collection-Vendor-Support-URL",		"www.vendor.example/products/NDS" },
		{"Snapin-Collection-Vendor-Support-Phone",		"1-800-555-0100" }
        
	};
}
