package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

/**
 * Banners page. The model is built on the first show, save only queues the added and deleted
 * names, and apply writes them.
 */
public class ResourceBannersPage extends DirPropertyBookPage
	{
	private ResourceBannersModel rbModel = null;

	public ResourceBannersPage ()		// Constructor
		{
		// Do nothing in this constructor
		}

	//
	//	show
	// 
	public void show (TaskContext context, Properties properties) throws PageException // Display 
		{
		// If rbModel is null, read the data from eDirectory and cache the Resource Banners Model
		if (rbModel == null)
			{
			try
				{
				rbModel = new ResourceBannersModel(getDirPropertyBook (),context);
				} // try
			catch (Exception ex)
				{
				// If processBannerException returns without throwing, rbModel is still null and
				// the next line throws a NullPointerException.
				processBannerException (context,ex,"ErrorResourceBannersRead");
				} // catch
			} // if

		properties.put ("brokerName", rbModel.getName ());	
		properties.put ("banners", rbModel.getBanners ());

		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: ResourceBannersPage.show() --------------------\n");
			System.out.println (rbModel);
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

		// Get banners to be added/deleted
		rbModel.setAddBanners (httpServletRequest.getParameter ("addBanners"));
		// Nothing is written here. The lists wait in the model until apply, and a missing
		// parameter is passed on as null.
		rbModel.setDeleteBanners (httpServletRequest.getParameter ("deleteBanners"));

		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: ResourceBannersPage.save() --------------------\n");
			System.out.println (NDPSUtil.listReqParams (httpServletRequest));
			System.out.println (rbModel);
			} // if
		} // save

	//
	// apply
	//
	public void apply (TaskContext context, Properties properties) throws PageException
		{
		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: ResourceBannersPage.apply() --------------------\n");
			System.out.println (rbModel);
			} // if

		try
			{
			rbModel.apply ();
			} // try
		catch (Exception ex)
			{
			// Errors go through the broker's exception handling with the save message key.
			processBannerException (context,ex,"ErrorResourceBannersSave");
			} // catch
		} // apply

	//
	// processBannerException
	//
	void processBannerException (TaskContext context, Exception ex, String key) throws PageException
		{
		// A new broker wrapper is built on the primary target for each error.
		BrokerNDSWrapper broker = new BrokerNDSWrapper (getDirPropertyBook ().getPrimaryTarget ());
		broker.processBrokerException (context,ex,key);
		} // processBannerException
	} // ResourceBannersPage
