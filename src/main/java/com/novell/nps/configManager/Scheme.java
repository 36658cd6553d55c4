package com.novell.nps.configManager;

import java.util.Vector;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A portal scheme (a page of gadgets): its settings and the gadget assignments of its record
 * (the <GadgetAssignment> sections under the record's root).
 */
public class Scheme
{
    private ConfigSettings m_settings;
    private Vector m_assignments = new Vector();

    public Scheme()
    {
    }

    public void setSettings(ConfigSettings settings)
    {
        m_settings = settings;
    }

    public ConfigSettings getSettings()
    {
        return m_settings;
    }

    /** Reads the scheme's settings and gadget assignments from its record. */
    public void setData(ObjectConfigRecord ocr)
    {
        m_settings = new ConfigSettings(ocr);
        m_settings.readSettings();
        // Clearing first makes a second call replace the assignments rather than add to them.
        m_assignments.removeAllElements();
        Element root = m_settings.getSection();
        // A record with no root section leaves the scheme with settings but no assignments.
        if (root == null)
            return;
        NodeList nodes = root.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node n = nodes.item(i);
            // Only direct child elements are read, so GadgetAssignment sections nested deeper are
            // skipped; each one shares the record's DOM.
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(GadgetAssignment.SECTION))
                m_assignments.addElement(GadgetAssignment.read(new ConfigSettings(ocr.getDOM(), (Element)n)));
        }
    }

    public Vector getGadgetAssignments()
    {
        return m_assignments;
    }
}
