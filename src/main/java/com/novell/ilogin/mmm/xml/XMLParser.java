/*
 * Turns an XML event-log document into a Vector of AgentCommonLog objects. parseXMLDoc goes from
 * the document's first child down to that node's element children and makes one AgentCommonLog per
 * element. For each one it reads the Event_Id attribute, then matches each child's name against a
 * fixed set of field names. It copies text content through firstText or, for State and Severity,
 * an attribute value. Every copied value goes to the tracer at DEBUG level. The tracer and
 * observer address are set by a constructor and only read afterwards; the no-argument constructor
 * leaves observerAddress null.
 */
package com.novell.ilogin.mmm.xml;

import com.novell.ilogin.mmm.base.AgentCommonLog;
import com.novell.ilogin.mmm.utility.trace.Tracer;
import com.sun.xml.tree.TreeWalker;
import com.sun.xml.tree.XmlDocument;

import java.util.Vector;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLParser {
    /**
     * Receives every DEBUG message from parseXMLDoc; the no-argument constructor obtains one from
     * Tracer.getTracer, the other constructor uses the one it is given.
     */
    private Tracer tracer = null;
    /**
     * Written to the tracer once per log entry, before its Event ID; it is never copied into the
     * parsed objects.
     */
    private String observerAddress;

    public XMLParser() {
        super();
        tracer = Tracer.getTracer("XMLParser", "XMLParser");
    }

    public XMLParser(Tracer tracer, String observerAddress) {
        this.tracer = tracer;
        this.observerAddress = observerAddress;
    }

    /**
     * Builds one AgentCommonLog per child element of the document's first top-level node, in document
     * order. Every child element is treated as a log entry and must carry an Event_Id attribute;
     * text and comment children are skipped.
     */
    public Vector parseXMLDoc(XmlDocument xmlDoc) {
        Vector eventLogVect = new Vector();

        if (eventLogVect == null) {
            tracer.out(Tracer.DEBUG, "In parseXMLDoc, eventLogVect = null");
            return null;
        }
        TreeWalker walker = new TreeWalker(xmlDoc);
        if (walker == null) {
            tracer.out(Tracer.DEBUG, "In parseXMLDoc, walker = null");
            return null;
        }
        // The walker's current node is used as the document node, and its first child is taken as
        // the element that holds the log entries.
        Node rootNode = walker.getCurrent();
        NodeList children = rootNode.getChildNodes();
        // Only this first child is used: for input such as <Log><Entry .../><Entry .../></Log> it
        // is the Log element, and its two Entry children become two log objects.
        Node documentRoot = children.item(0);
        children = documentRoot.getChildNodes();
        // children was reassigned just above, so this loops over the entries, not over the
        // document's own children.
        for (int index = 0; index < children.getLength(); index++) {
            AgentCommonLog eventLogClass = new AgentCommonLog();
            Node logEntry = children.item(index);
            // Whitespace text between entries, comments and other non-element nodes are skipped
            // here, so they produce no log object.
            if (logEntry.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            NamedNodeMap namedNodes = logEntry.getAttributes();
            // getNamedItem returns null when Event_Id is absent, so the following getNodeValue
            // call throws NullPointerException and no Vector is returned.
            Node node = namedNodes.getNamedItem("Event_Id");
            String eventId = node.getNodeValue();
            tracer.out(Tracer.DEBUG, observerAddress);
            tracer.out(Tracer.DEBUG, "Event ID = " + eventId);
            eventLogClass.setEventID(eventId);
            // Fields come only from this entry's direct children; deeper descendants are not
            // searched.
            NodeList elements = logEntry.getChildNodes();
            int szElements = elements.getLength();
            // Names are matched exactly and case-sensitively. Unknown names and text children such
            // as #text fall through every branch, and a repeated name overwrites the earlier
            // value, so the last one wins.
            for (int kindex = 0; kindex < szElements; kindex++) {
                Node element = elements.item(kindex);
                String nodeName = element.getNodeName();
                if (nodeName.compareTo("Affected_Date") == 0) {
                    // Takes the value of the first child node. An empty element such as
                    // <Affected_Date/> gives an empty string, and only
                    // the first text node is read if the text is split.
                    String textValue =
                        firstText(element);
                    // Each setter is followed by a read-back through the matching getter, so the
                    // trace shows what the object stored as well as what was parsed.
                    eventLogClass.setAffectedDate(textValue);
                    tracer.out(Tracer.DEBUG,
                               "Affected Date= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getAffectedDate() = " +
                               eventLogClass.getAffectedDate());
                } else if (nodeName.compareTo("TimeZone") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setTimeZone(textValue);
                    tracer.out(Tracer.DEBUG, "TimeZone= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getTimeZone() = " +
                               eventLogClass.getTimeZone());
                } else if (nodeName.compareTo("Category") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setCategory(textValue);
                    tracer.out(Tracer.DEBUG, "Category= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getCategory() = " +
                               eventLogClass.getCategory());
                } else if (nodeName.compareTo("Observer_Id") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setObserverID(textValue);
                    tracer.out(Tracer.DEBUG, "Observer ID= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getObserverID() = " +
                               eventLogClass.getObserverID());

                } else if (nodeName.compareTo("Observer_Address") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setObserverAddress(textValue);
                    tracer.out(Tracer.DEBUG,
                               "Observer Address= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getObserverAddress() = " +
                               eventLogClass.getObserverAddress());
                } else if (nodeName.compareTo("Agent_Id") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setAgentID(textValue);
                    tracer.out(Tracer.DEBUG, "Agent ID= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getAgentID() = " +
                               eventLogClass.getAgentID());
                } else if (nodeName.compareTo("Agent_Address") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setAgentAddress(textValue);
                    tracer.out(Tracer.DEBUG, "Agent Address= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getAgentAddress() = " +
                               eventLogClass.getAgentAddress());
                } else if (nodeName.compareTo("Agent_Type") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setAgentType(textValue);
                    tracer.out(Tracer.DEBUG, "Agent Type= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getAgentType() = " +
                               eventLogClass.getAgentType());
                } else if (nodeName.compareTo("Affected_Address") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setAffectedAddress(textValue);
                    tracer.out(Tracer.DEBUG,
                               "Affected Address= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getAffectedAddress() = " +
                               eventLogClass.getAffectedAddress());
                } else if (nodeName.compareTo("Affected_Service") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setAffectedService(textValue);
                    tracer.out(Tracer.DEBUG,
                               "Affected Service= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getAffectedService() = " +
                               eventLogClass.getAffectedService());
                } else if (nodeName.compareTo("Affected_Service_Port") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setAffectedServicePort(textValue);
                    tracer.out(Tracer.DEBUG,
                               "Affected Service Port= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getAffectedServicePort() = " +
                               eventLogClass.getAffectedServicePort());
                } else if (nodeName.compareTo("State") == 0) {
                    // State and Severity take their value from a lowercase attribute, so <State
                    // state="up"/> gives "up" and child text is ignored; a missing attribute
                    // throws NullPointerException, as for Event_Id.
                    NamedNodeMap namedMap = element.getAttributes();
                    Node nodeValue = namedMap.getNamedItem("state");
                    String attrValue = nodeValue.getNodeValue();
                    eventLogClass.setState(attrValue);
                    tracer.out(Tracer.DEBUG, "State = " + attrValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getState() = " +
                               eventLogClass.getState());
                } else if (nodeName.compareTo("Severity") == 0) {
                    NamedNodeMap namedMap = element.getAttributes();
                    Node nodeValue = namedMap.getNamedItem("severity");
                    String attrValue = nodeValue.getNodeValue();
                    eventLogClass.setSeverity(attrValue);
                    tracer.out(Tracer.DEBUG, "Severity = " + attrValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getSeverity() = " +
                               eventLogClass.getSeverity());
                } else if (nodeName.compareTo("Metric_Type") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setMetricType(textValue);
                    tracer.out(Tracer.DEBUG, "Metric Type= " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getMetricType() = " +
                               eventLogClass.getMetricType());
                } else if (nodeName.compareTo("Metric") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setMetric(textValue);
                    tracer.out(Tracer.DEBUG, "Metric = " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getMetric() = " +
                               eventLogClass.getMetric());
                } else if (nodeName.compareTo("Message") == 0) {
                    String textValue =
                        firstText(element);
                    eventLogClass.setMessage(textValue);
                    tracer.out(Tracer.DEBUG, "Message = " + textValue);
                    tracer.out(Tracer.DEBUG,
                               "eventLogClass.getMessage() = " +
                               eventLogClass.getMessage());
                }
            }

            // Added even when no child name matched, in which case only the event ID is set on the
            // object.
            eventLogVect.addElement(eventLogClass);
        }

        // Empty, not null, when the root element has no element children.
        return eventLogVect;
    }

    /**
     * Returns the first child's node value as it is: under DOM rules that is the text for a text
     * or CDATA child, and null when the first child is an element, so <Message><b>x</b></Message>
     * gives null.
     */
    private static String firstText(Node element) {
        Node first = element.getFirstChild();
        return first == null ? "" : first.getNodeValue();
    }

}
