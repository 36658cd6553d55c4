package com.novell.emframe.base;

import static org.junit.Assert.assertTrue;

import com.novell.emframe.servlet.eMFrameServlet;
import com.novell.stubs.DirectoryServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory tasks (plug-in module "base") in the webacc servlet over the seeded directory: users,
 * passwords, partitions and replicas, reports through the JDBC driver.
 */
public class BaseTasksTest
{
    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        DirectoryServer.start(0);
        System.setProperty("reporting.jdbc.url", "jdbc:ldap://127.0.0.1:" + DirectoryServer.getPort()
            + ";user=cn=admin,o=novell;password=novell;useCleartext=true;baseDN=o=novell");
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        context.setResourceBase("src/main/webapp");
        ServletHolder holder = new ServletHolder(eMFrameServlet.class);
        holder.setInitParameter("Config", "$(WebApp.Home.path)/WEB-INF/eMFrame.cfg");
        holder.setInitOrder(0);
        context.addServlet(holder, "/webacc/*");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/webacc";
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
        DirectoryServer.stop();
    }

    private static String post(String body) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL(base).openConnection();
        c.setRequestProperty("User-Agent", "Mozilla/5.0 (X11; Linux)");
        if (body != null)
        {
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;)
            b.write(buf, 0, n);
        return b.toString("UTF-8");
    }

    /** A logged-in session of admin. */
    private static String login() throws Exception
    {
        Matcher m = Pattern.compile("name=\"User.context\" value=\"([^\"]+)\"").matcher(post(null));
        assertTrue(m.find());
        post("User.context=" + m.group(1) + "&taskId=fw.Authenticate&nextState=initialState&AuthenticateName=admin"
            + "&AuthenticateContext=novell&AuthenticateTree=NOVELL_TREE&AuthenticatePassword=novell");
        return m.group(1);
    }

    private static String run(String ctx, String task, String rest) throws Exception
    {
        return post("User.context=" + ctx + "&taskId=base." + task + (rest.contains("error=") ? "&" : "&error=dev.GenMsg&") + rest);
    }

    @Test
    public void createUserAndMissingContainer() throws Exception
    {
        String ctx = login();
        assertTrue(run(ctx, "CreateUser", "nextState=initialState").contains("<h1>Create User</h1>"));
        String page = run(ctx, "CreateUser", "nextState=doCreateUser&merge=dev.GenMsg&CreateUserContext=novell"
            + "&CreateUserName=bwayne&CreateUserSurName=Wayne");
        assertTrue(page, page.contains("The user bwayne."));
        page = run(ctx, "CreateUser", "nextState=doCreateUser&merge=dev.GenMsg&CreateUserContext=nowhere"
            + "&CreateUserName=x&CreateUserSurName=X");
        assertTrue(page, page.contains("The container nowhere was not found."));
    }

    @Test
    public void setPasswordChecksVerificationAndUser() throws Exception
    {
        String ctx = login();
        String page = run(ctx, "SetPassword", "nextState=doSetPassword&merge=dev.GenMsg&single=mjones.sales.novell"
            + "&SetPswdNewPassword=abc&SetPswdVerifyPassword=abd");
        assertTrue(page, page.contains("The new password and its verification do not match."));
        page = run(ctx, "SetPassword", "nextState=doSetPassword&merge=dev.GenMsg&single=nobody.novell"
            + "&SetPswdNewPassword=abc&SetPswdVerifyPassword=abc");
        assertTrue(page, page.contains("The user nobody.novell was not found."));
        page = run(ctx, "SetPassword", "nextState=doSetPassword&merge=dev.GenMsg&single=mjones.sales.novell"
            + "&SetPswdNewPassword=fresh1&SetPswdVerifyPassword=fresh1");
        assertTrue(page, page.contains("The password of mjones.sales.novell was set."));
        new com.novell.admin.ns.nds.jclient.NDSNamespaceImpl().authenticate("mjones.sales.novell", "NOVELL_TREE", "fresh1");
    }

    @Test
    public void disableEnableAccountAndClearLockout() throws Exception
    {
        String ctx = login();
        String page = run(ctx, "DisableAccount", "nextState=doDisableAccount&merge=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The account was disabled: <b>jsmith.novell</b>"));
        page = run(ctx, "DisableAccount", "nextState=doDisableAccount&merge=base.Account&error=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The account is already disabled:"));
        page = run(ctx, "EnableAccount", "nextState=doEnableAccount&merge=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The account was enabled:"));
        page = run(ctx, "EnableAccount", "nextState=doEnableAccount&merge=base.Account&error=base.Account&single=staff.novell");
        assertTrue(page, page.contains("<h1>Enable Account failed</h1>"));
        page = run(ctx, "ClearLockout", "nextState=doClearLockout&merge=base.Account&single=jsmith.novell");
        assertTrue(page, page.contains("The lockout was cleared: <b>jsmith.novell</b>"));
    }

    @Test
    public void partitionAndReplicas() throws Exception
    {
        String ctx = login();
        assertTrue(run(ctx, "CreatePartition", "nextState=createPartition&merge=dev.GenMsg&eDir%24target=jsmith.novell")
            .contains("The selected object is not a container."));
        run(ctx, "CreatePartition", "nextState=createPartition&merge=dev.GenMsg&eDir%24target=WebAccess.novell");
        assertTrue(run(ctx, "CreatePartition", "nextState=refresh&merge=dev.GenMsg").contains("The partition was created."));
        run(ctx, "Replica", "nextState=initialState&merge=base.Replica&eDir%24target=WebAccess.novell");
        String page = run(ctx, "Replica", "nextState=replicaTable&merge=base.Replica&eDir%24target=WebAccess.novell");
        assertTrue(page, page.contains("SERVER2.sales.novell</td><td>Read/Write"));
        page = run(ctx, "Replica", "nextState=deleteReplica&merge=base.Replica&SelectedTableName=SERVER2.sales.novell");
        assertTrue(page, !page.contains("SERVER2"));
        page = run(ctx, "Replica", "nextState=addReplica&merge=base.Replica&SelectedTableName=SERVER2.sales.novell&ReplicaType=readonly");
        assertTrue(page, page.contains("SERVER2.sales.novell</td><td>Read Only"));
        page = run(ctx, "Replica", "nextState=showReplicaInformationWindow&merge=base.Replica&SelectedTableName=SERVER1.novell");
        assertTrue(page, page.contains("address 127.0.0.1:524") && page.contains("No synchronization error"));
        run(ctx, "MergePartition", "nextState=mergePartition&merge=dev.GenMsg&eDir%24target=WebAccess.novell");
        assertTrue(run(ctx, "MergePartition", "nextState=refresh&merge=dev.GenMsg").contains("The partition was merged."));
        assertTrue(run(ctx, "MergePartition", "nextState=mergePartition&merge=dev.GenMsg&eDir%24target=WebAccess.novell")
            .contains("The selected object is not a partition root."));
    }

    @Test
    public void createReportThroughTheDriver() throws Exception
    {
        String ctx = login();
        run(ctx, "CreateReport", "nextState=initialState");
        String page = run(ctx, "CreateReport", "nextState=chooseTable&merge=base.CreateReport&reportName=users&reportContainer=novell");
        assertTrue(page, page.contains("<option>inetOrgPerson</option>"));
        assertTrue(run(ctx, "CreateReport", "nextState=chooseAttributes&merge=base.CreateReport&table=").contains("Invalid table"));
        page = run(ctx, "CreateReport", "nextState=chooseAttributes&merge=base.CreateReport&table=inetOrgPerson");
        assertTrue(page, page.contains("value=\"sn\""));
        page = run(ctx, "CreateReport", "nextState=createReport&merge=dev.GenMsg&attributes=cn&attributes=sn");
        assertTrue(page, page.contains("SQL Query:SELECT cn, sn FROM inetOrgPerson"));
        page = run(ctx, "Reporting", "nextState=initialState");
        assertTrue(page, page.contains("<th>CN</th>") && page.contains("<td>jsmith</td>"));
    }

    @Test
    public void launchiMonitorOpensTheServersUrl() throws Exception
    {
        String ctx = login();
        String page = run(ctx, "LaunchiMonitor", "nextState=launch&merge=base.LaunchiMonitor&Server=SERVER2.sales.novell");
        assertTrue(page, page.contains("url=http://127.0.0.1:8008/nds"));
        page = run(ctx, "LaunchiMonitor", "nextState=launch&merge=base.LaunchiMonitor&Server=SERVER1.novell");
        assertTrue(page, !page.contains("url="));
    }
}
