package com.novell.service.licensing;

/**
 * <p>
 * Contains general information about a transaction
 */

public class TransactionInfo {
	protected String		location;
	protected ProductInfo	productInfo;
	protected String		user;
	protected String		server;
	protected long			transactionHandle;
	protected long			index;

	/**
	 * The constructor.
	 */
	protected TransactionInfo() {
		return;
	}

	/**
	 * @param value String
	 */
	protected void setLocation(String value) {
		// A null value throws NullPointerException because of the String copy.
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
	protected void setProductInfo(ProductInfo value) {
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
	protected void setUser(String value) {
		// Unlike setInfo, this copies the string and rejects null.
		user = new String(value);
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
	protected void setServer(String value) {
		server = new String(value);
	}
	
	/**
	 * @return String
	 */
	public String getServer() {
		return server;
	}
	
	/**
	 * @param value long
	 */
	protected void setHandle(long value) {
		transactionHandle = value;
	}
	
	/**
	 * @return long
	 */
	public long getHandle() {
		return transactionHandle;
	}
	
	/**
	 * @param vendor String
	 * @param product String
	 * @param version String
	 * @param transactionHandle long
	 * @param user String
	 * @param index long
	 */
	protected void setInfo(String vendor, String product, String version,
			long transactionHandle, String user, long index) {

		// Replaces any earlier ProductInfo, and location and server are left as they were.
		productInfo = new ProductInfo(vendor, product, version);
		this.transactionHandle = transactionHandle;
		// Stored as given, so null is allowed here, unlike in setUser.
		this.user = user;
		// Settable only here; no getter exposes it.
		this.index = index;
	}
}
