/*
 * Emits the HTML form fields and page JavaScript for an attribute whose value is an XML document
 * with distinguished-name, level and interval parts. printInitCode parses the stored value into
 * three visible inputs, and printExitCode rebuilds the XML from those inputs and serializes it
 * into the hidden input that printUiCode creates under m_eDasName. All three methods must agree on
 * the field names, which are "_" + m_eDasName plus a part suffix. The getShared* methods hand out
 * the static include and string-table lists.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * A plugin to display a TypedName attribute
 *
 * NOTE: in the included files, the referenced strings
 * are from the FwResources string table and not the
 * eMFramwork StringTable.
 *
 * @see com.novell.emframe.dev.UiHandler UiHandler
 */

public class TypedNameUiHandler extends UiHandler
{
	// These files should be processed only once when printed to the browser.
	private static final String[] m_sharedCode =
	{
		"inc:dev/XmlScripts.inc",
		"js:dev/ValidateInteger.js",
		"inc:dev/OSScripts.inc"
	};

	/**
	 * Form-level include list, returned as is by getSharedFormCode.
	 */
	private static final String[] m_formCode =
	{
		"inc:dev/OSHeader.inc"
	};


	/**
	 * Single string-table name, returned as is by getSharedStringtables.
	 */
	private static final String[] m_stringtables =
	{
		"FwResources"
	};


	/**
	 * Javascript that parses the attribute's XML value and fills the
	 * distinguished-name, level and interval fields from its first child.
	 */
	public void printInitCode(PrintWriter pw, String indent)
	{
		pw.println(indent + "// init for " + m_attributeName);
		// The {VAR toScript(...)} token is written as plain text inside a quoted script string and
		// is left for the page template to fill with the attribute value.
		pw.println(indent + "var xStr=" + "\"{VAR toScript(" + m_eDasName + ")}\";");
		pw.println(indent + "var xml = parseXml(xStr);");
		pw.println(indent + "var e = xml.getChildren();");
		// Only the first child is read; with no children the three fields keep their empty
		// defaults, but initMooMode below still runs.
		pw.println(indent + "if ((e != null) && (e.length > 0))");
		pw.println(indent + "{");
		// Input names follow printUiCode exactly: with m_eDasName "x" this targets
		// form._xDistinguishedName, form._xLevel and form._xInterval.
		pw.println(indent + "	form._" + m_eDasName + "DistinguishedName" + ".value=xml.getChildren()[0].getChildTextTrim(\"distinguished-name\");");
		pw.println(indent + "	form._" + m_eDasName + "Level" + ".value=xml.getChildren()[0].getChildTextTrim(\"level\");");
		pw.println(indent + "	form._" + m_eDasName + "Interval" + ".value=xml.getChildren()[0].getChildTextTrim(\"interval\");");
		pw.println(indent + "}");
		// The select name uses m_encodedAttributeName rather than m_eDasName; printExitCode reads
		// the same "_..._mode" control.
		pw.println(indent + "initMooMode(\"_" + m_encodedAttributeName + "_mode\", xStr);");
		pw.println();
	}


	/**
	 * Javascript that copies the contents of the fields back into
	 * the xml document and the syntax control.
	 *
	 */
	public void printExitCode(PrintWriter pw, String indent)
	{
		// Starts again from the stored value rather than an empty document, so the root element
		// and its attributes survive and only its children get replaced.
		pw.println(indent + "var xml = parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
		// Children are rebuilt only when distinguished-name or level is non-empty; with both empty
		// and interval "5", the original children are kept and the interval input is ignored.
		pw.println(indent + "if(form._" + m_eDasName + "DistinguishedName" + ".value" + " || form._" + m_eDasName + "Level" + ".value" + ")");
		pw.println(indent + "{");
		pw.println(indent + "	xml.clearChildren();");
		pw.println(indent + "	var val = new XmlElement(\"value\");");
		pw.println(indent + "	val.add(new XmlElement(\"distinguished-name\",form._" + m_eDasName + "DistinguishedName" + ".value));");
		pw.println(indent + "	val.add(new XmlElement(\"level\",form._" + m_eDasName + "Level" + ".value));");
		pw.println(indent + "	val.add(new XmlElement(\"interval\",form._" + m_eDasName + "Interval" + ".value));");
		pw.println(indent + "	xml.add(val);");
		pw.println(indent + "}");

		// Runs only when the mode select exists in the form; its selected option value becomes the
		// root's mode attribute.
		pw.println(indent + "if(form._" + m_encodedAttributeName + "_mode)");
		pw.println(indent + "{");
		pw.println(indent + "   var s=form._" + m_encodedAttributeName + "_mode");
		pw.println(indent + "   xml.addAttribute('mode', s[s.selectedIndex].value);");
		pw.println(indent + "}");
		// The serialized XML goes into the hidden input named m_eDasName, which is the field that
		// carries the attribute value.
		pw.println(indent + "form." + m_eDasName + ".value=xml.toString();");
	}


	/**
	 * UI rendering.
	 *
	 * <p>{SET OS.Control} is set before OS.inc is included, where the
	 * indicator should show.</p>
	 *
	 * <p>Creates a hidden field that contains the attribute value, plus three
	 * fields that represent the three parts of the typed-name syntax.</p>
	 *
	 */
	public void printUiCode(PrintWriter pw, String indent)
	{
		// Hidden field that the exit script fills with the rebuilt XML.
		pw.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden>");
		// Read-only: all three inputs are DISABLED and the OS.inc indicator is always included.
		// Editable: inputs take m_eDasRightsStandard and the indicator depends on the rights
		// check.
		if (m_readOnly)
		{
			pw.println(indent + "<table border=0 cellpadding=0 cellspacing=0>");
			pw.println(indent + "	<tr>");
			pw.println(indent + "		<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Distinguishedname}</td>");
			pw.println(indent + "		<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "DistinguishedName\" DISABLED>");
			// OS.Control has to be set before the INCLUDE so that OS.inc sees which control it is
			// attached to.
			pw.println(indent + "		{SET OS.Control=_" + m_eDasName + "Distinguishedname" + "}");
			pw.println(indent + "		{INCLUDE ../dev/OS.inc}</td>");
			pw.println(indent + "	</tr>");
			pw.println(indent + "	<tr>");
			pw.println(indent + "		<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Level}</td>");
			// Level and interval inputs use the narrower numberboxPixel width.
			pw.println(indent + "		<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Level\" DISABLED></td>");
			pw.println(indent + "	</tr>");
			pw.println(indent + "	<tr>");
			pw.println(indent + "		<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Interval}</td>");
			pw.println(indent + "		<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Interval\" DISABLED></td>");
			pw.println(indent + "	</tr>");
			pw.println(indent + "</table>");
		}
		else
		{
			pw.println(indent + "<table border=0 cellpadding=0 cellspacing=0>");
			pw.println(indent + "	<tr>");
			pw.println(indent + "		<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Distinguishedname}</td>");
			pw.println(indent + "		<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName +
					"DistinguishedName\" " + m_eDasRightsStandard + " >");
			// Template condition with m_eDasRights inserted as text; the indicator is omitted for
			// rights 'R' or 'NONE'.
			pw.println(indent + "      {IF " + m_eDasRights + "!='R' && " + m_eDasRights + "!='NONE'}");
			pw.println(indent + "		   {SET OS.Control=_" + m_eDasName + "DistinguishedName" + "}");
			pw.println(indent + "		   {INCLUDE ../dev/OS.inc}</td>");
			pw.println(indent + "      {ENDIF}");
			pw.println(indent + "	</tr>");
			pw.println(indent + "	<tr>");
			pw.println(indent + "		<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Level}</td>");
			pw.println(indent + "		<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Level\"  " + m_eDasRightsStandard + "  ></td>");
			pw.println(indent + "	</tr>");
			pw.println(indent + "	<tr>");
			pw.println(indent + "		<td>&nbsp;&nbsp;&nbsp;{STRING UIHandler.Interval}</td>");
			pw.println(indent + "		<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "Interval\"   " + m_eDasRightsStandard + " ></td>");
			pw.println(indent + "	</tr>");
			pw.println(indent + "</table>");
		}
	}


	/**
	 * Returns the static array itself, so every caller and instance shares one array.
	 */
	public String[] getSharedHeaderCode()
	{
		return m_sharedCode;
	}

	public String[] getSharedStringtables()
	{
		return m_stringtables;
	}


	public String[] getSharedFormCode()
	{
		return m_formCode;
	}

}
