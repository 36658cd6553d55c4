/*
 * Emits the page fragments for a multi-valued distinguished-name attribute edited in a list
 * textbox limited to groups. printUiCode writes a hidden input holding the stored XML and an
 * MVTextbox include. printInitCode writes script that fills the MV_ list from that input, and
 * printExitCode writes the list back into it. All three must agree on m_eDasName and the MV_
 * prefixed encoded name.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVDistinguishedNameJavascriptUiHandler extends UiHandler {
  private final static String[] m_sharedCode = { "js:dev/MVTextbox.js",
                                                 "js:dev/XmlElement.js", };

  public MVDistinguishedNameJavascriptUiHandler() {
  }

  public void printExitCode(PrintWriter p, String prefix) {
    p.println(prefix + "document.forms[0]." + m_eDasName +
              ".value = MVGetEntriesAsXml(document.forms[0].MV_" +
              m_encodedAttributeName + ");   // exit for " + m_attributeName);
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
    p.println(prefix + "{SET MVTextbox.mode=\"DN\"}");
    p.println(prefix + "{SET MVTextbox.filter=\"Group\"}");
    if (m_readOnly) {
      p.println(prefix + "{SET MVTextbox.readonly=\"true\"}");
    }
    p.println(prefix + "{INCLUDE ../dev/MVTextbox.inc}");
    // Clears the mode after the include so that a later MVTextbox on the same page does not keep
    // DN mode.
    p.println(prefix + "{SET MVTextbox.mode=\"\"}");
  }

  public String[] getSharedHeaderCode() {
    return m_sharedCode;
  }
}
