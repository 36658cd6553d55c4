/*
 * Supplies the Italian text for an administration snap-in and its configuration wizard as a fixed
 * table of key and value pairs. ResourceBundle.getBundle picks this class for an Italian locale
 * because of the _it suffix, then calls getContents to build its key map. Every value is a String,
 * so callers can read any entry with getString, and keys missing here fall through to any parent
 * bundle.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

/**
 * Must stay public with its implicit no-argument constructor, because getBundle creates it by
 * reflection from its name; renaming it or dropping the _it suffix stops it being found.
 */
public class nwwaResourceBundle_it extends ListResourceBundle 
{	

        /**
         * ListResourceBundle calls this on first lookup and copies each pair into a hash map keyed
         * by the first element, so a pair's position in the array has no effect on lookup.
         */
        public Object[][] getContents() 
        {
    		// Hands back the shared static array itself, not a copy; a null key or null value in
    		// any row makes that map building throw NullPointerException.
    		return contents;
        }
  
	
	/**
	 * Each row is {key, text}: the key must match the same key in the other locale bundles, and
	 * the text is what users see. INDENT_SPACES holds three spaces and CAR_RETURN one newline
	 * escape. WIZ_GW_WARNING1 puts one newline before its word and two after it. The accented
	 * letters and the ® sign need the source compiled with a matching character encoding.
	 */
	private static final Object[][] contents = 
	{
		// snapin properties text
		{"Snapin-Collection-Name", "NetWare WebAccess"},
		{"Snapin-Collection-Description", "Snap-in di amministrazione per NetWare WebAccess in NetWare 6.0"},
		{"Snapin-Collection-Copyright",  "Copyright (c) 2001 Example Vendor, Inc. Tutti i diritti riservati."},
		{"Snapin-Collection-Vendor-Name",  "Example Vendor, Inc."},
		{"Snapin-Collection-Vendor-Address",  "100 Sample Street, Springfield, ST  00000-0000"},
		{"Snapin-Collection-Vendor-Support-URL",  "support.vendor.example"},
		{"Snapin-Collection-Vendor-Support-Phone",  "1-800-555-0100"},
		//   UI Strings
		{"SERVICES_INSTALLED", "Servizi attualmente installati per questo contesto:"},
		{"BUTTON_CONFIGURE", "Configura"},
		{"BUTTON_CLEAR_CONFIGURATION", "Annulla configurazione"},
		//  Pulldown list strings.  Keep lists in order !!
        	{"ENABLE_PDA", "Enable PDA Access"},
		{"HOME", "Home"},
		{"ADDRESS_BOOK", "Rubrica"},
		{"CHANGE_PASSWORD", "Cambia parola d'ordine"},
		{"IPRINT", "iPrint"},
		{"MY_FILES", "NetStorage"},
		{"GROUPWISE_MAIL", "Posta GroupWise"},
		{"NIMS_MAIL", "Posta NIMS"},
		{"WEB_MAIL", "Posta Web"},
		{"NOTES_MAIL", "Posta Notes"},
		{"EXCHANGE_MAIL", "Posta Exchange"},
		{"EMAIL", "Posta"},
		// Pulldown Description List strings
		{"DESCRIBE_PHONEBOOK", "Consente di eseguire la ricerca di informazioni utente nella rubrica"},
		{"DESCRIBE_CHANGE_PASSWORD", "Consente agli utenti di cambiare la parola d'ordine"},
		{"DESCRIBE_HOMEPAGE", "Fa riferimento alla propria home page HTML"},
		{"DESCRIBE_IPP", "Fa riferimento alla propria pagina per la stampa IPP"},
		{"DESCRIBE_MYFILES", "Consente di accedere ai servizi di gestione dei file"},
		{"DESCRIBE_EMAIL", "Consente di usare l'e-mail"},
		// AgentConfig Strings
	  	{"GENERAL", "Generali"},
		{"PRODUCT_NAME", "NetWare WebAccess"},
		{"SNAPIN_DESCRIPTION", "Amministrazione NetWare WebAccess"},
		{"MODIFY_WIZARD_TITLE","Modify NWWA Wizard"},
	// the modifyWizard Strings
		{"INDENT_SPACES", "   "},
		{"CAR_RETURN",  "\n"},
		{"WIZ_INTRO","In questa procedura guidata vengono fornite le istruzioni per la configurazione dei servizi per NetWare WebAccess."},
		{"WIZ_CLICK_NEXT","Fare clic su Avanti per continuare."},
		{"WIZ_SUMMARY_SERVICES","Riepilogo dei servizi da installare."},
		{"WIZ_FINISHED","Fare clic su Fine per salvare la configurazione."},
		{"WIZ_SUMMARY","Riepilogo:"},
		{"WIZ_SELECT_SERVICES", "Selezionare i servizi da abilitare per questo contesto."},
		{"WIZ_AVAILIBLE_SERVIES","Servizi disponibili:"},
		{"WIZ_DESC_TITLE","Descrizione servizi:"},
		{"WIZ_EMAIL_TYPE", "Selezionare il sistema di e-mail."},
		{"WIZ_DEFAULT_USERNAME", "Nome utente di default:"},
		{"WIZ_HOME_DESC", "Specificare la propria home page."},
		{"WIZ_HOME_GETURL", "URL home page:"},
		{"WIZ_IPP_DESC",  "Specificare la propria pagina Web per la stampa IPP."},
		{"WIZ_IPP_GETURL",  "URL pagina Web per la stampa IPP:"},
		{"WIZ_GW_DESC",  "Specificare il server GroupWise WebAccess."},
		{"WIZ_GW_GETURL",  "URL server GroupWise WebAccess:"},
		{"WIZ_GW_WARNING1", "\nIMPORTANTE\n\n"},
		{"WIZ_GW_WARNING2", "Per il corretto funzionamento di NetWare® WebAccess con GroupWise® WebAccess è necessario eseguire dei task di configurazione aggiuntivi. Fare clic sul pulsante ? per ulteriori informazioni."},
		{"WIZ_NIMS_DESC", "Specificare il server NIMS."},
		{"WIZ_NIMS_GETURL","URL server NIMS:"},
		{"WIZ_EXCH_DESC",   "Specificare il server di posta Exchange."},
		{"WIZ_EXCH_GETURL", "URL server di posta Exchange:"},
		{"WIZ_WEBMAIL_DESC",  "Specificare i server POP3 o IMAP."},
		{"WIZ_WEBMAIL_GETPOP", "Nome DNS o indirizzo IP server IMAP/POP3:"},
		{"WIZ_WEBMAIL_GETSMTP", "Nome DNS o indirizzo IP server SMTP:"},
		{"WIZ_PROTOCOL","Protocollo:"},
		{"WIZ_MYFILES_DESC","Specificare il server NetStorage."},
		{"WIZ_MYFILES_GETURL","URL server NetStorage:"},
		{"WIZ_MYFILES_PATHNAME","Percorso NetStorage:"},
		{"WIZ_NOTES_DESC", "Specificare il server di posta Lotus."},
		{"WIZ_NOTES_GETURL","URL server Notes:"},
		{"WIZ_NOTES_GETAUTH", "Tipo di autenticazione:"},
		//  table of servicename and text
		{"WIZ_MAIL_GW","GroupWise WebAccess"},
		{"WIZ_MAIL_NIMS","NIMS"},
		{"WIZ_MAIL_POP","Basato su POP3 o IMAP"},
		{"WIZ_MAIL_NOTES","Notes"},
		{"WIZ_MAIL_EXCHANGE","Exchange"}
	};	
	    
}
