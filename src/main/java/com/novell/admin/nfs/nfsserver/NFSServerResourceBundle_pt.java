/*
 * Supplies the Portuguese text for the NFS server administration screens as a fixed table of key
 * and text pairs. When ResourceBundle.getBundle is asked for the NFSServerResourceBundle base name
 * with a Portuguese locale, it picks this class, and getString then looks keys up in this table.
 * The superclass calls getContents on the first lookup, copies the pairs into its own map, and
 * answers every later lookup from that map. Labels for buttons, menus and option dialogs, range
 * warnings, confirmation prompts and error messages all share one flat key namespace.
 */
package com.novell.admin.nfs.nfsserver;

import java.util.ListResourceBundle;

/**
 * Extending ListResourceBundle means only getContents has to be written here. Key enumeration, the
 * cast to String in getString, and the fallback to a parent bundle for keys missing from this
 * table all come from the superclass.
 */
public class NFSServerResourceBundle_pt extends ListResourceBundle
{
	/**
	 * Each row is a two-element array holding the key first and the text second. Loading puts the
	 * rows into a map in row order, so a key listed twice resolves to its later row: INFO appears
	 * twice and yields "Informações", not "Info". Texts are handed back exactly as written, with
	 * their & characters and embedded \n line breaks untouched. The RANGE messages name bounds
	 * such as 20 and 99 only as text, and no range check is made here. A null key or value in any
	 * row would make the load throw NullPointerException.
	 */
	private final static Object[][] contents=
	{
	
		{"NFS_ADMIN","Administração do NFS"},
		{"OK","OK"},
		{"CANCEL","Cancelar"},
		{"CLOSE","&Fechar"},
		{"REMOVE","Remover"},
		{"ADD","Adicionar"},
		{"INFO","Info"},
		{"HELP","Ajuda"},
		{"NO","NÃO"},
		{"YES","SIM"},
		{"PROPERTIES","Propriedades..."},
		{"EXPORT","Exportar"},
		{"IMPORT","Importar"},
		{"DELETE","Apagar"},
		{"DELETEDETAILS","Deseja realmente apagar o trustee?"},		
		{"NFSSERVER_MENU_SNAPIN_NAME","Snap-in do Menu Servidor NFS"},
		{"NFSSERVER_MENU_SNAPIN_DESCRIPTION","Este snap-in é responsável pelo menu Servidor NFS e por todos os seus itens de menu"},		
		{"NFS_SERVER","&Servidor NFS"},
		{"EXPORT_VOLUMES","Exportar &Novo Caminho"},
		{"OPTIONS","&Opções"},
		{"NFS_SERVER_PARAMETERS","Opções do Servidor NFS"},
		{"REQUEST_Q_ALERT_LEVEL","Nível de Alerta &Q de Solicitações"},
		{"REQUEST_CACHE_ALERT_LEVEL","Nível de Alerta de &Cache de Solicitações"},
		{"OPEN_FILE_CACHE_ALERT_LEVEL","Nível de Aler&ta de Cache de Arquivos Abertos"},
		{"NUMBER_OF_NFS_THREADS","Número de Processos do NFS"},
		{"NUMBER_OF_OPEN_FILE_CACHE","&Número do Cache de Arquivos Abertos"},
		{"OPEN_FILE_AGING_INTERVAL","Intervalo de &Validade do Arquivo Aberto"},
		{"NUMBER_OF_REQUEST_CACHE_ENTRIES","Número de &Entradas do Cache de Solicitações"},
		{"ENABLE_CACHE_WRITE_THROUGH","Habilitar o &Write Through do Cache"},
		{"TRANSPORT_MODE","&Modo de Transporte"},
		{"UDP_AND_TCP","UDP e TCP"},
		{"UDP_ONLY","Apenas UDP"},
		{"TCP_ONLY","Apenas TCP"},
		{"NFS_PROTOCOL_VER","Versão do &Protocolo NFS"},
		{"NFS_FILE_CREATION_MASK","Má&scara de Criação do Arquivo NFS"},
		{"BOTH","AMBOS"},
		{"TWO","2"},
		{"THREE","3"},
		{"ALL","Todos"},
		{"ERROR_AND_WARN","Erros e Avisos"},
		{"ERROR_AND_INFO","Erros e Informações"},
		{"WARN_AND_INFO","Avisos e Informações"},
		{"ERROR","Erros"},
		{"WARN","Avisos"},
		{"INFO","Informações"},
		{"NO_LOGGING","Nenhuma Mensagem de Registro"},
		{"LOG_FILE_PATH","Caminho do Arquivo de &Registro"},
		{"LOG_FILE_NAME","Nome &do Arquivo de Registro"},
		{"NFS_ERROR_LOG_LEVEL","Nível de Registro do Servidor &NFS"},
		{"LOCK_MANAGER_GRACE_PERIOD","Período Extra do Gerenciador de Bloqueios"},
		{"RESTART_SERVICE","Os parâmetros foram mudados com êxito.\n O Servidor NFS deve ser reiniciado antes que as\n mudanças nos parâmetros sejam efetivadas. Vá para o menu StartStopServices,\npare o Servidor NFS e reinicie-o."},
		{"PARAMETERS","Parâmetros"},
		{"ADVANCED","Avançado"},
		{"NFS_V2_THREADS","Processos do NFS &V2"},
		{"NFS_V3_THREADS","Processos do N&FS V3"},
		{"MOUNT_V2_THREADS","&Montar Processos do V2"},
		{"MOUNT_V3_THREADS","Montar Process&os do V3"},
		{"NFS_V2_TCP_SEND_Q_ENTRIES","NFS V2 TCP &Enviar Entradas Q"},
		{"NFS_V3_TCP_SEND_Q_ENTRIES","NFS V3 TCP Env&iar Entradas Q"},
		{"NFS_V2_TCP_RECEIVE_Q_ENTRIES","NFS V2 Re&ceber Entradas Q"},
		{"NFS_V3_TCP_RECEIVE_Q_ENTRIES","NFS V3 Receber Entradas &Q"},
		{"INVALID_ENTRY","Entrada inválida"},
		{"RANGE20AND99","O Valor digitado deve estar entre 20 e 99.\nDefinindo Valor Padrão..."},
		{"RANGE32AND1024","O Valor digitado deve estar entre 32 e 1024.\nDefinindo Valor Padrão..."},
		{"RANGE64AND512","O Valor digitado deve estar entre 64 e 512.\nDefinindo Valor Padrão..."},
		{"RANGE1AND150","O Valor digitado deve estar entre 1 e 150.\nDefinindo Valor Padrão..."},
		{"RANGE1AND75","O Valor digitado deve estar entre 1 e 75.\nDefinindo Valor Padrão..."},
		{"RANGE0AND2000","O Valor digitado deve estar entre 0 e 2000.\nDefinindo Valor Padrão..."},
		{"RESTART_NFSSERVER","Reiniciar o servidor NFS para que as alterações tenham efeito."},
		{"EXPORTED_PATH","Ex&portar Caminho"},
		{"EXPORT_OPTIONS","Opções de Exportação"},
		{"EMPTY_PATH","O caminho não pode estar vazio"},
		{"ACCESS_CONTROL_MODE","Modo de Controle de A&cesso"},
		{"NETWARE_MODE","Modo do NetWare"},
		{"NFS_MODE","Modo NFS"},
		{"NFS_NETWARE_MODE","Modo NFS-NetWare"},
		{"NETWARE_NFS_MODE","Modo NetWare-NFS"},
		{"INDEPENDENT_MODE","Modo Independente"},
		{"READ_ONLY","Apenas L&eitura"},
		{"ANONYMOUS_ACCESS","Acesso &Anônimo"},
		{"WEB_ACCESS","&Web Access"},
		{"ADD_TRUSTEE","A&dicionar Trustee"},
		{"REMOVE_TRUSTEE","&Remover Trustee"},
		{"TRUSTEES","Trustees"},
		{"NAME","Nome"},
		{"ROOT_ACCESS","Acesso Raiz"},
		{"RW_ACCESS","Acesso R/W"},
		{"HOST_LIST","Lista de Hosts"},
		{"ANYBODY","Tem certeza de que deseja conceder acesso a Todos?"},
		{"TRUST_ALL","Confiar em Todos"},
		{"ALREADY_EXPORTED","AlreadyExported"},
		{"BROWSE","Pesquisar"},
		{"LOGIN_TO_SERVER","Efetuar Login no Servidor"},
		{"MORE_THAN_ONE_SERVER_ERR","Você não tem permissão para administrar\n mais que um servidor por vez."},
		{"AUTHENTICATION","Autenticação"},
		{"REFRESH","Atualiza&r"},
		{"START_STOP_NFS_SERVER","Iniciar/Parar Servidor NFS"},
		{"USED_TO_START_AND_STOP_NFS_SERVER","Usado para iniciar e parar o Servidor NFS"},
		{"STOP_NFS_SERVER","Parar Servidor NFS"},
		{"START_NFS_SERVER","Iniciar Servidor NFS"},
		{"WANT_TO_STOP","Deseja realmente Parar o Servidor NFS?"},
		{"WANT_TO_START","Tem certeza de que deseja Iniciar o Servidor NFS?"},
		{"WANT_TO_REMOVE","Deseja realmente Remover o Caminho Exportado?"},
		{"CONFIG_FILE_NOT_FOUND","O arquivo de configuração não foi encontrado no servidor\n      ou \natualmente aberto por algum outro recurso.\nExibindo valores padrão..."},
		{"IOEXCEPTION","Erro ao atualizar configuração.\nTente a operação novamente. Se você receber a mesma mensagem\n outra vez, verifique se o servidor está ativo e reinicie o ConsoleOne."},
		{"UPDATE_SERVER_IOEXCEPTION","Erro ao atualizar configuração.\nTente a operação novamente. Se você receber a mesma mensagem\n outra vez, verifique se o servidor está ativo e reinicie o ConsoleOne."},
		{"UPDATE_CLIENT_NAMINGEXCEPTION","Erro ao ler configuração.\nO arquivo config está aberto atualmente por outro recursos."},
		{"UPDATE_CLIENT_IOEXCEPTION","Erro ao ler configuração.\nTente a operação novamente. Se você receber a mesma mensagem\n outra vez, verifique se o servidor está ativo e reinicie o ConsoleOne."},
		{"UPDATE_SERVER_NAMINGEXCEPTION","Erro ao atualizar a configuração.\nO arquivo config está aberto atualmente por algum outro recurso."},
		{"NFSADMIN_IOEXCEPTION","Houve uma perda de conexão com o servidor\nou\no nfsadmin.nlm não está sendo executado\nRemova a entrada do servidor e \nefetue login novamente"},
		{"ALREADY_PRESENT","Esta entrada já existe na lista."},
		{"INAVLID_ENTRY","Entrada inválida"},
	};

	/**
	 * Returns the static array itself rather than a copy. Every instance of this bundle therefore
	 * reads the same rows during its one-time load into the superclass map.
	 */
	public Object[][] getContents()
	{
		// No locale, argument or state is consulted here, so each call returns the same table.
		return contents;
	}
}
