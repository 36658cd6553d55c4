/*
 * Supplies German display text for the NetWare WebAccess administration snap-in and its
 * configuration wizard as fixed key/value pairs. The class has no logic of its own:
 * ListResourceBundle calls getContents, builds its lookup table from the returned rows, and then
 * answers getString and getObject by key. The _de suffix is what lets ResourceBundle.getBundle
 * choose this class for German locales under the base name com.novell.nwwa.nwwaResourceBundle,
 * with any key not listed here looked up through the parent chain. Keys are matched exactly and
 * case-sensitively, so a key renamed here but not in the calling code stops resolving to this
 * text.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means lookup, table caching and parent fallback all come from the
 * library, and this subclass only provides the array. A key that no bundle in the chain defines
 * makes getString throw MissingResourceException rather than return null.
 */
public class nwwaResourceBundle_de extends ListResourceBundle
{

    /**
     * ListResourceBundle calls this when it first needs its table. Each row must be a two-element
     * array holding a non-null String key and a non-null value, or building the table throws.
     */
    public Object[][] getContents()
    {
        // Returns the same static array on every call, so every instance of this bundle shares one
        // set of rows, which the library reads to build its key map.
        return contents;
    }

    private static final Object contents[][] = {
		    { "Snapin-Collection-Name", "NetWare WebAccess" },
		    { "Snapin-Collection-Description", "Verwaltungs-Snapin f\u00FCr NetWare WebAccess in NetWare 6.0" },
		    { "Snapin-Collection-Copyright", "Copyright (c) 2001 Example Vendor. Alle Rechte vorbehalten." },
		    { "Snapin-Collection-Vendor-Name", "Example Vendor" },
		    { "Snapin-Collection-Vendor-Address", "100 Example Way, Sample City  00000" },
		    { "Snapin-Collection-Vendor-Support-URL", "support.vendor.example" },
		    { "Snapin-Collection-Vendor-Support-Phone", "1-555-555-0100" },
		    
		    { "SERVICES_INSTALLED", "Aktuell f\u00FCr diesen Kontext installierte Services:"},
		    { "BUTTON_CONFIGURE", "Konfigurieren"},
		    { "BUTTON_CLEAR_CONFIGURATION", "Konfiguration l\u00F6schen"},
		    { "ENABLE_PDA", "Enable PDA Access"},
		    { "HOME", "Anfang"},
		    { "ADDRESS_BOOK", "Adressbuch"},
		    { "CHANGE_PASSWORD", "Passwort \u00E4ndern"},
		    { "IPRINT", "iPrint"},
		    { "MY_FILES","NetStorage"},
		    { "GROUPWISE_MAIL", "GroupWise-Mail"},
		    { "NIMS_MAIL", "NIMS-Mail"},
		    { "WEB_MAIL", "Web-basierte Mail"},
		    { "NOTES_MAIL", "Notes-Mail"},
		    { "EXCHANGE_MAIL", "Exchange-Mail"},
		    { "EMAIL", "Email"},
		    { "DESCRIBE_PHONEBOOK", "Durchsuchen Sie das Verzeichnis nach Benutzerinformationen."},
		    { "DESCRIBE_CHANGE_PASSWORD", "Hiermit k\u00F6nnen Benutzer ihr Passwort \u00E4ndern."},
		    { "DESCRIBE_HOMEPAGE", "Verweist auf Ihre HTML-Startseite"},
		    { "DESCRIBE_IPP", "Verweist auf Ihre IPP-Druckseite"},
		    { "DESCRIBE_MYFILES", "Zugriff auf Services, die auf Dateien basieren"},
		    { "DESCRIBE_EMAIL", "Email verwenden"},
		    { "GENERAL", "Allgemein" },
		    { "PRODUCT_NAME", "NetWare WebAccess" },
		    { "SNAPIN_DESCRIPTION", "Verwaltung f\u00FCr NetWare WebAccess" },
		    { "MODIFY_WIZARD_TITLE", "Modify NWWA Wizard"},
		    
		    { "INDENT_SPACES", "   "},
		    { "CAR_RETURN", "\n"},

		    /*
		     * Wizard Welcome Panel
		    */
		    { "WIZ_INTRO", "Dieser Assistent hilft Ihnen bei der Konfiguration von Services f\u00FCr NetWare Web Access."},
		    { "WIZ_CLICK_NEXT", "Klicken Sie auf 'Weiter', um fortzufahren."},
		    
		    /*
		     * Wizard Summary Panel
		    */
		    { "WIZ_SUMMARY_SERVICES", "\u00dcbersicht \u00fcber die zu installierenden Services."},
		    { "WIZ_FINISHED", "Klicken Sie auf 'Fertig stellen', um Ihre Konfiguration zu speichern."},
		    
		    /*
		     * Wizard Features Panel
		    */
		    { "WIZ_SUMMARY", "Zusammenfassung:"},
		    { "WIZ_SELECT_SERVICES", "W\u00E4hlen Sie die Services aus, die f\u00FCr diesen Kontext aktiviert werden sollen."},
		    { "WIZ_AVAILIBLE_SERVIES", "Verf\u00FCgbare Services:"},
		    { "WIZ_DESC_TITLE", "Beschreibung des Service:"},
		    
		    /*
		     * Wizard Email Type Panel
		    */
		    { "WIZ_EMAIL_TYPE", "W\u00E4hlen Sie Ihr Email-System."},
		    /*
		     * Wizard Authentication Panel
		    */
		    { "WIZ_DEFAULT_USERNAME", "Standardbenutzername:"},
		    
		    /*
		     * Wizard Homepage Panel
		    */
		    { "WIZ_HOME_DESC", "Geben Sie Ihre Homepage an."},
		    { "WIZ_HOME_GETURL", "URL zu Ihrer Homepage:"},
		    
		    /*
		     * Wizard IPP Panel
		    */
		    { "WIZ_IPP_DESC", "Geben Sie Ihre IPP-Druck-Webseite an."},
		    { "WIZ_IPP_GETURL", "URL zu Ihrer IPP-Druck-Webseite" },
		    
		    /*
		     * Wizard Groupwise Panel
		    */
		    { "WIZ_GW_DESC", "Geben Sie den GroubWise WebAccess-Server an." },
		    { "WIZ_GW_GETURL", "URL zum GroupWise WebAccess-Server:" },
		    { "WIZ_GW_WARNING1", "\nWICHTIG\n\n" },
		    { "WIZ_GW_WARNING2", "Damit NetWare\u00AE WebAccess ordnungsgem\u00E4\u00DF mit GroupWise\u00AE WebAccess zusammenarbeitet, m\u00FCssen Sie zus\u00E4tzliche Konfigurationsaufgaben durchf\u00FChren. Weitere Hinweise erhalten Sie beim Klicken auf die Schaltfl\u00E4che 'Hilfe'." },
		    
		    /*
		     * Wizard NIMS Panel
		    */
		    { "WIZ_NIMS_DESC", "Geben Sie Ihren NIMS-Server an." },
		    { "WIZ_NIMS_GETURL", "URL zum NIMS-Server:" },
		    
		    
		    /*
		     * Wizard Exchange Mail Panel
		    */
		    { "WIZ_EXCH_DESC", "Geben Sie Ihren Exchange-Mailserver an." },
		    { "WIZ_EXCH_GETURL", "URL zum Exchange-Mailserver:" },
		    
		    
		    /*
		     * Wizard Pop-Mail Panel
		    */
		    { "WIZ_WEBMAIL_DESC", "Geben Sie die POP3/IMAP-Server an." },
		    { "WIZ_WEBMAIL_GETPOP", "DNS-Name oder IP-Adresse des IMAP/POP3-Servers:" },
		    { "WIZ_WEBMAIL_GETSMTP", "DNS-Name oder IP-Adresse des SMTP-Servers:" },
		    { "WIZ_PROTOCOL", "Protokoll:" },
		    
		    /*
		     * Wizard My Files Panel
		    */
		    { "WIZ_MYFILES_DESC", "Geben Sie den NetStorage-Server an." },
		    { "WIZ_MYFILES_GETURL", "URL zum NetStorage-Server:" },
		    { "WIZ_MYFILES_PATHNAME", "NetStorage-Pfad:" },
		    
		    
		    /*
		     * Wizard Notes Mail Panel
		    */
		    { "WIZ_NOTES_DESC", "Geben Sie Ihren Lotus-Mailserver an." },
		    { "WIZ_NOTES_GETURL", "URL zum Notes-Server:" },
		    { "WIZ_NOTES_GETAUTH", "Beglaubigungstyp:" },
		    

		    /*
		     *	Mail Strings
		     */
		    
		    { "WIZ_MAIL_GW", "GroupWise WebAccess" },
		    { "WIZ_MAIL_NIMS", "NIMS" },
		    { "WIZ_MAIL_POP", "auf POP3/IMAP basierend" },
		    { "WIZ_MAIL_NOTES", "Notes" },
		    { "WIZ_MAIL_EXCHANGE", "Exchange" }
		    

	};
}
