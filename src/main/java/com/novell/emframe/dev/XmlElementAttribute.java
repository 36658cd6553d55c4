/*
 * Holds one attribute's key and value as given to the constructor, with neither checked nor
 * changed.
 */
package com.novell.emframe.dev;

/**
 * One key='value' attribute of an XmlElement.
 */
public class XmlElementAttribute
{
	String key;
	String value;

	public XmlElementAttribute(String key, String value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey()
	{
		return key;
	}

	public String getValue()
	{
		return value;
	}
}
