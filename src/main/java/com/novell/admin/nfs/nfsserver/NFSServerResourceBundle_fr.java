/*
 * Supplies the French text for the NFS server administration screens as a Java ListResourceBundle:
 * one static table maps each lookup key to its translated string. Java's ResourceBundle.getBundle
 * selects this class for a French locale because of the _fr suffix on the base bundle name. The
 * inherited lookup code calls getContents and builds a key-to-value map from the pairs. Every
 * value is a String, so a caller can read any key with getString without a ClassCastException.
 * Embedded \n sequences and ampersands are returned unchanged, and how they are shown is left to
 * the caller.
 */
package com.novell.admin.nfs.nfsserver;

import java.util.ListResourceBundle;

/**
 * Adds no state or logic beyond the contents table, and all lookup behaviour comes from
 * ListResourceBundle. A key that is not in the table is looked up next in the parent bundle, if
 * the loader linked one. If no bundle in the chain has the key, getString throws
 * MissingResourceException, so any new key a screen uses must be added to this table. Each pair
 * must have exactly two elements: a String key first, then its value. For duplicate keys the map
 * keeps one value; INFO appears twice with identical text, so a lookup of INFO returns
 * Informations either way.
 */
public class NFSServerResourceBundle_fr extends ListResourceBundle
{

    /**
     * All the localized text are kept in this object array.
     */
    private static final Object[][] contents = {
                    {"NFS_ADMIN", "Admin NFS"},
                    {"OK", "OK"},
                    {"CANCEL", "Annuler"},
                    {"CLOSE", "&Fermer"},
                    {"REMOVE", "Retirer"},
                    {"ADD", "Ajouter"},
                    {"INFO", "Informations"},
                    {"HELP", "Aide"},
                    {"NO", "NON"},
                    {"YES", "OUI"},
                    {"PROPERTIES", "Propriétés..."},
                    {"EXPORT", "Exporter"},
                    {"IMPORT", "Importer"},
                    {"DELETE", "Supprimer"},
                    {"DELETEDETAILS", "Voulez-vous réellement supprimer l'ayant droit ?"},
                    // Menu Snap-in
                    {"NFSSERVER_MENU_SNAPIN_NAME", "Snap-in du menu du serveur NSF"},
                    {"NFSSERVER_MENU_SNAPIN_DESCRIPTION", "Ce snap-in est responsable du menu du serveur NFS et de tous ses éléments de menu"},
                    //Menu items
                    {"NFS_SERVER", "&Serveur NFS"},
                    {"EXPORT_VOLUMES", "&Nouveau chemin d'exportation"},
                    {"OPTIONS", "&Options"},
                    //Server Parameters Tab
                    {"NFS_SERVER_PARAMETERS", "Options de serveur NFS"},
                    {"REQUEST_Q_ALERT_LEVEL", "N&iveau d'alerte pour file d'att. de requêtes"},
                    {"REQUEST_CACHE_ALERT_LEVEL", "Niveau d'alerte pour &cache de requêtes"},
                    {"OPEN_FILE_CACHE_ALERT_LEVEL", "Niveau d'alerte pour cache de fichiers &ouverts"},
                    {"NUMBER_OF_NFS_THREADS", "Nombre de threads NFS"},
                    {"NUMBER_OF_OPEN_FILE_CACHE", "&Nombre de caches de fichiers ouverts"},
                    {"OPEN_FILE_AGING_INTERVAL", "Intervalle de &vieillissement des fichiers ouverts"},
                    {"NUMBER_OF_REQUEST_CACHE_ENTRIES", "Nombre d'entrées du cache de &requêtes"},
                    {"ENABLE_CACHE_WRITE_THROUGH", "Activer l'écriture im&médiate du cache"},
                    {"TRANSPORT_MODE", "Mode de &transport"},
                    {"UDP_AND_TCP", "UDP et TCP"},
                    {"UDP_ONLY", "UDP seulement"},
                    {"TCP_ONLY", "TCP seulement"},
                    {"NFS_PROTOCOL_VER", "Version de &protocole NFS"},
                    {"NFS_FILE_CREATION_MASK", "Ma&sque de création de fichiers NFS"},
                    {"BOTH", "2 et 3"},
                    {"TWO", "2"},
                    {"THREE", "3"},
                    {"ALL", "Tout"},
                    {"ERROR_AND_WARN", "Erreurs et avertissements"},
                    {"ERROR_AND_INFO", "Erreurs et informations"},
                    {"WARN_AND_INFO", "Avertissements et informations"},
                    {"ERROR", "Erreurs"},
                    {"WARN", "Avertissements"},
                    {"INFO", "Informations"},
                    {"NO_LOGGING", "Aucun message de journal"},
                    {"LOG_FILE_PATH", "Chemin du fichier &journal"},
                    {"LOG_FILE_NAME", "N&om du fichier journal"},
                    {"NFS_ERROR_LOG_LEVEL", "&Niveau de consignation du serveur NFS"},
                    {"LOCK_MANAGER_GRACE_PERIOD", "Période de grâce du gestionnaire de verrous"},
                    {"RESTART_SERVICE","La modification des paramètres s'est déroulée correctement.\nLe serveur NFS doit être redémarré pour que les modifications soient prises en compte. Dans le menu de démarrage/d'arrêt des services,\narrêtez le serveur NFS puis redémarrez-le."},
                    {"PARAMETERS","Paramètres"},
                    {"ADVANCED","Avancé"},
                    //Advanced Tab
                    {"NFS_V2_THREADS", "Threads NFS &V2"},
                    {"NFS_V3_THREADS", "Threads N&FS V3"},
                    {"MOUNT_V2_THREADS", "&Threads de montage V2"},
                    {"MOUNT_V3_THREADS", "Threa&ds de montage V3"},
                    {"NFS_V2_TCP_SEND_Q_ENTRIES", "Nb d'entrée&s dans la file d'att. d'envoi TCP pour NFS V2"},
                    {"NFS_V3_TCP_SEND_Q_ENTRIES", "Nb d'&entrées dans la file d'att. d'envoi TCP pour NFS V3"},
                    {"NFS_V2_TCP_RECEIVE_Q_ENTRIES", "Nb d'entrées dans la f&ile d'att. de réception pour NFS V2"},
                    {"NFS_V3_TCP_RECEIVE_Q_ENTRIES", "N&b d'entrées dans la file d'att. de réception pour NFS V3"},
                    {"INVALID_ENTRY", "Entrée non valide"},
                    {"RANGE20AND99", "La valeur entrée doit être comprise entre 20 et 99.\nConfiguration de la valeur par défaut..."},
                    {"RANGE32AND1024", "La valeur entrée doit être comprise entre 32 et 1024.\nConfiguration de la valeur par défaut..."},
                    {"RANGE64AND512", "La valeur entrée doit être comprise entre 64 et 512.\nConfiguration de la valeur par défaut..."},
                    {"RANGE1AND150", "La valeur entrée doit être comprise entre 1 et 150.\nConfiguration de la valeur par défaut..."},
                    {"RANGE1AND75", "La valeur entrée doit être comprise entre 1 et 75.\nConfiguration de la valeur par défaut..."},
                    {"RANGE0AND2000", "La valeur entrée doit être comprise entre 0 et 2000.\nConfiguration de la valeur par défaut..."},
                    {"RESTART_NFSSERVER","Redémarrer le serveur NFS pour que les modifications entrent en vigueur."},
                    //export page
                    {"EXPORTED_PATH","Chemin d'ex&portation"},
                    {"EXPORT_OPTIONS","Options d'exportation"},
                    {"EMPTY_PATH","Le chemin d'accès ne peut pas être vide"},
                    {"ACCESS_CONTROL_MODE","Mode de contrôle d'a&ccès"},
                    //Access Control Mode
                    {"NETWARE_MODE", "Mode NetWare"},
                    {"NFS_MODE", "Mode NFS"},
                    {"NFS_NETWARE_MODE", "Mode NFS-NetWare"},
                    {"NETWARE_NFS_MODE", "Mode NetWare-NFS"},
                    {"INDEPENDENT_MODE", "Mode indépendant"},
                    //Access Rights
                    {"READ_ONLY", "L&ecture seule"},
                    {"ANONYMOUS_ACCESS","Accès &anonyme"},
                    {"WEB_ACCESS", "Accès &Web"},
                    {"ADD_TRUSTEE", "A&jouter un ayant-droit"},
                    {"REMOVE_TRUSTEE", "&Retirer un ayant droit"},
                    {"TRUSTEES", "Ayants droit"},
                    //Export Host popup
                    {"NAME","Nom"},
                    {"ROOT_ACCESS", "Accès racine"},
                    {"RW_ACCESS", "Accès en lecture/écriture"},
                    {"HOST_LIST", "Liste d'hôtes"},
                    {"ANYBODY","Voulez-vous vraiment autoriser l'accès à Tout ?"},
                    {"TRUST_ALL", "Approuver tout"},
                    {"ALREADY_EXPORTED", "Déjà exporté"},
                    //server browse
                    {"BROWSE","Parcourir"},
                    {"LOGIN_TO_SERVER", "Login à un serveur"},
                    {"MORE_THAN_ONE_SERVER_ERR", "Vous n'êtes pas autorisé à administrer\n plusieurs serveurs en même temps."},
                    {"AUTHENTICATION","Authentification"},
                    {"REFRESH", "&Rafraîchir"},
                    //permission dialog messages
                    {"START_STOP_NFS_SERVER", "Démarrer/arrêter le serveur NFS"},
                    {"USED_TO_START_AND_STOP_NFS_SERVER", "Permet de démarrer et d'arrêter le serveur NFS"},
                    {"STOP_NFS_SERVER", "Arrêter le serveur NFS"},
                    {"START_NFS_SERVER", "Démarrer le serveur NFS"},
                    {"WANT_TO_STOP","Voulez-vous vraiment arrêter le serveur NFS ?"},
                    {"WANT_TO_START","Voulez-vous démarrer le serveur NFS ?"},
                    {"WANT_TO_REMOVE","Voulez-vous vraiment retirer le chemin d'accès exporté ?"},
                    //exception messages
                    {"CONFIG_FILE_NOT_FOUND", "Le fichier de configuration est introuvable sur le serveur\n      Ou  \nactuellement ouvert par une autre ressource.\nAffichage des valeurs par défaut..."},
                    {"IOEXCEPTION", "Erreur de mise à jour de la configuration.\nRecommencez l'opération. Si vous recevez de nouveau le même message\n vérifiez si le serveur fonctionne et redémarrez ConsoleOne."},
                    {"UPDATE_SERVER_IOEXCEPTION","Erreur de mise à jour de la configuration.\nRecommencez l'opération. Si vous recevez de nouveau le même message\n vérifiez si le serveur fonctionne et redémarrez ConsoleOne."},
                    {"UPDATE_CLIENT_NAMINGEXCEPTION","Erreur de lecture de la configuration.\nLe fichier de configuration est ouvert par une autre ressource."},
                    {"UPDATE_CLIENT_IOEXCEPTION","Erreur de lecture de la configuration.\nRecommencez l'opération. Si vous recevez de nouveau le même message\n vérifiez si le serveur fonctionne et redémarrez ConsoleOne."},
                    {"UPDATE_SERVER_NAMINGEXCEPTION","Erreur de mise à jour de la configuration.\nLe fichier de configuration est ouvert par une autre ressource."},
                    {"NFSADMIN_IOEXCEPTION", "La connexion avec le serveur a été interrompue\nou\nnfsadmin.nlm ne fonctionne pas\nRetirez l'entrée correspondant au serveur et\nessayez de vous loguer à nouveau"},
                    {"ALREADY_PRESENT","Cette entrée existe déjà dans la liste."},
                    {"INAVLID_ENTRY","Entrée non valide"}
    };

    /**
     * Returns all the text associated with the NFS Admin
     *
     * @return Object[][]
     */
    public Object[][] getContents()
    {
        // Returns the shared static table itself, and ListResourceBundle reads it once when it
        // first builds its lookup map, which happens on the first getObject, getString or getKeys
        // call. For example, getString("CANCEL") finds the pair {"CANCEL", "Annuler"} and returns
        // Annuler. INVALID_ENTRY and INAVLID_ENTRY are separate keys with the same text, so a
        // screen gets Entrée non valide whichever of the two spellings it asks for. The RANGE keys
        // hold only the message wording, such as the limits 20 and 99 in RANGE20AND99; this table
        // does no range checking on values.
        return contents;
    }
}
