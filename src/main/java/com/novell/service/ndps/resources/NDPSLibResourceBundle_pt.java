/*
 * Provides the Portuguese wording of the library's messages, keyed by the same strings as the
 * other locale tables. Java's ResourceBundle.getBundle loads this class for Portuguese locales
 * because of the _pt suffix. The inherited ListResourceBundle code pulls the pairs from
 * getContents into a map and answers lookups from it. Keys it does not define resolve through the
 * parent bundle. Because the table is a constant, the class holds no state beyond it.
 */
package com.novell.service.ndps.resources;

import java.util.ListResourceBundle;

/**
 * Only the data table has to be written, since ListResourceBundle supplies lookup, caching of the
 * key map and the delegation to the parent bundle. The class must remain public and constructible
 * without arguments so getBundle can create it.
 */
public class NDPSLibResourceBundle_pt extends ListResourceBundle {

  /**
   * Returns the static contents array as is, without copying. Each row must consist of exactly two
   * elements: a non-null String key in position 0 and its non-null message in position 1. A row
   * that breaks this makes the first lookup fail while the map is being built.
   */
  public Object[ ][ ] getContents( ) {
    return contents;
  }


  /**
   * Lookups compare keys character for character, so code keys like "1000004" or "FFFFFCDF" are
   * found only when the caller builds them in exactly the same form, with the same digits and
   * letter case. Several texts repeat under more than one key, for example "O objeto já existe"
   * under B0002, F0003 and SELECTION_OBJECT_EXISTS, and each copy is changed separately. The
   * literal accented letters ("não", "já", "ção") depend on the compiler reading the source in its
   * real encoding. getString returns every value exactly as written, including whether a label
   * ends in a colon or in a colon and a space.
   */
  static final Object[ ][ ] contents = {
    {"90005",                      "Tarefa não encontrada"},
    {"B0002",                      "O objeto já existe"},
    {"B0003",                      "O objeto solicitado não existe"},
    {"B0005",                      
      	"O NDPS Manager, NDPS Printer Agent ou o controlador NDPS não está executando"},
    {"C0006",                      "Falha ao vincular ao agente de impressora"},
    {"D0002",                      "ID de Objeto Desconhecido"},
    {"D0006",                      "Impossível abrir o arquivo Oidname.msg"},
    {"D0007",                      "Impossível abrir o arquivo Oidmsg.idx"},
    {"D0008",                      "Impossível abrir o arquivo Monoid.idx"},
    {"D000A",                      "O valor do contexto do idioma não é conhecido ou reconhecido"},
    {"F0001",                      "O objeto solicitado não existe"},
    {"F0003",                      "O objeto já existe"},
    {"110002",                     "O arquivo INF tem zero de tamanho"},
    {"110003",                     "O gerenciador de recursos não está habilitado"},
    {"110007",                     "O arquivo INF contém sintaxe inesperada"},
    {"110008",                     "O caminho não contém nenhum arquivo INF válido"},
    {"ERROR_CATEGORY",             "Categoria de erro da biblioteca do NDPS:"},
    {"OTHER_ERROR",                "Outros erros:"},
    {"1000004",                    "Erro E/S padrão:"},
    {"100000A",                    "Erro do Windows:"},
    {"ERROR_TYPE_SECURITY",        "Erro de segurança:"},
    {"ERROR_TYPE_SERVICE",         "Erro de serviço:"},
    {"ERROR_TYPE_ACCESS",          "Erro de acesso:"},
    {"ERROR_TYPE_SELECTION",       "Erro de seleção:"},
    {"ERROR_TYPE_DOCUMENT_ACCESS", "Erro de acesso ao documento:"},
    {"ERROR_TYPE_ATTRIBUTE",       "Erro de atributo:"},
    {"ERROR_TYPE_UPDATE",          "Erro de atualização:"},
    {"SECURITY_RIGHTS",            "Direitos insuficientes"},
    {"SECURITY_CREDENTIALS",       "Credencial inválida"},
    {"SERVICE_SERVER_UNAVAILABLE", 
      	"O NDPS Manager, NDPS Printer Agent ou o controlador NDPS não está executando"},
    {"SERVICE_RESOURCE_LIMIT",     "Limite de recursos atingido"},
    {"SERVICE_UNCLASS_SERVER_ERR", "Erro não classificado do servidor"},
    {"SERVICE_RESOURCE_NOT_AVAIL", "O atributo suportado pela mídia está faltando"},
    {"SERVICE_PARM_VAL_SUPPORT",   "Valor do parâmetro não suportado"},
    {"SERVICE_UNSUPPORTED_OP",     "Operação não suportada"},
    {"SERVICE_NOTIF_SERVICE_ERR",  "Erro do serviço de notificação"},
    {"SERVICE_ACCTG_SERVICE_ERR",  "O serviço de contabilização retornou um erro"},
    {"ACCESS_WRONG_OBJECT_CLASS",  "Classe de objeto inválida"},
    {"ACCESS_LACK_ACCESS_RIGHTS",  "Direitos de acesso insuficientes"},
    {"ACCESS_WRONG_OBJECT_STATE",  "Estado de objeto incorreto"},
    {"ACCESS_CLIENT_NOT_BOUND",    "Cliente não vinculado"},
    {"ACCESS_NOT_AVAILABLE",       "Acesso negado"},
    {"ACCESS_NOTIF_SVC_NOT_CONN",  "O serviço de notificação não está conectado"},
    {"ACCESS_PDS_NOT_CONNECTED",   "O subsistema do dispositivo de impressão do NDPS não está conectado"},
    {"SELECTION_INVALID_ID",       "ID inválido"},
    {"SELECTION_UNKNOWN_ID",       "ID desconhecido"},
    {"SELECTION_OBJECT_EXISTS",    "O objeto já existe"},
    {"SELECTION_ID_CHANGED",       "ID alterado"},
    {"DOC_ACCESS_UNKNOWN_DOC",     "Documento desconhecido"},
    {"ATTR_CONSTRAINT_VIOLATED",   "Limitação do atributo violada"},
    {"ATTR_ILLEGAL_MODIFICATION",  "Modificação ilegal do atributo"},
    {"ATTR_MANDATORY_OMITTED",     "Um atributo obrigatório está ausente ou ilegível"},
    {"UPDATE_INSUFFICIENT_RIGHTS", "Direitos insuficientes para modificar o objeto"},
    {"OBJECT_IDENTIFICATION",      "Identificação do objeto:"},
    {"PRINTER_AGENT",              "Agente de impressão: "},
    {"LOCAL_IDENTIFIER",           "ID local:"},
    {"DOC_IDENTIFIER",             "Identificador de documentos:"},
    {"CONTAINING_CLASS",           "Classe de contenção:"},
    {"QUALIFIED_NAME",             "Nome qualificado:"},
    {"EVENT_TYPE_PRINTER_ERROR",   "Tipo de evento: Erro da impressora"},
    {"EVENT_TYPE_PRINTER_WARNING", "Tipo de evento: Aviso da impressora"},
    {"EVENT_TYPE_PRINTER_REPORT",  "Tipo de evento: Relatório da impressora"},
    {"EVENT_TYPE_JOB_ERROR",       "Tipo de evento: Erro da tarefa"},
    {"EVENT_TYPE_JOB_WARNING",     "Tipo de evento: Aviso da tarefa"},
    {"EVENT_TYPE_JOB_REPORT",      "Tipo de evento: Relatório da tarefa"},
    {"NWDP_OBJ_ID_NONE",           "Nenhum"},
    {"FFFFFCDF",                   "Sem memória"},
    {"FFFFFCD3",                   "Atributo não encontrado"},
    {"FFFFFCD2",                   "Valor não encontrado"},
    {"FFFFFCCE",                   "Erro de comunicação"},
    {"FFFFFCCC",                   "Agente de impressora desligando"},
    {"FFFFFCCB",                   "O agente da impressora foi encerrado"},
    {"FFFFFCC6",                   "Inicialização do gerenciador do NDPS"},
    {"FFFFFCC5",                   "O gerenciador do NDPS está sendo desativado"},
    {"FFFFFCC4",                   "Erro do serviço de notificação"},
    {"FFFFFCC3",                   "A mídia precisa ser montada"},
    {"FFFFFCC0",                   "Falha no RPC"},
    {"FFFFFCBF",                   "Valor repetido"},
    {"FFFFFCB4",                   "O agente de impressora não tem programador"},
    {"FFFFFCB0",                   "Erro do Serviço de Gerenciamento de Recursos"}
  };

}
