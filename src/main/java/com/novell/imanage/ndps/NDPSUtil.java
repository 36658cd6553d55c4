package com.novell.imanage.ndps;

import com.novell.emframe.dev.PageException;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.emframe.dev.eMFrameUtils;
import com.novell.emframe.fw.util.D;
import com.novell.service.ndps.NDPSErrors;
import com.novell.service.ndps.NDPSException;
import com.novell.service.ndps.NDPSExtendedException;
import com.novell.service.ndps.NDPSObjectFactory;
import com.novell.service.ndps.ServiceErrorReturnInfo;
import com.novell.service.session.Session;

import java.text.NumberFormat;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

/**
* <p>This class contains a collection of common functions or those used in multiple different places</p>
*/
abstract class NDPSUtil {
    /**
    * Validates the page integrity so that only valid pages can act on a form.
    * @param tctx The <code>TaskContext</code> to be used
    * @throws PageException if it is not a valid page.
    * @see PluginContext
    */
    static void validatePage(TaskContext tctx) throws PageException {
        PluginContext pctx = (PluginContext)tctx;
        HttpServletRequest hsr = pctx.getHttpServletRequest();

        //Validate the integrity of the page
        String iPrintValidPage = hsr.getParameter("iPrintValidPage");
        // The marker is compared ignoring case. Any value other than "true", or none at all,
        // rejects the whole form.
        if(iPrintValidPage == null || !iPrintValidPage.equalsIgnoreCase("true"))
            throw new PageException(
                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorValidPageTitle", tctx),
                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorValidPageBody", tctx));
    }

    /**
    * Replaces one string for another in a string.
    * @param s the incoming <code>String</code> to be modified
    * @param tk the token <code>String</code> to be replaced
    * @param rep the <code>String</code> to replace the <code>tk</code> found in <code>s</code>
    * @return the ammendded <code>String</code>
    */
    static String replace(String s, String tk, String rep) {
        // If any argument is null, s is returned unchanged, which may itself be null.
        if(s == null || tk == null || rep == null)
            return s;

        // An empty tk inserts rep before every character and at the end, for example "ab" becomes
        // "-a-b-".
        return s.replace(tk, rep);
    }

    /**
    * Formats a size in bytes to the higher appropriate divisible boundary and formats the
    * results into a <code>String</code>.
    * @param length the size in bytes
    * @return the <code>String</code> with the appropriate abbreviated value symbols appended
    */
    static String formatSize(double length) {
        // The input is converted to KB first. For example, 3,145,728 bytes is 3072 KB, which is at
        // least 1536 and so prints as "3 MB".
        double byteLength = length/1024;
        String formattedLength = null;
        // Uses the default-locale format, so grouping and decimal separators vary by locale.
        NumberFormat nf = NumberFormat.getInstance();

        // Anything under 1 KB, including 0 and negative sizes, shows as "1 KB".
        if(byteLength < 1) byteLength = 1;
        // Sizes below 1.5 MB stay in KB with up to two decimals, so the unit switches at 1536 KB,
        // not 1024.
        if(byteLength < 1536) {
            nf.setMaximumFractionDigits(2);
            formattedLength = nf.format(byteLength) + " KB";
        } else {
            nf.setMaximumFractionDigits(0);
            formattedLength = nf.format(byteLength/1024) + " MB";
        }

        return formattedLength;
    }

    /**
    * Checks for a null <code>String</code> and returns an empty <code>String</code> if null.
    * @param s The <code>String</code> to be checked
    * @return An empty <code>String</code> if null or the original <code>String</code>
    */
    static String checkNull(String s) {
        return (s != null) ? s : "";
    }

    /**
    * Takes the last four bytes of an address array longer than four bytes as the IP byte
    * address and parses them into the standard decimal period notation format.
    * @param b The byte[] data
    * @return The IP address in the form: xxx.xxx.xxx.xxx, or null
    */
    static String parseAddress(byte[] b) {
        String addr = null;

        // Arrays of four bytes or fewer return null. Only the last four bytes are used, whatever
        // precedes them.
        if(b != null && b.length > 4) {
            StringBuffer sb = new StringBuffer();
            int i = b.length - 1;
            int v;

            // Build the address from the last byte backwards
            v = b[i--];
            // Masking with 255 turns the signed byte into 0 to 255, for example byte -64 prints as
            // 192.
            sb.insert(0, Integer.toString(v & 255));
            sb.insert(0, '.');
            v = b[i--];
            sb.insert(0, Integer.toString(v & 255));
            sb.insert(0, '.');
            v = b[i--];
            sb.insert(0, Integer.toString(v & 255));
            sb.insert(0, '.');
            v = b[i--];
            sb.insert(0, Integer.toString(v & 255));
            addr = new String(sb);
        }

        return addr;
    }

    /**
    * Get the NDPS Object Factory for the NDPS APIs based on an NSI Session.
    * @param tctx The <code>TaskContext</code> of the current <code>Renderer</code>
    * @return A new <code>NDPSObjectFactory</code>
    */
    static NDPSObjectFactory getFactory(TaskContext tctx) {
        PluginContext pctx = (PluginContext)tctx;
        // The session is the authentication broker's "NDPS" API object. Each call builds a new
        // factory.
        Session ses = (Session)pctx.getAuthenticationBroker().getAPIObject("NDPS");
        return(new NDPSObjectFactory(ses));
    }

    /**
    * Lists the request parameters in a HttpServletRequest for debugging purposes.
    * @param hsr the <code>HttpServletRequest</code> to be listed
    * @return the <code>String</code> listing all the parameters
    */
    static String listReqParams(HttpServletRequest hsr) {
        StringBuffer sb = new StringBuffer();

        Enumeration en = hsr.getParameterNames();
        while(en.hasMoreElements()) {
            String s = (String)en.nextElement();
            // Only the first value of a multi-valued parameter is shown.
            String n = hsr.getParameter(s);
            sb.append(s);
            sb.append(": ");
            sb.append(n);
            sb.append("\n");
        }
        return(new String(sb));
    }

    /**
    * Given a boolean value returns a "checked" <code>String</code> if it is a true.
    * @param b the <code>boolean</code> to be compared
    * @return the "checked" <code>String</code> or an empty one
    */
    static String checkCheckBox(boolean b) {
        return(b ? "checked" : "");
    }

    /**
    * Returns whether the CheckBox passed in the request was checked or not.
    * @param hsr the <code>HttpServletRequest</code> containing the CheckBox parameter data
    * @param cn the <code>String</code> checkbox name
    * @return true if the checkbox has been checked
    */
    static boolean isCheckBoxChecked(HttpServletRequest hsr, String cn) {
        String s = hsr.getParameter(cn);

        // Only the value "on", in any case, counts as checked. That is what browsers send for a
        // checked box that has no value attribute.
        return(s != null && s.equalsIgnoreCase("on"));
    }

    /**
    * Parse an integer from a <code>String</code> and return a -1 if it cannot be parsed,
    * so callers do not have to catch an exception.
    * @param s the <code>String</code> to be parsed that hopefully contains an integer.
    * @return the integer retrieved or -1 if not.
    */
    static int parseInt(String s) {
        // -1 is also the failure result, so the input "-1" cannot be told apart from bad input.
        int rc = -1;

        // Non-numeric text and values outside the int range both end in the catch and give -1.
        if(s != null) try {
            rc = Integer.parseInt(s);
        } catch(Exception e) {
        }

        return rc;
    }

    /**
    * Parses through a generic exception and if it knows of the
    * exception it provides a useful <code>title</code> and <code>text String</code>.
    * Otherwise, it throws a generic Page exception, <code>eMFrameUtils.getLocalizedString("NDPSResources", ex)</code> for the
    * title and <code>e.getMessage()</code> for the text.
    * @param tctx the <code>TaskContext</code>
    * @param e the <code>Exception</code> to be parsed
    * @param ex the resource key of the generic exception title
    * @throws <code>PageException</code> with useful messages to convey to the client.
    */
    static void processException(TaskContext tctx, Exception e, String ex) throws PageException {
        // Every path below ends in a throw, so callers never get a normal return.
        if(D.debugEnabled) e.printStackTrace(System.err);

        //Create exception specific exception
        if(e instanceof NDPSException) {
            switch(((NDPSException)e).getCCode()) {
                // Both codes map to the not-responding message.
                case NDPSErrors.NDPS_NDS_NO_NET_ADDRESS_ATTR:
                case NDPSErrors.NDPS_RPC_CANT_RECEIVE:
                    throw new PageException(
                        eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPSMNotResponding", tctx),
                        eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPSMNotRespondingMsg", tctx));
                // Only an extended error with otherError 1 that matches the shutdown pair gets the
                // agent-not-started message. Everything else falls through to the generic message.
                case NDPSErrors.NDPS_SEE_EXTENDED_ERROR_INFO: {
                    NDPSExtendedException ne = (NDPSExtendedException)e;
                    if(ne.extended.otherError == 1) {
                        ServiceErrorReturnInfo si = (ServiceErrorReturnInfo)ne.extended;
                        if(si.serviceError == NDPSErrors.NDPS_PSM_GENERATED_OTHER && si.serviceOtherError == NDPSErrors.NDPS_PSM_PA_SHUTDOWN)
                            throw new PageException(
                                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPANotStarted", tctx),
                                eMFrameUtils.getLocalizedString("NDPSResources", "ErrorPANotStartedMsg", tctx));
                    }
                    break;
                }
                // Unlisted codes use the generic title from the ex key, with the exception message
                // as text.
                default:
                    break;
            }
        }

        //Generic exception
        throw new PageException(
                eMFrameUtils.getLocalizedString("NDPSResources", ex, tctx),
                e.getMessage());
    }
}
