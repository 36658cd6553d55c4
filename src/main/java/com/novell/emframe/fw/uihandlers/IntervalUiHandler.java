/*
 * Emits the markup and scripts for editing a time interval as three numeric text boxes for days,
 * hours and minutes. Two hidden inputs carry the value. The plain-named one receives the XML that
 * is submitted, and the underscore-prefixed one holds the value in between. Init copies the parsed
 * stored value into the underscore field and calls unpackInterval to spread it over the boxes.
 * Exit calls packInterval to fold the boxes back into that field, then wraps it with toXmlString
 * into the plain field. The three getters return the static arrays of header includes, form
 * includes and string tables.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class IntervalUiHandler extends UiHandler {

	/**
	 * Four header entries in a fixed order, prefixed inc: or js:; all instances share this one
	 * array.
	 */
	private static final String[] m_sharedCode = {
		"inc:dev/XmlScripts.inc",
		"js:dev/ValidateInteger.js",
		"inc:dev/OSScripts.inc",
		"js:dev/Interval.js" };
	/**
	 * Returned by getSharedFormCode, separately from the header entries.
	 */
	private static final String[] m_formCode = { "inc:dev/OSHeader.inc" };
	/**
	 * Returned by getSharedStringtables.
	 */
	private static final String[] m_stringtables = { "FwResources" };

	public void printInitCode(PrintWriter out, String indent) {
		out.println(indent + "// init for " + m_attributeName);
		out.println(indent + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
		// The underscore field must hold the value before unpackInterval runs, because that call
		// receives only the field's name.
		out.println(indent + "form._" + m_eDasName + ".value=getValueFromXml(xStr)");
		out.println(indent + "initMooMode(\"_" + m_encodedAttributeName + "_mode\", xStr);");
		out.println(indent + "unpackInterval(\"_" + m_eDasName + "\");");
		out.println();
	}
	
	public void printExitCode(PrintWriter out, String indent) {
		// Packing must come first: it rebuilds form._X from the boxes, and the next line reads
		// form._X. In the reverse order the value from before the edit would be stored.
		out.println(indent + "packInterval(form._" + m_eDasName + ", " +
			"form._" + m_eDasName + "Days, " +
			"form._" + m_eDasName + "Hours, " +
			"form._" + m_eDasName + "Minutes);");
		out.println( "form."
			+ m_eDasName
			+ ".value = toXmlString(form._"
			+ m_eDasName
			+ ".value {IF Task.moo=='true'}, form._"
			+ m_encodedAttributeName
			+ "_mode.value{ENDIF});   // exit for " + m_attributeName);
	}		
	public void printUiCode(PrintWriter out, String indent) {
		out.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden>");
		out.println(indent + "<INPUT name='_" + m_eDasName + "' type=hidden>");
		// Both tables use the same layout and box names, so the init and exit scripts work for
		// either. Only the editable boxes get m_eDasRightsStandard and the onChange check.
		if(m_readOnly)
		{
			out.println(indent + "<table border=0 cellpadding=0 cellspacing=0>");
			out.println(indent + "\t<tr>");
			out.println(indent + "\t\t<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Days}</td>");
			out.println(indent + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Days\" DISABLED></td>");
			out.println(indent + "\t</tr>");
			out.println(indent + "\t<tr>");
			out.println(indent + "\t\t<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Hours}</td>");
			out.println(indent + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Hours\" DISABLED></td>");
			out.println(indent + "\t</tr>");
			out.println(indent + "\t<tr>");
			out.println(indent + "\t\t<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Minutes}</td>");
			out.println(indent + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Minutes\" DISABLED></td>");
			out.println(indent + "\t</tr>");
			out.println(indent + "</table>");
		}
		else
		{
			out.println(indent + "<table border=0 cellpadding=0 cellspacing=0>");
			out.println(indent + "\t<tr>");
			out.println(indent + "\t\t<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Days}</td>");
			// On each change the box text is checked with validateNumericString, which receives
			// the localized OnlyDigits message followed by a space.
			out.println(indent + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Days\" " + m_eDasRightsStandard + "  onChange='validateNumericString(this, \"{STRING UIHandler.OnlyDigits} \")'></td>");
			out.println(indent + "\t</tr>");
			out.println(indent + "\t<tr>");
			out.println(indent + "\t\t<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Hours}</td>");
			out.println(indent + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Hours\"  " + m_eDasRightsStandard + "  onChange='validateNumericString(this, \"{STRING UIHandler.OnlyDigits} \")'></td>");
			out.println(indent + "\t</tr>");
			out.println(indent + "\t<tr>");
			out.println(indent + "\t\t<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Minutes}</td>");
			out.println(indent + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Minutes\"   " + m_eDasRightsStandard + " onChange='validateNumericString(this, \"{STRING UIHandler.OnlyDigits} \")'></td>");
			out.println(indent + "\t</tr>");
			out.println(indent + "</table>");
		}
	}

	/**
	 * Returns the shared header array itself, not a copy.
	 */
	public String[] getSharedHeaderCode() {
		return m_sharedCode;
	}
	
	/**
	 * Returns the shared string table array itself.
	 */
	public String[] getSharedStringtables() {
		return m_stringtables;
	}

	/**
	 * Returns the shared form include array itself.
	 */
	public String[] getSharedFormCode() {
		return m_formCode;
	}

}
