// Stand-in for NMAS's NMASDSUtil (the NMAS Java API): the NMAS objects in the Security container of
// the directory stand-in: the login method container (Authorized Login Methods), the login policy
// (Login Policy, its SAS:Login Sequence and SAS:Policy Update Counter) and login method objects.
package com.novell.security.japi.nmas;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.jndi.NDSNamespaceImpl;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

public class NMASDSUtil
{
    static final String CONTAINER = "Authorized Login Methods";
    static final String POLICY = "Login Policy";

    /** The full name of the login method container below the Security container, or null. */
    public static String getLoginMethodContainerName(NDSNamespaceImpl ns, ObjectEntry securityOE) throws SPIException
    {
        String name = CONTAINER + "." + securityOE.getName();
        return ns.doesExist(securityOE, CONTAINER) ? name : null;
    }

    public static ObjectEntry getLoginPolicyObject(NDSNamespaceImpl ns, ObjectEntry securityOE) throws SPIException
    {
        return ns.getObjectEntry(securityOE, POLICY + "." + securityOE.getName());
    }

    /** Writes the login method object that the model describes; false when it can't be written. */
    public static boolean createLoginMethodObject(NDSNamespaceImpl ns, ObjectEntry container, String name,
        LoginMethodModel model, boolean debug)
    {
        try
        {
            ObjectEntry oe = ns.createObjectEntry(container, name, "SAS:Login Method");
            Vector attrs = new Vector();
            String[][] map = { { "Identifier", "SAS:Method Identifier" }, { "Vendor", "SAS:Method Vendor" },
                { "Version", "SAS:Method Version" }, { "Description", "Description" }, { "Module", "SAS:Login Server Method" } };
            for (int i = 0; i < map.length; i++)
            {
                String value = model.settings.getProperty(map[i][0]);
                if (value == null)
                    continue;
                NDSObjectAttribute a = new NDSObjectAttribute((NDSAttributeDefinition) ns.getAttributeDefinition(oe, map[i][1]));
                a.addComponent(NDSSyntax.SYN_CI_STRING.createValueComponent(value));
                attrs.addElement(a);
            }
            ns.create(ns.createNSObject(oe, attrs));
            if (debug)
                System.out.println("NMASDSUtil.createLoginMethodObject: " + name + " created");
            return true;
        }
        catch (Exception e)
        {
            if (debug)
                e.printStackTrace();
            return false;
        }
    }

    /** Counts up the login policy's update counter so that servers read the policy again. */
    public static void incrementLoginPolicyUpdateCounter(NDSNamespaceImpl ns, ObjectEntry container) throws Exception
    {
        if (ns == null)
            ns = (NDSNamespaceImpl) container.getObjectType().getNamespace();
        ObjectEntry policy = getLoginPolicyObject(ns, container.getParent());
        NSObject obj = ns.getDetails(policy);
        ObjectAttribute old = obj.getAttribute("SAS:Policy Update Counter");
        long count = 0;
        if (old != null)
            for (Enumeration e = old.getValueComponents(); e.hasMoreElements(); )
                count = ((LongValue) e.nextElement()).getValue();
        NDSObjectAttribute a = new NDSObjectAttribute((NDSAttributeDefinition) ns.getAttributeDefinition(policy, "SAS:Policy Update Counter"));
        a.addComponent(NDSSyntax.SYN_INTEGER.createValueComponent(new Long(count + 1)));
        ns.setAttribute(policy, a);
    }
}
