/*
 * Part of the storage server stand-in (StorageServer): the operations on devices, RAID devices,
 * partitions, mirrors, pools and volumes that the storage snap-ins request, done on the model.
 * Partition types: 105 NSS, 101 traditional, 127 RAID segment. Sizes in the model are bytes.
 */
package com.novell.stubs;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Carries out the storage snap-ins' requests by editing the model's device, partition, pool and
 * volume lists and writing XML replies, so no disk is ever partitioned or written; unlike a real
 * mirror, getmirrorstatus reports every member at 100 percent at once, and resyncmirror returns 0
 * without copying any data.
 */
class StorageOperations
{
    static final int TYPE_NSS = 105;
    static final int TYPE_TRADITIONAL = 101;
    static final int TYPE_RAID = 127;
    static final int ERR_PARTITION_MIGHT_BE_SHARED = 20896;
    static final long MB = StorageServer.MB;

    static int operation(StorageServer s, String category, String op, Element req, StringBuffer out)
    {
        String key = category + "/" + op;
        if (key.equals("storage/getconfiguration"))
            return configuration(s, out);
        if (key.equals("partition/createpartition"))
            return createPartition(s, req, out);
        if (key.equals("raid/createraid") || key.equals("raid/expandraid"))
            return raid(s, req, out, key.equals("raid/createraid"));
        if (category.equals("pool"))
            return pool(s, op, req, out);
        if (category.equals("legacyvolume"))
            return legacyVolume(s, op, req);
        if (category.equals("volume"))
            return volume(s, op, req, out);
        if (category.equals("mirror"))
            return mirror(s, op, req, out);
        return StorageServer.ERR_BAD_REQUEST;
    }

    private static String text(Element e, String name)
    {
        return StorageServer.text(e, name);
    }

    private static long number(Element e, String name)
    {
        String t = text(e, name);
        return (t == null) ? 0 : Long.parseLong(t);
    }

    private static String a(String name, Object value)
    {
        return " " + name + "=\"" + StorageServer.escape(String.valueOf(value)) + "\"";
    }

    // ------------------------------------------------------------------ configuration

    private static int configuration(StorageServer s, StringBuffer out)
    {
        out.append("<devices>");
        for (int i = 0; i < s.devices.size(); i++) {
            StorageServer.Item d = (StorageServer.Item)s.devices.elementAt(i);
            out.append("<device" + a("id", d.get("id")) + a("name", d.get("name")) + a("vendor", d.get("vendor"))
                    + a("adaptor", d.get("adaptor")) + a("number", d.get("number")) + a("size", d.get("size"))
                    + a("sharable", d.get("sharable")));
            if (d.get("type").equals("raid"))
                out.append(a("raidtype", d.get("raidtype")) + a("stripesize", d.get("stripesize")) + a("segmentsize", d.get("segmentsize")));
            out.append("/>");
        }
        out.append("</devices><partitions>");
        for (int i = 0; i < s.partitions.size(); i++) {
            StorageServer.Item p = (StorageServer.Item)s.partitions.elementAt(i);
            out.append("<partition" + a("id", p.get("id")) + a("type", p.get("type")) + a("offset", p.get("offset"))
                    + a("size", p.get("size")) + a("device", p.get("device")) + a("hotfixsize", p.get("hotfix"))
                    + a("hotfixavail", p.get("hotfixavail")) + a("hotfixid", p.get("id")) + a("mirrorid", p.get("mirror"))
                    + a("raidid", p.get("raid")) + a("label", p.get("label")));
            String owner = owner(s, p);
            if (owner != null)
                out.append(a("owner", owner));
            out.append("/>");
        }
        out.append("</partitions><freespaces>");
        for (int i = 0; i < s.devices.size(); i++) {
            StorageServer.Item d = (StorageServer.Item)s.devices.elementAt(i);
            long free = s.freeSpace(d);
            if (free >= MB)
                out.append("<freespace" + a("device", d.get("id")) + a("offset", d.getLong("size") - free) + a("size", free) + "/>");
        }
        out.append("</freespaces><pools>");
        for (int i = 0; i < s.pools.size(); i++) {
            StorageServer.Item pool = (StorageServer.Item)s.pools.elementAt(i);
            out.append("<pool" + a("name", pool.get("name")) + a("size", s.poolSize(pool)) + ">" + segments(s, pool.get("segments")) + "</pool>");
        }
        out.append("</pools><legacyvolumes>");
        for (int i = 0; i < s.volumes.size(); i++) {
            StorageServer.Item v = (StorageServer.Item)s.volumes.elementAt(i);
            if (v.get("legacy") != null)
                out.append("<legacyvolume" + a("name", v.get("name")) + a("size", legacySize(s, v)) + ">"
                        + segments(s, v.get("partition")) + "</legacyvolume>");
        }
        out.append("</legacyvolumes><volumes>");
        for (int i = 0; i < s.volumes.size(); i++) {
            StorageServer.Item v = (StorageServer.Item)s.volumes.elementAt(i);
            if (v.get("legacy") == null)
                out.append("<volume" + a("name", v.get("name")) + a("pool", v.get("pool")) + "/>");
        }
        out.append("</volumes><lssfeatures><lss" + a("type", 20) + a("volsupported", 0x1fffffffL)
                + a("volchangeable", 0x1fffffffL) + a("poolsupported", 0xffffL)
                + a("poolchangeable", 0xffffL) + "/></lssfeatures>");
        return 0;
    }

    private static String owner(StorageServer s, StorageServer.Item p)
    {
        if (p.get("pool") != null)
            return p.get("pool");
        for (int i = 0; i < s.volumes.size(); i++) {
            StorageServer.Item v = (StorageServer.Item)s.volumes.elementAt(i);
            if (v.get("legacy") != null && ("," + v.get("partition") + ",").indexOf("," + p.get("id") + ",") >= 0)
                return v.get("name");
        }
        return null;
    }

    private static String segments(StorageServer s, String ids)
    {
        StringBuffer b = new StringBuffer();
        String[] list = ids.split(",");
        for (int i = 0; i < list.length; i++) {
            StorageServer.Item p = s.find(s.partitions, "id", list[i]);
            if (p != null)
                b.append("<segment" + a("partid", p.get("id")) + a("size", dataSize(p)) + a("offset", p.get("offset")) + "/>");
        }
        return b.toString();
    }

    static long dataSize(StorageServer.Item p)
    {
        return p.getLong("size") - p.getLong("hotfix");
    }

    private static long legacySize(StorageServer s, StorageServer.Item v)
    {
        long size = 0;
        String[] list = v.get("partition").split(",");
        for (int i = 0; i < list.length; i++) {
            StorageServer.Item p = s.find(s.partitions, "id", list[i]);
            if (p != null)
                size += dataSize(p);
        }
        return size;
    }

    // ------------------------------------------------------------------ partitions and RAID

    private static int createPartition(StorageServer s, Element req, StringBuffer out)
    {
        StorageServer.Item d = s.find(s.devices, "id", text(req, "deviceid"));
        if (d == null)
            return StorageServer.ERR_NOT_FOUND;
        long size = number(req, "size");
        if (size <= 0 || size > s.freeSpace(d))
            return StorageServer.ERR_NO_SPACE;
        if ("true".equals(d.get("sharable")) && StorageServer.first(req, "ignoresharestate") == null)
            return ERR_PARTITION_MIGHT_BE_SHARED;
        StorageServer.Item p = s.addPartition(d, d.getLong("size") - s.freeSpace(d), size, (int)number(req, "partitiontype"));
        long hotfix = number(req, "hotfixsize");
        p.set("hotfix", hotfix).set("hotfixavail", hotfix > 0 ? hotfix - 4096 : 0);
        if (text(req, "label") != null)
            p.set("label", text(req, "label"));
        long mirror = number(req, "mirrorid"); // -1 a new group, 0 none: the partition's own group either way
        if (mirror > 0)
            p.set("mirror", mirror);
        out.append(StorageServer.tag("partitionid", p.get("id")) + StorageServer.tag("hotfixavailsize", p.get("hotfixavail")));
        return 0;
    }

    private static int raid(StorageServer s, Element req, StringBuffer out, boolean create)
    {
        StorageServer.Item raid;
        if (create)
            raid = s.addDevice("RAID " + text(req, "raidtype") + " device " + s.devices.size(), 0, "raid")
                    .set("raidtype", text(req, "raidtype")).set("stripesize", number(req, "stripesize")).set("segmentsize", 0);
        else {
            raid = s.find(s.devices, "id", text(req, "deviceid"));
            if (raid == null || !raid.get("type").equals("raid"))
                return StorageServer.ERR_NOT_FOUND;
        }
        Vector segs = StorageServer.children(req);
        int requested = 0, created = 0;
        for (int i = 0; i < segs.size(); i++) {
            Element seg = (Element)segs.elementAt(i);
            if (!seg.getTagName().equals("segment"))
                continue;
            requested++;
            StorageServer.Item d = s.find(s.devices, "id", text(seg, "deviceid"));
            long size = number(seg, "size");
            if (d == null || d == raid || size <= 0 || size > s.freeSpace(d))
                continue;
            s.addPartition(d, d.getLong("size") - s.freeSpace(d), size, TYPE_RAID).set("raid", raid.get("id"));
            raid.set("segmentsize", size);
            created++;
        }
        // the RAID device's size follows its type from the segments it has
        int n = 0;
        for (int i = 0; i < s.partitions.size(); i++)
            if (raid.get("id").equals(((StorageServer.Item)s.partitions.elementAt(i)).get("raid")))
                n++;
        String type = raid.get("raidtype");
        long seg = raid.getLong("segmentsize");
        raid.set("size", type.endsWith("1") ? seg : type.endsWith("5") ? Math.max(0, n - 1) * seg : n * seg);
        if (create && created == 0)
            s.devices.removeElement(raid);
        out.append("<partialresult>" + StorageServer.tag("partitionsrequested", String.valueOf(requested))
                + StorageServer.tag("partitionscreated", String.valueOf(created)) + StorageServer.tag("partitionsadded", String.valueOf(created))
                + StorageServer.tag("partitionsstranded", "0") + "</partialresult>");
        return 0;
    }

    // ------------------------------------------------------------------ names

    /** Whether a pool, volume or deleted volume has the name. */
    static boolean nameTaken(StorageServer s, String name)
    {
        return s.find(s.pools, "name", name) != null || s.find(s.volumes, "name", name) != null;
    }

    /** The partitions of a request's segments, null if one is unknown or already used. */
    private static String freePartitions(StorageServer s, Element req)
    {
        StringBuffer ids = new StringBuffer();
        Vector segs = StorageServer.children(req);
        for (int i = 0; i < segs.size(); i++) {
            Element seg = (Element)segs.elementAt(i);
            if (!seg.getTagName().equals("segment"))
                continue;
            StorageServer.Item p = s.find(s.partitions, "id", text(seg, "partitionid"));
            if (p == null || owner(s, p) != null)
                return null;
            ids.append(ids.length() == 0 ? "" : ",").append(p.get("id"));
        }
        return (ids.length() == 0) ? null : ids.toString();
    }

    // ------------------------------------------------------------------ pools

    private static int pool(StorageServer s, String op, Element req, StringBuffer out)
    {
        String name = text(req, "poolname");
        StorageServer.Item pool = s.find(s.pools, "name", name);
        if (op.equals("createpool")) {
            if (name == null)
                return StorageServer.ERR_LENGTH;
            if (nameTaken(s, name))
                return StorageServer.ERR_VOLUME_EXISTS;
            String ids = freePartitions(s, req);
            if (ids == null)
                return StorageServer.ERR_NO_SPACE;
            pool = new StorageServer.Item().set("name", name.toUpperCase()).set("state",
                    StorageServer.first(req, "activate") != null ? "active" : "deactive").set("shared",
                    String.valueOf(StorageServer.first(req, "shared") != null)).set("segments", ids)
                    .set("created", System.currentTimeMillis() / 1000).set("attributes", 0);
            s.pools.addElement(pool);
            setOwner(s, ids, pool.get("name"));
            return 0;
        }
        if (pool == null)
            return StorageServer.ERR_POOL_NOT_FOUND;
        if (op.equals("deletepool")) {
            Vector vols = s.volumesOf(s.volumes, pool.get("name"));
            if (!vols.isEmpty() && StorageServer.first(req, "ignoremounts") == null)
                return StorageServer.ERR_POOL_HAS_VOLUMES;
            for (int i = 0; i < vols.size(); i++)
                s.volumes.removeElement(vols.elementAt(i));
            Vector deleted = s.volumesOf(s.deletedVolumes, pool.get("name"));
            for (int i = 0; i < deleted.size(); i++)
                s.deletedVolumes.removeElement(deleted.elementAt(i));
            String[] ids = pool.get("segments").split(",");
            for (int i = 0; i < ids.length; i++)
                s.partitions.removeElement(s.find(s.partitions, "id", ids[i]));
            s.pools.removeElement(pool);
            return 0;
        }
        if (op.equals("renamepool")) {
            String newName = text(req, "newname");
            if (nameTaken(s, newName))
                return StorageServer.ERR_VOLUME_EXISTS;
            String old = pool.get("name");
            pool.set("name", newName.toUpperCase());
            setOwner(s, pool.get("segments"), pool.get("name"));
            renamePoolOf(s.volumes, old, pool.get("name"));
            renamePoolOf(s.deletedVolumes, old, pool.get("name"));
            return 0;
        }
        if (op.equals("expandpool")) {
            String ids = freePartitions(s, req);
            if (ids == null)
                return StorageServer.ERR_NO_SPACE;
            pool.set("segments", pool.get("segments") + "," + ids);
            setOwner(s, ids, pool.get("name"));
            return 0;
        }
        if (op.equals("getpoolinfo")) {
            long purgeable = 0;
            Vector deleted = s.volumesOf(s.deletedVolumes, pool.get("name"));
            for (int i = 0; i < deleted.size(); i++)
                purgeable += ((StorageServer.Item)deleted.elementAt(i)).getLong("used");
            out.append("<basicinfo><result value=\"0\"/>" + StorageServer.tag("poolstate", pool.get("state"))
                    + StorageServer.tag("lsstype", "ZLSS") + StorageServer.tag("size", String.valueOf(s.poolSize(pool)))
                    + StorageServer.tag("usedsize", String.valueOf(s.poolUsed(pool.get("name")) + purgeable))
                    + StorageServer.tag("blocksize", "4096") + "<createdtime value=\"" + pool.get("created") + "\"/>"
                    + "<modifiedtime value=\"" + pool.get("created") + "\"/>" + StorageServer.tag("poolguid", pool.get("guid"))
                    + "</basicinfo><attributeinfo><result value=\"0\"/><enabledattributes value=\"" + pool.get("attributes")
                    + "\"/></attributeinfo><salvageinfo><result value=\"0\"/>" + StorageServer.tag("freeablesize", String.valueOf(purgeable))
                    + "</salvageinfo><volumeinfo><result value=\"0\"/>");
            Vector vols = s.volumesOf(s.volumes, pool.get("name"));
            for (int i = 0; i < vols.size(); i++)
                out.append(StorageServer.tag("volumename", ((StorageServer.Item)vols.elementAt(i)).get("name")));
            out.append("</volumeinfo><deletedvolumeinfo><result value=\"0\"/>");
            for (int i = 0; i < deleted.size(); i++)
                out.append(StorageServer.tag("volumename", ((StorageServer.Item)deleted.elementAt(i)).get("entry")));
            out.append("</deletedvolumeinfo>");
            return 0;
        }
        if (op.equals("getdefaultvirtualserver")) {
            out.append(StorageServer.tag("virtualserver", "CLUSTER_" + pool.get("name") + "_SERVER"));
            return 0;
        }
        if (op.equals("modifyattributes")) {
            long mask = number(req, "attributemask");
            pool.set("attributes", (pool.getLong("attributes") & ~mask) | (number(req, "enabledattributes") & mask));
            return 0;
        }
        return StorageServer.ERR_BAD_REQUEST;
    }

    private static void setOwner(StorageServer s, String ids, String poolName)
    {
        String[] list = ids.split(",");
        for (int i = 0; i < list.length; i++)
            s.find(s.partitions, "id", list[i]).set("pool", poolName);
    }

    private static void renamePoolOf(Vector list, String oldName, String newName)
    {
        for (int i = 0; i < list.size(); i++) {
            StorageServer.Item v = (StorageServer.Item)list.elementAt(i);
            if (oldName.equalsIgnoreCase(v.get("pool")))
                v.set("pool", newName);
        }
    }

    // ------------------------------------------------------------------ volumes

    private static int legacyVolume(StorageServer s, String op, Element req)
    {
        String name = text(req, "volumename");
        if (op.equals("createvolume")) {
            if (name == null)
                return StorageServer.ERR_LENGTH;
            if (nameTaken(s, name))
                return StorageServer.ERR_VOLUME_EXISTS;
            String ids = freePartitions(s, req);
            if (ids == null)
                return StorageServer.ERR_NO_SPACE;
            StorageServer.Item v = new StorageServer.Item().set("name", name.toUpperCase()).set("type", "traditional")
                    .set("state", StorageServer.first(req, "mount") != null ? "mounted" : "dismounted").set("used", 0)
                    .set("partition", ids).set("legacy", "true").set("guid", "");
            s.volumes.addElement(v);
            return 0;
        }
        StorageServer.Item v = s.find(s.volumes, "name", name);
        if (v == null || v.get("legacy") == null)
            return StorageServer.ERR_VOLUME_NOT_FOUND;
        if (op.equals("expandvolume")) {
            String ids = freePartitions(s, req);
            if (ids == null)
                return StorageServer.ERR_NO_SPACE;
            v.set("partition", v.get("partition") + "," + ids);
            return 0;
        }
        return StorageServer.ERR_BAD_REQUEST;
    }

    private static int volume(StorageServer s, String op, Element req, StringBuffer out)
    {
        String name = text(req, "volumename");
        if (op.equals("createvolume")) {
            if (name == null)
                return StorageServer.ERR_LENGTH;
            if (nameTaken(s, name))
                return StorageServer.ERR_VOLUME_EXISTS;
            StorageServer.Item pool = s.find(s.pools, "name", text(req, "poolname"));
            if (pool == null)
                return StorageServer.ERR_POOL_NOT_FOUND;
            s.addVolume(name.toUpperCase(), pool.get("name"), number(req, "quota")).set("attributes", number(req, "enabledattributes"));
            return 0;
        }
        String entry = text(req, "deletedvolumename");
        StorageServer.Item deleted = s.find(s.deletedVolumes, "entry", entry);
        if (op.equals("getdeletedvolumeinfo") || op.equals("purgevolume") || op.equals("pausepurge")
                || op.equals("continuepurge") || op.equals("salvagevolume")) {
            if (deleted == null)
                return StorageServer.ERR_VOLUME_NOT_FOUND;
            if (op.equals("getdeletedvolumeinfo")) {
                out.append(StorageServer.tag("volumename", deleted.get("name")) + StorageServer.tag("deletedtime", deleted.get("deleted"))
                        + StorageServer.tag("purgetime", deleted.get("purge")) + StorageServer.tag("deletestate", deleted.get("state"))
                        + StorageServer.tag("laststatus", "0"));
                return 0;
            }
            if (op.equals("purgevolume")) {
                s.deletedVolumes.removeElement(deleted);
                return 0;
            }
            if (op.equals("pausepurge") || op.equals("continuepurge")) {
                String state = deleted.get("state");
                boolean purging = state.startsWith("purg");
                if (op.equals("pausepurge"))
                    deleted.set("state", purging ? "purgePaused" : "salvagePaused");
                else
                    deleted.set("state", purging ? "purging" : "salvage");
                return 0;
            }
            String newName = text(req, "newname");
            if (newName == null || nameTaken(s, newName))
                return StorageServer.ERR_SALVAGE;
            s.deletedVolumes.removeElement(deleted);
            deleted.props.remove("entry");
            deleted.set("name", newName.toUpperCase()).set("state", "mounted");
            s.volumes.addElement(deleted);
            return 0;
        }
        StorageServer.Item v = s.find(s.volumes, "name", name);
        if (v == null)
            return StorageServer.ERR_VOLUME_NOT_FOUND;
        if (op.equals("deletevolume")) {
            s.volumes.removeElement(v);
            if (v.get("legacy") == null) {
                // an NSS volume waits in its pool's deleted volumes until it is purged or salvaged
                long now = System.currentTimeMillis() / 1000;
                v.set("entry", v.get("name") + "_DELETED_" + now % 100000).set("deleted", now).set("purge", now + 4 * 24 * 3600)
                        .set("state", "salvage");
                s.deletedVolumes.addElement(v);
            }
            return 0;
        }
        if (op.equals("renamevolume")) {
            String newName = text(req, "newname");
            if (newName == null)
                return StorageServer.ERR_LENGTH;
            if (nameTaken(s, newName))
                return StorageServer.ERR_VOLUME_EXISTS;
            v.set("name", newName.toUpperCase());
            return 0;
        }
        if (op.equals("modifyattributes")) {
            long mask = number(req, "attributemask");
            v.set("attributes", (v.getLong("attributes") & ~mask) | (number(req, "enabledattributes") & mask));
            if (number(req, "datashredcount") > 0)
                v.set("datashred", number(req, "datashredcount"));
            return 0;
        }
        if (op.equals("getvolumeinfo")) {
            if (v.get("legacy") != null)
                return StorageServer.ERR_VOLUME_NOT_FOUND;
            StorageServer.Item pool = s.find(s.pools, "name", v.get("pool"));
            long poolSize = (pool == null) ? 0 : s.poolSize(pool);
            long quota = v.getLong("quota");
            long purgeable = 0;
            Vector waiting = s.volumesOf(s.deletedVolumes, v.get("pool"));
            for (int i = 0; i < waiting.size(); i++)
                purgeable += ((StorageServer.Item)waiting.elementAt(i)).getLong("used");
            out.append("<volumeinfo>" + StorageServer.tag("volumename", v.get("name")) + StorageServer.tag("poolname", v.get("pool"))
                    + StorageServer.tag("volumestate", v.get("state").equals("mounted") ? "active" : "deactive")
                    + StorageServer.tag("quota", String.valueOf(quota)) + StorageServer.tag("size", String.valueOf(quota == 0 ? poolSize : quota))
                    + StorageServer.tag("usedsize", v.get("used")) + StorageServer.tag("purgeablesize", String.valueOf(purgeable))
                    + StorageServer.tag("nonpurgeablesize", "0") + StorageServer.tag("compresssize", "0")
                    + StorageServer.tag("overbookedsize", String.valueOf(Math.max(0, quota - poolSize)))
                    + StorageServer.tag("compressedfiles", "0") + StorageServer.tag("compresseddeletedfiles", "0")
                    + StorageServer.tag("uncompressiblefiles", "0") + StorageServer.tag("deletedfiles", "0")
                    + StorageServer.tag("oldestdeletedtime", "0") + StorageServer.tag("minkeepseconds", "0")
                    + StorageServer.tag("maxkeepseconds", "0") + StorageServer.tag("lowwatermark", "10")
                    + StorageServer.tag("highwatermark", "20") + StorageServer.tag("volumeguid", v.get("guid"))
                    + StorageServer.tag("blocksize", v.get("blocksize")) + StorageServer.tag("enabledattributes", v.get("attributes"))
                    + StorageServer.tag("datashredcount", v.get("datashred") == null ? "1" : v.get("datashred")) + "</volumeinfo>");
            return 0;
        }
        return StorageServer.ERR_BAD_REQUEST;
    }

    // ------------------------------------------------------------------ mirrors

    private static int mirror(StorageServer s, String op, Element req, StringBuffer out)
    {
        if (op.equals("getmirrorstatus")) {
            StorageServer.Item part = s.find(s.partitions, "id", text(req, "partitionid"));
            if (part == null)
                return StorageServer.ERR_NOT_FOUND;
            Vector group = group(s, part);
            out.append(StorageServer.tag("grouppercent", "100") + "<groupstatus>" + StorageServer.tag("status",
                    group.size() > 1 ? "In Sync" : "Not Mirrored") + "</groupstatus><members>");
            for (int i = 0; i < group.size(); i++)
                out.append("<member" + a("hotfixid", ((StorageServer.Item)group.elementAt(i)).get("id")) + a("percent", "100") + "/>");
            out.append("</members>");
            return 0;
        }
        StorageServer.Item part = s.find(s.partitions, "id", text(req, "partitionid"));
        if (op.equals("addtomirror")) {
            StorageServer.Item mirrored = s.find(s.partitions, "id", text(req, "mirroredpartitionid"));
            if (part == null || mirrored == null || part == mirrored)
                return StorageServer.ERR_NOT_FOUND;
            if (dataSize(part) < dataSize(mirrored) || !part.get("type").equals(mirrored.get("type")))
                return StorageServer.ERR_NO_SPACE;
            if (mirrored.getLong("mirror") == 0)
                mirrored.set("mirror", mirrored.get("id"));
            part.set("mirror", mirrored.get("mirror"));
            return 0;
        }
        if (op.equals("removefrommirror")) {
            if (part == null)
                return StorageServer.ERR_NOT_FOUND;
            part.set("mirror", part.get("id"));
            return 0;
        }
        if (op.equals("resyncmirror"))
            return 0;
        return StorageServer.ERR_BAD_REQUEST;
    }

    private static Vector group(StorageServer s, StorageServer.Item part)
    {
        Vector v = new Vector();
        for (int i = 0; i < s.partitions.size(); i++) {
            StorageServer.Item p = (StorageServer.Item)s.partitions.elementAt(i);
            if (p == part || (part.getLong("mirror") != 0 && part.get("mirror").equals(p.get("mirror"))))
                v.addElement(p);
        }
        return v;
    }
}
