/*
 * Builds static lookup tables from XML plugin descriptors found under a directory tree, then
 * answers queries against them. populateTables starts the walk and processDirectory recurses
 * through it. processNode parses each XML file into one or more JDOM documents, and addNode files
 * each document by id and passes it to a register method chosen by the root element name. Every
 * table is a static field shared by all callers, so documents accumulate for the life of the class
 * and nothing here removes them. Queries only see what an earlier walk registered, and the
 * single-document and Vector getters return null when nothing was registered under the key.
 */
package com.novell.emframe.dev;

import com.novell.emframe.fw.util.D;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class GlobalRegistry
{
	static final String META_REGISTRY_DIR_NAME = "reg"; // name of directory containing reg files
	/**
	 * Maps each document's trimmed id text to the document; a later document with the same id
	 * replaces the earlier one.
	 */
	static Hashtable   reg               = new Hashtable();
        /**
         * Attribute name to a Vector of data-attribute-handler documents, kept in registration
         * order.
         */
        static Hashtable   attrHandlerReg    = new Hashtable();
        /**
         * Syntax name to a Vector of data-syntax-handler documents, kept in registration order.
         */
        static Hashtable   syntaxHandlerReg  = new Hashtable();
        /**
         * gateway-config documents in the order the walk met them; getGatewayConfigPlugins hands
         * out this same list.
         */
        static ArrayList   gatewayConfigPlugins   = new ArrayList();
        /**
         * role-assignment text to a PluginDocNode collecting task and book documents.
         */
        static Hashtable   tasksByRole  = new Hashtable();
        /**
         * category-assignment text to a PluginDocNode collecting role documents.
         */
        static Hashtable   rolesByCategory  = new Hashtable();
        /**
         * Category id to its category document.
         */
        static Hashtable   categories  = new Hashtable();

	static public Document getPluginDocument(String id) {
		return (Document)reg.get(id);
	}

	/**
	 * Starts the walk as the top level, so loose files directly in xmlDirPath are not parsed and
	 * only its subdirectories, apart from one named reg, are searched.
	 */
	public static void populateTables(File xmlDirPath, Properties configProps, File webappHome) {
		processDirectory(xmlDirPath, true);
	}

	/**
	 * firstLevel is true only for the root call and false for every recursive call. At the top
	 * level only subdirectories are followed, while below it both files and subdirectories are
	 * handled, so a descriptor must sit at least one directory down to be loaded.
	 */
	public static void processDirectory(File xmlDirPath, boolean firstLevel) {
		File node;
		String[] fileNames = xmlDirPath.list();

		// directory could not be listed
		if (fileNames == null) {
			return;
		}

		// Entries come in the order File.list returns, which the platform does not fix, so
		// registration order across files, and with it which duplicate wins, follows that order.
		for (int idx = 0; idx < fileNames.length; idx++) {
				node = new File(xmlDirPath, fileNames[idx]);

				// recurse for subdirectories
				if (node.isDirectory()) {
					// skip "reg" directory if at top dir
					if (firstLevel && fileNames[idx].equalsIgnoreCase(META_REGISTRY_DIR_NAME))
						continue;
					else
						processDirectory(node, false);
				} else if (!firstLevel) {
					// Only files below the top level reach this call; processNode itself filters
					// by name.
					processNode(node);
                                }

			}
        }

	/**
	 * Parses a file only if its lowercased name ends in xml. A plugins root is a bundle whose
	 * child elements each become a separate descriptor; any other root is one descriptor.
	 */
	public static void processNode(File file) {
		if (file.getName().toLowerCase().endsWith("xml")) {
			try {
				Document doc;
				Element root;
				String strType;
				// The false argument turns off DTD validation.
				SAXBuilder saxBuilder = new SAXBuilder(false);
				// do not resolve external entities
				saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
				saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				doc = saxBuilder.build(file);

				root = doc.getRootElement();
				strType = root.getName();

				if (strType.equals("plugins"))
				{
					List list = root.getChildren();
					Iterator iterator = list.iterator();

					while (iterator.hasNext())
					{
						// Errors are caught per child, so one broken entry is logged and skipped
						// while its siblings still register.
						try
						{
							Element element = (Element)iterator.next();
							// The child is cloned because a JDOM element already attached to one
							// document cannot become the root of another, and the clone has no
							// parent.
							Document newDoc = new Document((Element)element.clone());

							addNode(newDoc);
						}
						catch (Throwable t)
						{
							D.out(t);
						}
					}
				} else
				{
					addNode(doc);
				}
			} catch (Exception e) {
				// A failure to parse the whole file is logged and the file is skipped. Entries
				// that earlier children of a plugins bundle already registered stay in the tables.
				D.out(e);
                                D.out("GlobalRegistry::Error processing file: " + file.getName() +
                                      ", ignoring file");
			}
		}
	}

	/**
	 * The id is filed first, then the root name selects the register method. page, dir-translator,
	 * the four handler names, gateway-config, task, book, role and category must match exactly,
	 * while the four object-* names ignore case. A root with no branch is only reachable through
	 * getPluginDocument, and only if it has an id.
	 */
	static public void addNode(Document doc)
	{
		String strNodeType = null;
		Element root = doc.getRootElement();
		// getChildTextTrim gives null when there is no id child, which the next test skips.
		String id = root.getChildTextTrim("id");

		// id is not required
		if (id != null)
			reg.put(id, doc);

		strNodeType = root.getName();

		if (strNodeType.equals("page"))
		{
			registerPage(doc);
		}
		else if (strNodeType.equals("dir-translator"))
		{
			registerDirTranslator(doc);
		}
		else if (strNodeType.equals("data-attribute-handler"))
		{
			registerAttrHandler(doc);
		}
		else if (strNodeType.equals("data-syntax-handler"))
		{
			registerSyntaxHandler(doc);
                } else if (strNodeType.equals("ui-attribute-handler")) {
                        registerUiAttrHandler(doc);
		}
		else if (strNodeType.equals("ui-syntax-handler"))
		{
			registerUiSyntaxHandler(doc);
		}
		else if (strNodeType.equalsIgnoreCase("object-creator"))
	    {
	        registerCreator(doc);
	    }
		else if (strNodeType.equalsIgnoreCase("object-deletor"))
	    {
	        registerDeletor(doc);
	    }
		else if (strNodeType.equalsIgnoreCase("object-move"))
	    {
	        registerMove(doc);
	    }
		else if (strNodeType.equalsIgnoreCase("object-rename"))
	    {
	        registerRename(doc);
	    }
		else if (strNodeType.equals("gateway-config"))
	    {
	        registerGatewayConfigPlugin(doc);
	    }
	    else if (strNodeType.equals("task") || strNodeType.equals("book"))
	    {
	        // task and book documents share the same role-keyed table.
	        registerTask(doc);
	    }
	    else if (strNodeType.equals("role"))
	    {
	        registerRole(doc);
	    }
	    else if (strNodeType.equals("category"))
	    {
	        registerCategory(doc);
	    }
	}

	static public void registerGatewayConfigPlugin(Document doc)
	{
		gatewayConfigPlugins.add(doc);
	}

	/**
	 * Returns the live list, so any change a caller makes is seen by every later caller.
	 */
	static public ArrayList getGatewayConfigPlugins()
	{
		return gatewayConfigPlugins;
	}

	/**
	 * Indexes a task or book under its role-assignment text. A missing or whitespace-only
	 * assignment keeps it out of tasksByRole, though it may still be in reg. A role's
	 * PluginDocNode is created on first use, so two tasks assigned to admin both land in the one
	 * node keyed admin.
	 */
	static public void registerTask(Document doc)
	{
		Element root = doc.getRootElement();
		String role = root.getChildTextTrim("role-assignment");

		if (role == null || role.equals(""))
		{ /* don't add task */ }
		else
		{
		    PluginDocNode tasks = (PluginDocNode)tasksByRole.get(role);

	        if (tasks == null)
	        {
	        	tasks = new PluginDocNode();
	        	tasksByRole.put(role, tasks);
	        }

	        tasks.add(doc);
		}
	}

	/**
	 * Same pattern as registerTask, keyed by category-assignment text.
	 */
	static public void registerRole(Document doc)
	{
		Element root = doc.getRootElement();
		String category = root.getChildTextTrim("category-assignment");

		if (category == null || category.equals(""))
		{ /* don't add role */ }
		else
		{
		    PluginDocNode roles = (PluginDocNode)rolesByCategory.get(category);

	        if (roles == null)
	        {
	        	roles = new PluginDocNode();
	        	rolesByCategory.put(category, roles);
	        }

	        roles.add(doc);
		}
	}

	/**
	 * Keyed by trimmed id; a second category with the same id replaces the first.
	 */
	static public void registerCategory(Document doc)
	{
		Element root = doc.getRootElement();
		String id = root.getChildTextTrim("id");
		categories.put(id,doc);
	}

	/**
	 * Returns the getArray result of the PluginDocNode that registerRole filled for this category.
	 */
	public static ArrayList  getRolesInCategory(String category) {
		PluginDocNode node = (PluginDocNode)rolesByCategory.get(category);
		return node.getArray();
	}

	/**
	 * Returns the getArray result of the PluginDocNode that registerTask filled for this role.
	 */
	public static ArrayList  getTasksInRole(String role) {
		PluginDocNode node = (PluginDocNode)tasksByRole.get(role);
		return node.getArray();
	}

	/*
	<page>
		<object-type-name>inetOrgPerson</object-type-name>
		<object-type-name>user</object-type-name>  (contains)
	</page>
	*/
	static Hashtable m_pageReg = new Hashtable();
	/**
	 * Adds the document to the Vector of every object-type-name it lists, so one page can serve
	 * several types, and each type keeps its pages in registration order. The example above lands
	 * in both the inetOrgPerson and user vectors.
	 */
	static public void registerPage(Document doc)
	{
		Element root = doc.getRootElement();
		List list = root.getChildren("object-type-name");
		ListIterator iterator = list.listIterator();
		Vector v = null;
		Element currentType;
		String strCurrentType;

		while (iterator.hasNext())
		{
			currentType = (Element)iterator.next();
			strCurrentType = currentType.getTextTrim();

			v = (Vector)m_pageReg.get(strCurrentType);

			if (v == null)
			{
				v = new Vector();
				m_pageReg.put(strCurrentType, v);
			}

			v.addElement(doc);
		}
	}

	public static Vector getPageDocs(String strType)
	{
		return (Vector)m_pageReg.get(strType);
	}

	// can return null
	public static String[] getPageIds(String strType)
	{
		Vector vDocs = getPageDocs(strType);
		String[] ret = null;

		// Returns null both for an unknown type and for an empty vector, never a zero-length
		// array.
		if (vDocs != null && vDocs.size() > 0)
		{
			ret = new String[vDocs.size()];

			for (int i=0; i<vDocs.size(); i++)
			{
				Document temp = (Document)vDocs.get(i);

				// Ids line up with getPageDocs order; an entry is null for a page without an id
				// child.
				ret[i] = temp.getRootElement().getChildTextTrim("id");
			}

			return ret;
		}
		else
		{
			return ret;
		}
	}

	/*
	<data-attribute-handler>
		<attribute-name>dSPasswordPolicy</attribute-name>
	</data-attribute-handler>
	*/

	static public Document getAttributeHandlerDoc(String attributeName)
	{
	    // Only the first handler registered for the attribute is returned; later ones stay in the
	    // vector but are not reachable here.
	    Vector v = (Vector)attrHandlerReg.get(attributeName);

		if (v == null || v.size() == 0)
			return null;
		else
			return (Document)v.elementAt(0);
	}

	/**
	 * First-registered-wins, as in getAttributeHandlerDoc.
	 */
	static public Document getSyntaxHandlerDoc(String syntaxName)
	{
	    Vector v = (Vector)syntaxHandlerReg.get(syntaxName);

	    if (v == null || v.size() == 0)
	        return null;
	    else
	        return (Document)v.elementAt(0);
	}

	/**
	 * Appends the document under each attribute-name it lists.
	 */
	static public void registerAttrHandler(Document doc)
	{
	    Element root = doc.getRootElement();
	    List list = root.getChildren("attribute-name");
	    ListIterator iterator = list.listIterator();
	    Vector v = null;
	    String attr = null;

	    while (iterator.hasNext())
	    {
	        attr = ((Element)iterator.next()).getTextTrim();

	        v = (Vector)attrHandlerReg.get(attr);

	        if (v == null)
	        {
	                v = new Vector();
	                attrHandlerReg.put(attr, v);
	        }

	        v.addElement(doc);
	    }
	}

	/*
        <data-syntax-handler>
                <syntax-name>error</syntax-name>
                <syntax-name>caseIgnoreString</syntax-name>
        </data-syntax-handler>
	*/
	static public void registerSyntaxHandler(Document doc)
	{
	        Element root = doc.getRootElement();
	        List list = root.getChildren("syntax-name");
	        ListIterator iterator = list.listIterator();
	        Vector v = null;
	        String syntax = null;

	        while (iterator.hasNext())
	        {
	                syntax = ((Element)iterator.next()).getTextTrim();
	                v = (Vector)syntaxHandlerReg.get(syntax);

	                if (v == null)
	                {
	                        v = new Vector();
	                        syntaxHandlerReg.put(syntax, v);
	                }

	                v.addElement(doc);
	        }
	}

// UI handler registrations
    public static Hashtable m_uiAttrHandleDocs = new Hashtable();
    /**
     * Syntax name to non-exclusive UI handler documents.
     */
    public static Hashtable m_uiSyntaxHandleDocs = new Hashtable();
    /**
     * Key attribute:class, for example cn:user, to non-exclusive handlers scoped to that class.
     */
    public static Hashtable m_uiAttrClassHandleDocs = new Hashtable();
    /**
     * Same attribute:class key, for handlers marked exclusive.
     */
    public static Hashtable m_uiExclusiveAttrClassHandleDocs = new Hashtable();
    /**
     * Attribute name alone, for exclusive handlers that list no object types.
     */
    public static Hashtable m_uiExclusiveAttrHandleDocs = new Hashtable();
    /**
     * One shared comparator that getUiHandlerDocs uses to move default handlers forward.
     */
    public static HandlerComparator handlerComparator = new HandlerComparator();

	// attribute and Syntax handlers are distinct,
	// though they are using the same table format.

	private static final boolean matches(Document d, boolean multivalued, boolean readOnly, String client) {

		// Only the presence of single-valued-enabled and read-only-enabled is tested, not their
		// content. Example: multivalued false, readOnly true and client html need both elements
		// plus a client child whose trimmed text is exactly html. A multivalued, writable request
		// needs only the client match.
		Element root = d.getRootElement();

		// single-valued use requires a single-valued-enabled handler
		if (!multivalued) {
			Element temp = root.getChild("single-valued-enabled");

			if (temp == null) {
				return false;
			}
		}

		// read only
		if (readOnly) {
			Element temp = root.getChild("read-only-enabled");

			if (temp == null) {
				return false;
			}
		}

		// client
		boolean test = false;
		// A document with no client child never matches.
		ListIterator iter = root.getChildren("client").listIterator();

		while (iter.hasNext()) {
			if (client.equals(((Element)iter.next()).getTextTrim())) {
				test = true;
				break;
			}
		}

		if (!test)
			return false;

		return true;
	}

	/**
	 * Appends the matching documents of toAdd to collection in list order; a null list adds
	 * nothing.
	 */
	private static final void addMatching(Collection collection, List toAdd, boolean multivalued,
																			boolean readOnlyEnabled, String client) {
		Document doc = null;

		if (toAdd != null) {
			int size = toAdd.size();
			for (int i=0; i<size; i++) {
				doc = (Document)toAdd.get(i);

				if (matches(doc, multivalued, readOnlyEnabled, client))
					collection.add(doc);
			}
		}
	}

	/**
	 * getUiHandlerDocs returns null or a non-empty array, so index 0 exists whenever it is read.
	 */
	static public Document getDefaultUiHandlerDoc(
												String syntaxName, String attributeName, String objectTypeName, String[] objectSuperClasses,
												boolean multivalued, boolean readOnlyEnabled, String client) {
		Document[] docs = getUiHandlerDocs(syntaxName, attributeName, objectTypeName, objectSuperClasses, multivalued, readOnlyEnabled, client);

		if (docs != null)
			return docs[0];
		else
			return null;
	}

	/**
	 * Collects handlers in three tiers and stops at the first tier that yields a match: exclusive
	 * handlers for attribute:objectType, then exclusive handlers for the attribute alone, then all
	 * non-exclusive handlers. Within the last tier results are concatenated: the exact class, each
	 * superclass in the order given, attribute-only, then syntax. Example: cn on user with
	 * superclass top and no exclusives looks up cn:user, cn:top, cn, then the syntax name. No
	 * match gives null, not an empty array.
	 */
	static public Document[] getUiHandlerDocs(
												String syntaxName, String attributeName, String objectTypeName, String[] objectSuperClasses,
												boolean multivalued, boolean readOnlyEnabled, String client) {

		Vector v = new Vector();
		Vector temp = null;

		// exclusive matches take highest priority
		Vector exclusiveVector = (Vector)m_uiExclusiveAttrClassHandleDocs.get(attributeName + ":" + objectTypeName);

		// Only the exact objectTypeName is tried; superclasses are never consulted for exclusive
		// handlers.
		if (exclusiveVector != null) {
			for (int i=0; i<exclusiveVector.size(); i++) {
				Document d = (Document)exclusiveVector.get(i);

				if (matches(d, multivalued, readOnlyEnabled, client)) {
					v.add(d);
				}
			}
		}

		// if no exclusives then check exclusive handlers
		// that match on attribute and any object class
		if (v.size() == 0) {
			// next exclusive only by attributeName
			exclusiveVector = (Vector)m_uiExclusiveAttrHandleDocs.get(attributeName);

			if (exclusiveVector != null) {
				for (int i=0; i<exclusiveVector.size(); i++) {
					Document d = (Document)exclusiveVector.get(i);

					if (matches(d, multivalued, readOnlyEnabled, client)) {
						v.add(d);
					}
				}
			}

			// Non-exclusive handlers are consulted only when neither exclusive tier matched the
			// flags and client.
			if (v.size() == 0) {
				Vector classes = new Vector();
				classes.add(objectTypeName);

				if (objectSuperClasses != null) {
					for (int i=0; i<objectSuperClasses.length; i++) {
						classes.add(objectSuperClasses[i]);
					}
				}

				// search through all inherited object classes.
				for (int i=0; i<classes.size(); i++) {
					temp = (Vector)m_uiAttrClassHandleDocs.get(attributeName + ":" + (String)classes.get(i));

					if (temp != null) {
						// The sort reorders the stored vector itself. Collections.sort is stable,
						// so default-marked handlers move ahead while the rest keep registration
						// order, and later lookups see the reordered vector.
						Collections.sort(temp, handlerComparator);
						addMatching(v, temp, multivalued, readOnlyEnabled, client);
					}
				}

				temp = (Vector)m_uiAttrHandleDocs.get(attributeName);
				if (temp != null) {
					Collections.sort(temp, handlerComparator);
					addMatching(v, temp, multivalued, readOnlyEnabled, client);
				}

				temp = (Vector)m_uiSyntaxHandleDocs.get(syntaxName);
				if (temp != null) {
					Collections.sort(temp, handlerComparator);
					addMatching(v, temp, multivalued, readOnlyEnabled, client);
				}
			}
		}

		Document[] ret = null;

		if (v.size() > 0) {
			ret = (Document[])v.toArray(new Document[v.size()]);
		}

		return ret;
	}

	/**
	 * Puts the document into one of four tables for each attribute-name, chosen by whether it has
	 * an exclusive child and any object-type-name children. Example: exclusive with attributes cn
	 * and sn and type user gives keys cn:user and sn:user in the exclusive class table. Without
	 * exclusive, the same keys go to the non-exclusive class table. Listing object types keeps the
	 * document out of both attribute-only tables.
	 */
	static public void registerUiAttrHandler(Document doc)
	{
		Element root = doc.getRootElement();
		List attributes = root.getChildren("attribute-name");
		ListIterator iterator = attributes.listIterator();

		Element isExclusive;
		Vector v = null;
		String attributeName = null;

		while (iterator.hasNext())
		{
			attributeName = ((Element)iterator.next()).getTextTrim();

			// The exclusive flag and type list are read from the root, so they are the same for
			// every attribute in the loop.
			isExclusive = root.getChild("exclusive");
			List list = root.getChildren("object-type-name");
			int listSize = list.size();

			if (listSize > 0 && isExclusive != null) {
				Element temp = null;
				String objectName = null;
				String attrClass = null;

				for (int i=0; i<listSize; i++) {
					temp = (Element)list.get(i);
					objectName = temp.getTextTrim();

					attrClass = attributeName + ":" + objectName;
					v = (Vector)m_uiExclusiveAttrClassHandleDocs.get(attrClass);

					if (v == null) {
						v = new Vector();
						m_uiExclusiveAttrClassHandleDocs.put(attrClass, v);
					}

					v.add(doc);
				}
			}
			else if (isExclusive != null) {
				// and one more level of completion:  attributeName only
				v = (Vector)m_uiExclusiveAttrHandleDocs.get(attributeName);

				if (v == null) {
					v = new Vector();
					m_uiExclusiveAttrHandleDocs.put(attributeName, v);
				}

				v.add(doc);
			}
			// non-exclusive handlers, scoped per class or per attribute
			else {
				if (listSize > 0) {
					Element temp = null;
					String objectName = null;

					for (int i=0; i<listSize; i++) {
						temp = (Element)list.get(i);
						objectName = temp.getTextTrim();

						v = (Vector)m_uiAttrClassHandleDocs.get(attributeName + ":" + objectName);

						if (v == null) {
							v = new Vector();
							m_uiAttrClassHandleDocs.put(attributeName + ":" +objectName, v);
						}

						v.add(doc);
					}
				}
				else {
						v = (Vector)m_uiAttrHandleDocs.get(attributeName);

						if (v == null) {
							v = new Vector();
							m_uiAttrHandleDocs.put(attributeName, v);
						}

						v.add(doc);
					}
			}
		}
	}

	/**
	 * Appends the document under each listed syntax name.
	 */
	static public void registerUiSyntaxHandler(Document doc)
	{
		Element root = doc.getRootElement();
		List list = root.getChildren("syntax-name");
		ListIterator iterator = list.listIterator();

		Vector v = null;
		String syntaxName = null;

		while (iterator.hasNext())
		{
			syntaxName = ((Element)iterator.next()).getTextTrim();

			// getTextTrim gives an empty string for an empty element, which the length test
			// catches, so that name is logged and skipped.
			if (syntaxName == null || syntaxName.length() < 1) {
				D.out("Error during registration:  Could not add register syntax handler");
				continue;
			}

			v = (Vector)m_uiSyntaxHandleDocs.get(syntaxName);

			if (v == null)
			{
					v = new Vector();
					m_uiSyntaxHandleDocs.put(syntaxName, v);
			}

			v.add(doc);
		}
	}

	/*
	<dir-translator>
		<id>eginkentries</id>
		<resource-properties-file>/eginks.properties</resource-properties-file>
		<object-type-name>inetOrgPerson</object-type-name>
		<object-type-name>user</object-type-name>
		<attribute-name>cn</attribute-name>
		<attribute-name>loginTime</attribute-name>
	</dir-translator>
	*/
	static Hashtable objectTranslator = new Hashtable();
	static Hashtable attributeTranslator = new Hashtable();
	/**
	 * Maps each object-type-name and attribute-name to the resource-properties-file path. A name
	 * listed by two translators keeps the path of the one registered last.
	 */
	static public void registerDirTranslator(Document doc)
	{
		Element root = doc.getRootElement();
		String resource = root.getChildTextTrim("resource-properties-file");
		List list = root.getChildren("object-type-name");
		ListIterator iterator = list.listIterator();
		String name;

		while (iterator.hasNext())
		{
			name = ((Element)iterator.next()).getTextTrim();

			objectTranslator.put(name, resource);
		}

		list = root.getChildren("attribute-name");
		iterator = list.listIterator();

		while (iterator.hasNext())
		{
			name = ((Element)iterator.next()).getTextTrim();

			attributeTranslator.put(name, resource);
		}
	}

	/*
	 <object-creator>
	 	<rdn>cn</rdn>
		<object-type-name>inetOrgPerson</object-type-name>
	 </object-creator>
	 */

	static Hashtable m_creatorReg = new Hashtable();
	/**
	 * Keeps one creator per object type; a later descriptor for the same type replaces the earlier
	 * one.
	 */
	static public void registerCreator(Document doc)
	{
	    Element root = doc.getRootElement();
	    List list = root.getChildren("object-type-name");
	    ListIterator iterator = list.listIterator();
	    Element currentType;
	    String strCurrentType;

	    while (iterator.hasNext())
	    {
	        currentType = (Element)iterator.next();
	        strCurrentType = currentType.getTextTrim();
	        m_creatorReg.put(strCurrentType, doc);
	    }
	}

	/**
	 * Null when no creator was registered for the type.
	 */
	static public Document getCreatorDoc(String strType)
	{
	    return (Document)m_creatorReg.get(strType);
	}

	/*
	 <object-deletor>
		<object-type-name>inetOrgPerson</object-type-name>
	 </object-deletor>
	 */

	static Hashtable m_deletorReg = new Hashtable();
	/**
	 * Keeps one deletor per type; the last registration wins.
	 */
	static public void registerDeletor(Document doc)
	{
	    Element root = doc.getRootElement();
	    List list = root.getChildren("object-type-name");
	    ListIterator iterator = list.listIterator();
	    Element currentType;
	    String strCurrentType;

	    while (iterator.hasNext())
	    {
	        currentType = (Element)iterator.next();
	        strCurrentType = currentType.getTextTrim();
	        m_deletorReg.put(strCurrentType, doc);
	    }
	}

	static public Document getDeletorDoc(String strType)
	{
	    return (Document)m_deletorReg.get(strType);
	}

	/*
	 <object-move>
	 	<rdn>cn</rdn>
		<object-type-name>inetOrgPerson</object-type-name>
	 </object-move>
	 */

	static Hashtable m_moveReg = new Hashtable();
	/**
	 * Keeps one move descriptor per type; the last registration wins.
	 */
	static public void registerMove(Document doc)
   {
	   Element root = doc.getRootElement();
	   List list = root.getChildren("object-type-name");
	   ListIterator iterator = list.listIterator();
	   Element currentType;
	   String strCurrentType;

	   while (iterator.hasNext())
	   {
	       currentType = (Element)iterator.next();
	       strCurrentType = currentType.getTextTrim();
	       m_moveReg.put(strCurrentType, doc);
	   }
	}

	static public Document getMoveDoc(String strType)
	{
	   return (Document)m_moveReg.get(strType);
	}

    /*
     <object-rename>
        <rdn>cn</rdn>
        <object-type-name>inetOrgPerson</object-type-name>
     </object-rename>
     */

    static Hashtable m_renameReg = new Hashtable();
    /**
     * Keeps one rename descriptor per type; the last registration wins.
     */
    static public void registerRename(Document doc)
    {
        Element root = doc.getRootElement();
        List list = root.getChildren("object-type-name");
        ListIterator iterator = list.listIterator();
        Element currentType;
        String strCurrentType;

        while (iterator.hasNext())
        {
            currentType = (Element)iterator.next();
            strCurrentType = currentType.getTextTrim();
            m_renameReg.put(strCurrentType, doc);
        }
    }

    static public Document getRenameDoc(String strType)
    {
        return (Document)m_renameReg.get(strType);
    }
}
