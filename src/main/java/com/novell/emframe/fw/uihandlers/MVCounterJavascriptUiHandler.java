package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * Javascript handler for multi-valued counter attributes.
 */
public class MVCounterJavascriptUiHandler extends UiHandler
{
	// Define headers to be included in the HTML form
	private static final String[] m_sharedCode =
		{	"js:dev/MVTextbox.js",
			"js:dev/XmlElement.js"
		};
			
	/*
	 * Overload this method to emit the code that modifies the Datastore value
	 * based on the value entered in the UI
     * @param pw	PrintWriter which contains the HTML page to be initialized
     * @param indent Indent string to be used for emitted code
	 */
	public void printExitCode(PrintWriter pw, String indent)
	{
		// The list control is named from m_encodedAttributeName, while the hidden field uses
		// m_eDasName. Both names must match printUiCode.
		pw.println(indent + "document.forms[0]." + m_eDasName + ".value = MVGetEntriesAsXml(document.forms[0].MV_" + m_encodedAttributeName + ");" + "   // exit for " + m_attributeName);
	}

	/*
	 * Overload this method to emit the code that initializes the web page field
	 * based on the value of the corresponding Datastore value	
	 * @param pw	PrintWriter which contains the HTML page to be initialized
	 * @param indent Indent string to be used for emitted code
	 */
	public void printInitCode(PrintWriter pw, String indent)
	{
		// The hidden XML value is loaded into the "MV_" list control when the page starts.
		pw.println(indent + "MVLoadList(document.forms[0].MV_" + m_encodedAttributeName + ", \"{VAR toScript(" + m_eDasName + ")}\");" + "   // init for " + m_attributeName);
	}

    /*
     * Overload this method to emit the code that define the UI fields that
     * represent this attribute on the web form
     * @param pw	PrintWriter which contains the HTML page to be initialized
     * @param indent Indent string to be used for emitted code
	 */
	public void printUiCode(PrintWriter pw, String indent)
	{
		// Contol to hold the value
		pw.println(indent + "<INPUT name='" + m_eDasName +	"' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
		// Create a control sized to display the value
		pw.println(indent + "{SET MVTextbox.name=\"MV_" + m_encodedAttributeName + "\"}");
        // The readonly flag is set only when the field is read-only and is never cleared here, so
        // MVTextbox.inc gets it through this SET.
        if (m_readOnly)
			pw.println(indent + "{SET MVTextbox.readonly=\"true\"}");
		// The include reads the MVTextbox settings set just above, so they must come first.
		pw.println(indent + "{INCLUDE ../dev/MVTextbox.inc}");
	}

	/** Descendent classes should return a string array of lines/directives
	 * to be added to the form.
	 */
	public String[] getSharedHeaderCode()
	{
		return m_sharedCode;
	}
}
