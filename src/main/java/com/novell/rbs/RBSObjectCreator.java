/*
 * Makes an empty rbsCollection: resolves its parent from an unrooted context name, creates and
 * writes the object, then returns it as an RBSCollection.
 */
package com.novell.rbs;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Vector;

/**
 * Creates role-based-services objects in the tree.
 */
public class RBSObjectCreator
{
  private ObjectEntry treeOE;

  public RBSObjectCreator(ObjectEntry treeOE)
  {
    this.treeOE = treeOE;
  }

  /**
   * Creates the collection name in the container context (an unrooted name).
   */
  public RBSCollection createRBSCollection(String context, String name)
    throws SPIException, NamespaceException, SnapinVetoException
  {
    AdminNamespace ns = (AdminNamespace)treeOE.getNamespace();
    ObjectEntry parent = ns.getObjectEntry(treeOE, context);
    ObjectEntry collectionOE = ns.createObjectEntry(parent, name, "rbsCollection");
    // The NSObject is built with an empty attribute Vector, so the new collection starts with no
    // values, such as owners; setOwners and update() must follow to add them.
    ns.create(ns.createNSObject(collectionOE, new Vector()));
    return new RBSCollection(ns.getObjectEntry(parent, name));
  }
}
