/*
 * Runs a multi-page wizard that builds a module description (roles, tasks, pages and books) across
 * HTTP requests and then saves, prints or installs it. execute reads the target page from the
 * nextState parameter and the pressed button from Task.SelectedButton, then hands control to one
 * NextPage handler per page. Handlers copy form parameters into the model objects (the Save
 * methods), copy model values into resultStrings for the next page (the Put methods and PutList),
 * and return true to accept the step or false to reject it. The shared state is the session cache:
 * the ModuleClassObject stored there by NextPageDeveloperModule, plus pending Role, Task, Page or
 * Book objects that sit under their own keys between an Add click and the matching Ok click. Every
 * other handler casts the session's ModuleClassObject without a null check, so the module step
 * must run first in a session.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.fw.util.RBSObjectInstaller;
import com.novell.emframe.fw.xmlinfos.BookClassObject;
import com.novell.emframe.fw.xmlinfos.ModuleClassObject;
import com.novell.emframe.fw.xmlinfos.PageClassObject;
import com.novell.emframe.fw.xmlinfos.RoleClassObject;
import com.novell.emframe.fw.xmlinfos.TaskClassObject;
import com.novell.emframe.fw.xmlinfos.XMLFileReader;
import com.novell.emframe.fw.xmlinfos.XMLFileWriter;
import com.novell.webaccess.common.I18NServletRequest;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This class implements a wizard easy to use to create a Web application.
 */
public class DeveloperTask extends Task {
    /**
     * Request of the current execute call; it is replaced on every call, and all handlers and Save
     * methods read their form parameters from it.
     */
    private HttpServletRequest req;
    /**
     * Task context of the current call; it supplies the session cache, provider properties, the
     * authentication broker and the locale used for messages.
     */
    private TaskContext context;
    /**
     * Output table for the page being rendered; every Put method, PutList and each error branch
     * write their keys into it.
     */
    private Properties resultStrings;
    /**
     * Session cache that survives between requests; it holds the module under "ModuleClassObject"
     * and the pending Add objects under their class-name keys.
     */
    private Hashtable userObjects;

    /**
     * Stores the context and result table in fields before dispatching, because every handler and
     * helper reads them from there rather than from parameters. Returns whatever the selected
     * handler returns, and false for a nextState it does not know.
     */
    public boolean execute(TaskContext context, Properties resultStrTable) {
        this.context = context;
        this.resultStrings = resultStrTable;

        req = context.getHttpServletRequest();
        userObjects = context.getSessionCache();

        // GetState
        String nextState = req.getParameter("nextState");
        // A request without nextState is treated as the first visit and goes to the intro page.
        if (nextState == null) nextState = "DeveloperIntroPage";
        String selectedButton = "";

        // The intro page always gets the fixed button value "HeaderButton", whatever the request
        // holds; every other state compares the Task.SelectedButton parameter against its own
        // button names.
        if (!nextState.equals("DeveloperIntroPage")) {
            // get the selectedButton parameter
            selectedButton = req.getParameter("Task.SelectedButton");
        } else {
            selectedButton = "HeaderButton";
        }

        // nextState names the page about to be shown, and each handler checks which button led
        // there. For example, the file page is accepted after NextIntroButton or BackModuleButton.
        if (nextState.equals("DeveloperIntroPage")) {
            return NextPageDeveloperIntro(selectedButton);
        } else if (nextState.equals("DeveloperFilePage")) {
            return NextPageDeveloperFile(selectedButton);
        } else if (nextState.equals("DeveloperModulePage")) {
            return NextPageDeveloperModule(selectedButton);
        } else if (nextState.equals("DeveloperRoleListPage")) {
            return NextPageDeveloperRoleList(selectedButton);
        } else if (nextState.equals("DeveloperRolePage")) {
            return NextPageDeveloperRole(selectedButton);
        } else if (nextState.equals("DeveloperTaskListPage")) {
            return NextPageDeveloperTaskList(selectedButton);
        } else if (nextState.equals("DeveloperTaskPage")) {
            return NextPageDeveloperTask(selectedButton);
        } else if (nextState.equals("DeveloperPageListPage")) {
            return NextPageDeveloperPageList(selectedButton);
        } else if (nextState.equals("DeveloperPagePage")) {
            return NextPageDeveloperPage(selectedButton);
        } else if (nextState.equals("DeveloperBookListPage")) {
            return NextPageDeveloperBookList(selectedButton);
        } else if (nextState.equals("DeveloperBookPage")) {
            return NextPageDeveloperBook(selectedButton);
        } else if (nextState.equals("DeveloperSummaryPage")) {
            return NextPageDeveloperSummary(selectedButton);
        } else if (nextState.equals("DeveloperFinishPage")) {
            return NextPageDeveloperFinish(selectedButton);
        } else if (nextState.equals("DeveloperCreatePage")) {
            return NextPageDeveloperCreate(selectedButton);
        } else if (nextState.equals("HomePage")) {
            return NextPageHomePage(selectedButton);
        } else if (nextState.equals("OutputXML")) {
            // Serializes the session's module to an XML string and hands it to the page as
            // xmlFileData; nothing is written to disk on this path.
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");

            XMLFileWriter xmlFileWriter = new XMLFileWriter();
            String content = xmlFileWriter.getString(moduleClassObject);
            resultStrings.put("xmlFileData", content);
            return true;
        }

        // Any nextState outside the list above is rejected.
        return false;
    }

    /**
     * Accepts only the two buttons that lead to the file page; no model data changes on this step.
     */
    private boolean NextPageDeveloperFile(String selectedButton) {
        if (selectedButton.equals("NextIntroButton")) {
            return true;
        } else if (selectedButton.equals("BackModuleButton")) {
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Accepts the fixed header value that execute supplies for this state, or BackFileButton;
     * nothing else is done.
     */
    private boolean NextPageDeveloperIntro(String selectedButton) {
        if (selectedButton.equals("HeaderButton")) {
            return true;
        } else if (selectedButton.equals("BackFileButton")) {
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Creates or loads the module and stores it in the session, which makes this the step every
     * later handler depends on. It also refills the module form when the user comes back from the
     * role list.
     */
    private boolean NextPageDeveloperModule(String selectedButton) {
        if (selectedButton.equals("NextFileButton")) {
            // DF_FileSelection picks between a blank module and an uploaded file; a missing or
            // empty value, or any other value, ends in a false return.
            String fileType = req.getParameter("DF_FileSelection");
            if (fileType == null || fileType.length() == 0)
                return false;
            if (fileType.equals("DF_NewFile")) {
                // A fresh module replaces any module already in the session, so choosing a new
                // file discards earlier wizard work.
                ModuleClassObject moduleClassObject = new ModuleClassObject();
                PutModuleClassObject(moduleClassObject);
                userObjects.put("ModuleClassObject", moduleClassObject);
                return true;
            } else if (fileType.equals("DF_ExistingFile")) {
                // DF_FileName.tempFile carries the path of the uploaded file to read; without it
                // the step is rejected with no message.
                String tempFile = req
                        .getParameter("DF_FileName.tempFile");
                if (tempFile == null || tempFile.length() == 0)
                    return false;

                ModuleClassObject moduleClassObject;
                XMLFileReader xmlFileReader = new XMLFileReader();
                try {
                    // The path must resolve inside the upload folder before it is parsed. A path
                    // outside it returns false with no message, while an IOException from
                    // resolving the path goes to the catch block and is reported.
                    if (!isInUploadFolder(tempFile))
                        return false;
                    moduleClassObject = xmlFileReader
                            .readFile(tempFile);
                } catch (Exception e) {
                    // Shared error pattern: log through D, put the localized "Error" title and the
                    // exception text under GeneralMsg.MsgTitle and GeneralMsg.MsgBody, then return
                    // false so the page is not advanced.
                    D.out(e);
                    String strException = eMFrameUtils.getExceptionMessage(e,
                            context);
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
                            .getLocalizedString("FwResources", "Error", context));
                    resultStrings.put("GeneralMsg.MsgBody", strException);

                    return false;
                }
                // The loaded module's fields are copied into the DM_*_Value keys so the module
                // form opens prefilled.
                PutModuleClassObject(moduleClassObject);
                userObjects.put("ModuleClassObject", moduleClassObject);
                return true;
            }
        } else if (selectedButton.equals("BackRoleListButton")) {
            // Going back reuses the module already in the session, so edits made in later steps
            // are kept.
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            PutModuleClassObject(moduleClassObject);
            return true;
        } else
            return false; // unrecognized submission!
        // Reached only when DF_FileSelection has a value other than the two file types.
        return false;
    }

    /**
     * Prepares the task edit page, either for a new task or for an existing one. Both branches
     * call PutTaskClassObject, which reads schema attributes from the directory and can throw, so
     * each is wrapped in the shared error pattern.
     */
    private boolean NextPageDeveloperTask(String selectedButton) {
        if (selectedButton.equals("AddTaskListButton")) {
            // The new task is not added to the module yet; it waits in the session under
            // "TaskClassObject" until OkTaskButton with AddTask on the task list step.
            TaskClassObject taskClassObject = new TaskClassObject();
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            try {
                PutTaskClassObject(taskClassObject, moduleClassObject
                        .getRoleList());
            } catch (Exception e) {
                D.out(e);
                String strException = eMFrameUtils.getExceptionMessage(e,
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
                        .getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);

                return false;
            }

            // "AddTask" and "ModifyTask" are the values NextPageDeveloperTaskList compares against
            // its AddOrModify parameter to pick its branch.
            resultStrings.put("AddOrModify_Value", "AddTask");
            // The names of existing tasks are passed as one comma-delimited string next to the
            // form.
            resultStrings.put("DT_Task_List_Value",
                    moduleClassObject.getTaskListCommaDelimitedString());
            userObjects.put("TaskClassObject", taskClassObject);
            return true;
        } else if (selectedButton.equals("ModifyTaskListButton")) {
            // Selected_Item holds the name of the task chosen in the list; an empty or missing
            // value rejects the step.
            String selectedItem = req.getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            TaskClassObject taskClassObject = moduleClassObject
                    .getTask(selectedItem);

            try {
                PutTaskClassObject(taskClassObject, moduleClassObject
                        .getRoleList());
            } catch (Exception e) {
                D.out(e);
                String strException = eMFrameUtils.getExceptionMessage(e,
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
                        .getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);

                return false;
            }
            // For Modify, nothing is stored in the session cache; the task list step later takes
            // the task from moduleClassObject.getTask() with no argument.
            resultStrings.put("AddOrModify_Value", "ModifyTask");
            resultStrings.put("DT_Task_List_Value",
                    moduleClassObject.getTaskListCommaDelimitedString());
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Accepts the two buttons that lead to the summary page; no data changes.
     */
    private boolean NextPageDeveloperSummary(String selectedButton) {
        if (selectedButton.equals("NextBookListButton")) {
            return true;
        } else if (selectedButton.equals("BackFinishButton")) {
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * CreateCreateButton installs the session's module into the directory and prepares a success
     * message and return URL; NextFinishButton only advances.
     */
    private boolean NextPageDeveloperCreate(String selectedButton) {
        if (selectedButton.equals("CreateCreateButton")) {
            // The tree entry is taken from the authentication broker, so the install runs against
            // the tree the current user is logged in to.
            AuthenticationBroker broker = context.getAuthenticationBroker();
            ObjectEntry treeOE = (ObjectEntry) broker
                    .getAPIObject("NDSNamespace");
            NDSNamespace ns = (NDSNamespace) treeOE.getNamespace();

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            // The installer gets the tree entry and the whole module, and install() does the work.
            RBSObjectInstaller installer = new RBSObjectInstaller(treeOE,
                    moduleClassObject);
            try {
                // The install location comes from the DC_InstallContext_Name form field; the
                // second argument is always an empty string here.
                installer.install(
                        req.getParameter("DC_InstallContext_Name"), "");
                // Both the title and the body of the success message are localized strings from
                // FwResources.
                resultStrings
                        .put(
                                "GeneralMsg.MsgTitle",
                                eMFrameUtils.getLocalizedString("FwResources",
                                        "eMFrameConsts.INSTALL_PACKAGE_SUCCESS", context));
                resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils
                        .getLocalizedString("FwResources", "eMFrameConsts.INSTALL_PACKAGE",
                                context));

                // The return URL is built from the request's taskId and User.context, appended as
                // given. For example, taskId "7" and User.context "ctx" give
                // "webacc?taskId=7&merge=fw.DeveloperCreate&User.context=ctx".
                String taskId = req.getParameter("taskId");
                String userContext = req
                        .getParameter("User.context");
                String url = new String(new StringBuffer().append("webacc?taskId=")
                        .append(taskId).append("&merge=fw.DeveloperCreate&User.context=")
                        .append(userContext).toString());
                
               ((I18NServletRequest) req).setParameter("merge", "dev.GenConf");
               resultStrings.put("GeneralMsg.Url", url);
               return true;
            } catch (Exception e) {
                D.out(e);
                String strException = eMFrameUtils.getExceptionMessage(e,
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
                        .getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
        } else if (selectedButton.equals("NextFinishButton")) {
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Prepares the role edit page. Unlike tasks and books, roles need no schema lookup, so there
     * is no try block. An added role waits in the session under "RoleClassObject" until the role
     * list's OkRoleButton.
     */
    private boolean NextPageDeveloperRole(String selectedButton) {
        if (selectedButton.equals("AddRoleListButton")) {
            RoleClassObject roleClassObject = new RoleClassObject();
            PutRoleClassObject(roleClassObject);
            resultStrings.put("AddOrModify_Value", "AddRole");
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            resultStrings.put("DR_Role_List_Value",
                    moduleClassObject.getRoleListCommaDelimitedString());
            userObjects.put("RoleClassObject", roleClassObject);
            return true;
        } else if (selectedButton.equals("ModifyRoleListButton")) {
            // A missing selection, or a name that getRole cannot find, rejects the step before any
            // form value is written.
            String selectedItem = req
                    .getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            RoleClassObject roleClassObject = moduleClassObject
                    .getRole(selectedItem);

            if (roleClassObject == null)
                return false;
            PutRoleClassObject(roleClassObject);
            // "ModifyRole" and "AddRole" match the AddOrModify values tested in
            // NextPageDeveloperRoleList.
            resultStrings.put("AddOrModify_Value", "ModifyRole");
            resultStrings.put("DR_Role_List_Value",
                    moduleClassObject.getRoleListCommaDelimitedString());
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Shows the role list after the module page and applies the results of the role page: save
     * module fields, commit an added or edited role, delete a role, or return from the task list.
     * Each accepted branch ends with PutList so the page gets the current role names.
     */
    private boolean NextPageDeveloperRoleList(String selectedButton) {
        if (selectedButton.equals("NextModuleButton")) {
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            // This is the only place where the module form fields (name, version, resource bundle,
            // description) are copied from the request into the module.
            SaveModuleClassObject(moduleClassObject);
            PutList(moduleClassObject.getRoleList());
            return true;
        } else if (selectedButton.equals("OkRoleButton")) {
            // AddOrModify comes back from the role form with the value set by
            // NextPageDeveloperRole; an empty or unknown value rejects the step.
            String addOrModify = req.getParameter("AddOrModify");
            if (addOrModify == null || addOrModify.length() == 0)
                return false;

            if (addOrModify.equals("ModifyRole")) {
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                // getRole() with no argument returns the role that is being edited; its old name
                // is read before SaveRoleClassObject overwrites it.
                RoleClassObject roleClassObject = moduleClassObject.getRole();
                String oldName = roleClassObject.getName();
                String newName = req.getParameter("DR_RoleName_Name");
                // A rename spreads into every task's and book's role list. The check ignores case,
                // so changing only case (for example "admin" to "Admin") renames the role but
                // leaves the references as they are.
                if (!oldName.equalsIgnoreCase(newName)) {
                    Vector tasks = moduleClassObject.getTasks();
                    for (int i = 0; i < tasks.size(); i++) {
                        TaskClassObject taskClassObject = (TaskClassObject) tasks
                                .elementAt(i);
                        Vector roleList = taskClassObject.getRoles();
                        // In each list, only the first case-insensitive match is replaced. For
                        // example, renaming "Admin" to "Editor" turns a task's ["user", "ADMIN"]
                        // into ["user", "Editor"].
                        for (int j = 0; j < roleList.size(); j++) {
                            String roleName = (String) roleList.elementAt(j);
                            if (roleName.equalsIgnoreCase(oldName)) {
                                roleList.setElementAt(newName, j);
                                break;
                            }

                        }
                    }
                    Vector books = moduleClassObject.getBooks();
                    for (int i = 0; i < books.size(); i++) {
                        BookClassObject bookClassObject = (BookClassObject) books
                                .elementAt(i);
                        Vector roleList = bookClassObject.getRoles();
                        for (int j = 0; j < roleList.size(); j++) {
                            String roleName = (String) roleList.elementAt(j);
                            if (roleName.equalsIgnoreCase(oldName)) {
                                roleList.setElementAt(newName, j);
                                break;
                            }

                        }
                    }
                }
                // The edited role is already in the module, so saving its fields in place is
                // enough; no addRole call is needed.
                SaveRoleClassObject(roleClassObject);
                PutList(moduleClassObject.getRoleList());
                return true;

            } else if (addOrModify.equals("AddRole")) {
                // The role created on the Add click is taken back from the session, filled from
                // the form, and only then added to the module.
                RoleClassObject roleClassObject = (RoleClassObject) userObjects
                        .get("RoleClassObject");
                SaveRoleClassObject(roleClassObject);
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                moduleClassObject.addRole(roleClassObject);
                PutList(moduleClassObject.getRoleList());
                return true;
            } else
                return false;
        } else if (selectedButton.equals("DeleteRoleListButton")) {
            String selectedItem = req
                    .getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            // Removing a role also removes its name from each task's and book's role list, so no
            // assignment keeps pointing at a deleted role.
            moduleClassObject.removeRole(selectedItem);

            //remove the role in task and book                    
            Vector tasks = moduleClassObject.getTasks();
            for (int i = 0; i < tasks.size(); i++) {
                TaskClassObject taskClassObject = (TaskClassObject) tasks
                        .elementAt(i);
                Vector roleList = taskClassObject.getRoles();
                for (int j = 0; j < roleList.size(); j++) {
                    String roleName = (String) roleList.elementAt(j);
                    if (roleName.equalsIgnoreCase(selectedItem)) {
                        // The loop breaks right after removeElementAt, so the shifted indexes
                        // after the removal are never read; only the first match in each list
                        // goes.
                        roleList.removeElementAt(j);
                        break;
                    }

                }
            }
            Vector books = moduleClassObject.getBooks();
            for (int i = 0; i < books.size(); i++) {
                BookClassObject bookClassObject = (BookClassObject) books
                        .elementAt(i);
                Vector roleList = bookClassObject.getRoles();
                for (int j = 0; j < roleList.size(); j++) {
                    String roleName = (String) roleList.elementAt(j);
                    if (roleName.equalsIgnoreCase(selectedItem)) {
                        roleList.removeElementAt(j);
                        break;
                    }

                }
            }

            PutList(moduleClassObject.getRoleList());

            return true;
        } else if (selectedButton.equals("BackTaskListButton")) {
            ModuleClassObject moduleClassObj = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            // Coming back from the task list also refills the module form fields along with the
            // role list.
            PutModuleClassObject(moduleClassObj);
            PutList(moduleClassObj.getRoleList());
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Shows the task list and applies the task page's result. Deleting a task changes only the
     * module's task list; no role or book list is touched here.
     */
    private boolean NextPageDeveloperTaskList(String selectedButton) {
        if (selectedButton.equals("NextRoleListButton")) {

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            PutList(moduleClassObject.getTaskList());
            return true;
        } else if (selectedButton.equals("OkTaskButton")) {

            String addOrModify = req.getParameter("AddOrModify");
            if (addOrModify == null || addOrModify.length() == 0)
                return false;

            if (addOrModify.equals("ModifyTask")) {
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                TaskClassObject taskClassObject = moduleClassObject.getTask();
                // A null module name makes SaveTaskClassObject store the name field as given, so a
                // modified task keeps whatever name the form sends back.
                SaveTaskClassObject(taskClassObject, null);
                PutList(moduleClassObject.getTaskList());
                return true;
            } else if (addOrModify.equals("AddTask")) {
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                TaskClassObject taskClassObject = (TaskClassObject) userObjects
                        .get("TaskClassObject");
                // A new task's name gets the module name as a prefix. For example, module "mod"
                // and task field "edit" give "mod.edit".
                SaveTaskClassObject(taskClassObject, moduleClassObject
                        .getModuleName());
                // The pending task is added only after its fields are saved, so the module never
                // holds a half-filled new task.
                moduleClassObject.addTask(taskClassObject);
                PutList(moduleClassObject.getTaskList());
                return true;
            } else
                return false;
        } else if (selectedButton.equals("DeleteTaskListButton")) {

            String selectedItem = req
                    .getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            moduleClassObject.removeTask(selectedItem);
            PutList(moduleClassObject.getTaskList());
            return true;
        } else if (selectedButton.equals("BackPageListButton")) {

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            PutList(moduleClassObject.getTaskList());
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Shows the page list and applies the page page's result. Page names appear in books, so both
     * rename and delete update each book's page list.
     */
    private boolean NextPageDeveloperPageList(String selectedButton) {
        if (selectedButton.equals("NextTaskListButton")) {

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            PutList(moduleClassObject.getPageList());
            return true;
        } else if (selectedButton.equals("OkPageButton")) {

            String addOrModify = req.getParameter("AddOrModify");
            if (addOrModify == null || addOrModify.length() == 0)
                return false;

            if (addOrModify.equals("ModifyPage")) {
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                // getPage() with no argument returns the page being edited; its old name is read
                // here because SavePageClassObject below overwrites it.
                PageClassObject pageClassObject = moduleClassObject.getPage();

                String oldName = pageClassObject.getName();
                // The page name travels in DP_TaskName_Name. The same case-insensitive rule as for
                // roles applies: a case-only rename leaves the book references unchanged.
                String newName = req.getParameter("DP_TaskName_Name");
                if (!oldName.equalsIgnoreCase(newName)) {
                    Vector books = moduleClassObject.getBooks();
                    for (int i = 0; i < books.size(); i++) {
                        BookClassObject bookClassObject = (BookClassObject) books
                                .elementAt(i);
                        Vector pageList = bookClassObject.getPages();
                        for (int j = 0; j < pageList.size(); j++) {
                            String pageName = (String) pageList.elementAt(j);
                            if (pageName.equalsIgnoreCase(oldName)) {
                                pageList.setElementAt(newName, j);
                                break;
                            }

                        }
                    }
                }

                // Pages only carry a name, and an added page gets no module prefix, unlike tasks
                // and books.
                SavePageClassObject(pageClassObject);
                PutList(moduleClassObject.getPageList());
                return true;
            } else if (addOrModify.equals("AddPage")) {
                PageClassObject pageClassObject = (PageClassObject) userObjects
                        .get("PageClassObject");
                SavePageClassObject(pageClassObject);
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                moduleClassObject.addPage(pageClassObject);
                PutList(moduleClassObject.getPageList());
                return true;
            } else
                return false;
        } else if (selectedButton.equals("DeletePageListButton")) {

            String selectedItem = req
                    .getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            // After removing the page from the module, the first case-insensitive match of its
            // name is removed from each book's page list.
            moduleClassObject.removePage(selectedItem);
            Vector books = moduleClassObject.getBooks();
            for (int i = 0; i < books.size(); i++) {
                BookClassObject bookClassObject = (BookClassObject) books
                        .elementAt(i);
                Vector pageList = bookClassObject.getPages();
                for (int j = 0; j < pageList.size(); j++) {
                    String pageName = (String) pageList.elementAt(j);
                    if (pageName.equalsIgnoreCase(selectedItem)) {
                        pageList.removeElementAt(j);
                        break;
                    }

                }
            }

            PutList(moduleClassObject.getPageList());

            return true;
        } else if (selectedButton.equals("BackBookListButton")) {

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            PutList(moduleClassObject.getPageList());
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Shows the book list and applies the book page's result. Deleting a book changes only the
     * module's book list.
     */
    private boolean NextPageDeveloperBookList(String selectedButton) {
        if (selectedButton.equals("NextPageListButton")) {

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            PutList(moduleClassObject.getBookList());
            return true;
        } else if (selectedButton.equals("BackSummaryButton")) {

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            PutList(moduleClassObject.getBookList());
            return true;
        } else if (selectedButton.equals("OkBookButton")) {

            String addOrModify = req.getParameter("AddOrModify");
            if (addOrModify == null || addOrModify.length() == 0)
                return false;

            if (addOrModify.equals("ModifyBook")) {
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                BookClassObject bookClassObject = moduleClassObject.getBook();
                // A null module name keeps the name field as sent, the same rule used for modified
                // tasks.
                SaveBookClassObject(bookClassObject, null);
                PutList(moduleClassObject.getBookList());
                return true;
            } else if (addOrModify.equals("AddBook")) {
                ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                        .get("ModuleClassObject");
                BookClassObject bookClassObject = (BookClassObject) userObjects
                        .get("BookClassObject");
                // A new book's name is prefixed with the module name and a dot before it is added,
                // as with new tasks.
                SaveBookClassObject(bookClassObject, moduleClassObject
                        .getModuleName());
                moduleClassObject.addBook(bookClassObject);
                PutList(moduleClassObject.getBookList());
                return true;
            } else
                return false;
        } else if (selectedButton.equals("DeleteBookListButton")) {

            String selectedItem = req
                    .getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            moduleClassObject.removeBook(selectedItem);
            PutList(moduleClassObject.getBookList());
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * BackCreateButton and NextSummaryButton only advance; SaveFinishButton writes the session's
     * module as XML into the upload folder.
     */
    private boolean NextPageDeveloperFinish(String selectedButton) {
        if (selectedButton.equals("BackCreateButton")) {
            return true;
        } else if (selectedButton.equals("NextSummaryButton")) {
            return true;
        } else if (selectedButton.equals("SaveFinishButton")) {
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            Properties properties = context.getProviderProperties();
            // The target folder comes from the provider property File.Upload.path, the same
            // property isInUploadFolder checks against.
            String filepath = (String) properties.get("File.Upload.path");

            XMLFileWriter xmlFileWriter = new XMLFileWriter();
            try {
                // The file name is fixed, so each save replaces the previous one. For example,
                // upload path "/data/up" gives "/data/up/sample.awl".
                xmlFileWriter.writeFile(filepath + "/sample.awl", moduleClassObject);
                return true;
            } catch (Exception e) {
                D.out(e);
                String strException = eMFrameUtils.getExceptionMessage(e,
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
                        .getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);

                return false;
            }
        } else
            return false; // unrecognized submission!
    }

    /**
     * Prepares the book edit page. PutBookClassObject fills assigned and available role, page and
     * schema class lists, and reading the schema can throw, hence the shared error pattern.
     */
    private boolean NextPageDeveloperBook(String selectedButton) {
        if (selectedButton.equals("AddBookListButton")) {

            BookClassObject bookClassObject = new BookClassObject();
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            try {
                PutBookClassObject(bookClassObject, moduleClassObject
                        .getRoleList(), moduleClassObject.getPageList());
            } catch (Exception e) {
                D.out(e);
                String strException = eMFrameUtils.getExceptionMessage(e,
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
                        .getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);

                return false;
            }

            resultStrings.put("AddOrModify_Value", "AddBook");
            resultStrings.put("DB_Book_List_Value",
                    moduleClassObject.getBookListCommaDelimitedString());
            // The new book waits in the session under "BookClassObject" until OkBookButton with
            // AddBook on the book list step.
            userObjects.put("BookClassObject", bookClassObject);

            return true;
        } else if (selectedButton.equals("ModifyBookListButton")) {

            String selectedItem = req
                    .getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            // A selected name that getBook cannot find rejects the step before anything is written
            // to the form.
            BookClassObject bookClassObject = moduleClassObject
                    .getBook(selectedItem);

            if (bookClassObject == null)
                return false;

            try {
                PutBookClassObject(bookClassObject, moduleClassObject
                        .getRoleList(), moduleClassObject.getPageList());
            } catch (Exception e) {
                D.out(e);
                String strException = eMFrameUtils.getExceptionMessage(e,
                        context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils
                        .getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);

                return false;
            }
            resultStrings.put("AddOrModify_Value", "ModifyBook");
            resultStrings.put("DB_Book_List_Value",
                    moduleClassObject.getBookListCommaDelimitedString());

            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Prepares the page edit form, which only shows the page name. A new page waits in the session
     * under "PageClassObject" until OkPageButton with AddPage.
     */
    private boolean NextPageDeveloperPage(String selectedButton) {
        if (selectedButton.equals("AddPageListButton")) {

            PageClassObject pageClassObject = new PageClassObject();
            PutPageClassObject(pageClassObject);
            resultStrings.put("AddOrModify_Value", "AddPage");

            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            resultStrings.put("DP_Page_List_Value",
                    moduleClassObject.getPageListCommaDelimitedString());
            userObjects.put("PageClassObject", pageClassObject);
            return true;
        } else if (selectedButton.equals("ModifyPageListButton")) {

            String selectedItem = req
                    .getParameter("Selected_Item");
            if (selectedItem == null || selectedItem.length() == 0)
                return false;
            ModuleClassObject moduleClassObject = (ModuleClassObject) userObjects
                    .get("ModuleClassObject");
            // The selected page is rendered and marked "ModifyPage"; it is not stored in the
            // session cache.
            PageClassObject pageClassObject = moduleClassObject
                    .getPage(selectedItem);
            PutPageClassObject(pageClassObject);
            resultStrings.put("AddOrModify_Value", "ModifyPage");
            resultStrings.put("DP_Page_List_Value",
                    moduleClassObject.getPageListCommaDelimitedString());
            return true;
        } else
            return false; // unrecognized submission!
    }

    /**
     * Accepts only FinishCreateButton; nothing else is done.
     */
    private boolean NextPageHomePage(String selectedButton) {
        if (selectedButton.equals("FinishCreateButton")) {
            return true;
        } else
            return false; // unrecognized submission!
    }

    //private methods
    private boolean isInUploadFolder(String fileName) throws IOException {
        // Both the upload folder and the given path are turned into canonical files, which
        // resolves ".." parts and symbolic links. The method then walks the file's parents up to
        // the root and returns true when one of them equals the folder. For example,
        // "/up/x/../a.awl" becomes "/up/a.awl", whose parent "/up" matches; "/up/../etc/a" becomes
        // "/etc/a" and fails. The folder itself is not a match. A missing property makes the base
        // the canonical form of "", which is the working directory.
        String uploadPath = (String) context.getProviderProperties().get(
                "File.Upload.path");
        File base = new File(uploadPath == null ? "" : uploadPath)
                .getCanonicalFile();
        File file = new File(fileName).getCanonicalFile();
        for (File p = file.getParentFile(); p != null; p = p.getParentFile()) {
            if (p.equals(base))
                return true;
        }
        return false;
    }

    /**
     * Copies the four module fields into the DM_*_Value keys. Put methods write model values into
     * resultStrings under *_Value keys, while Save methods read *_Name request parameters back
     * into the model.
     */
    private void PutModuleClassObject(ModuleClassObject moduleClassObj) {

        resultStrings.put("DM_ModuleName_Value", moduleClassObj
                .getModuleName());
        resultStrings.put("DM_Version_Value", moduleClassObj.getVersion());
        resultStrings.put("DM_ResourceBundle_Value",
                moduleClassObj.getResourceBundle());
        resultStrings.put("DM_DescriptionData_Value", moduleClassObj
                .getDescData());
    }

    /**
     * Overwrites every role field from the DR_*_Name parameters. The miscellaneous field arrives
     * in packed form and is stored as a semicolon-separated string.
     */
    private void SaveRoleClassObject(RoleClassObject roleClassObject) {

        roleClassObject.setName(req.getParameter("DR_RoleName_Name"));
        roleClassObject.setVersion(req.getParameter("DR_Version_Name"));
        roleClassObject.setDisplayNameKey(req.getParameter("DR_DisplayNameKey_Name"));
        roleClassObject.setDescKeyData(req.getParameter("DR_DescNameKey_Name"));
        roleClassObject.setDescData(req.getParameter("DR_DescriptionData_Name"));
        roleClassObject.setMiscData(unPackMiscData(req
                .getParameter("DR_MiscellaneousData_Name")));
    }

    /**
     * The reverse of SaveRoleClassObject: role fields go to DR_*_Value keys, and the
     * semicolon-separated miscellaneous data is packed for the form.
     */
    private void PutRoleClassObject(RoleClassObject roleClassObject) {
        resultStrings.put("DR_RoleName_Value", roleClassObject.getName());
        resultStrings.put("DR_Version_Value", roleClassObject.getVersion());
        resultStrings.put("DR_DisplayNameKey_Value", roleClassObject.getDisplayNameKey());
        resultStrings.put("DR_DescNameKey_Value", roleClassObject
                .getDescKeyData());
        resultStrings.put("DR_DescriptionData_Value", roleClassObject.getDescData());
        resultStrings.put("DR_MiscellaneousData_Value", packMiscData(roleClassObject
                .getMiscData()));
    }

    /**
     * Copies the module form into the module; the role list step's NextModuleButton is its only
     * caller.
     */
    private void SaveModuleClassObject(ModuleClassObject moduleClassObject) {
        moduleClassObject.setModuleName(req.getParameter("DM_ModuleName_Name"));
        moduleClassObject.setVersion(req.getParameter("DM_Version_Name"));
        moduleClassObject.setResourceBundle(req
                .getParameter("DM_ResourceBundle_Name"));
        moduleClassObject.setDescData(req.getParameter("DM_DescriptionData_Name"));
    }

    /**
     * Overwrites every task field from the DT_*_Name parameters. A non-null moduleName means an
     * added task, whose name gets "moduleName." in front.
     */
    private void SaveTaskClassObject(TaskClassObject taskClassObject,
            String moduleName) {

        taskClassObject.setType(req.getParameter("DT_TaskType_Name"));
        if (moduleName == null)
            taskClassObject.setName(req.getParameter("DT_TaskName_Name"));
        else {
            taskClassObject.setName(new StringBuffer().append(moduleName)
                    .append(".").append(
                            req.getParameter("DT_TaskName_Name")).toString());
        }

        taskClassObject.setVersion(req.getParameter("DT_Version_Name"));
        taskClassObject.setRequiredVersion(req.getParameter("DT_Required_Version_Name"));
        taskClassObject.setClassPath(req.getParameter("DT_TaskClassPath_Name"));
        taskClassObject.setDisplayNameKey(req.getParameter("DT_DisplayNameKey_Name"));
        taskClassObject.setDescKeyData(req.getParameter("DT_DescNameKey_Name"));
        taskClassObject.setMergeTemplateName(req
                .getParameter("DT_MergeTemplateName_Name"));
        taskClassObject.setErrorTemplateName(req
                .getParameter("DT_ErrorTemplateName_Name"));
        taskClassObject.setDescData(req.getParameter("DT_DescriptionData_Name"));
        taskClassObject.setMiscData(unPackMiscData(req
                .getParameter("DT_MiscellaneousData_Name")));

        // The attribute and role assignments arrive as comma-delimited strings and are handed,
        // with the request, to the task object's own parsers.
        taskClassObject.setAttrListWithCommaDelimitedString(req
                .getParameter("DT_AttrList_Name"), req);
        taskClassObject.setRoleListWithCommaDelimitedString(req
                .getParameter("DT_RoleList"), req);
    }

    /**
     * Writes the task's scalar fields plus four indexed lists for the task form. The lists are
     * assigned attributes, schema attributes not yet assigned, assigned roles, and module roles
     * not yet assigned. Each list is written as Prefix.Element.i keys with a Prefix.Count key.
     */
    private void PutTaskClassObject(TaskClassObject taskClassObject,
            String[] availableRoleList) throws Exception {

        resultStrings.put("DT_TaskType_Value", taskClassObject.getType());
        resultStrings.put("DT_TaskName_Value", taskClassObject.getName());
        resultStrings.put("DT_Version_Value", taskClassObject.getVersion());
        resultStrings.put("DT_Required_Version_Value", taskClassObject.getRequiredVersion());
        resultStrings.put("DT_TaskClassPath_Value", taskClassObject.getClassPath());
        resultStrings.put("DT_DisplayNameKey_Value", taskClassObject.getDisplayNameKey());
        resultStrings.put("DT_DescNameKey_Value", taskClassObject
                .getDescKeyData());
        resultStrings.put("DT_MergeTemplateName_Value", taskClassObject
                .getMergeTemplateName());
        resultStrings.put("DT_ErrorTemplateName_Value", taskClassObject
                .getErrorTemplateName());
        resultStrings.put("DT_DescriptionData_Value", taskClassObject
                .getDescData());
        resultStrings.put("DT_MiscellaneousData_Value", packMiscData(taskClassObject
                .getMiscData()));

        // count is reused for every list. After a loop it equals the list length, and it stays 0
        // when the list is null, so the Count key is written either way. For example, attributes
        // ["a","b"] give Element.0, Element.1 and Count "2".
        int count = 0;
        //for assigned attrs:
        String[] assignedAttrList = taskClassObject.getAttrList();
        if (assignedAttrList != null) {
            for (count = 0; count < assignedAttrList.length; count++) {
                resultStrings.put(new StringBuffer()
                        .append("DT_AttrList.Element.").append(count)
                        .toString(), assignedAttrList[count]);
            }
        }
        resultStrings.put("DT_AttrList.Count", Integer.toString(count));

        //for schema attrs:
        count = 0;
        // The schema lookup may throw, which is why this method declares Exception. When the task
        // already has attributes, the available list is passed through
        // RBSUtil.removeAssignedFromAvailable together with the assigned list before it is
        // written.
        String[] availableAttrs = PutSchemaAttributes();
        if (assignedAttrList != null && availableAttrs != null) {
            availableAttrs = RBSUtil.removeAssignedFromAvailable(availableAttrs,
                    assignedAttrList);
        }

        if (availableAttrs != null) {
            for (count = 0; count < availableAttrs.length; count++) {
                resultStrings
                        .put(new StringBuffer().append("Sch_AttrList.Element.")
                                .append(count).toString(), availableAttrs[count]);
            }
            resultStrings.put("Sch_AttrList.Count", Integer.toString(availableAttrs.length));
        } else {
            resultStrings.put("Sch_AttrList.Count", Integer.toString(0));
        }

        //for Assigned role list
        count = 0;
        // The assigned roles come from the task itself; availableRoleList is the module's full
        // role list from the caller.
        String[] assignedRoleList = taskClassObject.getRoleList();
        if (assignedRoleList != null) {
            for (count = 0; count < assignedRoleList.length; count++) {
                resultStrings.put(new StringBuffer()
                        .append("AssignedRoleList.Element.").append(count)
                        .toString(), assignedRoleList[count]);
            }
        }
        resultStrings.put("AssignedRoleList.Count", Integer.toString(count));

        //for available role list

        count = 0;
        // The available roles are filtered against the assigned ones only when both lists exist;
        // otherwise the caller's list is written as it is.
        if (availableRoleList != null && assignedRoleList != null) {
            availableRoleList = RBSUtil.removeAssignedFromAvailable(
                    availableRoleList, assignedRoleList);
        }
        if (availableRoleList != null) {
            for (count = 0; count < availableRoleList.length; count++) {
                resultStrings.put(new StringBuffer()
                        .append("AvailableRoleList.Element.").append(count)
                        .toString(), availableRoleList[count]);
            }
            resultStrings.put("AvailableRoleList.Count", Integer.toString(count));
        } else {
            resultStrings.put("AvailableRoleList.Count", Integer.toString(0));
        }
    }

    /**
     * Same rules as SaveTaskClassObject: fields come from DB_*_Name parameters, a non-null
     * moduleName prefixes the name, and the miscellaneous data is unpacked.
     */
    private void SaveBookClassObject(BookClassObject bookClassObject,
            String moduleName) {

        if (moduleName == null)
            bookClassObject.setName(req.getParameter("DB_TaskName_Name"));
        else {
            bookClassObject.setName(new StringBuffer().append(moduleName)
                    .append(".").append(
                            req.getParameter("DB_TaskName_Name")).toString());
        }

        bookClassObject.setVersion(req.getParameter("DB_Version_Name"));
        bookClassObject.setDescKeyData(req.getParameter("DB_DescNameKey_Name"));
        bookClassObject.setClassPath(req.getParameter("DB_TaskClassPath_Name"));
        bookClassObject.setDisplayNameKey(req.getParameter("DB_DisplayNameKey_Name"));
        bookClassObject.setDescData(req.getParameter("DB_DescriptionData_Name"));
        bookClassObject.setMiscData(unPackMiscData(req
                .getParameter("DB_MiscellaneousData_Name")));

        // Role, page and object-class assignments come in as comma-delimited strings and go to the
        // book's parsers together with the request.
        bookClassObject.setRoleListWithCommaDelimitedString(req
                .getParameter("DB_RoleList"), req);
        bookClassObject.setPageListWithCommaDelimitedString(req
                .getParameter("DB_PageList"), req);
        bookClassObject
                .setObjectClassTypeWithCommaDelimitedString(
                        req
                                .getParameter("DB_Assigned_ClassList_Name"),
                        req);
    }

    /**
     * Writes the book's fields plus six indexed lists: assigned and available roles, assigned and
     * available pages, and assigned and available schema classes. It uses the same Element/Count
     * key layout as PutTaskClassObject, and the role list keys have the same names as in that
     * method.
     */
    private void PutBookClassObject(BookClassObject bookClassObject,
            String[] availableRoleList, String[] availablePageList)
            throws SPIException {

        resultStrings.put("DB_TaskName_Value", bookClassObject.getName());
        resultStrings.put("DB_Version_Value", bookClassObject.getVersion());
        resultStrings.put("DB_TaskClassPath_Value", bookClassObject.getClassPath());
        resultStrings.put("DB_DescNameKey_Value", bookClassObject
                .getDescKeyData());
        resultStrings.put("DB_DisplayNameKey_Value", bookClassObject.getDisplayNameKey());
        resultStrings.put("DB_DescriptionData_Value", bookClassObject
                .getDescData());
        resultStrings.put("DB_MiscellaneousData_Value", packMiscData(bookClassObject
                .getMiscData()));

        // As in PutTaskClassObject, count is left at the list length after each loop, or at 0 for
        // a null list, and then written as the Count value.
        int count = 0;
        //for Assigned role list
        String[] assignedRoleList = bookClassObject.getRoleList();
        if (assignedRoleList != null) {
            for (count = 0; count < assignedRoleList.length; count++) {
                resultStrings.put(new StringBuffer()
                        .append("AssignedRoleList.Element.").append(count)
                        .toString(), assignedRoleList[count]);
            }
        }
        resultStrings.put("AssignedRoleList.Count", Integer.toString(count));

        //for available role list
        count = 0;
        if (assignedRoleList != null && availableRoleList != null) {
            availableRoleList = RBSUtil.removeAssignedFromAvailable(
                    availableRoleList, assignedRoleList);
        }
        if (availableRoleList != null) {
            for (count = 0; count < availableRoleList.length; count++) {
                resultStrings.put(new StringBuffer()
                        .append("AvailableRoleList.Element.").append(count)
                        .toString(), availableRoleList[count]);
            }
        }
        resultStrings.put("AvailableRoleList.Count", Integer.toString(count));

        //for Assigned page list
        count = 0;
        String[] assignedPageList = bookClassObject.getPageList();
        if (assignedPageList != null) {
            for (count = 0; count < assignedPageList.length; count++) {
                resultStrings.put(new StringBuffer()
                        .append("AssignedPageList.Element.").append(count)
                        .toString(), assignedPageList[count]);
            }
        }
        resultStrings.put("AssignedPageList.Count", Integer.toString(count));

        //for available page list
        count = 0;
        if (assignedPageList != null && availablePageList != null) {
            availablePageList = RBSUtil.removeAssignedFromAvailable(
                    availablePageList, assignedPageList);
        }
        if (availablePageList != null) {
            for (count = 0; count < availablePageList.length; count++) {
                resultStrings.put(new StringBuffer()
                        .append("AvailablePageList.Element.").append(count)
                        .toString(), availablePageList[count]);
            }
        }
        resultStrings.put("AvailablePageList.Count", Integer.toString(count));

        //for assigned classes:
        String[] assignedClasses = bookClassObject.getObjectClassType();
        // For assigned classes, the Count key is written before the elements, and
        // getObjectClassType() is used without a null check.
        resultStrings.put("DB_Assigned_ClassList.Count", Integer.toString(assignedClasses.length));
        for (count = 0; count < assignedClasses.length; count++) {
            resultStrings.put(new StringBuffer().append(
                    "DB_Assigned_ClassList.Element.").append(count)
                    .toString(), assignedClasses[count]);
        }

        //for schema classes
        count = 0;
        // Schema class names come from the directory and can throw SPIException. A null result,
        // meaning no classes, leaves count at 0.
        String[] availableClasses = PutSchemaClasses();
        if (availableClasses != null && assignedClasses != null) {
            availableClasses = RBSUtil.removeAssignedFromAvailable(
                    availableClasses, assignedClasses);
        }

        if (availableClasses != null) {
            for (count = 0; count < availableClasses.length; count++) {
                resultStrings
                        .put(new StringBuffer().append("Sch_ClassList.Element.")
                                .append(count).toString(), availableClasses[count]);
            }
        }
        resultStrings.put("Sch_ClassList.Count", Integer.toString(count));
    }

    /**
     * Writes the module's role names under DRL_RolesList keys. The count is first set to 0 and
     * then replaced by the real length when the list exists.
     */
    private void PutRoleList(ModuleClassObject moduleClassObject) {
        String[] roleList = moduleClassObject.getRoleList();
        resultStrings.put("DRL_RolesList.Count", Integer.toString(0));
        if (roleList != null) {
            for (int i = 0; i < roleList.length; i++) {
                resultStrings.put(new StringBuffer().append("DRL_RolesList.Element.")
                        .append(i).toString(), roleList[i]);
            }
            resultStrings.put("DRL_RolesList.Count", Integer.toString(roleList.length));
        }
    }

    /**
     * Only the page name is shown on the page form.
     */
    private void PutPageClassObject(PageClassObject pageClassObject) {
        resultStrings.put("DP_TaskName_Value", pageClassObject.getName());
    }

    /**
     * The page name is the only field a page carries, and it comes from DP_TaskName_Name.
     */
    private void SavePageClassObject(PageClassObject pageClassObject) {
        pageClassObject.setName(req.getParameter("DP_TaskName_Name"));
    }

    /**
     * Collects schema attribute names from the directory tree through RBSUtil.readAttributes and
     * then adds three fixed bracketed entries. Because those three are always added, the size
     * check below always passes, and the method never returns null. For example, schema attributes
     * ["cn","sn"] give ["cn","sn","[Create Object]","[Delete Object]","[Rename Object]"].
     */
    private String[] PutSchemaAttributes() throws Exception {

        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry) broker
                .getAPIObject("NDSNamespace");
        String[] availableAttrs = RBSUtil.readAttributes(treeOE);
        Vector attrs = new Vector();
        if (availableAttrs != null) {
            for (int i = 0; i < availableAttrs.length; i++) {
                attrs.add(availableAttrs[i]);
            }
        }
        attrs.add("[Create Object]");
        attrs.add("[Delete Object]");
        attrs.add("[Rename Object]");
        availableAttrs = null;
        if (attrs.size() > 0) {
            availableAttrs = new String[attrs.size()];
            availableAttrs = (String[]) attrs.toArray(availableAttrs);
        }
        return availableAttrs;
    }

    private String[] PutSchemaClasses() throws SPIException {

        // Reaches the schema through the tree entry's namespace and collects the name of every
        // class definition.
        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry) broker
                .getAPIObject("NDSNamespace");
        NDSNamespace ns = (NDSNamespace) treeOE.getNamespace();
        NDSSchemaDefinition schemaDef = (NDSSchemaDefinition) ((AdminNamespace) ns)
                .getSchemaDefinition(treeOE);
        ClassDefinition[] classDef = ((DefaultSchemaDefinition) schemaDef)
                .getClassDefinitions();
        Vector classes = new Vector();
        if (classDef != null) {
            for (int i = 0; i < classDef.length; i++) {
                classes.add(classDef[i].getName());
            }
        }

        // Returns null rather than an empty array when there are no classes; PutBookClassObject
        // treats that as a count of 0.
        String[] availableClasses = null;
        if (classes.size() > 0) {
            availableClasses = new String[classes.size()];
            availableClasses = (String[]) classes
                    .toArray(availableClasses);
        }
        return availableClasses;
    }

    /**
     * Writes the generic List.Element.i and List.Count keys that every list page reads. A null
     * list gives "List.Count" = "0" and no elements.
     */
    private void PutList(String[] list) {

        int count = 0;
        if (list != null) {
            for (count = 0; count < list.length; count++) {
                resultStrings.put(new StringBuffer().append("List.Element.")
                        .append(count).toString(), list[count]);
            }
        }
        resultStrings.put("List.Count", Integer.toString(count));
    }

    // Convert miscData in the form of eleA;eleB;...;eleN to a packed string array
    public String packMiscData(String miscData) {
        // Splits on ';'. StringTokenizer skips empty tokens, so "a;;b;" becomes ["a","b"], and an
        // input made only of separators, or an empty one, returns "" without calling pack.
        StringTokenizer stringTokenizer = new StringTokenizer(miscData, ";");
        int count = stringTokenizer.countTokens();
        if (count == 0)
            return "";
        String parts[] = new String[count];
        int index = 0;
        while (stringTokenizer.hasMoreTokens()) {
            parts[index] = stringTokenizer.nextToken();
            index++;

        }

        // The packing format belongs to eMFrameUtils; the context is passed along with the parts.
        String packed = eMFrameUtils.pack(parts, context);
        return packed;
    }

    // unpack the string array to miscData with seperator ";"
    public String unPackMiscData(String packData) {
        // The reverse of packMiscData. An empty input returns "" without calling unpack; otherwise
        // the unpacked parts are joined with ';'. For example, parts ["a","b"] give "a;b". Empty
        // items dropped while packing do not come back, so "a;;b" returns as "a;b".
        if (packData.length() == 0)
            return "";
        String parts[] = eMFrameUtils.unpack(packData, context);
        if (parts.length == 0)
            return "";
        StringBuffer stringBuffer = new StringBuffer("");
        for (int i = 0; i < parts.length; i++) {
            // A separator goes before every part except the first, so there is no leading or
            // trailing ';'.
            if (i != 0)
                stringBuffer.append(";");
            stringBuffer.append(parts[i]);
        }
        return stringBuffer.toString();
    }
}
