/*
 * Integration tests drive the webacc servlet over HTTP against a Jetty server started once for the
 * class, and check substrings of the returned HTML. Each test posts a task id, a nextState and
 * form fields, and every request carries the session context from one admin login. The server,
 * base URL and context are static and shared by all tests, so directory changes made by one test
 * stay visible to the others. For that reason some tests create their own objects first, and the
 * subtree move puts sales.novell back where it was.
 */
package com.novell.emframe.fw;

import static org.junit.Assert.assertTrue;

import com.novell.emframe.servlet.WebAppHarness;

import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The object tasks of the framework (browse and search and the selection's return, create, the
 * property book with the attribute editors, delete, rename, move) and the role-based services
 * collection tasks through the webacc servlet, logged in as admin. */
public class ObjectTasksTest
{
    /**
     * Started once in start() and stopped in stop(), so one server serves every test.
     */
    private static Server server;
    /**
     * URL of the servlet that the harness derives from the running server; every post and the
     * expected form actions use it.
     */
    private static String base;
    /**
     * First element of the array the harness login returns; post() sends it as User.context so
     * each request joins the logged-in session.
     */
    private static String ctx;

    /**
     * Runs once before any test, so the server and the login session exist before the first post.
     */
    @BeforeClass
    public static void start() throws Exception
    {
        server = WebAppHarness.start();
        base = WebAppHarness.base(server);
        ctx = WebAppHarness.login(base, "novell")[0];
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebAppHarness.stop(server);
    }

    private static String post(String body) throws Exception
    {
        return post(body, null);
    }

    /**
     * Opens a fresh connection per request, so no headers carry over between calls. The Referer is
     * set only when a caller URL is given, which the object selector records as its return point.
     * The shared context is prepended to every body, so callers pass only the task fields.
     */
    private static String post(String body, String referer) throws Exception
    {
        HttpURLConnection c = WebAppHarness.open(base);
        if (referer != null)
            c.setRequestProperty("Referer", referer);
        return WebAppHarness.post(c, "User.context=" + ctx + "&" + body);
    }

    @Test
    public void deleteObjectAndMissingObject() throws Exception
    {
        // The initial state with objectTypeName=User must render the form field that names the
        // objects to delete.
        String form = post("taskId=fw.DeleteObject&nextState=initialState&objectTypeName=User");
        assertTrue(form, form.contains("name=\"DeleteObjectName\""));
        String done = post("taskId=fw.DeleteObject&nextState=doDeleteObject&merge=fw.DeleteObject&error=fw.DeleteObject"
            + "&DeleteObjectName=jsmith.novell");
        assertTrue(done, done.contains("Deleted: 1"));
        // The same name is posted again after the first delete removed it, so the page must report
        // the failure and give the reason for that one name.
        String again = post("taskId=fw.DeleteObject&nextState=doDeleteObject&merge=fw.DeleteObject&error=fw.DeleteObject"
            + "&DeleteObjectName=jsmith.novell");
        assertTrue(again, again.contains("The object could not be deleted") && again.contains("<li>jsmith.novell: The object jsmith.novell was not found.</li>"));
    }

    @Test
    public void deleteObjectsOfAnyTypeAndAContainerThatIsNotALeaf() throws Exception
    {
        // The class is selected in the initial state before doCreateObject, the same two-step
        // order the other creating tests use.
        post("taskId=fw.GenericCreator&nextState=initialState&SelectedClass=Organizational%20Unit");
        post("taskId=fw.GenericCreator&nextState=doCreateObject&attr_OU=archive&ObjectContext=novell");
        // With objectTypeName=* the delete task accepts objects of any class, not only users.
        post("taskId=fw.DeleteObject&nextState=initialState&objectTypeName=*");
        // Two names separated by a comma: the new, empty archive OU is deleted without an error
        // item, while sales.novell still holds objects and fails as not a leaf.
        String done = post("taskId=fw.DeleteObject&nextState=doDeleteObject&merge=fw.DeleteObject&error=fw.DeleteObject"
            + "&DeleteObjectName=archive.novell,sales.novell");
        assertTrue(done, done.contains("<li>sales.novell: The object is not a leaf") && !done.contains("<li>archive.novell"));
    }

    @Test
    public void deleteObjectByScript() throws Exception
    {
        post("taskId=fw.GenericCreator&nextState=initialState&SelectedClass=Organizational%20Unit");
        post("taskId=fw.GenericCreator&nextState=doCreateObject&attr_OU=scripted&ObjectContext=novell");
        // In scripting mode the object name comes from scriptParam1 instead of the form field, and
        // no nextState is sent.
        String done = post("taskId=fw.DeleteObject&scripting=true&scriptParam1=scripted.novell&merge=fw.DeleteObject&error=fw.DeleteObject");
        assertTrue(done, done.contains("Deleted: 1"));
    }

    @Test
    public void renameObjectAndMissingObject() throws Exception
    {
        // A rename changes only the leaf name, so mjones.sales.novell becomes mjones2.sales.novell
        // in the same container.
        String done = post("taskId=fw.RenameObject&nextState=doRenameObject&merge=fw.RenameObject&error=fw.RenameObject"
            + "&RenameObjectName=mjones.sales.novell&RenameNewName=mjones2&EnableOldName=on");
        assertTrue(done, done.contains("renamed to mjones2.sales.novell"));
        String missing = post("taskId=fw.RenameObject&nextState=doRenameObject&merge=fw.RenameObject&error=fw.RenameObject"
            + "&RenameObjectName=nobody.novell&RenameNewName=x");
        assertTrue(missing, missing.contains("The object was not found: nobody.novell"));
        // salesgroup already names an entry next to the renamed user, so the directory refuses the
        // rename.
        String taken = post("taskId=fw.RenameObject&nextState=doRenameObject&merge=fw.RenameObject&error=fw.RenameObject"
            + "&RenameObjectName=mjones2.sales.novell&RenameNewName=salesgroup");
        assertTrue(taken, taken.contains("The request failed: The entry already exists."));
        String empty = post("taskId=fw.RenameObject&nextState=doRenameObject&merge=fw.RenameObject&error=fw.RenameObject"
            + "&RenameObjectName=mjones2.sales.novell&RenameNewName=");
        assertTrue(empty, empty.contains("illegal name"));
    }

    @Test
    public void logoutAndFailedLoginShowTheLoginForm() throws Exception
    {
        // A separate login, so logging out does not end the shared session the other tests use.
        String own = WebAppHarness.login(base, "novell")[0];
        String form = WebAppHarness.post(base, "User.context=" + own + "&action=User.Logout");
        assertTrue(form, form.contains("<h1>Login</h1>") && !form.contains(own) && form.contains("name=\"AuthenticateTree\" value=\"NOVELL_TREE\""));
        // The logged-out context is reused here; the servlet answers with the login form and a
        // notice instead of the home page.
        form = WebAppHarness.post(base, "User.context=" + own + "&taskId=fw.HomePage&nextState=initialState");
        assertTrue(form, form.contains("<h1>Login</h1>") && form.contains("no longer current") && form.contains("name=\"AuthenticateContext\" value=\"novell\""));
        // userContext reads the new context out of the login form. The admin user cannot log in
        // from sales.novell, and the form keeps the context that was typed in.
        form = WebAppHarness.post(base, "User.context=" + WebAppHarness.userContext(form) + "&taskId=fw.Authenticate&nextState=initialState"
            + "&AuthenticateName=admin&AuthenticateContext=sales.novell&AuthenticateTree=NOVELL_TREE&AuthenticatePassword=novell");
        assertTrue(form, form.contains("Login failed") && form.contains("name=\"AuthenticateContext\" value=\"sales.novell\""));
    }

    @Test
    public void browseAndSearchObjects() throws Exception
    {
        // SearchTokenPost with a container lists that container's children, each with its class.
        String list = post("taskId=fw.ObjectSelector&nextState=initialState&SearchToken=SearchTokenPost&OS.Container=novell");
        assertTrue(list, list.contains(">admin.novell</a> (User)</li>"));
        // In search mode the filter SERVER2* must reach SERVER2 inside sales.novell, below the
        // given container, and must leave out admin, which does not match.
        String found = post("taskId=fw.ObjectSelector&nextState=initialState&SearchToken=SearchTokenPost&OS.Container=novell"
            + "&OS.Mode=Search&OS.NameFilter=SERVER2*");
        assertTrue(found, found.contains("SERVER2.sales.novell"));
        assertTrue(found, !found.contains("admin.novell"));
        // The advanced selection lists the attributes of the chosen type as options.
        String attrs = post("taskId=fw.AdvancedSelection&nextState=initialState&AS.Types=User");
        assertTrue(attrs, attrs.contains("<option>Surname</option>"));
    }

    @Test
    public void moveObjectAndMissingContainer() throws Exception
    {
        // staff.novell moves into sales.novell; the page counts the objects moved.
        String done = post("taskId=fw.MoveObject&nextState=doMoveObject&merge=fw.MoveObject&error=fw.MoveObject"
            + "&MoveObjectName=staff.novell&MoveObjectContext=sales.novell");
        assertTrue(done, done.contains("1 object(s) moved"));
        String missing = post("taskId=fw.MoveObject&nextState=doMoveObject&merge=fw.MoveObject&error=fw.MoveObject"
            + "&MoveObjectName=admin.novell&MoveObjectContext=nowhere.novell");
        assertTrue(missing, missing.contains("The container nowhere.novell was not found."));
        // the reason of each object not moved, of this request only
        String gone = "taskId=fw.MoveObject&nextState=doMoveObject&merge=fw.MoveObject&error=fw.MoveObject&MoveObjectName=nobody.novell&MoveObjectContext=sales.novell";
        // The first post leaves a failure reason behind. The second page must show a list with
        // exactly one item, which proves the reasons of earlier requests are not added to it.
        post(gone);
        missing = post(gone);
        assertTrue(missing, missing.contains("<ul><li>nobody.novell: The object nobody.novell was not found.</li></ul>"));
    }

    @Test
    public void createObjectAndMissingContainer() throws Exception
    {
        // Choosing the class renders a field for each of its naming attributes, here attr_OU.
        String form = post("taskId=fw.GenericCreator&nextState=initialState&SelectedClass=Organizational%20Unit");
        assertTrue(form, form.contains("name=\"attr_OU\""));
        // The OU value and ObjectContext combine to research.novell.
        String done = post("taskId=fw.GenericCreator&nextState=doCreateObject&merge=fw.GenericCreator&error=fw.GenericCreator"
            + "&attr_OU=research&ObjectContext=novell");
        assertTrue(done, done.contains("The object was created: research."));
        String missing = post("taskId=fw.GenericCreator&nextState=doCreateObject&merge=fw.GenericCreator&error=fw.GenericCreator"
            + "&attr_OU=lab&ObjectContext=nowhere.novell");
        assertTrue(missing, missing.contains("The container was not found: nowhere.novell"));
    }

    @Test
    public void createAndDeleteRBSCollection() throws Exception
    {
        // The encoded space in the name gives the collection Admin Tasks in novell; the delete
        // below names it as Admin%20Tasks.novell.
        String done = post("taskId=fw.CreateRBSCollection&nextState=doCreateRBSCollection&merge=fw.CreateRBSCollection"
            + "&error=fw.CreateRBSCollection&Collection_Name=Admin%20Tasks&CollectionContext_Name=novell");
        assertTrue(done, done.contains("The role-based services collection was created."));
        String deleted = post("taskId=fw.DeleteRBSObjects&nextState=doDeleteObject&merge=fw.DeleteRBSObjects"
            + "&error=fw.DeleteRBSObjects&DeleteObjectName=Admin%20Tasks.novell");
        assertTrue(deleted, deleted.contains("Deleted: Admin Tasks.novell"));
        // A second delete of the same collection must fail because the first one removed it.
        String missing = post("taskId=fw.DeleteRBSObjects&nextState=doDeleteObject&merge=fw.DeleteRBSObjects"
            + "&error=fw.DeleteRBSObjects&DeleteObjectName=Admin%20Tasks.novell");
        assertTrue(missing, missing.contains("The object could not be deleted"));
    }

    @Test
    public void moveSubtreeAfterServerReport() throws Exception
    {
        // A short report on a missing object already fails, before any move is tried.
        String notRoot = post("taskId=fw.MoveSubtree&nextState=doShortReport&merge=fw.MoveSubtree&error=fw.MoveSubtree"
            + "&MoveObjectName=nobody.novell&MoveObjectContext=novell");
        assertTrue(notRoot, notRoot.contains("The object could not be moved"));
        post("taskId=fw.GenericCreator&nextState=initialState&SelectedClass=Organizational%20Unit");
        post("taskId=fw.GenericCreator&nextState=doCreateObject&attr_OU=regions&ObjectContext=novell");
        // doShortReport shows the server status report before anything moves. The status line is
        // matched only by its suffix, without a server name.
        String report = post("taskId=fw.MoveSubtree&nextState=doShortReport&merge=fw.MoveSubtree&error=fw.MoveSubtree"
            + "&MoveObjectName=sales.novell&MoveObjectContext=regions.novell");
        assertTrue(report, report.contains("Server Status Report") && report.contains(": up (ring)"));
        // No names are posted here: the move uses the object and target given to the preceding
        // doShortReport in this session, so sales.novell ends up under regions.novell.
        String done = post("taskId=fw.MoveSubtree&nextState=doMoveObject&merge=fw.MoveSubtree&error=fw.MoveSubtree");
        assertTrue(done, done.contains("1 object(s) moved: sales.regions.novell"));
        // back where the other tests expect it
        post("taskId=fw.MoveSubtree&nextState=doShortReport&MoveObjectName=sales.regions.novell&MoveObjectContext=novell");
        // The same report-then-move pair in reverse; the check matches the shorter message this
        // page shows.
        assertTrue(post("taskId=fw.MoveSubtree&nextState=doMoveObject&merge=fw.MoveSubtree").contains("Object moved"));
    }

    @Test
    public void objectSelectorReturnsToItsAnchor() throws Exception
    {
        // Without a Search.ContextId the finish task has no caller to return to, so it must fail.
        String none = post("taskId=fw.ObjectSelectorFinish&nextState=initialState&OS.Results=admin.novell");
        assertTrue(none, none.contains("The task fw.ObjectSelectorFinish could not be run."));
        // The page the selector is opened from, sent as Referer so the selector can return to it.
        String caller = base + "?User.context=" + ctx + "&taskId=fw.ModifyObject&nextState=show&nextPage=0";
        // SearchTokenInit with OS.Control starts a selection for that control and records the
        // referring page as its anchor.
        post("taskId=fw.ObjectSelector&nextState=initialState&SearchToken=SearchTokenInit&OS.Control=MV_See_Also", caller);
        String list = post("taskId=fw.ObjectSelector&nextState=initialState&SearchToken=SearchTokenPost&OS.Container=novell");
        // Captures the Search.ContextId from the result link; the ampersands appear as &amp;
        // because the link sits in HTML.
        Matcher m = Pattern.compile("taskId=fw.ObjectSelectorFinish&amp;nextState=initialState&amp;Search.ContextId=([^&]+)&amp;OS.Results=admin.novell").matcher(list);
        assertTrue(list, m.find());
        // With the captured id, the finish task returns a form posting back to base. Its hidden
        // fields rebuild the caller's query (taskId, nextPage) and add OS.Results and OS.Control.
        String back = post("taskId=fw.ObjectSelectorFinish&nextState=initialState&Search.ContextId=" + m.group(1) + "&OS.Results=admin.novell");
        assertTrue(back, back.contains("<form method=\"post\" action=\"" + base + "\">"));
        assertTrue(back, back.contains("name=\"taskId\" value=\"fw.ModifyObject\"") && back.contains("name=\"nextPage\" value=\"0\""));
        assertTrue(back, back.contains("name=\"OS.Results\" value=\"admin.novell\"") && back.contains("name=\"OS.Control\" value=\"MV_See_Also\""));
    }

    @Test
    public void createObjectListsTheClassesWithACreator() throws Exception
    {
        // Each class with a creator links to its creating task; the space in Organizational Unit
        // is encoded as + in the link.
        String list = post("taskId=fw.CreateObject&nextState=initialState");
        assertTrue(list, list.contains("taskId=fw.GenericCreator&amp;nextState=initialState&amp;SelectedClass=Organizational+Unit\">Organizational Unit</a>"));
        // User links to base.CreateUser rather than the generic creator, and Group gets no link.
        assertTrue(list, list.contains("taskId=base.CreateUser&amp;nextState=initialState&amp;SelectedClass=User\">User</a>") && !list.contains(">Group</a>"));
        // User leads to the user task's form, with its surname (BaseTasksTest makes a user through it)
        assertTrue(post("taskId=base.CreateUser&nextState=initialState&SelectedClass=User").contains("name=\"CreateUserSurName\""));
    }

    @Test
    public void modifyObjectThroughItsBookWithEachEditor() throws Exception
    {
        // eDir$target names the object whose property book opens; an unknown name yields an error
        // page instead of the frames.
        String missing = post("taskId=fw.ModifyObject&nextState=initialState&eDir$target=nobody.novell");
        assertTrue(missing, missing.contains("The object nobody.novell was not found."));
        String frames = post("taskId=fw.ModifyObject&nextState=initialState&eDir$target=admin.novell");
        assertTrue(frames, frames.contains("taskId=fw.ModifyObject&amp;nextState=show&amp;nextPage=0\">"));
        // The menubar and page requests carry no target, so they work on the book the previous
        // initialState opened in this session.
        String menu = post("taskId=fw.ModifyObject&nextState=menubar");
        assertTrue(menu, menu.contains("<b>General</b>") && menu.contains("nextPage=0\" target=\"BookPage\">Attributes</a>"));
        String page = post("taskId=fw.ModifyObject&nextState=show&nextPage=0");
        assertTrue(page, page.contains("<select name=\"MV_Title\"") && page.contains("Street: "));
        // new char[336] holds only '\0' characters, so the replace gives a string of 336 '1'
        // characters for the time map.
        String map = new String(new char[336]).replace('\0', '1');
        // field, value posted (the XML the editors' scripts write), value read back
        String[][] values = {
            { "Generational_Qualifier", "<value>Sr</value>", "<Generational_Qualifier ><value>Sr</value>" },
            { "Title", "<value>Lead</value><value>Admin</value>", "<Title ><value>Lead</value><value>Admin</value>" },
            { "Login_Intruder_Attempts", "<value>3</value>", "<Login_Intruder_Attempts ><value>3</value>" },
            { "Login_Disabled", "<value>false</value>", "<Login_Disabled ><value>false</value>" },
            { "Group_Membership", "<value>staff.novell</value>", "<Group_Membership ><value>staff.novell</value>" },
            { "Last_Login_Time", "<value>1700000000000</value>", "<Last_Login_Time ><value>1700000000000</value>" },
            { "Public_Key", "<value>ABCD</value>", "<Public_Key ><value>ABCD</value>" },
            { "Network_Address", "<value><address-string>IP: 10.0.0.5</address-string></value>", "<address-string>10.0.0.5</address-string>" },
            { "EMail_Address", "<value><type>0</type><address>admin@mail.example</address></value>", "<address>admin@mail.example</address>" },
            { "Telephone_Number", "<value>555-0101</value>", "<Telephone_Number ><value>555-0101</value>" },
            { "Facsimile_Telephone_Number", "<value><bits>0</bits><telephone-number>555-0199</telephone-number></value>", "<telephone-number>555-0199</telephone-number>" },
            { "Postal_Address", "<value><item>Admin</item><item>1 Main St</item><item>Box 7</item><item>Provo</item><item>UT</item><item>84601</item></value>", "<item>1 Main St</item><item>Box 7</item><item>Provo</item>" },
            { "rbsAssignedRoles", "<value><distinguished-name>eMFrame Debugging.Role Based Service.novell</distinguished-name><level>0</level><interval>0</interval></value>", "<distinguished-name>eMFrame Debugging.Role Based Service.novell</distinguished-name>" },
            { "Login_Allowed_Time_Map", "<value>" + map + "</value>", "<value>" + map + "</value>" } };
        // Each field is posted as eDir$target$<field> with its value wrapped in <a>…</a> and
        // URL-encoded as UTF-8. Some values read back differently from how they were posted: the
        // network address loses its "IP: " prefix, and the postal address check matches only the
        // middle three items.
        StringBuilder form = new StringBuilder("taskId=fw.ModifyObject&nextState=apply&activePage=0");
        for (String[] v : values)
            form.append("&eDir$target$").append(v[0]).append('=').append(URLEncoder.encode("<a>" + v[1] + "</a>", "UTF-8"));
        String saved = post(form.toString());
        assertTrue(saved, saved.contains("Success: Your changes have been saved."));
        // a new book reads the object back from the directory
        post("taskId=fw.ModifyObject&nextState=initialState&eDir$target=admin.novell");
        String read = post("taskId=fw.ModifyObject&nextState=show&nextPage=0");
        // the values stand in the page's script strings, with their angle brackets escaped
        for (String[] v : values)
            assertTrue(v[0] + ": " + read, read.contains(v[2].replace("<", "\\x3C").replace(">", "\\x3E")));
    }
}
