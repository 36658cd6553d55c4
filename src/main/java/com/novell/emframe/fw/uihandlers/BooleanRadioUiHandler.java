/*
 * Emits the markup and scripts for editing a boolean attribute as two radio buttons that share the
 * underscore-prefixed name, the first meaning true and the second false. The init script checks
 * the first button when the stored value parses to 'true' and the second otherwise, so one is
 * always selected. The exit script tests the first button and writes 'true' or 'false' through
 * toXmlString into the hidden input under the plain name.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class BooleanRadioUiHandler extends UiHandler {

	public void printInitCode(
		PrintWriter out,
		String indent) {
		out.println(indent + "// init for " + m_attributeName);
		out.println(indent + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
		out.println(indent + "if(getValueFromXml(xStr) == 'true')");
		// Buttons are addressed by position, so printUiCode must keep True first and False second.
		out.println(indent + "\tform._" + m_eDasName + "[0].checked=true;");
		out.println(indent + "else");
		out.println(indent + "\tform._" + m_eDasName + "[1].checked=true;");
		out.println(indent + "initMooMode(\"_" + m_encodedAttributeName + "_mode\", xStr);");
		out.println();
	}

	public void printExitCode(
		PrintWriter out,
		String indent) {
		out.println(indent + "// exit for " + m_attributeName);
		// Only the first button is tested; if it is unchecked the stored value is 'false'.
		out.println(indent + "if(form._" + m_eDasName + "[0].checked)");
		out.println(
			indent
				+ "\tform."
				+ m_eDasName
				+ ".value = toXmlString('true' {IF Task.moo=='true'}, form._"
				+ m_encodedAttributeName
				+ "_mode.value{ENDIF});");
		out.println(indent + "else");
		out.println(
			indent
				+ "\tform."
				+ m_eDasName
				+ ".value = toXmlString('false' {IF Task.moo=='true'}, form._"
				+ m_encodedAttributeName
				+ "_mode.value{ENDIF});");
	}

	public void printUiCode(PrintWriter out, String indent) {
		if (m_readOnly) {
			// Disabled buttons omit m_eDasRightsStandard; the three &nbsp; entities separate the
			// True label from the False button.
			out.println(
				indent
					+ "<INPUT name='_"
					+ m_eDasName
					+ "' type=radio DISABLED>True&nbsp;&nbsp;&nbsp;"
					+ "<INPUT name='_"
					+ m_eDasName
					+ "' type=radio DISABLED>False");
		}
		else {
			out.println(
				indent
					+ "<INPUT name='_"
					+ m_eDasName
					+ "' type=radio "
					+ m_eDasRightsStandard
					+ ">True&nbsp;&nbsp;&nbsp;<INPUT name='_"
					+ m_eDasName
					+ "' type=radio "
					+ m_eDasRightsStandard
					+ ">False");
		}
		// Empty until the exit script writes to it.
		out.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden>");

	}

	/**
	 * Shared array returned directly, so it must not be changed.
	 */
	private static final String[] m_sharedCode = { "inc:dev/XmlScripts.inc" };

	public String[] getSharedHeaderCode() {
		return m_sharedCode;
	}

}
