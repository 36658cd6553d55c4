/*
 * Holds certificate figures decoded from a reply buffer. parseReply reads seven ints with
 * readLoHiInt in a fixed order and then the installer string with readLoHiChars. It fills only the
 * integer fields, the expiration flag and installer.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.common.util.EndianInputStream;

import java.io.IOException;

public class NLSCertificateInfo {
	public int installedUnits;
	public int usedUnits;
	public int availableUnits;
	public int installationDate;
	public boolean hasExpiration;
	public int expirationDays;
	public int certificateDataSize;
	public String installer;
	public String product;
	public String publisher;
	public String version;
	public String id;
	
	public boolean parseReply(byte buffer[]) {
		boolean rc = true;
    	EndianInputStream is = new EndianInputStream(buffer);
    	
    	try {
			installedUnits = is.readLoHiInt();
			usedUnits = is.readLoHiInt();
			availableUnits = is.readLoHiInt();
			installationDate = is.readLoHiInt();
			// Any nonzero value counts as having an expiration.
			long lHasExpiration = is.readLoHiInt();
			if (lHasExpiration == 0)
				hasExpiration = false;
			else
				hasExpiration = true;
			expirationDays = is.readLoHiInt();
			certificateDataSize = is.readLoHiInt();
			installer = is.readLoHiChars();
    	} catch (IOException ioe) {
    		// An IOException, such as from a buffer that ends too early, makes the result false;
    		// fields read before the failure keep their values.
    		rc = false;
    	}
		return rc;
	}
}
