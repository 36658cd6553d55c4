/*
 * Holds the string constants for an XML vocabulary and for a flat key=value parameter format, kept
 * as static finals so no instance is ever needed. Each element appears in three forms: an opening
 * tag prefixed O_, a closing tag prefixed E_, and the bare name between the angle brackets. The
 * bare names double as keys: RoleClassObject.getParameters joins them to values with EQUAL_SIGN
 * and separates the pairs with SEMI_COLON. Indentation strings, an XML declaration and bracketed
 * object labels fill out the set.
 */
package com.novell.emframe.fw.xmlinfos;

/**
 * <p>DevConst constants.</p>
 *
 */
public class DevConst {
	/**
	 * Indents step by four spaces, so INDENT8 and INDENT12 are two and three times INDENT4, one
	 * string per nesting depth from one to three.
	 */
	public static final String INDENT4 = "    ";  
	public static final String INDENT8 = "        ";  
	public static final String INDENT12 = "            ";  

	/**
	 * The XML declaration for version 1.0, the line that opens an XML document, ahead of any root
	 * tag.
	 */
	public static final String COMMENT_VERSION = "<?xml version=\"1.0\"?>"; 

	/**
	 * Square-bracketed labels, kept apart from the angle-bracket tag constants that follow.
	 */
	public static final String CREATE_OBJECT = "[Create Object]"; 
	public static final String DELETE_OBJECT = "[Delete Object]"; 
	public static final String RENAME_OBJECT = "[Rename Object]"; 
	public static final String SUPERVISOR_OBJECT = "[Supervisor Object]"; 

	// Module
	public static final String O_MODULE = "<module>";
	/**
	 * The bare name must equal the text inside the O_ and E_ tags, so renaming an element means
	 * changing all three constants together.
	 */
	public static final String E_MODULE = "</module>";  
	public static final String MODULE = "module";

	// Role
	public static final String O_ROLE = "<role>";
	public static final String E_ROLE = "</role>";  
	public static final String ROLE = "role"; 

	// Task
	public static final String O_TASK = "<task>";
	public static final String E_TASK = "</task>";  
	public static final String TASK = "task";

	// URLTask
	public static final String O_URL_TASK = "<url-task>";
	public static final String E_URL_TASK = "</url-task>";  
	public static final String URL_TASK = "url-task";

	// Page
	public static final String O_PAGE = "<page>";
	public static final String E_PAGE = "</page>";  
	public static final String PAGE = "page"; 

	// Book
	public static final String O_BOOK = "<book>";
	public static final String E_BOOK = "</book>";  
	public static final String BOOK = "book"; 

	// Ver
	public static final String O_VERSION = "<version>";
	public static final String E_VERSION = "</version>";  
	/**
	 * RoleClassObject.getParameters writes this as "version=" plus the role's version; a new role
	 * holds "1.0", giving "version=1.0".
	 */
	public static final String VERSION = "version"; 

	// Description
	public static final String O_DESCRIPTION = "<description>";
	public static final String E_DESCRIPTION = "</description>";  
	public static final String DESCRIPTION = "description"; 

	// Description key
	public static final String O_DESCRIPTION_KEY = "<description-key>";
	public static final String E_DESCRIPTION_KEY = "</description-key>";  
	/**
	 * Emitted by getParameters only when the role's description key is non-empty, after the
	 * display name key pair.
	 */
	public static final String DESCRIPTION_KEY = "description-key"; 

	// Resource properties file
	public static final String O_RESOURCE_PROPERTIES_FILE = "<resource-properties-file>";
	public static final String E_RESOURCE_PROPERTIES_FILE = "</resource-properties-file>";  
	/**
	 * getParameters puts this pair first, but only for a non-empty bundle; with an empty bundle
	 * the string starts at the version pair instead.
	 */
	public static final String RESOURCE_PROPERTIES_FILE = "resource-properties-file"; 

	public static final String O_REQUIRED_VERSION = "<required-version>";
	public static final String E_REQUIRED_VERSION = "</required-version>";  
	public static final String REQUIRED_VERSION = "required-version"; 

	// Display name key
	public static final String O_DISPLAY_NAME_KEY = "<display-name-key>"; 
	public static final String E_DISPLAY_NAME_KEY = "</display-name-key>"; 
	/**
	 * Emitted as "display-name-key=" plus the key, skipped when the key is empty.
	 */
	public static final String DISPLAY_NAME_KEY = "display-name-key"; 

	// Id
	public static final String O_ID = "<id>";
	public static final String E_ID = "</id>";  
	public static final String ID = "id"; 

	// Class Name
	public static final String O_CLASS_NAME = "<class-name>"; 
	public static final String E_CLASS_NAME = "</class-name>"; 
	public static final String CLASS_NAME = "class-name"; 

	// URL
	public static final String O_URL = "<url>"; 
	public static final String E_URL = "</url>"; 
	public static final String URL = "url"; 

	// Role Assignment
	public static final String O_ROLE_ASSIGNMENT = "<role-assignment>";
	public static final String E_ROLE_ASSIGNMENT = "</role-assignment>";  
	public static final String ROLE_ASSIGNMENT = "role-assignment";

	// Page Assignment
	public static final String O_PAGE_ASSIGNMENT = "<page-assignment>";
	public static final String E_PAGE_ASSIGNMENT = "</page-assignment>";  
	public static final String PAGE_ASSIGNMENT = "page-assignment";

	// Merge Template
	public static final String O_MERGE_TEMPLATE = "<merge-template>"; 
	public static final String E_MERGE_TEMPLATE = "</merge-template>"; 
	public static final String MERGE_TEMPLATE = "merge-template"; 

	// Error Template
	public static final String O_ERROR_TEMPLATE = "<error-template>"; 
	public static final String E_ERROR_TEMPLATE = "</error-template>"; 
	public static final String ERROR_TEMPLATE = "error-template"; 

	// Rights Assignment
	public static final String O_RIGHTS_ASSIGNMENT = "<rights-assignment>"; 
	public static final String E_RIGHTS_ASSIGNMENT = "</rights-assignment>"; 
	public static final String RIGHTS_ASSIGNMENT = "rights-assignment"; 

	// Attribute Name
	public static final String O_ATTRIBUTE_NAME = "<attribute-name>"; 
	public static final String E_ATTRIBUTE_NAME = "</attribute-name>"; 
	public static final String ATTRIBUTE_NAME = "attribute-name"; 

	// Privilege
	public static final String O_PRIVILEGE = "<privilege>"; 
	public static final String E_PRIVILEGE = "</privilege>"; 
	public static final String PRIVILEGE = "privilege"; 

	// URL Param
	public static final String O_URL_PARAM = "<url-param>"; 
	public static final String E_URL_PARAM = "</url-param>"; 
	public static final String URL_PARAM = "url-param"; 

	// PARAM KEY
	public static final String O_PARAM_KEY = "<param-key>"; 
	public static final String E_PARAM_KEY = "</param-key>"; 
	public static final String PARAM_KEY = "param-key"; 

	// Param Value
	public static final String O_PARAM_VALUE = "<param-value>"; 
	public static final String E_PARAM_VALUE = "</param-value>"; 
	public static final String PARAM_VALUE = "param-value"; 

	// Valid Object Type
	public static final String O_VALID_OBJECT_TYPE = "<object-type-name>"; 
	public static final String E_VALID_OBJECT_TYPE = "</object-type-name>"; 
	/**
	 * The tag text is object-type-name although the constant names read valid object type, so code
	 * must match on the constant's value.
	 */
	public static final String VALID_OBJECT_TYPE = "object-type-name"; 

	// Type
	public static final String O_TYPE = "<type>"; 
	public static final String E_TYPE = "</type>"; 
	public static final String TYPE = "type"; 

	// Install
	public static final String O_INSTALL = "<install>"; 
	public static final String E_INSTALL = "</install>"; 
	public static final String INSTALL = "install"; 

	/**
	 * Unlike the tag names, this prefix carries its own trailing colon.
	 */
	public static final String URL_COLON = "url:"; 
	/**
	 * With bundle "Res", version "1.0", empty display name key, description key and misc data,
	 * getParameters yields "resource-properties-file=Res;version=1.0"; the separator goes in only
	 * when the buffer is already non-empty, so no leading semicolon appears.
	 */
	public static final String EQUAL_SIGN = "=";
	public static final String SEMI_COLON = ";";

	/**
	 * Despite the KEY suffix, these hold plain tag text in the same three forms as the elements
	 * above.
	 */
	public static final String O_OBJECT_CREATOR_KEY = "<object-creator>";
	public static final String E_OBJECT_CREATOR_KEY = "</object-creator>";
	public static final String OBJECT_CREATOR_KEY = "object-creator";

	public static final String O_RBS_XML_INFO = "<rbs-xml-info>";
	public static final String E_RBS_XML_INFO = "</rbs-xml-info>";
	public static final String RBS_XML_INFO = "rbs-xml-info";

	public static final String O_OBJECT_DELETOR_KEY = "<object-deletor>";
	public static final String E_OBJECT_DELETOR_KEY = "</object-deletor>";
	public static final String OBJECT_DELETOR_KEY = "object-deletor";

	public static final String O_OBJECT_MOVE_KEY = "<object-move>";
	public static final String E_OBJECT_MOVE_KEY = "</object-move>";
	public static final String OBJECT_MOVE_KEY = "object-move";

	/**
	 * Same three-form pattern; the bare name matches the tag text exactly.
	 */
	public static final String O_OBJECT_RENAME_KEY = "<object-rename>";
	public static final String E_OBJECT_RENAME_KEY = "</object-rename>";
	public static final String OBJECT_RENAME_KEY = "object-rename";

}
