/*
 * Minimal task that logs its start and returns true. Execute ignores its arguments, so the
 * request, context and result-string fields are never assigned and stay null.
 */
package com.novell.emframe.debug;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class PrinterTask1 extends Task
{
	HttpServletRequest req=null;
	TaskContext context=null;
	Properties resultStrings=null;

	public boolean execute(TaskContext context, Properties resultStrings)
	{
		D.out("PrinterTask1::execute start");
		return true;
	}
}
