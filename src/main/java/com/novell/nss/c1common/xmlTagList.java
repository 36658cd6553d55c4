package com.novell.nss.c1common;

/**
 * A tag (by its key in the XML tag bundle) to look up in a reply with xmlElement.getTagContents,
 * with what was found.
 */
public class xmlTagList
{
	/** Only whether the tag is there counts. */
	public static final int TAG_PRESENCE = 1;
	/** The tag's text is wanted. */
	public static final int TAG_CONTENT = 4;

	private String tagKey;
	private int type;
	private boolean found = false;
	private String content = null;

	public xmlTagList(String tagKey, int type)
	{
		this.tagKey = tagKey;
		this.type = type;
	}

	public String getTagKey()
	{
		return tagKey;
	}

	void setFound(boolean found, String content)
	{
		this.found = found;
		// Text is kept only for TAG_CONTENT. For TAG_PRESENCE or any other type it is dropped, so
		// getTagContent then gives "0".
		this.content = (type == TAG_CONTENT) ? content : null;
	}

	public boolean tagFound()
	{
		return found;
	}

	/** The tag's text ("0" when it was not there or had none). */
	public String getTagContent()
	{
		// A real "0" and a missing tag read the same; tagFound tells them apart.
		return (content == null) ? "0" : content;
	}
}
