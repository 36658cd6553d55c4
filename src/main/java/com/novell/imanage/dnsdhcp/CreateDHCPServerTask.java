/*
 * Runs a web task that creates a DHCP server object in the directory, and the nextState request
 * parameter picks the step. A missing or "initialState" value only sets the period and blank text
 * constants and returns true. "doCreateDHCPServer" reads the DHCPServer form field and splits it
 * at the first period into a name and a parent DN. It then creates a DHCPServer object and puts a
 * localized title and body into resultStrings. Any other state returns false.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPObjectBase;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * This is the CreateDHCPServerTask class.
 * In the initial state, default values are set.
 *
 */
public class CreateDHCPServerTask extends Task {
    HttpServletRequest req = null;
    TaskContext context = null;
    Properties resultStrings = null;
    //form fields
    public static final String HTMLPARAM_SERVEROBJECT = "DHCPServer";
    String strServerObject = null;
    //form fields end
    
    //Constants
    public static final String CONSTANT_SERVERPREFIX = "DHCP_";
    public static final String DNSDHCPConsts_CONSTANT_PERIOD = ".";
    
    String strException = null;
    String strFailure = null;
    String strSuccess = null;
    String CONSTANT_PERIOD= null;
    String CONSTANT_BLANK = null;

    /**
     * In the initial state, default values are set.
     * Otherwise the DHCP Server is created.
     */
    public boolean execute(TaskContext context, Properties resultStrings) {
        java.lang.Object returnVal = null;
        this.context = context;
        this.resultStrings = resultStrings;
        req = ((PluginContext) context).getHttpServletRequest();
        String nextState = req.getParameter("nextState");
        //Initial state...
        if (nextState == null || nextState.equalsIgnoreCase("initialState"))
        {
            // CONSTANT_PERIOD and CONSTANT_BLANK are assigned only here, and doCreateDHCPServer
            // uses them in its success message.
            return showInitialForm();
        }
        if (nextState.equalsIgnoreCase("doCreateDHCPServer"))
        {
            try
            {
                // A missing DHCPServer parameter throws NullPointerException at trim. Like any
                // exception from doCreateDHCPServer, it is caught below and the method returns
                // false without setting a message.
                strServerObject = req.getParameter(HTMLPARAM_SERVEROBJECT).trim();
                return doCreateDHCPServer();
            } catch (Exception e)
            {
                return false;
            }
        }
        return false;
    }

    private boolean showInitialForm() {
        CONSTANT_PERIOD= DNSDHCPConsts_CONSTANT_PERIOD;
        CONSTANT_BLANK = " ";
        return true;
    }

public boolean doCreateDHCPServer() {
    int i=0;
      String parentDN=null;
        String serverName=strServerObject;
        // For "srv1.ou.o" this gives dn "srv1", cn "DHCP_srv1" and parentDN "ou.o". An input with
        // no period gives index -1, and substring then throws StringIndexOutOfBoundsException.
        int index=strServerObject.indexOf(DNSDHCPConsts_CONSTANT_PERIOD);
        String dn=strServerObject.substring(0,index);
         String cn=CONSTANT_SERVERPREFIX+dn;
       parentDN=strServerObject.substring(index+1);
        DNSDHCPObjectBase dhcpServerObject;
        try{
            // The full dotted input is passed as the server name, with the parent DN given
            // separately.
            dhcpServerObject = new DHCPServer(parentDN,context,serverName);
            dhcpServerObject.createInDirectory();
        } catch (DNSDHCPException dnsdhcpex) {
            dnsdhcpex.printStackTrace();
            // The directory error is turned into localized text. Both the title and the body are
            // stored only when both lookups return non-null.
            strException=com.novell.imanage.dnsdhcp.DNSDHCPExceptionHandle.exceptionManipulation(dnsdhcpex,context);
            strFailure = com.novell.emframe.dev.eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEDHCPSERVER_FAILURE", context);


            if (strFailure != null && strException != null) {
                resultStrings.put("GeneralMsg.MsgTitle", strFailure);
                resultStrings.put("GeneralMsg.MsgBodyPlainText",strException);
            }
            return false;
        }
        // cn is overwritten with the first value of the created object's mCN, so the prefixed name
        // computed above is not used in the message.
        cn= (String) dhcpServerObject.mCN.getVectorValue().elementAt(0);
        strSuccess = com.novell.emframe.dev.eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEDHCPSERVER_SUCCESS", context);
        String strSuccessForDHCPServer = com.novell.emframe.dev.eMFrameUtils.getLocalizedString("DNSDHCPResources", "DNSDHCPConsts.RES_CREATEDHCPSERVER_SUCCESSFORDHCPSERVER", context);
        // Produces the displayed name as the mCN value, a period and the parent DN. For example, a
        // value X under "ou.o" shows as "X.ou.o".
        String propsserver = cn + CONSTANT_PERIOD + parentDN;


        if (strSuccess != null && strSuccessForDHCPServer != null)
        {
            resultStrings.put("GeneralMsg.MsgTitle", strSuccess);
            resultStrings.put("GeneralMsg.MsgBodyPlainText",strSuccessForDHCPServer + CONSTANT_BLANK + propsserver);
        }
      return true;
    }
}
