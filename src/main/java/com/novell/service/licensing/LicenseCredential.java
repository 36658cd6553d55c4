/*
 * Holds one license request and its outcome. The request, update and release methods pass this
 * object to the provider's native calls, store the returned code in returnCode and in the
 * provider, and throw NLSException when it is nonzero. A handle of -1 marks a credential that has
 * not been granted yet, and the handle-guarded getters and release refuse to work on it. Requests
 * and updates copy the granted units into the reserved and consumed totals. Certificate-derived
 * values are fetched lazily and cached.
 */
package com.novell.service.licensing;

/**
 * LicenseCredential represents a granted license request and contains
 * credential data and accounting information for the request.
 */
public class LicenseCredential implements NLSConstants, Tags {
    private LicenseProvider fLicenseProvider;
    private LicenseChallenge fResponseChallenge;
    /**
     * -1 means no license handle has been assigned; getProductInfo, getSearchInfo,
     * getLicenseProvider, getLicenseHandle, releaseLicense and the query in getCredentialData all
     * throw while it holds this value.
     */
    protected long fLicenseHandle = -1L;
    private long fTotalUnitsReserved = 0L;
    private long fTotalUnitsConsumed = 0L;
    private long fTotalUnitsGranted = 0L;
    private NLSCertificate fCertificate = null;
    /**
     * Code from the last native call, or a fixed local code when a required argument was null; it
     * is reset to 0 at the start of each operation.
     */
    private int returnCode = 0;
    private LicenseRequestInfo licenseRequestInfo = null;
    /**
     * -2 marks the update period and default units as not yet read from the certificate.
     */
    private long fUpdatePeriod = -2L;
    private long fDefaultUnits = -2L;

    LicenseCredential(LicenseProvider lp) {
       	fLicenseProvider = lp;
        licenseRequestInfo = new LicenseRequestInfo();
    }

    LicenseCredential(LicenseProvider lp, ProductInfo p) {
   		fLicenseProvider = lp;
        licenseRequestInfo = new LicenseRequestInfo(p);
    }

    LicenseCredential(LicenseProvider lp, LicenseRequestInfo li) {
        fLicenseProvider = lp;
        licenseRequestInfo = li; 
    }

    protected void setLicenseRequestInfo(LicenseRequestInfo l) {
    	licenseRequestInfo = l;
    }

    protected LicenseRequestInfo getLicenseRequestInfo() {
        return licenseRequestInfo;
    }

    public int getErrorCode() {
    	return returnCode;
    }

    public LicenseChallenge getResponseChallenge() {
        return fResponseChallenge;
    }

    public void setResponseChallenge(LicenseChallenge lc) {
    	fResponseChallenge = lc;
    }

    public void setLicenseHandle(long l) {
        fLicenseHandle = l;
    }

    public String getLogComment() {
    	return licenseRequestInfo.logComment;
    }

    public ProductInfo getProductInfo() throws NLSException {
   		if (fLicenseHandle == -1L)
   			throwInvalidLicenseCredentialException();
   		return licenseRequestInfo.productInfo;
   	}

    public SearchInfo getSearchInfo() throws NLSException {
		if (fLicenseHandle == -1L)
			throwInvalidLicenseCredentialException();
		return licenseRequestInfo.searchInfo;
	}

	public LicenseProvider getLicenseProvider() throws NLSException {
   		if (fLicenseHandle == -1L)
   			throwInvalidLicenseCredentialException();
   		return fLicenseProvider;
   	}

   	public long getLicenseHandle() throws NLSException {
   		if (fLicenseHandle == -1L)
   			throwInvalidLicenseCredentialException();
   		return fLicenseHandle;
   	}

   	public long getTotalUnitsReserved() {
   		return fTotalUnitsReserved;
   	}

   	public void setTotalUnitsReserved(long reservedUnits) {
        fTotalUnitsReserved = reservedUnits;
    }

    public long getTotalUnitsGranted() {
    	return fTotalUnitsGranted;
    }

    protected void setTotalUnitsGranted(long l) {
    	fTotalUnitsGranted = l;
    }

    public long getTotalUnitsConsumed() {
   		return fTotalUnitsConsumed;
   	}

   	protected void setTotalUnitsConsumed(long l) {
        fTotalUnitsConsumed = l;
   	}

   	public long getReservedUnitsRequested() {
   		return licenseRequestInfo.unitsRequested;
   	}

    protected void setCertificateData(byte[] b) {
    	fCertificate = new NLSCertificate(b);
    }

    public LocationInfo getLocationInfo() {
   		return licenseRequestInfo.locationInfo;
   	}

   	/**
   	 * The provider's native request sees the whole credential, including licenseRequestInfo and
   	 * its challenge, so the challenge must be set before the call.
   	 */
   	protected void requestLicense() throws NLSException {
        debugMsg("in LicenseCredential.requestLicense");
        if (licenseRequestInfo == null) {
            // The code is recorded before throwing so getErrorCode reports why the request failed.
            returnCode = -1073737714;
            throw new NLSException("NullLicenseRequestInfoException");
        }

        returnCode = 0;

        LicenseChallenge requestChallenge = licenseRequestInfo.challenge;
        if (requestChallenge == null) {
            debugMsg("set challenge to out of band");
            // A challenge is built from the request's product, units and comment, with -1L as its
            // second argument, and stored back so the native call finds one.
            requestChallenge = new LicenseChallenge(licenseRequestInfo.productInfo, -1L, licenseRequestInfo.unitsRequested, licenseRequestInfo.logComment);
            licenseRequestInfo.setChallenge(requestChallenge);
        }
        debugMsg("call NativeLicenseRequest");
        returnCode = fLicenseProvider.NativeLicenseRequest(this);
        fLicenseProvider.setErrorCode(returnCode);
        debugMsg("returnCode = " + returnCode);

        if (returnCode != 0)
            throw new NLSException(returnCode);

        // Both totals take whatever fTotalUnitsGranted holds after the native call; for example, 5
        // granted units leave reserved and consumed both at 5.
        setTotalUnitsReserved(fTotalUnitsGranted);
        setTotalUnitsConsumed(fTotalUnitsGranted);
    }

    /**
     * Replaces the whole request description before requesting, so earlier settings on this
     * credential are dropped.
     */
    protected void requestLicense(LicenseRequestInfo l) throws NLSException {
        licenseRequestInfo = l;
        requestLicense();
    }

    /**
     * Changes only units and comment on the existing request info; a challenge left from an
     * earlier request is kept and reused.
     */
    protected void requestLicense(long reservedUnits, String logComment) throws NLSException {
    	licenseRequestInfo.setUnitsRequested(reservedUnits);
        licenseRequestInfo.setLogComment(logComment);
    	requestLicense();
    }

    protected void requestLicense(long reservedUnits, String logComment, LicenseChallenge lc) throws NLSException {
    	licenseRequestInfo.setUnitsRequested(reservedUnits);
    	licenseRequestInfo.setLogComment(logComment);
    	licenseRequestInfo.setChallenge(lc);
    	requestLicense();
    }

    /**
     * Follows the same steps as requestLicense, but through NativeLicenseUpdate, and passes the
     * update info alongside this credential.
     */
    protected void checkLicense(LicenseUpdateInfo licenseUpdateInfo) throws NLSException {
        debugMsg("in LicenseCredential.checkLicense");

        if (licenseUpdateInfo == null) {
            returnCode = -1073737714;
            throw new NLSException("NullLicenseUpdateInfoException");
        }
        
        returnCode = 0;

        LicenseChallenge updateChallenge = licenseUpdateInfo.challenge;
        if (updateChallenge == null) {
            // The default challenge uses the update info's own fields, which for the convenience
            // overloads are the LicenseRequestInfo defaults: a new ProductInfo and the units they
            // set.
            updateChallenge = new LicenseChallenge(licenseUpdateInfo.productInfo, -1L, licenseUpdateInfo.unitsRequested, licenseUpdateInfo.logComment);
            licenseUpdateInfo.setChallenge(updateChallenge);
        }
        
        returnCode = fLicenseProvider.NativeLicenseUpdate(licenseUpdateInfo, this);
        fLicenseProvider.setErrorCode(returnCode);
        
        if (returnCode != 0)
            throw new NLSException(returnCode);

        setTotalUnitsReserved(fTotalUnitsGranted);
        setTotalUnitsConsumed(fTotalUnitsGranted);
    }

    /**
     * Reports the originally requested units as consumed and leaves the update's unitsRequested at
     * its default of -1.
     */
    public void checkLicense() throws NLSException {
        LicenseUpdateInfo l = new LicenseUpdateInfo();
        l.setUnitsConsumed(licenseRequestInfo.unitsRequested);
        checkLicense(l);
    }

    public void checkLicense(String comment) throws NLSException {
        LicenseUpdateInfo l = new LicenseUpdateInfo();
        l.setUnitsConsumed(licenseRequestInfo.unitsRequested);
        l.setLogComment(comment);
        checkLicense(l);
    }

    /**
     * Sets the units requested rather than the units consumed, so consumed stays 0.
     */
    public void checkLicense(long newUnitsRequested) throws NLSException {
        LicenseUpdateInfo l = new LicenseUpdateInfo();
        l.setUnitsRequested(newUnitsRequested);
        checkLicense(l);
    }

    public void checkLicense(long reservedUnits, String logComment) throws NLSException {
        LicenseUpdateInfo l = new LicenseUpdateInfo();
        l.setUnitsRequested(reservedUnits);
        l.setLogComment(logComment);
        checkLicense(l);
    }

    /**
     * checkLicense() with a challenge as an argument.
     * If the challenge argument is null, throw an exception.
     */
    public void checkLicense(LicenseChallenge lc) throws NLSException {
        if (lc == null) {
            throw new NLSException("jnls:InvalidUpdateChallengeException");
        }
        LicenseUpdateInfo l = new LicenseUpdateInfo();
        // Units and comment come from the challenge itself, so they match what the challenge
        // carries.
        l.setUnitsRequested(lc.getReservedUnits());
        l.setLogComment(lc.getLogComment());
        l.setChallenge(lc);
        checkLicense(l);
    }

    public void releaseLicense(LicenseReleaseInfo l) throws NLSException {
        // The code is cleared before the handle check, so a rejected call on an ungranted
        // credential leaves returnCode at 0.
        returnCode = 0;

    	if (fLicenseHandle == -1L)
    		throwInvalidLicenseCredentialException();
    	debugMsg("call NativeLicenseRelease");
    	returnCode = fLicenseProvider.NativeLicenseRelease(l, this);

        fLicenseProvider.setErrorCode(returnCode);
        if (returnCode != 0)
            throw new NLSException(returnCode);
    }

    public void releaseLicense() throws NLSException {
        // Defaults the consumed units to the current consumed total and the comment to the empty
        // string.
        LicenseReleaseInfo l = new LicenseReleaseInfo(fTotalUnitsConsumed, "");
        releaseLicense(l);
    }

    public void releaseLicense(String comment) throws NLSException {
        LicenseReleaseInfo l = new LicenseReleaseInfo(fTotalUnitsConsumed, comment);
    	releaseLicense(l);
    }

    public void releaseLicense(long unitsConsumed) throws NLSException {
   		LicenseReleaseInfo l = new LicenseReleaseInfo(unitsConsumed, "");
   		releaseLicense(l);
   	}

    public void releaseLicense(long unitsConsumed, String comment) throws NLSException {
    	LicenseReleaseInfo l = new LicenseReleaseInfo(unitsConsumed, comment);
    	releaseLicense(l);
    }

    protected void removeLicenseHandleFromList() throws NLSException {
    	// The release info has 0 consumed units and a null comment; only the flag differs from an
    	// ordinary release.
    	LicenseReleaseInfo l = new LicenseReleaseInfo();
    	// release flag 1: remove the license handle from the list
    	l.setReleaseFlags(1L);
    	releaseLicense(l);
    }

    /*
     *  Error trap routine, called when API invoked on un-init'ed handle.
     */
    private void throwInvalidLicenseCredentialException() throws NLSException {
        throw new NLSException("jnls.InvalidLicenseCredentialException");
    }

    private static void debugMsg(String s) {
        LicenseProvider.debugMsg("LicenseCredential", s);
    }

    public byte[] getCredentialData() throws NLSException {
        // The native query runs only while no certificate is cached; later calls reuse
        // fCertificate without contacting the provider.
        if (fCertificate == null) {
            returnCode = 0;

            if (fLicenseHandle == -1L)
                throwInvalidLicenseCredentialException();

            returnCode = fLicenseProvider.NativeLicenseQuery(this);
            fLicenseProvider.setErrorCode(returnCode);
            if (returnCode != 0)
                throw new NLSException(returnCode);
        }

        // The returned array is the one getCertificateData gives back, not the newly allocated
        // one.
        byte[] tempCert = new byte[fCertificate.getCertificateData().length];
        tempCert = fCertificate.getCertificateData();

        return tempCert;
    }

    public NLSCertificate getLicenseCertificate() throws NLSException {
        // Each call wraps the credential data in a new NLSCertificate, so callers do not share an
        // instance.
        byte[] licenseBuffer = getCredentialData();
        NLSCertificate c = new NLSCertificate(licenseBuffer);
        return c;
    }

    public long getUpdatePeriod() throws NLSException {
        // After one successful read the value is cached. A tag whose value is -2 cannot be told
        // apart from the unread marker, so it is read again on every call.
        if (fUpdatePeriod == -2L) {
            NLSCertificate cert = getLicenseCertificate();

            try {
                long tempLong  = 0L;
                // tag 13: update period
                tempLong = Long.parseLong((String)cert.getTagData(13));
                fUpdatePeriod = tempLong;
            } catch ( Exception e ) {
                throw new NLSException("jnls:UnableToGetUpdatePeriodException", e);
            }
        }

        return fUpdatePeriod;
    }

    public long getDefaultUnits() throws NLSException {
        if (fDefaultUnits == -2L) {
            NLSCertificate cert = getLicenseCertificate();

            try {
                long tempLong = 0L;
                // tag 14: default units
                tempLong = Long.parseLong((String)cert.getTagData(14));
                fDefaultUnits = tempLong;
            } catch ( Exception e ) {
                throw new NLSException("jnls:UnableToGetDefaultUnitsException", e);
            }
        }

        return fDefaultUnits;
    }
}
