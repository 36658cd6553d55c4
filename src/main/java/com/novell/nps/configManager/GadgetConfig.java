package com.novell.nps.configManager;

import com.novell.nps.authentication.PortalConnection;
import com.novell.nps.authentication.PortalDirectoryException;

import java.util.Vector;

import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;

/**
 * A gadget object in the directory: its instance class (bhInstanceClassName), the class that
 * initialises it (bhGadgetClass), name (bhName), package (bhPackageName), version (bhVersion),
 * instance arguments (bhInstanceArgs) and the URLs of its package (bhLocation).
 */
public class GadgetConfig
{
    private String m_dn;
    private String m_pcoGUID;
    private String m_instanceClass;
    private String m_gadgetClass;
    private String m_name;
    private String m_packageName;
    private String m_version;
    private String[] m_instanceArgs;

    public GadgetConfig()
    {
    }

    /** Reads the gadget object gadgetDN as configured for the portal object pcoGUID. */
    public GadgetConfig(PortalConnection connection, String gadgetDN, String pcoGUID)
        throws PortalDirectoryException
    {
        // The DN is kept so getGadgetDN and addLocation work on the object that was read, without
        // creating it again.
        m_dn = gadgetDN;
        m_pcoGUID = pcoGUID;
        m_instanceClass = connection.readStringAttribute(gadgetDN, "bhInstanceClassName");
        m_gadgetClass = connection.readStringAttribute(gadgetDN, "bhGadgetClass");
        m_name = connection.readStringAttribute(gadgetDN, "bhName");
        m_packageName = connection.readStringAttribute(gadgetDN, "bhPackageName");
        m_version = connection.readStringAttribute(gadgetDN, "bhVersion");
        // bhInstanceArgs is multi-valued, so it is read as a Vector and copied into an array of
        // the same size. The other attributes are read as single strings.
        Vector args = connection.readMultiStringAttribute(gadgetDN, "bhInstanceArgs");
        m_instanceArgs = new String[args.size()];
        args.copyInto(m_instanceArgs);
    }

    public String getGadgetDN()
    {
        return m_dn;
    }

    public String getGadgetInstanceClass()
    {
        return m_instanceClass;
    }

    public void setGadgetInstanceClass(String instanceClass)
    {
        m_instanceClass = instanceClass;
    }

    public String[] getGadgetInstanceArgs()
    {
        return m_instanceArgs;
    }

    public void setGadgetClass(String gadgetClass)
    {
        m_gadgetClass = gadgetClass;
    }

    public String getGadgetName()
    {
        return m_name;
    }

    public void setGadgetName(String name)
    {
        m_name = name;
    }

    public void setPackageName(String packageName)
    {
        m_packageName = packageName;
    }

    public void setVersion(String version)
    {
        m_version = version;
    }

    /** A gadget's own value of an int setting falls back to the portal's. */
    public int getSingleIntSetting(String name)
    {
        // Only the portal-wide setting is consulted, with 0 passed as the default.
        return ConfigManager.getIntPortalSetting(name, 0);
    }

    /** Creates the gadget object cn=objectName under containerPath with the values set. */
    public void createObject(PortalConnection connection, String containerPath, String objectName)
        throws PortalDirectoryException
    {
        // For example, objectName "clock" and containerPath "ou=gadgets,o=portal" give
        // "cn=clock,ou=gadgets,o=portal".
        String dn = "cn=" + objectName + "," + containerPath;
        // true makes attribute IDs case-insensitive.
        Attributes attrs = new BasicAttributes(true);
        BasicAttribute oc = new BasicAttribute("objectClass");
        oc.add("top");
        oc.add("bhGadget");
        attrs.put(oc);
        attrs.put("cn", objectName);
        // Null fields are left out rather than written as empty values. Instance arguments and
        // locations are not written here.
        put(attrs, "bhInstanceClassName", m_instanceClass);
        put(attrs, "bhGadgetClass", m_gadgetClass);
        put(attrs, "bhName", m_name);
        put(attrs, "bhPackageName", m_packageName);
        put(attrs, "bhVersion", m_version);
        connection.createObject(dn, attrs);
        // m_dn changes only after the directory create returns. If it throws, the old DN stays.
        m_dn = dn;
    }

    private static void put(Attributes attrs, String name, String value)
    {
        if (value != null)
            attrs.put(name, value);
    }

    /** Adds a URL the gadget's package can be downloaded from. */
    public void addLocation(PortalConnection connection, String url, boolean create)
        throws PortalDirectoryException
    {
        // The value goes to the object at m_dn. That is null on the no-argument constructor until
        // createObject has run.
        connection.addAttributeValue(m_dn, "bhLocation", url);
    }
}
