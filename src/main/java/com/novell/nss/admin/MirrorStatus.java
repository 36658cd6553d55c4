package com.novell.nss.admin;

import java.util.Vector;

/**
 * The state of a partition's mirror group as the server reports it: the group's
 * synchronisation percentage and status words, and for each member partition (by its hot fix
 * ID, a Long) its percentage as text.
 */
public class MirrorStatus
{
	private String groupPercent;
	private Vector groupStatusVector;
	private Vector partitionList;
	private Vector percentList;

	public MirrorStatus(String groupPercent, Vector groupStatusVector, Vector partitionList, Vector percentList)
	{
		// The vectors are kept as passed, not copied, so later changes by the caller show through
		// the getters. Nothing checks that partitionList and percentList have the same length.
		this.groupPercent = groupPercent;
		this.groupStatusVector = groupStatusVector;
		this.partitionList = partitionList;
		this.percentList = percentList;
	}

	public String getGroupPercent() { return groupPercent; }
	public Vector getGroupStatusVector() { return groupStatusVector; }
	/** The members' hot fix IDs (Long). */
	public Vector getPartitionList() { return partitionList; }
	/** The members' percentages, indexed like getPartitionList. */
	public Vector getPercentList() { return percentList; }
}
