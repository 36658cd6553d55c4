/*
 * Converts between base 64 text and strings of 8-bit chars, with both directions mapping through
 * the two overloaded base64Table lookups. encode joins a username and password with a colon and
 * turns each three input chars into four output chars, padding with '='. decode reverses this and
 * stops at the first '=' it meets.
 */
package com.novell.search.Admin;

/**
 * This class provides base 64 encoding for Java strings.
 */
public class NWBase64
{
	/**
	 * Maps an alphabet character to its 6-bit value, e.g. 'a' gives 26; any other character, '='
	 * included, gives 0.
	 */
	private static char base64Table(char ch)
	{
		if (ch >= 'A' && ch <= 'Z')
			return (char)(ch - 'A');
		if (ch >= 'a' && ch <= 'z')
			return (char)((ch - 'a') + 26);
		if (ch >= '0' && ch <= '9')
			return (char)((ch - '0') + 52);
		if (ch == '+')
			return (char)62;
		if (ch == '/')
			return (char)63;
		return 0;
	}

	/**
	 * Inverse of the char overload, e.g. 52 gives '0'; values outside 0..63 give char 0.
	 */
	private static char base64Table(int i)
	{
		if (i >= 0 && i <= 25)
			return (char)('A' + i);
		if (i >= 26 && i <= 51)
			return (char)(('a' + i) - 26);
		if (i >= 52 && i <= 61)
			return (char)(('0' + i) - 52);
		if (i == 62)
			return '+';
		if (i == 63)
			return '/';
		return 0;
	}

	public static String decode(String ascii)
	{
		char temp[] = new char[256]; // decoded output buffer
		int tempPos = 0;
		char in[] = ascii.toCharArray();
		int inPos = 0;
		char ch1, ch2, ch3, ch4;

		while (inPos < in.length)
		{
			ch1 = in[inPos];
			ch2 = in[inPos+1];
			if (ch1 == '=')
				break;
			else if (ch2 == '=')
				break;
			ch1 = base64Table(ch1);
			ch2 = base64Table(ch2);
			// The 0xFF mask keeps 8 bits, so each decoded byte covers the full 0..255 range;
			// for example, "QQ==" decodes to 'A' (65).
			temp[tempPos++] = (char)((((ch1 << 2)&0x000000FF) | (ch2>>>4)));

			ch3 = in[inPos+2];
			if (ch3 == '=')
				break;
			ch3 = base64Table(ch3);
			// The second output char joins the low 4 bits of the second value with the top 4 of
			// the third, so "QUI=" decodes to "AB".
			ch2 = (char)(((ch2 << 4)&0x000000FF) | (ch3>>>2));
			temp[tempPos++] = ch2;

			ch4 = in[inPos+3];
			if (ch4 == '=')
				break;
			ch3 = (char)(((ch3 << 6)&0x000000FF) | base64Table(ch4));
			temp[tempPos++] = ch3;
			inPos += 4;
		}

		return new String(temp, 0, tempPos);
	}

	/**
	 * For example, encode("a", "b") encodes "a:b" as "YTpi".
	 */
	public static String encode(String username, String password)
	{
		String combinedString = new StringBuffer(String.valueOf(username)).append(":").append(password).toString();
		char data[] = new char[256]; // encoded output buffer
		char in[] = combinedString.toCharArray();
		int dataPos = 0, inPos = 0;
		char ch1, ch2;

		while (inPos < in.length)
		{
			ch1 = in[inPos];
			data[dataPos++] = base64Table(ch1>>2);

			if (inPos+1 < in.length)
				ch2 = in[inPos+1];
			else
				ch2 = 0;
			// A zero second char ends the input, so two '=' pad the group.
			data[dataPos++] = base64Table((((ch1&3) << 4)&0x000000FF) | ch2>>>4);

			if (ch2 == 0)
			{
				data[dataPos++] = '=';
				data[dataPos++] = '=';
				break;
			}

			ch1 = ch2;
			if (inPos+2 < in.length)
				ch2 = in[inPos+2];
			else
				ch2 = 0;
			// A zero third char pads a single '='.
			data[dataPos++] = base64Table((((ch1&15) << 2)&0x000000FF) | ch2>>>6);

			if (ch2 == 0)
			{
				data[dataPos++] = '=';
				break;
			}

			data[dataPos++] = base64Table(ch2&63);
			inPos += 3;
		}

		return new String(data, 0, dataPos);
	}
};
