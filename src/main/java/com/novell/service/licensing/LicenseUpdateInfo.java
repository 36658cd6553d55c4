/*
 * Adds a consumed-units count to request info so it can describe a license update or check.
 */
package com.novell.service.licensing;

public class LicenseUpdateInfo extends LicenseRequestInfo implements NLSConstants {
    protected long totalUnitsConsumed = 0L;
    private ProxyInfo proxyInfo = null;

    public void setUnitsConsumed(long units) {
        totalUnitsConsumed = units;
    }
}
