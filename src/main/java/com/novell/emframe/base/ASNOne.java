package com.novell.emframe.base;

import java.io.ByteArrayOutputStream;

/**
 * An ASN.1 object identifier of a schema class or attribute, in its dotted form ("2.16.840.1.113719.1.1")
 * and its encoded form (tag 0x06, length, the packed arcs), as the schema definitions' ASN.1 data hold it.
 */
public class ASNOne
{
	private String m_oid;
	private byte[] m_asn1;

	public ASNOne(String oid)
	{
		m_oid = oid;
	}

	public ASNOne(byte[] asn1)
	{
		m_asn1 = asn1;
	}

	/** The encoded form of the dotted identifier, or null when it is no valid identifier. */
	public byte[] getAsn1()
	{
		// Bytes given to the constructor are returned as they are, unchecked.
		if (m_oid == null)
			return m_asn1;
		try
		{
			String[] arcs = m_oid.trim().split("\\.");
			if (arcs.length < 2)
				return null;
			long first = Long.parseLong(arcs[0]);
			long second = Long.parseLong(arcs[1]);
			// The first arc must be 0 to 2, and the second at most 39 unless the first is 2. For
			// example, "2.999" packs 80 + 999 = 1079.
			if (first > 2 || (first < 2 && second > 39))
				return null;
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// For example, "1.3.6" packs 43 and 6, giving 06 02 2B 06.
			pack(body, first * 40 + second);
			for (int i = 2; i < arcs.length; i++)
				pack(body, Long.parseLong(arcs[i]));
			// Only a one-byte length is written, so the body is limited to 127 bytes.
			if (body.size() > 127)
				return null;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(0x06);
			out.write(body.size());
			out.write(body.toByteArray(), 0, body.size());
			return out.toByteArray();
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/** The ASN.1 data of a definition without an identifier. */
	public byte[] getNullAsn1()
	{
		return new byte[0];
	}

	/** The dotted form of the encoded identifier; empty when there is none or it is not well formed. */
	public String getOid()
	{
		if (m_asn1 == null)
			return m_oid == null ? "" : (getAsn1() == null ? "" : new ASNOne(getAsn1()).getOid());
		if (m_asn1.length < 3 || m_asn1[0] != 0x06 || m_asn1[1] != m_asn1.length - 2)
			return "";
		StringBuffer sb = new StringBuffer();
		long value = 0;
		boolean first = true;
		for (int i = 2; i < m_asn1.length; i++)
		{
			// Base-128 digits: 0x86 0x48 gives (6 << 7) | 0x48 = 840.
			value = (value << 7) | (m_asn1[i] & 0x7f);
			if ((m_asn1[i] & 0x80) != 0)
				continue;
			if (first)
			{
				// Values of 80 and above all go to arc 2; for example, 1079 gives "2.999".
				long arc1 = Math.min(value / 40, 2);
				sb.append(arc1).append('.').append(value - arc1 * 40);
				first = false;
			}
			else
				sb.append('.').append(value);
			value = 0;
		}
		// A last byte with its continuation bit set means a truncated arc.
		return (m_asn1[m_asn1.length - 1] & 0x80) != 0 ? "" : sb.toString();
	}

	private static void pack(ByteArrayOutputStream out, long arc)
	{
		// A negative arc surfaces as NumberFormatException, which getAsn1 turns into null.
		if (arc < 0)
			throw new NumberFormatException();
		int n = 0;
		// n counts the extra 7-bit groups. For 840, n is 1, and the bytes 0x86 then 0x48 are
		// written.
		for (long v = arc >> 7; v > 0; v >>= 7)
			n++;
		for (int i = n; i > 0; i--)
			out.write((int) ((arc >> (7 * i)) & 0x7f) | 0x80);
		out.write((int) (arc & 0x7f));
	}
}
