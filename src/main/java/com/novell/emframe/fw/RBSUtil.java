/*
 * Static helpers that move role-based-services book data between an HTTP request, a BookInfo, a
 * Properties result map and the directory namespace. The get methods split semicolon-separated
 * request parameters, URL-unencode each token and store the resulting arrays on the BookInfo. The
 * put methods flatten those arrays back into Count, Element and per-index keys in a Properties
 * object. The read methods query the NDS namespace and its schema for roles, attribute names,
 * effective class names and page ids, and the remove methods filter an available list against an
 * assigned or existing one. Apart from the stringCompare comparator there are no static fields, so
 * callers carry all state in the BookInfo they pass from step to step.
 */
package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.DefaultSchemaDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.rbs.RBSCollection;
import com.novell.rbs.RBSRole;

import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.jdom.Document;

public class RBSUtil
{

  /**
   * Expects AssignedObjectTypesString to be present in the request, since a null string cannot be
   * tokenized. For example "User;Group" yields ["User","Group"], each token URL-unencoded with the
   * request's settings. A value with no tokens, such as an empty string or only semicolons, stores
   * null on the BookInfo rather than an empty array.
   */
  static public void getAssignedObjectTypes(BookInfo bookInfo, HttpServletRequest req)
  {
    String assignedObjectTypes = req.getParameter ("AssignedObjectTypesString");
    StringTokenizer assignedTokenizer = new StringTokenizer (assignedObjectTypes, ";");
    String []assignedTypes = null;

    // countTokens is read before any token is consumed, so the array is sized exactly. Adjacent
    // separators are skipped by StringTokenizer, so "a;;b" gives two entries, not three.
    if (assignedTokenizer.countTokens() > 0)
    {
      assignedTypes = new String[assignedTokenizer.countTokens()];
      int count = 0;
      while (assignedTokenizer.hasMoreTokens())
      {
        assignedTypes[count] = eMFrameUtils.URLUnEncode (assignedTokenizer.nextToken(), req);
        count++;
      }
    }
    bookInfo.setAssignedObjectTypes (assignedTypes);
  }

  /**
   * Same scheme as getAssignedObjectTypes, applied to the AssignedPagesString parameter. The page
   * ids it stores are what putAssignedPages later looks up in the plugin registry.
   */
  static public void getAssignedPages(BookInfo bookInfo, HttpServletRequest req)
  {
    String assignedPages = req.getParameter ("AssignedPagesString");
    StringTokenizer assignedTokenizer = new StringTokenizer (assignedPages, ";");
    String []assignedPageIds = null;

    if (assignedTokenizer.countTokens() > 0)
    {
      assignedPageIds = new String[assignedTokenizer.countTokens()];
      int count = 0;
      while (assignedTokenizer.hasMoreTokens())
      {
        assignedPageIds[count] = eMFrameUtils.URLUnEncode (assignedTokenizer.nextToken(), req);
        count++;
      }
    }
    bookInfo.setAssignedPages (assignedPageIds);
  }

  /**
   * Roles arrive as three parallel semicolon lists, and the token at position i of each list
   * describes the same role. All three parameters must be present for tokenizing.
   */
  static public void getAssignedRoles(BookInfo bookInfo, HttpServletRequest req)
  {
    String assignedRoleFullName = req.getParameter ("AssignedRoleFullName");
    String assignedRoleShortName = req.getParameter ("AssignedRoleShortName");
    String assignedRoleDescription = req.getParameter ("AssignedRoleDescription");

    StringTokenizer fullNameTokenizer = new StringTokenizer (assignedRoleFullName, ";");
    StringTokenizer shortNameTokenizer = new StringTokenizer (assignedRoleShortName, ";");
    StringTokenizer descriptionTokenizer = new StringTokenizer (assignedRoleDescription, ";");
    BookRoleInfo []bookRoleInfo = null;

    // The array is built only when all three lists have the same positive token count. For
    // example, two full names, two short names and one description produce null, so fields from
    // different roles are never paired with each other.
    if (fullNameTokenizer.countTokens() == shortNameTokenizer.countTokens()
    && fullNameTokenizer.countTokens() == descriptionTokenizer.countTokens()
    && shortNameTokenizer.countTokens() == descriptionTokenizer.countTokens()
    && shortNameTokenizer.countTokens() > 0)
    {
      bookRoleInfo = new BookRoleInfo[shortNameTokenizer.countTokens()];
      int count = 0;
      // The loop is driven by the short-name tokenizer alone. The equal-count check above
      // guarantees that the full-name and description tokenizers also have a token on every pass.
      while (shortNameTokenizer.hasMoreTokens())
      {
        bookRoleInfo[count] = new BookRoleInfo();
        bookRoleInfo[count].setShortName (eMFrameUtils.URLUnEncode (shortNameTokenizer.nextToken(), req));
        bookRoleInfo[count].setFullName (eMFrameUtils.URLUnEncode (fullNameTokenizer.nextToken(), req));
        bookRoleInfo[count].setDescription (eMFrameUtils.URLUnEncode (descriptionTokenizer.nextToken(), req));
        count++;
      }
    }
    bookInfo.setAssignedRoles (bookRoleInfo);
  }

  /**
   * Same scheme as getAssignedObjectTypes, read from AvailableObjectTypesString and stored as the
   * available types.
   */
  static public void getAvailableObjectTypes(BookInfo bookInfo, HttpServletRequest req)
  {
    String availableObjectTypes = req.getParameter ("AvailableObjectTypesString");
    StringTokenizer availableTokenizer = new StringTokenizer (availableObjectTypes, ";");
    String []availableTypes = null;

    if (availableTokenizer.countTokens() > 0)
    {
      availableTypes = new String[availableTokenizer.countTokens()];
      int count = 0;
      while (availableTokenizer.hasMoreTokens())
      {
        availableTypes[count] = eMFrameUtils.URLUnEncode (availableTokenizer.nextToken(), req);
        count++;
      }
    }
    bookInfo.setAvailableObjectTypes (availableTypes);
  }

  /**
   * Same scheme as getAssignedPages, read from AvailablePagesString.
   */
  static public void getAvailablePages(BookInfo bookInfo, HttpServletRequest req)
  {
    String availablePages = req.getParameter ("AvailablePagesString");
    StringTokenizer availableTokenizer = new StringTokenizer (availablePages, ";");
    String []availablePageIds = null;

    if (availableTokenizer.countTokens() > 0)
    {
      availablePageIds = new String[availableTokenizer.countTokens()];
      int count = 0;
      while (availableTokenizer.hasMoreTokens())
      {
        availablePageIds[count] = eMFrameUtils.URLUnEncode (availableTokenizer.nextToken(), req);
        count++;
      }
    }
    bookInfo.setAvailablePages (availablePageIds);
  }

  /**
   * Mirrors getAssignedRoles for the AvailableRole parameters, with the same equal-count rule and
   * a null result when the lists disagree or are empty.
   */
  static public void getAvailableRoles(BookInfo bookInfo, HttpServletRequest req)
  {
    String availableRoleFullName = req.getParameter ("AvailableRoleFullName");
    String availableRoleShortName = req.getParameter ("AvailableRoleShortName");
    String availableRoleDescription = req.getParameter ("AvailableRoleDescription");

    StringTokenizer fullNameTokenizer = new StringTokenizer (availableRoleFullName, ";");
    StringTokenizer shortNameTokenizer = new StringTokenizer (availableRoleShortName, ";");
    StringTokenizer descriptionTokenizer = new StringTokenizer (availableRoleDescription, ";");
    BookRoleInfo []bookRoleInfo = null;

    if (fullNameTokenizer.countTokens() == shortNameTokenizer.countTokens()
     && fullNameTokenizer.countTokens() == descriptionTokenizer.countTokens()
     && shortNameTokenizer.countTokens() == descriptionTokenizer.countTokens()
     && shortNameTokenizer.countTokens() > 0)
    {
      bookRoleInfo = new BookRoleInfo[shortNameTokenizer.countTokens()];
      int count = 0;
      while (shortNameTokenizer.hasMoreTokens())
      {
        bookRoleInfo[count] = new BookRoleInfo();
        bookRoleInfo[count].setShortName (eMFrameUtils.URLUnEncode (shortNameTokenizer.nextToken(), req));
        bookRoleInfo[count].setFullName (eMFrameUtils.URLUnEncode (fullNameTokenizer.nextToken(), req));
        bookRoleInfo[count].setDescription (eMFrameUtils.URLUnEncode (descriptionTokenizer.nextToken(), req));
        count++;
      }
    }
    bookInfo.setAvailableRoles (bookRoleInfo);
  }

  /**
   * Role parameter strings are semicolon-separated properties parsed by eMFrameUtils. The method
   * returns the description-key entry, or null when the string lacks one.
   */
  static public String getDescriptionKeyFromParameters(String paramStr)
  {
    Properties parameters = eMFrameUtils.parseParameters (paramStr, ";");
    return (String)parameters.get ("description-key");
  }

  /**
   * Loads the plugin document registered under pageId and takes the trimmed text of the root's
   * description child. When that child is missing or blank, the localized NO_DESCRIPTION text from
   * FwResources is used, so callers always get a displayable string.
   */
  static public String getPageDescription(String pageId, TaskContext context)
  {
    Document doc = GlobalRegistry.getPluginDocument (pageId);
    String desc = doc.getRootElement().getChildTextTrim ("description");
    if (desc == null || desc.length() == 0)
      desc = eMFrameUtils.getLocalizedString ("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
    return desc;
  }

  /**
   * Companion to getDescriptionKeyFromParameters that reads the resource-properties-file entry,
   * i.e. the bundle in which the description key is looked up.
   */
  static public String getResourceBundleFromParameters(String paramStr)
  {
    Properties parameters = eMFrameUtils.parseParameters (paramStr, ";");
    return (String)parameters.get ("resource-properties-file");
  }

  /**
   * Flattens the array into indexed keys. For example ["User","Group"] becomes Count=2,
   * Element.0=User and Element.1=Group. A null array still writes Count=0, so a reader can always
   * read the count key first and loop on it.
   */
  static public void putAssignedObjectTypes(BookInfo bookInfo, Properties resultStrings)
  {
    String[] assignedObjectTypes = bookInfo.getAssignedObjectTypes();
    if (assignedObjectTypes != null)
    {
      resultStrings.put("AssignedObjectType.Count", Integer.toString(assignedObjectTypes.length));
      for (int i = 0; i < assignedObjectTypes.length; i++)
        resultStrings.put("AssignedObjectType.Element." + i, assignedObjectTypes[i]);
    }
    else
    {
      resultStrings.put("AssignedObjectType.Count", Integer.toString(0));
    }
  }

  /**
   * Besides the Element keys, writes a matching Description key per index. Each one costs one
   * plugin-registry lookup through getPageDescription.
   */
  static public void putAssignedPages(BookInfo bookInfo, Properties resultStrings, TaskContext context)
  {
    String[] assignedPages = bookInfo.getAssignedPages();

    //put the pages and associated descriptions into the result strings
    if (assignedPages != null)
    {
      resultStrings.put("AssignedPage.Count", Integer.toString (assignedPages.length));
      for (int i = 0; i < assignedPages.length; i++)
      {
        resultStrings.put("AssignedPage.Element." + i, assignedPages[i]);
        resultStrings.put("AssignedPage.Description." + i, getPageDescription (assignedPages[i], context));
      }
    }
    else
    {
      resultStrings.put("AssignedPage.Count", Integer.toString (0));
    }
  }

  /**
   * The count key uses the singular prefix AssignedRole while the per-role keys use
   * AssignedRoles.i.ShortName, .FullName and .Description. Readers of the Properties must use both
   * spellings.
   */
  static public void putAssignedRoles(BookInfo bookInfo, Properties resultStrings)
  {
    BookRoleInfo[] roles = bookInfo.getAssignedRoles();
    if (roles != null)
    {
      resultStrings.put("AssignedRole.Count", Integer.toString(roles.length));
      for (int i = 0; i < roles.length; i++)
      {
        resultStrings.put("AssignedRoles." + i + ".ShortName", roles[i].getShortName());
        resultStrings.put("AssignedRoles." + i + ".FullName", roles[i].getFullName());
        resultStrings.put("AssignedRoles." + i + ".Description", roles[i].getDescription());
      }
    }
    else
    {
      resultStrings.put("AssignedRole.Count", Integer.toString(0));
    }
  }

  /**
   * Converts directory roles into BookRoleInfo values. The full name is the role's unrooted
   * namespace name and the short name is the object's own name. A null input array returns null,
   * and an empty one returns an empty array.
   */
  static public BookRoleInfo[] readAssignedRoleInfo(RBSRole[] rbsRoles, NDSNamespace namespace, TaskContext context) throws SPIException, NamespaceException
  {

    BookRoleInfo []bookRoleInfo = null;
    if (rbsRoles != null)
    {
      //copies of the rbs roles are returned, not the actual role
      //which is have up to date, at the time this is called, container and description info
      bookRoleInfo = new BookRoleInfo[rbsRoles.length];
      for (int i = 0; i < rbsRoles.length; i++)
      {
        String fullName = namespace.getUnrootedName (rbsRoles[i].getObjectEntry());
        String shortName = rbsRoles[i].getObjectEntry().getName();

        String description = null;
        String parameters = rbsRoles[i].getParameters();
        if (parameters != null)
        {
          String resourceBundle = getResourceBundleFromParameters (parameters);
          String descriptionKey = getDescriptionKeyFromParameters (parameters);
          // A localized description is attempted only when the parameters name both a bundle and a
          // key, because neither one is usable alone.
          if (resourceBundle != null && descriptionKey != null)
            description = eMFrameUtils.getLocalizedString (resourceBundle, descriptionKey, context);
        }
        // The fallback order is the localized text, then the role's stored description, then the
        // framework's NO_DESCRIPTION text. This branch also runs when the localized lookup
        // produced no text.
        if (description == null)
        {
          description = rbsRoles[i].getDescription();
          if (description == null)
            description = eMFrameUtils.getLocalizedString ("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
        }

        bookRoleInfo[i] = new BookRoleInfo (shortName, fullName, description);
      }
    }
    return bookRoleInfo;
  }

  /**
   * Same flattening as putAssignedObjectTypes, using the AvailableObjectType prefix.
   */
  static public void putAvailableObjectTypes(BookInfo bookInfo, Properties resultStrings)
  {
    String[] availableObjectTypes = bookInfo.getAvailableObjectTypes();
    if (availableObjectTypes != null)
    {
      resultStrings.put("AvailableObjectType.Count", Integer.toString(availableObjectTypes.length));
      for (int i = 0; i < availableObjectTypes.length; i++)
        resultStrings.put("AvailableObjectType.Element." + i, availableObjectTypes[i]);
    }
    else
    {
      resultStrings.put("AvailableObjectType.Count", Integer.toString(0));
    }
  }

  /**
   * Same as putAssignedPages with the AvailablePage prefix, including one description lookup per
   * page.
   */
  static public void putAvailablePages(BookInfo bookInfo, Properties resultStrings, TaskContext context)
  {
    String[] availablePages = bookInfo.getAvailablePages();

    if (availablePages != null)
    {
      resultStrings.put("AvailablePage.Count", Integer.toString(availablePages.length));
      for (int i = 0; i < availablePages.length; i++)
      {
        resultStrings.put("AvailablePage.Element." + i, availablePages[i]);
        resultStrings.put("AvailablePage.Description." + i, getPageDescription (availablePages[i], context));
      }
    }
    else
    {
      resultStrings.put("AvailablePage.Count", Integer.toString(0));
    }
  }

  /**
   * As with assigned roles, the count key is AvailableRole.Count while the per-role keys use the
   * plural AvailableRoles prefix.
   */
  static public void putAvailableRoles(BookInfo bookInfo, Properties resultStrings)
  {
    BookRoleInfo[] roles = bookInfo.getAvailableRoles();
    if (roles != null)
    {
      resultStrings.put("AvailableRole.Count", Integer.toString(roles.length));
      for (int i = 0; i < roles.length; i++)
      {
        resultStrings.put("AvailableRoles." + i + ".ShortName", roles[i].getShortName());
        resultStrings.put("AvailableRoles." + i + ".FullName", roles[i].getFullName());
        resultStrings.put("AvailableRoles." + i + ".Description", roles[i].getDescription());
      }
    }
    else
    {
      resultStrings.put("AvailableRole.Count", Integer.toString(0));
    }
  }

  /**
   * Resolves the book's context in the tree, climbs until it reaches an rbsModule object, and
   * treats that module's parent as the RBSCollection whose roles are read. Each role then gets the
   * same name and description rules as in readAssignedRoleInfo.
   */
  static public BookRoleInfo[] readAvailableRoles(BookInfo bookInfo, ObjectEntry treeOE, TaskContext context) throws SPIException, NamespaceException
  {
    NDSNamespace namespace = (NDSNamespace)treeOE.getNamespace();

    //create RBS Collection to access roles
    //walk up from the book's context to the rbsModule; its parent should be the collection
    ObjectEntry moduleOE = null;
    boolean flag = true;
    String path = bookInfo.getContext();
    // Each pass resolves the current path relative to treeOE. If the object is not an rbsModule,
    // the path becomes the parent's unrooted name. For example, a context that names a book
    // directly under a module stops on the second pass, with moduleOE set to that module.
    while (flag == true)
    {
      moduleOE = namespace.getObjectEntry (treeOE, path);
      String objectType = moduleOE.getObjectType().getName();
      if (objectType.equals ("rbsModule") == true)
      {
        flag = false;
      }
      else
      {
        ObjectEntry oe = moduleOE.getParent();
        path = namespace.getUnrootedName (oe);
      }
    }
    ObjectEntry collectionOE = moduleOE.getParent();
    RBSCollection rbsCollection = new RBSCollection (collectionOE);

    // Passes null as the role selector. A null result leaves bookRoleInfo null, so callers must
    // handle a missing role list.
    RBSRole [] rbsRoles = rbsCollection.getSpecifiedRoles (null);
    BookRoleInfo []bookRoleInfo = null;

    if (rbsRoles != null)
    {
      //copies of the rbs roles are returned, not the actual role
      //which is have up to date, at the time this is called, container and description info
      bookRoleInfo = new BookRoleInfo[rbsRoles.length];
      for (int i = 0; i < rbsRoles.length; i++)
      {
        String fullName = namespace.getUnrootedName (rbsRoles[i].getObjectEntry());
        String shortName = rbsRoles[i].getObjectEntry().getName();

        String description = null;
        String parameters = rbsRoles[i].getParameters();
        if (parameters != null)
        {
          String resourceBundle = getResourceBundleFromParameters (parameters);
          String descriptionKey = getDescriptionKeyFromParameters (parameters);
          if (resourceBundle != null && descriptionKey != null)
            description = eMFrameUtils.getLocalizedString (resourceBundle, descriptionKey, context);
        }
        if (description == null)
        {
          description = rbsRoles[i].getDescription();
          if (description == null)
            description = eMFrameUtils.getLocalizedString ("FwResources", "eMFrameConsts.NO_DESCRIPTION", context);
        }

        bookRoleInfo[i] = new BookRoleInfo (shortName, fullName, description);
      }
    }
    return bookRoleInfo;
  }

  /**
   * Uses the schema definition that the namespace returns for oe and copies the name of every
   * attribute definition it holds. When there are no definitions the method returns null rather
   * than an empty array.
   */
  static public String [] readAttributes(ObjectEntry oe) throws SPIException
  {
    NDSNamespace namespace = (NDSNamespace)oe.getNamespace();
    NDSSchemaDefinition schemaDef = (NDSSchemaDefinition)((AdminNamespace)namespace).getSchemaDefinition (oe);

    //get all the attribute def's
    AttributeDefinition []attrDef = ((DefaultSchemaDefinition)schemaDef).getAttributeDefinitions();
    Vector availableAttributesV = new Vector();
    for (int i=0; i < attrDef.length; i++)
      availableAttributesV.addElement (new String(attrDef[i].getName()));

    String []attributesTypes = null;
    if (availableAttributesV.size() > 0)
      attributesTypes = (String[])availableAttributesV.toArray (new String[availableAttributesV.size()]);

    return attributesTypes;
  }

  /**
   * Unlike readAttributes, keeps only class definitions whose isEffective is true. It returns null
   * when none qualify.
   */
  static public String [] readObjectClassTypes(ObjectEntry oe) throws SPIException
  {
    NDSNamespace namespace = (NDSNamespace)oe.getNamespace();
    NDSSchemaDefinition schemaDef = (NDSSchemaDefinition)((AdminNamespace)namespace).getSchemaDefinition (oe);

    //get all the class def's
    ClassDefinition []classDef = ((DefaultSchemaDefinition)schemaDef).getClassDefinitions();
    Vector availableObjectTypesV = new Vector();
    for (int i=0; i < classDef.length; i++)
      if (classDef[i].isEffective() == true)
        availableObjectTypesV.addElement (new String(classDef[i].getName()));

    String []availableObjectTypes = null;
    if (availableObjectTypesV.size() > 0)
      availableObjectTypes = (String[])availableObjectTypesV.toArray (new String[availableObjectTypesV.size()]);

    return availableObjectTypes;
  }

  /**
   * Page ids come from FwUtils for the BookInfo's assigned object types, so the assigned types
   * should be set before this is called. Both a null and an empty result from FwUtils give null
   * here.
   */
  static public String[] readPageIds(PluginContext context, BookInfo bookInfo) throws NamespaceException, SPIException
  {
    //get the page id's for the assigned object types
    String[] availablePages = null;
    String[] pageIds = FwUtils.getAllPageIds(context, bookInfo.getAssignedObjectTypes());
    if (pageIds != null)
    {
      Vector availablePagesV = new Vector();
      for (int i = 0; i < pageIds.length; i++)
        availablePagesV.addElement(pageIds[i]);

      if (availablePagesV.size() > 0)
        availablePages = (String[]) availablePagesV.toArray(new String[availablePagesV.size()]);
    }
    return availablePages;
  }

  /**
   * Both arrays must be non-null because the loops read their lengths. Matching ignores case, so
   * available ["User","Group"] with assigned ["user"] gives ["Group"]. Order follows the available
   * array, and null is returned when every entry is removed.
   */
  static public String []removeAssignedFromAvailable(String [] available, String [] assigned)
  {
    boolean found;
    Vector vector = new Vector();
    for (int i = 0; i < available.length; i++)
    {
      found = false;
      for (int j = 0; j < assigned.length; j++)
      {
        if (available[i].equalsIgnoreCase(assigned[j]))
        {
          found = true;
          break;
        }
      }
      if (!found)
        vector.add(available[i]);
    }

    String []array = null;
    if (vector.size() > 0)
      array = (String[])vector.toArray(new String[vector.size()]);

    return array;
  }

  /**
   * Roles are matched by full name, ignoring case. If either array is null, availableRoles is
   * returned unchanged. If every available role is assigned, the result is null, just as with no
   * roles at all.
   */
  static public BookRoleInfo []removeAssignedRolesFromAvailableRoles(BookRoleInfo [] availableRoles, BookRoleInfo [] assignedRoles)
  {
    boolean found;
    Vector roles = new Vector();
    BookRoleInfo availableRole;
    BookRoleInfo assignedRole;

    if (availableRoles != null && assignedRoles != null)
    {
      //compare the two lists of roles, if a role is available and not assigned add it to the
      //list to be returned
      for (int i = 0; i < availableRoles.length; i++)
      {
        availableRole = availableRoles[i];
        found = false;
        for (int j = 0; j < assignedRoles.length; j++)
        {
          assignedRole = assignedRoles[j];
          if (availableRole.getFullName().equalsIgnoreCase(assignedRole.getFullName()))
          {
            found = true;
            break;
          }
        }
        if (!found)
          roles.add(availableRole);
      }

      BookRoleInfo []retRoles = null;
      if (roles.size() > 0)
        retRoles = (BookRoleInfo[])roles.toArray(new BookRoleInfo[roles.size()]);

      return retRoles;
    }
    else
    {
      return availableRoles;
    }
  }

  /**
   * Keeps the assigned pages that also appear among the available pages, comparing
   * case-sensitively through Vector.contains. Order follows availablePages, so available
   * [p1,p2,p3] with assigned [p3,p1,p9] gives [p1,p3]. It returns null if either input is null or
   * nothing survives.
   */
  static public String[] removePagesThatDontExist(String[] availablePages, String[] assignedPages)
  {
    if (availablePages != null && assignedPages != null)
    {
      Vector assigned;
      Vector newAssigned;

      assigned = new Vector(assignedPages.length);
      newAssigned = new Vector();
      for (int i = 0; i < assignedPages.length; i++)
      {
        assigned.add(assignedPages[i]);
      }
      //keep only the assigned pages that are also among the available pages
      for (int i = 0; i < availablePages.length; i++)
      {
        if (assigned.contains(availablePages[i]))
        {
          newAssigned.add(availablePages[i]);
        }
      }

      String[] retAssigned = null;
      if (newAssigned.size() > 0)
      {
        retAssigned = (String[]) newAssigned.toArray(new String[newAssigned.size()]);
      }

      return retAssigned;
    }
    else
    {
      return null;
    }
  }

  //orders strings by character value, then by length
  final public static java.util.Comparator stringCompare = new java.util.Comparator()
  {
    // Returns the difference of the first unequal characters. When one string is a prefix of the
    // other, it returns the length difference instead, so "ab" against "abc" gives -1 and "b"
    // against "abc" gives 1. This is the same ordering as String.compareTo. Arguments that are not
    // Strings make the casts throw ClassCastException.
    public int compare(Object o1, Object o2)
    {
      String s1 = (String) o1;
      String s2 = (String) o2;
      int len1 = s1.length();
      int len2 = s2.length();
      int n = Math.min(len1, len2);
      int i = 0;
      while (i < n)
      {
        char c1 = s1.charAt(i);
        char c2 = s2.charAt(i);
        if (c1 != c2)
        {
          return c1 - c2;
        }
        i++;
      }
      return len1 - len2;
    }
  };
}
