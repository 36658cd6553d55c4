/*
 * Emits a single-line text field for a phone number attribute whose value is stored as XML. A
 * hidden input named by m_eDasName holds the XML. The visible field, named with a leading
 * underscore, is filled by init script from that XML and wrapped back into XML by exit script.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class PhoneNumberUiHandler extends UiHandler{
  private final static long MAX_DN_CHARS = 256;
  private final static String[] m_sharedCode = { "js:dev/XmlElement.js", };

  public PhoneNumberUiHandler(){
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
    // The maxlength defaults to 256 characters. A sized attribute uses its upper bound instead, so
    // an upper bound of 32 gives maxlength=32.
    long max = MAX_DN_CHARS;
    boolean isSized = m_attributeDefinition.isSized();
    if (isSized) {
      max = m_attributeDefinition.getUpperBound();
    }

    p.println(prefix + "<INPUT name='" + m_eDasName + "' type=hidden>");

    // Under HTML rules a DISABLED field is not submitted, so only the hidden input carries the
    // value. No maxlength is written in this branch.
    if (m_readOnly) {
      p.println(prefix + "<INPUT type=text size=\"{STRING UI.numberboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "\" DISABLED>");
    }
    else {
      p.println(prefix + "<INPUT type=text size=\"{STRING UI.numberboxSize}\" style=\"width:{STRING UI.numberboxPixel}\" name=\"_" + m_eDasName + "\" maxlength=" + max + ">\n");
    }
  }

  public String[] getSharedHeaderCode() {
    return m_sharedCode;
  }
}
