package com.novell.emframe.base.resources;

import java.util.ListResourceBundle;

/**
 * Strings of the base plug-ins' property book chapters.
 */
public class BaseResourceBundle extends ListResourceBundle
{
	/**
	 * Pairs of key and string, handed to ListResourceBundle by getContents.
	 */
	static final Object[][] contents = {
		{"OtherChapterName", "Other"},
	};

	protected Object[][] getContents()
	{
		return contents;
	}
}
