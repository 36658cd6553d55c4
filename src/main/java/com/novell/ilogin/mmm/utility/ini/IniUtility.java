package com.novell.ilogin.mmm.utility.ini;

import java.util.Enumeration;
import java.util.Vector;

/**
 * profile component
 * <BR>helpers of the profile classes
 */
public class IniUtility {
	/**
	 * Each call returns a new enumeration that has no elements.
	 */
	public static Enumeration newEmptyEnumerator(){
		return new Vector().elements();
	}
}
