/*
 * Emits the page fragments for a multi-valued string attribute edited by an applet rather than a
 * script list. The applet receives the stored XML directly through its InitialXml parameter, so
 * there is no init script. The exit script reads getEntriesAsXml from the applet named MV_ plus
 * the encoded name into the hidden input.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

public class MVStringUiHandler extends UiHandler{

  public MVStringUiHandler(){}

  public void printExitCode(PrintWriter p, String prefix) {
    p.println(prefix +
              "document.forms[0]." + m_eDasName +
              ".value = document.MV_" + m_encodedAttributeName +
              ".getEntriesAsXml();");
  }

  public void printUiCode(PrintWriter p, String prefix) {
    p.println(prefix + "<INPUT name='" + m_eDasName +
              "' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");
    p.println(prefix +
              "<APPLET name='MV_" + m_encodedAttributeName +
              "' codebase=\"{VAR Templates.Applets.url}\" archive=\"iManageApplets.jar\" CODE=\"com.novell.emframe.applets.MVStringEditor.class\" " +
              "WIDTH={STRING UI.mvAppletPixelWidth} HEIGHT={STRING UI.mvAppletPixelHeight}>");
    p.println(prefix +
              "   <param name=InitialXml value=\"{VAR toHtml(" + m_eDasName + ")}\">");
    p.println(prefix +
              "   <param name=AddText value=Add>");
    p.println(prefix +
              "   <param name=DeleteText value=Delete>");
    p.println(prefix +
              "   <param name=ModifyText value=Modify>");
    p.println(prefix +
              "   <param name=MaxStringLength value=200>");
    // Read-only always disables the applet. Otherwise the decision is left to the template: if
    // m_eDasRights evaluates to "R", Disabled becomes "TRUE"; any other value gives "FALSE".
    if (m_readOnly) {
      p.println(prefix +
                "   <param name=Disabled value=TRUE>");
    }
    else {
      p.println(prefix +
                "   <param name=Disabled value={IF " + m_eDasRights
                + " == \"R\"}\"TRUE\"{ELSE}\"FALSE\"{ENDIF} >");
    }

    p.println(prefix +
              "</APPLET>");
  }
}
