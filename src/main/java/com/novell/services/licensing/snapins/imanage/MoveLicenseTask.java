/*
 * Drives a multi-step web wizard for moving license certificates, with the step chosen by
 * Task.NextState. The "moveTo" step resolves the chosen object and fills resultStrings with the
 * certificate list, source location and back-navigation state. For a product container with no
 * selection yet, it instead renders a checkbox per child and switches to the container page. The
 * "move" step splits the comma-separated licensesChosen parameter, moves each certificate under
 * the new location, deletes a source parent left empty, and records each outcome. returnMoveDone
 * then turns those records into HTML table rows and selects the completion page.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.ns.AdminNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletRequest;

public class MoveLicenseTask
    extends NLSTask
{
	/**
	 * Outcome of moving one certificate: certName is its full dotted name, moved is set on both
	 * paths, and moveError is filled only when moved is false.
	 */
	private class MovedCert {
		public String certName;
		public boolean moved;
		public String moveError;
	}
	
    public boolean execute( TaskContext context, Properties resultStrings )
    {
    	String nextState;
    	ServletRequest httpReq;
    	httpReq = ((PluginContext)context).getHttpServletRequest();
    	nextState = httpReq.getParameter( "Task.NextState" );
    	// A missing or "init" state needs no work; returning true lets the first page display.
    	if ( nextState == null || nextState.compareTo("init") == 0) {
    		return true;
    	}
    	else if (nextState.compareTo("moveTo") == 0) {
    		String licenseObjectName;
    		String licensesChosen;
    		ObjectEntry oe, fromOE;
    		try {
	    		licenseObjectName = httpReq.getParameter( "licenseObjectName" );
	    		oe = getNDSNamespace(context).getObjectEntry(licenseObjectName);
	    		fromOE = oe.getParent();
	    		licensesChosen = httpReq.getParameter("licensesChosen");
	    		String objectType = oe.getTypeName();
	    		// Default back-navigation returns to the single-license page at its init state;
	    		// the container-with-selection branch overwrites both values.
	    		resultStrings.setProperty("previousMerge", "nls.moveLicense");
	    		resultStrings.setProperty("previousState", "init");
	    		String previousSelected = httpReq.getParameter("previousSelected");
	    		// Going back to an earlier screen discards the posted selection, so the flow falls
	    		// through to the container or single-certificate branch as if nothing had been
	    		// chosen.
	    		if (previousSelected != null && previousSelected.compareTo("true") == 0) { 
	    			// The user selected a previous screen
	    			// we need to reset this information which came from the form.
	    			licensesChosen = null;
	    		}
	    		// Three cases: a selection was posted, the object is a container with no selection
	    		// (show its children as checkboxes), or the object is a single certificate (it
	    		// becomes the only choice).
	    		if (licensesChosen != null) {
    				if (objectType.compareTo("NLS:Product Container") == 0) {
    		    		resultStrings.setProperty("previousMerge", "nls.moveLicenseContainer");
    		    		resultStrings.setProperty("previousState", "moveTo");
    				}
	    			Vector choices = getCertificateList(licensesChosen);
	    			int i;
	    			int numChoices;
	    			numChoices = choices.size();
	    			String choicesStr = new String();
	    			for (i = 0; i < numChoices; i++) {
	    				// Each choice is relative to the container, so appending "." and the
	    				// container name gives its full name; choices "A,B" under "Lic.Org"
	    				// produce "A.Lic.Org<br>B.Lic.Org<br>".
	    				choicesStr = choicesStr + escapeHtml((String)choices.get(i) + "." + licenseObjectName) + "<br>";
	    			}
    				resultStrings.setProperty("certificateList", choicesStr);
	    		} else if (objectType.compareTo("NLS:Product Container") == 0) {
	    			ObjectEntryEnumeration oe2 = getNDSNamespace(context).getChildren(oe);
		    		resultStrings.setProperty("licenseObjectName", licenseObjectName);
	    			// Need to show all license choices on moveTo page
	    			setMoveCertificateList(oe2, resultStrings);
		    		((PluginContext)context).getHttpServletRequest().setParameter("merge", "nls.moveLicenseContainer");
	    		} else {
	    			// For a single certificate, its relative name becomes the selection and
	    			// licenseObjectName becomes the parent's unrooted name, so the move step
	    			// rebuilds the same full name; fromOE moves up one more level.
	    			String licenseToMove = oe.getName(); // The relative name
		    		resultStrings.setProperty("licensesChosen", licenseToMove);
	    			oe = oe.getParent(); // The license directory
	    			licenseObjectName = getNDSNamespace(context).getUnrootedName(oe);
		    		resultStrings.setProperty("licenseObjectName", licenseObjectName);
		    		resultStrings.setProperty("certificateList", escapeHtml(licenseToMove + "." + licenseObjectName));
	    			fromOE = oe.getParent(); // The PC
	    		}
	    		// fromOE is the chosen object's parent, or its grandparent in the
	    		// single-certificate branch.
	    		resultStrings.setProperty("fromLocation", getNDSNamespace(context).getUnrootedName(fromOE));
    		} catch (Exception e) {
    			resultStrings.setProperty("GeneralMsg.MsgTitle", NLSResources.getResourceString(context, "NLSError"));
    			resultStrings.setProperty("GeneralMsg.MsgBody", "<B>" + escapeHtml(e.getMessage()) + "</B>");
    			return false;
    		}
    		return true;
    	}
    	else if (nextState.compareTo("move") == 0) {
    		String licenseObjectName = httpReq.getParameter( "licenseObjectName" );
    		String newLocation = httpReq.getParameter( "newLocation" );
    		ObjectEntry newLocationOE = null; 
    		try {
	    		// A failed lookup of the target is swallowed and leaves newLocationOE null, and
	    		// that null is then passed to each moveCertificate call.
	    		newLocationOE = getNDSNamespace(context).getObjectEntry(newLocation);
    		} catch (Exception e) {};

    		// Put together list of certificates
    		Vector licenseChoicesList = getCertificateList(httpReq.getParameter("licensesChosen"));

    		Vector movedCertList = new Vector();
    		// Move each certificate, in turn, to the new location.
    		int numChoices = licenseChoicesList.size();
    		for (int i = 0; i < numChoices; i++) {
    			MovedCert mc = new MovedCert();
    			// Uses the same naming rule as the moveTo step: the relative choice, then ".",
    			// then the container name.
    			mc.certName = (String)licenseChoicesList.get(i) + "." + licenseObjectName;
				// A failure for one certificate is recorded and the loop goes on, so the remaining
				// certificates are still attempted.
				try {
					ObjectEntry oe = getNDSNamespace(context).getObjectEntry(mc.certName);
    				moveCertificate(context, oe, newLocationOE);
					mc.moved = true;
				} catch (Exception moveException) {
					mc.moved = false;
					mc.moveError = moveException.getMessage(); 
				}
				movedCertList.add(mc);
    		}
    		returnMoveDone(context, movedCertList, resultStrings);
    	}
    	else {
    		return false;
    	}
    	
        return true;
    }

    /**
     * This routine accepts a list of strings representing Certicate names separated
     * by commas in the form: <cert1>,<cert2>,...,<certN> and stores each
     * <certn> in a Vector as it's own element without the commas.  
     * @param sList the list as detailed above
     * @return a Vector containing the elements in the list
     */
    Vector getCertificateList(String sList) {
    	int i;
    	int ci = -1;
    	Vector licenseChoicesList = new Vector();
    	// Each pass starts one character past the previous comma, and the loop ends when indexOf
    	// finds no more, so the text after the last comma is always added. "A,,B" gives "A", ""
    	// and "B". An empty string gives one empty element, and a null list throws
    	// NullPointerException at indexOf.
    	do {
    		i = ci + 1;
    		ci = sList.indexOf(',', i);
    		String newCert;
    		if (ci < 0) {
    			newCert = sList.substring(i);
    		}
    		else {
    			newCert = sList.substring(i, ci);
    		}
			licenseChoicesList.add(newCert);
    	} while (ci != -1);
		return licenseChoicesList;

    }

    /**
     * Writes one checkbox table row per child, each posting under the name licensesChosen with the
     * child's escaped relative name as its value; the result replaces certificateList.
     */
    void setMoveCertificateList(ObjectEntryEnumeration oe, Properties resultStrings) {
    	String certificateList = "";
    	while (oe.hasMoreElements()) {
    		ObjectEntry object = (ObjectEntry) oe.next();
    		String data = "<tr><td><input type='checkbox' name='licensesChosen' value ='" + escapeHtml(object.getName()) + 
    			"' onclick='checkCleared(this)'>"
    			+ escapeHtml(object.getName()) + "</td></tr>\n";
    		certificateList = certificateList + data;
    	}
        resultStrings.setProperty( "certificateList", certificateList);
    }

    
    /**
     * The old parent is captured before the move so the emptiness check applies to the former
     * location. Errors during that cleanup are rethrown as NLSAPIException with the same message,
     * so the caller records the certificate as failed even though the move itself returned.
     */
    void moveCertificate(TaskContext context, ObjectEntry certOE, ObjectEntry newParent) 
        throws NLSAPIException
    {
    	ObjectEntry cert;
    	cert = certOE;
    	ObjectEntry parent = cert.getParent();
    	getNLSAPI(context).moveCertificate(cert, newParent);
    	try {
    		// Remove the old parent once it has no children left
    		AdminNamespace ds = getNDSNamespace(context);
    		Enumeration children = ds.getChildren(parent);
    		if (children == null || !children.hasMoreElements()) {
    			ds.delete(parent);
    		}
    	} catch (Exception e) {
    		throw new NLSAPIException(e.getMessage());
    	}
    	return;
    }
    
    /**
     * Success rows hold the escaped name. Each failure adds that row plus a red row with the
     * escaped error. A list key is set only when it has content, so a run where every move
     * succeeds leaves certsMovedFailureList unset.
     */
    private void returnMoveDone(TaskContext context, Vector certList, Properties resultStrings) {
    	String certSuccessStr = new String();
    	String certFailStr = new String();
    	int len = certList.size();
    	for (int i = 0; i < len; i++) {
    		MovedCert mc = (MovedCert)certList.get(i);
    		String currentCertName = mc.certName;
            String data = "<tr>\n<td valign='top' nowrap><div style='text-indent: .125in;'>\n"
            				+ escapeHtml(currentCertName) + "\n"
            				+ "</div></td>\n";
    		if (mc.moved) {
    			certSuccessStr = certSuccessStr + data + "</tr>\n";
    		} else {
    			String moveError = mc.moveError;
    			certFailStr = certFailStr + data + "</tr>\n<tr>\n"
    				+ "<td><div style='color: red; margin-left: 0.2in'>\n"
    				+ escapeHtml(moveError) + "\n</div></td>\n</tr>\n";
    		}
    	}
    	if (certSuccessStr.length() > 0) {
	        resultStrings.put("certsMovedSuccessList", certSuccessStr);
    	}
    	if (certFailStr.length() > 0) {
	        resultStrings.put("certsMovedFailureList", certFailStr);
    	}
        (((PluginContext)context).getHttpServletRequest()).setParameter( "merge", "nls.moveCertsDone" );
	}

    /**
     * Encodes < > & " and ' as entities and copies all other characters; null returns null.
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
