package com.novell.webaccess.common;

import java.io.ByteArrayOutputStream;

/**
 * The byte code of a compiled template. Besides appending, bytes already written can be
 * overwritten, which is how jump targets are patched once they are known.
 */
class ByteCodeOutputStream extends ByteArrayOutputStream
{
	ByteCodeOutputStream()
	{
		super(1024);
	}

	/**
	 * Current length, i.e. the position the next byte is written to.
	 */
	int getCount()
	{
		return count;
	}

	/**
	 * Overwrites the bytes starting at iPos with b.
	 */
	void setAt(int iPos, byte[] b)
	{
		// setAt never moves count, so it only replaces bytes already written and cannot lengthen
		// the stream.
		System.arraycopy(b, 0, buf, iPos, b.length);
	}
}
