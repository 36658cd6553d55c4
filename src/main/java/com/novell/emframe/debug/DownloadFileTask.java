/*
 * Lists the framework config file for download. On the initial state it appends that path to a
 * list kept in the session cache and returns true. Any other state returns false.
 */
package com.novell.emframe.debug;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class DownloadFileTask extends Task
{
	HttpServletRequest req=null;
	TaskContext context=null;
	Properties resultStrings=null;

	public boolean execute(TaskContext context, Properties resultStrings)
	{
		D.out("DownloadFileTask::execute start");
		this.context = context;
		this.resultStrings = resultStrings;
		req = context.getHttpServletRequest();

		String nextState=((ServletRequest)req).getParameter("nextState");
		D.out("nextState = "+nextState);
		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			// The session cache must already hold a Vector under this key. Each initial-state call
			// appends the path again, because a Vector keeps duplicates.
			Vector downloadables = (Vector)context.getSessionCache().get("dev.DownloadableFiles");
			downloadables.add("WEB-INF/eMFrame.cfg");
			return(true);
		}

		return(false);
	}

}
