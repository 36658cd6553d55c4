package com.novell.emframe.dev;

import java.util.Hashtable;

/**
 * A chapter groups the pages of a property book. Chapters are kept by id, so the
 * name of a chapter can be found from its id alone.
 */
public class Chapter
{
	/**
	 * Shared by all callers. Registration locks it, and Hashtable methods are themselves
	 * synchronized.
	 */
	static Hashtable chapters = new Hashtable();

	String id;
	String resourceBundle;
	String displayNameKey;

	Chapter(String id, String resourceBundle, String displayNameKey)
	{
		this.id = id;
		this.resourceBundle = resourceBundle;
		this.displayNameKey = displayNameKey;
	}

	/**
	 * Returns the chapter of this id; the first description of an id is kept.
	 */
	public static Chapter createChapter(String id, String resourceBundle, String displayNameKey)
	{
		if (id == null)
			return null;
		// The check and the insert run under one lock, so two callers cannot register different
		// chapters for one id.
		synchronized (chapters)
		{
			Chapter chapter = (Chapter)chapters.get(id);
			if (chapter == null)
			{
				chapter = new Chapter(id, resourceBundle, displayNameKey);
				chapters.put(id, chapter);
			}
			return chapter;
		}
	}

	/**
	 * The localized name of the chapter of this id, else the id.
	 */
	public static String getName(String id, PluginContext context)
	{
		// An id that was never registered is shown as itself.
		Chapter chapter = (Chapter)chapters.get(id);
		if (chapter == null)
			return id;
		return chapter.getName(context);
	}

	public String getName(PluginContext context)
	{
		String name = eMFrameUtils.getLocalizedString(resourceBundle, displayNameKey, context);
		return (name == null) ? id : name;
	}

	public String getId()
	{
		return id;
	}

	public String getDisplayNameKey()
	{
		return displayNameKey;
	}

	public String getResourcePropertiesFile()
	{
		return resourceBundle;
	}

	/**
	 * Equality and hash use only the id, matching how chapters are registered.
	 */
	public boolean equals(Object o)
	{
		return (o instanceof Chapter) && ((Chapter)o).id.equals(id);
	}

	public int hashCode()
	{
		return id.hashCode();
	}
}
