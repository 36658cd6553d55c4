package com.novell.service.licensing;

/**
 **<STRONG>Description:</STRONG>
 **<EM>LicenseContainerInfo</EM> objects are
 **used to provide access to attributes of
 **the license container.
 *
 **@see com.novell.service.licensing.CDPLicenseService
 */
public class LicenseContainerInfo {

    /* package */
    protected void setUpdateTime(int time) {
        // Stored as a raw int; no unit conversion is done.
        updateTime = time;
    }

    /**
     ** Returns the last update time
     ** for this license container.
     **/

    public int getUpdateTime() {
        return updateTime;
    }

    /* package */
    protected void setHourlySize(int size) {
        // The value is stored unchecked, so zero or a negative size is kept as given.
        hourlySize = size;
    }

    /**
     ** Returns the hourly size
     ** for this license container.
     */

    public int getHourlySize() {
        return hourlySize;
    }

    /* package */
    protected void setCurrentGranted(int value) {
        // Held as int here, while CurrentUsageInfo holds the same counts as long.
        currentGranted = value;
    }

    /**
     ** Returns the current number of granted units
     ** in this license container.
     */
    public int getCurrentGranted() {
        return currentGranted;
    }

    /* package */
    protected void setCurrentInstalled(int value) {
        currentInstalled = value;
    }

    /**
     ** Returns the count of currently installed units
     ** in this license container.
     */
    public int getCurrentInstalled() {
        return currentInstalled;
    }

    /* package */
    protected void setNotificationsEnabled(boolean notify) {
        // Both flags default to false until the setters run.
        notificationsEnabled = notify;
    }

    public boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    /* package */
    protected void setConsumptionEnabled(boolean consume) {
        consumptionEnabled = consume;
    }

    public boolean getConsumptionEnabled() {
        return consumptionEnabled;
    }

    /* package */
    protected void setInstalledTime(int time) {
        installedTime = time;
    }

    /**
     ** Returns the <EM>installedTime</EM>
     ** for this license container.
     **/

    public int getInstalledTime() {
        return installedTime;
    }

    /* package */
    protected void setDataVersion(int version) {
        this.dataVersion = version;
    }

    /**
     ** Returns the <EM>dataVersion</EM>
     ** for this license container.
     **/
    public int getDataVersion() {
        return dataVersion;
    }

    /*
     * LicenseContainerInfo Fields
     */

    public int updateTime;
    public int hourlySize;
    public int currentGranted;
    public int currentInstalled;
    public boolean notificationsEnabled;
    public boolean consumptionEnabled;

    public int installedTime;
    /**
     * Set only by setDataVersion or by a direct write; defaults to 0.
     */
    public int dataVersion;
}
