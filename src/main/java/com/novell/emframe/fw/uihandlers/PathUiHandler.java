/*
 * Generates two text boxes, volume and path, for a path attribute whose value is XML. The init
 * script parses the value and copies the volume and path of its first child into the boxes, then
 * sets the mode control. The exit script reparses the original value and, if either box is
 * non-empty, replaces its children with one value element built from the boxes. It then adds a
 * mode attribute if the mode control exists and writes the XML string into the hidden field.
 * getSharedStringtables names the table that supplies the box labels.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 *	The UI Handler for Path Attributes.
 */
public class PathUiHandler extends UiHandler
{
	// allocate these properties once and share them among all html files that use this ui handler
	private static final String[] m_sharedCode = {
        "inc:dev/XmlScripts.inc"
		};

    /**
     * Resource table that holds the PathUiHandlerVolume and PathUiHandlerPath labels used in
     * printUiCode.
     */
    private static final String[] m_stringtables = {
        "FwResources"
	};


   public void printInitCode(PrintWriter pw, String pad)
    {
        pw.println(pad + "// init for " + m_attributeName);
        pw.println(pad + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
        pw.println(pad + "var xml = parseXml(xStr);");
        // Only the first child is read; with no children, both boxes keep their defaults.
        pw.println(pad + "if(xml.getChildren().length>0)");
        pw.println(pad + "{");
        pw.println(pad + "\tform._" + m_eDasName + "Volume.value=xml.getChildren()[0].getChildTextTrim(\"volume\");");
        pw.println(pad + "\tform._" + m_eDasName + "Path.value=xml.getChildren()[0].getChildTextTrim(\"path\");");
        pw.println(pad + "}");
        
        pw.println(pad + "initMooMode(\"_" + m_encodedAttributeName
           + "_mode\", xStr);");
        pw.println();
    }

    public void printExitCode(PrintWriter pw, String pad)
    {
        pw.println(pad + "// exit for " + m_attributeName);
 
        // Parses the value as rendered into the page, not the hidden field, so the original
        // content is kept when nothing replaces it.
        pw.println(pad + "var xml = parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
        // If both boxes are empty, the children are left unchanged, so clearing both boxes keeps
        // the old value.
        pw.println(pad + "if(form._" + m_eDasName + "Volume.value || form._" + m_eDasName + "Path.value)");
        pw.println(pad + "{");
        pw.println(pad + "\txml.clearChildren();");
        pw.println(pad + "\tvar val = new XmlElement(\"value\");");
        // The type child is always "0".
        pw.println(pad + "\tval.add(new XmlElement(\"type\",\"0\"));");
        pw.println(pad + "\tval.add(new XmlElement(\"volume\",form._" + m_eDasName + "Volume.value));");
        pw.println(pad + "\tval.add(new XmlElement(\"path\",form._" + m_eDasName + "Path.value));");
        pw.println(pad + "\txml.add(val);");
        pw.println(pad + "}");

			
        // The mode control may be absent from the form, so the attribute is added only when it
        // exists.
        pw.println(pad + "if(form._" + m_encodedAttributeName + "_mode)");
        pw.println(pad + "{");
        pw.println(pad + "   var s=form._" + m_encodedAttributeName + "_mode");
        pw.println(pad + "   xml.addAttribute('mode', s[s.selectedIndex].value);");
        pw.println(pad + "}");

        // Written after the mode attribute so that the attribute is part of the string.
        pw.println(pad + "form." + m_eDasName + ".value=xml.toString();");

        pw.println();
    }


    public void printUiCode(PrintWriter pw, String pad) 
    {
        // The hidden field starts with no value; init and exit read the original value from the
        // template variable instead.
        pw.println(pad + "<INPUT name='" + m_eDasName +"' type=hidden>");
        
        // Read-only disables both boxes, but printExitCode does not check m_readOnly and still
        // writes the hidden field.
        if (m_readOnly)
        {
            pw.println(pad + "<table border=0 cellpadding=0 cellspacing=0>");
            pw.println(pad + "\t<tr>");
            pw.println(pad + "\t\t<td>{STRING PathUiHandlerVolume}: </td>");
            pw.println(pad + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "Volume\" DISABLED></td>");
            pw.println(pad + "\t</tr>");
            pw.println(pad + "\t<tr>");
            pw.println(pad + "\t\t<td>{STRING PathUiHandlerPath}: </td>");
            pw.println(pad + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "Path\" DISABLED></td>");
            pw.println(pad + "\t</tr>");
            pw.println(pad + "</table>");
 
        }
        else
        {
            // The editable boxes carry m_eDasRightsStandard and have no maxlength.
            pw.println(pad + "<table border=0 cellpadding=0 cellspacing=0>");
            pw.println(pad + "\t<tr>");
            pw.println(pad + "\t\t<td>{STRING PathUiHandlerVolume}: </td>");
            pw.println(pad + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "Volume\"  " + m_eDasRightsStandard + "  ></td>");
            pw.println(pad + "\t</tr>");
            pw.println(pad + "\t<tr>");
            pw.println(pad + "\t\t<td>{STRING PathUiHandlerPath}: </td>");
            pw.println(pad + "\t\t<td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "Path\"   " + m_eDasRightsStandard + " ></td>");
            pw.println(pad + "\t</tr>");
            pw.println(pad + "</table>");
        }

    }

    public String[] getSharedHeaderCode() {
        return m_sharedCode;
    }

     public String[] getSharedStringtables() {
        return m_stringtables;
    }	

}
