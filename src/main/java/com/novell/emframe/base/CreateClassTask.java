package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.text.Collator;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * Multi-page wizard that builds a new directory schema class. Each call to execute handles one
 * page. The request parameter "nextState" names the page just submitted, and "Task.SelectedButton"
 * tells whether the user went forward, back or finished. The class being built lives in the
 * session cache under "baseNewClassInfo", so it survives between requests. Each handler reads that
 * object, updates it from the request, and writes display values into m_resultStrings. The handler
 * can also redirect to another page by setting the request parameter "merge".
 */
public class CreateClassTask extends Task
{
    HttpServletRequest m_req;
    TaskContext m_context;
    Properties m_resultStrings;
    ObjectEntry m_treeOE;
    NDSNamespace m_ns;
    Hashtable m_developerObjects;
    NDSSchemaDefinition m_schemaDef;
    String [] m_sortedSchemaClasses;
    String [] m_sortedSchemaAttrs;
    /**
     * Maps each existing class OID to its class name. It is filled once, the first time execute
     * runs on this instance. getASN1ID uses it to spot an entered ID that is already taken.
     */
    Hashtable m_oidHash = new Hashtable();
    Locale m_locale;
    Collator m_localeCollator;
    /**
     * Stays true until the first execute call fills m_oidHash and the class list strings, so that
     * schema scan runs only once per instance.
     */
    boolean getClasses=true;

    //Dispatches to the handler for the requested wizard step
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        //Initialize global variables
        m_context = context;
        m_resultStrings = resultStrings;
        //Get the ObjectEntry
        AuthenticationBroker broker = ((PluginContext)m_context).getAuthenticationBroker();
        m_treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        //Get the namespace
        m_ns = (NDSNamespace)m_treeOE.getNamespace();
        //Get the http request
        m_req = ((PluginContext)m_context).getHttpServletRequest();
        //Get any developer objects that were saved on previous visits to this page
        m_developerObjects = ((PluginContext)m_context).getSessionCache();
        m_locale = ((PluginContext)m_context).getBrowserLocale().getLocale();
        m_localeCollator = Collator.getInstance(m_locale);
        //Get the schema stuff
        DirUtils dirUtils = ((PluginContext)m_context).getDirUtils();
        // dirUtils must be initialised with the current context before the sorted class and
        // attribute lists are read.
        dirUtils.init(m_context);

        m_sortedSchemaClasses = dirUtils.getSortedClasses();
        m_sortedSchemaAttrs = dirUtils.getSortedAttrs();
        String nextState = m_req.getParameter("nextState");
        String selectedButton = m_req.getParameter( "Task.SelectedButton" );
//get all the class ids and check the duplicate ids
        if (getClasses)
        {
            try{
                // Reads the raw (unexpanded) definition of each class, so the OID taken from its
                // ASN.1 data belongs to that class alone. Classes with no definition or an empty
                // OID are left out of the map.
                m_schemaDef = (NDSSchemaDefinition)((AdminNamespace)m_ns).getSchemaDefinition(m_treeOE);

                for(int x=0;x<m_sortedSchemaClasses.length;x++)
                {
                    NDSClassDefinition classDef =(NDSClassDefinition)m_schemaDef.getUnexpandedClassDefinition(m_sortedSchemaClasses[x]);
                    if (classDef != null )
                    {
                        ASNOne asn1 = new ASNOne(classDef.getASN1Data());
                        String strID = asn1.getOid();
                        if (strID != null && strID.length() >0)
                            m_oidHash.put(strID,((DefaultClassDefinition)classDef).getName());

                    }
                }
            }
            catch(NamespaceException nex)
            {
                // A schema read failure is reported through the general error page. Execution
                // still continues, and m_oidHash is left with whatever it had gathered so far.
                m_resultStrings.put("GeneralMsg.MsgBody","NamespaceException thrown");
                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
            }
            catch(SPIException  ex)
            {
                m_resultStrings.put("GeneralMsg.MsgBody","SPIException thrown");
                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
            }

            // Joins all class names, each followed by a comma. For example, {"A","B"} gives
            // "A,B,". The first element is read directly, so this needs at least one schema class.
            // ClassCount is the array length, not the number of commas.
            String strClasses = m_sortedSchemaClasses[0]+",";
            //Add all the classes name in a string.
            for(int i=1;i<m_sortedSchemaClasses.length;i++)
            {
                strClasses =strClasses+ m_sortedSchemaClasses[i] +",";
            }

            m_resultStrings.put("ClassCount",Integer.toString(m_sortedSchemaClasses.length));
            m_resultStrings.put("ClassNames",strClasses);

            // Cleared only after the class strings are stored. If an exception escaped before this
            // point, the scan would run again on the next call.
            getClasses = false;
        }//classes flag
        //if the task has just started
        if (nextState == null || nextState.equalsIgnoreCase("initialState"))
            return showInitialForm();

        //If the next state is to add the class name
        if (nextState.equalsIgnoreCase("getNewClassName"))
            return getNewClassName(selectedButton);

        if (nextState.equalsIgnoreCase("getClassFlags"))
            return getClassFlags(selectedButton);

        if (nextState.equalsIgnoreCase("getClassParent"))
            return getClassParent(selectedButton);

        if (nextState.equalsIgnoreCase("getManAttributes"))
            return getManAttributes(selectedButton);

        if (nextState.equalsIgnoreCase("getOptAttributes"))
            return getOptAttributes(selectedButton);

        if (nextState.equalsIgnoreCase("getNamingAttributes"))
            return getNamingAttributes(selectedButton);

        if (nextState.equalsIgnoreCase("getClassContainer"))
            return getClassContainer(selectedButton);

        if (nextState.equalsIgnoreCase("getClassSummary"))
            return getClassSummary(selectedButton);

        //Default behavior.  Just show the initial form
        return showInitialForm();

    }//execute


    //Shows the initial form
    private boolean showInitialForm()
    {
        return true;
    }//showInitialForm



    /**
     * Validates the class ID the user typed and stores both its dotted form and its ASN.1 encoding
     * on the class in the session. An empty entry is encoded with getNullAsn1() and no message is
     * shown. The entry is encoded and then decoded again; if that round trip gives no bytes or an
     * empty OID, the ID is cleared and an invalid-ID message is shown. A non-empty entry must not
     * be null, because length() is called on it.
     */
    private void getASN1ID(String strAsn1ID)
    {
        CreateClassTaskInfo newClass;
        newClass = (CreateClassTaskInfo)m_developerObjects.get("baseNewClassInfo");
        ASNOne asn1ID = new ASNOne(strAsn1ID);
        byte [] asn1Array=null;
        if (strAsn1ID.length() >0)
        {
            // Entering an OID already used by an existing class triggers a message, but the ID is
            // still encoded and stored below.
            if (m_oidHash.containsKey(strAsn1ID))
            {
                //inform the user that the id is already used by another class
                m_resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("BaseResources","CreateClass.Asn1IdError",m_context));
                m_resultStrings.put("GeneralMsg.MsgBody",eMFrameUtils.getLocalizedString("BaseResources","CreateClass.OidAlreadyChosen",m_context));
                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
            }

            boolean showMsg=false;
            asn1Array = asn1ID.getAsn1();
            if (null == asn1Array)
            {
                showMsg = true;

            }
            else
            {
                ASNOne asnOne = new ASNOne(asn1Array);
                String oid = asnOne.getOid();
                // An empty OID after the round trip means the entered text did not encode to a
                // usable identifier. The ID is set to null so that later pages treat the class as
                // having no ID.
                if(oid.length() == 0){
                    showMsg = true;
                    String noId = null;
                    newClass.setID(noId);//set null id
                }
                else
                    newClass.setID(oid);
            }

            if (showMsg)//if not valid value
            {
                m_resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("BaseResources","CreateClass.Asn1IdError ",m_context));
                m_resultStrings.put("GeneralMsg.MsgBody",eMFrameUtils.getLocalizedString("BaseResources","CreateClass.InvalidAsn1Id",m_context));

                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
            }
        }
        else
            asn1Array = asn1ID.getNullAsn1();
        newClass.setASN1ID(asn1Array);
    }//end of getASN1ID

    //passes the class name to the upper lever.
    private boolean getNewClassName(String selectedButton)
    {
        CreateClassTaskInfo newClassInfo = new CreateClassTaskInfo(m_treeOE);
        m_developerObjects.put("baseNewClassInfo",newClassInfo);
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );
        String ClassName = newClass.getName();
        String ClassID = newClass.getID();
        m_resultStrings.put("EnteredClassName", ClassName);
        m_resultStrings.put("EnteredClassID", ClassID);

        if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
        {
            String strNewClassName = m_req.getParameter("EnteredClassName");
            String strASN1ID = m_req.getParameter("EnteredClassID");
            getASN1ID(strASN1ID);
            newClass.setName(strNewClassName);
            String newName = newClass.getName();
            String newID = newClass.getID();
            m_resultStrings.put("EnteredClassName", newName);
            if (newID != null)
                m_resultStrings.put("EnteredClassID",newID);
        }
        return true;

    }
    //Stores the class flags and lists the available parent classes
    private boolean getClassFlags(String selectedButton)
    {
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );
        //Accept the entered values if user clicks on next button
        if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
        {
            String whichRadio = m_req.getParameter("whichButton");
            newClass.setFlags(whichRadio);
            String newRadio = newClass.getFlags();
            m_resultStrings.put("SelectedFlag",newRadio);

            //get the container flag and add it to resultStrings for display
            String containerFlag = m_req.getParameter("ContainerFlag");

            newClass.setContainerFlag(containerFlag);
            String strCont = newClass.getContainerFlag();
            m_resultStrings.put("ContainerFlag",strCont);


            // The full sorted class list becomes the starting set of available parents. The next
            // page overwrites it with whatever the page sends back.
            newClass.setAvailSuperClasses(m_sortedSchemaClasses);
            m_resultStrings.put("AvailableClassList.Count",Integer.toString(m_sortedSchemaClasses.length));
            for (int i=0;i<m_sortedSchemaClasses.length; i++)
            {
                m_resultStrings.put("AvailableClassList.Element."+i,m_sortedSchemaClasses[i]);
            }

        }

        //If the user has clicked on Previous button get the data entered
        if (selectedButton.equals("previousSelected"))
        {
            String newName = newClass.getName();
            m_resultStrings.put("EnteredClassName", newName);
            String newID = newClass.getID();
            if (newID!= null && newID.length()>0)
                m_resultStrings.put("EnteredClassID",newID);
        }

        return true;
    }
    /**
     * On "next", records the chosen parents. From them it works out the inherited naming,
     * mandatory, optional and containment lists, then fills the mandatory-attribute page. On
     * "previous", it restores the flags page from the stored object.
     */
    private boolean getClassParent(String selectedButton)
    {
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );

        if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
        {
            String strParentClass = m_req.getParameter("SelectedParents");
            m_resultStrings.put("SelectedParents",strParentClass);
            // The page sends back the parents it still lists as available, as a comma-joined
            // string. Storing it keeps the user's earlier choices in place when they come back to
            // this page.
            String strAvailParents = m_req.getParameter("AvailParents");
            //put this back in the vector
            String [] AvailParents = spliceJavaScriptString(strAvailParents,",");
            newClass.setAvailSuperClasses(AvailParents);


            //if No parent was chosen. Put all class attributes as Available opt and mandatory attrbutes
            if (strParentClass =="" || strParentClass.length() == 0)
            {
                String[] nullParent = null;
                newClass.setClassParent(nullParent);
                newClass.setAvailManAttributes(m_sortedSchemaAttrs);
                newClass.setAvailOptAttributes(m_sortedSchemaAttrs);
                m_resultStrings.put("AvailManAttrList.Count",Integer.toString(m_sortedSchemaAttrs.length));
                m_resultStrings.put("AvailOptAttrList.Count",Integer.toString(m_sortedSchemaAttrs.length));
                for (int a=0;a<m_sortedSchemaAttrs.length;a++)
                {
                    m_resultStrings.put("AvailManAttrList.Element."+a,m_sortedSchemaAttrs[a]);
                    m_resultStrings.put("AvailOptAttrList.Element."+a,m_sortedSchemaAttrs[a]);
                }


                //reset the result strings
                m_resultStrings.put("InheritedMan","false");
                m_resultStrings.put("InheritedOpt","false");
                m_resultStrings.put("InheritedName","false");
                m_resultStrings.put("InheritedCont","false");
                String [] availMan = newClass.getAvailManAttributes();
                if (availMan == null || availMan.length <= 0){}
                else
                {
                    m_resultStrings.put("AvailManAttrList.Count",Integer.toString(availMan.length));
                    for(int r=0; r< availMan.length;r++)
                        m_resultStrings.put("AvailManAttrList.Element."+r,availMan[r]);
                }
                //set the inheritedManAttr if the user had chosen any attribute earlier
                String [] manAttr = newClass.getManAttributes();

                //display
                if (manAttr == null || manAttr.length <= 0){}
                else
                {
                    m_resultStrings.put("InheritedManAttr.Count",Integer.toString(manAttr.length));
                    for(int r=0; r< manAttr.length;r++)
                        m_resultStrings.put("InheritedManAttr.Element."+r,manAttr[r]);
                }
            } else if (strParentClass =="" || strParentClass.length() <= 0){}
            else//if there is a class parent
            {
                String strException = null;
                //Get the parent from Vector. Put as an array into class object.
                String [] ParentClassArray = spliceJavaScriptString(strParentClass,",");
                newClass.setClassParent(ParentClassArray);
                //Set up inherited stuff from the all parents array

                Vector inheritedNaming = new Vector();
                Vector inheritedMandatory = new Vector();
                Vector inheritedOptional = new Vector();
                Vector inheritedContainment = new Vector();
                //inherit attributes and put in these vectors. A set is used afterwards
                //to remove duplicate elements before sorting
                for (int i =0; i<ParentClassArray.length;i++)
                {

                    try
                    {
                        //get naming attributes of all parents
                        AttributeDefinition [] naming = m_schemaDef.getNamingAttributes(ParentClassArray[i]);
                        for (int j=0;j<naming.length;j++)
                        {
                            inheritedNaming.addElement(naming[j].getName());
                        }
                        //get Mandatory atributes
                        AttributeDefinition [] mandatory = m_schemaDef.getMandatoryAttributes(ParentClassArray[i]);
                        for (int k=0;k<mandatory.length;k++)
                        {
                            inheritedMandatory.addElement(mandatory[k].getName());
                        }

                        //get optional attributes
                        AttributeDefinition [] optional = m_schemaDef.getOptionalAttributes(ParentClassArray[i]);
                        for (int l=0;l<optional.length;l++)
                        {
                            inheritedOptional.addElement(optional[l].getName());
                        }

                        //get containment class
                        ClassDefinition [] containment = m_schemaDef.getContainmentClasses(ParentClassArray[i]);
                        for (int m=0;m<containment.length;m++)
                        {
                            inheritedContainment.addElement(containment[m].getName());
                        }

                    }
                    catch(NamespaceException nex)
                    {
                        strException = eMFrameUtils.getExceptionMessage(nex,m_context);
                    }
                    // The check runs inside the loop, so the first parent that fails stops the
                    // whole step. The inherited vectors built so far are thrown away, and nothing
                    // is stored on the class.
                    if (strException != null)
                    {
                        m_resultStrings.put("GeneralMsg.MsgTitle","Internal Error");
                        m_resultStrings.put("GeneralMsg.MsgBody",strException);
                        ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
                        return false;
                    }
                }


                //Find duplicate elements in the inheritedAttr vectors and remove them.
                FindDupSort(inheritedNaming);
                FindDupSort(inheritedMandatory);
                FindDupSort(inheritedOptional);
                FindDupSort(inheritedContainment);

                //Set the inherited Attr
                newClass.setInheritedManAttr(inheritedMandatory);
                newClass.setInheritedOptAttr(inheritedOptional);
                newClass.setInheritedNameAttr(inheritedNaming);
                newClass.setInheritedCont(inheritedContainment);
                //display available and selected attr (man and Opt)on the page
                //max and optional attr

                Vector availManAttrVector = new Vector();
                Vector availOptAttrVector = new Vector();

                // An empty stored available-mandatory list means this is the first pass through
                // this page with parents. A non-empty list means the user came back with Previous,
                // and the earlier list is reused so that earlier choices are kept.
                String [] availMan = newClass.getAvailManAttributes();
                if (availMan == null || availMan.length <= 0)
                {
                    //loop through all the attr. remove dup from inherited opt/man. Add all
                    //other attr to the available man and optional AttrList
                    for(int p=0; p<m_sortedSchemaAttrs.length;p++)
                    {
                        // Attributes a parent already supplies, whether mandatory or optional, are
                        // left out of both available lists. For example, if a parent has CN as
                        // mandatory, CN cannot be picked again.
                        if ( !inheritedOptional.contains(m_sortedSchemaAttrs[p]) && !inheritedMandatory.contains(m_sortedSchemaAttrs[p]))
                        {
                            availManAttrVector.addElement(m_sortedSchemaAttrs[p]);
                            availOptAttrVector.addElement(m_sortedSchemaAttrs[p]);
                        }
                    }
                    //Prev added Avail attributes now display the inherited mandatory and optional attr
                    Collections.sort(availManAttrVector,m_localeCollator);
                    Collections.sort(availOptAttrVector,m_localeCollator);
                    String [] availManArray = new String[availManAttrVector.size()];
                    availManAttrVector.copyInto(availManArray);//convert vector to string array

                    String [] availOptsArray = new String[availOptAttrVector.size()];
                    availOptAttrVector.copyInto(availOptsArray);

                    //Set the available mandatory and optional attributes
                    newClass.setAvailManAttributes(availManArray);
                    newClass.setAvailOptAttributes(availOptsArray);

                    //Set the resultStrings  for available Man Attributes
                    m_resultStrings.put("AvailManAttrList.Count",Integer.toString(availManAttrVector.size()));
                    for(int r=0; r< availManAttrVector.size();r++)
                        m_resultStrings.put("AvailManAttrList.Element."+r,availManAttrVector.elementAt(r).toString());

                }
                else
                {//after back click
                    //User cannot change the inherited attr.
                    //Display retrieved values
                    m_resultStrings.put("AvailManAttrList.Count",Integer.toString(availMan.length));
                    for(int r=0; r< availMan.length;r++)
                        m_resultStrings.put("AvailManAttrList.Element."+r,availMan[r]);
                }

                //Get the inherited attr from the vector and put in string for display
                if (inheritedMandatory == null || inheritedMandatory.size() <= 0)
                {}
                else
                {
                    // Inherited names are joined one per line, each ending with "\n", for
                    // read-only display. The length check above makes index 0 safe.
                    String strInheritedManAttr=inheritedMandatory.elementAt(0).toString()+"\n";;
                    for(int n=1; n< inheritedMandatory.size();n++)
                        strInheritedManAttr=strInheritedManAttr+inheritedMandatory.elementAt(n).toString()+"\n";

                    m_resultStrings.put("strInheritedManAttr",strInheritedManAttr);
                    m_resultStrings.put("InheritedMan","true");
                }
                //put the Selected attrbutes from back click
                String [] manAttr = newClass.getManAttributes();

                //Display
                 if (manAttr == null || manAttr.length <= 0){}
                else
                {
                    System.out.println ("this is inside the if manAttr is not equal to null");
                    m_resultStrings.put("InheritedManAttr.Count",Integer.toString(manAttr.length));
                    for(int r=0; r< manAttr.length;r++)
                        m_resultStrings.put("InheritedManAttr.Element."+r,manAttr[r]);
                }

            }//main else
        }
        if ( selectedButton.equalsIgnoreCase( "previousSelected" ) )
        {
            //set the flags
            String containerFlag = newClass.getContainerFlag();
            String classFlag = newClass.getFlags();
            m_resultStrings.put("ContainerFlag",containerFlag);
            m_resultStrings.put("SelectedFlag",classFlag);
        }

        return true;

    }//

    /**
     * On "next", stores the chosen mandatory attributes and works out the optional attributes
     * still available. On "previous", it rebuilds the parent page from the stored class.
     */
    private boolean getManAttributes(String selectedButton)
    {
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );

        //Initialize variablesp
        Vector allMandatoryVector = new Vector();
        Vector availOptsVector = new Vector();
        Vector inheritedOptionalVector = newClass.getInheritedOptAttr();
        Vector inheritedManVector = newClass.getInheritedManAttr();

        if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
        {

            Vector selectedVector = new Vector();
            //Get the selected attributes
            String strMandatoryAttr = m_req.getParameter("SelectedManAttr");
            m_resultStrings.put("SelectedManAttr",strMandatoryAttr);
            //get the available mandatory attr in a string
            String strAvailManAttrs = m_req.getParameter("AvailManAttrs");
            //put this back in the vector
            String [] AvailManAttrs = spliceJavaScriptString(strAvailManAttrs,",");
            newClass.setAvailManAttributes(AvailManAttrs);



            //No mandatory attributes have been selected
            if (strMandatoryAttr =="" || strMandatoryAttr.length() == 0)
            {
                String[] nullMan = null;
                newClass.setManAttributes(nullMan);


                String [] selectOpt = newClass.getOptAttributes();
                String [] availOpts = newClass.getAvailOptAttributes();
                //Display avail and selected Optional attributes lists
                if (selectOpt != null && selectOpt.length > 0)
                {
                    m_resultStrings.put("AvailOptAttrList.Count",Integer.toString(availOpts.length));
                    for(int s=0; s< availOpts.length;s++)
                        m_resultStrings.put("AvailOptAttrList.Element."+s,availOpts[s]);

                    m_resultStrings.put("InheritedOptAttr.Count",Integer.toString(selectOpt.length));
                    for(int s=0; s< selectOpt.length;s++)
                        m_resultStrings.put("InheritedOptAttr.Element."+s,selectOpt[s]);

                }//if selectOpts is not null

                else //selectd Opts is null
                {
                    //there are no available opt attr. All the man attr are available
                    //all man attr are available
                    m_resultStrings.put("AvailOptAttrList.Count",Integer.toString(AvailManAttrs.length));
                    for (int s=0; s<AvailManAttrs.length;s++)
                        m_resultStrings.put("AvailOptAttrList.Element."+s,AvailManAttrs[s]);

                }//else CASE selected optional attr is null
            }
            //at least 1 mandatory attribute has been selected
            if (strMandatoryAttr !="" && strMandatoryAttr.length() >0)
            {
                //Get the mandatory attributes and set them for the class
                String [] ManAttrArray = spliceJavaScriptString(strMandatoryAttr,",");
                newClass.setManAttributes(ManAttrArray);
                //Now get the optional attributes from the selected attributes

                //Get the rest of the available optional attributes except the ones that user selected
                String [] availOpts = newClass.getAvailOptAttributes();
                String [] selectOpt = newClass.getOptAttributes();

                //Display avail and selected Optional attributes lists

                if (selectOpt != null && selectOpt.length > 0)
                {
                    m_resultStrings.put("AvailOptAttrList.Count",Integer.toString(availOpts.length));
                    for(int s=0; s< availOpts.length;s++)
                        m_resultStrings.put("AvailOptAttrList.Element."+s,availOpts[s]);

                    m_resultStrings.put("InheritedOptAttr.Count",Integer.toString(selectOpt.length));
                    for(int s=0; s< selectOpt.length;s++)
                        m_resultStrings.put("InheritedOptAttr.Element."+s,selectOpt[s]);

                }//if selectOpts is not null

                else  //the selected opt was null. so get the available opt from the avail opt list
                {
                                       //Get the rest of the available optional attributes except the ones that user selected

                    for(int z=0; z<availOpts.length; z++)
                    {
                        //if not selected put in the availOptsVector
                        if (!arrayContains(ManAttrArray,availOpts[z])){
                            availOptsVector.addElement(availOpts[z]);
                        }
                    }
                    //remaining availiable Attrs
                    String[] updatedAvailOpts = new String[availOptsVector.size()];
                    availOptsVector.copyInto(updatedAvailOpts);
                    newClass.setAvailOptAttributes(updatedAvailOpts);



                    //Display
                    m_resultStrings.put("AvailOptAttrList.Count",Integer.toString(updatedAvailOpts.length));
                    for (int s=0; s<updatedAvailOpts.length;s++)
                        m_resultStrings.put("AvailOptAttrList.Element."+s,updatedAvailOpts[s]);
                }//else for the CASE selected Opt attributes was null
            }
            //display inherited optional attr
            if (inheritedOptionalVector == null || inheritedOptionalVector.size() <= 0){}
            else
            {//get the elements from the vector in a string format. Add lineSep after each.
                String strInheritedOptAttr=inheritedOptionalVector.elementAt(0).toString()+"\n";;
                for(int p=1; p< inheritedOptionalVector.size();p++)
                    strInheritedOptAttr=strInheritedOptAttr+inheritedOptionalVector.elementAt(p).toString()+"\n";

                m_resultStrings.put("strInheritedOptAttr",strInheritedOptAttr);
                m_resultStrings.put("InheritedOpt","true");
            }
        }
        //If previous button is clicked make Prev Jsp work
        if (selectedButton.equalsIgnoreCase("previousSelected"))
        {


            //get available and Selected classes----------------------------
            String [] availParentCls = newClass.getAvailSuperClasses();
            m_resultStrings.put("AvailableClassList.Count",Integer.toString(availParentCls.length));
            for (int i=0; i<availParentCls.length; i++)
                m_resultStrings.put("AvailableClassList.Element."+i,availParentCls[i]);


            String [] classParent = null;
            String classParentList = null;
            classParent = newClass.getClassParent();
            if (classParent == null || classParent.length <= 0)
            {}
            else
            {
                m_resultStrings.put("AddedParentClass.Count",Integer.toString(classParent.length));
                classParentList = classParent[0]+",";
                m_resultStrings.put("AddedParentClass.Element.0",classParent[0]);

                for(int i=1; i< classParent.length;i++)
                   {
                    classParentList=classParentList+classParent[i]+",";
                    m_resultStrings.put("AddedParentClass.Element."+i,classParent[i]);
                   }

                m_resultStrings.put("AddedParentClass.Count",Integer.toString(classParent.length));
                m_resultStrings.put("SelectedParents",classParentList);

                }

            }

        return true;
    }//mandatory attr

    /**
     * On "next", stores the optional attributes and works out which naming attributes can be
     * offered. If some can, it routes to the naming page. If none can, it checks the flag and
     * either shows an error or goes straight to the summary. On "previous", it rebuilds the
     * mandatory page.
     */
    private boolean getOptAttributes (String selectedButton)
    {
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );
        //Initialize vecotrs and string
        String strMandatoryAttr=null;
        String strException = null;
        if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
        {
            Vector selectedVector = new Vector();
            //Get the selected active optional attributes
            String strOptionalAttr = m_req.getParameter("SelectedOptAttr");
            m_resultStrings.put("SelectedOptAttr",strOptionalAttr);
            String strAvailOptAttrs = m_req.getParameter("AvailOptAttrs");
            String [] AvailOptAttrs = spliceJavaScriptString(strAvailOptAttrs,",");
            newClass.setAvailOptAttributes(AvailOptAttrs);


            //No optional attributes have been selected
            if (strOptionalAttr =="" || strOptionalAttr.length() == 0)
            {
                String[] nullOpt = null;
                newClass.setOptAttributes(nullOpt);
            }//strOpt ==" "

            //At least 1 optional attribute has been selected
            if  (strOptionalAttr !=null && strOptionalAttr.length() >0)
            {//Implies that user has selected at least 1 optional attribute
                //Get optional attributes, and add them to the list of these selected previously
                String [] OptAttrArray = spliceJavaScriptString(strOptionalAttr,",");
                newClass.setOptAttributes(OptAttrArray);
            }
            //NAMING ATTRIBUTES THAT ARE AVAILABLE**************************************************
            //Get all mandatory and Optional attributes
            //Add all mandatory and optional attributes to a vector
            //for the available naming attributes

            //Get the naming attributes of the superclass and then add them to vector

            String [] selectedManAttr = newClass.getManAttributes(); //might be null
            String [] selectedOptAttr = newClass.getOptAttributes();//may be null
            String [] selectedParent = newClass.getClassParent();//may be null
            Vector inheritedMandatory = newClass.getInheritedManAttr();
            Vector inheritedOptional = newClass.getInheritedOptAttr();
               //vector of naming attr from DS
            Vector inheritedNaming = newClass.getInheritedNameAttr();
            Vector availNamingVector = new Vector();
            Vector addNamingVector = new Vector();
            try{
                //Iterate through the mandatory and optional attr. Determine which ones
                //are naming attributes and add them

                NDSSchemaDefinition schemaDef = (NDSSchemaDefinition)((AdminNamespace)m_ns).getSchemaDefinition(m_treeOE);
                AttributeDefinition [] attribs = ((DefaultSchemaDefinition)schemaDef).getAttributeDefinitions();
                for(int a=0;a<attribs.length;a++)
                {
                    NDSAttributeDefinition ndsAttrDef =(NDSAttributeDefinition)attribs[a];
                    NDSSyntax nds = (NDSSyntax)((AttributeDefinition)ndsAttrDef).getSyntax();
                    // Only attributes whose syntax is marked as naming can name the class. A
                    // naming attribute a parent already names by goes into the added list. Any
                    // naming attribute that is inherited, or chosen as mandatory or optional, is
                    // made available. The same name can be added to the available list twice, once
                    // per matching branch.
                    if(nds.isNaming()){ //different code for both cases (parent or no parent)
                        //if the parent exists check inherited
                        String strName = ((AttributeDefinition)ndsAttrDef).getName();
                        if (selectedParent == null|| selectedParent.length <= 0){  } //do nothing
                        else {
                            if (inheritedNaming.contains(strName)){//put in added

                                addNamingVector.addElement(strName);
                            }
                            else if (inheritedMandatory.contains(strName) || inheritedOptional.contains(strName)){//put in only available
                                availNamingVector.addElement(strName);
                            }

                        }//else
                        //Available Naming Attr*********************ELSE
                        if (arrayContains(selectedManAttr,strName)){ //if it is selected as mandatory attr
                            //put in available
                            availNamingVector.addElement(strName);
                        }
                        else if (arrayContains(selectedOptAttr,strName)){//if it is selected as an optional attr
                            availNamingVector.addElement(strName);
                        }

                    }//if isNaming

                }//for each attribute

                // With nothing available to name by, any naming selection stored from an earlier
                // pass is cleared.
                if (availNamingVector.isEmpty()){
                    newClass.setNameAttributes(null);
                }
                //sort all vectors
                Collections.sort(availNamingVector,m_localeCollator);
                Collections.sort(addNamingVector,m_localeCollator);


                String [] availNamesArray = new String[availNamingVector.size()];
                availNamingVector.copyInto(availNamesArray);
                newClass.setAvailNameAttributes(availNamesArray);

                String [] addNamesArray = new String [addNamingVector.size()];
                addNamingVector.copyInto(addNamesArray);
                newClass.setAddNamingAttribute(addNamesArray);
            }//try
            catch(SPIException ex)
                    {
                        strException = eMFrameUtils.getExceptionMessage(ex,m_context);
                    }
                    if (strException != null)
                    {
                        m_resultStrings.put("GeneralMsg.MsgTitle","Internal Error");
                        m_resultStrings.put("GeneralMsg.MsgBody",strException);
                        ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
                     }

            //Display naming attr
            if (availNamingVector != null && availNamingVector.size() > 0)
            {//if available naming is not null send it to the JSP
                m_resultStrings.put("AvailableNameAttrList.Count",Integer.toString(availNamingVector.size()));
                for(int b=0;b<availNamingVector.size(); b++)
                    m_resultStrings.put("AvailableNameAttrList.Element."+b,availNamingVector.elementAt(b).toString());
                //Display added Naming Attributes
                if (addNamingVector == null || addNamingVector.size() <=0){
                }
                else
                {//if addNamingVector is not null
                    String strInheritedNameAttr = addNamingVector.elementAt(0).toString()+"\n";
                    for(int c=1; c<addNamingVector.size();c++)
                        strInheritedNameAttr=strInheritedNameAttr+addNamingVector.elementAt(c).toString()+"\n";
                    m_resultStrings.put("strInheritedNameAttr",strInheritedNameAttr);
                    m_resultStrings.put("InheritedName","true");
                }//addNamingVector
                m_resultStrings.put("AvailContainsNaming","true");

                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","base.CreateClsNameAttr");



            }//available Naming is not null
            else
            {//if available naming attributes is null. Display summary
                m_resultStrings.put("AvailContainsNaming","false");
                //Implies that naming attr were not available.
                //Got past the naming attributes. So get all the information and display it
                //summary code
                String name = newClass.getName();
                String id = newClass.getID();
                String flag = newClass.getFlags();
                String contFlag = newClass.getContainerFlag();
                String [] superArray = newClass.getClassParent();
                String [] manArray = newClass.getManAttributes();
                String [] optArray = newClass.getOptAttributes();
                //An effective class must have a naming attribute
                if (flag.equalsIgnoreCase("effective"))
                {
                    m_resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("BaseResources","CreateClass.Message",m_context));
                    m_resultStrings.put("GeneralMsg.MsgBody",eMFrameUtils.getLocalizedString("BaseResources","CreateClass.MustHaveNamingAttr",m_context));
                    ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
                    return false;
                }


                //puting seperator \r at end of each element and than putting these elements in 1 string. These must be parsed at the JSP file.

                if (superArray == null || superArray.length <= 0){}
                else
                {
                    String strSuper =superArray[0]+"\r";
                    for(int a=1; a<superArray.length; a++)
                        strSuper = strSuper+ superArray[a]+"\r";

                    m_resultStrings.put("ClassParent",strSuper);
                 }

                if (manArray == null || manArray.length <= 0){}
                else
                {
                    String strMan =manArray[0]+"\r";
                    for(int a=1; a<manArray.length; a++)
                        strMan = strMan+ manArray[a]+"\r";

                    m_resultStrings.put("selAndinheritedManAttr",strMan);
                 }
                if (optArray == null || optArray.length <= 0){}
                else
                {
                    String strOpt =optArray[0]+"\r";
                    for(int a=1; a<optArray.length; a++)
                        strOpt = strOpt+ optArray[a]+"\r";

                    m_resultStrings.put("selAndinheritedOptAttr",strOpt);
                }
                m_resultStrings.put("ClassName",name);
                if (id !=null && id.length() >0)
                    m_resultStrings.put("ClassID",id);


                    // If the flag is none of the three known values, strFlags stays null. Adding
                    // the container line would then give the text "null\nContainer Class".
                    String strFlags=null;
                    if (flag.equalsIgnoreCase("effective")) { strFlags = "Effective Class"; }
                    if (flag.equalsIgnoreCase("non")) { strFlags = "NON-Effective Class"; }
                    if (flag.equalsIgnoreCase("auxiliary")) { strFlags = "Auxiliary Class"; }

                    if (contFlag.equalsIgnoreCase("yes"))
                        strFlags = strFlags + "\nContainer Class" ;
                    m_resultStrings.put("SelectedFlagNames",strFlags);
                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","base.CreateClsSummary");


            }// else Naming is null
        }
        //If user has clicked on previous button
        if (selectedButton.equalsIgnoreCase("previousSelected"))
        {
            //Available Mandatory Attributesd
            String [] availManAttr = newClass.getAvailManAttributes();
            m_resultStrings.put("AvailManAttrList.Count",Integer.toString(availManAttr.length));
            for(int a=0;a<availManAttr.length;a++)
                m_resultStrings.put("AvailManAttrList.Element."+a,availManAttr[a]);

            //display selected items at the bottom//Get the selectd parent array from new class info

            String [] parentArray = newClass.getClassParent();
            Vector inheritedMan = new Vector();
            String [] manAttr = newClass.getManAttributes();

            if (parentArray == null || parentArray.length <= 0){}  //do nothing becaues there is not inherited attr and parent
            else
            {
                //get parent's inherited attr
                inheritedMan = newClass.getInheritedManAttr();
            }

            //display inheritedMan
             if (inheritedMan == null || inheritedMan.size() <= 0){
                m_resultStrings.put("InheritedMan","false");
            }
            else
            {
                m_resultStrings.put("InheritedMan","true");
                //add inherited selected vector to string and pass them to JSP
                String strInheritedManAttr=inheritedMan.elementAt(0).toString()+"\n";;
                for(int n=1; n< inheritedMan.size();n++)
                    strInheritedManAttr=strInheritedManAttr+inheritedMan.elementAt(n).toString()+"\n";

                m_resultStrings.put("strInheritedManAttr",strInheritedManAttr);
            }

            //display selected attributes
            if (manAttr == null || manAttr.length <= 0)
                m_resultStrings.put("SelectedManAttr","");
            else
            {
                String strSelectedManAttr=null;
                m_resultStrings.put("InheritedManAttr.Count",Integer.toString(manAttr.length));
                for(int b=0;b<manAttr.length;b++)
                    m_resultStrings.put("InheritedManAttr.Element."+b,manAttr[b]);
              }
        }//prev button


        return true;

    }//optional attr

    /**
     * On "next", stores the naming attributes. Effective and non-effective classes then go to the
     * containment page. Auxiliary classes go straight to the summary. On "previous", it rebuilds
     * the optional-attribute page.
     */
    private boolean getNamingAttributes(String selectedButton)
    {
        Vector availNaming = new Vector();
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );
        //Initialize vecotrs and string
        String strMandatoryAttr=null;
        String strOptional = null;
        if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
        {
            //Get the selected naming attributes
            String strNamingAttr = m_req.getParameter("SelectedNameAttr");
            m_resultStrings.put("SelectedNameAttr",strNamingAttr);
            //get the new avail attr from the JSP put in Vector
            String strAvailNameAttr = m_req.getParameter("AvailNameAttr");
            String [] AvailNameAttr = spliceJavaScriptString(strAvailNameAttr,",");
            newClass.setAvailNameAttributes(AvailNameAttr);


            //No naming attributes have been selected
            if (strNamingAttr =="" || strNamingAttr.length() == 0)
            {
                String[] nullNaming = null;
                newClass.setNameAttributes(nullNaming);
            }//strNaming==" "

            //At least 1 naming attribute has been selected
            if  (strNamingAttr !=null && strNamingAttr.length() >0)
            {
                //Get naming attributes, and add them to the list.
                String [] NamingAttrArray = spliceJavaScriptString(strNamingAttr,",");
                //set available naming attributes
                //Get all the naming attributes, remove all the selected attributes and set them as aailable

                //Get available naming attr from newClass
                String [] availNames = newClass.getAvailNameAttributes();
                //Remove all the selected attr from the availNames and set it as the new avail
                Vector availNamesVect = new Vector();
                // Selected naming attributes are taken out of the available list, which is then
                // re-sorted, so the two lists never overlap.
                for(int z=0; z<availNames.length; z++)
                {
                    //if not selected put in the availNamesVect
                    if (!arrayContains(NamingAttrArray,availNames[z])){
                        availNamesVect.addElement(availNames[z]);
                    }
                }
                Collections.sort(availNamesVect,m_localeCollator);
                String[] availNamesArray = new String[availNamesVect.size()];
                availNamesVect.copyInto(availNamesArray);
                newClass.setAvailNameAttributes(availNamesArray);
                newClass.setNameAttributes(NamingAttrArray);

            }
            //Different functionality of this page depending on the class flags
            String flag = newClass.getFlags();
            if (flag.equalsIgnoreCase("effective") || flag.equalsIgnoreCase("non"))
            {

                Vector inheritedContainment = newClass.getInheritedCont();
                Vector availContainerVector = new Vector();
                Vector addContainerVector = new Vector();
                ClassDefinition [] classes= ((DefaultSchemaDefinition)m_schemaDef).getClassDefinitions();
                for (int a=0;a<classes.length;a++)
                {
                    NDSClassDefinition classDef = (NDSClassDefinition)classes[a];
                    // Only classes with both of these two flag bits set are offered as containers.
                    // Ones a parent already contains by are placed in the added list, and the rest
                    // are available.
                    if(classDef.getClassFlags().isFlagSet(2) && classDef.getClassFlags().isFlagSet(1))
                    {
                        String strName=((DefaultClassDefinition)classDef).getName();
                        if (inheritedContainment.contains(strName)){
                            addContainerVector.addElement(strName);
                        }
                        else
                        {
                                availContainerVector.addElement(strName);
                        }
                    }//if container class and flags is efective
                }//for all classes


                Collections.sort(availContainerVector,m_localeCollator);
                Collections.sort(addContainerVector,m_localeCollator);

                String[] availContArray = new String[availContainerVector.size()];
                String[] addContArray = new String[addContainerVector.size()];

                availContainerVector.copyInto(availContArray);
                addContainerVector.copyInto(addContArray);

                newClass.setAvailContClass(availContArray);
                newClass.setAddContClass(addContArray);
                // If no container classes are available, no merge target is set here, so the page
                // the framework would normally show is used.
                if (availContArray == null || availContArray.length <= 0){
                }
                else
                {
                    m_resultStrings.put("AvailableContList.Count",Integer.toString(availContArray.length));
                    for(int b=0;b<availContArray.length; b++)
                        m_resultStrings.put("AvailableContList.Element."+b,availContArray[b]);
                    //Display inherited containment classes
                    if (addContArray == null || addContArray.length <=0){
                    }
                    else
                    {//if addContArray is not empty
                        String strInheritedContCls = addContArray[0]+"\n";
                        for(int c=1; c<addContArray.length;c++)
                            strInheritedContCls=strInheritedContCls+addContArray[c]+"\n";
                        m_resultStrings.put("strInheritedContCls",strInheritedContCls);
                        m_resultStrings.put("InheritedCont","true");
                    }//addContArray
                    ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","base.CreateClsContainer");
                }//else available containment  is not null
            }
            else
            {//auxiliary class. Display summary
                //summary code
                String name = newClass.getName();
                String id = newClass.getID();
                String flags = newClass.getFlags();
                String contFlag = newClass.getContainerFlag();

                String [] superArray = newClass.getClassParent();
                String [] manArray = newClass.getManAttributes();
                String [] optArray = newClass.getOptAttributes();
                String [] nameArray = newClass.getNameAttributes();


                //puting seperator \r at end of each element and than putting these elements in 1 string.
                if (superArray == null || superArray.length <= 0){}

                else
                {
                    String strSuper =superArray[0]+"\r";
                    for(int a=1; a<superArray.length; a++)
                        strSuper = strSuper+ superArray[a]+"\r";

                    m_resultStrings.put("ClassParent",strSuper);
                 }

                if (manArray == null || manArray.length <= 0){}
                else
                {
                    String strMan =manArray[0]+"\r";
                    for(int a=1; a<manArray.length; a++)
                        strMan = strMan+ manArray[a]+"\r";

                    m_resultStrings.put("selAndinheritedManAttr",strMan);
                 }
                if (optArray == null || optArray.length <= 0){}
                else
                {
                    String strOpt =optArray[0]+"\r";
                    for(int a=1; a<optArray.length; a++)
                        strOpt = strOpt+ optArray[a]+"\r";

                    m_resultStrings.put("selAndinheritedOptAttr",strOpt);
                }

                if (nameArray == null || nameArray.length <= 0){}
                else
                {
                    String strName =nameArray[0]+"\r";
                    for(int a=1; a<nameArray.length; a++)
                        strName = strName+ nameArray[a]+"\r";

                    m_resultStrings.put("selAndinheritedNameAttr",strName);
                    m_resultStrings.put("NameAttr.Count",Integer.toString(nameArray.length));
                }

                m_resultStrings.put("ClassName",name);
                if (id !=null && id.length() >0)
                    m_resultStrings.put("ClassID",id);

                    String strFlags=null;
                    if (flags.equalsIgnoreCase("effective")) { strFlags = "Effective Class"; }
                    if (flags.equalsIgnoreCase("non")) { strFlags = "NON-Effective Class"; }
                    if (flags.equalsIgnoreCase("auxiliary")) { strFlags = "Auxiliary Class"; }

                    if (contFlag.equalsIgnoreCase("yes"))
                        strFlags = strFlags + "\nContainer Class" ;
                    m_resultStrings.put("SelectedFlagNames",strFlags);



                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","base.CreateClsSummary");
            }

        }//add button clicked

        //If user has clicked on previous button
        if (selectedButton.equalsIgnoreCase("previousSelected"))
        {
            //get available opt attributes
            String [] availOptAttr = newClass.getAvailOptAttributes();
            m_resultStrings.put("AvailOptAttrList.Count",Integer.toString(availOptAttr.length));
            for(int a=0;a<availOptAttr.length;a++)
                m_resultStrings.put("AvailOptAttrList.Element."+a,availOptAttr[a]);

            //display selected items at the bottom

            //Get the selectd parent array from new class info
            String [] parentArray = newClass.getClassParent();
            Vector inheritedOpt = new Vector();
            String [] optAttr = newClass.getOptAttributes();

            if (parentArray == null || parentArray.length <= 0){

                //do nothing becaues there is not inherited attr and parent
            }
            else
            {//get parent's inherited attr
                inheritedOpt = newClass.getInheritedOptAttr();
            }

            //display inheritedOpt
            if (inheritedOpt == null || inheritedOpt.size() <= 0){
                m_resultStrings.put("InheritedOpt","false");
            } else {
                m_resultStrings.put("InheritedOpt","true");
                //add inherited selected vector to string and pass them to JSP
                String strInheritedOptAttr=inheritedOpt.elementAt(0).toString()+"\n";;
                for(int p=1; p< inheritedOpt.size();p++)
                    strInheritedOptAttr=strInheritedOptAttr+inheritedOpt.elementAt(p).toString()+"\n";

                m_resultStrings.put("strInheritedOptAttr",strInheritedOptAttr);
            }

            //display selected attributes
            if (optAttr == null || optAttr.length <= 0)
                m_resultStrings.put("SelectedOptAttr","");
            else
            {
                m_resultStrings.put("InheritedOptAttr.Count",Integer.toString(optAttr.length));
                for(int b=0;b<optAttr.length;b++)
                    m_resultStrings.put("InheritedOptAttr.Element."+b,optAttr[b]);
              }
        }//prev button

        return true;
    }//naming

    /**
     * On "next", stores the chosen containment classes and fills every summary field. The
     * container list uses "\n" separators, while the other lists use "\r". On "previous", it
     * rebuilds the naming page.
     */
    private boolean getClassContainer(String selectedButton)
    {
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );

        //Process next click
        if ( selectedButton.equalsIgnoreCase( "nextSelected" ) )
        {
            String strclassContainer = m_req.getParameter("SelectedContainers");
            m_resultStrings.put("SelectedContainers",strclassContainer);
            //get the new avail Classes from the JSP put in Vector
            String strAvailContainers = m_req.getParameter("AvailContainers");
            String [] availContainers = spliceJavaScriptString(strAvailContainers,",");
            //put the new availContainers in the new class object
            newClass.setAvailContClass(availContainers);

            //Set the containers in the new class object
            if (strclassContainer == "" || strclassContainer.length() == 0)
            {
                String[] nullCont = null;
                newClass.setContainerNames(nullCont);
            }

            if  (strclassContainer !=null && strclassContainer.length() >0)
            {
                //Get Class Containers, and add them to the list.
                String [] classContainerArray = spliceJavaScriptString(strclassContainer,",");
                //Get all the container classes, remove all the selected classes and set them as aailable
                //Get the available classes from the new class
                String [] availContCls = newClass.getAvailContClass();
                //Remove all the selected classes from the aailable classes and set the new avail class
                Vector availContVect = new Vector();
                for(int z=0; z<availContCls.length; z++){
                    //if not selected put in the availContVect
                    if (!arrayContains(classContainerArray,availContCls[z])){
                        availContVect.addElement(availContCls[z]);
                    }
                }
                String[] availContsArray = new String[availContVect.size()];
                availContVect.copyInto(availContsArray);
                newClass.setAvailContClass(availContsArray);

                //Put the selected containers in the new class object
                newClass.setContainerNames(classContainerArray);
            }

            String name = newClass.getName();
            String id = newClass.getID();
            String flag = newClass.getFlags();
            String contFlag = newClass.getContainerFlag();
            String [] superArray = newClass.getClassParent();
            String [] manArray = newClass.getManAttributes();
            String [] optArray = newClass.getOptAttributes();
            String [] nameArray = newClass.getNameAttributes();
            String [] contArray = newClass.getContainerNames();


            //puting seperator \r at end of each element and than putting these elements in 1 string.
            if (superArray == null || superArray.length <= 0){}
            else
            {
                String strSuper =superArray[0]+"\r";
                for(int a=1; a<superArray.length; a++)
                    strSuper = strSuper+ superArray[a]+"\r";

                m_resultStrings.put("ClassParent",strSuper);
             }

            if (manArray == null || manArray.length <= 0){}
            else
            {
                String strMan =manArray[0]+"\r";
                for(int a=1; a<manArray.length; a++)
                    strMan = strMan+ manArray[a]+"\r";


                m_resultStrings.put("selAndinheritedManAttr",strMan);
             }
            if (optArray == null || optArray.length <= 0){}
            else
            {
                String strOpt =optArray[0]+"\r";
                for(int a=1; a<optArray.length; a++)
                    strOpt = strOpt+ optArray[a]+"\r";

                m_resultStrings.put("selAndinheritedOptAttr",strOpt);
            }

            if (nameArray == null || nameArray.length <= 0){}
            else
            {
                String strName =nameArray[0]+"\r";
                for(int a=1; a<nameArray.length; a++)
                    strName = strName+ nameArray[a]+"\r";

                m_resultStrings.put("selAndinheritedNameAttr",strName);
                m_resultStrings.put("NameAttr.Count",Integer.toString(nameArray.length));
            }

            if (contArray == null || contArray.length <= 0){}
            else
            {
                String strCont =contArray[0]+"\n";
                for(int a=1; a<contArray.length; a++)
                    strCont = strCont+ contArray[a]+"\n";

                m_resultStrings.put("selAndinheritedCont",strCont);
            }


            m_resultStrings.put("ClassName",name);
            if (id !=null && id.length() >0)
                m_resultStrings.put("ClassID",id);


                String strFlags=null;
                if (flag.equalsIgnoreCase("effective")) { strFlags = "Effective Class"; }
                if (flag.equalsIgnoreCase("non")) { strFlags = "NON-Effective Class"; }
                if (flag.equalsIgnoreCase("auxiliary")) { strFlags = "Auxiliary Class"; }

                if (contFlag.equalsIgnoreCase("yes"))
                    strFlags = strFlags + "\nContainer Class" ;
                m_resultStrings.put("SelectedFlagNames",strFlags);
        }

        //If user has clicked on previous button display naming attributes
        if (selectedButton.equalsIgnoreCase("previousSelected"))
        {
            //get available naming attributes
            String [] availNamingAttr = newClass.getAvailNameAttributes();
            m_resultStrings.put("AvailableNameAttrList.Count",Integer.toString(availNamingAttr.length));
            for(int a=0;a<availNamingAttr.length;a++)
                m_resultStrings.put("AvailableNameAttrList.Element."+a,availNamingAttr[a]);

            //display selected items at the bottom
            String nameAttrList=null;

            //Get the selectd parent array from new class info
            String [] parentArray = newClass.getClassParent();
            Vector inheritedName = new Vector();
            String [] nameAttr = newClass.getNameAttributes();

            if (parentArray == null || parentArray.length <= 0){

                //do nothing becaues there is not inherited attr and parent
            }
            else
            {//get parent's inherited attr
                inheritedName = newClass.getInheritedNameAttr();
            }

            //display inheritedName
            if (inheritedName == null || inheritedName.size() <= 0){
            }
            else
            {
                //add inherited selected vector to string and pass them to JSP
                String strInheritedNameAttr=inheritedName.elementAt(0)+"\n";
                for(int c=1; c< inheritedName.size();c++)
                    strInheritedNameAttr=strInheritedNameAttr+inheritedName.elementAt(c)+"\n";

                m_resultStrings.put("strInheritedNameAttr",strInheritedNameAttr);
                m_resultStrings.put("InheritedName","true");
            }

            //display selected attributes
            if (nameAttr == null || nameAttr.length <= 0){

                m_resultStrings.put("SelectedNameAttr","");
            }
            else
            {
                m_resultStrings.put("InheritedAddNameAttrList.Count",Integer.toString(nameAttr.length));
                for(int b=0;b<nameAttr.length;b++)
                    m_resultStrings.put("InheritedAddNameAttrList.Element."+b,nameAttr[b]);
              }

        }

        return true;
    }//class container

    /**
     * "Finish" converts the collected values and sends the class to the directory. Any failure is
     * shown on the error page, and the method returns false. "Previous" goes back to the
     * containment page for non-auxiliary classes. Auxiliary classes go back to the naming page
     * when it had entries, or to the optional page otherwise.
     */
    private boolean getClassSummary(String selectedButton)
    {
        CreateClassTaskInfo newClass = (CreateClassTaskInfo)m_developerObjects.get ( "baseNewClassInfo" );


        if ( selectedButton.equalsIgnoreCase( "finishSelected" ) )
        {//get all the information and send it to the directory. return false if anything fails

            String strSuccess =null;
            String strFailure =null;
                strSuccess = eMFrameUtils.getLocalizedString("BaseResources","CreateClass.Success",m_context);
		strFailure = eMFrameUtils.getLocalizedString("BaseResources","CreateClass.Failure",m_context);

            // Any caught exception replaces the empty starting message. Success is decided by
            // whether this variable still holds that same string literal.
            String strException="";

            if(!newClass.convertFlag())
            {
                String convertFlags = CreateClassTaskInfo.convertFlags;
            }

            // The mandatory, optional and naming lists are converted before sendToDS. A failure in
            // any step skips the steps after it, including the send.
            try{
                newClass.convertManAttr();
                newClass.convertOptAttr();
                newClass.convertNamingAttr();

                newClass.sendToDS();

            }catch(SPIException spie){
                strException = eMFrameUtils.getExceptionMessage(spie,m_context);
            }catch(NamespaceException nse){
                strException = eMFrameUtils.getExceptionMessage(nse,m_context);
            }catch(Exception e){
                strException = eMFrameUtils.getExceptionMessage(e,m_context);
            }

            if(strException != ""){
                    m_resultStrings.put("GeneralMsg.MsgTitle",strFailure);
                    m_resultStrings.put("GeneralMsg.MsgBody",strException);
                    ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenErr");
                return false;
            }else{
                    //displays general confirmation message
                    m_resultStrings.put("GeneralMsg.MsgTitle",strSuccess);
                    m_resultStrings.put("GeneralMsg.MsgBody","");
                    ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","dev.GenConf");
                }
        }
        if (selectedButton.equalsIgnoreCase("previousSelected"))
        {
            //Get the stored values to redisplay the previous page
            String [] availNames = newClass.getAvailNameAttributes();
            String [] nameAttr = newClass.getNameAttributes();
            String [] addNames = newClass.getContainerNames();
            String [] availConts = newClass.getAvailContClass();
            String [] parentClass = newClass.getClassParent();
            String flag = newClass.getFlags();
            Vector inheritedName = new Vector();
            Vector inheritedCont = new Vector();
            m_resultStrings.put("SelectedFlg",flag);

            if(!flag.equalsIgnoreCase("auxiliary"))
            {
                //if the cls is definitely not auxiliary, then it will have a container page
                if (availConts == null || availConts.length <= 0)
                {
                }
                else
                {
                    m_resultStrings.put("AvailableContList.Count",Integer.toString(availConts.length));
                    for (int a=0;a<availConts.length;a++)
                        m_resultStrings.put("AvailableContList.Element."+a,availConts[a]);
                }

                 String [] addConts = newClass.getContainerNames();
                if (parentClass == null || parentClass.length <= 0){
                    //cannot check inheritedCont
                }
                else{
                //get parent's inherited containment classes
                    inheritedCont = newClass.getInheritedCont();
                }

                if (inheritedCont == null || inheritedCont.size() <= 0){
                    //do nothing because there are no inherited containment classes

                } else {
                    //add inherited selected vector to string and pass them to JSP
                    String strInheritedContCls =  inheritedCont.elementAt(0)+"\n";
                    for(int c=1; c< inheritedCont.size();c++)
                        strInheritedContCls = strInheritedContCls+inheritedCont.elementAt(c)+"\n";

                    m_resultStrings.put("strInheritedContCls",strInheritedContCls);
                    m_resultStrings.put("InheritedCont","true");
                }

                if (addConts == null || addConts.length <= 0)
                {
                    m_resultStrings.put("SelectedContainers","");
                }
                else
                {
                    m_resultStrings.put("InheritedAddContList.Count",Integer.toString(addConts.length));
                    for (int b=0; b<addConts.length;b++)
                        m_resultStrings.put("InheritedAddContList.Element."+b,addConts[b]);
                }
                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","base.CreateClsContainer");
            }
            else if (flag.equalsIgnoreCase("auxiliary"))
            {
                //Display the available naming Attributes and the inherited or selected addNaming
                if ((availNames == null || availNames.length <= 0) && (nameAttr == null || nameAttr.length <= 0))
                {
                }
                else
                {
                    m_resultStrings.put("AvailableNameAttrList.Count",Integer.toString(availNames.length));
                    for (int a=0;a<availNames.length;a++)
                        m_resultStrings.put("AvailableNameAttrList.Element."+a,availNames[a]);

                    String nameAttrList = null;

                    if (parentClass == null || parentClass.length <= 0){
                        //cannot check the inherited names
                    }
                    else{
                    //get parent's inherited naming attr
                        inheritedName =  newClass.getInheritedNameAttr();
                    }
                    ////display inheritedName
                    if (inheritedName == null || inheritedName.size() <= 0){
                    }
                    else
                    {
                        //add to String to pass it to JSP
                        String strInheritedNameAttr=inheritedName.elementAt(0)+"\n";
                        for(int c=1; c< inheritedName.size();c++)
                            strInheritedNameAttr=strInheritedNameAttr+inheritedName.elementAt(c)+"\n";


                        m_resultStrings.put("strInheritedNameAttr",strInheritedNameAttr);
                        m_resultStrings.put("InheritedName","true");
                    }

                    //display selected naming attributes
                    if (nameAttr == null || nameAttr.length <= 0){
                        m_resultStrings.put("SelectedNameAttr","");
                    }
                    else
                    {
                        m_resultStrings.put("InheritedAddNameAttrList.Count",Integer.toString(nameAttr.length));
                        for(int b=0;b<nameAttr.length;b++)
                            m_resultStrings.put("InheritedAddNameAttrList.Element."+b,nameAttr[b]);


                    }
                    ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","base.CreateClsNameAttr");
                    return true; //move to the name attr page
                     }//else naming is not null

                //Display optional attr
                String [] availOptAttr = newClass.getAvailOptAttributes();
                m_resultStrings.put("AvailOptAttrList.Count",Integer.toString(availOptAttr.length));
                for(int a=0;a<availOptAttr.length;a++)
                m_resultStrings.put("AvailOptAttrList.Element."+a,availOptAttr[a]);


                //Get the selectd parent array from new class info
                String [] parentArray = newClass.getClassParent();
                Vector inheritedOpt = new Vector();
                String [] optAttr = newClass.getOptAttributes();
                if (parentArray == null || parentArray.length <= 0){
                //do nothing becaues there is not inherited attr and parent
                }
                else{//get parent's inherited attr
                    inheritedOpt = newClass.getInheritedOptAttr();
                }
                //display inheritedOpt
                if (inheritedOpt == null || inheritedOpt.size() <= 0){
                    m_resultStrings.put("InheritedOpt","false");
                }
                else
                {
                    m_resultStrings.put("InheritedOpt","true");
                    //add inherited selected vector to string and pass them to JSP
                    String strInheritedOptAttr=inheritedOpt.elementAt(0).toString()+"\n";;
                    for(int p=1; p< inheritedOpt.size();p++)
                    strInheritedOptAttr=strInheritedOptAttr+inheritedOpt.elementAt(p).toString()+"\n";

                    m_resultStrings.put("strInheritedOptAttr",strInheritedOptAttr);
                }
//display selected attributes
            if (optAttr == null || optAttr.length <= 0)
            {
                m_resultStrings.put("SelectedOptAttr","");
            }
            else
            {
                m_resultStrings.put("InheritedOptAttr.Count",Integer.toString(optAttr.length));
                for(int b=0;b<optAttr.length;b++)
                m_resultStrings.put("InheritedOptAttr.Element."+b,optAttr[b]);
                
              }
                ((PluginContext)m_context).getHttpServletRequest().setParameter("merge","base.CreateClsOptAttr");
             }//Class auxiliary
        }
        return true;
    }//class summary

    /**
     * Removes duplicates by passing the elements through a HashSet, which drops their order, then
     * sorts with the browser-locale collator to restore a stable display order. For example,
     * parents that both define "CN" and "Description" yield [CN, CN, Description, Description]
     * before the call and [CN, Description] after it. The vector is changed in place, so callers
     * keep their own reference.
     */
    private void FindDupSort(Vector vector)
    {
        Set s = new HashSet(vector);
        vector.clear();
        vector.addAll(0,s);
        Collections.sort(vector,m_localeCollator);


    }//method

    //Splits up a joined JavaScript string at the given delimiter and returns
    //the individual pieces in a string[].

    private String [] spliceJavaScriptString(String joinedString, String delimiter)
    {
        StringTokenizer izer = new StringTokenizer(joinedString,delimiter,false);

        String [] stringArray = new String[izer.countTokens()];

        int tokenCount=0;
        while(izer.hasMoreTokens()){
            stringArray[tokenCount] = izer.nextToken();
            tokenCount++;
        }
        return stringArray;
    }//splice javascript string

    //Method checks if array contains an element
    private boolean arrayContains(Object [] array,Object o){

        // A null array counts as "not found" rather than an error. This is why callers can pass
        // getter results that may be null, such as the selected mandatory or optional attributes.
        if (null != array) {
            synchronized(array) {

                int index = array.length;

                // Searches from the last element down to index 0. A null element in a non-null
                // array would throw, because equals() is called on the element and not on o.
                while(--index >= 0){

                    if (array[index].equals(o)){
                        return true;
                    }
                }

                //didn't find object
                return false;

            }
        }else{
            return false;
        }
    }

    /**
     * Copies the array in index order into a new Vector. The array must not be null.
     */
    private Vector convertToVector(String [] array)
    {
        Vector v = new Vector();
        for (int x=0;x<array.length;x++)
        {
            v.addElement(array[x]);
        }
        return v;
    }
}//class
