/*
 * Holds the basic-constraints extension: the inherited id and flags, plus a path length and a
 * switch saying whether that length is encoded.
 */
package com.novell.admin.ndssnapins.classes.pki;

/**
 * Class implementing the BasicConstraints certificate extension
 */
public class CertExtBasicConstraints extends CertExtension
{
	public CertExtBasicConstraints( int id,
									int flags,
									int pathLength,
									boolean encodePathLength )
	{
		this.id = id;
		this.flags = flags;
		this.pathLength = pathLength;
		this.encodePathLength = encodePathLength;
	}

	/**
	 * The length and its switch are set together. getPathLength still returns the stored length
	 * when the switch is false.
	 */
	public void setPathLength( int pathLength, boolean encodePathLength )
	{
		this.pathLength = pathLength;
		this.encodePathLength = encodePathLength;
	}

	public int getPathLength()
	{
		return pathLength;
	}

	public boolean encodePathLength()
	{
		return encodePathLength;
	}

	private int     		pathLength;
	private boolean 		encodePathLength;
}
