package com.novell.search.Server;

/*
 * This interface establishes the methods the Monitor class calls on the
 * query it monitors.
 */
public interface MonitorInterface {

	/**
	 * Monitor calls this method on the Query in order that the Query
	 * can update its properties at localy defined intervals.
	 */
	public void updateProperties();
	
	/**
	 * Monitor calls this method on the Query in order that the Query
	 * can update its templates at localy defined intervals.
	 */
	public void updateTemplates();

} // end interface
