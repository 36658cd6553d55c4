/*
 * Supplies the Russian text for the Filtered Replicas snapin's menus, dialogs, hints, errors and
 * snapin-collection details, so that Java's ResourceBundle lookup can serve it for the "ru"
 * locale. ResourceBundle.getBundle selects this class by its name: the ReplicaResourceBundle base
 * name plus the _ru suffix. Callers request each string by key. ListResourceBundle answers from
 * the key/value pairs in the contents table. A key missing here falls back to the parent bundle in
 * the usual ResourceBundle chain.
 */
package com.novell.admin.FilteredReplica;

import java.util.ListResourceBundle;

/**
 * Resource bundle for the Filtered Replicas snapin.
 *
 * Considerations for translators:
 * WARNING: Do not change any of the keys in this file. They are looked up by name.
 */
public class ReplicaResourceBundle_ru extends ListResourceBundle
{
	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle calls this lazily on
	 * the first lookup and builds its own key map from the pairs. Every lookup on this bundle is
	 * then answered from that map, so the array is read only once per bundle instance.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	/**
	 * Each row is a {key, value} pair, and ListResourceBundle expects the key to be a String. Keys
	 * are case-sensitive and must match exactly the names callers look up, so only the values are
	 * translated. When a key occurs in more than one row, building the map leaves the value of the
	 * last such row in effect. Values are returned verbatim, including leading spaces, the
	 * single-space SP entry and embedded \n line breaks. Several values follow MessageFormat
	 * pattern syntax, in which {0} is the first argument and '' stands for one literal apostrophe.
	 * For example, formatting ''{0}'' with the argument Org gives 'Org'.
	 */
	static final private Object[][] contents =
	{
		{"FILTER_SNAPIN_MENU_NAME", "Фильтр"},
		{"PARTITION_SCOPE", "Область раздела"},
		{"PART_SCOPE_SNAP", "Подключаемый модуль области действия раздела"},
		{"PART_SCOPE_DESC", "Это область действия раздела"},
		{"FILTER_SNAP", " Подключаемый модуль фильтрованных реплик"},
		{"FILTER_DESC", "Это фильтрованная реплика"},
		{"CANT_READ_FILTERS", "Невозможно прочитать фильтры тиражирования."},
		{"CANT_READ_PARTITION_INFORMATION", "Не удалось прочитать информацию о разделе."},
		{"CANT_READ_REPLICA_STATE", "Невозможно прочитать текущее состояние реплики."},
		{"CANT_SAVE_CHANGES", "Невозможно сохранить изменения фильтрованной реплики."},
		{"DELETING_REPLICA", "Удаление реплики {0} ..."},
		{"CANCEL", "Отмена"},
		{"CHANGING_REPLCA_TYPE", "Изменение типа реплики для реплики {0} ..."},
		{"CLOSE", "&Закрыть"},
		{"CREATE_REPLICA_CLOSE_HINT",
			"Закрытие этого окна не повлияет на запрос создания реплики."
		},
		{"CREATING_REPLICA_TITLE", "Создание реплики"},
		{"CREATING_REPLICA", "Создание реплики {0} ..."},
		{"HELP", "&Справка"},
		{"OK", "ОК"},
		{"REPLICA_ERROR_CAPTION", "Фильтрованная реплика - ошибка"},
		{"REPLICA_CHANGE", "Изменение типа реплики 0"},
		{"REPLICA_CHANGE_TYPE_HINT", "Выберите новый тип реплики."},
		{"REPLICA_CURRENT_STATE", "Текущее состояние реплики: {0}"},
		{"REPLICA_MANAGER_HINT", "  Выбор разделов, которые будут содержать реплику на данном сервере."},
		{"REPLICAS_ON_SERVER", "  Реплики на данном сервере:"},
		{"REPLICA_REMOVE", "Удаление реплики"},
		{"REPLICA_TAB", "Реплики"},
		{"REPLICA_TYPE_HINT", "Выберите тип реплики, которую Вы хотите создать."},
		{"REPLICA_TYPE_GB_TITLE", "Типы реплик"},
		{"REPLICA_TYPE_VIRTUAL_READ_ONLY", "&Отфильтрованная только для чтения"},
		{"REPLICA_TYPE_VIRTUAL_RW", "От&фильтрованная для чтения/записи"},
		{"REPLICA_TYPE_READ_ONLY", "Только чтение"},
		{"REPLICA_TYPE_RW", "Чтение/запись"},
		{"REPLICA_TYPE_MASTER", "Главная"},
		{"REPREM_DESCENDANTS_RUSURE", "Все реплики для разделов ниже ''{0}''\nбудут удалены с данного сервера при выходе из диалогового окна.\n\nУдалить реплики?"},
		{"REPREM_SELF_PLUS_DESCENDANTS_RUSURE", "Реплики для раздела ''{0}''\nи все его подразделы будут удалены с данного сервера при выходе из диалогового окна.\n\nУдалить реплики?"},
		{"REPREM_RUSURE", "Реплика для раздела ''{0}''\nбудет удалена с данного сервера при выходе из данного диалогового окна.\n\nУдалить реплику?"},
		{"SELECT_REPLICA_TYPE", "Выбор типа реплики"},
		{"ALLCLASSES", "(Для всех классов фильтра)"},
		{"ENABLE_LOCAL_LOGIN", "Р&азрешить локальную регистрацию"},
		{"COPY_FILTER", "Копирование &фильтра из..."},
		{"EDIT", " Изменение фильтра"},
		{"REMOVE_CLASS", "У&даление класса"},
		{"NONE", "Нет"},
		{"CLASSES", "Классы"},
		{"ATTRIBUTES", "Атрибуты"},
		{"SERVER_FILTER_HINT", "Данные из следующих классов и атрибутов будут тиражированы в фильтрованные реплики на этом сервере.\nДобавьте в список все классы и атрибуты, которые будут храниться в фильтрованных репликах на этом сервере.\n"},
		{"ALLATTRIBUTES", "< Все атрибуты >"},
		{"FILTER_COPY_IN_PROGRESS", "Копирование фильтра..."},
		{"FILTER_COPY_SRC_IS_DEST", "Исходный и целевой объекты одинаковы. Запрос отклонен."},
		{"FILTER_CANT_ACCESS_SOURCE_FILTER", "Невозможен доступ к фильтру в ''{0}''."},
		{"FILTER_NO_SOURCE_FILTER", "Нет фильтра в ''{0}'' для копирования."},
		{"FILTER_CANT_ACCESS_SOURCE_FILTER", "Невозможен доступ к фильтру в ''{0}''."},
		{"FILTER_NO_SOURCE_FILTER", "Нет фильтра в ''{0}'' для копирования."},
		{"INFORMATION", "Информация"},
		{"ALLATTRIBUTES", "< Все атрибуты >"},
		{"CANT_GET_CLASS_ATTRS", "Невозможно чтение атрибутов класса для ''{0}''."},
		{"CANT_SELECT_ALL", "Нельзя выбрать все атрибуты."},
		{"SELECTFILTER", " Выбор фильтра"},
		{"FILTER_CLASSES_HINT", "Установите флажок для классов, которые Вы хотите поместить в фильтр."},
		{"FILTER_ATTR_HINT", "Установите флажок для атрибутов класса ''{0}'', которые Вы хотите поместить в фильтр."},
		{"CANT_UNCHECK_MANDATORY", "Данный атрибут является обязательным и не может быть снят."},
		{"READING_CLASS_INFO", "Чтение информации о классе и атрибутах..."},
		{"SP", " "},
		{"SHOW_ALL_ATTRIBS", "Показывать все атрибуты всех классов."},
		// --- Delete Class Filter
		{"DELETE_CLASS_TITLE", "Удаление класса"},
		{"DELETE_CLASS_RUSURE", "Вы действительно хотите удалить класс?"},
		{"Snapin-Collection-Name", "Подключаемые модули фильтрованной реплики"},
		{"Snapin-Collection-Description", "Подключаемые модули для управления фильтрованными репликами."},
		{"Snapin-Collection-Copyright", "CoPyRiGhT=(c) 1999 Example Vendor, Inc.  Все права защищены."},
		{"Snapin-Collection-Vendor-Name", "Example Vendor, Inc."},
		{"Snapin-Collection-Vendor-Address", "100 Example Street, Springfield, ST  00000"},
		{"Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/NDS"},
		{"Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100"}
	
	};
}
