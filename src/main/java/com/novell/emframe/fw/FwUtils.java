package com.novell.emframe.fw;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.nds.NDSClassDefinition;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectType;
import com.novell.emframe.dev.AuthenticationBroker;
import com.novell.emframe.dev.Chapter;
import com.novell.emframe.dev.GlobalRegistry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.PropertyBook;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.rbs.RBSRights;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

/**
 * This class contains various miscellaneous static methods that do not fit any
 * particular category and are being used by other classes in various other
 * packages in the framework. Things like taking to NDS are not here, but they
 * are in the Dir utils.
 */
public class FwUtils {

    private static String[] passwordRestrictionsExclusionList;

    private static String passwordRestrictionsInclusionRegEx;

    static final char REPLACE_CHAR = '_';

    /**
     * Reads the file containing the exclude items and a regular expression
     * that is used to restrict passwords. If the file is not found nothing is
     * changed; if there is an error in the format the extended password
     * restrictions are cleared.
     *
     * @param prFileName
     */
    public static void readPasswordRestrictionsFile(String prFileName) {
        File prFile = new File(prFileName);
        if (prFile.exists()) {
            try {
                // Builds the parser with validation off. Turning off both external entity features
                // keeps file content from pulling in outside resources.
                SAXBuilder saxBuilder = new SAXBuilder(false);
                // do not resolve external entities
                saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document doc = saxBuilder.build(prFile);
                Element root = doc.getRootElement();
                // If the regex element is missing, getChild returns null and this throws. The
                // catch then clears both settings, so a partial file leaves nothing set.
                passwordRestrictionsInclusionRegEx = root.getChild(
                        "inclusion-regular-expression").getTextTrim();
                List excludeList = root.getChildren("exclude-item");
                passwordRestrictionsExclusionList = new String[excludeList
                        .size()];
                for (int i = 0; i < excludeList.size(); i++) {
                    Element e = (Element) excludeList.get(i);
                    passwordRestrictionsExclusionList[i] = e.getTextTrim();
                }

                // An element that is present but empty gives "", so after this step the regex is
                // never null on success.
                if (passwordRestrictionsInclusionRegEx == null)
                    passwordRestrictionsInclusionRegEx = "";

                D.out("eMFrameUtils:: inclusion reg ex = "
                        + getPasswordRestrictionsRegEx());
                D.out("eMFrameUtils:: exclude list = ");
                for (int i = 0; i < passwordRestrictionsExclusionList.length; i++) {
                    D.out("      " + passwordRestrictionsExclusionList[i]);
                }
            }
            catch (Exception e) {
                // Both fields are cleared together, so callers see either a full configuration or
                // null for both. When the file is missing they keep their earlier values instead.
                passwordRestrictionsInclusionRegEx = null;
                passwordRestrictionsExclusionList = null;
                D.out(e);
                D
                        .out("Error processing password restriction xml file, not using extended password restrictions.");
            }
        }
    }

    /**
     * Returns null until a file has been read successfully, or after a parse error.
     */
    public static String[] getPasswordRestrictionsExclusionList() {
        return passwordRestrictionsExclusionList;
    }

    public static String getPasswordRestrictionsRegEx() {
        return passwordRestrictionsInclusionRegEx;
    }

    /**
     * Given a list of IDs, this method iterates through each one and finds its
     * definition xml. The rights definitions are read out of the xml and put
     * into an array of RBSRights objects.
     * 
     * @param pageIds
     *            the IDs for which to find the rights to assign
     * @return RBSRights[] the rigths definitions
     */
    public static RBSRights[] getPagesRights(String[] pageIds) {
        // A null or empty input returns null, not an empty array.
        if (pageIds == null || pageIds.length < 1) {
            return null;
        }
        Vector vRights = new Vector();
        for (int index = 0; index < pageIds.length; index++) {
            Document d = GlobalRegistry.getPluginDocument(pageIds[index]);
            if (d != null) {
                vRights.addAll(getTaskRights(d));
            }
            else {
                // A page with no registered document is reported and skipped, so the result may
                // hold fewer entries than the ids given.
                PropertyBook.printErrorMessage("Error on Install: page doesn't exist [" + pageIds[index] + "]");
            }
        }
        RBSRights[] rights = new RBSRights[vRights.size()];
        vRights.copyInto(rights);
        return rights;
    }

    /**
     * Given the root page document, find all the xml for the rbsrights
     * assignments to be made during install
     * 
     * @param doc
     *            the root xml doc to find the assignments in
     * @return Vector the list of rights defintions found
     */
    public static Vector getTaskRights(Document doc) {
        Vector vRights = new Vector();
        List elRights = doc.getRootElement().getChildren("rights-assignment");
        if (elRights == null || elRights.size() <= 0) {
            return vRights;
        }
        for (int index = 0; index < elRights.size(); index++) {
            Element current = (Element) elRights.get(index);
            String attrName = current.getChildTextTrim("attribute-name");
            List lPriv = current.getChildren("privilege");
            String[] aPrivs = new String[lPriv.size()];
            for (int privIndex = 0; privIndex < lPriv.size(); privIndex++) {
                Element priv = (Element) lPriv.get(privIndex);
                aPrivs[privIndex] = priv.getTextTrim();
            }
            // Each rights-assignment element becomes one RBSRights with a null first argument. A
            // missing attribute-name gives null, and no privilege children give an empty array.
            vRights.add(new RBSRights(null, attrName, aPrivs));
        }
        return vRights;
    }

    // Returns true if the particular request parameter is set to TRUE (ignore case)
    public static boolean isParamTrue(String parameter, TaskContext context) {
        // Only the case-insensitive text "true" counts. A missing parameter counts as false.
        String paramValue = context.getHttpServletRequest().getParameter(
                parameter);
        if (paramValue != null && paramValue.equalsIgnoreCase("true")) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Gets a list of container type objects. This is as easy as looking in the
     * DirUtils.
     */
    public static String[] getContainerTypes(TaskContext context) {
        return context.getDirUtils().getContainerTypes();
    }

    // Return the inherited types for an ObjectEntry
    public static ArrayList getObjectEntryInheritedTypes(ObjectEntry oe) {
        ArrayList types = new ArrayList();
        ObjectType oeType = oe.getObjectType();
        // The object's own type name comes first, followed by its ancestors in depth-first order.
        types.add(oeType.getName());
        FwUtils.getInheritedTypes(oeType, types);
        return types;
    }

    public static void getInheritedTypes(ObjectType type, ArrayList list) {
        ObjectType[] parents = type.getParentTypes();
        if (parents != null) {
            // Loop through and call recursively
            for (int i = 0; i < parents.length; i++) {
                // A null parent stops the whole walk at this level, so parents later in the array
                // are skipped.
                if (parents[i] == null) {
                    D
                            .out("A parent is null for ObjectType "
                                    + type.getName());
                    return;
                }
                // The contains check stops duplicates in the list, but recursion still goes into
                // an ancestor reached by more than one path.
                if (!list.contains(parents[i].getName())) {
                    list.add(parents[i].getName());
                }
                FwUtils.getInheritedTypes(parents[i], list);
            }
        }
    }

    public static Document getTaskDocument(PluginContext context, String taskId) {
        // Only the part before the first "~" is the plugin id. For example "Task1~x" looks up
        // "Task1".
        if (taskId.indexOf("~") != -1) {
            int index = taskId.indexOf("~");
            taskId = taskId.substring(0, index);
        }
        Document doc = GlobalRegistry.getPluginDocument(taskId);
        if (doc == null) {
            // Falls back to the tasks of the authenticated roles cached in the session when the
            // global registry has no document.
            PrincipalRoleList roleList = (PrincipalRoleList) context
                    .getSessionCache().get(
                            FwConsts.USEROBJECT_AUTHENTICATEDROLES);
            if (roleList != null) {
                doc = roleList.getTask(taskId);
            }
        }
        return doc;
    }

    /**
     * Take a string and parse out all non-alphanumeric characters, replacing
     * them with underscores
     * 
     * @param typeName
     * @return String - the safe typeName
     */
    public static String getSafeName(String typeName) {
        // Asserts non-null and still returns null when the name is null.
        D.assert_(typeName != null);

        if (typeName == null)
            return null;

        int typeNameLength = typeName.length();
        StringBuffer buf = new StringBuffer(typeNameLength);

        for (int i = 0; i < typeNameLength; i++) {
            char c = typeName.charAt(i);

            if (Character.isLetterOrDigit(c)) {
                buf.append(c);
            }
            else {
                // Each non letter-or-digit character becomes one '_', so the length is kept. For
                // example "a.b c" becomes "a_b_c".
                buf.append(REPLACE_CHAR);
            }

        }
        return (buf.toString());
    }

    // Static method to get all page IDs for the given type names
    public static String[] getAllPageIds(PluginContext context, String[] strTypes)
            throws NamespaceException, SPIException {
        // A null array throws here, and an empty array returns null.
        if (strTypes.length < 1) {
            return null;
        }

        Vector v = new Vector();
        String[] ret = null;
        for (int index = 0; index < strTypes.length; index++) {
            // Ids are merged without duplicates, and types given earlier come first.
            eMFrameUtils.addUnique(v, getAllPageIdsForType(context, strTypes[index]));
        }

        if (v != null && v.size() > 0) {
            ret = (String[]) v.toArray(new String[v.size()]);
        }

        return ret;
    }
    
    public static Chapter[] getChapterIds(PluginContext context, String type)
    throws NamespaceException, SPIException {
    	ArrayList chapters = new ArrayList();
    	Document[] docs = getAllPageDocsForType(context, type);
 
    	if (docs != null) {
    		for(int j=0; j<docs.length; j++) {
    			Element tmp = docs[j].getRootElement().getChild("chapter");
    			if (tmp!=null) {
    				String chapterId = tmp.getChildTextTrim("id");
    				String chapterKey = tmp.getChildTextTrim("display-name-key");
    				String chapterFile = tmp.getChildTextTrim("resource-properties-file");
    				Chapter chapter = Chapter.createChapter(chapterId, chapterFile, chapterKey);
    				// Duplicates are skipped, which depends on how Chapter defines equals.
    				if (chapter!=null && !chapters.contains(chapter)) {
    					chapters.add(chapter);
    				}
    			}
    		}
    	}
 	
    	// Returns null instead of an empty array when no chapter is found.
    	if (chapters.size()>0) {
    		return (Chapter[])chapters.toArray(new Chapter[chapters.size()]);    		
    	}    	
    	
    	return null;
    }
    
    // Static method to get all page IDs for the given type name
    public static String[] getAllPageIdsForType(PluginContext context, String type)
            throws NamespaceException, SPIException {
        Document[] docs = getAllPageDocsForType(context, type);
        if (docs != null) {
            String[] ids = new String[docs.length];
            for (int i = 0; i < docs.length; i++) {
                Document d = docs[i];
                // A page without an id child yields a null entry in the array.
                ids[i] = d.getRootElement().getChildTextTrim("id");
            }
            return ids;
        }
        return null;
    }

    // Static method to get all page docs for the given type name
    public static Document[] getAllPageDocsForType(PluginContext context, String type)
            throws NamespaceException, SPIException {
        AuthenticationBroker broker = context.getAuthenticationBroker();
        ObjectEntry treeOE = (ObjectEntry) broker
                .getAPIObject("NDSNamespace");
        NDSNamespace ns = (NDSNamespace) treeOE.getNamespace();
        NDSSchemaDefinition schema = (NDSSchemaDefinition) ((AdminNamespace) ns)
                .getSchemaDefinition(treeOE);
        NDSClassDefinition classDefinition = (NDSClassDefinition) schema
                .getClassDefinition(type);
        // getClassDefinition may return null for an unknown type, which makes this call throw.
        String[] classes = classDefinition.getSuperClasses();
        ArrayList docs = new ArrayList();

        // Default type first
        eMFrameUtils.addUnique(docs, GlobalRegistry.getPageDocs(type));

        // Next the parent types
        for (int index = 0; index < classes.length; index++) {
            eMFrameUtils.addUnique(docs, GlobalRegistry.getPageDocs(classes[index]));
        }
        // Returns null when no documents are found, which callers check for.
        if (docs.size() > 0) {
            return (Document[]) docs.toArray(new Document[docs.size()]);
        }
        return null;
    }
}
