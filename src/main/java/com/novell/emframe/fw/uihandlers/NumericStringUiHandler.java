/*
 * Generates one text box for a numeric string attribute. A hidden field named after m_eDasName
 * holds the XML value, and a visible box with an underscore prefix holds the plain text. The init
 * script copies the text out of the XML into the box and sets the mode control. The exit script
 * wraps the box text back into XML, passing the mode value only when Task.moo is 'true'. The box
 * length limit comes from the attribute definition when it is sized, else 256.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 *	The UI Handler for Numeric String Attributes.
 */
public class NumericStringUiHandler extends UiHandler
{
	
    /**
     * Default maxlength for the text box when the attribute has no size bounds.
     */
    private final static long MAX_DN_CHARS = 256;

	// allocate these properties once and share them among all html files that use this ui handler
	private static final String[] m_sharedCode = {
        "inc:dev/XmlScripts.inc",
		"js:dev/ValidateInteger.js"
	};

    public void printInitCode(PrintWriter pw, String pad) 
    {
        pw.println(pad + "// init for " + m_attributeName);
        
    	pw.println(pad + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
		// The box is named "_" plus m_eDasName, while the mode control uses the encoded attribute
		// name; the exit code refers to both names in the same way.
		pw.println(pad + "form._" + m_eDasName + ".value=getValueFromXml(xStr)");
        
        pw.println(pad + "initMooMode(\"_" + m_encodedAttributeName
           + "_mode\", xStr);");
        pw.println();
     }

    public void printExitCode(PrintWriter pw, String pad) 
    {
        // {IF Task.moo=='true'} is resolved when the page is rendered, so the mode argument
        // reaches toXmlString only in that case.
        pw.println( "form."
        			+ m_eDasName
        			+ ".value = toXmlString(form._"
        			+ m_eDasName
        			+ ".value {IF Task.moo=='true'}, form._"
        			+ m_encodedAttributeName
        			+ "_mode.value{ENDIF});   // exit for "
        			+ m_attributeName);
        
    }

    public void printUiCode(PrintWriter pw, String pad) 
    {
        // set default length here to max string size
    	long upperBound = MAX_DN_CHARS;
    	
	    if( m_attributeDefinition.isSized()==true)
	    {
	        // Only the upper bound is used. For example, a sized attribute with upper bound 32
	        // gives maxlength=32.
	        upperBound = m_attributeDefinition.getUpperBound();
	    }
	    
        pw.println(pad + "<INPUT name='" + m_eDasName +"' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
       
        // Read-only gets a disabled box with no maxlength or validation.
        if (m_readOnly)
        {
            pw.println(pad + "<INPUT type=text name=_" + m_eDasName + " size=\"{STRING UI.textboxSize}\"" 
  					+ " style=\"width:{STRING UI.textboxPixel}\""
                    + " DISABLED" + ">");
        }
        else
        {
            pw.println(pad + "<INPUT type=text" 
            			+ " name=_" + m_eDasName 
			            + " size=\"{STRING UI.textboxSize}\""
			  			+ " style=\"width:{STRING UI.textboxPixel}\""
                        + " maxlength=" + upperBound
                        + " onChange='validateNumericString(this, \"{STRING UIHandler.OnlyNumbers} \")' "
                        + m_eDasRightsStandard
                        + " >");
        }
    }

    public String[] getSharedHeaderCode() {
        return m_sharedCode;
    }    
}
