/*
 * Carries the settings that UiHandler.init copies into its own fields for one attribute. The
 * constructor fixes every value, and the getters only read them. Two page variable names are
 * derived from the encoded attribute name.
 */
package com.novell.emframe.dev;

import com.novell.admin.ns.AttributeDefinition;

/**
 * This class encapsulates the context sent to a UI handler.
 */

public class UiHandlerContext extends PluginContext 
{
	//************************************************************
	//* members
	//************************************************************
	protected String       m_syntaxName = null;
	protected String       m_attributeName = null;
	protected String       m_client = null;
	protected String       m_objectTypeName = null;
	/**
	 * Set from the constructor's safeAttrName argument, not attrName. UiHandler builds its
	 * display-name and mode-selector variable names from it.
	 */
	protected String       m_encodedAttributeName = null;
	protected String       m_eDirTargetName = null;
	protected String       m_eDasRights = null;
	protected boolean 	   m_readOnly = false;
	protected boolean 	   m_singleValued = false;
	protected AttributeDefinition m_attributeDefinition = null;

	public UiHandlerContext( AttributeDefinition attributeDefinition, String attrName, String safeAttrName, String syntaxName,
			String objectTypeName, String client, boolean readOnly, boolean singleValued)
	{
		m_syntaxName = syntaxName;
		m_attributeName = attrName;
		m_client = client;
		m_objectTypeName = objectTypeName;
		m_readOnly = readOnly;
		m_singleValued = singleValued;
		m_attributeDefinition = attributeDefinition;
		m_encodedAttributeName = safeAttrName;
		// With safeAttrName "cn", the target name becomes "eDir$target$cn" and the rights name
		// "eDirRights$target$cn". UiHandler.init embeds the rights name in a condition that
		// disables the control when its value is 'R' or 'NONE'.
		m_eDirTargetName  = "eDir$target$"+m_encodedAttributeName;
		m_eDasRights  = "eDirRights$target$"+m_encodedAttributeName ;
	}

	public String getAttributeName() { return m_attributeName; }
	public String getSyntaxName() { return m_syntaxName; }
	public String getObjectTypeName() { return m_objectTypeName; }
	public String getClient() { return m_client; }
	public boolean getSingleValued() { return m_singleValued; }
	public boolean getReadOnly() { return m_readOnly; }
	public String getEncodedAttributeName() { return m_encodedAttributeName; }
	public String getEdasRights() { return m_eDasRights; }
	public String getEdasName() { return m_eDirTargetName; }
	public AttributeDefinition getAttributeDefinition () { return m_attributeDefinition; }
}
