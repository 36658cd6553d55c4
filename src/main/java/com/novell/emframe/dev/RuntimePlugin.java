package com.novell.emframe.dev;

import com.novell.admin.ns.NSObject;

/**
 * A property book page that decides at run time, from the target object, whether
 * it is shown.
 */
public interface RuntimePlugin
{
	/**
	 * Returns true when this page should appear for the given target object.
	 */
	public boolean shouldShow(NSObject target, PluginContext context);
}
