/*
 * Serializable holder of a role's short name, full name and description. It is filled either by
 * the three-argument constructor or by the no-argument one followed by the setters.
 */
package com.novell.emframe.fw;

import java.io.Serializable;

/**
 * A role as shown on the book and task role assignment pages.
 */
public class BookRoleInfo implements Serializable
{
	String shortName;
	String fullName;
	String description;

	/**
	 * Leaves all three fields null until the setters run.
	 */
	public BookRoleInfo()
	{
	}

	public BookRoleInfo(String shortName, String fullName, String description)
	{
		this.shortName = shortName;
		this.fullName = fullName;
		this.description = description;
	}

	public String getShortName()
	{
		return shortName;
	}

	public void setShortName(String shortName)
	{
		this.shortName = shortName;
	}

	public String getFullName()
	{
		return fullName;
	}

	public void setFullName(String fullName)
	{
		this.fullName = fullName;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}
}
