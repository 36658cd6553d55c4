/*
 * Supplies the Traditional Chinese (Taiwan) text and two fixed sizes for a server-configuration
 * wizard and its menu entry. ResourceBundle lookup picks this class by its _zh_TW suffix for a
 * matching locale, and falls back to the base bundle for any key not listed here.
 */
package com.novell.admin.rwiz;

import java.awt.Dimension;
import java.util.ListResourceBundle;

public class RWizResourceBundle_zh_TW extends ListResourceBundle {

    /* tag for resource bundle */
    private static final String fileName = "snapins.rwiz.RWizResourceBundle";

    /**
     * Returns the shared static table itself; ListResourceBundle reads it when first asked for a
     * key.
     */
    public Object[][] getContents() {
        return contents;
    }

    /**
     * Each row pairs a key with a String or a Dimension, so size entries must be read with
     * getObject and cast. Numbered placeholders are filled by MessageFormat, where two single
     * quotes print as one: SERVER_ERROR_CAPTION with {0}="Server" gives 'Server' 選擇 - 錯誤.
     */
    private static final Object[][] contents = new Object[][]{
        { "COMMON_CANCEL", "取消" },
        { "COMMON_CLOSE", "關閉" },
        { "COMMON_HELP", "說明(&H)" },
        { "COMMON_INFO_SERVER_LABEL", "伺服器：{0}" },
        { "COMMON_NEXT", "下一步" },
        { "COMMON_OK", "確定" },
        { "COMMON_RIGHT_PANEL_SIZE", new Dimension(350,20) },
        { "COMMON_SERVER_PROTOTYPE", "這個一個標準伺服器名稱" },
        { "WIZARD_CONFIRM_CLOSE_QUESTION", "關閉精靈會遺失變更，您要關閉嗎？" },
        { "WIZARD_SIZE", new Dimension(550,475) },
        { "WIZARD_TITLE", "過濾重複組態精靈" },
        { "FILTER_DEFINE", "定義過濾器集(&D)..." },
        { "FILTER_TEXT", "若要為在名為 ''{1}'' 的 ''{0}'' 上的過濾器集定義 NDS 類別與屬性，按一下 ''{2}'' 按鈕。或是按一下 ''{3}'' 按鈕。" },
        { "PARTITION_SCOPE_DEFINE", "定義分割區範圍(&D)..." },
        { "PARTITION_SCOPE_TEXT", "若要定義名為 ''{1}'' 的 ''{0}'' 上的分割區結構，按一下 ''{2}'' 按鈕。否則請按一下 ''{3}'' 按鈕。" },
        { "SERVER_BAD_VERSION", "選取的 ''{0}'' 物件與過濾的複製本作業不相容。您選取的伺服器必須擁有至少 ''{2}'' 的 ''{1}'' 。" },
        { "SERVER_ERROR_CAPTION", "''{0}'' 選擇 - 錯誤" },
        { "SERVER_LABEL", "選擇您要組態過濾複製本的伺服器(&S)：" },
        { "SNAPIN_DESCRIPTION", "過濾複製本組態精靈嵌入程式" },
        { "SNAPIN_DIRXML", "DirXML" },
        { "SNAPIN_ERROR_CAPTION", "過濾重複組態精靈" },
        { "SNAPIN_MENU", "精靈(&W)" },
        { "SNAPIN_MENU_ITEM", "過濾複製本組態(&F)..." },
        { "SNAPIN_MULTIPLE_ITEMS", "當選取超過一個物件時無法執行「過濾的複製本組態精靈」。" },
        { "SNAPIN_NO_DIRXML", "''{0}'' 必須與 ''{1}'' 嵌入程式一起使用。" },
        { "SUMMARY_FINISH", "若要完成在名為 ''{1}'' 的 ''{0}'' 上的過濾複製本組態作業，按一下「完成」按鈕。" },
        { "Snapin-Collection-Name", "過濾複製本組態精靈嵌入程式" },
        { "Snapin-Collection-Description", "管理過濾複製本組態的嵌入程式。" },
        { "Snapin-Collection-Copyright", "Copyright (c) 1999, 2000 Example Corp. 版權所有。" },
        { "Snapin-Collection-Vendor-Name", "Example Corp." },
        { "Snapin-Collection-Vendor-Address", "100 Sample Road, Anytown, ST  00000" },
        { "Snapin-Collection-Vendor-Support-URL", "www.vendor.example/products/NDS" },
        { "Snapin-Collection-Vendor-Support-Phone", "1-800-555-0100" },
    };
}
