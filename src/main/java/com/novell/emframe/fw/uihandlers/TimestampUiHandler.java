package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * A plugin to display a timestamp (read-only).
 *
 * @see com.novell.emframe.dev.UiHandler UiHandler
 */

public class TimestampUiHandler extends UiHandler
{
	// These files should be processed only once when printed to the browser.
	private static final String[] m_sharedCode =
	{
		"inc:dev/XmlScripts.inc"
	};


	/**
	 * Javascript that fills the read-only field with the "seconds" value
	 * of the attribute's XML value.
	 */
	public void printInitCode(PrintWriter pw, String indent)
	{

		// The IF/ENIF pair wraps the whole init block so none of it is emitted into the generated
		// page when Task.moo is 'true'.
		pw.println(indent + "{IF Task.moo!='true'}"); // Necessary for the MOO Code Generation
		pw.println(indent + "// init for " + m_attributeName);
		// The attribute value is passed as an XML string; parse it.
		pw.println(indent + "var tmp=parseXml(" + "\"{VAR toScript(" + m_eDasName + ")}\");");
		pw.println(indent + "var e = tmp.getChildren();");		
		pw.println(indent + "if ((e != null) && (e.length > 0))");
		// Only the first child's "seconds" text is shown; an empty or childless value leaves the
		// field untouched.
		pw.println(indent + "  form._" + m_eDasName + ".value = e[0].getChildTextTrim(\"seconds\");");		
		pw.println(indent + "{ENIF}");		

	}


	public void printUiCode(PrintWriter pw, String indent)
	{

		pw.println(indent + "{IF Task.moo!='true'}"); // Necessary for the MOO Code Generation
		// The field is readonly and borderless; nothing writes it back, so this handler defines no
		// exit code.
		pw.println(indent + "<INPUT type=text name=_" + m_eDasName + " size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel};border=0\" readonly>\n");
		pw.println(indent + "{ENIF}"); // Necessary for the MOO Code Generation

	}


	public String[] getSharedHeaderCode()
	{
		// Returns the shared static array itself, so callers must not modify it.
		return m_sharedCode;
	}


	/**
	 * Intentionally empty: this read-only tag offers no mode selector.
	 */
	public void printModeSelectorCode(PrintWriter pw, String indent) { /* no mode selector for this tag*/ }

}
