/*
 * Exercises the role-based services tasks end to end by posting form bodies to the webacc servlet
 * that WebAppHarness starts. The server, its base URL and the session context ctx are static state
 * set once in start. Every post prefixes User.context=ctx, so each request runs in the admin
 * session, and login replaces ctx when newly created tasks must be read into a fresh session. One
 * server and directory serve all tests of the class, so the objects a test creates stay for later
 * tests. Most tasks are driven as a sequence of nextState values posted in the order the task
 * expects.
 */
package com.novell.emframe.fw;

import static org.junit.Assert.assertTrue;

import com.novell.emframe.servlet.WebAppHarness;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The role-based services tasks (roles, books, owners, members), the module install, the
 * schema extension and the plug-in studio through the webacc servlet, logged in as admin. */
public class RbsTasksTest
{
    /**
     * The seeded collection's name, URL-encoded with %20 because it is spliced straight into form
     * bodies; responses show it decoded as Role Based Service.novell.
     */
    private static final String RBS = "Role%20Based%20Service.novell";
    private static Server server;
    /**
     * Base URL of the running web app, passed to every harness post.
     */
    private static String base;
    /**
     * Session context from the latest login; login overwrites it, so all later posts use the newer
     * session.
     */
    private static String ctx;

    @BeforeClass
    public static void start() throws Exception
    {
        // The server and the first admin session are made once, before any test runs.
        server = WebAppHarness.start();
        base = WebAppHarness.base(server);
        login();
    }

    /** a new session logged in as admin (the roles and their tasks are read at log-in) */
    private static void login() throws Exception
    {
        // The first element of the array login returns is kept as the session context; the
        // password is novell.
        ctx = WebAppHarness.login(base, "novell")[0];
    }

    /** a value as the attribute editors post it */
    private static String xml(String attr, String value) throws Exception
    {
        // The value is wrapped as attr, value, closing attr tags and URL-encoded, so the XML
        // travels as one form field.
        return java.net.URLEncoder.encode("<" + attr + "><value>" + value + "</value></" + attr + ">", "UTF-8");
    }

    @AfterClass
    public static void stop() throws Exception
    {
        // Stops the server that all the tests shared.
        WebAppHarness.stop(server);
    }

    private static String post(String body) throws Exception
    {
        // Every body starts with the current session context, so the request runs in whichever
        // session login made last.
        return WebAppHarness.post(base, "User.context=" + ctx + "&" + body);
    }

    /** a step of task fw.ID, merged with the task's own template */
    private static String step(String id, String state, String params) throws Exception
    {
        // The task id, merge template and error template all name the same fw task; nextState
        // selects the step, and params must start with & to join the body.
        return post("taskId=fw." + id + "&merge=fw." + id + "&error=fw." + id + "&nextState=" + state + params);
    }

    /** admin owns the seeded collection (its Owner and admin's rbsOwnedCollections) */
    private static void ownCollection() throws Exception
    {
        // Choose the collection, add admin, then save: the three steps run in this order on the
        // same task.
        step("RBSCollectionOwner", "showCollectionList", "&RBSCollectionName=" + RBS);
        step("RBSCollectionOwner", "addOwner", "&Selected_Item=admin.novell");
        assertTrue(step("RBSCollectionOwner", "saveOwner", "").contains("The owners were saved."));
        // The owned list is also saved from admin's side, and the re-read checks that it holds the
        // collection.
        step("OwnedCollections", "showList", "&MemberName=admin.novell");
        step("OwnedCollections", "saveList", "&OwnedCollectionsFormChanged=true&OwnedCollectionsString=" + RBS);
        assertTrue(step("OwnedCollections", "showList", "&MemberName=admin.novell").contains("<li>Role Based Service.novell</li>"));
    }

    @Test
    public void rolesBooksAndAssignments() throws Exception
    {
        // Before admin owns any collection, the role wizard refuses to start.
        String none = step("RoleManagement", "startRoleWizard", "");
        assertTrue(none, none.contains("You do not own any role-based services collection."));
        ownCollection();
        // a role with a task and a member scoped at sales; a missing collection first
        step("RoleManagement", "startRoleWizard", "");
        // Nowhere.novell is not a collection, so the wizard stops at the task step.
        String missing = step("RoleManagement", "getTasksForRole", "&CreateRoleContext=Nowhere.novell&CreateRoleDisplayName=Operators"
            + "&CreateRoleFullName=Operators.Nowhere.novell&CreateRoleDescription=");
        assertTrue(missing, missing.contains("The collection was not found."));
        // The wizard is restarted before the second attempt, this time in the real collection.
        step("RoleManagement", "startRoleWizard", "");
        String tasks = step("RoleManagement", "getTasksForRole", "&CreateRoleContext=" + RBS + "&CreateRoleDisplayName=Operators"
            + "&CreateRoleFullName=Operators." + RBS + "&CreateRoleDescription=Help");
        // The offered task list now includes Misc in the Debug module of the collection.
        assertTrue(tasks, tasks.contains("<li>Misc.Debug.Role Based Service.novell</li>"));
        // The count 1 matches the single Role.AssignedTasks value posted with it.
        step("RoleManagement", "getUsersAndScopes", "&CreateRolePreviousPage=ChooseTasks&AssignedTasksChanged=true&AssignedTasksCount=1"
            + "&Role.AssignedTasks=Misc.Debug." + RBS);
        // Member and scope travel as one value split by a semicolon: jsmith gets the role at
        // sales.novell.
        step("RoleManagement", "addMemberAndScopeToTable", "&NewMemberAndScope=jsmith.novell;sales.novell&MemberInheritanceChanged=false");
        String created = step("RoleManagement", "updateRole", "");
        assertTrue(created, created.contains("The role was created: Operators.Role Based Service.novell"));
        String roles = step("ModifyMemberAssignedRoles", "initializeAssociationObjects", "&MemberName=jsmith.novell");
        // A member's roles are listed with the scope in parentheses.
        assertTrue(roles, roles.contains("<li>Operators.Role Based Service.novell (sales.novell)</li>"));
        // the debugging role for jsmith too
        step("ModifyMemberAssignedRoles", "addRoleAndScopeToTable", "&RBSSelectedMember=jsmith.novell&ModifyMemberTableChanged=true"
            + "&MemberInheritanceChanged=false&NewMemberAndScope=eMFrame%20Debugging." + RBS + ";novell");
        // The row added to the table is only stored by this update step.
        step("ModifyMemberAssignedRoles", "updateMemberAssociations", "&MemberInheritanceChanged=false");
        roles = step("ModifyMemberAssignedRoles", "initializeAssociationObjects", "&MemberName=jsmith.novell");
        assertTrue(roles, roles.contains("<li>eMFrame Debugging.Role Based Service.novell (novell)</li>"));
        // a task into both roles
        step("ModifyTaskRoleAssignment", "initialState", "");
        step("ModifyTaskRoleAssignment", "showTaskRoleAssignment", "&TaskName=Portal.Debug." + RBS);
        // The short names and descriptions are a;b, two entries each to match the two full names,
        // which are also split by a semicolon.
        step("ModifyTaskRoleAssignment", "saveTaskRoleAssignment", "&TaskRoleFormChanged=true&AssignedRoleShortName=a;b&AssignedRoleDescription=a;b"
            + "&AssignedRoleFullName=eMFrame%20Debugging." + RBS + ";Operators." + RBS);
        step("ModifyTaskRoleAssignment", "initialState", "");
        String taskRoles = step("ModifyTaskRoleAssignment", "showTaskRoleAssignment", "&TaskName=Portal.Debug." + RBS);
        // The Assigned list ends with Operators and the Available list is empty, so no role is
        // left to offer the task.
        assertTrue(taskRoles, taskRoles.contains("<li>Operators.Role Based Service.novell</li></ul>\n<h3>Available</h3><ul></ul>"));
        // The changed flag goes with the new text, and the re-read form shows Help desk as the
        // value.
        step("ModifyRBSObjectDescription", "doModifications", "&ModifyRBSObjectDescriptionName=Operators." + RBS
            + "&ModifyRBSObjectDescriptionChanged=true&ChangedRBSObjectDescription=Help%20desk");
        assertTrue(step("ModifyRBSObjectDescription", "showModifyForm", "&ModifyRBSObjectDescriptionName=Operators." + RBS)
            .contains("value=\"Help desk\""));
        // a book of the user page in the Debug module, for the new role; a container that is no module first
        String flags = "&CreateBookFormContextChanged=true&CreateBookFormNameChanged=true&CreateBookFormDescChanged=true"
            + "&BookObjectTypeFormChanged=true&BookPageFormChanged=true&BookRoleFormChanged=true";
        step("CreateBook", "startBookWizard", flags);
        String noModule = step("CreateBook", "nextBookObjectType", flags + "&BookContext=sales.novell&BookName=UserBook&BookDescription=");
        assertTrue(noModule, noModule.contains("The module was not found."));
        noModule = step("CreateBook", "nextBookObjectType", flags + "&BookContext=sales.novell&BookName=UserBook&BookDescription=");
        assertTrue("the same context again is checked again: " + noModule, noModule.contains("The module was not found."));
        // After the failed module lookups, a Debug module context lets the wizard go on through
        // object type, pages, roles and summary, each step posting its lists as strings.
        step("CreateBook", "nextBookObjectType", flags + "&BookContext=Debug." + RBS + "&BookName=UserBook&BookDescription=Users");
        step("CreateBook", "nextBookPages", flags + "&AssignedObjectTypesString=User&AvailableObjectTypesString=Group");
        step("CreateBook", "nextBookRoles", flags + "&AssignedPagesString=fw.UserAttributes&AvailablePagesString=");
        step("CreateBook", "nextBookSummary", flags + "&AssignedRoleFullName=Operators." + RBS + "&AssignedRoleShortName=Operators"
            + "&AssignedRoleDescription=Help&AvailableRoleFullName=&AvailableRoleShortName=&AvailableRoleDescription=");
        assertTrue(step("CreateBook", "finishBookWizard", flags).contains("The book was created."));
        // Books are named relative to their module: UserBook.Debug within the collection.
        String book = "&BookName=UserBook.Debug." + RBS;
        step("ModifyBookObjectType", "initialState", "");
        step("ModifyBookObjectType", "showBookObjectType", book);
        // Group moves from available to assigned, so the book then covers User and Group; the page
        // list is saved in the next step.
        step("ModifyBookObjectType", "showBookPageList", "&BookObjectTypeFormChanged=true&AssignedObjectTypesString=User;Group&AvailableObjectTypesString=");
        step("ModifyBookObjectType", "saveBookPageList", "&BookPageFormChanged=true&AssignedPagesString=fw.UserAttributes&AvailablePagesString=");
        step("ModifyBookObjectType", "initialState", "");
        String types = step("ModifyBookObjectType", "showBookObjectType", book);
        assertTrue(types, types.contains("<li>User</li><li>Group</li>"));
        step("ModifyBookRoleAssignment", "initialState", "");
        assertTrue(step("ModifyBookRoleAssignment", "showBookRoleAssignment", book).contains("<li>Operators.Role Based Service.novell</li>"));
        step("ModifyBookPageList", "initialState", "");
        assertTrue(step("ModifyBookPageList", "showBookPageList", book).contains("<li>fw.UserAttributes</li>"));
        // the book leaves its role before it is deleted, then the role
        String held = step("DeleteRBSObjects", "doDeleteObject", "&DeleteObjectName=UserBook.Debug." + RBS);
        assertTrue(held, held.contains("The book is still assigned to a role."));
        step("ModifyBookRoleAssignment", "initialState", "");
        step("ModifyBookRoleAssignment", "showBookRoleAssignment", book);
        // Saving empty assigned and available role lists takes the book off every role, after
        // which deletion succeeds.
        step("ModifyBookRoleAssignment", "saveBookRoleAssignment", "&BookRoleFormChanged=true&AssignedRoleFullName=&AssignedRoleShortName="
            + "&AssignedRoleDescription=&AvailableRoleFullName=&AvailableRoleShortName=&AvailableRoleDescription=");
        assertTrue(step("DeleteRBSObjects", "doDeleteObject", "&DeleteObjectName=UserBook.Debug." + RBS).contains("Deleted: UserBook"));
        // The role itself can be deleted once its book is gone.
        assertTrue(step("DeleteRBSObjects", "doDeleteObject", "&DeleteObjectName=Operators." + RBS).contains("Deleted: Operators"));
    }

    @Test
    public void installModuleFromInstallPath() throws Exception
    {
        // The install task lists the helpdesk module found on the install path.
        assertTrue(step("InstallPackage", "initialState", "").contains("<li>helpdesk</li>"));
        // Installing into a context that is not a collection fails, and the message names the
        // module.
        String failed = step("InstallPackage", "doInstallPackage", "&Selected_Item=helpdesk&InstallContext_Name=Nowhere.novell");
        assertTrue(failed, failed.contains("The module helpdesk could not be installed."));
        String done = step("InstallPackage", "doInstallPackage", "&Selected_Item=helpdesk&InstallContext_Name=" + RBS);
        assertTrue(done, done.contains("The module was installed."));
        // the module's role holds its task
        step("ModifyTaskRoleAssignment", "initialState", "");
        // The installed module's Help Desk role already holds its SetPassword task.
        String roles = step("ModifyTaskRoleAssignment", "showTaskRoleAssignment", "&TaskName=SetPassword.Helpdesk." + RBS);
        assertTrue(roles, roles.contains("<h3>Assigned</h3><ul><li>Help Desk.Role Based Service.novell</li></ul>"));
        // into a new collection through the installer task
        step("RBSInstall", "doCreateCollection", "&Collection_Name=Modules&CollectionContext_Name=sales.novell");
        assertTrue(step("RBSInstall", "initialState", "").contains("<li>helpdesk</li>"));
        assertTrue(step("RBSInstall", "doCreateCannedTasks", "&Selected_Item=helpdesk&InstallContext_Name=Modules.sales.novell")
            .contains("Package install successfully."));
        // The task in the new collection is held by its role, so it cannot be deleted.
        assertTrue(step("DeleteRBSObjects", "doDeleteObject", "&DeleteObjectName=SetPassword.Helpdesk.Modules.sales.novell")
            .contains("The task is still assigned to a role."));
    }

    @Test
    public void pluginStudioBuildsTasksThatRun() throws Exception
    {
        // the template builder: a task of two User attributes, installed into the debugging role
        // (it writes its templates into the templates folder: temp/ and custom/, removed at the end)
        File templates = new File("src/main/resources/emframe/templates/browser");
        // keep is true when temp or custom already existed before the test; the cleanup at the end
        // is then skipped.
        boolean keep = new File(templates, "temp").exists() || new File(templates, "custom").exists();
        String classes = step("Template", "initialState", "&client=browser");
        assertTrue(classes, classes.contains("objectTypeName=User\">User</a></li>"));
        String attrs = step("Template", "GetAttributes", "&client=browser&objectTypeName=User");
        // For Title, the editor choice offers MVStringJavascriptUiHandler and TextfieldUiHandler.
        assertTrue(attrs, attrs.contains("name=\"CB\" value=\"Title\"> Title</td>\n<td><select name=\"Title_handler\"><option value=\"fw.ui.MVStringJavascriptUiHandler\">List of texts</option>"
            + "<option value=\"fw.ui.TextfieldUiHandler\">Text field</option></select>"));
        // and what User has from the classes above it (Person: Surname, Telephone Number)
        assertTrue(attrs, attrs.contains("name=\"CB\" value=\"Surname\"") && attrs.contains("name=\"CB\" value=\"Telephone Number\""));
        // orderAttributes with no CB ticked is refused.
        String none = step("Template", "orderAttributes", "&client=browser&objectTypeName=User");
        assertTrue(none, none.contains("Select at least one attribute."));
        // Each ticked CB names an attribute; attr_handler picks its editor, and attr+handler
        // carries a four-digit value, with spaces and + URL-encoded.
        step("Template", "orderAttributes", "&client=browser&objectTypeName=User&CB=Given%20Name&CB=Title"
            + "&Given%20Name_handler=fw.ui.TextfieldUiHandler&Given%20Name%2Bfw.ui.TextfieldUiHandler=0001"
            + "&Title_handler=fw.ui.TextfieldUiHandler&Title%2Bfw.ui.TextfieldUiHandler=0001");
        // attributes is encoded twice: %2520 becomes %20 in the form value, so the servlet
        // receives Given%20Name,Title.
        String written = step("Template", "WriteTemplate", "&client=browser&objectTypeName=User&layout=left&propertyBookEnabled=false"
            + "&attributes=Given%2520Name,Title");
        // group(1) is temp/temptemplate followed by the number the servlet chose.
        Matcher t = Pattern.compile("Template: (temp/temptemplate\\d+)").matcher(written);
        assertTrue(written, t.find());
        String installed = step("Template", "InstallTask", "&client=browser&objectTypeName=User&rbsCollection=" + RBS
            + "&taskName=SetNames&role=eMFrame%20Debugging." + RBS + "&templateName=" + t.group(1));
        assertTrue(installed, installed.contains("The module was installed."));
        // substring(5) drops the temp/ prefix: temp/temptemplate7 becomes temptemplate7, found
        // under custom with .htt once installed.
        File template = new File("src/main/resources/emframe/templates/browser/custom/" + t.group(1).substring(5) + ".htt");
        assertTrue(template.isFile());
        // a page of the same attribute, previewed as a property book of jsmith
        step("Template", "WriteTemplate", "&client=browser&objectTypeName=User&layout=above&propertyBookEnabled=true&attributes=Title");
        // PreviewPage is opened with fw.Template as parent and jsmith as target, then shows page 0
        // with jsmith's Title.
        post("taskId=fw.PreviewPage&nextState=initialState&parentId=fw.Template&objectTypeName=User&eDir$target=jsmith.novell");
        String preview = post("taskId=fw.PreviewPage&nextState=show&nextPage=0");
        // The hidden field holds the value in the form that xml() builds, HTML-escaped.
        assertTrue(preview, preview.contains("<INPUT name='eDir$target$Title' type=hidden value=\"&lt;Title &gt;&lt;value&gt;Engineer&lt;/value&gt;&lt;/Title&gt;\">"));
        // the module builder: a module of one role and task, its XML and its install
        step("Developer", "DeveloperModulePage", "&Task.SelectedButton=NextFileButton&DF_FileSelection=DF_NewFile");
        step("Developer", "DeveloperRoleListPage", "&Task.SelectedButton=NextModuleButton&DM_ModuleName_Name=Tools&DM_Version_Name=1.0"
            + "&DM_ResourceBundle_Name=&DM_DescriptionData_Name=Tools");
        step("Developer", "DeveloperRolePage", "&Task.SelectedButton=AddRoleListButton");
        step("Developer", "DeveloperRoleListPage", "&Task.SelectedButton=OkRoleButton&AddOrModify=AddRole&DR_RoleName_Name=Toolsmith"
            + "&DR_Version_Name=1.0&DR_DescriptionData_Name=Tools&DR_DisplayNameKey_Name=&DR_DescNameKey_Name=&DR_MiscellaneousData_Name=");
        step("Developer", "DeveloperTaskListPage", "&Task.SelectedButton=NextRoleListButton");
        step("Developer", "DeveloperTaskPage", "&Task.SelectedButton=AddTaskListButton");
        // DT_RoleList ties the new task to Toolsmith, the role added just before.
        String tasks = step("Developer", "DeveloperTaskListPage", "&Task.SelectedButton=OkTaskButton&AddOrModify=AddTask&DT_TaskType_Name=task"
            + "&DT_TaskName_Name=Misc&DT_Version_Name=1.0&DT_Required_Version_Name=1.0&DT_TaskClassPath_Name=com.novell.emframe.debug.MiscTask"
            + "&DT_DisplayNameKey_Name=&DT_DescNameKey_Name=&DT_MergeTemplateName_Name=debug.Misc&DT_ErrorTemplateName_Name=dev.GenMsg"
            + "&DT_DescriptionData_Name=Misc&DT_MiscellaneousData_Name=&DT_AttrList_Name=&DT_RoleList=Toolsmith");
        assertTrue(tasks, tasks.contains("<li>Tools.Misc</li>"));
        // OutputXML returns the module XML HTML-escaped, so its tags appear as &lt; and &gt;.
        String moduleXml = step("Developer", "OutputXML", "");
        assertTrue(moduleXml, moduleXml.contains("&lt;class-name&gt;com.novell.emframe.debug.MiscTask&lt;/class-name&gt;"));
        assertTrue(step("Developer", "DeveloperCreatePage", "&Task.SelectedButton=CreateCreateButton&DC_InstallContext_Name=" + RBS)
            .contains("The module was installed."));
        // the plug-in wizard: a task object in the Debug module (no name first), given to the debugging role on its book page
        String w = "taskId=base.CreatePluginWizard&nextState=NEXT";
        post("taskId=base.CreatePluginWizard&nextState=initialState");
        // An empty Name is refused on the first page.
        String noName = post(w + "&previousStack=base.CreatePlugin&Name=&Container=Debug." + RBS + "&pluginType=rbsTask&nextPage=base.CreatePlugin_Task");
        assertTrue(noName, noName.contains("You must enter an object name."));
        post(w + "&previousStack=base.CreatePlugin&Name=Hello&Container=Debug." + RBS + "&pluginType=rbsTask&nextPage=base.CreatePlugin_Task");
        // previousStack lists the pages visited, newest first; the task's entry point and
        // parameters are posted as attribute values through xml().
        String made = post(w + "&previousStack=base.CreatePlugin_Task,base.CreatePlugin&nextPage="
            + "&eDir$target$rbsEntryPoint=" + xml("rbsEntryPoint", "com.novell.emframe.debug.MiscTask")
            + "&eDir$target$rbsParameters=" + xml("rbsParameters", "merge-template=debug.Misc"));
        assertTrue(made, made.contains("You have completed the wizard successfully!"));
        // Page 0 of the new object shows its entry point; page 1 is then shown and applied, giving
        // Hello to the debugging role.
        post("taskId=fw.ModifyObject&nextState=initialState&eDir$target=Hello.Debug." + RBS);
        assertTrue(post("taskId=fw.ModifyObject&nextState=show&nextPage=0").contains("com.novell.emframe.debug.MiscTask"));
        post("taskId=fw.ModifyObject&nextState=show&nextPage=1");
        post("taskId=fw.ModifyObject&nextState=apply&activePage=1&roles=eMFrame%20Debugging." + RBS);
        // a book object through the wizard, its pages on its book
        post("taskId=base.CreatePluginWizard&nextState=initialState");
        post(w + "&previousStack=base.CreatePlugin&Name=StudioBook&Container=Debug." + RBS + "&pluginType=rbsBook&nextPage=base.CreatePlugin_Book");
        // The book's target object type, User, is set on the wizard's second page.
        post(w + "&previousStack=base.CreatePlugin_Book,base.CreatePlugin&nextPage=&eDir$target$rbsTargetObjectType=" + xml("rbsTargetObjectType", "User"));
        post("taskId=fw.ModifyObject&nextState=initialState&eDir$target=StudioBook.Debug." + RBS);
        post("taskId=fw.ModifyObject&nextState=show&nextPage=2");
        // Page 2 of the book object's ModifyObject sets its pages.
        String pages = post("taskId=fw.ModifyObject&nextState=apply&activePage=2&pages=fw.UserAttributes");
        assertTrue(pages, pages.contains("<p>Pages: fw.UserAttributes</p>"));
        // a task object alone, in a container that isn't there first
        assertTrue(post("taskId=base.CreateRbsTask&merge=base.CreateRbsTask&nextState=createRbsTask&name=T2&container=nowhere.novell")
            .contains("Bad container"));
        assertTrue(post("taskId=base.CreateRbsTask&merge=base.CreateRbsTask&nextState=createRbsTask&name=T2&container=Debug." + RBS)
            .contains("Object created"));
        // the new tasks run in a new session: the built task reads and writes jsmith, the wizard's task shows its page
        login();
        String home = post("taskId=fw.HomePage&nextState=initialState");
        // Hello appears under its module as Debug.Hello, and the built template task appears as
        // custom.SetNames.
        assertTrue(home, home.contains(">Debug.Hello</a>") && home.contains("taskId=custom.SetNames"));
        // opened from the home page, without its object: the page asks for one
        assertTrue(post("taskId=custom.SetNames&nextState=initialState").contains("The object (User, full name) <input name=\"eDir$target\">"));
        String names = post("taskId=custom.SetNames&nextState=initialState&eDir$target=jsmith.novell");
        assertTrue(names, names.contains("value=\"&lt;Title &gt;&lt;value&gt;Engineer&lt;/value&gt;&lt;/Title&gt;\""));
        // eDirCommand=write posts Manager as the new Title, and the re-read shows it stored on
        // jsmith.
        post("taskId=custom.SetNames&eDir$target=jsmith.novell&eDirCommand=write&eDir$target$Title=" + xml("Title", "Manager"));
        names = post("taskId=custom.SetNames&nextState=initialState&eDir$target=jsmith.novell");
        assertTrue(names, names.contains("value=\"&lt;Title &gt;&lt;value&gt;Manager&lt;/value&gt;&lt;/Title&gt;\""));
        assertTrue(post("taskId=Debug.Hello&nextState=initialState").contains("<h1>Debug: miscellaneous</h1>"));
        // Runs only when keep is false: pass 0 empties and removes temp, pass 1 custom; listFiles
        // returns null for a missing folder, and the inner loop checks for that.
        for (int i = 0; !keep && i < 2; i++)
        {
            File dir = new File(templates, i == 0 ? "temp" : "custom");
            File[] files = dir.listFiles();
            for (int j = 0; files != null && j < files.length; j++)
                files[j].delete();
            dir.delete();
        }
    }

    @Test
    public void templateFieldsInTheOrderTypedEachWithItsEditor() throws Exception
    {
        step("Template", "initialState", "&client=browser");
        step("Template", "GetAttributes", "&client=browser&objectTypeName=Organizational%20Unit");
        // Telephone Number is ticked first, but the attributes field below lists Description
        // first.
        step("Template", "orderAttributes", "&client=browser&objectTypeName=Organizational%20Unit&CB=Telephone%20Number&CB=Description"
            + "&Telephone%20Number_handler=fw.ui.MVPhoneNumberJavascriptUiHandler&Telephone%20Number%2Bfw.ui.MVPhoneNumberJavascriptUiHandler=0000"
            + "&Description_handler=fw.ui.TextfieldUiHandler&Description%2Bfw.ui.TextfieldUiHandler=0001");
        // attributes carries Description, then a comma and a space, then Telephone%2520Number,
        // which arrives as Telephone%20Number.
        String written = step("Template", "WriteTemplate", "&client=browser&objectTypeName=Organizational%20Unit&layout=left"
            + "&propertyBookEnabled=false&attributes=Description,%20Telephone%2520Number");
        assertTrue(written, written.contains("Template: temp/temptemplate"));
        // L was never ticked and has no editor, so WriteTemplate names it in the refusal.
        String unticked = step("Template", "WriteTemplate", "&client=browser&objectTypeName=Organizational%20Unit&layout=left"
            + "&propertyBookEnabled=false&attributes=Description,L");
        assertTrue(unticked, unticked.contains("No editor was chosen for &quot;L&quot;"));
    }

    @Test
    public void extendSchemaAddsTheMissingClasses() throws Exception
    {
        // The schema starts extended: rbsScope is present.
        assertTrue(step("ExtendSchema", "initialState", "").contains("schema present: True"));
        // the directory deletes a class only when no object is of it: the scopes that roles were given at go first, back after
        javax.naming.directory.DirContext dir = new javax.naming.directory.InitialDirContext(new java.util.Hashtable(java.util.Map.of(
            javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory", javax.naming.Context.PROVIDER_URL,
            "ldap://127.0.0.1:" + com.novell.stubs.DirectoryServer.getPort(), javax.naming.Context.SECURITY_PRINCIPAL, "cn=admin,o=novell",
            javax.naming.Context.SECURITY_CREDENTIALS, "novell")));
        // A subtree search from o=novell finds every rbsScope object in the tree.
        javax.naming.directory.SearchControls sub = new javax.naming.directory.SearchControls();
        sub.setSearchScope(javax.naming.directory.SearchControls.SUBTREE_SCOPE);
        // The results are kept in a list so the same objects can be made again after the schema is
        // extended.
        java.util.List<javax.naming.directory.SearchResult> scopes = java.util.Collections.list(dir.search("o=novell", "(objectClass=rbsScope)", sub));
        for (javax.naming.directory.SearchResult r : scopes)
            dir.destroySubcontext(r.getNameInNamespace());
        // With no object of the class left, DeleteClass removes rbsScope, and ExtendSchema then
        // reports the schema missing.
        post("taskId=base.DeleteClass&nextState=getSelectedClass&Task.SelectedButton=nextSelected&SelectedClass=rbsScope");
        assertTrue(step("ExtendSchema", "initialState", "").contains("schema present: False"));
        String done = step("ExtendSchema", "doExtendSchema", "");
        assertTrue(done, done.contains("The schema was extended."));
        assertTrue(step("ExtendSchema", "initialState", "").contains("schema present: True"));
        // Each scope is recreated under its former name with the attributes the search returned.
        for (javax.naming.directory.SearchResult r : scopes)
            dir.createSubcontext(r.getNameInNamespace(), r.getAttributes());
        // a role given at a scope makes an object of the class again
        step("ModifyMemberAssignedRoles", "initializeAssociationObjects", "&MemberName=mjones.sales.novell");
        step("ModifyMemberAssignedRoles", "addRoleAndScopeToTable", "&RBSSelectedMember=mjones.sales.novell&ModifyMemberTableChanged=true"
            + "&MemberInheritanceChanged=false&NewMemberAndScope=eMFrame%20Debugging." + RBS + ";sales.novell");
        String saved = step("ModifyMemberAssignedRoles", "updateMemberAssociations", "&MemberInheritanceChanged=false");
        assertTrue(saved, saved.contains("The member&#39;s roles were saved."));
        post("taskId=fw.ObjectSelector&nextState=initialState&SearchToken=SearchTokenPost&OS.Container=eMFrame%20Debugging." + RBS);
        String list = post("taskId=fw.ObjectSelector&nextState=initialState&SearchToken=SearchTokenPost&OS.Container=eMFrame%20Debugging." + RBS);
        // (rbsScope) in the listing shows an object of that class under the role's container.
        assertTrue(list, list.contains("(rbsScope)"));
    }

    @Test
    public void asnOneIdsAndAssignedRolesPage() throws Exception
    {
        // ASNOne: an attribute's ASN.1 ID shown, an invalid one refused, a new one kept
        String n = "Task.SelectedButton=nextSelected&merge=dev.GenMsg&nextState=";
        // show asks ShowAttributeInfo about one attribute, whose name is appended.
        String show = "taskId=base.ShowAttributeInfo&merge=base.ShowAttributeInfo&Task.SelectedButton=nextSelected"
            + "&nextState=getSelectedAttribute&SelectedAttribute=";
        assertTrue(post(show + "Surname")
            .contains("ASN.1 ID: 2.5.4.4"));
        post("taskId=base.CreateAttribute&nextState=initialState&merge=base.CreateAttribute");
        // 3.99 is refused as an ASN.1 ID, and the wizard is restarted before a valid one.
        String bad = post("taskId=base.CreateAttribute&" + n + "getNewAttrName&EnteredAttrName=shoeSize&EnteredAttrID=3.99");
        assertTrue(bad, bad.contains("The ASN.1 ID is not valid."));
        post("taskId=base.CreateAttribute&nextState=initialState&merge=base.CreateAttribute");
        // The valid ID then goes through the name, Integer syntax, single-valued flag, bounds and
        // finish steps, one post each.
        post("taskId=base.CreateAttribute&" + n + "getNewAttrName&EnteredAttrName=shoeSize&EnteredAttrID=2.16.840.1.113719.1.999.4.1");
        post("taskId=base.CreateAttribute&" + n + "getNewAttrSyntax&EnteredAttrSyntax=Integer");
        post("taskId=base.CreateAttribute&" + n + "getNewAttrFlags&SingleValued=SingleValued&whichFlags=SingleValued");
        post("taskId=base.CreateAttribute&" + n + "getNewAttrBounds&whichFlags=SingleValued");
        post("taskId=base.CreateAttribute&Task.SelectedButton=finishSelected&nextState=getNewAttrSummary");
        // The new attribute is shown with the ID it was given.
        assertTrue(post(show + "shoeSize")
            .contains("ASN.1 ID: 2.16.840.1.113719.1.999.4.1"));
        // AssociationObject: the assigned roles page of a user's book, a role that isn't there first
        post("taskId=fw.ModifyObject&nextState=initialState&eDir$target=mjones.sales.novell");
        String menu = post("taskId=fw.ModifyObject&nextState=menubar");
        // The user's book menu links page 1 as Assigned Roles.
        assertTrue(menu, menu.contains("nextPage=1\" target=\"BookPage\">Assigned Roles</a>"));
        post("taskId=fw.ModifyObject&nextState=show&nextPage=1");
        // nobody.novell is not a role, so the add on page 1 is refused and names it.
        String wrong = post("taskId=fw.ModifyObject&nextState=apply&activePage=1&pageState=add&roleName=nobody.novell&scopeName=novell");
        assertTrue(wrong, wrong.contains("nobody.novell is not a valid role."));
        // pageState=add with inherit=true gives mjones the debugging role at sales.novell.
        String added = post("taskId=fw.ModifyObject&nextState=apply&activePage=1&pageState=add&roleName=eMFrame%20Debugging." + RBS
            + "&scopeName=sales.novell&inherit=true");
        assertTrue(added, added.contains("<li>eMFrame Debugging.Role Based Service.novell (sales.novell)</li>"));
        // ModifyMemberAssignedRoles shows the same assignment that was made through the book page.
        String roles = step("ModifyMemberAssignedRoles", "initializeAssociationObjects", "&MemberName=mjones.sales.novell");
        assertTrue(roles, roles.contains("<li>eMFrame Debugging.Role Based Service.novell (sales.novell)</li>"));
    }
}
