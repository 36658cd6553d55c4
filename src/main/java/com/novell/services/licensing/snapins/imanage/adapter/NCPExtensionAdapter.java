/*
 * Finds a named NCP extension on some NCP Server in the directory tree reached through the
 * console's authentication broker. The constructor takes the NDS namespace from the broker.
 * getNCPExtension then widens its search in steps: servers under the authenticated user's parent
 * container, then under that container's partition root, then under the tree root, taking the
 * first server that yields the extension. The server found is remembered, so getCurrentNCPServer
 * needs a successful getNCPExtension call first. A nested list type hands out enumerations over
 * stored server entries that can each be walked from the start.
 */
package com.novell.services.licensing.snapins.imanage.adapter;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNCPExtension;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.ResultModifierFilterEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Handles the NCP Extension
 */

class NCPExtensionAdapter 
{
	private TaskContext context;
    private AuthenticationBroker broker;
    private ObjectEntry treeOE;
    private ObjectEntry currentContext;
    private ObjectEntry currentUser;
    private ObjectEntry currentNCPServer;
    private NDSNamespace ns;
    private Properties resultStrings;

    private String NCPExtensionName;
    private static final String nameFilter = "";
    private static final String NCPServerObjectClassName = "NCP Server";
    private static final String [] typeFilter = {NCPServerObjectClassName};

    /**
     * An empty name filter plus the NCP Server class type filter; resultModifier carries this so
     * findServers asks getChildren for NCP Server children only.
     */
    private ResultModifierFilterEntry rmfEntry = 
            new ResultModifierFilterEntry( nameFilter, typeFilter );
    private ResultModifier resultModifier = new ResultModifier("NLS Server Modifier", 0, 0, rmfEntry, true);
    
    public NCPExtensionAdapter(TaskContext context, String NCPExtensionName) 
    {
        this.context = context;
        this.NCPExtensionName = NCPExtensionName;

        // The task context must also be a PluginContext, or this cast throws ClassCastException.
        broker = ((PluginContext)context).getAuthenticationBroker();
        treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        ns = (NDSNamespace)treeOE.getNamespace();
    }

    public NDSNCPExtension getNCPExtension() throws NLSAPIAdapterException
    {
        NDSNCPExtension NCPExtension = null;
        ObjectEntry parent = null;
        Object nlsExceptionParms = null;

        // The identity is cached once found; a failed lookup leaves it null, so the next call
        // tries again.
        if (currentUser == null) {
            try {
                currentUser = ((AuthenticationNamespace)ns).getAuthenticatedIdentity(treeOE); 
            }
            catch (Exception ignore) {
                currentUser = null; 
            }
        }

        // With no user, parent stays null, so the later steps throw inside their try blocks and
        // the method ends by throwing NLSAPIAdapterException.
        if (currentUser != null) {
            parent = currentUser.getParent(); // look for servers in the users parent
            try {
                NCPExtension = findNCPExtension(findServers(parent));
            }
            catch (Exception discard) {
                NCPExtension = null;
            }
        }

        if (NCPExtension == null) {
            // look for servers in the users context partition
            try {
                String parentPartitionRoot = ns.getPartitionService(parent).getPartitionRoot (parent);

                // Skipped when the container is already its own partition root, because its
                // servers were just searched.
                if (!parentPartitionRoot.equals(parent.getFullName())) {
                    parent = ((AdminNamespace)ns).getObjectEntry(parentPartitionRoot);
                    NCPExtension = findNCPExtension(findServers(parent));
                }
            }
            catch (Exception discard) {
                NCPExtension = null;
            }
        }

        if (NCPExtension == null) {
            // look for servers in the users tree root partition
            try {
                ObjectEntry treeRoot = parent.getRoot();
                // parent may now be the partition root; the tree root is searched only if it
                // differs from whichever container was searched last.
                if (!treeRoot.getFullName().equals(parent.getFullName())) {
                    NCPExtension = findNCPExtension(findServers(treeRoot));
                }
            }
            catch (Exception discard) {
                NCPExtension = null;
            }
        }

        if (NCPExtension == null) {
        	String nlsExceptionMessage = NLSResources.getResourceString(context, "NLSrequestfailednoNCPclientadapterfound");
            throw new NLSAPIAdapterException(nlsExceptionMessage);
        }
        // Set only on success, so a failed search keeps the server from any earlier successful
        // call.
        currentNCPServer = NCPExtension.getNCPExtensionServerOE();
        return NCPExtension;
    }

    public String getCurrentNCPServer() 
    {
        // Throws NullPointerException if no getNCPExtension call has succeeded yet.
        return currentNCPServer.getName();
    }
   
    private NDSNCPExtension findNCPExtension(ObjectEntryEnumeration servers) 
    {
        NDSNCPExtension NCPExtension = null;

        if (servers == null)
            return null;

        // Stops at the first server that returns an extension; a server whose lookup throws
        // SPIException is passed over and the next one is tried.
        while (servers.hasMoreElements() && (NCPExtension == null)) {
            ObjectEntry oe = servers.next();
            try {
                NCPExtension = ns.getNCPExtension(NCPExtensionName, oe);
            }
            catch (SPIException discard ) {
                NCPExtension = null;
            }
        }
        return NCPExtension;
    }

    private ObjectEntryEnumeration findServers(ObjectEntry parent) throws SPIException 
    {
        // An SPIException here propagates to getNCPExtension, whose catch treats it as not found
        // at that level.
        return ((AdminNamespace)ns).getChildren(parent, resultModifier);
    }

    /*****************************************************************************************
     * A list of servers that can be enumerated repeatedly through getEnumeration().
     */
    static class NCPServerArrayList extends ArrayList 
    {
    	private final NCPExtensionAdapter adapter;
    	
        public NCPServerArrayList(NCPExtensionAdapter adapter, int initialCapacity) 
        {
            super(initialCapacity);
        	this.adapter = adapter;
        }

        public ObjectEntryEnumeration getEnumeration() 
        {
            // Each call returns a fresh enumeration whose index starts at 0, so the list can be
            // walked again.
            return new NCPServerArrayListEnumeration();
        }

        private class NCPServerArrayListEnumeration implements ObjectEntryEnumeration 
        {
            private int index = 0;

            public boolean hasMoreElements() 
            {
                return(index < size()); 
            }

            public Object nextElement() 
            {
                // Reading past the end throws IndexOutOfBoundsException from ArrayList.get;
                // callers check hasMoreElements first.
                return get(index++); 
            }

            public ObjectEntry next() 
            {
                // Every element must be an ObjectEntry, or this cast throws ClassCastException.
                return( (ObjectEntry)nextElement() ); 
            }        
        }
    }
}
