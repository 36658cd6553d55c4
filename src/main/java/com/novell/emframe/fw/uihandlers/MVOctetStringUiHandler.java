/*
 * Emits the markup and scripts for a multi-valued octet string attribute, using the
 * MVOctetStringTextbox.inc template as an editor named with an underscore prefix. The hidden input
 * under the plain name starts with the HTML-escaped stored value. Init loads the editor from the
 * script-escaped value, and exit writes the editor's values back as XML into that input.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVOctetStringUiHandler extends UiHandler {

	private static final String[] m_sharedCode =
		{
			"inc:dev/MVStringEditorScripts.inc",
			"inc:dev/OctetStringTextBoxScripts.inc",
			"inc:dev/XmlScripts.inc" };

	public void printExitCode(PrintWriter out, String indent) {
		out.println(indent + "form." + m_eDasName + ".value = mvpktGetValuesAsXml(form._" + m_encodedAttributeName + ");   // exit for "+m_attributeName);
	}

	public void printInitCode(PrintWriter out, String indent) {
		out.println(indent + "mvpktLoadFromXml(form._" + m_encodedAttributeName + ", \"{VAR toScript(" + m_eDasName + ")}\" );   // init for " + m_attributeName);
	}

	public void printUiCode(PrintWriter out, String indent) {
		out.println(indent + "<INPUT name=\"" + m_eDasName + "\" type=hidden value=\"{VAR toHtml(" + m_eDasName
			+ ")}\">");
		out.println(
			indent + "{SET MVTextbox.name=\"_" + m_encodedAttributeName + "\"}");
		// Only a read-only handler sets MVTextbox.readonly before the include.
		if(m_readOnly)
			out.println(indent + "{SET MVTextbox.readonly=\"true\"}");
		out.println(indent + "{INCLUDE ../dev/MVOctetStringTextbox.inc}");
	}

	public String[] getSharedHeaderCode() {
		return m_sharedCode;
	}

}
