/*
 * Stands in for the Novell client SDK's "Volume Information" attribute of a volume: its directory
 * name and its space in sectors and clusters.
 */
package com.novell.service.file.nw;

public class VolumeInformation {
    private String directoryServicesName;
    private int sectorSize, sectorsPerCluster;
    private long freeClusters;

    public VolumeInformation(String directoryServicesName, int sectorSize, int sectorsPerCluster, long freeClusters) {
        this.directoryServicesName = directoryServicesName;
        this.sectorSize = sectorSize;
        this.sectorsPerCluster = sectorsPerCluster;
        this.freeClusters = freeClusters;
    }

    public String getDirectoryServicesName() {
        return directoryServicesName;
    }

    public int getSectorSize() {
        return sectorSize;
    }

    public int getSectorsPerCluster() {
        return sectorsPerCluster;
    }

    public long getFreeClusters() {
        return freeClusters;
    }

    /** Freed space of files still sub-allocated; none here. */
    public long getSubAllocFreeableClusters() {
        return 0;
    }

    /** Sectors of deleted files not yet purged; none here. */
    public long getFreeableLimboSectors() {
        return 0;
    }
}
