/*
 * Generates page text for editing a network address attribute through the MVNetworkAddr include. A
 * hidden field holds the XML value, the init script loads the list control from it, and the exit
 * script writes the entries back as XML into that field. getSharedHeaderCode supplies the network
 * address and XML script includes.
 */
package com.novell.emframe.fw.uihandlers;

import com.novell.emframe.dev.UiHandler;

import java.io.PrintWriter;

/**
 * The UI Handler for Network Address Attributes.
 */
public class NetworkAddrUiHandler extends UiHandler
{
    // allocate these properties once and share them among all html files that use this ui handler
    private static final String[] m_sharedCode = { "inc:dev/MVNetworkAddrScripts.inc", "inc:dev/XmlScripts.inc" };
        
    public void printExitCode(PrintWriter pw, String pad)
    {
        pw.println(pad + "// exit for " + m_attributeName);
        pw.println(pad + "form." + m_eDasName + ".value = MVNetGetEntriesAsXml(form." + m_encodedAttributeName + ");   // exit for " + m_attributeName  );
    }
    
    public void printInitCode(PrintWriter pw, String pad)
    {
        pw.println(pad + "// exit for " + m_attributeName);
        pw.println(pad + "MVNetLoadList(form." + m_encodedAttributeName + ", \"{VAR toScript("+ m_eDasName +")}\" );   // init for "+m_attributeName);
    }

    public void printUiCode(PrintWriter pw, String pad)
    {
        // Declare the field that will be assigned the value on exit
        pw.println(pad + "<INPUT name='" + m_eDasName +"' type=hidden value=\"{VAR toHtml(" + m_eDasName + ")}\">");

        // There is no underscore prefix here; init and exit code refer to form.<encoded name> the
        // same way.
        pw.println(pad + "{SET MVNetworkAddr.name=\"" + m_encodedAttributeName + "\"}");
        if (m_readOnly) {
             pw.println(pad + "{SET MVNetworkAddr.readonly=\"true\"}");
        }
        else {
             // At render time, rights 'R' or 'NONE' make the control read-only.
             pw.println(pad + "{IF " + m_eDasRights +"=='R' || "+ m_eDasRights +"=='NONE'}{SET MVNetworkAddr.readonly='true'}{ENDIF}");
        }
        // mode is set before the include, and mode and readonly are cleared after it. Later uses
        // of the same include on the page therefore do not inherit them.
        pw.println(pad + "{SET MVNetworkAddr.mode=\"SINGLE\"}");
        pw.println(pad + "{INCLUDE ../dev/MVNetworkAddr.inc}");
        pw.println(pad + "{SET MVNetworkAddr.mode=\"\"}");
        pw.println(pad + "{SET MVNetworkAddr.readonly=\"\"}");
    }
    
     public String[] getSharedHeaderCode() {
        return m_sharedCode;
    }
 }
