package com.novell.webaccess.common;

/**
 * A jump whose target is not known yet: the fixup id written as its placeholder operand and the
 * position of that operand in the byte code.
 */
class FixupEntry
{
	/**
	 * Only the position is read back here; the fixup id is kept alongside it in the same entry.
	 */
	private int m_iFixup;
	private int m_iPosition;

	FixupEntry(int iFixup, int iPosition)
	{
		m_iFixup = iFixup;
		m_iPosition = iPosition;
	}

	int getPosition()
	{
		return m_iPosition;
	}
}
