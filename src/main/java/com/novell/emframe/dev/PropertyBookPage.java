package com.novell.emframe.dev;

import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;

/**
 * One page of a PropertyBook; the book sets m_propertyBook when the page is added and uses
 * m_IsDirty to decide which pages to apply.
 */
public abstract class PropertyBookPage extends Page 
{
	//The PropertyBook this <code>PropertyBookPage</code> is living in.
	public PropertyBook m_propertyBook ;
	
	// True if this PropertyBookPage needs to be applied
	public boolean		m_IsDirty;
	
	protected Chapter	m_chapter;
	protected Properties m_parameters;

	// URL of extra help file for this page.
	protected String m_helpfile;
	
	public PropertyBookPage()
	{
		m_propertyBook	= null;
		m_IsDirty 		= false;
		
		m_chapter 		= null;
		m_parameters	= null;
		
		m_helpfile		= null;
	}
	
	public void init (PluginContext context, Document doc)
	{
		super.init(context, doc);
		
		m_helpfile = doc.getRootElement().getChildTextTrim("help-file");
		
		Element chapter = doc.getRootElement().getChild("chapter");
	
		// A chapter is created only when its id is non-empty; otherwise it stays null and
		// PropertyBook.addPage assigns the default other chapter.
		if(chapter != null){

			String chapterId = chapter.getChildTextTrim("id");
			String resourceKey =chapter.getChildTextTrim("display-name-key");
			String resourceBundle = chapter.getChildTextTrim("resource-properties-file");

			if(chapterId != null && chapterId.length() > 0) {
				// create a real object and store it in m_chapter
				m_chapter = Chapter.createChapter(chapterId, resourceBundle, resourceKey);
			}			
		}
	}
	
	public Chapter getChapter()
	{
		return m_chapter;
	}

	public void setChapter(Chapter chapter)
	{
		m_chapter = chapter;
	}

	public String getHelpFilename()
	{
		return m_helpfile;
	}
}
