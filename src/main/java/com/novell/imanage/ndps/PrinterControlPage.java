/*
 * Shows a printer's control state and runs its start, shut down, pause and resume actions. show
 * builds a PrinterControlModel from the property book on its first call and keeps it in pcModel.
 * It then copies the model's flags, display panel, id and three lists into displayValues. save
 * reads the pcAction request parameter, calls the matching model operation and re-reads the model,
 * so the next show displays the new state. Failures become PageExceptions with localized titles.
 * apply only prints debug output, so actions take effect during save.
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.service.ndps.NDPSErrors;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSExtendedException;
import com.novell.service.ndps.ServiceErrorReturnInfo;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.ArrayList;
import java.util.Properties;

public class PrinterControlPage extends DirPropertyBookPage {
	
	/**
	 * Kept across show and save calls on this page; save sets it back to null after a no-response
	 * error so the next show builds a new model.
	 */
	private PrinterControlModel pcModel = null;
	
	// ------------------------------------------------------------------
	// Page implementation
	
	public void show (TaskContext context, Properties displayValues)
	throws PageException {
		// The model is built only once; later shows reuse it, and save's re-read keeps it current.
		if ( pcModel == null ) {
			try {
				pcModel = new PrinterControlModel( getDirPropertyBook(), context );
			} catch (Exception e) {
				NDPSUtil.processException(context, e, "ErrorPrinterControlRead");
			}
		}
		displayValues.put("enabled", String.valueOf(pcModel.getEnabled()));
		displayValues.put("inputEnabled", String.valueOf(pcModel.getInputEnabled()));
		displayValues.put("outputEnabled", String.valueOf(pcModel.getOutputEnabled()));
		displayValues.put("displayPanel", pcModel.getDisplayPanel());
		displayValues.put("printerId", pcModel.getPrinterId());
		
		// Network address
		ArrayList list = pcModel.getNetworkAddress();
		int count = list.size();
		// Lists are flattened as a count key plus indexed keys, e.g. two addresses give
		// networkAddress.count=2, networkAddress.0 and networkAddress.1.
		displayValues.put("networkAddress.count", Integer.toString(count));
		for (int i=0; i<count; i++) {
			displayValues.put("networkAddress."+i, list.get(i));
		}
		
		// Printer state
		StringList stringList = pcModel.getPrinterState();
		// Add "ShutDown" and "InputPaused" as appropriate
		if ( !pcModel.getEnabled() ) {
			// At most one extra state is appended: ShutDown when the printer is disabled,
			// otherwise InputPaused when only input is disabled.
			stringList.add( 
					eMFrameUtils.getLocalizedString("NDPSResources", "ShutDown", context));
		}
		else if ( !pcModel.getInputEnabled() ) {
			stringList.add( 
					eMFrameUtils.getLocalizedString("NDPSResources", "InputPaused", context));
		}
		count = stringList.size();
		displayValues.put("printerState.count", Integer.toString(count));
		for (int i=0; i<count; i++) {
			displayValues.put("printerState."+i, stringList.get(i));
		}
		
		// Printer state reasons
		list = pcModel.getPrinterStateReasons();
		count = list.size();
		displayValues.put("printerStateReasons.count", Integer.toString(count));
		for (int i=0; i<count; i++) {
			displayValues.put("printerStateReasons."+i, list.get(i));
		}
		
		if (D.debugEnabled) {
			System.out.println(
			"\n-------------------- DEBUG: PrinterControlPage.show() --------------------\n");
			System.out.println( pcModel );
		}
	}

	public void save (TaskContext context, Properties displayValues)
	throws PageException {
		I18NServletRequest request = ((PluginContext)context).getHttpServletRequest();

		NDPSUtil.validatePage( context );

		try {
			String action = request.getParameter("pcAction");
			// A missing or empty action skips both the operation and the re-read.
			if ( action != null && !action.equals("") ) {
				if ( action.equals("startup") ) {
					pcModel.startup();
				} else 
				if ( action.equals("shutdown") ) {
					pcModel.shutdown();
				} else
				if ( action.equals("pauseInput") ) {
					pcModel.pauseInput();
				} else
				if ( action.equals("resumeInput") ) {
					pcModel.resumeInput();
				} else
				if ( action.equals("pauseOutput") ) {
					pcModel.pauseOutput();
				} else
				if ( action.equals("resumeOutput") ) {
					// An unrecognized action value runs no operation, but the model is still
					// re-read below.
					pcModel.resumeOutput();
				}

				// Re-reading after the operation lets show report the state the printer now
				// reports, not the state from before the action.
				pcModel.read();
			}
		}
		catch ( NDPSException e ) {
			switch ( e.getCCode() ) {
				case NDPSErrors.NDPS_NDS_NO_NET_ADDRESS_ATTR:
				case NDPSErrors.NDPS_RPC_CANT_RECEIVE:
								// PSM error
					pcModel = null;
					throw( new PageException(
						eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPSMNotResponding", context),
						eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPSMNotRespondingMsg", context)));
					
				case NDPSErrors.NDPS_SEE_EXTENDED_ERROR_INFO: // extended

								// Printer agent not started
					NDPSExtendedException ee = (NDPSExtendedException)e;
					// Only extended info whose otherError equals 1 is cast to
					// ServiceErrorReturnInfo and checked for the agent-shutdown codes.
					if ( ee.extended.otherError == 1 ) {
						ServiceErrorReturnInfo ext =
							(ServiceErrorReturnInfo)(ee.extended);
						if ( ext.serviceError == NDPSErrors.NDPS_PSM_GENERATED_OTHER && ext.serviceOtherError == NDPSErrors.NDPS_PSM_PA_SHUTDOWN ) {
							try { 
								// The re-read is attempted so the page can show the agent's
								// shut-down state; its failure is ignored so that the
								// agent-not-started error is the one reported.
								pcModel.read();
							}
							catch (Exception read_ex) {
								// Ignore.
								// pcModel's state is now unknown.
							}
							throw( new PageException(
								eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPANotStarted", context),
								eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPANotStartedMsg", context)));
						}
					}
			}
			// Error codes not handled above, and extended errors that don't match, fall out of the
			// switch to this generic save error carrying the exception message.
			throw( new PageException(
				eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPrinterControlSave", context),
				e.getMessage() ) );
		}
		catch (Exception e) {
			if ( D.debugEnabled )
				e.printStackTrace(System.err);
			throw( new PageException(
				eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPrinterControlSave", context),
				e.getMessage() ) );
		}
		

		// Reached only when the action and re-read succeed, since every catch above throws.
		if (D.debugEnabled) {
			System.out.println(
				"\n-------------------- DEBUG: PrinterControlPage.save() --------------------\n");
			System.out.println( NDPSUtil.listReqParams( request ) );
			System.out.println( pcModel );
		}
	}

	/**
	 * Printer control changes are made in save, so apply has nothing to write.
	 */
	public void apply (TaskContext context, Properties displayValues)
	throws PageException {
		if (D.debugEnabled) {
			System.out.println(
			"\n-------------------- DEBUG: PrinterControlPage.apply() Does nothing--------------------\n");
			System.out.println( pcModel );
		}
	}

}
