package com.novell.service.licensing;

/**
 **<STRONG>Description:</STRONG>
 **<EM>CertificateInfo</EM> objects are used to
 **define certificates. Note that some fields are
 **container-specific, while others are license-object
 **specific.
 *
 **@see com.novell.service.licensing.CDPLicenseService
 */
public class CertificateInfo implements NLSConstants{

    /* package */
    protected static int getNCPBufferSize() {
        // Fixed buffer size in bytes reported to callers; it does not depend on any field of the
        // instance.
        return (6358);
    }

    /**
     ** Sets <EM>installedUnits</EM> field in this object.
     **/

    /* package */
    protected void setInstalledUnits(int units) {
        installedUnits = units;
    }

    /**
     ** Returns the <EM>installedUnits</EM> field in this object.
     **/

    public int getInstalledUnits() {
        return installedUnits;
    }

    /**
     ** Sets <EM>usedUnits</EM> field in this object.
     **/

    /* package */
    protected void setUsedUnits(int units) {
        usedUnits = units;
    }

    /**
     ** Returns the <EM>usedUnits</EM> field in this object.
     **/

    public int getUsedUnits() {
        return usedUnits;
    }

    /**
     ** Sets <EM>availableUnits</EM> field in this object.
     **/

    /* package */
    protected void setAvailableUnits(int units) {
        availableUnits = units;
    }

    /**
     ** Returns the <EM>availableUnits</EM> field in this object.
     **/

    public int getAvailableUnits() {
        return availableUnits;
    }

    /**
     ** Sets <EM>updatePeriod</EM> field in this object.
     **/

    /* package */
    protected void setUpdatePeriod(int secs) {
        updatePeriod = secs;
    }

    /**
     ** Returns the <EM>updatePeriod</EM> field in this object.
     **/

    public int getUpdatePeriod() {
        return updatePeriod;
    }

    /**
     ** Sets <EM>evalStartDate</EM> field in this object.
     **/

    /* package */
    protected void setEvalStartDate(int date) {
        // Stored as a raw int with no conversion; the caller decides its encoding.
        evalStartDate = date;
    }

    /**
     ** Returns the <EM>evalStartDate</EM> field in this object.
     **/

    public int getEvalStartDate() {
        return evalStartDate;
    }

    /**
     ** Sets the <EM>installedTime</EM> field in this object.
     **/

    /* package */
    protected void setInstalledTime(int time) {
        installedTime = time;
    }

    /**
     ** Returns the <EM>installedTime</EM> field in this object.
     **/

    public int getInstalledTime() {
        return installedTime;
    }

    /**
     ** Sets the <EM>dataVersion</EM> field in this object.
     **/

    /* package */
    protected void setDataVersion(int version) {
        dataVersion = version;
    }

    /**
     ** Returns the <EM>dataVersion</EM> field in this object.
     **/

    public int getDataVersion() {
        return dataVersion;
    }

    /**
     ** Sets the location with info for the container
     ** to which this object relates.
     **/

    /* package */
    protected void setLocation(String location) {
        // A null location throws NullPointerException because of the String copy, unlike
        // setLicenseID, which accepts null.
        this.location = new String(location);
    }

    /**
     ** Returns the location with info for the container
     ** to which this object relates.
     **/

    public String getLocation() {
        return location;
    }

    /**
     ** Sets the <STRONG>ProductInfo</STRONG> field for the container
     ** to which this object relates.
     **/

    /* package */
    protected void setProductInfo(ProductInfo product) {
        productInfo = product;
    }

    /**
     ** Returns the <STRONG>ProductInfo</STRONG> field for the container
     ** to which this object relates.
     **/

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     ** Sets the <EM>licenseID</EM> field for the license object
     ** to which this object relates.
     **/

    /* package */
    protected void setLicenseID(String licenseID) {
        this.licenseID = licenseID;
    }

    /**
     ** Returns the <EM>licenseID</EM> field for the license object
     ** to which this object relates.
     **/

    public String getLicenseID() {
        return licenseID;
    }

    /**
     ** Sets the <EM>installer</EM> field for the license object
     ** to which this object relates.
     **/

    /* package */
    protected void setInstaller(String installer) {
        // A null installer throws NullPointerException here; the value is copied into a new
        // String.
        this.installer = new String(installer);
    }

    /**
     ** Returns the <EM>installer</EM> field for the license object
     ** to which this object relates.
     **/

    public String getInstaller() {
        return installer;
    }

    /**
     ** Sets the <EM>activationPassword</EM> field for the license object
     ** to which this object relates.
     **/

    /* package */
    protected void setActivationPassword(String password) {
        // A null password throws NullPointerException here; the stored value is a new String, not
        // the caller's object.
        this.activationPassword = new String(password);
    }

    /**
     ** Returns the <EM>activationPassword</EM> field for the license object
     ** to which this object relates.
     **/

    public String getActivationPassword() {
        return activationPassword;
    }

    /*
     * Certificate Info
     */

    public String location;
    public ProductInfo productInfo;
    public String licenseID;
    /**
     * These fields are public, so direct assignment skips the null behaviour of the copying
     * setters.
     */
    public String installer;

    /* per container */
    public int installedUnits;
    public int usedUnits;
    public int availableUnits;
    public int updatePeriod;
    public int evalStartDate;

    /**
     * Held as plain text in a public field and returned unchanged by the getter.
     */
    public String activationPassword;

    public int installedTime;

    /* the version number of the data stored */
    public int dataVersion;
}
