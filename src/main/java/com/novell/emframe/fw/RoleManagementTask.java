/*
 * Runs a multi-step web dialog that creates role-based-services roles in a directory tree and
 * changes their tasks, members, scopes and inheritance flags. execute picks one handler per
 * request from the nextState parameter. The handlers share a RoleManagementInfo kept in the
 * session cache under "RoleInfoObject", which initializeRoleWizard, setupModifyTasksPage or
 * setupModifyAssociationsPage must store before any other handler reads it. Handlers write page
 * data into resultStrings as flat indexed keys such as "Role.Member.3.FullName" plus a count key.
 * Directory names are kept unrooted, and the tree entry's name is appended before each lookup. On
 * failure a handler puts a localized "GeneralMsg.MsgTitle"/"GeneralMsg.MsgBody" pair and returns
 * false.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ObjectType;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSAssociatedObject;
import com.novell.rbs.RBSAssociation;
import com.novell.rbs.RBSBook;
import com.novell.rbs.RBSCollection;
import com.novell.rbs.RBSException;
import com.novell.rbs.RBSModule;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRights;
import com.novell.rbs.RBSRole;
import com.novell.rbs.RBSTask;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.jdom.JDOMException;

/**
 * DefaultTask for creating and modifying roles.
 */
public final class RoleManagementTask extends Task
{
    // request parameter names...
    /**
     * The name of the HTML parameter containing the create role context
     */
    public static final String HTMLPARAM_CREATECONTEXTNAME = "CreateRoleContext";
    /**
     * The name of the HTML parameter containing the selected display name
     */
    public static final String HTMLPARAM_ROLEDISPLAYNAME = "SelectedRoleDisplayName";
    /**
     * The name of the HTML parameter containing the selected full name
     */
    public static final String HTMLPARAM_ROLEFULLNAME = "SelectedRoleFullName";
    /**
     * The name of the HTML parameter containing the new role display name
     */
    public static final String HTMLPARAM_NEWROLEDISPLAYNAME = "CreateRoleDisplayName";
    /**
     * The name of the HTML parameter containing the new role full name
     */
    public static final String HTMLPARAM_NEWROLEFULLNAME = "CreateRoleFullName";
    /**
     * The name of the HTML parameter containing the new role description
     */
    public static final String HTMLPARAM_CREATEROLEDESCRIPTION = "CreateRoleDescription";
    /**
     * The name of the HTML parameter containing the list of members to be deleted
     */
    public static final String HTMLPARAM_DELMEMBERSLIST = "DeleteMemberList";
    /**
     * The name of the HTML parameter containing the new member display name
     */
    public static final String HTMLPARAM_NEWMEMBER = "NewMemberName";
    /**
     * The name of the HTML parameter containing the list of new role members
     */
    public static final String HTMLPARAM_NEWROLEMEMBERS = "NewRoleMembers";
    /**
     * The name of the HTML parameter containing the new member and scope names
     */
    public static final String HTMLPARAM_NEWMEMBERANDSCOPE = "NewMemberAndScope";
    /**
     * The name of the HTML parameter containing the new scope name
     */
    public static final String HTMLPARAM_NEWMEMBERSCOPE = "ScopeContext";
    /**
     * The name of the HTML parameter containning the list of new member checkboxes
     */
    public static final String HTMLPARAM_NEWMEMBERBOX = "InheritanceCheckbox";

    /**
     * The name of the HTML parameter containing the new scope name for an existing role
     */
    public static final String HTMLPARAM_MODIFYSCOPELIST = "ModifyScopeList";
    /**
     * The name of the HTML parameter containing the selected scope name
     */
    public static final String HTMLPARAM_MODIFYMEMBERNEWSCOPE = "ScopeContext";
    /**
     * The name of the HTML parameter containing the list of changed inheritance checkboxes
     */
    public static final String HTMLPARAM_MODIFYINHERITANCELIST = "MemberInheritanceList";
    /**
     * The name of the HTML parameter indicating whether accessible tasks were modifed or not
     */
    public static final String HTMLPARAM_ASSIGNEDTASKSCHANGED = "AssignedTasksChanged";
    /**
     * The name of the HTML parameter contaning the count of assigned tasks
     */
    public static final String HTMLPARAM_ASSIGNEDTASKSCOUNT = "AssignedTasksCount";
    /**
     * The name of the HTML parameter containing the list of assigned tasks
     */
    public static final String HTMLPARAM_ASSIGNEDTASKS = "Role.AssignedTasks";
    /**
     * The name of the HTML parameter that contains inheritance information
     */
    public static final String HTMLPARAM_INHERITANCECHANGED = "MemberInheritanceChanged";
    /**
     * The name of the HTML parameter that contains the previous page visited
     */
    public static final String HTMLPARAM_CREATEROLEPREVIOUSPAGE = "CreateRolePreviousPage";
    /**
     * The name of the HTML parameter that contains the eGuide role info
     */
    public static final String HTMLPARAM_CREATE_EGUIDE_ROLE = "CreateEguideRole";

    // class variables...
    HttpServletRequest req;
    /**
     * Per-request state: execute overwrites these fields at the start of every call, so each
     * handler reads the current request's context, results, session cache and namespace, not
     * values from an earlier request.
     */
    TaskContext context;
    /**
     * The caller's Properties object; every handler writes its page values and error messages
     * straight into it.
     */
    Properties resultStrings;
    /**
     * Session cache. It carries the RoleManagementInfo from one wizard step to the next, because
     * each step runs as a separate request.
     */
    Hashtable developerObjects;
    /**
     * The namespace behind treeOE, cast to the NDS type. Lookups cast it again to AdminNamespace
     * or AuthenticationNamespace.
     */
    NDSNamespace namespace;
    /**
     * Tree entry. Its name is appended to every unrooted name before lookup, and a scope equal to
     * its bare name stands for the tree root.
     */
    ObjectEntry treeOE;

    // error object
    String strException = ""; //class variable use in methods

    /**
     * RoleManagementTask main execute method. This method will put RoleManagementInfo object into the session.
     * @param context task context of the caller.
     * @param resultStrings properties object in which the results should be placed.
     * @return true if requested operation was successful, false otherwise
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        // initialize the TreeOE and Namespace objects
        this.context = context;
        // Kept in a field so the private handlers can add results without taking it as a
        // parameter.
        this.resultStrings = resultStrings;
        AuthenticationBroker broker = context.getAuthenticationBroker();
        // The broker gives the tree ObjectEntry under the "NDSNamespace" key. Its namespace is
        // what all later lookups, searches and updates use.
        treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        namespace = (NDSNamespace)treeOE.getNamespace();

        // initialize the request and developer objects
        req = context.getHttpServletRequest();
        // The session cache outlives this request, so a RoleInfoObject stored here is seen by the
        // next step's handler.
        developerObjects = context.getSessionCache();

        // extract the information to send to the corresponding portlet state
        String nextState = req.getParameter("nextState");

        // no state or the start state begins the role wizard
        if(nextState == null || nextState.equalsIgnoreCase("startRoleWizard"))
        {
            // A missing nextState, as on the first request, is treated like "startRoleWizard" and
            // starts a fresh create wizard.
            return initializeRoleWizard();
        }

        else if(nextState.equalsIgnoreCase("getFirstPageInfo"))
        {
            // Each state name is compared case-insensitively, so "GETFIRSTPAGEINFO" selects the
            // same handler.
            return getFirstPageInfo();
        }

        else if(nextState.equalsIgnoreCase("doCreateRole"))
        {
            // Creates the role from values already stored in the RoleInfoObject, not from this
            // request's parameters.
            return doCreateRole();
        }

        else if(nextState.equalsIgnoreCase("getUsersAndScopes"))
        {
            // Builds the member/scope table page. For an existing role it reloads the members from
            // the directory.
            return getUsersAndScopes();
        }

        else if(nextState.equalsIgnoreCase("getTasksForRole"))
        {
            // Needs createNewRole already set on the session info object, since it branches on
            // that value.
            return getTasksForRole();
        }

        else if(nextState.equalsIgnoreCase("updateTasksInRole"))
        {
            // Writes the ';'-separated task list held in the info object to the role as its whole
            // content.
            return updateTasksInRole();
        }

        else if(nextState.equalsIgnoreCase("addMembersToTable"))
        {
            // This and the other table handlers below only edit the session table. Nothing reaches
            // the directory until updateRole or updateModifyRoleAssociations runs.
            return addMembersToTable();
        }

        else if(nextState.equalsIgnoreCase("addMemberAndScopeToTable"))
        {
            // Expects a '$'-separated list of "member;scope" pairs in the NewMemberAndScope
            // parameter.
            return addMemberAndScopeToTable();
        }

        else if(nextState.equalsIgnoreCase("deleteMembersFromTable"))
        {
            // Removes member/scope pairs. deleteMembersFromWIzardTable below removes whole members
            // by name.
            return deleteMembersFromTable();
        }
        else if(nextState.equalsIgnoreCase("deleteMembersFromWIzardTable"))
        {
            return deleteMembersFromWIzardTable();
        }
        else if(nextState.equalsIgnoreCase("addMembersToRole"))
        {
            // Writes one association straight to the directory role, bypassing the session table.
            return addMembersToRole();
        }
        else if(nextState.equalsIgnoreCase("modifyMemberScopeInTable"))
        {
            // Replaces one scope of a member with another in the table.
            return modifyMemberScopeInTable();
        }
        else if(nextState.equalsIgnoreCase("removeScopesFromTable"))
        {
            // Removes single scopes and keeps the members.
            return removeScopesFromTable();
        }
        else if(nextState.equalsIgnoreCase("updateTable"))
        {
            // Re-renders the table from the info object without changing it.
            return updateTable();
        }

        else if(nextState.equalsIgnoreCase("updateRole"))
        {
            // Commits everything the session object holds: role creation, tasks, inheritance and
            // associations.
            return updateRole();
        }

        else if(nextState.equalsIgnoreCase("getScopeInfo"))
        {
            // Prepares the scope page, including the container class names the page may search.
            return getScopeInfo();
        }
        else if(nextState.equalsIgnoreCase("getSummaryInfo"))
        {
            // Builds the summary page from the session object; a pending inheritance change is
            // applied first.
            return getSummaryInfo();
        }
        else if(nextState.equalsIgnoreCase("getRolesAndAssignedTasks"))
        {
            // Both listing states share one method; the literal string passed selects which role
            // type the owned collections are searched for.
            return getRolesAndAssignedTasks("iManager");
        }
        else if(nextState.equalsIgnoreCase("getEguideRolesAndAssignedTasks"))
        {
            return getRolesAndAssignedTasks("eGuide");
        }
        else if(nextState.equalsIgnoreCase("getRoleModifiedTasks"))
        {
            // Rewrites the role's tasks only when the page reports that they changed.
            return getRoleModifiedTasks();
        }
        else if(nextState.equalsIgnoreCase("setupModifyTasksPage"))
        {
            // Starts the separate modify-tasks dialog with a new session info object.
            return setupModifyTasksPage();
        }
        else if(nextState.equalsIgnoreCase("addTasksToRole"))
        {
            return addTasksToRole();
        }
        else if(nextState.equalsIgnoreCase("setupModifyAssociationsPage"))
        {
            // Starts the modify-members dialog and loads the role's current associations into the
            // table.
            return setupModifyAssociationsPage();
        }
        else if(nextState.equalsIgnoreCase("updateModifyRoleAssociations"))
        {
            return updateModifyRoleAssociations();
        }
        else if(nextState.equalsIgnoreCase("addScopeToTableMember"))
        {
            // Adds extra scopes to members already in the table; each scope must be an existing
            // container.
            return addScopeToTableMember();
        }
        // An unknown nextState falls through here and reports success without writing any result
        // strings.
        return true;

    }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Initializes the role wizard.
     */
    private boolean initializeRoleWizard()
    {
        // A new info object replaces whatever an earlier wizard or dialog left in the session.
        RoleManagementInfo roleInfoObject = new RoleManagementInfo(treeOE);

        // The mode flag is kept as the string "true", and every handler tests it with
        // equals("true").
        roleInfoObject.setCreateNewRole("true");
        // Scope class names come from the schema; getAllContainerClasses falls back to a fixed
        // list if the schema read fails.
        roleInfoObject.setScopeSearchTypes(getAllContainerClasses());
        // Stored before getOwnedRoles runs, so the session holds the object even if that call
        // fails.
        developerObjects.put("RoleInfoObject", roleInfoObject);

        // set the role info with empty strings
        resultStrings.put(HTMLPARAM_NEWROLEDISPLAYNAME, "");
        // Blank form fields so the first page opens empty rather than showing values from an
        // earlier run.
        resultStrings.put(HTMLPARAM_NEWROLEFULLNAME, "");
        resultStrings.put(HTMLPARAM_CREATEROLEDESCRIPTION, "");
        resultStrings.put(HTMLPARAM_CREATECONTEXTNAME, "");
        // The pages read this key; it is set to the empty string here.
        resultStrings.put("Role.Member.EmptyName", "");

        // The wizard start succeeds only if the user owns at least one collection. Otherwise
        // getOwnedRoles reports "not owner" and returns false.
        return getOwnedRoles(roleInfoObject);
    }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Gets the information for the first page (General Info) of the role wizard.
     */
    private boolean getFirstPageInfo()
    {
        // Assumes a setup handler has stored the object; if it is missing, the call on the next
        // line throws NullPointerException.
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        // Create mode shows the stored new-role fields; modify mode shows the selected role's
        // names.
        String createNewRole = roleInfoObject.getCreateNewRole();
        // Tells which page sent the request. Only the task-selection page ("ChooseTasks") carries
        // the assigned-task fields.
        String previousPage = req.getParameter(HTMLPARAM_CREATEROLEPREVIOUSPAGE);
        String assignedTasks = "";
        String assignedTasksCount = "";
        String assignedTasksChanged = "";

        // Leaving the task page saves its selection, so going back to page one keeps the tasks
        // chosen so far.
        if((previousPage != null) && previousPage.equals("ChooseTasks"))
        {
            // get the assigned tasks info
            assignedTasksChanged = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCHANGED);
            // When the previous page is ChooseTasks, the AssignedTasksChanged parameter must be
            // present, or equals throws.
            if(assignedTasksChanged.equals("true"))
            {
                // The list is a ';'-separated string of task full names; updateTasksInRole and
                // getSummaryInfo split it on ';'.
                assignedTasks = req.getParameter(HTMLPARAM_ASSIGNEDTASKS);
                assignedTasksCount = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCOUNT);

                // set the Role Management Information object and session cache
                roleInfoObject.setAssignedTasksChanged(assignedTasksChanged);
                // The selection is saved only when the page reports a change. An unchanged
                // selection keeps the values saved earlier.
                roleInfoObject.setAssignedTasks(assignedTasks);
                roleInfoObject.setAssignedTasksCount(assignedTasksCount);
            }
        }

        if(createNewRole.equals("true"))
        {
            // These values were saved by getTasksForRole when the user first left page one. On a
            // fresh wizard they are whatever the new info object holds.
            String createRoleDisplayName = roleInfoObject.getCreateRoleDisplayName();
            String createRoleFullName = roleInfoObject.getCreateRoleFullName();
            String createRoleDescription = roleInfoObject.getCreateRoleDescription();
            String createRoleContext = roleInfoObject.getCreateRoleContext();
            String selfProvisioningRole = roleInfoObject.getSelfProvisioningRole();

            resultStrings.put(HTMLPARAM_NEWROLEDISPLAYNAME, createRoleDisplayName);
            resultStrings.put(HTMLPARAM_NEWROLEFULLNAME, createRoleFullName);
            resultStrings.put(HTMLPARAM_CREATEROLEDESCRIPTION, createRoleDescription);
            resultStrings.put(HTMLPARAM_CREATECONTEXTNAME, createRoleContext);
            resultStrings.put("RoleDisplayName", createRoleDisplayName);
            resultStrings.put("SelfProvisioningRole", selfProvisioningRole);
            // Re-arms the one-time read in getTasksForRole, so the name, context and description
            // are taken from the request again and checked once more.
            roleInfoObject.setInitialSetup(true);

            return true;
        }
        else
        {
            // Modify mode: the names were stored by getTasksForRole or a setup handler.
            String selectedRoleDisplayName = roleInfoObject.getSelectedRoleDisplayName();
            String selectedRoleFullName = roleInfoObject.getSelectedRoleFullName();

            resultStrings.put("RoleDisplayName", selectedRoleDisplayName);
            resultStrings.put(HTMLPARAM_ROLEFULLNAME, selectedRoleFullName);
            resultStrings.put(HTMLPARAM_ROLEDISPLAYNAME, selectedRoleDisplayName);
            return true;
        }
    }

     /////////////////////////////////////////////////////////////////////////
    /**
     * Gets all roles and the accessible tasks in the current Namespace
     */
    private boolean searchForTasks()
    {
        // Same lookup as searchForEguideTasks, except that it asks each module for tasks with no
        // type filter.
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        String createRoleContext = roleInfoObject.getCreateRoleContext();
        Enumeration enumTasks = null;
        Enumeration enumRoles = null;
        String searchPathsArray[] = null;
        boolean collectionOwner = false;
        ObjectEntry collectionOE = null;
        int iTaskCount = 0;

        // if createRoleContext is null and the user is taking the create wizard,
        // get the role context from the request
        if(createRoleContext == null)
        {
            // set createRoleContext
            if(createNewRole.equals("true"))
            {
                // The container the user typed for the new role, unrooted.
                createRoleContext = req.getParameter(HTMLPARAM_CREATECONTEXTNAME);
            }
            else
            {
                // get the collection name that the role belongs to
                String selectedRoleFullName = req.getParameter(HTMLPARAM_ROLEFULLNAME);

                try
                {
                    // Every lookup concatenates the unrooted name with the tree name;
                    // getUnrootedName on the parent turns the result back into the same unrooted
                    // form.
                    ObjectEntry selectedRoleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
                    collectionOE = selectedRoleOE.getParent();
                    createRoleContext = namespace.getUnrootedName(collectionOE);
                } catch (SPIException spie) {
                    D.out(spie);
                    strException = eMFrameUtils.getExceptionMessage( spie, context );
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                    return false;
                }
            }
        }

        // check if the role context is valid
        if(!isValid(createRoleContext))
        {
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_FAILURE_TITLE", context) );
            resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_NOTFOUND", context));
            return false;
        }

        // if the user is the collection owner, we can proceed, otherwise return false
        collectionOwner = isCollectionOwner(createRoleContext);
        if((createRoleContext == null) || !collectionOwner)
        {
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_OWNER_NOT_FOUND_TITLE", context));
            resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_COLLECTION_OWNER", context));
            return false;
        }

        // get the role context and search from there
        ObjectEntry containerOE = null;
        try
        {
            // The resolved collection entry is the parent whose children are scanned for modules.
            containerOE = ((AdminNamespace)namespace).getObjectEntry(createRoleContext + treeOE.getName());
        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        try
        {
            ResultModifier rm = new ResultModifier("SearchModifier");
            rm.setSortByKey(0);
            rm.setSubContainerSearch(true);

            ResultModifierFilterEntry filterEntry = new ResultModifierFilterEntry(null, new String[]{"rbsModule"});
            rm.addFilter(filterEntry);

            // getChildren returns the collection's direct children. The loop keeps only containers
            // whose class name is rbsModule, so modules nested deeper are not visited.
            ObjectEntryEnumeration enumCollection = (ObjectEntryEnumeration)((AdminNamespace)namespace).getChildren(containerOE);

            while(enumCollection.hasMoreElements())
            {
                ObjectEntry oe = (ObjectEntry)enumCollection.nextElement();
                ObjectType ot = oe.getObjectType();

                if(ot.isContainer()
                    && ot.getName().equals("rbsModule"))
                {
                    // get all rbsTasks in specified module
                    RBSModule module = new RBSModule(oe);
                    // A null type list is passed; searchForEguideTasks passes {"eGuide"} at this
                    // point instead.
                    String[] taskTypes = null;
                    RBSObject[] tasks = module.getSpecifiedTasks(taskTypes);

                    // A module with no tasks gives null and adds no rows.
                    if(tasks != null)
                    {
                        String fullName = "";
                        String displayName = "";
                        String taskDescription = null;
                        String parameters = null;
                        String taskTranslatedName = null;

                        for(int j=0; j < tasks.length; j++)
                        {
                            // The full name is stored without the tree suffix, in the same
                            // unrooted form the pages send back.
                            fullName = eMFrameUtils.removeTreeFromFullName(treeOE,((RBSObject)tasks[j]).getObjectEntry().getFullName());
                            // The display name is the left-most part of the unrooted full name.
                            displayName = eMFrameUtils.getLeftMostName(fullName);
                            taskDescription = null;
                            // Each returned object is cast to RBSTask to read its rbsParameters
                            // value.
                            parameters = ((RBSTask)tasks[j]).getParameters();
                            taskTranslatedName = null;

                            // get the task translated name and description from the rbsTask rbsParameters attribute
                            if(parameters != null)
                            {
                                String resourceBundle = getResourceBundleFromParameters(parameters);
                                String descriptionKey = getDescriptionKeyFromParameters(parameters);
                                String translatedNameKey = getDisplayNameKeyFromParameters(parameters);

                                // A localized name needs both the bundle and its key. Either one
                                // alone is ignored.
                                if( (resourceBundle != null) && (translatedNameKey != null) )
                                {
                                    taskTranslatedName = eMFrameUtils.getLocalizedString(resourceBundle, translatedNameKey, context);
                                }

                                if( (resourceBundle != null) && (descriptionKey != null) )
                                {
                                    taskDescription = eMFrameUtils.getLocalizedString(resourceBundle, descriptionKey, context);
                                }
                            }

                            // get the task description from the rbsDescription attribute if only the description value was null
                            if(taskDescription == null)
                            {
                                taskDescription = ((RBSObject)tasks[j]).getDescription();
                                if(taskDescription == null)
                                {
                                    taskDescription = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
                                }
                            }

                            // get the task display name from the object name if only the display name value was null
                            if(taskTranslatedName == null)
                            {
                                // Without a bundle name, the object's own leaf name is shown.
                                taskTranslatedName = ((RBSObject)tasks[j]).getObjectEntry().getName();
                            }

                            // RBSBook tasks get no special handling
                            if(tasks[j] instanceof RBSBook)
                            {
                            }

                            // set the task info into the result strings
                            resultStrings.put("Role.Alltasks." + iTaskCount + ".FullName", fullName);
                            resultStrings.put("Role.Alltasks." + iTaskCount + ".DisplayName", displayName);
                            resultStrings.put("Role.Alltasks." + iTaskCount + ".Description", taskDescription);
                            resultStrings.put("Role.Alltasks." + iTaskCount + ".TaskTranslatedName", taskTranslatedName);

                            // Counts only tasks that got a row; the count key below is written
                            // from it.
                            iTaskCount++;
                        }
                    }
                }
            }
        }catch(SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (NamespaceException nse) {
            D.out(nse);
            strException = eMFrameUtils.getExceptionMessage( nse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        // Written only after the whole scan succeeds; the page uses it to bound the row indices.
        resultStrings.put("Alltasks.Count", Integer.toString(iTaskCount));

        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Gets all eguide roles and the accessible eguide tasks in the current Namespace
     */
    private boolean searchForEguideTasks()
    {
        // Same context resolution and ownership checks as searchForTasks; only the module task
        // filter differs.
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        String createRoleContext = roleInfoObject.getCreateRoleContext();
        Enumeration enumTasks = null;
        Enumeration enumRoles = null;
        String searchPathsArray[] = null;
        boolean collectionOwner = false;
        ObjectEntry collectionOE = null;
        // Rows use the same "Role.Alltasks.N" keys as searchForTasks, so one page template can
        // show either result.
        int iTaskCount = 0;

        // if createRoleContext is null and the user is taking the creat wizard,
        // get the role context from the request
        if(createRoleContext == null)
        {
            // set createRoleContext
            if(createNewRole.equals("true"))
            {
                // Create mode: the context comes from the form field.
                createRoleContext = req.getParameter(HTMLPARAM_CREATECONTEXTNAME);
            }
            else
            {
                // get the collection name that the role belongs to
                String selectedRoleFullName = req.getParameter(HTMLPARAM_ROLEFULLNAME);

                try
                {
                    // Modify mode: the role's parent entry is the collection.
                    ObjectEntry selectedRoleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
                    collectionOE = selectedRoleOE.getParent();
                    createRoleContext = namespace.getUnrootedName(collectionOE);
                } catch (SPIException spie) {
                    D.out(spie);
                    strException = eMFrameUtils.getExceptionMessage( spie, context );
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                    return false;
                }
            }
        }

        // check if the role context is valid
        if(!isValid(createRoleContext))
        {
            // A context that cannot be resolved gives the collection-not-found message.
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_FAILURE_TITLE", context) );
            resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_NOTFOUND", context));
            return false;
        }

        // if the user is the collection owner, we can proceed, otherwise return false
        collectionOwner = isCollectionOwner(createRoleContext);
        // Only an owner of the collection may list its tasks.
        if((createRoleContext == null) || !collectionOwner)
        {
            resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_OWNER_NOT_FOUND_TITLE", context));
            resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_COLLECTION_OWNER", context));
            return false;
        }

        // get the role context and search from there
        ObjectEntry containerOE = null;
        try
        {
            // Resolves the collection entry whose children are scanned.
            containerOE = ((AdminNamespace)namespace).getObjectEntry(createRoleContext + treeOE.getName());
        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        try
        {
            ResultModifier rm = new ResultModifier("SearchModifier");
            rm.setSortByKey(0);
            rm.setSubContainerSearch(true);

            ResultModifierFilterEntry filterEntry = new ResultModifierFilterEntry(null, new String[]{"rbsModule"});
            rm.addFilter(filterEntry);

            // Only direct children are examined; containers of class rbsModule are kept.
            ObjectEntryEnumeration enumCollection = (ObjectEntryEnumeration)((AdminNamespace)namespace).getChildren(containerOE);

            while(enumCollection.hasMoreElements())
            {
                ObjectEntry oe = (ObjectEntry)enumCollection.nextElement();
                ObjectType ot = oe.getObjectType();

                if(ot.isContainer()
                    && ot.getName().equals("rbsModule"))
                {
                    // get all rbsTasks in specified module
                    RBSModule module = new RBSModule(oe);
                    // Limits each module's result to tasks of the "eGuide" type.
                    String[] taskTypes = {"eGuide"}; //this is the only eguide tasks
                    RBSObject[] tasks = module.getSpecifiedTasks(taskTypes);

                    if(tasks != null)
                    {
                        String fullName = "";
                        String displayName = "";
                        String taskDescription = null;
                        String parameters = null;
                        String taskTranslatedName = null;

                        for(int j=0; j < tasks.length; j++)
                        {
                            // Full names are stored without the tree suffix.
                            fullName = eMFrameUtils.removeTreeFromFullName(treeOE,((RBSObject)tasks[j]).getObjectEntry().getFullName());
                            displayName = eMFrameUtils.getLeftMostName(fullName);
                            taskDescription = null;
                            parameters = ((RBSTask)tasks[j]).getParameters();
                            taskTranslatedName = null;

                            // get the task translated name and description from the rbsTask rbsParameters attribute
                            if(parameters != null)
                            {
                                // Reads the bundle name and the two keys from the ';'-separated
                                // rbsParameters value.
                                String resourceBundle = getResourceBundleFromParameters(parameters);
                                String descriptionKey = getDescriptionKeyFromParameters(parameters);
                                String translatedNameKey = getDisplayNameKeyFromParameters(parameters);

                                if( (resourceBundle != null) && (translatedNameKey != null) )
                                {
                                    // A localized name needs both the bundle and the display-name
                                    // key.
                                    taskTranslatedName = eMFrameUtils.getLocalizedString(resourceBundle, translatedNameKey, context);
                                }

                                if( (resourceBundle != null) && (descriptionKey != null) )
                                {
                                    taskDescription = eMFrameUtils.getLocalizedString(resourceBundle, descriptionKey, context);
                                }

                                // get the task description from the rbsDescription attribute if only the description value was null
                                if(taskDescription == null)
                                {
                                    // Falls back to the description attribute, then to the
                                    // localized NO_DESCRIPTION text.
                                    taskDescription = ((RBSObject)tasks[j]).getDescription();
                                    if(taskDescription == null)
                                    {
                                        taskDescription = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
                                    }
                                }

                                // get the task display name from the object name if only the display name value was null
                                if(taskTranslatedName == null)
                                {
                                    // Without a translated name, the object's own leaf name is
                                    // shown.
                                    taskTranslatedName = ((RBSObject)tasks[j]).getObjectEntry().getName();
                                }

                                // RBSBook tasks get no special handling
                                if(tasks[j] instanceof RBSBook)
                                {
                                }

                                // set the task info into the result strings
                                resultStrings.put("Role.Alltasks." + iTaskCount + ".FullName", fullName);
                                resultStrings.put("Role.Alltasks." + iTaskCount + ".DisplayName", displayName);
                                resultStrings.put("Role.Alltasks." + iTaskCount + ".Description", taskDescription);
                                resultStrings.put("Role.Alltasks." + iTaskCount + ".TaskTranslatedName", taskTranslatedName);

                                iTaskCount++;
                            }
                        }
                    }
                }
            }
        }catch(SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (NamespaceException nse) {
            D.out(nse);
            strException = eMFrameUtils.getExceptionMessage( nse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        // Written only after a full successful scan.
        resultStrings.put("Alltasks.Count", Integer.toString(iTaskCount));

        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new role (if requested) by invoking the doCreateRole method and then updating the tasks
     * and role memebers, if any.
     */
    private boolean updateRole()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        // memberList and tableChanged both read the table-changed flag; tableChanged is the one
        // tested below.
        String createNewRole = roleInfoObject.getCreateNewRole();
        String memberList = roleInfoObject.getTableChangedValue();
        String assignedTasksChanged = roleInfoObject.getAssignedTasksChanged();
        String inheritanceChanged = roleInfoObject.getInheritanceChanged();
        String tableChanged = roleInfoObject.getTableChangedValue();
        boolean rVal = true;

        // The role is created first, because every later step looks it up by createRoleFullName
        // and would fail to find it otherwise.
        if(createNewRole.equals("true"))
        {
            // call doCreateRole()
            rVal = doCreateRole();
            // Each step returns at its first failure. Steps already done stay in the directory;
            // for example, a role created here remains even if the task update fails.
            if(!rVal)
            {
                return false;
            }
        }

        // if there were changes made to the selected tasks page
        if(assignedTasksChanged.equals("true"))
        {
            rVal = updateTasksInRole();
            if(!rVal)
            {
                return false;
            }
        }

        // if there was a change made in the inheritance checkboxes
        if(inheritanceChanged.equals("true"))
        {
            // Inheritance is applied to the session table before associations are written, so
            // updateRoleAssociations reads the new flags. It reads the MemberInheritanceList
            // request parameter.
            rVal = modifyMemberInheritanceInTable();
            if(!rVal)
            {
                return false;
            }
        }

        // Associations are rewritten only when a table handler marked the table changed.
        if(tableChanged.equals("true"))
        {
            rVal = updateRoleAssociations();
            if(!rVal)
            {
                return false;
            }
        }


        // set success message
        if(createNewRole.equals("true"))
        {
            // The success text is the localized body followed by the role's full name.
            String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "CreateRole.Title", context);
            String strBody = eMFrameUtils.getLocalizedString("BaseResources", "CreateRole.Success", context);
            eMFrameUtils.setSuccessMessage(resultStrings, strTitle, strBody + roleInfoObject.getCreateRoleFullName() );
        }
        else
        {
            // Modify mode names the selected role instead.
            String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "ModifyRole.Title", context);
            String strBody = eMFrameUtils.getLocalizedString("BaseResources", "ModifyRole.Success", context);
            eMFrameUtils.setSuccessMessage(resultStrings, strTitle, strBody + roleInfoObject.getSelectedRoleFullName() );
        }

        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Modifies the role members and scopes of an existing role.
     */
    private boolean updateRoleAssociations()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        String createRoleFullName = roleInfoObject.getCreateRoleFullName();
        String selectedRoleFullName = roleInfoObject.getSelectedRoleFullName();
        // Overwritten with 0 below; the loop counts associations again.
        int associationCount = roleInfoObject.getRoleMemberCount();
        ObjectEntry roleOE = null;

        // Create mode looks up the new role; modify mode looks up the selected one.
        if(createNewRole.equals("true"))
        {
            try
            {
                roleOE = ((AdminNamespace)namespace).getObjectEntry(createRoleFullName + treeOE.getName());
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
        }

        else
        {
            if(selectedRoleFullName != null)
            {
                try
                {
                    roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
                } catch (SPIException e) {
                    D.out(e);
                    strException = eMFrameUtils.getExceptionMessage( e, context );
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                    return false;
                }
            }
        }

        // Every association built below points at this role.
        RBSRole role = new RBSRole(roleOE);
        RBSAssociation[] roleAssociation = null;

        Vector rbsAssociationVector = new Vector();
        String memberName = "";
        ObjectEntry memberOE = null;
        String memberScope = "";
        String memberInheritance = "";
        ObjectEntry scopeOE = null;
        boolean inheritance = false;
        // Every association gets scope index -1.
        long scopeIndex = -1;
        associationCount = 0;
        Hashtable scopeInheritanceTable = null;
        Enumeration scopeEnum = null;
        // One RoleAssocObject per member. Each scope in its table adds an association: member A
        // with scopes S1 and S2 plus member B with S1 gives three.
        Enumeration roleAssocEnum = roleInfoObject.getRoleAssocObjects();

        while(roleAssocEnum.hasMoreElements())
        {
            RoleAssocObject newMemberObject = (RoleAssocObject)roleAssocEnum.nextElement();
            memberName = newMemberObject.getName();

            try
            {
                // Members are stored unrooted; the tree name is appended for lookup.
                memberOE = ((AdminNamespace)namespace).getObjectEntry(memberName + treeOE.getName());
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            // get the scope and inheritance information
            scopeInheritanceTable = newMemberObject.getScopeHastable();
            // Keys are scope names and values are "true"/"false" inheritance strings. Hashtable
            // key order is unspecified, so association order can vary between runs.
            scopeEnum = scopeInheritanceTable.keys();

            while(scopeEnum.hasMoreElements())
            {
                memberScope = (String)scopeEnum.nextElement(); // scope name
                try
                {
                  // The tree root scope is stored as the bare tree name, so it is looked up as is
                  // and the tree name is not appended a second time.
                  if(treeOE.getName().equals(memberScope))
                  {
                      scopeOE = ((AdminNamespace)namespace).getObjectEntry(memberScope);
                  }
                  else
                  {
                      scopeOE = ((AdminNamespace)namespace).getObjectEntry(memberScope + treeOE.getName());
                  }
                } catch (SPIException e) {
                    D.out(e);
                    strException = eMFrameUtils.getExceptionMessage( e, context );
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                    return false;
                }

                // Only the exact string "true" means inherited; any other value gives false.
                memberInheritance = (String)scopeInheritanceTable.get(memberScope);
                if(memberInheritance.equals("true"))
                    inheritance = true;
                else
                    inheritance = false;

                RBSAssociation rbsAssociation = new RBSAssociation(memberOE, role, scopeOE, scopeIndex, inheritance);
                rbsAssociationVector.addElement(rbsAssociation);
                associationCount++;
            }
        }

        // now we can create the RBSAssociation array
        RBSAssociation[] rbsAssociationArray = new RBSAssociation[associationCount];
        for(int j=0; j < rbsAssociationVector.size(); j++)
        {
            rbsAssociationArray[j] = (RBSAssociation)rbsAssociationVector.elementAt(j);
        }

        try
        {
            // set the association array into the rbsRole
            if(role.getMembers() == null)
            {
                role.addMembers(rbsAssociationArray);
            }
            else
            {
                role.setMembers(rbsAssociationArray);
            }
            // The changes reach the directory only on update; before this the RBSRole is changed
            // only in memory.
            role.update();
            return true;
        } catch (SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (RBSException rbse) {
            D.out(rbse);
            strException = eMFrameUtils.getExceptionMessage( rbse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (NamespaceException nse) {
            D.out(nse);
            strException = eMFrameUtils.getExceptionMessage( nse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (ComponentCreationException cce) {
            D.out(cce);
            strException = eMFrameUtils.getExceptionMessage( cce, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (SnapinVetoException sve) {
            D.out(sve);
            strException = eMFrameUtils.getExceptionMessage( sve, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (IOException ioe) {
            D.out(ioe);
            return false;
        } catch (JDOMException jdome) {
            D.out(jdome);
            return false;
        }
    }


     /**
     * spliceJavaScriptString method with a delimiter string to return the stringToSplice
     * as an array of strings, delimited with the delimiter string.
     * @return String[]  The array of strings constructed from stringToSplice.
     */
    private String[] spliceJavaScriptString(String stringToSplice, String delimeter)
    {
        // intialize the tokenizer object
        StringTokenizer tokenIzer = new StringTokenizer(stringToSplice, delimeter, false);

        // initialize the array
        String[] stringArray = new String[tokenIzer.countTokens()];
        // Each character in delimeter separates tokens, and runs of delimiters yield no empty
        // tokens: "a$$b" gives {"a","b"} and "" gives an empty array. A null input throws
        // NullPointerException inside StringTokenizer.
        int tokenCount = 0;

        while(tokenIzer.hasMoreTokens())
        {
            stringArray[tokenCount] = tokenIzer.nextToken();
            tokenCount++;
        }
        // The array length is countTokens(), so every slot holds a token.
        return stringArray;
    }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Updates the tasks of an existing role.
     */
    private boolean updateTasksInRole()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        String createRoleFullName = roleInfoObject.getCreateRoleFullName();
        String selectedRoleFullName = roleInfoObject.getSelectedRoleFullName();
        ObjectEntry roleOE = null;

        // Create mode targets the role just created; modify mode targets the selected role.
        if(createNewRole.equals("true"))
        {
            try
            {
                roleOE = ((AdminNamespace)namespace).getObjectEntry(createRoleFullName + treeOE.getName());
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
        }
        else
        {
            if(selectedRoleFullName != null)
            {
                try
                {
                    roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
                } catch (SPIException e) {
                    D.out(e);
                    strException = eMFrameUtils.getExceptionMessage( e, context );
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                    resultStrings.put("GeneralMsg.MsgBody", strException);
                    return false;
                }
            }
        }

        // Wraps the entry so its task content can be replaced.
        RBSRole role = new RBSRole(roleOE);
        roleInfoObject.getAssignedTasksCount();
        // The saved selection, a ';'-separated list of unrooted task names.
        String newTasks = roleInfoObject.getAssignedTasks();
        String taskName = "";

        // "T1.Mods;T2.Mods" gives two tokens and so a two-element task array. Empty tokens are
        // skipped.
        StringTokenizer izer = new StringTokenizer(newTasks, ";", false);
        RBSObject[] tasks = new RBSObject[izer.countTokens()];
        ObjectEntry taskOE = null;
        int tokenCount = 0;

        // A lookup failure returns before setContent, so the role keeps its old tasks. No partial
        // list is written.
        while(izer.hasMoreTokens())
        {
           try
           {
                taskName = izer.nextToken();
                // Each task name gets the tree suffix for lookup.
                taskOE = ((AdminNamespace)namespace).getObjectEntry(taskName + treeOE.getName());
                RBSTask task = new RBSTask(taskOE);
                tasks[tokenCount] = task;
                tokenCount++;
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
        }

        try
        {
            // The whole selection is given, not a difference. Tasks left out of the string are no
            // longer part of the role's content after update.
            role.setContent(tasks);
            role.update();
        } catch (SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (NamespaceException nse) {
            D.out(nse);
            strException = eMFrameUtils.getExceptionMessage( nse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (ComponentCreationException cce) {
            D.out(cce);
            strException = eMFrameUtils.getExceptionMessage( cce, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (SnapinVetoException sve) {
            D.out(sve);
            strException = eMFrameUtils.getExceptionMessage( sve, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (RBSException rbse) {
            D.out(rbse);
            strException = eMFrameUtils.getExceptionMessage( rbse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (JDOMException jdome) {
            D.out(jdome);
            return false;
        }

        // set success message
        String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "ModifyRole.Title", context);
        String strBody = eMFrameUtils.getLocalizedString("BaseResources", "ModifyRole.Success", context);
        // The message names the selected role.
        eMFrameUtils.setSuccessMessage(resultStrings, strTitle, strBody + roleInfoObject.getSelectedRoleFullName() );

        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Modifies the tasks of an existing role.
     */
    private boolean getRoleModifiedTasks()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        String newMemberList = "";
        String assignedTasks = "";
        String assignedTasksCount = "";
        String assignedTasksChanged = "";
        int memberCount = 0;

        // Read from this request, not from the session.
        assignedTasks = req.getParameter(HTMLPARAM_ASSIGNEDTASKS);
        assignedTasksCount = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCOUNT);
        assignedTasksChanged = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCHANGED);

        // The role's tasks are only rewritten when the page reports a change.
        if("true".equals(assignedTasksChanged))
        {
            // set the Role Management Information object and session cache
            roleInfoObject.setAssignedTasksChanged(assignedTasksChanged);
            roleInfoObject.setAssignedTasks(assignedTasks);
            roleInfoObject.setAssignedTasksCount(assignedTasksCount);

            // we need to call the updateTasksInRole method
            return updateTasksInRole();
        }

        // Nothing changed, so the role is left as it is and success is reported.
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Modifies the tasks of an existing role.
     */
    private boolean addTasksToRole()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");

        // Echoed back so the next page keeps the role type.
        String rbsAdmin_RoleType = req.getParameter("RBSAdmin_RoleType");
        String assignedTasks = req.getParameter(HTMLPARAM_ASSIGNEDTASKS);
        String assignedTasksCount = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCOUNT);
        String assignedTasksChanged = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCHANGED);

        // set the Role Management Information object and session cache
        roleInfoObject.setAssignedTasksChanged(assignedTasksChanged);
        roleInfoObject.setAssignedTasks(assignedTasks);
        roleInfoObject.setAssignedTasksCount(assignedTasksCount);

        // set the result strings
        resultStrings.put("RBSAdmin_RoleType", rbsAdmin_RoleType);

        // The AssignedTasksChanged parameter must be present, or equals throws.
        if(assignedTasksChanged.equals("true"))
        {
            // we need to call the updateTasksInRole method
            boolean rVal = updateTasksInRole();
            if(!rVal)
            {
                return false;
            }
        }

        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Gets the information for the second wizard page
     */
    private boolean getUsersAndScopes()
    {
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        String rbsAdminRoleType = roleInfoObject.getRBSAdmin_RoleType();
        String selfProvisioningRole = roleInfoObject.getSelfProvisioningRole();
        String newMemberList = "";
        String assignedTasks = "";
        String assignedTasksCount = "";
        String assignedTasksChanged = "";
        int memberCount = 0;

        // Only the task page passes the assigned-task fields; other previous pages leave the saved
        // selection as it is.
        String previousPage = req.getParameter(HTMLPARAM_CREATEROLEPREVIOUSPAGE);

        if((previousPage != null) && previousPage.equals("ChooseTasks"))
        {
            // get the assigned tasks info
            assignedTasksChanged = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCHANGED);
            // The parameter must be present when coming from ChooseTasks.
            if(assignedTasksChanged.equals("true"))
            {
                assignedTasks = req.getParameter(HTMLPARAM_ASSIGNEDTASKS);
                assignedTasksCount = req.getParameter(HTMLPARAM_ASSIGNEDTASKSCOUNT);

                // set the Role Management Information object and session cache
                roleInfoObject.setAssignedTasksChanged(assignedTasksChanged);
                // The same save as in getFirstPageInfo, so a selection is kept whichever page the
                // user goes to next.
                roleInfoObject.setAssignedTasks(assignedTasks);
                roleInfoObject.setAssignedTasksCount(assignedTasksCount);
            }
        }

        // Create mode has no directory members yet; the table comes only from the session object.
        if(createNewRole.equals("true"))
        {
            String createRoleDisplayName = roleInfoObject.getCreateRoleDisplayName();
            resultStrings.put("RoleDisplayName", createRoleDisplayName);

            resultStrings.put("NewMemberList", newMemberList);
            resultStrings.put("RBSAdmin_RoleType", rbsAdminRoleType);
            resultStrings.put("SelfProvisioningRole", selfProvisioningRole);
            // updateTable always returns true, so its result is not checked.
            updateTable();
            return true;
        }
        else
        {
            String selectedRoleDisplayName = roleInfoObject.getSelectedRoleDisplayName();
            String selectedRoleFullName = roleInfoObject.getSelectedRoleFullName();

            resultStrings.put("RoleDisplayName", selectedRoleDisplayName);
            resultStrings.put(HTMLPARAM_ROLEFULLNAME, selectedRoleFullName);
            resultStrings.put(HTMLPARAM_ROLEDISPLAYNAME, selectedRoleDisplayName);

            // Modify mode drops the session table and rebuilds it from the directory. Unsaved
            // table edits are lost whenever this handler runs.
            roleInfoObject.clearTableData();
            roleInfoObject.clearRoleMemberData();


            // get the role members display names and scope information
            ObjectEntry roleOE = null;
            try
            {
                roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            try
            {
                RBSRole role = new RBSRole(roleOE);
                RBSAssociation[] roleAssociation = null;
                // Each RBSAssociation is one member/scope pair; a member with two scopes appears
                // twice.
                roleAssociation = role.getMembers();

                if(roleAssociation != null)
                {
                    String fullName = "";
                    String scopeFullName = "";
                    ObjectEntry roleMember = null;
                    ObjectEntry roleScope = null;
                    boolean inherited = false;
                    String inheritance = "";

                    for(int i=0; i < roleAssociation.length; i++)
                    {
                        roleMember = roleAssociation[i].getMember();
                        // These "Role.Member.N.*" keys go into the info object's own table store,
                        // not into resultStrings.
                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".DisplayName", roleMember.getName());

                        fullName = eMFrameUtils.removeTreeFromFullName(treeOE, roleMember.getFullName());
                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".FullName", fullName);

                        roleScope = roleAssociation[i].getScope();
                        // A scope of class "Top" (the tree root) keeps its full name, the bare
                        // tree name. Other scopes lose the tree suffix. updateRoleAssociations and
                        // updateTable expect this form.
                        if(roleScope.getObjectType().getName().equals("Top"))
                        {
                          scopeFullName = roleScope.getFullName();
                        }
                        else
                        {
                          scopeFullName = eMFrameUtils.removeTreeFromFullName(treeOE, roleScope.getFullName());
                        }

                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".ScopeFullName", scopeFullName);

                        // The boolean becomes "true" or "false", the strings the session table and
                        // updateRoleAssociations use.
                        inherited = roleAssociation[i].isInherited();
                        inheritance = "";

                        if(inherited)
                        {
                            inheritance = "true";
                        }
                        else
                        {
                            inheritance = "false";
                        }

                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".Inheritance", inheritance);
                        // Row-specific ids for page controls, built from the row index, e.g.
                        // "InheritanceId.0".
                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".InheritanceId", "InheritanceId." + Integer.toString(memberCount));
                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".RowId", "RowId." + Integer.toString(memberCount));
                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".FullNameId", "FullNameId." + Integer.toString(memberCount));
                        roleInfoObject.addTableMember("Role.Member." + memberCount + ".ScopeId", "ScopeId." + Integer.toString(memberCount));

                        memberCount++;

                        // set the full name and scope array
                        if(!roleInfoObject.searchForMember(fullName))
                        {
                            // add the new member info to the table
                            roleInfoObject.addRoleMember(fullName, scopeFullName, inheritance);
                        }
                        else // member already exists, just add the scope and inheritance info
                        {
                            roleInfoObject.setScopeInheritance(fullName, scopeFullName, inheritance);
                        }
                    }
                }

                // set the count
                roleInfoObject.addTableMember("Role.Member.Count",Integer.toString(memberCount));

            } catch (RBSException rbse) {
                D.out(rbse);
                strException = eMFrameUtils.getExceptionMessage( rbse, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            } catch (SPIException spie) {
                D.out(spie);
                strException = eMFrameUtils.getExceptionMessage( spie, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            // Copies the rebuilt session table into resultStrings, one row per member scope.
            updateTable();
            resultStrings.put("RBSAdmin_RoleType", rbsAdminRoleType);
            resultStrings.put("SelfProvisioningRole", selfProvisioningRole);
            return true;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Obtains the RBS role scope information.
     */
    private boolean getScopeInfo()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();

        // The page header shows the new role's name in create mode and the selected role's name
        // otherwise.
        if(createNewRole.equals("true"))
        {
            String createRoleDisplayName = roleInfoObject.getCreateRoleDisplayName();
            resultStrings.put("RoleDisplayName", createRoleDisplayName);
        }
        else
        {
            String selectedRoleDisplayName = roleInfoObject.getSelectedRoleDisplayName();
            resultStrings.put("RoleDisplayName", selectedRoleDisplayName);
        }

        resultStrings.put("Role.Member.EmptyName", "");

        // Container class names the scope search may offer, saved by the setup handler.
        String scopeSearchTypes = roleInfoObject.getScopeSearchTypes();
        resultStrings.put( "ScopeSearchTypes", scopeSearchTypes );

        // Also writes the current member table so the scope page can show it.
        boolean rVal = updateTable();
        if(!rVal)
        {
            return false;
        }

        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Obtains the RBS role summary information.
     */
    private boolean getSummaryInfo()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        String inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);

        RoleAssocObject newMemberObject = null;
        String assignedTasks = "";
        String assignedTasksCount = "";
        String assignedTasksChanged = "";
        String selectedRoleFullName = "";
        String selectedRoleDisplayName = "";


        // Checked null-safely, so a page without the inheritance field skips this step.
        if(inheritanceChanged != null && inheritanceChanged.equals("true"))
        {
          // modifyMemberInheritanceInTable updates inheritance information to the RoleManagementObject.
          boolean rval = modifyMemberInheritanceInTable();
          // Cleared because the flags are already in the session object. updateRole, on a later
          // request without the list parameter, then skips the inheritance step.
          roleInfoObject.setInheritanceChanged("false");
        }

        if(createNewRole.equals("true"))
        {
            String createRoleDisplayName = roleInfoObject.getCreateRoleDisplayName();
            String createRoleFullName = roleInfoObject.getCreateRoleFullName();
            String createRoleContext = roleInfoObject.getCreateRoleContext();

            resultStrings.put(HTMLPARAM_NEWROLEFULLNAME, createRoleFullName);
            resultStrings.put(HTMLPARAM_CREATECONTEXTNAME, createRoleContext);
            resultStrings.put("RoleDisplayName", createRoleDisplayName);

            // modify the summary information if the assigned tasks were changed
            if(roleInfoObject.getAssignedTasksChanged().equals("true"))
            {
                assignedTasksCount = roleInfoObject.getAssignedTasksCount();
                String newTasks = roleInfoObject.getAssignedTasks();
                // The saved ';'-separated list; each token becomes one summary row.
                StringTokenizer izer = new StringTokenizer(newTasks, ";", false);

                String taskName = "";
                String displayName = "";
                int iTask = 0;

                while(izer.hasMoreTokens())
                {
                    taskName = izer.nextToken();
                    // Shows the left-most part of each task name, with the full name alongside.
                    displayName = eMFrameUtils.getLeftMostName(taskName);

                    // set each task into the result strings
                    resultStrings.put("Role.Task." + iTask + ".DisplayName", displayName);
                    resultStrings.put("Role.Task." + iTask + ".FullName", taskName);

                    iTask++;
                }
                resultStrings.put("Role.Tasks.Count", Integer.toString(iTask));
            }

            // modify the summary information if the table users were changed
            if(roleInfoObject.getTableChangedValue().equals("true"))
            {
                Hashtable scopeInheritanceTable = null;
                Enumeration scopeEnum = null;
                Enumeration roleAssocEnum = roleInfoObject.getRoleAssocObjects();
                String memberName = "";
                String memberScope = "";
                String memberInheritance = "";
                int memberCount = 0;

                while(roleAssocEnum.hasMoreElements())
                {
                    newMemberObject = (RoleAssocObject)roleAssocEnum.nextElement();
                    memberName = newMemberObject.getName();

                    // get the scope and inheritance information
                    scopeInheritanceTable = newMemberObject.getScopeHastable();
                    // One row per member scope, with the same order caveat as any Hashtable key
                    // enumeration.
                    scopeEnum = scopeInheritanceTable.keys();

                    while(scopeEnum.hasMoreElements())
                    {
                        memberScope = (String)scopeEnum.nextElement(); // scope name
                        memberInheritance = (String)scopeInheritanceTable.get(memberScope);

                        // the tree itself is shown as [root]
                        if(memberScope.equals(treeOE.getName()))
                        {
                            memberScope = "[root]";
                        }

                        // set the member object information into the result strings
                        resultStrings.put("Role.Member." + memberCount + ".FullName", memberName);
                        resultStrings.put("Role.Member." + memberCount + ".ScopeFullName", memberScope);
                        resultStrings.put("Role.Member." + memberCount + ".Inheritance", memberInheritance);
                        memberCount++;
                    }
                }

                // set the count
                resultStrings.put("Role.Member.Count",Integer.toString(memberCount));
            }
            return true;
        }

        else
        {
            selectedRoleDisplayName = roleInfoObject.getSelectedRoleDisplayName();
            selectedRoleFullName = roleInfoObject.getSelectedRoleFullName();

            resultStrings.put("RoleDisplayName", selectedRoleDisplayName);
            resultStrings.put(HTMLPARAM_ROLEFULLNAME, selectedRoleFullName);
            resultStrings.put(HTMLPARAM_ROLEDISPLAYNAME, selectedRoleDisplayName);

            assignedTasks = roleInfoObject.getAssignedTasks();
            assignedTasksCount = roleInfoObject.getAssignedTasksCount();
            assignedTasksChanged = roleInfoObject.getAssignedTasksChanged();

            return true;
        }
    }

     /**
     * Updates the Role Management Information table
     */
    private boolean updateTable()
    {
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        // Member names from the session table, in the order getMemberList returns them.
        String[] memberListArray = roleInfoObject.getMemberList();

        // Joined with a trailing ';' after each name: {"A","B"} gives "A;B;".
        String memberList = convertStringArrayToString(memberListArray);

        // Only the header name differs between modes; the rows below are built the same way.
        if(createNewRole.equals("true"))
        {
            String createRoleDisplayName = roleInfoObject.getCreateRoleDisplayName();
            resultStrings.put("RoleDisplayName", createRoleDisplayName);
        }
        else
        {
            String selectedRoleDisplayName = roleInfoObject.getSelectedRoleDisplayName();
            String selectedRoleFullName = roleInfoObject.getSelectedRoleFullName();

            resultStrings.put("RoleDisplayName", selectedRoleDisplayName);
            resultStrings.put(HTMLPARAM_ROLEFULLNAME, selectedRoleFullName);
            resultStrings.put(HTMLPARAM_ROLEDISPLAYNAME, selectedRoleDisplayName);
        }

        resultStrings.put("NewMemberList", memberList);

        int memberCount = 0;

        // set every member, one row per scope, into the result strings
        for(int i=0; i < memberListArray.length; i++)
        {
            String memberName = memberListArray[i];
            String memberDisplayName = roleInfoObject.getMemberDisplayName(memberName);

            Hashtable scopeInheritanceTable = roleInfoObject.getScopeInheritanceTable(memberName);

            // A member with no scopes gets only name and row keys, no scope or inheritance keys.
            if(!scopeInheritanceTable.isEmpty())
            {
                Enumeration scopeEnum = scopeInheritanceTable.keys();

                while(scopeEnum.hasMoreElements())
                {
                    String scope = (String)scopeEnum.nextElement();
                    String inheritance = (String)scopeInheritanceTable.get(scope);

                    // make the display name "" for the tempscope names
                    String scopeDisplayName = scope;
                    // Scope names starting "tempscope" are kept as the stored value but shown
                    // blank.
                    if(scope.startsWith("tempscope"))
                      scopeDisplayName = "";
                    // if the scope is treeOE, display "[root]"
                    if(scope.equalsIgnoreCase(treeOE.getName()))
                      scopeDisplayName = "[root]";

                    resultStrings.put("Role.Member." + memberCount + ".FullName", memberName);
                    resultStrings.put("Role.Member." + memberCount + ".DisplayName", memberDisplayName);
                    resultStrings.put("Role.Member." + memberCount + ".ScopeFullName", scope);
                    resultStrings.put("Role.Member." + memberCount + ".ScopeDisplayName", scopeDisplayName);
                    // ScopeId and RowId are both the row index, so page controls can refer back to
                    // a row.
                    resultStrings.put("Role.Member." + memberCount + ".ScopeId", Integer.toString(memberCount));
                    resultStrings.put("Role.Member." + memberCount + ".Inheritance", inheritance);
                    resultStrings.put("Role.Member." + memberCount + ".RowId", Integer.toString(memberCount));
                    memberCount++;
                }
            }
            else
            {
                resultStrings.put("Role.Member." + memberCount + ".FullName", memberName);
                resultStrings.put("Role.Member." + memberCount + ".DisplayName", memberDisplayName);
                resultStrings.put("Role.Member." + memberCount + ".RowId", Integer.toString(memberCount));
                memberCount++;
            }
        }

        // set the member count
        resultStrings.put("Role.Member.Count",Integer.toString(memberCount));
        // Always true; callers that ignore the result lose nothing.
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Start the Modify Task dialog
     */
    private boolean setupModifyTasksPage()
    {
        // The modify-tasks dialog starts with a new session object and does not reuse wizard
        // state.
        RoleManagementInfo roleInfoObject = new RoleManagementInfo(treeOE);
        String rbsAdmin_RoleType = req.getParameter("RBSAdmin_RoleType");
        String selectedRoleFullName = req.getParameter("SelectedRoleFullName");
        String selfProvisioningRole = "false";
        boolean bSelfProvisioningRole = false;

        roleInfoObject.setScopeSearchTypes(getAllContainerClasses());
        // Initial setup is turned off, so getTasksForRole does not run the create-time name
        // checks.
        roleInfoObject.setInitialSetup(false);

        // Fills the owned-roles rows and collection list; a failure here does not stop the dialog.
        getOwnedRoles(roleInfoObject);

        // if the role type is eGuide, set the selfProvisioning value into roleInfoObject
        if(rbsAdmin_RoleType != null && rbsAdmin_RoleType.equals("eGuide"))
        {
            try
            {
                ObjectEntry roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
                RBSRole role = new RBSRole(roleOE);
                String paramStr = role.getParameters();
                // True only when the role's parameters hold self-provisioning=true.
                bSelfProvisioningRole = isSelfProvisioningEguideRole(role);
                if(bSelfProvisioningRole)
                  selfProvisioningRole = "true";
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            resultStrings.put("RBSAdmin_RoleType", rbsAdmin_RoleType );
            roleInfoObject.setRBSAdmin_RoleType(rbsAdmin_RoleType);
            resultStrings.put("SelfProvisioningRole", selfProvisioningRole);
            roleInfoObject.setSelfProvisioningRole(selfProvisioningRole);
        }

        // The create fields are blanked so the shared page template does not show stale values.
        resultStrings.put(HTMLPARAM_NEWROLEDISPLAYNAME, "");
        resultStrings.put(HTMLPARAM_NEWROLEFULLNAME, "");
        resultStrings.put(HTMLPARAM_CREATEROLEDESCRIPTION, "");
        resultStrings.put(HTMLPARAM_CREATECONTEXTNAME, "");
        // Must be stored before getTasksForRole, which reads the info object from the session.
        developerObjects.put("RoleInfoObject", roleInfoObject);

        return getTasksForRole();
    }

    /////////////////////////////////////////////////////////////////////////
     /**
       * Start the Modify Associations dialog.
       */
    private boolean setupModifyAssociationsPage()
    {
        // The modify-members dialog also starts from a new session object.
        RoleManagementInfo roleInfoObject = new RoleManagementInfo(treeOE);
        roleInfoObject.setInitialSetup(false);
        roleInfoObject.setScopeSearchTypes(getAllContainerClasses());

        String selectedRoleFullName = req.getParameter(HTMLPARAM_ROLEFULLNAME);
        String selectedRoleDisplayName = req.getParameter(HTMLPARAM_ROLEDISPLAYNAME);
        String rbsAdmin_RoleType = req.getParameter("RBSAdmin_RoleType");
        // The string "true" or "false", sent to the page as RBSXMLAttributeDefined.
        String rbsXmlAttrDefined = isRBSXMLAttrDefined(treeOE);
        String selfProvisioningRole = "false";
        boolean bSelfProvisioningRole = false;

        // if the role type is eGuide, set the selfProvisioning value into roleInfoObject
        if(rbsAdmin_RoleType != null && rbsAdmin_RoleType.equals("eGuide"))
        {
            try
            {
                // The selected role is looked up only to read its self-provisioning flag.
                ObjectEntry roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
                RBSRole role = new RBSRole(roleOE);
                String paramStr = role.getParameters();
                bSelfProvisioningRole = isSelfProvisioningEguideRole(role);
                if(bSelfProvisioningRole)
                  selfProvisioningRole = "true";
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            resultStrings.put("RBSAdmin_RoleType", rbsAdmin_RoleType );
            roleInfoObject.setRBSAdmin_RoleType(rbsAdmin_RoleType);
            resultStrings.put("SelfProvisioningRole", selfProvisioningRole);
            roleInfoObject.setSelfProvisioningRole(selfProvisioningRole);
        }

        resultStrings.put("RBSXMLAttributeDefined", rbsXmlAttrDefined);
        resultStrings.put("Role.Member.EmptyName", "");

        // we need to set these values into the result strings or the command will fail
        resultStrings.put(HTMLPARAM_ROLEFULLNAME, selectedRoleFullName);
        resultStrings.put(HTMLPARAM_ROLEDISPLAYNAME, selectedRoleDisplayName);
        resultStrings.put("RoleDisplayName", selectedRoleDisplayName);

        // Stored because getUsersAndScopes reads the selected names from the info object, not from
        // the request.
        roleInfoObject.setSelectedRoleFullName(selectedRoleFullName);
        roleInfoObject.setSelectedRoleDisplayName(selectedRoleDisplayName);

        // set the RoleManagementInfo object into the session cache
        developerObjects.put("RoleInfoObject", roleInfoObject);

        // get the usera and scopes information
        boolean rVal = getUsersAndScopes();
        if(!rVal)
        {
            return false;
        }

        // reset the Modify Tasks change flag
        roleInfoObject.setAssignedTasksChanged("false");

        return true;
    }

     /////////////////////////////////////////////////////////////////////////
     /**
       * Modifies the role member and scope associations.
       */
    private boolean updateModifyRoleAssociations()
    {
        // get the assigned tasks info
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);
        String selectedRoleFullName = roleInfoObject.getSelectedRoleFullName();
        String selectedRoleDisplayName = roleInfoObject.getSelectedRoleDisplayName();
        String rbsAdmin_RoleType = req.getParameter("RBSAdmin_RoleType");

        // Echoed so the result page keeps identifying the role after the update.
        resultStrings.put(HTMLPARAM_ROLEFULLNAME, selectedRoleFullName);
        resultStrings.put(HTMLPARAM_ROLEDISPLAYNAME, selectedRoleDisplayName);
        resultStrings.put("RoleDisplayName", selectedRoleDisplayName);
        resultStrings.put("RBSAdmin_RoleType", rbsAdmin_RoleType);

        // The flags below steer updateRole: the tasks step is skipped, the association step always
        // runs, and the inheritance step runs only if this request reports a change.
        roleInfoObject.setInitialSetup(false);
        roleInfoObject.setAssignedTasksChanged("false");

        // Taken directly from the request; updateRole calls equals on it, so the page must send
        // the field.
        roleInfoObject.setInheritanceChanged(inheritanceChanged);
        roleInfoObject.setTableChangedValue("true");
        roleInfoObject.setRBSAdmin_RoleType(rbsAdmin_RoleType);

        // perform the update
        boolean rVal = updateRole();

        if(!rVal)
        {
            return false;
        }

        // update the result strings with any new information from updateRole
        resultStrings.put("RoleDisplayName", selectedRoleDisplayName);

        return true;
    }

     /////////////////////////////////////////////////////////////////////////
    /**
     * Gets the accessible rbsTasks for a non-locked rbsRole.
     */
    private boolean getTasksForRole()
    {
        // get the assigned tasks info
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createNewRole = roleInfoObject.getCreateNewRole();
        // Optional fields: a page that does not send them leaves the saved values as they are.
        String rbsAdmin_RoleType = req.getParameter("RBSAdmin_RoleType");
        String selfProvisioningRole = req.getParameter("SelfProvisioningRole");
        Enumeration enumTasks = null;
        RBSObject[] tasks = null;
        RBSRole role = null;
        ObjectEntry roleOE = null;
        boolean rVal = false;

        int iTask = 0;

        // if user wants to create a new rbsRole, get parameters not needed from select rbsRole page
        if(createNewRole.equals("true"))
        {
            String createRoleContext = "";
            String createRoleDisplayName = "";
            String createRoleFullName = "";
            String createRoleDescription = "";
            String newStrDisplayName = "";
            String createRolePreviousPage = req.getParameter(HTMLPARAM_CREATEROLEPREVIOUSPAGE);

            // get the role type
            if(rbsAdmin_RoleType != null)
                roleInfoObject.setRBSAdmin_RoleType(rbsAdmin_RoleType);

            if(selfProvisioningRole != null)
                roleInfoObject.setSelfProvisioningRole(selfProvisioningRole);

            // The "eGuide" role type lists only that type of task; every other type lists all
            // tasks in the owned collection.
            if( (rbsAdmin_RoleType != null) && rbsAdmin_RoleType.equals("eGuide") )
            {
              rVal = searchForEguideTasks();
            }
            else
            {
              rVal = searchForTasks();
            }

            if(!rVal)
            {
                return false;
            }

            // True only after getFirstPageInfo in create mode. The checks below run once per visit
            // to page one, and the values are then saved.
            if(roleInfoObject.getInitialSetup())
            {
                // get the role info
                createRoleContext = req.getParameter(HTMLPARAM_CREATECONTEXTNAME);
                createRoleDisplayName = req.getParameter(HTMLPARAM_NEWROLEDISPLAYNAME);
                createRoleFullName = req.getParameter(HTMLPARAM_NEWROLEFULLNAME);
                createRoleDescription = req.getParameter(HTMLPARAM_CREATEROLEDESCRIPTION);

                // escape the newly created display name
                if( createRoleDisplayName.indexOf(".") != -1 )
                {
                  newStrDisplayName = namespace.escapeTheRDNDot(createRoleDisplayName);
                  createRoleDisplayName = newStrDisplayName;
                  createRoleFullName = newStrDisplayName + "." + createRoleContext;
                }

                // verify the context
                if(!isValid(createRoleContext))
                {
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_FAILURE_TITLE", context) );
                    resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_NOTFOUND", context));
                    return false;
                }

                // check to see if user has supervisor rights at the container - if not return false
                if(!hasSupervisorRights(createRoleContext))
                {
                  resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.COLLECTION_FAILURE_TITLE", context) );
                  resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_SUPERVISOR_RIGHTS", context));
                  return false;
                }

                // check if the new role full name is already valid
                if(isValid(createRoleFullName))
                {
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.ROLE_ALREADY_EXISTS_TITLE", context));
                    resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.ROLE_ALREADY_EXISTS", context));
                    return false;
                }

                // set the descitpion field to the no descriiption if empty
                if(createRoleDescription == null
                    || (createRoleDescription.length() == 0))
                {
                    createRoleDescription = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
                }

                // set the role info in the RoleManagementInfo object
                roleInfoObject.setCreateRoleFullName(createRoleFullName);
                roleInfoObject.setCreateRoleDisplayName(createRoleDisplayName);
                roleInfoObject.setCreateRoleContext(createRoleContext);
                roleInfoObject.setCreateRoleDescription(createRoleDescription);
                // Later visits to the task page skip these checks and reuse the saved values.
                roleInfoObject.setInitialSetup(false);
            }

            // get the assigned tasks info
            int assignedTasksCount = 0;
            String strTaskCount = roleInfoObject.getAssignedTasksCount();
            // An empty or missing count is taken as 0. A non-numeric count throws
            // NumberFormatException.
            if(strTaskCount != null && strTaskCount.length() > 0)
            {
              assignedTasksCount = Integer.parseInt(strTaskCount);
            }

            // Earlier selections are shown again when the page reported a change or a positive
            // count was saved.
            if(roleInfoObject.getAssignedTasksChanged().equals("true") || assignedTasksCount > 0)
            {
                createRoleContext = roleInfoObject.getCreateRoleContext();
                createRoleDisplayName = roleInfoObject.getCreateRoleDisplayName();
                createRoleFullName = roleInfoObject.getCreateRoleFullName();
                createRoleDescription = roleInfoObject.getCreateRoleDescription();

                roleInfoObject.getAssignedTasksCount();
                String newTasks = roleInfoObject.getAssignedTasks();
                // Splits the saved ';'-separated selection into one row per task.
                StringTokenizer izer = new StringTokenizer(newTasks, ";", false);

                String taskName = "";
                String fullName = "";
                String displayName = "";
                String description = "";

                while(izer.hasMoreTokens())
                {
                    // get the name with the current naming convention - no tree name
                    taskName = izer.nextToken();
                    // Tokens may carry the tree suffix; it is removed so the lookup below appends
                    // it exactly once.
                    fullName = eMFrameUtils.removeTreeFromFullName(treeOE, taskName);
                    displayName = eMFrameUtils.getLeftMostName(fullName);

                    try
                    {
                      // Each selected task is looked up; a name that cannot be resolved stops the
                      // page with an error.
                      ObjectEntry taskOE = ((AdminNamespace)namespace).getObjectEntry(fullName + treeOE.getName());
                      RBSTask newTask = new RBSTask(taskOE);
                      newTask.getDescription();
                    } catch (SPIException e) {
                        D.out(e);
                        strException = eMFrameUtils.getExceptionMessage( e, context );
                        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                        resultStrings.put("GeneralMsg.MsgBody", strException);
                        return false;
                    } catch (NamespaceException nse) {
                        D.out(nse);
                        strException = eMFrameUtils.getExceptionMessage( nse, context );
                        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                        resultStrings.put("GeneralMsg.MsgBody", strException);
                        return false;
                    }

                    // set the description to NO DESCRIPTION value in the FwResources file if null
                    if(description == null)
                    {
                        description = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
                    }

                    // set each task into the result strings
                    resultStrings.put("Role.Task." + iTask + ".DisplayName", displayName);
                    resultStrings.put("Role.Task." + iTask + ".FullName", fullName);
                    resultStrings.put("Role.Task." + iTask + ".Description", description);
                    iTask++;
                }
            }

            // Echoes the mode and the new role fields for the page.
            resultStrings.put("CreateNewRole", createNewRole);
            resultStrings.put(HTMLPARAM_NEWROLEDISPLAYNAME, createRoleDisplayName);
            resultStrings.put("CreateRoleDescription", createRoleDescription);
            resultStrings.put(HTMLPARAM_CREATEROLEPREVIOUSPAGE, createRolePreviousPage);
            resultStrings.put("RoleDisplayName", createRoleDisplayName);
            resultStrings.put("Role.Tasks.Count", Integer.toString(iTask));
        }
        else // user is modifying an existing rbsRole
        {
            String selectedRoleFullName = req.getParameter(HTMLPARAM_ROLEFULLNAME);
            String selectedRoleDisplayName = req.getParameter(HTMLPARAM_ROLEDISPLAYNAME);
            String paramStr = null;

            // Without a selected name in the request, the new-role full name field is used, and it
            // is not saved as the selection.
            if(selectedRoleFullName == null)
            {
              selectedRoleFullName = req.getParameter(HTMLPARAM_NEWROLEFULLNAME);
            }
            else
            {
              roleInfoObject.setSelectedRoleFullName(selectedRoleFullName);
            }

            // call the specific internal method based on the rbsRole type
            try
            {
              roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
              role = new RBSRole(roleOE);
              // get the rbsRole type
              paramStr = role.getParameters();
            } catch (SPIException e) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage( e, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            // rbsParameters is parsed for "type". Its value decides which search fills the
            // available-task list.
            String roleType = getTypeFromParameters(paramStr);

            if( (roleType != null) && roleType.equalsIgnoreCase("eGuide") )
            {
              rVal = searchForEguideTasks();
            }
            else // we could add other rbsRole type searches here
            {
              rVal = searchForTasks();
            }

            if(!rVal)
            {
                return false;
            }

            // get all tasks associated with the specified rbsRole and set them into the result strings
            try
            {
                // The role's current tasks are listed as "Role.Task.N" rows next to the available
                // tasks.
                tasks = role.getContent();
                if(tasks != null)
                {
                    String taskFullName = "";
                    String taskDisplayName = "";
                    String taskDescription = null;
                    String taskTranslatedName = null;
                    RBSTask taskInfo = null;
                    // Wraps the array so it can be walked with an Enumeration; an empty array
                    // yields no rows.
                    enumTasks = makeEnumeration(tasks);

                    while(enumTasks.hasMoreElements())
                    {
                        // Each content object is cast to RBSTask to read its parameters.
                        taskInfo = (RBSTask)enumTasks.nextElement();
                        taskFullName = eMFrameUtils.removeTreeFromFullName(treeOE, taskInfo.getObjectEntry().getFullName());
                        taskDisplayName = eMFrameUtils.getLeftMostName(taskFullName);
                        taskDescription = null;
                        taskTranslatedName = null;
                        String parameters = taskInfo.getParameters();

                        if(parameters != null)
                        {
                            // get the task description from the rbsParameters attribute if it exists
                            String resourceBundle = getResourceBundleFromParameters(parameters);
                            String descriptionKey = getDescriptionKeyFromParameters(parameters);
                            String translatedNameKey = getDisplayNameKeyFromParameters(parameters);

                            // get the task description from the rb if both resourceBundle and descriptionKey were not null
                            if( (resourceBundle != null) && (descriptionKey != null) )
                            {
                                taskDescription = eMFrameUtils.getLocalizedString(resourceBundle, descriptionKey, context);
                            }

                            // get the task translated name from the package resource lookup
                            if( (resourceBundle != null) && (translatedNameKey != null) )
                            {
                                taskTranslatedName = eMFrameUtils.getLocalizedString(resourceBundle, translatedNameKey, context);
                            }

                        }

                        // get the task description from the rbsDescription attribute if only the description value was null
                        if(taskDescription == null)
                        {
                            taskDescription = taskInfo.getDescription();
                            if(taskDescription == null)
                            {
                                taskDescription = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
                            }
                        }

                        // get the task display name from the object name if only the display name value was null
                        if(taskTranslatedName == null)
                        {
                            taskTranslatedName = taskInfo.getObjectEntry().getName();
                        }

                        // RBSBook tasks get no special handling
                        if(taskInfo instanceof RBSBook)
                        {
                        }

                        // set the task info into the result strings
                        resultStrings.put("Role.Task." + iTask + ".DisplayName", taskDisplayName);
                        resultStrings.put("Role.Task." + iTask + ".FullName", taskFullName);
                        resultStrings.put("Role.Task." + iTask + ".TaskTranslatedName", taskTranslatedName);
                        resultStrings.put("Role.Task." + iTask + ".Description", taskDescription);
                        iTask++;
                    }
                }
            } catch (SPIException ex) {
                D.out(ex);
                strException = eMFrameUtils.getExceptionMessage( ex, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            } catch (NamespaceException nse) {
                D.out(nse);
                strException = eMFrameUtils.getExceptionMessage( nse, context );
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            resultStrings.put("CreateNewRole", createNewRole);
            resultStrings.put(HTMLPARAM_ROLEFULLNAME, selectedRoleFullName);
            resultStrings.put(HTMLPARAM_ROLEDISPLAYNAME, selectedRoleDisplayName);
            resultStrings.put("RoleDisplayName", selectedRoleDisplayName);
            resultStrings.put("Role.Tasks.Count", Integer.toString(iTask));

            // Saved so later steps in this dialog can find the role without the request
            // parameters.
            roleInfoObject.setSelectedRoleFullName(selectedRoleFullName);
            roleInfoObject.setSelectedRoleDisplayName(selectedRoleDisplayName);
            // The role's current task array is kept in the session along with its names.
            roleInfoObject.setSelectedRoleAssignedTasks(tasks);
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Gets all roles that the authenticated user owns in
     * the current namespace.
     * <br /><b>NOTE: This method populates the given RoleManagementInfo object
     * with the RBSCollection[] of the authenticated user.</b>
     */
    private boolean getOwnedRoles(RoleManagementInfo roleInfoObject)
    {
      // get the authenticated user
      ObjectEntry oeTrustee = null;

      try {
          // The logged-in identity; ownership of collections is read from it.
          oeTrustee = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity(treeOE);
      } catch (SPIException e) {
          D.out(e);
          strException = eMFrameUtils.getExceptionMessage( e, context );
          resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
          resultStrings.put("GeneralMsg.MsgBody", strException);
          return false;
      }

      // Wraps the identity so its owned collections can be read.
      RBSAssociatedObject user = new RBSAssociatedObject(oeTrustee);
      Enumeration enumRoles = null;
      ObjectEntry roleOE = null;
      Enumeration enumTasks = null;
      RBSRole[] rbsArray = null;
      RBSRole[] finalRbsArray = null;
      RBSCollection[] rbsCollections = null;

      // get the collections owned by the user
      try
      {
          // A null result means the user owns no collection, and the else branch reports that.
          rbsCollections = user.getOwnedCollections();
          int iRoleCount = 0;

          if(rbsCollections != null)
          {
              // iterate through the RBSCollection[] array to obtain the RBSRoles assigned from it
              for(int i=0; i < rbsCollections.length; i++)
              {
                  // A null type list is passed, so roles are not filtered by type.
                  String[] roleTypes = null;
                  rbsArray = rbsCollections[i].getSpecifiedRoles(roleTypes);

                  if(rbsArray != null)
                  {
                      String fullName = "";
                      String displayName = "";
                      String taskCommand = null;

                      enumRoles = makeEnumeration(rbsArray);
                      while(enumRoles.hasMoreElements())
                      {
                          RBSRole role = (RBSRole)enumRoles.nextElement();
                          roleOE = ((RBSObject)role).getObjectEntry();
                          fullName = eMFrameUtils.removeTreeFromFullName(treeOE, roleOE.getFullName());
                          displayName = eMFrameUtils.getLeftMostName(fullName);

                          // set the role data into the results - Task.Role.<ID>.
                          resultStrings.put("Task.Role." + iRoleCount + ".DisplayName", displayName);
                          resultStrings.put("Task.Role." + iRoleCount + ".FullName", fullName);
                          iRoleCount++;
                      }

                      // Builds one combined array: the first non-null collection result is taken
                      // as is, and later results are appended with copyIntoArray. Results of 2 and
                      // then 3 roles give 5.
                      if(i == 0)
                      {
                          finalRbsArray = rbsArray;
                      }
                      else if(i > 0)
                      {
                          if(finalRbsArray == null)
                          {
                              finalRbsArray = rbsArray;
                          }
                          else
                          {
                              finalRbsArray = copyIntoArray(rbsArray, finalRbsArray);
                          }
                      }
                  }
              }
              // set the role count in the results
              resultStrings.put("OwnedRoles.Count", Integer.toString(iRoleCount));

              // set the RBSCollection[] into the RoleManagementInfo object
              if(rbsCollections != null)
              {
                  // The owned collections are saved in the info object for later steps.
                  roleInfoObject.setOwnedRBSCollections(rbsCollections);
              }
          }
          else // collection array == null
          {
              resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_OWNER_OF_COLLECTION_TITLE", context));
              resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_OWNER_OF_COLLECTION", context));
              return false;
          }
      } catch (SPIException spie) {
          D.out(spie);
          strException = eMFrameUtils.getExceptionMessage( spie, context );
          // A failure while reading collections or roles uses the NOT_OWNER title instead of the
          // generic error title.
          resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_OWNER_TITLE", context) );
          resultStrings.put("GeneralMsg.MsgBody", strException);
          return false;
      }
      return true;
  }

  /////////////////////////////////////////////////////////////////////////
   /**
     * Gets all roles of the given type (and their tasks) that the authenticated
     * user owns in the current namespace.
     */
    private boolean getRolesAndAssignedTasks( String roleType )
    {
        // get the authenticated user
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");

        ObjectEntry oeTrustee = null;

        try {
            oeTrustee = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity(treeOE);
        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        RBSAssociatedObject user = new RBSAssociatedObject(oeTrustee);
        String roleDescription = null;
        String roleFullName = "";
        String roleDisplayName = "";
        Enumeration enumRoles = null;
        RBSObject[] tasksArray = null;
        ObjectEntry roleOE = null;
        Enumeration enumTasks = null;
        RBSRole[] rbsRoleArray = null;
        RBSRole role = null;
        RBSCollection[] rbsCollections = null;

        // get the collections owned by the user
        try
        {
            // Same ownership lookup as getOwnedRoles; a null result gives the not-owner message.
            rbsCollections = user.getOwnedCollections();
            int iRoleCount = 0;

            if(rbsCollections != null)
            {
                // iterate through the RBSCollection[] array to obtain the RBSRoles for the current collection
                for(int i=0; i < rbsCollections.length; i++)
                {
                    // Only roles of the given type are returned from each collection.
                    String[] roleTypes = {roleType};
                    rbsRoleArray = rbsCollections[i].getSpecifiedRoles(roleTypes);

                    if(rbsRoleArray != null)
                    {
                        String fullName = "";
                        String displayName = "";
                        String description = "";
                        int iTaskCount = 0;

                        enumRoles = makeEnumeration(rbsRoleArray);
                        while(enumRoles.hasMoreElements())
                        {
                            role = (RBSRole)enumRoles.nextElement();
                            roleOE = ((RBSObject)role).getObjectEntry();
                            roleFullName = eMFrameUtils.removeTreeFromFullName(treeOE, roleOE.getFullName());
                            // Display name here is the whole unrooted full name, cut to 64
                            // characters by getDisplayName, not the left-most part.
                            roleDisplayName = getDisplayName(roleFullName);



                            // get the tasks for the rbsRoles, then store the information accordingly
                            tasksArray = null;
                            try {
                                // The description is read first so a failure stops before any row
                                // for this role is written.
                                roleDescription = role.getDescription();
                            } catch (SPIException spie) {
                                D.out(spie);
                                strException = eMFrameUtils.getExceptionMessage( spie, context );
                                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                                resultStrings.put("GeneralMsg.MsgBody", strException);
                                return false;
                            } catch (NamespaceException nse) {
                                D.out(nse);
                                strException = eMFrameUtils.getExceptionMessage( nse, context );
                                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                                resultStrings.put("GeneralMsg.MsgBody", strException);
                                return false;
                            }

                            // set the description to NO DESCRIPTION value in the FwResources file if null
                            if(roleDescription == null)
                            {
                                // An empty description attribute is shown as the localized
                                // NO_DESCRIPTION text.
                                roleDescription = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
                            }

                            // set the role data into the results - Role.<ID>.
                            resultStrings.put("Role." + iRoleCount + ".DisplayName", roleDisplayName);
                            resultStrings.put("Role." + iRoleCount + ".FullName", roleFullName);
                            resultStrings.put("Role." + iRoleCount + ".Description", roleDescription);

                            try
                            {
                                  // The role's task content; null means no tasks and no task count
                                  // is written for this role.
                                  tasksArray = role.getContent();
                            } catch (SPIException ex) {
                                D.out(ex);
                                strException = eMFrameUtils.getExceptionMessage( ex, context );
                                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                                resultStrings.put("GeneralMsg.MsgBody", strException);
                                return false;
                            }

                            // now iterate through the task array to store the task info
                            if(tasksArray != null)
                            {
                                // Task indices restart at 0 for each role, so keys read
                                // "Role.2.Task.0" and so on.
                                iTaskCount = 0;
                                for(int j=0; j < tasksArray.length; j++)
                                {
                                    fullName = eMFrameUtils.removeTreeFromFullName(treeOE,tasksArray[j].getObjectEntry().getFullName());
                                    displayName = eMFrameUtils.getLeftMostName(fullName);
                                    description = null;
                                    String parameters = ((RBSTask)tasksArray[j]).getParameters();

                                    // get the task description from the rbsParameters attribute if it exists
                                    if(parameters != null)
                                    {
                                        // Only the description is localized here; task names are
                                        // not translated on this page.
                                        String resourceBundle = getResourceBundleFromParameters(parameters);
                                        String descriptionKey = getDescriptionKeyFromParameters(parameters);
                                        if( (resourceBundle != null) && (descriptionKey != null) )
                                        {
                                            description = eMFrameUtils.getLocalizedString(resourceBundle, descriptionKey, context);
                                        }
                                    }

                                    // get the task description from the rbsDescription attribute if only the description value was null
                                    if(description == null)
                                    {
                                        // Without a bundle description, the description attribute
                                        // is read, then the NO_DESCRIPTION text is used.
                                        try {
                                            description = tasksArray[j].getDescription();
                                        } catch (SPIException spie) {
                                            D.out(spie);
                                            strException = eMFrameUtils.getExceptionMessage( spie, context );
                                            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                                            resultStrings.put("GeneralMsg.MsgBody", strException);
                                            return false;
                                        } catch (NamespaceException nse) {
                                            D.out(nse);
                                            strException = eMFrameUtils.getExceptionMessage( nse, context );
                                            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
                                            resultStrings.put("GeneralMsg.MsgBody", strException);
                                            return false;
                                        }


                                        // set the description to NO_DESCRIPTION
                                        if(description == null)
                                        {
                                            description = eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
                                        }
                                    }

                                    // RBSBook tasks get no special handling
                                    if(tasksArray[j] instanceof RBSBook)
                                    {
                                    }

                                    // set the task info into the result strings
                                    resultStrings.put("Role." + iRoleCount + ".Task." + iTaskCount + ".FullName", fullName);
                                    resultStrings.put("Role." + iRoleCount + ".Task." + iTaskCount + ".DisplayName", displayName);
                                    resultStrings.put("Role." + iRoleCount + ".Task." + iTaskCount + ".Description", description);
                                    iTaskCount++;
                                }
                                // The per-role count uses the "OwnedRole.N" prefix, while the role
                                // rows use "Role.N".
                                resultStrings.put("OwnedRole." + iRoleCount + ".Tasks.Count", Integer.toString(iTaskCount));
                            }
                            // Incremented for every role, including roles without tasks.
                            iRoleCount++;
                        }
                    }
                }
                // Total role rows across all owned collections.
                resultStrings.put("OwnedRoles.Count", Integer.toString(iRoleCount));
            }
            else // collection[] == null
            {
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_OWNER_OF_COLLECTION_TITLE", context));
                resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_OWNER_OF_COLLECTION", context));
                return false;
            }
        } catch (SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Adds new members to a table of role memebers, or updates the table if
     * the member is already in the table.
     * <br /><b>NOTE: This value will hold the new member in the session cache and
     * it will be added to the specified role when the actual role is modified.</b>
     */
    private boolean addMembersToTable()
    {
        String newMemberName = "";
        String inheritanceChanged;

        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");

        roleInfoObject.getTableMember("Role.Member.Count");

        // get the new member info from the request object
        inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);
        newMemberName = req.getParameter(HTMLPARAM_NEWMEMBER);

        // check if the member name is a valid NDS object
        String newRoleMembers = req.getParameter(HTMLPARAM_NEWROLEMEMBERS);
        String rbsAdminRoleType = roleInfoObject.getRBSAdmin_RoleType();
        String selfProvisioningRole = roleInfoObject.getSelfProvisioningRole();
        // The NewRoleMembers value is a '$'-separated list of URL-encoded names; "A$B" adds two
        // members after decoding.
        String[] newMemberArray = spliceJavaScriptString(newRoleMembers,"$");

        for(int i = 0; i < newMemberArray.length; i++)
        {
            // Each entry is decoded before validation and storage.
            newMemberName = eMFrameUtils.urlDecode(newMemberArray[i], context);

            // The first unknown name stops the loop. Names earlier in the list are already in the
            // session table.
            if(!isValid(newMemberName))
            {
                resultStrings.put("GeneralMsg.Url", "");
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context) );
                resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND", context) );
                return false;
            }

            // if role is a self provisioning, member must be an Organization or Organizational Unit
            if(selfProvisioningRole.equals("true"))
            {
              if(!isValidEguideMember(newMemberName))
              {
                  resultStrings.put("GeneralMsg.Url", "");
                  resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_VALID_SELFPROVISIONING_MEMBER_TITLE", context) );
                  resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.NOT_VALID_SELFPROVISIONING_MEMBER_BODY", context) );
                  return false;
              }
              else
              { // add eguide self-provisioning member to the associations list
                  roleInfoObject.addEguideRoleMember(newMemberName);
              }
            }
            else
            {
              // add new member to the associations list
              roleInfoObject.addRoleMember(newMemberName);
            }

            // Marks the table so updateRole will write associations.
            roleInfoObject.setTableChangedValue("true");
            // The inheritance list is reapplied after each member, so pending checkbox changes are
            // not lost.
            if(inheritanceChanged != null && inheritanceChanged.equals("true"))
            {
                // update the table data with the current inheritance setting
                modifyMemberInheritanceInTable();
            }
        }
        // update the web navigation table with the new data set sent via the request
        updateTable();
        return true;
    }

     /////////////////////////////////////////////////////////////////////////
    /**
     * Modifes the scope of existing role members in the table information.
     * The old scope of each listed member is replaced by the new scope.
     */
    private boolean modifyMemberScopeInTable()
    {
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);
        String modifyScopeList = req.getParameter(HTMLPARAM_MODIFYSCOPELIST);
        String memberId = "";
        String memberName = "";
        String oldScopeName = "";
        String newScopeName = "";
        String inheritable = "true";
        int iMemberId = 0;

        // Entries separated by '$', each holding "member;oldScope;newScope" URL-encoded: "A;S1;S2"
        // moves member A from S1 to S2.
        String[] memberScopeArray = spliceJavaScriptString(modifyScopeList,"$");

        for(int i = 0; i < memberScopeArray.length; i++)
        {
            String nameScopeString = memberScopeArray[i];

            String[] nameScopeArray = spliceJavaScriptString(nameScopeString,";");
            // j is advanced inside the body: with three tokens it reads indices 0, 1 and 2, and
            // the loop then ends.
            for(int j = 0; j < nameScopeArray.length; j++)
            {
                memberName = eMFrameUtils.urlDecode(nameScopeArray[j++], context);
                oldScopeName = eMFrameUtils.urlDecode(nameScopeArray[j++], context);
                newScopeName = eMFrameUtils.urlDecode(nameScopeArray[j], context);

                // Only the new scope is checked for existence; the old one only has to match the
                // session table.
                if(!isValid(newScopeName))
                {
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context) );
                    resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.SCOPE_OBJECT_NOT_FOUND", context) );
                    return false;
                }
            }
            // if validation didn't return, then we know that the object is valid -
            // thus we can replace the old scope with the new scope.
            roleInfoObject.removeRoleMemberScope(memberName, oldScopeName);
            roleInfoObject.addRoleMemberScope(memberName, newScopeName, inheritable);
        }
        // need to change this value if scope name changed or if inheritance changed
        roleInfoObject.setTableChangedValue("true");

        // The InheritanceChanged parameter must be present, or equals throws.
        if(inheritanceChanged.equals("true"))
        {
            // update the table data with the current inheritance setting
            modifyMemberInheritanceInTable();
        }
        // update the web navigation table with the new data set sent via the request
        updateTable();
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Adds new members with their scopes to the table information.
     */
    private boolean addMemberAndScopeToTable()
    {
        // get the inheritance value
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);
        String modifyMemberAndScopeList = req.getParameter(HTMLPARAM_NEWMEMBERANDSCOPE);

        String memberId = "";
        int iMemberId = 0;
        String memberName = "";
        String newScopeName = "";
        String inheritable = "true";

        // Entries separated by '$', each "member;scope" URL-encoded: "A;S1$B;[root]" adds two
        // pairs.
        String[] memberScopeArray = spliceJavaScriptString(modifyMemberAndScopeList, "$" );

        for(int i = 0; i < memberScopeArray.length; i++)
        {
            String nameScopeString = memberScopeArray[i];
            String[] nameScopeArray = spliceJavaScriptString(nameScopeString, ";" );

            for(int j = 0; j < nameScopeArray.length; j++)
            {
                memberName = eMFrameUtils.urlDecode(nameScopeArray[j++], context);
                newScopeName = eMFrameUtils.urlDecode(nameScopeArray[j], context);

                // The page's "[root]" marker becomes the bare tree name, the form the session
                // table uses for the tree root.
                if(newScopeName.equalsIgnoreCase("[root]"))
                {
                  newScopeName = treeOE.getName();
                }

                // Both member and scope must exist; the first failure returns and earlier pairs
                // stay added.
                if(!isValid(memberName))
                {
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context) );
                    resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND", context) );
                    return false;
                }

                if(!isValid(newScopeName))
                {
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context) );
                    resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.SCOPE_OBJECT_NOT_FOUND", context));
                    return false;
                }
            }
            // Every pair starts with inheritance "true"; the inheritance list can change it
            // afterwards.
            roleInfoObject.addRoleMember(memberName, newScopeName, inheritable);
        }

        roleInfoObject.setTableChangedValue("true");
        // The InheritanceChanged parameter must be present, or equals throws.
        if(inheritanceChanged.equals("true"))
        {
            // update the table data with the current inheritance setting
            modifyMemberInheritanceInTable();
        }
        updateTable();
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Adds scopes to existing table members. The scope must exist in the
     * directory and be a container.
     */
    private boolean addScopeToTableMember()
    {

        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);
        String modifyScopeList = req.getParameter(HTMLPARAM_MODIFYSCOPELIST);
        String memberId = "";
        String memberName = "";
        String newScopeName = "";
        String inheritable = "true";
        int iMemberId = 0;

        // Same "member;scope" format as addMemberAndScopeToTable, but the members must already be
        // in the table.
        String[] memberScopeArray = spliceJavaScriptString(modifyScopeList,"$");

        for(int i = 0; i < memberScopeArray.length; i++)
        {
            String nameScopeString = memberScopeArray[i];
            String[] nameScopeArray = spliceJavaScriptString(nameScopeString,";");
            for(int j = 0; j < nameScopeArray.length; j++)
            {
                memberName = eMFrameUtils.urlDecode(nameScopeArray[j++], context);
                newScopeName = eMFrameUtils.urlDecode(nameScopeArray[j], context);
                // "[root]" is turned into the bare tree name before validation.
                if(newScopeName.equalsIgnoreCase("[root]"))
                {
                  newScopeName = treeOE.getName();
                }

                if(!isValid(newScopeName))
                {
                  resultStrings.put("GeneralMsg.Url", "");
                  resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context) );
                  resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.SCOPE_OBJECT_NOT_FOUND", context));
                  return false;
                }

                // Unlike addMemberAndScopeToTable, the scope must also be a container; a leaf
                // object gives the not-a-container message.
                if(!isValidScope(newScopeName))
                {
                  resultStrings.put("GeneralMsg.Url", "");
                  resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context) );
                  resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.SCOPE_OBJECT_NOT_CONTAINER", context));
                  return false;
                }
            }
            // add the new scope association to the table data
            roleInfoObject.addRoleMemberScope(memberName, newScopeName, inheritable);
        }

        // need to update the table changed value
        roleInfoObject.setTableChangedValue("true");

        // The InheritanceChanged parameter must be present, or equals throws.
        if(inheritanceChanged.equals("true"))
        {
            // update the table data with the current inheritance setting
            modifyMemberInheritanceInTable();
        }
        // update the web navigation table with the new data set sent via the request
        updateTable();
        return true;

    }
    /////////////////////////////////////////////////////////////////////////
    /**
     * Modifies the inheritance of the table members.
     */
    private boolean modifyMemberInheritanceInTable()
    {
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        // Needs the MemberInheritanceList parameter; a null value throws in
        // spliceJavaScriptString.
        String MemberInheritanceList = req.getParameter(HTMLPARAM_MODIFYINHERITANCELIST);
        String memberName = "";
        String scopeName = "";
        String inheritance = "";

        // Entries separated by '$', each "member;scope;flag" URL-encoded: "A;S1;false$B;S2;true"
        // sets two flags. Each entry needs all three parts, or the index reads fail.
        String[] memberInheritanceArray = spliceJavaScriptString( MemberInheritanceList, "$" );
        for(int i = 0; i < memberInheritanceArray.length; i++)
        {
            memberName = "";
            scopeName = "";
            inheritance = "";

            String[] nameScopeInheritanceArray = spliceJavaScriptString(memberInheritanceArray[i], ";");

            memberName = eMFrameUtils.urlDecode(nameScopeInheritanceArray[0], context);
            scopeName = eMFrameUtils.urlDecode(nameScopeInheritanceArray[1], context);
            inheritance = eMFrameUtils.urlDecode(nameScopeInheritanceArray[2], context);

            // memberName, scopeName and inheritance constructed with same index position
            roleInfoObject.setMemberInheritance(memberName, scopeName, inheritance);
        }

        // this value needs to be set so modifyRole will be called
        roleInfoObject.setTableChangedValue("true");
        roleInfoObject.setInheritanceChanged("true");
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Deletes a member from a table and its associated information if it is not
     * already added to a role.
     */
    private boolean deleteMembersFromTable()
    {
        String deleteMemberList = "";
        String inheritanceChanged;

        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");

        // get the member role count
        int memberCount = roleInfoObject.getRoleMemberCount();

        // get the member list and inheritanceChanged from the request object
        deleteMemberList = req.getParameter(HTMLPARAM_DELMEMBERSLIST);
        inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);

        // get the tokenized HTMLParam values
        String nameScopeString = "";
        String memberName = "";
        String scopeName = "";
        // Entries separated by '$', each "member;scope" URL-encoded.
        String[] memberScopeArray = spliceJavaScriptString(deleteMemberList,"$");

        for(int i = 0; i < memberScopeArray.length; i++)
        {
            nameScopeString = memberScopeArray[i];
            memberName = "";
            scopeName = "";

            String[] nameScopeArray = spliceJavaScriptString(nameScopeString,";");
            // j is advanced inside the body, so a two-token entry is read in one pass.
            for(int j = 0; j < nameScopeArray.length; j++)
            {
                memberName = eMFrameUtils.urlDecode(nameScopeArray[j++], context);
                scopeName = eMFrameUtils.urlDecode(nameScopeArray[j], context);
            }
            // Removes one member/scope pair per entry.
            roleInfoObject.removeRoleMember(memberName, scopeName);
        }

        // set the table change value
        roleInfoObject.setTableChangedValue("true");
        // The InheritanceChanged parameter must be present, or equals throws.
        if(inheritanceChanged.equals("true"))
        {
            // update the table data with the current inheritance setting
            modifyMemberInheritanceInTable();
        }
        // update the web navigation table
        updateTable();
        return true;
    }

   /////////////////////////////////////////////////////////////////////////
    /**
     * delete members from the wizard.
     */
    private boolean deleteMembersFromWIzardTable()
    {
        String deleteMemberList = "";

        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");

        // get the member role count
        int memberCount = roleInfoObject.getRoleMemberCount();

        // get the member list from the request object
        deleteMemberList = req.getParameter(HTMLPARAM_DELMEMBERSLIST);

        String memberName = "";
        // In the wizard each '$'-separated entry is a single encoded member name with no scope.
        String[] memberArray = spliceJavaScriptString(deleteMemberList,"$");
        for(int i = 0; i < memberArray.length; i++)
        {
            memberName = eMFrameUtils.urlDecode(memberArray[i], context);
            // Removes the whole member, whatever scopes it has.
            roleInfoObject.removeMemberFromWizard(memberName);
        }

        // set the table change value
        roleInfoObject.setTableChangedValue("true");

        // update the web navigation table
        updateTable();
        return true;
    }

     /////////////////////////////////////////////////////////////////////////
    /**
     * Removes member scopes from the table information.
     */
    private boolean removeScopesFromTable()
    {
        String deleteMemberList = "";

        String inheritanceChanged;
        // get the RoleManagementInfo object
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");

        // get the member role count
        int memberCount = roleInfoObject.getRoleMemberCount();

        // get the member list and inheritanceChanged from the request object
        deleteMemberList = req.getParameter(HTMLPARAM_DELMEMBERSLIST);
        inheritanceChanged = req.getParameter(HTMLPARAM_INHERITANCECHANGED);

        // Scope class names are sent again because this request returns to the scope page.
        resultStrings.put( "ScopeSearchTypes", roleInfoObject.getScopeSearchTypes() );

        // get the tokenized HTMLParam values
        String nameScopeString = "";
        String memberName = "";
        String scopeName = "";
        // Entries separated by '$', each "member;scope" URL-encoded.
        String[] memberScopeArray = spliceJavaScriptString(deleteMemberList,"$");
        for(int i = 0; i < memberScopeArray.length; i++)
        {
            memberName = "";
            scopeName = "";
            nameScopeString = memberScopeArray[i];

            String[] nameScopeArray = spliceJavaScriptString(nameScopeString,";");
            // Reads the member at j, steps j, then reads the scope at the next index.
            for(int j = 0; j < nameScopeArray.length; j++)
            {
                memberName = eMFrameUtils.urlDecode(nameScopeArray[j], context);
                j++;
                scopeName = eMFrameUtils.urlDecode(nameScopeArray[j], context);
            }

            // Drops only that scope; the member stays in the table.
            roleInfoObject.removeRoleMemberScope(memberName, scopeName);
        }

        // Checked null-safely, unlike most other table handlers.
        if(inheritanceChanged != null
            && inheritanceChanged.equals("true"))
        {
          // update the table data with the current inheritance setting
          modifyMemberInheritanceInTable();
        }
        // update the web navigation table
        updateTable();

        // set the table change value
        roleInfoObject.setTableChangedValue("true");

        memberCount = roleInfoObject.getRoleMemberCount();

        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    /**
     * Deletes member scope assignments from a role.
     */
    private boolean deleteMembersFromRole()
    {
        String selectedRoleFullName = "";

        NSObject obj = null;
        ObjectEntry whoamiOE = null;
        // A '$'-separated list where URL-encoded member and scope names alternate: "A$S1$B$S2"
        // gives the pairs (A,S1) and (B,S2).
        String deleteMemberString = req.getParameter(HTMLPARAM_DELMEMBERSLIST);
        selectedRoleFullName = req.getParameter(HTMLPARAM_ROLEFULLNAME);

        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        RBSAssociation[] roleAssociation = null;

        // get the default role
        ObjectEntry roleOE = null;
        try
        {
            roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        // Wraps the role entry so its associations can be read and deleted.
        RBSRole role = new RBSRole(roleOE);

        // get the members and scope to be deleted
        String[] deleteMemberTempArray = spliceJavaScriptString(deleteMemberString,"$");

        // entries alternate between member name and scope name
        boolean memberName = true;
        int i = 0;
        int j = 0;
        String sName = "";
        String sScope = "";
        Vector nameVec = new Vector();
        Vector scopeVec = new Vector();
        for(j = 0; j < deleteMemberTempArray.length; j++)
        {
            if(memberName)
            {
                nameVec.addElement(eMFrameUtils.urlDecode(deleteMemberTempArray[j], context));
                memberName = false;
            }
            else
            {
                scopeVec.addElement(eMFrameUtils.urlDecode(deleteMemberTempArray[j], context));
                memberName = true;
            }
        }

        try
        {
          // The role's current associations, which are matched against the requested pairs.
          roleAssociation = role.getMembers();
        } catch (RBSException rbse) {
            D.out(rbse);
            strException = eMFrameUtils.getExceptionMessage( rbse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        // fill up a vector with the association objects to be deleted
        Vector deleteAssociationsVector = new Vector();

        ObjectEntry roleMember;
        ObjectEntry roleScope;

        // Matching compares leaf names (getName) of member and scope, not full names, and every
        // matching association is collected.
        for(int m = 0; m < nameVec.size(); m++)
        {
            sName = (String)nameVec.elementAt(m);
            sScope = (String)scopeVec.elementAt(m);

            for(int l=0; l < roleAssociation.length; l++)
            {
                roleMember = roleAssociation[l].getMember();
                roleScope = roleAssociation[l].getScope();

                if(sName.equals(roleMember.getName())
                    && sScope.equals(roleScope.getName()))
                {
                    deleteAssociationsVector.addElement(roleAssociation[l]);
                }
            }
        }

        // fill up the delete association array with the current vector
        RBSAssociation[] deleteAssociations = new RBSAssociation[deleteAssociationsVector.size()];
        Enumeration delAssocEnum = deleteAssociationsVector.elements();

        int iCount = 0;

        while(delAssocEnum.hasMoreElements())
        {
            deleteAssociations[iCount] = (RBSAssociation)delAssocEnum.nextElement();
            iCount++;
        }

        // delete the specified association array
        try
        {
            // Deletes the collected associations in memory; update writes the change to the
            // directory.
            role.deleteMembers(deleteAssociations);
            role.update();
        } catch (SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (NamespaceException nse) {
            D.out(nse);
            strException = eMFrameUtils.getExceptionMessage( nse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (ComponentCreationException cce) {
            D.out(cce);
            strException = eMFrameUtils.getExceptionMessage( cce, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (SnapinVetoException sve) {
            D.out(sve);
            strException = eMFrameUtils.getExceptionMessage( sve, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (RBSException rbse) {
            D.out(rbse);
            strException = eMFrameUtils.getExceptionMessage( rbse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (JDOMException jdome) {
            D.out(jdome);
            return false;
        }

        // now we can update the web navigation table
        updateTable();
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Adds a member to a role. The scope index of the new RBSAssociation is set to -1L.
     */
    private boolean addMembersToRole()
    {
        String newMemberName = "";
        String newMemberScope = "";
        String newMemberInheritance = "";
        String selectedRoleFullName = "";

        NSObject obj = null;
        ObjectEntry whoamiOE = null;

        // All values come from this request, not from the session table.
        newMemberName = req.getParameter(HTMLPARAM_NEWMEMBER);
        selectedRoleFullName = req.getParameter(HTMLPARAM_ROLEFULLNAME);
        newMemberScope = req.getParameter(HTMLPARAM_NEWMEMBERSCOPE);
        // A checkbox parameter: present means inherited, absent means not.
        newMemberInheritance = req.getParameter(HTMLPARAM_NEWMEMBERBOX);
        boolean inheritance = false;
        // New associations get scope index -1.
        long scopeIndex = -1;

        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        RBSAssociation[] roleAssociation = null;

        // get the default role
        ObjectEntry roleOE = null;
        try
        {
            // Names from the request are unrooted; the tree suffix is appended for each lookup.
            roleOE = ((AdminNamespace)namespace).getObjectEntry(selectedRoleFullName + treeOE.getName());
        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        RBSRole role = new RBSRole(roleOE);

        // get the member and scope object entries
        ObjectEntry memberOE  = null;
        ObjectEntry scopeOE = null;
        try
        {
            memberOE = ((AdminNamespace)namespace).getObjectEntry(newMemberName + treeOE.getName());
        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        try
        {
          // The scope is looked up with the tree suffix, so this path does not accept the bare
          // tree name for the root.
          scopeOE = ((AdminNamespace)namespace).getObjectEntry(newMemberScope + treeOE.getName());
        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        if(newMemberInheritance != null)
            inheritance = true;
        else
            inheritance = false;

        // One association links the member, the role and the scope, with the inheritance flag.
        RBSAssociation rbsAssociation = new RBSAssociation(memberOE, role, scopeOE, scopeIndex, inheritance);
        RBSAssociation[] rbsAssociationArray = new RBSAssociation[1];
        rbsAssociationArray[0] = rbsAssociation;

        try
        {
             // addMembers adds to the existing list instead of replacing it; update then writes to
             // the directory.
             role.addMembers(rbsAssociationArray);
             role.update();
        } catch (SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (NamespaceException nse) {
            D.out(nse);
            strException = eMFrameUtils.getExceptionMessage( nse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (ComponentCreationException cce) {
            D.out(cce);
            strException = eMFrameUtils.getExceptionMessage( cce, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (SnapinVetoException sve) {
            D.out(sve);
            strException = eMFrameUtils.getExceptionMessage( sve, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (RBSException rbse) {
            D.out(rbse);
            strException = eMFrameUtils.getExceptionMessage( rbse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (IOException ioe) {
            D.out(ioe);
            return false;
        } catch (JDOMException jdome) {
            D.out(jdome);
            return false;
        }

        // now we can update the web navigation table
        updateTable();
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Creates a new rbsRole in the selected rbsCollection.
     */
    private boolean doCreateRole()
    {
        // Every input comes from values getTasksForRole saved and checked earlier, none from this
        // request.
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        String createRoleDisplayName = roleInfoObject.getCreateRoleDisplayName();
        String createRoleFullName = roleInfoObject.getCreateRoleFullName();
        String createRoleDescription = roleInfoObject.getCreateRoleDescription();
        String createRoleContext = roleInfoObject.getCreateRoleContext();
        String selfProvisioningRole = roleInfoObject.getSelfProvisioningRole();
        String rbsAdminRoleType = roleInfoObject.getRBSAdmin_RoleType();

        // get the NSObject details and write the entry rights
        NSObject roleObj = null;
        ObjectEntry whoamiOE = null;
        NSObject whoamiObj = null;

        // strip a leading backslash from the context name
        if(0 == createRoleContext.indexOf("\\"))
        {
            createRoleContext = createRoleContext.substring(1);
        }

        ObjectEntry parentEntry = null;
        try
        {
            parentEntry = ((AdminNamespace)namespace).getObjectEntry(createRoleContext + treeOE.getName());

        } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage( e, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        // check null
        if(null == parentEntry)
        {
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.CONTAINER_NOT_FOUND_TITLE", context) );
            resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.CONTAINER_NOT_FOUND", context));
            return false;
        }

        // check if the parent object is an rbsCollection
        String strType = parentEntry.getObjectType().getName();
        if(0 != strType.compareTo("rbsCollection"))
        {
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.CONTAINER_NOT_FOUND_TITLE", context) );
            resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.CONTAINER_NOT_FOUND", context));
            return false;
        }

        // create the rbsRole
        try
        {
            // Creates the rbsRole object named with the display name under the collection, using
            // "CN" as the naming attribute.
            roleObj = DirUtils.createObject(parentEntry, createRoleDisplayName, "rbsRole", "CN");
        } catch (NamespaceException nse) {
            D.out(nse);
            strException = eMFrameUtils.getExceptionMessage( nse, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (SPIException spie) {
            D.out(spie);
            strException = eMFrameUtils.getExceptionMessage( spie, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        } catch (SnapinVetoException sve) {
            D.out(sve);
            strException = eMFrameUtils.getExceptionMessage( sve, context );
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        try
        {
            // The authenticated user's details are fetched and written back below along with the
            // role.
            whoamiOE = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity(treeOE);
            whoamiObj = ((AdminNamespace)namespace).getDetails(whoamiOE);

            // create the role info array, write the rbsDescription attribute data
            ObjectEntry roleOE = roleObj.getObjectEntry();
            // By default only the description is written.
            String[] attributes = {"Description"};
            String [] attrValues = {createRoleDescription};

            // For the "eGuide" type, rbsParameters is written as well, so getTypeFromParameters
            // and getSelfProvisioningFromParameters read these values back later.
            if(rbsAdminRoleType.equals("eGuide"))
            {
              String rbsParametersValue = "";

              // if self.provisioning is true set the rbsParameters attribute
              if(selfProvisioningRole.equals("true"))
              {
                // "type=eGuide;self-provisioning=true" parses to type "eGuide" and a
                // self-provisioning value of "true".
                rbsParametersValue = "type=eGuide;self-provisioning=true";
                attributes = new String[2];
                attributes[0] = "Description";
                attributes[1] = "rbsParameters";

                attrValues = new String[2];
                attrValues[0] = createRoleDescription;
                attrValues[1] = rbsParametersValue;
              }

              // create the organization specific eguide role
              else
              {
                rbsParametersValue = "type=eGuide;self-provisioning=false";
                attributes = new String[2];
                attributes[0] = "Description";
                attributes[1] = "rbsParameters";

                attrValues = new String[2];
                attrValues[0] = createRoleDescription;
                attrValues[1] = rbsParametersValue;
              }
            }

            // Writes the attribute names and values pair by pair by array position.
            DirUtils.attributeWriter(roleOE, attributes, attrValues);

            // The unrooted name of the new role, used as the subject of the ACL entries below, so
            // the rights are granted to the role itself.
            String memberName = namespace.getUnrootedName(roleObj.getObjectEntry());
            // Two entries: one for "[All Attributes Rights]" and one for "[Entry Rights]", each
            // with the privilege value passed here.
            RBSRights attrRights = new RBSRights(memberName, "[All Attributes Rights]", 3L);
            RBSRights entryRights = new RBSRights(memberName, "[Entry Rights]", 1L);
            // addACLRights skips an entry that is already present, so running this again does not
            // add duplicates.
            addACLRights(roleObj, attrRights);
            addACLRights(roleObj, entryRights);

            // write the entry rights
            ((AdminNamespace)namespace).update(roleObj);
            ((AdminNamespace)namespace).update(whoamiObj);

        } catch (SPIException spie) {
           D.out(spie);
           strException = eMFrameUtils.getExceptionMessage( spie, context );
           resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
           resultStrings.put("GeneralMsg.MsgBody", strException);
           return false;
        } catch (NamespaceException nse) {
           D.out(nse);
           strException = eMFrameUtils.getExceptionMessage( nse, context );
           resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
           resultStrings.put("GeneralMsg.MsgBody", strException);
           return false;
        } catch (ComponentCreationException cce) {
           D.out(cce);
           strException = eMFrameUtils.getExceptionMessage( cce, context );
           resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
           resultStrings.put("GeneralMsg.MsgBody", strException);
           return false;
        } catch (SnapinVetoException sve) {
           D.out(sve);
           strException = eMFrameUtils.getExceptionMessage( sve, context );
           resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
           resultStrings.put("GeneralMsg.MsgBody", strException);
           return false;
        }
        return true;
    }

    ///////////////////////////////////////////////////////////////////
    /**
     * Adds an RBSRights entry to the ACL attribute of an NSObject, unless it is already there.
     * @param roleObj the NSObject which the rights will be added to
     * @param rbsRights the RBSRights to be added to the NSObject
     */
    private void addACLRights(NSObject roleObj, RBSRights rbsRights)
        throws SPIException, SnapinVetoException, ComponentCreationException, NamespaceException
    {
       // get the entry rights for the supervisor rights on this object
       ObjectAttribute aclAttrib = roleObj.getAttribute("ACL");
       // With an ACL attribute present, each value is turned into RBSRights and compared with
       // equals; the new entry is added only if none matches.
       if(aclAttrib != null)
       {
           boolean found = false;
           for(Enumeration e = aclAttrib.getValueComponents(); e.hasMoreElements();)
           {
               ObjectACLFacade facade = (ObjectACLFacade) ((ValueList)e.nextElement()).createFacade();
               RBSRights facadeRights = new RBSRights(facade);
               if (facadeRights.equals(rbsRights)) {
                   found = true;
                   break;
               }
           }
           // The value list carries the protected attribute name, the subject and the privileges
           // taken from rbsRights.
           if (!found) {
               ValueList vl = ObjectACLFacade.createValueList(rbsRights.getProtectedAttrName(),rbsRights.getSubjectName(),rbsRights.getPrivileges());
               aclAttrib.addComponent(vl);
           }
       }
       else
       {
           // With no ACL attribute yet, one is built from the schema's "ACL" definition and added
           // with this single entry.
           AttributeDefinition def = ((AdminNamespace)namespace).getAttributeDefinition(roleObj.getObjectEntry(), "ACL");
           aclAttrib = new ObjectAttribute(def);
           ValueList vl = ObjectACLFacade.createValueList(rbsRights.getProtectedAttrName(),rbsRights.getSubjectName(),rbsRights.getPrivileges());
           aclAttrib.addComponent(vl);
           roleObj.addAttribute(aclAttrib);
       }
  }


    /////////////////////////////////////////////////////////////////////////
    /**
     * Checks if an object is valid
     */
    private boolean isValid(String objectFDN)
    {
        // Existence check by lookup: a resolvable unrooted name plus the tree suffix is valid, and
        // any SPIException means not valid.
        try
        {
            ((AdminNamespace)namespace).getObjectEntry(objectFDN + treeOE.getName());
            return true;
        } catch (SPIException e) {
            return false;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Checks if an object is valid and of type rbsCollection, organization,
     * or any other container object.
     */
    private boolean isValidScope(String objectFDN)
    {
        ObjectEntry objectEntry = null;
        ObjectType objectType = null;

        try
        {
            // Valid only when the object exists and its class is a container; a failed lookup
            // gives false.
            objectEntry = ((AdminNamespace)namespace).getObjectEntry(objectFDN + treeOE.getName());
            objectType = objectEntry.getObjectType();
            if(!objectType.isContainer())
            {
                return false;
            }
            else
            {
                return true;
            }

        } catch (SPIException e) {
            return false;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Checks if an object is a valid member for the selected eguide role.
     * Members must be of type OU's and Orgs at this time.
     */
    private boolean isValidEguideMember(String objectFDN)
    {
        ObjectEntry objectEntry = null;
        ObjectType ot = null;

        try
        {
            // The object's class name is compared with "Organization" and "Organizational Unit"; a
            // failed lookup gives false.
            objectEntry = ((AdminNamespace)namespace).getObjectEntry(objectFDN + treeOE.getName());
            ot = objectEntry.getObjectType();
            if(ot.isContainer() && ot.getName().equals("Organization")
                || ot.getName().equals("Organizational Unit"))
            {
                return true;
            }
            else
            {
                return false;
            }

        } catch (SPIException e) {
            return false;
        }
    }

    /////////////////////////////////////////////////////////////////////////
    /**
     * Checks if the authenticated user owns the given collection
     */
    private boolean isCollectionOwner(String collectionFDN)
    {
        // get the authenticated user
        RoleManagementInfo roleInfoObject = (RoleManagementInfo)developerObjects.get("RoleInfoObject");
        ObjectEntry[] collection = null;
        boolean collectionOwner = false;

        ObjectEntry collectionObjectEntry = null;
        RBSCollection rbsCollection = null;

        try
        {
            // Any failure reading the collection or its owners counts as not owner.
            collectionObjectEntry = ((AdminNamespace)namespace).getObjectEntry(collectionFDN + treeOE.getName());
            rbsCollection = new RBSCollection(collectionObjectEntry);
            collection = rbsCollection.getOwners();
        } catch (SPIException e) {
            return false;
        }

        ObjectEntry whoamiOE = null;
        try
        {
            // Failing to read the logged-in identity also counts as not owner.
            whoamiOE = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity(treeOE);
        } catch (SPIException e) {
            return false;
        }

        if(collection != null)
        {
            for(int i=0; i < collection.length; i++)
            {
                // Owners are compared by full name with the authenticated identity; the first
                // match ends the scan. A null owner list gives false.
                if((collection[i].getFullName()).equals(whoamiOE.getFullName()))
                {
                    collectionOwner = true;
                    break;
                }
            }
        }
        return collectionOwner;
    }

    //////////////////////
    /**
     * Checks if the authenticated user has the required entry rights on the given container
     */
    private boolean hasSupervisorRights(String collectionFDN)
    {
        // get the authenticated user
        ObjectAttribute aclAttrib = null;
        String memberName = "";
        ObjectEntry collectionObjectEntry = null;
        NSObject collectionObject = null;

        try
        {
            // Reads the container's ACL and the caller's unrooted name; any failure here gives
            // false.
            collectionObjectEntry = ((AdminNamespace)namespace).getObjectEntry(collectionFDN + treeOE.getName());
            collectionObject = ((AdminNamespace)namespace).getDetails(collectionObjectEntry);

            aclAttrib = collectionObject.getAttribute("ACL");

            ObjectEntry whoamiOE = ((AuthenticationNamespace)namespace).getAuthenticatedIdentity(treeOE);
            NSObject whoamiObj = ((AdminNamespace)namespace).getDetails(whoamiOE);
            memberName = namespace.getUnrootedName(whoamiObj.getObjectEntry());

        } catch (SPIException e) {
            D.out(e);
            return false;
        }

        // The expected entry is the caller on "[Entry Rights]" with exactly this privilege value.
        // RBSRights.equals must match it, so an entry with other privileges does not count.
        RBSRights rbsRights = new RBSRights(memberName, "[Entry Rights]", 1073741904L);
        // found ACL match
        if(aclAttrib != null)
        {
            // Only an entry equal to the expected one grants access; a missing ACL attribute gives
            // false.
            for(Enumeration e = aclAttrib.getValueComponents(); e.hasMoreElements();)
            {
                ObjectACLFacade facade = (ObjectACLFacade) ((ValueList)e.nextElement()).createFacade();
                RBSRights facadeRights = new RBSRights(facade);
                if (facadeRights.equals(rbsRights)) {
                    return true;
                }
            }
        }
        return false;
    }

    ///////////////////////////////////////
    /**
     * Returns an Enumeration of objects contained in an array.
     */
    private Enumeration makeEnumeration(final Object obj)
    {
        // Works for any array type through reflection; a non-array argument throws
        // IllegalArgumentException naming its class.
        Class type = obj.getClass();
        if(!type.isArray())
        {
            throw new IllegalArgumentException(obj.getClass().toString());
        }
        return new Enumeration()
        {
            // The length is read once, when the enumeration is created.
            int size = Array.getLength(obj);
            int cursor;
            public boolean hasMoreElements()
            {
                return cursor < size;
            }

            public Object nextElement()
            {
                // Calling nextElement after the last element makes Array.get throw
                // ArrayIndexOutOfBoundsException.
                Object temp =  Array.get(obj, cursor);
                cursor++;
                return temp;
            }
        };
    }

    ////////////////////////////////////////
    /**
     * Returns a display name for a role full name. Names longer than 64
     * characters are cut to their first 61 characters followed by '...'.
     */
    private String getDisplayName(String roleTaskName)
    {
        String newString = roleTaskName;
        // A 70-character name becomes its first 61 characters plus "...", 64 in all. Names of 64
        // characters or fewer are returned unchanged.
        if(roleTaskName.length() > 64)
        {
            String tmpString = roleTaskName.substring(0,61);
            newString = tmpString + "...";
        }
        return newString;
    }

    ////////////////////////////////////////////////////
    /**
     * Convert a string array to a formated string, each entry followed by a ';' character.
     */
    private String convertStringArrayToString(String[] stringArray)
    {
        String newString = "";
        String tempName = "";
        // {"A","B"} gives "A;B;" and an empty array gives "". A null array throws
        // NullPointerException.
        for(int i=0; i < stringArray.length;i++)
        {
            tempName = stringArray[i] + ";";
            newString = newString + tempName;
        }
        return newString;
    }

    ////////////////////////////////////////////////////
    /**
     * This method is used by the getOwnedRoles method.
     * It will create and return a new RBSRole[] array which contains the destination
     * entries followed by the source entries.
     */
    private RBSRole[] copyIntoArray(RBSRole[] sourceArray, RBSRole[] destArray)
    {
        // add the sourceArray into the destArray
        RBSRole[] finalArray = new RBSRole[sourceArray.length + destArray.length];
        // Destination first, then source: destination length 2 and source length 3 give length 5,
        // with destination at 0-1 and source at 2-4.
        System.arraycopy(destArray,0,finalArray,0,destArray.length);
        System.arraycopy(sourceArray,0,finalArray,destArray.length, sourceArray.length);

        return finalArray;
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns whether or not an object is an eguide rbsRole
     */
    private boolean isEguideRole(RBSRole role)
    {
      boolean rVal = false;

      try {
          String paramStr = role.getParameters();

          // Roles without parameters are not treated as this type.
          if(paramStr != null)
          {
            // get the rbsRole type
            String roleType = getTypeFromParameters(paramStr);
            // The type value is compared case-insensitively with "eGuide".
            if( roleType.equalsIgnoreCase("eGuide") )
              rVal = true;
          }
      } catch (SPIException e) {
          D.out(e);
          strException = eMFrameUtils.getExceptionMessage( e, context );
          resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
          resultStrings.put("GeneralMsg.MsgBody", strException);
          return false;
      }

      return rVal;
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns whether or not an object is an eguide self provisioning rbsRole
     */
    private boolean isSelfProvisioningEguideRole(RBSRole role)
    {
      String paramStr = "";

      try {
          paramStr = role.getParameters();

          if(paramStr != null)
          {
            // get the self-provisioning value
            String paramString = getSelfProvisioningFromParameters(paramStr);
            // Only the exact value "true" counts; a missing key or any other value gives false.
            if(paramString != null)
            {
              if(paramString.equals("true"))
              {
                return true;
              }
            }
          }
      } catch (SPIException e) {
          D.out(e);
          strException = eMFrameUtils.getExceptionMessage( e, context );
          resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context) );
          resultStrings.put("GeneralMsg.MsgBody", strException);
          // A read failure puts an error message in the results and returns false.
          return false;
      }

      return false;
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns the type value from an rbsParameter property string
     */
    private String getTypeFromParameters(String paramStr)
    {
      // Parses ';'-separated key=value pairs: "type=eGuide;self-provisioning=false" gives
      // "eGuide", and a missing key gives null.
      Properties parameters = eMFrameUtils.parseParameters(paramStr, ";");
      return (String)parameters.get("type");
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns the eguide self provisioning value from the rbsParameters attribute
     */
    private String getSelfProvisioningFromParameters(String paramStr)
    {
      // Same parsing; the value of "self-provisioning", or null when absent.
      Properties parameters = eMFrameUtils.parseParameters(paramStr, ";");
      return (String)parameters.get("self-provisioning");
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns the resource-properties-file value from the rbsParameters attribute
     */
    private String getResourceBundleFromParameters(String paramStr)
    {
      // The bundle name used for localized task names and descriptions, or null when absent.
      Properties parameters = eMFrameUtils.parseParameters(paramStr, ";");
      return (String)parameters.get("resource-properties-file");
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns the description-key value from the rbsParameters attribute
     */
    private String getDescriptionKeyFromParameters(String paramStr)
    {
      // Key of the localized description inside the bundle, or null.
      Properties parameters = eMFrameUtils.parseParameters(paramStr, ";");
      return (String)parameters.get("description-key");
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns the display-name-key value from the rbsParameters attribute
     */
    private String getDisplayNameKeyFromParameters(String paramStr)
    {
      // Key of the localized task name inside the bundle, or null.
      Properties parameters = eMFrameUtils.parseParameters(paramStr, ";");
      return (String)parameters.get("display-name-key");
    }

    ////////////////////////////////////////////////////
    /**
     * method that returns whether or not the rbsXMLInfo attribute is defined
     */
    private String isRBSXMLAttrDefined(ObjectEntry treeOE)
    {
      String xmlAttrDefined = "false";

      try
      {
          // The schema definition is cast through Object to the NDS type and then used as a
          // DefaultSchemaDefinition.
          NDSSchemaDefinition schemaDef = (NDSSchemaDefinition)(Object)((AdminNamespace)namespace).getSchemaDefinition(treeOE);
          boolean rbsXmlAttrDefined = ((DefaultSchemaDefinition)schemaDef).isAttributeDefined("rbsXMLInfo");

          // Returned as the string "true" or "false" because it goes straight into the result
          // strings; a schema read failure leaves "false".
          if(rbsXmlAttrDefined)
            xmlAttrDefined = "true";
      }
      catch(SPIException ex)
      {
          D.out(ex);
      }
      return xmlAttrDefined;
    }

    /**
     * Returns the names of all container classes usable as scopes, followed by "[root]".
     */
    private Vector getAllContainerClasses()
    {
        Vector typeVector = new Vector( 10 );

        try
        {
            // Reads every class in the tree's schema.
            SchemaDefinition schema = ((AdminNamespace)namespace).getSchemaDefinition(treeOE);
            ClassDefinition[] classDefArray = schema.getClassDefinitions();

            for(int i = 0; i < classDefArray.length; i++)
            {
                // Keeps container classes except "Top", "Tree Root" and "Unknown".
                if(classDefArray[i].isContainer()
                   && (!classDefArray[i].getName().equals("Top"))
                   && (!classDefArray[i].getName().equals("Tree Root"))
                   && (!classDefArray[i].getName().equals("Unknown")))

                    typeVector.addElement(classDefArray[i].getName());
            }
        }
        catch(SPIException ex)
        {
            // If the schema cannot be read, a fixed list of five common container classes is used
            // instead.
            typeVector.addElement("Organization");
            typeVector.addElement("Organizational Unit");
            typeVector.addElement("Locality");
            typeVector.addElement("Country");
            typeVector.addElement("domain");
        }
        // "[root]" is appended in both cases, so the scope search can always offer the tree root.
        typeVector.addElement("[root]");
        return typeVector;
    }
}
