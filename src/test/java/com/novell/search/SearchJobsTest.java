/*
 * Runs the search servlets in Jetty on a temporary copy of src/main/resources/NSearch; the
 * NSearch.basepath and nwscaux.users system properties point the servlets at that copy. The class
 * setup writes two document folders with fixed modification years and adds a site and two
 * collections through AdminServlet. It then starts indexing for both and waits for the docs queue
 * page to show a completed job. All tests share that one server, index and copied folder, and some
 * change it, such as the saved properties and the cron file. admin sends Basic credentials to
 * AdminServlet, search queries SearchServlet for the docs site, titles pulls hit titles out of a
 * result page, and site reads a file from the copy so a test can check what the admin saved.
 */
package com.novell.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.search.Common.QueryList;
import com.novell.search.Common.ResultItem;
import com.novell.search.Common.ResultList;
import com.novell.search.Common.SequenceDocumentID;

import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web search's jobs through its servlets in Jetty, over a copy of the shipped NSearch folder
 * and a folder of documents: the admin adds a site and collections and indexes them, then the
 * search, print and tree servlets answer from the index.
 */
public class SearchJobsTest
{
    /**
     * Shared by all tests; started once in start and stopped in stop.
     */
    private static Server server;
    private static String base;
    /**
     * Temporary root that holds the NSearch copy, the document folders and the sys folder.
     */
    private static Path home;

    @BeforeClass
    public static void start() throws Exception
    {
        home = Files.createTempDirectory("nsearch");
        Path nsearch = home.resolve("NSearch");
        Path shipped = Paths.get("src/main/resources/NSearch");
        // Files.walk gives the root first and each folder before what it holds, and copying a
        // folder creates it empty, so every file's parent exists when the file is copied; the root
        // maps to nsearch itself.
        try (Stream<Path> files = Files.walk(shipped))
        {
            for (Path p : (Iterable<Path>)files::iterator)
                Files.copy(p, nsearch.resolve(shipped.relativize(p).toString()));
        }
        // Both properties are set before the server starts and the servlets are loaded.
        System.setProperty("NSearch.basepath", nsearch + "/");
        System.setProperty("nwscaux.users", nsearch + "/users.properties");

        Path docs = home.resolve("docs");
        Files.createDirectories(docs.resolve("sub"));
        // The year sets the file's modification time, which the sortbydate tests order by: gamma
        // 2024, delta 2023, beta 2022, alpha 2020.
        write(docs.resolve("alpha.html"), "<html><head><title>Alpha report</title></head><body>The quick brown fox jumps over the lazy dog. Network printing is covered here.</body></html>", 2020);
        write(docs.resolve("beta.html"), "<html><head><title>Beta notes</title></head><body>Directory services and the brown bear. The lazy cat sleeps.</body></html>", 2022);
        write(docs.resolve("gamma.txt"), "Gamma plain text about network directory services.", 2024);
        write(docs.resolve("sub/delta.html"), "<html><head><title>Delta guide</title></head><body>A guide to the quick search engine.</body></html>", 2023);
        Path tree = Files.createDirectories(home.resolve("tree"));
        // Chapters get a document_number of two dotted parts and sections one of three; the tree
        // tests see the chapters at depth 1 and the sections inside them.
        write(tree.resolve("one.html"), chapter("Chapter One", "xA.aaaa."), 2021);
        write(tree.resolve("two.html"), chapter("Chapter Two", "xA.bbbb."), 2021);
        write(tree.resolve("three.html"), chapter("Section One A", "xB.aaaa.cccc."), 2021);
        write(tree.resolve("four.html"), chapter("Section Two A", "xB.bbbb.dddd."), 2021);

        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
        ServletHolder search = new ServletHolder(com.novell.search.Server.SearchServlet.class);
        // An init order of 0 makes Jetty load SearchServlet when the server starts, not on its
        // first request.
        search.setInitOrder(0);
        context.addServlet(search, "/NSearch/SearchServlet");
        context.addServlet(com.novell.search.Server.PrintServlet.class, "/NSearch/PrintServlet");
        context.addServlet(com.novell.search.Server.TreeServlet.class, "/NSearch/TreeServlet");
        context.addServlet(com.novell.search.Admin.AdminServlet.class, "/NSearch/AdminServlet");
        server.setHandler(context);
        server.start();
        // Port 0 lets Jetty pick a free port, read back from the first connector.
        base = "http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/NSearch/";

        // The site is added as Docs and then named docs in every later request.
        admin("req=addsite&newsite=Docs&siteloc=DocsSite");
        // Path0 and PathUrlAlias0 give the one folder to index and the URL prefix its documents
        // are shown under.
        admin("req=appendcol&site=docs&collectionname=manuals&ColType=File&Path0=" + docs + "&PathUrlAlias0=" + docs.toUri());
        // The tree collection goes to GlobalSearchSite, which the print-TOC and tree tests query.
        admin("req=appendcol&site=GlobalSearchSite&collectionname=tree&ColType=File&Path0=" + tree + "&PathUrlAlias0=" + tree.toUri());
        admin("req=maintindex&site=docs&collectionname=manuals");
        admin("req=maintindex&site=GlobalSearchSite&collectionname=tree");
        // Waits at most 100 × 100 ms for the docs queue page to contain Complete; the tree job is
        // not waited for.
        for (int i = 0; i < 100 && !admin("req=dspqueue&site=docs").contains("Complete"); i++)
            Thread.sleep(100);
    }

    @AfterClass
    public static void stop() throws Exception
    {
        if (server != null)
            server.stop();
    }

    /**
     * The title is also the body text, so a search for manual finds all four pages; the
     * document_number and language meta tags are the fields the tree tests read.
     */
    private static String chapter(String title, String number)
    {
        return "<html><head><title>" + title + "</title><meta name=\"document_number\" content=\"" + number
            + "\"><meta name=\"language\" content=\"en\"></head><body>" + title + " of the manual.</body></html>";
    }

    /**
     * Writes the text in ISO-8859-1, then sets the modification time to the start of the given
     * year in the JVM's local time zone, through Timestamp.valueOf.
     */
    private static void write(Path file, String text, int year) throws Exception
    {
        Files.write(file, text.getBytes(StandardCharsets.ISO_8859_1));
        file.toFile().setLastModified(java.sql.Timestamp.valueOf(year + "-01-01 00:00:00").getTime());
    }

    /**
     * With a user, adds a Basic header: the "name:password" string in UTF-8, Base64-encoded; with
     * null, no credentials are sent.
     */
    private static HttpURLConnection open(String path, String user) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection)new URL(base + path).openConnection();
        if (user != null)
            c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        return c;
    }

    private static String read(HttpURLConnection c) throws Exception
    {
        // For a status of 400 or more getInputStream throws, so the error stream is read instead
        // and error pages can be checked as text.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String admin(String query) throws Exception
    {
        return read(open("AdminServlet?" + query, "admin:novell"));
    }

    private static String search(String query) throws Exception
    {
        return read(open("SearchServlet?site=docs&" + query, null));
    }

    /** The titles of the hits on a result page, in order. */
    private static String titles(String page)
    {
        StringBuilder sb = new StringBuilder();
        // Each hit renders as a link followed by " (": the pattern captures the link text between
        // `">` and `</a> (`, so `...">Alpha report</a> (` gives Alpha report, and the matches are
        // joined with commas.
        Matcher m = Pattern.compile("\">([^<]*)</a> \\(").matcher(page);
        while (m.find())
            sb.append(sb.length() > 0 ? "," : "").append(m.group(1));
        return sb.toString();
    }

    private static String site(String file) throws Exception
    {
        return new String(Files.readAllBytes(home.resolve("NSearch").resolve(file)), StandardCharsets.ISO_8859_1);
    }

    @Test
    public void adminAsksForTheRightPassword() throws Exception
    {
        // No credentials, a wrong password and a different user each get 401.
        assertEquals(401, open("AdminServlet?req=sites", null).getResponseCode());
        assertEquals(401, open("AdminServlet?req=sites", "admin:wrong").getResponseCode());
        assertEquals(401, open("AdminServlet?req=sites", "guest:guest").getResponseCode());
        HttpURLConnection c = open("AdminServlet?req=sites", "admin:novell");
        assertEquals(200, c.getResponseCode());
        assertTrue(read(c).contains("Site: docs"));
    }

    @Test
    public void addedSiteAndCollectionAreSaved() throws Exception
    {
        // The message is the file's text, so a failure shows what was saved.
        assertTrue(site("SiteList.properties"), site("SiteList.properties").contains("docs"));
        String cfg = site("DocsSite/NSrch21.cfg");
        assertTrue(cfg, cfg.contains("<Collection manuals>") && cfg.contains("Path " + home.resolve("docs")));
        assertTrue(admin("req=collections&site=docs").contains("Collection: manuals"));
    }

    @Test
    public void indexJobRunsThroughTheQueueAndLogs() throws Exception
    {
        assertTrue(admin("req=dspqueue&site=docs").contains("regen manuals (docs) Complete"));
        String log = admin("req=viewsitecollog&site=docs&collectionname=manuals");
        // All four files count, including delta.html in the sub folder.
        assertTrue(log, log.contains("alpha.html") && log.contains("Indexed 4 files"));
        assertTrue(admin("req=collections&site=docs").contains("status indexed"));
    }

    @Test
    public void changedPropertiesAreSaved() throws Exception
    {
        admin("req=changegeneralproperties&site=docs&ErrorLog.MaxSize=50000");
        admin("req=changesecurityproperties&site=docs&Security.AutoLogoutTime=15");
        admin("req=changeprintproperties&site=docs&Print.Request.NumHits.Max=50");
        admin("req=changesearchproperties&site=docs&Search.Request.NumHits.Max=90");
        // (?s) lets .* span lines, and \s* allows any spacing between the key and "= value".
        assertTrue(site("DocsSite/General.properties").matches("(?s).*ErrorLog.MaxSize\\s*= 50000.*"));
        assertTrue(site("DocsSite/Security.properties").matches("(?s).*Security.AutoLogoutTime\\s*= 15.*"));
        assertTrue(site("DocsSite/Print.properties").matches("(?s).*Print.Request.NumHits.Max\\s*= 50.*"));
        assertTrue(site("DocsSite/Search.properties").matches("(?s).*Search.Request.NumHits.Max\\s*= 90.*"));
        assertTrue(admin("req=searchproperties&site=docs").contains("max 90"));
    }

    @Test
    public void scheduledEventIsWrittenToTheCronFile() throws Exception
    {
        // whichcols=some with colname schedules one collection; the page shows the hour and minute
        // padded to two digits.
        String page = admin("req=AppendEvent&site=docs&whichcols=some&colname=manuals&Month=*&DayOfMonth=*&DayOfWeek=*&Hour=3&Minute=30&operation=update");
        assertTrue(page, page.contains("update manuals  at 03:30"));
        assertTrue(site("Cron.jobs"), site("Cron.jobs").contains("manuals"));
        // minutes typed with spaces after the commas are each kept
        page = admin("req=AppendEvent&site=docs&whichcols=some&colname=manuals&Month=*&DayOfMonth=*&DayOfWeek=*&Hour=4&Minute=5,%2010,%2015&operation=update");
        // %20 is a space, so "5, 10, 15" arrives and is listed as 5,10,15.
        assertTrue(page, page.contains("update manuals  at 04:5,10,15"));
    }

    @Test
    public void indexTraceDefaultCanBeTurnedOff() throws Exception
    {
        // The first call leaves DefIdxTrace out; cfg is read between the two calls, so the
        // assertion checks what the call without the flag wrote.
        String defaults = "req=updatedefaults&site=docs&DefColType=File&DefDocCharSet=ISO-8859-1&AutoTimeOut=30";
        admin(defaults);
        String cfg = site("DocsSite/NSrch21.cfg");
        admin(defaults + "&DefIdxTrace=y");
        assertTrue(cfg, cfg.contains("IndexTrace N"));
    }

    @Test
    public void scheduledEventRunsByItself() throws Exception
    {
        // the queue then holds the manuals job alone, expired (a minute old) when the event comes due
        Matcher tree = Pattern.compile("Job (\\d+): regen tree").matcher(admin("req=dspqueue&site=GlobalSearchSite"));
        if (tree.find())
            admin("req=DeleteQEntry&site=GlobalSearchSite&JobId=" + tree.group(1));
        // The crawler log before the run; a changed log afterwards shows that the scheduled job
        // really indexed again.
        String log = site("DocsSite/indexes/manuals/crawler.log");
        // Two minutes ahead, so the event time has not passed when the scheduler reads it; only
        // the hour and minute are fixed, and month and days are *.
        java.time.LocalDateTime at = java.time.LocalDateTime.now().plusMinutes(2);
        String page = admin("req=AppendEvent&site=docs&whichcols=some&colname=manuals&Month=*&DayOfMonth=*&DayOfWeek=*&Hour="
            + at.getHour() + "&Minute=" + at.getMinute() + "&operation=regen");
        // Captures the event number from the confirmation page in order to find its line in
        // Cron.jobs.
        Matcher m = Pattern.compile("Event (\\d+): regen manuals  at " + String.format("%02d:%02d", at.getHour(), at.getMinute())).matcher(page);
        assertTrue(page, m.find());
        // the event's job, with its own start time, as the cron file holds it and the queue file shows it when done
        String cron = site("Cron.jobs");
        // Group 1 takes the operation, collection and config fields up to Queued, and group 2 the
        // numeric field after it; done is the same text with Complete in place of Queued.
        Matcher job = Pattern.compile(m.group(1) + " +(regen \\^ manuals \\^ [^^]+\\^ )Queued( \\^ \\d+ \\^ )").matcher(cron);
        assertTrue(cron, job.find());
        String done = job.group(1) + "Complete" + job.group(2);
        // The queue file must not hold the completed line before the event has run.
        assertFalse(site("index.jq").contains(done));
        // no page is opened while waiting: the scheduler alone starts the job, read from the queue file
        for (int i = 0; i < 1500 && !site("index.jq").contains(done); i++)
            Thread.sleep(100);
        // The loop above waits at most 1500 × 100 ms, 150 seconds, more than the two-minute lead.
        assertTrue(site("index.jq"), site("index.jq").contains(done));
        assertFalse(log.equals(site("DocsSite/indexes/manuals/crawler.log")));
    }

    @Test
    public void searchesEvaluateTheQuerySyntax() throws Exception
    {
        // brown appears in alpha and beta only.
        assertEquals("Alpha report,Beta notes", titles(search("query=brown")));
        assertEquals("Alpha report,Beta notes", titles(search("query=brown+AND+lazy")));
        assertEquals("Alpha report", titles(search("query=lazy+NOT+bear")));
        // brown finds alpha and beta, guide finds delta and gamma finds gamma.txt, so the OR gives
        // all four.
        assertEquals(4, titles(search("query=brown+OR+guide+OR+gamma")).split(",").length);
        // %22 is a quote mark, so this is a phrase: alpha holds "network printing", and the
        // reversed phrase on the next line finds nothing.
        assertEquals("Alpha report", titles(search("query=%22network+printing%22")));
        assertEquals("", titles(search("query=%22printing+network%22")));
        // /title=delta searches the title field alone.
        assertEquals("Delta guide", titles(search("query=/title=delta")));
    }

    @Test
    public void searchesPageAndSort() throws Exception
    {
        // network OR quick finds alpha, gamma.txt and delta, three hits; numhits=2 shows two per
        // page and starthit=3 shows the third alone.
        String first = search("query=network+OR+quick&numhits=2");
        assertTrue(first, first.contains("Hits 1 - 2 of 3"));
        String second = search("query=network+OR+quick&numhits=2&starthit=3");
        assertTrue(second, second.contains("Hits 3 - 3 of 3"));
        assertTrue(first.contains("Next page") && !first.contains("Previous page"));
        assertTrue(second.contains("Previous page") && !second.contains("Next page"));
        // sortbydate puts the newest first by the years set in write: 2024, 2023, 2020. gamma.txt
        // has no title, so its file name is shown.
        assertEquals("gamma.txt,Delta guide,Alpha report", titles(search("query=network+OR+quick&sortbydate=true")));
        // alpha holds both quick and fox and comes first; delta holds only quick. sortbydate on
        // the next line reverses them, as delta is newer.
        assertEquals("Alpha report,Delta guide", titles(search("query=quick+OR+fox")));
        assertEquals("Delta guide,Alpha report", titles(search("query=quick+OR+fox&sortbydate=true")));
    }

    @Test
    public void noHitsAndBadQueriesGetTheirTemplates() throws Exception
    {
        assertTrue(search("query=zebra").contains("No documents were found for: zebra"));
        // %2F and %3D decode to "/author=", a field search with nothing after the '='.
        String bad = search("query=%2Fauthor%3D");
        assertTrue(bad, bad.contains("Search Error") && bad.contains("Incorrect use of Boolean operator"));
    }

    @Test
    public void printServletPrintsTheDocumentsFound() throws Exception
    {
        String page = read(open("PrintServlet?site=docs&query=lazy&numhits=10", null));
        // lazy appears in alpha and beta, and the printed page carries each document's body text.
        assertTrue(page, page.contains("Printed documents (2)") && page.contains("The lazy cat sleeps."));
        String log = admin("req=viewsiteerrorlog&site=docs");
        // The print run must not have written a sort failure to the site's error log.
        assertFalse(log, log.contains("Unable to sort"));
    }

    @Test
    public void printedTableOfContentsNestsEachTreesSections() throws Exception
    {
        // Overwrites the TOC template in the copied folder: $$BeginTOCList[...] and
        // $$EndTOCList[...] give the markup that opens and closes each list level, and $$Title
        // gives each entry.
        Files.write(home.resolve("NSearch/PrintTemplates/TocTemplate.html"),
            "<html><body>$$BeginTOCList[<ul>]<li>$$Title$$EndTOCList[</ul>]</body></html>".getBytes(StandardCharsets.ISO_8859_1));
        String page = read(open("PrintServlet?site=GlobalSearchSite&query=manual&numhits=10&template=TocTemplate.html", null));
        // Each chapter is its own top-level list, with its section in a nested list.
        assertEquals("<html><body><ul><li>Chapter One<ul><li>Section One A</ul></ul><ul><li>Chapter Two<ul><li>Section Two A</ul></ul></body></html>", page.trim());
    }

    @Test
    public void imageAddedTwiceKeepsItsPlace() throws Exception
    {
        // Images are named relative to the server's images/ folder.
        com.novell.search.Client.ImageList images = new com.novell.search.Client.ImageList(base + "images/");
        int first = images.addImage("default.gif");
        // Adding the same name again, and then the same image as a full URL, returns the index of
        // the first add and leaves one entry.
        assertEquals(first, images.addImage("default.gif"));
        assertEquals(first, images.addImage(new URL(base + "images/default.gif")));
        assertEquals(1, images.size());
    }

    @Test
    public void treeServletSendsAResultListTheTreeReads() throws Exception
    {
        QueryList query = new QueryList();
        // encode turns this query into the query string of the TreeServlet request below.
        query.addQuery("", null, 1, (String[])null, 0, 100, 2);
        ResultList list;
        // The response body is one serialized ResultList, read with ObjectInputStream.
        try (ObjectInputStream in = new ObjectInputStream(open("TreeServlet?" + query.encode(), null).getInputStream()))
        {
            list = (ResultList)in.readObject();
        }
        // On failure the message is the list's error.
        assertFalse(String.valueOf(list.getError()), list.isError());
        StringBuilder sb = new StringBuilder();
        for (Enumeration en = list.elements(); en.hasMoreElements(); )
        {
            ResultItem item = (ResultItem)en.nextElement();
            sb.append(item.getFieldValue("title")).append('@').append(((SequenceDocumentID)item.getFieldValue("document_number")).getDepth()).append(';');
        }
        // Only the two chapters come back, each at depth 1; the sections are not part of this top
        // level.
        assertEquals("Chapter One@1;Chapter Two@1;", sb.toString());
    }

    @Test
    public void treeAppletBuildsItsTopLevel() throws Exception
    {
        org.junit.Assume.assumeFalse(java.awt.GraphicsEnvironment.isHeadless());
        com.novell.search.Client.PVTree tree = new com.novell.search.Client.PVTree(
            new com.novell.search.Client.ImageList(base + "images/"), base + "TreeServlet");
        // buildTree loads in the background; isLoaded is polled for at most 10 seconds.
        tree.buildTree(null);
        for (int i = 0; i < 100 && !tree.isLoaded(); i++)
            Thread.sleep(100);
        StringBuilder sb = new StringBuilder();
        // Walks from the root node through its siblings, so only the top level is listed.
        for (com.novell.search.Client.PVNode n = tree.getRootNode(); n != null; n = tree.getNextSiblingNode(n))
            sb.append(tree.getNodeText(n)).append(';');
        assertEquals("Chapter One;Chapter Two;", sb.toString());
    }

    @Test
    public void removeFromServGateCleansTheServerVolume() throws Exception
    {
        // Each subfolder name is taken literally, colon and backslashes included, so the program,
        // run with vol as its working directory, finds these files through those relative paths.
        Path vol = Files.createDirectories(home.resolve("sys"));
        Path javacfg = Files.createDirectories(vol.resolve("SYS:\\etc")).resolve("java.cfg");
        Files.write(javacfg, "OPTIONS=-Xmx64m\nCLASSPATH=$CLASSPATH;SYS:/nsearch/lib/nsearch.jar\n".getBytes());
        Path servlets = Files.createDirectories(vol.resolve("SYS:\\java\\servlets"));
        Files.write(servlets.resolve("servlets.properties"), "# search servlet\nservlet.SearchServlet.code=x\nservlet.Other.code=y\n".getBytes());
        Files.write(servlets.resolve("urlmap.properties"), "/nsearch/SearchServlet=SearchServlet\n/other=Other\n".getBytes());
        Path objconf = Files.createDirectories(vol.resolve("SYS:\\novonyx\\suitespot/https-web/config")).resolve("obj.conf");
        Files.write(objconf, "NameTrans fn=\"pfx2dir\" from=\"/nsearch/\" dir=\"SYS:/nsearch\"\nNameTrans fn=\"document-root\"\n".getBytes());

        // Runs RemoveFromServGate in a separate JVM with the same classpath and vol as its working
        // directory; stderr is merged into stdout so the output appears in the assertion messages.
        Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "com.novell.search.Uninstall.RemoveFromServGate")
            .directory(vol.toFile()).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        assertTrue(out, out.contains("has been removed"));
        // Lines about the search servlet are removed from each file, including the comment line in
        // servlets.properties, and every other line stays as it was.
        assertEquals("OPTIONS=-Xmx64m\n", new String(Files.readAllBytes(javacfg)));
        assertEquals("servlet.Other.code=y\n", new String(Files.readAllBytes(servlets.resolve("servlets.properties"))));
        assertEquals("/other=Other\n", new String(Files.readAllBytes(servlets.resolve("urlmap.properties"))));
        assertEquals("NameTrans fn=\"document-root\"\n", new String(Files.readAllBytes(objconf)));
    }
}
