package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.Replica;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.BackLinkFacade;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSPartitionService;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.ObjectFlags;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.DirUtils;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * Two-step task: "doShortReport" validates the move and reports server status, then "doMoveObject"
 * performs it using the entries saved in the first step.
 */
public class MoveSubtreeTask extends Task 
{

  private static final String ALIAS_CLASS_NAME    = "Alias";
  private static final String OBJECT_CLASS_ATTR_NAME = "Object Class";
  private static final String ALIAS_ATTR_NAME     = "Aliased Object Name";
  private static final String BACK_LINK             = "Back Link";
  
  // The parameters used to transact with JSPs.
  public static final String HTMLPARAM_FORMNAME   = "MoveObjectForm";
  public static final String HTMLPARAM_NEWCONTEXT = "MoveObjectContext";
  public static final String HTMLPARAM_SRCOBJECT  = "MoveObjectName";
  public static final String HTMLPARAM_ENABLECREATEALIAS = "EnableCreateAlias"; 
 
  //----------------------------------------------------------------------------
  // Instance Variables
  //----------------------------------------------------------------------------


  HttpServletRequest  req;

  // m_context holds information about the current connection, and the
  // properties for that session.
  TaskContext         m_context;
  Properties          m_resultStrings;

  /**
   * Full names of every server already reported, shared by all replica ring and back link checks
   * of one report so each server is listed once.
   */
  Vector m_vServers = new Vector();
  
  /**
   * Any non-null value, including an empty string, requests an alias at the old location after the
   * move.
   */
  String          m_createAlias = null;
  
  // Save these, if we determine them here.
  ObjectEntry     m_destOE = null;
  ObjectEntry     m_srcObjectOE = null;

  //----------------------------------------------------------------------------
  // Operations
  //----------------------------------------------------------------------------

  public boolean execute(TaskContext context, Properties resultStrings)
  {
    D.out("MoveSubtreeTask::execute start");
    m_context = context;
    m_resultStrings = resultStrings;
    req = m_context.getHttpServletRequest();
    String nextState = req.getParameter( "nextState" );
    D.out("nextState = "+nextState);

    // A request without a "nextState" parameter is taken as the first visit.
    if (nextState == null || nextState.equalsIgnoreCase("initialState")) {

      // Add the target chooser JSP page.
      eMFrameUtils.setupTargetChooser(m_context, m_resultStrings, null);
      return showInitialForm();
    }
    else if (nextState.equalsIgnoreCase("doShortReport")) {

      try
      {
        D.out("doMoveObject");
  
        //get the parameter(s) for move object from the requester
        String srcObject = req.getParameter("MoveObjectName");
        String newContext = req.getParameter("MoveObjectContext");
        m_createAlias = req.getParameter(HTMLPARAM_ENABLECREATEALIAS);
      
        return doShortReport(newContext, srcObject, m_createAlias);
      }
      catch (Exception e)
      {
        D.out (e);
        return false;
      }
    }  
    else if (nextState.equalsIgnoreCase("doMoveObject")) {

      try
      {
        D.out("doMoveObject");
      
        // This state relies on m_destOE, m_srcObjectOE and m_createAlias stored by an earlier
        // "doShortReport" request on this same instance; if that step did not run or failed before
        // setting them, they are null here and the move fails through the catch below.
        return doMoveObject(m_destOE, m_srcObjectOE, m_createAlias);
      }
      catch (Exception e)
      {
        D.out (e);
        return false;
      }
    }
    
    D.out ("Task received invalid state " + nextState);
    
    return(showInitialForm());
  }


  /** 
   *
   *  Show the initial form.
   *
   */
  private boolean showInitialForm()
  {
    return true;
  }
 
 
  /** 
   *
   *  Just create a report
   *
   */
  private boolean doShortReport(String strContext, String strObjectName, String enableCreateAlias)
  {
    ObjectFlags      of = null;
    long             objFlags = 0;
    boolean          success = false;
    String           strException = null;
    AdminNamespace   adminns = null;

    // Get the namespace object for namespace we're browsing.
    AuthenticationBroker broker = m_context.getAuthenticationBroker();
    ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
    
    // Prune the "\" off of the Context.
    if( 0 == strContext.indexOf( "\\" ) )
    {
      strContext = strContext.substring( 1 );
    }
    D.out( "MoveSubtreeTask: Moving: Name: " + strObjectName + ", To Context: " + strContext );
    
    // Read the destination object.
    try
    {
      m_destOE = ((AdminNamespace)namespace).getObjectEntry( treeOE, strContext );    
    }
    catch (SPIException e)
    {
      D.out (e);
      String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.Failure", m_context);
      String strBody  = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.ContainerNotFound", m_context);
      eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, MessageFormat.format(strBody, new String[]{strContext}));
      return( false );
    }
    
    // Read the object entry for the source object.
    try
    {
      m_srcObjectOE = ((AdminNamespace)namespace).getObjectEntry( treeOE, strObjectName );
    }
    catch (SPIException e)
    {
      D.out (e);
      String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.Failure", m_context);
      String strBody = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.NotFound", m_context);
      eMFrameUtils.setErrorMessage(m_resultStrings, strTitle,
          MessageFormat.format(strBody, new String[]{strObjectName}));
      return( false );
    }
    
    try
    {     
      // Note the objectClass of that object, and check containment rules.
      adminns = (AdminNamespace)m_srcObjectOE.getObjectType().getNamespace();
      ClassDefinition cd = adminns.getClassDefinition( m_srcObjectOE, m_srcObjectOE.getObjectType().getName() );      
      objFlags = m_srcObjectOE.getObjectFlags();
      // The destination's class must be allowed by the source class's containment rules, otherwise
      // the move is refused before any server is contacted.
      if( !cd.canBeContainedBy( m_destOE.getObjectType().getName() ) )
      {
        // Throw an error if we can't contain the entry.
        String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.Failure", m_context);
        String strBody = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.NotContainment", m_context);
        eMFrameUtils.setErrorMessage(m_resultStrings, strTitle,
            MessageFormat.format(strBody, new String[]{strContext}));
        return( false );
      }
      
      // Check the special rules for container objects (especially partitions)
      if( (m_srcObjectOE.getObjectType().isContainer()) && !ObjectFlags.isAlias( objFlags ) )
      {
        // A container can only be moved if it is the root of a partition.
        if(ObjectFlags.isPartition(objFlags) != true)
        {
          // Throw an error if it's not a partition.
          String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.Failure", m_context);
          String strBody = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.NotPartition", m_context);
          eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, MessageFormat.format(strBody, new String[]{strObjectName}));
          return( false );
        }
        m_resultStrings.put("ServerList.Error","false"); 
        m_resultStrings.put("GeneralMsg.Icon","dev/notice32.gif"); 
        m_resultStrings.put("GeneralMsg.MsgTitle", "Server Status Report"); 
        m_resultStrings.put("GeneralMsg.MsgBody", "All the servers need to be up and running before the move can be completed.\n"+
                                          "The following is a report for all the servers involved in this move subtree:\n"+
                                          "\n");
        // All six checks run unconditionally rather than short-circuiting, so the report lists
        // every server involved even after the first failure; they share m_vServers, so a server
        // is listed only under the first check that finds it.
        m_vServers.removeAllElements();
        boolean err1 = areServersInReplicaRingUp(m_srcObjectOE);
        boolean err2 = areServersInReplicaRingUp(m_srcObjectOE.getParent());
        boolean err3 = areServersInReplicaRingUp(m_destOE);
        boolean err4 = readBacklinkAttr(m_srcObjectOE);
        boolean err5 = readBacklinkAttr(m_srcObjectOE.getParent());
        boolean err6 = readBacklinkAttr(m_destOE);
        // The count is the number of distinct servers recorded across all six checks, which the
        // page uses to walk the "ServerList.<i>" keys.
        m_resultStrings.put("ServerList.Count", Integer.toString(m_vServers.size()));        
    
        if(err1 || err2 || err3 || err4 || err5 || err6)
        {
          m_resultStrings.put("GeneralMsg.Icon","dev/error32.gif"); 
          m_resultStrings.put("ServerList.Error","true");
        }
      } 
    }
    catch ( NamespaceException nse )
    {
      D.out (nse);
      strException = eMFrameUtils.getExceptionMessage(nse, m_context);
    }
    catch ( SPIException spie )
    {
      D.out (spie);
      strException = eMFrameUtils.getExceptionMessage(spie, m_context);
    }
    
    if( null != strException )
    {
      String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.Failure", m_context);
      String strBody = strException;
      eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, strBody);
      return( false );
    }

    D.out( "MoveSubtreeTask::Short Report of server status succeeded" );
    return true;
  }
 
  /** 
   *
   * Actually move the object
   *
   */
  private boolean doMoveObject(ObjectEntry m_destOE, ObjectEntry m_srcObjectOE, String enableCreateAlias)
  {
    ObjectFlags      of = null;
    long             objFlags = 0;
    boolean          success = false;
    String           strException = null;
    AdminNamespace   adminns = null;
    
    // Get the namespace object for namespace we're browsing.
    AuthenticationBroker broker = m_context.getAuthenticationBroker();
    ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();
    adminns = (AdminNamespace)namespace;
    
    // Do the move.
    try
    {
      // Do the move.
      success = DirUtils.MoveObject( m_srcObjectOE, m_destOE, false );
    }
    catch ( NamespaceException nse )
    {
      D.out (nse);
      strException = eMFrameUtils.getExceptionMessage(nse, m_context);
    }
    catch ( SPIException spie )
    {
      D.out (spie);
      strException = eMFrameUtils.getExceptionMessage(spie, m_context);
    }
    catch ( SnapinVetoException sve )
    {
      D.out (sve);
      strException = eMFrameUtils.getExceptionMessage(sve, m_context);
    }
    
    // Built from the relative name and the destination's full name, for example "Joe" into
    // "Sales.Org" gives "Joe.Sales.Org"; the alias points to this name.
    String strNewObject = m_srcObjectOE.getName() + "." + adminns.getUnrootedName(m_destOE);
    boolean createAliasFailed = false;
    // The alias is attempted even when the move threw or returned false; in that case its result
    // is ignored and only the failure message is shown.
    if( null != enableCreateAlias )
    {
      // An alias was requested.
      if( !createAlias( strNewObject, m_srcObjectOE, adminns) )
      {
        createAliasFailed = true;
      }
      
    }
    
    if( ( null == strException ) && ( success == true ) )
    {
      String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.Success", m_context);
      String strBody = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.SuccessForObject", m_context);

      if( createAliasFailed )
      {
        // The object was moved, but the alias wasn't created.  Let the user know.
        strBody = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.SuccessForObjectNoAlias", m_context);
      }
      
      eMFrameUtils.setSuccessMessage(m_resultStrings, strTitle, MessageFormat.format(strBody, new String[]{"1", strNewObject}));
    }
    else
    {
      String strTitle = eMFrameUtils.getLocalizedString("BaseResources", "MoveObject.Failure", m_context);
      String strBody = strException;
      eMFrameUtils.setErrorMessage(m_resultStrings, strTitle, strBody);
      return false;
    }
    
    D.out( "MoveSubtreeTask::Move Object succeeded" );
    return(true);
  }
  
  /**
   * Creates an alias object with the same name and in the same container
   * as the source object which now points to the destination object.
   * 
   * @param newObjectName The full name of the destination object.
   * @param oldOE The object entry of the source object to be aliased.
   * @param adminns A reference to the namespace.
   * 
   * @return Returns false if there's a problem creating the alias.
   */
  private boolean createAlias(String newObjectName, ObjectEntry oldOE, AdminNamespace adminns)
  {
    ObjectEntry  newOE = null;
    
    try
    {
      // Get a reference to the destination object...
      AuthenticationBroker broker = m_context.getAuthenticationBroker();
      ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
      NDSNamespace ns = (NDSNamespace)treeOE.getNamespace();
      newOE = ((AdminNamespace)ns).getObjectEntry(newObjectName);

      // Create the Object Class and Aliased Object Name attributes.
      ValueComponent aliasNameVals[] = new ValueComponent[1];
      ValueComponent aliasNameVal = ((Syntax)NDSSyntax.SYN_CLASS_NAME).createValueComponent(ALIAS_CLASS_NAME);
      aliasNameVals[0] = aliasNameVal;
      // The alias is written with only two attributes: its object class and the name it points to.
      NDSObjectAttribute objClassAttr = new NDSObjectAttribute( ((NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(newOE, OBJECT_CLASS_ATTR_NAME)), aliasNameVals );

      ValueComponent distNameVals[] = new ValueComponent[1];
      // The target is stored in unrooted form for the distinguished name syntax.
      ValueComponent distNameVal = ((Syntax)NDSSyntax.SYN_DIST_NAME).createValueComponent(ns.getUnrootedName(newOE));
      distNameVals[0] = distNameVal;
      NDSObjectAttribute aliasNameAttr = new NDSObjectAttribute( ((NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(newOE, ALIAS_ATTR_NAME)), distNameVals );
      
      
      Vector attrNDSOV = new Vector();
      attrNDSOV.addElement(aliasNameAttr);
      attrNDSOV.addElement(objClassAttr);

      // Create the object entry for the alias.
      ObjectEntry aliasObjectEntry = ((AdminNamespace)ns).createObjectEntry(oldOE.getParent(), oldOE.getName(), ALIAS_CLASS_NAME);

      // Create the object with the attributes.
      NSObject aliasObj = adminns.createNSObject(aliasObjectEntry,attrNDSOV);
      // Write it to the tree.
      ((AdminNamespace)ns).create(aliasObj);
    }
    catch (SPIException e)
    {
      D.out( e );
      return( false );
    }
    catch (SnapinVetoException e)
    {
      D.out( e );
      return( false );
    }
    catch (ComponentCreationException e)
    {
      D.out( e );
      return( false );
    }
    catch (NamespaceException e)
    {
      D.out( e );
      return( false );
    }
    return( true );
  }
  
  /**
   * Returns true if any server in the replica ring of the partition holding oe is down; a server
   * already recorded is neither pinged again nor listed again.
   */
  private boolean areServersInReplicaRingUp(ObjectEntry oe)
  throws SPIException
  {
    // Set to true if any server in the replica ring is down
    boolean redFlag = false; 
    ObjectEntry servObj = null;
    ObjectEntry partObjEntry = oe;
    boolean findParentPart = true;
    
    NDSNamespace ndsns = (NDSNamespace)oe.getObjectType().getNamespace();
    
    NDSPartitionService partService = (NDSPartitionService)ndsns.getPartitionService(oe);
    
    // Find the ParentPart
    while(partObjEntry != null)
    {
      if (ObjectFlags.isPartition(partObjEntry.getObjectFlags()))
      {
        break;
      }
      partObjEntry = partObjEntry.getParent();
    }
    
    // Read the replica ring, get the servers
    if (partObjEntry != null)
    {
      Replica [] replicas = partService.getPartitionReplicaList(partObjEntry, null);
      
      if(replicas != null && replicas.length > 0)
      {
        // The "ServerList.<i>" keys use the running count of recorded servers, so entries from
        // all checks stay contiguous and none is overwritten.
        for(int r=0 ; r < replicas.length; r++)
        { 
          servObj = replicas[r].getStoredOnServer();
          int i = m_vServers.size();
          
          // Check if the servers were already encountered before by comparing the 
          // vector of servers
          if(m_vServers == null || !(m_vServers.contains(servObj.getFullName())))
          {
            // ping server
            if(!ndsns.isServerUp(servObj))
            {
              // If server is down, then add the server to the vector which contains all the servers
              m_vServers.addElement(servObj.getFullName());
              
              // If server is down, then add the server to the hashtable which contains all the error properties of the servers
              m_resultStrings.put("ServerList." + i + ".Name", servObj.getFullName());
              m_resultStrings.put("ServerList." + i + ".Status", "down");              
              m_resultStrings.put("ServerList." + i + ".Type", "ring");
              m_resultStrings.put("ServerList." + i + ".ErrorMsgTitle", "Replica Ring Error");
              m_resultStrings.put("ServerList." + i + ".ErrorMsgBody", "The server in the replica ring for partition " +partObjEntry.getName()+
                                  "is down.\nThe server needs to be up before running Move Subtree task.");
              redFlag=true; 
            }
            else
            {
              m_vServers.addElement(servObj.getFullName());
              m_resultStrings.put("ServerList." + i + ".Name", servObj.getFullName());
              m_resultStrings.put("ServerList." + i + ".Status", "up");
              m_resultStrings.put("ServerList." + i + ".Type", "ring");
              m_resultStrings.put("ServerList." + i + ".ErrorMsgTitle", "Replica Ring");
              m_resultStrings.put("ServerList." + i + ".ErrorMsgBody", "The server in the replica ring for partition " +partObjEntry.getName()+
                                  "is up and running.");
            }
          }
        }
      }
    }
    return redFlag;
  }
  
  /**
   * Returns true if any server named in the Back Link attribute of oe is down or cannot be found,
   * and also when oe's details cannot be read.
   */
  public boolean readBacklinkAttr(ObjectEntry oe)
  {
    // Set to true if any back link server is down or missing
    boolean redFlag = false; 
    ObjectEntry servObj = null;
    ObjectEntry partObjEntry = oe;
    NSObject nsObj = null;
    
    AuthenticationBroker broker = m_context.getAuthenticationBroker();
    ObjectEntry treeOE = (ObjectEntry)broker.getAPIObject("NDSNamespace");
    NDSNamespace ndsns = (NDSNamespace)treeOE.getNamespace();
        
    // Find the ParentPart
    while(partObjEntry != null)
    {
      if (ObjectFlags.isPartition(partObjEntry.getObjectFlags()))
      {
        break;
      }
      partObjEntry = partObjEntry.getParent();
    }
    
    // No partition root found, nothing to check
    if (partObjEntry == null)
    {
      return redFlag;
    }
    
    try
    {
      // Get the objectentry and read attributes to read the backlink attributes 
      nsObj = ((AdminNamespace)ndsns).getDetails(oe);
    }
    catch (SPIException spie)
    {
      D.out(spie);
      return true;
      
    }
    
    // Get an attributes for backlink
    NDSObjectAttribute attrib = null;
    ValueList vl = null;
    
    attrib = (NDSObjectAttribute)nsObj.getAttribute(BACK_LINK);
    BackLinkFacade blFacade = null;
    
    if(attrib != null)
    { 
      // If backlinks exist follow the same steps as above
      Enumeration valueSet = attrib.getValueComponents();      
      // Back link entries are numbered from the current size of m_vServers, so they follow the
      // replica ring entries recorded so far.
      int i=m_vServers.size();
      
      // Get all the backlink servers one by one and get their status
      while(valueSet.hasMoreElements())
      {
        vl = (ValueList)valueSet.nextElement();
        blFacade = (BackLinkFacade)vl.createFacade();
        try
        {
          servObj = ((AdminNamespace)ndsns).getObjectEntry (treeOE, blFacade.getObjectName());
        }
        catch (SPIException e)
        {
          // If server object does not exist, then add the server to the vector which contains all the servers
          D.out (e);
          // A server that cannot be found is recorded by its back link name with status "unknown"
          // and counts as an error.
          m_vServers.addElement(blFacade.getObjectName());
          m_resultStrings.put("ServerList." + i + ".Name", blFacade.getObjectName() );
          m_resultStrings.put("ServerList." + i + ".Status", "unknown");              
          m_resultStrings.put("ServerList." + i + ".Type", "backlink");
          m_resultStrings.put("ServerList." + i + ".ErrorMsgTitle", "Partition Back Link Error");
          m_resultStrings.put("ServerList." + i + ".ErrorMsgBody", "The server object which is the back link attribute for partition " +partObjEntry.getName()+
                                  "does not exist.\nThe server needs to be removed from back link attribute before running Move Subtree task.");
          i++;
          redFlag = true;
          continue;
        }
        
        // A server already recorded by a replica ring or earlier back link check is skipped
        // without advancing i, so each server name appears at most once in the list.
        if(m_vServers != null && (m_vServers.contains(servObj.getFullName())))
        {
          continue;
        }
        else if(!ndsns.isServerUp(servObj))
        {
          // IF server is down then add the server to the vector which contains all the servers
          m_vServers.addElement(servObj.getFullName());
          m_resultStrings.put("ServerList." + i + ".Name", servObj.getFullName());
          m_resultStrings.put("ServerList." + i + ".Status", "down");              
          m_resultStrings.put("ServerList." + i + ".Type", "backlink");
          m_resultStrings.put("ServerList." + i + ".ErrorMsgTitle", "Partition Back Link Error");
          m_resultStrings.put("ServerList." + i + ".ErrorMsgBody", "The server object which is the back link attribute for partition " +partObjEntry.getName()+
                                  "is down.\nThe server needs to be up before running Move Subtree task.");
          i++;                      
          redFlag=true; 
        }
        else
        {
          m_vServers.addElement(servObj.getFullName());
          m_resultStrings.put("ServerList." + i + ".Name", servObj.getFullName());
          m_resultStrings.put("ServerList." + i + ".Status", "up");
          m_resultStrings.put("ServerList." + i + ".Type", "backlink");
          m_resultStrings.put("ServerList." + i + ".ErrorMsgTitle", "Partition back Link");
          m_resultStrings.put("ServerList." + i + ".ErrorMsgBody", "The server object which is the back link attribute for partition " +partObjEntry.getName()+
                                  "is up and running.");
          i++;
        }
      }
    }
    return redFlag;
  }
}
