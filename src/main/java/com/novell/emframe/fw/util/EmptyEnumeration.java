/*
 * An Enumeration that is always exhausted: hasMoreElements returns false and nextElement throws
 * NoSuchElementException.
 */
package com.novell.emframe.fw.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * An enumeration without elements.
 */
public class EmptyEnumeration implements Enumeration
{
	public boolean hasMoreElements()
	{
		return false;
	}

	public Object nextElement()
	{
		throw new NoSuchElementException();
	}
}
