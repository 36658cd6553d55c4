/*
 * Supplies Russian text for the NFS server administration screens as a fixed table of key and
 * message pairs. Java's ResourceBundle machinery picks this class for a Russian locale by its _ru
 * suffix. It calls getContents to load the table into its lookup map, and after that it answers
 * getString and getObject by key. Keys are grouped by screen: shared buttons, server parameters,
 * advanced thread and queue settings, the export and trustee panels, start and stop actions, and
 * error messages. The class holds no other state, so every lookup reads the same static data.
 */
package com.novell.admin.nfs.nfsserver;

import java.util.ListResourceBundle;

/**
 * The class must stay public and keep a public no-argument constructor, here the implicit one,
 * because ResourceBundle.getBundle creates it by reflection. Its name must be the base bundle name
 * followed by _ru. If either is renamed, a Russian locale no longer finds this class. Lookups then
 * fall back along the bundle's parent chain, and ResourceBundle throws MissingResourceException
 * for any key that no bundle in that chain holds.
 */
public class NFSServerResourceBundle_ru extends ListResourceBundle {
	/**
	 * Each row is a two-element array with a String key first and its text second. The text is
	 * returned exactly as written, so ampersands, trailing spaces and "\n" breaks are part of the
	 * value, and what callers do with them is up to them. Values built with + are compile-time
	 * constants joined into one string; RESTART_SERVICE, for example, becomes a single four-line
	 * message. A null key or value in any row makes the bundle throw NullPointerException when the
	 * table is loaded. "INFO" appears twice with the same text. ListResourceBundle copies the rows
	 * into a map in order, so the later row wins, and changing only the first would show no
	 * effect. Lookup is by exact key, so INVALID_ENTRY and INAVLID_ENTRY are two separate entries.
	 * The numbers in the RANGE keys and messages are only text, and nothing in this table checks
	 * input against them.
	 */
	private static final Object[][] contents = new Object[][] {
		        // Shared 
		        { "NFS_ADMIN", "NFS Admin" },
		        { "OK", "ОК" },
		        { "CANCEL", "Отмена" },
		        { "CLOSE", "&Закрыть"},
		        { "REMOVE", "Удаление" },
		        { "ADD", "Добавление" },
		        { "INFO", "Информация" },
		        { "HELP", "Справка" },
		        { "NO", "НЕТ" },
		        { "YES", "ДА" },
		        { "PROPERTIES", "Свойства..." },
		        { "EXPORT", "Экспорт" },
		        { "IMPORT", "Импорт" },
		        { "DELETE", "Удаление" },
		        { "DELETEDETAILS", "Вы действительно хотите удалить опекуна?" },
		        
		        // NFSServer
		        { "NFSSERVER_MENU_SNAPIN_NAME", "Подключаемый модуль меню сервера NFS" },
		        { "NFSSERVER_MENU_SNAPIN_DESCRIPTION", "Данный подключаемый модуль отвечает за меню сервера NFS и все его элементы" },
		        { "NFS_SERVER", "Сервер &NFS" },
		        { "EXPORT_VOLUMES", "&Новый путь экспорта" },
		        { "OPTIONS", "&Опции" },
		        { "NFS_SERVER_PARAMETERS", "Параметры сервера NFS" },
		        { "REQUEST_Q_ALERT_LEVEL", "Уровень предупреждени&й очереди запросов" },
		        { "REQUEST_CACHE_ALERT_LEVEL", "Уровень предупре&ждений кэша запросов" },
		        { "OPEN_FILE_CACHE_ALERT_LEVEL", "Уровень предупреждений кэша открытых &файлов" },
		        { "NUMBER_OF_NFS_THREADS", "Количество потоков NFS" },
		        { "NUMBER_OF_OPEN_FILE_CACHE", "Ко&личество открытых файлов кэша" },
		        { "OPEN_FILE_AGING_INTERVAL", "Интервал уст&аревания открытых файлов" },
		        { "NUMBER_OF_REQUEST_CACHE_ENTRIES", "Чи&сло элементов кэша запросов" },
		        { "ENABLE_CACHE_WRITE_THROUGH", "Разрешение кэша сквозной &записи" },
		        { "TRANSPORT_MODE", "&Транспортный режим" },
		        { "UDP_AND_TCP", "UDP и TCP" },
		        { "UDP_ONLY", "Только UDP" },
		        { "TCP_ONLY", "Только TCP" },
		        { "NFS_PROTOCOL_VER", "Версия &протокола NFS" },
		        { "NFS_FILE_CREATION_MASK", "Мас&ка создания файлов NFS" },
		        { "BOTH", "ОБЕ" },
		        { "TWO", "2" },
		        { "THREE", "3" },
		        { "ALL", "Все" },
		        { "ERROR_AND_WARN", "Ошибки и предупреждения" },
		        { "ERROR_AND_INFO", "Ошибки и информация" },
		        { "WARN_AND_INFO", "Предупреждения и информация" },
		        { "ERROR", "Ошибки" },
		        { "WARN", "Предупреждения" },
		        { "INFO", "Информация" },
		        { "NO_LOGGING", "Не протоколировать" },
		        { "LOG_FILE_PATH", "Пу&ть к файлу журнала" },
		        { "LOG_FILE_NAME", "И&мя файла журнала" },
		        { "NFS_ERROR_LOG_LEVEL", "Урове&нь протоколирования сервера NFS" },
		        { "LOCK_MANAGER_GRACE_PERIOD", "Период отсрочки менеджера блокировок" },
		        { "RESTART_SERVICE", 
					"Параметры были успешно изменены.\n "
					+ "Необходимо перезагрузить сервер NFS, чтобы\n "
					+ "изменения вступили в силу.Перейдите в меню 'StartStopServices' (ЗапускОстановСервисов), \n "
					+ "остановите и перезагрузите сервер NFS."
		        },
		        
		// Advanced panel keys
		        { "PARAMETERS", "Параметры" },
		        { "ADVANCED", "Дополнительно" },
		        { "NFS_V2_THREADS", "Поток&и NFS V2" },
		        { "NFS_V3_THREADS", "Пото&ки NFS V3" },
		        { "MOUNT_V2_THREADS", "Потоки &монтирования V2" },
		        { "MOUNT_V3_THREADS", "Потоки монти&рования V3" },
		        { "NFS_V2_TCP_SEND_Q_ENTRIES", "Элементы очереди пер&едачи TCP NFS V2" },
		        { "NFS_V3_TCP_SEND_Q_ENTRIES", "Элемент&ы очереди передачи TCP NFS V3" },
		        { "NFS_V2_TCP_RECEIVE_Q_ENTRIES", "&Элементы очереди приема NFS V2" },
		        { "NFS_V3_TCP_RECEIVE_Q_ENTRIES", "Э&лементы очереди приема NFS V3" },
		        { "INVALID_ENTRY", "Неверный элемент" },
		        { "RANGE20AND99", 
		        	"Вводимое значение должно быть между 20 и 99.\n"
		        	+ "Устанавливается по умолчанию..."
		        },
		        { "RANGE32AND1024", 
	        		"Вводимое значение должно быть между 32 и 1024.\n"
	        		+ "Устанавливается по умолчанию..."
		        },
		        { "RANGE64AND512", 
        			"Вводимое значение должно быть между 64 и 512.\n"
        			+ "Устанавливается по умолчанию..."
		        },
		        { "RANGE1AND150", 
				"Вводимое значение должно быть между 1 и 150.\n"
				+ "Устанавливается по умолчанию..."
		        },
		        { "RANGE1AND75", 
					"Вводимое значение должно быть между 1 и 75.\n"
					+ "Устанавливается по умолчанию..."
		        },
		        { "RANGE0AND2000", 
					"Вводимое значение должно быть между 0 и 2000.\n"
					+ "Устанавливается по умолчанию..."
		        },
		        { "RESTART_NFSSERVER", "Перезапустите сервер NFS, чтобы изменения вступили в силу." },
		        
		// ExportPanel keys
		        { "EXPORTED_PATH", "Путь экс&порта" },
		        { "EXPORT_OPTIONS", "Опции экспорта" },
		        { "EMPTY_PATH", "Путь не должно быть пустым" },
		        
		        
		// TrusteesPanel keys
		        { "ACCESS_CONTROL_MODE", "Режим управления до&ступом" },
		        { "NETWARE_MODE", "Режим NetWare" },
		        { "NFS_MODE", "Режим NFS" },
		        { "NFS_NETWARE_MODE", "Режим NFS-NetWare" },
		        { "NETWARE_NFS_MODE", "Режим NetWare-NFS" },
		        { "INDEPENDENT_MODE", "Независимый режим" },
		        { "READ_ONLY", "То&лько для чтения" },
		        { "ANONYMOUS_ACCESS", "А&нонимный доступ" },
		        { "WEB_ACCESS", "Досту&п Web" },
		        
		// TrusteePanel keys
		        { "ADD_TRUSTEE", "До&бавить опекуна" },
		        { "REMOVE_TRUSTEE", "&Удалить опекуна" },
		        { "TRUSTEES", "Опекуны" },
		        { "NAME", "Имя" },
		        { "ROOT_ACCESS", "Доступ 'Root'" },
		        { "RW_ACCESS", "Доступ 'Ч/З'" },
		        
		// AddTrusteePanel
		        { "HOST_LIST", "Список хостов" },
		        { "ANYBODY", "Вы уверены, что хотите разрешить доступ для всех?" },
		        { "TRUST_ALL", "Доверять всем" },
		        { "ALREADY_EXPORTED", "Уже экспортировано" },
		        { "BROWSE", "Просмотр" },
		        { "LOGIN_TO_SERVER", "Регистрация в сервере" },
		        { "MORE_THAN_ONE_SERVER_ERR",
		        	"Вы не можете администрировать\n "
		        	+ "более одного сервера одновременно." },
		        { "AUTHENTICATION", "Аутентификация"},
		
		
		// Snapin messages.
		        { "REFRESH", "О&бновить" },
		        { "START_STOP_NFS_SERVER", "Запуск/останов сервера NFS" },
		        { "USED_TO_START_AND_STOP_NFS_SERVER", "Используется для запуска и останова сервера NFS" },
		        { "STOP_NFS_SERVER", "Останов сервера NFS" },
		        { "START_NFS_SERVER", "Запуск сервера NFS" }, 
		        { "WANT_TO_STOP", "Вы действительно хотите остановить сервер NFS?" },
		        { "WANT_TO_START", "Вы хотите запустить сервер NFS?" },
		        { "WANT_TO_REMOVE", "Вы действительно хотите удалить путь экспорта?" },
		        
		// Error messages.
		        { "CONFIG_FILE_NOT_FOUND", 
		    		"Файл конфигурации не найден на сервере\n"
		        	+ "      или  \n"
		        	+ "в настоящее время он занят другим ресурсом.\n"
		        	+ "Выводятся значения по умолчанию..."
		        },
		        { "IOEXCEPTION", 
    				"Ошибка обновления конфигурации.\n"
    				+ "Попытайтесь выполнить операцию еще раз. Если аналогичное сообщение будет получено снова,\n"
    				+ "убедитесь в работоспособности сервера и перезапустите утилиту ConsoleOne."
		        },	
		        { "UPDATE_SERVER_IOEXCEPTION", 
	        		"Ошибка обновления конфигурации.\n"
	        		+ "Попытайтесь выполнить операцию еще раз. Если аналогичное сообщение будет получено снова,\n"
	        		+ "убедитесь в работоспособности сервера и перезапустите утилиту ConsoleOne."
		        },
		        { "UPDATE_CLIENT_NAMINGEXCEPTION", 
	        		"Ошибка чтения конфигурации.\n"
	        		+ "Файл конфигурации открыт в настоящее время другим ресурсом."
		        },
		        { "UPDATE_CLIENT_IOEXCEPTION", 
	        		"Ошибка чтения конфигурации.\n"
	        		+ "Попытайтесь выполнить операцию еще раз. Если аналогичное сообщение будет получено снова,\n"
	        		+ "убедитесь в работоспособности сервера и перезапустите утилиту ConsoleOne."
		        },
		        { "UPDATE_SERVER_NAMINGEXCEPTION", 
	        		"Ошибка обновления конфигурации.\n"
	        		+ "Файл конфигурации открыт в настоящее время другим ресурсом."
		        },
		        { "NFSADMIN_IOEXCEPTION", 
            		"Соединение с сервером потеряно\n"
            		+ "или\n"
            		+ "NFSADMIN.NLM не загружен\n"
            		+ "Необходимо удалить запись сервера и \n"
            		+ "зарегистрироваться снова"
		        },
		        { "ALREADY_PRESENT", "Данная запись уже есть в списке." },
		        { "INAVLID_ENTRY", "Неверный элемент" },	
		};
	/**
	 * ListResourceBundle calls this method when it first needs a value, to build its lookup map,
	 * and it then keeps that map for the bundle instance. So the method hands back the same static
	 * array on every call instead of building a new one. To add a message, add a row to contents;
	 * this method needs no change. To add a key for every language, add the same row to each
	 * sibling locale class, or the key resolves through the parent chain instead.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
