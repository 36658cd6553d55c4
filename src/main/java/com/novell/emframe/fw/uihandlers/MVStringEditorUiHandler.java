/*
 * Generates page text for editing a multi-valued string attribute through the shared
 * MVStringEditor include. printUiCode writes a hidden field holding the value and SET directives
 * that configure the editor. printInitCode writes the script call that loads the editor from that
 * XML value, and printExitCode writes the script that turns the editor entries back into XML in
 * the hidden field. Each method branches on m_syntaxName, so the child element names in init, exit
 * and the UI settings agree for one syntax, such as "address" for EMail Address. The two getShared
 * methods add extra includes only for Distinguished Name.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * The UI Handler for Multi-Valued (MV) String Syntaxes Attributes (apart from Binary).
 */
public class MVStringEditorUiHandler extends UiHandler
{
    /**
     * Header includes returned for every syntax other than Distinguished Name.
     */
    private static final String[] m_sharedCode = { "inc:dev/MVStringEditorScripts.inc",
        "inc:dev/XmlScripts.inc", "inc:dev/ValidateIntegerScripts.inc" };
        
    /**
     * The same three includes plus the OS script include, returned only for Distinguished Name.
     */
    private static final String[] m_dnHeaderCode = { "inc:dev/MVStringEditorScripts.inc",
        "inc:dev/XmlScripts.inc", "inc:dev/ValidateIntegerScripts.inc", "inc:/dev/OSScripts.inc" } ;
    /**
     * Form-level include, returned only for Distinguished Name.
     */
    private static final String[] m_dnFormCode = { "inc:dev/OSHeader.inc"};
        
    public String[] getSharedHeaderCode()
    {
        String[] code;
        // Exact, case-sensitive match on the syntax name.
        if ( m_syntaxName.equals("Distinguished Name") )
        {
            code = m_dnHeaderCode;
        }
        else
        {
            code = m_sharedCode;
        }

        return code;
    }

    public String[] getSharedFormCode()
    {
	   // Any syntax other than Distinguished Name gets null, so no form code is added.
	   String[] code = null;
	   if (m_syntaxName.equals("Distinguished Name"))
		   code = m_dnFormCode;
 	   return code;
    }

    public void printExitCode(PrintWriter pw, String pad)
    {
        // The name and value arrays passed to mvGetValuesAsXml pair up by position: for EMail
        // Address, "type" gets the constant '0' and "address" gets the edited value 'var'.
        // "address" must match the child name used in printInitCode and printUiCode.
        if ( m_syntaxName.equals("EMail Address") )
        {
            pw.println(pad + "form." + m_eDasName + ".value = mvGetValuesAsXml(\"_"
                + m_encodedAttributeName + "\", ['type', 'address'], ['0', 'var']);");
        }
        else if ( m_syntaxName.equals("Case Ignore List") )
        {
            // The trailing true matches the true passed to mvLoadFromXml and the isList flag that
            // printUiCode sets for Case Ignore List.
            pw.println(pad + "form." + m_eDasName + ".value = mvGetValuesAsXml(\"_"
                + m_encodedAttributeName + "\", ['item'], ['var'], true);");
        }
        else if ( m_syntaxName.equals("Facsimile Telephone Number") )
        {
            pw.println(pad + "form." + m_eDasName + ".value = mvGetValuesAsXml(\"_"
                + m_encodedAttributeName + "\", ['bits', 'telephone-number'], ['0', 'var']);");
        }            
        else
        {
            // Other syntaxes pass only the editor name, so the script's own defaults decide the
            // XML shape.
            pw.println(pad + "form." + m_eDasName 
                + ".value = mvGetValuesAsXml(\"_" + m_encodedAttributeName 
                + "\" );   // exit for " + m_attributeName );
        }
    }
    
    public void printInitCode(PrintWriter pw, String pad)
    {  
        if ( m_syntaxName.equals("EMail Address") )
        {
            // "_" plus the encoded attribute name must equal the MVStringEditor.name set in
            // printUiCode, or the script cannot find the editor.
            pw.println(pad + "mvLoadFromXml(\"_" + m_encodedAttributeName 
                + "\", \"{VAR toScript(" + m_eDasName 
                + ")}\",\"address\" );   // init for " + m_attributeName );
        }
        else if ( m_syntaxName.equals("Facsimile Telephone Number") )
        {
            // Like the EMail and default branches, this value is passed through toScript before
            // it goes into the script string.
            pw.println(pad + "mvLoadFromXml(\"_" + m_encodedAttributeName 
                + "\", \"{VAR toScript(" + m_eDasName 
                + ")}\",\"telephone-number\" );   // init for " + m_attributeName );            
        }
        else if ( m_syntaxName.equals("Case Ignore List") )
        {
            // 'item' and true mirror the exit code and the childName and isList settings for this
            // syntax.
            pw.println(pad + "mvLoadFromXml(\"_" + m_encodedAttributeName
                + "\", \"{VAR toScript(" + m_eDasName 
                + ")}\",'item', true );   // init for " + m_attributeName );
        }
        else
        {
            pw.println(pad + "mvLoadFromXml(\"_" + m_encodedAttributeName
                + "\", \"{VAR toScript(" + m_eDasName 
                + ")}\");   // init for " + m_attributeName );
        }
    }

    public void printUiCode(PrintWriter pw, String pad)
    {
        // Declare the field that will be assigned the value on exit
        pw.println(pad + "<INPUT name='" + m_eDasName +"' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");

        // The MVStringEditor is a component that takes the initial value from member "xml" and is
        // configured through the members set below.

        pw.println(pad + "{SET MVStringEditor.name=\"_" + m_encodedAttributeName + "\"}");
        pw.println(pad + "{SET MVStringEditor.xml=" + m_eDasName + "}");
        // Read-only editors get only the readonly flag; no bounds, syntax options, uniqueness or
        // rights check are written.
        if (m_readOnly) 
        {
            pw.println(pad + "{SET MVStringEditor.readonly=\"true\"}");
        }
        else 
        {
            // Bounds are written only for sized attributes. Numeric syntaxes get a value range,
            // others a length range. For example, bounds 1 and 100 give lowerBound="1"
            // upperBound="100" for Integer, but minLength="1" maxLength="100" for a string syntax.
            if( m_attributeDefinition.isSized()==true)
            {
                long lowerBound = m_attributeDefinition.getLowerBound();
                long upperBound = m_attributeDefinition.getUpperBound();

                if (m_syntaxName.equals("Counter") || m_syntaxName.equals("Integer") || m_syntaxName.equals("Interval") )
                {
                    pw.println(pad + "{SET MVStringEditor.numbersOnly=\"true\"}");
                    pw.println(pad + "{SET MVStringEditor.lowerBound=\""+ lowerBound + "\"}");
                    pw.println(pad + "{SET MVStringEditor.upperBound=\""+ upperBound +"\"}");
                }
                else
                {
                    pw.println(pad + "{SET MVStringEditor.minLength=\""+ lowerBound + "\"}");
                    pw.println(pad + "{SET MVStringEditor.maxLength=\""+ upperBound + "\"}");
                }
            }

            // At most one syntax-specific block is written; syntaxes not named here get none.
            if ( m_syntaxName.equals("Case Ignore String") )
            {
                 pw.println(pad + "{SET MVStringEditor.ignoreCase=\"true\"}");
            }
            else if ( m_syntaxName.equals("EMail Address") )
            {
                 pw.println(pad + "{SET MVStringEditor.childName=\"address\"}");
            }
            else if ( m_syntaxName.equals("Facsimile Telephone Number") )
            {
                 pw.println(pad + "{SET MVStringEditor.childName=\"telephone-number\"}");
            }
            else if ( m_syntaxName.equals("Case Ignore List") )
            {
                 pw.println(pad + "{SET MVStringEditor.childName=\"item\"}");
                 pw.println(pad + "{SET MVStringEditor.isList=\"true\"}");
            }
            else if (m_syntaxName.equals("Distinguished Name"))
            {
                 // Distinguished Name turns on dnMode and sets objectTypeName to "*", alongside
                 // the OS includes that the getShared methods return for this syntax.
                 pw.println(pad + "{SET MVStringEditor.dnMode=\"true\"}");
                 pw.println(pad + "{SET MVStringEditor.objectTypeName=\"*\"}");            	
            }
            
            // multi-valued attribute so enforce uniqueness
            pw.println(pad + "{SET MVStringEditor.enforceUnique=\"true\"}");
            // Checked when the page is rendered: rights 'R' or 'NONE' make the editor read-only
            // even though the handler is not.
            pw.println(pad + "{IF " + m_eDasRights +"=='R' || "+ m_eDasRights +"=='NONE'}{SET MVStringEditor.readonly='true'}{ENDIF}");
        }
        // Written after every SET directive, so the editor sees its full configuration when it is
        // included.
        pw.println(pad + "{INCLUDE ../dev/MVStringEditor.inc}");
    }
}
