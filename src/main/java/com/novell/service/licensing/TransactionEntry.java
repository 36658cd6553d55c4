package com.novell.service.licensing;

/**
 * <p>
 * Contains information about a transaction record
 */

public class TransactionEntry {
	/**
	 * Every field starts at zero until a setter runs; nothing fills them in the constructor.
	 */
	protected long	eventType;
	protected long	time;
	protected long	actionResult;
	protected long	units;
	protected long	serverHandle;
	protected long	licenseContainerHandle;

	/**
	 * The constructor.
	 */
	protected TransactionEntry() {
		return;
	}
	
	/**
	 * @param value long
	 */
	protected void setEventType(long value) {
		eventType = value;
	}
	
	/**
	 * @return long
	 */
	public long getEventType() {
		return eventType;
	}
	
	/**
	 * @param value long
	 */
	protected void setTime(long value) {
		time = value;
	}
	
	/**
	 * @return long
	 */
	public long getTime() {
		return time;
	}
	
	/**
	 * @param value long
	 */
	protected void setActionResult(long value) {
		actionResult = value;
	}
	
	/**
	 * @return long
	 */
	public long getActionResult() {
		return actionResult;
	}

	/**
	 * @param value long
	 */
	protected void setUnits(long value) {
		units = value;
	}
	
	/**
	 * @return long
	 */
	public long getUnits() {
		return units;
	}
	
	/**
	 * @param value long
	 */
	protected void setServerHandle(long value) {
		serverHandle = value;
	}
	
	/**
	 * @return long
	 */
	public long getServerHandle() {
		return serverHandle;
	}
	
	/**
	 * @param value long
	 */
	protected void setLicenseContainerHandle(long value) {
		licenseContainerHandle = value;
	}
	
	/**
	 * @return long
	 */
	public long getLicenseContainerHandle() {
		return licenseContainerHandle;
	}

	/**
	 * @param location String
	 * @param eventType long
	 * @param time long
	 * @param actionResult long
	 * @param productCertName String
	 * @param units long
	 */
	protected void setInfo(String location, long eventType, long time,
							long actionResult, String productCertName,
							long units) {
	}
}
