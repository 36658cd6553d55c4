package com.novell.imanage.dnsdhcp.audit;

import java.util.StringTokenizer;

/**
 * Fills "{0}", "{1}", ... placeholders in a template with the notification values, one index at a
 * time.
 */
class DNSDHCPMessageGenerator {

	public static String generateMessage(String bundle, String[] notificationData) {
		String s = null;
		String s2 = null;
		StringTokenizer st = null;

		// With no values the template comes back as is, even when it is null.
		if (null == notificationData || 0 == notificationData.length) {
			return bundle;
		}
		if (null == bundle) {
			return "";
		}
		for (int i = 0; i < notificationData.length; i++) {
			s2 = "{" + String.valueOf(i) + "}";
			// StringTokenizer treats "{", "0" and "}" as separate delimiter characters, not as one
			// placeholder string, so the template is cut at each of them.
			st = new StringTokenizer(bundle, s2);
			int size = st.countTokens();
			// A template made only of delimiter characters gives no tokens and is returned
			// unchanged.
			if (size < 1) {
				return bundle;
			}
			s = st.nextToken();
			// If the first token begins the template, the value goes after it; otherwise the
			// template began with a delimiter and the value goes in front.
			if (0 == bundle.indexOf(s)) {
				s = s + notificationData[i];
			} else {
				s = notificationData[i] + s;
			}
			// Only a second token is kept; any token after it is dropped from the result.
			if (size == 2) {
				s += st.nextToken();
			}
			bundle = s;
		}
		return bundle;
	}
}
