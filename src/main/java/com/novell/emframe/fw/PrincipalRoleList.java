/*
 * Builds the list of roles held by the authenticated user, sorted by each role's order, and lets
 * callers find a role by id or a task document by id across all roles. The constructor resolves
 * the user from the tree root entry and then calls updateRolesFromNDS, which can be called again
 * to rebuild the list from the directory. Both lookups walk the same sorted list through getRoles.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.fw.util.D;
import com.novell.emframe.fw.util.EmptyEnumeration;
import com.novell.emframe.fw.util.InfoFactory;
import com.novell.emframe.fw.util.infos.RoleInfo;
import com.novell.rbs.RBSAssociatedObject;
import com.novell.rbs.RBSAssociation;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRole;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.jdom.Document;

public class PrincipalRoleList {
  private Vector m_vRoles = new Vector();

  private RBSAssociatedObject m_rbsUserAssocObject = null;

  private ObjectEntry user = null;

  public boolean justLoaded = true;

  /**
   * A null context or broker returns early, so user stays null and the role list stays empty.
   */
  public PrincipalRoleList(TaskContext context) {
    if (context == null)
      return;
    AuthenticationBroker broker = context.getAuthenticationBroker();
    if (broker == null)
      return;
    ObjectEntry treeOe = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    NDSNamespace ns = (NDSNamespace)treeOe.getNamespace();
    try {
      user = ((AuthenticationNamespace)ns).getAuthenticatedIdentity(treeOe);
    } catch (SPIException e) {
      // If the identity lookup fails, user stays null and updateRolesFromNDS still runs.
      D.out(e);
    }
    updateRolesFromNDS(context);
  }

  /**
   * Replaces the role list on each call. If an exception stops the loop, the roles added before it
   * are kept and the list is still sorted.
   */
  public void updateRolesFromNDS(PluginContext context) {
    Hashtable roles = new Hashtable();
    m_vRoles = new Vector();
    try {
      m_rbsUserAssocObject = new RBSAssociatedObject(user);

      String roleDiscoveryDomain = context.geteMFrameConfigProperties().getProperty("Provider.eMFrame.Role.discoveryDomain");
      // Only parent, partition or root are accepted as the discovery scope; a missing or any other
      // value falls back to parent.
      if (roleDiscoveryDomain == null || (!roleDiscoveryDomain.equals("parent") && !roleDiscoveryDomain.equals("partition") && !roleDiscoveryDomain.equals("root"))) {
        D.out("PrincipalRoleList:: Provider.eMFrame.Role.discoveryDomain not valid in config file, setting to parent, value is:"
            + roleDiscoveryDomain);
        roleDiscoveryDomain = "parent";
      }

      // Requests only associations in the single category named in this array, within the chosen
      // scope.
      RBSAssociation assc[] = m_rbsUserAssocObject.getSpecifiedRoleAssociations(new String[]{"iManager"}, roleDiscoveryDomain);

      if (assc != null) {
        for (int i = 0; i < assc.length; i++) {
          RBSRole role = assc[i].getRole();
          String name = ((RBSObject)role).getObjectEntry().getFullName();
          // A role reached through more than one association is kept once, keyed by its full
          // directory name, and the first association seen wins.
          if (roles.get(name) != null) {
            D.out("PrincipalRoleList::Not adding duplicate role to users roles list - " + name);
            continue;
          }
          roles.put(name, name);

          RoleInfo thisRole = InfoFactory.createRoleInfo(assc[i].getRole());
          m_vRoles.addElement(thisRole); // TODO handle the case when roleInfo is null
        }
      }
    } catch (Exception e) {
      D.out("PrincipalRoleList RBS Exception: " + e.toString());
      D.out(e);
    }
    // sort by role order
    Collections.sort(m_vRoles, new RoleInfoComparator());
  }

  // ***************************************************************************
  // Public methods
  // ***************************************************************************

  public RBSAssociatedObject getRBSUserAssociatedObject() {
    return m_rbsUserAssocObject;
  }

  /**
   * Returns an empty enumeration instead of failing when m_vRoles is null.
   */
  public Enumeration getRoles() {
    if (m_vRoles == null)
      return new EmptyEnumeration();
    return m_vRoles.elements();
  }

  /**
   * Linear search with an exact, case-sensitive id match; it returns null when no role matches.
   */
  public RoleInfo getRole(String roleId) {
    Enumeration roles = getRoles();
    while (roles.hasMoreElements()) {
      RoleInfo thisRole = (RoleInfo)roles.nextElement();
      if (thisRole.getId().compareTo(roleId) == 0) {
        return thisRole;
      }
    }
    return null;
  }

  /**
   * Searches the roles in sorted order and each role's tasks in turn, and returns the first
   * document whose trimmed id child equals taskId. A null taskId or no match gives null, and task
   * documents without an id are skipped.
   */
  public Document getTask(String taskId) {
    if (taskId != null) {
      Enumeration enumRoles = getRoles();
      while (enumRoles.hasMoreElements()) {
        RoleInfo thisRole = (RoleInfo)enumRoles.nextElement();

        Enumeration enumTasks = thisRole.getTasks();
        while (enumTasks.hasMoreElements()) {
          Document doc = (Document)enumTasks.nextElement();
          String id = doc.getRootElement().getChildTextTrim("id");
          if (id != null) {
            if (id.compareTo(taskId) == 0) {
              return doc;
            }
          }
        }
      }
    }
    return null;
  }

  // The compare function for sorting Roles in the list
  private class RoleInfoComparator implements Comparator {
    /**
     * Ascending by getOrder, e.g. orders 10 and 20 compare as -10, so the role with order 10 comes
     * first. Equal orders keep their insertion order because Collections.sort is stable.
     */
    public int compare(Object obj1, Object obj2) {
      return ((RoleInfo)obj1).getOrder() - ((RoleInfo)obj2).getOrder();
    }
  }

}
