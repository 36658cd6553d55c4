/*
 * Keeps the queue names stored in a printer object's "NDPS Printer Queue List" attribute and makes
 * added queues point back at the object's PSM. The constructor calls read(), which loads each
 * name, its whole typed-name value and the "PSM Name" string from the property book's primary
 * target. setQueues() takes an edited list and keeps the previous one in currentQueues. save()
 * rewrites the list attribute on the in-memory object. apply() compares the two lists and, for
 * each newly listed queue, updates that queue's "Server" attribute in the namespace. save() and
 * apply() use the attribute and collections that read() sets up, so read() must run first.
 */
package com.novell.imanage.ndps;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.IncompatibleComponentException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.TypedNameFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.DirPropertyBook;
import com.novell.emframe.dev.TaskContext;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class QueuesModel {

    private static final String QUEUE_LIST = "NDPS Printer Queue List"; //$NON-NLS-1$
    private static final String PSM_NAME = "PSM Name"; //$NON-NLS-1$
    private static final String SERVER = "Server"; //$NON-NLS-1$

    private NSObjectWrapper objectWrapper = null;
    private ObjectAttribute attrQueueList = null;

    /**
     * Names as last read or set; each one is the object part of a typed-name value.
     */
    private StringList queues = null;
    /**
     * The list that was current before the latest setQueues() call. read() starts it empty, so
     * until setQueues() runs, apply() compares against an empty list.
     */
    private StringList currentQueues = null;
    /**
     * Maps a queue name to the ValueList read for it. Names added after read() have no entry.
     */
    private Hashtable queueValues = null;

    /**
     * Value of "PSM Name", written into the "Server" attribute of each added queue.
     */
    private String psmName = null;
    private TaskContext context = null;

    /**
     * read() runs here, so read failures come out of the constructor.
     */
    public QueuesModel(DirPropertyBook dpb, TaskContext context) throws SPIException, IncompatibleComponentException {
        objectWrapper = new NSObjectWrapper(dpb.getPrimaryTarget());
        this.context = context;
        read();
    }

    /**
     * Replaces all three collections with new ones, so any list passed to setQueues() since the
     * last read is discarded and currentQueues becomes empty.
     */
    public void read() throws SPIException {

        queues = new StringList(context);
        currentQueues = new StringList(context);
        queueValues = new Hashtable();
        // Null when the object has no such attribute; save() then creates it from the schema.
        attrQueueList = objectWrapper.getNSObject().getAttribute(QUEUE_LIST);

        if (attrQueueList != null) {
            Enumeration e = attrQueueList.getValueComponents();
            if (e != null) {
                while (e.hasMoreElements()) {
                    ValueList vl = (ValueList) e.nextElement();
                    TypedNameFacade tnf = (TypedNameFacade) vl.createFacade();
                    // The list shows the object name of each typed name. The whole value is kept
                    // by name, so save() writes its level and interval back unchanged.
                    queues.add(tnf.getObject());
                    queueValues.put(tnf.getObject(), vl);
                }
            }
        }
        psmName = objectWrapper.readStringAttribute(PSM_NAME);
    }

    /**
     * Only the wrapped object is changed; unlike addToQueue(), no namespace.update() is called
     * here.
     */
    public void save() throws SPIException, NamespaceException {

        if (attrQueueList == null) {
            AdminNamespace namespace = (AdminNamespace) objectWrapper.getNamespace();
            AttributeDefinition adef = namespace.getAttributeDefinition(objectWrapper.getObjectEntry(), QUEUE_LIST);

            attrQueueList = adef.createAttribute();
            objectWrapper.getNSObject().addAttribute(attrQueueList);
        }

        // All existing values are cleared first so the attribute ends up matching queues exactly,
        // including when queues is empty. A queue read earlier keeps its value; a new one gets
        // level and interval 0.
        attrQueueList.removeAllComponents();

        Iterator i = queues.iterator();
        while (i.hasNext()) {
            String queueName = (String) i.next();
            // The lookup is by exact name, so a name that differs only in case from one read
            // earlier gets a new value with level 0 and interval 0.
            ValueList vl = (ValueList) queueValues.get(queueName);
            attrQueueList.addComponent(vl != null ? vl : TypedNameFacade.createValueList(queueName, 0, 0));
        }
    }

    /**
     * Does nothing without a previous list or when the two lists are equal by StringList.equals().
     * Each new queue is looked up and updated separately, so a failure stops the loop and leaves
     * earlier queues already updated.
     */
    public void apply() throws SPIException, NamespaceException, ComponentCreationException, SnapinVetoException {

        if (queues != null) {
            if (currentQueues != null && !currentQueues.equals(queues)) {

                // Remove items in currentQueue not in queues
                Iterator i = currentQueues.iterator();
                while (i.hasNext()) {
                    String queueName = (String) i.next();
                    if (!queues.contains(queueName)) {
                        removeFromQueue(queueName);
                    }
                }

                // Add the rest
                i = queues.iterator();
                while (i.hasNext()) {
                    String queueName = (String) i.next();
                    if (!currentQueues.contains(queueName)) {
                        addToQueue(queueName);
                    }
                }
            }
        }
    }

    /**
     * Loads the queue object by name and makes sure its Server attribute holds psmName, compared
     * without case. Example: with values "A" and "PSM1" and psmName "psm1", a match is found and
     * nothing is added. If the attribute is absent, it is built from the schema definition for
     * that queue, with one value made by the syntax from psmName. namespace.update(obj) runs in
     * every case, even when the name was already there.
     */
    private void addToQueue(String queueName) throws SPIException, NamespaceException, ComponentCreationException, SnapinVetoException {

        AdminNamespace namespace = (AdminNamespace) objectWrapper.getNamespace();
        ObjectEntry oe = namespace.getObjectEntry(queueName);
        NSObject obj = namespace.getDetails(oe);

        boolean psmFound = false;
        ObjectAttribute attrServer = obj.getAttribute(SERVER);
        if (attrServer != null) {
            Enumeration e = attrServer.getValueComponents();
            if (e != null) {
                // Both the loop condition and the break stop the scan at the first match.
                while (e.hasMoreElements() && !psmFound) {
                    StringValue sv = (StringValue) e.nextElement();
                    String val = sv.getValue();
                    if (val != null && val.equalsIgnoreCase(psmName)) {
                        psmFound = true;
                        break;
                    }
                }
            }

            if (!psmFound) {
                Syntax syntax = NDSSyntax.SYN_DIST_NAME;
                ValueComponent p = syntax.createValueComponent(psmName);
                attrServer.addComponent(p);
            }

        } else {
            NDSAttributeDefinition attrDef = (NDSAttributeDefinition) namespace.getAttributeDefinition(oe, SERVER);
            NDSSyntax syntax = (NDSSyntax) attrDef.getSyntax();
            NDSObjectAttribute ndsoa = new NDSObjectAttribute(attrDef);
            ValueComponent p = syntax.createValueComponent(psmName);
            ndsoa.addComponent(p);
            obj.addAttribute(ndsoa);
        }
        namespace.update(obj);
    }

    private void removeFromQueue(String queueName) {
        // Queue removal is not performed.
    }

    /**
     * Keeps the replaced list so apply() can tell which names are new. After two calls without a
     * read() in between, currentQueues holds the first call's list, not the one read from the
     * directory.
     */
    public void setQueues(String q) {
        currentQueues = queues;
        queues = new StringList(context, q);
    }

    public String getQueues() {
        return queues.getList();
    }

    /**
     * Prints the object's full name, then one tab-indented line for each queue.
     */
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append("Queues Model: "); //$NON-NLS-1$
        buf.append(objectWrapper.getObjectEntry().getFullName());

        if (queues != null) {
            buf.append("\nQueues:\n"); //$NON-NLS-1$
            Iterator i = queues.iterator();
            while (i.hasNext()) {
                buf.append("\t"); //$NON-NLS-1$
                buf.append(i.next());
                buf.append("\n"); //$NON-NLS-1$
            }
        }
        return buf.toString();
    }
};
