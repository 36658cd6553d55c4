package com.novell.emframe.fw.xmlinfos;

import java.io.Serializable;

/**
 * <p>Page class object: a page of a module, named by the books it is assigned to.</p>
 */
public class PageClassObject implements Serializable {

	/**
	 * Name and bundle start empty, not null. XMLFileReader matches pages by comparing this name
	 * with String.equals.
	 */
	private String theName = "";
	private String resourceBundle = "";

	public void setName(String name) {
		theName = name;
	}

	public String getName() {
		return theName;
	}

	public void setResourceBundle(String bundle) {
		resourceBundle = bundle;
	}

	public String getResourceBundle() {
		return resourceBundle;
	}
}
