package com.novell.imanage.ndps;

import com.novell.admin.ns.NSObject;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

/**
 * Property book page for the RPM settings. The model is built on the first show and kept in the
 * field, and save and apply use it without a null check, so they rely on show having run first.
 */
public class RPMPage extends DirPropertyBookPage
	{
	private NSObject nsObject = null;
	private RPMModel rpmModel = null;

	public RPMPage ()		// Constructor
		{
		// Do nothing in this constructor
		}

	//
	//	show
	// 
	public void show (TaskContext context, Properties properties) throws PageException // Display 
		{
		// Get nsObject
		nsObject = (NSObject)(getDirPropertyBook ().getPrimaryTarget ());

		// If rpmModel is null, read the data from eDirectory and cache the RPM Model
		if (rpmModel == null)
			{
			try
				{
				// Built only once per page instance, so later show calls display the cached values
				// rather than rereading them.
				rpmModel = new RPMModel (nsObject, context);
				} // try
			catch (Exception ex)
				{
				if (D.debugEnabled)
					{
					ex.printStackTrace(System.err);
					} // if
				// The cause is wrapped with only its message as the detail. The stack trace is
				// printed only when debugging is on.
				throw new PageException (eMFrameUtils.getLocalizedString("NDPSResources","ErrorRPMRead",context),ex.getMessage());
				} // catch
			} // if

		// Read RPM Page Model
		properties.put ("enabled", NDPSUtil.checkCheckBox (!rpmModel.getEnabled ()));
		properties.put ("replaceAll", NDPSUtil.checkCheckBox (rpmModel.getReplaceAll ()));
		properties.put ("showResults", NDPSUtil.checkCheckBox (rpmModel.getShowResults ()));
		properties.put ("defaultPrinter", rpmModel.getDefaultPrinter ());
		properties.put ("installPrinters", rpmModel.getInstallPrinters ());
		properties.put ("removePrinters", rpmModel.getRemovePrinters ());

		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: RPMPage.show() --------------------\n");
			System.out.println (rpmModel);
			} // if
		} // show

	//
	// save
	//
	public void save (TaskContext context, Properties properties) throws PageException
		{
		// Get the HTTP servlet request
		I18NServletRequest httpServletRequest = ((PluginContext) context).getHttpServletRequest();

		// Validate the page
		NDPSUtil.validatePage (context);

		// The checkbox is inverted here, as it is in show: a checked "enabled" box stores false in
		// the model.
		rpmModel.setEnabled (!NDPSUtil.isCheckBoxChecked (httpServletRequest,"enabled"));
		rpmModel.setReplaceAll (NDPSUtil.isCheckBoxChecked (httpServletRequest,"replaceAll"));
		rpmModel.setShowResults (NDPSUtil.isCheckBoxChecked (httpServletRequest,"showResults"));

		//  Set default printer and get printer list
		rpmModel.setDefaultPrinter (httpServletRequest.getParameter ("defaultPrinter"));
		// The request names "install", "remove" and "update" differ from the "installPrinters" and
		// "removePrinters" names that show fills.
		rpmModel.setPrinters (httpServletRequest.getParameter ("install"), 
							  httpServletRequest.getParameter ("remove"),
							  httpServletRequest.getParameter ("update"));

		try
			{
			rpmModel.save ();
			} // try
		catch (Exception ex)
			{
			if (D.debugEnabled)
				{
				ex.printStackTrace(System.err);
				} // if
			throw new PageException (eMFrameUtils.getLocalizedString("NDPSResources","ErrorRPMSave",context),ex.getMessage());
			} // catch

		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: RPMPage.save() --------------------\n");
			System.out.println (NDPSUtil.listReqParams (httpServletRequest));
			System.out.println (rpmModel);
			} // if
		} // save

	//
	// apply
	//
	public void apply (TaskContext context, Properties properties) throws PageException
		{
		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: RPMPage.apply() --------------------\n");
			System.out.println (rpmModel);
			} // if

		try
			{
			rpmModel.apply ();

			// Reread data to refresh install/remove list box
			// This is required because we defer processing install/remove until apply time
			// If we don't read the data, then the install/remove list box won't be updated
			rpmModel.read ();
			} // try
		catch (Exception ex)
			{
			if (D.debugEnabled)
				{
				ex.printStackTrace(System.err);
				} // if
			// Failures from apply and from the reread both report the ErrorRPMRead message.
			throw new PageException (eMFrameUtils.getLocalizedString("NDPSResources","ErrorRPMRead",context),ex.getMessage());
			} // catch
		} // apply
	} // RPMPage
