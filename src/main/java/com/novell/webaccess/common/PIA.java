package com.novell.webaccess.common;

import java.util.Hashtable;

import org.w3c.dom.ProcessingInstruction;

/**
 * The pseudo-attributes of a processing instruction, e.g. type, href and media of
 * &lt;?xml-stylesheet type="text/xsl" href="a.xsl"?&gt;.
 */
class PIA
{
	private Hashtable m_attributes = new Hashtable();

	PIA(ProcessingInstruction pi)
	{
		String s = pi.getData();
		int i = 0;
		int iLen = s.length();
		while (i < iLen)
		{
			// A name runs from the end of the previous value to the next '='; parsing stops at the
			// first malformed pair, keeping pairs already read.
			int iEq = s.indexOf('=', i);
			if (iEq == -1)
				break;
			String sName = s.substring(i, iEq).trim();
			int iQuote = iEq + 1;
			while (iQuote < iLen && Character.isWhitespace(s.charAt(iQuote)))
				iQuote++;
			if (iQuote >= iLen)
				break;
			char cQuote = s.charAt(iQuote);
			int iEnd = s.indexOf(cQuote, iQuote + 1);
			// Only single or double quotes delimit a value, which ends at the next same quote;
			// there are no escapes.
			if ((cQuote != '"' && cQuote != '\'') || iEnd == -1)
				break;
			m_attributes.put(sName, s.substring(iQuote + 1, iEnd));
			i = iEnd + 1;
		}
	}

	/**
	 * null when the instruction has no such pseudo-attribute
	 */
	String getAttribute(String sName)
	{
		return (String)m_attributes.get(sName);
	}
}
