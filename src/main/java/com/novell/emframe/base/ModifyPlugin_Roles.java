package com.novell.emframe.base;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRole;
import com.novell.rbs.RBSTask;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

public class ModifyPlugin_Roles extends DirPropertyBookPage {

  /**
   * Stays null until the first show or save. Once set, the directory is not read again for this
   * page instance.
   */
  String m_strRoles = null;  // CSV string of role names


  // show the page information
  public void show(TaskContext context, Properties resultStrings) throws PageException {

    // Only read the roles from the directory when nothing is cached yet

    if(m_strRoles == null) {
    // Reads the roles once and joins their names with commas, e.g. two roles give "RoleA,RoleB".
    // No roles leave the value null, so no "roles" key is written.
    RBSTask    rbsTask = new RBSTask(super.m_nsobj);
    RBSRole aRoles[];

    // Now, create the comma-separated string of role names that will be displayed
    try {
      aRoles = rbsTask.getContentMembership();
    } catch (Exception e) {
      D.out(e);
      throw new PageException("Error","Couldn't read roles");
    }
    if(aRoles != null && aRoles.length > 0) {    
	    m_strRoles = ((RBSObject)aRoles[0]).getObjectEntry().getName();
	    for(int index=1;index<aRoles.length;index++)
	      m_strRoles += ("," + ((RBSObject)aRoles[index]).getObjectEntry().getName());
	  }
	}
    if (m_strRoles != null) {
      resultStrings.put("roles", m_strRoles);
    }
  }


  // Save user interface information to cache
  // The apply() method will cause it to be saved back to the server.
  public void save(TaskContext context, Properties resultStrings) throws PageException {

    HttpServletRequest req;
    req = ((PluginContext)context).getHttpServletRequest();
    // Replaces the cache with the posted text; apply parses it later. A missing parameter stores
    // null.
    m_strRoles = req.getParameter("roles"); 
  }


  // Apply the save user interface information to cache to the server
  public void apply(TaskContext context, Properties resultStrings) throws PageException {
  
    AuthenticationBroker broker = ((PluginContext)context).getAuthenticationBroker();
    ObjectEntry treeOE  = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
    ObjectEntry  taskOE = super.m_nsobj.getObjectEntry();
    RBSTask    rbsTask = new RBSTask(taskOE);

    // First, create array of roles from comma-delimited string
    Vector vRoles = eMFrameUtils.tokenize(m_strRoles,",");
    RBSRole aRoles[] = new RBSRole[vRoles.size()];

    for(int index=0;index<vRoles.size();index++) {

		ObjectEntry oe = null;
		
		try {
			oe = ((AdminNamespace)namespace).getObjectEntry(treeOE, (String)vRoles.elementAt(index));
			// A name that fails lookup stops the save with a PageException.
			aRoles[index] = new RBSRole(oe);
		} catch (SPIException se) {
			D.out(se);
			throw new PageException("Error","Could not find role.");
		}
    
    }

    try {
      // Membership is replaced with the parsed list and then written to the directory; any failure
      // becomes a PageException.
      rbsTask.setContentMembership(aRoles);
      rbsTask.update();
    } catch (Exception e) {
      D.out(e);
      throw new PageException("Error","Could not save changes.");
    }

  }
}
