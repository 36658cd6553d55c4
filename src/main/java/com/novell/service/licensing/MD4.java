package com.novell.service.licensing;

import java.util.Vector;

import org.bouncycastle.crypto.digests.MD4Digest;

/**
 * The MD4 message digest of a buffer held as a Vector of byte arrays (or Bytes), hashed in order.
 */
public class MD4
{
	private byte[] digest;

	public MD4(Vector buffer)
	{
		MD4Digest md = new MD4Digest();
		for (int i = 0; i < buffer.size(); i++)
		{
			Object o = buffer.elementAt(i);
			// An element that is neither a byte[] nor a Byte throws ClassCastException below, and
			// a null element throws NullPointerException.
			if (o instanceof byte[])
				md.update((byte[]) o, 0, ((byte[]) o).length);
			else
				md.update(((Byte) o).byteValue());
		}
		digest = new byte[md.getDigestSize()];
		md.doFinal(digest, 0);
	}

	public byte[] toByteArray()
	{
		return digest;
	}
}
