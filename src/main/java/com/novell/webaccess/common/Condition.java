package com.novell.webaccess.common;

/*****************************************************************************************
 * this is a helper class that has only two public variables, iStartPos and iFixupCount,
 * to store the start position in the buffer at which the condition was found, and the
 * fixup count that indicates how many items need to be fixed within the condition
*/
class Condition
{
	/**
	 * Public fields set directly by the code that uses this class.
	 */
	public int iStartPos;
	public int iFixupCount;
};
