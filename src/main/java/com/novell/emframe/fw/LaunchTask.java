package com.novell.emframe.fw;

import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.fw.util.infos.RoleInfo;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This task displays all tasks within all roles of the authenticated user.
 * It can also be used to display tasks within a category.
 */
public class LaunchTask extends Task
{
	/** The context and other information passed into this task */
	TaskContext context = null;
	
	/** Response to send back to the server */
	Properties resultStrings = null;
	
	/** Count of roles - used as an index onto the result strings */
	int iRoleCount = 0;

	/** Count of tasks - used as an index onto the result strings */
	int iTaskCount = 0;
  	
  	/** HttpServletRequest */
	HttpServletRequest req = null;
	
	/** Display all of the tasks for the roles the authenticated user is granted */
	public boolean execute(TaskContext context, Properties resultStrings )
	{
		// The task keeps request state in fields, so every execute call overwrites what an earlier
		// call left here.
		this.req = context.getHttpServletRequest();
		this.context = context;
		this.resultStrings = resultStrings;

		/** Determine if we are displaying just a category or everything */
		String category = req.getParameter("category");
		
		/** Determine if they want just a category */
		if ( category != null && !category.equals("") && !category.equals("Tasks") )
		{
			/** Get the roles for this category */
			ArrayList roles = GlobalRegistry.getRolesInCategory( category );
			// In the category view the count is every role in the category, including roles whose
			// task list is empty.
			resultStrings.put( "Task.Role.Count", Integer.toString( roles.size() ) );

			/** Go through all roles in this category */
			for ( int i =  0; i < roles.size(); i++ )
			{
				// Here the loop index doubles as the role index in the result keys, so role
				// numbering follows the registry order with no gaps.
				Document roleDoc = (Document) roles.get(i);
				Element root = roleDoc.getRootElement();

				/** Actual role id */
				String roleId = root.getChildTextTrim( "id" );
				ArrayList tasks = GlobalRegistry.getTasksInRole( roleId );
  
				// The category view writes no Task.Role.N.Id key; only the authenticated view
				// below does.
				String roleDisplayName = eMFrameUtils.getDisplayName( roleDoc, context );
				resultStrings.put( "Task.Role." + i + ".Name", roleDisplayName );
				resultStrings.put( "Task.Role." + i + ".Task.Count", Integer.toString( tasks.size() ) );

				/** Process each of the tasks */
				for ( int j = 0; j < tasks.size(); j++ )
				{
					Document doc = (Document) tasks.get(j);
					processTask( doc, i, j );
				}				
			}
			
			/** done */
			return true;
		}

		// The counter is a field, so it has to be reset here or a second execute on the same
		// instance would continue numbering from the last run.
		iRoleCount = 0;
					
		// Use the authentication broker to obtain the authenticated object
		{
			AuthenticationBroker 	broker;	
			broker = context.getAuthenticationBroker();
			// The user name stays an empty string when there is no broker, no authenticated
			// identity, or the lookup throws.
			String strTreeName = "";
			String strUserName = "";
			if(broker != null)
			{
				try
				{
					ObjectEntry oeTree = (ObjectEntry)broker.getAPIObject("NDSNamespace");
					NDSNamespace ns = (NDSNamespace)oeTree.getNamespace();
					ObjectEntry oeUser = ((AuthenticationNamespace)ns).getAuthenticatedIdentity(oeTree);
					if(oeUser != null)
					{
						strUserName = oeUser.getFullName();
					}
				}
				catch(Exception e)
				{
					// A failed identity lookup is only logged; the task list is still built.
					D.out(e);
				}
			}
			resultStrings.put("Common.UserName", strUserName);
		}

		/** Obtain the authenticated roles from the session cache */
		PrincipalRoleList roleList = (PrincipalRoleList) context.getSessionCache().get( "authentication.authenticatedroles" );

		/** If we have roles obtained from the directory we will process them */
		if ( roleList != null )
		{
			/** If PrincipalRoleList was just loaded then do not check roles for changes */
			if( roleList.justLoaded )
				roleList.justLoaded = false;
			else
			{
				// Every later request re-reads roles and tasks from the directory; only the
				// request right after loading skips this.
				D.out("LaunchTask::Updating roles and tasks");

				/** Check to see if new roles or tasks have become available
				 * in the directory.
				 */
				roleList.updateRolesFromNDS( context );
			}

			/** Get the collection of roles */
			Enumeration enumRoles = roleList.getRoles();

			/** Process them for display */
			processRoles( enumRoles );
		}
		
		/** We display all of the tasks the currently authenticated user has */
		resultStrings.put( "Task.Role.Count", Integer.toString( iRoleCount ) );

		/** done */
		return true;
	}
	
	/** Display the roles we have */
	void processRoles( Enumeration enumRoles )
	{
		/** Go through all roles essentially displaying them */
		while(enumRoles.hasMoreElements())
		{
			// A role is given an index only if at least one of its tasks passes the device check.
			// Roles left empty are skipped, so the indexes stay contiguous and match
			// Task.Role.Count.
			RoleInfo role = (RoleInfo) enumRoles.nextElement();
			
			D.out( "LaunchTask: role = " + role.getDisplayName( context ) + "..." );

			/** Get the task collection */
			Enumeration enumTasks = role.getTasks();
		  
			/** Process all of the tasks */
			iTaskCount = 0;
			// The task counter restarts at zero for each role, so task keys are numbered per role.
			while (enumTasks.hasMoreElements())
			{
				/** Get the document */
				Document doc = (Document)enumTasks.nextElement();
				Element root = doc.getRootElement();

				/** Check for device and go to the next one if this device isn't valid */
				boolean showTask = eMFrameUtils.callVerifyForDeviceMethod( context,  root.getChildTextTrim("class-name"),  doc );
				// A rejected task does not use up an index. For example, if the second of three
				// tasks fails the check, the remaining two are written as Task.0 and Task.1.
				if( showTask )
				{
					/** show the task, process it */
					processTask( doc, iRoleCount, iTaskCount );
					iTaskCount++;
				}
			   else
			   {
			   	  /** can't display this task - wrong template for this device */
			   	  D.out( "LaunchTask::Not adding task that has no template for current device, template=" + root.getChildTextTrim("merge-template") );
			   	  D.out( "LaunchTask::Task is " + root.getChildTextTrim("id") );
			   } // device check
			}

			// Task entries for this role were already written under iRoleCount. The role keys are
			// added afterwards, and only if some task was shown, so the same index is reused by
			// the next role when none was.
			if(iTaskCount > 0)
			{
				resultStrings.put("Task.Role." + iRoleCount + ".Name", role.getDisplayName(context));
				resultStrings.put("Task.Role." + iRoleCount + ".Id", role.getId());

				resultStrings.put("Task.Role." + iRoleCount + ".Task.Count", Integer.toString(iTaskCount));
				iRoleCount++;
			}
		}
	}

	/**
	 * Writes one task's display name and id under Task.Role.<roleIndex>.Task.<taskIndex>. The
	 * caller owns the numbering.
	 */
	void processTask( Document doc, int roleIndex, int taskIndex )
	{
		Element root = doc.getRootElement();
		String strTaskDisplayName = eMFrameUtils.getDisplayName( doc, context );

		String strTaskId = root.getChildTextTrim("id");					

		resultStrings.put("Task.Role." + roleIndex + ".Task." + taskIndex + ".Name", strTaskDisplayName);
		resultStrings.put("Task.Role." + roleIndex + ".Task." + taskIndex + ".TaskId", strTaskId);
	}
}
