package com.novell.application.console.snapin;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Provides a utility class to return a enumeration.
 *
 */
public class DefaultObjectEntryEnumeration implements ObjectEntryEnumeration
{
    /**
     * Enumeration to call on.
     */
    private Enumeration enum_;
    private ObjectEntry[] entries;
    private int count;

    private int objectCount = -1;

    public boolean hasMoreElements()
    {
	// Uses the Enumeration when one was given, otherwise the array; with neither there are no
	// elements.
	return enum_ != null? enum_.hasMoreElements() : entries != null? 
	    count< entries.length: false;
    }

    public Object nextElement()
    {
	return next();
    }

    public ObjectEntry next() throws NoSuchElementException
    {
	if (enum_ != null) return (ObjectEntry)enum_.nextElement();
	// Past the end of the array this throws ArrayIndexOutOfBoundsException, not
	// NoSuchElementException.
	if (entries != null) return entries[count++];
	throw new NoSuchElementException();
    }

    public int getCount()
    {
	// -1 when built from an Enumeration, since its size is not known.
	return objectCount;
    }

    public DefaultObjectEntryEnumeration()
    {
	entries = new ObjectEntry[0];
	count = 0;
	objectCount = 0;
    }

    public DefaultObjectEntryEnumeration(ObjectEntry obj)
    {
	if (obj == null)
	{
	    entries = new ObjectEntry[0];
	    objectCount = 0;
	}
	else
	{
	    entries = new ObjectEntry[1];
	    entries[0] = obj;
	    objectCount = 1;
	}
	count = 0;
    }
    /**
     * Constructor with an array passed in.
     *
     * @param list List to enumerate on.
     */
    public DefaultObjectEntryEnumeration(ObjectEntry[] list)
    {
	entries = list;
	count = 0;
	// Throws NullPointerException for a null array; the array is not copied, so later changes to
	// it show through.
	objectCount = list.length;
    }

    /**
     * Constructor with a vector passed in.
     *
     * @param list List to enumerate on.
     */
    public DefaultObjectEntryEnumeration(Vector list)
    {
	// The Vector's elements are read live, so changes made to it during enumeration are seen.
	enum_ = list.elements();
	objectCount = list.size();
    }

    /**
     * Constructor with enumeration passed in.
     *
     * @param list List to enumerate on.
     */
    public DefaultObjectEntryEnumeration(Enumeration list)
    {
	 enum_ = list;
    }
}
