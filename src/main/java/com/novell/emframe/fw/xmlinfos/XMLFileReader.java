package com.novell.emframe.fw.xmlinfos;

import com.novell.rbs.RBSRights;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * This class uses JDOM to parse an XML file or a JDOM document
 * (previously parsed elsewhere) and places the information it
 * finds into a ModuleClassObject and its role, task, book and page objects.
 *
 */

public class XMLFileReader
{
	/**
	 * One ModuleClassObject gathers everything read. Calling readFile again on the same reader
	 * adds to the earlier results.
	 */
	private ModuleClassObject moduleClassObject = null;

	/**
	 * Constructor.  Starts with an empty ModuleClassObject.
	 *
	 */

	public XMLFileReader()
	{
		moduleClassObject = new ModuleClassObject();
	}

	/**
	 *	Given a JDOM document that's already parsed, read it and form a ModuleClassObject
	 *
	 *	@param doc JDOM object that is to be parsed
	 *
	 *	@return a ModuleClassObject
	 */

	public ModuleClassObject readFile( Document doc) throws JDOMException
	{
		installElementData( doc.getRootElement());

		return( moduleClassObject);
	}

	/**
	 *	Given a filename, parse it without validation into a JDOM document, then read the
	 *  document and form a ModuleClassObject.
	 *
	 *	@param fileName File to be parsed
	 *
	 *	@return a ModuleClassObject
	 */

	public ModuleClassObject readFile( String fileName) throws JDOMException
	{
		// false turns off DTD validation, so only well-formedness is checked.
		SAXBuilder saxBuilder = new SAXBuilder( false);

		// build an instance of a SAXBuilder
		File theFile = new File( fileName);

		// create a file object using the input string

		Document jdomDocumemt;
		try { jdomDocumemt = saxBuilder.build( theFile); }
		catch (java.io.IOException e) { throw new JDOMException( e.getMessage(), e); }

		// build the JDOM doc, can throw exceptions if badly formed

		Element rootElement = jdomDocumemt.getRootElement();

		// get the root elements

		installElementData( rootElement);

		return( moduleClassObject);
	}

	/**
	 *	An internal method that is used to parse the rootElement of the XML file as
	 *	read by JDOM.  This is where the decisions  are made about  parsing
	 *  module, role, task or book information inside the children.
	 *
	 *	@param rootElement the rootElement of the XML file
	 *
	 *	@return nothing
	 */

	private void installElementData( Element rootElement)
	{
		List rootChildren = rootElement.getChildren();	// list of children directly under the 'rootElement' of the xml file

		for( int i=0; i<rootChildren.size(); i++)
		{
			Element currentElement = (Element)rootChildren.get( i);	// get the current child

			if( currentElement.getName().equals( "module"))		// the 'element' is a module description, parse it
			{
				// A module element that has a non-ds child is skipped entirely, as is an empty
				// module.
				if( currentElement.hasChildren() && (null == currentElement.getChild("non-ds")))
				{
					moduleElementData( currentElement);
				}
			}
			else if( currentElement.getName().equals( "role"))	// the element is a role description, parse it
			{
				if( currentElement.hasChildren())
				{
					roleElementData( currentElement);
				}
			}
			else if (currentElement.getName().equals("task"))
			{
				if( currentElement.hasChildren())
				{
					taskElementData( currentElement);
				}
			}
			else if (currentElement.getName().equals("url-task"))
			{
				if( currentElement.hasChildren())
				{
					taskElementData( currentElement);
				}
			}
			else if (currentElement.getName().equals("book"))
			{
				if( currentElement.hasChildren())
				{
					bookElementData( currentElement);
				}
			}
		}
	}

	/**
	 *	An internal method that parses a module description and inserts the information into
	 *	the ModuleClassObject that is associated with the entire module.
	 *
	 *  @param 	moduleElement the module element from a JDOM parsing
	 *
	 *	@return nothing
	 */

	private void moduleElementData( Element moduleElement)
	{
		List moduleChildren = moduleElement.getChildren();

		for( int i=0; i<moduleChildren.size(); i++)
		{
			Element currentElement = ( Element)moduleChildren.get( i);	// get the current child

			if( currentElement.getName().equals( "id"))					// the id child is the module name
			{
				// This test is not chained to the ones below with else, but the names are
				// distinct, so each child still matches at most one branch.
				moduleClassObject.setModuleName( currentElement.getTextTrim());
			}

			if( currentElement.getName().equals( "version"))			// the version child is the version
			{
				moduleClassObject.setVersion( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "resource-properties-file"))	// this is a resource bundle filename
			{
				moduleClassObject.setResourceBundle( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "description"))	// this is a long description
			{
				moduleClassObject.setDescData( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "rbs-xml-info"))	// this is a server-side RBS XML Document
			{
				// The element is cloned because a JDOM element can belong to only one parent;
				// wrapping the original in a new Document would detach it from the source tree.
				moduleClassObject.setRBSXMLInfo( new Document( (Element)(currentElement.clone())));
			}
		}
	}

	/**
	 *	An internal method that parses a role description and inserts the information into
	 *	the RoleClassObject contained within the ModuleClassObject that is associated with
	 *	the entire module.
	 *
	 *  @param 	roleElement the role element from a JDOM parsing
	 *
	 *	@return nothing
	 */

	private void roleElementData( Element roleElement)
	{
		List roleChildren = roleElement.getChildren();
		RoleClassObject roleClassObject = new RoleClassObject();	// create the RoleClassObject to be used for this role

		for( int i=0; i<roleChildren.size(); i++)
		{
			Element currentElement = (Element)roleChildren.get( i);	// get the current child

			if( currentElement.getName().equals( "id"))					// the id child is the role name
			{
				roleClassObject.setName( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "version"))		// the version child is the version
			{
				roleClassObject.setVersion( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "display-name-key"))	// key for the display name
			{
				roleClassObject.setDisplayNameKey( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "description"))		// this is a long description
			{
				roleClassObject.setDescData( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "description-key"))	// key for the long description
			{
				roleClassObject.setDescKeyData( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "resource-properties-file"))	// this is a resource bundle filename
			{
				roleClassObject.setResourceBundle( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "url-param"))		// this is a URL parameter, must have two children
			{
				if( currentElement.hasChildren())
				{
					List urlParamsChildren = currentElement.getChildren();

					// Only a url-param with exactly two children is used, taken in document order
					// as name then value. Any other count is silently ignored.
					if( 2 == urlParamsChildren.size())
					{
						String[] strE = new String[2];		// hold the two parts of the URL-param description

						for( int j=0; j<urlParamsChildren.size(); j++)
						{
							Element urlParmsElement = (Element)urlParamsChildren.get( j);

							strE[j] = urlParmsElement.getTextTrim();
						}

						// The trailing ";" lets repeated url-params concatenate into one string.
						roleClassObject.addMiscData( strE[0] + "=" + strE[1] + ";");
					}
				}
			}
			else if( currentElement.getName().equals( "rbs-xml-info"))		// this is a server-side RBS XML Document
			{
				roleClassObject.setRBSXMLInfo( new Document( (Element)(currentElement.clone())));
			}
		}

		// The role is added even if it had no id child, so its name keeps the default.
		moduleClassObject.addRole( roleClassObject);
	}

	/**
	 *	An internal method that parses a task description and inserts the information into
	 *  TaskClassObject that is added into the ModuleClassObject.
	 *
	 *  @param 	taskElement the task element from a JDOM parsing
	 *
	 *	@return nothing
	 */

	private void taskElementData( Element taskElement)
	{
		List taskChildren = taskElement.getChildren();
		TaskClassObject taskClassObject = new TaskClassObject();	// create the TaskClassObject to be used for this task

		for( int i=0; i<taskChildren.size(); i++)
		{
			Element currentElement = (Element)taskChildren.get( i);	// get the current child

			if( currentElement.getName().equals( "id"))		// id:				Identifier name for the task.
			{
				taskClassObject.setName( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "type"))		// type:			The type of this task.
			{
				taskClassObject.setType( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "version"))		// version:			Version of this task
			{
				taskClassObject.setVersion( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "required-version"))	// required-version:Required version of this task
			{
				taskClassObject.setRequiredVersion( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "class-name"))	// class-name:		Name of the class implementing the task
			{
				taskClassObject.setClassPath( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "url"))			// url:				URL to use for this task
			{
				String url = currentElement.getTextTrim();

				// the class path is the URL without its first four characters
				taskClassObject.setClassPath( url.substring( 4));
			}
			else if( currentElement.getName().equals( "merge-template"))	// merge-template:	Document used for rendering
			{
				taskClassObject.setMergeTemplateName( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "error-template"))	// error-template:	Document used for rendering errors
			{
				taskClassObject.setErrorTemplateName( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "url-param"))		// Additional parameter to add to the URI line
			{
				if( currentElement.hasChildren())
				{
					List urlParamsChildren = currentElement.getChildren();

					if( 2 == urlParamsChildren.size())
					{
						String[] strE = new String[2];		// hold the two parts of the URL-param description

						for( int j=0; j<urlParamsChildren.size(); j++)
						{
							Element urlParmsElement = (Element)urlParamsChildren.get( j);

							strE[j] = urlParmsElement.getTextTrim();
						}

						taskClassObject.addMiscData( strE[0] + "=" + strE[1] + ";");
					}
				}
			}
			else if( currentElement.getName().equals( "description"))		// this is a long description
			{
				taskClassObject.setDescData( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "description-key"))	// key for the long description
			{
				taskClassObject.setDescKeyData( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "resource-properties-file"))	// this is a resource bundle filename
			{
				taskClassObject.setResourceBundle( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "display-name-key"))		// key for the display name
			{
				taskClassObject.setDisplayNameKey( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "role-assignment"))		// a role this task is assigned to
			{
				// Each role-assignment adds one role, so duplicate entries produce duplicate
				// roles.
				taskClassObject.addRole( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "rights-assignment"))	// this is a specific rights assignment block
			{																// it contains:	attribute-name
																			//				a list of privilege nodes
				if( currentElement.hasChildren())
				{
					List raChildren = currentElement.getChildren();
					String attrName = null;
					Vector privStrings = new Vector();

					for( int j=0; j<raChildren.size(); j++)
					{
						Element raElement = (Element)raChildren.get( j);

						// When attribute-name appears more than once, the last one wins.
						if( raElement.getName().equals( "attribute-name"))
						{
							attrName = raElement.getTextTrim();
						}

						if( raElement.getName().equals( "privilege"))
						{
							privStrings.add( raElement.getTextTrim());
						}
					}

					// If we have rights extracted from the rights-assignment block, save them in
					// the rightsAssignmentList for later use when building the RBSRights
					// object for the task.

					long entryRights = 0;

					// A rights-assignment block without an attribute-name child leaves attrName
					// null, and this call would throw.
					if( attrName.equals( "[Entry Rights]"))
					{
						// Each known privilege adds a virtual attribute that getRights later maps
						// back to the same bits. Unknown privilege names are ignored.
						for( int k=0; k<privStrings.size(); k++)
						{
							String str = (String)privStrings.elementAt(k);

							if( str.equals( "Supervisor"))
							{
								taskClassObject.addAttribute("[Supervisor Object]");
								entryRights |= 0x10L;
							}

							if( str.equals( "Create"))
							{
								taskClassObject.addAttribute("[Create Object]");
								entryRights |= 3L;
							}

							if( str.equals( "Delete"))
							{
								taskClassObject.addAttribute("[Delete Object]");
								entryRights |= 5L;
							}

							if( str.equals( "Rename"))
							{
								taskClassObject.addAttribute("[Rename Object]");
								entryRights |= 9L;
							}
						}
					}
					else
					{
						String[] strings = new String[privStrings.size()];
						privStrings.copyInto(strings);

						taskClassObject.addAttribute(attrName);

						// Ordinary attributes keep their privilege names as strings, and
						// TaskClassObject.getRights reads back the result from getPrivileges.
						RBSRights rights = new RBSRights("", attrName, strings);
						taskClassObject.addRightsAssignment(rights);
					}

					// Only the [Entry Rights] branch can make this non-zero.
					if( entryRights > 0)
					{
						RBSRights rights = new RBSRights("", "[Entry Rights]", entryRights);
						taskClassObject.addRightsAssignment(rights);
					}
				}
			}
			else if( currentElement.getName().equals( "rbs-xml-info"))	// this is a server-side RBS XML Document
			{
				taskClassObject.setRBSXMLInfo( new Document( (Element)(currentElement.clone())));
			}
		}

		moduleClassObject.addTask( taskClassObject);
	}

	/**
	 *	An internal method that parses a book description and inserts the information into
	 *  BookClassObject that is added into the ModuleClassObject.
	 *
	 *  @param 	bookElement the book element from a JDOM parsing
	 *
	 *	@return nothing
	 */

	private void bookElementData( Element bookElement)
	{
		List bookChildren = bookElement.getChildren();		// The child lines that are of interest.
		BookClassObject bookClassObject = new BookClassObject();

		for( int i = 0; i < bookChildren.size(); i++)
		{
			Element currentElement = ( Element)bookChildren.get( i);	// get the current child

			if( currentElement.getName().equals( "id"))							//	Unique name for this book.
			{
				bookClassObject.setName( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "resource-properties-file"))	// this is a resource bundle filename
			{
				bookClassObject.setResourceBundle( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "class-name"))				// Name of the main class for rendering
			{
				bookClassObject.setClassPath( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "version"))					//	Version
			{
				bookClassObject.setVersion( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "url-param"))					//	URL parameters
			{
				if( currentElement.hasChildren())
				{
					List urlParamsChildren = currentElement.getChildren();

					if( 2 == urlParamsChildren.size())
					{
						String[] strE = new String[2];		// hold the two parts of the URL-param description

						for( int j=0; j<urlParamsChildren.size(); j++)
						{
							Element urlParmsElement = ( Element)urlParamsChildren.get( j);

							strE[j] = urlParmsElement.getTextTrim();
						}

						bookClassObject.addMiscData( strE[0] + "=" + strE[1] + ";");
					}
				}
			}
			else if( currentElement.getName().equals( "description"))				//	Internal description
			{
				bookClassObject.setDescData( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "description-key"))			//	Key for internationalized description
			{
				bookClassObject.setDescKeyData( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "display-name-key"))			//	Key for display name when selected
			{
				bookClassObject.setDisplayNameKey( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "object-type-name"))			//	Object class type this book applies to
			{
				bookClassObject.addObjectClassType( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "page-assignment"))			//	Which page in this module is associate with this book?
			{
				// The page name is recorded on the book and, once per module, as a
				// PageClassObject. The check below compares against existing page names so that
				// shared pages are not duplicated.
				bookClassObject.addPage( currentElement.getTextTrim());

				// We need to keep track of all the pages for an module, so we'll notice that
				// assignment here, and add the page to the list if it hasn't been added
				// before for this module.

				String pages[] = moduleClassObject.getPageList();
				boolean found = false;

				// getPageList may return null when the module has no pages yet.
				if( null != pages)
				{
					for( int j = 0; j < pages.length; j++)
					{
						if( pages[j].equals( currentElement.getTextTrim()))
						{
							found = true;
							break;
						}
					}
				}

				if( !found)
				{
					PageClassObject pageClassObject = new PageClassObject();

					pageClassObject.setName( currentElement.getTextTrim());
					moduleClassObject.addPage( pageClassObject);
				}
			}
			else if( currentElement.getName().equals( "role-assignment"))
			{
				bookClassObject.addRole( currentElement.getTextTrim());
			}
			else if( currentElement.getName().equals( "rbs-xml-info"))				//	Server side RBS xml information
			{
				bookClassObject.setRBSXMLInfo( new Document( (Element)(currentElement.clone())));
			}
		}

		moduleClassObject.addBook( bookClassObject);	// add this book to the module
	}
}
