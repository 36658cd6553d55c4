package com.novell.nps.configManager;

import org.w3c.dom.Document;

/**
 * A section of settings held as a DOM, from which an ObjectConfigRecord is built.
 */
public class ConfigSettings
{
    private Document m_dom;

    public ConfigSettings(Document dom)
    {
        m_dom = dom;
    }

    public Document getDOM()
    {
        return m_dom;
    }
}
