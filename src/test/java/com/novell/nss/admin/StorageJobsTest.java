/*
 * Runs storage operations through BuildServerMessage against StorageServer, which reset puts back
 * in its seeded state before each test, and reads the results through StorageConfiguration. setUp
 * puts both objects into StorageMain's static fields, so code that reaches them through
 * StorageMain uses these same instances. After a change, conf.initialize rereads the
 * configuration; objects fetched before it show the old state, which is why partitions are looked
 * up again by id. The helpers cut partitions and RAID segments from the free-space list and wrap a
 * partition in a pool.
 */
package com.novell.nss.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.novell.nss.c1common.BuildC1ServerMessage;
import com.novell.nss.c1common.nssC1LibMain;
import com.novell.nss.c1common.xmlElement;
import com.novell.nss.link.BuildLinkMessage;
import com.novell.nss.link.LinkMain;
import com.novell.nss.link.NSSLinkTools;
import com.novell.nss.link.VLDBProperties;
import com.novell.stubs.DirectoryServer;
import com.novell.stubs.StorageServer;
import com.unboundid.ldap.sdk.Entry;
import com.unboundid.ldap.sdk.LDAPConnection;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** The storage jobs through BuildServerMessage and StorageConfiguration against the server stand-in. */
public class StorageJobsTest
{
    private BuildServerMessage msg;
    private StorageConfiguration conf;

    @Before
    public void setUp()
    {
        StorageServer.reset();
        // SERVER1 is set for the C1 library and also given to BuildServerMessage.
        nssC1LibMain.setServerName("SERVER1");
        msg = new BuildServerMessage("SERVER1");
        StorageMain.buildServerMessage = msg;
        conf = new StorageConfiguration();
        StorageMain.statStorage = conf;
        // Every test starts from this first reading of the seeded drives, partitions and volumes.
        conf.initialize();
    }

    /** A new NSS partition of the given size (MB) in the free space of the second disk. */
    private Partition newPartition(long mb, int type)
    {
        // The loop keeps the last free-space entry on drive number 1, the second disk.
        Partition free = null;
        Vector list = conf.getPartitionFreeSpaceList();
        for (int i = 0; i < list.size(); i++)
            if (((Partition)list.elementAt(i)).getDiskDrive().getDriveNumber() == 1)
                free = (Partition)list.elementAt(i);
        // The new partition starts as a copy of that free-space entry. It is then linked back to
        // the entry and given the requested type and an equal partition and data size.
        Partition p = (Partition)free.clone();
        p.setPartType(type);
        p.setFreeSpacePartFrom(free);
        p.setPartitionSizeInMB(mb);
        p.setDataSize(mb);
        p.setMirrorID(-1);
        // Creation must return 0 and give the partition a non-zero id, which findPartition later
        // uses to find it again.
        assertEquals(0, msg.createPartition(p, false));
        assertTrue(p.getPartID() != 0);
        // Rereading lets the next call see the free space that is left, e.g. the second
        // newPartition in legacyVolumeGrowsByASegment.
        conf.initialize();
        return p;
    }

    private Volume pool(String name, Partition p)
    {
        Volume pool = new Volume(name, 105);
        // One segment whose size is the partition's whole data size in MB.
        pool.addVolumeSegment(new VolumeSegment(p, p.getDataSizeInMB(), 0L, 0L));
        return pool;
    }

    @Test
    public void seededStorageIsRead()
    {
        assertEquals(2, conf.getDriveList().size());
        assertNotNull(conf.findVolume("SYS_POOL"));
        assertEquals(101, conf.findVolume("VOL1").getVolumeType());
        LogicalVolume sys = conf.findLogicalVolume("sys");
        assertEquals("SYS_POOL", sys.getPoolName());
        assertTrue(sys.isNoQuota());
        // 200 MB used is 200 × 1048576 = 209715200 bytes.
        assertEquals(200L * 1048576L, sys.getUsedSize());
        // Two free-space entries: newPartition takes the one on drive 1, and
        // raidIsCreatedAndExpanded uses both.
        assertEquals(2, conf.getPartitionFreeSpaceList().size());
    }

    @Test
    public void poolAndVolumeAreCreatedRenamedDeletedAndSalvaged()
    {
        Partition p = newPartition(500, 105);
        assertEquals(0, msg.createPool(pool("DATA", p), true));
        conf.initialize();
        assertEquals(1, conf.findVolume("DATA").getVolumeSegmentList().size());
        // the partition is the pool's now: it cannot hold a second pool
        assertEquals(StorageServer.ERR_NO_SPACE, msg.createPool(pool("DATA2", p), true));

        LogicalVolume v = new LogicalVolume("USERS");
        v.setLogicalVolumePoolName("DATA");
        // USERS gets a size of 100 × 1048576 bytes. Creating it again, or renaming it to the
        // existing sys, returns ERR_VOLUME_EXISTS.
        assertEquals(0, msg.createLogicalVolume(v, 100L * 1048576L, "0"));
        assertEquals(StorageServer.ERR_VOLUME_EXISTS, msg.createLogicalVolume(v, 0, "0"));
        assertEquals(StorageServer.ERR_VOLUME_EXISTS, msg.renameVolume("USERS", "sys", false));
        assertEquals(0, msg.renameVolume("USERS", "HOME", false));
        conf.initialize();
        LogicalVolume home = conf.findLogicalVolume("HOME");
        // The size given at creation reads back as the total size, and the volume is not marked
        // no-quota.
        assertEquals(100L * 1048576L, home.getTotalSize());
        assertFalse(home.isNoQuota());

        // After deletion, the volume leaves the pool's volume list and shows up as an entry string
        // in its purge list; LogicalVolume parses that string for the deleted name and state.
        assertEquals(0, msg.deleteVolume("HOME", false));
        PoolProperties props = msg.getPoolProperties("DATA");
        assertTrue(props.getVolList().isEmpty());
        String entry = (String)props.getPurgeVolList().elementAt(0);
        LogicalVolume deleted = new LogicalVolume(entry);
        assertEquals("HOME", deleted.getDeleteVolumeName());
        assertEquals(NSSAdminTools.getString("volDeleteStateSalvage"), deleted.getDeleteVolState());
        // the deleted volumes dialog's Pause (2) and Resume (3)
        assertEquals(0, msg.LogicalVolumeDeleteAction(entry, 2));
        assertEquals(NSSAdminTools.getString("volDeleteStatePauseSalvage"), new LogicalVolume(entry).getDeleteVolState());
        assertEquals(0, msg.LogicalVolumeDeleteAction(entry, 3));
        // Salvaging brings the entry back into DATA under the new name HOME2, moving it from the
        // purge list to the volume list.
        assertEquals(0, msg.SalvageLogicalVolume(entry, "HOME2", "DATA"));
        props = msg.getPoolProperties("DATA");
        assertEquals("HOME2", props.getVolList().elementAt(0));
        assertTrue(props.getPurgeVolList().isEmpty());
        // a pool that holds volumes is deleted only when the request says so (the Pools page asks first)
        Volume data = conf.findVolume("DATA");
        // The second argument carries that consent: false returns ERR_POOL_DELETE_HAS_NSS_VOLS,
        // and true deletes the pool.
        assertEquals(BuildC1ServerMessage.ERR_POOL_DELETE_HAS_NSS_VOLS, msg.deletePool(data, false, false));
        assertEquals(0, msg.deletePool(data, true, false));
        conf.initialize();
        assertNull(conf.findVolume("DATA"));
    }

    @Test
    public void legacyVolumeGrowsByASegment()
    {
        Partition p1 = newPartition(200, 101);
        Volume vol = new Volume("APPS", 101);
        vol.addVolumeSegment(new VolumeSegment(p1, p1.getDataSizeInMB(), 0L, 0L));
        // APPS starts with 200 MB from p1; changeVolumeSize adds p2's 100 MB segment, giving 200 +
        // 100 = 300 MB over two partitions.
        assertEquals(0, msg.createLegacyVolume(vol));
        Partition p2 = newPartition(100, 101);
        Vector segs = new Vector();
        segs.addElement(new VolumeSegment(p2, p2.getDataSizeInMB(), 0L, 0L));
        assertEquals(0, msg.changeVolumeSize("APPS", segs));
        conf.initialize();
        assertEquals(300, conf.findVolume("APPS").getVolumeSize());
        assertEquals(2, conf.findVolume("APPS").getPartitionList().length);
    }

    @Test
    public void raidIsCreatedAndExpanded()
    {
        DiskDrive raid = new DiskDrive();
        raid.setRaidType("RAID 0");
        raid.setRaidStripeSize(65536);
        raid.setRaidSegmentSize(100);
        Vector free = conf.getPartitionFreeSpaceList();
        // One 100 MB segment comes from each free-space entry. The created device appears last in
        // the drive list, with a size of 100 + 100 = 200.
        raid.addRaidPartition(segment((Partition)free.elementAt(0), 100));
        raid.addRaidPartition(segment((Partition)free.elementAt(1), 100));
        xmlElement reply = msg.createRaidDevice(raid);
        // A false result from checkForRAIDErrors means the reply holds no error.
        assertFalse(CreateRaidGetDevice.checkForRAIDErrors(reply));
        conf.initialize();
        DiskDrive created = (DiskDrive)conf.getDriveList().lastElement();
        assertTrue(created.isRaid());
        assertEquals(200, created.getDriveSize());
        assertEquals(2, created.getRaidSegmentList().size());

        Vector more = new Vector();
        // After rereading, another 100 MB from the first free entry brings the device to 300.
        more.addElement(segment((Partition)conf.getPartitionFreeSpaceList().elementAt(0), 100));
        assertFalse(CreateRaidGetDevice.checkForRAIDErrors(msg.expandRaidDevice(created, more)));
        conf.initialize();
        assertEquals(300, ((DiskDrive)conf.getDriveList().lastElement()).getDriveSize());
    }

    @Test
    public void partitionIsMirrored()
    {
        // a partition made without mirroring (the seeded ones) is a group of one: the Mirror dialog finds it there
        Partition sys = (Partition)conf.getPartitionList(false).firstElement();
        Vector own = conf.getPartitionMirrorGroup(sys.getMirrorID());
        assertEquals(1, own.size());
        // The status of that partition lists one id, the group member's hot-fix id, boxed as a
        // Long so the comparison works.
        assertEquals(msg.getMirrorStatus(sys).getPartitionList().firstElement(), Long.valueOf(((Partition)own.firstElement()).getHotFixID()));
        long idA = newPartition(100, 105).getPartID();
        long idB = newPartition(120, 105).getPartID();
        Partition a = findPartition(idA);
        Partition b = findPartition(idB);
        // A newly made partition is also a mirror group of one.
        assertEquals(1, msg.getMirrorStatus(a).getPartitionList().size());
        // only other partitions at least as large qualify
        Vector candidates = conf.getUnusedMirrorPartitions(a.getMirrorID(), a.getDataSizeInBytes(), 105, false);
        assertTrue(candidates.contains(b));
        assertFalse(candidates.contains(a));
        // a, at 100 MB, is too small to mirror b at 120 MB, while b qualifies for a; a is not its
        // own candidate.
        assertFalse(conf.getUnusedMirrorPartitions(b.getMirrorID(), b.getDataSizeInBytes(), 105, false).contains(a));
        assertEquals(0, msg.addPartitionToMirror(a, b));
        conf.initialize();
        // After joining, a's group has two members; a is looked up again because the object
        // fetched before initialize is out of date.
        assertEquals(2, conf.getPartitionMirrorGroup(findPartition(a.getPartID()).getMirrorID()).size());
        MirrorStatus status = msg.getMirrorStatus(findPartition(a.getPartID()));
        assertEquals(2, status.getPartitionList().size());
        assertEquals("100", status.getGroupPercent());
    }

    /** A RAID segment of the given size (MB) cut from free space, as the RAID wizard makes it. */
    private static Partition segment(Partition free, long mb)
    {
        // Only the size changes. Unlike newPartition, nothing is created on the server:
        // createRaidDevice or expandRaidDevice receives the segment as it is.
        Partition p = (Partition)free.clone();
        p.setPartitionSizeInMB(mb);
        return p;
    }

    private Partition findPartition(long id)
    {
        // Returns null when no partition has the id.
        Vector all = conf.getPartitionList(false);
        for (int i = 0; i < all.size(); i++)
            if (((Partition)all.elementAt(i)).getPartID() == id)
                return (Partition)all.elementAt(i);
        return null;
    }

    /** VLDB set-up (a new service, then its rebuild) registers the server's NSS volumes; a volume made later is added. */
    @Test
    public void vldbSetUpRegistersTheServersVolumes()
    {
        assertEquals(0, msg.createPool(pool("DATA", newPartition(300, 105)), true));
        LogicalVolume users = new LogicalVolume("USERS");
        users.setLogicalVolumePoolName("DATA");
        assertEquals(0, msg.createLogicalVolume(users, 0, "0"));
        // no VLDB yet: the volume is not registered
        assertEquals(StorageServer.VLDB_ERR_SERVICE_NOT_RUNNING, msg.AddVolumeToVLDB(StorageMain.FormatGUID(msg.GetVolumeDFSGuid("USERS")), ".SERVER1.novell.NOVELL_TREE.", "USERS"));

        BuildLinkMessage link = new BuildLinkMessage("SERVER1");
        // LinkMain's static field is set so that code reaching link messages through LinkMain uses
        // this instance.
        LinkMain.buildLinkMessage = link;
        assertEquals(0, link.CreateVLDBService("SERVER1.novell", "sys:\\etc", true));
        assertEquals(0, link.RepairVLDB(3));
        VLDBProperties vldb = new VLDBProperties(link.GetVLDBInformation());
        assertEquals(NSSLinkTools.getString("runState"), vldb.getVLDBStatus());
        // After CreateVLDBService and RepairVLDB(3), the service must report the running state, a
        // create count of 2 and no invalid requests.
        assertEquals("2", vldb.getVLDBCreateCount());
        assertEquals("0", vldb.getVLDBInvalidRequests());
        // a registered volume is not registered twice
        assertEquals(StorageServer.VLDB_ERR_ENTRY_ALREADY_EXISTS, msg.AddVolumeToVLDB(StorageMain.FormatGUID(msg.GetVolumeDFSGuid("USERS")), ".SERVER1.novell.NOVELL_TREE.", "USERS"));

        LogicalVolume home = new LogicalVolume("HOME");
        home.setLogicalVolumePoolName("DATA");
        assertEquals(0, msg.createLogicalVolume(home, 0, "0"));
        // Registering HOME through StorageMain.addVolumeToVLDB raises the create count by one,
        // from 2 to 3.
        StorageMain.addVolumeToVLDB(StorageMain.FormatGUID(msg.GetVolumeDFSGuid("HOME")), "HOME");
        assertEquals("3", new VLDBProperties(link.GetVLDBInformation()).getVLDBCreateCount());
    }

    /** A new NSS volume put in the directory gets its Volume object beside the server's, with its DFS GUID. */
    @Test
    public void newVolumeGetsItsDirectoryObject() throws Exception
    {
        // DirectoryServer is stopped in finally, so a failed assertion does not leave it running;
        // getPort gives the port to connect to.
        DirectoryServer.start(0);
        try {
            assertEquals(0, msg.createPool(pool("DATA", newPartition(300, 105)), true));
            LogicalVolume v = new LogicalVolume("MYVOL");
            v.setLogicalVolumePoolName("DATA");
            assertEquals(0, msg.createLogicalVolume(v, 0, "0"));
            String guid = msg.GetVolumeDFSGuid("MYVOL");
            assertEquals(0, msg.addVolumeToNDS("MYVOL", "DATA", guid));
            LDAPConnection conn = new LDAPConnection("127.0.0.1", DirectoryServer.getPort());
            // The object's cn joins the server and volume names with an underscore. hostServer
            // holds the server's DN, and dfsVolumeGuid holds the GUID exactly as GetVolumeDFSGuid
            // returned it, without FormatGUID.
            Entry e = conn.getEntry("cn=SERVER1_MYVOL,o=novell");
            conn.close();
            assertNotNull(e);
            assertEquals("cn=SERVER1,o=novell", e.getAttributeValue("hostServer"));
            assertEquals("MYVOL", e.getAttributeValue("hostResourceName"));
            assertEquals(guid, e.getAttributeValue("dfsVolumeGuid"));
        } finally {
            DirectoryServer.stop();
        }
    }

    @Test
    public void volumeAttributesAreChangedUnderTheMask()
    {
        // The mask 0x1000000 | 0x8000000 selects two attribute bits and the value sets only the
        // first, so the enabled attributes read back as exactly 0x1000000 = 16777216; the 3
        // becomes the data shred count.
        assertEquals(0, msg.modVolumeEnabledAttributes("SYS", 0x1000000L | 0x8000000L, 0x1000000L, 3, false, null));
        LogicalVolume sys = conf.findLogicalVolume("SYS");
        assertEquals("16777216", sys.getEnabledAttributes());
        assertEquals(3, sys.getDataShredCount());
        // An unknown volume name gives null from getVolumeInfo.
        assertNull(msg.getVolumeInfo("NOSUCH"));
    }
}
