package com.novell.emframe.fw.util;

import java.util.Comparator;

import org.jdom.Document;
import org.jdom.Element;

public class PluginDocComparator
implements Comparator
{
	//Order bounds and defaults...
	public static final int ORDER_MIN = 0;
	public static final int ORDER_MAX = 1000;
	public static final int ORDER_DEFAULT = 500;
	public static final int BASE_DEFAULT = 300;


	public int compare(Object o1, Object o2)
	{
		// Subtraction cannot overflow because both values are clamped to the range 0 to 1000.
		return valueOf((Document) o1) - valueOf((Document) o2);
	}


	/**
	 * Attempts to find and parse the "order" value. If not possible, returns
	 * the default. If the specified value parses greater than 1000, returns
	 * ORDER_MAX (i.e. 1001 is read as 1000). If the specified value parses less
	 * than 0, ORDER_MIN (0) is returned.
	 * 
	 * The default is BASE_DEFAULT if the id begins with "base", otherwise ORDER_DEFAULT.
	 * 
	 * @param doc valid XML document 
	 * @return a int that is greater than or equal to ORDER_MIN and less
	 * than or equal to ORDER_MAX.
	 */
	public static final int valueOf(Document doc)
	{
		Element root = doc.getRootElement();
		String id = root.getChildTextTrim("id");
		
		int defaultNumber;
		// Note this tests "base" while InfoFactory tests "base.", so an id like "baseline" gets
		// BASE_DEFAULT here.
		if (id != null && id.startsWith("base"))
			defaultNumber = BASE_DEFAULT;
		else
			defaultNumber = ORDER_DEFAULT;

		return parseInt(root.getChildTextTrim("order"), defaultNumber);
	}


	public static final int parseInt(String s, int defaultNumber)
	{
		if (s == null)
		{
			return defaultNumber;
		}
		try
		{
			// Non-numeric text falls back to the default; out-of-range values are clamped, e.g. -5
			// gives 0 and 1500 gives 1000.
			int i = Integer.parseInt(s);
			i = Math.max(i, ORDER_MIN);
			i = Math.min(i, ORDER_MAX);
			return i;
		}
		catch (Exception e)
		{
			return defaultNumber;
		}
	}

}
