/*
 * Holds one book's settings as a serializable value object: a name, a context string with an
 * optional directory entry for it, a description, and six lists of assigned and available object
 * types, pages and roles. The list setters copy an array into a Vector, and the getters copy it
 * back out into a new array. The same clear-then-copy and copy-out-or-null pattern is repeated for
 * all six lists. Roles are stored as BookRoleInfo elements, and the rest as strings.
 */
package com.novell.emframe.fw;

import com.novell.application.console.snapin.ObjectEntry;

import java.io.Serializable;
import java.util.Vector;

public class BookInfo implements Serializable {

// --- object configuration strings ----------------------------------------
  private static final String INITIAL_STRING = "";


  /**
   * No setter assigns bookEntryPoint, so every instance reports this class name from
   * getBookEntryPoint.
   */
  private static final String BOOK_ENTRY_POINT = "com.novell.emframe.dev.DirPropertyBook";

  
// data
  private String name = INITIAL_STRING;
  /**
   * Name, context and description start as the empty string, so their getters return "" until set;
   * a setter given null stores null.
   */
  private String context = INITIAL_STRING;
  private String description = INITIAL_STRING;
  /**
   * Each Vector backs one array accessor pair; a setter replaces the whole contents and never
   * appends.
   */
  private Vector assignedObjectTypesV = new Vector();
  private Vector availableObjectTypesV = new Vector();
  private Vector assignedPagesV = new Vector();
  private Vector availablePagesV = new Vector();
  private Vector assignedRolesV = new Vector();
  private Vector availableRolesV = new Vector();
  /**
   * Only stored and returned here; false until setNeedToReadRole(true) is called.
   */
  private boolean needToReadRoles = false;
  private ObjectEntry contextOE = null;
  private String bookEntryPoint = BOOK_ENTRY_POINT;
 
// --- methods -------------------------------------------------------------

// Name

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  // Context
  public void setContext(String context) {
    this.context = context;
  }

  public String getContext() {
    return context;
  }

  public void setContextOE(ObjectEntry oe) {
    this.contextOE = oe;
  }

  public ObjectEntry getContextOE() {
    return this.contextOE;
  }

  // Description
  
  public void setDescription(String desc) {
    this.description = desc;
  }

  public String getDescription() {
    return description;
  }


// Assigned Object Types

  public void setAssignedObjectTypes(String[] aot) {
    // Clearing comes before the null check, so null or empty input empties the list. Example:
    // after setAssignedObjectTypes({"A","B"}) then setAssignedObjectTypes(null),
    // getAssignedObjectTypes returns null.
    assignedObjectTypesV.removeAllElements();
    if( aot == null || aot.length == 0) {
      return;
    }
    for( int i = 0; i < aot.length; i++) {
      assignedObjectTypesV.addElement( aot[i]);
    }
  }

  public String[] getAssignedObjectTypes() {
    String[] ret = null;
    // An empty list yields null, not a zero-length array, so callers must check for null. Each
    // call builds a new array, so changing it leaves the stored list intact.
    if( assignedObjectTypesV.size() > 0) {
      ret = new String[ assignedObjectTypesV.size()];
      assignedObjectTypesV.copyInto(ret);
    }
    return ret;
  }

// Available Object Types

  public void setAvailableObjectTypes(String[] aot) {
    availableObjectTypesV.removeAllElements();
    if( aot == null || aot.length == 0) {
      return;
    }
    for( int i = 0; i < aot.length; i++) {
      availableObjectTypesV.addElement( aot[i]);
    }
  }

  public String[] getAvailableObjectTypes() {
    String[] ret = null;
    if( availableObjectTypesV.size() > 0) {
      ret = new String[ availableObjectTypesV.size()];
      availableObjectTypesV.copyInto(ret);
    }
    return ret;
  }

// Available Pages

  public void setAvailablePages( String[] pages) {
    availablePagesV.removeAllElements();
    if( pages == null || pages.length == 0) {
      return;
    }
    for( int i = 0; i < pages.length; i++) {
      availablePagesV.addElement( pages[i]);
    }
  }

  public String[] getAvailablePages() {
    String[] ret = null;
    if( availablePagesV.size() > 0) {
      ret = new String[ availablePagesV.size()];
      availablePagesV.copyInto(ret);
    }
    return ret;
  }
  
// Assigned Pages

  public void setAssignedPages( String[] pages) {
    assignedPagesV.removeAllElements();
    if( pages == null || pages.length == 0) {
      return;
    }
    for( int i = 0; i < pages.length; i++) {
      assignedPagesV.addElement( pages[i]);
    }
  }

  public String[] getAssignedPages() {
    String[] ret = null;
    if( assignedPagesV.size() > 0) {
      ret = new String[ assignedPagesV.size()];
      assignedPagesV.copyInto(ret);
    }
    return ret;
  }
  
// Available Roles

  public void setAvailableRoles( BookRoleInfo[] roles) {
    availableRolesV.removeAllElements();
    if( roles == null || roles.length == 0) {
      return;
    }
    for( int i = 0; i < roles.length; i++) {
      availableRolesV.addElement( roles[i]);
    }
  }

  public BookRoleInfo[] getAvailableRoles() {
    BookRoleInfo[] ret = null;
    if( availableRolesV.size() > 0) {
      // The typed array lets callers use the roles without casts; setAvailableRoles only adds
      // BookRoleInfo objects, so copyInto finds matching element types.
      ret = new  BookRoleInfo[ availableRolesV.size()];
      availableRolesV.copyInto(ret);
    }
    return ret;
  }
  
// Assigned Roles

  public void setAssignedRoles( BookRoleInfo[] roles) {
    assignedRolesV.removeAllElements();
    if( roles == null || roles.length == 0) {
      return;
    }
    for( int i = 0; i < roles.length; i++) {
      assignedRolesV.addElement( roles[i]);
    }
  }

  public BookRoleInfo[] getAssignedRoles() {
    BookRoleInfo[] ret = null;
    if( assignedRolesV.size() > 0) {
      ret = new  BookRoleInfo[ assignedRolesV.size()];
      assignedRolesV.copyInto(ret);
    }
    return ret;
  }
  
  
// Need to read Roles

  public void setNeedToReadRole( boolean value){
      this.needToReadRoles = value;
  }

  public boolean getNeedToReadRole(){
    return this.needToReadRoles;
  }
  
// BookEntryPoint
  public String getBookEntryPoint() {
    // Returns the constant set at construction.
    return bookEntryPoint;
  }
} // end of BookInfo class
