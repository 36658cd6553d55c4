/*
 * Builds xmlElement trees from reply text and walks them, fills xmlTagList slots from one element,
 * queries a volume through BuildC1ServerMessage against the storage and directory stubs, and
 * checks the size, percent and namespace helpers of nssC1LibMain. Only the volume test touches
 * shared state: it resets the storage stub, then starts the directory stub and stops it at its
 * end.
 */
package com.novell.nss.c1common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.stubs.DirectoryServer;
import com.novell.stubs.StorageServer;

import org.junit.Test;

/** The reply parsing, the management file round trip and the size rules of the common library. */
public class C1CommonTest
{
    @Test
    public void replyParsingIgnoresLeftoverTextAndFindsNearestTag()
    {
        // Stray text follows the closing nssreply tag, so the parse has to end at that tag and
        // keep nothing after it.
        xmlElement e = new xmlElement(new StringBuffer(
                "<nssreply><pool><result value=\"5\"/><volumeinfo><volumename>A</volumename>"
                + "<volumename>B</volumename></volumeinfo></pool></nssreply>ream name=\"command\"/></virtualIO>"));
        assertEquals("nssreply", e.getTagName());
        xmlElement pool = e.getTagElement("pool");
        assertEquals("5", pool.getTagElement("result").getTagAttribute("value"));
        // An attribute is read only from the element that carries it, so the pool element itself
        // has none.
        assertNull(pool.getTagAttribute("value"));
        xmlElement info = pool.getTagElement("volumeinfo");
        // getNextTag walks the children in order and gives null once past the last;
        // resetNextTagCursor starts it again at the first.
        assertEquals("A", info.getNextTag().getTagValue());
        assertEquals("B", info.getNextTag().getTagValue());
        assertNull(info.getNextTag());
        info.resetNextTagCursor();
        assertEquals("A", info.getNextTag().getTagValue());
        assertEquals("", new xmlElement(new StringBuffer("not xml")).getTagName());
    }

    @Test
    public void tagListNotesPresenceAndContent()
    {
        xmlElement e = new xmlElement(new StringBuffer(
                "<partialresult><partitionsrequested>3</partitionsrequested><maxpartitions/></partialresult>"));
        xmlTagList[] tags = { new xmlTagList("TAG_PARTITIONSREQUESTED", 4), new xmlTagList("TAG_PARTITIONSADDED", 4),
                new xmlTagList("TAG_MAXPARTITIONS", 1) };
        // The call returns 0 even though one listed tag is absent; presence is told per slot by
        // tagFound.
        assertEquals(0, e.getTagContents(tags));
        assertEquals("3", tags[0].getTagContent());
        assertFalse(tags[1].tagFound());
        assertTrue(tags[2].tagFound());
    }

    @Test
    public void managementFileAnswersVolumeState() throws Exception
    {
        StorageServer.reset();
        // the server writes the volume's directory object
        DirectoryServer.start(0);
        nssC1LibMain.setServerName("SERVER1.novell");
        assertTrue(BuildC1ServerMessage.isNSSAvailable());
        BuildC1ServerMessage msg = new BuildC1ServerMessage("SERVER1");
        assertTrue(msg.isVolumeMounted("SYS"));
        String guid = msg.GetVolumeDFSGuid("SYS");
        // The GUID comes back as 32 characters, and once the volume object is added the DFS-GUID
        // attribute read from it is the same string.
        assertEquals(32, guid.length());
        assertEquals(0, msg.addVolumeToNDS("SYS", "SYS_POOL", guid));
        assertEquals(guid, msg.GetNDSAttribute("novell", "SERVER1_SYS", "DFS-GUID"));
        assertEquals(0, msg.removeVolumeFromNDS("SERVER1_SYS"));
        DirectoryServer.stop();
    }

    @Test
    public void sizesAreShownInTheLargestUnit()
    {
        // 1572864 bytes is 1.5 × 1048576, so it is shown as 1.5 MB.
        assertEquals("1.5 MB", nssC1LibMain.getSizeString("1572864", NSSTools.getString("byteString")));
        assertEquals("2048 KB", nssC1LibMain.getSizeString("2", "MB", "KB"));
        assertEquals("MB", nssC1LibMain.getStringPower("1.5 MB"));
        assertEquals(3L * 1024 * 1024, nssC1LibMain.convertSizeToBytes(3, nssC1LibMain.getPowerInt("MB")));
        // 512 × 1024 × 1024 bytes is half of 1024 × 1024 × 1024, giving 0.5 GB.
        assertEquals(0.5, nssC1LibMain.getSizeFromPower(512L * 1024 * 1024, "bytes", "GB"), 0.0001);
        assertEquals("25%", nssC1LibMain.getPercentString(1, 4));
        assertEquals(3, nssC1LibMain.getNSSNamespaceInt("long"));
        assertEquals(-1, nssC1LibMain.getNSSNamespaceInt("OS2"));
    }
}
