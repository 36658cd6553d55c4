/*
 * Generates script and HTML for editing one attribute as a plain textarea named _<m_eDasName>. The
 * init script extracts the text from the stored XML into it, and the exit script wraps it back
 * with toXmlString into the hidden input named m_eDasName. printUiCode emits both inputs, adding
 * length validation only for sized attributes.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class TextareaUiHandler extends UiHandler
{
   private static final long MAX_DN_CHARS = 256L;
   private static final String [] m_sharedCode =
      {
        "inc:dev/XmlScripts.inc",
        "js:dev/ValidateInteger.js"
      };

   public TextareaUiHandler() { }

   public void printInitCode(PrintWriter out, String indent)
   {
      out.println(indent + "// init for " + m_attributeName);
      out.println(indent + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
      out.println(indent + "form._" + m_eDasName + ".value=getValueFromXml(xStr)");
      out.println(indent + "initMooMode(\"_" + m_encodedAttributeName + "_mode\", xStr);");
      out.println( );
   }

   public void printExitCode(PrintWriter out, String indent)
   {
      // The {IF Task.moo=='true'} ... {ENDIF} text is emitted literally, so the mode control's
      // value becomes a second toXmlString argument only when that template condition holds.
      out.println("form." + m_eDasName + ".value = toXmlString(form._" + m_eDasName + ".value {IF Task.moo==\'true\'}, form._" + m_encodedAttributeName + "_mode.value{ENDIF});" +
                  "   // exit for " + m_attributeName);
   }

   public void printUiCode(PrintWriter out, String indent)
   {
      String lengthValidation = " "; // keeps the textarea value within the attribute's size bounds
      // Only sized attributes get an onChange check; lower 1 and upper 64 give
      // "onChange='validateLength(this, 1, 64)' ".
      if (m_attributeDefinition.isSized())
      {
         long lowerBound = m_attributeDefinition.getLowerBound();
         long upperBound = m_attributeDefinition.getUpperBound();
         lengthValidation ="onChange='validateLength(this, " + lowerBound + ", " + upperBound + ")' ";
      }
      out.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
      // The read-only textarea is DISABLED and receives neither the validation attribute nor
      // m_eDasRightsStandard.
      if (m_readOnly == true)
         out.println(indent + "<TEXTAREA name=_" + m_eDasName + " size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" rows={STRING UI.textareaRows} cols={STRING UI.textareaCols} DISABLED></TEXTAREA>");
      else
         out.println(indent + "<TEXTAREA name=_" + m_eDasName + " size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" rows={STRING UI.textareaRows} cols={STRING UI.textareaCols} " + lengthValidation + m_eDasRightsStandard + " ></TEXTAREA>");
   }


   public String[] getSharedHeaderCode()
   {
      return m_sharedCode;
   }
}
