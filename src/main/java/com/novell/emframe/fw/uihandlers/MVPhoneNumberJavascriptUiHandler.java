/*
 * Emits the page fragments for a multi-valued phone number attribute in a list textbox. The hidden
 * input named by m_eDasName carries the XML value between the server and the page. Init script
 * loads the MV_ prefixed list from it, and exit script serializes the list back into it.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVPhoneNumberJavascriptUiHandler extends UiHandler {
  private final static String[] m_sharedCode = { "js:dev/MVTextbox.js",
                                                 "js:dev/XmlElement.js", };

  public MVPhoneNumberJavascriptUiHandler() {
  }

  public void printExitCode(PrintWriter p, String prefix) {
    p.println(prefix + "document.forms[0]." + m_eDasName +
              ".value = MVGetEntriesAsXml(document.forms[0].MV_" +
              m_encodedAttributeName +
              ");   // exit for " + m_attributeName);
  }

  public void printInitCode(PrintWriter p, String prefix) {
    p.println(prefix + "MVLoadList(document.forms[0].MV_" +
              m_encodedAttributeName +
              ", \"{VAR toScript(" + m_eDasName + ")}\" );   // init for " +
              m_attributeName);
  }

  public void printUiCode(PrintWriter p, String prefix) {
    p.println(prefix + "<INPUT name='" + m_eDasName +
              "' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
    p.println(prefix + "{SET MVTextbox.name=\"MV_" + m_encodedAttributeName + "\"}");
    // The readonly setting is written only when m_readOnly is true. Otherwise the include gets no
    // readonly directive from this handler.
    if (m_readOnly) {
      p.println(prefix + "{SET MVTextbox.readonly=\"true\"}");
    }

    p.println(prefix + "{INCLUDE ../dev/MVTextbox.inc}");
  }

  public String[] getSharedHeaderCode() {
    return m_sharedCode;
  }
}
