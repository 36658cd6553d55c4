/*
 * Contract for running a query list for a web request and returning its results, or throwing
 * SearchException.
 */
package com.novell.search.Server;

import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultList;

public interface Search {
    public ResultList doSearch(QueryList queryList, WebSearchServletRequest request)
            throws SearchException;
}
