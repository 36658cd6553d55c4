/*
 * Replaces each {i} placeholder in the template with notificationData[i], so "{0} of {1}" with
 * ["a","b"] becomes "a of b"; a null entry prints as null.
 */
package com.novell.imanage.dnsdhcp.audit;

class DNSDHCPMessageGenerator {

	public static String generateMessage(String bundle, String[] notificationData) {
		if (null == notificationData || 0 == notificationData.length) {
			return bundle;
		}
		if (null == bundle) {
			return "";
		}
		for (int i = 0; i < notificationData.length; i++) {
			bundle = bundle.replace("{" + String.valueOf(i) + "}", String.valueOf(notificationData[i]));
		}
		return bundle;
	}
}
