/*
 * Emits the page fragments for a multi-valued fax number attribute edited in a list textbox. The
 * hidden input named by m_eDasName holds the XML value. Init script copies it into the MV_
 * prefixed list, and exit script turns the list back into XML in that input, so both scripts
 * depend on the names printUiCode writes.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVFaxNumberJavascriptUiHandler extends UiHandler {
  private final static String[] m_sharedCode = { "js:dev/MVTextbox.js",
                                                 "js:dev/XmlElement.js", };

  public MVFaxNumberJavascriptUiHandler() {
  }

  public void printExitCode(PrintWriter p, String prefix) {
    // Each name is paired by index with a value: "bits" with "0" and "telephone-number" with
    // "var". Level 2 and "telephone-number" must match the arguments in printInitCode, or loaded
    // and saved entries would not line up.
    p.println(prefix + "var level = 2;");
    p.println(prefix + "var values = new Array(\"0\", \"var\");");
    p.println(prefix + "var names  = new Array(\"bits\", \"telephone-number\");");
    p.println(prefix + "document.forms[0]." + m_eDasName +
              ".value = MVGetEntriesAsXml(document.forms[0].MV_" +
              m_encodedAttributeName +
              ", level, names, values);   // exit for " + m_attributeName);
  }

  public void printInitCode(PrintWriter p, String prefix) {
    p.println(prefix + "MVLoadList(document.forms[0].MV_" +
              m_encodedAttributeName +
              ", \"{VAR toScript(" + m_eDasName + ")}\",2,\"telephone-number\" );   // init for " +m_attributeName);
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
