/*
 * Builds properties files in temporary directories and checks SearchProperties and
 * GeneralProperties. A site's file is layered over the global site's through clone, and a key set
 * to "default" takes the global value. saveProperties writes only what differs, and update rereads
 * the file only once hasChanged sees a newer modification time. The two TimerTask tests check that
 * the first update sees the subclass's field initializers, and that a setDelay plus interrupt
 * during a run does not make the timer spin.
 */
package com.novell.search.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * The properties files of a site over the global site's: reading, "default" values, saving only
 * what differs, and reading again when the file changes.
 */
public class PropertiesTest
{
    /**
     * Creates the directory first, then writes Search.properties in ISO-8859-1, the charset
     * java.util.Properties files use.
     */
    private static Path write(Path dir, String text) throws Exception
    {
        Files.createDirectories(dir);
        return Files.write(dir.resolve("Search.properties"), text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void siteFileOverridesGlobalValuesAndSavesOnlyItsOwn() throws Exception
    {
        Path home = Files.createTempDirectory("props");
        write(home.resolve("global"), "# comment\nSearch.Request.NumHits.Default = 7\nSearch.Request.NumHits.Max = 70\n");
        // The lower-case key shows keys match regardless of case. Its value "default" defers to
        // the global 7, while Max = 40 overrides the global 70.
        Path siteFile = write(home.resolve("site"), "search.request.numhits.default=default\nSearch.Request.NumHits.Max = 40\nNo.Such.Key = 1\n");

        SearchSite global = new SearchSite("global", null, home.resolve("global").toString(), null);
        SearchSite site = new SearchSite("site", null, home.resolve("site").toString(), null);
        SearchProperties globalProps = new SearchProperties(global, null);
        // clone builds the site's properties with the global ones as parent, and unset or
        // "default" keys fall back to the parent.
        SearchProperties siteProps = (SearchProperties)globalProps.clone(site, globalProps);

        assertEquals(7, globalProps.getNumHitsDefault());
        assertEquals(7, siteProps.getNumHitsDefault());
        assertEquals(40, siteProps.getNumHitsMax());
        assertEquals(siteFile.toFile().getCanonicalPath(), new File(siteProps.getPropertiesFullName()).getCanonicalPath());

        assertTrue(siteProps.saveProperties());
        String saved = new String(Files.readAllBytes(siteFile), StandardCharsets.ISO_8859_1);
        // Saved lines pad the key to a fixed width before '='. The Default key is left out because
        // it takes the global value.
        assertTrue(saved, saved.contains("Search.Request.NumHits.Max                 = 40"));
        assertFalse(saved, saved.contains("NumHits.Default"));
        // After a save, hasChanged is false, so the file just written does not trigger a reread.
        assertFalse(siteProps.hasChanged());
    }

    @Test
    public void collectionsAndPurgeSecondsReadBackAsSet() throws Exception
    {
        Path dir = Files.createTempDirectory("props");
        write(dir, "Search.Request.NumHits.Max = 40\n");
        SearchSite site = new SearchSite("s", null, dir.toString(), null);
        SearchProperties props = new SearchProperties(site, null);
        props.setProperty("Search.Request.Collections.Default", "manuals");
        assertTrue(props.saveProperties());
        // A new instance reads the file again, which proves the collection was written and not
        // only held in memory.
        assertEquals("manuals", new SearchProperties(site, null).getDefaultCollections()[0]);

        GeneralProperties general = new GeneralProperties(site, null);
        general.setProperty("Monitor.SiteCache.PurgeSiteSeconds", "30");
        assertEquals("30", general.getProperty("Monitor.SiteCache.PurgeSiteSeconds"));
    }

    @Test
    public void updateReadsTheFileAgainOnlyWhenItChanged() throws Exception
    {
        Path dir = Files.createTempDirectory("props");
        Path file = write(dir, "Search.Request.NumHits.Max = 40\n");
        SearchProperties props = new SearchProperties(new SearchSite("s", null, dir.toString(), null), null);
        assertEquals(40, props.getNumHitsMax());

        props.setProperty("Search.Request.NumHits.Max", "55");
        // The file has not changed, so update keeps the in-memory 55 and does not reload 40.
        props.update();
        assertEquals(55, props.getNumHitsMax());

        write(dir, "Search.Request.NumHits.Max = 60\n");
        // Moving the modification time 2 seconds ahead makes the change visible even where file
        // times are coarse, since the rewrite may land in the same tick.
        file.toFile().setLastModified(file.toFile().lastModified() + 2000);
        assertTrue(props.hasChanged());
        props.update();
        assertEquals(60, props.getNumHitsMax());
    }

    @Test
    public void cacheTimerFirstRunSeesItsSubclassBuilt() throws Exception
    {
        final String[] seen = new String[1];
        TimerTask task = new TimerTask(0)
        {
            // The field initializer comes before the instance block that calls start(), so list is
            // assigned before the timer thread can run update.
            String list = "sites";
            { start(); }

            public void update()
            {
                seen[0] = list;
                // cancel ends the timer thread, so join returns well before its 5-second limit.
                cancel();
            }
        };
        task.join(5000);
        assertEquals("sites", seen[0]);
    }

    @Test
    public void cacheTimerWaitsAgainAfterANewIntervalIsSetDuringARun() throws Exception
    {
        final int[] runs = new int[1];
        TimerTask task = new TimerTask(200)
        {
            { start(); }

            public void update()
            {
                // as SiteList does when the file it reloads in a run gives a new interval
                if (runs[0]++ == 0)
                {
                    setDelay(200);
                    // interrupt wakes the timer from its wait during this run. Fewer than 10 runs
                    // in about 1 second at a 200 ms delay shows it waited again afterwards.
                    interrupt();
                }
            }
        };
        Thread.sleep(1000);
        task.cancel();
        assertTrue(Integer.toString(runs[0]), runs[0] < 10);
    }
}
