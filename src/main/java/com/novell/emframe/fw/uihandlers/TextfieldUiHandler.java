/*
 * Renders one attribute as an HTML text box plus the client-side script that moves its value
 * between that box and an XML-valued hidden field. The behaviour branches on the string in
 * m_syntaxName. printUiCode emits the hidden input named by m_eDasName and a visible input named
 * "_" plus m_encodedAttributeName. The script from printInitCode fills the visible box from the
 * XML, and the script from printExitCode rebuilds the XML from the box and stores it in the hidden
 * input. Those scripts only work against a page that contains the inputs printUiCode writes.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class TextfieldUiHandler extends  UiHandler {

    /**
     * Header resources for every syntax except Distinguished Name; ValidateInteger.js supplies the
     * validateInteger handler that printUiCode attaches to numeric fields.
     */
    private static final  String[] m_sharedCode = {
                                            "inc:dev/XmlScripts.inc",
                                            "js:dev/ValidateInteger.js"
                                          };

    /**
     * Same list as m_sharedCode with OSScripts.inc appended, used only for the Distinguished Name
     * syntax.
     */
    private static final  String[] m_dnSharedCode = {
                                              "inc:dev/XmlScripts.inc",
                                              "js:dev/ValidateInteger.js",
                                              "inc:dev/OSScripts.inc"
                                             };

    private static final  String[] m_dnFormCode = {
                                             "inc:dev/OSHeader.inc"
                                            };

    /**
     * Chooses the header resource list by syntax; m_syntaxName must be non-null because equals is
     * called on it.
     */
    public String[] getSharedHeaderCode()
    {
      if(m_syntaxName.equals("Distinguished Name"))
        return m_dnSharedCode;
      else
        return m_sharedCode;
    }

    /**
     * Only the Distinguished Name syntax gets form code; every other syntax gets null, so callers
     * must accept a null array.
     */
    public String[] getSharedFormCode()
    {
      if(m_syntaxName.equals("Distinguished Name"))
        return m_dnFormCode;
      else
        return null;
    }

    public void printInitCode(PrintWriter pw, String indent) {

      // For e-mail, the script parses the stored XML and copies the trimmed text of the first
      // child's "address" element into the box; with no children the box keeps its default.
      if(m_syntaxName.equals("EMail Address"))
      {
          pw.println(indent +"var xml = parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
          pw.println(indent +"var e = xml.getChildren();");
          pw.println(indent +"if ((e != null) && (e.length > 0))");
          pw.println(indent +"\tform._" + m_encodedAttributeName +".value=e[0].getChildTextTrim(\"address\");");
      }
      else if(m_syntaxName.equals("Facsimile Telephone Number"))
      {
          // The attribute name is written as a script comment to label the generated block.
          pw.println(indent +"// " + m_attributeName);
          pw.println(indent +"var xml = parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
          pw.println(indent +"var e = xml.getChildren();");
          pw.println(indent +"if ((e != null) && (e.length > 0))");
          pw.println(indent +"\tform._" + m_encodedAttributeName +".value=e[0].getChildTextTrim(\"telephone-number\");");
      }
      else
      {
         // Other syntaxes hand both the widget and the serialized XML to initWidgetFromXml in one
         // call.
         pw.println(indent +"initWidgetFromXml(form._" + m_encodedAttributeName + ", \"{VAR toScript(" + m_eDasName + ")}\");   // for " + m_attributeName);
      }

    }

    public void printExitCode(PrintWriter pw, String indent) {

      // For e-mail, the old children are replaced only when the box is non-empty, so an empty box
      // leaves the parsed XML unchanged before it is written back.
      if(m_syntaxName.equals("EMail Address"))
      {
          pw.println(indent + "var xml = parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
          pw.println(indent + "if(form._" + m_encodedAttributeName + ".value)");
          pw.println(indent + "{");
          pw.println(indent + "\txml.clearChildren();");
          pw.println(indent + "\tvar val = new XmlElement(\"value\");");
          // The new value element pairs a fixed "0" type child with the typed address.
          pw.println(indent + "\tval.add(new XmlElement(\"type\",\"0\"));");
          pw.println(indent + "\tval.add(new XmlElement(\"address\",form._" +  m_encodedAttributeName + ".value));");
          pw.println(indent + "\txml.add(val);");
          pw.println(indent + "}");
          // The mode attribute is set only if the page has a companion "_mode" select for this
          // attribute; it takes the selected option's value.
          pw.println(indent + "if(form._" +  m_encodedAttributeName + "_mode)");
          pw.println(indent + "{");
          pw.println(indent + "   var s=form._" +  m_encodedAttributeName + "_mode");
          pw.println(indent + "   xml.addAttribute('mode', s[s.selectedIndex].value);");
          pw.println(indent + "}");
          pw.println(indent +"form." + m_eDasName + ".value=xml.toString();");

      }
      else if(m_syntaxName.equals("Facsimile Telephone Number"))
      {
          pw.println(indent +"// " + m_attributeName);
          pw.println(indent + "var xml = parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
          pw.println(indent + "if(form._" + m_encodedAttributeName + ".value)");
          pw.println(indent + "{");
          pw.println(indent + "\txml.clearChildren();");
          pw.println(indent + "\tvar val = new XmlElement(\"value\");");
          // Mirrors the e-mail branch but uses a fixed "bits" child and a "telephone-number"
          // element.
          pw.println(indent + "\tval.add(new XmlElement(\"bits\",\"0\"));");
          pw.println(indent + "\tval.add(new XmlElement(\"telephone-number\",form._" +  m_encodedAttributeName + ".value));");
          pw.println(indent + "\txml.add(val);");
          pw.println(indent + "}");
          pw.println(indent + "if(form._" +  m_encodedAttributeName + "_mode)");
          pw.println(indent + "{");
          pw.println(indent + "   var s=form._" +  m_encodedAttributeName + "_mode");
          pw.println(indent + "   xml.addAttribute('mode', s[s.selectedIndex].value);");
          pw.println(indent + "}");
          pw.println(indent +"form." + m_eDasName + ".value=xml.toString();");
      }
      else // all else
      {
          // Other syntaxes serialize the widget with getWidgetValueAsXml straight into the hidden
          // input.
          pw.println(indent + "form." + m_eDasName + ".value = getWidgetValueAsXml(form._" + m_encodedAttributeName + ");   // for " + m_attributeName);
      }

    }

    public void printUiCode(PrintWriter pw, String indent) {

        // The hidden input carries the XML value that the exit script overwrites on submit.
        pw.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden value=\"{VAR toXML("+ m_eDasName + ")}\">");

        // Single spaces keep the concatenated INPUT tag well spaced when no validation or length
        // attribute applies.
        String numberValidation = " ";
        String charLengthString = " ";
        String controlWidth = "";
        String controlPixelWidth = "";
        if(m_syntaxName.equals("Counter") || m_syntaxName.equals("Integer") || m_syntaxName.equals("Interval")) {
            controlWidth = "{STRING UI.numberboxSize}";
            controlPixelWidth = "{STRING UI.numberboxPixel}";
            if (m_attributeDefinition.isSized()) {
                long low = m_attributeDefinition.getLowerBound();
                long high = m_attributeDefinition.getUpperBound();

                // For example, bounds 1 and 100 produce onChange='validateInteger(this, 1, 100)'
                // followed by a space.
                numberValidation = "onChange='validateInteger(this, " + low + ", " + high + ")' ";
            }
        } else {
            controlWidth = "{STRING UI.textboxSize}";
            controlPixelWidth = "{STRING UI.textboxPixel}";
            if (m_attributeDefinition.isSized()) {
                long high = m_attributeDefinition.getUpperBound();
                // Text syntaxes use only the upper bound; an upper bound of 64 yields "
                // maxlength=64 ".
                charLengthString = " maxlength=" + high + " ";
            }
        }
        // Read-only fields are DISABLED and get no validation, length limit, rights attributes or
        // DN selector.
        if(m_readOnly)
        {
            pw.println(indent + "<INPUT type=text name=_" + m_encodedAttributeName + " size=" + controlWidth
                + " style=\"width:" + controlPixelWidth + "\" DISABLED>");
        } else {

            // print leaves the line open so the DN block or the Interval suffix follows on the
            // same output line; the println at the end closes it.
            pw.print(indent + "<INPUT type=text name=_" + m_encodedAttributeName + " size=" + controlWidth
            + " style=\"width:" + controlPixelWidth + "\" " + numberValidation + charLengthString
            + m_eDasRightsStandard + " >");

            if(m_syntaxName.equals("Distinguished Name"))
            {
              // The object-selector include is emitted only when the rights value is neither 'R'
              // nor 'NONE'.
              pw.println(indent + "{IF " + m_eDasRights + "!='R' && " + m_eDasRights + "!='NONE'}");
              pw.println(indent + "   {SET OS.Control=\"_" + m_encodedAttributeName + "\"}");
              pw.println(indent + "   {INCLUDE ../dev/OS.inc}");
              pw.println(indent + "{ENDIF}");
            }

        }
        // Interval adds a seconds label right after the control, without indentation; this happens
        // even in read-only mode.
        if(m_syntaxName.equals("Interval")) {
            pw.print("{STRING UIHandler.Second}");
        }
        pw.println();

    }


}
