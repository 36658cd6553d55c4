package com.novell.emframe.fw.xmlinfos;

import java.io.Serializable;
import java.util.Vector;

import org.jdom.Document;

/**
 * <p>Module class object, containing collection of roles, tasks, books and pages.</p>
 *
 */
public class ModuleClassObject implements Serializable {

	/**
	 * Module name, bundle and description start as empty strings, not null, and the version starts
	 * at 1.0.
	 */
	private static final String INITIAL_STRING = "";
	private static final String INITIAL_VERSION = "1.0";

	private String moduleName; 
	private String version; 
	private String resourceBundle; 
	private String descData; 

	private Vector taskList; 
	/**
	 * The *Index fields remember the last match from a by-name lookup; the no-argument getters
	 * read them, so those getters need a prior successful lookup. Each index starts at 0.
	 */
	private int taskIndex;

	private Vector pageList; 
	private int pageIndex;

	private Vector bookList; 
	private int bookIndex;

	private Vector roleList; 
	private int roleIndex;

	/**
	 * These count fields are never used; counts come from the vector sizes.
	 */
	private int roleCount;

	private int taskCount;
	private int pageCount;
	private int bookCount;

	private Document rbsXMLInfo;

    /**
     * Constructor.
     *
     */
	public ModuleClassObject() {
		super();	
		moduleName = INITIAL_STRING;
		version = INITIAL_VERSION;
		resourceBundle = INITIAL_STRING;
		descData = INITIAL_STRING;
		taskList = new Vector();
		pageList = new Vector();
		bookList = new Vector();
		roleList = new Vector();
        rbsXMLInfo = null;
	}

    /**
     * Set the module name.
     *
     * @param name  The module name.
     */
	// module 
	public void setModuleName(String name) {
		moduleName = name;

	} // end setModuleName

    /**
     * Get the module name.
     *
     * @return Module name string.
     */
	public String getModuleName() {
		return moduleName;

	} // end getModuleName

    /**
     * Set the module version.
     *
     * @param ver   The module version.
     */
	// version
	public void setVersion(String ver) {
		version = ver;

	} // end setVersion

    /**
     * Get the module version.
     *
     * @return Module version string.
     */
	public String getVersion() {
		return version;

	} // end getVersion

    /**
     * Set the resource bundle.
     *
     * @param bundle    The resource bundle.
     */
	// Resource Bundle
	public void setResourceBundle(String bundle) {
		// The new bundle is pushed into every role, task, page and book held now; items added
		// later keep their own bundle.
		resourceBundle = bundle;

		// role
		for (int i=0; i<getRoleCount(); i++ ) {
			RoleClassObject roleClassObject = getRole(i);
			roleClassObject.setResourceBundle(resourceBundle);
		}

		// task 
		for (int i=0; i<getTaskCount(); i++ ) {
			TaskClassObject taskClassObject = getTask(i);
			taskClassObject.setResourceBundle(resourceBundle);
		}

		// page
		for (int i=0; i<getPageCount(); i++ ) {
			PageClassObject pageClassObject = getPage(i);
			pageClassObject.setResourceBundle(resourceBundle);
		}

		// book
		for (int i=0; i<getBookCount(); i++ ) {
			BookClassObject bookClassObject = getBook(i);
			bookClassObject.setResourceBundle(resourceBundle);
		}

	} // end setResourceBundle

    /**
     * Get the resource bundle.
     *
     * @return Resource bundle string.
     */
	public String getResourceBundle() {
		return resourceBundle;

	} // end getResourceBundle

    /**
     * Set description data.
     *
     * @param desc  The description.
     */
	// Description 
	public void setDescData(String desc) {
		descData = desc;
	} // end setDescData

    /**
     * Get the description data.
     *
     * @return  Description as string.
     */
	public String getDescData() {
		return descData;
	} // end getDescData

    /**
     * Add task.
     *
     * @param taskClassObject   The task class object.
     */
	// Task 
	public void addTask(TaskClassObject taskClassObject) {
		taskList.addElement(taskClassObject); 
	} // end addTask

    /**
     * Remove a task by name.
     *
     * @param name  Name of task to remove.
     */
	public void removeTask(String name) {
		TaskClassObject taskClassObject;

		// Only the first match by name is removed; a null name throws NullPointerException.
		for (int i = 0; i < taskList.size(); i++) { 
			taskClassObject = (TaskClassObject)taskList.elementAt(i);

			if ( name.equals(taskClassObject.getName()) ) {
				taskList.removeElementAt(i);
				break;
			}
		}
	} // end removeTask

    /**
     * Get all tasks.
     *
     * @return  Task lists as a vector object.
     */
	public Vector getTasks()  {
		// Returns the live vector; callers can change the module's contents through it.
		return taskList;
	} // end getTasks

    /**
     * Get all pages.
     *
     * @return  Page lists as a vector object.
     */
	// Page
	public Vector getPages() {
		return pageList;
	} // end getPages()

    /**
     * Get a role by name.
     *
     * @param name  Name of role.
     * @return  Role object.
     */
	// Role
	public RoleClassObject getRole(String name) {
		RoleClassObject roleClassObject;

		for (int i = 0; i < roleList.size(); i++) { 
			roleClassObject = (RoleClassObject)roleList.elementAt(i);

			if ( name.equals(roleClassObject.getName()) ) {
				// Remembered so the no-argument getRole returns this role.
				roleIndex = i;
				return roleClassObject;
			}
		}

		// No match leaves roleIndex as it was, so getRole() may still return an older role.
		return null;
	} // end getRole

    /**
     * Get a task by name.
     *
     * @param name  Name of task.
     * @return  Task object.
     */
	public TaskClassObject getTask(String name) {
		TaskClassObject taskClassObject;

		for (int i = 0; i < taskList.size(); i++) { 
			taskClassObject = (TaskClassObject)taskList.elementAt(i);

			if ( name.equals(taskClassObject.getName()) ) {
				taskIndex = i;
				return taskClassObject;
			}
		}

		return null;
	} // end getTask

    /**
     * Get a role by indexes.
     *
     * @return  Role object.
     */
	public RoleClassObject getRole() {
		// Throws ArrayIndexOutOfBoundsException if the list has shrunk below the remembered index,
		// for example after a remove.
		return (RoleClassObject)roleList.elementAt(roleIndex);
	} // end getRole

    /**
     * Get a role by index.
     *
     * @param index Index of role.
     * @return  Role object.
     */
	public RoleClassObject getRole(int index) {
		return (RoleClassObject)roleList.elementAt(index);
	} // end getRole

	// Task
    /**
     * Get a task.
     *
     * @return  Task object.
     */
	public TaskClassObject getTask() {
		return (TaskClassObject)taskList.elementAt(taskIndex);
	} // end getTask

    /**
     * Get all tasks as a string array.
     *
     * @return  Array of task names.
     */
	public String[] getTaskList() {
		int i;
	 	String list[];
		TaskClassObject taskClassObject;

		// An empty list returns null instead of an empty array.
		if ( taskList.size() == 0 )
			return null;

		list = new String[taskList.size()];

		for (i = 0; i < taskList.size(); i++) { 
			taskClassObject = (TaskClassObject)taskList.elementAt(i);
			list[i] = taskClassObject.getName(); 
		}

		return list;
	} // end getTaskList

    /**
     * Add role.
     *
     * @param roleClassObject   Roles as a RoleClassObject.
     */
	public void addRole(RoleClassObject roleClassObject) {
		roleList.addElement(roleClassObject); 
	} // end addRole

    /**
     * Remove a role by name.
     *
     * @param name  Name of role to remove.
     */
	public void removeRole(String name) {
		RoleClassObject roleClassObject;

		for (int i = 0; i < roleList.size(); i++) { 
			roleClassObject = (RoleClassObject)roleList.elementAt(i);

			if ( name.equals(roleClassObject.getName()) ) {
				roleList.removeElementAt(i);
				break;
			}
		}
	} // end removeRole

    /**
     * Get all roles in a string array.
     *
     * @return  String array containing all roles.
     */
	public String[] getRoleList() {
		int i;
	 	String list[];
		RoleClassObject roleClassObject;

		if ( roleList.size() == 0 )
			return null;

		list = new String[roleList.size()];

		for (i = 0; i < roleList.size(); i++) { 
			roleClassObject = (RoleClassObject)roleList.elementAt(i);
			list[i] = roleClassObject.getName(); 
		}

		return list;
	} // end getRoleList

    /**
     * Get all roles in a single comma delimited string.
     *
     * @return  String containing all roles.
     */
	public String getRoleListCommaDelimitedString() {

		// Names are joined with commas and no spaces, such as "a,b,c"; no roles gives "". Names
		// that contain commas cannot be split back apart.
		StringBuffer stringBuffer = new StringBuffer(INITIAL_STRING);

	 	String list[] = getRoleList();

		if (list != null) {
			for ( int i = 0; i<list.length; i++ ) {
				if ( i != 0)
					stringBuffer.append(",");

				stringBuffer.append(list[i]);
			}
		}

		return stringBuffer.toString();

	} // end getRoleListCommaDelimitedString

    /**
     * Get all tasks in a single comma delimited string.
     *
     * @return  String containing all tasks.
     */
	public String getTaskListCommaDelimitedString() {

		StringBuffer stringBuffer = new StringBuffer(INITIAL_STRING);

 		String list[] = getTaskList();
		
		if (list != null) {
			for ( int i = 0; i<list.length; i++ ) {
				if ( i != 0)
					stringBuffer.append(",");

				stringBuffer.append(list[i]);
			}
		}

		return stringBuffer.toString();

	} // end getTaskListCommaDelimitedString

    /**
     * Get all pages in a single comma delimited string.
     *
     * @return  String containing all pages.
     */
	public String getPageListCommaDelimitedString() {

		StringBuffer stringBuffer = new StringBuffer(INITIAL_STRING);

	 	String list[] = getPageList();

		if (list != null) {
			for ( int i = 0; i<list.length; i++ ) {
				if ( i != 0)
					stringBuffer.append(",");

				stringBuffer.append(list[i]);
			}
		}

		return stringBuffer.toString();

	} // end getPageListCommaDelimitedString

    /**
     * Get all books in a single comma delimited string.
     *
     * @return  String containing all books.
     */
	public String getBookListCommaDelimitedString() {

		StringBuffer stringBuffer = new StringBuffer(INITIAL_STRING);

	 	String list[] = getBookList();

		if (list != null) {
			for ( int i = 0; i<list.length; i++ ) {
				if ( i != 0)
					stringBuffer.append(",");

				stringBuffer.append(list[i]);
			}
		}

		return stringBuffer.toString();

	} // end getBookListCommaDelimitedString

    // Book 
    /**
     * Add a book.
     *
     * @param bookClassObject   Book object to add to this module.
     */
	public void addBook(BookClassObject bookClassObject) {
		bookList.addElement(bookClassObject); 
	} // end addBook

    /**
     * Remove a book by name.
     *
     * @param name  Name of book to remove.
     */
	public void removeBook(String name) {
		BookClassObject bookClassObject;

		for (int i = 0; i < bookList.size(); i++) { 
			bookClassObject = (BookClassObject)bookList.elementAt(i);

			if ( name.equals(bookClassObject.getName()) ) {
				bookList.removeElementAt(i);
				break;
			}
		}
	} // end removeBook

    /**
     * Get all books in a vector object.
     *
     * @return  Vector containing all books in this module.
     */
	public Vector getBooks()  {
		return bookList;
	} // end getBooks

    /**
     * Get all roles in a vector object.
     *
     * @return  Vector containing all roles in this module.
     */
	public Vector getRoles()  {
		return roleList;
	} // end getRoles

    /**
     * Get a book by name.
     *
     * @param name  Name of book to retrieve.
     * @return  Book object.
     */
	public BookClassObject getBook(String name) {
		BookClassObject bookClassObject;

		for (int i = 0; i < bookList.size(); i++) { 
			bookClassObject = (BookClassObject)bookList.elementAt(i);

			if ( name.equals(bookClassObject.getName()) ) {
				bookIndex = i;
				return bookClassObject;
			}
		}

		return null;
	} // end getBook


    /**
     * Get a book by index.
     *
     * @param index Index of book to retrieve.
     * @return  Book object.
     */
	public BookClassObject getBook(int index) {
		return (BookClassObject)bookList.elementAt(index);
	} // end getBook

	// Book 
    /**
     * Get a book by indexes.
     *
     * @return  Book object.
     */
	public BookClassObject getBook() {
		return  (BookClassObject)bookList.elementAt(bookIndex);
	} // end getBook

    /**
     * Get a list of books.
     *
     * @return  String array containing all books.
     */
	public String[] getBookList() {
		int i;
	 	String list[];
		BookClassObject bookClassObject;

		if ( bookList.size() == 0 )
			return null;

		list = new String[bookList.size()];

		for (i = 0; i < bookList.size(); i++) { 
			bookClassObject = (BookClassObject)bookList.elementAt(i);
			list[i] = bookClassObject.getName(); 
		}

		return list;

	} // end getBookList

	// Page 

    /**
     * Get a list of pages.
     *
     * @return  String array containing all pages.
     */
	public String[] getPageList() {
		int i;
	 	String list[];
		PageClassObject pageClassObject;

		if ( pageList.size() == 0 )
			return null;

		list = new String[pageList.size()];

		for (i = 0; i < pageList.size(); i++) { 
			// Unlike BookClassObject, the module's page list holds PageClassObject entries, so
			// this cast relies on addPage(PageClassObject) being the only way pages are added.
			pageClassObject = (PageClassObject)pageList.elementAt(i);
			list[i] = pageClassObject.getName(); 
		}

		return list;

	} // end getPageList

    /**
     * Remove a page by name.
     *
     * @param name  Name of page to remove.
     */
	public void removePage(String name) {
		PageClassObject pageClassObject;

		for (int i = 0; i < pageList.size(); i++) { 
			pageClassObject = (PageClassObject)pageList.elementAt(i);

			if ( name.equals(pageClassObject.getName()) ) {
				pageList.removeElementAt(i);
				// Returns instead of breaking; either way only the first match is removed.
				return;
			}
		}
	} // end removePage

    /**
     * Add a page.
     *
     * @param pageClassObject   The page to add.
     */
	public void addPage(PageClassObject pageClassObject) {
		pageList.addElement(pageClassObject); 
	} // end addPage

    /**
     * Get a page by name.
     *
     * @param name  Name of page to retrieve.
     * @return Page object.
     */
	public PageClassObject getPage(String name) {
		PageClassObject pageClassObject;

		for (int i = 0; i < pageList.size(); i++) { 
			pageClassObject = (PageClassObject)pageList.elementAt(i);

			if ( name.equals(pageClassObject.getName()) ) {
				pageIndex = i;
				return pageClassObject;
			}
		}

		return null;
	} // end getPage

    /**
     * Get a page by indexes.
     *
     * @return Page object.
     */
	public PageClassObject getPage() {
		return (PageClassObject)pageList.elementAt(pageIndex);
	} // end getPage

    /**
     * Get a page by index.
     *
     * @param index Index of page to retrieve.
     * @return Page object.
     */
	public PageClassObject getPage(int index) {
		return (PageClassObject)pageList.elementAt(index);
	} // end getPage

    /**
     * Get a task by index.
     *
     * @param index Index of task to retrieve.
     * @return Task object.
     */
	public TaskClassObject getTask(int index) {
		return (TaskClassObject)taskList.elementAt(index);
	} // end getTask

    /**
     * Get the number of roles.
     *
     * @return  Number of roles.
     */
	// Pseudo Count
	public int getRoleCount() {
		return roleList.size();
	} // end getRoleCount

    /**
     * Get the number of tasks.
     *
     * @return  Number of tasks.
     */
	public int getTaskCount() {
		return taskList.size();
	} // end getTaskCount

    /**
     * Get the number of pages.
     *
     * @return  Number of pages.
     */
	public int getPageCount() {
		return pageList.size();
	} // end getPageCount

    /**
     * Get the number of books.
     *
     * @return  Number of books.
     */
	public int getBookCount() {
		return bookList.size();
	} // end getBookCount

    /**
     * Set the RBS XML info.
     *
     * @param doc   The RBS XML document.
     */
    public void setRBSXMLInfo(Document doc) {
        rbsXMLInfo = doc;
    } // end setRBSXMLInfo

    /**
     * Get the RBS XML info.
     *
     * @return  RBS XML document.
     */
    public Document getRBSXMLInfo() {
        return rbsXMLInfo;
    } // end getRBSXMLInfo
} // end ModuleClassObject
