/*
 * Lets a user pick a directory object of class User, list the RBS collections it owns, and write
 * back an edited list, with each step chosen by the nextState request parameter on a separate
 * request. execute copies the context, result properties, request and session cache into fields
 * that the state methods read, so it must run before any of them. showList resolves the chosen
 * member, publishes the owned collection names as numbered result keys and stores the
 * RBSAssociatedObject in the session cache. saveList later takes that cached object, rebuilds the
 * collection array from a semicolon-separated request parameter and updates the member.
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
import com.novell.rbs.RBSAssociatedObject;
import com.novell.rbs.RBSCollection;
import com.novell.rbs.RBSObject;

import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class OwnedCollectionsTask extends Task {
  private HttpServletRequest req;
  private TaskContext context;
  private Properties resultStrings;
  /**
   * Session cache from the TaskContext; it carries the RBSAssociatedObject from a showList request
   * to a later saveList request under the key rbsAssociatedObject.
   */
  private Hashtable userObjects;
  /**
   * Text of the most recent exception; only the failure paths set it, and they copy it into the
   * message body.
   */
  private String strException;

  /**
   * A missing "nextState" parameter, or any value other than the three known ones, falls back to
   * the initial form.
   */
  public boolean execute(TaskContext context, Properties resultStrings) {
    this.context = context;
    this.resultStrings = resultStrings;
    req = context.getHttpServletRequest();
    userObjects = context.getSessionCache();

    String nextState = req.getParameter("nextState");

    if (nextState == null || nextState.equalsIgnoreCase("initialState")) {
      return showInitialForm();
    } else if (nextState.equalsIgnoreCase("showList")) {
      return showList();
    } else if (nextState.equalsIgnoreCase("saveList")) {
      return saveList();
    }
    return showInitialForm();
  }

  /**
   * Sets up the member picker: the fw.OwnedCollections template, showList as the state the form
   * posts next, and a filter that limits selection to User objects. It always returns true.
   */
  private boolean showInitialForm() {

    resultStrings.put("DisplayNameTitle", eMFrameUtils.getLocalizedString("FwResources", "OwnedCollections", context));
    resultStrings.put("Merge.Template", "fw.OwnedCollections");
    resultStrings.put("Next.State", "showList");
    resultStrings.put("MemberTypeFilter", "User");
    return true;
  }

  private boolean showList() {
    // MemberName carries the name chosen on the initial form; it is resolved against the tree root
    // entry obtained from the authentication broker.
    String selectedContext = req.getParameter("MemberName");
    AuthenticationBroker broker = context.getAuthenticationBroker();
    ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
    NDSNamespace ns = (NDSNamespace) treeOE.getNamespace();
    RBSCollection[] rbsCollections = null;
    ObjectEntry memberOE = null;
    RBSAssociatedObject rbsAssociatedObject = null;
    Vector collectionVector = new Vector();
    try {
      memberOE = ((AdminNamespace) ns).getObjectEntry(treeOE, selectedContext);
      String objectType = memberOE.getObjectType().getName();
      // Only User objects go on; any other class returns false with a localized wrong-class
      // message, and nothing is written to the session cache.
      if (!objectType.equals("User")) {
        resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
        resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "GetMemberName.WrongClass", context));
        return false;
      }
      rbsAssociatedObject = new RBSAssociatedObject(memberOE);
      rbsCollections = rbsAssociatedObject.getOwnedCollections();
    } catch (SPIException e) {
      D.out(e);
      strException = eMFrameUtils.getExceptionMessage(e, context);
      resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
      resultStrings.put("GeneralMsg.MsgBody", strException);
      return false;
    }

    // A null array from getOwnedCollections is treated as no collections, which gives a count of
    // 0.
    if (rbsCollections != null) {
      for (int i = 0; i < rbsCollections.length; i++) {
        // Names are kept unrooted, the same form that saveList later resolves with getObjectEntry.
        String strGroup = ns.getUnrootedName(((RBSObject) rbsCollections[i]).getObjectEntry());
        collectionVector.addElement(strGroup);
      }
    }

    resultStrings.put("RBSCollectionContext", selectedContext);
    putCollections(collectionVector);
    // saveList reads this object back by the same key rather than looking the member up again.
    userObjects.put("rbsAssociatedObject", rbsAssociatedObject);

    return true;
  }

  /**
   * Sets fw.HomePage as the task and template that follow the confirmation message before anything
   * else, so every outcome below leads there.
   */
  private boolean saveList() {

    resultStrings.put("TaskAfterGenConf", "fw.HomePage");
    resultStrings.put("MergeAfterGenConf", "fw.HomePage");

    String formChanged = req.getParameter("OwnedCollectionsFormChanged");

    // Only the exact string "true" triggers a directory write; any other value reports that
    // nothing was updated.
    if (formChanged.equals("true")) {

      AuthenticationBroker broker = context.getAuthenticationBroker();
      ObjectEntry treeOE = (ObjectEntry) broker.getAPIObject("NDSNamespace");
      NDSNamespace ns = (NDSNamespace) treeOE.getNamespace();

      RBSAssociatedObject rbsAssociatedObject = (RBSAssociatedObject) userObjects.get("rbsAssociatedObject");
      String[] collections = getCollections(req);

      RBSCollection[] rbsCollection = null;

      // When the posted list is empty, rbsCollection stays null and that null is passed to
      // setOwnedCollections.
      if ((collections != null) && (collections.length > 0)) {

        rbsCollection = new RBSCollection[collections.length];
        // Names are resolved in order, and the first failed lookup returns false before
        // setOwnedCollections runs, so a partial list is never written.
        for (int i = 0; i < collections.length; i++) {
          try {
            ObjectEntry oe = ((AdminNamespace) ns).getObjectEntry(treeOE, collections[i]);
            rbsCollection[i] = new RBSCollection(oe);
          } catch (SPIException e) {
            D.out(e);
            strException = eMFrameUtils.getExceptionMessage(e, context);
            resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "Error", context));
            resultStrings.put("GeneralMsg.MsgBody", strException);
            return false;
          }
        }
      }

      try {
        // The new list is set and update is then called; an exception from either call is reported
        // through the message body and the method returns false.
        rbsAssociatedObject.setOwnedCollections(rbsCollection);
        rbsAssociatedObject.update();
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
      resultStrings.put("GeneralMsg.MsgTitle", eMFrameUtils.getLocalizedString("FwResources", "OwnedCollections", context));
      resultStrings.put("GeneralMsg.MsgBody", eMFrameUtils.getLocalizedString("FwResources", "RBSCollectionName.NO_UPDATE_OWNER_RBSCOLLECTION", context));
    }

    return true;

  }

  /**
   * Flattens the names into numbered keys plus a count, e.g. two collections give
   * Owned.CollectionList.Count=2, Owned.CollectionList.0 and Owned.CollectionList.1.
   */
  private void putCollections(Vector collections) {
    resultStrings.put("Owned.CollectionList.Count", Integer.toString(collections.size()));
    for (int i = 0; i < collections.size(); i++) {
      String collectionStr = (String) collections.elementAt(i);
      resultStrings.put("Owned.CollectionList." + i, collectionStr);
    }
  }

  /**
   * Splits OwnedCollectionsString on ';' and passes each token through eMFrameUtils.URLUnEncode.
   * StringTokenizer skips empty tokens, so "a;;b" yields two names, and a string with no tokens
   * returns null rather than an empty array.
   */
  private String[] getCollections(HttpServletRequest req) {
    String ownedCollections = req.getParameter("OwnedCollectionsString");
    StringTokenizer ownedTokenizer = new StringTokenizer(ownedCollections, ";");
    String[] ownedCollectionsIds = null;
    if (ownedTokenizer.countTokens() > 0) {
      ownedCollectionsIds = new String[ownedTokenizer.countTokens()];
      int count = 0;
      while (ownedTokenizer.hasMoreTokens()) {
        ownedCollectionsIds[count] = eMFrameUtils.URLUnEncode(ownedTokenizer.nextToken(), req);
        count++;
      }
    }
    return ownedCollectionsIds;
  }

}
