/*
 * Holds one gadget's placement on the portal page and converts it to and from a section of
 * settings. getAssignmentProperties writes each stored field as a named setting of a new,
 * unattached section built in a record's DOM, and read rebuilds an assignment from such a section
 * by the same names. The gadget configuration passed to the constructor is not part of that
 * section, so an assignment from read has none.
 */
package com.novell.nps.configManager;

/**
 * A gadget placed on the portal page: the gadget object's configuration under an assignment name.
 * The system gadgets have no directory object; their DN is the name of the setting giving their
 * class. On a scheme's record an assignment is a <GadgetAssignment> section of settings.
 */
public class GadgetAssignment
{
    /**
     * Tag of the element that each assignment is written into under the record's root.
     */
    static final String SECTION = "GadgetAssignment";

    private String m_name;
    private String m_gadgetDN;
    private GadgetConfig m_config;
    private String m_gadgetID;
    private int m_assignmentID;
    private String m_location;
    private String m_column;
    private String m_priority;
    private boolean m_userConfigurable;
    private boolean m_serviceAssignment;
    private boolean m_hasFrame;
    private boolean m_overwriteable;

    public GadgetAssignment()
    {
    }

    public GadgetAssignment(String name, String gadgetDN, GadgetConfig config)
    {
        m_name = name;
        m_gadgetDN = gadgetDN;
        m_config = config;
    }

    public String getAssignmentName()
    {
        return m_name;
    }

    public String getGadgetDN()
    {
        return m_gadgetDN;
    }

    public GadgetConfig getGadgetConfig()
    {
        return m_config;
    }

    public String getGadgetInstanceClass()
    {
        // Both instance getters return null when the assignment has no configuration, as after
        // read.
        return m_config == null ? null : m_config.getGadgetInstanceClass();
    }

    public String[] getGadgetInstanceArgs()
    {
        return m_config == null ? null : m_config.getGadgetInstanceArgs();
    }

    /**
     * The setters store what they are given without any checks.
     */
    public void setAssignmentName(String name) { m_name = name; }
    public void setGadgetDN(String dn) { m_gadgetDN = dn; }
    public void setGadgetID(String id) { m_gadgetID = id; }
    public String getGadgetID() { return m_gadgetID; }
    public void setGadgetAssignmentID(int id) { m_assignmentID = id; }
    public int getGadgetAssignmentID() { return m_assignmentID; }
    public void setLocation(String location) { m_location = location; }
    public String getLocation() { return m_location; }
    public void setColumn(String column) { m_column = column; }
    public String getColumn() { return m_column; }
    public void setPriority(String priority) { m_priority = priority; }
    public String getPriority() { return m_priority; }
    public void setIsUserConfigurable(boolean b) { m_userConfigurable = b; }
    public boolean getIsUserConfigurable() { return m_userConfigurable; }
    public void setIsServiceAssignment(boolean b) { m_serviceAssignment = b; }
    public boolean getIsServiceAssignment() { return m_serviceAssignment; }
    public void setHasFrame(boolean b) { m_hasFrame = b; }
    public boolean hasFrame() { return m_hasFrame; }
    public void setIsAssignmentOverwriteable(boolean b) { m_overwriteable = b; }
    public boolean isAssignmentOverwriteable() { return m_overwriteable; }

    /**
     * The assignment as a section of settings for the given record; addSettingsToDOM puts it
     * under the record's root.
     */
    public ConfigSettings getAssignmentProperties(ObjectConfigRecord ocr)
    {
        org.w3c.dom.Document dom = ocr.getDOM();
        // The element comes from the record's own DOM, which the later appendChild needs, but it
        // stays detached until addSettingsToDOM attaches it, so building a section changes nothing
        // in the record.
        ConfigSettings cs = new ConfigSettings(dom, dom.createElement(SECTION));
        // A null field is written as an empty value and read back as an empty string, not null: a
        // null location gives <Setting Name="Location"></Setting>, and read then sets the location
        // to "".
        cs.addSettingValue("AssignmentName", m_name);
        cs.addSettingValue("GadgetDN", m_gadgetDN);
        cs.addSettingValue("GadgetID", m_gadgetID);
        cs.addSettingIntValue("GadgetAssignmentID", m_assignmentID);
        cs.addSettingValue("Location", m_location);
        cs.addSettingValue("Column", m_column);
        cs.addSettingValue("Priority", m_priority);
        // Booleans are written as "true" or "false" so that read's exact comparison gets the same
        // value back.
        cs.addSettingValue("IsUserConfigurable", String.valueOf(m_userConfigurable));
        cs.addSettingValue("IsServiceAssignment", String.valueOf(m_serviceAssignment));
        cs.addSettingValue("HasFrame", String.valueOf(m_hasFrame));
        cs.addSettingValue("IsAssignmentOverwriteable", String.valueOf(m_overwriteable));
        return cs;
    }

    static GadgetAssignment read(ConfigSettings cs)
    {
        GadgetAssignment ga = new GadgetAssignment();
        ga.m_name = cs.getSingleSetting("AssignmentName");
        ga.m_gadgetDN = cs.getSingleSetting("GadgetDN");
        ga.m_gadgetID = cs.getSingleSetting("GadgetID");
        // A missing ID reads as 0; any value that is not a decimal integer, even an empty one,
        // makes parseInt throw NumberFormatException out of read.
        ga.m_assignmentID = Integer.parseInt(cs.getSingleSetting("GadgetAssignmentID", "0"));
        ga.m_location = cs.getSingleSetting("Location");
        ga.m_column = cs.getSingleSetting("Column");
        ga.m_priority = cs.getSingleSetting("Priority");
        // Only the exact text "true" gives true; a missing setting, "TRUE" or "yes" all give
        // false.
        ga.m_userConfigurable = "true".equals(cs.getSingleSetting("IsUserConfigurable"));
        ga.m_serviceAssignment = "true".equals(cs.getSingleSetting("IsServiceAssignment"));
        ga.m_hasFrame = "true".equals(cs.getSingleSetting("HasFrame"));
        ga.m_overwriteable = "true".equals(cs.getSingleSetting("IsAssignmentOverwriteable"));
        return ga;
    }
}
