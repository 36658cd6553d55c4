/*
 * Exercises IndexingManager and the scheduler on temporary folders. Most tests write an
 * NSrch21.cfg with one File collection over a docs folder, build an IndexingManager over a queue
 * file and an AdminServletProperties path, submit jobs for a site and poll the job status while
 * indexing runs in the background. A second manager built over the same queue file shows what the
 * first one wrote. The cron test gives JCronTab a jobs file directly, and the last test parses a
 * config on its own.
 */
package com.novell.search.Admin.Indexer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.novell.search.Admin.AdminServletProperties;
import com.novell.search.Admin.Config;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The index job queue: a job indexes its collection, a job for a collection the config lacks
 * fails and can be resubmitted, the queue file is read back on a restart, a cancelled job is told
 * as what it did, and the scheduler submits due events past a line it can't read.
 */
public class IndexJobQueueTest
{
    /**
     * Returns once the job leaves INDEXING or after 100 polls of 50 ms, about 5 seconds; the
     * caller then asserts the final status, so a job still indexing fails there.
     */
    private static void waitWhileIndexing(IndexingManager manager, String id) throws Exception
    {
        for (int i = 0; i < 100 && manager.getIndexJob(id).getStatus().equals(IndexJob.INDEXING); i++)
            Thread.sleep(50);
    }

    @Test
    public void jobsRunOncePerCollectionAndAreReadBack() throws Exception
    {
        Path dir = Files.createTempDirectory("jq");
        Path docs = Files.createDirectories(dir.resolve("docs"));
        Files.write(docs.resolve("a.txt"), "alpha beta".getBytes());
        Path cfg = dir.resolve("NSrch21.cfg");
        // One collection c1 of type File with one Directory block, whose Path is the docs folder.
        Files.write(cfg, ("<Collection c1>\nCollectionDataType File\n<Directory file:///x/>\nPath " + docs + "\n</Directory>\n</Collection>\n").getBytes());
        AdminServletProperties props = new AdminServletProperties(null, dir.resolve("AdminServlet.properties").toString());
        String queueFile = dir.resolve("index.jq").toString();

        IndexingManager manager = new IndexingManager(queueFile, props);
        assertTrue(manager.submitIndexJob("regen", cfg.toString(), "c1", "site"));
        IndexJob[] jobs = manager.getIndexJobArrayForSite("site");
        String id = jobs[0].getJobId();
        waitWhileIndexing(manager, id);
        assertEquals(IndexJob.COMPLETE, manager.getIndexJob(id).getStatus());
        // The index is written under indexes/<collection> in the config file's folder.
        assertTrue(Files.exists(dir.resolve("indexes/c1/NSrch21.idx")));
        // num is 1, the single a.txt in docs.
        assertEquals(1, manager.getIndexJob(id).getJobInfo().num);

        // A job for a collection the config lacks is still accepted; the failure only shows later
        // in its status.
        assertTrue(manager.submitIndexJob("regen", cfg.toString(), "missing", "site"));
        // Element 1 is the second job submitted for the site, as the list keeps submission order.
        String failed = manager.getIndexJobArrayForSite("site")[1].getJobId();
        waitWhileIndexing(manager, failed);
        assertEquals(IndexJob.FAILED, manager.getIndexJob(failed).getStatus());
        assertTrue(manager.resubmitIndexJob(failed));

        // A new manager over the same queue file reads the jobs back; the count is checked as at
        // least two, as the resubmit also changes the queue.
        IndexingManager reloaded = new IndexingManager(queueFile, props);
        assertTrue(reloaded.getIndexJobArrayForSite("site").length >= 2);
        assertEquals("c1", reloaded.getIndexJobArrayForSite("site")[0].getColName());
    }

    @Test
    public void cancelledJobIsToldAsWhatItDid() throws Exception
    {
        Path dir = Files.createTempDirectory("jq");
        Path docs = Files.createDirectories(dir.resolve("docs"));
        // 200 files of 150,000 bytes each (50,000 times three characters) make the run long, so
        // the cancel after 200 ms usually comes while it is indexing.
        byte[] text = "<p>".repeat(50000).getBytes();
        for (int i = 0; i < 200; i++)
            Files.write(docs.resolve(i + ".html"), text);
        Path cfg = dir.resolve("NSrch21.cfg");
        Files.write(cfg, ("<Collection c1>\nCollectionDataType File\n<Directory file:///x/>\nPath " + docs + "\n</Directory>\n</Collection>\n").getBytes());
        IndexingManager manager = new IndexingManager(dir.resolve("index.jq").toString(), new AdminServletProperties(null, dir.resolve("AdminServlet.properties").toString()));
        assertTrue(manager.submitIndexJob("regen", cfg.toString(), "c1", "site"));
        String id = manager.getIndexJobArrayForSite("site")[0].getJobId();
        Thread.sleep(200);
        assertTrue(manager.cancelIndexJob(id));
        // Waits at most 200 × 50 ms, 10 seconds, for the job to leave CANCELLING.
        for (int i = 0; i < 200 && manager.getIndexJob(id).getStatus().equals(IndexJob.CANCELLING); i++)
            Thread.sleep(50);
        // a run stopped in time leaves no index; one the engine finished is told as Complete
        boolean indexed = Files.exists(dir.resolve("indexes/c1/NSrch21.idx"));
        assertEquals(indexed ? IndexJob.COMPLETE : IndexJob.CANCELLED, manager.getIndexJob(id).getStatus());
    }

    @Test
    public void cronLineThatFailsToParseLeavesTheLaterEventsDue() throws Exception
    {
        Path dir = Files.createTempDirectory("cron");
        // Job fields are separated by " ^ "; the same job tail follows both schedule lines.
        String job = " regen ^ c1 ^ " + dir.resolve("NSrch21.cfg") + " ^ Queued ^ 1 ^ 1 ^ site ^\n";
        // The two lines differ only in the field after regen, which holds letters on the first
        // line and a plain number on the second.
        Path cron = Files.write(dir.resolve("Cron.jobs"), ("* * * * * site regen 12x34" + job + "* * * * * site regen 1" + job).getBytes());
        IndexingManager manager = new IndexingManager(dir.resolve("index.jq").toString(), new AdminServletProperties(null, dir.resolve("AdminServlet.properties").toString()));
        // readAndProcess still returns true with the line it can't read, and only the second line
        // gives a job and a schedule entry.
        assertTrue(new com.novell.search.Admin.Scheduler.JCronTab(manager).readAndProcess(cron.toString()));
        assertEquals(1, manager.getIndexJobArrayForSite("site").length);
        assertEquals(1, new com.novell.search.Admin.Scheduler.Schedule(cron.toString()).getScheduleForSite("site").length);
    }

    @Test
    public void shortTypeAndEmptyValuesKeepTheConfigsCollections() throws Exception
    {
        Path cfg = Files.createTempFile("NSrch21", ".cfg");
        // CollectionDataType comes before the collection with the one-letter value F, and
        // ExcludePath has nothing after the '='; the one collection must still be counted.
        Files.write(cfg, "CollectionDataType F\n<Collection c1>\n<Directory file:///x/>\nPath /x\nExcludePath=\n</Directory>\n</Collection>\n".getBytes());
        assertEquals(1, new Config(cfg.toString()).getNumCollections());
    }
}
