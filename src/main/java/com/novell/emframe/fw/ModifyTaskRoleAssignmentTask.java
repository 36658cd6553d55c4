package com.novell.emframe.fw;

import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSRole;
import com.novell.rbs.RBSTask;

import java.util.Hashtable;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Handle flow for ModifyTaskRoleAssignmentTask.
 *
 * Modifies the role assignment to an existing task.
 * Also builds and sends the GUI changes.
 *
 */
public class ModifyTaskRoleAssignmentTask extends Task
{
	/**
	 * The request, context, result map and session cache are set on every execute call; the state
	 * methods read them and only work after execute has run.
	 */
	private HttpServletRequest req;
	private TaskContext context;
	private Properties resultStrings;
	/**
	 * Session cache that carries the BookInfo from one state to the next, so the three states must
	 * run in order within one session.
	 */
	private Hashtable userObjects;
	private String strException = "";
	private NDSNamespace namespace;
	private ObjectEntry treeOE;

	public boolean execute(TaskContext c, Properties r)
	{
		context = c;
		resultStrings = r;

		// Get a reference to the HttpServletRequest for use in several methods.
		req = context.getHttpServletRequest();

		// Get a reference to the hash table that contains user object references.
		userObjects = context.getSessionCache();

		// Get the auth broker
		AuthenticationBroker authBroker = context.getAuthenticationBroker();

		// Get the root OE
		treeOE = (ObjectEntry)authBroker.getAPIObject("NDSNamespace");

		// Get the NDS namespace
		namespace = (NDSNamespace)treeOE.getNamespace();

		// Get next state
		String nextState = req.getParameter("nextState");

		// Decide which method to call, based on state.
		if(nextState == null || nextState.equalsIgnoreCase("initialState"))
			return showInitialForm();
		else if(nextState.equalsIgnoreCase("showTaskRoleAssignment"))
			return showTaskRoleAssignment();
		else if(nextState.equalsIgnoreCase("saveTaskRoleAssignment"))
			return saveTaskRoleAssignment();
		else
			return showInitialForm();
	}

	// End method execute

	/*
	 * Build the initial GUI form. Preserve the BookInfo class.
	 */
	private boolean showInitialForm()
	{
		// A fresh BookInfo replaces any left in the session cache, so each run of the task starts
		// with no task or roles chosen.
		BookInfo bookInfo = new BookInfo();


		// Build "Next" state.
		resultStrings.put("DisplayNameTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyTaskRoleAssignment", context));
		resultStrings.put("Merge.Template", "fw.ModifyTaskRoleAssignment");
		// The submitted form comes back with nextState set to this value, which routes it to
		// showTaskRoleAssignment.
		resultStrings.put("Next.State", "showTaskRoleAssignment");

		userObjects.put("BookInfo", bookInfo);
		return true;
	}

	// End method showInitialForm

	/*
	 * Build the modify task role assignment GUI form.
	 * Get "TaskName".
	 * Using this, get the RBSTask from the namespace.
	 * From the RBSTask, build the assigned roles using the RBSRoles.
	 */
	private boolean showTaskRoleAssignment()
	{
		AdminNamespace adminNameSpace = null;
		ObjectEntry taskOE = null;

		// Relies on showInitialForm having stored a BookInfo in this session; without it the
		// setter calls below throw inside the try and the error message is shown.
		BookInfo bookInfo = (BookInfo)userObjects.get("BookInfo");
		String strTaskName = req.getParameter("TaskName");

		try
		{
			adminNameSpace = (AdminNamespace)namespace;
			taskOE = adminNameSpace.getObjectEntry(treeOE, strTaskName);
			bookInfo.setContextOE(taskOE);
			bookInfo.setContext(strTaskName);

			// Verify object type is correct.
			String objectType = taskOE.getObjectType().getName();

			// Any object that is not an rbsTask is rejected here, before an RBSTask is built
			// around it.
			if(!(objectType.equals("rbsTask") ) )
			{
				resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources","Error", context));
				resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources","GetTaskName.WrongClass", context));
				return false;
			}

			// For the selected RBSTask build list of associated roles.
			RBSTask rbsTask = new RBSTask(taskOE);
			RBSRole[] incollection = rbsTask.getContentMembership();
			// Roles currently assigned to the task, turned into BookRoleInfo entries for the form.
			BookRoleInfo[] makeupArray = RBSUtil.readAssignedRoleInfo(incollection, namespace, context);
			bookInfo.setAssignedRoles(makeupArray);

			// Get a list of the possible available roles.
			BookRoleInfo[] subMakeupArray = RBSUtil.readAvailableRoles(bookInfo, treeOE, context);
			// The available list still holds the assigned roles at this point; they are filtered
			// out after the try block.
			bookInfo.setAvailableRoles(subMakeupArray);
		}

		catch(Exception e)
		{
			D.out(e);
			strException = eMFrameUtils.getExceptionMessage(e, context);
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources","Error", context));
			resultStrings.put("GeneralMsg.MsgBody", strException);
			return false;
		}

		// Remove the assigned roles from the available roles.
		BookRoleInfo[] addedMakeupArray =
			RBSUtil.removeAssignedRolesFromAvailableRoles(
				bookInfo.getAvailableRoles(),
				bookInfo.getAssignedRoles());

		// Set the available roles array.
		bookInfo.setAvailableRoles(addedMakeupArray);

		// Put the available roles object and assigned roles object to be used with other plane.
		RBSUtil.putAvailableRoles(bookInfo, resultStrings);
		// Both lists go into resultStrings for the template; the BookInfo is also put back in the
		// session for the save step.
		RBSUtil.putAssignedRoles(bookInfo, resultStrings);

		// Set the task name.
		resultStrings.put("TaskName_Value", bookInfo.getContext());

		// Save class BookInfo.
		userObjects.put("BookInfo", bookInfo);

		// The form posts back with saveTaskRoleAssignment as its next state, which reads the same
		// BookInfo.
		return true;
	}

	// End method showTaskRoleAssignment

	/*
	 * Reset the task and merge after generic confirmation.
	 * Get BookInfo object from global cache.
	 * Get delivered form parameters.
	 * Check to see if form is changed. If so, update the
	 * 	assigned roles of the selected RBSTask.
	 * Return true.
	 */
	private boolean saveTaskRoleAssignment()
	{
		// After the confirmation message the user is sent to the home page, whether or not the
		// save succeeds.
		resultStrings.put("TaskAfterGenConf", "fw.HomePage");
		resultStrings.put("MergeAfterGenConf", "fw.HomePage");
		BookInfo bookInfo = (BookInfo)userObjects.get("BookInfo");

		// A missing parameter throws a NullPointerException here, because only "true" is compared
		// and no null check is made.
		String strChangeTaskRole = req.getParameter("TaskRoleFormChanged");
		if(strChangeTaskRole.equals("true"))
		{
			// If form has changed, get assigned roles from form.
			RBSUtil.getAssignedRoles(bookInfo, req);

			// Get RBSTask the user has selected.
			RBSTask rbsTask = new RBSTask(bookInfo.getContextOE());
			try
			{
				// For assigned roles build role array.
				RBSRole[] rbsRoleCollection = null;
				// Holds the roles read from the submitted form by getAssignedRoles just above.
				BookRoleInfo[] brinfo = bookInfo.getAssignedRoles();

				// The role array stays null when no roles are assigned.
				if( (brinfo != null) && (brinfo.length > 0))
				{
					rbsRoleCollection = new RBSRole[brinfo.length];
					for(int i = 0; i < brinfo.length; i++)
					{
						String roleName = brinfo[i].getFullName();
						// The tree name is appended to the role's full name to get the entry from
						// the namespace root.
						ObjectEntry roleOE = ((AdminNamespace)namespace).getObjectEntry(roleName + treeOE.getName());
						rbsRoleCollection[i] = new RBSRole(roleOE);
					}
				}


				// Assign role array to RBSTask.
				rbsTask.setContentMembership(rbsRoleCollection);

				// Modify the RBSTask.
				rbsTask.update();

				// Set success.
				resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyTaskRoleAssignment", context));
				resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetTaskName.ADD_ROLE_RBSTASK", context));

			}

			catch(Exception e)
			{
				D.out(e);
				strException = eMFrameUtils.getExceptionMessage(e, context);
				resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources","Error", context));
				resultStrings.put("GeneralMsg.MsgBody", strException);
				// The task keeps whatever memberships it had if the lookup or the update fails.
				return false;
			}
		}

		else
		{
			resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "ModifyTaskRoleAssignment", context));
			// When the form did not change, nothing is written and an informational message is
			// shown.
			resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetBookName.NO_UPDATE_PAGE_RBSBOOK", context));
		}

		// Returns true both after a save and when nothing needed saving.
		return true;
	}

	// End method saveTaskRoleAssignment
}
// End class ModifyTaskRoleAssignmentTask
