/*
 * Emits the page fragments for a multi-valued integer attribute edited in the generic list
 * textbox. A hidden input named by m_eDasName holds the XML value. Init script loads it into the
 * MV_ prefixed list with no extra element arguments, and exit script writes the list back.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVIntfieldJavascriptUiHandler extends UiHandler {
  private final static String[] m_sharedCode = { "js:dev/MVTextbox.js", "js:dev/XmlElement.js",};

  public MVIntfieldJavascriptUiHandler(){}

  public void printExitCode(PrintWriter p, String prefix) {
    p.println(prefix + "document.forms[0]." + m_eDasName +
              ".value = MVGetEntriesAsXml(document.forms[0].MV_" +
              m_encodedAttributeName +
              ");   // exit for " + m_attributeName);
  }

  public void printInitCode(PrintWriter p, String prefix) {
    p.println(prefix + "MVLoadList(document.forms[0].MV_" +
              m_encodedAttributeName +
              ", \"{VAR toScript(" + m_eDasName + ")}\");   // init for " +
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

  /**
   * The same static array goes to every caller and instance, so callers must not change it.
   */
  public String[] getSharedHeaderCode() {
    return m_sharedCode;
  }
}
