/*
 * Supplies the Portuguese texts of the search server's messages through
 * java.util.ListResourceBundle. String constants name the messages, a static table maps each one
 * to its text, and getContents hands that table to the base class, which builds its lookup map
 * from it on first use. The key values match those of the Japanese bundle, so a lookup by one
 * constant returns the text for whichever of the two locales was chosen.
 */
package com.novell.search.Server.I18N;

import java.util.ListResourceBundle;

public class ServerMessages_pt extends ListResourceBundle {
    /**
     * getBundle adds the locale suffix to this base name, so with a Portuguese locale it loads
     * this class.
     */
    public static final String FILE_NAME = "com.novell.search.Server.I18N.ServerMessages";
    
    public static final int  CLIENT_MESSAGES = 0;
    
    /**
     * Keys are plain strings matched by equality; a new message needs a value no other constant
     * uses, and the same value in each locale bundle, or its text will not be found in that
     * language.
     */
    public static final String  SERVER_ERROR_MESSAGE = "0";
    public static final String  SERVER_LOW_MEMORY = "10";
    public static final String  SERVER_TIMEOUT = "11";
    public static final String  SERVICE_UNAVAILABLE = "12";
    /**
     * This key, HTTP_REQUEST_ERROR_TITLE, HTTP_REQUEST_ERROR_MESSAGE, SERVLET_ERROR_TITLE and
     * SERVLET_ERROR_MESSAGE have no row in the table, so a lookup of them is passed on to the
     * parent bundle and ends in MissingResourceException if none holds them.
     */
    public static final String  ENGINE_INITIALIZATION_ERROR = "20";
    public static final String  HTTP_REQUEST_ERROR_TITLE = "30";
    public static final String  HTTP_REQUEST_ERROR_MESSAGE = "40";
    /**
     * These two keys give the labels alone, while SEARCH_ERROR_MESSAGE and PRINT_ERROR_MESSAGE
     * embed the same labels with <BR> breaks around the request {0} and error {1}.
     */
    public static final String  BAD_REQUEST_ERROR = "50";
    public static final String  ERROR_WAS_MESSAGE = "60";
    public static final String  SEARCH_SITE_NOT_PROVIDED = "65";
    /**
     * The server name passed as {0} is printed after the colon; SEARCH_SITE_NOT_PROVIDED takes no
     * argument.
     */
    public static final String  SEARCH_SITE_NOT_FOUND = "66";
    public static final String  SEARCH_ERROR_TITLE = "70";
    public static final String  SEARCH_ERROR_MESSAGE = "80";
    public static final String  SEARCH_MAX_POTENTIAL_HITS = "85";
    public static final String  SEARCH_SYNTAX_TITLE = "90";
    public static final String  SEARCH_MISSING_SYNTAX = "100";
    
    public static final String SEARCH_INVALID_SWITCH="110";
    public static final String SEARCH_INVALID_OPERATOR="120";
    public static final String  SERVLET_ERROR_TITLE = "130";
    
    public static final String PRINT_ERROR_TITLE = "140";
    public static final String PRINT_CANCELED = "150";
    public static final String PRINT_ERROR_MESSAGE = "160";
    /**
     * MAX_SIZE texts refuse the job and ask for fewer files, while MIN_SIZE texts describe a
     * warning limit the user may pass with the Continue button; both tables read size {0}, file
     * count {1} and limit {2}.
     */
    public static final String PRINT_EXCEEDS_MAX_SIZE_TITLE = "170";
    public static final String PRINT_EXCEEDS_MAX_SIZE = "180";
    public static final String PRINT_EXCEEDS_MIN_SIZE_TITLE = "190";
    public static final String PRINT_EXCEEDS_MIN_SIZE = "200";
    
    /**
     * {0} opens the sentence in parentheses and {1}, the template name, sits inside escaped double
     * quotes.
     */
    public static final String  TEMP_NOT_FOUND = "210";
    public static final String  TEMP_NOT_FOUND_ERROR = "220";
    public static final String  TEMP_NO_TITLE = "230";
    /**
     * This key and the next two map to full HTML pages with CRLF line ends, where {0} becomes the
     * H3 heading and {1} the italic detail line.
     */
    public static final String  TEMP_INVALID_FILE_FORMAT = "240";
    public static final String  TEMP_INVALID_FILE_CONTENTS = "250";
    public static final String  TEMP_UNABLE_TO_OPEN = "260";
    /**
     * This text and the next four begin with two line feeds that set them apart from earlier
     * output; TEMP_SEARCH_ERROR here takes its detail as {0}.
     */
    public static final String  TEMP_PRINT_ERROR = "270";
    public static final String  TEMP_SEARCH_ERROR = "280";
    public static final String  TEMP_ERROR_MSG_ERROR = "290";
    public static final String  TEMP_RESPONSE_ERROR = "300";
    public static final String  TEMP_FILE_ERROR = "310";
    public static final String SERVLET_ERROR_MESSAGE = "320";

    
    /**
     * Each row pairs a key constant with its Portuguese text, and its placeholders must keep the
     * numbers the callers' arguments use; for instance the print-size rows render 512, 3 and 400
     * as a 512K current size for 3 files against a 400K limit.
     */
    private static final Object[][] contents = {
		{SERVER_ERROR_MESSAGE, "({0}) Erro ao processar o pedido de pesquisa. Se o problema continuar, contate o administrador de sistema."},
		{SERVER_LOW_MEMORY, "Recursos insuficientes. O serviço de pesquisa está temporariamente indisponível. Tente mais tarde."},
		{SERVER_TIMEOUT, "Tempo de pesquisa esgotado: o pedido atual não será concluído. Tente simplificar os parâmetros."},
		{SERVICE_UNAVAILABLE, "Serviço temporariamente indisponível.  Tente novamente mais tarde."},
		{SEARCH_SITE_NOT_PROVIDED, "O nome do Servidor Virtual de Pesquisa não foi fornecido na consulta"},
		{SEARCH_SITE_NOT_FOUND, "O Servidor Virtual de Pesquisa não foi encontrado: {0}"},
		{SEARCH_ERROR_MESSAGE, "Erro ao processar pedido de pesquisa.<BR><BR>\n"+
                                "O pedido foi:<BR>\n"+
                                "{0}<BR><BR>\n" +
                                "A mensagem de erro foi:<BR>\n"+
                                "{1}"},
        {SEARCH_MAX_POTENTIAL_HITS, "Muitas Ocorrências.  pedido de pesquisa atual não específica o suficiente.  Tente adicionar mais termos de pesquisa para limitar os resultados."},
		{SEARCH_SYNTAX_TITLE, "Sintaxe inválida de pesquisa"},
		{SEARCH_MISSING_SYNTAX, "Parênteses ou aspas não correspondentes ou uso incorreto de operador Booleano"},
		{SEARCH_INVALID_SWITCH, "''/''"},
        {SEARCH_INVALID_OPERATOR, "Uso incorreto de operador Booleano"},
        {SEARCH_INVALID_SWITCH, "A switch do operador (/sentença,/documento,/dentro=/#,etc.) foi usada de forma incorreta ou não foi reconhecida" },
        {PRINT_CANCELED, "Impressão cancelada"},
        {PRINT_EXCEEDS_MAX_SIZE_TITLE, "ERRO:&nbsp;&nbsp;&nbsp;Impressão excede o tamanho máximo\n"},
        {PRINT_EXCEEDS_MAX_SIZE, "O serviço de impressão selecionado excede o maior tamanho possível de impressão permitido pelo administrador da Web:\n<p>"+
                "<table border=0>\n"+
                "<tr><td>Tamanho Atual:<td>&nbsp;<B>{0}K</B> (" +
                "{1} files)\n" +
                "<tr><td>Tamanho Máximo:<td>&nbsp;<B>{2}K</B>\n" +
                "</table><br>\n" +
                "Selecione um conjunto menor de arquivos para imprimir.\n"},
        {PRINT_EXCEEDS_MIN_SIZE_TITLE, "Aviso:&nbsp;&nbsp;&nbsp;Impressão excede o limite de tamanho recomendado\n"},
        {PRINT_EXCEEDS_MIN_SIZE, "O serviço de impressão selecionado excede o tamanho do aviso estabelecido pelo administrador da Web:\n<p>" +
                "<table border=0>\n" +
                "<tr><td>Tamanho Atual:<td>&nbsp;<B>{0}K</B> (" +
                "{1} files)\n" +
                "<tr><td>Tamanho do Aviso:<td>&nbsp;<B>{2}K</B>\n" +
                "</table><br>\n" +
                "Para continuar o serviço de impressão e anular essa mensagem de aviso, selecione o botão Continuar.  \n" +
                "Para cancelar esse serviço e voltar ao documento anterior, selecione o botão Cancelar."},
        {PRINT_ERROR_MESSAGE, "Erro ao processar o pedido de impressão.<BR><BR>\n"+
                "O pedido foi:<BR>\n"+
                "{0}<BR><BR>\n" +
                "A mensagem de erro foi:<BR>\n"+
                "{1}"},
	    {TEMP_NOT_FOUND, "({0}) O gabarito \"{1}\" no pedido de pesquisa não foi encontrado neste servidor"},
	    {TEMP_NOT_FOUND_ERROR, "O pedido atual não pode ser respondido porque um objeto htmlWriter não pôde ser criado. Causa provável: arquivos gabarito não podem ser encontrados."},
	    {TEMP_NO_TITLE, "< título não disponível >"},
        {TEMP_INVALID_FILE_FORMAT, "\r\n" +
	                           "<HTML>\r\n" +
	                           "<BODY>\r\n" +
	                           "<HR><P><H3>{0}</H3><P>\r\n" +
	                           "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file format</BIG><BR><I>{1}</I><BR><BR>\r\n" +
	                           "O formato desse arquivo não pode ser determinado.  Talvez não seja um arquivo HTML e não será impresso.\r\n" +
	                           "</DL><HR>\r\n" +
	                           "</BODY>\r\n" +
	                           "</HTML>\r\n"},
	    {TEMP_INVALID_FILE_CONTENTS, "\r\n" +
	                           "<HTML>\r\n" +
	                           "<BODY>\r\n" +
	                           "<HR><P><H3>{0}</H3><P>\r\n" +
	                           "<DL><DD><BIG><B>Error:</B>&nbsp;&nbsp;Invalid file contents</BIG><BR><I>{1}</I><BR><BR>\r\n" +
	                           "Esse arquivo continha dados que não podem ser lidos utilizando-se o conjunto de caracteres codificados identificados no arquivo ou na codificação do conjunto de caracteres padrão.\n\r" +
	                           "<P>Esse arquivo não será impresso.\r\n" +
	                           "</DL><HR>\r\n" +
	                           "</BODY>\r\n" +
	                           "</HTML>\r\n"},
	    {TEMP_UNABLE_TO_OPEN, "\r\n" +
	                           "<HTML>\r\n" +
	                           "<BODY>\r\n" +
	                           "<HR><P><H3>{0}</H3><P>\r\n" +
	                           "<DL><DD><BIG><B>Erro:</B>&nbsp;&nbsp;Incapaz de abrir o URL</BIG><BR><I>{1}</I><BR><BR>\r\n" +
	                           "Causas possíveis: Servidor ou arquivo não disponível, incapaz de ler de um arquivo ou tempo de espera da conexão expirou.\r\n" +
	                           "</DL><HR>\r\n" +
	                           "</BODY>\r\n" +
	                           "</HTML>\r\n" },
	    {TEMP_PRINT_ERROR, "\n\nErro ao processar a impressão: {0}"},
	    {TEMP_SEARCH_ERROR, "\n\nErro: {0}"},
	    {TEMP_ERROR_MSG_ERROR, "\n\nErro ao analisar o gabarito de erro: {0}"},
	    {TEMP_RESPONSE_ERROR, "\n\nErro ao analisar o gabarito Mensagem de Resposta: {0}"},
	    {TEMP_FILE_ERROR, "\n\nErro ao analisar o gabarito requerido ({0}): {1}"},
       
	    {SEARCH_ERROR_TITLE, "Erro de Pesquisa"},     
	    {PRINT_ERROR_TITLE, "Erro de impressão"},
	    {BAD_REQUEST_ERROR, "O pedido era:"},
	    {ERROR_WAS_MESSAGE, "A mensagem de erro era:"}

	};

  /**
   * Hands back the same static table on every call; the base class copies its rows into a map once
   * and answers every later lookup from there.
   */
  @Override
  public Object[][] getContents() {
    return contents;
  }
}
