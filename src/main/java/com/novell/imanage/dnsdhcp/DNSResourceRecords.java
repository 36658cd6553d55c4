/*
 * Holds the resource records of one DNS record set as octet-string values and converts them to and
 * from per-record Vectors, using the RRFactory object for each record type. Reads decode every
 * stored value; each change decodes the whole list, edits it and encodes all of it again through
 * setVectorValue.
 */
package com.novell.imanage.dnsdhcp;

import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.imanage.dnsdhcp.base.DNSDHCPException;
import com.novell.imanage.dnsdhcp.base.DNSDHCPOctetAttribute;

import java.util.Vector;

class DNSResourceRecords extends DNSDHCPOctetAttribute {

	protected Vector mRRData;
	protected DNSRRSet mDNSRRSet;
  /**
   * Set on each decode when any stored record has type 5 (CNAME), whatever the filter.
   */
  protected boolean mbCNamePresent;
  /**
   * Record type returned by getFilteredData; -1 returns all types.
   */
  protected int mFilterRRType = -1;

	DNSResourceRecords(DNSRRSet rrSet, String name, NDSSyntax syntax ) {
		super (rrSet, name, syntax);
		mDNSRRSet = rrSet;
	}
	
	DNSResourceRecords(DNSRRSet rrSet, String name, NDSSyntax syntax, String formatString) {
		super (rrSet, name, syntax, formatString);
		mDNSRRSet = rrSet;
	}
		
	/**
	 * Reads each value's type from its leading hex field; it skips values that decode to nothing
	 * or whose type has no RRBase, and it applies the filter only when bForObjectView is true.
	 */
	private Vector getValueFromBase(boolean bForObjectView) throws DNSDHCPException {

    mbCNamePresent = false;
		Vector data = new Vector();
		RRFactory fact = new RRFactory();
		RRBase rr = null;

		for (int i=0; i<mObjVal.size(); i++) {

			byte[] byteVal = makeOctetFromString((String)mObjVal.elementAt(i));

			if (byteVal != null && byteVal.length > 0) {
				String vHex;
				int v, start=0;
			
				vHex = getValueFromOctet(byteVal, start, 2);
				start += 2;
				v = Integer.parseInt(vHex, 16);

				// CNAME record
				if (5 == v)
					mbCNamePresent = true;

				if (!bForObjectView || mFilterRRType == -1 || v == mFilterRRType) {
					rr = fact.getRRObject(v);
					if (null != rr) {
						rr.setTaskContext(mTaskContext);
						rr.setSpecialBehaviour(mDNSRRSet.mbSpecialBehaviour);
						Vector RR = rr.octetToVector(byteVal);
						data.addElement(RR);
					}
				}
			}
		}
		return data;
	}

	/**
	 * Element 0 of each record vector is its type as a decimal string; empty vectors and unknown
	 * types are dropped, and the result replaces all stored values.
	 */
	private void setValueInBase(Vector data) throws DNSDHCPException {

		if (null != data) {
			Vector b = new Vector();
			RRFactory fact = new RRFactory();
			RRBase rr = null;
			byte[][] byteVal = null;
      Vector v = null;
      Vector RRstr = new Vector();
			for (int i=0; i<data.size(); i++) {
        v = (Vector)data.elementAt(i);
        if (v.size() > 0) {
				  rr = fact.getRRObject(Integer.parseInt((String)v.elementAt(0)));
				  if (null != rr) {
					  rr.setTaskContext(mTaskContext);
					  rr.setSpecialBehaviour(mDNSRRSet.mbSpecialBehaviour);
					  byteVal = rr.vectorToOctet(mDNSRRSet.mClass,v);
					  b.addElement(makeStringFromOctet(byteVal));
				  }
        }
			}
			setVectorValue(b);
		}
	}

	/**
	 * Re-reads the stored records first so the CNAME flag is current; a second CNAME fails with
	 * code 63 and an equal record fails with code 57.
	 */
	public void addValue(Vector RRvec) throws DNSDHCPException {

    if (RRvec.size() <= 0)
      return;

		if (null != RRvec) {
			Vector current = getValueFromBase(false);
			if (null == current)
				current = new Vector();

      int nNewType = Integer.parseInt((String)RRvec.elementAt(0));

			// only one CNAME record is allowed
			if (mbCNamePresent && 5 == nNewType) 
				throw new DNSDHCPException(63);

			if (!current.contains(RRvec))
				current.addElement(RRvec);
			else
				throw new DNSDHCPException(57);
			setValueInBase(current);
		}
	}

	/**
	 * An absent record is ignored; only the first equal record is removed.
	 */
	public void deleteValue(Vector RRvec) throws DNSDHCPException {

		if (null != RRvec) {
  		Vector current = getValueFromBase(false);
  		if (null != current && current.contains(RRvec)) {
  			current.remove(RRvec);
  			setValueInBase(current);
			}
		}
	}

	public Vector getData() throws DNSDHCPException {
		return getValueFromBase(false);
	}

	public void setData(Vector data) throws DNSDHCPException {
    setValueInBase(data);
	}

  /**
   * Uses only the first element: "*" or non-numeric text clears the filter, and a null or empty
   * vector keeps the current one.
   */
  public void setFilter(Vector filterType){

    if (null != filterType && filterType.size() > 0) {
      String newFilterType = (String)filterType.elementAt(0);
      if (newFilterType.equals("*"))
        mFilterRRType = -1;
      else {
        try {
          mFilterRRType = Integer.parseInt(newFilterType);
        }
        catch(NumberFormatException nfe) {
          mFilterRRType = -1;
        }
      }
    }
  }

	public Vector getFilteredData() throws DNSDHCPException {
		return getValueFromBase(true);
	}

}
