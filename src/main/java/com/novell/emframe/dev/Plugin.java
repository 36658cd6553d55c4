package com.novell.emframe.dev;

import org.jdom.Document;

public abstract class Plugin
{
	public void init(PluginContext context, Document doc) {
		// default implementation does nothing
	}

	// if current device is not present in list of merge-templates
	// for the plugin, then this fails
    public static boolean isDeviceSupported(PluginContext context, Document doc) {
    	// A plugin without <merge-template> passes null to the device check.
    	String template = doc.getRootElement().getChildTextTrim("merge-template");
        return eMFrameUtils.verifyTemplateExistsForDevice(context, template);
    }
}
