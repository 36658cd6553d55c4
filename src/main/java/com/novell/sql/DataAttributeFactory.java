package com.novell.sql;

import javax.naming.directory.SearchResult;

/**
 * Makes the DataAttribute for one directory attribute of a search result, and the column
 * definitions that attribute shows as.
 */
interface DataAttributeFactory {
    DataAttribute createDataAttribute(SearchResult searchResult, String attributeName);

    /**
     * One attribute may show as several columns, one per split index.
     */
    ColumnInfo[] createColumnInfo(AttributeInfo attrInfo);

    void setFactoryInfo(Object info);
}
