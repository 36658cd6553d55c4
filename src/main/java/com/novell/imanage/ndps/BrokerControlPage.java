/*
 * Property-book page for broker settings. The first show call builds a BrokerControlModel, and
 * later show calls have it reread the live service bits. show publishes the three service
 * checkboxes, the network addresses and a running marker as page properties. save marks the
 * services whose checkbox changed and performs any startup or shutdown request. apply then pushes
 * the marked service changes to the broker.
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.service.jncp.NSIException;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;


public class BrokerControlPage extends DirPropertyBookPage
{
	private BrokerControlModel bcModel = null;
	private boolean pageChanged = false;

	public void show(TaskContext context, Properties properties)
			throws PageException
	{
		// Read the broker information.
		if (bcModel == null)
		{
			try
			{
				// The constructor reads only directory attributes; the live broker is not queried
				// on the first show.
				bcModel =
						new BrokerControlModel(this.getDirPropertyBook()
								.getPrimaryTarget(), context);
			}
			catch (Exception e)
			{
				if (D.debugEnabled)
				{
					e.printStackTrace(System.err);
				}
				throw new PageException(eMFrameUtils.getLocalizedString(
						"NDPSResources", "ErrorBrokerIDRead", context), e
						.getMessage());
			}
		}
		else
		{
			try
			{
				// Later shows refresh the flags from the broker, which happens only while it is
				// active.
				bcModel.read();
			}
			catch (Exception e)
			{
				if (D.debugEnabled)
				{
					e.printStackTrace(System.err);
				}
				throw new PageException(eMFrameUtils.getLocalizedString(
						"NDPSResources", "ErrorBrokerIDRead", context), e
						.getMessage());
			}
		}

		properties.put("rmsEnabled", NDPSUtil.checkCheckBox(bcModel
				.getRmsEnabled()));
		properties.put("srsEnabled", NDPSUtil.checkCheckBox(bcModel
				.getSrsEnabled()));
		properties.put("ensEnabled", NDPSUtil.checkCheckBox(bcModel
				.getEnsEnabled()));

		// Addresses are published as a count plus indexed keys: two addresses give
		// networkAddress.count "2", networkAddress.0 and networkAddress.1.
		ArrayList addrs = bcModel.getNetworkAddress();
		int cnt = addrs.size();
		properties.put("networkAddress.count", Integer.toString(cnt));
		for (int i = 0; i < cnt; i++)
		{
			properties.put("networkAddress." + i, addrs.get(i));
		}

		// Tell the page whether the broker is running.
		if (bcModel.getActive())
		{
			// No "active" key is put when the broker is stopped.
			properties.put("active", "true");
		}

		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: "
					+ "BrokerControlPage.show() --------------------\n");
			System.out.println(bcModel);
		}
	}

	public void save(TaskContext context, Properties properties)
			throws PageException
	{
		I18NServletRequest httpReq =
				((PluginContext) context)
						.getHttpServletRequest();
		NDPSUtil.validatePage(context);

		boolean srsEnabled =
				NDPSUtil.isCheckBoxChecked(httpReq, "srsEnabled");
		boolean ensEnabled =
				NDPSUtil.isCheckBoxChecked(httpReq, "ensEnabled");
		boolean rmsEnabled =
				NDPSUtil.isCheckBoxChecked(httpReq, "rmsEnabled");

		// Only services whose checkbox differs from the model get a marker. Because the model
		// value is updated too, resubmitting the same boxes marks nothing new.
		if (srsEnabled != bcModel.getSrsEnabled())
		{
			bcModel.srsChanged = true;
			bcModel.setSrsEnabled(srsEnabled);
		}
		if (ensEnabled != bcModel.getEnsEnabled())
		{
			bcModel.ensChanged = true;
			bcModel.setEnsEnabled(ensEnabled);
		}
		if (rmsEnabled != bcModel.getRmsEnabled())
		{
			bcModel.rmsChanged = true;
			bcModel.setRmsEnabled(rmsEnabled);
		}

		try
		{
			// A missing, empty or unrecognized bcAction leaves the broker's running state alone;
			// the flag changes still wait for apply().
			String action = httpReq.getParameter("bcAction");
			if (action == null || action.equals(""))
			{
				// Do nothing.
			}
			else if (action.equals("startup"))
			{
				bcModel.loadBroker();
			}
			else if (action.equals("shutdown"))
			{
				bcModel.shutdownBroker();
			}
		}
		catch (NSIException e)
		{
			if (D.debugEnabled)
			{
				e.printStackTrace(System.err);
			}
			// For NSIException the detail text is the exception's toString() rather than
			// getMessage().
			throw new PageException(eMFrameUtils.getLocalizedString(
					"NDPSResources", "ErrorBrokerIDSave", context), e
					.toString());
		}
		catch (Exception e)
		{
			if (D.debugEnabled)
			{
				e.printStackTrace(System.err);
			}
			throw new PageException(eMFrameUtils.getLocalizedString(
					"NDPSResources", "ErrorBrokerIDSave", context), e
					.getMessage());
		}

		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: "
					+ "BrokerControlPage.save() --------------------\n");
			System.out.println(bcModel);
		}
	}

	public void apply(TaskContext context, Properties properties)
			throws PageException
	{
		// Apply all services enabled/disabled information to broker.

		if (D.debugEnabled)
		{
			System.out.println("\n-------------------- DEBUG: "
					+ "BrokerControlPage.apply() --------------------\n");
			System.out.println(bcModel);
		}

		try
		{
			// The model is called only when some marker is set, so no broker handle is created
			// when no service changed.
			if (bcModel.srsChanged || bcModel.ensChanged || bcModel.rmsChanged)
			{
				bcModel.apply();
			}
		}
		catch (Exception e)
		{
			if (D.debugEnabled)
			{
				e.printStackTrace(System.err);
			}
			throw new PageException(eMFrameUtils.getLocalizedString(
					"NDPSResources", "ErrorBrokerIDSave", context), e
					.getMessage());
		}
	}
}
