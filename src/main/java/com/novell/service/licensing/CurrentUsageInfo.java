package com.novell.service.licensing;

/**
 **<STRONG>Description:</STRONG>
 **<EM>CurrentUsageInfo</EM> objects are
 **used to store current usage information
 **such as unit granted, units installed, and
 **the time of the last update.
 *
 **@see com.novell.service.licensing.CDPLicenseService
 */
public class CurrentUsageInfo {

    /* package */
    protected CurrentUsageInfo(long currentGranted, long currentInstalled,
                                     long lastUpdateTime) {
        // Values are stored as given; granted may exceed installed, since nothing compares them.
        this.currentGranted = currentGranted;
        this.currentInstalled = currentInstalled;
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     ** Returns the count of currently granted units.
     **/
    public long getGranted() {return currentGranted;}

    /**
     ** Returns the count of currently installed units.
     **/
    public long getInstalled() {return currentInstalled;}

    /**
     ** Returns the time of the last update.
     **/
    public long getLastUpdateTime() {return lastUpdateTime;}


    protected long currentGranted;
    protected long currentInstalled;
    /**
     * Fields are protected and only set by the constructor, so the object cannot change through
     * the public API.
     */
    protected long lastUpdateTime;
}
