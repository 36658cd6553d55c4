/*
 * Emits the page fragments for a multi-valued e-mail address attribute edited in a list textbox.
 * The hidden input named by m_eDasName carries the XML value. Init script loads it into the MV_
 * prefixed list, and exit script serializes the list back into the input before the form is sent.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVEMailAddressJavascriptUiHandler extends UiHandler {
  private final static String[] m_sharedCode = { "js:dev/MVTextbox.js",
                                                 "js:dev/XmlElement.js", };

  public MVEMailAddressJavascriptUiHandler() {
  }

  public void printExitCode(PrintWriter p, String prefix) {
    // names[i] pairs with values[i], so "type" goes with "0" and "address" with "var". "address"
    // at level 2 is also the element that the init call reads, so the two methods must change
    // together.
    p.println(prefix + "var level = 2;");
    p.println(prefix + "var values = new Array(\"0\", \"var\");");
    p.println(prefix + "var names  = new Array(\"type\", \"address\");");
    p.println(prefix + "document.forms[0]." + m_eDasName +
              ".value = MVGetEntriesAsXml(document.forms[0].MV_" +
              m_encodedAttributeName +
              ", level, names, values);   // exit for " + m_attributeName);
  }

  public void printInitCode(PrintWriter p, String prefix) {
    p.println(prefix + "MVLoadList(document.forms[0].MV_" +
              m_encodedAttributeName +
              ", \"{VAR toScript(" + m_eDasName + ")}\",2,\"address\" );   // init for " +
              m_attributeName);
  }

  public void printUiCode(PrintWriter p, String prefix) {
    p.println(prefix + "<INPUT name='" + m_eDasName +
              "' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
    p.println(prefix + "{SET MVTextbox.name=\"MV_" + m_encodedAttributeName + "\"}");
    if (m_readOnly) {
      p.println(prefix + "{SET MVTextbox.readonly=\"true\"}");
    }

    p.println(prefix + "{INCLUDE ../dev/MVTextbox.inc}");
  }

  public String[] getSharedHeaderCode() {
    return m_sharedCode;
  }
}
