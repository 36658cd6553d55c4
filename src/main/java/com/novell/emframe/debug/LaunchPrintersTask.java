/*
 * Lists the gateway config plugins so a page can launch one, and handles the return from one. On
 * the initial state, each plugin document yields a display name and the text of its root's id
 * child, written into result strings by index. On the done state, a cancelled flag sends the
 * request to the home merge. Every path returns true.
 */
package com.novell.emframe.debug;

import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;

public class LaunchPrintersTask extends Task
{
	HttpServletRequest req=null;
	TaskContext context=null;
	Properties resultStrings=null;


	public boolean execute(TaskContext context, Properties resultStrings)
	{
		this.context = context;
		this.resultStrings = resultStrings;
		req = context.getHttpServletRequest();

		String nextState=((ServletRequest)req).getParameter("nextState");

		if (nextState == null || nextState.equalsIgnoreCase("initialState"))
		{
			ArrayList printerTasks = GlobalRegistry.getGatewayConfigPlugins();
			// Keys are indexed from zero, so with two plugins the page gets Printer.Task.count=2
			// plus Printer.Task.0.name, Printer.Task.0.taskId, Printer.Task.1.name and
			// Printer.Task.1.taskId.
			resultStrings.put("Printer.Task.count", Integer.toString(printerTasks.size()));
			for (int i = 0; i < printerTasks.size(); i++)
			{
				Document doc = (Document)printerTasks.get(i);
				Element root = doc.getRootElement();

				String name = eMFrameUtils.getDisplayName(doc, context);
				String taskId = root.getChildTextTrim("id");

				resultStrings.put("Printer.Task."+i+".name", name);
				resultStrings.put("Printer.Task."+i+".taskId", taskId);
			}

			return(true);
		}
		if (nextState.equalsIgnoreCase("done"))
		{
			System.out.println("LaunchPrinterTask called with nextState==done");
			// if the printer task was cancelled
			String taskCancelledStr = ((ServletRequest)req).getParameter("taskCancelled");
			// Only the exact lowercase string true counts. The request is cast to
			// I18NServletRequest so its merge parameter can be overwritten.
			if (taskCancelledStr != null && taskCancelledStr.equals("true"))
			{
				System.out.println("Printer task was cancelled");
				((I18NServletRequest)req).setParameter("merge", "fw.GoHome");

				return(true);
			}
		}

		return(true);
	}

}
