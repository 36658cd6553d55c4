/*
 * Looks up localized message templates by key in a resource bundle loaded on first use, then fills
 * their {n} arguments with MessageFormat. Every format overload returns an empty string for a null
 * key. When the bundle or the entry is missing, it falls back to the key itself, and that key text
 * then serves as the template.
 */
package com.novell.imanage.dnsdhcp.audit;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class DataLocalization {

	/**
	 * Reused by later calls once loaded; it stays null if loading fails, so each later lookup
	 * tries again.
	 */
	static ResourceBundle msgs = null;

	public static String format(String key) {
		String s = null;
		if (key == null) {
			return "";
		}
		s = getLocalizedString(key);
		return s;
	}

	// format a string with arguments.

	public static String format(String key, String arg1) {
		String s = null;
		if (key == null) {
			return "";
		}
		Object[] temp = new Object[1];
		temp[0] = arg1;
		s = getLocalizedString(key);
		s = MessageFormat.format(s, temp);
		return s;
	}

	// format a string with arguments.

	public static String format(String key, String arg1, String arg2) {
		String s = null;
		if (key == null) {
			return "";
		}

		Object[] temp = new Object[2];
		temp[0] = arg1;
		temp[1] = arg2;
		s = getLocalizedString(key);
		s = MessageFormat.format(s, temp);

		return s;
	}

	// format a string with arguments.

	public static String format(String key, String arg1, String arg2, String arg3) {
		String s = null;
		if (key == null) {
			return "";
		}

		Object[] temp = new Object[3];
		temp[0] = arg1;
		temp[1] = arg2;
		temp[2] = arg3;
		s = getLocalizedString(key);
		s = MessageFormat.format(s, temp);

		return s;
	}

	// format a string with variable arguments.

	public static String format(String key, Object[] args) {
		String s = null;
		if (key == null) {
			return "";
		}
		s = getLocalizedString(key);
		s = MessageFormat.format(s, args);

		return s;
	}

	static String getLocalizedString(String key) {
		String s = null;
		if (msgs == null) {
			try {
				msgs = ResourceBundle.getBundle("eMFrame/tomcat/webapps/eMFrame/WEB-INF/classes/templates/browser/dnsdhcp/DNIPAuditResources");
			} catch (MissingResourceException ex) {
				return key;
			}
		}
		try {
			s = msgs.getString(key);
		} catch (Exception ex) {
			// Catching every exception also covers a missing key or a non-string entry; both
			// return the key unchanged.
			return key;
		}
		return s;
	}

}
