package com.novell.nwsb;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Turns message keys into text from the message file (messages.properties in this package),
 * filling in the arguments as MessageFormat does: {0}, {1}, ...
 */
public class babelfish {
	static babelfish defaultFish;
	ResourceBundle messages;

	babelfish(ResourceBundle messages) {
		this.messages = messages;
	}

	public static synchronized babelfish getDefaultFish() {
		if (defaultFish == null) {
			// The bundle is loaded once, on first use. Because the method is synchronized,
			// concurrent first calls share one instance.
			defaultFish = new babelfish(ResourceBundle.getBundle("com.novell.nwsb.messages"));
		}
		return defaultFish;
	}

	public String localize(String key, Object... args) {
		// An unknown key throws MissingResourceException. In the patterns, apostrophes act as
		// MessageFormat quote characters.
		return MessageFormat.format(messages.getString(key), args);
	}
}
