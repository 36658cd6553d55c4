package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * This class is an implementation of the interface that defines the callback
 * methods to be called at different points of an attribute UI rendering.
 */
public class IntfieldUiHandler extends UiHandler
{
	// Define headers to be included in the HTML form
	private static final String[] m_sharedCode =
		{	"js:dev/XmlElement.js",
			"js:dev/ValidateInteger.js"
		};
			
	/*
	 * Overload this method to emit the code that initializes the web page field
	 * based on the value of the corresponding Datastore value	
	 * @param pw	PrintWriter which contains the HTML page to be initialized
	 * @param indent Indent string to be used for emitted code
	 */
	public void printInitCode(PrintWriter pw, String indent)
	{
		// This matches CounterUiHandler: the stored XML "value" text goes into the visible "_"
		// field.
		pw.println(indent + "// init for " + m_attributeName);
		pw.println(indent + "var tmp=parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
		pw.println(indent + "document.forms[0]._" + m_eDasName + ".value = tmp.getChildTextTrim(\"value\");");
	}

	/*
	 * Overload this method to emit the code that modifies the Datastore value
	 * based on the value entered in the UI
     * @param pw	PrintWriter which contains the HTML page to be initialized
     * @param indent Indent string to be used for emitted code
	 */
	public void printExitCode(PrintWriter pw, String indent)
	{
		// The indent argument is not used here.
		pw.println("document.forms[0]." + m_eDasName + ".value = toXmlString(document.forms[0]._" + m_eDasName + ".value);" + "   // exit for " + m_attributeName);
	}

    /*
     * Overload this method to emit the code that define the UI fields that
     * represent this attribute on the web form
     * @param pw	PrintWriter which contains the HTML page to be initialized
     * @param indent Indent string to be used for emitted code
	 */
	public void printUiCode(PrintWriter pw, String indent)
	{
		long lower = 0;
		long upper = 32000;
		// Sized attributes pass their own bounds; otherwise -1 and -1 are passed to
		// ValidateInteger.
		if (m_attributeDefinition.isSized())
		{
			lower = m_attributeDefinition.getLowerBound();
			upper = m_attributeDefinition.getUpperBound();
		}
		else
		{
			// No size, so apply defaults
			lower = -1;
			upper = -1;
		}			
		// Contol to hold the value
		pw.println(indent + "<INPUT name='" + m_eDasName +	"' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
		// Create a control sized to display the value
        if (m_readOnly)
        {
			pw.println(indent + "<INPUT type=text name=_" + m_eDasName + " size=\"{STRING UI.numberboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" DISABLED>\n");
        }
		else
        {
			// The check runs only on change, and the bounds are fixed at render time.
			pw.println(indent + "<INPUT type=text name=_" + m_eDasName + " size=\"{STRING UI.numberboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" onChange='ValidateInteger(this, \"Only numbers are accepted and should be between \", "+ lower + ", " + upper + ")' >\n");
 		}
	}

	/** Descendent classes should return a string array of lines/directives
	 * to be added to the form.
	 */
	public String[] getSharedHeaderCode()
	{
		return m_sharedCode;
	}
}
