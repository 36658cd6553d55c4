package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * This class is an implementation of the interface that defines the callback
 * methods to be called at different points of an attribute UI rendering.
 */
public class DistinguishedNameUiHandler extends UiHandler
{
    /**
     * This is the default maxlength when the attribute definition gives no upper bound.
     */
    private static final long MAX_DN_CHARS = 256;

	// Define headers to be included in the HTML form
	private static final String[] m_sharedCode =
		{	"js:dev/XmlElement.js",
			"js:dev/ValidateInteger.js",
			"inc:dev/eMFrameScripts.inc",
			"inc:dev/OSScripts.inc"
		};
	private static final String[] m_formCode =
		{	"inc:dev/OSHeader.inc"
		};
			
	/*
	 * Overload this method to emit the code that initializes the web page field
	 * based on the value of the corresponding Datastore value	
	 * @param pw	PrintWriter which contains the HTML page to be initialized
	 * @param indent Indent string to be used for emitted code
	 */
	public void printInitCode(PrintWriter pw, String indent)
	{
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
		pw.println(indent + "document.forms[0]." + m_eDasName + ".value = toXmlString(document.forms[0]._" + m_eDasName + ".value);" + "   // exit for " + m_attributeName);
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
        // A sized attribute uses its upper bound in place of the 256 default.
        if( m_attributeDefinition.isSized() )
                max = m_attributeDefinition.getUpperBound();
		
		// Contol to hold the value
		pw.println(indent + "<INPUT name='" + m_eDasName +	"' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
		// Create a control sized to display the value
        if (m_readOnly)
        {
			pw.println(indent + "<INPUT type=text name=_" + m_eDasName + " size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" DISABLED>\n");
            // OS.Control names the visible field for the included OS.inc, in both the read-only
            // and the editable case.
            pw.println(indent + "{SET OS.Control=_" + m_eDasName + "}");
            pw.println(indent + "{INCLUDE ../dev/OS.inc}");
        }
		else
        {
			// Only the editable field gets maxlength; a disabled field cannot be typed in.
			pw.println(indent + "<INPUT type=text name=_" + m_eDasName + " size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" maxlength=" + max + ">\n");
            pw.println(indent + "{SET OS.Control=_" + m_eDasName + "}");
            pw.println(indent + "{INCLUDE ../dev/OS.inc}");
 		}
	}

	/** Descendent classes should return a string array of lines/directives
	 * to be added to the form.
	 */
	public String[] getSharedHeaderCode()
	{
		return m_sharedCode;
	}

	/**
	Return a string array of lines/directives to be added to the OSHeader.inc file.
	*/
	public String[] getSharedFormCode()
	{
		// These entries go to OSHeader.inc, which the OS.inc include uses.
		return m_formCode;
	}
}
