package com.novell.emframe.fw.xmlinfos;

import com.novell.emframe.dev.eMFrameUtils;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * <p>Book class object, containing collection of page and object class type.</p>
 *
 */
public class BookClassObject extends TaskClassObject {
	/**
	 * pageList holds page name strings here, not page objects.
	 */
	private Vector pageList; 
	/**
	 * pageIndex is set to zero but not read by any method shown.
	 */
	private int pageIndex;
	private Vector objectClassType;
	
    /**
     * Constructor.
     *
     */
	public BookClassObject() {
		super();
		pageIndex = 0;
		pageList = new Vector();
		objectClassType = new Vector();
	}

    /**
     * Get the object class type.
     *
     * @return Object class type in a string array.
     */
	// Object Class
	public String[] getObjectClassType() {
		// Returns a copy, so changing the array does not change the stored types.
		String elements[] = new String[ objectClassType.size() ];
		objectClassType.copyInto(elements);
		return elements;

	} // end getObjectClassType

    /**
     * Set the object class type using a comma delimited string. The string
     * will be broken down and added one by one to internal object class
     * type storage.
     *
     * @param objectString  Object class type string.
     * @param req           The HttpServletRequest from an HttpServlet.
     */
	public void setObjectClassTypeWithCommaDelimitedString(String objectString, HttpServletRequest req) {
		StringTokenizer stringTokenizer = new StringTokenizer(objectString, ",");
		// Replaces the old list; a string with only commas, such as ",,", leaves the list empty
		// because StringTokenizer skips empty tokens.
		objectClassType.removeAllElements();

		while (stringTokenizer.hasMoreTokens() ) { 
			// Each token is URL-decoded using the request, so "a%20b,c" gives "a b" and "c".
			objectClassType.addElement( eMFrameUtils.URLUnEncode(stringTokenizer.nextToken(), req) );
		}

	} // end setObjectClassTypeWithCommaDelimitedString

    /**
     * Get the collection of pages.
     *
     * @return Pages vector.
     */
	// Page
	public Vector getPages()  {
		// Returns the live vector; changes made by the caller change this book.
		return pageList;

	} // end getPages

    /**
     * Set the pages within this book using a comma delimited string.
     *
     * @param page  String of pages.
     * @param req   The HttpServletRequest object from an HttpServlet.
     */
	public void setPageListWithCommaDelimitedString(String page, HttpServletRequest req) {
		StringTokenizer stringTokenizer = new StringTokenizer(page, ",");
		pageList.removeAllElements();

		while (stringTokenizer.hasMoreTokens() ) { 
			pageList.addElement( eMFrameUtils.URLUnEncode(stringTokenizer.nextToken(), req) );
		}

	} // end setPageListWithCommaDelimitedString

    /**
     * Add a page.
     *
     * @param page  The page to add.
     */
	public void addPage(String page) {
		pageList.addElement(page);

	} // end addPage

    /**
     * Add an object class type.
     *
     * @param classType The object class type to add.
     */
	public void addObjectClassType(String classType) {
		objectClassType.addElement(classType);

	} // end addObjectClassType

    /**
     * Get the list of pages as a string array.
     *
     * @return String array of pages.
     */
	public String[] getPageList() {
	 	String list[];
	 	int i;

		// An empty list gives null, not an empty array, so callers must check for null.
		if ( pageList.size() == 0 )
			return null;

		list = new String[pageList.size()];

		for ( i = 0; i < pageList.size(); i++){
			list[i] = (String)pageList.elementAt(i);
		}

		return list;

	} // end getPageList

}
