/*
 * Runs the whole event path in one Jetty on a free port. EventArchiver sits at /mmm/observer, and
 * two EventReceiver instances sit at /mmm/receiver (debug mode) and /mmm/receiver-https. All
 * configuration goes into a temporary directory and onto the test class path before the server
 * starts. Tests either start agents through ServiceManagerEngine, post to the observer with
 * Communication, or post XML straight to the receiver. They then poll the in-memory H2 EVENTS
 * table with awaitRows. The server, event directory and database live for the whole class. Each
 * test therefore counts rows by message text of its own, or relative to a count taken first.
 */
package com.novell.ilogin.mmm.oaf.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.novell.ilogin.mmm.https.Communication;
import com.novell.ilogin.mmm.observer.EventArchiver;
import com.novell.ilogin.mmm.receiver.servlet.EventReceiver;
import com.novell.ilogin.mmm.xml.XMLGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Collections;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The whole event path in one Jetty: agents under the service loader send their states to the
 * Observer servlet, which stores events as files and forwards them to the NOC receiver servlet,
 * which writes them to an H2 database. One server for all, since the Observer's dispatcher and
 * heartbeat monitor are singletons.
 */
public class EventMonitorTest
{
    static Server server;
    static String base;
    /**
     * Root of the temporary tree holding the observer and receiver configuration, the events
     * directory and the watcher's logs.
     */
    static File dir;
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes.
     * Without it, count's short-lived connections and the receiver would not see the same tables.
     */
    static final String DB = "jdbc:h2:mem:mmmtest;DB_CLOSE_DELAY=-1";

    @BeforeClass
    public static void startServer() throws Exception
    {
        dir = Files.createTempDirectory("mmm").toFile();
        int port;
        // Binding port 0 yields a free port, and the socket is closed again. Jetty, NOC_URL and
        // the agents' HttpPort all use that one number, so they must agree.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        base = "http://127.0.0.1:" + port;

        File obs = new File(dir, "observer");
        File rec = new File(dir, "receiver");
        // Created up front. The forwarding test later expects it to be empty.
        new File(dir, "events").mkdirs();
        for (String f : new String[] {"TracerFilter.properties", "TracerMedia.properties", "TracerFiles.properties", "AgentConfig.ini"}) {
            copy("/mmm/observer/" + f, new File(obs, f));
        }
        // Backslashes become slashes because Properties.load treats a backslash as an escape, so a
        // Windows path such as C:\t\events would lose its separators. NOC_URL points back into
        // this same server, so the observer forwards to the receiver below.
        write(new File(obs, "ObserverConfig.properties"), "EVENT_DIRECTORY=" + new File(dir, "events").getPath().replace('\\', '/')
            + "\nHEARTBEAT_INTERVAL=2\nNOC_URL=" + base + "/mmm/receiver\nOBSERVER_ID=1\nOBSERVER_NAME=observer1\nMAX_RETRANSMIT_TIME=0\n");
        for (String f : new String[] {"TracerFilter.properties", "TracerMedia.properties", "TracerFiles.properties", "ObserverConfig.ini"}) {
            copy("/mmm/receiver/" + f, new File(rec, f));
        }
        // The receiver's URL adds MODE=Oracle and an INIT script, which H2 runs on each connection
        // the receiver opens. count connects with the bare DB URL, so EVENTS exists only once the
        // receiver has connected.
        write(new File(rec, "mmmdb.properties"), "driver=org.h2.Driver\nurl=" + DB
            + ";MODE=Oracle;INIT=RUNSCRIPT FROM 'classpath:mmm/receiver/events.sql'\nuser=sa\npassword=\ntable=EVENTS\n");

        // the agents' settings, on the class path where the service loader reads them
        File cp = new File(EventMonitorTest.class.getResource("/").toURI());
        // Shared agent settings. The two property files below differ only in AgentList, so the
        // watcher test starts the LogWatcher agent from its own one-line list.
        String conf = "[Configuration]\nObserverAddress=127.0.0.1\nObserverId=1\nHttpProtocol=http\nHttpPort=" + port
            + "\nHeartBeatURL=/mmm/observer\nAgentDetails=/oaf-test-details.ini\nAgentScannerInterval=1\n";
        write(new File(cp, "oaf-test.properties"), conf + "AgentList=/oaf_agentlist.ini\n");
        write(new File(cp, "oaf-test-watcher.properties"), conf + "AgentList=/oaf-test-watcher.ini\n");
        write(new File(cp, "oaf-test-watcher.ini"), "[InstalledAgents]\nAgent1=LogWatcher\n");
        // Sections are keyed by agent name. AgentId 101, 102 and 103 are the ids the tests later
        // query, and the watcher's log path and properties file live under the temporary logs
        // directory.
        write(new File(cp, "oaf-test-details.ini"), "[SampleAgent]\nClass Name=com.novell.ilogin.mmm.oaf.sample.SampleService\nAgentId=101\n"
            + "AgentPollingInterval=1\nAgentResponseTimeout=30\nArguments=-name \"Sample Agent\"\n"
            + "[ExceptionAgent]\nClass Name=com.novell.ilogin.mmm.oaf.sample.ExceptionService\nAgentId=102\nAgentPollingInterval=1\nAgentResponseTimeout=30\n"
            + "[LogWatcher]\nClass Name=com.novell.ilogin.mmm.oa.ewatcher.EWatcherService\nAgentId=103\nAgentPollingInterval=1\nAgentResponseTimeout=30\n"
            + "LogFilePath=" + new File(dir, "logs").getPath().replace('\\', '/') + "\nLogFileName=watch.log\nPropertiesFile="
            + new File(dir, "logs/watch.properties").getPath().replace('\\', '/') + "\nFieldDelimiter=|\n");

        server = new Server(port);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder observer = new ServletHolder(EventArchiver.class);
        // The observer finds its configuration through this init parameter, so the files above
        // must exist before server.start.
        observer.setInitParameter("ObserverConfigurationDir", obs.getPath());
        context.addServlet(observer, "/mmm/observer");
        ServletHolder receiver = new ServletHolder(EventReceiver.class);
        receiver.setInitParameter("NOCConfigDir", rec.getPath());
        // Only this instance runs in debug mode and takes plain http. The instance at
        // /mmm/receiver-https lacks the parameter, so it answers 403 to http, as
        // receiverRefusesWhatItCannotStore checks.
        receiver.setInitParameter("Mode", "debug");
        context.addServlet(receiver, "/mmm/receiver");
        ServletHolder httpsOnly = new ServletHolder(EventReceiver.class);
        httpsOnly.setInitParameter("NOCConfigDir", rec.getPath());
        context.addServlet(httpsOnly, "/mmm/receiver-https");
        server.setHandler(context);
        server.start();
        // the Observer starts first, so the shared heartbeat monitor watches its agents
        assertEquals(200, ((HttpURLConnection) new URL(base + "/mmm/observer").openConnection()).getResponseCode());
    }

    @AfterClass
    public static void stopServer() throws Exception
    {
        server.stop();
    }

    @Test
    public void serviceLoaderStartsAgentsThatReportToTheObserverAndStops() throws Exception
    {
        // Captures the sample services' console output. The original stream is restored in finally
        // even when an assertion fails.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        ServiceManagerEngine engine;
        // Baseline taken because observerTurnsAHeartbeatStateChangeIntoAnEventAtTheNoc also writes
        // a 'SampleAgent is Down' row, and test order is not fixed. If that test ran first, the
        // baseline is 1 and this test expects 2.
        int sampleDown = count("Message = 'SampleAgent is Down'");
        try {
            // Names the settings file the engine reads. It is cleared in finally so a later engine
            // is not built from it.
            System.setProperty("MgrPropName", "oaf-test.properties");
            engine = new ServiceManagerEngine("OAF");
            // initLoader must succeed before autoLoadServices can start the listed agents.
            assertTrue(engine.initLoader());
            engine.autoLoadServices();
            assertEquals(StatusTable.AGENT_STATE_UP, engine.getStatusTable().getState("SampleAgent"));
            assertEquals(StatusTable.AGENT_STATE_UP, engine.getStatusTable().getState("ExceptionAgent"));
            // The agents poll every second. 2.5 s gives them time to print their second round,
            // which the ": 2" assertions below look for.
            Thread.sleep(2500);
            // the Observer watches agent 102: its "down" on stop becomes an event at the NOC
            engine.stopService("ExceptionAgent");
            engine.stopService("SampleAgent");
        } finally {
            System.setOut(out);
            System.clearProperty("MgrPropName");
        }
        String text = printed.toString();
        assertTrue(text, text.contains("SampleService: In start") && text.contains("SampleService: 2"));
        assertTrue(text, text.contains("ExceptionService: 2") && text.contains("SampleService: In stop"));
        // Once stopped, the agent's state goes back to unknown rather than staying up.
        assertEquals(StatusTable.AGENT_STATE_UNKNOWN, engine.getStatusTable().getState("SampleAgent"));
        // both agents stopped together: each one's Down becomes its own event file and row
        awaitRows("Message = 'ExceptionAgent is Down'", 1);
        // ExceptionAgent's count is absolute because only this test stops it. SampleAgent's count
        // is checked against the baseline.
        awaitRows("Message = 'SampleAgent is Down'", sampleDown + 1);
    }

    @Test
    public void logFileAgentSendsTheNewRecordsOfTodaysLogEachRun() throws Exception
    {
        // The watcher reads the day's file, watch.<yyyyMMdd>.log, in the directory of LogFilePath.
        File log = new File(dir, "logs/watch." + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + ".log");
        // Pipe-separated, per FieldDelimiter. The query below shows which columns the fields
        // reach: 80 as the port, Down as the state and the last field as the message.
        write(log, "2026-12-12|09:15:00|eWatcher|127.0.0.1|http|80|Down,Critical|1|web server down\n");
        // Needed only while the engine loads. The agent keeps running on its own schedule after
        // the property is cleared.
        System.setProperty("MgrPropName", "oaf-test-watcher.properties");
        ServiceManagerEngine engine;
        try {
            engine = new ServiceManagerEngine("OAF");
            assertTrue(engine.initLoader());
            engine.autoLoadServices();
        } finally {
            System.clearProperty("MgrPropName");
        }
        awaitRows("Message = 'web server down' AND Agent_Id = 103 AND State = 'Down' AND Affected_Service_Port = 80", 1);
        // a record written later goes with the next run; the one sent is not sent again
        Files.write(log.toPath(), "2026-12-12|09:20:00|eWatcher|127.0.0.1|http|80|Up|0|web server up\n".getBytes("UTF-8"), java.nio.file.StandardOpenOption.APPEND);
        awaitRows("Message = 'web server up' AND Agent_Id = 103", 1);
        engine.stopService("LogWatcher");
        // Still exactly one 'web server down' row after the second run, so the record already sent
        // was not sent again.
        assertEquals(1, count("Message = 'web server down'"));
    }

    @Test
    public void observerForwardsEveryOneOfManySimultaneousPosts() throws Exception
    {
        // Forty threads each post one event with its own message. Each waits on the latch, so all
        // posts start together when countDown releases them.
        Thread[] posts = new Thread[40];
        java.util.concurrent.CountDownLatch go = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < posts.length; i++) {
            AgentCommonLog log = new AgentCommonLog();
            log.setAffectedDate(1765545000000L);
            log.setTimeZone("UTC");
            log.setObserverID(1);
            log.setAgentID(101);
            log.setMessage("simultaneous " + i);
            posts[i] = new Thread(() -> {
                try {
                    go.await();
                    // An exception is rethrown only inside its thread; join does not pass it on. A
                    // lost post shows up instead as a short count in awaitRows.
                    new Communication(new URL(base + "/mmm/observer")).sendEventData(new XMLGenerator().generate(Collections.singletonList(log)));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            posts[i].start();
        }
        go.countDown();
        for (Thread t : posts) {
            t.join();
        }
        // Every one of the 40 distinct messages must reach the database within the poll limit.
        awaitRows("Message LIKE 'simultaneous %'", 40);
    }

    @Test
    public void observerShowsItsInfoPage() throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/mmm/observer").openConnection();
        assertEquals(200, c.getResponseCode());
        // The observer answers a plain GET with an info page, the same request startServer uses to
        // start it first.
        assertTrue(new String(c.getInputStream().readAllBytes(), "UTF-8").contains("iLogin MMM Observer EventArchiver Servlet"));
    }

    @Test
    public void observerTurnsAHeartbeatStateChangeIntoAnEventAtTheNoc() throws Exception
    {
        Communication comm = new Communication(new URL(base + "/mmm/observer"));
        // A heartbeat of Down for agent 101 is turned into a Heartbeat-category event whose
        // message names the agent.
        assertTrue(comm.sendHeartBeat("101", "Down"));
        awaitRows("Message = 'SampleAgent is Down' AND Category = 'Heartbeat' AND Observer_Id = 1", 1);
        // a heartbeat from an agent the Observer does not watch is taken and dropped
        assertTrue(comm.sendHeartBeat("999", "Down"));
    }

    @Test
    public void observerStoresAnAgentsEventAndForwardsItToTheNoc() throws Exception
    {
        AgentCommonLog log = new AgentCommonLog();
        log.setAffectedDate(1765545000000L);
        log.setTimeZone("UTC");
        log.setObserverID(1);
        log.setAgentID(101);
        log.setAgentType("eWatcher");
        log.setMessage("forwarded event");
        Communication comm = new Communication(new URL(base + "/mmm/observer"));
        // Builds the event XML with XMLGenerator and sends it to the observer, which stores it as
        // a file and forwards it.
        assertTrue(comm.sendEventData(new XMLGenerator().generate(Collections.singletonList(log))));
        awaitRows("Message = 'forwarded event' AND Agent_Type = 'eWatcher'", 1);
        // Once the row is in the database, the events directory must hold no file: the stored
        // event is removed after forwarding.
        assertEquals(0, new File(dir, "events").list().length);
    }

    @Test
    public void receiverWritesAnEventToTheDatabase() throws Exception
    {
        String doc = "<EventLog><Event Event_Id=\"7\"><Affected_Date>1765545000000</Affected_Date><TimeZone>UTC</TimeZone>"
            + "<Observer_Id>1</Observer_Id><Agent_Id>101</Agent_Id><Affected_Service_Port>80</Affected_Service_Port>"
            + "<State state=\"Down\"/><Severity severity=\"Critical\"/><Metric>5</Metric><Message>it's down</Message></Event></EventLog>";
        assertEquals("200 Successfully logged events to database", post("/mmm/receiver", "text/xml", doc));
        try (Connection c = DriverManager.getConnection(DB, "sa", "");
             ResultSet rs = c.createStatement().executeQuery("SELECT Agent_Id, State, Severity, Metric, Affected_Service_Port, Affected_Date FROM EVENTS WHERE Message = 'it''s down'")) {
            assertTrue(rs.next());
            assertEquals(101, rs.getInt(1));
            assertEquals("Down", rs.getString(2));
            assertEquals("Critical", rs.getString(3));
            assertEquals(5, rs.getInt(4));
            assertEquals(80, rs.getInt(5));
            // The stored timestamp must give back exactly the epoch milliseconds that were sent.
            assertEquals(1765545000000L, rs.getTimestamp(6).getTime());
        }
    }

    @Test
    public void receiverWritesAnIndentedEventWithAnEmptyField() throws Exception
    {
        // Whitespace text between elements and an empty Category must not stop the write.
        String doc = "<EventLog>\n  <Event Event_Id=\"8\">\n    <Affected_Date>1765545000000</Affected_Date>\n"
            + "    <Category></Category>\n    <Agent_Id>101</Agent_Id>\n    <Message>indented</Message>\n  </Event>\n</EventLog>\n";
        assertEquals("200 Successfully logged events to database", post("/mmm/receiver", "text/xml", doc));
        assertEquals(1, count("Message = 'indented' AND Agent_Id = 101"));
    }

    @Test
    public void receiverWritesAnEventUnderANonEnglishLocale() throws Exception
    {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally before the row count.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            String doc = "<EventLog><Event Event_Id=\"9\"><Affected_Date>1765545000000</Affected_Date><TimeZone>UTC</TimeZone>"
                + "<Agent_Id>101</Agent_Id><Message>german locale</Message></Event></EventLog>";
            assertEquals("200 Successfully logged events to database", post("/mmm/receiver", "text/xml", doc));
        } finally {
            java.util.Locale.setDefault(locale);
        }
        assertEquals(1, count("Message = 'german locale'"));
    }

    @Test
    public void receiverWritesEachEventsOwnId() throws Exception
    {
        String doc = "<EventLog><Event Event_Id=\"31\"><Affected_Date>1765545000000</Affected_Date><Agent_Id>101</Agent_Id><Message>own id</Message></Event>"
            + "<Event Event_Id=\"32\"><Affected_Date>1765545000000</Affected_Date><Agent_Id>101</Agent_Id><Message>own id</Message></Event></EventLog>";
        assertEquals("200 Successfully logged events to database", post("/mmm/receiver", "text/xml", doc));
        // Each row takes the Event_Id attribute of its own element, 31 and 32, rather than one id
        // for the document.
        assertEquals(1, count("Message = 'own id' AND Event_Id = 31"));
        assertEquals(1, count("Message = 'own id' AND Event_Id = 32"));
    }

    @Test
    public void receiverStoresNoPartOfARefusedDocument() throws Exception
    {
        String doc = "<EventLog><Event Event_Id=\"33\"><Affected_Date>1765545000000</Affected_Date><Agent_Id>101</Agent_Id><Message>first of refused</Message></Event>"
            + "<Event Event_Id=\"34\"><Affected_Date>1765545000000</Affected_Date><Agent_Id>101</Agent_Id><Message>" + "x".repeat(1100) + "</Message></Event></EventLog>";
        // the second message is longer than its column: the document is refused for a retry
        assertEquals("202 4", post("/mmm/receiver", "text/xml", doc));
        String next = "<EventLog><Event Event_Id=\"35\"><Affected_Date>1765545000000</Affected_Date><Agent_Id>101</Agent_Id><Message>after refused</Message></Event></EventLog>";
        assertEquals("200 Successfully logged events to database", post("/mmm/receiver", "text/xml", next));
        assertEquals(1, count("Message = 'after refused'"));
        // The first, valid event of the refused document is absent, so the document is stored
        // whole or not at all. The valid document posted after it still goes through.
        assertEquals(0, count("Message = 'first of refused'"));
    }

    @Test
    public void parserMadeWithoutArgumentsReadsTheEntries() throws Exception
    {
        // Parses without validation, then hands the tree to an XMLParser made with no arguments.
        com.sun.xml.tree.XmlDocument doc = com.sun.xml.tree.XmlDocument.createXmlDocument(new org.xml.sax.InputSource(new java.io.StringReader(
            "<EventLog><Event Event_Id=\"36\"><Agent_Id>101</Agent_Id><Message>parsed</Message></Event></EventLog>")), false);
        java.util.Vector events = new com.novell.ilogin.mmm.xml.XMLParser().parseXMLDoc(doc);
        assertEquals(1, events.size());
        // The Event_Id attribute "36" becomes the int 36.
        assertEquals(36, ((AgentCommonLog) events.get(0)).getEventIDInt());
        assertEquals("parsed", ((AgentCommonLog) events.get(0)).getMessage());
    }

    @Test
    public void receiverRefusesWhatItCannotStore() throws Exception
    {
        // the error ids the Observer's dispatcher acts on
        assertEquals("202 3", post("/mmm/receiver", "text/xml", "<EventLog><Event>"));
        // A non-XML content type gives "202 2", and an event with no id gives "202 5".
        assertEquals("202 2", post("/mmm/receiver", "text/plain", "<EventLog/>"));
        assertEquals("202 5", post("/mmm/receiver", "text/xml", "<EventLog><Event><Message>no id</Message></Event></EventLog>"));
        // outside debug mode only https is served
        assertEquals("403 Please try to access NOC servlet with https connection", post("/mmm/receiver-https", "text/xml", "<EventLog/>"));
    }

    static String post(String path, String type, String body) throws Exception
    {
        // Answers "<code> <trimmed body>", for example "200 Successfully logged events to
        // database".
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes("UTF-8"));
        }
        int code = c.getResponseCode();
        // HttpURLConnection.getInputStream throws for codes of 400 and above, so the body of a 403
        // is read from the error stream instead.
        InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
        return code + " " + new String(in.readAllBytes(), "UTF-8").trim();
    }

    static void awaitRows(String where, int expected) throws Exception
    {
        // Polls up to 100 times at 100 ms, about 10 s, and stops as soon as the count reaches
        // expected. A count above expected also ends the loop and then fails assertEquals, so
        // duplicate rows are caught. The where clause serves as the failure message.
        int count = 0;
        for (int i = 0; i < 100 && count < expected; i++) {
            Thread.sleep(100);
            count = count(where);
        }
        assertEquals(where, expected, count);
    }

    static int count(String where) throws Exception
    {
        try (Connection c = DriverManager.getConnection(DB, "sa", "");
             ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*) FROM EVENTS WHERE " + where)) {
            rs.next();
            return rs.getInt(1);
        } catch (java.sql.SQLException tableNotYetMade) {
            // Until the receiver's first connection runs the INIT script, EVENTS does not exist.
            // Counting 0 lets awaitRows keep polling instead of failing.
            return 0;
        }
    }

    static void copy(String resource, File to) throws Exception
    {
        to.getParentFile().mkdirs();
        // getResourceAsStream returns null for a missing resource, so a missing name fails here
        // with a NullPointerException.
        try (InputStream in = EventMonitorTest.class.getResourceAsStream(resource)) {
            Files.write(to.toPath(), in.readAllBytes());
        }
    }

    static void write(File to, String text) throws Exception
    {
        to.getParentFile().mkdirs();
        // Writes each character as one ISO-8859-1 byte, the encoding Properties.load(InputStream)
        // reads.
        Files.write(to.toPath(), text.getBytes("ISO-8859-1"));
    }
}
