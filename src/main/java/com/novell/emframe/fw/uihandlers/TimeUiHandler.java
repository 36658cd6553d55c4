/*
 * Emits a single-line text field for a time attribute whose value travels as XML. The hidden input
 * named by m_eDasName holds the XML. Init script extracts the value into the underscore-prefixed
 * visible field, and exit script converts the visible text back to XML in the hidden input.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class TimeUiHandler extends UiHandler{
  private final static String[] m_sharedCode = { "js:dev/XmlElement.js",};

  public TimeUiHandler(){
  }

  public void printInitCode(PrintWriter p, String prefix) {
    p.println(prefix + "document.forms[0]._" + m_eDasName +
              ".value=" + "getValueFromXml(\"{VAR toScript(" + m_eDasName +
              ")}\")");
  }
  public void printExitCode(PrintWriter p, String prefix) {
    p.println(prefix +
              "document.forms[0]." + m_eDasName +
              ".value = toXmlString(document.forms[0]._" + m_eDasName +
              ".value);");
  }

  public void printUiCode(PrintWriter p, String prefix) {
    p.println(prefix + "<INPUT name='" + m_eDasName + "' type=hidden>");

    // A DISABLED field is left out of submission under HTML rules, leaving the hidden input as the
    // carrier of the value.
    if (m_readOnly) {
      p.println(prefix + "<INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "\" DISABLED>");
    }
    else {
      p.println(prefix + "<INPUT type=text size=\"{STRING UI.textboxSize}\" style=\"width:{STRING UI.textboxPixel}\" name=\"_" + m_eDasName + "\">\n");
    }
  }

  public String[] getSharedHeaderCode() {
    return m_sharedCode;
  }
}
