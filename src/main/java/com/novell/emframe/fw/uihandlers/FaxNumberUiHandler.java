package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * This class is an implementation of the interface that defines the callback
 * methods to be called at different points of an attribute UI rendering.
 */
public class FaxNumberUiHandler extends UiHandler
{
    private static final long MAX_DN_CHARS = 256;

	// Define headers to be included in the HTML form
	private static final String[] m_sharedCode =
		{	"js:dev/XmlElement.js"
		};
			
	/*
	 * Overload this method to emit the code that initializes the web page field
	 * based on the value of the corresponding Datastore value	
	 * @param pw	PrintWriter which contains the HTML page to be initialized
	 * @param indent Indent string to be used for emitted code
	 */
	public void printInitCode(PrintWriter pw, String indent)
	{
		// Only the "telephone-number" of the first child is shown.
		pw.println(indent + "var xml = parseXml(\"{VAR toScript(" + m_eDasName +")}\");");
		pw.println(indent + "var e = xml.getChildren();");
		pw.println(indent + "if ((e != null) && (e.length > 0))");
		pw.println(indent + "\tdocument.forms[0]._" + m_eDasName +".value=e[0].getChildTextTrim(\"telephone-number\");");
	}

	/*
	 * Overload this method to emit the code that modifies the Datastore value
	 * based on the value entered in the UI
     * @param pw	PrintWriter which contains the HTML page to be initialized
     * @param indent Indent string to be used for emitted code
	 */
	public void printExitCode(PrintWriter pw, String indent)
	{
		pw.println(indent + "var xml = parseXml(\"{VAR toScript(" + m_eDasName +")}\");");
		pw.println(indent + "if(document.forms[0]._" + m_eDasName + ".value)");
		pw.println(indent + "{");
		// A non-empty input replaces all values with a single one whose "bits" is "0". An empty
		// input keeps the stored value.
		pw.println(indent + "\txml.clearChildren();");
		pw.println(indent + "\tvar val = new XmlElement(\"value\");");
		pw.println(indent + "\tval.add(new XmlElement(\"bits\",\"0\"));");
		pw.println(indent + "\tval.add(new XmlElement(\"telephone-number\",document.forms[0]._" + m_eDasName +".value));");
		pw.println(indent + "\txml.add(val);");
		pw.println(indent + "}");
		pw.println(indent + "document.forms[0]." + m_eDasName + ".value=xml.toString();");
	}

    /*
     * Overload this method to emit the code that define the UI fields that
     * represent this attribute on the web form
     * @param pw	PrintWriter which contains the HTML page to be initialized
     * @param indent Indent string to be used for emitted code
	 */
	public void printUiCode(PrintWriter pw, String indent)
	{
        // Check the maximum size 
        long max = MAX_DN_CHARS;
        // An attribute without a size falls back to the 256 default for maxlength.
        if( m_attributeDefinition.isSized() )
                max = m_attributeDefinition.getUpperBound();
		
		// Contol to hold the value
		pw.println(indent + "<INPUT name='" + m_eDasName +	"' type=hidden>");
		// Create a control sized to display the value
        if (m_readOnly)
			pw.println(indent + "<INPUT type=text size=\"{STRING UI.numberboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "\" DISABLED>");
		else
			pw.println(indent + "<INPUT type=text size=\"{STRING UI.numberboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "\" maxlength=" + max + ">");
	}

	/** Descendent classes should return a string array of lines/directives
	 * to be added to the form.
	 */
	public String[] getSharedHeaderCode()
	{
		return m_sharedCode;
	}
}
