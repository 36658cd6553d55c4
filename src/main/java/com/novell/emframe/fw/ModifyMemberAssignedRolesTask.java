package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSAssociatedObject;
import com.novell.rbs.RBSAssociation;
import com.novell.rbs.RBSCollection;
import com.novell.rbs.RBSException;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRole;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Backs the member role-assignment pages. Each request picks a step by its "nextState" parameter;
 * the working table is kept between requests in the session cache under "TreeNodes",
 * "AssociationObjectsVector", "rbsAssociatedObject" and "ModifyMemberTableChanged". It is written
 * to the directory only in updateMemberAssociations.
 */
public class ModifyMemberAssignedRolesTask extends Task
{
    private HttpServletRequest req;
    private TaskContext context;
    private Properties resultStrings;
    private Hashtable associationObjects;
    private Vector associationObjectsVector;
    private String strException;
    private NDSNamespace namespace;
    private ObjectEntry treeOE;

    public ModifyMemberAssignedRolesTask()
    {
    }

    /**
     * The request, context and namespace are stored in fields first because every handler reads
     * them. A missing "nextState" parameter or an unknown value falls back to the initial form.
     */
    public boolean execute(TaskContext context, Properties resultStrings){
        this.context = context;
        this.resultStrings = resultStrings;
        req = (HttpServletRequest)context.getHttpServletRequest();
        // The session cache is a Hashtable, so a null value can never be stored under any of the
        // keys written below.
        associationObjects = context.getSessionCache();
        // A fresh vector is made on every request, but only initializeAssociationObjects stores it
        // in the session. Later steps read the stored one.
        associationObjectsVector = new Vector(5);
        AuthenticationBroker broker = context.getAuthenticationBroker();
        treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
        namespace = (NDSNamespace)treeOE.getNamespace();
        //Determine which function the user wishes to perform.
        String nextState = req.getParameter("nextState");
            if (nextState == null || nextState.equalsIgnoreCase("initialState"))
            {
                return showInitialForm();
            }
            else if (nextState.equalsIgnoreCase("initializeAssociationObjects"))
            {
                return initializeAssociationObjects();
            }
            else if (nextState.equalsIgnoreCase("addRolesToTable"))
            {
                return addRolesToTable();
            }
            else if (nextState.equalsIgnoreCase("deleteMembersFromTable"))
            {
                return deleteMembersFromTable();
            }
            else if (nextState.equalsIgnoreCase("addScopeToTable"))
            {
                return addScopeToTable();
            }
            else if (nextState.equalsIgnoreCase("addRoleAndScopeToTable"))
            {
                return addRoleAndScopeToTable();
            }
            else if (nextState.equalsIgnoreCase("modifyMemberScopeInTable"))
            {
                return modifyMemberScopeInTable();
            }
            else if (nextState.equalsIgnoreCase("updateMemberAssociations"))
            {
                return updateMemberAssociations();
            }
            else
            {
                return showInitialForm();
            }
    }


    /******************** Request Handler Methods ********************/

    /**
    * Handle an initial request.
    */
    private boolean showInitialForm()
    {
        return true;
    }
    /**
    * Handle a request with nextState=initializeAssociationObjects.
    */

    private boolean initializeAssociationObjects()
    {
        // Starts a session for one member. It reads the member's direct role associations and
        // resets the working table and the "table changed" flag.
        String selectedMember = req.getParameter("MemberName");
        RBSCollection [] rbsCollections = null;
        ObjectEntry memberOE = null;
        RBSAssociatedObject rbsAssociatedObject = null;
        RBSAssociation [] rbsAssociations = null;
        Enumeration associationEnum = null;
        String modifyMemberTableChanged = "false";
        int iRoleCount = 0;
        // The comparator decides what counts as a duplicate row. Both contains() and add() on this
        // set go by it, not by equals().
        TreeSet treeNodes = new TreeSet(new AssociationObjectComparator());

        try{
            //Ensures the object is a User, Group, Organization or Organizational Unit.
            //If not, an error message is returned.
            memberOE = ((AdminNamespace)namespace).getObjectEntry(treeOE, selectedMember);
            // The object's class name must match exactly, case included. See isValidMemberType.
            String objectType = memberOE.getObjectType().getName();

            if (isValidMemberType(objectType))
            {
                rbsAssociatedObject = new RBSAssociatedObject(memberOE);
                rbsAssociations = rbsAssociatedObject.getDirectRoleAssociations();
            }

            else{
                resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetMemberName.WrongClass", context));
                return false;
            }
        }
        catch (SPIException | RBSException e){
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage(e, context);
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
        }

        //Load the tree with associations
        if (rbsAssociations != null)
        {
            // iterate all role associations
            for( int i=0; i < rbsAssociations.length; i++ )
            {
                // Role and scope names are kept without the tree name. Later lookups append
                // treeOE.getName() to turn them back into full names.
                String strRoleName = namespace.getUnrootedName(((RBSObject) rbsAssociations[i].getRole()).getObjectEntry()); //strip the tree name
                String strInheritable = String.valueOf(rbsAssociations[i].isInherited());
                String strScopeName = "";
                ObjectEntry scopeOE = rbsAssociations[i].getScope();

                //The tree root keeps its full name; other scopes have the tree name stripped.
                if (scopeOE.getObjectType().getName().equals("Top"))
                    strScopeName = scopeOE.getFullName();
                else
                    strScopeName = namespace.getUnrootedName(scopeOE);

                // The same instance goes into both the vector and the set. Inheritance edits made
                // through the vector are therefore seen when the set is saved.
                ModifyMemberAssociationObject associationObject = new ModifyMemberAssociationObject(selectedMember, strRoleName, strScopeName, strInheritable);
                associationObjectsVector.addElement(associationObject);
                treeNodes.add(associationObject);
                iRoleCount++;
            }
        }

        //Load data needed to maintain state between calls into the session cache.
        associationObjects.put("AssociationObjectsVector", associationObjectsVector);
        associationObjects.put("TreeNodes", treeNodes);
        resultStrings.put("RBSSelectedMember", selectedMember);
        resultStrings.put("Member.Role.Count", Integer.toString(iRoleCount));
        associationObjects.put("rbsAssociatedObject", rbsAssociatedObject);
        associationObjects.put("ModifyMemberTableChanged", modifyMemberTableChanged);

        //Load the data into the page.
        loadTableData();

        return true;
    }

    /**
     * Writes the table into the page as indexed keys. For rows 0 and 1 it writes Member.Role.0.*
     * and Member.Role.1.*, then Member.Role.Count = "2". It iterates in comparator order, so the
     * indexes follow the set's sort, not insertion order.
     */
    private boolean loadTableData()
    {
        TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");
        // On the first load this parameter is absent and MemberName is used instead. See below.
        String selectedMember = req.getParameter("RBSSelectedMember");
    int iRoleCount = 0;

    if(treeNodes != null){
        Object [] treeNodeArray = treeNodes.toArray();
        for( int i = 0; i < treeNodeArray.length; i++ )
        {
            ModifyMemberAssociationObject associationObject = (ModifyMemberAssociationObject) treeNodeArray[i];
            String roleName = associationObject.getRoleName();
            String scopeDisplayName = associationObject.getScopeName();
            // Display and full name start out equal. Only the display name is replaced, with
            // "[root]" or "[self-provisioning]"; the full name is what the page posts back.
            String scopeFullName = associationObject.getScopeName();
            String inheritable = associationObject.getInheritable();

            //determine role type
            String rbsAdmin_RoleType = "iManager";
            try{
                // The scope equals the tree name only for the tree root, which
                // initializeAssociationObjects keeps under its full name.
                if (scopeFullName.equalsIgnoreCase(treeOE.getName()))
                    scopeDisplayName = "[root]";

                //A self-provisioning role is shown with a "[self-provisioning]" scope.
                //Need to get the role object and check the parameters.
                ObjectEntry roleOE = ((AdminNamespace)namespace).getObjectEntry(roleName + treeOE.getName());
                RBSRole role = new RBSRole(roleOE);
                String strParams = role.getParameters();
                if (isSelfProvisioningEguideRole(role)){
                    scopeDisplayName = "[self-provisioning]";
                    rbsAdmin_RoleType = "self-provisioning";
                }
            }
            catch (SPIException e){
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage(e, context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
            resultStrings.put("Member.Role." + iRoleCount + ".FullName", roleName);
            resultStrings.put("Member.Role." + iRoleCount + ".ScopeFullName", scopeFullName);
            resultStrings.put("Member.Role." + iRoleCount + ".ScopeDisplayName", scopeDisplayName);
            resultStrings.put("Member.Role." + iRoleCount + ".Inheritable", inheritable);
            resultStrings.put("Member.Role." + iRoleCount + ".roleType", rbsAdmin_RoleType);

            iRoleCount++;
        }
    }
        // A null value would fall through to MemberName. On the first load that is the member just
        // picked.
        if (selectedMember == null)
            selectedMember = req.getParameter("MemberName");

    resultStrings.put("RBSSelectedMember", selectedMember);
        resultStrings.put("Member.Role.Count", Integer.toString(iRoleCount));
        return true;
    }


    /**
    * Add one or more new roles to the table, from a request with
    * nextState=addRolesToTable. Role names are joined by "$".
    */
    private boolean addRolesToTable()
    {
        TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");
        String inheritanceChanged =  req.getParameter("MemberInheritanceChanged");
        String selectedMember = req.getParameter("RBSSelectedMember");
        String newRoleMembers = req.getParameter("NewRoleMembers");
        String tableChanged = req.getParameter("ModifyMemberTableChanged");
        String inheritance = "true";
        String newRoleName = "";
        String scopeName = "";
        boolean bSelfProvisioningRole = false;

        //Separates the role names, checks that each role exists in the directory
        //and adds it to the table.
        String[] newMemberArray = spliceJavaScriptString(newRoleMembers, "$");

        for(int i = 0; i < newMemberArray.length;i++)
        {
            newRoleName = eMFrameUtils.urlDecode(newMemberArray[i], context);
            // The first name not found in the directory stops the step. Roles added earlier in
            // this loop stay in the session table.
            if (!isValid(newRoleName))
            {
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context));
                resultStrings.put("GeneralMsg.MsgBody",eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND", context));
                return false;
            }
            else
            {
                //A self-provisioning role can only be assigned to a container member.
                //Need to get the role object and check the parameters. If the parameter is found, then the role is self-provisioning
                bSelfProvisioningRole = isSelfProvisioningEguideRole(newRoleName);
                if (bSelfProvisioningRole) {
                    try {
                        // Self-provisioning roles are accepted only for container members. A leaf
                        // such as a User is refused with a message.
                        ObjectEntry selectedMemberOE = ((AdminNamespace)namespace).getObjectEntry(selectedMember + treeOE.getName());
                        ObjectType objectType = selectedMemberOE.getObjectType();
                        if (objectType.isContainer() == false)
                        {
                            resultStrings.put("GeneralMsg.MsgTitle",eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.MEMBER_ROLE_ASSIGNMENT", context));
                            resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.LEAF_CANNOT_BE_ASSIGNED", context));
                            return false;
                        }
                    }
                    catch( SPIException e ) {
                        D.out(e);
                        strException = eMFrameUtils.getExceptionMessage(e, context);
                        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
                        resultStrings.put("GeneralMsg.MsgBody", strException);
                        return false;
                    }
                }
                addRoleToVector(treeNodes, newRoleName, selectedMember);
                // Pending inheritance edits from the page are applied after the new rows are
                // added, so a fresh row keeps "true".
                if ( inheritanceChanged != null && inheritanceChanged.equals("true"))
                modifyMemberInheritanceInTable();
            }
        }

        // The flag comes from the page, not from this method. Save only writes when the page sent
        // "true".
        associationObjects.put("ModifyMemberTableChanged", tableChanged);
        loadTableData();
        return true;
    }

    /**
    * Add one or more new scopes to the table, from a request with
    * nextState=addScopeToTable.
    * Parameters are joined by ";" and associations are joined by "$" in a single string.
    */
    private boolean addScopeToTable()
    {
        TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");
        String inheritanceChanged =  req.getParameter("MemberInheritanceChanged");
        String selectedMember = req.getParameter("RBSSelectedMember");
        String modifyScopeList = req.getParameter("ModifyScopeList");
        String tableChanged = req.getParameter("ModifyMemberTableChanged");
        String inheritance = "true";
        String newRoleName = "";
        String newScopeName = "";
        String oldScopeName = "";

        //The assignments string contains all parameters for this string separated by a semi-colon.
        //associations are separated by a "$". memberScopeArray at this point
        //is an array containing parameter strings for each association.
        String[] memberScopeArray = spliceJavaScriptString(modifyScopeList, "$");

        for(int i = 0; i < memberScopeArray.length;i++)
        {
            String nameScopeString = memberScopeArray[i];
            // Tokens [0] and [1] are read, so each entry needs at least a role and a scope. Fewer
            // tokens throw ArrayIndexOutOfBoundsException.
            String[] nameScopeArray = spliceJavaScriptString(nameScopeString, ";");

            for(int j = 0; j < memberScopeArray.length;j++)
            {
                newRoleName = eMFrameUtils.urlDecode(nameScopeArray[0], context);
                newScopeName = eMFrameUtils.urlDecode(nameScopeArray[1], context);

                 if (newScopeName.equalsIgnoreCase("[root]"))
                  newScopeName = treeOE.getName();

                // isValidScope has already put the error message into resultStrings, so the step
                // can return false directly.
                if (!isValidScope(newScopeName))
                {
                    return false;
                }
            }
            try {
                ObjectEntry roleOE = ((AdminNamespace)namespace).getObjectEntry(newRoleName + treeOE.getName());
                RBSRole role = new RBSRole(roleOE);
                String strParams = role.getParameters();
                // Self-provisioning roles keep the member as scope, so a new scope is not applied
                // to them.
                if (!isSelfProvisioningEguideRole(role))
                    addRoleAndScopeToTree(newRoleName, newScopeName, inheritance, selectedMember);

            }
            catch( SPIException e ){
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage(e, context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
        }
        // Unlike addRolesToTable, this requires the MemberInheritanceChanged parameter to be
        // present.
        if( inheritanceChanged.equals("true"))
            modifyMemberInheritanceInTable();

        loadTableData();
        associationObjects.put("ModifyMemberTableChanged", tableChanged);
        return true;
    }
    /**
    * Add roles and scopes to the table, from a request with
    * nextState=addRoleAndScopeToTable.
    * Parameters are joined by ";" and associations are joined by "$" in a single string.
    */
    private boolean addRoleAndScopeToTable()
    {
        Vector associationObjectsVector = (Vector) associationObjects.get("AssociationObjectsVector");
        TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");
        String inheritanceChanged =  req.getParameter("MemberInheritanceChanged");
        String selectedMember = req.getParameter("RBSSelectedMember");
        String newMemberAndScope = req.getParameter("NewMemberAndScope");
        String tableChanged = req.getParameter("ModifyMemberTableChanged");
        String inheritance = "true";
        String roleName = "";
        String scopeName = "";

        //The assignments string contains all parameters for this string separated by a semi-colon.
        //associations are separated by a "$". memberScopeArray at this point
        //is an array containing parameter strings for each association.
        String[] memberScopeArray = spliceJavaScriptString(newMemberAndScope, "$");

        for(int i = 0; i < memberScopeArray.length;i++)
        {
            String nameScopeString = memberScopeArray[i];
            String[] nameScopeArray = spliceJavaScriptString(nameScopeString, ";");

            for(int j = 0; j < nameScopeArray.length;j++)
            {
                // j advances twice per pass, so tokens are read in pairs. For "R;S", j=0 reads R,
                // j=1 reads S, and the loop ends at j=2. addRoleAndScopeToTree receives the values
                // read last.
                roleName = eMFrameUtils.urlDecode(nameScopeArray[j++], context);
                scopeName = eMFrameUtils.urlDecode(nameScopeArray[j], context);
                 if (scopeName.equalsIgnoreCase("[root]"))
                    scopeName = treeOE.getName();
                if (!isValid(roleName))
                {
                    resultStrings.put("GeneralMsg.MsgTitle",
                        eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context));
                    resultStrings.put("GeneralMsg.MsgBody",
                        eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND", context));

                    return false;
                }
                // Unlike addScopeToTable, the scope is only checked for existence here, not for
                // being a container.
                if (!isValid(scopeName))
                {
                    resultStrings.put("GeneralMsg.MsgTitle",
                        eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context));
                    resultStrings.put("GeneralMsg.MsgBody",
                       eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.SCOPE_OBJECT_NOT_FOUND", context));

                    return false;
                }
            }
            addRoleAndScopeToTree(roleName, scopeName, inheritance, selectedMember);
        }

        if(inheritanceChanged.equals("true"))
            modifyMemberInheritanceInTable();

        loadTableData();

        associationObjects.put("ModifyMemberTableChanged", tableChanged);

        return true;
    }
    /**
    * Handle a request with nextState=deleteMembersFromTable.
    *
    * Delete one or more role/scope pairs from the table.
    *
    */

    private boolean deleteMembersFromTable()
    {
        TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");
        String strDeleteList = req.getParameter("DeleteMemberFromRoleList");
        String strDeleteCount = req.getParameter("DeleteMemberFromRoleListCount");
        String selectedGroup = req.getParameter("MemberName");
        String tableChanged = req.getParameter("ModifyMemberTableChanged");
        String inheritanceChanged =  req.getParameter("MemberInheritanceChanged");

        //The entries to delete are joined by "$".
        String[] strDeleteItems = spliceJavaScriptString(strDeleteList,"$");
        boolean rVal = false;

        // Inheritance edits are applied before rows are removed. A failure here leaves the table
        // unchanged.
        if( inheritanceChanged.equals("true")) {
            rVal = modifyMemberInheritanceInTable();
            if (!rVal)
                return false;
        }
        // Since we need the name and scope (Names and scopes are joined by ";").
        //Delete each entry in turn.
        for (int i = 0; i < strDeleteItems.length; i++)
        {
            // The whole pair is decoded before it is split, unlike the other steps, which split
            // first and decode each part.
            String strRoleScopePair = eMFrameUtils.urlDecode(strDeleteItems[i], context);
            String[] roleScopeArray = spliceJavaScriptString(strRoleScopePair, ";");
            String roleName = roleScopeArray[0];
            String scopeName = "";
            //the scope will be in the second index, if present.
            if (roleScopeArray.length > 1)
                scopeName = roleScopeArray[1];
            removeRoleAndScopeFromVector(treeNodes, roleName, scopeName);
        }
        //Make sure the page knows there has been a change.
        resultStrings.put("ModifyMemberTableChanged", tableChanged);
        associationObjects.put("ModifyMemberTableChanged", tableChanged);
        loadTableData();
        return true;
    }

    /**
    * Handle a request with nextState=updateMemberAssociations.
    * The initializeAssociationObjects method loads data into associationObjectsVector.
    */
    private boolean updateMemberAssociations()
    {
        String inheritanceChanged =  req.getParameter("MemberInheritanceChanged");
        // This comes from the session, set by an earlier step or reset to "false" by
        // initializeAssociationObjects.
        String formChanged = (String) associationObjects.get("ModifyMemberTableChanged");
        boolean rVal = false;

        if( inheritanceChanged.equals("true")) {
            rVal = modifyMemberInheritanceInTable();
            if (!rVal)
                return false;
        }

        //check for changes
        if( formChanged.equals("true") ) {

            RBSAssociatedObject rbsAssociatedObject = (RBSAssociatedObject) associationObjects.get("rbsAssociatedObject");
            TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");
            String selectedObject = req.getParameter("RBSSelectedMember");
            // One slot per row. setDirectRoleAssociations below replaces the member's whole direct
            // list, so any row missing from the set is removed from the directory.
            RBSAssociation [] rbsroles = new RBSAssociation [treeNodes.size()];

            Object [] associationObjectArray = treeNodes.toArray();
            for( int i = 0; i < associationObjectArray.length; i++ )
            {
            ModifyMemberAssociationObject associationObject = (ModifyMemberAssociationObject) associationObjectArray[i];
                String strRoleName = associationObject.getRoleName();
                String strScopeName = associationObject.getScopeName();
                String strInheritable = associationObject.getInheritable();

            ObjectEntry scopeOE = null;
            try{
                // The tree root is stored under its full name and is looked up as is. Every other
                // scope gets the tree name appended.
                if (treeOE.getName().equals(strScopeName))
                    scopeOE = ((AdminNamespace)namespace).getObjectEntry(strScopeName);
                else
                    scopeOE = ((AdminNamespace)namespace).getObjectEntry(strScopeName + treeOE.getName());

                //Add the RBS association to the array.
                RBSRole role = new RBSRole(((AdminNamespace)namespace).getObjectEntry(strRoleName + treeOE.getName()));
                ObjectEntry memberOE = ((RBSObject)rbsAssociatedObject).getObjectEntry();
                // Any text other than "true", ignoring case, gives false.
                boolean inheritable = Boolean.valueOf(strInheritable).booleanValue();
                rbsroles[i] =  new RBSAssociation(memberOE, role, scopeOE, -1L, inheritable);
            }
            catch (SPIException e){
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage(e, context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
        }

            // The new list is set before update() writes it. The first failure of either call ends
            // the save with the exception's message.
            try {
                rbsAssociatedObject.setDirectRoleAssociations(rbsroles);
                rbsAssociatedObject.update();
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources",
                            "ModifyMemberAssignedRoles.MODIFY_MEMBER_TITLE", context));
                resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources",
                            "ModifyMemberAssignedRoles.MODIFY_MEMBER_SUCCESS", context));
                return true;
            }
            catch( Exception e ) {
                D.out(e);
                strException = eMFrameUtils.getExceptionMessage(e, context);
                resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
                resultStrings.put("GeneralMsg.MsgBody", strException);
                return false;
            }
        }
        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources",
                        "ModifyMemberAssignedRoles.Title", context));
        resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources",
                        "ModifyMemberAssignedRoles.NO_MEMBER_ASSOCIATION_CHANGES", context));
        return true;
    }

    /**
     * MemberInheritanceList entries are "role;scope;inheritance", URL-encoded, joined by "$". Each
     * entry needs three tokens, or an ArrayIndexOutOfBoundsException is thrown. Rows in the
     * session table are updated.
     */
    private boolean modifyMemberInheritanceInTable()
    {
        Vector associationObjectsVector = new Vector((TreeSet) associationObjects.get("TreeNodes"));
        String selectedMember = req.getParameter("MemberName");
        String tableChanged = req.getParameter("MemberInheritanceChanged");
        String MemberInheritanceList = req.getParameter("MemberInheritanceList");
        String memberInheritanceString = new String();
        //Finds the member's inheritance list content. Each entry has the role name,
        //scope name and inheritance value joined by ";", and the entries are joined by
        //$
        String[] memberInheritanceArray = spliceJavaScriptString(MemberInheritanceList, "$");
        for( int i = 0; i < memberInheritanceArray.length; i++ )
        {
        memberInheritanceString = memberInheritanceArray[i];
            String[] nameScopeInheritanceArray = spliceJavaScriptString(memberInheritanceString, ";");
            //Get role, scope and inheritance from nameScopeInheritanceArray
            String roleName = eMFrameUtils.urlDecode(nameScopeInheritanceArray[0], context);
            String scopeName = eMFrameUtils.urlDecode(nameScopeInheritanceArray[1], context);
            String inheritance = eMFrameUtils.urlDecode(nameScopeInheritanceArray[2], context);

            updateScopeInheritance(associationObjectsVector,roleName,scopeName,inheritance);
        }
        return true;
    }

    /**
    * Alters the scope of existing entries in the table, from a request with
    * nextState=modifyMemberScopeInTable.
    * Parameters are joined by ";" and associations are joined by "$" in a single string.
    */
    private boolean modifyMemberScopeInTable()
    {
        TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");
        String inheritanceChanged =  req.getParameter("MemberInheritanceChanged");
        String selectedMember = req.getParameter("RBSSelectedMember");
        String modifyScopeList = req.getParameter("ModifyScopeList");
        String tableChanged = req.getParameter("ModifyMemberTableChanged");
        String inheritance = "true";
        String newRoleName = "";
        String newScopeName = "";
        String oldScopeName = "";

        //The assignments string contains all parameters for this string separated by a semi-colon.
        //associations are separated by a "$". memberScopeArray at this point
        //is an array containing parameter strings for each association.
        String[] memberScopeArray = spliceJavaScriptString(modifyScopeList, "$");

        for(int i = 0; i < memberScopeArray.length;i++)
        {
            String nameScopeString = memberScopeArray[i];
            String[] nameScopeArray = spliceJavaScriptString(nameScopeString, ";");

            for(int j = 0; j < memberScopeArray.length;j++)
            {
                newRoleName = eMFrameUtils.urlDecode(nameScopeArray[0], context);
                oldScopeName = eMFrameUtils.urlDecode(nameScopeArray[1], context);
                newScopeName = eMFrameUtils.urlDecode(nameScopeArray[2], context);

                if (newScopeName.equalsIgnoreCase("[root]"))
                  newScopeName = treeOE.getName();
                if (!isValid(newScopeName))
                {
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context));
                    resultStrings.put("GeneralMsg.MsgBody",eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.SCOPE_OBJECT_NOT_FOUND", context));
                    return false;
                }
            }
            replaceExistingScopeObject(treeNodes, newRoleName, newScopeName, oldScopeName);
        }
        if (inheritanceChanged.equals("true"))
            modifyMemberInheritanceInTable();

        loadTableData();
        associationObjects.put("ModifyMemberTableChanged", tableChanged);
        return true;
    }

    /**
    * Updates the inheritance value of the association with the given role and scope.
    * @param associationObjectsVector Vector containing ModifyMemberAssociationObjects
    * @param roleName Name of the role
    * @param scopeName Name of the scope
    * @param inheritance New inheritance value
    */
    private boolean updateScopeInheritance(Vector associationObjectsVector, String roleName, String scopeName, String inheritance)
    {
        for(int i = 0; i < associationObjectsVector.size(); i++ )
        {
            ModifyMemberAssociationObject associationObject = (ModifyMemberAssociationObject) associationObjectsVector.elementAt(i);

            if (associationObject.getRoleName().equals(roleName))
            {
                if(associationObject.getScopeName().equals(scopeName)) {
                    associationObject.setInheritable(inheritance);
                    break;
                }
            }
        }
        return true;
    }


    /**
    * Add a new role to the table.
    * @param treeNodes TreeSet containing ModifyMemberAssociationObjects
    * @param roleName Name of role to add
    * @param selectedMember Name of the member
    */
    private boolean addRoleToVector(TreeSet treeNodes, String roleName, String selectedMember)
    {
        String scopeName = "";
        String inheritable = "true";
        boolean inVector = false;
        if (isSelfProvisioningEguideRole(roleName))
            scopeName = selectedMember;

        ModifyMemberAssociationObject associationObject = new ModifyMemberAssociationObject(selectedMember, roleName, scopeName, inheritable);

        if (treeNodes != null)
            inVector = treeNodes.contains(associationObject);

        if (!inVector)
            treeNodes.add(associationObject);

        return true;
    }
    /**
    * Add a new role/scope to the table. An existing entry of the role with an
    * empty scope gets the new scope instead.
    */
    private boolean addRoleAndScopeToTree(String roleName, String newScopeName, String inheritable, String selectedMember)
    {
        String oldScopeName = "";
        ModifyMemberAssociationObject associationObject = new ModifyMemberAssociationObject(selectedMember, roleName, newScopeName, inheritable);

        TreeSet treeNodes = (TreeSet) associationObjects.get("TreeNodes");

        boolean inVector = treeNodes.contains(associationObject);
        if (!inVector)
        {
            // A row for this role with an empty scope is reused in place rather than adding a
            // second row.
            boolean nullScope = isScopeNull(treeNodes, roleName, newScopeName);

            if (nullScope)
                replaceExistingScopeObject(treeNodes, roleName, newScopeName, oldScopeName);
            else
                treeNodes.add(associationObject);
            return true;
        }
        return false;
    }


    /**
     * Changes only the first row matching role and old scope. An empty old scope selects the
     * placeholder row made by addRoleToVector.
     */
    private boolean replaceExistingScopeObject(TreeSet treeNodes, String roleName, String newScopeName, String oldScopeName)
    {
        Object [] treeNodeArray = treeNodes.toArray();
        for( int i = 0; i < treeNodeArray.length; i++ )
        {
            ModifyMemberAssociationObject associationObject = (ModifyMemberAssociationObject) treeNodeArray[i];
            if(associationObject.getRoleName().equals(roleName))
            {
                 if(associationObject.getScopeName().equals(oldScopeName)) {
                    associationObject.setScopeName(newScopeName);
                    break;
                }
            }
        }
        return true;
    }

    /**
     * True when the role already has a row with an empty scope. newScopeName is not used.
     */
    private boolean isScopeNull(TreeSet treeNodes, String roleName, String newScopeName)
    {
        String emptyScope = "";
        Object [] treeNodeArray = treeNodes.toArray();
        for( int i = 0; i < treeNodeArray.length; i++ )
        {
            ModifyMemberAssociationObject associationObject = (ModifyMemberAssociationObject) treeNodeArray[i];
            if(associationObject.getRoleName().equals(roleName))
            {
                 if(associationObject.getScopeName().equals(emptyScope)) {
                    //The object has an empty scope
                    return true;
                }
            }
        }
        return false;
    }

    /**
    * Removes the association with the given role and an empty scope from the vector.
    * @param associationObjectsVector Vector containing ModifyMemberAssociationObjects
    * @param roleName Name of the role
    */
    private boolean addScopeToRoleInVector(Vector associationObjectsVector, String roleName, String scopeName, String newScopeName)
    {
        // Reference comparison with "" matches only the same String instance, not every empty
        // string.
        if( scopeName == null || scopeName == "")
        {
            for(int i = 0; i < associationObjectsVector.size(); i++ )
            {
                ModifyMemberAssociationObject associationObject = (ModifyMemberAssociationObject) associationObjectsVector.elementAt(i);

                if (associationObject.getRoleName().equals(roleName))
                {
                    if(associationObject.getScopeName().equals(scopeName)) {
                        associationObjectsVector.removeElement(associationObject);
                        break;
                    }
                }
            }
        }
        return true;
    }

    /**
    * Remove a role/scope pair from the table.
    * @param treeNodes TreeSet containing ModifyMemberAssociationObjects
    * @param roleName Name of role to delete
    * @param scopeName Scope of the role to delete
    */
    private boolean removeRoleAndScopeFromVector(TreeSet treeNodes, String roleName, String scopeName)
    {
        Object [] treeNodeArray = treeNodes.toArray();
        for( int i = 0; i < treeNodeArray.length; i++ )
        {
            ModifyMemberAssociationObject associationObject = (ModifyMemberAssociationObject) treeNodeArray[i];
            if (associationObject.getRoleName().equals(roleName))
            {
                if(associationObject.getScopeName().equals(scopeName)) {
                    treeNodes.remove(associationObject);
                    break;
                }
            }
        }
        return true;
    }

    /* Determines if an object exists in the directory.
    *
    * @param objectFDN FDN of the object to check, without the tree name.
    */
    private boolean isValid(String objectFDN)
    {
        try{
            ObjectEntry objectEntry = ((AdminNamespace)namespace).getObjectEntry(objectFDN + treeOE.getName());
            return true;
        }
        catch( SPIException e ) {
            return false;
        }
    }

    /**
     * Determines if scope is a container object. Only container objects can be scope.
     *
     * @param objectFDN Name of the object to check. This does not include the tree name.
     */
    private boolean isValidScope(String objectFDN)
    {
        try {
                ObjectEntry objectEntry = ((AdminNamespace)namespace).getObjectEntry(objectFDN + treeOE.getName());
                ObjectType objectType = objectEntry.getObjectType();
                if (objectType.isContainer() == false)
                {
                    resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.MODIFY_MEMBER_ASSIGNED_ROLE_TITLE", context));
                    resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.MODIFY_MEMBER_ASSIGNED_ROLE", context));
                    return false;
                }
                return true;
        }
        catch (SPIException e) {
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.OBJECT_NOT_FOUND_TITLE", context));
            resultStrings.put("GeneralMsg.MsgBody",eMFrameUtils.getLocalizedString("FwResources", "eMFrameConsts.SCOPE_OBJECT_NOT_FOUND", context));
            return false;
        }
    }

    private boolean isValidMemberType(String objectType)
    {
        //Roles are associated directly with leaf objects or containers:
        //User
        //Group
        //Organization
        //Organizational Unit
        //If the object class is equal to any of these, it is valid and the method will return true;
        if (objectType.equals("User"))
            return true;

        if (objectType.equals("Group"))
            return true;

        if (objectType.equals("Organization"))
            return true;

        if (objectType.equals("Organizational Unit"))
            return true;

        return false;
    }

    /**
     * True only when the role's ";"-separated parameters contain type=eGuide.
     */
    private boolean isEguideRole(RBSRole role)
    {
        boolean rVal = false;
        try {
            String paramStr = role.getParameters();
            if (paramStr != null) {
                String roleType = getTypeFromParameters(paramStr);
                if (roleType.equals("eGuide"))
                    rVal = true;
            }
            return rVal;
        }
        catch (SPIException e){
            return false;
        }
    }

    /**
     * True only when the role's ";"-separated parameters contain self-provisioning=true. A role
     * that has no parameters or cannot be read counts as not self-provisioning.
     */
    private boolean isSelfProvisioningEguideRole(RBSRole role) {
        try {
            String paramStr = role.getParameters();
            if (paramStr != null) {
                String paramString = getSelfProvisioningFromParameters(paramStr);
                if (paramString != null)
                    if(paramString.equals("true"))
                        return true;
            }
            return false;
        }
        catch (SPIException e){
            return false;
        }
    }

    /**
     * A role name that cannot be resolved gives false rather than an error.
     */
    private boolean isSelfProvisioningEguideRole(String roleName) {
        try {
            ObjectEntry roleOE = ((AdminNamespace)namespace).getObjectEntry(roleName + treeOE.getName());
            RBSRole role = new RBSRole(roleOE);
            return isSelfProvisioningEguideRole(role);
        }
        catch (SPIException e){
            return false;
        }
    }

    private String getTypeFromParameters(String paramStr)
    {
        Properties parameters = (Properties)eMFrameUtils.parseParameters(paramStr, ";");
        return (String)parameters.get("type");
    }

    private String getSelfProvisioningFromParameters(String paramStr){

        Properties parameters = (Properties)eMFrameUtils.parseParameters(paramStr, ";");
        return (String)parameters.get("self-provisioning");
    }


    /**
    * Split a string joined by the specified delimiter into an array.
    *
    * @param joinedString the string to split
    * @param delimiter the delimiter characters
    * @return the tokens of the string
    */

    private String[] spliceJavaScriptString(String joinedString, String delimiter)
    {
        StringTokenizer tokenIzer = new StringTokenizer(joinedString, delimiter, false);
        String[] stringArray = new String[tokenIzer.countTokens()];
        int tokenCount = 0;
        while (tokenIzer.hasMoreTokens()) {
           stringArray[tokenCount] = tokenIzer.nextToken();
           tokenCount++;
        }
        return stringArray;
    }
}
