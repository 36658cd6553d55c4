/*
 * Supplies Russian text and layout sizes for the filtered replica wizard through the standard
 * ResourceBundle lookup, which calls getContents to get its key/value pairs. Most values are
 * strings. Entries holding placeholders such as {0} are MessageFormat patterns, and the size
 * entries are Dimension objects rather than text.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

//
//	RWizResourceBundle_ru - Russian Resource:  Filtered Replica Wizard
//
public class RWizResourceBundle_ru extends ListResourceBundle {
	private final static String fileName = "snapins.rwiz.RWizResourceBundle";

	/**
	 * Returns the shared static array itself, not a copy. ListResourceBundle reads it to build its
	 * key lookup, so changing a row after that lookup is built would not reach callers.
	 */
	public Object[][] getContents(){
		return contents;
	}

	/**
	 * Each row is {key, value}, and keys must be unique Strings. Dimension values must be read
	 * with getObject and cast, because getString on them throws ClassCastException. In the pattern
	 * strings, a doubled apostrophe is MessageFormat's escape for one literal quote. So ''{0}''
	 * formatted with the argument S1 gives 'S1' in quotes, and each placeholder still needs an
	 * argument in the matching position.
	 */
	private final static Object contents[][] = {

		// Common strings
		{"COMMON_BROWSE"					, "&Просмотр"},
		{"COMMON_CANCEL"					, "Отмена"},
		{"COMMON_CLOSE"						, "Закрыть"},
		{"COMMON_HELP"						, "&Справка"},
		{"COMMON_INFO_SERVER_LABEL" 		, "Сервер"},
		{"COMMON_NEXT"						, "Далее"},
		{"COMMON_OK"						, "ОК"},
		{"COMMON_RIGHT_PANEL_SIZE"			, new Dimension(350,20)},
		{"COMMON_SERVER_PROTOTYPE"			, "Это имя сервера прототипа"},

		// Common Wizard Strings
		{"WIZARD_CONFIRM_CLOSE_QUESTION", "Вы действительно хотите закрыть мастер и, возможно, потерять все изменения?"},
		{"WIZARD_SIZE", new Dimension(550, 475)},
		{"WIZARD_TITLE", "Мастер конфигурации фильтрованной реплики"},

		// Filter panel
		{"FILTER_DEFINE", "Определить набор фильтров"},
		{"FILTER_TEXT", "Для определения классов NDS и атрибутов для фильтра на ''{0}'' с именем ''{1}'' нажмите кнопку ''{2}''. В противном случае, нажмите кнопку ''{3}''."},

		// Partition Scope panel
		{"PARTITION_SCOPE_DEFINE", "Определить область действия раздела"},
		{"PARTITION_SCOPE_TEXT", "Для определения структуры раздела на ''{0}'' с именем ''{1}'' нажмите кнопку ''{2}''. В противном случае, нажмите кнопку ''{3}''."},
			
		// Server panel
		{"SERVER_BAD_VERSION", "Выбранный объект ''{0}'' не совместим с операциями с отфильтрованной репликой. Выбранный сервер должен иметь ''{1}'' из как минимум ''{2}''."},
		{"SERVER_ERROR_CAPTION", "Ошибка выбора"},
		{"SERVER_LABEL", "&Выберите сервер, на котором Вы хотите сконфигурировать фильтрованную реплику:"},

		// Snap-in
		{"SNAPIN_DESCRIPTION", "Подключаемый модуль мастера конфигурирования фильтрованных реплик"},
		{"SNAPIN_FILTERED_REPLICA", "Фильтрованная реплика"},
		{"SNAPIN_ERROR_CAPTION", "Мастер конфигурации фильтрованной реплики"},
		{"SNAPIN_MENU", "&Мастеры"},
		{"SNAPIN_MENU_ITEM", "&Конфигурация фильтрованной реплики..."},
		{"SNAPIN_MULTIPLE_ITEMS", "Мастер конфигурации фильтрованной реплики невозможно запустить, если выбрано более одного объекта."},
		{"SNAPIN_NO_FILTERED_REPLICA", "Невозможно использовать ''{0}'' без подключаемого модуля ''{1}''."},

		// Summary panel
		{"SUMMARY_FINISH", "Для продолжения операции конфигурирования отфильтрованной реплики на ''{0}'' с именем ''{1}'' нажмите кнопку ''Готово''."},

		// Snap-in collection
		{"Snapin-Collection-Name", "Подключаемый модуль мастера конфигурирования фильтрованных реплик"},
		{"Snapin-Collection-Description", "Подключаемый модуль для управления конфигурацией фильтрованных реплик."},
		{"Snapin-Collection-Copyright", "CoPyRiGhT=(c) 1999 Example Vendor Corp.  Все права защищены."},
		{"Snapin-Collection-Vendor-Name", "Example Vendor Corp."},
		{"Snapin-Collection-Vendor-Address", "100 Example Street, Sampletown, ST  00000"},
		{"Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/NDS"},
		{"Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100"},

	};
}
