/*
 * Supplies German text for NDPS error messages as a fixed table of key/value string pairs.
 * ResourceBundle.getBundle picks this class when the default locale is German at the moment
 * NDPSException is initialized, and ListResourceBundle builds its lookup from getContents. Keys
 * come in two kinds. Uppercase hex forms of error codes are what getMessage produces. Symbolic
 * names such as ERROR_TYPE_SECURITY or EVENT_TYPE_JOB_ERROR are reached only by a caller asking
 * for them by name. A key not found here goes to a parent bundle if the chain has one. Otherwise
 * getString raises MissingResourceException, which getMessage turns into its generic hex message.
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * The class name must be the base name given in NDPSException plus the _de suffix, in this
 * package, or getBundle will not find it for German.
 */
public class NDPSLibResourceBundle_de extends ListResourceBundle
{

    /**
     * ListResourceBundle calls this to fill its lookup table. The same static array is returned on
     * every call, not a copy, and each row is a two-element key/value pair.
     */
    public Object[][] getContents()
    {
        return contents;
    }

    /**
     * Hex keys have no leading zeros and no 0x prefix, matching Integer.toHexString:
     * NDPS_RMS_FILE_ZERO_LENGTH, 1114114, becomes "110002". Negative codes appear in 32-bit
     * two's-complement form, so a code of -801 is looked up as "FFFFFCDF". Every letter in a hex
     * key must be uppercase, because NDPSException.getString uppercases the key before the lookup.
     * Different keys may share a value, as B0002 and F0003 do. Several values end in a colon or a
     * space, and that trailing text is part of the returned string. Accented letters are written
     * as octal escapes, which keeps the source ASCII.
     */
    static final Object contents[][] = {
        {
            "90005", "Auftrag nicht gefunden"
        }, {
            "B0002", "Objekt bereits vorhanden"
        }, {
            "B0003", "Das angeforderte Objekt ist nicht vorhanden"
        }, {
            "B0005", "Der NDPS-Manager, der NDPS-Druckeragent bzw. der NDPS-Broker wird nicht ausgef\374hrt"
        }, {
            "C0006", "Fehler beim Binden an den Druckeragenten"
        }, {
            "D0002", "Unbekannte-Oid"
        }, {
            "D0006", "Datei Oidname.msg kann nicht ge\366ffnet werden"
        }, {
            "D0007", "Datei Oidmsg.idx kann nicht ge\366ffnet werden"
        }, {
            "D0008", "Datei Monoid.idx kann nicht ge\366ffnet werden"
        }, {
            "D000A", "Wert des Sprachkontexts ist unbekannt oder wurde nicht erkannt"
        }, {
            "F0001", "Das angeforderte Objekt ist nicht vorhanden"
        }, {
            "F0003", "Objekt bereits vorhanden"
        }, {
            "110002", "INF-Datei weist eine L\344nge von Null auf"
        }, {
            "110003", "Ressourcen-Manager ist nicht aktiviert"
        }, {
            "110007", "INF-Datei enth\344lt unerwartete Syntax"
        }, {
            "110008", "Pfad enth\344lt keine g\374ltigen INF-Dateien"
        }, {
            "ERROR_CATEGORY", "Fehlerkategorie f\374r NDPS-Bibliothek: "
        }, {
            "OTHER_ERROR", "Anderer Fehler:"
        }, {
            "1000004", "Standard-E/A-Fehler:"
        }, {
            "100000A", "Windows-Fehler:"
        }, {
            "ERROR_TYPE_SECURITY", "Sicherheitsfehler:"
        }, {
            "ERROR_TYPE_SERVICE", "Service-Fehler:"
        }, {
            "ERROR_TYPE_ACCESS", "Zugriffsfehler:"
        }, {
            "ERROR_TYPE_SELECTION", "Auswahlfehler:"
        }, {
            "ERROR_TYPE_DOCUMENT_ACCESS", "Dokumentzugriffsfehler:"
        }, {
            "ERROR_TYPE_ATTRIBUTE", "Attributfehler:"
        }, {
            "ERROR_TYPE_UPDATE", "Aktualisierungsfehler:"
        }, {
            "SECURITY_RIGHTS", "Nicht gen\374gend Rechte"
        }, {
            "SECURITY_CREDENTIALS", "Ung\374ltiger Berechtigungsnachweis"
        }, {
            "SERVICE_SERVER_UNAVAILABLE", "Der NDPS-Manager, der NDPS-Druckeragent bzw. der NDPS-Broker wird nicht ausgef\374hrt"
        }, {
            "SERVICE_RESOURCE_LIMIT", "Ressourcengrenze erreicht"
        }, {
            "SERVICE_UNCLASS_SERVER_ERR", "Nicht klassifizierter Serverfehler"
        }, {
            "SERVICE_RESOURCE_NOT_AVAIL", "Attribut f\374r unterst\374tzte Medien fehlt"
        }, {
            "SERVICE_PARM_VAL_SUPPORT", "Parameterwert wird nicht unterst\374tzt"
        }, {
            "SERVICE_UNSUPPORTED_OP", "Nicht unterst\374tzter Vorgang"
        }, {
            "SERVICE_NOTIF_SERVICE_ERR", "Fehler im Benachrichtigungs-Service"
        }, {
            "SERVICE_ACCTG_SERVICE_ERR", "Der Kontof\374hrungs-Service hat einen Fehler zur\374ckgegeben"
        }, {
            "ACCESS_WRONG_OBJECT_CLASS", "Ung\374ltige Objektklasse"
        }, {
            "ACCESS_LACK_ACCESS_RIGHTS", "Unzureichende Zugriffsrechte"
        }, {
            "ACCESS_WRONG_OBJECT_STATE", "Falscher Objektstatus"
        }, {
            "ACCESS_CLIENT_NOT_BOUND", "Client nicht gebunden"
        }, {
            "ACCESS_NOT_AVAILABLE", "Zugriff verweigert"
        }, {
            "ACCESS_NOTIF_SVC_NOT_CONN", "Benachrichtigungs-Service ist nicht verbunden"
        }, {
            "ACCESS_PDS_NOT_CONNECTED", "Teilsystem f\374r NDPS-Druckger\344t ist nicht verbunden"
        }, {
            "SELECTION_INVALID_ID", "Ung\374ltige ID"
        }, {
            "SELECTION_UNKNOWN_ID", "Unbekannte ID"
        }, {
            "SELECTION_OBJECT_EXISTS", "Objekt bereits vorhanden"
        }, {
            "SELECTION_ID_CHANGED", "ID ge\344ndert"
        }, {
            "DOC_ACCESS_UNKNOWN_DOC", "Unbekanntes Dokument"
        }, {
            "ATTR_CONSTRAINT_VIOLATED", "Attributbeschr\344nkungsverletzung "
        }, {
            "ATTR_ILLEGAL_MODIFICATION", "Unzul\344ssige Attributbearbeitung"
        }, {
            "ATTR_MANDATORY_OMITTED", "Erforderliches Attribut fehlt oder ist nicht lesbar"
        }, {
            "UPDATE_INSUFFICIENT_RIGHTS", "Objekt kann aufgrund unzureichender Rechte nicht bearbeitet werden"
        }, {
            "OBJECT_IDENTIFICATION", "Objektidentifizierung:"
        }, {
            "PRINTER_AGENT", "Druckeragent: "
        }, {
            "LOCAL_IDENTIFIER", "Lokale ID:"
        }, {
            "DOC_IDENTIFIER", "Dokumentkennung:"
        }, {
            "CONTAINING_CLASS", "Mit Klasse:"
        }, {
            "QUALIFIED_NAME", "Vollst\344ndiger Name:"
        }, {
            "EVENT_TYPE_PRINTER_ERROR", "Ereignistyp: Druckerfehler"
        }, {
            "EVENT_TYPE_PRINTER_WARNING", "Ereignistyp: Druckerwarnmeldung"
        }, {
            "EVENT_TYPE_PRINTER_REPORT", "Ereignistyp: Druckerbericht"
        }, {
            "EVENT_TYPE_JOB_ERROR", "Ereignistyp: Auftragsfehler"
        }, {
            "EVENT_TYPE_JOB_WARNING", "Ereignistyp: Auftragswarnmeldung"
        }, {
            "EVENT_TYPE_JOB_REPORT", "Ereignistyp: Auftragsbericht"
        }, {
            "NWDP_OBJ_ID_NONE", "Keine"
        }, {
            "FFFFFCDF", "Kein Speicher"
        }, {
            "FFFFFCD3", "Attribut nicht gefunden"
        }, {
            "FFFFFCD2", "Wert nicht gefunden"
        }, {
            "FFFFFCCE", "Kommunikationsfehler"
        }, {
            "FFFFFCCC", "Druckeragent wird heruntergefahren"
        }, {
            "FFFFFCCB", "Druckeragent wurde heruntergefahren"
        }, {
            "FFFFFCC6", "NDPS-Manager wird initialisiert"
        }, {
            "FFFFFCC5", "NDPS-Manager wird heruntergefahren"
        }, {
            "FFFFFCC4", "Fehler im Benachrichtigungs-Service"
        }, {
            "FFFFFCC3", "Medium muss aktiviert werden"
        }, {
            "FFFFFCC0", "RPC-Fehler"
        }, {
            "FFFFFCBF", "Doppelter Wert"
        }, {
            "FFFFFCB4", "Der Druckeragent hat keinen Planer"
        }, {
            "FFFFFCB0", "Fehler im Ressourcen-Management-Service"
        }
    };

    /**
     * getBundle creates the bundle reflectively, and that needs this public no-argument
     * constructor.
     */
    public NDPSLibResourceBundle_de()
    {
    }

}
