/*
 * Supplies the Italian text for the NFS server administration screens: button labels, menu and
 * option names, range warnings, confirmation prompts and error messages. It is a single constant
 * table of key/value rows, handed to the standard ListResourceBundle machinery, which indexes the
 * rows by key and answers getString and getObject lookups from that index. When the Italian locale
 * is requested, ResourceBundle loading selects this class by its _it suffix, and a key not found
 * here is looked up in the parent bundle chain, if there is one.
 */
package com.novell.admin.nfs.nfsserver;

import java.util.ListResourceBundle;

/**
 * A list of key/value pairs for the language specified by LOCALE
 * used by ConsoleOne in order to handle internationalization.
 * This file is for Italian.
 */
public class NFSServerResourceBundle_it extends ListResourceBundle {

	static final private Object[][] contents = {
		{ "NFS_ADMIN","Amministratore NFS"},
		{ "OK","OK"},
		{ "CANCEL","Annulla"},
		{ "CLOSE","&Chiudi"},
		{ "REMOVE","Rimuovi"},
		{ "ADD","Aggiungi"},
		{ "INFO","Info"},
		{ "HELP","?"},
		{ "NO","NO"},
		{ "YES","S\u00CC"},
		{ "PROPERTIES","Propriet\u00e0..."},
		{ "EXPORT","Esporta"},
		{ "IMPORT","Importa"},
		{ "DELETE","Cancella"},
		{ "DELETEDETAILS", "Cancellare il trustee?"},
		
		{ "NFSSERVER_MENU_SNAPIN_NAME","Snap-in del menu Server NFS"},
		{ "NFSSERVER_MENU_SNAPIN_DESCRIPTION","Snap-in che gestisce il menu Server NFS e tutti le relative voci  "},
		{ "NFS_SERVER","&Server NFS"},
		{ "EXPORT_VOLUMES","Esporta &nuovo percorso"},
		{ "OPTIONS","&Opzioni"},
		
		{ "NFS_SERVER_PARAMETERS","Opzioni server NFS"},
		{ "REQUEST_Q_ALERT_LEVEL","Livello avviso co&da richieste"},
		{ "REQUEST_CACHE_ALERT_LEVEL","Livello avviso &cache richieste "},
		{ "OPEN_FILE_CACHE_ALERT_LEVEL","Livello avviso cache per file &aperti"},
		{ "NUMBER_OF_NFS_THREADS","Numero di thread NFS"},
		{ "NUMBER_OF_OPEN_FILE_CACHE","&Numero cache per file aperti"},
		{ "OPEN_FILE_AGING_INTERVAL","Intervallo durata &file aperti"},
		{ "NUMBER_OF_REQUEST_CACHE_ENTRIES","Numero voci della cache &richieste"},
		{ "ENABLE_CACHE_WRITE_THROUGH","Abilita &scrittura doppia nella cache"},
		{ "TRANSPORT_MODE","Modalit\u00e0 di &trasporto"},
		{ "UDP_AND_TCP", "UDP e TCP"}, 
		{ "UDP_ONLY","Solo UDP"},
		{ "TCP_ONLY","Solo TCP"},
		{ "NFS_PROTOCOL_VER","Versione &protocollo NFS"},
		{ "NFS_FILE_CREATION_MASK","&Maschera di creazione file NFS"},
		{ "BOTH","BOTH"},
		{ "TWO","2"},
		{ "THREE","3"},
		{ "ALL","Tutti"},
		{ "ERROR_AND_WARN","Errori e avvisi"},
		{ "ERROR_AND_INFO","Errori e informazioni"},
		{ "WARN_AND_INFO","Avvisi e informazioni"},
		{ "ERROR","Errori"},
		{ "WARN","Avvisi"},
		{ "INFO","Informazioni"},
		{ "NO_LOGGING","Nessun messaggio di log "},
		{ "LOG_FILE_PATH","Percorso file di &log"},
		{ "LOG_FILE_NAME","Nome &file di log"},
		{ "NFS_ERROR_LOG_LEVEL","Livello di log del server &NFS"},
		{ "LOCK_MANAGER_GRACE_PERIOD","Moratoria del manager dei bloccaggi"},
		{ "RESTART_SERVICE", "I parametri sono stati modificati.\n Per rendere effettive le modifiche, \u00e8 necessario\n riavviare il server NFS. Interrompere e riavviare il server NFS\ndal menu Avvia/Interrompi servizi."},
		{ "PARAMETERS", "Parametri"},
		{ "ADVANCED", "Avanzati"},
		{ "NFS_V2_THREADS", "Thread NFS &V2"},
		{ "NFS_V3_THREADS", "Thread NF&S V3"},
		{ "MOUNT_V2_THREADS", "Thread &Mount V2 "},
		{ "MOUNT_V3_THREADS", "Threa&d Mount V3"},
		{ "NFS_V2_TCP_SEND_Q_ENTRIES", "Voci coda &invio TCP NFS V2"},
		{ "NFS_V3_TCP_SEND_Q_ENTRIES", "V&oci coda invio TCP NFS V3"},
		{ "NFS_V2_TCP_RECEIVE_Q_ENTRIES", "Voci coda &ricezione NFS V2"},
		{ "NFS_V3_TCP_RECEIVE_Q_ENTRIES", "Voci coda rice&zione NFS V3"},
		{ "INVALID_ENTRY", "Voce non valida"},
		{ "RANGE20AND99", "Il valore immesso deve essere compreso tra 20 e 99.\nImpostazione del valore di default..."},
		{ "RANGE32AND1024","Il valore immesso deve essere compreso tra 32 e 1024.\nImpostazione del valore di default..."}, 
		{ "RANGE64AND512","Il valore immesso deve essere compreso tra 64 e 512.\nImpostazione del valore di default..."}, 
		{ "RANGE1AND150", "Il valore immesso deve essere compreso tra 1 e 150.\nImpostazione del valore di default..."},
		{ "RANGE1AND75","Il valore immesso deve essere compreso tra 1 e 75.\nImpostazione del valore di default..."}, 
		{ "RANGE0AND2000","Il valore immesso deve essere compreso tra 0 e 2000.\nImpostazione del valore di default..."}, 
		{ "RESTART_NFSSERVER" , "Riavviare il server NFS per rendere effettive le modifiche."},
		{ "EXPORTED_PATH" , "Es&porta percorso"},
		{ "EXPORT_OPTIONS" , "Opzioni di esportazione"},
		{ "EMPTY_PATH" , "\u00c8 necessario specificare il percorso"},
		{ "ACCESS_CONTROL_MODE" , "Modal&it\u00e0 controllo accesso"},
		{ "NETWARE_MODE" , "Modalit\u00e0 NetWare"},
		{ "NFS_MODE" , "Modalit\u00e0 NFS"},
		{ "NFS_NETWARE_MODE", "Modalit\u00e0 NFS-NetWare"},
		{ "NETWARE_NFS_MODE", "Modalit\u00e0 NetWare-NFS"},
		{ "INDEPENDENT_MODE", "Modalit\u00e0 indipendente"},
		{ "READ_ONLY" , "Sola &lettura"},
		{ "ANONYMOUS_ACCESS" , "A&ccesso anonimo"},
		{ "WEB_ACCESS" , "Accesso &Web"},
		{ "ADD_TRUSTEE" , "&Aggiungi trustee"},
		{ "REMOVE_TRUSTEE" , "Rim&uovi trustee"},
		{ "TRUSTEES" , "Trustee"},
		{ "NAME" , "Nome"},
		{ "ROOT_ACCESS" , "Accesso alla radice"},
		{ "RW_ACCESS" , "Accesso in lettura/scrittura"},
		
		{ "HOST_LIST" , "Elenco host"},
		{ "ANYBODY" , "Consentire l'accesso a tutti?"},
		{ "TRUST_ALL" , "Fiducia a tutti"},
		{ "ALREADY_EXPORTED" , "Gi\u00e0 esportato"},
		{ "BROWSE" , "Sfoglia"},
	
	
		{ "LOGIN_TO_SERVER" , "Login a un server"},
		{ "MORE_THAN_ONE_SERVER_ERR" , "Non \u00e8 consentito amministrare\npi\u00f9 server contemporaneamente."},
		{ "AUTHENTICATION" , "Autenticazione"},
	
		{ "REFRESH", "&Aggiorna"},
	
		    { "START_STOP_NFS_SERVER" , "Avvia/Interrompi server NFS"},
		    { "USED_TO_START_AND_STOP_NFS_SERVER" , "Usato per avviare e interrompere il server NFS"},
		    { "STOP_NFS_SERVER" , "Interrompi server NFS"},
		    { "START_NFS_SERVER" , "Avvia server NFS"},
	
	
		    { "WANT_TO_STOP" , "Interrompere il server NFS?"},
		    { "WANT_TO_START" , "Avviare il server NFS?"},
		    { "WANT_TO_REMOVE" , "Rimuovere il percorso esportato?"},
	
	
		{ "CONFIG_FILE_NOT_FOUND" ,"File di configurazione non presente sul server\n      oppure  \n"+"attualmente aperto da un'altra risorsa.\nVisualizzazione dei valori di default..."},
		{ "IOEXCEPTION" , "Errore durante l'aggiornamento della configurazione.\nRipetere l'operazione. Se viene restituito lo stesso messaggio,\n"+"verificare che il server sia attivo e riavviare ConsoleOne."},
			{ "UPDATE_SERVER_IOEXCEPTION" , "Errore durante l'aggiornamento della configurazione.\nRipetere l'operazione. Se viene restituito lo stesso messaggio,\n"+"verificare che il server sia attivo e riavviare ConsoleOne."},
		{ "UPDATE_CLIENT_NAMINGEXCEPTION" , "Errore durante la lettura del file di configurazione.\nIl file \u00e8 attualmente aperto da un'altra risorsa."},
			{ "UPDATE_CLIENT_IOEXCEPTION" , "Errore durante la lettura del file di configurazione.\nRipetere l'operazione. Se viene restituito lo stesso messaggio,\n"+"verificare che il server sia attivo e riavviare ConsoleOne."},
			{ "UPDATE_SERVER_NAMINGEXCEPTION" , "Errore durante l'aggiornamento della configurazione.\nIl file di configurazione \u00e8 attualmente aperto da un'altra risorsa."},
			{ "NFSADMIN_IOEXCEPTION" , "Connessione con il server interrotta\noppure\nnfsadmin.nlm non in esecuzione\n\u00c8 necessario rimuovere la voce del server e \nripetere il login"},
			{ "ALREADY_PRESENT", "Questa voce \u00e8 gi\u00e0 presente nell'elenco."}, 
		{"INAVLID_ENTRY", "Voce non valida"},
	    };
	/**
	 * Returns the static array itself, not a copy, so every instance of this bundle shares the
	 * same rows. ListResourceBundle calls this method when it builds its lookup map on first use.
	 * At that point every row must have a non-null key and a non-null value, or building the map
	 * throws NullPointerException. Values are stored as Object, so getString casts them back to
	 * String. Every value here is a String, so that cast succeeds for every key. Adding a
	 * non-String value would make getString fail with ClassCastException for that key, while
	 * getObject would still work.
	 */
	public Object[][] getContents() {
        return contents;
    }

}
