/*
 * Handles a license delete request from the web console, reading Task.NextState from the servlet
 * request and acting only on "doDeleteLicense" by looking up the named directory object and
 * deleting it through the NLS API. A product container with children is not deleted on the first
 * pass: its children are listed into resultStrings and the request is switched to the confirmation
 * merge page. Deletion goes ahead only once the request carries DeleteLicenseContainerConfirmed.
 * The outcome is reported through the GeneralMsg title and body entries in resultStrings, with
 * directory names and error messages HTML-escaped before they go into the markup.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.Iterator;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

public class DeleteLicenseTask
    extends NLSTask
{
	/**
	 * Set on each execute call, not in a constructor; returnDeleteSuccess reads the context field
	 * rather than taking a parameter, so execute must have run first.
	 */
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	
    public boolean execute( TaskContext context, Properties resultStrings )
    {
    	this.context = context;
    	this.resultStrings = resultStrings;
        // Get the servlet request
        req = ((PluginContext)context).getHttpServletRequest();

        // Get the nextState from the request. If null, return true - no need to do anything
        String nextState = req.getParameter( "Task.NextState" );
        if ( nextState == null )
            return true;
        
        if (nextState.compareTo("doDeleteLicense") == 0) {
        	ObjectEntry container;
            Iterator i;
        	String containerObjectName = null;
        	try {
        		// Only whether this parameter is present matters; any value, even an empty one,
        		// skips the child check and goes straight to deletion.
        		String containerConfirmed = req.getParameter("DeleteLicenseContainerConfirmed");
        		containerObjectName = req.getParameter("LicenseObjectName");
            	container = getNDSNamespace(context).getObjectEntry(containerObjectName);
            	// Only product containers get the confirmation step; any other object type is
            	// deleted on the first request.
            	if ((container.getTypeName().compareTo("NLS:Product Container")) == 0 
                		&& containerConfirmed == null ) {
            		ObjectEntryEnumeration oe = getNDSNamespace(context).getChildren(container);
            		// The loop only asks whether an element exists and never calls next, so the
            		// enumeration still yields every child when it is handed to
            		// setDeleteCertificateList.
            		boolean isEmpty = true;
                	while (oe.hasMoreElements()) {
                		isEmpty = false;
                		break;
                	}
                	if (!isEmpty) {
                		setDeleteCertificateList(oe, resultStrings);
                		// First time we verify that we want to delete the container.
                		((PluginContext)context).getHttpServletRequest().setParameter("merge", "nls.confirmDelete");
                		return true;
                	}
                }
                // The returned iterator of deleted names feeds the success message;
                // returnDeleteSuccess also handles it being null.
                i = getNLSAPI(context).deleteLicenseObject(container);
        	} catch (Exception e) {
                // Any exception from lookup or deletion ends here. A null message is escaped to
                // null, which the string concatenation renders as the text "null".
                resultStrings.put("GeneralMsg.MsgTitle", NLSResources.getResourceString(context, "DeleteLicenseFailed"));
                resultStrings.put("GeneralMsg.MsgBody", "<B>" + escapeHtml(e.getMessage()) + "</B>");
        		return false;
        	}
        	returnDeleteSuccess(containerObjectName, i, resultStrings);
            return true;
        }
        
        // unknown nextState; return false
        return false;
    }

    /**
     * Builds one list item per child from its escaped full name and stores the items under
     * DeleteCertificateList for the confirmation page. An empty enumeration stores an empty
     * string.
     */
    private void setDeleteCertificateList(ObjectEntryEnumeration oe, Properties resultStrings) {
    	String certificateList = "";
    	while (oe.hasMoreElements()) {
    		ObjectEntry object = (ObjectEntry) oe.next();
    		String data = escapeHtml(object.getFullName());
    		certificateList = certificateList + "<LI> " + data + "\n";
    	}
        resultStrings.put( "DeleteCertificateList", certificateList);
    }

    /**
     * Chooses one of three message bodies. With an iterator, the body is a bold localized heading
     * and an unstyled list with one item per returned name, where a null entry becomes a localized
     * error text. With no iterator but a name, it is the heading followed by the escaped name.
     * With neither, it is only a generic localized message.
     */
    private void returnDeleteSuccess(String oentry, Iterator i, Properties resultStrings) {
        resultStrings.put("GeneralMsg.MsgTitle", NLSResources.getResourceString(context, "DeleteLicenseSucceeded"));
        String certificateList = NLSResources.getResourceString(context, "Thefollowinghavebeendeleted");
        if (i != null) {
        	certificateList = "<b>" + certificateList + "</b>" + "\n<BR>\n";
            certificateList = certificateList + "<UL style='list-style: none'>\n";
            while (i.hasNext()) {
	        	String data = (String) i.next();
                if (data != null)
                    certificateList = certificateList + "<LI> " + escapeHtml(data) + "\n";
                else {
                	data = NLSResources.getResourceString(context, "Errornolicenseobjectreturned");
                    certificateList = certificateList + "<LI> " + data + "\n";
                }
        	}
            certificateList = certificateList + "</UL>\n";
        } else if (oentry != null) {
            certificateList = certificateList + "\n<BR>\n" + escapeHtml(oentry);
        } else {
        	certificateList = NLSResources.getResourceString(context, "Licenceobjectsdeleted");
        }
        resultStrings.put( "GeneralMsg.MsgBody", certificateList);
    }

    /**
     * Replaces the five HTML-special characters with entities and copies every other character, so
     * a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null in gives null out.
     */
    private static String escapeHtml(String s) {
    	if (s == null)
    		return null;
    	StringBuffer sb = new StringBuffer(s.length());
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    		case '<': sb.append("&lt;"); break;
    		case '>': sb.append("&gt;"); break;
    		case '&': sb.append("&amp;"); break;
    		case '"': sb.append("&quot;"); break;
    		case '\'': sb.append("&#39;"); break;
    		default: sb.append(c);
    		}
    	}
    	return sb.toString();
    }
}
