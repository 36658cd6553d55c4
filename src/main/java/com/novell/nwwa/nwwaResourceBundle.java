/*
 * Provides the English text for the package as a fixed key/value table read through the standard
 * ResourceBundle lookup. The keys fall into groups: the snapin collection's name, description and
 * vendor details; labels for the configuration page and its buttons; names and one-line
 * descriptions of the services (home page, address book, password change, printing, file access
 * and several mail systems); and the titles, prompts and choices of the configuration wizard.
 * GENERAL, PRODUCT_NAME and SNAPIN_DESCRIPTION supply the tab, menu and snapin labels used by the
 * page snapins.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

public class nwwaResourceBundle extends ListResourceBundle
{
      /**
       * Returns the same static array on every call; each row is a key followed by its value, and
       * callers look values up through the ResourceBundle methods rather than by indexing this
       * array.
       */
      public Object[][] getContents()
      {
        return contents;
      }
      
      /**
       * Keys are matched exactly as spelled, including WIZ_AVAILIBLE_SERVIES, so callers must use
       * the same spelling; the Snapin-Collection keys use hyphens while the rest use underscores.
       * Some values are formatting pieces rather than labels: INDENT_SPACES holds three spaces,
       * CAR_RETURN a single line feed, and WIZ_GW_WARNING1 has one line feed before its heading
       * and two after it. ListResourceBundle throws NullPointerException for a null key or value
       * when it loads this table, and nwwa.getString turns any absent key into an AdminError.
       */
      static final private Object[][] contents =
      {
                    {"Snapin-Collection-Name", "NetWare WebAccess"},
                    {"Snapin-Collection-Description", "Administration snapin for NetWare WebAccess in NetWare 6.0"},
                    {"Snapin-Collection-Copyright", "Copyright (c) Example Vendor.  All rights reserved."},
                    {"Snapin-Collection-Vendor-Name", "Example Vendor"},
                    {"Snapin-Collection-Vendor-Address", "100 Example Street, Example City"},
                    {"Snapin-Collection-Vendor-Support-URL", "support.example"},
                    {"Snapin-Collection-Vendor-Support-Phone", "555-0100"},
                    
                    {"SERVICES_INSTALLED", "Services currently installed for this context:"},   
                    {"BUTTON_CONFIGURE", "Configure"},
                    {"BUTTON_CLEAR_CONFIGURATION", "Clear Configuration"},
                    
                    {"ENABLE_PDA", "Enable PDA Access"},
                    {"HOME", "Home"},                 
                    {"ADDRESS_BOOK", "Address Book"},
                    {"CHANGE_PASSWORD","Change Password"},
                    {"IPRINT","iPrint"}, 
                    {"MY_FILES", "NetStorage"}, 
                    {"GROUPWISE_MAIL", "GroupWise Mail"},
                    {"NIMS_MAIL", "NIMS Mail"},
                    {"WEB_MAIL", "Web based Mail"},
                    {"NOTES_MAIL", "Notes Mail"},
                    {"EXCHANGE_MAIL","Exchange Mail"},                  
                    {"EMAIL","Email"},
                    {"DESCRIBE_PHONEBOOK","Search the directory for user information"},
                    {"DESCRIBE_CHANGE_PASSWORD","Enables users to change their password"},
                    {"DESCRIBE_HOMEPAGE","Points to your home HTML page"},
                    {"DESCRIBE_IPP","Points to your IPP Printing page"},
                    {"DESCRIBE_MYFILES","Access to file based services"},
                    {"DESCRIBE_EMAIL","Use your Email"},
                    {"GENERAL","General"},
                    {"PRODUCT_NAME","NetWare WebAccess"}, 
                    {"SNAPIN_DESCRIPTION","Administration for NetWare WebAccess"},
                    
                    {"MODIFY_WIZARD_TITLE", "Modify NWWA Wizard"},
                    {"INDENT_SPACES","   "},
                    {"CAR_RETURN","\n"}, 
                    {"WIZ_INTRO","This wizard will assist in the configuration of services for NetWare Web Access."},
                    {"WIZ_CLICK_NEXT","Click next to continue."},
                    {"WIZ_SUMMARY_SERVICES","Summary of services to be installed."},  
                    {"WIZ_FINISHED","Click finish to save your configuration."},     
                    {"WIZ_SUMMARY","Summary:"}, 
                    {"WIZ_SELECT_SERVICES","Select the services you would like to enable for this context."},
                    {"WIZ_AVAILIBLE_SERVIES","Available services:"}, 
                    {"WIZ_DESC_TITLE","Service description:"},
                    {"WIZ_EMAIL_TYPE", "Select your Email system."},
                    {"WIZ_DEFAULT_USERNAME","Default username:"},
                    {"WIZ_HOME_DESC", "Specify your home page."},
                    {"WIZ_HOME_GETURL", "URL to your home page:"},
                    {"WIZ_IPP_DESC","Specify your IPP Printing webpage."},
                    {"WIZ_IPP_GETURL","URL to your IPP Printing webpage:"},
                    {"WIZ_GW_DESC","Specify GroupWise WebAccess server."},
                    {"WIZ_GW_GETURL","URL to GroupWise WebAccess server:"}, 
                    {"WIZ_GW_WARNING1","\nIMPORTANT\n\n"},
                    {"WIZ_GW_WARNING2","Additional configuration is required for NetWare® WebAccess to function properly with GroupWise® WebAccess. For more information click the Help button."},                     
                    {"WIZ_NIMS_DESC","Specify your NIMS server."},
                    {"WIZ_NIMS_GETURL","URL to NIMS server:"},
                    {"WIZ_EXCH_DESC","Specify your Exchange mail server."},
                    {"WIZ_EXCH_GETURL","URL to Exchange mail server:"},
                    {"WIZ_WEBMAIL_DESC","Specify POP3/IMAP servers."},
                    {"WIZ_WEBMAIL_GETPOP","DNS name or IP address of IMAP/POP3 server:"},
                    {"WIZ_WEBMAIL_GETSMTP","DNS name or IP address of SMTP server:"},   
                    {"WIZ_PROTOCOL", "Protocol:"},
                    {"WIZ_MYFILES_DESC","Specify NetStorage server."},
                    {"WIZ_MYFILES_GETURL","URL to NetStorage server:"},  
                    {"WIZ_MYFILES_PATHNAME","netStorage path:"},  
                    {"WIZ_NOTES_DESC","Specify your Lotus mail server."},
                    {"WIZ_NOTES_GETURL","URL to Notes server:"},
                    {"WIZ_NOTES_GETAUTH","Authentication type:"},
                    
                    {"WIZ_MAIL_GW","GroupWise WebAccess"},
                    {"WIZ_MAIL_NIMS","NIMS"},
                    {"WIZ_MAIL_POP","POP3/IMAP based"},
                    {"WIZ_MAIL_NOTES","Notes"},
                    {"WIZ_MAIL_EXCHANGE","Exchange"}
      };      
}
