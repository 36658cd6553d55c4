/*
 * Supplies the Spanish-locale resources for a replica setup wizard and its snap-in through Java's
 * ListResourceBundle mechanism, which selects this class by its "_es" suffix when a Spanish locale
 * is requested. The bundle keeps one static key/value table and hands it to the base class through
 * getContents. The base class then answers getString and getObject lookups from that table. Keys
 * not found here fall back to the parent bundle in the usual ResourceBundle chain.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

/**
 * Holds no per-instance state, so every instance serves the same static table.
 */
public class RWizResourceBundle_es extends ListResourceBundle
	{
		static private final String fileName = "snapins.rwiz.RWizResourceBundle";

	/**
	 * ResourceBundle.getBundle creates bundles reflectively, which needs this public no-argument
	 * constructor.
	 */
	public RWizResourceBundle_es() {
		super();
	}

		/**
		 * Satisfy the parent class requirement to implement <code>getContents</code>.
		 *
		 * Resources are key/value pairs grouped into sections identified by
		 * commented headings.
		 */
	public Object[][] getContents() {
        // Returns the static array itself rather than a copy. ListResourceBundle reads it on the
        // first key lookup and builds its own map from the pairs.
        return contents;
    }

    /**
     * Each row is a key followed by its value. Most values are Strings, but the two size entries
     * hold java.awt.Dimension objects. Those must be read with getObject and cast, because
     * getString on them throws ClassCastException. Strings with {0}..{3} are MessageFormat
     * patterns, where each doubled single quote yields one literal quote around the filled-in
     * argument. For example, formatting FILTER_TEXT with arguments A and B produces "en el 'A'
     * denominado 'B'".
     */
    private static final Object[][] contents =
	{
	 // Common
         { "COMMON_BROWSE",                             "&Examinar" },
         { "COMMON_CANCEL",                             "Cancelar" },
         { "COMMON_CLOSE",                              "Cerrar" },
         { "COMMON_HELP",                               "&Ayuda" },
         { "COMMON_INFO_SERVER_LABEL",                  "Servidor" },
         { "COMMON_NEXT",                               "Siguiente  >" },
         { "COMMON_OK",                                 "Aceptar" },
         { "COMMON_RIGHT_PANEL_SIZE",                   new Dimension( 350, 20 )},
         { "COMMON_SERVER_PROTOTYPE", 			"Este es el nombre prototipo de un servidor" },

         // Wizard            
         { "WIZARD_CONFIRM_CLOSE_QUESTION",     "¿Desea realmente cerrar el asistente y, posiblemente, perder los cambios?" },
         { "WIZARD_SIZE",                       new Dimension( 550, 475 ) },
         { "WIZARD_TITLE",                      "Asistente de configuración de réplicas filtradas" },
      
	  // Filter Definition Panel
         { "FILTER_DEFINE",                     "Definir el conjunto de filtros..." },
         { "FILTER_TEXT",                       "Para definir las clases y atributos NDS de un conjunto de filtros en el ''{0}'' denominado ''{1}'', pulse el botón ''{2}''. En caso contrario, pulse el botón ''{3}''." },

         // Scope Definition Panel            
         { "PARTITION_SCOPE_DEFINE",            "Definir el ámbito de la partición..."},
         { "PARTITION_SCOPE_TEXT",              "Para definir la estructura de la partición en el ''{0}'' denominado ''{1}'', pulse el botón ''{2}''. En caso contrario, pulse el botón ''{3}''."},
      
	  // Server Panel            
         { "SERVER_BAD_VERSION",                "El objeto ''{0}'' seleccionado no es compatible con las operaciones de réplica filtradas. El servidor seleccionado debe tener un ''{1}'' de como mínimo ''{2}''." },
         { "SERVER_ERROR_CAPTION",              "Error de selección:" },
         { "SERVER_LABEL",                      "&Seleccione el servidor en el que desea configurar una réplica filtrada:" },
      
	  // Snapin
         { "SNAPIN_DESCRIPTION",                "Asistente - Configuración de réplica filtrada" },
         { "SNAPIN_FILTERED_REPLICA",           "Réplica filtrada" },
         { "SNAPIN_ERROR_CAPTION",              "Asistente de configuración de réplicas filtradas" },
         { "SNAPIN_MENU",                       "&Asistentes"},
         { "SNAPIN_MENU_ITEM",                  "&Configuración de réplica filtrada" },
         { "SNAPIN_MULTIPLE_ITEMS",             "No es posible ejecutar el Asistente de configuración de réplicas filtradas si se ha seleccionado más de un objeto." },
         { "SNAPIN_NO_FILTERED_REPLICA",        "El ''{0}'' no puede utilizarse sin el integrable ''{1}''." },
      
	  // Summary Panel            
         { "SUMMARY_FINISH",                    "Para completar la operación de configuración de las réplicas filtradas en el ''{0}'' denominado ''{1}'', pulse el botón ''Terminar''."},
         
         { "Snapin-Collection-Name", "Asistente - Configuración de réplica filtrada"},
         { "Snapin-Collection-Description", "Integrable de gestión de la configuración de réplicas filtradas."},
         { "Snapin-Collection-Copyright", "CoPyRiGhT=(c) 1999 Sample Vendor Corp.  Reservados todos los derechos."},
         { "Snapin-Collection-Vendor-Name", "Sample Vendor Corp."},
         { "Snapin-Collection-Vendor-Address", "100 Example Street, Sampletown, ZZ  00000"},
         { "Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/NDS"},
         { "Snapin-Collection-Vendor-Support-Phone", "1-555-010-0000"}
	};
}
