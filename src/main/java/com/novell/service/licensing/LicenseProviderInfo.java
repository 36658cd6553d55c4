/*
 * Describes a license provider by its name, default request units, challenge setting and whether
 * tracking is supported. Unset fields keep the defaults null, -1, 1 and false.
 */
package com.novell.service.licensing;

public class LicenseProviderInfo implements NLSConstants {
    public String specificProviderName = null;
    public long requestDefaultUnits = -1L;
    public long standardChallenge = 1L;
    public boolean trackingSupported = false;

    /**
     * Copies all four fields one by one; a null argument throws NullPointerException.
     */
    LicenseProviderInfo(LicenseProviderInfo lp) {

        specificProviderName = lp.specificProviderName;
        requestDefaultUnits = lp.requestDefaultUnits;
        standardChallenge = lp.standardChallenge;
        trackingSupported = lp.trackingSupported;
    }


    LicenseProviderInfo(String providerName,
		      long lRequestDefaultUnits,
		      long lStandardChallenge,
		      boolean bTrackingSupported) {

        specificProviderName = providerName;
        requestDefaultUnits = lRequestDefaultUnits;
        standardChallenge = lStandardChallenge;
        trackingSupported = bTrackingSupported;
    }

    LicenseProviderInfo(String s) {
        specificProviderName = s;
    }

    LicenseProviderInfo() {
    }
}
