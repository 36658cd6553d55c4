/*
 * Dispatches debugging actions by the nextState parameter: looking up a live task by id, writing
 * one key/value pair into the framework config, or filling result strings with a sample
 * multi-object error. The request, context and result strings are stored in fields first because
 * getTaskInstance reads them instead of taking arguments. The initial state does nothing, unknown
 * states fall through, and every path returns true.
 */
package com.novell.emframe.debug;

import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.ArrayList;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class MiscTask extends Task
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
			return(true);
		}

		// These names are matched case-sensitively, unlike the initialState check above.
		if (nextState.equals("getTaskInstance"))
			return(getTaskInstance());
		else if (nextState.equals("changeConfigProperty"))
		{
			// Any exception from reading the parameters or storing the property is only printed,
			// so a failed change still returns true.
			try
			{
				// get the name of the key that is being changed
				String key = ((ServletRequest)req).getParameter("ChangeKey");
				String value = ((ServletRequest)req).getParameter("ChangeValue");
				context.storeeMFrameConfigProperty("This is the text header", key, value, true);

				System.out.println("MiscTask:: New value for "+key +" is "+value);
			}
			catch(Exception e){e.printStackTrace();}
		}
		else if (nextState.equals("mooGenErrTest"))
		{
			// Each entry is a three-string array in the order object name, error title, detail,
			// passed to setMooErrorMessage along with the overall title and body.
			ArrayList errors = new ArrayList();

			errors.add(new String[]{"admin.novell", "Error: Delete Object", "(NDS -600) The object specified could not be found."});
			errors.add(new String[]{"test1.novell", "Error: Delete Object", "(NDS -601) The object specified could not be found."});
			errors.add(new String[]{"test2.novell", "Error: Delete Object", "(NDS -602) The object specified could not be found."});
			errors.add(new String[]{"test3.novell", "Error: Delete Object", "(NDS -603) The object specified could not be found."});
			errors.add(new String[]{"test4.novell", "Error: Delete Object", "(NDS -604) The object specified could not be found."});
			errors.add(new String[]{"test5.novell", "Error: Delete Object", "(NDS -605) The object specified could not be found."});
			errors.add(new String[]{"test6.novell", "Error: Delete Object", "(NDS -606) The object specified could not be found."});
			errors.add(new String[]{"test7.novell", "Error: Delete Object", "(NDS -607) The object specified could not be found."});
			errors.add(new String[]{"test8.novell", "Error: Delete Object", "(NDS -608) The object specified could not be found."});

			eMFrameUtils.setMooErrorMessage(resultStrings, "Error: Multiple Delete Object", "The following objects could not be deleted.", errors);
		}

		return(true);
	}

	public boolean getTaskInstance()
	{
		// The taskId parameter goes straight to getLiveTask, and the message body appends the
		// result's string form. If null comes back, the body ends in the text null.
		Task task = context.getLiveTask(((ServletRequest)req).getParameter("taskId"));

		resultStrings.put("GeneralMsg.MsgTitle", "Misc.getTaskInstance()");
		resultStrings.put("GeneralMsg.MsgBody", "TaskContext.getTaskInstance(\"{VAR taskId}'); returned:"+task);

		return(true);
	}

}
