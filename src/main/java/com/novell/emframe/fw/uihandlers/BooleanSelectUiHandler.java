/*
 * Emits the markup and scripts for editing a boolean attribute as a two-option drop-down, with
 * true at index 0 and false at index 1. Options are preselected on the server by template
 * conditions on the stored value. The init script then sets selectedIndex again from the parsed
 * value. The exit script maps index 0 to 'true' and any other index to 'false', then writes it
 * through toXmlString into the hidden input.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class BooleanSelectUiHandler extends UiHandler {

	public void printInitCode(
		PrintWriter out,
		String indent) {
		out.println(indent + "// init for " + m_attributeName);
		out.println(indent + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
		// A value that does not parse to 'true', including an empty one, selects index 1, so the
		// field shows false.
		out.println(
			indent
				+ "form._"
				+ m_eDasName
				+ ".selectedIndex=(getValueFromXml(xStr)=='true' ? 0 : 1);");
		out.println(indent + "initMooMode(\"_" + m_encodedAttributeName + "_mode\", xStr);");
		out.println();
	}

	public void printExitCode(
		PrintWriter out,
		String indent) {
		out.println(indent + "// exit for " + m_attributeName);
		// Depends on the option order in printUiCode; swapping the options would invert the stored
		// value.
		out.println(indent + "if(form._" + m_eDasName + ".selectedIndex==0)");
		out.println(
			indent
				+ "   form."
				+ m_eDasName
				+ ".value = toXmlString('true' {IF Task.moo=='true'}, form._"
				+ m_encodedAttributeName
				+ "_mode.value{ENDIF});");
		out.println(indent + "else");
		out.println(
			indent
				+ "   form."
				+ m_eDasName
				+ ".value = toXmlString('false' {IF Task.moo=='true'}, form._"
				+ m_encodedAttributeName
				+ "_mode.value{ENDIF});");
		out.println();
	}

	public void printUiCode(PrintWriter out, String indent) {
		// Hidden field is pre-filled with the escaped stored value, unlike the checkbox and radio
		// handlers, and is overwritten on exit.
		out.println(
			indent
				+ "<INPUT name='"
				+ m_eDasName
				+ "' type=hidden value=\"{VAR toXML("
				+ m_eDasName
				+ ")}\">");
		// A read-only list is DISABLED and drops m_eDasRightsStandard.
		if (m_readOnly) {
			out.println(
				indent
					+ "<select name=\"_"
					+ m_eDasName
					+ "\" size=1 DISABLED>");
		}
		else {
			out.println(
				indent
					+ "<select name=\"_"
					+ m_eDasName
					+ "\" size=1 "
					+ m_eDasRightsStandard
					+ " >");
		}
		// Labels come from the General.true and General.false strings, but the option values stay
		// the literal true and false. The init script replaces this preselection after load.
		out.println(
			indent
				+ "   <option {IF "
				+ m_eDasName
				+ " == \"true\"} selected {ENDIF} value=true>{STRING General.true}</option>");
		out.println(
			indent
				+ "   <option {IF "
				+ m_eDasName
				+ " == \"false\"} selected {ENDIF} value=false>{STRING General.false}</option>");
		out.println(indent + "</select>");
	}

	/**
	 * Shared array returned directly, so it must not be changed.
	 */
	private static final String[] m_sharedCode = { "inc:dev/XmlScripts.inc" };

	public String[] getSharedHeaderCode() {
		return m_sharedCode;
	}

}
