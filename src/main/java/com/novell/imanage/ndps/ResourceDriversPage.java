package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

import org.jdom.Document;

/**
 * Driver page for one OS, chosen by the "os" URL parameter.
 */
public class ResourceDriversPage extends DirPropertyBookPage
	{
	private ResourceDriversModel rdModel = null;
	int osType = -1;

	//
	// init
	//
	public void init(PluginContext context, Document doc)
		{
		super.init(context, doc);

		// Get the "os" parameter value
		String os = eMFrameUtils.getUrlParams(doc).getProperty("os");

		// Set the OS Type value based on the params value
		if (os.equals("w31"))
			{
			// The codes are "w31" 1, "w95" 2, "nt4" 7 and "w2000" 8, and show tests the same
			// numbers. Any other value leaves -1, and a missing parameter makes os null so equals
			// throws.
			osType = 1;
			} // if
		else if (os.equals("w95"))
			{
			osType = 2;
			} // if
		else if (os.equals("nt4"))
			{
			osType = 7;
			} // if
		else if (os.equals("w2000"))
			{
			osType = 8;
			} // if
		} // init

	//
	//	show
	// 
	public void show (TaskContext context, Properties properties) throws PageException // Display 
		{
		// If rdModel is null, read the data from eDirectory and cache the Resource Drivers Model
		if (rdModel == null)
			{
			try
				{
                		// The OS type is fixed into the model on the first show and is not reread.
                		rdModel = new ResourceDriversModel(getDirPropertyBook (),context,osType);
				} // try
			catch (Exception ex)
				{
				// If processDriverException returns without throwing, rdModel is still null and
				// the next line fails.
				processDriverException (context,ex,"ErrorResourceDriversRead");
				} // catch
			} // if

		properties.put ("brokerName", rdModel.getName ());	
		properties.put ("drivers", rdModel.getDrivers ());

		// Code 1 hides the add button and codes 2, 7 and 8 set the version text. Any other code
		// sets neither.
		if (osType == 1)
			{
			properties.put ("noAddButton", "true");
			} // if
		else if (osType == 2)
			{
			properties.put ("version", "Win 9x,Windows 95,Windows 98,Windows Me");
			} // else if
		else if (osType == 7)
			{
			properties.put ("version", "Windows NT 4.0");
			} // else if
		else if (osType == 8)
			{
			properties.put ("version", "Windows NT 5.0");
			} // else if

		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: ResourceDriversPage.show() --------------------\n");
			System.out.println (rdModel);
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

		// Process delete and add printer drivers
		rdModel.setDeleteDrivers (httpServletRequest.getParameter ("deleteDrivers"));
		// The order of the setters does not matter, because the model always applies deletes
		// before adds.
		rdModel.setAddDrivers (httpServletRequest.getParameter ("addDrivers"));

		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: ResourceDriversPage.save() --------------------\n");
			System.out.println (NDPSUtil.listReqParams (httpServletRequest));
			System.out.println (rdModel);
			} // if
		} // save

	//
	// apply
	//
	public void apply (TaskContext context, Properties properties) throws PageException
		{
		if (D.debugEnabled)
			{
			System.out.println ("\n-------------------- DEBUG: ResourceDriversPage.apply() --------------------\n");
			System.out.println (rdModel);
			} // if

		try
			{
			rdModel.apply ();
			} // try
		catch (Exception ex)
			{
			// Errors go through the broker's exception handling with the save message key.
			processDriverException (context,ex,"ErrorResourceDriversSave");
			} // catch
		} // apply

	//
	// processDriverException
	//
	void processDriverException (TaskContext context, Exception ex, String key) throws PageException
		{
		BrokerNDSWrapper broker = new BrokerNDSWrapper (getDirPropertyBook ().getPrimaryTarget ());
		broker.processBrokerException (context,ex,key);
		} // processDriverException
	} // ResourceDriversPage
