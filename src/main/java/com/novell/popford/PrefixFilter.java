/*
 * Accepts file names that begin with a fixed prefix; ScanTask uses it to list flag files.
 */
package com.novell.popford;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter
{
	String prefix;

	public PrefixFilter(String prefix)
	{
		this.prefix = prefix;
	}
	public boolean accept(File dir,String name)
	{
		if (name.startsWith(prefix))
			return(true);
		return(false);
	}
}
