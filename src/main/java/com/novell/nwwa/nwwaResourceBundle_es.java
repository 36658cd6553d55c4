/*
 * Supplies Spanish display text for the NetWare Web Access administration snap-in and its
 * configuration wizard as a table of key/value rows. Only getContents is overridden:
 * ListResourceBundle reads the returned rows into its lookup table and serves getString and
 * getObject from it. The _es suffix lets ResourceBundle.getBundle choose this class for Spanish
 * locales under the base name com.novell.nwwa.nwwaResourceBundle, and keys missing here are sought
 * in the parent bundles. Keys must match the strings callers pass exactly, including case, since
 * no normalisation takes place.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

/**
 * All lookup behaviour is inherited from ListResourceBundle; if neither this bundle nor any parent
 * has a key, getString throws MissingResourceException instead of returning null.
 */
public class nwwaResourceBundle_es extends ListResourceBundle
{

    /**
     * Called by ListResourceBundle when its table is first built. Every row must have exactly two
     * elements, a non-null String key followed by a non-null value, or building the table throws.
     */
    public Object[][] getContents()
    {
        // The static array itself is returned, so all instances of this bundle share the same
        // rows.
        return contents;
    }

    private static final Object contents[][] = {
		    { "Snapin-Collection-Name", "NetWare Web Access" },
		    { "Snapin-Collection-Description", "Integrable de administraci\u00F3n para NetWare Web Access en NetWare 6.0" },
			{ "Snapin-Collection-Copyright", "Copyright (c) 2000 Example Vendor. Reservados todos los derechos." },
		    { "Snapin-Collection-Vendor-Name", "Example Vendor" },
		    { "Snapin-Collection-Vendor-Address", "100 Example Way, Sample City  00000" },
		    { "Snapin-Collection-Vendor-Support-URL", "support.vendor.example" },
		    { "Snapin-Collection-Vendor-Support-Phone", "1-555-555-0100" },

		    
		    { "SERVICES_INSTALLED", "Servicios instalados actualmente para este contexto:"},
		    { "BUTTON_CONFIGURE", "Configurar"},
		    { "BUTTON_CLEAR_CONFIGURATION", "Borrar configuraci\u00F3n"},
		    { "ENABLE_PDA", "Enable PDA Access"},
		    { "HOME", "Particular"},
		    { "ADDRESS_BOOK", "Gu\u00EDa de direcciones"},
		    { "CHANGE_PASSWORD", "Cambiar contrase\u00F1a"},
		    { "IPRINT", "iPrint"},
		    { "MY_FILES","NetStorage"},
		    { "GROUPWISE_MAIL", "Correo GroupWise "},
		    { "NIMS_MAIL", "Correo NIMS "},
		    { "WEB_MAIL", "Correo basado en el Web"},
		    { "NOTES_MAIL", "Correo Notes"},
		    { "EXCHANGE_MAIL", "Correo Exchange "},
		    { "EMAIL", "Correo electr\u00F3nico: "},
		    { "DESCRIBE_PHONEBOOK", "Busque informaci\u00F3n del usuario en el directorio"},
		    { "DESCRIBE_CHANGE_PASSWORD", "Permite a los usuarios cambiar su contrase\u00F1a"},
		    { "DESCRIBE_HOMEPAGE", "Se\u00F1ala hacia su portada HTML"},
		    { "DESCRIBE_IPP", "Se\u00F1ala hacia su p\u00E1gina de impresi\u00F3n IPP"},
		    { "DESCRIBE_MYFILES", "Acceda a los servicios basados en archivo"},
		    { "DESCRIBE_EMAIL", "Utilizar su correo electr\u00F3nico"},
		    { "GENERAL", "General" },
		    { "PRODUCT_NAME", "NetWare Web Access" },
		    { "SNAPIN_DESCRIPTION", "Administraci\u00F3n para NetWare Web Access" },
		    { "MODIFY_WIZARD_TITLE", "Modify NWWA Wizard"},
		    
		    { "INDENT_SPACES", "   "},
		    { "CAR_RETURN", "\n"},
		    
		    /*
		     * Wizard Welcome Panel
		    */
		    { "WIZ_INTRO", "Este asistente le ayudar\u00E1 a configurar los servicios de NetWare Web Access."},
		    { "WIZ_CLICK_NEXT", "Haga clic en Siguiente para continuar."},
		    
		    /*
		     * Wizard Summary Panel
		    */
		    { "WIZ_SUMMARY_SERVICES", "Resumen de los servicios que se van a instalar."},
		    { "WIZ_FINISHED", "Haga clic en Finalizar para guardar la configuraci\u00F3n."},
		    
		    /*
		     * Wizard Features Panel
		    */
		    { "WIZ_SUMMARY", "Resumen:"},
		    { "WIZ_SELECT_SERVICES", "Seleccione los servicios que desea habilitar para este contexto."},
		    { "WIZ_AVAILIBLE_SERVIES", "Servicios disponibles:"},
		    { "WIZ_DESC_TITLE", "Descripci\u00F3n del servicio"},
		    
		    
		    /*
		     * Wizard Email Type Panel
		    */
		    { "WIZ_EMAIL_TYPE", "Seleccione su sistema de correo electr\u00F3nico."},
		    /*
		     * Wizard Authentication Panel
		    */
		    { "WIZ_DEFAULT_USERNAME", "Nombre de usuario por defecto:"},
		    
		    /*
		     * Wizard Homepage Panel
		    */
		    { "WIZ_HOME_DESC", "Especifique su portada."},
		    { "WIZ_HOME_GETURL", "URL de su portada:"},
		    
		    /*
		     * Wizard IPP Panel
		    */
		    { "WIZ_IPP_DESC", "Especifique su p\u00E1gina Web de impresi\u00F3n IPP."},
		    { "WIZ_IPP_GETURL", "URL de su p\u00E1gina Web de impresi\u00F3n IPP:"},
		    
		    /*
		     * Wizard Groupwise Panels
		    */
		    { "WIZ_GW_DESC", "Especifique el servidor GroupWise Web Access."},
		    { "WIZ_GW_GETURL", "URL del servidor GroupWise WebAccess"},
		    { "WIZ_GW_WARNING1", "\n\u00a1Importante!\n\n"},
		    { "WIZ_GW_WARNING2", "Para que NetWare\u00ae Web Access funcione correctamente con GroupWise\u00ae Web Access se requiere una configuraci\u00f3n adicional. Si desea m\u00e1s informaci\u00f3n, haga clic en el bot\u00f3n Ayuda."},
		    
		    /*
		     * Wizard NIMS Panel
		    */
		    { "WIZ_NIMS_DESC", "Especifique el servidor NIMS." },
		    { "WIZ_NIMS_GETURL", "URL del servidor NIMS:" },
		    
		    /*
		     * Wizard Exchange Mail Panel
		    */
		    { "WIZ_EXCH_DESC", "Especifique el servidor de correo Exchange." },
		    { "WIZ_EXCH_GETURL", "URL del servidor de correo Exchange:" },
		    
		    
		    
		    /*
		     * Wizard WebMail Panel
		    */
		    { "WIZ_WEBMAIL_DESC", "Especifique los servidores POP3/IMAP." },
		    { "WIZ_WEBMAIL_GETPOP", "Nombre DNS o direcci\u00F3n IP del servidor IMAP/POP3:" },
		    { "WIZ_WEBMAIL_GETSMTP", "Nombre DNS o direcci\u00F3n IP del servidor SMTP:" },
		    { "WIZ_PROTOCOL", "Protocolo:" },
		    
		    /*
		     * Wizard MyFiles Panel
		    */
		    { "WIZ_MYFILES_DESC", "Especifique el servidor NetStorage." },
		    { "WIZ_MYFILES_GETURL", "URL del servidor NetStorage:" },
		    { "WIZ_MYFILES_PATHNAME", "Ruta de NetStorage:" },
		    
		    
		    
		    /*
		     * Wizard Notes Mail Panel
		    */
		    { "WIZ_NOTES_DESC", "Especifique el servidor de correo Lotus." },
		    { "WIZ_NOTES_GETURL", "URL del servidor Notes:" },
		    { "WIZ_NOTES_GETAUTH", "Tipo de autenticaci\u00F3n:" },
		    

		    /*
		     *	Mail Strings
		     */
		    { "WIZ_MAIL_GW", "GroupWise WebAccess" },
		    { "WIZ_MAIL_NIMS", "NIMS" },
		    { "WIZ_MAIL_POP", "Basado en POP3/IMAP" },
		    { "WIZ_MAIL_NOTES", "Notes" },
		    { "WIZ_MAIL_EXCHANGE", "Exchange" }
		    

	};
}
