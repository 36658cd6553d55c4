/*
 * Drives a multi-step wizard that adds optional attributes to a directory schema class. On every
 * request, execute reads the tree's namespace, locale and directory utilities, then publishes the
 * sorted class list before dispatching on the "nextState" parameter. The getSelectedClass step
 * loads the schema and splits all schema attributes into those the chosen class already has and
 * those still available, each list deduplicated and sorted. The getSelectedAttribute step turns
 * the submitted comma-separated names into attribute definitions and writes back a rebuilt class
 * definition. Both steps report through result-string keys, and they share the schema definition
 * and error text held in fields.
 */
package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.DefaultClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.beans.PropertyVetoException;
import java.text.Collator;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class AddAttributeTask extends Task {

    HttpServletRequest m_req;
    TaskContext         m_context;
    Properties          m_resultStrings;
    Hashtable           m_developerObjects;
    ObjectEntry         m_treeOE;         // object entry for the tree.
    NDSNamespace         m_ns;
    /**
     * Assigned only in getSelectedClass and read again in getSelectedAttribute, so the attribute
     * step works with whatever schema definition this instance last loaded.
     */
    NDSSchemaDefinition  m_schemaDef;
    /**
     * Shared error text for both steps; a non-null value after the attribute step is what marks
     * that step as failed.
     */
    String              strException = null;
    DirUtils            m_dirUtils;
    Locale              m_locale;
    /**
     * Compares the attribute names by the rules of the browser's locale, so the sorted lists
     * follow the user's language, not plain char order.
     */
    Collator            m_localeCollator;

    public AddAttributeTask(){}

    public boolean execute(TaskContext context, Properties resultStrings)
    {
        m_context       = context;
        m_resultStrings = resultStrings;
        m_req = ((PluginContext)m_context).getHttpServletRequest();
        m_developerObjects = ((PluginContext)m_context).getSessionCache();
        AuthenticationBroker broker = ((PluginContext)m_context).getAuthenticationBroker();

        //get the tree object from the Authentication Broker.
        m_treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        // The namespace comes from the tree entry handed out by the authentication broker.
        m_ns = (NDSNamespace)m_treeOE.getNamespace();

        String nextState      = m_req.getParameter("nextState");
        String selectedButton = m_req.getParameter("Task.SelectedButton");

        m_locale = ((PluginContext)context).getBrowserLocale().getLocale();
        m_localeCollator = Collator.getInstance(m_locale);
        m_dirUtils = ((PluginContext)m_context).getDirUtils();
        m_dirUtils.init(m_context);

        // Runs before the state dispatch, so every response, including the initial form, carries
        // the class list.
        getSchemaClasses();

        // State machine!
        if (nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
            // A missing or "initialState" value shows the first form, which needs only the class
            // list already published.
            return showInitialForm();
        }
        else if (nextState.equalsIgnoreCase("getSelectedClass"))
        {
            return getSelectedClass(selectedButton);
        }
        else if (nextState.equalsIgnoreCase("getSelectedAttribute"))
        {
            return getSelectedAttribute(selectedButton);
        }
        else
        {
            // don't put anything here, put errors in showInitialForm
            // this is probably the wrong state.
            return showInitialForm();
        }
    }

    private boolean showInitialForm()
    {
        // Nothing to do here.
        return true;
    }

    private void getSchemaClasses()
    {
        String[] classes = m_dirUtils.getSortedClasses();
        // Published as a count plus indexed keys; three classes give
        // "AvailableClassList.Count"="3" and Element.0 to Element.2.
        m_resultStrings.put("AvailableClassList.Count", Integer.toString(classes.length));
        for (int i=0; i < classes.length; i++)
        {
            m_resultStrings.put("AvailableClassList.Element." + i, classes[i]);
        } 
    }

    private boolean getSelectedClass( String selectedButton)
    {
        String strName = null;
        Vector availAttrVector = new Vector();
        Vector existingAttrsVector = new Vector();
        Hashtable existingAttributes = new Hashtable();

        // Only the "nextSelected" button (any case) does work; any other button returns true with
        // just the class list published.
        if( selectedButton.equalsIgnoreCase("nextSelected") )
        {
            String strSelectedClass = m_req.getParameter("SelectedClass");
            try
            {
                // Kept in the field so the later attribute step can look up and rewrite the class
                // in this same schema definition.
                m_schemaDef = (NDSSchemaDefinition)((AdminNamespace)m_ns).getSchemaDefinition(m_treeOE);
                NDSClassDefinition classDef = (NDSClassDefinition)m_schemaDef.getUnexpandedClassDefinition(strSelectedClass);
                // Get all attribute definitions in the schema
                AttributeDefinition[] attribs = ((DefaultSchemaDefinition)m_schemaDef).getAttributeDefinitions();
                // Mandatory and optional names go into one table keyed by name, so a name in both
                // lists counts once.
                AttributeDefinition[] mandatory = m_schemaDef.getMandatoryAttributes(((DefaultClassDefinition)classDef).getName());
                for (int i=0; i < mandatory.length; i++)
                {
                    existingAttributes.put(mandatory[i].getName(), mandatory[i]);
                }
                AttributeDefinition[] optional = m_schemaDef.getOptionalAttributes(((DefaultClassDefinition)classDef).getName());
                for (int i=0; i < optional.length; i++)
                {
                    existingAttributes.put(optional[i].getName(), optional[i]);
                }
                // loop through the attribute list
                for (int i = 0; i < attribs.length; i++)
                {
                    AttributeDefinition attrDef = attribs[i];
                    // Null entries in the schema's attribute array are skipped, not reported.
                    if (null != attrDef)
                    {
                        strName = attrDef.getName();
                        // A schema attribute counts as existing when the class lists it as
                        // mandatory or optional, and as available otherwise; for example "CN" on a
                        // class that requires it goes to the existing list.
                        if (existingAttributes.containsKey(strName))
                            existingAttrsVector.addElement(strName);
                        else
                            availAttrVector.addElement(strName);
                    }
                }
                // Both lists are deduplicated and sorted with the locale collator before they are
                // published.
                FindDupSort(availAttrVector);
                FindDupSort(existingAttrsVector);
            }
            catch( NamespaceException nex )
            {
                // On failure the title is empty, the body holds the localized exception text, and
                // no attribute lists are written.
                strException = eMFrameUtils.getExceptionMessage(nex, m_context);

                m_resultStrings.put("GeneralMsg.MsgTitle", "");
                m_resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
            catch ( SPIException ex)
            {
                strException = eMFrameUtils.getExceptionMessage(ex, m_context);

                m_resultStrings.put("GeneralMsg.MsgTitle", "");
                m_resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }

            // Available names are published as a count plus indexed elements, in collator order.
            m_resultStrings.put("AvailableOptAttrList.Count", Integer.toString(availAttrVector.size()));
            for (int i=0; i < availAttrVector.size(); i++)
            {
                m_resultStrings.put("AvailableOptAttrList.Element." + i, availAttrVector.elementAt(i).toString());
            }
            // Existing names are joined with a newline after each one, so ["A","B"] becomes
            // "A\nB\n".
            String strAddOptAttr = existingAttrsVector.elementAt(0).toString() + "\n";
            for (int i=1; i < existingAttrsVector.size(); i++)
            {
                strAddOptAttr += existingAttrsVector.elementAt(i).toString() + "\n";
            }
            m_resultStrings.put("strAddOptAttr", strAddOptAttr);
            return true;
        }
        else
            return true;
    }

    private boolean getSelectedAttribute( String selectedButton)
    {
        // Cleared first because the field outlives a single call; text left over from an earlier
        // failure would otherwise report this step as failed.
        strException = null;

        if( selectedButton.equalsIgnoreCase("nextSelected") )
        {
            Vector optionalVector = new Vector(5, 5);
            String strAttrName = null;
            String strSelectedClass = m_req.getParameter("SelectedClass"); 
            String strSelectedAttr = m_req.getParameter("SelectedAttribute");
            // Splice up the string into an array of strings using the commas to divide them.
            String[] selectedAttrArray = spliceJavaScriptString(strSelectedAttr,",");
            String strSuccess = eMFrameUtils.getLocalizedString("BaseResources", "AddAttr.Success", m_context);
            String strFailure = eMFrameUtils.getLocalizedString("BaseResources", "AddAttr.Failure", m_context);
            try
            {
                // Get the desired class
                NDSClassDefinition classDef = (NDSClassDefinition)m_schemaDef.getUnexpandedClassDefinition(strSelectedClass);
                // go through the selected array of attributes names and get the actual definitions.
                for ( int i=0; i < selectedAttrArray.length; i++)
                {
                    // Each submitted name is resolved to its definition in the schema held in
                    // m_schemaDef, and order of submission is kept.
                    optionalVector.addElement( ((DefaultSchemaDefinition)m_schemaDef).getAttributeDefinition(selectedAttrArray[i]) );
                }
                // convert list to array
                NDSAttributeDefinition[] newOptional = new NDSAttributeDefinition[optionalVector.size()];
                optionalVector.copyInto(newOptional);

                // Builds a new definition that copies every part of the current class except the
                // optional list, which becomes exactly the submitted attributes.
                classDef = new NDSClassDefinition(((DefaultClassDefinition)classDef).getName(),
                                                  classDef.getClassFlags(),
                                                  ((DefaultClassDefinition)classDef).getContainmentClasses(),
                                                  classDef.getSuperClasses(),
                                                  ((DefaultClassDefinition)classDef).getMandatoryAttributes(),
                                                  ((DefaultClassDefinition)classDef).getNamingAttributes(),
                                                  (AttributeDefinition[])newOptional,
                                                  classDef.getASN1Data());
                // The rebuilt definition is written back to the schema, and that write is what
                // applies the change.
                m_schemaDef.putClassDefinition(classDef); //write back to schema
            }
            catch( PropertyVetoException pex )
            {
                strException = eMFrameUtils.getExceptionMessage(pex, m_context);
            }
            catch( NamespaceException nex )
            {
                strException = eMFrameUtils.getExceptionMessage(nex, m_context);
            }
            catch( SPIException spie )
            {
                strException = eMFrameUtils.getExceptionMessage(spie, m_context);
            }

            // Any of the three caught exceptions leaves text here, which yields the localized
            // failure title and returns false.
            if( null != strException )
            {
                /* Means there was an exception */
                m_resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                m_resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
            /* It was successful */
            m_resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
            m_resultStrings.put("GeneralMsg.MsgBody", "");
            ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenConf");
            return true;
        }
        else
            return true;
    }

    private String[] spliceJavaScriptString(String joinedString, String delimiter)
    {
        // Delimiters are not returned as tokens, and empty fields are skipped: "a,,b" gives
        // ["a","b"] and an empty string gives an empty array.
        StringTokenizer tokens = new StringTokenizer(joinedString, delimiter, false);

        // countTokens sizes the array exactly before any token is consumed, so the loop fills
        // every slot.
        String[] stringArray = new String[tokens.countTokens()];

        int tokenCount = 0;
        while( tokens.hasMoreTokens())
        {
            stringArray[tokenCount] = tokens.nextToken();
            tokenCount++;
        }
        return stringArray;
    }
    /**
     * Deduplicates the vector in place through a HashSet, which drops the original order, then
     * restores a defined order by sorting with the locale collator; for example ["b","a","b"]
     * becomes ["a","b"].
     */
    private void FindDupSort(Vector vector) {

        // Get a Set without duplicates
        Set s = new HashSet(vector);

        // Clear the vector 
        vector.clear();

        // Put the Set values in the Vector
        vector.addAll(0,s);

        // sort it
        Collections.sort(vector, m_localeCollator);

        return;

    }
}
