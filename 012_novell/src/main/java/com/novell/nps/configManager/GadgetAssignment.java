package com.novell.nps.configManager;

/**
 * A gadget placed on the portal page: the gadget object's configuration under an assignment name.
 * The system gadgets have no directory object; their DN is the name of the setting giving their
 * class.
 */
public class GadgetAssignment
{
    private String m_name;
    private String m_gadgetDN;
    private GadgetConfig m_config;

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
        return m_config == null ? null : m_config.getGadgetInstanceClass();
    }

    public String[] getGadgetInstanceArgs()
    {
        return m_config == null ? null : m_config.getGadgetInstanceArgs();
    }
}
