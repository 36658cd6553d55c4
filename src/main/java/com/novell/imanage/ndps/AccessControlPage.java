/*
 * Property-book page that builds an AccessControlModel on the first show call and keeps it for the
 * life of the page. show publishes the model's user, operator and manager lists as page
 * properties. save copies the submitted lists back into the model and writes the ACL changes. save
 * needs show to have run first, because only show creates the model.
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;


public class AccessControlPage extends DirPropertyBookPage
{
	private AccessControlModel acModel = null;

	public void show(TaskContext context, Properties properties)
			throws PageException
	{
		if (D.debugEnabled)
		{
			System.out
					.println("\n-------------------- DEBUG: "
							+ "AccessControlPage.show() "
							+ "BEGIN --------------------\n");
		}

		// The model is read only once and then reused, so its saved copies of the original ACL
		// lists stay the baseline that save() compares against.
		if (acModel == null)
		{
			try
			{
				acModel = new AccessControlModel(getDirPropertyBook(), context);
			}
			catch (Exception ex)
			{
				if (D.debugEnabled)
				{
					ex.printStackTrace(System.err);
				}
				// Any construction failure, directory errors included, becomes a PageException
				// carrying the localized read-error text and the original message.
				throw new PageException(eMFrameUtils.getLocalizedString(
						"NDPSResources", "ErrorAccessControlRead", context), ex
						.getMessage());
			}
		}

		// Only printer objects get "ndpsPrinter", "users" and "operators"; other object types
		// receive just "managers".
		if (acModel.isPrinter())
		{
			properties.put("ndpsPrinter", "true");
			properties.put("users", acModel.getUsers());
			properties.put("operators", acModel.getOperators());
		}
		properties.put("managers", acModel.getManagers());

		if (D.debugEnabled)
		{
			System.out.println(acModel);
			System.out
					.println("\n-------------------- DEBUG: "
							+ "AccessControlPage.show() "
							+ "END --------------------\n");
		}
	}

	public void save(TaskContext context, Properties properties)
			throws PageException
	{
		I18NServletRequest httpReq =
				((PluginContext) context).getHttpServletRequest();

		NDPSUtil.validatePage(context);
		
		// The submitted strings replace the model's working lists. The copies taken at read time
		// are kept, and save() writes only the groups whose lists differ from them.
		acModel.setUsers(httpReq.getParameter("users"));
		acModel.setOperators(httpReq.getParameter("operators"));
		acModel.setManagers(httpReq.getParameter("managers"));

		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: "
					+ "AccessControlPage.save() --------------------\n");
			System.out.println(NDPSUtil.listReqParams(
					httpReq));
			System.out.println(acModel);
		}

		try
		{
			// Failures while writing the ACL are reported with the localized save-error text.
			acModel.save();
		}
		catch (Exception ex)
		{
			if (D.debugEnabled)
			{
				ex.printStackTrace(System.err);
			}
			throw new PageException(eMFrameUtils.getLocalizedString(
					"NDPSResources", "ErrorAccessControlSave", context), ex
					.getMessage());
		}
	}

	/**
	 * Nothing is written here; ACL changes reach the directory in save().
	 */
	public void apply(TaskContext context, Properties properties)
			throws PageException
	{
		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: "
					+ "AccessControlPage.apply() --------------------\n");
			System.out.println(acModel);
		}
	}
}
