package com.novell.services.licensing.snapins.imanage;

import com.novell.emframe.dev.DirPropertyBookPage;
import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.servlet.ServletRequest;

public class NLSGetUsersPage extends NLSPropertyBookPage
{
    /**
     * Cached across show, save and apply so the checkbox indexes written by show still match the
     * list that save marks and apply releases; apply sets it back to null so the next show fetches
     * a fresh list.
     */
    NLSUserInfoList m_userInfoList;
    private ArrayList handleList;

    /**
     * Show the page. Set any values to controls on the page. Get any required data
     * from the namespace Object.
     * @param context The active TaskContext.
     * @param props The Properties object containing member name/value pairs.
     */
    public void show(TaskContext context, Properties props) throws PageException
    {
        //Make a call to get the NLS users.
        try
        {
            // Reuses the cached list so entries marked for release in save keep their flags until
            // apply runs.
            if ( m_userInfoList == null )
                m_userInfoList = getNLSAPI(context).getUsers(m_nsobj.getObjectEntry());
            props.setProperty("unitDetailSelectionList",buildHTMLUserList(context, m_userInfoList));
        }
        catch(NLSAPIException napiEx)
        {
            String sTitle=NLSResources.getResourceString(context, "NLSError");
            throw new PageException(sTitle,napiEx.getMessage());
        }
    }

    /**
     * Builds the table rows as an HTML fragment; an empty list gives an empty string.
     */
    private String buildHTMLUserList(TaskContext context, NLSUserInfoList userInfoList)
    {
        String ret= "";
        NLSUserInfo ui;
        String bgc;
        String curNum;
        int numInList;

        numInList = userInfoList.size();

        if (numInList == 0)
            return(ret);

        if (numInList > 1)
        {
            // Sorting reorders the shared list in place, so the cb_ indexes below refer to
            // positions after the sort, and save reads them against that same order.
            userInfoList.sort();
        }

        for(int p=0;p<numInList;p++)
        {
            ui = (NLSUserInfo)userInfoList.get(p);

            // Entries already marked for release are left out, but p still counts them, so
            // checkbox names can skip numbers and stay tied to list positions.
            if (ui.release == true) // if is set for deletion then don't display it in the list
                continue;

            ret = ret + "<tr";
            // Row shading follows the list position, not the rows shown, so hidden entries can
            // leave two neighbouring rows the same colour.
            if (p%2 == 0)
                ret = ret + ">\n";
            else
                ret = ret + " bgcolor='#efeee9'>";

            // put in the checkboxes
            ret = ret + "<td>";
            // The checkbox name carries the list index, for example cb_3 for the fourth entry,
            // which save reads back.
            ret = ret + "<input type=checkbox value='true' name='cb_" + Integer.toString(p) + "'>";
            ret = ret + "</td>\n";

            // put in the user name
            ret = ret + "<td>";
            ret = ret + "<div style='font-size: xx-small'>";
            ret = ret + escapeHtml(ui.user);
            ret = ret + "</div>";
            ret = ret + "</td>\n";

            ret = ret + "<td>";
            ret = ret + "<div style='font-size: xx-small'>";
            ret = ret + escapeHtml(ui.address);
            ret = ret + "</div>";
            ret = ret + "</td>\n";

            //format the date/time
	        long millis = ui.updateTime * 1000L;
	        Date date = new Date(millis);

            // The date is formatted in the browser's locale, not the server's.
            DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, ((PluginContext)context).getBrowserLocale().getLocale() );
            String formattedDate = formatter.format(date);


            // put in the release date/time
            ret = ret + "<td>";
            ret = ret + "<div style='font-size: xx-small'>";
            ret = ret + formattedDate;
            ret = ret + "</div>";
            ret = ret + "</td>\n";

            ret = ret + "</tr>\n";
        }

        return(ret);
    }

    // Escapes text for insertion into the HTML table; null is written as "null".
    private static String escapeHtml(String s)
    {
        if (s == null)
            return "null";
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '\'': sb.append("&#39;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Save changes made if no exceptions are thrown. Data should be
     * saved from the form.
     * @param context The active Context.
     * @param props The Properties object containing member name/value pairs.
     */
    public void save(TaskContext context, Properties props) throws PageException
    {
        ServletRequest req = ((PluginContext)context).getHttpServletRequest();
        String retval;
        String stp = req.getParameter("pageState");

        // Only a DELETE page state marks entries; any other state leaves the list untouched.
        if ( stp != null && stp.equalsIgnoreCase("DELETE") == true )
        {
            // get list of checkboxes that are checked
            for(int p=0;p<m_userInfoList.size();p++)
            {
                retval=req.getParameter("cb_" + Integer.toString(p));

                // An unchecked checkbox is not sent, so a null parameter means the entry keeps its
                // current flag.
                if (retval != null && retval.equalsIgnoreCase("true") == true )
                {
                    ((NLSUserInfo)m_userInfoList.get(p)).release = true;
                }
            }
            return;
        }
    }

    /**
     * Releases the users marked for deletion.
     * @param context The active Context.
     * @param props The Properties object containing member name/value pairs.
     */
    public void apply(TaskContext context, Properties props) throws PageException
    {
        try
        {
            // Each marked entry is released by its handle; an exception stops the loop, leaving
            // later entries unreleased and the list cached.
            for(int p=0;p<m_userInfoList.size();p++)
            {
                NLSUserInfo ui = (NLSUserInfo)m_userInfoList.get(p);

                if (ui.release)
                    getNLSAPI(context).release(m_nsobj.getObjectEntry(), ui.handle);
            }
            // null out the list
            m_userInfoList = null;
        }
        catch(Exception napiEx)
        {
            String sTitle=NLSResources.getResourceString(context, "NLSError");
            throw new PageException(sTitle,napiEx.getMessage());
        }
    }
}
