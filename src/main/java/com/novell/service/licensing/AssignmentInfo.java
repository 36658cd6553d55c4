package com.novell.service.licensing;

/**
 **<STRONG>Description:</STRONG>
 **<EM>AssignmentInfo</EM> objects are used
 **to describe certificate assignments.
 *
 **@see com.novell.service.licensing.CDPLicenseService
 */
public class AssignmentInfo {

    /**
     * Leaves every field at its Java default: null strings and product, and zero assignment type.
     */
    public AssignmentInfo() {};

    /* package */
    protected AssignmentInfo(String location, ProductInfo product,
                             String licenseID, String assignment,
                             int assignmentType) {
        // ContainerInfo fields
        setLocation(location);
        // The product object is stored by reference, so later changes to it through the caller
        // show here.
        setProductInfo(product);

        // AssignmentInfo fields
        setLicenseID(licenseID);
        setAssignment(assignment);
        // The assignment type is an int stored as given; nothing here checks its range.
        setAssignmentType(assignmentType);
    }

    /**
     ** Sets the location with info for the container
     ** to which this object relates.
     **/

    /* package */
    protected void setLocation(String location) {
        // Copies into a new String, so a null location throws NullPointerException here and in the
        // five-argument constructor.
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
     ** Sets the <EM>licenseID</EM> field in this object.
     **/

    /* package */
    protected void setLicenseID(String licenseID) {
        this.licenseID = licenseID;
    }

    /**
     ** Returns the <EM>licenseID</EM> field in this object.
     **/

    public String getLicenseID() {
        return licenseID;
    }

    /**
     ** Sets the <EM>assignment</EM> field in this object.
     **/

    /* package */
    protected void setAssignment(String assignment) {
        this.assignment = assignment;
    }

    /**
     ** Returns the <EM>assignment</EM> field in this object.
     **/

    public String getAssignment() {
        return assignment;
    }

    /**
     ** Sets the <EM>assignmentType</EM> field in this object.
     **/

    /* package */
    protected void setAssignmentType(int assignmentType) {
        this.assignmentType = assignmentType;
    }

    /**
     ** Returns the <EM>assignmentType</EM> field in this object.
     **/

    public int getAssignmentType() {
        return assignmentType;
    }

    /*
     * ContainerInfoFields
     */
    public String location;
    /**
     * Fields are public, so callers can bypass the setters and the null check that the location
     * copy implies.
     */
    public ProductInfo productInfo;

    /*
     * AssignmentInfo Fields
     */
    public String licenseID;
    public String assignment;
    public int assignmentType;
}
