package com.novell.imanage.dnsdhcp.audit;

/**
 * An unsigned 32-bit integer, held in an int, as the log records carry it.
 */
class U32Integer
{
	private int value;

	U32Integer(int value)
	{
		this.value = value;
	}

	long getLong()
	{
		// The mask turns the sign bit into value: an int of -1 gives 4294967295, and 0x80000000
		// gives 2147483648.
		return value & 0xFFFFFFFFL;
	}

	/**
	 * The four bytes, most significant first.
	 */
	byte[] getByteArray()
	{
		return new byte[] { (byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value };
	}
}
