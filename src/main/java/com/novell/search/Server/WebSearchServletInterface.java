package com.novell.search.Server;

import java.util.Date;

/**
* Provides information about a search servlet.
*
*/
public interface WebSearchServletInterface
{
	/**
	* Return the servlet properties filename.
	*/
	public String getServletPropertiesFilename();
	/**
	* Return the start date and time of the servlet.
	*/
	public Date getStartDateTime();
}
