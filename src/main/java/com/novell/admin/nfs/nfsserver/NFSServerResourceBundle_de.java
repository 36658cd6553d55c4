/*
 * Supplies the German user-interface text for the NFS server administration tools as a table of
 * key and translated-string pairs. A ResourceBundle lookup for a German locale resolves to this
 * class through its _de suffix. The inherited ListResourceBundle code then calls getContents to
 * fill its key map before it answers getString or getObject. The table covers general dialog
 * buttons, server options and thread settings, range-validation warnings, export-path and trustee
 * dialogs, start and stop confirmations, and configuration error messages. The only state is the
 * one static array, which is built once when the class initializes.
 */
package com.novell.admin.nfs.nfsserver;

import java.util.ListResourceBundle;

/**
 * Lookups are by exact, case-sensitive key. A key not found here is searched for in the parent
 * bundle chain, normally the base bundle without a locale suffix, before ResourceBundle.getString
 * gives up with a MissingResourceException. So a key may be left out of this class only if a more
 * general bundle defines it, and a key added in the base bundle shows untranslated text here until
 * a matching row is added below.
 */
public class NFSServerResourceBundle_de extends ListResourceBundle {
    /**
     * Override getContents and provide an array, where each item in the array
     * is a pair of objects. The first element of each pair is the String key,
     * and the second element is the datum associated with that key.
     */
    public Object[][] getContents() {
        // Hands back the static table itself on every call, not a copy. ListResourceBundle reads
        // it once, at the first lookup, and copies the pairs into its own map. Later changes to
        // the array are therefore not seen by lookups on an already loaded bundle, and getContents
        // is not consulted again for each key.
        return contents;
    }
    /**
     * Each row is a two-element array with the String key first and the displayed text second.
     * Every key and value must be non-null, or ListResourceBundle throws a NullPointerException
     * while it builds its map. Non-ASCII letters are written as Unicode escapes, which the Java
     * compiler turns into the real characters, so the source stays ASCII. Embedded newline escapes
     * split the longer dialog messages into several display lines. Each RANGE key names the bounds
     * its message quotes: RANGE1AND75 reads that the value must lie between 1 and 75, and
     * RANGE0AND2000 allows 0 up to 2000. All RANGE messages end by announcing that the default
     * value is being set. The keys are grouped by screen: common buttons first, then server
     * options, validation, export and trustee settings, start and stop, and finally errors.
     */
    private static final Object[][] contents = {

        {"NFS_ADMIN", "NFS-Verwaltung"},
        {"OK", "OK"},
        {"CANCEL", "Abbrechen"},
        {"CLOSE", "&Schlie\u00dfen"},
        {"REMOVE", "Entfernen"},
        {"ADD", "Hinzuf\u00fcgen"},
        {"INFO", "Info"},
        {"HELP", "Hilfe"},
        {"NO", "NEIN"},
        {"YES", "JA"},
        {"PROPERTIES", "Eigenschaften..."},
        {"EXPORT", "Exportieren"},
        {"IMPORT", "Importieren"},
        {"DELETE", "L\u00f6schen"},
        {"DELETEDETAILS", "M\u00f6chten Sie den Trustee wirklich l\u00f6schen?"},

        {"NFSSERVER_MENU_SNAPIN_NAME", "NFS-Servermen\u00fc-Snapin"},
        {"NFSSERVER_MENU_SNAPIN_DESCRIPTION", "Dieses Snapin ist f\u00fcr das NFS-Servermen\u00fc und alle seine Men\u00fceintr\u00e4ge zust\u00e4ndig."},
        {"NFS_SERVER", "NFS-&Server"},
        {"EXPORT_VOLUMES", "&Neuen Pfad exportieren"},
        {"OPTIONS", "&Optionen"},
        {"NFS_SERVER_PARAMETERS", "NFS-Serveroptionen"},
        {"REQUEST_Q_ALERT_LEVEL", "&Warnschwellwert der Anforderungsschlange"},
        {"REQUEST_CACHE_ALERT_LEVEL", "Warnschwellwert des Anforderungs-&Cache"},
        {"OPEN_FILE_CACHE_ALERT_LEVEL", "Warnschwellwert des Cache f\u00fcr ge\u00f6&ffnete Dateien"},
        {"NUMBER_OF_NFS_THREADS", "Anzahl der NFS-Threads"},
        {"NUMBER_OF_OPEN_FILE_CACHE", "A&nzahl des Cache f\u00fcr ge\u00f6ffnete Dateien"},
        {"OPEN_FILE_AGING_INTERVAL", "&Alterungsintervall f\u00fcr ge\u00f6ffnete Dateien"},
        {"NUMBER_OF_REQUEST_CACHE_ENTRIES", "An&zahl von Anforderungs-Cache-Eintr\u00e4gen"},
        {"ENABLE_CACHE_WRITE_THROUGH", "Cache-\u00dcberschrei&bungen aktivieren"},
        {"TRANSPORT_MODE", "&Transportmodus"},
        {"UDP_AND_TCP", "UDP und TCP"},
        {"UDP_ONLY", "Nur UDP"},
        {"TCP_ONLY", "Nur TCP"},
        {"NFS_PROTOCOL_VER", "NFS-&Protokollversion"},
        {"NFS_FILE_CREATION_MASK", "NFS-Dateierstellungsmas&ke"},
        {"BOTH", "BEIDE"},
        {"TWO", "2"},
        {"THREE", "3"},
        {"ALL", "Alles"},
        {"ERROR_AND_WARN", "Fehler und Warnmeldungen"},
        {"ERROR_AND_INFO", "Fehler und Informationen"},
        {"WARN_AND_INFO", "Warnmeldungen und Informationen"},
        {"ERROR", "Fehler"},
        {"WARN", "Warnhinweise"},
        {"INFO", "Informationen"},
        {"NO_LOGGING", "Keine Protokollmeldungen"},
        {"LOG_FILE_PATH", "P&fad zur Protokolldatei"},
        {"LOG_FILE_NAME", "Pro&tokolldateiname"},
        {"NFS_ERROR_LOG_LEVEL", "&NFS-Serverprotokollstufe"},
        {"LOCK_MANAGER_GRACE_PERIOD", "Kulanzzeitraum bei Sperrverwaltung"},
        {"RESTART_SERVICE", "Die Parameter wurden erfolgreich ge\u00e4ndert.\nDer NFS-Server muss neu gestartet werden, bevor die\n Parameter\u00e4nderungen greifen. Wechseln Sie in das Men\u00fc 'StartStopServices'\nund stoppen Sie NFS-Server und starten Sie dann neu."},
        {"PARAMETERS", "Parameter"},
        {"ADVANCED", "Erweitert"},
        {"NFS_V2_THREADS", "NFS-V2 Th&reads"},
        {"NFS_V3_THREADS", "NFS-&V3 Threads"},
        {"MOUNT_V2_THREADS", "V2 Thre&ads aktivieren"},
        {"MOUNT_V3_THREADS", "VR Threa&ds aktivieren"},
        {"NFS_V2_TCP_SEND_Q_ENTRIES", "NFS V2 TCP Q-Eintr\u00e4ge &senden"},
        {"NFS_V3_TCP_SEND_Q_ENTRIES", "NFS V3 TCP Q-&Eintr\u00e4ge senden"},
        {"NFS_V2_TCP_RECEIVE_Q_ENTRIES", "NFS V2 Q-E&intr\u00e4ge empfangen"},
        {"NFS_V3_TCP_RECEIVE_Q_ENTRIES", "NFS V3 &Q-Eintr\u00e4ge empfangen"},

        {"INVALID_ENTRY", "Ung\u00fcltige Eingabe"},
        {"RANGE20AND99", "Der eingegebene Wert muss zwischen 20 und 99 liegen.\nStandardwert festlegen..."},
        {"RANGE32AND1024", "Der eingegebene Wert muss zwischen 32 und 1024 liegen.\nStandardwert festlegen..."},
        {"RANGE64AND512", "Der eingegebene Wert muss zwischen 64 und 512 liegen.\nStandardwert festlegen..."},
        {"RANGE1AND150", "Der eingegebene Wert muss zwischen 1 und 150 liegen.\nStandardwert festlegen..."},
        {"RANGE1AND75", "Der eingegebene Wert muss zwischen 1 und 75 liegen.\nStandardwert festlegen..."},
        {"RANGE0AND2000", "Der eingegebene Wert muss zwischen 0 und 2000 liegen.\nStandardwert festlegen..."},
        {"RESTART_NFSSERVER", "Starten Sie den NFS-Server neu, damit die \u00c4nderungen in Kraft treten."},

        {"EXPORTED_PATH", "Pfad ex&portieren"},
        {"EXPORT_OPTIONS", "Exportoptionen"},
        {"EMPTY_PATH", "Der Pfad kann nicht leer sein."},
        {"ACCESS_CONTROL_MODE", "Auf Steuermodus &zugreifen"},
        {"NETWARE_MODE", "NetWare-Modus"},
        {"NFS_MODE", "NFS-Modus"},
        {"NFS_NETWARE_MODE", "NFS-NetWare-Modus"},
        {"NETWARE_NFS_MODE", "NetWare-NFS-Modus"},
        {"INDEPENDENT_MODE", "Unabh\u00e4ngiger Modus"},
        {"READ_ONLY", "Nur Le&sen"},
        {"ANONYMOUS_ACCESS", "&Anonymer Zugriff"},
        {"WEB_ACCESS", "&Web-Zugriff"},
        {"ADD_TRUSTEE", "Trustee h&inzuf\u00fcgen"},
        {"REMOVE_TRUSTEE", "T&rustee entfernen"},
        {"TRUSTEES", "Trustees"},
        {"NAME", "Name"},
        {"ROOT_ACCESS", "Stammverzeichniszugriff"},
        {"RW_ACCESS", "Lese-/Schreibzugriff"},
        {"HOST_LIST", "Hostliste"},

        {"ANYBODY", "Sind Sie sicher, dass Sie Zugriff f\u00fcr 'Alles' erm\u00f6glichen m\u00f6chten?"},
        {"TRUST_ALL", "Allen vertrauen"},
        {"ALREADY_EXPORTED", "AlreadyExported"},

        {"BROWSE", "Durchsuchen"},

        {"LOGIN_TO_SERVER", "Bei einem Server anmelden"},
        {"MORE_THAN_ONE_SERVER_ERR", "Sie d\u00fcrfen gleichzeitig nicht mehr\nals einen Server verwalten."},

        {"AUTHENTICATION", "Beglaubigung"},
        {"REFRESH", "&Aktualisieren"},
        {"START_STOP_NFS_SERVER", "NFS-Server starten/stoppen"},
        {"USED_TO_START_AND_STOP_NFS_SERVER", "Wird zum Starten und Stoppen des NFS-Servers verwendet"},
        {"STOP_NFS_SERVER", "NFS-Server stoppen"},
        {"START_NFS_SERVER", "NFS-Server starten"},
        {"WANT_TO_STOP", "M\u00f6chten Sie den NFS-Server wirklich stoppen?"},
        {"WANT_TO_START", "M\u00f6chten Sie den NFS-Server starten?"},
        {"WANT_TO_REMOVE", "M\u00f6chten Sie den exportieren Pfad wirklich l\u00f6schen?"},

        {"CONFIG_FILE_NOT_FOUND", "Die Konfigurationsdatei konnte auf dem Server nicht gefunden werden\n      Oder  \nist derzeit von einer anderen Ressource ge\u00f6ffnet.\nDie Standardwerte werden angezeigt..."},
        {"IOEXCEPTION", "Fehler beim Aktualisieren der Konfiguration.\nWiederholen Sie den Vorgang. Wenn dieselbe Meldung erneut\n ausgegeben wird, pr\u00fcfen, ob der Server gestartet ist, und Neustart von ConsoleOne durchf\u00fchren."},
        {"UPDATE_SERVER_IOEXCEPTION", "Fehler beim Aktualisieren der Konfiguration.\nWiederholen Sie den Vorgang. Wenn dieselbe Meldung erneut\n ausgegeben wird, pr\u00fcfen, ob der Server gestartet ist, und Neustart von ConsoleOne durchf\u00fchren."},
        {"UPDATE_CLIENT_NAMINGEXCEPTION", "Fehler beim Lesen der Konfiguration.\nDie Konfigurationsdatei ist derzeit von einer anderen Ressource ge\u00f6ffnet."},
        {"UPDATE_CLIENT_IOEXCEPTION", "Fehler beim Lesen der Konfiguration.\nWiederholen Sie den Vorgang. Wenn dieselbe Meldung erneut\n ausgegeben wird, pr\u00fcfen, ob der Server gestartet ist, und Neustart von ConsoleOne durchf\u00fchren."},
        {"UPDATE_SERVER_NAMINGEXCEPTION", "Fehler beim Aktualisieren der Konfiguration.\nDie Konfigurationsdatei ist derzeit von einer anderen Ressource ge\u00f6ffnet."},
        {"NFSADMIN_IOEXCEPTION", "Die Verbindung mit dem Server wurde unterbrochen\noder\nnfsadmin.nlm wird nicht ausgef\u00fchrt.\nEntfernen Sie den Servereintrag und \nmelden Sie sich erneut an."},
        {"ALREADY_PRESENT", "Dieser Eintrag ist in der Liste bereits vorhanden."},
        {"INAVLID_ENTRY", "Ung\u00fcltige Eingabe"},

    };
}
