package com.novell.imanage.ndps;

import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.JobInfo;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.Oid;
import com.novell.service.ndps.PrinterAgent;
import com.novell.service.ndps.PrinterAgentInfo;
import com.novell.service.ndps.QualifiedName;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.naming.NamingException;

/**
 * Model object for NDPS queue print job list.
 **/

public class JobListModel {

	// NDPS
	public PrinterAgentWrapper paw = null;
	private PrintJobInfoWrapper [] printJobs = null;
	private PrinterAgentInfoWrapper [] printerAgents = null;
	private int count = 0;

	
	/**
	 * Constructs the print job list model from the specified object entry
	 * and context.
	 *
	 * @param			pb		The property book.
	 * @param			ctx		The task context.
	 * @exception		NDPSException	if a problem was encountered reading
	 * the NDPS object.
	 * @exception		NamingException if a problem was encountered reading
	 * the NDS object.
	 **/

	public JobListModel(DirPropertyBook pb, TaskContext ctx)
	throws NDPSException, NamingException {

		// Get the Printer Agent wrapper from the cache, or create a new one
		Hashtable cache = ((PropertyBook)pb).getCache();
		// The wrapper is shared through the property book cache under this key, so every NDPS page
		// for the same object reuses one wrapper and its loaded state.
		this.paw = (PrinterAgentWrapper)cache.get("NDPS.PrinterAgentWrapper");
		if (this.paw == null) {
			this.paw = new PrinterAgentWrapper(pb.getPrimaryTarget(), ctx);
			cache.put("NDPS.PrinterAgentWrapper", this.paw);
		}
		
		// Get the PSM
		if (this.paw.psm == null) {
			// The manager is looked up once and kept on the shared wrapper; later models that find
			// psm already set skip this directory read.
			String psmName = paw.readStringAttribute("PSM Name");
			this.paw.psm = this.paw.factory.createNDPSManager(
				paw.getTree() + "/" + psmName);
		}

		// Read the job list model
		this.read();

	} // JobListModel()

	/**
	 * Reads the job list.
	 *
	 * @exception		NDPSException	if a problem was encountered reading
	 * the NDPS object.
	 * @exception		NamingException if a problem was encountered reading
	 * the NDS object.
	 **/

	public void read()
	throws NDPSException, NamingException {

		// Clear the lists
		this.printJobs = null;
		// Both lists are cleared first so that if a read below throws, callers see null rather
		// than a stale list.
		this.printerAgents = null;
	
		// Read the print jobs
		JobInfo [] printJobs = 
			this.paw.getPrinterAgent().getJobs(false);
		// One wrapper per job, in the order the printer agent returned them; status text is
		// resolved now so the page needs no further calls.
		this.printJobs = new PrintJobInfoWrapper[printJobs.length];
		for (int i = 0; i < printJobs.length; i++) {
			this.printJobs[i] = new PrintJobInfoWrapper(
				printJobs[i], this.paw.interpret(printJobs[i].getStatus()));
		}

		// Read the Printer Agents
		if (paw.psm != null) {
			// When the manager has no printer agents list, printerAgents stays null, and callers
			// must cope with that.
			PrinterAgentInfo [] pais = paw.psm.getPrinterAgents();
			if (pais != null) {
				ArrayList al = new ArrayList();
				for (int i = 0; i < pais.length; i++) {
					QualifiedName [] qns = pais[i].getDSObjects();
					if (qns != null) {
						// An agent with several directory objects gives one entry per name, so the
						// same agent can appear more than once; an agent with no names gives none.
						for (int j = 0; j < qns.length; j++) {
							PrinterAgentInfoWrapper panw = 
								new PrinterAgentInfoWrapper(pais[i],
								paw.interpret(pais[i].getStatus()),
								qns[j].getName());
							al.add(panw);
						}
					}
				}
	
				// The array is sized exactly, so toArray fills it in place rather than allocating
				// a new one.
				this.printerAgents = new PrinterAgentInfoWrapper[al.size()];
				this.printerAgents = (PrinterAgentInfoWrapper [])al.toArray(
					this.printerAgents);
			}
	
		}

		// Read the jobs count
		this.readCount();

	} // read()

	/**
	 * Reads the jobs count.
	 *
	 * @exception		NDPSException	if a problem was encountered reading
	 * the NDPS object.
	 * @exception		NamingException if a problem was encountered reading
	 * the NDS object.
	 **/

	public void readCount()
	throws NDPSException, NamingException {
		// Read the jobs count
		Oid [] oids = {Oid.NDPS_ATT_PRT_JOBS_ACTIVE_COUNT, 
			Oid.NDPS_ATT_PRT_JOBS_SCHED_COUNT};
		// Both counters are loaded in one request before being read back individually.
		this.paw.loadAttributeSet(oids);
		int activeCount = 
			this.paw.getAttributeValueInt(Oid.NDPS_ATT_PRT_JOBS_ACTIVE_COUNT);
		int schedCount = 
			this.paw.getAttributeValueInt(Oid.NDPS_ATT_PRT_JOBS_SCHED_COUNT);
		// The count is active plus scheduled jobs as reported by the agent, which can differ from
		// the length of the job list just read.
		this.count = activeCount + schedCount;

	} // readCount()

	/**
	 * Gets the jobs count.
	 *
	 * @return		The jobs count.
	 **/

	public int getCount() {
		return this.count;

	} // getCount()

	/**
	 * Deletes the specified jobs.
	 *
	 * @param			jobs			The jobs.
	 **/

	public void delete(int [] jobs) {
		// Jobs are handled from the last selected to the first; a failing job stops the loop and
		// leaves earlier entries in the array untouched.
		for (int i = jobs.length - 1; i >= 0; i--) {
			this.paw.getFactory().createJobObject(this.paw.getPrinterAgent(),
				jobs[i]).cancel(0);
		}

	} // delete()

	/**
	 * Pauses the specified job.
	 *
	 * @param			jobs			The jobs.
	 **/

	public void pause(int [] jobs) {
		for (int i = jobs.length - 1; i >= 0; i--) {
			this.paw.getFactory().createJobObject(this.paw.getPrinterAgent(),
				jobs[i]).pause();
		}

	} // pause()

	/**
	 * Resumes the specified job.
	 *
	 * @param			jobs			The jobs.
	 **/

	public void resume(int [] jobs) {
		for (int i = jobs.length - 1; i >= 0; i--) {
			this.paw.getFactory().createJobObject(this.paw.getPrinterAgent(),
				jobs[i]).resume();
		}

	} // resume()

	/**
	 * Promotes the specified job.
	 *
	 * @param			jobs			The jobs.
	 **/

	public void promote(int [] jobs) {
		for (int i = jobs.length - 1; i >= 0; i--) {
			this.paw.getFactory().createJobObject(this.paw.getPrinterAgent(),
				jobs[i]).promote();
		}

	} // promote()

	/**
	 * Moves the specified jobs to the specified Printer Agent.
	 *
	 * @param			jobs			The jobs.
	 * @param			paName		The Printer Agent name.
	 **/

	public void move(int [] jobs, String paName)
	throws NamingException {
		// The target agent is resolved once before any job is moved, so a bad name fails before
		// the first move.
		PrinterAgent toPA = this.paw.getFactory().createPrinterAgent(paName);
		for (int i = jobs.length - 1; i >= 0; i--) {
			this.paw.getFactory().createJobObject(this.paw.getPrinterAgent(),
				jobs[i]).move(toPA);
		}

	} // move()

	/**
	 * Gets the list of print jobs.
	 *
	 * @return		The list of print jobs.
	 **/

	public PrintJobInfoWrapper [] getPrintJobs() {
		return this.printJobs;

	} // getPrintJobs()

	/**
	 * Gets the list of printer agents for the move jobs function.
	 *
	 * @return		The list of printer agents.
	 **/

	public PrinterAgentInfoWrapper [] getPrinterAgents() {
		return this.printerAgents;

	} // getPrinterAgents()

	/**
	 * Constructs the string representation of this object.
	 *
	 * @return		The string representation.
	 **/

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Job List Model: ");
		// Output is for debug logging only and includes every job and agent wrapper's own text.
		sb.append(this.paw.getObjectEntry().getFullName());
		sb.append("\n\nJob Count: ");
		sb.append(this.count);
		sb.append("\n\nJobs:\n");
		if (this.printJobs != null) {
			for (int i = 0; i < this.printJobs.length; i++) {
				sb.append(this.printJobs[i]);
			}
		}
		sb.append("Printer Agents:\n");

		if (this.printerAgents != null) {
			for (int i = 0; i < this.printerAgents.length; i++) {
				sb.append(this.printerAgents[i]);
			}
		}
		return sb.toString();

	} // toString()

} // JobListModel
