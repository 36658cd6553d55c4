/*
 * Spanish text for the filtered-replica screens, served by key through Java's ResourceBundle
 * lookup. A caller asking for this bundle's base name with a Spanish locale gets this class. The
 * class hands its key/value table to ListResourceBundle, which reads it on first lookup and
 * answers later lookups from the map it builds. Keys missing here are looked up in the parent
 * bundle. Many values are patterns in which {0} is filled in at run time and a doubled apostrophe
 * yields one quote mark, as under java.text.MessageFormat.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * The name must stay the base name plus the _es suffix, because ResourceBundle.getBundle finds a
 * locale's bundle by that suffix. A change of package or base name without the matching change
 * here makes Spanish lookups fall back to the parent bundle.
 */
public class ReplicaResourceBundle_es extends ListResourceBundle
   {
   /**
    * ListResourceBundle calls this to fill its lookup map, so each pair in the returned array
    * becomes one key/value entry.
    */
   public Object[][] getContents()
      {
      // Hands back the shared static array itself, not a copy, so a caller that changed its
      // elements would change the table for later readers.
      return contents;
      }
   /**
    * Each row is a two-element pair of a String key and its translated value, and the keys must
    * match those the calling code asks for. When ListResourceBundle loads the pairs into its map,
    * a key that appears twice keeps the value of its later row. FILTER_CANT_ACCESS_SOURCE_FILTER,
    * FILTER_NO_SOURCE_FILTER and ALLATTRIBUTES each appear twice, and each copy of a pair holds
    * the same text. Editing the text of one of these keys therefore means editing every copy.
    * Values with {0} take one argument in the pattern. For example, a creation message is built
    * from "Creando la réplica, {0} ..." with the replica name as the first argument. The \n
    * escapes split a message over several lines. The rows under the snap-in heading hold text for
    * the snap-in collection's name, description and vendor fields.
    */
   private static final Object[][] contents =
      {
         {"FILTER_SNAPIN_MENU_NAME", "Filtro"},
         {"PARTITION_SCOPE", "Ambito de la partición"},
         {"PART_SCOPE_SNAP", "Integrable de Ámbito de la partición"},
         {"PART_SCOPE_DESC", "Éste es el Ámbito de la partición"},
         {"FILTER_SNAP", " Integrable de réplica filtrada"},
         {"FILTER_DESC", "Ésta es la réplica filtrada"},

         {"CANT_READ_FILTERS", "No es posible leer los filtros de réplica."},
         {"CANT_READ_PARTITION_INFORMATION", "No es posible leer la información de la partición."},
         {"CANT_READ_REPLICA_STATE", "No es posible leer el estado actual de la réplica."},
         {"CANT_SAVE_CHANGES", "No es posible guardar los cambios de la réplica filtrada."},
         {"DELETING_REPLICA", "Borrando la réplica, {0} ..."},
         {"CANCEL", "Cancelar"},
         {"CHANGING_REPLCA_TYPE", "Cambiando el tipo de réplica de la réplica, {0} ..."},
         {"CLOSE", "&Cerrar"},
         {"CREATE_REPLICA_CLOSE_HINT", "Si cierra este recuadro de diálogo, no afectará a la petición de creación de la réplica."},
         {"CREATING_REPLICA_TITLE", "Creando la réplica"},
         {"CREATING_REPLICA", "Creando la réplica, {0} ..."},
         {"HELP", "&Ayuda"},
         {"OK", "Aceptar"},
         {"REPLICA_ERROR_CAPTION", "Réplica filtrada - Error"},
         {"REPLICA_CHANGE", "Cambiar el tipo de réplica"},
         {"REPLICA_CHANGE_TYPE_HINT", "Seleccione el nuevo tipo de réplica."},
         {"REPLICA_CURRENT_STATE", "Estado actual de la réplica: {0}"},
         {"REPLICA_MANAGER_HINT", "  Seleccione las particiones que tengan una réplica en este servidor."},
         {"REPLICAS_ON_SERVER", " Réplicas en este servidor:"},
         {"REPLICA_REMOVE", "Eliminar réplica"},
         {"REPLICA_TAB", "Réplicas"},
         {"REPLICA_TYPE_HINT", "Seleccione el tipo de réplica que desea crear."},
         {"REPLICA_TYPE_GB_TITLE", "Tipos de réplica"},
         {"REPLICA_TYPE_VIRTUAL_READ_ONLY", "solo lectura filtrada"},
         {"REPLICA_TYPE_VIRTUAL_RW", "&Filtro de lectura/escritura"},
         {"REPLICA_TYPE_READ_ONLY", "Sólo lectura"},
         {"REPLICA_TYPE_RW", "Lectura-Escritura"},
         {"REPLICA_TYPE_MASTER", "Principal"},
         {"REPREM_DESCENDANTS_RUSURE", "Las réplicas de la partición que se encuentran en ''{0}''\nse suprimirán de este servidor cuando salga del recuadro de diálogo\n\n¿Desea suprimir las réplicas?"},
         {"REPREM_SELF_PLUS_DESCENDANTS_RUSURE", "Las réplicas de la partición ''{0}''\ny todas sus subparticiones se suprimirán de este servidor al salir del recuadro de diálogo.\n\n¿Desea suprimir las réplicas?"},
         {"REPREM_RUSURE", "La réplica correspondiente a la partición ''{0}''\nse suprimirá de este servidor al salir del recuadro de diálogo.\n\n¿Desea suprimirla?"},
         {"SELECT_REPLICA_TYPE", "Seleccionar tipo de réplica"},

         {"ALLCLASSES", "< Todas las clases que consten en Filtrar >"},
         {"ENABLE_LOCAL_LOGIN", "&Habilitar inicio de entrada local"},
         {"COPY_FILTER", "Copiar &filtro de..."},
         {"EDIT", " Editar el filtro"},
         {"REMOVE_CLASS", "&Eliminar clase"},
         {"NONE", "Ninguno"},
         {"CLASSES", "Clases"},
         {"ATTRIBUTES", "Atributos"},
         {"SERVER_FILTER_HINT", "Los datos de las clases y atributos siguientes se duplicarán en réplicas filtradas de este servidor.\nAñade a la lista todas las clases y atributos que se van a almacenar en réplicas filtradas en el servidor.\n"},
         {"ALLATTRIBUTES", "<Todos los atributos>"},

         {"FILTER_COPY_IN_PROGRESS", "Copiando filtro..."},
         {"FILTER_COPY_SRC_IS_DEST", "El origen y destino son los mismos objetos. Se ignorará la petición."},
         {"FILTER_CANT_ACCESS_SOURCE_FILTER", "No es posible acceder al filtro desde ''{0}''."},
         {"FILTER_NO_SOURCE_FILTER", "No hay ningún filtro en ''{0}'' para copiar."},
         {"FILTER_CANT_ACCESS_SOURCE_FILTER", "No es posible acceder al filtro desde ''{0}''."},
         {"FILTER_NO_SOURCE_FILTER", "No hay ningún filtro en ''{0}'' para copiar."},
         {"INFORMATION", "Información"},
         {"ALLATTRIBUTES", "<Todos los atributos>"},
         {"CANT_GET_CLASS_ATTRS", "No es posible leer los atributos de clase de ''{0}''."},
         {"CANT_SELECT_ALL", "No es posible seleccionar todos los atributos."},
         {"SELECTFILTER", " Seleccionar el filtro"},
         {"FILTER_CLASSES_HINT", "Ponga una marca de verificación al lado de las clases que desea que consten en el filtro."},
         {"FILTER_ATTR_HINT", "Ponga una marca de verificación al lado de los atributos de la clase ''{0}''que desea que consten en el filtro."},
         {"CANT_UNCHECK_MANDATORY", "Este atributo es obligatorio y no se puede desmarcar."},
         {"READING_CLASS_INFO", "Leyendo la información de clase y atributo..."},
         {"SP", " "},
         {"SHOW_ALL_ATTRIBS", "&Mostrar todos los atributos de todas las clases."},
         {"DELETE_CLASS_TITLE", "Eliminar clase"},
         {"DELETE_CLASS_RUSURE", "¿Desea realmente quitar la clase?"},

         //------ Snapin info localization ---------
         {"Snapin-Collection-Name", "Integrables de réplicas filtradas"},
         {"Snapin-Collection-Description", "Integrables para gestionar réplicas filtradas."},
         {"Snapin-Collection-Copyright", "CoPyRiGhT=(c) 1999 Acme Software Ltd.  Reservados todos los derechos."},
         {"Snapin-Collection-Vendor-Name", "Acme Software Ltd."},
         {"Snapin-Collection-Vendor-Address", "100 Example Street, Springfield"},
         {"Snapin-Collection-Vendor-Support-URL", "www.acme-software.example/products"},
         {"Snapin-Collection-Vendor-Support-Phone", "555-0100"}
      };
   }
