/*
 * Supplies the Portuguese text for the same snap-in and wizard keys as a fixed table of key and
 * value pairs. ResourceBundle.getBundle selects this class for a Portuguese locale because of the
 * _pt suffix and reads its rows through getContents. All values are Strings, so getString works
 * for each key, and a key absent here is looked up in any parent bundle instead.
 */
package com.novell.nwwa;

import java.util.ListResourceBundle;

/**
 * Has to remain public with a usable no-argument constructor, since getBundle instantiates it by
 * reflection from the base name plus _pt.
 */
public class nwwaResourceBundle_pt extends ListResourceBundle 
{	

        /**
         * Called by ListResourceBundle the first time any key is requested; the rows are then
         * loaded into a hash map, so later lookups do not scan the array and row order does not
         * change results.
         */
        public Object[][] getContents() 
        {
    		// Returns the static array directly, so every instance shares it; any null key or
    		// value among the rows makes loading fail with NullPointerException.
    		return contents;
        }
  
	
	/**
	 * The first element of each row is the lookup key, which must match its Italian and other
	 * locale counterparts, and the second is the Portuguese text shown to users. INDENT_SPACES and
	 * CAR_RETURN hold only whitespace, three spaces and a newline. WIZ_GW_WARNING1 surrounds its
	 * word with one newline before and two after. Accented characters and the ® sign require a
	 * matching source encoding at compile time.
	 */
	private static final Object[][] contents = 
	{
		// snapin properties text
		{"Snapin-Collection-Name", "NetWare WebAccess"},
		{"Snapin-Collection-Description", "Snap-in de administração para o NetWare WebAccess no NetWare 6.0"},
		{"Snapin-Collection-Copyright",  "Copyright (c) 2001 Example Vendor, Inc. Todos os direitos reservados."},
		{"Snapin-Collection-Vendor-Name",  "Example Vendor, Inc."},
		{"Snapin-Collection-Vendor-Address",  "100 Sample Street, Springfield ST  00000-0000"},
		{"Snapin-Collection-Vendor-Support-URL",  "support.vendor.example"},
		{"Snapin-Collection-Vendor-Support-Phone",  "1-800-555-0100"},
		//   UI Strings
		{"SERVICES_INSTALLED", "Serviços atualmente instalados para este contexto:"},
		{"BUTTON_CONFIGURE", "Configurar"},
		{"BUTTON_CLEAR_CONFIGURATION", "Limpar configuração"},
		//  Pulldown list strings.  Keep lists in order !!
        	{"ENABLE_PDA", "Enable PDA Access"},
		{"HOME", "Home"},
		{"ADDRESS_BOOK", "Bloco de Endereços"},
		{"CHANGE_PASSWORD", "Mudar Senha"},
		{"IPRINT", "iPrint"},
		{"MY_FILES", "NetStorage"},
		{"GROUPWISE_MAIL", "Correio do GroupWise"},
		{"NIMS_MAIL", "Correio do NIMS"},
		{"WEB_MAIL", "Correio eletrônico com base na Web"},
		{"NOTES_MAIL", "Correio do Notes"},
		{"EXCHANGE_MAIL", "Correio do Exchange"},
		{"EMAIL", "E-mail: "},
		// Pulldown Description List strings
		{"DESCRIBE_PHONEBOOK", "Pesquise o diretório para informações de usuário"},
		{"DESCRIBE_CHANGE_PASSWORD", "Habilitar os usuários para mudar sua senha"},
		{"DESCRIBE_HOMEPAGE", "Indicar sua home page HTML"},
		{"DESCRIBE_IPP", "Indicar sua página de impressão IPP"},
		{"DESCRIBE_MYFILES", "Acesso a serviços com base em arquivo"},
		{"DESCRIBE_EMAIL", "Use seu e-mail"},
		// AgentConfig Strings
	  	{"GENERAL", "Geral"},
		{"PRODUCT_NAME", "NetWare WebAccess"},
		{"SNAPIN_DESCRIPTION", "Administração do NetWare WebAccess"},
		{"MODIFY_WIZARD_TITLE","Modify NWWA Wizard"},
	// the modifyWizard Strings
		{"INDENT_SPACES", "   "},
		{"CAR_RETURN",  "\n"},
		{"WIZ_INTRO","O assistente auxiliará na configuração dos serviços do NetWare Web Access."},
		{"WIZ_CLICK_NEXT","Clique em Próximo para continuar."},
		{"WIZ_SUMMARY_SERVICES","Resumo dos serviços a serem instalados."},
		{"WIZ_FINISHED","Clique em concluir para gravar a configuração."},
		{"WIZ_SUMMARY","Resumo:"},
		{"WIZ_SELECT_SERVICES", "Selecione os serviços que você deseja habilitar para este contexto."},
		{"WIZ_AVAILIBLE_SERVIES","Serviços disponíveis:"},
		{"WIZ_DESC_TITLE","Descrição do serviço"},
		{"WIZ_EMAIL_TYPE", "Selecione seu sistema de e-mail."},
		{"WIZ_DEFAULT_USERNAME", "Nome de usuário padrão:"},
		{"WIZ_HOME_DESC", "Especifique sua home page."},
		{"WIZ_HOME_GETURL", "URL para sua home page:"},
		{"WIZ_IPP_DESC",  "Especifique a página de impressão IPP da Web."},
		{"WIZ_IPP_GETURL",  "URL para sua webpage de impressão IPP:"},
		{"WIZ_GW_DESC",  "Especifique o servidor GroupWise WebAccess."},
		{"WIZ_GW_GETURL",  "URL para o servidor GroupWise WebAccess:"},
		{"WIZ_GW_WARNING1", "\nIMPORTANTE\n\n"},
		{"WIZ_GW_WARNING2", "Para que o NetWare® WebAccess funcione corretamente com o GroupWise® WebAccess, uma configuração adicional se faz necessária. Para obter mais ajuda, clique no botão Ajuda."},
		{"WIZ_NIMS_DESC", "Especifique o servidor NIMS."},
		{"WIZ_NIMS_GETURL","URL para o servidor NIMS:"},
		{"WIZ_EXCH_DESC",   "Especifique o servidor de correio eletrônico Exchange."},
		{"WIZ_EXCH_GETURL", "URL para o servidor de correio eletrônico Exchange."},
		{"WIZ_WEBMAIL_DESC",  "Especifique os servidores POP3/IMAP."},
		{"WIZ_WEBMAIL_GETPOP", "Nome do DNS ou endereço IP do servidor IMAP/POP3:"},
		{"WIZ_WEBMAIL_GETSMTP", "Nome do DNS ou endereço IP do servidor SMTP:"},
		{"WIZ_PROTOCOL","Protocolo:"},
		{"WIZ_MYFILES_DESC","Especifique o servidor NetStorage."},
		{"WIZ_MYFILES_GETURL","URL para o servidor NetStorage."},
		{"WIZ_MYFILES_PATHNAME","Caminho do netStorage:"},
		{"WIZ_NOTES_DESC", "Especifique o servidor de correio eletrônico Lotus."},
		{"WIZ_NOTES_GETURL","URL para o servidor Notes:"},
		{"WIZ_NOTES_GETAUTH", "Tipo de autenticação:"},
		//  table of servicename and text
		{"WIZ_MAIL_GW","WebAccess do GroupWise"},
		{"WIZ_MAIL_NIMS","NIMS"},
		{"WIZ_MAIL_POP","com base em POP3/IMAP"},
		{"WIZ_MAIL_NOTES","Notes"},
		{"WIZ_MAIL_EXCHANGE","Exchange"}
	};	
	    
}
