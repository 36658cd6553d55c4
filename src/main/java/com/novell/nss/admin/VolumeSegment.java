package com.novell.nss.admin;

/**
 * A piece of a pool or volume: the partition it lies on, its size (MB) and place.
 */
public class VolumeSegment
{
	private Partition partition;
	private long size;
	private long segmentNumber;
	private long offset;

	/**
	 * The fields are set only here, and nothing changes them later. The size is in MB.
	 */
	public VolumeSegment(Partition partition, long size, long segmentNumber, long offset)
	{
		this.partition = partition;
		this.size = size;
		this.segmentNumber = segmentNumber;
		this.offset = offset;
	}

	public Partition getPartition() { return partition; }
	public long getSize() { return size; }
	public long getSegmentNumber() { return segmentNumber; }
	public long getOffset() { return offset; }
}
