package com.novell.nss.admin;

/**
 * One row of the wizards' device and pool tables: a device or pool with its total, free, used
 * and booked sizes (MB), whether the user picked it, and the index of what it stands for.
 */
public class NSSListData
{
	/**
	 * The name is fixed at construction; every other field has a setter.
	 */
	private String name;
	private String deviceName = null;
	private int type = 0;
	private boolean useThis = false;
	/**
	 * Sizes are stored as given; nothing keeps used plus free equal to total.
	 */
	private long totalSize = 0;
	private long freeSize = 0;
	private long usedSize = 0;
	private long bookedSize = 0;
	/**
	 * Null until setUserObject is called.
	 */
	private Integer userObject = null;

	public NSSListData(String name)
	{
		this.name = name;
	}

	public String getName() { return name; }
	public String getDeviceName() { return deviceName; }
	public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public boolean getUseThis() { return useThis; }
	public void setUseThis(boolean useThis) { this.useThis = useThis; }
	public long getTotalSize() { return totalSize; }
	public void setTotalSize(long size) { totalSize = size; }
	public long getFreeSize() { return freeSize; }
	public void setFreeSize(long size) { freeSize = size; }
	public long getUsedSize() { return usedSize; }
	public void setUsedSize(long size) { usedSize = size; }
	public long getBookedSize() { return bookedSize; }
	public void setBookedSize(long size) { bookedSize = size; }
	public Integer getUserObject() { return userObject; }
	public void setUserObject(Integer index) { userObject = index; }
}
