/*
 * Stands in for the DirXML JNI wrapper (com.novell.admin.DirXmlJni.DirXMLJNI, the Java face of a native
 * library that can't be had): reads and sets a server's replication filter in the directory stand-in
 * through the namespace's partition service. The filter is flat: a class, its attributes, a blank, ...
 * and one more blank at the end ("*" for all classes or all attributes); no filter is no entries. Blanks read are "\0", as the
 * native library hands out C strings; blanks written may be "" or "\0".
 */
package com.novell.admin.DirXmlJni;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.application.console.snapin.ObjectEntry;

import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class DirXMLJNI
{
    private NDSNamespace ns;
    private ObjectEntry server;

    /** serverDN: the server's dotted name below the tree, e.g. "SERVER1.novell". */
    public DirXMLJNI(String tree, String parentDN, String serverDN, NDSNamespace ns) throws SPIException
    {
        this.ns = ns;
        this.server = ns.getObjectEntry(serverDN);
    }

    public String[] GetReplicationFilter() throws IOException, SPIException
    {
        String[][] filter = service().getReplicationFilter(server);
        Vector flat = new Vector();
        for (int i = 0; i < filter.length; i++)
        {
            flat.addAll(Arrays.asList(filter[i]));
            flat.addElement("\0");
        }
        if (filter.length > 0)
            flat.addElement("\0");
        return (String[]) flat.toArray(new String[0]);
    }

    public void SetReplicationFilter(String[] filter) throws IOException, SPIException
    {
        Vector filters = new Vector();
        Vector cur = new Vector();
        for (int i = 0; i < filter.length && filter[i] != null; i++)
        {
            if (filter[i].length() > 0 && filter[i].charAt(0) != '\0')
                cur.addElement(filter[i]);
            else if (cur.isEmpty())
                break;
            else
            {
                filters.addElement(cur.toArray(new String[0]));
                cur = new Vector();
            }
        }
        service().setReplicationFilter(server, (String[][]) filters.toArray(new String[0][]));
    }

    public void cleanup()
    {
        server = null;
        ns = null;
    }

    private NDSPartitionService service() throws SPIException
    {
        return (NDSPartitionService) ns.getPartitionService(server);
    }
}
