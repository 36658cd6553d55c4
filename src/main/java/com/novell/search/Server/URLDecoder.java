package com.novell.search.Server;

import com.novell.search.Common.InvalidArgumentException;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
* This helper class contains functions that decode <code>URL</code>
* and <code>HTML</code> encoded sequences.
*
*/
public class URLDecoder
{
	private static final boolean m_DEBUG		= false;
	static Hashtable nullHashtable				= new Hashtable();
	
	// getFinalParamValue
	public static String getFinalParamValue(String value, String queryConverter)
	{
		if ((value == null) || (value.length() == 0))
			return null;

		String val = null;

		if ((queryConverter != null) && (queryConverter.length() > 0))
			val = unEscape(value, new StringBuffer(value.length()), new byte[value.length()], queryConverter);
		else
			val = unEscape(value, new StringBuffer(value.length()), new byte[value.length()], "UTF8");

		return val;
	}
	
	// getQueryConverter
	public static String getQueryConverter(String queryString)
	{
		String queryConverter = null;

		if ((queryString == null) || (queryString.length() < 1))
			return null;

		String queryEncoding = getRawParamValue("encoding", queryString);
		queryConverter = CharacterEncoding.getConverterName(queryEncoding);

		return queryConverter;
	}

	// getRawParamValue
	public static String getRawParamValue(String name, String queryString)
	{	
		int iStart = queryString.lastIndexOf(name);
		int iLast = -1;
		int i;
		while (iStart > -1)
		{
			if ((iStart == 0) || (queryString.charAt(iStart - 1) == '&'))
			{
				// It's a starter
				// Confirm header
				i = iStart + name.length();
				if ((i < queryString.length()) && (queryString.charAt(i) == '='))
				{	
					iLast = queryString.indexOf('&', i+1);
					if (iLast == -1)
						iLast = queryString.length();
					return queryString.substring(i+1,  iLast);
				}//fi
			}//end if found starter
			
			// Check for new
			iStart = queryString.lastIndexOf(name, iStart - 1);
		}//wend	
		return null;
	}//end of getRawParamValue

	// translate query string into each information unit and put in the Hash table
	public static Hashtable parseQueryString(String s, String queryConverter) throws InvalidArgumentException
	{	
		if (s == null)
			throw new InvalidArgumentException("DECODE_INVALID_QUERY_STRING");

		if ((queryConverter == null) || (queryConverter.length() < 1))
			queryConverter = "UTF8";
		
		StringBuffer buf = new StringBuffer(s.length());
		// The shared byte buffer is sized to the whole query, which is enough because unEscape
		// never writes more bytes than its input has chars.
		byte[] bbuf = new byte[s.length()];
		// Save calls to expand bucket
		Hashtable result = new Hashtable(25);
		String name;
		String value;
		int i;
		int endVal;
		StringTokenizer token = new StringTokenizer(s, "&");

		while (token.hasMoreTokens()) 
		{
			String keyValue = token.nextToken();
			endVal = keyValue.length();

			if ((i = keyValue.indexOf('=')) > -1) 
			{
				name = unEscape(keyValue.substring(0, i), buf, bbuf, queryConverter);
				value = unEscape(keyValue.substring(i + 1, endVal), buf, bbuf, queryConverter);
			}
			else 
			{
				name = unEscape(keyValue.substring(0, endVal), buf, bbuf, queryConverter);
				value = "";
			}//fi

			// Name and value should be non-null
			if ((value == null) || (name == null))
				continue;

			String[] vals = null;
			if (result.containsKey(name)) 
			{
				String[] prevVals = (String[])result.get(name);
				vals = new String[1+prevVals.length];
				for (i = 0; i < prevVals.length; i++)
					vals[i] = prevVals[i];
				vals[vals.length - 1] = value;
			}
			else 
			{
				vals = new String[1];
				vals[0] = value;
			}//fi

			result.put(name, vals);
		}//wend
		
		return result;
	}//end of parseQueryString

	// Unencode specially encoded characters in given String	
	public static String unEscape(String s, StringBuffer tmpBuf, byte[] tmpBuf2, String queryConverter)
	{	
		if ((s == null) || (s.length() == 0) || (tmpBuf == null) || (tmpBuf2 == null))
			return null;		
		
		int i = 0;
		int j = 0;
		int skip = 0;
		char c;
		int endVal = s.length();
		
		// Reset the shared buffer
		tmpBuf.setLength(0);
		
		if (s.indexOf("%u") > -1)
		{
			// Reuses tmpBuf and does not allocate a new buffer, so any caller sharing this buffer
			// loses its earlier contents.
			StringBuffer uCharSeq = tmpBuf;

			// Convert unicode sequences
			while (i < endVal)
			{
				skip = 1;
				c = s.charAt(i);
				if (c == '+')
				{
					uCharSeq.append(' ');
				}
				else if (c == '%')
				{
					if ((i+1 < endVal) && (s.charAt(i+1) == 'u'))
					{
						skip = 6;
						// A sequence cut short at the end, or not valid hex, is dropped
						if (i+skip <= endVal)
							try {
								uCharSeq.append((char)Integer.parseInt(s.substring(i+2, i+skip), 16));						
							}
							catch (java.lang.NumberFormatException nfEx) {}
					}
					else
					{
						// Other escapes give the character of that code, as escape() writes them;
						// one cut short at the end, a '%' at the end, or not valid hex, is dropped
						skip = 3;
						if (i+skip <= endVal)
							try {
								uCharSeq.append((char)Integer.parseInt(s.substring(i+1, i+skip), 16));
							}
							catch (java.lang.NumberFormatException nfEx) {}
					}
				}
				else 
				{
					uCharSeq.append(c);
				}//fi
  				
  				i += skip;
			}//wend	
		}
		else 
		{
			// Convert sequences
			while (i < endVal)
			{
				skip = 1;
				c = s.charAt(i);
				if (c == '+')
				{
					tmpBuf2[j++] = ' ';
				}
				else if (c == '%')
				{
					skip = 3;		
					
					try { 
						// Sequences that are not valid hex, or cut short at the end, are dropped
						tmpBuf2[j] = (byte)Integer.parseInt(s.substring(i+1, i+skip), 16);
						j++;
					}
					catch (java.lang.NumberFormatException nfEx) {}
					catch (java.lang.StringIndexOutOfBoundsException oobEx) {}
				}
				else 
				{
					// Casting to byte keeps only the low 8 bits of each char.
					tmpBuf2[j++] = (byte)c;
				}//fi
				
				i += skip;
			}//wend	

			try {
				tmpBuf.append(new String(tmpBuf2, 0, j, queryConverter));
			}
			catch (UnsupportedEncodingException ueEx)
			{
				tmpBuf.append(s);
			}
		}//fi
		
		if (tmpBuf.length() > 0)
		{
			s = tmpBuf.toString();
			tmpBuf.setLength(0);

			i = 0;
			j = 0;
			int k = 0;
			String dvcId = null;
			endVal = s.length();
			int end = 0;

			while ((i = s.indexOf("&#", i)) != -1)
			{
				try {
					if ((j = s.indexOf(';', i)) != -1)
					{
						end = j + 1;
						dvcId = s.substring(i+2, j);
					}
					else if ((j = s.indexOf(' ', i)) != -1)
					{
						end = j;
						dvcId = s.substring(i+2, j);
					}
					else
					{
						end = s.length();
						dvcId = s.substring(i+2);
					}//fi
				}
				catch (java.lang.StringIndexOutOfBoundsException oobEx) 
				{
					if (j == -1)
						// No match
						break;

					// Increment start
					i++;
					continue;
				}//end of catch
				
				if (dvcId.length() > 0)
				{
					try 
					{
						tmpBuf.append(s.substring(k, i));
						if (dvcId.startsWith("x"))
							tmpBuf.append((char)Integer.parseInt(dvcId.substring(1), 16));
						else
							tmpBuf.append((char)Integer.parseInt(dvcId));
					}
					catch ( java.lang.NumberFormatException nfEx) 
					{ 
						tmpBuf.append(s.substring(i, end));
					}//end of catch
				}//fi
				
				if (j == -1)
					// No more
					break;

				j = end;
				k = end;
				i = end;
			}//wend

			// An empty buffer means no entity was converted, so the decoded string is returned
			// unchanged.
			if (tmpBuf.length() == 0)
				// No change
				return s;

			if ((j != -1) && (j < s.length()))
				tmpBuf.append(s.substring(j));

			return tmpBuf.toString();
		}
		else
		{
			return null;
		}//fi
	}//end of unEscape	
}//end of class
