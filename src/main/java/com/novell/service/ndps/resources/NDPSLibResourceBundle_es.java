/*
 * Supplies the Spanish text for NDPS error messages. It is used when the default locale is Spanish
 * at the moment NDPSException loads its bundle. The table holds the same keys as the German
 * bundle, in the same order, so the two can be compared entry by entry. A key added to one
 * language but not the other sends that language to a parent bundle, if one is in the chain.
 * Failing that, the lookup raises MissingResourceException and getMessage returns the generic hex
 * message.
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means lookups match the exact, case-sensitive key string, and the
 * static table is the only data. The class name must be the bundle base name used in NDPSException
 * with the _es suffix, in this package, for getBundle to find it.
 */
public class NDPSLibResourceBundle_es extends ListResourceBundle
{

    /**
     * Returns the shared static table itself. Each row is a two-element pair of key and value, the
     * shape ListResourceBundle reads when it builds its lookup.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Worked lookup: NDPS_OID_LANGUAGE_CONTEXT_INVALID is 851978, and Integer.toHexString gives
     * "d000a". getMessage uppercases that to "D000A", the key of the language-context entry.
     * NDPS_NDS_NO_SUCH_OBJECT (0xB0003) and NDPS_MODB_NO_SUCH_OBJECT (0xF0001) reach different
     * keys that hold the same text. Keys from "FFFFFCDF" onward have eight hex digits because, as
     * ints, they are negative codes, while "1000004" and "100000A" are seven-digit positive codes.
     * Values keep their exact spacing, so OTHER_ERROR here ends with a space where the German one
     * does not.
     */
    static final Object contents[][] = {
        {
            "90005", "No se ha encontrado la tarea"
        }, {
            "B0002", "El objeto ya existe"
        }, {
            "B0003", "El objeto requerido no existe"
        }, {
            "B0005", "El Gestor NDPS, el agente impresora NDPS o el intermediario de NDPS no funciona"
        }, {
            "C0006", "Fallo al asociar con el agente impresora"
        }, {
            "D0002", "ID desconocida de objeto."
        }, {
            "D0006", "No es posible abrir el archivo Oidname.msg"
        }, {
            "D0007", "No es posible abrir el archivo Oidmsg.idx"
        }, {
            "D0008", "No es posible abrir el archivo Monoid.idx"
        }, {
            "D000A", "Se desconoce o no se reconoce el valor del contexto de idioma"
        }, {
            "F0001", "El objeto requerido no existe"
        }, {
            "F0003", "El objeto ya existe"
        }, {
            "110002", "El archivo INF tiene una longitud cero"
        }, {
            "110003", "El gestor de recursos no est\341 habilitado"
        }, {
            "110007", "El archivo INF contiene una sintaxis inesperada"
        }, {
            "110008", "La v\355a no contiene archivos INF v\341lidos"
        }, {
            "ERROR_CATEGORY", "Categor\355a del error de la biblioteca NDPS: "
        }, {
            "OTHER_ERROR", "Otro error: "
        }, {
            "1000004", "Error de E/S est\341ndar: "
        }, {
            "100000A", "Error de Windows:"
        }, {
            "ERROR_TYPE_SECURITY", "Error de seguridad:"
        }, {
            "ERROR_TYPE_SERVICE", "Error del servicio:"
        }, {
            "ERROR_TYPE_ACCESS", "Error de acceso:"
        }, {
            "ERROR_TYPE_SELECTION", "Error de selecci\363n:"
        }, {
            "ERROR_TYPE_DOCUMENT_ACCESS", "Error de acceso al documento:"
        }, {
            "ERROR_TYPE_ATTRIBUTE", "Error de atributo:"
        }, {
            "ERROR_TYPE_UPDATE", "Error de actualizaci\363n:"
        }, {
            "SECURITY_RIGHTS", "Derechos insuficientes"
        }, {
            "SECURITY_CREDENTIALS", "Credencial no v\341lida"
        }, {
            "SERVICE_SERVER_UNAVAILABLE", "El Gestor NDPS, el agente impresora NDPS o el intermediario de NDPS no funciona"
        }, {
            "SERVICE_RESOURCE_LIMIT", "Se ha alcanzado el l\355mite de recursos"
        }, {
            "SERVICE_UNCLASS_SERVER_ERR", "Error de servidor sin clasificar"
        }, {
            "SERVICE_RESOURCE_NOT_AVAIL", "Falta el atributo de medios apoyados"
        }, {
            "SERVICE_PARM_VAL_SUPPORT", "Valor de par\341metro no apoyado"
        }, {
            "SERVICE_UNSUPPORTED_OP", "Operaci\363n no apoyada"
        }, {
            "SERVICE_NOTIF_SERVICE_ERR", "Error del Servicio de notificaci\363n"
        }, {
            "SERVICE_ACCTG_SERVICE_ERR", "Error del servicio de contabilidad"
        }, {
            "ACCESS_WRONG_OBJECT_CLASS", "Clase de objeto no v\341lida"
        }, {
            "ACCESS_LACK_ACCESS_RIGHTS", "Derechos de acceso insuficientes"
        }, {
            "ACCESS_WRONG_OBJECT_STATE", "Estado de objeto incorrecto"
        }, {
            "ACCESS_CLIENT_NOT_BOUND", "Cliente no asociado"
        }, {
            "ACCESS_NOT_AVAILABLE", "Acceso denegado"
        }, {
            "ACCESS_NOTIF_SVC_NOT_CONN", "El servicio de notificaci\363n no est\341 conectado"
        }, {
            "ACCESS_PDS_NOT_CONNECTED", "El subsistema de dispositivos de impresi\363n NDPS no est\341 conectado"
        }, {
            "SELECTION_INVALID_ID", "ID no v\341lida"
        }, {
            "SELECTION_UNKNOWN_ID", "ID desconocida"
        }, {
            "SELECTION_OBJECT_EXISTS", "El objeto ya existe"
        }, {
            "SELECTION_ID_CHANGED", "ID cambiada"
        }, {
            "DOC_ACCESS_UNKNOWN_DOC", "Documento desconocido"
        }, {
            "ATTR_CONSTRAINT_VIOLATED", "Restricci\363n de atributos no cumplida"
        }, {
            "ATTR_ILLEGAL_MODIFICATION", "Modificaci\363n de atributo no v\341lida"
        }, {
            "ATTR_MANDATORY_OMITTED", "Falta el atributo necesario o es ilegible"
        }, {
            "UPDATE_INSUFFICIENT_RIGHTS", "No es posible modificar el objeto ya que no se dispone de los derechos suficientes"
        }, {
            "OBJECT_IDENTIFICATION", "Identificaci\363n del objeto:"
        }, {
            "PRINTER_AGENT", "Agente impresora: "
        }, {
            "LOCAL_IDENTIFIER", "ID local:"
        }, {
            "DOC_IDENTIFIER", "Identificador de documentos:"
        }, {
            "CONTAINING_CLASS", "Contiene la clase:"
        }, {
            "QUALIFIED_NAME", "Nombre completo:"
        }, {
            "EVENT_TYPE_PRINTER_ERROR", "Tipo de evento: error de impresora"
        }, {
            "EVENT_TYPE_PRINTER_WARNING", "Tipo de evento: advertencia de impresora"
        }, {
            "EVENT_TYPE_PRINTER_REPORT", "Tipo de evento: informe de impresora"
        }, {
            "EVENT_TYPE_JOB_ERROR", "Tipo de evento: error de tarea"
        }, {
            "EVENT_TYPE_JOB_WARNING", "Tipo de evento: advertencia de tarea"
        }, {
            "EVENT_TYPE_JOB_REPORT", "Tipo de evento: informe de tarea"
        }, {
            "NWDP_OBJ_ID_NONE", "Ninguno"
        }, {
            "FFFFFCDF", "Sin memoria"
        }, {
            "FFFFFCD3", "Atributo no encontrado"
        }, {
            "FFFFFCD2", "Valor no encontrado"
        }, {
            "FFFFFCCE", "Error de comunicaci\363n"
        }, {
            "FFFFFCCC", "Se est\341 apagando el agente impresora"
        }, {
            "FFFFFCCB", "El agente impresora se ha apagado"
        }, {
            "FFFFFCC6", "Inicializando el Gestor NDPS"
        }, {
            "FFFFFCC5", "Desactivando el Gestor NDPS"
        }, {
            "FFFFFCC4", "Error del Servicio de notificaci\363n"
        }, {
            "FFFFFCC3", "Debe montar el medio"
        }, {
            "FFFFFCC0", "Fallo de RPC"
        }, {
            "FFFFFCBF", "Valor duplicado"
        }, {
            "FFFFFCB4", "El agente impresora no tiene programador"
        }, {
            "FFFFFCB0", "Error del Servicio de gesti\363n de recursos"
        }
    };

    /**
     * ResourceBundle.getBundle instantiates the class by reflection, so it needs this public
     * no-argument constructor.
     */
    public NDPSLibResourceBundle_es()
    {
    }

}
