/*
 * Abstract page plugin. init keeps the descriptor and copies its display name, merge-template text
 * and id into fields that the getters return, so these are null until init runs. Subclasses must
 * implement show and save, while apply defaults to doing nothing.
 */
package com.novell.emframe.dev;

import java.util.Properties;

import org.jdom.Document;
import org.jdom.Element;

public abstract class Page
	extends Plugin
{
	protected Document m_pageDoc = null;
	protected String m_displayName = null;
	protected String m_template = null;
	protected String m_id = null;
	
	public Page() {}

	public void init(PluginContext context, Document doc)
	{
		m_pageDoc = doc;

		Element root = m_pageDoc.getRootElement();
		// The display name comes from eMFrameUtils using the root element and the context.
		m_displayName = eMFrameUtils.getDisplayName(root, context);
		m_template = root.getChildTextTrim("merge-template");
		m_id = root.getChildTextTrim("id");
	}

	///////////////////////////////////
	// INTERFACE for Pages
	///////////////////////////////////

	public String getName(TaskContext context)
	{
		return m_displayName;
	}

	public String getTemplate()
	{
		return m_template;
	}

	public String getId() {
		return m_id;
	}

	public abstract void show(TaskContext context, Properties resultStrings)
		throws PageException;

	public abstract void save(TaskContext context, Properties resultStrings)
		throws PageException;

	// a do-nothing implementation of apply
	public void apply(TaskContext context, Properties resultStrings)
		throws PageException{}
}
