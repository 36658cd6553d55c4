package com.novell.ilogin.mmm.xml;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.XmlDocument;

import java.util.Collection;
import java.util.Iterator;

/**
 * <p>
 *
 * This class generates a xml document from one or more AgentCommonLog objects
 *
 */
public class XMLGenerator
{
    /**
     * Static, so IDs keep counting across instances and documents.
     */
    private static long eid = 0;

    public XMLGenerator()
    {
    }

    /**
    	List of com.novell.ilogin.mmm.base.AgentCommonLog objects
     */
    public XmlDocument generate(Collection clist)
    {
        // Null and empty are both rejected, so every returned document has at least one Event.
        if (clist == null)
        {
            throw new IllegalArgumentException("NULL argument");
        }
        else if (clist.isEmpty())
        {
            throw new IllegalArgumentException("Collection object is empty");
        }

        String accRoot;
        AgentCommonLog com;

        // create a document with doctype
        XmlDocument doc = new XmlDocument();

        // add doctype (the DTD ships on the class path)
        doc.setDoctype(null, XMLGenerator.class.getResource("/dtds/eventlog.dtd").toString(), null);

        // append the root element
        ElementNode rec = (ElementNode)doc.createElement(XMLDefines.EVENT_LOG);

        doc.appendChild(rec);

        // append all log/event nodes
        Iterator iter=clist.iterator();
        while (iter.hasNext())
        {
            // Every element must be an AgentCommonLog, or a ClassCastException is thrown.
            com = (AgentCommonLog)iter.next();

            // Stops at the first log missing a mandatory field. The partly built document is
            // dropped, but the IDs used so far stay consumed.
            accRoot = appendEvent(doc,rec, com);
            if (accRoot != null)
            {
                throw new IllegalArgumentException("AgentCommonLog mandatory field '" +
                                                   accRoot + "' is not set");
            }
        }

        return doc;
    }

    /**
    	@returns null on success, else name of the mandatory field NULL/not set
     */
    private String appendEvent(XmlDocument doc, ElementNode accRoot,
                               AgentCommonLog ac)
    {
        String id = null;
        ElementNode field;

        // first entity - event
        ElementNode ap = (ElementNode)accRoot.appendChild(doc.createElement(XMLDefines.EVENT));

        // Post-increment, so the first Event gets ID 0. After 999999999 is written the counter
        // reaches 1000000000 and resets, so IDs run from 0 to 999999999.
        ap.setAttribute(XMLDefines.EVENT_ID, String.valueOf(eid++));

        if (eid > 999999999)
        {
            eid = 0;
        }

        // set the mandatory field: affected_date ("-1" means not set)
        id = ac.getAffectedDate();
        // Date, observer ID and agent ID use "-1" as the unset marker, while time zone uses null.
        // A null in a "-1" field throws NullPointerException. Only the first missing mandatory
        // field is reported.
        if (!id.equals("-1"))
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.AFFECTED_DATE));

            field.appendChild(doc.createTextNode(id));
        }
        else
        {
            return XMLDefines.AFFECTED_DATE;
        }

        // set the mandatory field: time_zone
        id = ac.getTimeZone();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.TIME_ZONE));

            field.appendChild(doc.createTextNode(id));
        }
        else
        {
            return XMLDefines.TIME_ZONE;
        }

        // set the optional field: category
        id = ac.getCategory();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.CATEGORY));

            field.appendChild(doc.createTextNode(id));
        }

        // set the mandatory field: observer_id
        id = ac.getObserverID();
        if (!id.equals("-1"))
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.OBSERVER_ID));

            field.appendChild(doc.createTextNode(id));
        }
        else
        {
            return XMLDefines.OBSERVER_ID;
        }

        // set the optional field: observer address
        id = ac.getObserverAddress();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.OBSERVER_ADDRESS));

            field.appendChild(doc.createTextNode(id));
        }

        // set the mandatory field: agent_id
        id = ac.getAgentID();
        if (!id.equals("-1"))
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.AGENT_ID));

            field.appendChild(doc.createTextNode(id));
        }
        else
        {
            return XMLDefines.AGENT_ID;
        }

        // set the optional field: Agent address
        id = ac.getAgentAddress();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.AGENT_ADDRESS));

            field.appendChild(doc.createTextNode(id));
        }

        // set the optional field: Agent Type
        id = ac.getAgentType();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.AGENT_TYPE));

            field.appendChild(doc.createTextNode(id));
        }

        // set the optional field: Affected address
        id = ac.getAffectedAddress();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.AFFECTED_ADDRESS));

            field.appendChild(doc.createTextNode(id));
        }

        // set the optional field: affected_service name
        id = ac.getAffectedService();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.AFFECTED_SERVICE));

            field.appendChild(doc.createTextNode(id));
        }

        // set the optional field: Affected Service Port
        id = ac.getAffectedServicePort();
        // Port and metric also use "-1", but here it just omits the element. A null value throws
        // NullPointerException.
        if (!id.equals("-1"))
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.AFFECTED_SERVICE_PORT));

            field.appendChild(doc.createTextNode(id));
        }

        // set the optional field: state
        id = ac.getState();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.STATE));

            field.setAttribute(XMLDefines.ATTR_STATE, id);
        }

        // set the optional field: severity
        id = ac.getSeverity();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.SEVERITY));

            field.setAttribute(XMLDefines.ATTR_SEVERITY, id);
        }

        // set the optional field: Metric Type
        id = ac.getMetricType();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.METRIC_TYPE));

            field.appendChild(doc.createTextNode(id));
        }

        // set the optional field: Metric
        id = ac.getMetric();
        if (!id.equals("-1"))
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.METRIC));

            field.appendChild(doc.createTextNode(id));
        }

        // set the optional field: Message
        id = ac.getMessage();
        if (id != null)
        {
            field = (ElementNode)ap.appendChild(doc.createElement(XMLDefines.MESSAGE));

            field.appendChild(doc.createTextNode(id));
        }

        // Null signals that every mandatory field was present.
        return null;
    }
}
