/*
 * Supplies Portuguese text for the filtered-replica snap-ins as key/value pairs that the standard
 * ResourceBundle machinery serves by key. A call to ResourceBundle.getBundle with this bundle
 * family's base name and a Portuguese locale selects this class by its _pt suffix. Keys missing
 * here fall back to the parent bundle of the family. The library calls getContents on the first
 * lookup and loads the pairs into its own table, and callers then read values with getString. Most
 * values are interface labels, hints and error messages, some with {0} placeholders for a runtime
 * argument, and the last group holds snap-in collection descriptors.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * This class contains the localize Strings for this package.
 */
public class ReplicaResourceBundle_pt extends ListResourceBundle {

    /**
     * ListResourceBundle calls this itself, so application code normally does not. Each row must
     * be a two-element pair with a non-null String key and a non-null value, or loading the bundle
     * throws a NullPointerException.
     */
    public Object[][] getContents() {
        // The same static array is returned on every call. Because ListResourceBundle copies the
        // rows into its own map when it first loads, later edits to the array would not change
        // values that bundle instance has already served.
        return contents;
    }

    private static final Object[][] contents = {

            // General Strings
            {"FILTER_SNAPIN_MENU_NAME", "Filtrar"},
            {"PARTITION_SCOPE", "Escopo da Parti\u00E7\u00E3o"},
            {"PART_SCOPE_SNAP", "Snap-in do Escopo da Parti\u00E7\u00E3o"},
            {"PART_SCOPE_DESC", "Este \u00E9 o Escopo da Parti\u00E7\u00E3o"},
            {"FILTER_SNAP", " Snap-in de R\u00E9plica Filtrada"},
            {"FILTER_DESC", "Essa \u00E9 a R\u00E9plica Filtrada"},
            {"CANT_READ_FILTERS", "N\u00E3o foi poss\u00EDvel ler os filtros de replica\u00E7\u00E3o."},
            {"CANT_READ_PARTITION_INFORMATION", "N\u00E3o foi poss\u00EDvel ler as informa\u00E7\u00F5es da parti\u00E7\u00E3o."},
            {"CANT_READ_REPLICA_STATE", "N\u00E3o foi poss\u00EDvel ler o estado atual da r\u00E9plica."},
            {"CANT_SAVE_CHANGES", "N\u00E3o foi poss\u00EDvel gravar as mudan\u00E7as da r\u00E9plica filtrada."},
            {"DELETING_REPLICA", "Excluindo a r\u00E9plica {0} ..."},
            {"CANCEL", "Cancelar"},
            {"CHANGING_REPLCA_TYPE", "Mudando o tipo de r\u00E9plica para a r\u00E9plica {0} ..."},
            {"CLOSE", "&Fechar"},
            {"CREATE_REPLICA_CLOSE_HINT", "Fechar essa caixa de di\u00E1logo n\u00E3o afetar\u00E1 o pedido para criar a r\u00E9plica."},
            {"CREATING_REPLICA_TITLE", "Criando R\u00E9plica"},
            {"CREATING_REPLICA", "Criando a r\u00E9plica {0} ..."},
            {"HELP", "&Ajuda"},
            {"OK", "OK"},
            {"REPLICA_ERROR_CAPTION", "R\u00E9plica Filtrada - Erro"},
            {"REPLICA_CHANGE", "Mudar R\u00E9plica Tipo 0"},
            {"REPLICA_CHANGE_TYPE_HINT", "Selecione o novo tipo de r\u00E9plica."},
            {"REPLICA_CURRENT_STATE", "Estado atual da r\u00E9plica: {0}"},
            {"REPLICA_MANAGER_HINT", "  Selecione as parti\u00E7\u00F5es que ter\u00E3o uma r\u00E9plica neste servidor."},
            {"REPLICAS_ON_SERVER", "  R\u00E9plicas neste servidor:"},
            {"REPLICA_REMOVE", "Remover r\u00E9plica"},
            {"REPLICA_TAB", "R\u00E9plicas"},
            {"REPLICA_TYPE_HINT", "Selecione o tipo de r\u00E9plica que quer criar."},
            {"REPLICA_TYPE_GB_TITLE", "Tipos de R\u00E9plica"},
            {"REPLICA_TYPE_VIRTUAL_READ_ONLY", "&Apenas Leitura Filtrada"},
            {"REPLICA_TYPE_VIRTUAL_RW", "Leitura/Grava\u00E7\u00E3o &Filtrada"},
            {"REPLICA_TYPE_READ_ONLY", "Apenas Leitura"},
            {"REPLICA_TYPE_RW", "Leitura/Grava\u00E7\u00E3o"},
            {"REPLICA_TYPE_MASTER", "Master"},
            {"REPREM_DESCENDANTS_RUSURE", "As r\u00E9plicas das parti\u00E7\u00F5es em ''{0}'',\nser\u00E3o exclu\u00EDdas desse servidor quando voc\u00EA sair dessa caixa de di\u00E1logo?\n\nExcluir as r\u00E9plicas?"},
            {"REPREM_SELF_PLUS_DESCENDANTS_RUSURE", "As r\u00E9plicas na parti\u00E7\u00E3o, ''{0}'',\ne todas as suas subparti\u00E7\u00F5es ser\u00E3o exclu\u00EDdas deste servidor quando voc\u00EA sair deste di\u00E1logo?\n\nExcluir as r\u00E9plicas?"},
            {"REPREM_RUSURE", "A r\u00E9plica para a parti\u00E7\u00E3o, ''{0}'',\nser\u00E1 exclu\u00EDda deste servidor quando voc\u00EA sair deste di\u00E1logo?\n\nExcluir a r\u00E9plica?"},
            {"SELECT_REPLICA_TYPE", "Selecionar Tipo de R\u00E9plica"},
            {"ALLCLASSES", "< Para Todas as Classes no Filtro >"},
            {"ENABLE_LOCAL_LOGIN", "&Habilitar login local"},
            {"COPY_FILTER", "Copiar &filtro de..."},
            {"EDIT", "Editar filtro"},
            {"REMOVE_CLASS", "&Remover classe"},
            {"NONE", "Nenhum"},
            {"CLASSES", "Classes"},
            {"ATTRIBUTES", "Atributos"},
            {
                    "SERVER_FILTER_HINT",
                    "Os dados das classes e atributos a seguir ser\u00E3o replicados nas r\u00E9plicas filtradas neste servidor.\n"
                            + "Adicione \u00E0 lista todas as classes e atributos que ser\u00E3o armazenados nas r\u00E9plicas filtradas desse servidor.\n"
            },
            {"ALLATTRIBUTES", "< Todos os Atributos >"},
            {"FILTER_COPY_IN_PROGRESS", "Copiando filtro..."},
            {"FILTER_COPY_SRC_IS_DEST", "A origem e destino s\u00E3o os mesmos objetos. Solicita\u00E7\u00E3o ignorada."},
            {"FILTER_CANT_ACCESS_SOURCE_FILTER", "N\u00E3o foi poss\u00EDvel acessar o filtro do \"{0}\"."},
            {"FILTER_NO_SOURCE_FILTER", "N\u00E3o existe nenhum filtro em \"{0}\" para copiar."},
            {"FILTER_CANT_ACCESS_SOURCE_FILTER", "N\u00E3o foi poss\u00EDvel acessar o filtro do \"{0}\"."},
            {"FILTER_NO_SOURCE_FILTER", "N\u00E3o existe nenhum filtro em \"{0}\" para copiar."},
            {"INFORMATION", "Informa\u00E7\u00F5es"},
            {"ALLATTRIBUTES", "< Todos os Atributos >"},
            {"CANT_GET_CLASS_ATTRS", "N\u00E3o foi poss\u00EDvel ler os atributos de classe para \"{0}."},
            {"CANT_SELECT_ALL", "N\u00E3o foi poss\u00EDvel selecionar todos os atributos."},
            {"SELECTFILTER", "Selecionar filtro"},

            {"FILTER_CLASSES_HINT", "Coloque uma marca de sele\u00E7\u00E3o ao lado das classes que voc\u00EA quer no filtro."},
            {"FILTER_ATTR_HINT", "Coloque uma marca de sele\u00E7\u00E3o ao lado dos atributos da classe ''{0}'' que voc\u00EA quer no filtro."},
            {"CANT_UNCHECK_MANDATORY", "Este atributo \u00E9 obrigat\u00F3rio e n\u00E3o pode ser desmarcado."},
            {"READING_CLASS_INFO", "Lendo informa\u00E7\u00F5es sobre classe e atributo..."},
            {"SP", " "},
            {"SHOW_ALL_ATTRIBS", "Mostrar todos os atributos de todas as classes"},
            {"DELETE_CLASS_TITLE", "Remover classe"},
            {"DELETE_CLASS_RUSURE", "Tem certeza de que deseja remover a classe?"},
            /************************************************
             ** Snapin Collection Version Descriptors
             ************************************************/
            {
                    "Snapin-Collection-Name",
                    "Snap-ins de R\u00E9plica Filtrada"
            },

            {
                    "Snapin-Collection-Description",
                    "Snap-ins para gerenciamento de R\u00E9plicas Filtradas."
            },

            {
                    "Snapin-Collection-Copyright",
                    "CoPyRiGhT=(c) 1999 Example Vendor, Inc. Todos os direitos reservados."
            },

            {
                    "Snapin-Collection-Vendor-Name",
                    "Example Vendor, Inc."
            },

            {
                    "Snapin-Collection-Vendor-Address",
                    "100 Example Street, Sampletown, ST  00000"
            },

            {
                    "Snapin-Collection-Vendor-Support-URL",
                    "www.vendor.example/products/NDS"
            },

            {
                    "Snapin-Collection-Vendor-Support-Phone",
                    "1-800-555-0100"
            }

    };

}
