package com.novell.emframe.fw;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

import org.jdom.Document;

public class UrlTask extends Task
{
	// Return true if device type is supported
	public static boolean isDeviceSupported(PluginContext cxt, Document doc)
	{
		// Every device is accepted; neither argument is read.
		return true;
	}


	/**
	 * A request with no url parameter makes resultStrings.put throw NullPointerException, because
	 * Properties rejects null values.
	 */
	public boolean execute(TaskContext cxt, Properties resultStrings)
	{
		String strUrl;
		
		// Get HttpServletRequest
		I18NServletRequest req = cxt.getHttpServletRequest();

		req.setParameter("merge", "fw.UrlTask");

		// Get the URL
		strUrl = req.getParameter("url");

		// Pass back the URL
		resultStrings.put("UrlTask.url", strUrl);

		return true;
	}
}
