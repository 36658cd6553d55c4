package com.novell.service.licensing;

/**
 * <p>
 * Contains user record information
 */

public class UserInfo {
	/**
	 * Public fields, so the setters are not the only way in and no setter check applies.
	 */
	public String		location;
	public ProductInfo	productInfo;
	public String		licenseID;
	
	/**
	 * The name of the connection the product is using.
	 */
	public String		user;
	public String		proxyDescription;
	public int			handleNumber;
	public int			unitsInUse;
	/**
	 * Stored as int as given; no unit or range is enforced.
	 */
	public int			creationTime;
	public int			updateTime;
	
	/**
	 * Flags represents the state of the user. For instance, whether user is in
	 * session or not.
	 */
	public int			flags;
	public NetAddressInfo	netAddressInfo;

	/**
	 * @param value String
	 */
	public void setLocation(String value) {
		// Copies the string, so null throws NullPointerException; the other string setters store
		// as given.
		location = new String(value);
	}
	
	/**
	 * @return String
	 */
	public String getLocation() {
		return location;
	}
	
	/**
	 * @param value ProductInfo
	 */
	public void setProductInfo(ProductInfo value) {
		productInfo = value;
	}
	
	/**
	 * @return ProductInfo
	 */
	public ProductInfo getProductInfo() {
		return productInfo;
	}

	/**
	 * @param value String
	 */
	public void setLicenseID(String value) {
		licenseID = value;
	}
	
	/**
	 * @return String
	 */
	public String getLicenseID() {
		return licenseID;
	}
	
	/**
	 * @param value String
	 */
	public void setUser(String value) {
		// Stored as given; null is allowed.
		user = value;
	}
	
	/**
	 * @return String
	 */
	public String getUser() {
		return user;
	}
	
	/**
	 * @param value String
	 */
	public void setProxyDescription(String value) {
		proxyDescription = value;
	}
	
	/**
	 * @return String
	 */
	public String getProxyDescription() {
		return proxyDescription;
	}
	
	/**
	 * @param value int
	 */
	public void setHandleNumber(int value) {
		handleNumber = value;
	}
	
	/**
	 * @return int
	 */
	public int getHandleNumber() {
		return handleNumber;
	}
	
	/**
	 * @param value int
	 */
	public void setUnitsInUse(int value) {
		unitsInUse = value;
	}
	
	/**
	 * @return int
	 */
	public int getUnitsInUse() {
		return unitsInUse;
	}
	
	/**
	 * @param value int
	 */
	public void setCreationTime(int value) {
		creationTime = value;
	}
	
	/**
	 * @return int
	 */
	public int getCreationTime() {
		return creationTime;
	}
	
	/**
	 * @param value int
	 */
	public void setUpdateTime(int value) {
		updateTime = value;
	}
	
	/**
	 * @return int
	 */
	public int getUpdateTime() {
		return updateTime;
	}
	
	/**
	 * @param flags int
	 */
	public void setFlags(int flags) {
		this.flags = flags;
	}
	
	/**
	 * @return int
	 */
	public int getFlags() {
		return flags;
	}
	
	/**
	 * @param value NetAddressInfo
	 */
	public void setNetAddressInfo(NetAddressInfo value) {
		netAddressInfo = value;
	}
	
	/**
	 * @return NetAddressInfo
	 */
	public NetAddressInfo getNetAddressInfo() {
		return netAddressInfo;
	}
}
