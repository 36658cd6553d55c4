/*
 * Builds licensing request messages in an in-memory byte buffer. Integers are written as four
 * bytes, and strings as length-prefixed, null-terminated 8-bit or 16-bit little-endian sequences.
 * Search, product, proxy and challenge structures are built from those primitives. Each Place
 * method appends at the end of the buffer, so callers must call them in the field order the
 * receiver reads. Methods ending in X write big-endian integers; the others write little-endian.
 */
package com.novell.service.licensing;

import java.io.ByteArrayOutputStream;

public class NLSByteArrayOutputStream extends ByteArrayOutputStream implements
		NLSConstants
{

	NLSByteArrayOutputStream()
	{
		super();
	}

	/**
	 * Null and empty both write only a zero length. Otherwise the length counts the terminator and
	 * each char keeps just its low byte, so "ab" becomes 03 00 00 00 61 62 00.
	 */
	public void PlaceString(String a)
	{
		if (a == null || a.length() == 0)
		{
			NLSDebug.println(this, "PlaceString(null)");
			PlaceInt32(0);
		}
		else
		{
			NLSDebug.println(this, "PlaceString(" + a + ")");
			if (a.length() > 0)
			{
				// add 1 for the null char
				PlaceInt32(a.length() + 1);
				for (int i = 0; i < a.length(); i++)
				{
					write((byte) (a.charAt(i) & 0xff));
				}
				write((byte) 0); // write null byte
			}
			else
				PlaceInt32(0);
		}
	}

	/**
	 * Same layout as PlaceString but with a big-endian length, so "ab" becomes 00 00 00 03 61 62
	 * 00.
	 */
	public void PlaceStringX(String a)
	{
		if (a == null || a.length() == 0)
		{
			NLSDebug.println(this, "PlaceStringX(null)");
			PlaceInt32X(0);
		}
		else
		{
			NLSDebug.println(this, "PlaceStringX(" + a + ")");
			if (a.length() > 0)
			{
				// add 1 for the null char
				PlaceInt32X(a.length() + 1);
				for (int i = 0; i < a.length(); i++)
				{
					write((byte) (a.charAt(i) & 0xff));
				}
				write((byte) 0); // write null byte
			}
			else
				PlaceInt32X(0);
		}
	}

	public void PlaceUString(String a)
	{
		byte[] h;
		if (a == null || a.length() == 0)
		{
			NLSDebug.println(this, "PlaceUString(null)");
			PlaceInt32(0);
		}
		else
		{
			// round-trip the string through the platform default charset
			h = a.getBytes();
			a = new String(h);
			NLSDebug.println(this, "PlaceUString(" + a + ")");
			if (a.length() > 0)
			{
				// The length is in bytes and includes the two-byte terminator: "ab" gives 6,
				// followed by 61 00 62 00 00 00.
				PlaceInt32((a.length() + 1) * 2);

				// create utf2 little endian
				for (int i = 0; i < a.length(); i++)
				{
					PlaceChar16(a.charAt(i));
				}

				// place terminating chars
				write(0);
				write(0);
			}
			else
				PlaceInt32(0);
		}
	}

	// Each byte is widened to a char and written as 16-bit little endian.
	public void PlaceUByteArray(byte[] hb)
	{
		// The prefix counts output bytes, two per input byte; an empty array writes only this zero
		// prefix.
		PlaceInt32(hb.length * 2);
		if (hb.length == 0)
			return;

		for (int x = 0; x < hb.length; x++)
		{
			PlaceChar16((char) hb[x]);
		}
	}

	public void PlaceInt32(long a)
	{
		NLSDebug.println(this, "PlaceInt32(" + a + ")");
		// Writes the low 32 bits least significant byte first and drops any higher bits: 258
		// becomes 02 01 00 00.
		for (int i = 0; i < 4; i++)
		{
			write((int) ((a >> (i * 8)) & 0xffL));
		}
	}

	public void PlaceInt32X(long a)
	{
		NLSDebug.println(this, "PlaceInt32X(" + a + ")");
		// Most significant byte first: 258 becomes 00 00 01 02.
		for (int i = 3; i > -1; i--)
		{
			write((int) ((a >> (i * 8)) & 0xffL));
		}
	}

	public void PlaceChar16(char c)
	{
		// Low byte first: 'A' becomes 41 00.
		for (int i = 0; i < 2; i++)
		{
			write((int) (c >> (i * 8)) & 0xff);
		}
	}

	public void PlaceSearchInfo(SearchInfo searchInfo)
	{
		NLSDebug.println(this, "PlaceSearchInfo before " + size());
		PlaceInt32(searchInfo.realSearchFlags);
		PlaceSearchFilter(searchInfo.searchFilter);
		NLSDebug.println(this, "PlaceSearchInfo after " + size());
	}

	public void PlaceSearchFilter(SearchFilter filter)
	{
		NLSDebug.println(this, "PlaceSearchFilter before " + size());
		// A null filter is a single zero int, with no tag or compare type after it.
		if (filter == null)
		{
			NLSDebug.println(this, "PlaceSearchFilter(null)");
			PlaceInt32(0);
		}
		else
		{
			PlaceInt32(filter.dataType);
			PlaceInt32(filter.tag);
			PlaceInt32(filter.compareType);
			// Type 1 carries a string whose encoding depends on the tag, type 2 an integer, and
			// type 3 two nested filters written depth-first; other types add no value.
			switch (filter.dataType)
			{
			case 1:
				if (NLSTags.tagIsUnicode(filter.tag))
				{
					PlaceUString(filter.compareValueString);
				}
				else
					PlaceString(filter.compareValueString);
				break;
			case 2:
				PlaceInt32(filter.compareValueLong);
				break;
			case 3:
				PlaceSearchFilter(filter.sf1);
				PlaceSearchFilter(filter.sf2);
				break;
			}
		}
		NLSDebug.println(this, "PlaceSearchFilter after " + size());
	}

	public void PlaceProductInfo(ProductInfo product)
	{
		PlaceUString(product.fVendor);
		PlaceUString(product.fProduct);
		PlaceUString(product.fVersion);
	}

	public void PlaceProxyInfo(ProxyInfo proxyInfo)
	{
		NLSDebug.println(this, "PlaceProxyInfo before " + size());
		// proxy dn
		PlaceUString(proxyInfo.proxyDN);

		// net address info
		PlaceNetAddressInfo(proxyInfo.netAddressInfo);

		// proxy Description
		PlaceUString(proxyInfo.proxyDescription);
		NLSDebug.println(this, "PlaceProxyInfo after " + size());
	}

	public void PlaceNetAddressInfo(NetAddressInfo netInfo)
	{
		NLSDebug.println(this, "PlaceNetAddressInfo before " + size());
		// Null writes zero for both the address type and the length.
		if (netInfo == null)
		{
			NLSDebug.println(this, "PlaceNetAddressInfo(null)");
			PlaceInt32(0);
			PlaceInt32(0);
		}
		else
		{
			PlaceInt32(netInfo.addressType);
			int len = 0;
			if (netInfo.address != null)
			{
				len = netInfo.address.length();
			}
			// The prefix is the address's char count; the bytes follow with no terminator.
			PlaceInt32(len);
			if (netInfo.address != null)
			{
				PlaceByteArray(netInfo.address.getBytes());
			}
		}
		NLSDebug.println(this, "PlaceNetAddressInfo after " + size());
	}

	public void PlaceChallenge(LicenseChallenge challenge)
	{
		NLSDebug.println(this, "PlaceChallenge in");
		// A protocol of -1 is written as eight zero ints, 32 bytes, in place of the header and
		// digest.
		if (challenge.getProtocol() == -1)
		{
			for (int i = 0; i < 8; i++)
				PlaceInt32(0);
		}
		else
		{
			PlaceInt32(challenge.getProtocol()); // Protocol
			PlaceInt32(24); // Challenge info length
			PlaceInt32(challenge.getSecretIndex());
			PlaceInt32(challenge.getRandomNumber());
			byte[] tempHash = challenge.getMessageDigest();
			write(challenge.getMessageDigest(), 0, tempHash.length);
		}
		NLSDebug.println(this, "PlaceChallenge out");
	}

	public void PlaceByteArray(byte[] a)
	{
		NLSDebug.println(this, "PlaceByteArray() len = " + a.length);
		if (a.length > 0)
		{
			write(a, 0, a.length);
		}
	}

	public void PlaceByteArrayLen(byte[] a)
	{
		NLSDebug.println(this, "PlaceByteArrayLen() len = " + a.length);
		// Writes a little-endian length prefix followed by the raw bytes; PlaceByteArrayLenX
		// differs only in using a big-endian prefix.
		PlaceInt32(a.length);
		PlaceByteArray(a);
	}

	public void PlaceByteArrayLenX(byte[] a)
	{
		NLSDebug.println(this, "PlaceByteArrayLenX() len = " + a.length);
		PlaceInt32X(a.length);
		PlaceByteArray(a);
	}
}
