package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

/**
 * Page for NDPS Printer Queue Print Job List
 */

public class JobListPage extends DirPropertyBookPage {

	/**
	 * The model is built on the first show and then kept for the life of this page, so later saves
	 * act on it.
	 */
	private JobListModel jobModel = null;

	// ----------  page lifecycle methods  ----------

	/**
	 * Show the job list page.
	 */

	public void show(TaskContext ctx, Properties formData)
		throws PageException {

		// Create the job model, if necessary.
		if (this.jobModel == null) {
			try {
				this.jobModel = new JobListModel(this.getDirPropertyBook(),
					ctx);
			}
			catch (Exception e) {
				// If building the model fails, the error is handed to NDPSUtil; the code below
				// still dereferences jobModel, so it relies on that call not returning normally.
				NDPSUtil.processException(ctx, e, "ErrorJobListRead");
			}
		}

		// Put the job list info into the properties.
		formData.put("printJobsCount",
			Integer.toString(this.jobModel.getCount()));
		PrintJobInfoWrapper [] jobs = this.jobModel.getPrintJobs();
		// Keys follow the pattern printJobs.N.field with N from 0 to count minus 1, for example
		// printJobs.0.id; the page template reads them by this scheme.
		formData.put("printJobs.count", Integer.toString(jobs.length));

		for (int i = 0; i < jobs.length; i++) {
			formData.put("printJobs." + i + ".id",
				Integer.toString(jobs[i].getID()));
			formData.put("printJobs." + i + ".order",
				Integer.toString(jobs[i].getOrder()));
			formData.put("printJobs." + i + ".name",
				jobs[i].getName());
			formData.put("printJobs." + i + ".status",
				jobs[i].getStatus());
			formData.put("printJobs." + i + ".owner",
				jobs[i].getOwner());
			formData.put("printJobs." + i + ".size",
				NDPSUtil.formatSize(jobs[i].getSize()));
			formData.put("printJobs." + i + ".date",
				jobs[i].getDate());
		}

		// Put the Printer Agents into the properties.
		PrinterAgentInfoWrapper [] pais = this.jobModel.getPrinterAgents();
		// getPrinterAgents returns null when the manager gave no list, so that case is shown as
		// an empty list.
		if (pais == null) {
			pais = new PrinterAgentInfoWrapper [0];
		}
		formData.put("printerAgents.count",
			Integer.toString(pais.length));
		for (int i = 0; i < pais.length; i++) {
			formData.put("printerAgents." + i + ".name",
				pais[i].getDSName());
			formData.put("printerAgents." + i + ".status",
				pais[i].getStatus());
		}

		if (D.debugEnabled) {
			System.out.println("\n-------------------- DEBUG: JobListPage.show()  --------------------\n");
			System.out.println(this.jobModel);
		}

	} // show()

	/**
	 * Save the job list page.
	 */

	public void save(TaskContext ctx, Properties formData)
		throws PageException {

		// Load the servlet request
		I18NServletRequest i18nReq = ((PluginContext)ctx).getHttpServletRequest();

		// Validate the page
		NDPSUtil.validatePage(ctx);

		// Process the job action
		try {
			String action = i18nReq.getParameter("jobAction");
			// An empty or missing action does nothing and skips the reread.
			if (action != null && !action.equals("")) {
				String [] jobs = i18nReq.getParameterValues("jobs");
				if (jobs != null && jobs.length > 0) {
					int [] jobArray = new int [jobs.length];
					for (int i = 0; i < jobs.length; i++) {
						// A job id that is not an integer throws here, before any action runs, and
						// is reported through the catch below.
						jobArray[i] = Integer.parseInt(jobs[i]);
					}
					if (action.equals("delete")) {
						this.jobModel.delete(jobArray);
					}
					else if (action.equals("pause")) {
						this.jobModel.pause(jobArray);
					}
					else if (action.equals("resume")) {
						this.jobModel.resume(jobArray);
					}
					else if (action.equals("promote")) {
						this.jobModel.promote(jobArray);
					}
					else if (action.equals("move")) {
						// A move with no target agent is silently skipped, but the list is still
						// reread.
						String printerAgent = i18nReq.getParameter("printerAgent");
						if (printerAgent != null && printerAgent.length() != 0) {
							this.jobModel.move(jobArray, printerAgent);
						}
					}
				}
				// Reread the job list
				this.jobModel.read();
			}
		}
		catch (Exception e) {
			NDPSUtil.processException(ctx, e, "ErrorJobListSave");
		}

		if (D.debugEnabled) {
			System.out.println("\n-------------------- DEBUG: JobListPage.save() --------------------\n");
			System.out.println(NDPSUtil.listReqParams(i18nReq));
			System.out.println(this.jobModel);
		}

	} // save()

	/**
	 * Apply the job list page.
	 *
	 * @param			ctx			The context.
	 * @param			formData		The form data in java.util.Properties format.
	 * @exception		PageException
	 **/

	public void apply(TaskContext ctx, Properties formData)
		throws PageException {

		if (D.debugEnabled) {
			System.out.println("\n-------------------- DEBUG: JobListPage.apply() --------------------\n");
			System.out.println(this.jobModel);
		}

	} // apply()

} // JobListPage
