package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.HexValue;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.NetAddressFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.Oid;
import com.novell.service.nds.naming.NdsNameParser;
import com.novell.service.server.ServerDirContext;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.InitialDirContext;

/**
* This class is a "wrapper" around an instance of an NSObject, providing
* methods for reading and writing data from LDAP attributes. The object also
* maintains easy access to the corresponding ObjectEntry and NDSNamespace.
*/
public class NSObjectWrapper {
    /**
     * Directory attribute names read by getServerDirContext.
     */
    private static final String HOST_DEVICE = "Host Device";
    private static final String HOST_SERVER = "Host Server";
    private static final String RMS_VOLUME = "Resource Mgr Database Volume";

    protected NSObject nsObject = null;
    protected ObjectEntry oe = null;
    protected NDSNamespace ns = null;
    /**
     * Filled by getServerDirContext on its first successful lookup and returned as is afterwards.
     */
    protected ServerDirContext serverContext = null;

    /**
    * Construct and initialize a <code>NSObjectWrapper</code>
    * @param nso reference to the NSOBject to wrap
    */
    public NSObjectWrapper(NSObject nso) {
        nsObject = nso;
        oe = nso.getObjectEntry();
        // The cast requires the object's namespace to be NDS.
        ns = (NDSNamespace)oe.getObjectType().getNamespace();
    }

    public NSObject getNSObject() {
        return nsObject;
    }

    public ObjectEntry getObjectEntry() {
        return oe;
    }

    public NDSNamespace getNamespace() {
        return ns;
    }

    /**
    * Return the unrooted name of the NSObject.
    * @return Unrooted name of the NSObject.
    */
    public String getName() {
        return ns.getUnrootedName(oe);
    }

    public String getTree() {
        String tn = oe.getRoot().getName();
        // One leading and one trailing dot are removed, for example ".TREE." becomes "TREE".
        if(tn.startsWith(".")) tn = tn.substring(1);
        if(tn.endsWith(".")) tn = tn.substring(0, tn.length() - 1);
        return tn;
    }

    /**
     * Only the first value is read. A missing attribute or one with no values gives 0, and a value
     * that is not a LongValue throws ClassCastException.
     */
    public long readLongAttribute(String attrName) {
        long data = 0;

        ObjectAttribute oa = nsObject.getAttribute(attrName);
        if (oa != null) {
            Enumeration e = oa.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                data = ((LongValue) e.nextElement()).getValue();
            }
        }
        return data;
    }

    /**
     * Same first-value rule. A missing attribute gives false.
     */
    public boolean readBooleanAttribute(String attrName) {
        boolean data = false;

        ObjectAttribute oa = nsObject.getAttribute(attrName);
        if (oa != null) {
            Enumeration e = oa.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                data = ((BooleanValue) e.nextElement()).getValue();
            }
        }
        return data;
    }

    /**
     * Same first-value rule. A missing attribute gives null.
     */
    public String readStringAttribute(String attrName) {
        String data = null;

        ObjectAttribute oa = nsObject.getAttribute(attrName);
        if (oa != null) {
            Enumeration e = oa.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                data = ((StringValue) e.nextElement()).getValue();
            }
        }
        return data;
    }

    /**
     * Same first-value rule. The raw bytes of a HexValue become the Oid, and a missing attribute
     * gives null.
     */
    public Oid readOIDAttribute(String attrName) {
        Oid oid = null;

        ObjectAttribute oa = nsObject.getAttribute(attrName);
        if (oa != null) {
            Enumeration e = oa.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                byte [] data = ((HexValue) e.nextElement()).getValue();
                oid = new Oid(data);
            }
        }
        return oid;
    }

    public String readHexStringAttribute(String attrName) {
        String data = null;

        ObjectAttribute oa = nsObject.getAttribute(attrName);
        if (oa != null) {
            Enumeration e = oa.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                byte [] rawData = ((HexValue) e.nextElement()).getValue();
                try {
                    // The bytes are decoded as little-endian UTF-16 text.
                    data = new String(rawData,"UnicodeLittle");
                    // Do a trim to get rid of the trailing spaces
                    data = data.trim();
                }
                catch (UnsupportedEncodingException usee) {
                    // An unsupported charset gives null, the same as a missing attribute.
                    data = null;
                }
            }
        }
        return data;
    }

    /* This method assumes that the values of the given attribute are
    * network addresses. Each retrieved ValueComponent is cast to a ValueList
    * and wrapped in a NetAddressFacade. IP addresses are placed at the front
    * of the list.
    */
    public ArrayList readNetworkAddressAttribute(String attrName) throws IncompatibleComponentException {
        ArrayList data = new ArrayList();

        ObjectAttribute oa = nsObject.getAttribute(attrName);
        if(oa != null) {
            Enumeration e = oa.getValueComponents();
            while(e != null && e.hasMoreElements()) {
                NetAddressFacade na = new NetAddressFacade(((ValueList)e.nextElement()));
                String nat = null;

                // Type 1 entries are inserted at index 0, so IP entries come first, with the last
                // one read at the front.
                if(na.getAddressType() == 1)
                    data.add(0, "IP: " + NDPSUtil.parseAddress(na.getAddress()));
                else data.add(na.getAddressString());
            }
        }
        return data;
    }

    // Sets the attribute value; a null or empty value removes the attribute
    public ObjectAttribute saveAttribute(String attrName, String attrValue) throws SPIException, ComponentCreationException, NamespaceException {
        // Returns the attribute that now holds the value, or null when it was deleted or never
        // added.
        ObjectAttribute oa = nsObject.getAttribute(attrName);

        // If the new value of the attribute is null or empty
        // and it wasn't on the object to begin with, don't add it
        if(oa != null || (attrValue != null && attrValue.length() != 0)) {
            // A new attribute is created with a placeholder component, which is removed below
            // before the real value is added.
            if(oa == null) {
                NDSAttributeDefinition ad = (NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(oe, attrName);
                Syntax s = (NDSSyntax)((AttributeDefinition)ad).getSyntax();

                oa = new NDSObjectAttribute(ad);
                oa.addComponent(s.createValueComponent(" "));
                nsObject.addAttribute(oa);
            }

            // Now set the new value
            oa.removeAllComponents();
            if(attrValue != null && attrValue.length() != 0) {
                Syntax s = (NDSSyntax)oa.getAttributeDefinition().getSyntax();
                oa.addComponent(s.createValueComponent(attrValue));
            } else {
                // A null or empty value on an existing attribute deletes it from the object.
                nsObject.deleteAttribute(attrName);
                oa = null;
            }
        }
        return oa;
    }

    public ServerDirContext getServerDirContext(TaskContext tctx)
        throws NDPSException, NamingException, SPIException {

        // Only a successful lookup is cached. A failure leaves serverContext null, so the next
        // call tries again.
        if(serverContext != null) return serverContext;

        String server = null;
        // First try to get the server from the Host Device attribute
        ObjectAttribute oa = nsObject.getAttribute(HOST_DEVICE);
        if (oa != null) {
            Enumeration e = oa.getValueComponents();
            if (e != null && e.hasMoreElements()) {
                // Get the host device attribute
                String hostDevice = ((StringValue) e.nextElement()).getValue();
                Name hostDeviceName = new NdsNameParser().parse(hostDevice);
                // Take the last component of the name as the server
                String hostServer = hostDeviceName.get(hostDeviceName.size() - 1);
                server = hostServer;
            }
        } else {
            // If there is no Host Device for this object, get the
            // Resource Mgr Database Volume attribute instead
            oa = nsObject.getAttribute(RMS_VOLUME);

            if (oa != null) {
                Enumeration e = oa.getValueComponents();
                // Get the Resource Mgr Database Volume and
                // look up that volume
                String vDN = ((StringValue) e.nextElement()).getValue();
                // The volume object is read to get its Host Server attribute.
                ObjectEntry volumeOE = ((AdminNamespace)ns).getObjectEntry(vDN);
                NSObject nso = ((AdminNamespace)ns).getDetails(volumeOE);
                // Now get the Host Server on this object
                oa = nso.getAttribute(HOST_SERVER);
                // A volume without Host Server throws the same NDPSException code as a missing
                // volume attribute. Nothing is cached in that case.
                if (oa != null) {
                    e = oa.getValueComponents();
                    // Get the value of this property which should be
                    // distinguished name
                    if (e != null && e.hasMoreElements()) {
                        // Get the host server attribute
                        String hostServer = ((StringValue) e.nextElement()).getValue();
                        Name hostServerName = new NdsNameParser().parse(hostServer);
                        // Take the last component of the name as the server
                        server = hostServerName.get(hostServerName.size() - 1);
                    }
                } else
                    throw new NDPSException(83886093);
            } else {
                // if the Resource Mgr Database Volume attribute not available,
                // throw an exception
                throw new NDPSException(83886093);
            }
        }

        // Connect to the server object
        NDPSObjectFactory factory = NDPSUtil.getFactory(tctx);
        // JNDI environment: the server context factory, the session manager from the NDPS factory,
        // and the server name as provider URL.
        Hashtable env = new Hashtable();
        env.put("java.naming.factory.initial","com.novell.service.server.ServerInitialContextFactory");
        env.put("java.naming.session.manager",factory.getSessionManager());
        env.put("java.naming.provider.url",server);

        // lookup("") returns the context for the server itself. It is kept for later calls.
        serverContext = (ServerDirContext)new InitialDirContext(env).lookup("");
        return serverContext;
    }
}
