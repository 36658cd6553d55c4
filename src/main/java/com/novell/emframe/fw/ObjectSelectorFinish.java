package com.novell.emframe.fw;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
<BL><BB>
Finishes an object selection: removes the search context from the session cache
and returns the values of the object selector anchor.
</BB>

<BH>ObjectSelectorFinish Methods</BH>

<BNL>
<BLI>public boolean execute(TaskContext taskContext, Properties p)</BLI>
<BLI>private void setPropObject(Properties p, String key, String value)</BLI>
<BLI>private String substringBefore(String value, int index)</BLI>
<BLI>private String substringAfter(String value, int index)</BLI>
<BLI>private Hashtable parseQueryString(String queryString)</BLI>
<BLI>
<F>ObjectSelectorFinish</F> subclasses the Task class.
</BLI>
</BNL>
*/
public class ObjectSelectorFinish extends Task
{
	public static final String SEARCH_CMD_CONTEXTID = "Search.ContextId";

	private HttpServletRequest m_req;
	private Hashtable m_sessionCache;

	/**
	@param taskContext The context of the current task.
	@param p Properties object for returning to the client.
	@return true if the object selector anchor was found and its values
			were returned, false otherwise.
	*/
	public boolean execute (TaskContext taskContext, Properties p)
	{
		boolean bRet = false;

		D.out("\n--->>> ObjectSelectorFinish: entering execute....");

		try
		{
			m_req = taskContext.getHttpServletRequest();
			m_sessionCache = taskContext.getSessionCache();
			if (m_sessionCache == null)
			{
				D.out("ObjectSelectorFinish: ERROR -- Session cache could not be found!");
				return bRet;
			}
			D.out("ObjectSelectorFinish: Cache size = " + m_sessionCache.size());
			//remove this search from the session cache
			String strContextId = m_req.getParameter(SEARCH_CMD_CONTEXTID);
			if (strContextId != null && strContextId.length() > 0)
			{
				m_sessionCache.remove(strContextId);
				D.out("ObjectSelectorFinish: Removed from session cache searchContext = " +
						strContextId);
			}
			else
			{
				D.out("ObjectSelectorFinish: Nothing removed from cache, " +
						SEARCH_CMD_CONTEXTID + "=" + strContextId);
			}

			// The anchor is looked up after the search context is removed and is left in the
			// session cache; only its initialized flag is cleared below.
			Anchor osAnchor = (Anchor) m_sessionCache.get("OS.Anchor");

			if (osAnchor == null)
			{
				D.out("ObjectSelectorFinish: OS Anchor not found.");
				return bRet;
			}

			String osAnchorURI = osAnchor.getUri();
			Hashtable osAnchorURLParms = parseQueryString(osAnchor.getQueryString());
			String osControl = osAnchor.getActionControl();
			String osCallBack = osAnchor.getCallBack();
			String osResults = m_req.getParameter("OS.Results");
			String osDocState = osAnchor.getDocState();

			// These are the raw query attributes
			setPropObject (p, "OS.AnchorURI", osAnchorURI);
			D.out("ObjectSelectorFinish: osAnchorURI = " + osAnchorURI);
			String parmName, parmValue;
			// Anchor query parameters are flattened into numbered name/value properties plus a
			// count, in Hashtable order, which is not the query order.
			Enumeration e = osAnchorURLParms.keys();
			if (e != null)
			{
				int i = 0;
				while (e.hasMoreElements())
				{
					parmName = (String)e.nextElement();
					setPropObject (p, "OS.AnchorURLParmName." + i, parmName);
					parmValue = (String)osAnchorURLParms.get(parmName);
					setPropObject (p, "OS.AnchorURLParmValue." + i, parmValue);
					D.out("ObjectSelectorFinish: osAnchorURLParm["+i+"] = " + parmName + "=" + parmValue);
					i++;
				}
				setPropObject(p, "OS.AnchorURLParm.Count", Integer.toString(i));
			}

			D.out("ObjectSelectorFinish: osControl = " + osControl);
			D.out("ObjectSelectorFinish: osCallBack = " + osCallBack);
			D.out("ObjectSelectorFinish: osResult = " + osResults);
			D.out("ObjectSelectorFinish: osDocState = " + osDocState);
			D.out("");
			setPropObject (p, "OS.Control", osControl);
			setPropObject (p, "OS.CallBack", osCallBack);
			setPropObject (p, "OS.Results", osResults);
			setPropObject (p, "OS.AnchorDocState", osDocState);
			setPropObject (p, "OS.ReturningToAnchor", "true");
			osAnchor.setInitialized(false);
			bRet = true;

			// The finally block logs on every exit, including the early returns that give false.
			return bRet;
		}
		finally
		{
			D.out("<<<--- ObjectSelectorFinish: exiting execute, cache size = " +
					(m_sessionCache != null ? m_sessionCache.size() : 0) + ", returning " + bRet + "\n");
		}
	}

	private void setPropObject(Properties p, String key, String value)
	{
		if (p != null && key != null && key.length() > 0)
		{
			// A null value is stored as an empty string because Properties rejects null.
			if (value == null) value = "";
			p.put(key, value);
		}
	}

	private String substringBefore(String value, int index)
	{
		// Returns "" when index is 0 or out of range, so a pair such as "=x" yields an empty name
		// and is skipped.
		if (value == null || value.length() == 0 ||
			 index < 0 || index >= value.length() || index == 0) return "";
		return value.substring(0, index);
	}

	private String substringAfter(String value, int index)
	{
		// Returns "" when nothing follows index, so "a=" maps a to an empty value and a trailing
		// "&" ends the loop.
		if (value == null || value.length() == 0 ||
			 index < 0 || index >= value.length() || index+1 >= value.length()) return "";
		return value.substring(index+1);
	}

	/**
	 * Example: "?a=1&&b=2&c" gives {a=1, b=2}; empty pairs and pairs without "=" are dropped, a
	 * repeated name keeps its last value, and nothing is URL-decoded.
	 */
	private Hashtable parseQueryString(String queryString)
	{
		Hashtable ret = new Hashtable();

		if (queryString == null || queryString.length() == 0) return ret;
	
		String temp = queryString;
		if ( queryString.startsWith( "?" ) )
		{ 
			temp = substringAfter (queryString, 0);
		}

		ArrayList p = new ArrayList();
		int idx = 0;
		String nameValuePair = null;
		String name = null;
		String value = null;

		//parse on &
		while ((idx = temp.indexOf("&")) != -1)
		{
			nameValuePair = substringBefore (temp, idx);
			if ( nameValuePair.length() > 0 )
			{
				p.add(nameValuePair); 
			}

			temp = substringAfter (temp, idx);
		}

		//get the last name value pair
		if ( temp.length() > 0 )
		{ 
			p.add(temp);
		}

		//parse on =
		for (int i = 0; i < p.size(); i++)
		{
			nameValuePair = (String)p.get(i);
			if ( (idx = nameValuePair.indexOf ("=")) != -1 )
			{
				name = substringBefore (nameValuePair, idx);
				if (name.length() > 0)
				{
					value = substringAfter(nameValuePair, idx);
					ret.put(name, value);
				}
			}
		}

		return ret;
	}
}
