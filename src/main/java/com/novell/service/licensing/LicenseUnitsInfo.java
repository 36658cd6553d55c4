/*
 * Holds one license's unit accounting: product identity, license ID, index, installed, in-use and
 * available units, and a user name. The setters and getters are protected, so they are reachable
 * only within this package and from subclasses.
 */
package com.novell.service.licensing;

public class LicenseUnitsInfo {
  private ProductInfo fProductInfo;
  private String fLicenseID;
  /**
   * Has package access with no getter, so it is read directly by same-package code.
   */
  long fIndex;
  private long fInstalledUnits = 0L;
  private long fUnitsInUse = 0L;
  private long fUnitsAvailable = 0L;
  private String fUser = null;

  protected LicenseUnitsInfo() {
  }

  protected void setInfo(String vendor, String product, 
			 String version, String licenseID) {
	  // The product identity is rebuilt as a new ProductInfo on every call, replacing any earlier
	  // one.
	  fProductInfo = new ProductInfo(vendor, product, version);
	  fLicenseID = licenseID;
  }

  protected void setIndex(long index) {
      fIndex = index;
  }

  protected void setInstalledUnits(long units) {
      fInstalledUnits = units;
  }

  protected void setUnitsInUse(long units) {
      fUnitsInUse = units;
  }

  protected void setUnitsAvailable(long units) {
      fUnitsAvailable = units;
  }

  protected void setUser(String s) {
      fUser = s;
  }

  protected long getInstalledUnits() {
      return fInstalledUnits;
  } 

  protected long getUnitsInUse() {
      return fUnitsInUse;
  }

  protected long getUnitsAvailable() {
      return fUnitsAvailable;
  }

  protected String getUser() {
      return fUser;
  }
}
