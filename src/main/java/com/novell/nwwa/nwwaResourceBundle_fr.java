/*
 * Supplies French display text for the NetWare WebAccess administration snap-in and its
 * configuration wizard as key/value rows. The class only returns its array; ListResourceBundle
 * turns those rows into a lookup table and answers getString and getObject from it. Because of the
 * _fr suffix, ResourceBundle.getBundle selects this class for French locales under the base name
 * com.novell.nwwa.nwwaResourceBundle, and keys absent here are resolved through the parent
 * bundles. A key must be spelled and cased exactly as the code that requests it, or the French
 * text is never found.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

/**
 * ListResourceBundle supplies caching, lookup and parent fallback; a key unknown to the whole
 * chain makes getString throw MissingResourceException rather than return null.
 */
public class nwwaResourceBundle_fr extends ListResourceBundle
{

    /**
     * ListResourceBundle invokes this when it first needs its table; each row must be a
     * two-element array of a non-null String key and a non-null value, or building the table
     * throws.
     */
    public Object[][] getContents()
    {
        // Every call yields the same static array, shared by all instances of this bundle.
        return contents;
    }

    private static final Object contents[][] = {
		    { "Snapin-Collection-Name", "NetWare WebAccess" },
		    { "Snapin-Collection-Description", "Snap-in d'administration pour NetWare WebAccess dans NetWare 6.0" },
			{ "Snapin-Collection-Copyright", "Copyright (c) 2000 Example Vendor. Tous droits r\u00E9serv\u00E9s." },
		    { "Snapin-Collection-Vendor-Name", "Example Vendor" },
		    { "Snapin-Collection-Vendor-Address", "100 Example Way, Sample City  00000" },
		    { "Snapin-Collection-Vendor-Support-URL", "support.vendor.example" },
		    { "Snapin-Collection-Vendor-Support-Phone", "1-555-555-0100" },

		    
		    { "SERVICES_INSTALLED", "Services actuellement install\u00E9s pour ce contexte :"},
		    { "BUTTON_CONFIGURE", "Configurer"},
		    { "BUTTON_CLEAR_CONFIGURATION", "Effacer la configuration"},
		    { "ENABLE_PDA", "Enable PDA Access"},
		    { "HOME", "Accueil"},
		    { "ADDRESS_BOOK", "Carnet d'adresses"},
		    { "CHANGE_PASSWORD", "Changer le mot de passe"},
		    { "IPRINT", "iPrint"},
		    { "MY_FILES","NetStorage"},
		    { "GROUPWISE_MAIL", "Messagerie GroupWise"},
		    { "NIMS_MAIL", "Messagerie NIMS"},
		    { "WEB_MAIL", "Courrier sur le Web"},
		    { "NOTES_MAIL", "Messagerie Notes"},
		    { "EXCHANGE_MAIL", "Messagerie Exchange"},
		    { "EMAIL", "E-mail :"},
		    { "DESCRIBE_PHONEBOOK", "Rechercher des informations utilisateur dans le r\u00E9pertoire"},
		    { "DESCRIBE_CHANGE_PASSWORD", "Permet aux utilisateurs de modifier leur mot de passe"},
		    { "DESCRIBE_HOMEPAGE", "Pointe sur votre page d'accueil HTML"},
		    { "DESCRIBE_IPP", "Pointe sur votre page d'impression IPP"},
		    { "DESCRIBE_MYFILES", "Acc\u00E8s \u00E0 des services sur fichier"},
		    { "DESCRIBE_EMAIL", "Utiliser votre messagerie"},
		    { "GENERAL", "G\u00E9n\u00E9ral" },
		    { "PRODUCT_NAME", "NetWare WebAccess" },
		    { "SNAPIN_DESCRIPTION", "Administration pour NetWare WebAccess" },
		    { "MODIFY_WIZARD_TITLE", "Modify NWWA Wizard"},
		    

		    { "INDENT_SPACES", "   "},
		    { "CAR_RETURN", "\n"},
		    
		    /*
		     * Wizard Welcome Panel
		    */
		    { "WIZ_INTRO", "Cet assistant vous aidera \u00E0 configurer les services pour NetWare WebAccess."},
		    { "WIZ_CLICK_NEXT", "Cliquez sur Suivant pour continuer."},
		    
		    /*
		     * Wizard Summary Panel
		    */
		    { "WIZ_SUMMARY_SERVICES", "R\u00E9sum\u00E9 des services \u00E0 installer."},
		    { "WIZ_FINISHED", "Cliquez sur Terminer pour enregistrer la configuration."},
		    
		    /*
		     * Wizard Features Panel
		    */
		    { "WIZ_SUMMARY", "R\u00E9sum\u00E9 :"},
		    { "WIZ_SELECT_SERVICES", "S\u00E9lectionnez les services que vous souhaitez activer pour ce contexte."},
		    { "WIZ_AVAILIBLE_SERVIES", "Services disponibles :"},
		    { "WIZ_DESC_TITLE", "Description du service"},
		    
		    
		    /*
		     * Wizard Email Type Panel
		    */
		    { "WIZ_EMAIL_TYPE", "S\u00E9lectionnez votre syst\u00E8me de messagerie."},
		    /*
		     * Wizard Authentication Panel
		    */
		    { "WIZ_DEFAULT_USERNAME", "Nom d'utilisateur par d\u00E9faut :"},
			
		    /*
		     * Wizard Homepage Panel
		    */
		    { "WIZ_HOME_DESC", "Indiquez votre page d'accueil."},
		    { "WIZ_HOME_GETURL", "URL de votre page d'accueil :"},
		    
		    /*
		     * Wizard IPP Panel
		    */
		    { "WIZ_IPP_DESC", "Indiquez votre page Web d'impression IPP."},
		    { "WIZ_IPP_GETURL", "URL de votre page Web d'impression IPP :"},
		    
		    /*
		     * Wizard Groupwise Panel
		    */
		    { "WIZ_GW_DESC", "Indiquez le serveur GroupWise WebAccess." },
		    { "WIZ_GW_GETURL", "URL du serveur GroupWise WebAccess :" },
		    { "WIZ_GW_WARNING1", "\nIMPORTANT\n\n" },
		    { "WIZ_GW_WARNING2", "Des op\u00E9rations de configuration suppl\u00E9mentaires sont n\u00E9cessaires au bon fonctionnement de NetWare\u00AE WebAccess avec GroupWise\u00AE WebAccess. Pour plus d'informations, cliquez sur le bouton d'aide." },
		    
		    
		    /*
		     * Wizard NIMS Panel
		    */
		    { "WIZ_NIMS_DESC", "Indiquez votre serveur NIMS." },
		    { "WIZ_NIMS_GETURL", "URL du serveur NIMS :" },
		    
		    
		    /*
		     * Wizard Exchange Mail Panel
		    */
		    { "WIZ_EXCH_DESC", "Indiquez votre serveur de messagerie Exchange." },
		    { "WIZ_EXCH_GETURL", "URL du serveur de messagerie Exchange :" },
		    
		    /*
		     * Wizard Pop-Mail Panel
		    */
		    { "WIZ_WEBMAIL_DESC", "Indiquer les serveurs POP3/IMAP." },
		    { "WIZ_WEBMAIL_GETPOP", "Nom DNS ou adresse IP du serveur IMAP/POP3 :" },
		    { "WIZ_WEBMAIL_GETSMTP", "Nom DNS ou adresse IP du serveur SMTP :" },
		    { "WIZ_PROTOCOL", "Protocole :" },
		    
		    /*
		     * Wizard My Files Panel
		    */
		    { "WIZ_MYFILES_DESC", "Indiquer le serveur NetStorage." },
		    { "WIZ_MYFILES_GETURL", "URL du serveur NetStorage :" },
		    { "WIZ_MYFILES_PATHNAME", "Chemin d'acc\u00E8s de netStorage :" },
		    
		    
		    /*
		     * Wizard Notes Mail Panel
		    */
		    { "WIZ_NOTES_DESC", "Indiquez votre serveur de messagerie Lotus." },
		    { "WIZ_NOTES_GETURL", "URL du serveur Notes :" },
		    { "WIZ_NOTES_GETAUTH", "Type d'authentification :" },
		    

		    /*
		     *	Mail Strings
		     */
		    { "WIZ_MAIL_GW", "GroupWise WebAccess" },
		    { "WIZ_MAIL_NIMS", "NIMS" },
		    { "WIZ_MAIL_POP", "\u00C0 base POP3/IMAP" },
		    { "WIZ_MAIL_NOTES", "Notes" },
		    { "WIZ_MAIL_EXCHANGE", "Exchange" }
		    

	};
}
