/*
 * Holds usage figures for a product container. parseReply reads six ints with readLoHiInt in
 * order: installed, used, available, installation date, peak units and peak date. It does not set
 * the string fields.
 */
package com.novell.services.licensing.snapins.imanage;

import com.novell.admin.common.util.EndianInputStream;

import java.io.IOException;

public class NLSContainerInfo {
	public int installedUnits;
	public int usedUnits;
	public int availableUnits;
	public int installationDate;
	public String product;
	public String publisher;
	public String version;
	public int peakUnitsUsed;
	public int peakDate;
	
	public boolean parseReply(byte buffer[]) {
		boolean rc = true;
    	EndianInputStream is = new EndianInputStream(buffer);
    	
    	try {
			installedUnits = is.readLoHiInt();
			usedUnits = is.readLoHiInt();
			availableUnits = is.readLoHiInt();
			installationDate = is.readLoHiInt();
			peakUnitsUsed = is.readLoHiInt();
			peakDate = is.readLoHiInt();
    	} catch (IOException ioe) {
    		// An IOException makes the result false; fields read before it keep their values.
    		rc = false;
    	}
		return rc;
	}
}
