/*
 * Writes the RBS objects described by a ModuleClassObject into a directory tree through the admin
 * namespace: a module container under a given collection, roles in the collection itself, then
 * tasks and books inside the module container. install is the single public entry point and runs
 * these steps in a fixed order, because tasks and books are created under the module entry set by
 * the container step and resolve their roles through the table filled by the role step. Each
 * object is made the same way: build an Object Class and a CN attribute, create the entry, then
 * write extra attributes through the RBS wrapper classes. When the directory reports error -606,
 * the stored object is fetched instead, and a role, task or book is rewritten only if the version
 * in its stored parameters is lower than the incoming major.minor version.
 */
package com.novell.emframe.fw.util;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AuthenticationNamespace;
import com.novell.admin.ns.ComponentCreationException;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.Syntax;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSAttributeDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSObjectAttribute;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.FwUtils;
import com.novell.emframe.fw.xmlinfos.BookClassObject;
import com.novell.emframe.fw.xmlinfos.ModuleClassObject;
import com.novell.emframe.fw.xmlinfos.RoleClassObject;
import com.novell.emframe.fw.xmlinfos.TaskClassObject;
import com.novell.rbs.RBSBook;
import com.novell.rbs.RBSException;
import com.novell.rbs.RBSModule;
import com.novell.rbs.RBSObject;
import com.novell.rbs.RBSRights;
import com.novell.rbs.RBSRole;
import com.novell.rbs.RBSTask;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.jdom.JDOMException;

/**
 * One instance handles one module; the collection entry, module entry and role table are filled
 * during install and read by the later private steps, so those helpers depend on install having
 * set them first.
 */
public class RBSObjectInstaller
{
   /**
    * Tree entry that supplies the namespace and serves as the base for the identity lookup and for
    * resolving the collection context.
    */
   private ObjectEntry treeOE = null;
   private ModuleClassObject moduleClassObject = null;
   /**
    * Taken from the tree entry's object type and cast at each use to AdminNamespace or
    * AuthenticationNamespace, so the tree's namespace must implement both as well as being an
    * NDSNamespace.
    */
   private NDSNamespace ns = null;
   /**
    * rbsCollectionOE gets its null default implicitly; install sets it from the given context, and
    * createTheRBSModuleContainer sets rbsModuleOE, either to a new entry or to the existing one.
    */
   private ObjectEntry rbsCollectionOE, rbsModuleOE = null;
   /**
    * Keyed by RoleClassObject.getName() exactly as given; a second role with the same name
    * replaces the earlier value.
    */
   private Hashtable rbsRoleNSObjectTable = null;   // Keep track of the roles created as NSObjects. 
                                                    // Used when setting Task content list.
   private NSObject whoamiObj;

   /**
    * Throws ClassCastException if the tree's namespace is not an NDSNamespace, before any field
    * except treeOE is set.
    */
   public RBSObjectInstaller(ObjectEntry tOE, ModuleClassObject mClassObject) 
   {
      this.treeOE = tOE;
      this.ns = (NDSNamespace) treeOE.getObjectType().getNamespace();
      this.moduleClassObject = mClassObject;
      rbsRoleNSObjectTable = new Hashtable();
   }

   /**
    * The collection entry is resolved from rbsCollectionContext relative to the tree, and
    * everything else is created under it; any failure other than an existing object aborts the
    * install and leaves whatever was already written in place.
    */
   public void install(String rbsCollectionContext, String sName) 
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, JDOMException, IOException
   {
      //Make a whoami call and cache the whoamiObj
      ObjectEntry whoamiOE = ((AuthenticationNamespace) ns).getAuthenticatedIdentity(this.treeOE);
      whoamiObj = ((AdminNamespace)ns).getDetails(whoamiOE);

      // Get RBS collection object entry.
      rbsCollectionOE = ((AdminNamespace)ns).getObjectEntry(this.treeOE, rbsCollectionContext);
      
      /* Create the RBS module container.
       * The container name will be the module name for this
       * module class object.
       */
      createTheRBSModuleContainer();
      
      // Create all the roles that we will need.
      createAllTheRoles();
       
      // Creating all the tasks for this module.
      createAllTheTasks();
       
      // Let's create RBS book in case we need to.
      createAllTheBooks();
   }
   
   /**
    * Creates the module container named after the module under the collection; a container that
    * already exists is reused as is, with no version check and no rewrite of its description or
    * XML info.
    */
   private void createTheRBSModuleContainer() 
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, IOException
   {
      try 
      {
         ValueComponent[] vals = new ValueComponent[1];
         // The Object Class value "rbsModule" uses the class-name syntax, and the CN value below
         // uses the case-insensitive string syntax.
         ValueComponent objectClassVal = ((Syntax)NDSSyntax.SYN_CLASS_NAME).createValueComponent("rbsModule");
         vals[0] = objectClassVal;
         // Attribute definitions are looked up with the collection entry because that is the
         // parent the new container is created under.
         NDSObjectAttribute ndsAttrObj = new NDSObjectAttribute (
            (NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsCollectionOE, "Object Class"), vals);
          
         ValueComponent[] nameVal = new ValueComponent[1];
         ValueComponent objectNameVal = ((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(this.moduleClassObject.getModuleName());
         nameVal[0] = objectNameVal;
         NDSObjectAttribute objNameAttr = 
            new NDSObjectAttribute((NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsCollectionOE, "CN"), nameVal);
          
         Vector attrNDSOV = new Vector();
         attrNDSOV.addElement(ndsAttrObj);
         attrNDSOV.addElement(objNameAttr);

         // createObjectEntry only builds the entry handle; createNSObject binds the two attributes
         // to it, and create writes the object to the directory.
         rbsModuleOE = ((AdminNamespace)ns).createObjectEntry(rbsCollectionOE, this.moduleClassObject.getModuleName(), "rbsModule");
         NSObject taskModuleObj = ((AdminNamespace)ns).createNSObject(rbsModuleOE, attrNDSOV);
         ((AdminNamespace)ns).create(taskModuleObj);
          
         // Description and XML info are written only on this path, that is, only when the module
         // is newly created.
         updateRBSModule(taskModuleObj);
      } 
      catch (SPIException e) 
      {
         // -606: the object already exists
         if (e instanceof UniqueSPIException && ((UniqueSPIException)e).getErrorCode() == -606) 
            rbsModuleOE = ((AdminNamespace)ns).getObjectEntry(rbsCollectionOE, this.moduleClassObject.getModuleName());
         else
            throw e;
      }
   }
   
   /**
    * Tasks are processed in the order of the module's task vector; the NSObject each call returns
    * is not kept, and an exception stops the loop with earlier tasks already written.
    */
   private void createAllTheTasks ()
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, JDOMException, IOException
   {
      Vector taskList = moduleClassObject.getTasks();
      for (int i = 0; i < taskList.size(); i++)
      {
         TaskClassObject taskClassObject = (TaskClassObject) taskList.elementAt(i);
         
         //Create RBS Task object
         createRBSTask(taskClassObject);
      }
   }
   
   /**
    * Books come last, after roles and the module container exist, since their role lists and their
    * parent entry depend on both.
    */
   private void createAllTheBooks ()
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, JDOMException, IOException
   {
      Vector bookList = moduleClassObject.getBooks();
      for (int i = 0; i < bookList.size(); i++)
      {
         BookClassObject bookClassObject = (BookClassObject) bookList.elementAt(i);
         
         //Create the RBS Book object
         createRBSBook(bookClassObject);
      }
   }

   // Create a new rbsTask. If the task exists already, update it only when
   // the new version is higher than the stored one.
   private NSObject createRBSTask(TaskClassObject taskClassObject)
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, JDOMException, IOException
   {
      // Stays null only if an exception is thrown, in which case nothing is returned.
      NSObject taskObj = null;
      String tempName = new String(taskClassObject.getName());
      String taskName = null;
      ObjectEntry taskOE = null;
      
      // Only the text after the first dot is kept as the directory name: "A.Reset" becomes
      // "Reset", "a.b.c" becomes "b.c", and a name with no dot is used unchanged.
      int indexOfDelemeter = tempName.indexOf(".");
      if(indexOfDelemeter != -1)
      {
         taskName = tempName.substring(indexOfDelemeter + 1);
      }
      else
      {
         taskName = tempName;
      }
      
      try 
      {
         // Definitions come from the module entry, which is the parent of the task.
         ValueComponent[] vals = new ValueComponent[1];
         ValueComponent objectClassVal = ((Syntax)NDSSyntax.SYN_CLASS_NAME).createValueComponent("rbsTask");
         vals[0] = objectClassVal;
         NDSObjectAttribute ndsAttrObj = new NDSObjectAttribute (
            (NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsModuleOE, "Object Class"), vals);
          
         ValueComponent[] nameVal = new ValueComponent[1];
         ValueComponent objectNameVal = ((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(taskName);
         nameVal[0] = objectNameVal;
         NDSObjectAttribute objNameAttr = 
            new NDSObjectAttribute((NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsModuleOE, "CN"), nameVal);
          
         Vector attrNDSOV = new Vector();
         attrNDSOV.addElement(ndsAttrObj);
         attrNDSOV.addElement(objNameAttr);

	      // Depends on rbsModuleOE, so createTheRBSModuleContainer must have run first.
	      taskOE = ((AdminNamespace)ns).createObjectEntry(rbsModuleOE, taskName, "rbsTask");
         taskObj = ((AdminNamespace)ns).createNSObject(taskOE, attrNDSOV);
         ((AdminNamespace)ns).create(taskObj);
         
         // A newly created task is always filled from the class object, with no version
         // comparison.
         updateRBSTask(taskObj, taskClassObject);
      } 
      catch (SPIException e) 
      {
         // For an existing task, the stored object is read back and its parameter string supplies
         // the old version to compare.
         if (e instanceof UniqueSPIException && ((UniqueSPIException)e).getErrorCode() == -606) 
         {
            taskOE = ((AdminNamespace)ns).getObjectEntry(rbsModuleOE, taskName);
            taskObj = (NSObject)((AdminNamespace)ns).getDetails(taskOE);
            RBSTask rbsTask = new RBSTask(taskObj);
            // If the stored parameters carry no version, oldVersion is null and is treated as 0.0,
            // so any incoming version above 0.0 triggers an update.
            String oldVersion = getVersionFromParameters(rbsTask.getParameters());
            // Example: stored "1.3" and incoming "1.4" rewrites the task, while incoming "1.3" or
            // "0.9" leaves it untouched.
            if(isUpdateNeeded(oldVersion, taskClassObject.getVersion()))
            {
               updateRBSTask(taskObj, taskClassObject);
            }
         }
         else
            throw e;
      }
      return (taskObj);
   }
   
   /**
    * Each attribute is set only when the class object has a value for it, so empty strings, a null
    * XML info and empty rights or role lists leave the stored values as they are; update is called
    * only if at least one setter ran.
    */
   private void updateRBSTask(NSObject taskObj, TaskClassObject taskClassObject) 
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, JDOMException, IOException
   {
      boolean update = false;
      RBSTask rbsTask = new RBSTask(taskObj);
      
      if (taskClassObject.getClassPath().length() > 0)
      {
         rbsTask.setEntryPoint(taskClassObject.getClassPath());
         update = true;
      }
      if (taskClassObject.getParameters().length() > 0)
      {
         rbsTask.setParameters(taskClassObject.getParameters());
         update = true;
      }
      if (taskClassObject.getRBSXMLInfo() != null)
      {
         ((RBSObject)rbsTask).setrbsXMLInfo(taskClassObject.getRBSXMLInfo());
         update = true;
      }
      if (taskClassObject.getDescData().length() > 0)
      {
         ((RBSObject)rbsTask).setDescription(taskClassObject.getDescData());
         update = true;
      }
      RBSRights[] rights = taskClassObject.getRights();
      if (rights != null && rights.length > 0)
      {
         rbsTask.setRights(rights);
         update = true;
      }
      // Role names are resolved first against roles created or fetched in this install, then by
      // name directly under the collection entry.
      String[] roleList = taskClassObject.getRoleList();
      if (roleList != null && roleList.length > 0)
      {
         // Slots follow the order of roleList, one role per name, including duplicates.
         RBSRole roles[] = new RBSRole[roleList.length];
         for (int j = 0; j < roleList.length; j++)
         {
            NSObject roleObj = (NSObject) rbsRoleNSObjectTable.get(roleList[j]);
            if (roleObj != null) 
            {
               roles[j] = new RBSRole(roleObj);
            }
            else
            {
               // Falls back to a lookup relative to rbsCollectionOE, which is where createRBSRole
               // places roles.
               roles[j] = new RBSRole (((AdminNamespace)ns).getObjectEntry(rbsCollectionOE, roleList[j]));
            }
         }
         rbsTask.setContentMembership(roles);
         update = true;
      }
      // A single update writes all the changes collected above in one call.
      if (update) rbsTask.update();
   }
   
   /**
    * Same create-or-version-check flow as createRBSTask, using the "rbsBook" class and the same
    * rule of stripping the name up to and including the first dot.
    */
   private NSObject createRBSBook(BookClassObject bookClassObject)
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, JDOMException, IOException
   {
      ObjectEntry bookOE = null;
      NSObject bookObj = null;
      String tempName = new String(bookClassObject.getName());
      String bookName = null;
  
      // Example: "Mgmt.Users" becomes the entry name "Users".
      int indexOfDelemeter = tempName.indexOf(".");
      if(indexOfDelemeter != -1)
      {
         bookName = tempName.substring(indexOfDelemeter + 1);
      }
      else
      {
         bookName = tempName;
      }

      try 
      {
         ValueComponent[] vals = new ValueComponent[1];
         ValueComponent objectClassVal = ((Syntax)NDSSyntax.SYN_CLASS_NAME).createValueComponent("rbsBook");
         vals[0] = objectClassVal;
         NDSObjectAttribute ndsAttrObj = new NDSObjectAttribute (
            (NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsModuleOE, "Object Class"), vals);
          
         ValueComponent[] nameVal = new ValueComponent[1];
         ValueComponent objectNameVal = ((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(bookName);
         nameVal[0] = objectNameVal;
         NDSObjectAttribute objNameAttr = 
            new NDSObjectAttribute((NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsModuleOE, "CN"), nameVal);
          
         Vector attrNDSOV = new Vector();
         attrNDSOV.addElement(ndsAttrObj);
         attrNDSOV.addElement(objNameAttr);

         bookOE = ((AdminNamespace)ns).createObjectEntry(rbsModuleOE, bookName, "rbsBook");
         bookObj = ((AdminNamespace)ns).createNSObject(bookOE, attrNDSOV);
         ((AdminNamespace)ns).create(bookObj);

         // A new book is always filled from the class object.
         updateRBSBook(bookObj, bookClassObject);
      } 
      catch (SPIException e) 
      {
         if (e instanceof UniqueSPIException && ((UniqueSPIException)e).getErrorCode() == -606) 
         {
            bookOE = ((AdminNamespace)ns).getObjectEntry(rbsModuleOE, bookName);
            bookObj = (NSObject)((AdminNamespace)ns).getDetails(bookOE);
            RBSBook rbsBook = new RBSBook(bookObj);
            // The version is read from the book's stored parameters; a missing version counts as
            // 0.0.
            String oldVersion = getVersionFromParameters(rbsBook.getParameters());
            if(isUpdateNeeded(oldVersion, bookClassObject.getVersion()))
            {
               updateRBSBook(bookObj, bookClassObject);
            }
         }
         else
            throw e;
      }
      return (bookObj);
   }
   
   /**
    * Only description and XML info are copied for a module; update runs only if one of them was
    * set.
    */
   private void updateRBSModule(NSObject moduleObj)
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, IOException
   {
      boolean update = false;
      RBSModule rbsModule = new RBSModule(moduleObj);
      
      if (moduleClassObject.getDescData().length() > 0)
      {
         ((RBSObject)rbsModule).setDescription(moduleClassObject.getDescData());
         update = true;
      }

      if (moduleClassObject.getRBSXMLInfo() != null)
      {
         ((RBSObject)rbsModule).setrbsXMLInfo(moduleClassObject.getRBSXMLInfo());
         update = true;
      }
      if (update) ((RBSObject)rbsModule).update();
   }
   
   /**
    * Fills a book from its class object; entry point, parameters, rights and roles go through the
    * RBSTask view of the book, while target type and pages use the RBSBook methods.
    */
   private void updateRBSBook(NSObject bookObj, BookClassObject bookClassObject)
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, JDOMException, IOException
   {
      boolean update = false;
      
      RBSBook rbsBook = new RBSBook(bookObj);
      
      if (bookClassObject.getClassPath().length() > 0)
      {
         ((RBSTask)rbsBook).setEntryPoint(bookClassObject.getClassPath());
         update = true;
      }
      if (bookClassObject.getParameters().length() > 0)
      {
         ((RBSTask)rbsBook).setParameters(bookClassObject.getParameters());
         update = true;
      }
      if (bookClassObject.getRBSXMLInfo() != null)
      {
         ((RBSObject)rbsBook).setrbsXMLInfo(bookClassObject.getRBSXMLInfo());
         update = true;
      }
      if (bookClassObject.getDescData().length() > 0)
      {
         ((RBSObject)rbsBook).setDescription(bookClassObject.getDescData());
         update = true;
      }
      // Unlike the other checks, this one reads length on the returned array without a null test.
      if (bookClassObject.getObjectClassType().length > 0)
      {
         rbsBook.setTargetObjectType(bookClassObject.getObjectClassType());
         update = true;
      }
      // Page names are stored as given; the same list is also the input for the rights computed
      // below.
      String[] pageList = bookClassObject.getPageList();
      if (pageList != null && pageList.length > 0)
      {
         rbsBook.setPageMembership(pageList);
         update = true;
      }
      // Rights are derived from the page list by FwUtils, and this call runs even when the list is
      // null or empty; they are only applied when the result is non-empty.
      RBSRights[] rights = FwUtils.getPagesRights(pageList);
      if (rights != null && rights.length > 0)
      {
         ((RBSTask)rbsBook).setRights(rights);
         update = true;
      }
      String[] roleList = bookClassObject.getRoleList();
      if (roleList != null && roleList.length > 0)
      {
         // Role resolution is the same as for tasks: the table of roles from this install first,
         // then a name lookup under the collection.
         RBSRole roles[] = new RBSRole[roleList.length];
         for (int j = 0; j < roleList.length; j++)
         {
            NSObject roleObj = (NSObject) rbsRoleNSObjectTable.get(roleList[j]);
            if (roleObj != null) 
            {
               roles[j] = new RBSRole(roleObj);
            }
            else
            {
               roles[j] = new RBSRole (((AdminNamespace)ns).getObjectEntry(rbsCollectionOE, roleList[j]));
            }
         }
         ((RBSTask)rbsBook).setContentMembership(roles);
         update = true;
      }
      // One update writes everything set above, and only when at least one value was set.
      if (update) ((RBSTask)rbsBook).update();
   }
   
   /**
    * Runs before tasks and books so the role table is complete when they set their content
    * membership.
    */
   private void createAllTheRoles ()
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, IOException
   {
      Vector roleList = moduleClassObject.getRoles();
      for (int i = 0; i < roleList.size(); i++)
      {
         RoleClassObject roleClassObject = (RoleClassObject) roleList.elementAt(i);
         
         //Create RBS Role object
         NSObject roleObj = createRBSRole(roleClassObject);
         // The full role name is the key, with no dot stripping, so task and book role lists must
         // use the same full names.
         rbsRoleNSObjectTable.put(roleClassObject.getName(), roleObj);
      }
   }
   
   /**
    * Roles are created directly in the collection, not in the module container, and, unlike tasks
    * and books, their names are used without stripping anything before a dot.
    */
   private NSObject createRBSRole(RoleClassObject roleClassObject)
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, IOException
   {
      String roleName = roleClassObject.getName();
      NSObject roleObj = null;
      ObjectEntry roleOE = null;
  
      try 
      {
         ValueComponent[] vals = new ValueComponent[1];
         ValueComponent objectClassVal = ((Syntax)NDSSyntax.SYN_CLASS_NAME).createValueComponent("rbsRole");
         vals[0] = objectClassVal;
         NDSObjectAttribute ndsAttrObj = new NDSObjectAttribute (
            (NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsCollectionOE, "Object Class"), vals);
          
         ValueComponent[] nameVal = new ValueComponent[1];
         ValueComponent objectNameVal = ((Syntax)NDSSyntax.SYN_CI_STRING).createValueComponent(roleName);
         nameVal[0] = objectNameVal;
         NDSObjectAttribute objNameAttr = 
            new NDSObjectAttribute((NDSAttributeDefinition)((AdminNamespace)ns).getAttributeDefinition(rbsCollectionOE, "CN"), nameVal);
          
         Vector attrNDSOV = new Vector();
         attrNDSOV.addElement(ndsAttrObj);
         attrNDSOV.addElement(objNameAttr);

         roleOE = ((AdminNamespace)ns).createObjectEntry(rbsCollectionOE, roleName, "rbsRole");
         roleObj = ((AdminNamespace)ns).createNSObject(roleOE, attrNDSOV);
         ((AdminNamespace)ns).create(roleObj);
         // A new role is always updated from its class object.
         updateRBSRole(roleObj, roleClassObject);
      } 
      catch (SPIException e) 
      {
         if (e instanceof UniqueSPIException && ((UniqueSPIException)e).getErrorCode() == -606) 
         {
            roleOE = ((AdminNamespace)ns).getObjectEntry(rbsCollectionOE, roleName);
            roleObj = (NSObject)((AdminNamespace)ns).getDetails(roleOE);
            RBSRole rbsRole = new RBSRole(roleObj);
            // An existing role with no stored version counts as 0.0.
            String oldVersion = getVersionFromParameters(rbsRole.getParameters());
            if(isUpdateNeeded(oldVersion, roleClassObject.getVersion()))
            {
               updateRBSRole(roleObj, roleClassObject);
            }
         }
         else
            throw e;
      }
      return (roleObj);
   }
   
   /**
    * Unlike the task, book and module updates, update is called here even when no attribute was
    * set.
    */
   private void updateRBSRole(NSObject roleObj, RoleClassObject roleClassObject)
      throws SPIException, SnapinVetoException, ComponentCreationException,
             NamespaceException, RBSException, IOException
   {
      RBSRole rbsRole = new RBSRole(roleObj);
      if (roleClassObject.getDescData().length() > 0)
         ((RBSObject)rbsRole).setDescription(roleClassObject.getDescData());
      if (roleClassObject.getRBSXMLInfo() != null)
         ((RBSObject)rbsRole).setrbsXMLInfo(roleClassObject.getRBSXMLInfo());
      if (roleClassObject.getParameters().length() > 0)
         rbsRole.setParameters(roleClassObject.getParameters());
      rbsRole.update();
   }
   
   /**
    * Splits each version at its first dot into integer major and minor parts and returns true only
    * when the new pair is strictly greater; a null old version or a version without a dot counts
    * as 0.0.
    */
   private boolean isUpdateNeeded(String oldVersion, String newVersion)
   {
      String major,minor;
      int oldMinor = 0;
      int oldMajor = 0;
      int newMinor = 0;
      int newMajor = 0;

      // Example: "2.10" gives major 2 and minor 10, so compared with "2.9" the minor 10 > 9 holds
      // numerically, even though "2.10" sorts lower as text.
      if (oldVersion != null && oldVersion.indexOf(".") != -1) 
      {
         minor = oldVersion.substring(oldVersion.indexOf(".") + 1, oldVersion.length());
         // A part that is not an integer, such as the minor "2.3" from "1.2.3", makes the Integer
         // constructor throw NumberFormatException, which is not caught here.
         oldMinor = new Integer(minor).intValue();
         major = oldVersion.substring(0, oldVersion.indexOf("."));
         oldMajor = new Integer(major).intValue();
      }

      // An incoming version without a dot, such as "3", stays 0.0 and so never triggers an update.
      if (newVersion.indexOf(".") != -1) 
      {
         minor = newVersion.substring(newVersion.indexOf(".") + 1, newVersion.length());
         newMinor = new Integer(minor).intValue();
         major = newVersion.substring(0, newVersion.indexOf("."));
         newMajor = new Integer(major).intValue();
      }
      // Major decides first: "2.0" over "1.9" returns true through this line.
      if(newMajor > oldMajor) return true;
      // Equal versions return false, so reinstalling the same version leaves stored objects
      // unchanged.
      if((newMajor == oldMajor) && (newMinor > oldMinor)) return true;
      return false;
   }
   
   /**
    * Parses the parameter string with ";" as the separator and returns the value stored under the
    * key version, or null when that key is absent.
    */
   private String getVersionFromParameters(String paramStr) 
   {
      Properties parameters = eMFrameUtils.parseParameters(paramStr, ";");
      String version  = (String) parameters.get("version");
      return version;
   }
}
