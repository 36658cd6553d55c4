/*
 * Runs the printing tasks of the webacc servlet over HTTP and checks their HTML pages, and in one
 * test the directory entries. One web app and one admin session, ctx, are made before all tests
 * and shared by them. The broker BRK1 and manager PSM1 come from brokerAndManager, which each test
 * calls first since JUnit fixes no test order. Printers come from createPrinter, a chain of posts
 * through the create task, the LPR gateway task and the driver pages, whose later steps rely on
 * the session state the earlier steps left.
 */
package com.novell.imanage.ndps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.novell.emframe.servlet.WebAppHarness;
import com.novell.stubs.DirectoryServer;
import com.unboundid.ldap.sdk.Modification;
import com.unboundid.ldap.sdk.ModificationType;

import java.net.URLEncoder;
import java.util.Arrays;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The printing plug-in in the webacc servlet over the seeded directory and the print services
 * (library JNDPS): its tasks create a broker, a manager and a printer (with its LPR gateway),
 * enable IPP and delete; the printer's property book shows and saves its pages.
 */
public class PrintingPluginTest {
    /**
     * server and base are shared by all tests, and ctx is the session made once in start and used
     * by post.
     */
    private static Server server;
    private static String base, ctx;

    @BeforeClass
    public static void start() throws Exception {
        server = WebAppHarness.start();
        base = WebAppHarness.base(server);
        // Element 0 of the login result is the session context.
        ctx = WebAppHarness.login(base, "novell")[0];
    }

    @AfterClass
    public static void stop() throws Exception {
        WebAppHarness.stop(server);
    }

    /** Posts to the session; "task" and "state" name a task's form, whose template answers. */
    static String post(String query) throws Exception {
        // The shared session is put in front of every body. Values go as given, so callers encode
        // spaces themselves, as the location field does.
        return WebAppHarness.post(base, "User.context=" + ctx + "&" + query);
    }

    static String task(String task, String template, String state, String params) throws Exception {
        // initialState opens the task first. The state is then posted with merge and error both
        // set to the template, so a refusal comes back on the same page as a success, which the
        // mistake checks rely on.
        post("taskId=" + task + "&nextState=initialState");
        return post("taskId=" + task + "&nextState=" + state + "&merge=" + template + "&error=" + template + "&" + params);
    }

    static void createPrinter(String name) throws Exception {
        // The printer is made in context novell under PSM1.novell with the LPR gateway task
        // chosen, and the page must then ask for the gateway configuration.
        String page = task("ndps.CreatePrinter", "ndps.CreatePrinter", "doCreatePrinter", "CreatePrinterName=" + name
            + "&CreatePrinterContext=novell&CreatePrinterManager=PSM1.novell&selectedGatewayTaskId=ndps.gatecfg.novellLPR");
        assertTrue(page, page.contains("Printer " + name + ".novell: configure its gateway."));
        post("taskId=ndps.gatecfg.novellLPR&nextState=initialState");
        post("taskId=ndps.gatecfg.novellLPR&nextState=ConfigureGateway&CreatePrinterAddress=127.0.0.1&LPRPrinterName=lp0");
        // the broker's drivers (its resource folder) are offered; the second Windows 95/98 one is picked
        page = post("taskId=ndps.CreatePrinter&nextState=populateDrivers&merge=ndps.CreatePrinter");
        assertTrue(page, page.contains("<select name=\"driverW95\"><option value=\"0\">Generic Text Only</option><option value=\"1\">HP LaserJet 4</option>"));
        // driverW95=1 picks the second option offered, HP LaserJet 4, which
        // printerPagesShowAndSave later finds on the driver page. The printer is reported created
        // only after this step.
        page = post("taskId=ndps.CreatePrinter&nextState=doSetDrivers&merge=ndps.CreatePrinter&driverW95=1&driverNT4=0&driverW2000=-1");
        assertTrue(page, page.contains("Printer " + name + ".novell was created."));
    }

    /**
     * synchronized keeps two callers from running this at once. The manager is created only when
     * the broker is new, so both are made on the first call and later calls find BRK1 existing and
     * do nothing more.
     */
    static synchronized void brokerAndManager() throws Exception {
        if (task("ndps.CreateBroker", "ndps.CreateBroker", "doCreateBroker", "CreateBrokerName=BRK1&CreateBrokerContext=novell"
            + "&EnableSrs=on&EnableEns=on&EnableRms=on&RmsVolume=SERVER1_SYS.novell").contains("Broker created"))
            assertTrue(task("ndps.CreateManager", "ndps.CreateManager", "doCreateManager",
                "CreateManagerName=PSM1&CreateManagerContext=novell&CreateManagerVolume=SERVER1_SYS.novell")
                .contains("PSM1.novell was created on server SERVER1.novell"));
    }

    @Test
    public void tasksCreateAndDeleteAndRefuseMistakes() throws Exception {
        brokerAndManager();
        // A second broker named BRK1 must be refused.
        String page = task("ndps.CreateBroker", "ndps.CreateBroker", "doCreateBroker", "CreateBrokerName=BRK1&CreateBrokerContext=novell&EnableRms=on&RmsVolume=SERVER1_SYS.novell");
        assertTrue(page, page.contains("An object of that name already exists."));
        // A manager on volume NOVOL.novell must be refused as volume not found.
        page = task("ndps.CreateManager", "ndps.CreateManager", "doCreateManager", "CreateManagerName=PSM2&CreateManagerContext=novell&CreateManagerVolume=NOVOL.novell");
        assertTrue(page, page.contains("The volume was not found."));
        // A printer under manager NOPSM.novell must be refused.
        page = task("ndps.CreatePrinter", "ndps.CreatePrinter", "doCreatePrinter", "CreatePrinterName=P0&CreatePrinterContext=novell&CreatePrinterManager=NOPSM.novell&selectedGatewayTaskId=ndps.gatecfg.novellLPR");
        assertTrue(page, page.contains("The NDPS Manager given is not valid."));

        createPrinter("P1");
        post("taskId=ndps.EnableIPP&nextState=initialState");
        // The IPP task lists PSM1's printers, and P1's secure box starts unchecked.
        post("taskId=ndps.EnableIPP&nextState=showListPrinters&merge=ndps.EnableIPP&manager=PSM1.novell");
        page = post("taskId=ndps.EnableIPP&nextState=doListPrinters&merge=ndps.EnableIPP");
        assertTrue(page, page.contains("<td>P1.novell</td>") && page.contains("name=\"secure\" value=\"0\" >"));
        // enabled=0 and secure=0 tick the boxes whose value is 0, as the list showed for P1. After
        // doEnableIPP the list must show that secure box checked.
        post("taskId=ndps.EnableIPP&nextState=showEnableIPP&merge=ndps.EnableIPP&enabled=0&secure=0");
        post("taskId=ndps.EnableIPP&nextState=doEnableIPP&merge=ndps.EnableIPP");
        page = post("taskId=ndps.EnableIPP&nextState=doListPrinters&merge=ndps.EnableIPP");
        assertTrue(page, page.contains("name=\"secure\" value=\"0\" checked>"));

        // A name with no object behind it is refused as not an NDPS object.
        page = task("ndps.DeleteObject", "ndps.DeleteObject", "doDeleteObject", "DeleteObjectName=NOSUCH.novell");
        assertTrue(page, page.contains("The object is not an NDPS object."));
        page = task("ndps.DeleteObject", "ndps.DeleteObject", "doDeleteObject", "DeleteObjectName=P1.novell");
        assertTrue(page, page.contains("Object deleted"));
        // The IPP list must no longer name the deleted printer.
        page = post("taskId=ndps.EnableIPP&nextState=doListPrinters&merge=ndps.EnableIPP");
        assertTrue(page, !page.contains("P1.novell"));
    }

    @Test
    public void aScriptedRequestCreatesAManagerInANewSession() throws Exception {
        brokerAndManager();
        // A separate login shows the scripted request works without the shared session's task
        // state.
        String session = WebAppHarness.login(base, "novell")[0];
        // With scripting=true, the three scriptParams carry context, manager name and volume in
        // one post with no nextState. PSM3 must be reported made on SERVER1.novell.
        String page = WebAppHarness.post(base, "User.context=" + session + "&taskId=ndps.CreateManager&merge=ndps.CreateManager"
            + "&scripting=true&scriptParam1=novell&scriptParam2=PSM3&scriptParam3=SERVER1_SYS.novell");
        assertTrue(page, page.contains("PSM3.novell was created on server SERVER1.novell"));
    }

    @Test
    public void printerPagesShowAndSave() throws Exception {
        brokerAndManager();
        createPrinter("P2");
        // initialState with eDir$target opens the book on P2, and nextPage picks which page show
        // renders.
        post("taskId=ndps.PrinterBook&nextState=initialState&eDir$target=P2.novell");
        String page = post("taskId=ndps.PrinterBook&nextState=show&nextPage=0");
        assertTrue(page, page.contains("<tr><td>Manager</td><td>PSM1.novell</td></tr>")
            && page.contains("<tr><td>Network address</td><td>IP: 127.0.0.1"));
        // Page 4 must show the driver chosen in createPrinter.
        page = post("taskId=ndps.PrinterBook&nextState=show&nextPage=4");
        assertTrue(page, page.contains("<tr><td>Current</td><td>HP LaserJet 4</td></tr>"));
        // Without iPrintValidPage=true the apply is refused.
        page = post("taskId=ndps.PrinterBook&nextState=apply&activePage=0&description=Laser&location=Hall");
        assertTrue(page, page.contains("Page not valid: The form was not sent by a printing page."));
        // The location holds a space, so it is URL-encoded, and the saved page must show it
        // decoded in its field.
        page = post("taskId=ndps.PrinterBook&nextState=apply&activePage=0&iPrintValidPage=true&description=Laser&location=" + URLEncoder.encode("Second floor", "UTF-8"));
        assertTrue(page, page.contains("Your changes have been saved.") && page.contains("value=\"Second floor\""));
        post("taskId=ndps.PrinterBook&nextState=show&nextPage=1");
        // pauseOutput on page 1 pauses output, and the state line must read Paused.
        page = post("taskId=ndps.PrinterBook&nextState=apply&activePage=1&iPrintValidPage=true&pcAction=pauseOutput");
        assertTrue(page, page.contains("<tr><td>State</td><td>Paused<br></td></tr>"));
        // the spooling page offers the job pool volume under its full name (the server's list names it
        // without its context, which the book can't read back), schedulings by their names
        page = post("taskId=ndps.PrinterBook&nextState=show&nextPage=11");
        assertTrue(page, page.contains("<option value=\"SERVER1_SYS.novell\" selected>") && page.contains("<option selected>First in, first out</option>"));

        // the book opened on another printer in the same session shows that one
        createPrinter("P3");
        // Reopening with another target in the same session switches the book to P3.
        post("taskId=ndps.PrinterBook&nextState=initialState&eDir$target=P3.novell");
        page = post("taskId=ndps.PrinterBook&nextState=show&nextPage=0");
        assertTrue(page, page.contains("<tr><td>Full name</td><td>P3.novell</td></tr>"));

        // the broker's book lists the drivers of its resource folder by their names, each one to delete
        post("taskId=ndps.BrokerBook&nextState=initialState&eDir$target=BRK1.novell");
        page = post("taskId=ndps.BrokerBook&nextState=show&nextPage=5");
        // Each driver appears as a list item and as an option whose value is its name
        // form-encoded, with spaces as +.
        assertTrue(page, page.contains("<li>Lexmark Optra S</li>") && page.contains("<option value=\"Lexmark+Optra+S\">Lexmark Optra S</option>"));
    }

    /** Saving the queues page keeps the level and interval of a queue that stays listed. */
    @Test
    public void queuesPageSaveKeepsAQueuesLevelAndInterval() throws Exception {
        brokerAndManager();
        // P4 is a printer of its own, so the queue list set here touches no other test.
        createPrinter("P4");
        // two entries for the queue names to name (the stand-in's schema has no queue class)
        DirectoryServer.start().add("dn: cn=Q1,o=novell", "objectClass: device", "cn: Q1");
        DirectoryServer.start().add("dn: cn=Q2,o=novell", "objectClass: device", "cn: Q2");
        DirectoryServer.start().modify("cn=P4,o=novell", new Modification(ModificationType.REPLACE, "ndpsPrinterQueueList",
            "cn=Q1,o=novell#5#30", "cn=Q2,o=novell#1#10"));
        post("taskId=ndps.PrinterBook&nextState=initialState&eDir$target=P4.novell");
        String page = post("taskId=ndps.PrinterBook&nextState=show&nextPage=14");
        // The page names the queues in dotted form, comma-separated.
        assertTrue(page, page.contains("name=\"queues\" value=\"Q1.novell,Q2.novell\""));
        // Applying with only Q1 drops Q2, and the attribute must keep Q1's whole value, 5 and 30
        // included.
        page = post("taskId=ndps.PrinterBook&nextState=apply&activePage=14&iPrintValidPage=true&queues=Q1.novell");
        assertTrue(page, page.contains("Your changes have been saved."));
        assertEquals(Arrays.asList("cn=Q1,o=novell#5#30"), Arrays.asList(DirectoryServer.start().getEntry("cn=P4,o=novell")
            .getAttributeValues("ndpsPrinterQueueList")));
    }
}
