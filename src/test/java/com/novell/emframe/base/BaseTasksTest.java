/*
 * Drives the base directory tasks through HTTP requests to a webacc servlet in Jetty, backed by a
 * seeded in-process directory. Each test logs in to get a user context. It then posts form fields
 * that name a task and a state, and checks the returned HTML and, where something changes, the
 * directory entry itself. The directory, the JDBC URL and the servlet are set up once for the
 * class, so objects one test makes stay for the tests that run after it. Background partition and
 * search work is awaited by posting the refresh state repeatedly.
 */
package com.novell.emframe.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.novell.admin.ns.OperationStatus;
import com.novell.admin.ns.PartitionOperationCallBack;
import com.novell.emframe.base.partition.CreatePartitionTask;
import com.novell.emframe.base.partition.MergePartitionTask;
import com.novell.emframe.servlet.WebAppHarness;
import com.novell.stubs.DirectoryServer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory tasks (plug-in module "base") in the webacc servlet over the seeded directory: users,
 * passwords, partitions and replicas, reports through the JDBC driver.
 */
public class BaseTasksTest
{
    /**
     * The Jetty server and its base URL, both set once in start() and used by every request.
     */
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        // The directory starts first because the reporting URL below embeds its port.
        DirectoryServer.start(0);
        // Points the reporting JDBC driver at the same directory, bound as admin with a cleartext
        // password; the property is set before the web app starts.
        System.setProperty("reporting.jdbc.url", "jdbc:ldap://127.0.0.1:" + DirectoryServer.getPort()
            + ";user=cn=admin,o=novell;password=novell;useCleartext=true;baseDN=o=novell");
        server = WebAppHarness.startWebacc();
        base = WebAppHarness.base(server);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        WebAppHarness.stop(server);
    }

    private static String post(String body) throws Exception
    {
        // A null body does a plain request of the base URL to open a fresh session page; any other
        // body is posted as form data.
        return body == null ? WebAppHarness.read(WebAppHarness.open(base)) : WebAppHarness.post(base, body);
    }

    /** A logged-in session of admin. */
    private static String login() throws Exception
    {
        // Logs in by short name and context; the overload below lets a test send a different name
        // field instead.
        return login("AuthenticateName=admin&AuthenticateContext=novell");
    }

    private static String login(String name) throws Exception
    {
        // Reads the user context from a fresh page, then posts fw.Authenticate with the given name
        // fields and the fixed tree and password. The returned context is what ties later posts to
        // this session.
        String ctx = WebAppHarness.userContext(post(null));
        post("User.context=" + ctx + "&taskId=fw.Authenticate&nextState=initialState&" + name
            + "&AuthenticateTree=NOVELL_TREE&AuthenticatePassword=novell");
        return ctx;
    }

    private static String run(String ctx, String task, String rest) throws Exception
    {
        // Prefixes the task id with "base." and adds error=dev.GenMsg unless the caller gave its
        // own error field. For example, run(ctx, "CreateUser", "nextState=initialState") posts
        // User.context=ctx&taskId=base.CreateUser&error=dev.GenMsg&nextState=initialState.
        return post("User.context=" + ctx + "&taskId=base." + task + (rest.contains("error=") ? "&" : "&error=dev.GenMsg&") + rest);
    }

    @Test
    public void createUserAndMissingContainer() throws Exception
    {
        String ctx = login();
        assertTrue(run(ctx, "CreateUser", "nextState=initialState").contains("<h1>Create User</h1>"));
        // A valid context and name must produce the result page and store the surname as sn on
        // cn=bwayne,o=novell.
        String page = run(ctx, "CreateUser", "nextState=doCreateUser&merge=dev.GenMsg&CreateUserContext=novell"
            + "&CreateUserName=bwayne&CreateUserSurName=Wayne");
        assertTrue(page, page.contains("The user bwayne."));
        assertEquals("Wayne", DirectoryServer.start().getEntry("cn=bwayne,o=novell").getAttributeValue("sn"));
        // A context that names no container must be reported by name, and no user is created.
        page = run(ctx, "CreateUser", "nextState=doCreateUser&merge=dev.GenMsg&CreateUserContext=nowhere"
            + "&CreateUserName=x&CreateUserSurName=X");
        assertTrue(page, page.contains("The container nowhere was not found."));
    }

    @Test
    public void setPasswordChecksVerificationAndUser() throws Exception
    {
        String ctx = login();
        // Four cases in order: a verification that does not match, a name with no entry,
        // staff.novell, which exists but is not a user, and finally a valid change.
        String page = run(ctx, "SetPassword", "nextState=doSetPassword&merge=dev.GenMsg&single=mjones.sales.novell"
            + "&SetPswdNewPassword=abc&SetPswdVerifyPassword=abd");
        assertTrue(page, page.contains("The new password and its verification do not match."));
        page = run(ctx, "SetPassword", "nextState=doSetPassword&merge=dev.GenMsg&single=nobody.novell"
            + "&SetPswdNewPassword=abc&SetPswdVerifyPassword=abc");
        assertTrue(page, page.contains("The user nobody.novell was not found."));
        page = run(ctx, "SetPassword", "nextState=doSetPassword&merge=dev.GenMsg&single=staff.novell"
            + "&SetPswdNewPassword=abc&SetPswdVerifyPassword=abc");
        assertTrue(page, page.contains("staff.novell is not a user."));
        page = run(ctx, "SetPassword", "nextState=doSetPassword&merge=dev.GenMsg&single=mjones.sales.novell"
            + "&SetPswdNewPassword=fresh1&SetPswdVerifyPassword=fresh1");
        assertTrue(page, page.contains("The password of mjones.sales.novell was set."));
        // Authenticating with the new password shows it was stored; a failed login throws and
        // fails the test.
        new com.novell.admin.ns.nds.jclient.NDSNamespaceImpl().authenticate("mjones.sales.novell", "NOVELL_TREE", "fresh1");
    }

    @Test
    public void disableEnableAccountAndClearLockout() throws Exception
    {
        String ctx = login();
        for (String task : new String[] {"DisableAccount", "EnableAccount", "ClearLockout"})
            assertTrue(task, run(ctx, task, "nextState=initialState").contains("name=\"nextState\" value=\"do" + task + "\">"));
        String page = run(ctx, "DisableAccount", "nextState=doDisableAccount&merge=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The account was disabled: <b>jsmith.novell</b>"));
        // The entry itself must now hold loginDisabled TRUE, not just the page text.
        assertEquals("TRUE", DirectoryServer.start().getEntry("cn=jsmith,o=novell").getAttributeValue("loginDisabled"));
        // Disabling an account that is already disabled reports that instead; error=base.Account
        // is given, so run() adds no dev.GenMsg.
        page = run(ctx, "DisableAccount", "nextState=doDisableAccount&merge=base.Account&error=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The account is already disabled:"));
        page = run(ctx, "EnableAccount", "nextState=doEnableAccount&merge=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The account was enabled:"));
        // Enabling a non-user object fails, with the task's failure heading.
        page = run(ctx, "EnableAccount", "nextState=doEnableAccount&merge=base.Account&error=base.Account&single=staff.novell");
        assertTrue(page, page.contains("<h1>Enable Account failed</h1>"));
        page = run(ctx, "ClearLockout", "nextState=doClearLockout&merge=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The lockout was cleared: <b>jsmith.novell</b>"));
        page = run(ctx, "ClearLockout", "nextState=doClearLockout&merge=base.Account&single=staff.novell");
        assertTrue(page, page.contains("staff.novell is not a user."));
    }

    /** The task's refresh page, asked again while its background work runs (as the page itself does). */
    private static boolean refreshUntil(String ctx, String task, String done) throws Exception
    {
        // Polls at most 50 times with 200 ms between attempts, about 10 seconds, and returns true
        // as soon as the refresh page contains the done text.
        for (int i = 0; i < 50; i++, Thread.sleep(200))
            if (run(ctx, task, "nextState=refresh&merge=dev.GenMsg").contains(done))
                return true;
        return false;
    }

    @Test
    public void partitionAndReplicas() throws Exception
    {
        String ctx = login();
        // %24 is the URL encoding of $, so the field is eDir$target. A leaf object is refused at
        // once, with no background work.
        assertTrue(run(ctx, "CreatePartition", "nextState=createPartition&merge=dev.GenMsg&eDir%24target=jsmith.novell")
            .contains("The selected object is not a container."));
        // Creating the partition at WebAccess.novell runs in the background, so its result is
        // awaited through refresh.
        run(ctx, "CreatePartition", "nextState=createPartition&merge=dev.GenMsg&eDir%24target=WebAccess.novell");
        assertTrue(refreshUntil(ctx, "CreatePartition", "The partition was created."));
        run(ctx, "Replica", "nextState=initialState&merge=base.Replica&eDir%24target=WebAccess.novell");
        // The replica table for the new partition must list SERVER2 with a Read/Write replica.
        String page = run(ctx, "Replica", "nextState=replicaTable&merge=base.Replica&eDir%24target=WebAccess.novell");
        assertTrue(page, page.contains("SERVER2.sales.novell</td><td>Read/Write"));
        // the server's rows: sales.novell (master), novell, WebAccess.novell; the one chosen goes, not the last
        run(ctx, "Replica", "nextState=replicaTable&merge=base.Replica&eDir%24target=SERVER2.sales.novell");
        // SelectedTableName picks the row to act on from the server's table shown just before.
        page = run(ctx, "Replica", "nextState=showDeleteReplicaWindow&merge=base.Replica&SelectedTableName=novell");
        assertTrue(page, page.contains("Delete the replica of the partition <b>novell</b> on the server <b>SERVER2.sales.novell</b>?"));
        page = run(ctx, "Replica", "nextState=deleteReplica&merge=base.Replica");
        assertTrue(page, !page.contains("<td>novell</td>") && page.contains("<td>WebAccess.novell</td><td>Read/Write"));
        run(ctx, "Replica", "nextState=showAddReplicaWindow&merge=base.Replica");
        // Adding the partition back as readwrite restores the novell row as Read/Write.
        page = run(ctx, "Replica", "nextState=addReplica&merge=base.Replica&SelectedTableName=novell&ReplicaType=readwrite");
        assertTrue(page, page.contains("<td>novell</td><td>Read/Write"));
        run(ctx, "Replica", "nextState=replicaTable&merge=base.Replica&eDir%24target=WebAccess.novell");
        run(ctx, "Replica", "nextState=showChangeReplicaWindow&merge=base.Replica&SelectedTableName=SERVER2.sales.novell");
        // The change applies to the server row chosen just before, turning its replica Read Only.
        page = run(ctx, "Replica", "nextState=changeReplica&merge=base.Replica&ReplicaType=readonly");
        assertTrue(page, page.contains("SERVER2.sales.novell</td><td>Read Only"));
        page = run(ctx, "Replica", "nextState=showReplicaInformationWindow&merge=base.Replica&SelectedTableName=SERVER1.novell");
        // The information window must show the server's address with port 524, report no
        // synchronization error and contain no 1970 date.
        assertTrue(page, page.contains("address 127.0.0.1:524") && page.contains("No synchronization error") && !page.contains("1970"));
        // the master replica stays until another replica is made the master
        run(ctx, "Replica", "nextState=showDeleteReplicaWindow&merge=base.Replica&SelectedTableName=SERVER1.novell");
        page = run(ctx, "Replica", "nextState=deleteReplica&merge=base.Replica");
        assertTrue(page, page.contains("the master replica cannot be removed"));
        // The merge also runs in the background; a second merge of the same object is refused
        // because it is no longer a partition root.
        run(ctx, "MergePartition", "nextState=mergePartition&merge=dev.GenMsg&eDir%24target=WebAccess.novell");
        assertTrue(refreshUntil(ctx, "MergePartition", "The partition was merged."));
        assertTrue(run(ctx, "MergePartition", "nextState=mergePartition&merge=dev.GenMsg&eDir%24target=WebAccess.novell")
            .contains("The selected object is not a partition root."));
    }

    @Test
    public void partitionWaitGoesOnUntilCancelled() throws Exception
    {
        // the stand-in's operations are done at once: here one still runs (status 0)
        for (Class<?> taskClass : new Class<?>[] { CreatePartitionTask.class, MergePartitionTask.class })
        {
            // Reflection reaches the private status and flag fields, and the inner UpdateThread
            // class, whose constructor takes the task as its outer instance.
            Object task = taskClass.getConstructor().newInstance();
            Field status = taskClass.getDeclaredField("status");
            Field flag = taskClass.getDeclaredField("flag");
            status.setAccessible(true);
            flag.setAccessible(true);
            status.set(task, new OperationStatus(0));
            // Nested classes are named with a $ separator, so UpdateThread is loaded as the task
            // class name plus "$UpdateThread".
            Constructor<?> c = Class.forName(taskClass.getName() + "$UpdateThread").getDeclaredConstructor(taskClass);
            c.setAccessible(true);
            PartitionOperationCallBack callBack = (PartitionOperationCallBack)c.newInstance(task);
            assertEquals(0, callBack.toDo());
            flag.setInt(task, 1); // cancel
            assertEquals(1, callBack.toDo());
        }
    }

    @Test
    public void createReportThroughTheDriver() throws Exception
    {
        String ctx = login();
        run(ctx, "CreateReport", "nextState=initialState");
        // The table step lists the directory's classes as options, inetOrgPerson among them.
        String page = run(ctx, "CreateReport", "nextState=chooseTable&merge=base.CreateReport&reportName=users&reportContainer=novell");
        assertTrue(page, page.contains("<option>inetOrgPerson</option>"));
        // An empty table name is refused with "Invalid table".
        assertTrue(run(ctx, "CreateReport", "nextState=chooseAttributes&merge=base.CreateReport&table=").contains("Invalid table"));
        page = run(ctx, "CreateReport", "nextState=chooseAttributes&merge=base.CreateReport&table=inetOrgPerson");
        assertTrue(page, page.contains("value=\"sn\""));
        // Repeated attributes parameters become the column list, in order: cn then sn gives SELECT
        // cn, sn FROM inetOrgPerson.
        page = run(ctx, "CreateReport", "nextState=createReport&merge=dev.GenMsg&attributes=cn&attributes=sn");
        assertTrue(page, page.contains("SQL Query:SELECT cn, sn FROM inetOrgPerson"));
        // The report saved as users in the novell container is run by its dotted name
        // users.novell; the result has one header cell per column and includes the admin row.
        page = run(ctx, "RunReport", "nextState=ViewReport&merge=base.RunReport&reportName=users.novell");
        assertTrue(page, page.contains("<th>cn</th><th>sn</th>") && page.contains("<td>admin</td><td>Admin</td>"));
        // With a container that does not exist, the table and attribute steps still pass, and the
        // failure appears only at creation.
        run(ctx, "CreateReport", "nextState=chooseTable&merge=base.CreateReport&reportName=users&reportContainer=nowhere");
        run(ctx, "CreateReport", "nextState=chooseAttributes&merge=base.CreateReport&table=inetOrgPerson");
        page = run(ctx, "CreateReport", "nextState=createReport&merge=dev.GenMsg&attributes=cn");
        assertTrue(page, page.contains("Creation failed: The container nowhere was not found."));
        page = run(ctx, "Reporting", "nextState=initialState");
        assertTrue(page, page.contains("<th>CN</th>") && page.contains("<td>jsmith</td>"));
    }

    @Test
    public void launchiMonitorOpensTheServersUrl() throws Exception
    {
        String ctx = login();
        // SERVER2 yields a redirect to its monitor URL on port 8008, while the page for SERVER1
        // carries no url at all.
        String page = run(ctx, "LaunchiMonitor", "nextState=launch&merge=base.LaunchiMonitor&Server=SERVER2.sales.novell");
        assertTrue(page, page.contains("url=http://127.0.0.1:8008/nds"));
        page = run(ctx, "LaunchiMonitor", "nextState=launch&merge=base.LaunchiMonitor&Server=SERVER1.novell");
        assertTrue(page, !page.contains("url="));
    }
    @Test
    public void modifyTrusteesSavedAndReadBack() throws Exception
    {
        String ctx = login();
        String t = "merge=base.ModifyTrustees&";
        // Within one session the steps run in this order: open the object's trustees, add a
        // trustee, open its properties, add a property, set its rights, then update to save.
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialTrusteesTable&ObjectName=sales.novell");
        assertTrue(run(ctx, "ModifyTrustees", t + "nextState=addTrusteesToTable&addedTrustees=mjones.sales.novell")
            .contains("<li>mjones.sales.novell</li>"));
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialPropertiesTable&assignedTrustee=mjones.sales.novell");
        run(ctx, "ModifyTrustees", t + "nextState=addPropertyToTable&addedProperty=Title&propertyRights=");
        // Decoded, this is Title:false:true:true:true:false:false, a property name and six flags;
        // the first four match Supervisor, Compare, Read and Write in the page checked below.
        run(ctx, "ModifyTrustees", t + "nextState=updateAssignedRights&propertyRights=Title%3Afalse%3Atrue%3Atrue%3Atrue%3Afalse%3Afalse");
        run(ctx, "ModifyTrustees", t + "nextState=update");
        // Opening the object again rebuilds the tables from the directory, so the rights shown are
        // the ones update saved.
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialTrusteesTable&ObjectName=sales.novell");
        String page = run(ctx, "ModifyTrustees", t + "nextState=buildInitialPropertiesTable&assignedTrustee=mjones.sales.novell");
        assertTrue(page, page.contains("Title</td><td>\n\nSupervisor=false Compare=true Read=true Write=true"));
        // the effective rights the directory works out from the saved ACL
        run(ctx, "ViewEffectiveRights", "merge=base.ViewEffectiveRights&nextState=buildInitialPage&ObjectR=mjones.sales.novell&showProperties=false");
        page = run(ctx, "ViewEffectiveRights", "merge=base.ViewEffectiveRights&nextState=buildPropertiesList&ObjectP=sales.novell"
            + "&newObjectSelected=true&showProperties=true");
        assertTrue(page, page.contains("Title</td><td>\n\nSupervisor=false Compare=true Read=true Write=true"));
        // a second [Entry Rights] row for a trustee of a leaf object is refused
        ctx = login();
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialTrusteesTable&ObjectName=jsmith.novell");
        run(ctx, "ModifyTrustees", t + "nextState=addTrusteesToTable&addedTrustees=mjones.sales.novell");
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialPropertiesTable&assignedTrustee=mjones.sales.novell");
        // %5BEntry+Rights%5D decodes to [Entry Rights]; error=base.ModifyTrustees is given, so
        // run() adds no dev.GenMsg.
        page = run(ctx, "ModifyTrustees", t + "error=base.ModifyTrustees&nextState=addPropertyToTable&addedProperty=%5BEntry+Rights%5D&propertyRights=");
        assertTrue(page, page.contains("Duplicate Property"));
    }

    @Test
    public void modifyTrusteesOfALeafAfterAContainer() throws Exception
    {
        // one session opens a container, then a leaf: the leaf still refuses a second [Entry Rights] row
        String ctx = login();
        String t = "merge=base.ModifyTrustees&";
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialTrusteesTable&ObjectName=sales.novell");
        // The container opened just before leaves its state in the session, and the leaf opened
        // next must still be treated as a leaf.
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialTrusteesTable&ObjectName=jsmith.novell");
        run(ctx, "ModifyTrustees", t + "nextState=addTrusteesToTable&addedTrustees=mjones.sales.novell");
        run(ctx, "ModifyTrustees", t + "nextState=buildInitialPropertiesTable&assignedTrustee=mjones.sales.novell");
        String page = run(ctx, "ModifyTrustees", t + "error=base.ModifyTrustees&nextState=addPropertyToTable&addedProperty=%5BEntry+Rights%5D&propertyRights=");
        assertTrue(page, page.contains("Duplicate Property"));
    }

    @Test
    public void inheritedRightsFilterAndRightsToOtherObjects() throws Exception
    {
        String ctx = login();
        String t = "merge=base.ModifyIRF&";
        run(ctx, "ModifyIRF", t + "nextState=buildInitialPropertiesTable&ObjectName=WebAccess.novell");
        // Adding [Entry Rights] with empty rights and then updating saves a filter on the object.
        run(ctx, "ModifyIRF", t + "nextState=addPropertyToTable&addedProperty=%5BEntry+Rights%5D&propertyRights=");
        run(ctx, "ModifyIRF", t + "nextState=update&propertyRights=");
        String page = run(ctx, "ModifyIRF", t + "nextState=buildInitialPropertiesTable&ObjectName=WebAccess.novell");
        // Reopened, the saved filter lists Supervisor and Browse as true.
        assertTrue(page, page.contains("[Entry Rights]</td><td>\nSupervisor=true Browse=true"));
        // A second [Entry Rights] row is refused here as well.
        page = run(ctx, "ModifyIRF", t + "error=base.ModifyIRF&nextState=addPropertyToTable&addedProperty=%5BEntry+Rights%5D&propertyRights=");
        assertTrue(page, page.contains("Duplicate Property"));

        // Searching for an object that does not exist still returns a page that shows the searched
        // name.
        page = run(ctx, "RightsToOtherObjects", "merge=base.RightsToOtherObjects&nextState=searchForObjects"
            + "&RightsToOther%24SearchObject=nobody.novell&RightsToOther%24SearchContext=novell");
        assertTrue(page, page.contains("nobody.novell"));
        // The subtree search runs in the background, and its progress is read through a separate
        // merge page.
        run(ctx, "RightsToOtherObjects", "merge=base.RightsToOtherObjects&nextState=searchForObjects"
            + "&RightsToOther%24SearchObject=jsmith.novell&RightsToOther%24SearchContext=novell&RightsToOther%24SearchSubTree=true");
        // Polls at most 50 times, 100 ms apart, until the page says Done; page keeps the last
        // response for the check below.
        for (int i = 0; i < 50 && !(page = run(ctx, "RightsToOtherObjects", "merge=base.RightsToOtherObjectsProgress&nextState=refresh"))
            .contains("Done"); i++)
            Thread.sleep(100);
        // (?s) lets .* cross line breaks. Found Count must start with a digit from 1 to 9, so at
        // least one object was found, and a list item must follow.
        assertTrue(page, page.matches("(?s).*Scanned Count: \\d+, Found Count: [1-9].*<li>.*"));
    }
    @Test
    public void dynamicGroupCreatedAndModified() throws Exception
    {
        // the LDAP connection for the group's query takes the name logged in with, typed
        String ctx = login("AuthenticateFullName=.CN%3Dadmin.O%3Dnovell");
        run(ctx, "CreateDynamicGroupInfo", "nextState=initialState&merge=dev.GenMsg");
        // Creates dgroup under novell; the same request with a leaf as the context is refused
        // next.
        String page = run(ctx, "CreateDynamicGroupInfo", "nextState=update&merge=dev.GenMsg&object=dgroup&context=novell&password=pw");
        assertTrue(page, page.contains("The new dynamicGroup was created:dgroup.novell"));
        page = run(ctx, "CreateDynamicGroupInfo", "nextState=update&merge=dev.GenMsg&object=dgroup2&context=jsmith.novell&password=pw");
        assertTrue(page, page.contains("jsmith.novell is not a container."));
        // Both merge and error are given, so run() adds no dev.GenMsg to these requests.
        String t = "merge=base.ModifyDynamicGroup&error=base.ModifyDynamicGroup&";
        run(ctx, "ModifyDynamicGroup", t + "nextState=initialState");
        // A plain group is refused as the wrong object type.
        page = run(ctx, "ModifyDynamicGroup", t + "nextState=GetInitialAttributeValues&ObjectName=staff.novell");
        assertTrue(page, page.contains("Wrong Object Type"));
        // Load the group, add a member, set the identity, then save the query; each step changes
        // state that update writes.
        run(ctx, "ModifyDynamicGroup", t + "nextState=GetInitialAttributeValues&ObjectName=dgroup.novell");
        run(ctx, "ModifyDynamicGroup", t + "nextState=addMembersToList&addedMembers=jsmith.novell");
        run(ctx, "ModifyDynamicGroup", t + "nextState=setIdentity&identityDN=admin.novell");
        // The filter decodes to (title=Engineer), and the Scope value is shown as "sub" when the
        // group is reread.
        run(ctx, "ModifyDynamicGroup", t + "nextState=update&baseDN=novell&Scope=Sub+Container+Search&XChain=&filter=%28title%3DEngineer%29");
        page = run(ctx, "ModifyDynamicGroup", t + "nextState=GetInitialAttributeValues&ObjectName=dgroup.novell");
        assertTrue(page, page.contains("<li>jsmith.novell</li>") && page.contains("Identity admin.novell, base novell, scope sub, filter (title=Engineer)"));
    }

    @Test
    public void cloneAndMakeLike() throws Exception
    {
        String ctx = login();
        run(ctx, "CreateUser", "nextState=initialState");
        String page = run(ctx, "CreateUser", "nextState=doCreateUser&merge=dev.GenMsg&CreateUserContext=novell&CreateUserName=dprince&CreateUserSurName=Prince");
        assertTrue(page, page.contains("The user dprince.novell was created."));
        // The clone request is reused below with names swapped through replace.
        String clone = "nextState=doCloneObject&merge=dev.GenMsg&SourceObjectName=dprince.novell&TargetObjectName=dclone&TargetContextName=novell";
        page = run(ctx, "CloneObject", clone);
        assertTrue(page, page.contains("The object dclone.novell was created from dprince.novell."));
        // a seeded user (its rights to itself given at the seed's load)
        page = run(ctx, "CloneObject", clone.replace("dprince", "admin").replace("dclone", "aclone"));
        assertTrue(page, page.contains("The object aclone.novell was created from admin.novell."));
        // Repeating the first clone fails because dclone.novell now exists.
        page = run(ctx, "CloneObject", clone);
        assertTrue(page, page.contains("Clone Object failed") && page.contains("already exists"));
        // A source that does not exist fails, and the message names it.
        page = run(ctx, "CloneObject", clone.replace("dprince", "nobody"));
        assertTrue(page, page.contains("Clone Object failed") && page.contains("nobody.novell"));
        // Makes mjones like jsmith; the copied title is checked next by reading the entry straight
        // from LDAP.
        page = run(ctx, "MakeLikeObject", "nextState=doMakeLikeObject&merge=dev.GenMsg&SourceObjectName=jsmith.novell&TargetObjectName=mjones.sales.novell");
        assertTrue(page, page.contains("The object mjones.sales.novell was made like jsmith.novell."));
        // A JNDI context with no credentials reads entries anonymously over LDAP, bypassing the
        // servlet.
        javax.naming.directory.DirContext dir = new javax.naming.directory.InitialDirContext(new java.util.Hashtable(java.util.Map.of(
            javax.naming.Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory",
            javax.naming.Context.PROVIDER_URL, "ldap://127.0.0.1:" + DirectoryServer.getPort())));
        javax.naming.directory.Attributes a = dir.getAttributes("cn=mjones,ou=sales,o=novell", new String[] {"title"});
        assertTrue(a.toString(), "Engineer".equals(a.get("title").get()));
        // the copy's rights to itself keep their scope
        assertEquals("2#entry#cn=dclone,o=novell#[All Attributes Rights]", dir.getAttributes("cn=dclone,o=novell", new String[] {"ACL"}).get("ACL").get());
    }
    @Test
    public void createUserAccountMailsThePassword() throws Exception
    {
        // GreenMail receives SMTP on a free port, and the mail.smtp properties point the servlet's
        // mail at it; the finally block stops it even when an assertion fails.
        int smtp = com.novell.popford.MailServer.freePort();
        com.icegreen.greenmail.util.GreenMail mail = new com.icegreen.greenmail.util.GreenMail(
            new com.icegreen.greenmail.util.ServerSetup(smtp, "127.0.0.1", "smtp"));
        mail.start();
        System.setProperty("mail.smtp.host", "127.0.0.1");
        System.setProperty("mail.smtp.port", String.valueOf(smtp));
        try
        {
            String ctx = login();
            assertTrue(run(ctx, "CreateUserAcct", "nextState=initialState&merge=base.CrtUserAcct").contains("name=\"enableemailuser\""));
            // The string ends with CreateUserName= so each case can append its own name and email
            // address.
            String acct = "nextState=doCreateUser&merge=dev.GenMsg&SelectedClass=User&CreateUserContext=novell&CreateUserSurName=Builder"
                + "&password=bob1&enableemailuser=on&CreateUserName=";
            String page = run(ctx, "CreateUserAcct", acct + "bob&emailaddress=bob%40example.com");
            assertTrue(page, page.contains("Create User") && page.contains("The user bob."));
            javax.mail.internet.MimeMessage[] got = mail.getReceivedMessages();
            // Exactly one message must arrive, addressed to bob, with the password in its body.
            assertTrue(got.length == 1 && "bob@example.com".equals(got[0].getAllRecipients()[0].toString())
                && com.icegreen.greenmail.util.GreenMailUtil.getBody(got[0]).contains("Your password is set to:bob1"));
            // With an empty email address the user is still processed, but the page reports that
            // the password could not be sent.
            page = run(ctx, "CreateUserAcct", acct + "bob2&emailaddress=");
            assertTrue(page, page.contains("Could not send the password to the user!"));
        }
        finally
        {
            mail.stop();
        }
    }
    @Test
    public void schemaClassAndAttributeCreatedShownAndDeleted() throws Exception
    {
        String ctx = login();
        // The common prefix presses Next with dev.GenMsg and ends with nextState=, so each wizard
        // step only appends its state and fields.
        String n = "Task.SelectedButton=nextSelected&merge=dev.GenMsg&nextState=";
        run(ctx, "CreateAttribute", "nextState=initialState&merge=base.CreateAttribute");
        run(ctx, "CreateAttribute", n + "getNewAttrName&EnteredAttrName=favColor&EnteredAttrID=");
        assertTrue(run(ctx, "CreateAttribute", n + "getNewAttrSyntax&EnteredAttrSyntax=Case+Ignore+String").contains("name=\"SingleValued\""));
        run(ctx, "CreateAttribute", n + "getNewAttrFlags&SingleValued=SingleValued&Sized=Sized&whichFlags=SingleValued%2CSized");
        // A non-numeric lower bound shows the message of Java's number parsing, which contains
        // "For input string".
        assertTrue(run(ctx, "CreateAttribute", n + "getNewAttrBounds&EnteredLowerBound=one").contains("For input string"));
        run(ctx, "CreateAttribute", n + "getNewAttrBounds&EnteredLowerBound=1&EnteredUpperBound=32&whichFlags=SingleValued%2CSized");
        assertTrue(run(ctx, "CreateAttribute", "Task.SelectedButton=finishSelected&nextState=getNewAttrSummary").contains("Create Attribute"));
        // The new attribute must show its syntax and single-valued flag.
        String page = run(ctx, "ShowAttributeInfo", "merge=base.ShowAttributeInfo&Task.SelectedButton=nextSelected&nextState=getSelectedAttribute&SelectedAttribute=favColor");
        assertTrue(page, page.contains("Syntax: Case Ignore String") && page.contains("Single Valued"));

        run(ctx, "CreateClass", "nextState=initialState&merge=base.CreateClass");
        // The class wizard steps run in order: name, flags, parent, mandatory, optional and naming
        // attributes, then containers.
        run(ctx, "CreateClass", n + "getNewClassName&EnteredClassName=petOwner&EnteredClassID=");
        run(ctx, "CreateClass", n + "getClassFlags&whichButton=effective&ContainerFlag=no");
        run(ctx, "CreateClass", n + "getClassParent&SelectedParents=Top&AvailParents=");
        run(ctx, "CreateClass", n + "getManAttributes&SelectedManAttr=CN&AvailManAttrs=");
        run(ctx, "CreateClass", n + "getOptAttributes&SelectedOptAttr=Description&AvailOptAttrs=");
        run(ctx, "CreateClass", n + "getNamingAttributes&SelectedNameAttr=CN&AvailNameAttr=");
        page = run(ctx, "CreateClass", "Task.SelectedButton=nextSelected&merge=base.CreateClsSummary&nextState=getClassContainer"
            + "&SelectedContainers=Organization&AvailContainers=");
        assertTrue(page, page.contains("<h1>Create petOwner</h1>"));
        assertTrue(run(ctx, "CreateClass", "Task.SelectedButton=finishSelected&nextState=getClassSummary").contains("Create Class"));
        // the page's box holds the class's current list, so what is added keeps the rest
        page = run(ctx, "AddAttribute", n.replace("dev.GenMsg", "base.AddAttribute") + "getSelectedClass&SelectedClass=petOwner");
        // Captures the value of the SelectedAttribute field; (?s) lets .* cross line breaks.
        String current = page.replaceAll("(?s).*name=\"SelectedAttribute\"[^>]*value=\"([^\"]*)\".*", "$1");
        // The current list with favColor appended is URL-encoded so its separators survive the
        // form post.
        assertTrue(run(ctx, "AddAttribute", n + "getSelectedAttribute&SelectedClass=petOwner&SelectedAttribute="
            + java.net.URLEncoder.encode(current + "favColor", "UTF-8")).contains("Add Attribute"));
        String show = "merge=base.ShowClassInfo&Task.SelectedButton=nextSelected&nextState=getSelectedClass&SelectedClass=petOwner";
        page = run(ctx, "ShowClassInfo", show);
        assertTrue(page, page.contains("Containers: Organization<br>") && page.contains("<br>favColor<br>") && page.contains("<br>Description<br>"));

        // An attribute that a class still uses cannot be deleted.
        page = run(ctx, "DeleteAttribute", n + "getSelectedAttr&SelectedAttribute=favColor");
        assertTrue(page, page.contains("The attribute is used in a class definition."));
        // the page offers the classes that may go: the schema's extensions, not the base classes
        page = run(ctx, "DeleteClass", "nextState=initialState");
        assertTrue(page, page.contains("<option>petOwner</option>") && page.contains("<option>rbsScope</option>") && !page.contains("<option>User</option>"));
        // A base class in use is refused, while the new class can go.
        page = run(ctx, "DeleteClass", n + "getSelectedClass&SelectedClass=User");
        assertTrue(page, page.contains("Delete Class failed") && page.contains("schema is in use"));
        assertTrue(run(ctx, "DeleteClass", n + "getSelectedClass&SelectedClass=petOwner").contains("The class was deleted."));
        // With the class gone, the attribute can now be deleted, and the class info page no longer
        // lists containers.
        assertTrue(run(ctx, "DeleteAttribute", n + "getSelectedAttr&SelectedAttribute=favColor").contains("Delete Attribute"));
        assertTrue(!run(ctx, "ShowClassInfo", show).contains("Containers:"));
    }
}
