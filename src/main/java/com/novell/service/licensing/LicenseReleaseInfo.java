/*
 * Carries the consumed units, log comment and flags that releaseLicense passes to the provider's
 * native release call.
 */
package com.novell.service.licensing;

/**
 * This class is used to release licenses.
 */
public class LicenseReleaseInfo implements NLSConstants {
    /**
     * 0 is an ordinary release; removeLicenseHandleFromList sets 1.
     */
    private long releaseFlags = 0L;
    protected long totalUnitsConsumed = 0L;
    protected String logComment = null;

    public LicenseReleaseInfo() {
    }

    public LicenseReleaseInfo(long units, String comment) {
        setUnitsConsumed(units);
        setLogComment(comment);
    }

    public void setUnitsConsumed(long units) {
    	totalUnitsConsumed = units;
    }

    public void setLogComment(String s) {
    	logComment = s;
    }

    protected void setReleaseFlags(long flags) {
        releaseFlags = flags;
    }

    protected long getReleaseFlags() {
        return releaseFlags;
    }
}
