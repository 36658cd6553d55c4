/*
 * Generates the browser script and HTML for editing a postal address held as XML, split across six
 * text inputs named _<m_eDasName>item0 to item5. printUiCode writes those inputs plus a hidden
 * input named m_eDasName. printInitCode's script fills the six inputs from the stored XML, and
 * printExitCode's script packs them back into XML in the hidden input. All three methods must use
 * the same input names, and the init and exit scripts must read and write the same child
 * positions. The page therefore has to contain the UI markup before either script runs.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class PostalAddressUiHandler extends UiHandler
{
   /**
    * Header resources for the generated page; getSharedHeaderCode returns this same static array
    * every time, so a caller that changes an element changes it for every instance.
    */
   private static final String [] m_sharedCode =
      {
        "inc:dev/XmlScripts.inc"
      };

   /**
    * String table returned by getSharedStringtables; printUiCode emits {STRING ...} keys such as
    * PostalAddressItem1 and PostalAddressUiHandlerN that this table is expected to hold.
    */
   private static final String [] m_stringtables = {"FwResources"};

   public PostalAddressUiHandler() { }

   /**
    * The emitted script keeps the stored value in xStr, parses it, and copies the text of children
    * 0 to 5 of the root's first child into item0 to item5. For example, if the first child holds
    * six items with "Provo" third, item2 receives "Provo". The script indexes all six positions,
    * so it assumes the first child has at least six children.
    */
   public void printInitCode(PrintWriter out, String indent)
   {
      out.println(indent + "// init for " + m_attributeName);
      out.println(indent + "var xStr=\"{VAR toScript(" + m_eDasName + ")}\";");
      out.println(indent + "var xml = parseXml(xStr);");
      // When the parsed root has no children, as for an empty stored value, no input is assigned
      // and the fields keep whatever the markup gave them.
      out.println(indent + "if(xml.getChildren().length>0)");
      out.println(indent + "{");
      out.println(indent + "   form._" + m_eDasName + "item0.value=xml.getChildren()[0].getChildren()[0].getText();"); // line 1 of street address
      out.println(indent + "   form._" + m_eDasName + "item1.value=xml.getChildren()[0].getChildren()[1].getText();"); // line 2 of street address
      out.println(indent + "   form._" + m_eDasName + "item2.value=xml.getChildren()[0].getChildren()[2].getText();"); // city

      out.println(indent + "   form._" + m_eDasName + "item3.value=xml.getChildren()[0].getChildren()[3].getText();"); // state or province
      out.println(indent + "   form._" + m_eDasName + "item4.value=xml.getChildren()[0].getChildren()[4].getText();"); // postal code
      out.println(indent + "   form._" + m_eDasName + "item5.value=xml.getChildren()[0].getChildren()[5].getText();"); // country
      out.println(indent + "}");


      // Passes the raw xStr together with the id of the _<encoded name>_mode control;
      // printExitCode reads that same control back.
      out.println(indent + "initMooMode(\"_" + m_encodedAttributeName + "_mode\", xStr);");
      out.println( );
   }

   /**
    * The emitted script reparses the original stored value, so when nothing is rebuilt the root
    * and its children come out unchanged apart from the mode attribute.
    */
   public void printExitCode(PrintWriter out, String indent)
   {
      out.println(indent + "// exit for " + m_attributeName);
      out.println(indent + "var xml = parseXml(\"{VAR toScript(" + m_eDasName + ")}\");");
      // The XML is rebuilt only when one of item0 to item5 has text; when all are empty there is
      // no rebuild, so the parsed original is written back.
      out.println(indent + "if(form._" + m_eDasName + "item0.value ||" +
                                " form._" + m_eDasName + "item1.value ||" +
                                " form._" + m_eDasName + "item2.value ||" +
                                " form._" + m_eDasName + "item3.value ||" +
                                " form._" + m_eDasName + "item4.value ||" +
                                " form._" + m_eDasName + "item5.value)"
                                );
      out.println(indent + "{");
      // Clearing first leaves exactly one child, the new value element, which is the
      // getChildren()[0] that the init script reads on the next load.
      out.println(indent + "	xml.clearChildren();");
      out.println(indent + "	var val = new XmlElement(\"value\");");

      // The items are added in the order 0 to 5, so position i matches the index that
      // printInitCode reads into item i.
      out.println(indent + "   val.add(new XmlElement(\"item\",form._" + m_eDasName + "item0.value));"); // line 1 of street address
      out.println(indent + "   val.add(new XmlElement(\"item\",form._" + m_eDasName + "item1.value));"); // line 2 of street address
      out.println(indent + "   val.add(new XmlElement(\"item\",form._" + m_eDasName + "item2.value));"); // city
      out.println(indent + "   val.add(new XmlElement(\"item\",form._" + m_eDasName + "item3.value));"); // state or province
      out.println(indent + "   val.add(new XmlElement(\"item\",form._" + m_eDasName + "item4.value));"); // postal code
      out.println(indent + "   val.add(new XmlElement(\"item\",form._" + m_eDasName + "item5.value));"); // country

      out.println(indent + "	xml.add(val);");
      out.println(indent + "}");

      // The mode control is optional on the page; only when it exists is its selected option's
      // value stored as the 'mode' attribute on the root.
      out.println(indent + "if(form._" + m_encodedAttributeName + "_mode)");
      out.println(indent + "{");
      out.println(indent + "   var s=form._" + m_encodedAttributeName + "_mode");
      out.println(indent + "   xml.addAttribute('mode', s[s.selectedIndex].value);");
      out.println(indent + "}");
      // The serialized XML goes into the hidden input written by printUiCode, the one field named
      // without the leading underscore.
      out.println(indent + "form." + m_eDasName + ".value=xml.toString();");
      out.println( );
   }


   /**
    * Both branches emit the hidden input followed by a six-row label/input table with identical
    * names. The read-only branch marks each input readonly and leaves out m_eDasRightsStandard.
    * The editable branch pastes m_eDasRightsStandard as raw attribute text into every input tag.
    */
   public void printUiCode(PrintWriter out, String indent)
   {
      // Has no value attribute; only the generated exit script fills it.
      out.println(indent + "<INPUT name='" + m_eDasName + "' type=hidden>");
      if (m_readOnly == true)
      {
         out.println(indent + "<table border=0 cellpadding=0 cellspacing=0>");
         out.println(indent + "   <tr>");
         // The first row's label key is PostalAddressUiHandlerN, not PostalAddressItem0, so the
         // string table must provide both naming forms.
         out.println(indent + "      <td>{STRING PostalAddressUiHandlerN}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item0\" readonly></td>"); // line 1 of street address
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem1}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item1\" readonly></td>"); // line 2 of street address
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem2}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item2\" readonly></td>"); // city
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem3}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item3\" readonly></td>"); // state or province
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem4}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item4\" readonly></td>"); // postal code
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem5}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item5\" readonly></td>"); // country
         out.println(indent + "   </tr>");
         out.println(indent + "</table>");
      }
      else
      {
         out.println(indent + "<table border=0 cellpadding=0 cellspacing=0>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressUiHandlerN}: </td>");
         // The spaces around m_eDasRightsStandard keep it a separate attribute even when the
         // string is empty.
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item0\"  " + m_eDasRightsStandard + "  ></td>"); // line 1 of street address
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem1}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item1\"  " + m_eDasRightsStandard + "  ></td>"); // line 2 of street address
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem2}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item2\"  " + m_eDasRightsStandard + "  ></td>"); // city
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem3}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item3\"  " + m_eDasRightsStandard + "  ></td>"); // state or province
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem4}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item4\"  " + m_eDasRightsStandard + "  ></td>"); // postal code
         out.println(indent + "   </tr>");
         out.println(indent + "   <tr>");
         out.println(indent + "      <td>{STRING PostalAddressItem5}: </td>");
         out.println(indent + "      <td><INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "item5\"  " + m_eDasRightsStandard + "  ></td>"); // country
         out.println(indent + "   </tr>");
         out.println(indent + "</table>");
      }
   }


   /**
    * Returns the shared static array itself rather than a copy.
    */
   public String[] getSharedHeaderCode()
   {
      return m_sharedCode;
   }

   public String[] getSharedStringtables()
   {
      return m_stringtables;
   }
}
