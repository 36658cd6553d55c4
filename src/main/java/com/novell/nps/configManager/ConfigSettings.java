package com.novell.nps.configManager;

import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A section of settings held as a DOM, from which an ObjectConfigRecord is built.
 * The settings are the <Setting Name="..."> children of the section element (the record's
 * root <Settings>, or a <GadgetAssignment> under it); a setting with several values repeats.
 */
public class ConfigSettings
{
    static final String SETTING = "Setting";

    private Document m_dom;
    private ObjectConfigRecord m_ocr;
    private Element m_section;
    /**
     * Holds setting names in the order first seen, each once. readSection, addSettingValue and
     * setSetting keep it in step with the section.
     */
    private Vector m_names = new Vector();

    /**
     * A null dom leaves no section: reads find nothing, and nothing may be added.
     */
    public ConfigSettings(Document dom)
    {
        m_dom = dom;
        if (dom != null)
            m_section = dom.getDocumentElement();
        readSection();
    }

    /** New empty settings: a record root <Settings>. */
    public ConfigSettings()
    {
        try
        {
            m_dom = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e.toString());
        }
        m_section = m_dom.createElement("Settings");
        m_dom.appendChild(m_section);
    }

    /** The settings of a record; readSettings loads them. */
    public ConfigSettings(ObjectConfigRecord ocr)
    {
        // Until readSettings runs, there is no section and no DOM.
        m_ocr = ocr;
    }

    /** Settings in the given section element of a DOM (a gadget assignment). */
    ConfigSettings(Document dom, Element section)
    {
        m_dom = dom;
        m_section = section;
        readSection();
    }

    /** Loads the settings of the record (its data parsed on first use). */
    public void readSettings()
    {
        Node root = m_ocr.findFirstElement("Settings");
        m_dom = m_ocr.getDOM();
        m_section = (Element)root;
        readSection();
    }

    private void readSection()
    {
        // Only direct children count, so settings inside a nested <GadgetAssignment> are not names
        // of the root.
        m_names.removeAllElements();
        if (m_section == null)
            return;
        NodeList nodes = m_section.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(SETTING))
            {
                String name = ((Element)n).getAttribute("Name");
                // Repeated settings are values of one name, so the name is listed once.
                if (!m_names.contains(name))
                    m_names.addElement(name);
            }
        }
    }

    Element getSection()
    {
        return m_section;
    }

    public String[] getSettingNames()
    {
        String[] names = new String[m_names.size()];
        m_names.copyInto(names);
        return names;
    }

    public String[] getSetting(String name)
    {
        Vector v = new Vector();
        NodeList nodes = m_section == null ? null : m_section.getChildNodes();
        for (int i = 0; nodes != null && i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(SETTING)
                && ((Element)n).getAttribute("Name").equals(name))
                v.addElement(n.getTextContent());
        }
        if (v.size() == 0)
            return null;
        String[] values = new String[v.size()];
        v.copyInto(values);
        return values;
    }

    /** The first value of a setting, or null when it is not set. */
    public String getSingleSetting(String name)
    {
        String[] values = getSetting(name);
        return values == null ? null : values[0];
    }

    public String getSingleSetting(String name, String defaultValue)
    {
        String value = getSingleSetting(name);
        return value == null ? defaultValue : value;
    }

    public void addSettingValue(String name, String value)
    {
        Element e = m_dom.createElement(SETTING);
        e.setAttribute("Name", name);
        // A null value is stored as empty text, so it reads back as "", not as unset.
        e.appendChild(m_dom.createTextNode(value == null ? "" : value));
        // Appended after existing values, so getSetting returns them in the order added.
        m_section.appendChild(e);
        if (!m_names.contains(name))
            m_names.addElement(name);
    }

    public void addSettingIntValue(String name, int value)
    {
        addSettingValue(name, String.valueOf(value));
    }

    /** Replaces the values of a setting. */
    public void setSetting(String name, String[] values)
    {
        NodeList nodes = m_section.getChildNodes();
        // Walks backwards because the live NodeList shrinks as children are removed.
        for (int i = nodes.getLength() - 1; i >= 0; i--)
        {
            Node n = nodes.item(i);
            // Any child element with this Name is removed, not only <Setting> ones.
            if (n.getNodeType() == Node.ELEMENT_NODE && ((Element)n).getAttribute("Name").equals(name))
                m_section.removeChild(n);
        }
        m_names.removeElement(name);
        for (int i = 0; values != null && i < values.length; i++)
            addSettingValue(name, values[i]);
    }

    /** Lets the users' own settings overwrite every setting here. */
    public void markAllSettingsOverwriteable()
    {
        NodeList nodes = m_section.getChildNodes();
        // Marks every child element, <GadgetAssignment> sections included.
        for (int i = 0; i < nodes.getLength(); i++)
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
                ((Element)nodes.item(i)).setAttribute("Overwriteable", "true");
    }

    /** Puts a section built apart (a gadget assignment) under the record's root. */
    public void addSettingsToDOM()
    {
        // Only a detached section is attached, so calling this twice adds it once.
        if (m_section.getParentNode() == null)
            m_dom.getDocumentElement().appendChild(m_section);
    }

    public Document getDOM()
    {
        return m_dom;
    }
}
