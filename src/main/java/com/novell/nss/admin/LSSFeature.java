package com.novell.nss.admin;

/**
 * The features a storage system type (LSS) offers: bit masks of the volume attributes it
 * supports and lets change, and of the pool attributes it supports and lets change.
 */
public class LSSFeature
{
	private int lssType;
	private long volSupportedFeatures;
	private long volChangeableFeatures;
	private long poolSupportedFeatures;
	private long poolChangeableFeatures;

	public LSSFeature(int lssType, long volSupported, long volChangeable, long poolSupported, long poolChangeable)
	{
		this.lssType = lssType;
		this.volSupportedFeatures = volSupported;
		this.volChangeableFeatures = volChangeable;
		this.poolSupportedFeatures = poolSupported;
		this.poolChangeableFeatures = poolChangeable;
	}

	public int getLSSType() { return lssType; }
	public long getVolSupportedFeatures() { return volSupportedFeatures; }
	public long getVolChangeableFeatures() { return volChangeableFeatures; }
	public long getPoolSupportedFeatures() { return poolSupportedFeatures; }
	public long getPoolChangeableFeatures() { return poolChangeableFeatures; }
}
