/*
 * Edits the owner list of an RBS collection over a sequence of requests, each chosen by nextState.
 * showCollectionList resolves the named collection and caches four entries in the session: the
 * owner names, the RBSCollection, the chosen name and an updateNeeded flag. addOwner and
 * deleteOwner edit the cached list in place and set the flag, and saveOwner resolves every cached
 * name and writes the whole list back only when the flag is "true". execute fills the fields the
 * state methods read, and the edit and save states rely on the entries that showCollectionList
 * caches.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSCollection;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class RBSCollectionOwnerTask extends Task {
  HttpServletRequest req;
  TaskContext context;
  Properties resultStrings;
  Hashtable userObjects;
  String strException = "";

  public boolean execute(TaskContext context, Properties resultStrings) {
    this.context = context;
    this.resultStrings = resultStrings;
    req = context.getHttpServletRequest();
    userObjects = context.getSessionCache();

    // A missing "nextState" parameter and unknown values show the initial form.
    String nextState = req.getParameter("nextState");

    if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
      return showInitialForm();
    } else if (nextState.equalsIgnoreCase("showCollectionList")) {
      return showCollectionList();
    } else if (nextState.equalsIgnoreCase("deleteOwner")) {
      return deleteOwner();
    } else if (nextState.equalsIgnoreCase("addOwner")) {
      return addOwner();
    } else if (nextState.equalsIgnoreCase("saveOwner")) {
      return saveOwner();
    }
    return showInitialForm();

  }

  /**
   * Returns true without writing any result strings.
   */
  private boolean showInitialForm() {
    return true;
  }

  private boolean showCollectionList() {

    // RBSCollectionName is the collection chosen on the initial form, resolved against the tree
    // root entry from the broker.
    String selectedContext = req.getParameter("RBSCollectionName");
    AuthenticationBroker broker = context.getAuthenticationBroker();
    ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    NDSNamespace ns = (NDSNamespace)treeOE.getNamespace();
    ObjectEntry[] ownerOEs = null;
    ObjectEntry collectionOE = null;
    RBSCollection rbsCollection = null;
    Vector ownerVector = new Vector();
    // A fresh listing resets the flag to "false", so saving straight after listing reports that
    // nothing changed.
    String updateNeeded = new String("false");

    try {
      collectionOE = ((AdminNamespace)ns).getObjectEntry(treeOE, selectedContext);
      String objectType = collectionOE.getObjectType().getName();
      // Only objects of class rbsCollection go on; any other class returns false with a localized
      // wrong-class message, and nothing is cached.
      if (!objectType.equals("rbsCollection")) {
        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
        resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "RBSCollectionName.WrongClass", context));
        return false;
      }
      rbsCollection = new RBSCollection(collectionOE);
      ownerOEs = rbsCollection.getOwners();
    } catch (SPIException e) {
      D.out(e);
      strException = eMFrameUtils.getExceptionMessage(e, context);
      resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
      resultStrings.put("GeneralMsg.MsgBody", strException);
      return false;
    }

    // Owners are kept as unrooted names so that saveOwner can resolve them back with
    // getObjectEntry.
    if (ownerOEs != null) {
      for (int i = 0; i < ownerOEs.length; i++) {
        String strGroup = ns.getUnrootedName(ownerOEs[i]);
        ownerVector.addElement(strGroup);
      }
    }

    // These four session entries are the state shared by the later steps; each new listing
    // replaces them.
    userObjects.put("ownerVector", ownerVector);
    userObjects.put("rbsCollection", rbsCollection);
    userObjects.put("selectedContext", selectedContext);
    userObjects.put("updateNeeded", updateNeeded);

    putOwners(ownerVector);
    return true;
  }

  /**
   * Appends Selected_Item unless an entry equal to it ignoring case is already present, e.g. with
   * owners [admin], adding ADMIN changes nothing and leaves the flag as it was.
   */
  private boolean addOwner() {
    Vector ownerVector = (Vector)userObjects.get("ownerVector");
    String updateNeeded = (String)userObjects.get("updateNeeded");

    String selectedItem = req.getParameter("Selected_Item");

    // Don't allow duplicates
    boolean add = true;
    for (int i = 0; i < ownerVector.size(); i++) {
      String list = (String)ownerVector.elementAt(i);
      if (selectedItem.equalsIgnoreCase(list)) {
        add = false;
        break;
      }
    }

    if (add) {
      // The Vector taken from the session cache is the same object stored there, so appending to
      // it updates the cached list without putting it back.
      ownerVector.addElement(selectedItem);
      updateNeeded = "true";
      userObjects.put("updateNeeded", updateNeeded);
    }

    putOwners(ownerVector);
    return true;
  }

  /**
   * Sets fw.HomePage as the task and template after the confirmation message on every path,
   * including failures.
   */
  private boolean saveOwner() {
    resultStrings.put("TaskAfterGenConf", "fw.HomePage");
    resultStrings.put("MergeAfterGenConf", "fw.HomePage");

    String updateNeeded = (String)userObjects.get("updateNeeded");
    // Only "true" writes to the directory; otherwise the no-update message is shown under the
    // success title.
    if (updateNeeded.equals("true")) {
      AuthenticationBroker broker = context.getAuthenticationBroker();
      ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
      NDSNamespace ns = (NDSNamespace)treeOE.getNamespace();
      Vector ownerVector = (Vector)userObjects.get("ownerVector");
      RBSCollection rbsCollection = (RBSCollection)userObjects.get("rbsCollection");
      // Names are resolved in list order, and the first failure returns false before setOwners, so
      // the collection is not given a partial list. An empty list gives a zero-length array.
      ObjectEntry[] oe = new ObjectEntry[ownerVector.size()];
      for (int i = 0; i < ownerVector.size(); i++) {
        String owner = (String)ownerVector.elementAt(i);
        try {
          oe[i] = ((AdminNamespace)ns).getObjectEntry(treeOE, owner);
        } catch (SPIException e) {
          D.out(e);
          strException = eMFrameUtils.getExceptionMessage(e, context);
          resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
          resultStrings.put("GeneralMsg.MsgBody", strException);
          return false;
        }
      }
      try {
        // The owners are set and update is then called; an exception from either call is reported
        // through the message body and the method returns false.
        rbsCollection.setOwners(oe);
        rbsCollection.update();
        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "RBSCollectionName.ADD_OWNER_RBSCOLLECTION_SUCCESS", context));
        resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "RBSCollectionName.ADD_OWNER_RBSCOLLECTION", context));

      } catch (Exception e) {
        D.out(e);
        strException = eMFrameUtils.getExceptionMessage(e, context);
        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
        resultStrings.put("GeneralMsg.MsgBody", strException);
        return false;
      }
    } else {
      resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "RBSCollectionName.ADD_OWNER_RBSCOLLECTION_SUCCESS", context));
      resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "RBSCollectionName.NO_UPDATE_OWNER_RBSCOLLECTION", context));
    }
    return true;
  }

  /**
   * Removes the first entry equal to Selected_Item ignoring case. The flag is set to "true" on
   * every call, whether or not an entry was removed.
   */
  private boolean deleteOwner() {
    Vector ownerVector = (Vector)userObjects.get("ownerVector");

    String selectedItem = req.getParameter("Selected_Item");

    for (int i = 0; i < ownerVector.size(); i++) {
      String list = (String)ownerVector.elementAt(i);
      if (list.equalsIgnoreCase(selectedItem)) {
        // The break stops the scan right after the single removal, so elements that shift down are
        // not examined.
        ownerVector.removeElementAt(i);
        break;
      }
    }

    putOwners(ownerVector);
    userObjects.put("ownerVector", ownerVector);
    String updateNeeded = (String)userObjects.get("updateNeeded");
    updateNeeded = "true";
    userObjects.put("updateNeeded", updateNeeded);
    return true;
  }

  /**
   * Writes numbered keys and then the count, e.g. owners [a, b] give Task.CollectionList.0=a,
   * Task.CollectionList.1=b and Task.CollectionList.Count=2.
   */
  private void putOwners(Vector owners) {
    for (int i = 0; i < owners.size(); i++) {
      String ownerStr = (String)owners.elementAt(i);
      resultStrings.put("Task.CollectionList." + i, ownerStr);
    }
    resultStrings.put("Task.CollectionList.Count", Integer.toString(owners.size()));
    // Reads the collection name from the session, so the add and delete steps also echo it even
    // though their requests do not carry it.
    String selectedContext = (String)userObjects.get("selectedContext");
    resultStrings.put("RBSCollectionContext", selectedContext);
  }

}
