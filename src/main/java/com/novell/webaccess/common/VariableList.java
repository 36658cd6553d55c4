/*
 * Resolves variable names for one request by searching, in a fixed order, a local table, provider
 * and configuration properties, the servlet request and the user properties, and wraps any hit in
 * a Variable. put writes only to locals, while putGlobal writes into the user properties object
 * passed in. A global is therefore found by get only when no earlier source has the same name.
 * toString dumps every source in that same order, each section sorted by name. clone hands the new
 * list the same locals table and property objects instead of copying them.
 */
package com.novell.webaccess.common;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

public class VariableList
{

    public VariableList(Properties userProperties, Properties providerProperties, ServletRequest request, Properties cfgProperties)
    {
        m_locals = new Hashtable();
        m_globals = new Hashtable();
        m_propUser = userProperties;
        m_propProvider = providerProperties;
        m_request = request;
        m_cfgProperties = cfgProperties;
    }

    /**
     * Package-level constructor used by clone. The fresh locals table is replaced by the caller's,
     * so both lists read and write one table.
     */
    VariableList(Properties userProperties, Properties providerProperties, ServletRequest request, Properties cfgProperties, Hashtable locals)
    {
        m_locals = new Hashtable();
        m_globals = new Hashtable();
        m_request = request;
        m_locals = locals;
        m_propUser = userProperties;
        m_propProvider = providerProperties;
        m_cfgProperties = cfgProperties;
    }

    public String getHeader(String name)
    {
        // The request must be non-null and an HttpServletRequest, otherwise the cast throws
        // ClassCastException.
        return ((HttpServletRequest)m_request).getHeader(name);
    }

    /**
     * Leaves the properties and the request null. get then only works for names already in locals,
     * because it reads provider and configuration properties without a null check.
     */
    public VariableList()
    {
        m_locals = new Hashtable();
        m_globals = new Hashtable();
    }

    // Lookup order: locals, provider, configuration, request parameters, request headers, user properties
    public synchronized Variable get(Object key)
    {
        // Locals accept any key type. From here on the key is cast to String, so a non-String key
        // missing from locals throws ClassCastException.
        Object local = m_locals.get(key);
        if(local != null)
            return (Variable)local;
        String name = (String)key;
        String value = m_propProvider.getProperty(name);
        if(value != null)
            return new Variable(value);
        // The ".x" fallback lets a name such as "Send" also match an entry stored as "Send.x";
        // request parameters get the same fallback below.
        value = m_propProvider.getProperty(name + ".x");
        if(value != null)
            return new Variable(value);
        value = m_cfgProperties.getProperty(name);
        if(value != null)
            return new Variable(value);
        // The request and the user properties may be null and are skipped, unlike the provider and
        // configuration tables above.
        if(m_request != null)
        {
            value = m_request.getParameter(name);
            if(value != null)
                return new Variable(value);
            value = m_request.getParameter(name + ".x");
            if(value != null)
                return new Variable(value);
        }
        if(m_request != null)
            try
            {
                value = ((HttpServletRequest)m_request).getHeader(name);
                if(value != null)
                    return new Variable(value);
            }
            catch(ClassCastException classcastexception) { }
        if(m_propUser != null)
        {
            value = m_propUser.getProperty(name);
            if(value != null)
                return new Variable(value);
        }
        return null;
    }

    public synchronized void put(Object key, Variable variable)
    {
        m_locals.put(key, variable);
    }

    public synchronized void putGlobal(Object key, Variable variable)
    {
        // Only the string value is stored, and the user properties must be set. The entry lands in
        // the Properties object passed to the constructor, so its owner sees it too.
        m_propUser.put(key, variable.getStringValue());
    }

    public String toString()
    {
        StringBuffer stringbuffer = new StringBuffer(500);
        Vector vector = new Vector(100, 20);
        // Names are gathered into one reusable vector, sorted and printed, then the vector is
        // cleared before the next section.
        Enumeration localNames = m_locals.keys();
        stringbuffer.append("\n============ Local variables ============\n");
        String localName;
        for(; localNames.hasMoreElements(); vector.addElement(localName))
            localName = (String)localNames.nextElement();

        sortStringVector(vector);
        String sortedLocalName;
        Variable variable;
        for(Enumeration sortedLocals = vector.elements(); sortedLocals.hasMoreElements(); stringbuffer.append(sortedLocalName + "=" + variable.getStringValue() + "\n"))
        {
            sortedLocalName = (String)sortedLocals.nextElement();
            // Values are fetched through get, which checks locals first, so each local's own value
            // is printed.
            variable = get(sortedLocalName);
        }

        vector.removeAllElements();
        if(m_propProvider != null)
        {
            Enumeration providerNames = m_propProvider.propertyNames();
            stringbuffer.append("\n\n======= Provider variables =======\n");
            String providerName;
            for(; providerNames.hasMoreElements(); vector.addElement(providerName))
                providerName = (String)providerNames.nextElement();

            sortStringVector(vector);
            Enumeration sortedProviders = vector.elements();
            while(sortedProviders.hasMoreElements()) 
            {
                String name = (String)sortedProviders.nextElement();
                stringbuffer.append(name + "=" + m_propProvider.getProperty(name) + "\n");
            }
            vector.removeAllElements();
        }
        if(m_cfgProperties != null)
        {
            Enumeration cfgNames = m_cfgProperties.propertyNames();
            stringbuffer.append("\n\n======= Configuration variables =======\n");
            // Password entries are left out of the dump
            while(cfgNames.hasMoreElements())
            {
                String cfgName = (String)cfgNames.nextElement();
                // A name is skipped when it contains any of the six listed spellings, for example
                // "Db.Pwd" or "Ldap.password".
                if(cfgName.indexOf("password") == -1 && cfgName.indexOf("Password") == -1 && cfgName.indexOf("PASSWORD") == -1
                        && cfgName.indexOf("PWD") == -1 && cfgName.indexOf("Pwd") == -1 && cfgName.indexOf("pwd") == -1)
                    vector.addElement(cfgName);
            }

            sortStringVector(vector);
            Enumeration sortedCfg = vector.elements();
            while(sortedCfg.hasMoreElements()) 
            {
                String name = (String)sortedCfg.nextElement();
                stringbuffer.append(name + "=" + m_cfgProperties.getProperty(name) + "\n");
            }
            vector.removeAllElements();
        }
        if(m_request != null)
        {
            Enumeration parameterNames = m_request.getParameterNames();
            stringbuffer.append("\n======== HTTP request parameters ========\n");
            String parameterName;
            for(; parameterNames.hasMoreElements(); vector.addElement(parameterName))
                parameterName = (String)parameterNames.nextElement();

            sortStringVector(vector);
            Enumeration sortedParameters = vector.elements();
            while(sortedParameters.hasMoreElements()) 
            {
                String name = (String)sortedParameters.nextElement();
                stringbuffer.append(name + "=" + m_request.getParameter(name) + "\n");
            }
            vector.removeAllElements();
            // For a non-HTTP request the header section is left out without an error.
            try
            {
                HttpServletRequest httpRequest = (HttpServletRequest)m_request;
                Enumeration headerNames = httpRequest.getHeaderNames();
                stringbuffer.append("\n======== HTTP request headers ========\n");
                String headerName;
                for(; headerNames.hasMoreElements(); vector.addElement(headerName))
                    headerName = (String)headerNames.nextElement();

                sortStringVector(vector);
                Enumeration sortedHeaders = vector.elements();
                while(sortedHeaders.hasMoreElements()) 
                {
                    String name = (String)sortedHeaders.nextElement();
                    stringbuffer.append(name + "=" + httpRequest.getHeader(name) + "\n");
                }
                vector.removeAllElements();
            }
            catch(ClassCastException classcastexception) { }
        }
        if(m_propUser != null)
        {
            Enumeration userNames = m_propUser.propertyNames();
            stringbuffer.append("\n\n======= User/Global variables =======\n");
            String userName;
            for(; userNames.hasMoreElements(); vector.addElement(userName))
                userName = (String)userNames.nextElement();

            sortStringVector(vector);
            Enumeration sortedUsers = vector.elements();
            while(sortedUsers.hasMoreElements()) 
            {
                String name = (String)sortedUsers.nextElement();
                stringbuffer.append(name + "=" + m_propUser.getProperty(name) + "\n");
            }
            vector.removeAllElements();
        }
        return new String(stringbuffer);
    }

    // Bubble sort of a vector of strings in ascending order
    public static void sortStringVector(Vector vector)
    {
        // Each pass swaps adjacent out-of-order pairs, and passes repeat until one makes no swap.
        // An empty or single-element vector finishes after one pass. Ordering follows
        // String.compareTo, so "Zeta" sorts before "alpha". Every element must be a non-null
        // String.
        int size = vector.size();
        boolean swapped;
        do
        {
            swapped = false;
            int index = 0;
            while(index < size - 1) 
            {
                String current = (String)vector.elementAt(index);
                String next = (String)vector.elementAt(index + 1);
                if(current.compareTo(next) > 0)
                {
                    vector.setElementAt(next, index);
                    vector.setElementAt(current, index + 1);
                    swapped = true;
                }
                index++;
            }
        } while(swapped);
    }

    public Object clone()
    {
        // The copy shares locals with this list, so a put on either list is seen by both.
        return new VariableList(m_propUser, m_propProvider, m_request, m_cfgProperties, m_locals);
    }

    /**
     * Locals hold Variable objects keyed by name; the property tables hold plain strings.
     */
    Hashtable m_locals;
    Hashtable m_globals;
    Properties m_propUser;
    Properties m_propProvider;
    Properties m_cfgProperties;
    ServletRequest m_request;
}
