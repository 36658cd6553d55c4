package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectACLFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.dev.rights.eDirObjectRightsData;
import com.novell.emframe.dev.rights.eDirPropertyRightsData;
import com.novell.emframe.dev.rights.eDirRightsObject;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

/**
 * This class is used to define the tasks needed to carry out the Inherited
 * Rights Filter functionality of eDirectory
 */
public final class ModifyIRFTask extends Task {

  public static final String HTMLPARAM_OBJECTNAME   = "ObjectName";
  public static final String HTMLPARAM_SHOWPROPERTIES = "showProperties";
  public static final String HTMLPARAM_ADDEDPROPERTY  = "addedProperty";
  public static final String HTMLPARAM_REMOVEDPROPERTIES = "removedProperties";
  public static final String HTMLPARAM_PROPERTYRIGHTS = "propertyRights";
  /**
   * Subject name that marks an ACL value as part of the inheritance mask rather than a real
   * trustee assignment.
   */
  public final static String TRUSTEE_NAME =  "[Inheritance Mask]";

  TaskContext     context;
  Properties      resultStrings;
  NDSNamespace    namespace;
  ObjectEntry     treeOE = null;
  eDirRightsObject rObj = null;
  String          strObjectName = "";
  String          userContext;
  boolean         isContainer = false; //flag to say if selected object is a container or not

  /**
   * Creates a new instance of eDirectory Inherited Rights Filter Task.
   */
  public ModifyIRFTask() {
  }

  /**
   * Calls the correct method to carry out the full functionality of the Inherited
   * Rights Filter implementation. This is the main funtion which when called retrieves the
   * "nextState" value from the servlet request and based on this value passes
   * control the the appropriate function within the functionality definition
   *
   * @param context   Refers to the context object which is used to determine the
   *                  correct state where the functionality definition is in at any
   *                  given time
   *
   * @param resultStrings Refers to the properties object where the property name and
   *                      corresponding values are stored for retrieval at
   *                      a later time. This object here is then sent back to the session manager
   *                      and added to the session tracker object
   */
  public boolean execute(TaskContext context, Properties resultStrings) {
    AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
    HttpServletRequest req      = ((PluginContext)context).getHttpServletRequest();
    String nextState            = req.getParameter("nextState");

    userContext = req.getParameter("User.context");

    // The tree entry is fetched again on every request, but rObj is kept from the state that built
    // it, so edits pile up on the same object until "update" commits them.
    treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    this.context = context;
    this.resultStrings = resultStrings;
    namespace = (NDSNamespace)treeOE.getNamespace();

    // A request without nextState gets the initial form. Some states compare with case ignored
    // and others exactly, so "addPropertyToTable" must arrive in that exact case.
    if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
      return showInitialForm();

    } else if (nextState.equalsIgnoreCase("buildInitialPropertiesTable")) {
      try {
        //get the selected object name and instantiate eDirRights object from contained base class
        strObjectName = req.getParameter(HTMLPARAM_OBJECTNAME);
        rObj = new eDirRightsObject(((AdminNamespace)namespace).getDetails(((AdminNamespace)namespace).getObjectEntry(treeOE, strObjectName)));
        isContainer = rObj.getNSObject().getObjectEntry().getObjectType().isContainer();
        return updatePropertyTable(TRUSTEE_NAME);
      } catch (SPIException ex) {
        // A lookup failure leaves rObj unset, and every later state that needs it then returns
        // false or does nothing.
        return false;
      }

    } else if (nextState.equalsIgnoreCase("buildPropertiesList")) {
        String s = req.getParameter(HTMLPARAM_SHOWPROPERTIES);

        // Any value other than exactly "true" lists only attributes the object's class uses; a
        // missing parameter throws NullPointerException.
        if (s.equals("true")) {//signifies to list all attributes
            resultStrings.put("ShowProperties", "true");
            return buildPropertyList(true);
        } else {//signifies to list only attributes valid for selected object
            resultStrings.put("ShowProperties", "false");
            return buildPropertyList(false);
        }

    } else if (nextState.equals("addPropertyToTable")) {
        String newProperty    = req.getParameter(HTMLPARAM_ADDEDPROPERTY);
        String propertyRights = req.getParameter(HTMLPARAM_PROPERTYRIGHTS);
        // The posted rights are applied to the in-memory ACL before the add or remove, so checkbox
        // edits made in the form are not lost when the table is rebuilt.
        String[] propertyRightsArray=createUnencodedArray(propertyRights, "$");
        for (int i=0; i < propertyRightsArray.length; i++) {
            updatePropertyRights(propertyRightsArray[i], TRUSTEE_NAME);
        }
        //decode the property name before calling add
        return addPropertyToTable(TRUSTEE_NAME, eMFrameUtils.URLUnEncode(newProperty, context));

    } else if (nextState.equals("removePropertiesFromTable")) {
        String removedProperties = req.getParameter(HTMLPARAM_REMOVEDPROPERTIES);
        String propertyRights    = req.getParameter(HTMLPARAM_PROPERTYRIGHTS);
        String[] propertyRightsArray=createUnencodedArray(propertyRights, "$");
        for (int i=0; i < propertyRightsArray.length; i++) {
            updatePropertyRights(propertyRightsArray[i], TRUSTEE_NAME);
        }
        // Removal names arrive "$"-separated and URL-encoded, the same as the rights rows.
        return removePropertiesFromTable(createUnencodedArray(removedProperties, "$"), TRUSTEE_NAME);

    } else if (nextState.equals("repostPropertiesTable")) {
        return updatePropertyTable(TRUSTEE_NAME);

    } else if (nextState.equalsIgnoreCase("update")) {
        String propertyRights = req.getParameter(HTMLPARAM_PROPERTYRIGHTS);
        String[] propertyRightsArray = createUnencodedArray(propertyRights, "$");
        for (int i=0; i < propertyRightsArray.length; i++) {
            updatePropertyRights(propertyRightsArray[i], TRUSTEE_NAME);
        }
        // Without a loaded object the rights rows are parsed but nothing is written, and the state
        // still reports success.
        if (rObj != null) {
            rObj.updateData();  //commit the changes to backend store
        }
        return true;
    }

    return true;
  }


  /**
   * Determines whether, or not, to populate the UI with the initial form.
   */
  private boolean showInitialForm() {
    return true;
  }


   /**
   * Gets the current information about the individual property rights assigned
   * to the current object to be edited and adds these rights to the
   * resultStrings.
   *
   */
  private boolean updatePropertyTable(String trustee) {
     eDirPropertyRightsData pRights = null;
     eDirObjectRightsData   oRights = null;
     ObjectAttribute oa;
     SchemaDefinition sd;
     ValueList vl;
     int propertyCount=0;

     //exit silently cos the eDirRights object was not read correctly
     if (rObj == null) {
          return false;
     }

     try {
        //get schema information
        sd = ((AdminNamespace)namespace).getSchemaDefinition(rObj.getNSObject().getObjectEntry());
        String className               = rObj.getNSObject().getObjectEntry().getObjectType().getName();
        ClassDefinition cd             = sd.getClassDefinition(className);
        oa = rObj.getACLAttribute();

       if (oa != null) {
           // Sorted so the table order stays stable from one request to the next whatever order
           // the ACL values come in.
           Vector v=sortACLEnumeration(oa.getValueComponents());
           for (int i=0; i < v.size(); i++) {
              vl=(ValueList)v.elementAt(i);
              ObjectACLFacade facade=(ObjectACLFacade)vl.createFacade();
              String subjectName = facade.getSubjectName();
              // ACL values of real trustees are skipped; only inheritance mask entries are counted
              // and shown.
              if (trustee.equals(subjectName)) {
                   propertyCount=propertyCount+1;
                   if (facade.getProtectedAttrName().equals("[Entry Rights]")) {
                        oRights = new eDirObjectRightsData((int)facade.getPrivileges());
                   } else if (facade.getProtectedAttrName().equals("[All Attribute Rights]")) {
                        pRights = new eDirPropertyRightsData((int)facade.getPrivileges(), true);
                   } else {
                        pRights = new eDirPropertyRightsData((int)facade.getPrivileges(), false);
                   }

                   //fill in the user values
                   resultStrings.put("Property." + propertyCount +".Name", facade.getProtectedAttrName());
                   if (facade.getProtectedAttrName().equals("[Entry Rights]")) {
                        resultStrings.put("Property." + propertyCount +".AddSelf",     String.valueOf(oRights.hasAddRights()));
                        resultStrings.put("Property." + propertyCount +".Browse",      String.valueOf(oRights.hasBrowseRights()));
                        resultStrings.put("Property." + propertyCount +".Delete",      String.valueOf(oRights.hasDeleteRights()));
                        resultStrings.put("Property." + propertyCount +".Rename",      String.valueOf(oRights.hasRenameRights()));
                        resultStrings.put("Property." + propertyCount +".Supervisor",  String.valueOf(oRights.hasSupervisorRights()));
                   } else {
                        resultStrings.put("Property." + propertyCount +".Compare", String.valueOf(pRights.hasCompareRights()));
                        resultStrings.put("Property." + propertyCount +".Read", String.valueOf(pRights.hasReadRights()));
                        resultStrings.put("Property." + propertyCount +".Write", String.valueOf(pRights.hasWriteRights()));
                        resultStrings.put("Property." + propertyCount +".Self", String.valueOf(pRights.hasSelfRights()));
                        resultStrings.put("Property." + propertyCount +".Supervisor",  String.valueOf(pRights.hasSupervisorRights()));
                   }
              }

           }
       }

      resultStrings.put("Property.Count", Integer.toString(propertyCount));

      // Tells the page to grey out the Create right for leaf objects.
      if (disableCreateRight()) {
            resultStrings.put("No_Create", "true");
      } else {
            resultStrings.put("No_Create", "false");
      }

    } catch (SPIException spiE) {
        return false;
    } catch (NamespaceException nsE) {
        return false;
    }

    return true;
   }


  /**
   * Gets a list of schema ATTRIBUTEs from the selected objects schema definition and adds them to a
   * Property properties object which is then used to populate the property combo box
   *
   * @param allSchemaAttrs is a flag which indicate if all attributes in the eDir schema will
   *                       be displayed. This will be set by the check box in the UI. A value
   *                       of true means display all attributes in schema - this will involve
   *                       using the ATTRIBUTEs property of the schema def object of the namespace.
   *                       A value of false means, only display properties valid for the selected
   *                       object
   *
   */
  private boolean buildPropertyList(boolean allSchemaAttrs) {

     SchemaDefinition  sd;
     ClassDefinition   cd;
     AttributeDefinition ads[];
     Object so;

     //exit silently cos the eDirRights object was not read correctly
     if (rObj == null) {
          return false;
     }

     try {
        //get attributes from selected object schema for display in property combo box
        sd = ((AdminNamespace)namespace).getSchemaDefinition(rObj.getNSObject().getObjectEntry());
        ads = sd.getAttributeDefinitions();
        String className = rObj.getNSObject().getObjectEntry().getObjectType().getName();
        cd = sd.getClassDefinition(className);

        TreeSet set = new TreeSet();
        for (int ii = 0; ii < ads.length; ii++) {
            if (!ads[ii].isHidden()) {
                // These two pseudo attributes are left out of the list.
                if (ads[ii].getName().equals("[Nothing]") || ads[ii].getName().equals("[Anything]")) {
                }
                else set.add(ads[ii].getName());
            }
        }

        Iterator si = set.iterator();
        int propertyCount=0;
        propertyCount=propertyCount+1;
        resultStrings.put("Property." + propertyCount +".Name", "[Entry Rights]");
        propertyCount=propertyCount+1;
        // This label has "Attributes" in the plural, while the add, update and table code match
        // "[All Attribute Rights]". Choosing this entry is therefore handled as an ordinary
        // attribute name.
        resultStrings.put("Property." + propertyCount +".Name", "[All Attributes Rights]");

        if (allSchemaAttrs) {
            while (si.hasNext()) {
                so = si.next();
                propertyCount=propertyCount+1;
                resultStrings.put("Property." + propertyCount +".Name", so.toString());
            }
        } else {
            while (si.hasNext()) {
                so = si.next();
                String attr = so.toString();
                // Keeps only attributes that the selected object's class uses.
                if (cd.isClassUsingAttribute(attr)) {
                    propertyCount=propertyCount+1;
                    resultStrings.put("Property." + propertyCount +".Name", so.toString());
                }
            }
        }

        resultStrings.put("Property.Count", Integer.toString(propertyCount));

    } catch (SPIException spiE) {
        return false;
    } catch (NamespaceException nsE) {
        return false;
    }

    return true;
  }


  /**
   * Adds a new property and default rights to the selected objects ACL attribute values
   *
   *@param newProperty the already decoded property name.
   *
   */
  private boolean addPropertyToTable(String trustee, String newProperty) {
    String url;
    boolean ret = true;
    int pRights;
    int oRights;

    // The empty value is the combo box's "no selection" and only refreshes the table.
    if (!newProperty.equals("")) {  // only act if something was selected

          if (canAddProperty(newProperty, trustee)) {
                if (newProperty.equals("[Entry Rights]")) {
                   // The entry mask starts at 16 and ORs in 1, 4 and 8, which gives 29. Bit 2 is
                   // added only for containers, which gives 31.
                   oRights = 16;
                   oRights = oRights |= 1;
                   oRights = oRights |= 4;
                   oRights = oRights |= 8;
                   if (isContainer) {
                       oRights = oRights |= 2;
                   }
                   rObj.setAllObjectRights(trustee, oRights);

                } else {

                 if (newProperty.equals("[All Attribute Rights]")) {
                     // Attribute masks start at 32 and OR in 1, 2, 4 and 8, which gives 47.
                     pRights = 32;
                     pRights = pRights |= 1;
                     pRights = pRights |= 2;
                     pRights = pRights |= 4;
                     pRights = pRights |= 8;
                     rObj.setAllPropertyRights(trustee, pRights);
                  } else {
                     pRights = 32;
                     pRights = pRights |= 1;
                     pRights = pRights |= 2;
                     pRights = pRights |= 4;
                     pRights = pRights |= 8;
                     // The same mask value is passed for both rights arguments.
                     rObj.setPropertyRights(newProperty, trustee, pRights, pRights);
                  }
              }
          } else { //this is when the selected property user combination is invalid or already exists
              resultStrings.put("GeneralMsg.MsgTitle", "Duplicate Property");
              resultStrings.put("GeneralMsg.MsgBody", "One or more properties of this type already exist in the table.");
              // Back link shown with the duplicate message; the property and rights values are
              // left empty.
              url =  "webacc?taskId=base.ModifyTrustees&merge=base.ModifyTrusteesAssignedRights";
              url +=  "&User.context="+  userContext;
              url += "&nextState=addPropertyToTable";
              url += "&addedProperty="+ "";
              url += "&propertyRights="+ "";

              resultStrings.put("GeneralMsg.Url",   url);
              ret = false;
          }
    }
    // Runs even when nothing was added, because the page needs the full set of Property keys on
    // every response.
    updatePropertyTable(trustee);  //need to rebuild all the hidden properties elements
    return ret;
  }


  /**
   * Remove a property that is no longer required to be displayed in the property
   * table. At this point change of rights for this property will be disregarded.
   * Any changes to the rights will not be made to the eDir store.
   *
   */
  private boolean removePropertiesFromTable(String[] removePropertiesArray, String trustee) {

    for (int i=0; i < removePropertiesArray.length; i++) {
          removeACL(removePropertiesArray[i], trustee);
    }
    updatePropertyTable(trustee);
    return true;
  }

  /**
   * determine if property type can be added to the table.
   *
   * @return true if property type not in table
   */
  private boolean canAddProperty(String property, String trustee) {
    ObjectACLFacade facade;
    Enumeration e;
    ValueList vl;
    boolean result=true;

    ObjectAttribute oa = rObj.getACLAttribute();
    if (oa != null) {
        e = oa.getValueComponents();
        while(e.hasMoreElements()) {
            vl = (ValueList)e.nextElement();  //each value here is actually a single property entry for an object frm the ACL list
            facade = (ObjectACLFacade)vl.createFacade();
            String subjectName = facade.getSubjectName();
            if (trustee.equals(subjectName)) {
                if (facade.getProtectedAttrName().equals(property)) {
                    result=false;
                    break;
                }
            }
        }
     }
    return result;
  }


  /**
   * do logic for removing an ACL
   */
  private void removeACL(String property, String trustee) {
    ObjectACLFacade facade;
    Enumeration e;
    ValueList vl;
    int rights = 0;

    ObjectAttribute oa = rObj.getACLAttribute();
    if (oa != null) {
        e = oa.getValueComponents();
        while(e.hasMoreElements()) {
            vl = (ValueList)e.nextElement();
            facade = (ObjectACLFacade)vl.createFacade();
            String subjectName = facade.getSubjectName();
            if (trustee.equals(subjectName)) {
                if (facade.getProtectedAttrName().equals(property)) {
                    rights = (int)facade.getPrivileges();
                    rObj.deleteACL(trustee, property, rights);
                }
            }
        }
     }
  }


  /**
   * Store and update the property rights for the selected object.
   * At this point no changes will be made to the eDir store .
   *
   *@param delimitedString will be a concatenated string made up of the separate componets encoded
   *                       into a string seperated by the ":" character and then sent to this method
   *                       as a concatenation separated by the "$" character which is why it has
   *                       to be encoded in this way.
   */
  private void updatePropertyRights(String delimitedString, String trustee) {
    Enumeration e;
    ValueList vl;
    ObjectACLFacade facade;
    Vector oldValue;
    Vector newValue;
    eDirPropertyRightsData dataP;
    eDirPropertyRightsData dataA;
    eDirObjectRightsData   dataE;

    try {
        String[] propertyRightsArray=createUnencodedArray(delimitedString, ":");
        String property = "";
        String inherit  = "";
        boolean inheritable = true;
        property = propertyRightsArray[0];
        oldValue = new Vector();
        newValue = new Vector();
        // An ACL value is built as protected attribute, subject and privileges, in that order. The
        // old value must equal the stored one so that replaceComponent can find it.
        oldValue.addElement(property);
        oldValue.addElement(trustee);
        newValue.addElement(property);
        newValue.addElement(trustee);

        ObjectAttribute oa = rObj.getACLAttribute();
        if (oa != null) {
            e = oa.getValueComponents();
            while(e.hasMoreElements()) {
                vl = (ValueList)e.nextElement();  //each value here is actually a single property entry for an object from the ACL list
                facade = (ObjectACLFacade)vl.createFacade();
                String subjectName = facade.getSubjectName();
                if (trustee.equals(subjectName)) {
                    if (facade.getProtectedAttrName().equals(property)) {
                        if (property.equals("[Entry Rights]")) {
                             dataE = new eDirObjectRightsData((int)facade.getPrivileges());
                             dataE.setSupervisor(stringToBoolean(propertyRightsArray[1]));
                             dataE.setBrowse(stringToBoolean(propertyRightsArray[2]));
                             dataE.setAdd(stringToBoolean(propertyRightsArray[3]));
                             dataE.setRename(stringToBoolean(propertyRightsArray[4]));
                             dataE.setDelete(stringToBoolean(propertyRightsArray[5]));
                             oldValue.addElement(new Long((int)facade.getPrivileges()));
                             newValue.addElement(new Long(dataE.getRights()));
                             oa.replaceComponent(((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(oldValue), ((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(newValue));
                             // Marks the object changed so that updateData writes the modified
                             // ACL.
                             rObj.externalSetDirty();
                             break;
                        } else if (property.equals("[All Attribute Rights]")) {
                             dataA = new eDirPropertyRightsData((int)facade.getPrivileges(), true);
                             dataA.setSupervisor(stringToBoolean(propertyRightsArray[1]));
                             dataA.setCompare(stringToBoolean(propertyRightsArray[2]));
                             dataA.setRead(stringToBoolean(propertyRightsArray[3]));
                             dataA.setWrite(stringToBoolean(propertyRightsArray[4]));
                             dataA.setSelf(stringToBoolean(propertyRightsArray[5]));
                             oldValue.addElement(new Long((int)facade.getPrivileges()));
                             newValue.addElement(new Long(dataA.getRights()));
                             oa.replaceComponent(((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(oldValue), ((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(newValue));
                             rObj.externalSetDirty();
                           break;
                        } else {
                             dataP = new eDirPropertyRightsData((int)facade.getPrivileges(), false);
                             dataP.setSupervisor(stringToBoolean(propertyRightsArray[1]));
                             dataP.setCompare(stringToBoolean(propertyRightsArray[2]));
                             dataP.setRead(stringToBoolean(propertyRightsArray[3]));
                             dataP.setWrite(stringToBoolean(propertyRightsArray[4]));
                             dataP.setSelf(stringToBoolean(propertyRightsArray[5]));
                             oldValue.addElement(new Long((int)facade.getPrivileges()));
                             newValue.addElement(new Long(dataP.getRights()));
                             oa.replaceComponent(((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(oldValue), ((Syntax)NDSSyntax.SYN_OBJECT_ACL).createValueComponent(newValue));
                             rObj.externalSetDirty();
                             break;
                        }
                    }
                }
            }
        }
    } catch (ComponentCreationException ccE) {
    } catch (NamespaceException nsE) {
    }
  }


  private boolean stringToBoolean(String s) {
    // Only the exact string "true" counts; a null argument throws NullPointerException.
    if (s.equals("true")) {
        return(true);
    } else {
        return(false);
    }
  }


  /**
   * Determine if the selected object is not a container type, in which case
   * the create right has to be disabled
   *
   *@return true if the selected object is not a container
   */
  private boolean disableCreateRight() {
    boolean result=true;

    if (isContainer) {
          result=false;
    }
    return result;
  }


  /**
   * Bubble sort by protected attribute name, using String.compareTo, so the order is case
   * sensitive. Equal names keep their relative order. Rebuilding the facades on every comparison
   * makes this quadratic in the ACL size.
   */
  private Vector sortACLEnumeration(Enumeration e) {

    Vector v = new Vector();
    //first push enum into vector
    while (e.hasMoreElements())
         v.addElement((ValueList)e.nextElement());

     //then bubble sort the vector by protected attribute name before returning it

    int i, j;
    ValueList   vlA;
    ValueList   vlB;
    ObjectACLFacade facadeA;
    ObjectACLFacade facadeB;

    for (i=1; i < v.size(); i++) {
       for (j=v.size()-1; j >= i; j--) {
           vlA=(ValueList)v.elementAt(j-1);
           vlB=(ValueList)v.elementAt(j);
           facadeA=(ObjectACLFacade)vlA.createFacade();
           facadeB=(ObjectACLFacade)vlB.createFacade();
           if (facadeA.getProtectedAttrName().compareTo(facadeB.getProtectedAttrName()) > 0) {
                  v.setElementAt(vlB,j-1);
                  v.setElementAt(vlA,j);
           }
       }
    }
    return v;
  }


  /**
   * take a concatenated string of encoded values and create an array
   * of unencoded string values
   */
  private String[] createUnencodedArray(String concatString, String delimiter) {

    String s;
    // Empty tokens are skipped, so "a$$b" gives two entries and a null input throws
    // NullPointerException. Each token is decoded after splitting, so delimiters encoded inside
    // values survive.
    StringTokenizer tokenIzer=new StringTokenizer(concatString, delimiter, false);
    String[] stringArray=new String[tokenIzer.countTokens()];
    int tokenCount=0;

    while (tokenIzer.hasMoreTokens()) {
        s = tokenIzer.nextToken();
        stringArray[tokenCount]= eMFrameUtils.URLUnEncode(s,context);
        tokenCount=tokenCount+1;
    }

    return stringArray;
  }
}
