/*
 * Entry task for the snap-in. execute saves the context and result properties in fields for
 * showInitialForm. Only when the nextState parameter equals "initialState" (any case) does it
 * check the session cache for a value under mStrContextKey; if none is there, it puts a localized
 * warning title and body into the results. It returns true on every path.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.Task;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;

import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 *
 * DNSDHCPTaskLauncher is a class which launches start up tasks of the DNSDHCP
 * snapin
 *
 *
 */
public class DNSDHCPTaskLauncher extends Task
{
    HttpServletRequest req;
    TaskContext context;
    Properties resultStrings;
    public static String mStrContextKey = "DNSDHCPContext";


    /**
     * calls the initial task required
     */
    public boolean execute(TaskContext context, Properties resultStrings)
    {
        this.context = context;
        this.resultStrings = resultStrings;
        req = ((PluginContext)context).getHttpServletRequest();
        String nextState= req.getParameter("nextState");
        if ("initialState".equalsIgnoreCase(nextState))
        {
            return showInitialForm();
        }
        else
            return true;
    }

    private boolean showInitialForm()
    {
        String setScopeFlag = (String)(((PluginContext)context)
                .getSessionCache())
                .get(mStrContextKey);
        // Only absence of the key triggers the warning; the stored value is cast to String but not
        // otherwise examined.
        if (setScopeFlag == null)
        {
            String strMsgTitle = eMFrameUtils.getLocalizedString("DNSDHCPResources", "setScope.Warning", context);
            String strMsgBody = eMFrameUtils.getLocalizedString("DNSDHCPResources", "setScope.WarningMsg", context);
            resultStrings.put("GeneralMsg.MsgTitle", strMsgTitle);
            resultStrings.put("GeneralMsg.MsgBody", strMsgBody);
        }
        return true;
    }
}
