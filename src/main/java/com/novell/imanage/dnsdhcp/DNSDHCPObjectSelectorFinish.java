/*
 * Ends an object-selection search and prepares the return to the page that started it. execute
 * removes the search context named by the Search.ContextId parameter from the session cache. It
 * then reads the Anchor stored under "OS.Anchor" and copies its URI, query parameters, control,
 * callback and doc state into returnProperties under "OS." keys, along with the rows selected in
 * the request. parseQueryString and its substring helpers split the anchor's query string, and
 * setPropObject writes each property. The task returns true only when both a session cache and an
 * anchor are present.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.Anchor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * This Task must be called as the last task on a search sequence
 *
 */
public class DNSDHCPObjectSelectorFinish extends Task
{
    // Request parameter naming the search context
    public static final String SEARCH_CMD_CONTEXTID = "Search.ContextId";

    /**
     * Set at the start of each execute call and used only within that call.
     */
    private HttpServletRequest m_req;

    private Hashtable m_sessionCache;

    public boolean execute(TaskContext context, Properties returnProperties)
    {
        boolean retVal = false;
        int numRows = 0;
        int numData = 0;
        int ii = 0;
        int jj = 0;
        String tmpStr = null;
        int count = 0;
        String name = null;
        String value = null;

        try
        {
            m_req = ((PluginContext)context).getHttpServletRequest();
            m_sessionCache = ((PluginContext)context).getSessionCache();
            // The search context and the anchor are both read from the session cache, so without
            // one the task ends here with false.
            if (m_sessionCache == null)
                return retVal;

            // Get the context ID and remove search context from cache
            tmpStr = m_req.getParameter(SEARCH_CMD_CONTEXTID);
            if (tmpStr != null && tmpStr.length() > 0)
                m_sessionCache.remove(tmpStr);

            // Restore the anchor from where the user came
            Anchor anchor = (Anchor)m_sessionCache.get("OS.Anchor");
            String uri = null;
            Hashtable urlParms = null;
            String control = null;
            String callback = null;
            String docState = null;

            // With no anchor nothing is written to returnProperties, not even the selected rows,
            // and false is returned.
            if (anchor != null)
            {
                uri = anchor.getUri();
                urlParms = parseQueryString(anchor.getQueryString());
                control = anchor.getActionControl();
                callback = anchor.getCallBack();

                tmpStr = m_req.getParameter("rowNumbers");
                // A non-numeric count makes Integer.parseInt throw NumberFormatException, which
                // the catch below rethrows. Example: rowNumbers=2, rowDataCounter.0=1,
                // dataValue.0.0=x gives OS.Results.rowNumbers=2, OS.Results.rowDataCounter.0=1 and
                // OS.Results.dataValue.0.0=x; row 1 has no counter, so it adds nothing.
                if (tmpStr != null && Integer.parseInt(tmpStr) > 0)
                {
                    numRows = Integer.parseInt(tmpStr);
                    setPropObject(returnProperties,
                                    "OS.Results.rowNumbers", tmpStr);

                    for (ii=0; ii<numRows; ii++)
                    {
                        tmpStr = m_req.getParameter("rowDataCounter."+ii);
                        if (tmpStr != null && Integer.parseInt(tmpStr) > 0)
                        {
                            numData = Integer.parseInt(tmpStr);
                            setPropObject(returnProperties,
                                            "OS.Results.rowDataCounter."+ii,
                                            tmpStr);

                            for (jj=0; jj<numData; jj++)
                            {
                                // A missing dataValue parameter is still recorded, as an empty
                                // string, because setPropObject replaces null.
                                tmpStr = m_req.getParameter("dataValue."+ii+"."+jj);
                                setPropObject(returnProperties,
                                                "OS.Results.dataValue."+ii+"."+jj,
                                                tmpStr);
                            }
                        }
                    }
                }

                docState = anchor.getDocState();

                setPropObject(returnProperties, "OS.AnchorURI", uri);

                // Hashtable key order is not the query-string order, so the numbering 0..count-1
                // pairs each name with its value but not with its original position.
                Enumeration urlParmNames = urlParms.keys();
                if (urlParmNames != null)
                {
                    count = 0;
                    while (urlParmNames.hasMoreElements())
                    {
                        name = (String)urlParmNames.nextElement();
                        setPropObject(returnProperties,
                                    "OS.AnchorURLParmName." + count, name);
                        value = (String)urlParms.get(name);
                        setPropObject(returnProperties,
                                    "OS.AnchorURLParmValue." + count, value);

                        count++;
                    }

                    setPropObject(returnProperties, "OS.AnchorURLParm.Count",
                                    Integer.toString(count));
                }

                setPropObject( returnProperties, "OS.Control", control );
                setPropObject( returnProperties, "OS.CallBack", callback );
                setPropObject( returnProperties, "OS.AnchorDocState", docState);

                setPropObject( returnProperties, "OS.ReturningToAnchor", "true");

                // Restore state we were in before the search up is invoked
                anchor.setInitialized( false );

                // return the value to which the execution path will be controlled
                retVal = true;
            }
        }
        catch(Throwable e)
        {
            throw(e);
        }
        return retVal;
    }

    /**
     * Properties, being a Hashtable, rejects null values, so null becomes ""; a null props or a
     * null or empty key is skipped without notice.
     */
    private void setPropObject( Properties props, String key, String value )
    {
        if ((props != null) && (key != null) && (key.length() > 0))
        {
            if (value == null)
                value = "";
            props.put(key, value);
        }
    } // End setPropObject

    /**
     * Returns the characters before theIndex; an index of 0, an out-of-range index, or a null or
     * empty string yields "". Example: ("a=1", 1) gives "a".
     */
    private String substringBefore( String theString, int theIndex )
    {
        String ret = "";
        if ((theString != null) && (theString.length() != 0)
            && (theIndex >= 0) && (theIndex < theString.length()))
        {
            if (theIndex != 0)
                ret = theString.substring(0,theIndex);
        }
        return ret;
    } // End substringBefore

    /**
     * Returns the characters after theIndex, or "" when the index is the last position or out of
     * range. Example: ("b=", 1) gives "" and ("a=1", 1) gives "1".
     */
    private String substringAfter( String theString, int theIndex )
    {
        String ret = "";
        if ((theString != null) && (theString.length() != 0)
            && (theIndex >= 0) && (theIndex < theString.length()))
        {
            if (theIndex + 1 < theString.length())
                ret = theString.substring(theIndex + 1);
        }
        return ret;
    }

    /**
     * Example: "?a=1&&b=&c" loses its leading "?" and splits into "a=1", "b=" and "c", with the
     * empty piece between "&&" dropped. That yields a=1 and b=""; "c" has no "=" and is skipped,
     * as is any pair with an empty name. A repeated name keeps its last value, and the result is
     * never null.
     */
    private Hashtable parseQueryString( String theQS )
    {
        Hashtable<String, String> urlParms = new Hashtable<String, String>();
        int amp = -1, equal = -1;
        String name = null;

        if ((theQS != null) && (theQS.length() > 0))
        {
            String qs = theQS;
            if (qs.startsWith("?"))
            {
                qs = substringAfter(qs, 0);
            }

            ArrayList nvPairs = new ArrayList<String>();

            while ((amp = qs.indexOf("&")) != -1)
            {
                String nvPair = substringBefore(qs, amp);
                if (nvPair.length() > 0)
                    nvPairs.add(nvPair);
                qs = substringAfter(qs, amp);
            }
            if (qs.length() > 0)
                nvPairs.add(qs);

            name = null;
            String nvP = null;
            for (int ii=0; ii<nvPairs.size(); ii++)
            {
                nvP = (String)nvPairs.get(ii);
                if ((equal = nvP.indexOf("=")) != -1)
                {
                    name = substringBefore(nvP, equal);
                    if (name.length() > 0)
                        urlParms.put(name, substringAfter(nvP, equal));
                }
            }
        }

        return urlParms;
    }
}
