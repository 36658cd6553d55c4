/*
 * Holds the path, name, connections value and comment of one CIFS share as plain strings, through
 * package-private getters and setters. Nothing is validated or parsed, and each value, null
 * included, is stored as given.
 */
package com.novell.application.install.nativefs;

public class CIFSSharePoint
{
	private String path;
	private String name;
	/**
	 * This value is kept as text and is never converted to a number here.
	 */
	private String connections;
	private String comment;
	
	CIFSSharePoint (String inpPath, String inpName, String inpConnections, String inpComment)
	{
		path = inpPath;
		name = inpName;
		connections = inpConnections;
		comment = inpComment;		
	}
	
	String getPath ()
	{
		return path;
	}

	String getName ()
	{
		return name;
	}

	String getConnections ()
	{
		return connections;
	}

	String getComment ()
	{
		return comment;
	}

	void setPath (String inpPath)
	{
		path = inpPath;
	}

	void setName (String inpName)
	{
		name = inpName;
	}

	void setConnections (String inpConnections)
	{
		connections = inpConnections;
	}
	
	void setComment (String inpComment)
	{
		comment = inpComment;
	}		
}
