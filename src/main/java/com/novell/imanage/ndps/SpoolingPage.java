package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

/**
 * NDPS Spooling Object Page. This class is used to show,save
 * and apply the ndps spooling properties to/from the HTML
 * form and ndps object.
 */
public class SpoolingPage extends DirPropertyBookPage
{
	private SpoolingModel sModel=null;

	/**
	 *	Show the properties of a ndps object.  This method
	 *	will extract the value of the ndps object and populate
	 *	it in the properties object to pass into the HTML page.
	 *
	 *	@param context the plugin context
	 *	@param props the register properties of this page
	 */
	public void show( TaskContext context, Properties props )
		   throws PageException
	{
		// The model is built once per page instance and reused by show, save and apply, so the
		// values set in save() are the ones apply() writes.
		if (this.sModel==null)
		{
			try
			{
				this.sModel=new SpoolingModel(this.getDirPropertyBook(), context);
			}
			catch( Exception e )
			{
				NDPSUtil.processException( context, e, "ErrorSpoolingRead" );
			}
		}

		props.put("volume", this.sModel.getVolume());
		props.put("volumes", this.sModel.getVolumes());
		props.put("limitSpace", NDPSUtil.checkCheckBox(this.sModel.getLimitSpace()));
		props.put("spoolingLimit", String.valueOf(this.sModel.getSpoolingLimit()));
		props.put("retainedLimit", String.valueOf(this.sModel.getRetainedLimit()));
		props.put("scheduling", this.sModel.getScheduling());
		props.put("schedulings", this.sModel.getSchedulings());

		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: SpoolingPage.show() --------------------\n");
			System.out.println("Volumes variable to HTT: "+this.sModel.getVolumes());
			System.out.println("Volume variable to HTT: "+this.sModel.getVolume());
			System.out.println("Schedulings variable to HTT: "+this.sModel.getSchedulings());
			System.out.println("Scheduling variable to HTT: "+this.sModel.getScheduling());
			System.out.println(this.sModel);
		}
	}

	/**
	 *	Saves the values specified on the HTML page into the spooling
	 *	model, which is written by the apply method.
	 *
	 *	@param context the plugin context
	 *	@param props the register properties of this page
	 */
	public void save( TaskContext context, Properties props )
		   throws PageException
	{
		I18NServletRequest req = ((PluginContext)context).getHttpServletRequest();

		// The page is validated before any request parameter is copied into the model.
		NDPSUtil.validatePage(context);

		// The form sends the volume as volumeName, while the template receives it as volume.
		this.sModel.setVolume(req.getParameter("volumeName"));
		this.sModel.setLimitSpace( NDPSUtil.isCheckBoxChecked( req, "limitSpace" ) );
		// NDPSUtil.parseInt output passes through the model setter, which stores negative values
		// as 0.
		this.sModel.setSpoolingLimit(NDPSUtil.parseInt(req.getParameter("spoolingLimit")));
		this.sModel.setRetainedLimit(NDPSUtil.parseInt(req.getParameter("retainedLimit")));
		this.sModel.setScheduling(req.getParameter("scheduling"));

		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: SpoolingPage.save() --------------------\n");
			System.out.println(NDPSUtil.listReqParams(req));
			System.out.println(this.sModel);
		}
	}

	/**
	 *	Applies the values from the HTML page to the NDPS object.
	 *
	 *	@param context the plugin context
	 *	@param props the register properties of this page
	 */
	public void apply( TaskContext context, Properties props )
		   throws PageException
	{
		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: SpoolingPage.apply() --------------------\n");
			System.out.println(this.sModel);
		}

		try
		{
			// This writes the values last stored by save(), or the values read from the agent if
			// save() has not run.
			this.sModel.apply();
		}
		catch( Exception e )
		{
			NDPSUtil.processException( context, e, "ErrorSpoolingSave" );
		}
	}
}
