package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.admin.ns.nds.TypedNameFacade;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class RBSAssociatedObject extends RBSObject
                                 implements Serializable
{
  // cache of the other objects touched by this object, keyed by unrooted name;
  // written back in update()
  private Hashtable otherNSObjectsTable = new Hashtable(10);

  public RBSAssociatedObject( ObjectEntry objectEntry )
  {
    super( objectEntry );
  }
  public RBSAssociatedObject( NSObject nsobject )
  {
    super( nsobject );
  }

  /**
   * Returns the collections owned by this object, or null if there are none.
   */
  public RBSCollection[] getOwnedCollections() throws SPIException
  {
    verifyNSObject();
    ObjectEntry[] collOE =
      NSModel.getDN(oe, nsObj, "rbsOwnedCollections");
    // Collections are built only when the attribute has values. Otherwise null is returned, never
    // an empty array.
    if (collOE != null)
    {
      RBSCollection[] collObjs = new RBSCollection[collOE.length];
      for (int i = 0; i < collOE.length; i++)
        collObjs[i] = new RBSCollection(collOE[i]);
      return collObjs;
    }
    return null;
  }
  /**
   * Sets the collections for this collection owner.  This is a complete
   * replacement of the collection list for this owner.
   *
   * @see #getOwnedCollections
   * @see #addOwnedCollections
   * @see #deleteOwnedCollections
   */
  public void setOwnedCollections(RBSCollection[] collObjs)
    throws RBSException, SPIException, SnapinVetoException,
           ComponentCreationException, NamespaceException
  {
    verifyNSObject();
    // A null array clears the attribute.
    if (collObjs != null)
    {
      ObjectEntry[] collOE = new ObjectEntry[collObjs.length];
      for (int i = 0; i < collObjs.length; i++)
        collOE[i] = collObjs[i].getObjectEntry();
      NSModel.setDN(oe, nsObj, "rbsOwnedCollections", collOE);
    }
    else
      NSModel.setDN(oe, nsObj, "rbsOwnedCollections", null);
  }
  /**
   * Add collections to the collection list for this owner.
   *
   * @see #getOwnedCollections
   * @see #setOwnedCollections
   * @see #deleteOwnedCollections
   */
  public void addOwnedCollections(RBSCollection[] collObjs)
    throws RBSException, SPIException, SnapinVetoException,
           ComponentCreationException, NamespaceException
  {
    verifyNSObject();
    if (collObjs != null)
    {
      NSObject ownerObj;
      // The rights and relation use this object's unrooted name. The collection object is cached
      // by its own name so that update() writes the change.
      String ownerName = ns.getUnrootedName(nsObj.getObjectEntry());
      for (int i = 0; i < collObjs.length; i++)
      {
        ObjectEntry oe = collObjs[i].getObjectEntry();
        String collName = ns.getUnrootedName(oe);
        ownerObj = (NSObject)otherNSObjectsTable.get(collName);
        if (ownerObj == null) {
        	ownerObj = ((AdminNamespace)ns).getDetails(oe);
        	otherNSObjectsTable.put(collName, ownerObj);
        }
        // add "Owner" relationship
        NSModel.makeDNRelation(ownerObj,nsObj,
                               "Owner",
                               "rbsOwnedCollections");
        // Make sure the "owner" has entry rights to the collection
        RBSRights right = new RBSRights(ownerName,
                                        "[Entry Rights]",
                                        80L);
        // Each collection lets this object, the owner, have the given rights.
        // deleteOwnedCollections removes the same rights value.
        RBSUtil.addACLRights(ownerObj, right);
      }
    }
  }
  /**
   * Remove collections from the collection list for this collection owner.
   *
   * @see #getOwnedCollections
   * @see #setOwnedCollections
   * @see #addOwnedCollections
   */
  public void deleteOwnedCollections(RBSCollection[] collObjs)
    throws RBSException, SPIException, SnapinVetoException,
           ComponentCreationException, NamespaceException
  {
    verifyNSObject();
    if (collObjs != null)
    {
      NSObject ownerObj;
      String ownerName = ns.getUnrootedName(nsObj.getObjectEntry());
      for (int i = 0; i < collObjs.length; i++)
      {
        ObjectEntry oe = collObjs[i].getObjectEntry();
        String collName = ns.getUnrootedName(oe);
        ownerObj = (NSObject)otherNSObjectsTable.get(collName);
        if (ownerObj == null) {
        	ownerObj = ((AdminNamespace)ns).getDetails(oe);
        	otherNSObjectsTable.put(collName, ownerObj);
        }
        // remove owner relations
        NSModel.removeDNRelation(ownerObj,nsObj,
                                 "Owner",
                                 "rbsOwnedCollections");
        // remove the owner's entry rights to the collection
        RBSRights right = new RBSRights(ownerName,
                                        "[Entry Rights]",
                                        80L);
        // The rights value must equal the one added in addOwnedCollections for the removal to
        // match.
        RBSUtil.removeACLRights(ownerObj, right);
      }
    }
  }
  /**
   * Returns the role associations [role,scope] of this object: those
   * assigned directly, those assigned to the groups it is a member of and
   * those assigned to its immediate parent container.  Duplicate roles are
   * returned only once.  Returns null if there are none.
   *
   * @see #getDirectRoleAssociations
   */
  public RBSAssociation[] getAllRoleAssociations()
    throws SPIException,
           RBSException
  {
    // Associations are deduplicated by unrooted role name. Direct ones are collected first, then
    // group ones, then container ones, so the first association seen for a role is kept even if a
    // later one has a different scope.
    verifyNSObject();
    // Remove duplicate entries using a hashtable
    // and a vector (can't grow arrays).
    Hashtable hashNames = new Hashtable();
    Vector vector = new Vector();

    //Get role associations from my direct assignments
    RBSAssociation[] direct = getFromDirect(oe);
    RBSAssociation[] group;
    RBSAssociation[] container;

    if (direct != null)
    {
      String name = null;
      for (int i = 0; i < direct.length; i++)
      {
        name = ns.getUnrootedName(direct[i].getRole().getObjectEntry());
        if ( hashNames.get(name) == null )
        {
          hashNames.put(name,name);
          vector.add(direct[i]);
        }
      }
    }
    //Get from groups if they exist
    group = getFromGroups();
    if (group != null)
    {
      for (int i = 0; i < group.length; i++)
      {
        String name = ns.getUnrootedName(group[i].getRole().getObjectEntry());
        if (hashNames.get(name) == null)
        {
          hashNames.put(name,name);
          vector.add(group[i]);
        }
      }
    }
    //get from the parent container
    container = getFromContainer("container");
    if (container != null)
    {
      for (int i = 0; i < container.length; i++)
      {
        String name = ns.getUnrootedName(container[i].getRole().getObjectEntry());
        if (hashNames.get(name) == null)
        {
          hashNames.put(name,name);
          vector.add(container[i]);
        }
      }
    }
    // An empty result is returned as null, never as an empty array.
    if (vector.size() == 0)
      return null;
    //pack it all in
    RBSAssociation[] relations = new RBSAssociation[vector.size()];
    vector.copyInto(relations);

    //return the array
    return relations;
  }
  /**
   * Returns just the roles assigned to this object (not assigned due to a
   * group linkage)
   *
   * @see #getAllRoleAssociations()
   */
  public RBSAssociation[] getDirectRoleAssociations()
    throws SPIException,
           RBSException
  {
    return getFromDirect(oe);
  }
  /**
   * Replace the current list of direct role assignments with this one<br>
   *
   * This is a complete replacement of the existing roles: all current direct
   * assignments are removed and the given ones are added.
   *
   * @see #addDirectRoleAssociations
   * @see #deleteDirectRoleAssociations
   */
  public void setDirectRoleAssociations(RBSAssociation[] assocArray)
    throws RBSException, SPIException, SnapinVetoException,
           NamespaceException, ComponentCreationException,
           IOException, JDOMException
  {
    // Query the object's current roles, delete them, and then add the
    // specified ones.
    deleteDirectRoleAssociations( getDirectRoleAssociations() );
    addDirectRoleAssociations( assocArray );
    return;
  }
  /**
   * This method appends to the existing set of directly assigned roles.<br>
   * For each association the role membership is created, and either the
   * object is added to a matching rbsScope object of the role (created if
   * needed), or, for a group or container, ACLs are set on the role's
   * collection and on the object.  The rights of the role's tasks are then
   * added to the scope object.
   *
   * @see #setDirectRoleAssociations
   */
  public void addDirectRoleAssociations(RBSAssociation[] assocArray)
    throws SPIException, NamespaceException, ComponentCreationException,
           SnapinVetoException, RBSException, IOException, JDOMException
  {
    int i;
    verifyNSObject();
    if (assocArray == null)
      return;

    boolean selfProvisioning = false;
    String memberName = ns.getUnrootedName(getObjectEntry());
    String memberOT = getObjectEntry().getObjectType().getName();


    //for each array item
    for (i = 0; i < assocArray.length; i++)
    {
      RBSScope rbsScope = null;
      NSObject roleObj, scopeObj;
      boolean FOUND = false;
      String name, rbsScopeName;
      String ot = null;
      int j=0;
      //Check if the role has been added to the table of NSObjects
      ObjectEntry roleOE = assocArray[i].getRole().getObjectEntry();
      name = ns.getUnrootedName(roleOE);
      roleObj= (NSObject)otherNSObjectsTable.get(name);
      // Each role is read once and cached by its unrooted name. Later associations reuse the
      // cached copy, and update() writes it back.
      if (roleObj == null)
      {
      	roleObj = ((AdminNamespace)ns).getDetails(roleOE);
      	otherNSObjectsTable.put(name, roleObj);
      }

      selfProvisioning=RBSUtil.getSelfProvisioningFromParameters(roleOE, roleObj);

      //Check if the scope has been added to the table of NSObjects
      ObjectEntry scopeOE = assocArray[i].getScope();
      String scopeName = null;
      ot=scopeOE.getObjectType().getName();
      // The tree root is cached under "[root]", not under its unrooted name. Delete uses the same
      // key so that both methods share the cached entry.
      if (ot.equals("Top"))
        scopeName = "[root]";
      else
        scopeName = ns.getUnrootedName(scopeOE);

      scopeObj= (NSObject)otherNSObjectsTable.get(scopeName);
      if (scopeObj == null)
      {
      	scopeObj = ((AdminNamespace)ns).getDetails(scopeOE);
      	otherNSObjectsTable.put(scopeName, scopeObj);
      }


      // The role membership is created before any rights are set. If a later step throws, the
      // membership remains in the cached objects.
      RBSUtil.createAssociation(assocArray[i], nsObj, roleObj, scopeObj);
      RBSRole rbsRole = new RBSRole( roleObj );

      // Have to find the rbsScope object with the
      // same context
      if (!((memberOT.equalsIgnoreCase("Group")) ||
           getObjectEntry().getObjectType().isContainer() ))
      {
        // search the cached rbsScope objects
        Enumeration claimedVal;
        NSObject tmpNSObj;
        String roleName = ns.getUnrootedName(roleOE);
        claimedVal = otherNSObjectsTable.elements();
        // The search covers only rbsScope objects already in the cache, such as ones found or
        // created for an earlier association in this array or an earlier call on this instance. A
        // cached scope is chosen only if it belongs to the association's role and its context and
        // its inheritable flag both match the association. Each continue just moves on to the next
        // cached object.
        while (claimedVal.hasMoreElements() && !FOUND)
        {
          tmpNSObj = (NSObject)claimedVal.nextElement();
          String tmpOT = tmpNSObj.getObjectEntry().getObjectType().getName();
          if (tmpOT.equalsIgnoreCase("rbsScope") &&
              ns.getUnrootedName(tmpNSObj.getObjectEntry().getParent()).equalsIgnoreCase(roleName))
          {
            //check the object for rbsScope
            RBSScope rbsScopeObj = new RBSScope(tmpNSObj);
            ObjectEntry context = rbsScopeObj.getContext();
            name = context.getObjectType().getName();
            // A context of type Top matches only a scope named "[root]". Any other context is
            // matched by comparing unrooted names, ignoring case.
            if (name.equals("Top"))
            {
              if (scopeName.equalsIgnoreCase("[root]"))
              {
                if (rbsScopeObj.getInheritable() == assocArray[i].isInherited())
                {
                  FOUND = true;
                  rbsScope = rbsScopeObj;
                } else
                  continue;
              }
              else
                continue;
            }
            else if (scopeName.equalsIgnoreCase(ns.getUnrootedName(context)))
            {
              if (rbsScopeObj.getInheritable() == assocArray[i].isInherited())
              {
                FOUND = true;
                rbsScope = rbsScopeObj;
              } else
                continue;
            }
          }
        }
        // Nothing matched in the cache, so the role is asked for its scope object. The object
        // returned is re-read with getDetails, so the copy that is edited and cached holds the
        // full details.
        if (!FOUND)
        {
          // get the role's rbsScope object for this scope,
          // or create one and add it to the role
          NSObject rbsScopeObjNS = null;
          rbsScope = rbsRole.getScopeObject( scopeOE , assocArray[i].isInherited() );
          if ( rbsScope != null )
          {
            rbsScopeObjNS = ((AdminNamespace)ns).getDetails(rbsScope.getObjectEntry());
            rbsScope = new RBSScope(rbsScopeObjNS);
          }
          else
          {
            String scopename = null;
            if ( ot.equals( "Top" ) )
              scopename = "[root]";
            else
              scopename = scopeOE.getName();
            // No scope object exists for this scope and inheritance flag, so one is created under
            // the role. Its context and inheritable flag are set so that later cache searches and
            // getScopeObject calls can match it.
            rbsScopeObjNS = rbsRole.createRBSScopeObject( rbsRole.getObjectEntry(), scopename );
            rbsScope = new RBSScope( rbsScopeObjNS );
            rbsScope.setContext( scopeOE );
            String isInheritable = null;
            if (assocArray[i].isInherited())
              isInheritable = "true";
            else
              isInheritable = "false";

            Document doc = new Document(new Element("rbs-xml-info"));
            doc.getRootElement().addContent(new Element("rbs-Inheritable").setText(isInheritable));
            try
            {
              rbsScope.setrbsXMLInfo(doc);
            }
            catch (SPIException e)
            {
              // error -603 is tolerated
              if (e instanceof UniqueSPIException)
              {
                UniqueSPIException e1 = (UniqueSPIException)e;
                if (e1.getErrorCode() != -603)
                  throw e;
              }
              else
                throw e;
            }
            // now, update ACLs for the Collections and the
            // scope object
            ObjectEntry collOE = roleOE.getParent();
            String collName = ns.getUnrootedName(collOE);
            // check to see if we already got it
            NSObject collObj = (NSObject)otherNSObjectsTable.get(collName);
            if (collObj == null)
            {
            	collObj = ((AdminNamespace)ns).getDetails(collOE);
            	otherNSObjectsTable.put(collName, collObj);
            }

            // The new rbsScope object, not the member, becomes the trustee on the role's parent
            // collection. This grant is made only when the scope object is created.
            String trustee = ns.getUnrootedName(rbsScope.getObjectEntry());
            // Give the new rbsScope read rights on all attributes of the collection
            RBSRights attrRights = new RBSRights(trustee,
                    "[All Attributes Rights]",
                    2L);
            RBSUtil.addACLRights(collObj, attrRights);
          }
          ObjectEntry rbsScopeOE = rbsScopeObjNS.getObjectEntry();
          rbsScopeName = ns.getUnrootedName(rbsScopeOE);
          // The found or created scope object is cached so that update() writes it and later
          // associations for the same scope and flag find it in the cache search above.
          otherNSObjectsTable.put( rbsScopeName, rbsScopeObjNS);
        }
        // Update the member with the scope object (new or retrieved)
        rbsScope.addMember( nsObj );
      }
      else
      {
        //
        // add the ACL on a group or a container
        //
        ObjectEntry collOE = roleOE.getParent();
        String collName = ns.getUnrootedName(collOE);
        // check to see if we already got it
        NSObject collObj = (NSObject)otherNSObjectsTable.get(collName);
        if ( collObj == null )
        {
        	collObj = ((AdminNamespace)ns).getDetails(collOE);
        	otherNSObjectsTable.put(collName, collObj);
        }


        // give the member/group read rights to all attributes of the collection
        RBSUtil.addACLRights(collObj,new RBSRights(memberName,
                              "[All Attributes Rights]",
                              2L));
        RBSUtil.addACLRights(nsObj,new RBSRights(memberName,
                                                  "rbsAssignedRoles",
                                                  2L));
      }
      // ******* do the ACL's for Role Core privileges ************ //

      RBSObject[] tasks = rbsRole.getContent();
      String attrName = null;
      long privs = 0;
      if (tasks != null)
      {
        for (j=0; j < tasks.length; j++)
        {
          RBSTask taskObj = (RBSTask)tasks[j];
          RBSRights[] values = taskObj.getRights();
          if ( values != null )
          {
            for(int k = 0; k < values.length; k++)
            {
              // set the value depending on the role
              // parms
              if (selfProvisioning)
                values[k].setSubjectName("[This]");
              else if ((assocArray[i].getMember().getObjectType().getName().equalsIgnoreCase("Group"))
                || (assocArray[i].getMember().getObjectType().isContainer()))
              {
                values[k].setSubjectName(ns.getUnrootedName(assocArray[i].getMember()));
              }
              else
              {
                values[k].setSubjectName(ns.getUnrootedName(rbsScope.getObjectEntry()));
              }
              attrName = values[k].getProtectedAttrName();
              privs = values[k].getPrivileges();
              // The inheritable bit is set or cleared for each association, so the same task
              // rights can be written with different bits for different associations.
              if (assocArray[i].isInherited())
                privs = RBSUtil.setInheritableBit(attrName, privs, true);
              else
                privs = RBSUtil.setInheritableBit(attrName, privs, false);

              values[k].setPrivileges(privs);
            }
            // Update the scope object
            RBSUtil.addACLValuesToScope(scopeObj, values);
          }
        }
      }
    }
  }
  /**
   * This method deletes the specified assignments.  It undoes the work that is
   * done by RBSAssociatedObject.addDirectRoleAssociations.
   *   - Delete the role membership upon which this association is based.
   *   - Remove the object from the matching rbsScope object, or, for a group
   *     or container, remove the ACLs on the role's collection and the object.
   *   - For a group, a container or a self provisioning role, remove the
   *     rights of the role's tasks from the scope object.
   *
   * @see #addDirectRoleAssociations
   */
  public void deleteDirectRoleAssociations(RBSAssociation[] assocArray)
    throws SPIException, NamespaceException, ComponentCreationException,
     RBSException, SnapinVetoException, JDOMException
  {
    int i;
    verifyNSObject();
    if (assocArray == null)
      return;
    boolean selfProvisioning = false;
    String memberName = ns.getUnrootedName(getObjectEntry());

    String memberOT = getObjectEntry().getObjectType().getName();

    //for each array item
    for (i = 0; i < assocArray.length; i++)
    {
      boolean FOUND = false;
      NSObject roleObj;
      ObjectEntry roleOE = assocArray[i].getRole().getObjectEntry();
      //Check if the role has been added to the table of NSObjects
      String name = ns.getUnrootedName(roleOE);
      roleObj = (NSObject)otherNSObjectsTable.get(name);
      if (roleObj == null) {
        roleObj = ((AdminNamespace)ns).getDetails(roleOE);
        otherNSObjectsTable.put(name, roleObj);
      }

      selfProvisioning = RBSUtil.getSelfProvisioningFromParameters(roleOE, roleObj);

      //Check if the scope has been added to the table of NSObjects
      ObjectEntry scopeOE = assocArray[i].getScope();
      String scopeName = null;
      String ot = scopeOE.getObjectType().getName();
      if ( ot.equals("Top") )
        scopeName = "[root]";
      else
        scopeName = ns.getUnrootedName(scopeOE);

      NSObject scopeObj = (NSObject)otherNSObjectsTable.get(scopeName);
      if (scopeObj == null) {
      	scopeObj = ((AdminNamespace)ns).getDetails(scopeOE);
      	otherNSObjectsTable.put(scopeName, scopeObj);
      }

      // The membership is deleted first, even when no matching rbsScope object is found later.
      RBSUtil.deleteAssociation(assocArray[i], nsObj, roleObj, scopeObj);
      RBSScope rbsScope = null;

      RBSRole rbsRole = new RBSRole( roleObj );

      // a group or container has no rbsScope object
      if ( !((memberOT.equalsIgnoreCase("Group")) ||
             getObjectEntry().getObjectType().isContainer() ))
      {
        // search the cached rbsScope objects
        Enumeration claimedVal;
        NSObject tmpNSObj;
        String roleName = ns.getUnrootedName(roleOE);

        claimedVal = otherNSObjectsTable.elements();
        while (claimedVal.hasMoreElements() && !FOUND)
        {
          tmpNSObj = (NSObject)claimedVal.nextElement();
          ot = tmpNSObj.getObjectEntry().getObjectType().getName();
          if (ot.equalsIgnoreCase("rbsScope") &&
              ns.getUnrootedName(tmpNSObj.getObjectEntry().getParent()).equalsIgnoreCase(roleName))
          {
            //check the object for rbsScope
            RBSScope rbsScopeObj = new RBSScope(tmpNSObj);

            ObjectEntry context = rbsScopeObj.getContext();
            name = context.getObjectType().getName();
            if ( name.equals( "Top" ) )
            {
              if ( scopeName.equalsIgnoreCase( "[root]" ) )
              {
                if ( rbsScopeObj.getInheritable() == assocArray[i].isInherited() )
                {
                  FOUND = true;
                  rbsScope = rbsScopeObj;
                }
                else
                  continue;
              }
              else
                continue;
            }
            else if ( scopeName.equalsIgnoreCase( ns.getUnrootedName( context ) ) )
            {
              if ( rbsScopeObj.getInheritable() == assocArray[i].isInherited() )
              {
                FOUND = true;
                rbsScope = rbsScopeObj;
              }
              else
                continue;
            }
          }
        }

        // If no scope object exists for this scope and inheritance flag, there is nothing to
        // remove the member from. That is not an error.
        if ( !FOUND )
        {
          rbsScope = rbsRole.getScopeObject( scopeOE, assocArray[i].isInherited() );
          if ( rbsScope != null )
          {
            NSObject rbsScopeObjNS = ((AdminNamespace)ns).getDetails(rbsScope.getObjectEntry());
            // The role's scope object is given the freshly read details and then cached, so
            // update() writes the membership removal.
            rbsScope.setNSObject( rbsScopeObjNS );
            ObjectEntry rbsScopeOE = rbsScopeObjNS.getObjectEntry();
            String rbsScopeName = ns.getUnrootedName(rbsScopeOE);
            otherNSObjectsTable.put( rbsScopeName, rbsScopeObjNS );
          }
        }
        if ( rbsScope != null )
          rbsScope.deleteMember( nsObj );
      }
      else
      {
        //
        // remove ACL from container or group
        //
        ObjectEntry collOE = roleOE.getParent();
        String collName = ns.getUnrootedName(collOE);
        // check to see if we already got it
        NSObject collObj = (NSObject)otherNSObjectsTable.get(collName);
        if ( collObj == null )
        {
        	collObj = ((AdminNamespace)ns).getDetails(collOE);
        	otherNSObjectsTable.put(collName, collObj);
        }

        RBSUtil.removeACLRights(collObj, new RBSRights(memberName,
                                                  "[All Attributes Rights]",
                                                  2L));
        RBSUtil.removeACLRights(nsObj,new RBSRights(memberName,
                                    "rbsAssignedRoles",
                                    2L));
      }

      // Delete the task ACLs which were added by this association from the scope
      if ( ( assocArray[i].getMember().getObjectType().getName().equalsIgnoreCase("Group") )
         || ( assocArray[i].getMember().getObjectType().isContainer() )
         || ( selfProvisioning ) )
      {

        RBSObject[] tasks = rbsRole.getContent();
        String attrName = null;
        long privs = 0;
        if ( tasks != null )
        {
          for (int j=0; j < tasks.length; j++)
          {
            RBSTask taskObj = (RBSTask)tasks[j];
            RBSRights[] values = taskObj.getRights();
            if ( values != null )
            {
              for(int k = 0; k < values.length; k++)
              {
                // set the value depending on the role
                // parms
                if ( selfProvisioning )
                  values[k].setSubjectName("[This]");
                else
                  values[k].setSubjectName(ns.getUnrootedName(assocArray[i].getMember()));

                attrName = values[k].getProtectedAttrName();
                // privileges are set up with the same call and parms as
                // in add direct role, plus the RBS bit.
                privs = values[k].getPrivileges();
                if (assocArray[i].isInherited())
                  privs = RBSUtil.setInheritableBit(attrName, privs, true);
                else
                  privs = RBSUtil.setInheritableBit(attrName, privs, false);
                // The values must match the ones stored on the scope, so the same inheritable bit
                // is applied as in addDirectRoleAssociations, plus the RBS bit.
                privs = RBSUtil.setRBSBit(privs);
                values[k].setPrivileges( privs );
              }

              RBSUtil.removeACLValuesFromScope( scopeObj, values );
            }
          }
        }
      }
    }
  }
  /**
   * Updates this object and all cached objects, then removes the unused
   * rbsScope objects of the cached roles.
   */
  public void update() throws SPIException, SnapinVetoException
  {
    super.update();
    Enumeration updateVal;
    NSObject tmpNSObj;
    String ot;

    updateVal = otherNSObjectsTable.elements();
    while (updateVal.hasMoreElements())
    {
      tmpNSObj = (NSObject)updateVal.nextElement();
      ((AdminNamespace)ns).update(tmpNSObj);
    }
    // the roles' rbsScope objects are cleaned up only after
    // all the cached objects have been updated
    updateVal = otherNSObjectsTable.elements();
    while (updateVal.hasMoreElements())
    {
      tmpNSObj = (NSObject)updateVal.nextElement();
      ot = tmpNSObj.getObjectEntry().getObjectType().getName();
      // Only cached objects whose type is rbsRole are cleaned up. Roles touched only by the query
      // methods are never cached, so they are not cleaned here.
      if (ot.equalsIgnoreCase("rbsRole"))
      {
        RBSRole rbsRole = new RBSRole( tmpNSObj );
        // this will delete any UNUSED rbsScope Objects
        rbsRole.removeUnusedRBSScopeObjects();
      }
    }
  }

  ///////////////////////////////////////////////////////////////////////////////
  // Private Methods
  ///////////////////////////////////////////////////////////////////////////////

  /**
   * Gets the role associations assigned directly to the given object.  Only
   * memberships that have a matching scope (same interval) are returned.
   */
  private RBSAssociation[] getFromDirect(ObjectEntry oe)
     throws SPIException, RBSException
  {
    ObjectEntry tmpOE;
    NSObject roleObj;
    boolean inherited = false;
    TypedNameFacade roleFacade, memberFacade, trusteeFacade;

    String name = ns.getUnrootedName(oe);
    ObjectEntry scopeOE = null;

    Vector vector = new Vector(10);
    // Each rbsAssignedRoles value names a role. The role's rbsMember values are then matched
    // against this object's unrooted name, ignoring case.
    Enumeration vals = NSModel.getAttribute(oe, null, "rbsAssignedRoles");

    if (vals != null)
    {
      while (vals.hasMoreElements())
      {
        roleFacade = (TypedNameFacade)((ValueList)vals.nextElement()).createFacade();
        String roleName = roleFacade.getObject();
        tmpOE = ((AdminNamespace)ns).getObjectEntry( oe.getRoot(), roleName );
        roleObj = ((AdminNamespace)ns).getDetails(tmpOE);
        ObjectAttribute roleOA = roleObj.getAttribute("rbsMember");
        ObjectAttribute roleOB = roleObj.getAttribute("rbsTrusteeOf");
        // A role that has no rbsMember attribute causes the whole lookup to fail, not just that
        // role to be skipped.
        if (roleOA == null)
        {
          throw new RBSException( 3 );
        }

        Enumeration memberVals = roleOA.getValueComponents();
        ValueList vl;
        while (memberVals.hasMoreElements())
        {
          vl = (ValueList)memberVals.nextElement();
          memberFacade = (TypedNameFacade)vl.createFacade();
          if (!name.equalsIgnoreCase(memberFacade.getObject()))
            continue;
          // The membership's interval pairs it with the rbsTrusteeOf value that has the same
          // interval. That value gives the scope and its inherited flag. Only the first matching
          // value is used.
          long index = memberFacade.getInterval();
          // If the role has no rbsTrusteeOf attribute, none of its memberships are returned.
          if (roleOB != null)
          {
            // find the scope with the same interval as the membership
            boolean HAVESCOPE = false;
            Enumeration trusteeVals = roleOB.getValueComponents();
            while (trusteeVals.hasMoreElements())
            {
              vl = (ValueList)trusteeVals.nextElement();
              trusteeFacade = (TypedNameFacade)vl.createFacade();
              if (index == trusteeFacade.getInterval())
              {
                HAVESCOPE = true;
                String objName = trusteeFacade.getObject();
                // a name starting and ending with "." means the tree root
                if( objName.startsWith( "." ) && objName.endsWith( "." ) )
                  scopeOE = oe.getRoot();
                else
                  scopeOE = ((AdminNamespace)ns).getObjectEntry( oe.getRoot(), trusteeFacade.getObject() );

                inherited = RBSUtil.isInheritedBitset(trusteeFacade.getLevel());
                break;
              }
            }
            // a membership without a scope is skipped
            if (HAVESCOPE)
            {
              vector.addElement( new RBSAssociation( oe, new RBSRole( tmpOE ),
                                 scopeOE, index, inherited ));
            }
          }
        }
      }
    }
    if ( vector.size() == 0 )
      return null;

    RBSAssociation[] relation = new RBSAssociation[ vector.size() ];
    vector.copyInto( relation );

    return relation;
  }
  /**
   * Gets roles that are directly assigned to all the groups that this object
   * is a member of
   */
  private RBSAssociation[] getFromGroups() throws SPIException, RBSException
  {
    verifyNSObject();
    // Each group the object belongs to is searched only for its direct assignments. Membership of
    // nested groups is not followed.
    ObjectEntry[] grp =
       NSModel.getDN(oe, nsObj, "Group Membership");



    if ( grp != null )
    {
      Vector vector = new Vector(20);

      //for each group retrieved above
      for (int i = 0; i < grp.length; i++)
      {
        // find role associations
        RBSAssociation[] relations = getFromDirect(grp[i]);

        if ( relations != null )    // add group assoc. to vector
          for (int j=0; j < relations.length; j++)
            vector.addElement(relations[j]);
      }
      if ( vector.size() == 0 )
        return null;

      //pack it all in
      RBSAssociation[] rval = new RBSAssociation[vector.size()];
      vector.copyInto(rval);

      //return the array
      return rval;
    }
    return null;
  }
  /**
   * Get roles assigned to the object's containment hierarchy:
   * "root" walks up to the root, "partition" walks up to the first
   * partition root, anything else uses the immediate parent only.
   */
  private RBSAssociation[] getFromContainer(String levelup)
      throws SPIException, RBSException
  {
    verifyNSObject();
    Vector vector = new Vector();
    ObjectEntry tmpOE = oe.getParent();

    // "root" collects assignments from every ancestor up to the top. "partition" stops after the
    // first ancestor flagged as a partition root, and includes that ancestor's assignments.
    if ( levelup.equalsIgnoreCase("root") )
    {
      while ( tmpOE != null )
      {
        RBSAssociation[] relations = getFromDirect( tmpOE );
        if ( relations != null )
          for (int j=0; j < relations.length; j++)
            vector.addElement( relations[j] );

        tmpOE = tmpOE.getParent();
      }
    }
    else if ( levelup.equalsIgnoreCase("partition") )
    {
      while ( tmpOE != null )
      {
        RBSAssociation[] associations = getFromDirect( tmpOE );
        if (associations != null)
          for (int k = 0; k<associations.length; k++)
          {
            vector.addElement( associations[k] );
          }
        if (ObjectFlags.isPartition( tmpOE.getObjectFlags() ))
          break;
        tmpOE = tmpOE.getParent();
      }
    }
    else
    {
      RBSAssociation[] associations = getFromDirect( tmpOE );
      if (associations != null)
        for (int k = 0; k< associations.length; k++)
          vector.add(associations[k]);
    }

    if ( vector.size() == 0 )
      return null;

    RBSAssociation[] relations = new RBSAssociation[vector.size()];
    vector.copyInto( relations );

    //return the array
    return relations;
  }

  /**
   * Returns the role associations of this object whose role type is one of
   * the given types, looking up the containment hierarchy as given by levelup.
   */
  public RBSAssociation[] getSpecifiedRoleAssociations(String[] roleTypes, String levelup) throws SPIException, RBSException
  {
    verifyNSObject();
    // Remove duplicate entries using a hashtable
    // and a vector (can't grow arrays).
    Hashtable hashNames = new Hashtable();
    Vector vector = new Vector();
    String[] types = roleTypes;

    // if null is passed default to iManager Role
    if ( roleTypes == null )
      types = new String[]{ "iManager" };

    // if null is passed default to the parent container only
    String level =  levelup;
    if ( levelup == null )
      level = new String("container");

    //Get role associations from my direct assignments
    RBSAssociation[] direct = getFromDirect(oe);
    RBSAssociation[] group;
    RBSAssociation[] container;

    if (direct != null)
    {
      String name = null;
      for (int i = 0; i < direct.length; i++)
      {
        String type = RBSUtil.getTypeFromParameters( (direct[i].getRole().getObjectEntry()) );
        int j = 0;
        // A role is kept if its type matches any of the given types, ignoring case. The break
        // stops the same association from being added twice when types repeat.
        while ( j < types.length )
        {
          if ( type.equalsIgnoreCase( types[j] ) )
          {
            name = ns.getUnrootedName(direct[i].getRole().getObjectEntry());
            if ( hashNames.get(name) == null )
            {
              hashNames.put(name,name);
              vector.add(direct[i]);
            }
            break;
          }
          j += 1;
        }
      }
    }
    //Get from groups if they exist
    group = getFromGroups();
    if (group != null)
    {
      for (int i = 0; i < group.length; i++)
      {
        String type = RBSUtil.getTypeFromParameters( group[i].getRole().getObjectEntry() );
        int j = 0;
        while ( j < types.length )
        {
          if ( type.equalsIgnoreCase( types[j] ) )
          {
            String name = ns.getUnrootedName( group[i].getRole().getObjectEntry() );
            if (hashNames.get(name) == null)
            {
              hashNames.put(name,name);
              vector.add(group[i]);
            }
            break;
          }
          j++;
        }
      }
    }
    //get from walking up the tree
    container = getFromContainer( level );
    if (container != null)
    {
      for (int i = 0; i < container.length; i++)
      {
        String type = RBSUtil.getTypeFromParameters(container[i].getRole().getObjectEntry());
        int j = 0;
        while ( j < types.length )
        {
          if ( type.equalsIgnoreCase( types[j] ) )
          {
            String name = ns.getUnrootedName( container[i].getRole().getObjectEntry() );
            if (hashNames.get(name) == null)
            {
              hashNames.put(name,name);
              vector.add(container[i]);
            }
            break;
          }
          j++;
        }
      }
    }
    if (vector.size() == 0)
      return null;
    //pack it all in
    RBSAssociation[] relations = new RBSAssociation[vector.size()];
    vector.copyInto(relations);

    //return the array
    return relations;
  }
}
