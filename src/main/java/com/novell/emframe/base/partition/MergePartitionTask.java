/*
 * Runs a multi-step web task that merges a partition into the partition above it, driven by the
 * "nextState" request parameter. The form posts "mergePartition", which checks the target against
 * Preconditions, starts the merge and sends the browser to a progress page that keeps requesting
 * "refresh". A daemon UpdateThread waits on the operation's OperationStatus and stores the outcome
 * in the shared flag and exception fields. refresh reports from those fields, while cancel and
 * close overwrite the flag to steer the waiting thread.
 */
package com.novell.emframe.base.partition;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.OperationStatus;
import com.novell.admin.ns.PartitionOperationCallBack;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.webaccess.common.I18NServletRequest;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class MergePartitionTask extends Task
{
	private final int CONTINUE = 0;
	private final int ABORT = 1;
	private final int NO_WAIT = 2;
	private final int EXCEPTION = 3;

	private TaskContext context;
	private Properties resultStrings;
	private HttpServletRequest req;
	private String strException;
	private UpdateThread thread;
	/**
	 * Handle of the running merge, set before the thread starts and polled by it afterwards.
	 */
	private OperationStatus status;
	/**
	 * Shared between request handling and UpdateThread; refresh reads it to pick the confirmation
	 * or the error page.
	 */
	private int flag;

	/**
	 * Holds the SPIException from UpdateThread or the refusal text from execute, for refresh to
	 * report.
	 */
	private Exception exception;

	// Dispatches on the "nextState" request parameter. All resource text strings used by the
	// plugin HTML file are placed into resultStrings.
	public boolean execute(TaskContext context, Properties resultStrings)
	{
		this.context = context;
		this.resultStrings = resultStrings;
		this.req = ((PluginContext)context).getHttpServletRequest();

		String strNextState = req.getParameter("nextState");
		// A request without "nextState" gets the initial form.
		if (strNextState == null || strNextState.equalsIgnoreCase("initialState"))
		{
			return showInitialForm();
		}
		else if (strNextState.equalsIgnoreCase("mergePartition"))
		{
			// a refused or failed merge is what refresh shows next, not the outcome of an earlier one
			if (mergePartition())
				return true;
			// Wraps the text mergePartition left under GeneralMsg.MsgBody, a localized refusal or
			// the error message.
			exception = new Exception(resultStrings.getProperty("GeneralMsg.MsgBody"));
			flag = EXCEPTION;
			return false;
		}
		else if (strNextState.equalsIgnoreCase("refresh"))
		{
			return refresh();
		}
		else if (strNextState.equalsIgnoreCase("cancel"))
		{
			return cancel();
		}
		else if (strNextState.equalsIgnoreCase("close"))
		{
			return close();
		}
		else
		{
			return showInitialForm();
		}
	}

	/**
	 * Fills the picker form for a partition: localized titles, "mergePartition" as the next state,
	 * a container-only filter and the merge icon.
	 */
	private boolean showInitialForm()
	{
		resultStrings.put("DisplayNameTitle", eMFrameUtils.getLocalizedString("BaseResources",
																					"PartitionReplica.MergePartition", context));
		resultStrings.put("ObjectNameInstructions",
								eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.PartitionInstructions", context));
		resultStrings.put("ObjectNameTitle", eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.Partition", context));

		resultStrings.put("Next.State", "mergePartition");
		resultStrings.put("MemberTypeFilter", "[containers]");
		resultStrings.put("GifName", ((PluginContext) context).getDirUtils().getObjectTypeImageName("s_mrgprt"));

		return true;
	}

	private boolean mergePartition()
	{
		// DN chosen on the form; exceptions while resolving or checking it are caught below.
		String strTargetDN = req.getParameter("eDir$target");

		AuthenticationBroker ab = ((PluginContext)context).getAuthenticationBroker();
		ObjectEntry tree = (ObjectEntry) ab.getAPIObject("NDSNamespace");
		NDSNamespace ns = (NDSNamespace) tree.getNamespace();

		try
		{
			ObjectEntry targetOE= ns.getObjectEntry(tree, strTargetDN);

			// The first failing check stores a localized title and body and returns false: the
			// target must be a container, must itself be a partition root, the user needs
			// supervisor rights on the partition above it, and every server holding its replicas
			// must be up.
			if (!ObjectFlags.isContainer(targetOE.getObjectFlags()))
			{
				resultStrings.put("GeneralMsg.MsgTitle",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartition", context));
				resultStrings.put("GeneralMsg.MsgBody",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.NotAContainer", context));

				return false;
			}

			if (!ObjectFlags.isPartition(targetOE.getObjectFlags()))
			{
				resultStrings.put("GeneralMsg.MsgTitle",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartition", context));
				resultStrings.put("GeneralMsg.MsgBody",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.NotAPartition", context));

				return false;
			}

			// Because the rights check starts at the parent, this tests the partition the target
			// would merge into, not the target itself.
			if (!Preconditions.hasPartitionSupervisorRights(targetOE))
			{
				resultStrings.put("GeneralMsg.MsgTitle",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartition", context));
				resultStrings.put("GeneralMsg.MsgBody",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.NoParentRights", context));

				return false;
			}

			if (!Preconditions.areServersInReplicaRingUp(targetOE))
			{
				resultStrings.put("GeneralMsg.MsgTitle",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartition", context));
				resultStrings.put("GeneralMsg.MsgBody",
									eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.AllServersNotUp", context));

				return false;
			}

			NDSPartitionService ps = (NDSPartitionService) ns.getPartitionService(targetOE);
			// The status is kept in a field so UpdateThread can follow the merge after this
			// request returns.
			status = ps.mergePartition(targetOE);
		}
		catch (Exception ex)
		{
			// Every exception, from DN lookup to the merge call, is logged and shown under the
			// generic error title.
			D.out(ex);

			strException = eMFrameUtils.getExceptionMessage(ex, context);

			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
			resultStrings.put("GeneralMsg.MsgBody", strException);

			return false;
		}

		String taskId = req.getParameter("taskId");
		String strUserContext = req.getParameter("User.context");
		// For taskId T and User.context C the result is
		// "webacc?taskId=T&merge=base.partition.PartitionProgress&User.context=C&nextState=refresh";
		// an absent parameter becomes the text null.
		String strURL = new String("webacc" + "?" + "taskId=" + taskId + "&" + "merge=" + "base.partition.PartitionProgress" +
										"&" + "User.context=" + strUserContext + "&" + "nextState=" + "refresh");

		// The progress URL goes to fw.UrlTask, which the merge parameter is switched to next.
		resultStrings.put("UrlTask.url", strURL);
		((I18NServletRequest) req).setParameter("merge", "fw.UrlTask");

		// Resetting to CONTINUE first stops a leftover ABORT or NO_WAIT from ending the new wait
		// straight away.
		flag = CONTINUE;
		thread = new UpdateThread(this);
		thread.start();

		return true;
	}

	/**
	 * With the flag still CONTINUE neither branch runs and no strings are added.
	 */
	private boolean refresh()
	{
		// NO_WAIT is set by UpdateThread when the status reads 1, or by close().
		if (flag == NO_WAIT)
		{
			resultStrings.put("GeneralMsg.MsgTitle",
								eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartition", context));
			resultStrings.put("GeneralMsg.MsgBody",
								eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartitionSuccessful", context));

			((I18NServletRequest) req).setParameter("merge", "dev.GenConf");
		}

		// Failures from the thread and refused merges both reach this branch through the shared
		// exception field.
		if (flag == EXCEPTION)
		{
			D.out(exception);

			strException = eMFrameUtils.getExceptionMessage(exception, context);

			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
			resultStrings.put("GeneralMsg.MsgBody", strException);

			((I18NServletRequest) req).setParameter("merge", "dev.GenErr");
		}

		return true;
	}

	private boolean cancel()
	{
		flag = ABORT;
		resultStrings.put("GeneralMsg.MsgTitle",
							eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartition", context));
		resultStrings.put("GeneralMsg.MsgBody",
							eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartitionCancel", context));

		((I18NServletRequest) req).setParameter("merge", "dev.GenConf");

		return true;
	}

	private boolean close()
	{
		flag = NO_WAIT;

		resultStrings.put("GeneralMsg.MsgTitle",
							eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartition", context));
		resultStrings.put("GeneralMsg.MsgBody",
							eMFrameUtils.getLocalizedString("BaseResources", "PartitionReplica.MergePartitionClose", context));

		((I18NServletRequest) req).setParameter("merge", "dev.GenConf");

		return true;
	}

	// Waits in the background for the partition operation and records its outcome in the task's flag.
	static class UpdateThread extends Thread implements PartitionOperationCallBack
	{
		private final MergePartitionTask task;

		public UpdateThread(MergePartitionTask task)
		{
			this.task = task;
			// Priority 4 sits one below Thread.NORM_PRIORITY; the daemon flag keeps the thread
			// from holding the JVM open.
			setPriority(4);
			setDaemon(true);
		}

		public void run()
		{
			try
			{
				int status = task.status.getStatus();
				if (status == 1)
					task.flag = task.NO_WAIT;
				else
					task.status.waitForOperation(2 * 1000, this);
			}
			catch (SPIException ex)
			{
				// An SPIException becomes EXCEPTION, shown by refresh through dev.GenErr.
				task.exception = ex;
				task.flag = task.EXCEPTION;
			}
		}

		/**
		 * Reads the status on every call and combines it with the task's flag to return CONTINUE,
		 * ABORT or NO_WAIT.
		 */
		public int toDo()
		{
			int status = 0;

			try
			{
				status = task.status.getStatus();
			}
			catch (SPIException ex)
			{
				// NO_WAIT only stops the wait; the flag stays EXCEPTION so refresh reports the
				// error.
				task.exception = ex;
				task.flag = task.EXCEPTION;
				return task.NO_WAIT;
			}

			// Checked before the flag, so a status of 1 after a cancel still leaves NO_WAIT and
			// the success message.
			if (status == 1)
			{
				task.flag = task.NO_WAIT;
				return task.NO_WAIT;
			}

			if (task.flag == task.NO_WAIT)
				return task.NO_WAIT;

			// The user's ABORT flag ends the wait; while the flag is CONTINUE the wait goes on.
			if (task.flag == task.ABORT)
				return task.ABORT;

			return task.CONTINUE;
		}
	}
}
