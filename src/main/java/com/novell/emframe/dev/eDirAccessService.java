package com.novell.emframe.dev;

import com.novell.emframe.fw.TargetCollection;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * The eDirectory access service: a task that reads the attributes of the request's
 * targets into the result strings, or writes the posted values back.
 * Request parameters: "eDir$NAME" defines target NAME (packed object names),
 * "eDir$NAME$ATTRIBUTE" is a value of an attribute of target NAME (its post-safe name),
 * "eDirCommand" is "read" (the default) or "write"; without "eDir$target" the page chooses the object,
 * of the class "eDirSearch" names.
 */
public class eDirAccessService extends Task
{
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		I18NServletRequest req = context.getHttpServletRequest();
		String target = req.getParameter("eDir$target");
		// A blank or whitespace-only target is treated as missing.
		if (target == null || target.trim().length() == 0)
		{
			// launched without its object (e.g. from the home page): the page asks for one of the class of "eDirSearch"
			String type = req.getParameter("eDirSearch");
			// Without eDirSearch the chooser gets null instead of a one-class array.
			eMFrameUtils.setupTargetChooser(context, resultStrings, type == null ? null : new String[] { type });
			return true;
		}
		try
		{
			TargetCollection targets = new TargetCollection(context);
			for (Enumeration names = req.getParameterNames(); names.hasMoreElements(); )
			{
				String name = (String)names.nextElement();
				// Index 5 is just past "eDir$". "eDir$user" defines target "user", and
				// "eDir$target" itself also qualifies; "eDir$user$CN" is left to write.
				if (name.startsWith("eDir$") && name.indexOf('$', 5) == -1)
					targets.addTargetDefinition(name.substring(5), req.getParameter(name));
			}
			// A missing eDirCommand compares unequal here, so read is the default.
			if ("write".equalsIgnoreCase(req.getParameter("eDirCommand")))
				write(targets, context, resultStrings);
			else
				read(targets, context, resultStrings);
			return true;
		}
		catch (eDirAccessServiceException e)
		{
			// The request fails with the exception's message in the result strings.
			D.out(e);
			eMFrameUtils.setErrorMessage(resultStrings, e);
			return false;
		}
	}

	/**
	 * Puts the current values of the targets' attributes into resultStrings.
	 */
	public void read(TargetCollection targets, TaskContext context, Properties resultStrings)
		throws eDirAccessServiceException
	{
		targets.readValues(resultStrings);
	}

	/**
	 * Writes the posted "eDir$NAME$ATTRIBUTE" values to the targets and updates them.
	 */
	public void write(TargetCollection targets, TaskContext context, Properties resultStrings)
		throws eDirAccessServiceException
	{
		I18NServletRequest req = context.getHttpServletRequest();
		Vector elements = new Vector();
		targets.clearMOOTargets();
		for (Enumeration names = req.getParameterNames(); names.hasMoreElements(); )
		{
			String name = (String)names.nextElement();
			int dollar = name.indexOf('$', 5);
			// "eDir$user$CN" gives target "user" and attribute "CN"; only the first '$' after the
			// prefix splits, so any later '$' stays in the attribute name.
			if (name.startsWith("eDir$") && dollar != -1)
				elements.addElement(new FormElement(context, name.substring(5, dollar),
					name.substring(dollar + 1), req.getParameter(name)));
		}
		// All posted values are handed over before update runs once for the request.
		targets.saveAttributes(elements.elements());
		targets.update(context);
	}
}
