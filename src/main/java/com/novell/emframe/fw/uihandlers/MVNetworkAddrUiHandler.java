/*
 * Emits the markup and scripts for a multi-valued network address attribute and leaves the list
 * widget to the MVNetworkAddr.inc template. The widget is named MV_ plus m_encodedAttributeName.
 * Init loads it from the script-escaped stored value, and exit writes its entries as XML into the
 * hidden input. The readonly flag is set before the include and cleared after it.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVNetworkAddrUiHandler extends UiHandler {

	private static final String[] m_sharedCode = { "inc:dev/MVNetworkAddrScripts.inc", "inc:dev/XmlScripts.inc" };

	public void printExitCode(
		PrintWriter out,
		String indent) {
		out.println(indent + "// exit for " + m_attributeName);
		out.println(indent + "form." + m_eDasName + ".value = MVNetGetEntriesAsXml(form.MV_" + m_encodedAttributeName + ");   // exit for "+m_attributeName);
	}

	public void printInitCode(
		PrintWriter out,
		String indent) {
		out.println(indent + "// init for " + m_attributeName);
		out.println(indent + "MVNetLoadList(form.MV_" + m_encodedAttributeName + ", \"{VAR toScript(" + m_eDasName + ")}\" );   // init for " + m_attributeName);
	}

	public void printUiCode(PrintWriter out, String indent) {
		out.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
		out.println(indent + "{SET MVNetworkAddr.name=\"MV_" + m_encodedAttributeName + "\"}");
		if(m_readOnly)
			out.println(indent + "{SET MVNetworkAddr.readonly=\"true\"}");
		else
			out.println(indent + "{IF " + m_eDasRights
					+ "=='R' || " + m_eDasRights
					+ "=='NONE'}{SET MVNetworkAddr.readonly='true'}{ENDIF}");
		out.println(indent + "{INCLUDE ../dev/MVNetworkAddr.inc}");
		// Clearing the flag keeps a read-only setting from carrying over to a later widget on the
		// same page.
		out.println(indent + "{SET MVNetworkAddr.readonly=\"\"}");
	}

	public String[] getSharedHeaderCode() {
		return m_sharedCode;
	}

}
