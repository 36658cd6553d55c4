package com.novell.emframe.fw.xmlinfos;

import java.io.Serializable;

import org.jdom.Document;

/**
 * <p>Role Class Object.</p>
 *
 */
public class RoleClassObject implements Serializable {

	private static final String INITIAL_STRING = "";
	private static final String INITIAL_VERSION = "1.0";

	/**
	 * All string fields start non-null, because getParameters calls length() on them; passing null
	 * to a setter makes getParameters throw.
	 */
	private String theName; 
	private String displayNameKey; 
	private String descData; 
	private String descKeyData; 
	private String resourceBundle; 
	private String version; 
	private String miscData; 
	private Document rbsXMLInfo;

    /**
     * Constructor.
     *
     */
	public RoleClassObject() {
		super();	
		theName = INITIAL_STRING;
		displayNameKey = INITIAL_STRING; 
		descData = INITIAL_STRING; 
		descKeyData = INITIAL_STRING;
		resourceBundle = INITIAL_STRING; 
		version = INITIAL_VERSION; 
		miscData = INITIAL_STRING; 
        rbsXMLInfo = null;
	}

    /**
     * Set the role name.
     *
     * @param name  The role name.
     */
	public void setName(String name) {
		theName = name; 
	}

    /**
     * Get the role name.
     *
     * @return Role name as string.
     */
	public String getName() {
		return theName; 
	}

    /**
     * Set description data.
     *
     * @param desc  The description.
     */
	public void setDescData(String desc) {
		descData = desc;
	}

    /**
     * Get the description data.
     *
     * @return  Description as string.
     */
	public String getDescData() {
		return descData;
	}

    /**
     * Get description key data.
     *
     * @return  Description key data.
     */
	public String getDescKeyData() {
		return descKeyData;
	}

    /**
     * Set description key data.
     *
     * @param descKey   The description key data.
     */
	public void setDescKeyData(String descKey) {
		descKeyData = descKey;
	}

    /**
     * Get display name key.
     *
     * @return  Display name key.
     */
	public String getDisplayNameKey() {
		return displayNameKey;
	}

    /**
     * Set display name key.
     *
     * @param key   Display name key.
     */
	public void setDisplayNameKey(String key) {
		displayNameKey = key;
	}

    /**
     * Get all parameters as a string.
     *
     * @return  All parameters.
     */
    // Parameters
	public String getParameters() {
		// Builds a string such as "resource-properties-file=B;version=1.0;display-name-key=K",
		// adding only non-empty parts and putting ";" only between parts.
		StringBuffer strBuffer = new StringBuffer();

		if (resourceBundle.length() > 0)
			strBuffer.append(DevConst.RESOURCE_PROPERTIES_FILE + DevConst.EQUAL_SIGN + resourceBundle);

		if (version.length() > 0) {
			if (strBuffer.length() > 0)
				strBuffer.append(DevConst.SEMI_COLON);

			strBuffer.append(DevConst.VERSION + DevConst.EQUAL_SIGN + version);
		}

		if (displayNameKey.length() > 0) {
			if (strBuffer.length() > 0)
				strBuffer.append(DevConst.SEMI_COLON);

			strBuffer.append(DevConst.DISPLAY_NAME_KEY + DevConst.EQUAL_SIGN + displayNameKey);
		}

		if (descKeyData.length() > 0) {
			if (strBuffer.length() > 0)
				strBuffer.append(DevConst.SEMI_COLON);

			strBuffer.append(DevConst.DESCRIPTION_KEY + DevConst.EQUAL_SIGN + descKeyData);
		}

		if (miscData.length() > 0) {
			if (strBuffer.length() > 0)
				strBuffer.append(DevConst.SEMI_COLON);

			// miscData is added without a key and should already be in key=value form to fit the
			// format.
			strBuffer.append(miscData);
		}

		return strBuffer.toString();
	}

    /**
     * Set the resource bundle.
     *
     * @param bundle    The resource bundle.
     */
	public void setResourceBundle(String bundle) {
		resourceBundle = bundle;
	}

    /**
     * Get the resource bundle.
     *
     * @return Resource bundle string.
     */
	public String getResourceBundle() {
		return resourceBundle;
	}

    /**
     * Set the role version.
     *
     * @param ver   The role version.
     */
	public void setVersion(String ver) {
		version = ver;
	}

    /**
     * Get the role version.
     *
     * @return Role version string.
     */
	public String getVersion() {
		return version;
	}

    /**
     * Set the miscellaneous data.
     *
     * @param misc  The miscellaneous data.
     */
	public void setMiscData(String misc) {
		miscData = misc;
	}

    /**
     * Add miscellaneous data.
     *
     * @param misc  The miscellaneous data.
     */
	public void addMiscData(String misc) {
		// Appended without any separator; callers must add the ";" themselves, and null throws.
		miscData = miscData.concat(misc);
	}

    /**
     * Get the miscellaneous data.
     *
     * @return Miscellaneous data.
     */
	public String getMiscData() {
		return miscData;
	}

    /**
     * Set the RBS XML info.
     *
     * @param doc   The RBS XML document.
     */
    public void setRBSXMLInfo(Document doc) {
        rbsXMLInfo = doc;
    }

    /**
     * Get the RBS XML info.
     *
     * @return  RBS XML document.
     */
    public Document getRBSXMLInfo() {
        return rbsXMLInfo;
    }
}
