/*
 * Supplies the Spanish texts for the NFS server administration screens as a list-backed resource
 * bundle. ResourceBundle.getBundle selects this class for a Spanish locale by the _es suffix on
 * the base name, and the inherited getString and getObject methods look keys up in the table that
 * getContents returns. Keys not listed here are resolved through the parent bundle chain, and a
 * key found nowhere raises MissingResourceException. The class holds no state beyond the static
 * table, so no setup or call order is needed.
 */
package com.novell.admin.nfs.nfsserver;

/**
 * Only the key/value table is supplied here; caching, locale fallback and key lookup all come from
 * ListResourceBundle.
 */
public class NFSServerResourceBundle_es extends java.util.ListResourceBundle
{
	/**
	 * Each row is a pair: the key callers pass to the bundle, then the Spanish text returned for
	 * it. Values come back exactly as written, including embedded \n line breaks, trailing spaces
	 * and & characters; the bundle does not interpret any of them, so any special meaning is up to
	 * the code that displays the text. The numbers inside the RANGE messages are plain text, and
	 * no value is checked against them here. INFO appears twice, first as "Info" and later as
	 * "Información". The standard ListResourceBundle loads rows into a map in array order, so
	 * getString("INFO") returns the later text. Keys are matched exactly as spelled, so
	 * INAVLID_ENTRY and INVALID_ENTRY are separate entries, and a caller must use whichever
	 * spelling it needs.
	 */
	static private final Object[][] contents =
	{
        {"NFS_ADMIN", "Admin de NFS"},
        {"OK", "Aceptar"},
		{"CANCEL", "Cancelar"},
		{"CLOSE", "&Cerrar"},
		{"REMOVE", "Eliminar"},
		{"ADD", "Añadir"},
		{"INFO", "Info"},
		{"HELP", "Ayuda"},
		{"NO", "NO"},
		{"YES", "SI"},
		{"PROPERTIES", "Propiedades..."},
		{"EXPORT", "Exportar"},
		{"IMPORT", "Importar"},
		{"DELETE", "Suprimir"},
		{"DELETEDETAILS", "¿Realmente desea suprimir el Trustee?"},
		{"NFSSERVER_MENU_SNAPIN_NAME","Integrable del menú Servidor NFS"},
		{"NFSSERVER_MENU_SNAPIN_DESCRIPTION", "Este integrable es responsable del menú Servidor NFS y todos sus elementos."},
		{"NFS_SERVER","Ser&vidor NFS"},
		{"EXPORT_VOLUMES","Exportar &nueva vía"},
		{"OPTIONS","&Opciones"},
		{"NFS_SERVER_PARAMETERS", "Opciones de Servidor NFS "},
		{"REQUEST_Q_ALERT_LEVEL", "Solicitar nivel de alerta &Q"},
		{"REQUEST_CACHE_ALERT_LEVEL", "Solicitar nivel de alerta de &caché"},
		{"OPEN_FILE_CACHE_ALERT_LEVEL", "&Nivel de alerta de caché de abrir archivo"},
		{"NUMBER_OF_NFS_THREADS", "Número de hilos NFS"},
		{"NUMBER_OF_OPEN_FILE_CACHE", "Cachés de a&rchivo abiertos"},
		{"OPEN_FILE_AGING_INTERVAL", "&Abrir intervalo de duración de archivo"},
		{"NUMBER_OF_REQUEST_CACHE_ENTRIES", "Entradas de &petición de caché"},
		{"ENABLE_CACHE_WRITE_THROUGH", "Habilitar &escritura a través de caché"},
		{"TRANSPORT_MODE", "M&odo de transporte"},
		{"UDP_AND_TCP", "UDP y TCP"},
		{"UDP_ONLY", "Sólo UDP "},
		{"TCP_ONLY", "Sólo TCP"},
		{"NFS_PROTOCOL_VER", "&Versión del protocolo NFS"},
		{"NFS_FILE_CREATION_MASK", "&Máscara de creación de archivo NFS"},
		{"BOTH", "Ambos"},
		{"TWO", "2"},
		{"THREE", "3"},
		{"ALL", "Todos"},
		{"ERROR_AND_WARN", "Errores y advertencias"},
		{"ERROR_AND_INFO", "Errores e información"},
		{"WARN_AND_INFO", "Advertencias e información"},
		{"ERROR", "Errores"},
		{"WARN", "Advertencias"},
		{"INFO", "Información"},
		{"NO_LOGGING", "Sin mensajes en el registro"},
		{"LOG_FILE_PATH", "Vía al archivo de regis&tro"},
		{"LOG_FILE_NAME", "Ar&chivo de Registro"},
		{"NFS_ERROR_LOG_LEVEL", "Ni&vel de registro del servidor NFS"},
		{"LOCK_MANAGER_GRACE_PERIOD","Periodo de gracia del Administrador de bloqueo"},
		{"RESTART_SERVICE","Los parámetros se han modificado satisfactoriamente.\nEl servidor NFS debe reiniciarse antes de que los cambios en los parámetros surtan efecto. Vaya al menú Iniciar/detener servicios,\ndetenga el servidor NFS y reinícielo."},
		{"PARAMETERS", "Parámetros"},
		{"ADVANCED", "Avanzadas"},
		{"NFS_V2_THREADS", "Hilos NFS &V2"},
		{"NFS_V3_THREADS", "Hilos N&FS V3"},
		{"MOUNT_V2_THREADS", "&Montar hilos V2"},
		{"MOUNT_V3_THREADS", "Montar &hilos V3"},
		{"NFS_V2_TCP_SEND_Q_ENTRIES", "TCP NFS V2 &Enviar entradas Q"},
		{"NFS_V3_TCP_SEND_Q_ENTRIES", "TCP NFS V3 E&nviar entradas Q"},
		{"NFS_V2_TCP_RECEIVE_Q_ENTRIES", "NFS V2 &Recibir entradas Q"},
		{"NFS_V3_TCP_RECEIVE_Q_ENTRIES", "NFS V3 Recibir entradas &Q"},
		{"INVALID_ENTRY", "Entrada no válida"},
		{"RANGE20AND99", "El valor introducido debe encontrarse entre 20 y 99.\nFijando valor por defecto..."},
		{"RANGE32AND1024", "El valor introducido debe encontrarse entre 32 y 1024.\nFijando valor por defecto..."},
		{"RANGE64AND512", "El valor introducido debe encontrarse entre 64 y 512.\nFijando valor por defecto..."},
		{"RANGE1AND150", "El valor introducido debe encontrarse entre 1 y 150.\nFijando valor por defecto..."},
                {"RANGE1AND75", "El valor introducido debe encontrarse entre 1 y 75.\nFijando valor por defecto..."},
		{"RANGE0AND2000", "El valor introducido debe encontrarse entre 0 y 2000.\nFijando valor por defecto..."},
		{"RESTART_NFSSERVER","Reinicie el Servidor NFS para que los cambios surtan efecto."},
		{"EXPORTED_PATH", "Ex&portar vía"},
		{"EXPORT_OPTIONS", "Opciones de exportación"},
		{"EMPTY_PATH", "La vía no puede estar vacía"},
		{"ACCESS_CONTROL_MODE", "Modo de control de a&cceso"},
		{"NETWARE_MODE", "Modo NetWare"},
		{"NFS_MODE", "Modo NFS"},
		{"NFS_NETWARE_MODE", "Modo NFS-NetWare"},
		{"NETWARE_NFS_MODE", "Modo NetWare-NFS"},
		{"INDEPENDENT_MODE", "Modo independiente"},
		{"READ_ONLY", "&Sólo lectura"},
		{"ANONYMOUS_ACCESS", "Acceso anóni&mo"},
		{"WEB_ACCESS", "Acceso &Web"},
		{"ADD_TRUSTEE", "&Añadir Trustee"},
		{"REMOVE_TRUSTEE", "El&iminar Trustee"},
		{"TRUSTEES", "Trustees"},
		{"NAME", "Nombre"},
		{"ROOT_ACCESS", "Acceso raíz"},
		{"RW_ACCESS", "Acceso R/W"},
		{"HOST_LIST", "Lista de host"},
		{"ANYBODY", "¿Está seguro de que desea otorgar acceso a Todos?"},
		{"TRUST_ALL", "Confiar en todos"},
		{"ALREADY_EXPORTED", "YaExportado"},
		{"BROWSE", "Examinar"},
		{"LOGIN_TO_SERVER", "Entrada en un servidor"},
		{"MORE_THAN_ONE_SERVER_ERR", "No tiene permiso para administrar\n más de un servidor a la vez."},
		{"AUTHENTICATION", "Autenticación"},
		{"REFRESH", "&Renovar"},
        {"START_STOP_NFS_SERVER", "Iniciar/detener el servidor NFS"},
        {"USED_TO_START_AND_STOP_NFS_SERVER", "Se utiliza para iniciar y detener el servidor NFS"},
        {"STOP_NFS_SERVER", "Detener el servidor NFS"},
        {"START_NFS_SERVER", "Iniciar el servidor NFS"},
        {"WANT_TO_STOP", "¿Realmente desea detener el servidor NFS?"},
        {"WANT_TO_START", "¿Desea iniciar el servidor NFS?"},
        {"WANT_TO_REMOVE", "¿Realmente desea eliminar la vía exportada?"},
        {"CONFIG_FILE_NOT_FOUND", "No se encuentra el archivo de configuración en el servidor\n      O \nlo ha abierto otro recurso.\nMostrando valores por defecto..."},
		{"IOEXCEPTION", "Error al actualizar la configuración.\nIntente realizar la operación de nuevo. Si vuelve a recibir el mismo\n mensaje, compruebe si el servidor está activado y reinicie ConsoleOne."},
		{"UPDATE_SERVER_IOEXCEPTION", "Error al actualizar la configuración.\nIntente realizar la operación de nuevo. Si vuelve a recibir el mismo\n mensaje, compruebe si el servidor está activado y reinicie ConsoleOne."},
		{"UPDATE_CLIENT_NAMINGEXCEPTION", "Error al leer la configuración.\nOtro recurso tiene actualmente abierto el archivo de configuración."},
		{"UPDATE_CLIENT_IOEXCEPTION", "Error al leer la configuración.\nIntente realizar la operación de nuevo. Si vuelve a recibir el mismo\n mensaje, compruebe si el servidor está activado y reinicie ConsoleOne."},
		{"UPDATE_SERVER_NAMINGEXCEPTION", "Error al actualizar la configuración.\nOtro recurso tiene actualmente abierto el archivo de configuración."},
		{"NFSADMIN_IOEXCEPTION", "Se ha perdido la conexión con el servidor\no\nnfsadmin.nlm no está en ejecución\nDebe eliminar la entrada del servidor e \nintentar entrar de nuevo"},
		{"ALREADY_PRESENT", "Esta entrada ya existe en la lista."},
        {"INAVLID_ENTRY", "Entrada no válida"}
	};

	/**
	 * ListResourceBundle calls this when it first builds its lookup table, so anything added to
	 * the table afterwards would not be seen by lookups.
	 */
	public java.lang.Object[][] getContents()
	{
		// The shared static array itself is returned, not a copy, so every caller of getContents
		// gets the same object.
		return contents;
	}
}
