/*
 * Refreshes the site list's template cache each time update() is called; the constructor passes
 * the daily time to the TimerTask base and starts the task immediately.
 */
package com.novell.search.Server;

public class TemplateCacheManager extends TimerTask {
    private SiteList siteList = null;

    public TemplateCacheManager(SiteList sites, long dailyAtTime) {
        super(dailyAtTime);
        siteList = sites;
        start();
    }

    /**
     * Refreshes the template cache of the site list.
     */
    public void update() {
        // With a null site list, update does nothing.
        if (siteList != null) {
            siteList.updateTemplateCache();
        }
    }
}
