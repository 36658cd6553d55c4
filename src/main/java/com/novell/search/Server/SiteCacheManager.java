package com.novell.search.Server;

public class SiteCacheManager extends TimerTask
{
	private SiteList siteList = null;

	/**
	 * SiteCacheManager contructor method.
	 * <p>
	 * Requires a SiteList object and a wait period to construct.
	 *
	 * @param siteList The site list whose cache is updated.
	 * @param waitPeriod The amount of time between the posting of task runs.
	 */

	public SiteCacheManager(SiteList siteList, long waitPeriod)
	{
		// The wait period is passed to TimerTask as the interval between runs.
		super(waitPeriod);
		this.siteList = siteList;
		start();
	}

	/**
	 * Updates the site cache of the site list, if there is one.
	 *
	 */
	public void update()
	{
		// With no site list each run does nothing.
		if (siteList != null)
			siteList.updateSiteCache();
	}
}
