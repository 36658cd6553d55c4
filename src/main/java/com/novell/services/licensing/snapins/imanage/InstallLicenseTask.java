package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.emframe.dev.PluginContext;
import com.novell.emframe.dev.TaskContext;
import com.novell.service.licensing.EnvelopeCertificate;
import com.novell.service.licensing.NLSCertificate;
import com.novell.service.licensing.NLSEnvelope;
import com.novell.service.licensing.ProductInfo;
import com.novell.services.licensing.snapins.imanage.adapter.NLSAPIAdapter;
import com.novell.services.licensing.snapins.imanage.adapter.NLSAPIAdapterException;
import com.novell.services.licensing.snapins.imanage.resources.NLSResources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

/**
 * A multi-page install task. Each request's Task.NextState parameter picks the step, and the
 * parsed file, selections and user answers stay in the fields between requests, so one instance
 * follows one install flow.
 */
public class InstallLicenseTask extends NLSTask {
	private static final int MAX_VALIDATE_COUNT = 3;
	HttpServletRequest req;
	TaskContext context;
	Properties resultStrings;
	NLSCertificate cert; // single certificate
	NLSEnvelope envelope; // envelope file
	Vector certStats; // array of certStat objects (certStat maps exactly to an entry in envelope.certificates)

	String licenseFileName;
	String activationKey = null;
	ObjectEntry installLocation; //install this certificate or all certificates in this envelope
	ObjectEntry serverAssignment; //server the installed licenses get assigned to, if they need one
	boolean activationKeyNeeded = false; //true is envelope or cert needs activation key
	boolean serverAssignmentNeeded = false; //true if envelope or cert needs server assignment
	int validateCount; // number of times the user's install info failed validation

	public boolean execute(TaskContext c, Properties r) {
		context = c;
		resultStrings = r;
		// The context must be a PluginContext; any other TaskContext makes this cast throw
		// ClassCastException.
		req = ((PluginContext)c).getHttpServletRequest();
		String taskPreviousAction = req.getParameter("Task.NextState");

		// verify that this our first time through this task...
		if ( (taskPreviousAction == null) || (taskPreviousAction.compareTo("GetLicenseFile") == 0) ) {
			// Empty previous values mean the file page has no page to go back to.
			r.setProperty("previousMerge","");
			r.setProperty("previousState","");
			validateCount = 0;
			return true;
		}

		else if (taskPreviousAction.compareTo("GetLicenseInfo") == 0) {
			r.setProperty("previousMerge","nls.getInstallFile");
			r.setProperty("previousState","GetLicenseFile");

			// The display name is kept for the result pages; the posted temp file is what gets
			// parsed.
			licenseFileName = req.getParameter("licenseFile.name");

			String licenseTempFile = req.getParameter("licenseFile.tempFile");

			// parse the file
			try {
				int rslt = parseFile(licenseTempFile);
				if (envelope == null) {
					// With no envelope, a nonzero result is accepted only when it equals
					// 0xc0004022; any other nonzero result aborts the install with that code.
					if (rslt != 0 && rslt != (int)0xc0004022) {
						throw new NLSAPIAdapterException (c, rslt);
					}
					
					// check if it is single license which needs server assignment
					serverAssignmentNeeded = cert.containsTag(49);

					// it is a racla file and go collect installation info from user
					return getInstallCertificateInfo(c, r);
				}
				else {
					// it is an envelope file needs to let the user select which license to be installed
					if (rslt == 0) {
						return selectCerts(c, r);
					}
					else {
						throw new NLSAPIAdapterException (c, rslt);
					}
				} // end racla/envelope check

			} catch (Exception e) {
				r.put("GeneralMsg.MsgTitle", 		NLSResources.getResourceString(c, "Installationfailed"));
				r.put("GeneralMsg.MsgBody", 		"<B>" + e.getMessage() + "</B>");
				return false;
			}
		}

		// must be a "return to this state" from anchors
		else if (taskPreviousAction.compareTo("getInstallCertificateInfo") == 0 ) {
			r.setProperty("previousMerge","nls.getInstallFile");
			r.setProperty("previousState", "GetLicenseFile");

			return getInstallCertificateInfo(c, r);
		}

		// must be a "return to this state" from anchors
		else if (taskPreviousAction.compareTo("getInstallEnvelopeInfo") == 0 ) {
			r.setProperty("previousMerge","nls.selectFromEnvelope");
			r.setProperty("previousState", "selectCerts");

			return getInstallEnvelopeInfo(c, r);
		}

		// the user has just submitted the selectCerts page
		else if (taskPreviousAction.compareTo("selectCerts") == 0) {
			r.setProperty("previousMerge","nls.getInstallFile");
			r.setProperty("previousState", "GetLicenseFile");

			// Resetting the counter makes the next getInstallEnvelopeInfo pass read the new
			// licensesChosen values. Clearing the flags keeps entries chosen earlier from staying
			// selected.
			validateCount = 0;
			resetCertStats();
			return selectCerts(c, r);
		}

		// the user has just submitted the GetLicenseFile page
		else if (taskPreviousAction.compareTo("getCertList") == 0) {
		    int rslt;

		    String licenseTempFile = req.getParameter("licenseFile.tempFile");

		    // parse the file
		    try {
		        rslt = parseFile(licenseTempFile);
		        // An error is raised unless the result is 0 or the file is a single certificate
		        // whose result is 0xc0004022, the same rule the GetLicenseInfo branch uses.
		        if ((rslt != 0) && ((envelope != null) || (rslt != (int)0xc0004022)))
		        {
		            throw new NLSAPIAdapterException (c, rslt);
		        }
		    }
		    catch (Exception e)
		    {
		        String errTitle = NLSResources.getResourceString(c, "Installationfailed");
		        String errMsg = e.getMessage();

		        ((PluginContext)c).getHttpServletRequest().setParameter (
		                                                    "merge", "nls.GenErr");
		        r.put("GeneralMsg.MsgTitle",  errTitle );
		        r.put("GeneralMsg.MsgBody",   "<B>" + errMsg + "</B>");

		        return false;
		    }

		    // next, build up the selectable certificate list
		    if (envelope != null)
		    {
		        String optionList = "";
		        String desc;

                Vector certificates = envelope.getCertificates();
                int l = certificates.size();
		        int i,ii;
		        for(i = 0,ii = 0; i < l; i++ )
		        {
		            EnvelopeCertificate certificate = (EnvelopeCertificate)certificates.get(i);

		            // only single certificates are selectable
		            if (certificate.getCertificateType() == 1)
		            {
		                desc = certificate.getDescription();
		                if ((desc == null) || (desc.length() < 1 ))
		                {
		                    NLSCertificate cert =
		                        new NLSCertificate(
		                                certificate.getCertificateData());

		                    ProductInfo vpi = cert.getProductInfo();
		                    desc =  vpi.fVendor + "+" +
		                            vpi.fProduct + "+" +
		                            vpi.fVersion;
		                }
		                // The option value is the running count ii of single certificates, not the
		                // envelope index i, so getPolicyData has to repeat this same count to find
		                // the entry.
		                optionList += "<option value=" + Integer.toString(ii++)
		                                        + "> " + desc + "\n";
		            }
		        }

		        r.put("certOptionList", optionList);
		    }
		    return true;
		}

		// the user has just made a selection from the license list
		else if (taskPreviousAction.compareTo("getPolicyData") == 0) {
            NLSCertificate cert = null;

		    if (envelope != null)
		    {
                Vector certificates = envelope.getCertificates();
                int l = certificates.size();
		        int i,ii;

                // The certNo value counts only certificates of type 1, the same numbering the
                // getCertList option list uses, so it is not an envelope index. With types [2, 1,
                // 1], certNo 1 selects envelope entry 2. A missing certNo means 0; a non-numeric
                // one makes Integer.parseInt throw NumberFormatException.
                String cn = req.getParameter("certNo");
                int n = 0;
                if (cn != null)
                {
                    n = Integer.parseInt(cn);
                }

                for(i = 0,ii = 0; i < l; i++)
                {
                    EnvelopeCertificate certificate = (EnvelopeCertificate)certificates.get(i);
                    if (certificate.getCertificateType() == 1)
                    {

                        if (ii == n)
                        {
                            cert = new NLSCertificate(certificate.getCertificateData());
                            // Setting i to l ends the loop after the first match. If no single
                            // certificate has position n, cert stays null and null is passed to
                            // setPolicyInfo.
                            i = l;
                        }
                        ii++;
                    }
                }
		    }
		    else
		    {
		        cert = this.cert;
		    }

		    // ok. We have the certificate. Tell the Policies Page about it
		    NLSPolicyInfo.setPolicyInfo(cert, c, r);
		    return true;
		}

		// unknown action???
		return false;
	}

	/**
	  * Reads the license file and parses it as an envelope, or as a single certificate if it is not an envelope
	  */
	private int parseFile(String licenseTempFile) throws NLSAPIAdapterException, FileNotFoundException, IOException {
		int rslt;

		File nlsInstallFile = new File(licenseTempFile);
		int licenseFileSize = (int)nlsInstallFile.length();
		FileInputStream fis = new FileInputStream(nlsInstallFile);
		byte byteSDF[] = new byte[licenseFileSize];
		fis.read(byteSDF, 0, licenseFileSize);
		fis.close();

		//try to parse the file as an envelope
		rslt = parseEnvelope(byteSDF);
		if(rslt != 0) {
			// 0x66 is the only result parseEnvelope gives for a buffer that is not a valid
			// envelope, so only that value falls back to certificate parsing; any other nonzero
			// result is thrown.
			if(rslt == 0x66) {
				// it is not even an envelope. assume it is a single cert and continue
				// ok we don't need the envelope, lets zero it out
				envelope = null;
				//now try to parse the file as a certificate
				rslt = parseCertificate(byteSDF);
			}
			else {
				throw new NLSAPIAdapterException (context, rslt);
			}
		}

		return rslt;
	}

	private void resetCertStats()
	{
		for (int i = 0, l = certStats.size(); i < l; i++)
		{
		    CertStat cs = (CertStat) certStats.get(i);
		    cs.selected = false;
		}
	}

	/**
	 * gets the activation key and server assignment information from the user for envelope
	 */
	boolean getInstallEnvelopeInfo(TaskContext c, Properties r) {
		boolean needInfo = false;
		// pick up the response from getInstallResponseVars
		getInstallResponseVars();

		// know if the user just pressed "Next" or is returning to the page
		String returnAnchor = req.getParameter("OS.ReturningToAnchor");

		// see if we need to display errors
		boolean displayErrors = false;
		// Errors are shown only after at least one failed validation and only when the user
		// pressed Next, not when returning through an anchor.
		if((validateCount > 0) && (returnAnchor == null)){
			displayErrors = true;
		}

		// Selections are read only on the first pass. Later passes that re-show the page after
		// failed validation keep the earlier choices even though licensesChosen is no longer
		// posted.
		if(validateCount==0) {
			// pick up the user's certificate selections from the envelope
			getEnvelopeSelectionInfo();
		}

		Vector certificates = envelope.getCertificates();
		int certCount = certificates.size();

		int selCertCount = certCount;

		// An envelope with no certificates stops here with false.
		if (selCertCount < 1) {
			NLSResources.getResourceString(c, "Nocertificatestoinstall");
			return false;
		}

		// Both flags are recomputed from the selected certificates only. One selected certificate
		// with tag 61 and no tag 35 requires a key, and one with tag 49 requires a server.
		activationKeyNeeded = false;
		serverAssignmentNeeded = false;

		for(int i=0; i < certCount; i++) {
		    CertStat cs = (CertStat) certStats.get(i);
		    if (cs.selected == true)
		    {
		        EnvelopeCertificate certificate = (EnvelopeCertificate) certificates.get(i);

		        // needs an activation key if tag 61 is present without tag 35
		        activationKeyNeeded |=(NLSCertificate.containsTag(certificate.getCertificateData(), 61) &&
			                !NLSCertificate.containsTag(certificate.getCertificateData(), 35));

		        // tag 49 means the certificate needs a server assignment
		        if (NLSCertificate.containsTag(certificate.getCertificateData(), 49) == true) {
			        serverAssignmentNeeded = true;
		        }
		    }
		}

		// if we need the location and don't have it
		if (installLocation == null) {
			needInfo = true;
			if(displayErrors) {
				r.put("locationError", NLSResources.getResourceString(c, "Notavalidlocation"));
			}
		}

		// if we need a server assignment and don't have it
		if ((serverAssignmentNeeded == true) && (serverAssignment == null)) {
			needInfo = true;
			if(displayErrors) {
				r.put("serverAssignmentError", NLSResources.getResourceString(c, "Notavalidserver"));
			}
		}

		// if we need an activation key and don't have it
		if ( (activationKeyNeeded == true) && (activationKey == null) )
		{
			needInfo = true;
			if(displayErrors) {
				r.put("activationKeyError", NLSResources.getResourceString(c, "Notavalidactivationkey"));
			}
		}

		// Missing information sends the user back to the install-info page with the current
		// answers stored in r.
		if (needInfo == true) {
			validateCount++;
			setInstallResponseVars(r);
			r.put("Task.NextState", "getInstallEnvelopeInfo");

			// we need more info (activation key and server assignment information)
		    ((PluginContext)c).getHttpServletRequest().setParameter("merge", "nls.installInfo");
			return true;
		}

		// looks like we've got all the info that we need; carry on
		validateCount = 0;
		return installEnvelope(c, r);
	}

	/**
	 * marks the certificates listed in the comma separated "licensesChosen" parameter as selected
	 */
	void getEnvelopeSelectionInfo() {	
	    String certs = req.getParameter("licensesChosen");
	    if (certs != null) {
	        int offset = 0;
	        // Splits the comma-separated indexes, for example "0,2" marks certStats entries 0 and
	        // 2 as selected. An empty entry such as "0,,2" makes Integer.parseInt throw
	        // NumberFormatException.
	        int nextOffset = certs.indexOf(',', offset);
	        boolean complete = false;
	        do
	        {
	            String certId;

                if (nextOffset == -1) {
                    certId = certs.substring(offset);
		            complete = true;
                }
                else {
                    certId = certs.substring(offset,nextOffset);
                    offset = nextOffset+1;
                    nextOffset = certs.indexOf(',',offset);
 	            }

	           int cid = Integer.parseInt(certId);
	           CertStat cs = null;
               try
               {
                   // Vector.get throws ArrayIndexOutOfBoundsException for an index outside the
                   // list; a new CertStat is then inserted at that index.
                   cs = (CertStat) certStats.get(cid);
               }
               catch (ArrayIndexOutOfBoundsException ae)
               {
                   cs = new CertStat();
                   certStats.add(cid,cs);
               }
               cs.selected = true;
	        }
	        while (complete == false);
	    }
	}
	
	
	int parseCertificate(byte[] certBuf) throws FileNotFoundException, IOException {
		int rslt;

		// A certificate left over from an earlier parse is kept; the bytes are parsed into cert
		// only when cert is null.
		if (cert == null) {
			cert = new NLSCertificate(certBuf);
		}

		if(cert.isValid() == false) {
			rslt = (int)0xc000400d;			
		}
		else {
			rslt = 0;
			// A valid certificate that carries tag 35 supplies its own activation key, so the user
			// is not asked for one.
			activationKey = (String) cert.getTagData(35);
		}

		return(rslt);
	}

	/**
	 * gets the activation key and server assignment information from the user
	 */
	boolean getInstallCertificateInfo(TaskContext c, Properties r) {
		boolean needInfo = false;
		// pick up the response from getInstallResponseVars
		getInstallResponseVars();

		// know if the user just pressed "Next" or is returning to the page
		String returnAnchor = req.getParameter("OS.ReturningToAnchor");

		// see if we need to display errors
		boolean displayErrors = false;
		if((validateCount > 0) && (returnAnchor == null)){
			displayErrors = true;
		}

		// test to see if the user has flunked too many times
		if(validateCount > MAX_VALIDATE_COUNT) {
			return returnInstallCertificateError(c, r);
		}

		// return to this page if more info is needed
		r.put("Task.NextState", "getInstallCertificateInfo");

		// if we need the location and don't have it
		if (installLocation == null) {
			needInfo = true;
			if(displayErrors) {
				r.put("locationError", NLSResources.getResourceString(c, "Notavalidlocation"));
			}
		}

		// a key is needed if the cert has tag 61 but no tag 35
		activationKeyNeeded = cert.containsTag(61) && !cert.containsTag(35);
		// if we need an activation key and don't have it
		if ( (activationKeyNeeded == true) && (activationKey == null) ) {
			needInfo = true;
			if(displayErrors) {
				r.put("activationKeyError", NLSResources.getResourceString(c, "Notavalidactivationkey"));
			}
		}

		// does the cert need a server assignment?
		if ( ((Long)cert.getTagData(49)).longValue() == 1) {
			// pick up the user's server assignent response
			String temp = req.getParameter("serverAssignment");
			if (temp != null) {
				serverAssignment = getValidServer(temp);
			}

			// if we need a server assignment and don't have it
			if (serverAssignment == null) {
				needInfo = true;
				if(displayErrors) {
					r.put("serverAssignmentError", NLSResources.getResourceString(c, "Notavalidserver"));
				}
			}
		}

		if (needInfo == true) {
			validateCount++;
			setInstallResponseVars(r);
			r.put("Task.NextState", "getInstallCertificateInfo");

			// we need more info (activation key and server assignment information)
		    ((PluginContext)c).getHttpServletRequest().setParameter("merge", "nls.installInfo");
			return true;
		}

		// looks like we've got all the info that we need
		validateCount = 0;

		// install the single racla file
		if (envelope == null) {
			return installCertificate(c, r);
		}

		// install the envelope
		return installEnvelope(c, r);
	}

	/**
	 * Reads the user's responses (activation key, install location, server assignment)
	 * from the request into the instance variables.
	 */
	void getInstallResponseVars() {
		String temp;

		// pick up the users activation key response
		temp = req.getParameter("activationKeyChoice");
		// The typed key is taken only when the user picked the text choice. Location and server
		// are replaced only when their parameters are posted, and a name that does not resolve
		// becomes null.
		if((temp != null) && (temp.compareTo("text") == 0)) {
			activationKey = req.getParameter("activationKeyText");
		}
		// pick up the user's certificate location response
		temp = req.getParameter("installLocation");
		if (temp != null) {
			installLocation = getValidLocation(temp);
		}

		// pick up the user's server assignment response
		temp = req.getParameter("serverAssignment");
		if (temp != null) {
			serverAssignment = getValidServer(temp);
		}
	}

	/**
	 * Stores key instance variables and form elements in r, so they can be displayed, or resurrected later...
	 */
	void setInstallResponseVars(Properties r) {
		// keep track of the license file
		if(licenseFileName != null) {
			r.put("licenseFileName", licenseFileName);
		}

		String temp = "";
		// list of licenses that looks like: "LicenseID.Vendor+Product+Version"
		if (envelope == null) {
			ProductInfo vpi = cert.getProductInfo();

			temp += cert.getLicenseID() + "." + vpi.fVendor + "+" + vpi.fProduct + "+" + vpi.fVersion + "<br>\n";
		}
		else {		
			temp += getInstallEnvelopeList();
		}
		r.put("installLicenseList", temp);
		// the chosen installation location
		if(installLocation != null) {
			r.put("installLocation", installLocation);
		}
		if(serverAssignment != null) {
			r.put("serverAssignment", serverAssignment);
		}
		// do we need to prompt for a key
		r.put("activationKeyNeeded",  String.valueOf((activationKeyNeeded && (activationKey == null))));
		// should we let the user pick a server assignment?
		r.put("serverAssignmentNeeded", String.valueOf(serverAssignmentNeeded));
	}

	/**
	 *  This function loops through all the certs and creates the list of licenses being installed.  It is a helper for the method: "setInstallResponseVars"
	 */
	String getInstallEnvelopeList() {
		String installListString = new String();

		int ii;
		int ee = certStats.size();

		Vector certificates = envelope.getCertificates();
		for(ii = 0; ii < ee; ii++) {
		    CertStat cs = (CertStat) certStats.get(ii);
            if (cs.selected == true)
            {
                EnvelopeCertificate certificate = (EnvelopeCertificate) certificates.get(ii);

                NLSCertificate cert = new NLSCertificate(certificate.getCertificateData());
                ProductInfo vpi = cert.getProductInfo();
                installListString += cert.getLicenseID() + ":" + vpi.fVendor + "+" + vpi.fProduct + "+" + vpi.fVersion + "<br>\n";
            }
		}

		return(installListString);
	}

	/**
	 * returns an error on the returnInstallCertificateInfo part. called when the user has several chances to correct info and it is not fixed
	 */	
	boolean returnInstallCertificateError(TaskContext c, Properties r) {

		String errTitle = NLSResources.getResourceString(c, "Installationfailed");
		String errMsg = NLSResources.getResourceString(c, "Pleaseloginagaintocontinueinstallinglicenses");

		r.put("GeneralMsg.MsgTitle",	errTitle);
		r.put("GeneralMsg.MsgBody", 	errMsg);

		setInstallResponseVars(r);

		return(false);		
	}

	/**
	 * returns the installed message after the whole envelope has been installed
	 */
	boolean returnInstallEnvelopeDone(TaskContext c, Properties r) {
		String certsInstalledSuccessList = new String();
		String certsInstalledFailureList = new String();
		Vector certificates = envelope.getCertificates();

		// Walks certStats by index into the envelope's certificate list, relying on the two having
		// the same length and order.
		int ii, cc = certStats.size();

		for (ii = 0; ii < cc; ii++) {
			EnvelopeCertificate certificate = (EnvelopeCertificate)certificates.get(ii);
			String metaData = certificate.getDescription();

			NLSCertificate cert = new NLSCertificate(certificate.getCertificateData());
			ProductInfo vpi = cert.getProductInfo();

			if (metaData == null || ( metaData.length() == 0)) {
				metaData = vpi.fVendor + "+" + vpi.fProduct + "+" + vpi.fVersion;
			}

			String certInfo = "<tr>\n"
								+ "<td valign='top' nowrap><div style='text-indent: .125in;'>\n"
						   		+ metaData + "-" + cert.getLicenseID() + "\n"
								+ "</div></td>\n";

		    CertStat cs = (CertStat) certStats.get(ii);
		    if (cs.selected == true)
		    {
                if (cs.installed == true)
                {
                    certsInstalledSuccessList += certInfo + "</tr>\n";
                }
                else if (cs.installFailed == true) {

                    certsInstalledFailureList +=  certInfo 
                                            + "</tr>\n"
											+ "<tr>\n<td><div style='color: red; margin-left: 0.2in'>\n"
											+ cs.failureMessage
											+ "\n</div></td>\n"
											+ "</tr>\n";
                }

                // clear the selection
                cs.selected = false;
            }

		}

		// deposit the variables
		r.put("envelopeName", licenseFileName);
		r.put("certsInstalledSuccessList", certsInstalledSuccessList);
		// The failure list is stored only when something failed, so the page can leave out the
		// failure section.
		if (certsInstalledFailureList.length() > 0)
		{
		    r.put("certsInstalledFailureList", certsInstalledFailureList);
		}


	  	((PluginContext)c).getHttpServletRequest().setParameter("merge", "nls.installedFromEnvelope");

		// reset the choices for the next install
		serverAssignment = null;
		installLocation = null;
		return(true);		
	}


	/**
	 * validates a location choice
	 */
	ObjectEntry getValidLocation(String objname) {	
		ObjectEntry locationEntry = null;
		try {
			// Any lookup failure gives null, and callers treat null as "not supplied", so a bad
			// name just asks the user again.
			locationEntry = getNDSNamespace(context).getObjectEntry(objname);			
		}
		catch (Exception e) {
			locationEntry = null;
		}

		return locationEntry;
	}

	/**
	 * validates a server assignment choice
	 */
	ObjectEntry getValidServer(String objname) {	
		ObjectEntry serverEntry = null;
		try {
			serverEntry = getNDSNamespace(context).getObjectEntry(objname);
		}
		catch (Exception e) {
			serverEntry = null;
		}

		return serverEntry;
	}

	/**
	 * Installs a single certificate file
	 */
	boolean installCertificate(TaskContext c, Properties r) {

		try {
			getNLSAPI(c).installCertificate(cert.getCertificateData(), cert.getCertificateData().length, activationKey, installLocation);

			// set the server assignment
			if (cert.containsTag(49)) {
				setServerAssignment(cert);
			}
		}
		catch ( NLSAPIException a ) {
			r.put("GeneralMsg.MsgTitle", "Install License Failed");
			r.put("GeneralMsg.MsgBody", "<B>" + a.getMessage() +  "</B>");

			return false;
		}
		catch ( Exception a ) {
			r.put("GeneralMsg.MsgTitle", "InstallLicenseFailed");
			r.put("GeneralMsg.MsgBody", "<B>" + a.getMessage() +  "</B>");
			return false;
		}

		// we're good, so tell em all about it...
		returnInstallSuccess(c, r);
		return true;
	}

	/**
	 * Displays success message for install operation
	 */
	private void returnInstallSuccess(TaskContext c, Properties r) {
		String mTitle, msg, msg1;
		String msg2;
		mTitle = NLSResources.getResourceString(c, "InstallLicenseSucceeded");
		msg1 = NLSResources.getResourceString(c, "Thefollowinglicenseshavebeeninstalled");
		msg2 = "<b>" + msg1 + "</b>" 
				+ "\n<BR>\n<UL style='list-style: none'>\n";
		
		
		// When cert is null, a generic line is shown instead of a license ID.
		if(cert != null ) {
			ProductInfo vpi = cert.getProductInfo();
			msg1 = "<LI>" + cert.getLicenseID() + "." + vpi.fVendor + "+" + vpi.fProduct + "+" + vpi.fVersion + "\n";
			msg = msg2 + msg1;
		}
		else {
			// no certificate to describe; use the generic message
			msg = "<LI>" + NLSResources.getResourceString(c, "Licenceobjectsinstalled");
		}
	
		msg += "</UL>\n";

		r.put("GeneralMsg.MsgTitle", mTitle);
		r.put("GeneralMsg.MsgBody", msg);
	}

	
	/**
	 * Parses a racla envelope and creates one CertStat per certificate in it; returns 0x66 if it is not a valid envelope
	 */
	int parseEnvelope(byte[] envBuf) throws FileNotFoundException, IOException {
		int rslt;
		envelope = new NLSEnvelope(envBuf);

		if(envelope.isValid()) {
	        // The envelope's key, if any, becomes the default key for every certificate installed
	        // from it.
	        activationKey = envelope.getActivationKey();

			// Builds one CertStat per envelope certificate at the same index; every later loop
			// relies on certStats and the certificate list lining up.
			certStats = new Vector();
			int ccc = envelope.getCertificates().size();
			for(int i=0; i < ccc; i++) {
			    CertStat cs = new CertStat();
			    certStats.add(i,cs);
			}

			rslt = 0;
		}
		else {
			rslt = (int)0x00000066;
		}		

		return rslt;
	}

	/**
	 * Puts together information that the user would like to see about this envelope certificate (displays the licenses that can be installed)
	 */
	boolean selectCerts(TaskContext c, Properties r) {
		// envelope description
		r.put("envelopeDescription", envelope.getDescription());
		
		// select text array
		String selectEnvelopeTextArray = "\"";
		
		// envelope selections
		String selSelectionList = "";

		Vector certificates = envelope.getCertificates();
		int ttlCertificates = certificates.size();
		// build a selection row for every single certificate
		for(int i = 0; i < ttlCertificates; i++) {

			EnvelopeCertificate certificate = (EnvelopeCertificate)certificates.get(i);

			// Only type 1 certificates get a row, but each row keeps its envelope index i, so the
			// indexes may have gaps.
			if(certificate.getCertificateType() == 1) {
				// append on the metadata for the new select text array
				selectEnvelopeTextArray += certificate.getDescription() + "\"";

				// add a comma unless this is the last certificate
				if(i != (ttlCertificates-1)) {
					selectEnvelopeTextArray += ",\"";
				}
				String img = new String();
		        String gifurl = (String)((PluginContext)c).getProviderProperties().get("Templates.Images.url");
			    CertStat cs = (CertStat) certStats.get(i);
			    if (cs.installed == true)
			    {
			        img = "<img src='" +
			              gifurl + "/dev/success16.gif' alt='" +
			              NLSResources.getResourceString(c, "hasbeeninstalled") +
			              "'> ";
			    }
                else if (cs.installFailed == true)
                {
                    img = "<img src='" +
                          gifurl + "/dev/error16.gif' alt='" +
                          cs.failureMessage +
                          "'> ";
                }

				selSelectionList += "<tr valign='middle'>\n<td> " +
				                    img + "</td>\n" +
				                    formatCertificateSelection(certificate, i) +
				                    "</tr>";
			}
		}
		
		r.put("certsDescriptionArray",selectEnvelopeTextArray);
		r.put("certsOptionList", selSelectionList);

	  ((PluginContext)c).getHttpServletRequest().setParameter("merge", "nls.selectFromEnvelope");

		return true;
	}

	/**
	 * Displays the single certificate identifier in the select certificates screen
	 */
	String formatCertificateSelection(EnvelopeCertificate certificate , int offset) {
		String result = "";

		String strOffset = Integer.toString(offset);

		String metaData = certificate.getDescription();

		NLSCertificate cert = new NLSCertificate(certificate.getCertificateData());
		ProductInfo vpi = cert.getProductInfo();

		if (metaData == null || ( metaData.length() < 1)) {
			metaData = vpi.fVendor + "+" + vpi.fProduct + "+" + vpi.fVersion;
		}

		// The checkbox value is the envelope index, which is also the certStats index;
		// getEnvelopeSelectionInfo parses these values back, so the two must use the same
		// numbering.
		result = "<td><input type='checkbox' name='licensesChosen' value ='" + strOffset + "'>";
		result += metaData + " - " + cert.getLicenseID() + "</td>";
		
		return result;
	}

	/**
	 * Installs the selected certificates of the envelope
	 */
	boolean installEnvelope(TaskContext c, Properties r) {
		Vector certificates = envelope.getCertificates();
		int ii = certificates.size();

		// An empty envelope returns false without building a result page.
		if(ii == 0) {
			return(false);
		}

		for (int i = 0; i < ii; i++) {
            CertStat cs = (CertStat) certStats.get(i);
			
			if (cs.selected == true) {
				EnvelopeCertificate certificate = (EnvelopeCertificate)certificates.get(i);
							
				// use the envelope's key, or the certificate's own key if there is none
				String cert_key;
				// A key taken from the envelope, or typed by the user, applies to every selected
				// certificate. A certificate's own key is used only when activationKey is null.
				if (this.activationKey == null) {
					cert_key = certificate.getActivationKey();
				}
				else {
					cert_key = this.activationKey;
				}

				// A failure is recorded in that certificate's CertStat and the loop goes on, so
				// one bad certificate does not stop the others from installing.
				try {					
					getNLSAPI(c).installCertificate(certificate.getCertificateData(), certificate.getCertificateData().length, cert_key, installLocation);
					NLSCertificate cert = new NLSCertificate(certificate.getCertificateData());
					// set server assignment if necessary
					if(cert.containsTag(49)) {
						setServerAssignment(cert);
					}
					cs.installed = true;
					cs.installFailed = false;
				}
				catch( Exception e ) {			
					String errMsg = NLSResources.getResourceString(c, "InstallLicenseFailed") 
									+ " " + e.getMessage() + "";
					
					cs.installed = false;
					cs.installFailed = true;
					cs.failureMessage = errMsg; 
				}
			}
		}

		// report what was installed and what failed
		return returnInstallEnvelopeDone(c, r);
	}

	/**
	 * Sets the server assignment for an installed certificate
	 */
	void setServerAssignment(NLSCertificate c_obj) throws Exception {
		boolean assDone = false;
		Exception e = null;
		
		try {
			NDSNamespace ns = getNDSNamespace(context);
			NLSAPI nlsapi = getNLSAPI(context);
			ProductInfo vpi = c_obj.getProductInfo();
			( (NLSAPIAdapter)nlsapi ).setServerAssignment(ns.getUnrootedName(installLocation), vpi.fVendor, vpi.fProduct, vpi.fVersion, c_obj.getLicenseID(),serverAssignment);
			assDone = true;
		}
		catch(Exception assErr) {
			assDone = false;
			e = assErr;
		}

		// A certificate whose server assignment fails is deleted again before the error is thrown.
		// Callers therefore see either an installed and assigned certificate, or an exception.
		if(assDone == false) {
			// we got a server assignment error; undo install so the user can try again
			undoInstall(c_obj );

			// tell the user what went wrong
			if(serverAssignment == null) {
				String errMsg = NLSResources.getResourceString(context, "Invalidservernameforassignment");
				throw new Exception(errMsg);
			}
			else {
				String errMsg = NLSResources.getResourceString(context, "Serverassignmenterror") + " - ";
				errMsg += e.getMessage();
				throw new Exception(errMsg);
			}
		}
	}

	/**
	 * Deletes an installed certificate whose server assignment failed
	 */
	void undoInstall(NLSCertificate c_obj) throws Exception {
		ObjectEntry undoEntry = null;

		// build the name of the installed license object
		ProductInfo vpi = c_obj.getProductInfo();
		String vendor = vpi.fVendor;
		String product = vpi.fProduct;
		String version = vpi.fVersion;
		String licenseId = c_obj.getLicenseID();

		// The object name is licenseID.vendor+product+version.location. For example, ID A1, vendor
		// V, product P, version 1 and location Org give "A1.V+P+1.Org".
		String entryName = licenseId + "." + vendor + "+" + product + "+" + version + "." + installLocation.getName();
		
		// remove the certificate
		try {
			undoEntry = getNDSNamespace(context).getObjectEntry(entryName);
			getNLSAPI(context).deleteCertificate(undoEntry);
		}
		catch(Exception e) {
			String errMsg = NLSResources.getResourceString(context, "InternalerrorInvalidlicenseinstalledPleasedeletemanually");
			throw new Exception(errMsg);
		}
	}
	
	
	/**
	 * Selection and install state of one certificate in the envelope
	 */
	class CertStat {

	    boolean selected;
	    boolean installed;
	    boolean installFailed = false;
	    String failureMessage;

		CertStat() {
		    installed = false;
		    selected = false;
		    // Every CertStat starts with the generic failure text; installEnvelope replaces it
		    // with the real error when an install fails.
		    failureMessage = NLSResources.getResourceString(context, "Installationfailed");
		}
	}
}
