package com.novell.webaccess.common;

import java.io.File;

/**
 * A file named by a path from the configuration, written with either separator ('/' or '\');
 * the path is turned to the separator of the platform it runs on.
 */
public class njFile extends File
{
	public njFile(String sPath)
	{
		// Only the other platform's separator is swapped: on Unix "a\b" becomes "a/b", on Windows
		// "a/b" becomes "a\b".
		super(sPath.replace(separatorChar == '/' ? '\\' : '/', separatorChar));
	}

	public File toFile()
	{
		return new File(getPath());
	}
}
