/*
 * Edits a printer's job and document defaults and limits through PrinterDefaultsModel. show builds
 * the model once, on its first call, and copies its values into displayValues, turning the two
 * limit flags into checkbox values through NDPSUtil. save copies request parameters into the model
 * without writing anything to the printer. apply then writes the model through pdModel.apply.
 * Changes reach the printer only when apply runs after save on the same page instance, because
 * both use the model held in pdModel.
 */
package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

public class PrinterDefaultsPage extends DirPropertyBookPage {
	
	/**
	 * Shared by show, save and apply, so apply writes exactly the values that save stored.
	 */
	private PrinterDefaultsModel pdModel = null;
	
	// ------------------------------------------------------------------
	// Page implementation
	
	public void show (TaskContext context, Properties displayValues)
	throws PageException {
		if ( pdModel == null ) {
			try {
				pdModel = new PrinterDefaultsModel( getDirPropertyBook(), context );
			} catch (Exception e) {
				NDPSUtil.processException(context, e, "ErrorPrinterDefaultsRead");
			}
		}
		displayValues.put("priority", String.valueOf(pdModel.getPriority()));
		displayValues.put("priorityLimit", String.valueOf(pdModel.getPriorityLimit()));
		displayValues.put("copies", String.valueOf(pdModel.getCopies()));
		displayValues.put("copiesLimit", String.valueOf(pdModel.getCopiesLimit()));
		displayValues.put("banners", pdModel.getBanners());
		displayValues.put("banner", pdModel.getBanner());
		displayValues.put("bannerLimit", NDPSUtil.checkCheckBox(pdModel.getBannerLimit()));
		displayValues.put("mediaSupported", pdModel.getMediaSupported());
		displayValues.put("media", pdModel.getMedia());
		displayValues.put("mediaLimit", NDPSUtil.checkCheckBox(pdModel.getMediaLimit()));

		if (D.debugEnabled) {
			System.out.println(
			"\n-------------------- DEBUG: PrinterDefaultsPage.show() --------------------\n");
			System.out.println( pdModel );
		}
	}

	public void save (TaskContext context, Properties displayValues)
	throws PageException {
		I18NServletRequest request = ((PluginContext)context).getHttpServletRequest();

		NDPSUtil.validatePage( context );
		
		// The numeric fields are parsed with Integer.parseInt, so the form must post integer
		// strings for them.
		pdModel.setPriority( Integer.parseInt(request.getParameter("priority")) );
		pdModel.setPriorityLimit( Integer.parseInt(request.getParameter("priorityLimit")) );
		pdModel.setCopies( Integer.parseInt(request.getParameter("copies")) );
		pdModel.setCopiesLimit( Integer.parseInt(request.getParameter("copiesLimit")) );
		// A posted "null" string becomes a null banner through setBanner.
		pdModel.setBanner( request.getParameter("banner") );
		pdModel.setBannerLimit( NDPSUtil.isCheckBoxChecked(request,"bannerLimit") );
		// The posted media value is the list index stored by read; an index outside the range
		// clears the default media.
		pdModel.setMedia( Integer.parseInt(request.getParameter("media")) );
		pdModel.setMediaLimit( NDPSUtil.isCheckBoxChecked(request,"mediaLimit") );
		
		if (D.debugEnabled) {
			System.out.println(
				"\n-------------------- DEBUG: PrinterDefaultsPage.save() --------------------\n");
			System.out.println( NDPSUtil.listReqParams( request ) );
			System.out.println( pdModel );
		}
	}

	public void apply (TaskContext context, Properties displayValues)
	throws PageException {
		if (D.debugEnabled) {
			System.out.println(
			"\n-------------------- DEBUG: PrinterDefaultsPage.apply() --------------------\n");
			System.out.println( pdModel );
		}
		try {
			// All four attribute sets are written here; an exception from any of them is reported
			// as a defaults save error.
			pdModel.apply();
		} catch (Exception e) {
			NDPSUtil.processException(context, e, "ErrorPrinterDefaultsSave");
		}
	}

}
