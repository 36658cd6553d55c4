/*
 * Describes a license request: location, search, product and proxy details, units wanted, a log
 * comment and an optional challenge. The four detail objects start non-null, while unitsRequested
 * starts at -1 and the comment and challenge at null. Each constructor overrides only the fields
 * it names, and the public setters and fields let callers change any part before the request is
 * made.
 */
package com.novell.service.licensing;

public class LicenseRequestInfo implements NLSConstants {
    public LocationInfo locationInfo = new LocationInfo();
    public SearchInfo searchInfo = new SearchInfo();
    public ProductInfo productInfo = new ProductInfo();
    public ProxyInfo proxyInfo = new ProxyInfo();
    public long unitsRequested = -1L;
    public String logComment = null;
    /**
     * When still null at request time, LicenseCredential.requestLicense builds a challenge from
     * the product, units and comment.
     */
    public LicenseChallenge challenge = null;

    public LicenseRequestInfo() {}

    public LicenseRequestInfo(LocationInfo li, SearchInfo si, 
			      ProductInfo pi1, ProxyInfo pi2, 
			      long l, String s, LicenseChallenge lc) {
        setLocationInfo(li);
		setSearchInfo(si);
        setProductInfo(pi1);
        setProxyInfo(pi2);
        setUnitsRequested(l);
        setLogComment(s);
        setChallenge(lc);
    }
    public LicenseRequestInfo(ProductInfo p, long l, LicenseChallenge lc) {
        setProductInfo(p);
        setUnitsRequested(l);
        setChallenge(lc);
    }

    public LicenseRequestInfo(ProductInfo p, LicenseChallenge lc) {
        setProductInfo(p);
        setChallenge(lc);
    }

    public LicenseRequestInfo(ProductInfo p) {
        setProductInfo(p);
    }

    public void setLocationInfo(LocationInfo li) {
        locationInfo = li;
    }

    public void setSearchInfo(SearchInfo si) {
	    searchInfo = si;
    }

    public void setProductInfo(ProductInfo pi) {
    	productInfo = pi;
    }

    public void setProxyInfo(ProxyInfo p) {
       	proxyInfo = p;
    }

    public void setUnitsRequested(long l) {
    	unitsRequested = l;
    }

    public void setLogComment(String s) {
    	logComment = s;
    }

    public void setChallenge(LicenseChallenge lc) {
    	challenge = lc;
    }
}
