package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 *	The UI Handler for Binary  Attributes.
 */
public class OctetStringUiHandler extends UiHandler
{
    /**
     * Default maxlength for the hex textbox when the attribute is unsized.
     */
    private final static long MAX_DN_CHARS = 256;

	// allocate these properties once and share them among all html files that use this ui handler
	private static final String[] m_sharedCode = {
		"inc:dev/XmlScripts.inc",
		"inc:dev/OctetStringTextBoxScripts.inc"
		};


    /**
     * 	Gets the listed shared code.
     * @return The listed shared code.
     */
    public String[] getSharedFormCode()
    {
        // The same script list is returned as both form code and header code.
        return m_sharedCode;
    }


    public void printInitCode(PrintWriter pw, String pad) 
    {
		pw.println(pad + "initWidgetFromXml(form._" + m_encodedAttributeName + "," +
			        "\"{VAR toScript(" + m_eDasName + ")}\")");
    }


    public void printExitCode(PrintWriter pw, String pad) 
    {
        // No exit code is emitted for read-only attributes, because in that case the hidden field
        // is never written to the page.
        if (!m_readOnly) 
        {
        	pw.println(pad + "form." + m_eDasName + ".value = getWidgetValueAsXml(form._" + m_encodedAttributeName + ");   // exit for " + m_encodedAttributeName);
        }
    }

    public void printUiCode(PrintWriter pw, String pad) 
    {
        // set default length here to max string size
    	long upperBound = MAX_DN_CHARS;
    	
	    if( m_attributeDefinition.isSized() == true)
	    {
	        upperBound = m_attributeDefinition.getUpperBound();
	    }
	    
		// Read-only attributes get a disabled textbox only.
		if (m_readOnly)
        {
			// The read-only branch writes no hidden field, so the exit code must not be emitted
			// for it either.
			pw.println(pad + "<INPUT type=text name=\"_" + m_encodedAttributeName
					+ "\" size=\"{STRING UI.textboxSize}\""
					+ " style=\"width:{STRING UI.textboxPixel}\""
					+ " DISABLED>\n");
		}
		else
        {
			// The value is kept in the hidden field and edited as hex in the textbox field.
			pw.println(pad + "<INPUT name='" + m_eDasName + "' type=hidden>");
			pw.println(pad + "<INPUT type=text name=\"_" + m_encodedAttributeName
					+ "\" size=\"{STRING UI.textboxSize}\""
					+ " onKeyPress=\"return checkHexInput(event)\""
					+ " style=\"width:{STRING UI.textboxPixel}\""
					+ " maxlength=\"" + upperBound + "\" "
					+ " " +  m_eDasRightsStandard + " >");
                    
             // The editor link only appears when the rights value is neither 'R' nor 'NONE'.
             pw.println(pad + "{IF " + m_eDasRights +"!='R' && "+ m_eDasRights +"!='NONE'}");
             pw.println(pad + "   {SET Textbox.name=\"_" + m_encodedAttributeName + "\"}");     
  			 pw.println(pad + "   {INCLUDE ../dev/OctetStringEditorLink.inc}");     
			 pw.println(pad + "{ENDIF}");	
		}	 			
	}
    	
    public String[] getSharedHeaderCode() {
        return m_sharedCode;
    }
	
	
}
